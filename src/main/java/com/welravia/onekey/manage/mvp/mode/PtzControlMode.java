/*
 * Sends one PTZ control request to the host from Constants.getHost(). The call runs on the IO
 * scheduler, and its result or error goes to the caller's consumers on the Android main thread.
 * The subscription is kept so interruptHttp can cancel it.
 */
package com.welravia.onekey.manage.mvp.mode;

import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.post.PtzControlPostBean;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PtzControlMode {
    /**
     * Each new request overwrites this, so interruptHttp reaches only the latest subscription.
     */
    private Disposable disposable;

    public void getPtzControlRequest(String appKey, PtzControlPostBean bean, Consumer<BaseBean> callBack, Consumer<Throwable> onError) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost())
                .ptzControl(appKey, bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack, onError);
    }

    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
