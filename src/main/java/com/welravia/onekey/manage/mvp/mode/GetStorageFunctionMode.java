/*
 * Issues three kinds of HTTP calls through HttpClientUtils.getHttpUrl. Each subscribes on the io
 * scheduler, delivers on the Android main thread, and is kept in its own field. The device list
 * and storage calls go to Constants.getHost(), while device info goes to the stored eopUrl.
 * Callers supply the consumers to run with the result or the error. Each field holds the latest
 * subscription of its kind, and interruptHttp disposes those.
 */
package com.welravia.onekey.manage.mvp.mode;

import android.text.TextUtils;

import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;
import com.welravia.onekey.manage.utils.ToastManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Model for device list, storage function and device info requests. Each kind has its own
 * Disposable, so the three can be pending together.
 */
public class GetStorageFunctionMode {

    private Disposable disposable;
    private Disposable disposableInfo;
    private Disposable disposableDevice;

    /**
     * flowId is sent as its own query parameter next to the entries of parmBean, and map is sent
     * as headers.
     */
    public void getDeviceListRequest(Map<String, String> map, Map<String, Object> parmBean, String flowId, Consumer<DeviceListBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Kept in disposableDevice, separate from getStorageFunction's disposable, so the two do
        // not overwrite each other.
        disposableDevice = HttpClientUtils.getHttpUrl(Constants.getHost()).getDeviceList(map, parmBean, flowId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * Uses the field disposable. headers become HTTP headers and parmBean becomes query
     * parameters, as ApiService declares.
     */
    public void getStorageFunction(Map<String, String> headers, Map<String, String> parmBean, Consumer<BaseBean> consumer, Consumer<Throwable> throwableConsumer) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).getStorageFunction(headers, parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * appKey is sent as a header and parmBean as the request body.
     */
    public void getDeviceInfoRequest(String appKey, DeviceInfoPostBean parmBean, Consumer<DeviceInfoBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Device info goes to the EOP host stored under "eopUrl". If that is empty, only a toast
        // is shown, and neither consumer is ever called.
        String eopUrl = AppPreference.getString("eopUrl", "");
        if (TextUtils.isEmpty(eopUrl)) {
            ToastManager.show("未获取到EOP地址 请联系管理员");
            return;
        }
        disposableInfo = HttpClientUtils.getHttpUrl(eopUrl).getDeviceInfo(appKey, parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * Cancels all three kinds. Null or already disposed ones are skipped.
     */
    public void interruptHttp() {
        // Each check covers a request that was never started (null) and avoids disposing one
        // twice.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (disposableDevice != null && !disposableDevice.isDisposed()) {
            disposableDevice.dispose();
        }
        if (disposableInfo != null && !disposableInfo.isDisposed()) {
            disposableInfo.dispose();
        }
    }
}
