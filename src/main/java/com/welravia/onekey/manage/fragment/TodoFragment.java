/*
 * Shows one tab of maintenance events for the logged-in user, paged in a swipe-to-refresh
 * RecyclerView. Each request is built from the "pos" argument, the saved user info and an optional
 * keyword. Pull-to-refresh, setKeyWord and RefreshListEvent all reload page 1, and scrolling to
 * the end appends the next page. The isLoadMore and page fields are shared with the presenter
 * callbacks: they decide whether rows are replaced or appended, and whether a failed page is
 * stepped back. Each full reload posts RefreshEvent with the total count for this tab, and tapping
 * a row opens DetailActivity.
 */
package com.welravia.onekey.manage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.activity.DetailActivity;
import com.welravia.onekey.manage.adapter.EventListAdapter;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.event.RefreshEvent;
import com.welravia.onekey.manage.event.RefreshListEvent;
import com.welravia.onekey.manage.mvp.presenter.GetListPresenter;
import com.welravia.onekey.manage.mvp.resultView.GetListView;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@CreatePresenter(GetListPresenter.class)
public class TodoFragment extends AbstractFragment<GetListView, GetListPresenter>
        implements GetListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_event)
    RecyclerView rvEvent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private EventListAdapter mAdapter;
    private List<EventListBean.EventBean> list = new ArrayList<>();
    private int page;
    Unbinder unbinder;
    private int limit = 20;
    private String mKeyWord;
    private boolean isFirst = true;
    private boolean isVisibleToUser = false;
    private boolean isLoadMore;
    private int mPos;

    /**
     * Stores the keyword and reloads from page 1 with it applied.
     */
    public void setKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
        onRefresh();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_todo;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        ButterKnife.bind(this, getView());
        initSwipeRefreshLayout();
        EventBus.getDefault().register(this);
        initRv();
        initData(false);
    }

    @Subscribe
    public void refresh(RefreshListEvent event) {
        // The event's keyword replaces the current one. A null or empty keyword drops the
        // maintainFlag filter.
        isFirst = true;
        isLoadMore = false;
        mKeyWord = event.getKeyWord();
        initData(false);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initData(boolean isLoadMore) {
        String maintainStatus = "";
        String extraStatus = "";
        // The page changes before the early returns below, so it is already updated if arguments
        // or user info are missing.
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }

        Bundle arguments = getArguments();
        if (arguments == null) return;

        mPos = arguments.getInt("pos");
        // Example: pos 0 sends maintainStatus "0" with extraStatus "2", pos 1 sends "1", pos 2
        // sends "0" alone, and any other pos sends neither filter.
        if (mPos == 0) {
            maintainStatus = "0";
            extraStatus = "2";
        } else if (mPos == 1) {
            maintainStatus = "1";
        } else if (mPos == 2) {
            maintainStatus = "0";
        }

        UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
        // With no saved user info, no request is sent.
        if (userInfo == null) return;

        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(userInfo.getSysUser().getUserId()));//当前用户
        if (!TextUtils.isEmpty(maintainStatus))
            map.put("maintainStatus", maintainStatus);
        if (!TextUtils.isEmpty(extraStatus))
            map.put("extraStatus", extraStatus);
        map.put("areaCode", String.valueOf(userInfo.getSysUser().getProvinceCode()));//区域编码
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        map.put("maintainType", "0");
        map.put("searchFlag", "1");
        if (!TextUtils.isEmpty(mKeyWord)) {
            map.put("maintainFlag", mKeyWord);
        }
        // Called on the presenter before every list request, and again in onDestroyView.
        getMvpPresenter().interruptHttp();
        getMvpPresenter().getListRequest(Utils.getHeaderMap(), map);
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvEvent.setLayoutManager(layoutManager);
        mAdapter = new EventListAdapter(R.layout.layout_item_event, list);
        rvEvent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this, rvEvent);
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        initData(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps while the list is empty.
        if (list.size() == 0) return;
        EventListBean.EventBean item = list.get(position);
        // The item's access URL is saved under "eopUrl" before DetailActivity starts. mPos is the
        // tab value last read by initData.
        AppPreference.putString("eopUrl",item.getAccessUrl());
        Intent intent = new Intent(getContext(), DetailActivity.class);
        intent.putExtra("eventBean", item);
        intent.putExtra("position", mPos);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        initData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void startRequest() {
        // A load-more shows the adapter's footer, so the pull spinner is started only for full
        // reloads.
        if (!isLoadMore) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void requestSuccess(EventListBean eventListBean) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The spinner is stopped before this check, so a null result leaves the list and the
        // load-more footer unchanged.
        if (eventListBean == null) return;

        if (eventListBean.getCode() == 0) {
            List<EventListBean.EventBean> data = eventListBean.getData();
            int totalPage = eventListBean.getTotalPage();
            if (data != null) {
                // On a full reload, the rows are replaced and RefreshEvent carries the total count
                // together with this tab's position.
                if (!isLoadMore) {
                    list.clear();
                    isFirst = true;
                    if (isFirst) {
                        EventBus.getDefault().post(new RefreshEvent(eventListBean.getCount(), mPos));
                        isFirst = false;
                    }
                }
                list.addAll(data);
                mAdapter.notifyDataSetChanged();

            }
            // Example: page 1 of 2 re-arms the load-more footer, while page 2 of 2 marks the list
            // as complete.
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
            ToastManager.show(eventListBean.getMsg());
        }
    }

    @Override
    public void requestFailed(String msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Only a load-more advanced the page, so only a load-more needs the step back and the
        // footer's retry state.
        if (isLoadMore) {
            page--;
            if (mAdapter != null) mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        getMvpPresenter().interruptHttp();
        // Pairs with the register call in setupView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
