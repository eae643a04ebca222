/*
 * Callbacks that StorageFunctionPresenter drives, each as start then success or failure, for the
 * device list, the mount call and device info.
 */
package com.welravia.onekey.manage.mvp.resultView;

import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Results of StorageFunctionPresenter: the order's device list, mounting a storage space and
 * device info.
 */
public interface GetStorageFunctionView extends BaseMvpView {

    void startRequest();

    /**
     * Receives the server's msg string from a code-0 mount answer, not a bean.
     */
    void requestSuccess(String data);

    void requestFailed(String msg);

    void startDeviceRequest();

    void requestDeviceSuccess(DeviceListBean deviceListBean);

    void requestDeviceFailed(String msg);

    void startFunction();

    /**
     * Called for a non-zero code (with the server's msg) or a thrown error; success (code 0) goes
     * to requestSuccess.
     */
    void requestFunctionError(String msg);

    void startGetDeviceInfo();

    /**
     * The bean arrives without any code check by the presenter.
     */
    void getDeviceInfoSuccess(DeviceInfoBean deviceInfoBean);

    void getDeviceInfoFailed(String msg);
}
