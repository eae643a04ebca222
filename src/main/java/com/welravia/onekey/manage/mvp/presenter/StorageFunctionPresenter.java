/*
 * Connects a GetStorageFunctionView to a GetStorageFunctionMode for three requests. Each public
 * method checks connectivity first, then calls the view's start callback, then hands the mode two
 * lambdas that pass the outcome to the view. Every lambda reads getMvpView() again and does
 * nothing when it is null, so a result that arrives after the view has detached is dropped. The
 * mode is created once, so all three requests share its subscriptions.
 */
package com.welravia.onekey.manage.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.mvp.mode.GetStorageFunctionMode;
import com.welravia.onekey.manage.mvp.resultView.GetStorageFunctionView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

/**
 * Presenter for binding a storage space to a device: the order's device list, the mount request
 * and device info. All three share one GetStorageFunctionMode.
 */
public class StorageFunctionPresenter extends BaseMvpPresenter<GetStorageFunctionView> {
    /**
     * final, so one mode holds all three subscriptions for the presenter's whole lifetime.
     */
    private final GetStorageFunctionMode mode;

    public StorageFunctionPresenter() {
        mode = new GetStorageFunctionMode();
    }

    /**
     * @description: 获取工单设备列表
     **/
    public void getDeviceListRequest(Map<String, String> headers, Map<String, Object> map, String flowId) {
        // When offline, only a toast is shown and no view callback fires.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startDeviceRequest();
        }
        // On success the whole DeviceListBean is passed on without a code check, so the view has
        // to check its code itself.
        mode.getDeviceListRequest(headers, map, flowId, result -> {
            if (getMvpView() != null) {
                getMvpView().requestDeviceSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                // Throwable.getMessage() can return null, in which case the view receives null.
                getMvpView().requestDeviceFailed(error.getMessage());
            }
        });
    }

    /**
     * A result with code 0 reaches requestSuccess with the server's msg. A non-zero code or a
     * thrown error reaches requestFunctionError, after startFunction has fired.
     */
    public void getStorageFunction(Map<String, String> headers, Map<String, String> map) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startFunction();
        }
        // Unlike the other two calls, this one splits the outcome on result.getCode() before it
        // reaches the view.
        mode.getStorageFunction(headers, map, result -> {
            if (getMvpView() != null) {
                if (result.getCode() != 0) {
                    getMvpView().requestFunctionError(result.getMsg());
                } else {
                    getMvpView().requestSuccess(result.getMsg());
                }
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().requestFunctionError(error.getMessage());
            }
        });
    }

    /**
     * @description: 查询设备信息
     **/
    public void getDeviceInfoRequest(String appKey, DeviceInfoPostBean bean) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startGetDeviceInfo();
        }
        // If the mode finds no eopUrl, it returns without subscribing. startGetDeviceInfo has then
        // already fired, and neither getDeviceInfoSuccess nor getDeviceInfoFailed follows.
        mode.getDeviceInfoRequest(appKey, bean, result -> {
            if (getMvpView() != null) {
                // The result is passed on without checking its code.
                getMvpView().getDeviceInfoSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().getDeviceInfoFailed(error.getMessage());
            }
        });
    }
}
