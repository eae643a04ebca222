/*
 * Wraps the device-detail network calls. Each public method builds a request through
 * HttpClientUtils.getHttpUrl, aimed at either Constants.getHost() or the eopUrl stored in
 * preferences. It runs the request on the RxJava io scheduler and hands the result or error to the
 * caller's consumers on the Android main thread. Each subscription's Disposable is saved in one of
 * seven fields, and some of those fields are written by more than one method. interruptHttp
 * disposes whichever held handles are still live, which stops any pending callbacks for those
 * requests.
 */
package com.welravia.onekey.manage.mvp.mode;

import android.text.TextUtils;

import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.bean.post.BindDevicePostBean;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.bean.post.UnbindDevicePostBean;
import com.welravia.onekey.manage.bean.post.UpdateDeviceInfoPostBean;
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

import okhttp3.RequestBody;

public class DetailMode {

    /**
     * Each field holds only the handle of the last subscription written to it. If a second call
     * writes the same field before the first finishes, the earlier handle is dropped and
     * interruptHttp can no longer cancel it. disposable is written by getDeviceListRequest,
     * updateDeviceFinishStatus, autoAPPDeviceFinishByUserid and getListRequest. disposableCommit
     * is written by commitRequest and isFinishStatusByuserid.
     */
    private Disposable disposable, disposableInfo, disposableBind, disposableUnbind, disposableCommit, disposableUpdate, disposableChange;

