/*
 * Issues two storage requests and a device-detail lookup, each on the io scheduler, with results
 * delivered on the Android main thread. The storage calls go to Constants.getHost() with
 * caller-supplied headers. The device-detail call goes to the EOP address kept in preferences.
 * Each method keeps its subscription in its own field, and interruptHttp disposes any of them that
 * are still live.
 */
package com.welravia.onekey.manage.mvp.mode;

import android.text.TextUtils;

import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.StorageInfoBean;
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

public class GetStorageMode {

    /**
     * There is one handle per method, so the three requests can run and be cancelled
     * independently. Repeating a call replaces only its own handle.
     */
    private Disposable disposable;
    private Disposable disposableStorage;
    private Disposable disposableInfo;
    public void getStorageRequest(Map<String, String> map, Map<String,String> parmBean, Consumer<StorageInfoBean> consumer,Consumer<Throwable> throwableConsumer) {
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).getStorage(map,parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,throwableConsumer);
    }

    /**
     * The reply is parsed only as a BaseBean, not as a typed payload like StorageInfoBean.
     */
    public void getStorageFunction(Map<String,String> headers, Map<String,String> parmBean, Consumer<BaseBean> consumer,Consumer<Throwable> throwableConsumer){
        disposableStorage = HttpClientUtils.getHttpUrl(Constants.getHost()).getStorageFunction(headers,parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,throwableConsumer);
    }

    public void getDeviceInfoRequest(String  appKey,DeviceInfoPostBean parmBean, Consumer<DeviceInfoBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Same guard as DetailMode: with no EOP address stored, the user sees a toast and the
        // request is skipped. Neither consumer is called and disposableInfo is left unchanged.
        String eopUrl = AppPreference.getString("eopUrl", "");
        if (TextUtils.isEmpty(eopUrl)) {
            ToastManager.show("未获取到EOP地址 请联系管理员");
            return;
        }
        disposableInfo = HttpClientUtils.getHttpUrl(eopUrl).getDeviceInfo(appKey,parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    public void interruptHttp(){
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (disposableStorage != null && !disposableStorage.isDisposed()) {
            disposableStorage.dispose();
        }
        if (disposableInfo != null && !disposableInfo.isDisposed()) {
            disposableInfo.dispose();
        }
    }
}
