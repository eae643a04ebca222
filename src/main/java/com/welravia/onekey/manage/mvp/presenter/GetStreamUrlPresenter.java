package com.welravia.onekey.manage.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.onekey.manage.bean.post.StreamUrlPostBean;
import com.welravia.onekey.manage.mvp.mode.GetStreamUrlMode;
import com.welravia.onekey.manage.mvp.resultView.GetStreamUrlView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

/**
 * Presenter for the stream screen. It fetches the stream address and reports device finish and
 * preview status.
 */
public class GetStreamUrlPresenter extends BaseMvpPresenter<GetStreamUrlView> {
    private final GetStreamUrlMode mode;

    public GetStreamUrlPresenter() {
        mode = new GetStreamUrlMode();
    }

    /**
     * @description: 查询流地址
     **/
    public void getListRequest(String deviceId, StreamUrlPostBean bean) {
        // When offline, only a toast is shown and no view callback fires.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        mode.getStreamUrlRequest(deviceId, bean, result->{
            if (getMvpView() != null) {
                getMvpView().requestSuccess(result);
            }
        },error -> {
            if (getMvpView() != null) {
                getMvpView().requestFailed(error.getMessage());
            }
        });
    }

    //更新设备状态
    public void updateDeviceFinishStatus(String deviceid, String isfinish) {
        // Only code 0 reaches the view; other codes produce no callback. There is no connectivity
        // check or null-view check, so the view must still be attached.
        mode.updateDeviceFinishStatus(deviceid, isfinish, result -> {
            if (result.getCode() == 0) {
                getMvpView().updateDeviceFinishStatusSuccess();
            }
        }, error -> {
            getMvpView().updateDeviceFinishStatusFailed(Utils.getMessage(error));
        });
    }

    //更新设备预览状态
    public void updateDevicePreviewStatus(String deviceid, String status) {
        // Same pattern as the finish status call, but on success the full result is passed to the
        // view.
        mode.updateDevicePreviewStatus(deviceid, status, result -> {
            if (result.getCode() == 0) {
                getMvpView().updateDevicePreviewStatusSuccess(result);
            }
        }, error -> {
            getMvpView().updateDevicePreviewStatusFailed(Utils.getMessage(error));
        });
    }

    /**
     * 生命周期管理，释放网络连接请求
     **/
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