    /**
     * 获取设备列表
     *
     * @param map
     * @param parmBean
     * @param token
     * @param consumer
     */
    public void getDeviceListRequest(Map<String, String> map, Map<String, Object> parmBean, String flowId, Consumer<DeviceListBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Uses the main host from Constants. The caller supplies the headers and flowId.
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).getDeviceList(map, parmBean, flowId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 获取设备详情
     *
     * @param token
     * @param parmBean
     * @param consumer
     */
    public void getDeviceInfoRequest(String appKey, DeviceInfoPostBean parmBean, Consumer<DeviceInfoBean> consumer, Consumer<Throwable> throwableConsumer) {
        // The device-detail call goes to the EOP address saved in preferences rather than the main
        // host. When nothing is stored, getString returns the "" default and TextUtils.isEmpty is
        // true.
        String eopUrl = AppPreference.getString("eopUrl", "");
        if (TextUtils.isEmpty(eopUrl)) {
            // On a missing address the method only shows a toast and returns. Neither consumer is
            // invoked, so the caller gets no callback, and disposableInfo keeps its previous
            // handle.
            ToastManager.show("未获取到EOP地址 请联系管理员");
            return;
        }
        // The EOP call takes appKey in place of the header map that the main-host calls send.
        disposableInfo = HttpClientUtils.getHttpUrl(eopUrl).getDeviceInfo(appKey, parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 修改设备信息接口
     * @param token
     * @param parmBean
     * @param consumer
     * @param throwableConsumer
     */
    public void updateDeviceInfoRequest(String appKey, UpdateDeviceInfoPostBean parmBean, Consumer<DeviceInfoBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Same EOP guard as getDeviceInfoRequest: with an empty address the update is never sent
        // and neither consumer runs, so any loading state the caller set is not cleared through
        // these callbacks.
        String eopUrl = AppPreference.getString("eopUrl", "");
        if (TextUtils.isEmpty(eopUrl)) {
            ToastManager.show("未获取到EOP地址 请联系管理员");
            return;
        }
        disposableUpdate = HttpClientUtils.getHttpUrl(eopUrl).updateDeviceInfo(appKey, parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 绑定设备接口
     *
     * @param parmBean
     * @param consumer
     */
    public void bindDeviceRequest(BindDevicePostBean.BindDeviceParmdata parmBean, Consumer<BaseBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Headers come from Utils.getHeaderMap(), not from the caller. changeDeviceRequest and
        // commitRequest, by contrast, take a header map as a parameter.
        disposableBind = HttpClientUtils.getHttpUrl(Constants.getHost()).bindDevice(Utils.getHeaderMap(), parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 更换设备接口
     *
     * @param map
     * @param parmBean
     * @param consumer
     */
    public void changeDeviceRequest(Map<String, String> map, RequestBody parmBean, Consumer<BaseBean> consumer, Consumer<Throwable> throwableConsumer) {
        // The body arrives as an already-built okhttp RequestBody, so choosing its encoding is the
        // caller's job; this method only adds scheduling.
        disposableChange = HttpClientUtils.getHttpUrl(Constants.getHost()).changeDevice(map, parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 解绑设备接口
     *
     * @param parmBean
     * @param consumer
     */
    public void unbindDeviceRequest(UnbindDevicePostBean.UnbindDeviceParmdata parmBean, Consumer<BaseBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Unbind keeps its own slot, so it can be cancelled independently of a pending bind.
        disposableUnbind = HttpClientUtils.getHttpUrl(Constants.getHost()).unBindDevice(Utils.getHeaderMap(), parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 维护设备接口
     *
     * @param map
     * @param parmBean
     * @param consumer
     */
    public void commitRequest(Map<String, String> map, Map<String, String> parmBean, Consumer<BaseBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Form values go in as a string map. This handle shares disposableCommit with
        // isFinishStatusByuserid, so whichever of the two starts later replaces the other.
        disposableCommit = HttpClientUtils.getHttpUrl(Constants.getHost()).commit(map, parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 依据用户ID 获取待维护设备列表
     *
     * @param consumer
     * @param throwableConsumer
     */
    public void isFinishStatusByuserid(Consumer<IsFinishDeviceResultBean> consumer, Consumer<Throwable> throwableConsumer) {
        // Builds the query from stored session data. typesign is fixed to "0", and userId is read
        // from the UserInfo bean cached under "userInfo".
        Map map = new HashMap();
        map.put("typesign", "0");
        // The cast and the two getter calls run unchecked, so the stored user and its SysUser must
        // be present before this is called. Example: a user id of 42 yields {typesign=0,
        // userId=42}, both values as strings.
        UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
        map.put("userId", String.valueOf(userInfo.getSysUser().getUserId()));
        disposableCommit = HttpClientUtils.getHttpUrl(Constants.getHost()).isFinishStatusByUserid(Utils.getHeaderMap(), map)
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
        // A raw HashMap carrying finishStatus and equipmentNumber, passed to the endpoint
        // unchanged together with Utils.getHeaderMap() headers.
        Map map = new HashMap();
        map.put("finishStatus", status);
        map.put("equipmentNumber", number);
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).updateDeviceFinishStatus(Utils.getHeaderMap(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }


    /**
     * 依据用户ID 自动判断用户所有设备的维护状态
     *
     * @param consumer
     * @param throwableConsumer
     */
    public void autoAPPDeviceFinishByUserid(Consumer<BaseBean> consumer, Consumer<Throwable> throwableConsumer) {
        // The user id is sent as a single string argument rather than in a map. As in
        // isFinishStatusByuserid, the stored user and its SysUser must be present.
        UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).autoAPPDeviceFinishByUserid(Utils.getHeaderMap(), String.valueOf(userInfo.getSysUser().getUserId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, throwableConsumer);
    }

    /**
     * 获取事件列表接口
     * @param parmBean
     * @param consumer
     */
    public void getListRequest(Map<String, String> parmBean, Consumer<EventListBean> consumer,Consumer<Throwable> throwableConsumer) {
        // Same getList endpoint as GetListMode, but the headers come from Utils.getHeaderMap()
        // instead of the caller.
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).getList(Utils.getHeaderMap(),parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,throwableConsumer);
    }

    /**
     * Disposes each of the seven held subscriptions that is non-null and not yet disposed. The
     * null checks let it run before any request has started.
     */
    public void interruptHttp() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (disposableInfo != null && !disposableInfo.isDisposed()) {
            disposableInfo.dispose();
        }
        if (disposableBind != null && !disposableBind.isDisposed()) {
            disposableBind.dispose();
        }
        if (disposableUnbind != null && !disposableUnbind.isDisposed()) {
            disposableUnbind.dispose();
        }
        if (disposableCommit != null && !disposableCommit.isDisposed()) {
            disposableCommit.dispose();
        }
        if (disposableUpdate != null && !disposableUpdate.isDisposed()) {
            disposableUpdate.dispose();
        }
        if (disposableChange != null && !disposableChange.isDisposed()) {
            disposableChange.dispose();
        }
    }
}
