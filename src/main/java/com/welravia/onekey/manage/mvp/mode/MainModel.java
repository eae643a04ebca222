/*
 * Provides the main screen's three requests to the main host: the pending-maintenance device list
 * for the stored user, an automatic maintenance-status check for that user, and the event list.
 * Each runs on the io scheduler, delivers on the Android main thread and uses Utils.getHeaderMap()
 * for headers. The two user-based calls read the UserInfo cached under "userInfo" in
 * AppPreference, so a user must be stored before they run.
 */
package com.welravia.onekey.manage.mvp.mode;

import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;
import com.welravia.onekey.manage.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MainModel {

    /**
     * Holds only the last subscription started by any of the three methods; each new call
     * overwrites the previous handle.
     */
    private Disposable disposable;

    /**
     * 依据用户ID 获取待维护设备列表
     *
     * @param consumer
     * @param throwableConsumer
     */
    public void isFinishStatusByuserid(Consumer<IsFinishDeviceResultBean> consumer, Consumer<Throwable> throwableConsumer) {
        // typesign is fixed to "0". With a stored user id of 7, the query becomes {typesign=0,
        // userId=7}.
        Map map = new HashMap();
        map.put("typesign", "0");
        // The cast and the getters run unchecked, so the stored user and its SysUser must be
        // present.
        UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
        map.put("userId", String.valueOf(userInfo.getSysUser().getUserId()));
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).isFinishStatusByUserid(Utils.getHeaderMap(), map)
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
        // The user id goes to the endpoint as a single string argument instead of a map.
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
        // Takes the query parameters from the caller, and the headers always come from
        // Utils.getHeaderMap().
        disposable = HttpClientUtils.getHttpUrl(Constants.getHost()).getList(Utils.getHeaderMap(),parmBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,throwableConsumer);
    }

}
