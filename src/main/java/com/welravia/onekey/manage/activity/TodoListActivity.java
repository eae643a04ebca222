/*
 * Shows a paged list of pending work orders for the logged-in user, with pull-to-refresh and
 * scroll-to-load-more. onRefresh and onLoadMoreRequested set isLoadMore and call initData, which
 * picks the page and asks the presenter for it. The presenter answers through startRequest,
 * requestSuccess and requestFailed. The shared list, page and isLoadMore fields tie each answer to
 * its request: a refresh replaces the rows, a load-more appends to them, and the server's total
 * page count decides whether the footer offers another page. Tapping a row opens DetailActivity
 * for that entry.
 */
package com.welravia.onekey.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.adapter.EventListAdapter;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.mvp.presenter.GetListPresenter;
import com.welravia.onekey.manage.mvp.resultView.GetListView;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.welravia.onekey.manage.view.TitleBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MVP framework builds the presenter from this annotation, and the activity reaches it through
 * getMvpPresenter().
 */
@CreatePresenter(GetListPresenter.class)
public class TodoListActivity extends AbstractMvpAppCompatActivity<GetListView, GetListPresenter> implements GetListView,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.rv_event)
    RecyclerView rvEvent;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private EventListAdapter mAdapter;
    /**
     * The adapter is built over this same list, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<EventListBean.EventBean> list = new ArrayList<>();
    /**
     * Page size sent as "limit" with every request.
     */
    private int limit = 20;
    /**
     * Pages are 1-based. A refresh resets this to 1, and each load-more increments it before the
     * request is built; a failed load-more takes it back.
     */
    private int page;
    /**
     * Records what triggered the last request: true for the load-more footer, false for a refresh.
     * The response callbacks read it to choose between spinner handling and footer handling.
     */
    private boolean isLoadMore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_list);
        // Binding has to come before the init calls, because they use the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        initSwipeRefreshLayout();
        initRv();
        // The first load runs as a refresh: isLoadMore is still false, so the spinner shows and
        // paging starts at page 1.
        initData(false);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initTitleBar() {
        titleBar.setCenterText("待办事项")
                .setOnLeftClickListener(this::finish);
    }

    private void initData(boolean isMore) {
        if (isMore) {
            page = page + 1;
        } else {
            page = 1;
        }
        UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
        // With no stored user there is nothing to query, so no request is sent.
        if(userInfo==null){
            return;
        }
        String gongdanNum = getIntent().getStringExtra("gongdanNum");
        Map<String,String> map = new HashMap<>();
        map.put("userId",String.valueOf(userInfo.getSysUser().getUserId()));
        // 0 is the status that EventListAdapter draws as not yet reported complete.
        map.put("maintainStatus","0");
        map.put("areaCode",String.valueOf(userInfo.getSysUser().getProvinceCode()));
        map.put("page",String.valueOf(page));
        map.put("limit",String.valueOf(limit));
        // Passed through as given from the launching intent's "gongdanNum" extra.
        map.put("maintainFlag",gongdanNum);
        map.put("searchFlag","1");
        getMvpPresenter().getListRequest(Utils.getHeaderMap(),map);
    }

    private void initRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvEvent.setLayoutManager(layoutManager);
        mAdapter = new EventListAdapter(R.layout.layout_item_event, list);
        rvEvent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Handing over rvEvent lets the adapter show its footer and call onLoadMoreRequested when
        // the list scrolls to its end.
        mAdapter.setOnLoadMoreListener(this,rvEvent);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a tap while the list is empty.
        if(list.size()==0){
            return;
        }
        EventListBean.EventBean eventBean = list.get(position);
        // The entry's access URL is stored under "eopUrl" in preferences before the detail screen
        // starts.
        AppPreference.putString("eopUrl", eventBean.getAccessUrl());
        Intent intent = new Intent(this,DetailActivity.class);
        intent.putExtra("eventBean",eventBean);
        intent.putExtra("position",0);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        initData(true);
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        initData(false);
    }

    @Override
    public void startRequest() {
        // A load-more shows its progress in the adapter footer, so only a refresh turns on the
        // swipe spinner.
        if(!isLoadMore){
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void requestSuccess(EventListBean bean) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if(bean==null){
            return;
        }
        if(bean.getCode()==0){
            List<EventListBean.EventBean> data = bean.getData();
            int totalPage = bean.getTotalPage();
            if(data!=null){
                // A refresh replaces the rows, while a load-more appends the new page after them.
                if(!isLoadMore){
                    list.clear();
                }
                list.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
            // With totalPage 3, a reply to page 2 leaves the footer ready for page 3, and a reply
            // to page 3 calls loadMoreEnd. An empty result with totalPage 0 ends at page 1 as
            // well.
            if(page<totalPage){
                mAdapter.loadMoreComplete();
            }else{
                mAdapter.loadMoreEnd();
            }
        }else{
            // Only a load-more has a footer to mark as failed. Its page is given back, so the
            // next try asks for the same page.
            if(isLoadMore){
                page--;
                if(mAdapter!=null){
                    mAdapter.loadMoreFail();
                }
            }
            ToastManager.show(bean.getMsg(), Gravity.CENTER);
        }
    }

    @Override
    public void requestFailed(String errorMsg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // For example, a failed page 3 puts page back to 2, so tapping the footer asks for page 3
        // again.
        if(isLoadMore){
            page--;
            if(mAdapter!=null){
                mAdapter.loadMoreFail();
            }
        }
        ToastManager.show(errorMsg, Gravity.CENTER);
    }
}
