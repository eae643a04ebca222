/*
 * Presenter for login in two calls: getTokenRequest obtains a token, and loginRequest performs the
 * login with headers the caller builds. Both check connectivity, signal a start to the view,
 * forward to LoginMode, and report errors through Utils.getMessage while the view is attached.
 * interruptHttp hands cancellation to the mode.
 */
package com.welravia.onekey.manage.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.onekey.manage.mvp.mode.LoginMode;
import com.welravia.onekey.manage.mvp.resultView.LoginView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

public class LoginPresenter extends BaseMvpPresenter<LoginView> {
    private final LoginMode mode;

    public LoginPresenter() {
        mode = new LoginMode();
    }

    /**
     * 获取TOKEN
     **/
    public void getTokenRequest(Map<String, String> headers, Map<String, String> body) {
        // When offline the toast is shown and startGetToken is not called, so no result callback
        // follows.
        if (!NetworkUtils.isConnected()){
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startGetToken();
        }
        // The presenter keeps nothing from the token result; the view receives it whole.
        mode.getTokenRequest(headers, body, result -> {
            if (getMvpView() != null) {
                getMvpView().getTokenSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().getTokenFailed(Utils.getMessage(error));
            }
        });
    }

    /**
     * @description: 用户登录
     **/
    public void loginRequest(Map<String, String> headers, String token) {
        // The mode does not send the token; the headers already carry it.
        if (!NetworkUtils.isConnected()){
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        mode.loginRequest(headers, token, result -> {
            if (getMvpView() != null) {
                getMvpView().requestSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().requestFailed(Utils.getMessage(error));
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
