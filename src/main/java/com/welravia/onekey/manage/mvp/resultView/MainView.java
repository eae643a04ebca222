/*
 * None of these have start methods. Each lookup reports success with its bean or failure with a
 * message, while auto finish reports success with no data.
 */
package com.welravia.onekey.manage.mvp.resultView;

import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Results of MainPresenter: unfinished devices of the user, auto finishing and the order lookup.
 */
public interface MainView extends BaseMvpView {

    void isFinishStatusByuseridSuccess(IsFinishDeviceResultBean data);

    void isFinishStatusByuseridFailed(String message);

    void autoAPPDeviceFinishByUseridSuccess();

    void autoAPPDeviceFinishByUseridFailed(String message);

    void requestEventListSuccess(EventListBean data);

    void requestEventListFailed(String message);
}
