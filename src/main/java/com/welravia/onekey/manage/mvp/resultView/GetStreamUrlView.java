/*
 * Callbacks for the stream screen. The stream address has start, success and failure; finish
 * status and preview status have only success and failure.
 */
package com.welravia.onekey.manage.mvp.resultView;

import com.welravia.onekey.manage.bean.GetStreamUrlBean;
import com.welravia.onekey.manage.bean.UpdateDevicePreviewResultBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Results of GetStreamUrlPresenter: stream address and device finish/preview status.
 */
public interface GetStreamUrlView extends BaseMvpView {

    void startRequest();

    void requestSuccess(GetStreamUrlBean getStreamUrlBean);

    void requestFailed(String msg);

    /**
     * Success of the finish status carries no data, only the fact that it succeeded.
     */
    void updateDeviceFinishStatusSuccess();

    void updateDeviceFinishStatusFailed(String msg);

    void updateDevicePreviewStatusSuccess(UpdateDevicePreviewResultBean resultBean);

    void updateDevicePreviewStatusFailed(String msg);
}
