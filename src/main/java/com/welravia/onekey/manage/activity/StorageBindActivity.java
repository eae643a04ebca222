/*
 * Binds a storage space, passed in the intent as "storage", to one of a maintenance job's devices.
 * The presenter loads the device list 20 at a time. After each page, a second, signed request
 * fetches names, online state and addresses for every device loaded so far, and these are merged
 * into the shared list. Tapping a device that has no storage opens a confirm dialog, and
 * confirming sends the bind request through the presenter. The GetStorageFunctionView callbacks
 * drive the loading popup, and a success posts StorageRefreshListEvent and closes the screen after
 * a delay, unless an error arrives first.
 */
package com.welravia.onekey.manage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.adapter.DeviceAdapter;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.StorageInfoBean;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.event.StorageRefreshListEvent;
import com.welravia.onekey.manage.mvp.presenter.StorageFunctionPresenter;
import com.welravia.onekey.manage.mvp.resultView.GetStorageFunctionView;
import com.welravia.onekey.manage.utils.LogManager;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.welravia.onekey.manage.view.TitleBar;
import com.google.gson.GsonBuilder;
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

@CreatePresenter(StorageFunctionPresenter.class)
public class StorageBindActivity extends AbstractMvpAppCompatActivity<GetStorageFunctionView, StorageFunctionPresenter>
        implements GetStorageFunctionView, BaseQuickAdapter.RequestLoadMoreListener {

    TitleBar titleBar;

    RecyclerView mRecyclerView;
    TextView storageSpaceTv;
    TextView storageRateTv;
    TextView storageDayTv;

    List<DeviceListBean.Device> mDevices;
    String maintainId;
    StorageInfoBean.DataBean bean;
    private String memberkey;
    private String memberkeyPrefix;
    private DeviceAdapter mAdapter;
    /**
     * This is a 1-based page index; onLoadMoreRequested raises it and failLoadMore lowers it again
     * when a later page fails.
     */
    private int page = 1;
    private Integer maintainType = 0;
    private String flowId;
    private LoadingPopupView mLoadingPopup;
    boolean isFunctionSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_bind);
        ButterKnife.bind(this);
        maintainId = getIntent().getStringExtra("maintainId");
        memberkey = getIntent().getStringExtra("memberkey");
        bean = (StorageInfoBean.DataBean) getIntent().getSerializableExtra("storage");
        maintainType = getIntent().getIntExtra("maintainType", 0);
        flowId = getIntent().getStringExtra("flowId");
        // Without the storage bean the screen closes before any text is filled or any request is
        // sent.
        if (bean == null) {
            finish();
            return;
        }
        storageSpaceTv.setText("存储空间：" + bean.getSpaceSize() + "G  +  ");
        storageRateTv.setText("存储码率：" + bean.getRate() + "Mbps  +  ");
        storageDayTv.setText("存储天数：" + bean.getStoreday() + "天");
        initTitleBar();
        initAdapter();
        requestDevice();
    }

    private void initAdapter() {
        // The adapter is given this same list, so later code adds to mDevices and then notifies
        // the adapter instead of handing it a new list.
        if (mDevices == null) {
            mDevices = new ArrayList<>();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceAdapter(R.layout.layout_item_device, mDevices);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(StorageBindActivity.this, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Indexes the shared list directly, so this position must match the adapter's data
                // order.
                DeviceListBean.Device device = mDevices.get(position);
                // A device that already has space instance data is refused with a toast, and no
                // dialog is shown.
                if (device.getSpaceInstanceData() != null) {
                    ToastManager.show("该设备已绑定存储空间");
                    return;
                }

                new XPopup.Builder(StorageBindActivity.this)
                        .asConfirm("存储空间绑定提醒", "是否绑定设备：" + device.getDeviceName(), "取消", "绑定",
                                () -> {
                                    // The bind request carries the job id, the storage bean's id
                                    // as spaceInstanceId, and the tapped device's ipcid as
                                    // equipmentNumber.
                                    Map<String, String> map = new HashMap<>();
                                    map.put("maintainId", maintainId);
                                    map.put("mountFlag", "1");//1:绑定
                                    map.put("spaceInstanceId", String.valueOf(bean.getId()));
                                    map.put("equipmentNumber", String.valueOf(device.getIpcid()));
                                    getMvpPresenter().getStorageFunction(Utils.getHeaderMap(), map);
                                },
                                null, false).show();
            }
        });
    }

    /**
     * Requests the current page with a fixed limit of 20. Every value is sent as a string, and
     * flowId is passed to the presenter separately from the map.
     */
    private void requestDevice() {
        Map<String, Object> map = new HashMap<>();
        map.put("maintainId", maintainId);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(20));
        map.put("maintainType", String.valueOf(maintainType));
        getMvpPresenter().getDeviceListRequest(Utils.getHeaderMap(), map, flowId);
    }

    private void initTitleBar() {
        titleBar.setCenterText("存储绑定")
                .setOnLeftClickListener(this::finish);
    }

    @Override
    public void startRequest() {

    }

    /**
     * The server has bound the device. The flag is reset here; only requestFunctionError clears
     * it, and the delayed check below reads it.
     */
    @Override
    public void requestSuccess(String data) {
        // Resetting the flag keeps an error from an earlier attempt from blocking this success.
        isFunctionSuccess = true;
        // For 2000 ms a requestFunctionError can still clear the flag, and the screen then stays
        // open with its popup hidden.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFunctionSuccess) {
                    hideLoadingPopup();
                    EventBus.getDefault().post(new StorageRefreshListEvent());
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    public void requestFailed(String msg) {

    }

    @Override
    public void requestDeviceSuccess(DeviceListBean deviceListBean) {
        if (deviceListBean == null) {
            return;
        }

        // This list service reports success with code 0, while the device info service checks for
        // code 1.
        if (deviceListBean.getCode() == 0) {
            List<DeviceListBean.Device> list = deviceListBean.getData();
            int totalPage = deviceListBean.getTotalPage();
            if (list != null) {
                mDevices.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            // If more pages remain the footer can load again, and otherwise it shows the end; for
            // example, page 2 of 3 calls loadMoreComplete and page 3 of 3 calls loadMoreEnd.
            if (page < totalPage) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }

            // With no devices loaded, no info request is made.
            if (mDevices.size() == 0) {
                return;
            }

            // Joins the ipcid of every device loaded so far, not just the new page, with commas
            // and no trailing comma; devices A, B and C give "A,B,C". Each new page therefore asks
            // again for info on all devices.
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < mDevices.size(); i++) {
                String ipcid = mDevices.get(i).getIpcid();
                if (i == mDevices.size() - 1) {
                    stringBuilder.append(ipcid);
                } else {
                    stringBuilder.append(ipcid).append(",");
                }
            }
            DeviceInfoPostBean postBean = new DeviceInfoPostBean();
            DeviceInfoPostBean.Parmdata parmdata = new DeviceInfoPostBean.Parmdata();
            if (!TextUtils.isEmpty(memberkey)) {
                // Keeps the part before the first "@", or the whole key if it has none; "m1@host"
                // becomes "m1". An empty memberkey leaves memberkeyPrefix at its earlier value,
                // which starts as null.
                int index = memberkey.indexOf("@");
                memberkeyPrefix = memberkey.substring(0, index == -1 ? memberkey.length() : index);
            }
            parmdata.setMemberkey(memberkeyPrefix);
            parmdata.setDeviceids(stringBuilder.toString());
            // The signature is computed over parmdata serialized by Gson with HTML escaping turned
            // off, so characters such as "=" or "<" stay as written in the signed text. The same
            // parmdata is then sent with the signature.
            String sign = Utils.getSign(new GsonBuilder().disableHtmlEscaping().create().toJson(parmdata));
            postBean.setParmdata(parmdata);
            postBean.setSign(sign);
            LogManager.e(TAG, "sign: " + sign);
            getMvpPresenter().getDeviceInfoRequest(Utils.appKey, postBean);
        } else {
            // A non-zero code rolls back a load-more page before the server's message is shown.
            failLoadMore();
            ToastManager.show(deviceListBean.getMsg());
        }
    }

    @Override
    public void requestDeviceFailed(String msg) {
        failLoadMore();
        ToastManager.show(msg);
        Log.e("requestDeviceFailed", msg);
    }

    @Override
    public void startDeviceRequest() {

    }

    @Override
    public void startGetDeviceInfo() {
        showLoadingPopup("正在获取数据...");
    }

    @Override
    public void getDeviceInfoSuccess(DeviceInfoBean deviceInfoBean) {
        // Closes the popup that startGetDeviceInfo opened, even when the result is null or reports
        // an error.
        hideLoadingPopup();
        if (deviceInfoBean == null) {
            return;
        }
        if (1 == deviceInfoBean.getCode()) {
            List<DeviceInfoBean.DeviceInfo> result = deviceInfoBean.getResult();
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    // Each result is matched against every loaded device by ipcid, and every
                    // device with a matching id gets that result's name, online state and address.
                    for (int j = 0; j < mDevices.size(); j++) {
                        if (mDevices.get(j).getIpcid().equals(result.get(i).getIpc().getDeviceid())) {
                            mDevices.get(j).setDeviceName(result.get(i).getIpc().getDevicename());
                            mDevices.get(j).setOnline(result.get(i).getIpc().getOnline());
                            mDevices.get(j).setAddress(result.get(i).getIpc().getAddress());
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            ToastManager.show("未查询到设备信息: " + deviceInfoBean.getMsg());
        }
    }

    @Override
    public void getDeviceInfoFailed(String msg) {

    }

    @Override
    public void startFunction() {
        // The popup is closed either by requestFunctionError or by the delayed check in
        // requestSuccess.
        showLoadingPopup("正在操作中...");
    }

    @Override
    public void requestFunctionError(String msg) {
        ToastManager.show(msg);
        hideLoadingPopup();
        // Clearing the flag makes a pending delayed check skip posting the event and closing the
        // screen.
        isFunctionSuccess = false;
    }

    /** A failed load-more (any page after the first) gives its page back and ends the footer's wait. */
    private void failLoadMore() {
        // A failure on the first page leaves page at 1, so the next request asks for the same
        // page.
        if (page > 1) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request, and failLoadMore steps it back if that page
        // fails.
        page++;
        requestDevice();
    }

    /**
     * Each call builds and shows a new popup and overwrites mLoadingPopup, so hideLoadingPopup
     * only dismisses the most recent one.
     */
    private void showLoadingPopup(String title) {
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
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
                })
                .asLoading(title)
                .show();
    }

    /**
     * This does nothing when no popup has been shown yet.
     */
    final void hideLoadingPopup() {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
    }
}
