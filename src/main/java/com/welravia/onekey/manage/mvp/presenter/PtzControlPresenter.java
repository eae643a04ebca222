/*
 * Presenter for PTZ control. After a connectivity check it tells the view a request is starting
 * and sends the app key and control bean through PtzControlMode. The mode delivers results on the
 * main thread, and they are passed to the view if it is still attached. interruptHttp disposes the
 * mode's latest subscription.
 */
package com.welravia.onekey.manage.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.onekey.manage.bean.post.PtzControlPostBean;
import com.welravia.onekey.manage.mvp.mode.PtzControlMode;
import com.welravia.onekey.manage.mvp.resultView.PtzControlView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

public class PtzControlPresenter extends BaseMvpPresenter<PtzControlView> {

    private final PtzControlMode mode;

    public PtzControlPresenter() {
        mode = new PtzControlMode();
    }

    /**
     * @description: 云台控制
     **/
    public void getListRequest(String appKey, PtzControlPostBean bean) {
        // When offline only the toast is shown, and startRequest is skipped.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        mode.getPtzControlRequest(appKey, bean, result -> {
                    if (getMvpView() != null) {
                        getMvpView().requestSuccess(result);
                    }
                }, error -> {
                    if (getMvpView() != null) {
                        getMvpView().requestFailed(error.getMessage());
                    }
                }
        );
    }

    /**
     * 生命周期管理，释放网络连接请求
     **/
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
