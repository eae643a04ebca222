/*
 * Shows one maintenance work order as a header with the order's customer, package and account
 * details above a paged list of the devices bound to it. From here the user binds, unbinds,
 * replaces, relocates, finishes and previews those devices, then submits the whole order. The
 * order arrives as a parcelable eventBean extra and feeds every request. Actions go to
 * DetailPresenter, which answers through the DetailView callbacks below; most of them hide the
 * shared loading popup and reload page one of the device list. Each device-list page that loads
 * sets off a second, signed request for live device details, which is written back into the same
 * shared list.
 */
package com.welravia.onekey.manage.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.adapter.BindDeviceAdapter;
import com.welravia.onekey.manage.annotation.SingleClick;
import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.bean.post.BindDevicePostBean;
import com.welravia.onekey.manage.bean.post.ChangeDevicePostBean;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.bean.post.UnbindDevicePostBean;
import com.welravia.onekey.manage.bean.post.UpdateDeviceInfoPostBean;
import com.welravia.onekey.manage.event.RefreshDeviceListEvent;
import com.welravia.onekey.manage.event.RefreshListEvent;
import com.welravia.onekey.manage.mvp.presenter.DetailPresenter;
import com.welravia.onekey.manage.mvp.resultView.DetailView;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.LocationUtils;
import com.welravia.onekey.manage.utils.LogManager;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.welravia.onekey.manage.view.TitleBar;
import com.welravia.onekey.manage.view.dialog.CommonDialog;
import com.welravia.onekey.manage.view.dialog.CompleteDeviceDialog;
import com.welravia.onekey.manage.view.dialog.EditAddressDialog;
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The annotation names the presenter class the MVP framework builds for getMvpPresenter(). The
 * activity is also the adapter's item, child-click and load-more listener, and the presenter's
 * result view.
 */
