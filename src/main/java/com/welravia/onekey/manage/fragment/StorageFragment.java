/*
 * Shows one paged storage list for a maintenance record in a swipe-to-refresh RecyclerView.
 * Pull-to-refresh reloads page 1 and scrolling to the end appends the next page. Requests go
 * through GetStoragePresenter, and its callbacks (startRequest, requestSuccess, requestFailed)
 * read the shared isLoadMore and page fields to decide whether to replace or append rows and
 * whether to step the page back. When status is 1, each successful load is followed by a
 * device-name lookup whose results are matched to rows by position. Tapping a row either opens
 * StorageBindActivity (status 0) or asks to release that storage (any other status).
 */
package com.welravia.onekey.manage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.activity.StorageBindActivity;
import com.welravia.onekey.manage.adapter.StorageAdapter;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.StorageInfoBean;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.event.StorageRefreshEvent;
import com.welravia.onekey.manage.event.StorageRefreshListEvent;
import com.welravia.onekey.manage.mvp.presenter.GetStoragePresenter;
import com.welravia.onekey.manage.mvp.resultView.GetStorageView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.google.gson.GsonBuilder;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@CreatePresenter(GetStoragePresenter.class)
public class StorageFragment extends AbstractFragment<GetStorageView, GetStoragePresenter>
        implements GetStorageView, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {

    private static String TAG = StorageFragment.class.getSimpleName();

    private StorageAdapter mAdapter;
    /**
     * Tab position taken from the "pos" argument. It is sent as the request's status filter,
     * passed to the adapter, and decides what a row tap does.
     */
    private int status;
    /**
     * Current page, starting at 1. It is moved forward before a load-more request and moved back
     * when that request fails.
     */
    private int page;
    private int limit = 20;
    /**
     * Set by whatever started the latest request and read by the result callbacks, so a response
     * appends rows only when this is true.
     */
    private boolean isLoadMore;
    private boolean isVisibleToUser = false;
    /**
     * Makes a full reload post its total count at most once, until
     * refresh(StorageRefreshListEvent) sets it again.
     */
    private boolean isFirst = true;
    private List<StorageInfoBean.DataBean> list;
    private String memberkey;
    private String maintainId;
    /**
     * Bundle.getInt returns 0 when "quantity" is absent, so this is never null once setupView has
     * run.
     */
    private Integer quantity;
    private String flowId;
    private Integer maintainType;
    private LoadingPopupView mLoadingPopup;
    boolean isFunctionSuccess;


    @BindView(R.id.rv_event)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_storage;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // Arguments are read first because initAdapter hands status and memberkey to the adapter.
        Bundle arguments = getArguments();
        status = arguments.getInt("pos");
        maintainId = arguments.getString("maintainId");
        quantity = arguments.getInt("quantity");
        memberkey = arguments.getString("memberkey");
        flowId = arguments.getString("flowId");
        maintainType = arguments.getInt("maintainType");

        // Views must be bound before initSwipeRefreshLayout and initAdapter touch them.
        ButterKnife.bind(this, getView());
        initSwipeRefreshLayout();
        EventBus.getDefault().register(this);
        // initAdapter creates the list, which requestData clears, so it has to run before the
        // first request.
        initAdapter();
        requestData(false);
    }

    /**
     * A refresh resets to page 1 and empties the list at once; load more advances one page, which a
     * failed load-more gives back. Example: a refresh followed by two load-mores requests pages 1,
     * 2 and 3.
     */
    private void requestData(boolean isLoadMore) {
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
            list.clear();
            mAdapter.notifyDataSetChanged();
        }
        Map<String, String> map = new HashMap<>();
        map.put("maintainId", maintainId);
        map.put("status", String.valueOf(status));
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        getMvpPresenter().getStorageRequest(Utils.getHeaderMap(), map);
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        requestData(false);
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        requestData(true);
    }

    @Subscribe
    public void refresh(StorageRefreshListEvent event) {
        // Re-arms the count event so the reload after a release reports the new total. The reload
        // replaces the rows even when the last request was a load-more.
        isFirst = true;
        isLoadMore = false;
        requestData(false);
    }

    @Override
    public void startRequest() {
        // A load-more shows the adapter's footer instead, so the pull spinner is started only for
        // full reloads.
        if (!isLoadMore) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void requestSuccess(StorageInfoBean bean) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // A code of 0 means the storage request succeeded; any other code is shown as a toast.
        if (bean.getCode() == 0) {
            List<StorageInfoBean.DataBean> data = bean.getData();
            int totalPage = bean.getTotalPage();
            if (data != null) {
                // On a full reload the rows fetched so far are dropped here, so the new page
                // replaces them instead of following them.
                if (!isLoadMore) {
                    list.clear();
                    if (isFirst) {
                        EventBus.getDefault().post(new StorageRefreshEvent(bean.getCount(), status));
                        isFirst = false;
                    }
                }
                list.addAll(data);

                // The lookup is sent for every row held so far, not just the new page. Example:
                // after a load-more brings the list to 40 rows, all 40 equipment numbers are sent.
                if (status == 1 && list.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        String equipmentNumber = list.get(i).getEquipmentNumber();
                        // The join puts commas only between numbers. Example: "A1" and "B2" give
                        // "A1,B2".
                        if (i == list.size() - 1) {
                            sb.append(equipmentNumber);
                        } else {
                            sb.append(equipmentNumber);
                            sb.append(",");
                        }
                    }
                    requestDeviceName(sb.toString());
                }

                mAdapter.notifyDataSetChanged();
            }
            // The empty-list toast is shown only while this tab is visible, so hidden tabs in the
            // same pager stay silent.
            if (list.size() == 0) {
                if (isVisibleToUser) {
                    ToastManager.show("未查询到相关记录", Gravity.CENTER);
                }
            }
            // Example: page 2 of 3 re-arms the load-more footer, while page 3 of 3, or a totalPage
            // of 0, marks the list as complete.
            if (page < totalPage) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            // Stepping the page back makes the next load-more ask for the same page again.
            if (isLoadMore) {
                page--;
                if (mAdapter != null) mAdapter.loadMoreFail();
            }
            ToastManager.show(bean.getMsg());
        }
    }

    @Override
    public void requestFailed(String msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Only a load-more changed page, so only a load-more needs the step back and the footer's
        // retry state.
        if (isLoadMore) {
            page--;
            if (mAdapter != null) mAdapter.loadMoreFail();
        }
    }

    @Override
    public void startFunction() {
        showLoadingPopup("存储释放中...");
    }

    @Override
    public void requestFunctionError(String msg) {
        hideLoadingPopup();
        // Cleared so the two-second check started in onItemChildClick neither hides the popup nor
        // reloads after an error.
        isFunctionSuccess = false;
        ToastManager.show(msg);
    }

    @Override
    public void startGetDeviceInfo() {
    }

    @Override
    public void getDeviceInfoSuccess(DeviceInfoBean deviceInfoBean) {
        // This service treats code 1 as success, unlike the storage list, which uses 0.
        if (1 == deviceInfoBean.getCode()) {
            List<DeviceInfoBean.DeviceInfo> deviceInfos = deviceInfoBean.getResult();
            // Names are copied by index, so they are applied only when the result count equals the
            // row count. Example: 20 rows and 19 results leave every name unchanged.
            if (deviceInfos != null && deviceInfos.size() == list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    StorageInfoBean.DataBean dataBean = list.get(i);
                    dataBean.setDeviceName(deviceInfos.get(i).getIpc().getDevicename());
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            ToastManager.show("未查询到设备信息: " + deviceInfoBean.getMsg());
        }
    }

    @Override
    public void getDeviceInfoFailed(String msg) {
        ToastManager.show(msg);
    }


    private void initAdapter() {
        // The list is created only once, so the adapter and requestData share the same instance.
        if (list == null) {
            list = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new StorageAdapter(R.layout.layout_item_storage, list, status);
        mAdapter.setMemberkey(memberkey);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mAdapter.setOnItemChildClickListener(this);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Recorded before super so requestSuccess can tell whether this tab is the one on screen.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in setupView. EventBus rejects a second registration of the
        // same subscriber, so a recreated view would fail without this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position comes from the adapter, which is backed by this same list.
        StorageInfoBean.DataBean item = list.get(position);
        if (status == 0) {
            Intent intent = new Intent(getContext(), StorageBindActivity.class);
            intent.putExtra("maintainId", maintainId);
            intent.putExtra("quantity", quantity);
            intent.putExtra("storage", item);
            intent.putExtra("memberkey", memberkey);
            intent.putExtra("maintainType", maintainType);
            intent.putExtra("flowId", flowId);
            startActivity(intent);
        } else {
            // The confirm text lists the row's space size, rate and storage days. Only the confirm
            // button starts the release, and cancel does nothing.
            new XPopup.Builder(getContext())
                    .asConfirm("释放提示", "是否立即释放" +
                                    "\r存储空间：" + item.getSpaceSize() + "G +  " +
                                    "\r存储码率：" + item.getRate() + "Mbps  + " +
                                    "\r存储天数：" + item.getStoreday() + "天",
                            "取消", "释放", () -> {
                        //1、直接开始释放
                        isLoadMore = false;
                        Map<String, String> map = new HashMap<>();
                        map.put("maintainId", maintainId);
                        map.put("mountFlag", "2"); //“2”标识解绑
                        map.put("spaceInstanceId", String.valueOf(item.getId()));
                        map.put("equipmentNumber", String.valueOf(item.getEquipmentNumber()));
                        getMvpPresenter().getStorageFunction(Utils.getHeaderMap(), map);
                        // Set after the request is issued. If no error arrives within 2000 ms, the
                        // popup is hidden and StorageRefreshListEvent reloads every subscribed
                        // list, this one included.
                        isFunctionSuccess = true;
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFunctionSuccess) {
                                    hideLoadingPopup();
                                    EventBus.getDefault().post(new StorageRefreshListEvent());
                                }
                            }
                        },2000);
                    }, null, false).show();
        }
    }

    /**
     * "加载中"弹窗
     */
    private void showLoadingPopup(String msg) {
        // The shown popup is kept so hideLoadingPopup can dismiss it later.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(getContext())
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
                .asLoading(msg)
                .show();
    }

    final void hideLoadingPopup() {
        // Does nothing if no loading popup has been shown yet.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
    }

    /**
     * 获取设备名称
     *
     * @param devicesIds 逗号分隔的设备编号
     */
    private void requestDeviceName(String devicesIds) {

        // Returns early on an empty id string, so no lookup is sent.
        if (TextUtils.isEmpty(devicesIds)) return;

        DeviceInfoPostBean deviceInfoPostBean = new DeviceInfoPostBean();
        DeviceInfoPostBean.Parmdata parmdata = new DeviceInfoPostBean.Parmdata();

        String mKey = "";

        // Only the part before the first "@" is sent. Example: "abc@x" becomes "abc", and a key
        // with no "@" is sent whole.
        if (!TextUtils.isEmpty(memberkey)) {
            int index = memberkey.indexOf("@");
            mKey = memberkey.substring(0, index == -1 ? memberkey.length() : index);
        }

        parmdata.setMemberkey(mKey);
        parmdata.setDeviceids(devicesIds);

        String sign = Utils.getSign(new GsonBuilder().disableHtmlEscaping().create().toJson(parmdata));

        deviceInfoPostBean.setParmdata(parmdata);
        deviceInfoPostBean.setSign(sign);
        getMvpPresenter().getDeviceInfoRequest(Utils.appKey, deviceInfoPostBean);
    }
}
