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
    public void getListRequest(String appKey, StreamUrlPostBean bean) {
        // When offline, only a toast is shown and no view callback fires.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        mode.getStreamUrlRequest(appKey, bean, result->{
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
        // Code 0 is a success; any other code is a failure with the server's msg. There is no
        // connectivity check. A view that has gone away gets no callback.
        mode.updateDeviceFinishStatus(deviceid, isfinish, result -> {
            if (getMvpView() == null) {
                return;
            }
            if (result.getCode() == 0) {
                getMvpView().updateDeviceFinishStatusSuccess();
            } else {
                getMvpView().updateDeviceFinishStatusFailed(result.getMsg());
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().updateDeviceFinishStatusFailed(Utils.getMessage(error));
            }
        });
    }

    //更新设备预览状态
    public void updateDevicePreviewStatus(String deviceid, String status) {
        // Only code 0 reaches the view, with the full result; other codes produce no callback. A
        // view that has gone away gets no callback.
        mode.updateDevicePreviewStatus(deviceid, status, result -> {
            if (result.getCode() == 0 && getMvpView() != null) {
                getMvpView().updateDevicePreviewStatusSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().updateDevicePreviewStatusFailed(Utils.getMessage(error));
            }
        });
    }

    /**
     * 生命周期管理，释放网络连接请求
     **/
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