@CreatePresenter(DetailPresenter.class)
public class DetailActivity extends AbstractMvpAppCompatActivity<DetailView, DetailPresenter> implements BaseQuickAdapter.OnItemClickListener, DetailView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_bind_device)
    RecyclerView rvBindDevice;
    /**
     * Hidden in initData when the order's maintainStatus is 1, so a finished order offers no
     * submit button.
     */
    @BindView(R.id.bt_complete)
    Button btComplete;

    /**
     * Request code for bind scans. Replacement scans use the literal 102 in both replaceDevice and
     * onActivityResult, so the two codes must stay different.
     */
    private static final int REQUEST_CODE_SCAN = 101;
    /**
     * Backing list shared with the adapter. It is cleared on page-one loads, appended to on
     * load-more, and edited in place by the info and address callbacks before they notify the
     * adapter.
     */
    private List<DeviceListBean.Device> list = new ArrayList<>();
    /**
     * Copied from the order in initData before initRv hands it to the adapter. A value of 2 skips
     * the submit checks, changes the count wording and can hide the bind button.
     */
    private Integer maintainType = 0;
    private BindDeviceAdapter mAdapter;
    private EventListBean.EventBean eventBean;
    /**
     * One-based page number. getDeviceList sets it to 1 on a refresh and adds one on load-more;
     * requestFailed takes it back.
     */
    private int page;
    /**
     * Read later by requestSuccess, which appends or replaces, and by requestFailed, which rolls
     * back. So it must be set before getDeviceList is called.
     */
    private boolean isLoadMore;
    /**
     * The "position" extra, defaulting to 0. When it is 1, initHeadView hides both the bind and
     * storage buttons.
     */
    private int mPos;
    /**
     * Found in the header by initHeadView and written by requestSuccess. The header always exists
     * first, because onCreate builds it before onResume asks for the list.
     */
    private TextView tvBindCounts;
    /**
     * Only the most recent loading popup is kept; showLoadingPopup dismisses the old one before
     * replacing it.
     */
    private LoadingPopupView mLoadingPopup;
    /**
     * The address typed in the last edit dialog, held until updateSuccess copies it into the row
     * the presenter hands back.
     */
    private String mAddress;
    /**
     * Row chosen for replacement, kept so replaceDevice can be run again after the
     * unfinished-device check passes.
     */
    private int mChangeDeviceIndex;
    /**
     * Built in replaceDevice and read back in onActivityResult's 102 branch for the old device
     * number and memberkey. It is null until the first replacement starts.
     */
    private ChangeDevicePostBean changeDevicePostBean;
    private LocationUtils locationUtils;
    /**
     * Both coordinates stay 0.0 until the first location fix arrives, and they are sent with every
     * address update.
     */
    public Float longitudes = 0.0f;
    public Float latitudes = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        // EventBus rejects a subscriber with no @Subscribe method; refreshDeviceList is this
        // class's only one. The registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        initTitleBar();
        // ButterKnife.bind must come before initData, which touches btComplete. initData must come
        // before initRv, which reads maintainType and eventBean.
        initData();
        initRv();
        //地图定位
        XXPermissions.with(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).constantRequest()
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // Location starts only once permission is granted. On denial the
                        // coordinates stay 0.0.
                        initLocation();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag makes the reply replace the list rather than append to it. This runs
        // after onCreate and again on each return from the scan, storage or preview screens, so
        // the list reflects changes made there.
        isLoadMore = false;
        getDeviceList(false);
    }

    private void initLocation() {
        locationUtils = new LocationUtils(this);
        locationUtils.setLocationCallBack(new LocationUtils.LocationCallBack() {
            @Override
            public void onReceiveLocation(Float latitude, Float longitude) {
                // Each fix overwrites the previous one, so an address update sends whatever fix
                // arrived last.
                latitudes = latitude;
                longitudes = longitude;
            }
        });
        locationUtils.start();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 接收刷新设备列表请求
     */
    @Subscribe
    public void refreshDeviceList(RefreshDeviceListEvent event) {
    }

    private void initData() {
        Intent intent = getIntent();
        // The launching Intent must carry the eventBean extra, because the next lines call its
        // getters without a null check.
        eventBean = intent.getParcelableExtra("eventBean");
        mPos = intent.getIntExtra("position", 0);
        maintainType = eventBean.getMaintainType();
        int maintainStatus = eventBean.getMaintainStatus();
        // initRv also hands this status to the adapter through setType.
        if (maintainStatus == 1) {
            btComplete.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        titleBar.setCenterText("订单详情").setOnLeftClickListener(this::finish);
    }

    /**
     * Builds the page request from the order. Example: a refresh asks page 1; two load-mores then
     * ask pages 2 and 3; a failed page 3 sets page back to 2.
     */
    private void getDeviceList(boolean isLoadMore) {
        if (eventBean == null) {
            return;
        }
        String opflag = eventBean.getOpflag();
        // Orders with this opflag never load a device list, so the list stays empty and the submit
        // button skips its device checks for them.
        if ("0103".equals(opflag)) {
            return;
        }
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        // Every value is sent as a string, 20 devices per page. The flowId travels as a separate
        // argument.
        Map<String, Object> parm = new HashMap<>();
        parm.put("maintainId", String.valueOf(eventBean.getId()));
        parm.put("page", String.valueOf(page));
        parm.put("limit", String.valueOf(20));
        parm.put("maintainType", String.valueOf(eventBean.getMaintainType()));
        getMvpPresenter().getDeviceListRequest(Utils.getHeaderMap(), parm, eventBean.getFlowId());
    }


    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvBindDevice.setLayoutManager(layoutManager);
        // The adapter holds the same list object, so edits to list show after any notify call.
        mAdapter = new BindDeviceAdapter(R.layout.layout_item_bind_device, list, maintainType, eventBean.getFlowId());
        mAdapter.setType(eventBean.getMaintainStatus());
        // Inflated without a parent and added as a header, it becomes adapter row 0 and pushes
        // every device row down by one.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_detail_head, null);
        mAdapter.addHeaderView(view);
        initHeadView(view);
        // Turning off change animations lets notifyItemChanged rebind a row without a crossfade.
        // The cast relies on the default animator being a SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rvBindDevice.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        rvBindDevice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnLoadMoreListener(this, rvBindDevice);
    }

    private void initHeadView(View view) {
        if (eventBean == null) return;
        TextView tvCompanyName = view.findViewById(R.id.tv_company_name);
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvPhoneNum = view.findViewById(R.id.tv_phone_num);
        TextView tvTcName = view.findViewById(R.id.tv_tc_name);
        TextView tvDeviceCounts = view.findViewById(R.id.tv_device_counts);
        TextView tvTcContent = view.findViewById(R.id.tv_tc_content);
        tvBindCounts = view.findViewById(R.id.tv_bind_counts);
        ImageView imageBind = view.findViewById(R.id.image_bind);
        ImageView imageStorage = view.findViewById(R.id.image_storage);
        LinearLayout llAccessAccount = view.findViewById(R.id.ll_access_account);
        LinearLayout llAppAccount = view.findViewById(R.id.ll_app_account);
        TextView tvAccessAccount = view.findViewById(R.id.tv_access_account);
        TextView tvAppAccount = view.findViewById(R.id.tv_app_account);

        tvCompanyName.setText(eventBean.getOrderCustomerName());
        tvTime.setText(eventBean.getCreateTime());
        tvPhoneNum.setText(eventBean.getCellPhone());
        tvTcName.setText(eventBean.getCombName());
        tvDeviceCounts.setText("套餐数量 :  " + eventBean.getQuantity());
        tvTcContent.setText(eventBean.getDetail());

        // Account and password are joined with a slash, e.g. "user1" and "pw1" give "user1/pw1".
        tvAccessAccount.setText(String.format("%s/%s", eventBean.getAccessAccount(), eventBean.getAccessPwd()));
        tvAppAccount.setText(String.format("%s/%s", eventBean.getAppAccount(), eventBean.getAppPwd()));
        // A password equal to this marker text hides the whole account row instead of showing it.
        if ("无权限查看".equals(eventBean.getAccessPwd())) {
            llAccessAccount.setVisibility(View.GONE);
        } else {
            llAccessAccount.setVisibility(View.VISIBLE);
        }
        if ("无权限查看".equals(eventBean.getAppPwd())) {
            llAppAccount.setVisibility(View.GONE);
        } else {
            llAppAccount.setVisibility(View.VISIBLE);
        }
        imageBind.setOnClickListener(v -> {
            startScanDevice();
        });
        imageStorage.setOnClickListener(v -> {
            // Storage needs at least one loaded device. The order id goes as a string along with
            // quantity, memberkey, type and flowId.
            if (list.size() == 0) {
                ToastManager.show("当前未绑定设备");
                return;
            }
            if (TextUtils.isEmpty(String.valueOf(eventBean.getId()))) {
                ToastManager.show("未获取到工单信息");
                return;
            }
            Intent intent = new Intent(this, StorageActivity.class);
            intent.putExtra("maintainId", String.valueOf(eventBean.getId()));
            intent.putExtra("quantity", eventBean.getQuantity());
            intent.putExtra("memberkey", eventBean.getMemberkey());
            intent.putExtra("maintainType", eventBean.getMaintainType());
            intent.putExtra("flowId", eventBean.getFlowId());
            startActivity(intent);
        });


        // position 1 hides both buttons. Otherwise bind is hidden only for type-2 orders with no
        // flowId, and storage is hidden whenever a flowId exists.
        if (mPos == 1) {
            imageBind.setVisibility(View.GONE);
            imageStorage.setVisibility(View.GONE);
        } else {
            if (maintainType == 2 && TextUtils.isEmpty(eventBean.getFlowId())) {
                imageBind.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(eventBean.getFlowId())) {
                imageStorage.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onLoadMoreRequested() {
        // Set before the request so requestSuccess appends the next page instead of clearing.
        isLoadMore = true;
        getDeviceList(true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
        if (view.getId() == R.id.image_unbind) {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("是否解绑该设备?")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            commonDialog.dismiss();
                            // The device id for pos is read when the user confirms. Unbind sends
                            // the full memberkey, unlike the address and info requests, which send
                            // its trimmed prefix. Success reloads page one.
                            String ipcid = list.get(pos).getIpcid();
                            UnbindDevicePostBean.UnbindDeviceParmdata data = new UnbindDevicePostBean.UnbindDeviceParmdata();
                            data.setDeviceid(ipcid);
                            data.setMemberkey(eventBean.getMemberkey());
                            data.setDeviceseq("");
                            getMvpPresenter().unbindDeviceRequest(data);

                        }

                        @Override
                        public void onNegativeClick() {
                            commonDialog.dismiss();
                        }
                    })
                    .show();

        } else if (view.getId() == R.id.tv_edit) {
            //修改安装地址
            EditAddressDialog editAddressDialog = new EditAddressDialog(this, list.get(pos).getAddress());
            editAddressDialog.setOnConfirmListener(new EditAddressDialog.OnConfirmListener() {
                @Override
                public void confirm(String address) {
                    // Kept for updateSuccess, which applies it only after the server accepts it.
                    mAddress = address;
                    editAddressDialog.dismiss();
                    UpdateDeviceInfoPostBean bean = new UpdateDeviceInfoPostBean();
                    UpdateDeviceInfoPostBean.Parmdata data = new UpdateDeviceInfoPostBean.Parmdata();
                    data.setDeviceid(list.get(pos).getIpcid());
                    String memberkey = eventBean.getMemberkey();
                    // The memberkey is cut at its first "@": "abc@def" gives "abc", "abc" stays
                    // "abc", and an empty key leaves mKey empty.
                    String mKey = "";
                    if (!TextUtils.isEmpty(memberkey)) {
                        int index = memberkey.indexOf("@");
                        if (index == -1) {
                            index = memberkey.length();
                        }
                        mKey = memberkey.substring(0, index);
                    }
                    data.setMemberkey(mKey);
                    data.setAddress(address);
                    data.setLatitude(latitudes);
                    data.setLongitude(longitudes);
                    // Gson with HTML escaping off signs the JSON with characters such as "=" or
                    // "<" left literal. Only parmdata is signed; pos rides along so updateSuccess
                    // knows which row to change.
                    String sign = Utils.getSign(new GsonBuilder().disableHtmlEscaping().create().toJson(data));
                    bean.setParmdata(data);
                    bean.setSign(sign);
                    getMvpPresenter().updateDeviceInfoRequest(Utils.appKey, bean, pos);

                }
            });
            editAddressDialog.show();
        } else if (view.getId() == R.id.image_change) {
            //更换摄像头
            mChangeDeviceIndex = pos;
            // The index is stored first so the unfinished-device flows can call replaceDevice
            // again for the same row.
            replaceDevice(pos);

        } else if (view.getId() == R.id.iv_completable) {
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("是否完成该设备?")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            commonDialog.dismiss();
                            // Sends "1" for this device. updateDeviceFinishStatusSuccess then
                            // reloads page one, refreshing the finishStatus that the submit check
                            // reads.
                            getMvpPresenter().updateDeviceFinishStatus(list.get(pos).getIpcid(), "1");
                        }

                        @Override
                        public void onNegativeClick() {
                            commonDialog.dismiss();
                        }
                    })
                    .show();

        } else if (view.getId() == R.id.iv_play) {
            // Re-reads the order from the launching Intent into a local that shadows the field.
            // Devices whose online value is 0 cannot be previewed.
            EventListBean.EventBean eventBean = getIntent().getParcelableExtra("eventBean");
            if (list.size() == 0) return;
            if (list.get(pos).getOnline() == 0) {
                ToastManager.show("设备离线 无法查看", Gravity.CENTER);
                return;
            }
            Intent intent = new Intent(this, PreviewActivity.class);
            intent.putExtra("eventBean", eventBean);
            intent.putExtra("device", list.get(pos));
            startActivity(intent);
        }

    }

    /**
     * The change request is built before the permission prompt and kept in a field, because the
     * scan result comes back later in onActivityResult. Denying permission does nothing here,
     * unlike startScanDevice.
     */
    private void replaceDevice(int pos) {
        String ipcid = list.get(pos).getIpcid();
        changeDevicePostBean = new ChangeDevicePostBean();
        ChangeDevicePostBean.ChangeDeviceParmdata parmdata = new ChangeDevicePostBean.ChangeDeviceParmdata();
        parmdata.setOldnum(ipcid);
        parmdata.setMemberkey(eventBean.getMemberkey());
        changeDevicePostBean.setParmdata(parmdata);
        XXPermissions.with(this).permission(Manifest.permission.CAMERA).constantRequest().request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                Intent intent = new Intent(DetailActivity.this, MyCaptureActivity.class);
                // Both scantype and the request code are 102, matching onActivityResult's
                // replacement branch.
                intent.putExtra("scantype", 102);
                intent.putExtra("eventBean", changeDevicePostBean);
                startActivityForResult(intent, 102);
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
            }
        });
    }

    @SingleClick
    @OnClick({R.id.bt_complete})
    public void onClick(View view) {
        if (view.getId() == R.id.bt_complete) {
            // Type-2 orders and orders with opflag "0103" go straight to the confirm popup without
            // the device checks.
            if (!"0103".equals(eventBean.getOpflag()) && maintainType != 2) {
                // The number of devices in list must reach the package quantity; e.g. with
                // quantity 4 and 3 devices loaded, submit is blocked.
                if (list.size() < eventBean.getQuantity()) {
                    ToastManager.show("接入设备未达到套餐规定数量 不能提交");
                    return;
                }
                // The loop stops at the first device missing an address or with finishStatus 0, so
                // every device needs both before submit.
                for (int i = 0; i < list.size(); i++) {
                    DeviceListBean.Device device = list.get(i);
                    if (TextUtils.isEmpty(device.getAddress())) {
                        ToastManager.show(device.getDeviceName() + " 安装地址未填写");
                        return;
                    }
                    if (device.getFinishStatus() == 0) {
                        ToastManager.show("当前工单摄像头未装维完成，请确认后重试");
                        return;
                    }
                }

            }
            // The request is built only when "提交" is pressed. The user id comes from the userInfo
            // bean kept in AppPreference, and flowId is added only when non-empty.
            new XPopup.Builder(this)
                    .asConfirm("正在提交工单...", "注意: 工单提交后将不能再进行操作!", "点错了", "提交", () -> {
                        //提交工单请求
                        UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
                        Map<String, String> parm = new HashMap<>();
                        parm.put("userId", String.valueOf(userInfo.getSysUser().getUserId()));
                        parm.put("maintainId", String.valueOf(eventBean.getId()));
                        if (!TextUtils.isEmpty(eventBean.getFlowId()))
                            parm.put("flowId", eventBean.getFlowId());
                        getMvpPresenter().commitRequest(Utils.getHeaderMap(), parm);
                    }, null, false)
                    .show();
        }
    }


    /**
     * Reached only when camera permission is denied in startScanDevice. It offers a jump to the
     * app's permission settings.
     */
    private void openAppDetails() {
        new XPopup.Builder(this)
                .asConfirm("温馨提示", "拒绝调用相机的权限您将无法使用绑定功能\n请到 “权限管理” 中授予！", "取消", "去授权", () -> {
                    XXPermissions.gotoPermissionSettings(this);
                }, null, false)
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, or results without data, fall through silently.
        if (resultCode == RESULT_OK && data != null) {
            //打开相机 绑定设备
            if (requestCode == REQUEST_CODE_SCAN) {
                String deviceNum = data.getStringExtra("SCAN_RESULT");
                if (TextUtils.isEmpty(deviceNum)) {
                    ToastManager.show("未扫描到有效内容");
                    return;
                }
                // The picked index (0, 1 or 2) is sent as accesstype, so the label order fixes
                // each value. The order's memberkey and resourceseq go with the scanned text as
                // the device sequence.
                new XPopup.Builder(this).asCenterList("请选择网络类型", new String[]{"内网", "公网", "专网"}, (type, s) -> {
                    BindDevicePostBean bean = new BindDevicePostBean();
                    BindDevicePostBean.BindDeviceParmdata parmdata = new BindDevicePostBean.BindDeviceParmdata();
                    parmdata.setMemberkey(eventBean.getMemberkey());
                    parmdata.setResourceseq(eventBean.getResourceseq());
                    parmdata.setDeviceseq(deviceNum);
                    parmdata.setAccesstype(type);
                    getMvpPresenter().bindDeviceRequest(parmdata);
                }).show();

            } else if (requestCode == 102) {
                //打开相机 更换设备
                String deviceNum = data.getStringExtra("SCAN_RESULT");
                if (TextUtils.isEmpty(deviceNum)) {
                    ToastManager.show("未扫描到有效内容");
                    return;
                }
                // Uses the bean saved by replaceDevice. The picked index becomes a string through
                // "" + pos.
                ChangeDevicePostBean.ChangeDeviceParmdata parmdata = changeDevicePostBean.getParmdata();
                String memberkey = parmdata.getMemberkey();
                new XPopup.Builder(this).asCenterList("请选择网络类型", new String[]{"内网", "公网", "专网"}, (pos, s) -> {
                    getMvpPresenter().changeDeviceRequest("" + pos, parmdata.getOldnum(), deviceNum, memberkey);
                }).show();
            }
        }
    }

    @Override
    public void requestSuccess(DeviceListBean bean) {
        if (bean == null) return;
        // Success for the list call is code 0, while the bind, unbind, change, update and info
        // calls treat 1 as success.
        if (bean.getCode() == 0) {
            int count = bean.getCount();
            String tips;
            // The count shown is the server's total, not the size of list, and the wording depends
            // on maintainType.
            if (maintainType == 2) {
                tips = "现有 " + count + " 台设备";
            } else {
                tips = "已添加 " + count + " 台设备";
            }
            tvBindCounts.setText(tips);
            List<DeviceListBean.Device> data = bean.getData();
            int totalPage = bean.getTotalPage();
            if (data != null) {
                // Only page-one loads clear the list. A null data field leaves the list as it is
                // but still updates the load-more state.
                if (!isLoadMore) {
                    list.clear();
                }
                list.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
            // Example: page 1 of 3 calls loadMoreComplete to allow more; page 3 of 3 calls
            // loadMoreEnd to stop paging.
            if (page < totalPage) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
            // With no devices there is nothing to look up, so the info request is skipped.
            if (list.size() == 0) {
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            // Device ids are joined with commas and no trailing one; e.g. ids A, B, C give
            // "A,B,C".
            for (int i = 0; i < list.size(); i++) {
                String deviceId = list.get(i).getIpcid();
                if (i == list.size() - 1) {
                    stringBuilder.append(deviceId);
                } else {
                    stringBuilder.append(deviceId).append(",");
                }
            }
            DeviceInfoPostBean infoBean = new DeviceInfoPostBean();
            DeviceInfoPostBean.Parmdata parmdata = new DeviceInfoPostBean.Parmdata();
            String mKey = "";
            // Same "@" trimming as in the address edit, for the info request.
            if (!TextUtils.isEmpty(eventBean.getMemberkey())) {
                int index = eventBean.getMemberkey().indexOf("@");
                if (index == -1) {
                    index = eventBean.getMemberkey().length();
                }
                mKey = eventBean.getMemberkey().substring(0, index);
            }
            parmdata.setMemberkey(mKey);
            parmdata.setDeviceids(stringBuilder.toString());
            String sign = Utils.getSign(new GsonBuilder().disableHtmlEscaping().create().toJson(parmdata));
            infoBean.setParmdata(parmdata);
            infoBean.setSign(sign);
            LogManager.e(TAG, "sign: " + sign);
            // The info request covers every device in list, not just the newest page. Its reply is
            // handled by getDeviceInfoSuccess.
            getMvpPresenter().getDeviceInfoRequest(Utils.appKey, infoBean);
        } else {
            ToastManager.show(bean.getMsg());
        }
    }

    @Override
    public void requestFailed(String msg) {
        // A failed load-more gives its page back, so the next try asks for the same page.
        if (isLoadMore) {
            page--;
            mAdapter.loadMoreFail();
        }
        ToastManager.show(msg);
    }

    @Override
    public void startRequest() {

    }

    @Override
    public void startGetDeviceInfo() {
        // The popup opened here is closed by getDeviceInfoSuccess or getDeviceInfoFailed.
        showLoadingPopup("正在获取数据...");
    }

    @Override
    public void getDeviceInfoSuccess(DeviceInfoBean bean) {
        hideLoadingPopup();
        if (bean == null) return;
        if (1 == bean.getCode()) {
            List<DeviceInfoBean.DeviceInfo> result = bean.getResult();
            if (result != null && result.size() > 0) {
                //刷新设置名称
                for (int i = 0; i < result.size(); i++) {
                    // Each returned device is matched to list rows by comparing ipcid to deviceid.
                    // Matching rows get the name, online state and address; rows with no match
                    // keep their values.
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getIpcid().equals(result.get(i).getIpc().getDeviceid())) {
                            list.get(j).setDeviceName(result.get(i).getIpc().getDevicename());
                            list.get(j).setOnline(result.get(i).getIpc().getOnline());
                            list.get(j).setAddress(result.get(i).getIpc().getAddress());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            ToastManager.show("未查询到设备信息: " + bean.getMsg());
        }
    }

    @Override
    public void getDeviceInfoFailed(String msg) {
        hideLoadingPopup();
        ToastManager.show("未查询到设备信息: " + msg);
    }

    @Override
    public void startBind() {
        showLoadingPopup("正在绑定...");
    }

    @Override
    public void bindSuccess(BaseBean bean) {
        hideLoadingPopup();
        if (bean == null) return;
        if (1 == bean.getCode()) {
            ToastManager.show("绑定成功");
            // After a successful bind, page one is reloaded so the new device shows up.
            getMvpPresenter().interruptHttp();
            isLoadMore = false;
            getDeviceList(false);
        } else {
            ToastManager.show("绑定失败: " + bean.getMsg());
        }
    }

    @Override
    public void bindFailed(String msg) {
        hideLoadingPopup();
        // Falls back to a generic failure text when the presenter's message is empty.
        ToastManager.show(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
    }

    @Override
    public void startUnbind() {
        showLoadingPopup("正在解绑...");
    }

    @Override
    public void unbindSuccess(BaseBean bean) {
        hideLoadingPopup();
        if (bean == null) return;
        if (1 == bean.getCode()) {
            ToastManager.show("解绑成功");
            isLoadMore = false;
            getDeviceList(false);
        } else {
            ToastManager.show("解绑失败: " + bean.getMsg());
        }
    }

    @Override
    public void unbindFailed(String msg) {
        hideLoadingPopup();
        ToastManager.show("解绑请求失败");
    }

    @Override
    public void startCommit() {
        showLoadingPopup("提交中...");
    }

    @Override
    public void commitSuccess(BaseBean bean) {
        hideLoadingPopup();
        if (bean == null) return;
        // Submit success is code 0, as with the list call.
        if (bean.getCode() == 0) {
            ToastManager.show("提交成功");
            //清除缓存数据
            for (DeviceListBean.Device device : list) {
                // Removes the SPUtils entries keyed by each listed device id.
                SPUtils.getInstance().remove(device.getIpcid());
            }
            //刷新工单列表
            EventBus.getDefault().post(new RefreshListEvent());
            finish();
        } else {
            ToastManager.show("工单提交失败 " + bean.getMsg());
        }
    }

    @Override
    public void commitFailed(String msg) {
        hideLoadingPopup();
        ToastManager.show("工单提交请求失败");
    }

    @Override
    public void startUpdate() {
        showLoadingPopup("提交中...");
    }

    @Override
    public void updateSuccess(BaseBean bean, int pos) {
        hideLoadingPopup();
        if (bean == null) return;
        if (1 == bean.getCode()) {
            list.get(pos).setAddress(mAddress);
            list.get(pos).setHasStore(true);
            // The adapter row is the list index plus one because of the header; e.g. list index 3
            // is adapter row 4.
            mAdapter.notifyItemChanged(pos + 1);
            // Hides the keyboard left open by the address dialog.
            KeyboardUtils.hideSoftInput(this);
        } else {
            ToastManager.show("地址提交失败： " + bean.getMsg());
        }
    }

    @Override
    public void updateFailed(String msg) {
        ToastManager.show("地址提交请求失败");
        hideLoadingPopup();
    }

    @Override
    public void updateDeviceFinishStatusSuccess() {
        // A successful finish-status change reloads page one; a failure only shows its message.
        isLoadMore = false;
        getDeviceList(false);
    }

    @Override
    public void updateDeviceFinishStatusFailed(String msg) {
        ToastManager.show(msg);
    }

    @Override
    public void startChange() {
        showLoadingPopup("正在更新设备...");
    }

    @Override
    public void changeSuccess(BaseBean bean) {
        hideLoadingPopup();
        if (bean == null) return;
        if (1 == bean.getCode()) {
            ToastManager.show("更新设备成功");
            getMvpPresenter().interruptHttp();
            isLoadMore = false;
            getDeviceList(false);
        } else {
            // The same fixed message is shown whatever the server returned.
            ToastManager.show("更新设备失败 请联系管理员");
        }
    }

    @Override
    public void changeFailed(String msg) {
        hideLoadingPopup();
        ToastManager.show("更新设备失败 请联系管理员");
    }


    @Override
    public void isFinishStatusByuseridSuccess(IsFinishDeviceResultBean bean, int type) {
        hideLoadingPopup();
        List<IsFinishDeviceResultBean.UnFinishListBean> unFinishList = bean.getUnFinishList();
        if (unFinishList != null && unFinishList.size() > 0) {
            // Only the first unfinished entry is looked at. If it has a previewTime, the user is
            // offered an automatic finish of the same type; otherwise, a jump to its order.
            IsFinishDeviceResultBean.UnFinishListBean unFinishListBean = unFinishList.get(0);
            if (!TextUtils.isEmpty(unFinishListBean.getPreviewTime())) {
                CompleteDeviceDialog completeDeviceDialog = new CompleteDeviceDialog(this, "绑定新设备，需完成上一设备绑定，您还未完成，是否需要系统自动为您完成？");
                completeDeviceDialog.setOnConfirmListener(() -> {
                    // A loading popup with no title covers the automatic finish request.
                    showLoadingPopup(null);
                    getMvpPresenter().autoAPPDeviceFinishByUserid(type);
                    completeDeviceDialog.dismiss();
                });
                completeDeviceDialog.show();
            } else {
                CompleteDeviceDialog completeDeviceDialog = new CompleteDeviceDialog(this, "绑定新设备，需完成上一设备绑定，您还未完成，是否需要系统自动为您跳转至相应工单？");
                completeDeviceDialog.setOnConfirmListener(() -> {
                    showLoadingPopup(null);
                    // Looks up the unfinished order by its bizId as maintainFlag, first page of
                    // 20, maintainStatus "0", searchFlag "1". The reply is handled by
                    // requestEventListSuccess.
                    Map<String, String> map = new HashMap<>();
                    UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
                    map.put("userId", String.valueOf(userInfo.getSysUser().getUserId()));
                    map.put("maintainStatus", "0");
                    map.put("areaCode", String.valueOf(userInfo.getSysUser().getProvinceCode()));
                    map.put("page", String.valueOf(1));
                    map.put("limit", String.valueOf(20));
                    map.put("maintainFlag", unFinishListBean.getBizId());
                    map.put("searchFlag", "1");
                    getMvpPresenter().getListRequest(map);
                    completeDeviceDialog.dismiss();
                });
                completeDeviceDialog.show();
            }
        } else {
            // With nothing unfinished, the first action resumes: type 0 opens the bind scan, any
            // other value replaces the row at mChangeDeviceIndex.
            if (type == 0) {
                //扫码绑定
                startScanDevice();
            } else {
                //更换设备
                replaceDevice(mChangeDeviceIndex);
            }
        }
    }

    @Override
    public void isFinishStatusByuseridFailed(String msg) {
        hideLoadingPopup();
        ToastManager.show(msg);
    }

    @Override
    public void autoAPPDeviceFinishByUseridSuccess(int type) {
        // Once the automatic finish succeeds, the same type picks which action to resume.
        hideLoadingPopup();
        if (type == 0) {
            //扫码绑定
            startScanDevice();
        } else {
            //更换设备
            replaceDevice(mChangeDeviceIndex);
        }
    }

    @Override
    public void autoAPPDeviceFinishByUseridFailed(String msg) {
        hideLoadingPopup();
        ToastManager.show(msg);
    }

    @Override
    public void requestEventListSuccess(EventListBean bean) {
        hideLoadingPopup();
        // The first matching order opens in a new DetailActivity on top of this one, with position
        // 0 so its bind and storage buttons can show. Its accessUrl is saved as "eopUrl" first.
        List<EventListBean.EventBean> data = bean.getData();
        if (data.size() == 0) {
            ToastManager.show("未查询到相关工单信息");
            return;
        }
        EventListBean.EventBean eventBean = data.get(0);
        AppPreference.putString("eopUrl", eventBean.getAccessUrl());
        Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
        intent.putExtra("eventBean", eventBean);
        intent.putExtra("position", 0);
        startActivity(intent);

    }

    @Override
    public void requestEventListFailed(String msg) {
        hideLoadingPopup();
        ToastManager.show(msg);
    }

    private void hideLoadingPopup() {
        // The null check covers callbacks that arrive before any popup was shown.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
    }

    private void showLoadingPopup(String title) {
        // The old popup is dismissed first so only one loading popup is ever tracked. The
        // callback's show, dismiss and create hooks do nothing.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onCreated() {

            }
        }).asLoading(title).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
        // Interrupts the presenter's HTTP work and cancels the adapter's timers so neither
        // outlives the screen. EventBus is unregistered only if it is still registered.
        getMvpPresenter().interruptHttp();
        mAdapter.cancelTimers();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ImmersionBar.with(this).destroy();
        // locationUtils is only created once the location permission is granted
        if (locationUtils != null) {
            locationUtils.stop();
        }
    }

    public void startScanDevice() {
        // Public entry to the bind scan. With camera permission, the scanner gets scantype 101 and
        // the whole order; on denial, openAppDetails offers the settings jump.
        XXPermissions.with(this).permission(Manifest.permission.CAMERA).constantRequest().request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                Intent intent = new Intent(DetailActivity.this, MyCaptureActivity.class);
                intent.putExtra("scantype", 101);
                intent.putExtra("eventBean", eventBean);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                openAppDetails();
            }
        });
    }
}
