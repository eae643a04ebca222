/*
 * Presenter for a storage screen that makes three kinds of GetStorageMode request: the storage
 * list, a function call, and a device-info lookup. Each one checks connectivity first, signals its
 * own start callback, and reports back only while the view is attached. interruptHttp passes
 * cancellation to the shared mode.
 */
package com.welravia.onekey.manage.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.mvp.mode.GetStorageMode;
import com.welravia.onekey.manage.mvp.resultView.GetStorageView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

public class GetStoragePresenter extends BaseMvpPresenter<GetStorageView> {
    private final GetStorageMode mode;

    public GetStoragePresenter() {
        mode = new GetStorageMode();
    }

    /**
     * @description: 获取入库单
     **/
    public void getStorageRequest(Map<String, String> headers, Map<String, String> body) {
        // Returning here skips startRequest, so the view sees only the toast.
        if (!NetworkUtils.isConnected()){
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        mode.getStorageRequest(headers, body, result -> {
            if (getMvpView() != null) {
                getMvpView().requestSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().requestFailed(error.getMessage());
            }
        });
    }

    /**
     * Only failures are reported. A result with code 0 produces no view callback after
     * startFunction. A non-zero code sends the server's msg to requestFunctionError, and a thrown
     * error sends its message to the same callback.
     */
    public void getStorageFunction(Map<String, String> headers, Map<String, String> body){
        if (!NetworkUtils.isConnected()){
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startFunction();
        }
        mode.getStorageFunction(headers, body, result -> {
            if (getMvpView() != null) {// 返回结果处理
                if (result.getCode() != 0){
                    getMvpView().requestFunctionError(result.getMsg());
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
        // The error text comes from Throwable.getMessage, which can be null for some exceptions.
        mode.getDeviceInfoRequest(appKey, bean, result -> {
            if (getMvpView() != null) {
                getMvpView().getDeviceInfoSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().getDeviceInfoFailed(error.getMessage());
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
