/*
 * Declares the Retrofit endpoints as relative paths, resolved against whichever base URL the
 * service was built with; each returns an RxJava Observable of its response bean. Main-service
 * calls take a header map built per call, while device-platform calls take a single appKey header.
 * Some POSTs send their parameters as a query map instead of a body. Bodies are typed beans, a Map
 * or a raw RequestBody. The paths have no leading slash, so Retrofit appends them to the base
 * URL's path; a leading slash would resolve from the host root instead.
 */
package com.welravia.onekey.manage.utils;

import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.GetStreamUrlBean;
import com.welravia.onekey.manage.bean.GetTokenBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.welravia.onekey.manage.bean.StorageInfoBean;
import com.welravia.onekey.manage.bean.UpdateDevicePreviewResultBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.bean.post.BindDevicePostBean;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.bean.post.PtzControlPostBean;
import com.welravia.onekey.manage.bean.post.StreamUrlPostBean;
import com.welravia.onekey.manage.bean.post.UnbindDevicePostBean;
import com.welravia.onekey.manage.bean.post.UpdateDeviceInfoPostBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The Retrofit service behind HttpClientUtils.getHttpUrl: the main service, the account service
 * and the device platform (EOP) share it, each called at its own base URL.
 */
public interface ApiService {

    /* main service */

    @GET("maintain/list")
    Observable<EventListBean> getList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    /**
     * The query map values are Objects, turned into strings with toString, and Retrofit throws if
     * the map holds a null key or value. A null flowId is left out of the URL.
     */
    @GET("maintain/deviceList")
    Observable<DeviceListBean> getDeviceList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> map, @Query("flowId") String flowId);

    @POST("maintain/bindDevice")
    Observable<BaseBean> bindDevice(@HeaderMap Map<String, String> headers, @Body BindDevicePostBean.BindDeviceParmdata body);

    /**
     * Takes a raw RequestBody, so the caller builds the content and media type itself and no
     * converter runs.
     */
    @POST("maintain/changeDevice")
    Observable<BaseBean> changeDevice(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST("maintain/unbindDevice")
    Observable<BaseBean> unBindDevice(@HeaderMap Map<String, String> headers, @Body UnbindDevicePostBean.UnbindDeviceParmdata body);

    /**
     * A POST with no body: every parameter travels in the query string.
     */
    @POST("maintain/commit")
    Observable<BaseBean> commit(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("maintain/unfinishedDevices")
    Observable<IsFinishDeviceResultBean> isFinishStatusByUserid(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @POST("maintain/finishStatus")
    Observable<BaseBean> updateDeviceFinishStatus(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    /**
     * userId is a String parameter even though SysUser.userId is a long, so callers convert it
     * first.
     */
    @POST("maintain/autoFinish")
    Observable<BaseBean> autoAPPDeviceFinishByUserid(@HeaderMap Map<String, String> headers, @Query("userId") String userId);

    @POST("maintain/previewTime")
    Observable<UpdateDevicePreviewResultBean> updateDevicePreviewTime(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    @GET("storage/list")
    Observable<StorageInfoBean> getStorage(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    /**
     * The mount call also posts its parameters as a query string; StorageFunctionPresenter reads
     * only code and msg from the answer.
     */
    @POST("storage/mount")
    Observable<BaseBean> getStorageFunction(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> map);

    /**
     * Authenticates with a single appKey header rather than a header map, like the device-platform
     * calls.
     */
    @POST("device/ptz")
    Observable<BaseBean> ptzControl(@Header("appKey") String appKey, @Body PtzControlPostBean body);

    /* account service */

    @POST("auth/token")
    Observable<GetTokenBean> getToken(@HeaderMap Map<String, String> headers, @Body Map<String, String> body);

    /**
     * The header map is the only input, so the user is identified from those headers alone.
     */
    @GET("auth/userInfo")
    Observable<UserInfoBean> getUserInfo(@HeaderMap Map<String, String> headers);

    /* device platform, at the order's accessUrl ("eopUrl") */

    @POST("device/info")
    Observable<DeviceInfoBean> getDeviceInfo(@Header("appKey") String appKey, @Body DeviceInfoPostBean body);

    /**
     * Answers with the same DeviceInfoBean shape as the info request.
     */
    @POST("device/update")
    Observable<DeviceInfoBean> updateDeviceInfo(@Header("appKey") String appKey, @Body UpdateDeviceInfoPostBean body);

    /**
     * Also sends appKey as a header and a typed bean as the body.
     */
    @POST("device/streamUrl")
    Observable<GetStreamUrlBean> getStreamUrl(@Header("appKey") String appKey, @Body StreamUrlPostBean body);
}
