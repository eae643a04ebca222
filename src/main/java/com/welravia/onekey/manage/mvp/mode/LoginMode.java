/*
 * Wraps two sign-in calls, a token request and a user-info request. Both go to the host from
 * Constants.getACHost() rather than the main host. Results arrive on the Android main thread, and
 * each call keeps its own handle so interruptHttp can cancel either one.
 */
package com.welravia.onekey.manage.mvp.mode;

import com.welravia.onekey.manage.bean.GetTokenBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class LoginMode {

    private Disposable disposable, disposableGetToken;

    /**
     * 获取token
     * @param map
     * @param parmBean
     * @param consumer
     * @param throwableConsumer
     */
    public void getTokenRequest(Map<String, String> map, Map parmBean, Consumer<GetTokenBean> consumer,Consumer<Throwable> throwableConsumer) {
        // The header map and body both come from the caller. parmBean is a raw Map, so the types
        // of its values are not checked here.
        disposableGetToken = HttpClientUtils.getHttpUrl(Constants.getACHost()).getToken(map,parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,throwableConsumer);
    }

    /**
     * 获取用户信息接口
     *
     * @param parmBean
     * @param consumer
     */
    public void loginRequest( Map<String, String> parmBean, String token, Consumer<UserInfoBean> consumer,Consumer<Throwable> throwableConsumer) {
        // The user-info request goes to the same AC host as the token call.
        disposable = HttpClientUtils.getHttpUrl(Constants.getACHost()).getUserInfo(parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,throwableConsumer);
    }

    /**
     * Disposes the token handle first, then the user-info handle, each only if it is still live.
     */
    public void interruptHttp() {
        if (disposableGetToken != null && !disposableGetToken.isDisposed()) {
            disposableGetToken.dispose();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
