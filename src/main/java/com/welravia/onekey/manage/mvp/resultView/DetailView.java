/*
 * Callbacks that a DetailPresenter drives for the order-detail and manual-bind screens. Most
 * operations have a start method followed by one success or one failure method. Failures deliver
 * only a message string, and successes deliver the response bean. updateSuccess and
 * isFinishStatusByuseridSuccess also hand back the value the caller passed in.
 */
package com.welravia.onekey.manage.mvp.resultView;

import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Results of DetailPresenter, for the order detail and manual bind screens.
 */
public interface DetailView extends BaseMvpView {

    void startRequest();

    void requestSuccess(DeviceListBean bean);

    void requestFailed(String msg);

    void startGetDeviceInfo();

    void getDeviceInfoSuccess(DeviceInfoBean bean);

    void getDeviceInfoFailed(String msg);

    void startBind();

    /**
     * Bind, change, unbind and commit all report the same BaseBean shape, so only code and msg are
     * available.
     */
    void bindSuccess(BaseBean bean);

    void bindFailed(String msg);

    void startChange();

    void changeSuccess(BaseBean bean);

    void changeFailed(String msg);

    void startUnbind();

    void unbindSuccess(BaseBean bean);

    void unbindFailed(String msg);

    void startUpdate();

    /**
     * @param position the position the caller passed to updateDeviceInfoRequest, handed back unchanged
     */
    void updateSuccess(BaseBean bean, int position);

    void updateFailed(String msg);

    void startCommit();

    void commitSuccess(BaseBean bean);

    void commitFailed(String msg);

    /**
     * @param type the type the caller passed to isFinishStatusByuserid, handed back unchanged
     */
    void isFinishStatusByuseridSuccess(IsFinishDeviceResultBean bean, int type);

    void isFinishStatusByuseridFailed(String msg);

    /**
     * Finish status, the unfinished-device lookup, auto finish and the event list have no start
     * method, so no progress can be signalled for them through this interface.
     */
    void updateDeviceFinishStatusSuccess();

    void updateDeviceFinishStatusFailed(String msg);

    /**
     * Auto finish reports only an int type, not a response bean.
     */
    void autoAPPDeviceFinishByUseridSuccess(int type);

    void autoAPPDeviceFinishByUseridFailed(String msg);

    /**
     * Uses the same EventListBean page shape as GetListView.
     */
    void requestEventListSuccess(EventListBean bean);

    void requestEventListFailed(String msg);
}
