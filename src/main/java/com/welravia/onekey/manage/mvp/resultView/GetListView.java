/*
 * Each load calls startRequest, then either requestSuccess with the page or requestFailed with a
 * message.
 */
package com.welravia.onekey.manage.mvp.resultView;

import com.welravia.onekey.manage.bean.EventListBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Results of GetListPresenter: one page of work orders.
 */
public interface GetListView extends BaseMvpView {

    void startRequest();

    void requestSuccess(EventListBean bean);

    void requestFailed(String msg);
}
