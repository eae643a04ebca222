/*
 * Fetches a stream address from the EOP service and reports a device's maintenance and preview
 * status to the main host. All three calls run on the io scheduler and deliver on the Android main
 * thread. They all store their subscription in the same single field, so interruptHttp cancels
 * only the most recently started one.
 */
package com.welravia.onekey.manage.mvp.mode;

import android.text.TextUtils;

import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.GetStreamUrlBean;
import com.welravia.onekey.manage.bean.UpdateDevicePreviewResultBean;
import com.welravia.onekey.manage.bean.post.StreamUrlPostBean;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GetStreamUrlMode {
    /**
     * Shared by all three requests. Starting one while another is pending overwrites the earlier
     * handle, which can then no longer be cancelled here.
     */
    private Disposable disposable;

    public void getStreamUrlRequest(String appKey, StreamUrlPostBean parmBean, Consumer<GetStreamUrlBean> consumer, Consumer<Throwable> throwableConsumer) {
        // No stream request is made when the EOP address is empty. The toast is the only feedback,
        // and the consumers are never invoked.
        String eopUrl = AppPreference.getString("eopUrl", "");
        if (TextUtils.isEmpty(eopUrl)) {
            ToastManager.show("未获取到EOP地址 请联系管理员");
            return;
        }
        disposable = HttpClientUtils.getHttpUrl(eopUrl).getStreamUrl(appKey, parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 更新设备维护状态
     *
     * @param number
     * @param status
     * @param consumer
     */
    public void updateDeviceFinishStatus(String number, String status, Consumer<BaseBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Sends the same body as DetailMode.updateDeviceFinishStatus: finishStatus and
        // equipmentNumber, with Utils.getHeaderMap() headers.
        Map map = new HashMap();
        map.put("finishStatus", status);
        map.put("equipmentNumber", number);
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).updateDeviceFinishStatus(Utils.getHeaderMap(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 更新设备预览状态
     *
     * @param number
     * @param status
     * @param consumer
     */
    public void updateDevicePreviewStatus(String number, String status, Consumer<UpdateDevicePreviewResultBean> consumer, Consumer<Throwable> throwableConsumer) {
        // The status is sent under the key previewSign to the updateDevicePreviewTime endpoint.
        // The reply is parsed as UpdateDevicePreviewResultBean rather than BaseBean.
        Map map = new HashMap();
        map.put("previewSign", status);
        map.put("equipmentNumber", number);
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).updateDevicePreviewTime(Utils.getHeaderMap(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
