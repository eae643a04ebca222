/*
 * Callbacks for the storage list screen: pages arrive as StorageInfoBean, device info as
 * DeviceInfoBean, and errors as text.
 */
package com.welravia.onekey.manage.mvp.resultView;

import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.StorageInfoBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * Results of GetStoragePresenter: storage list, mount/release and device info.
 */
public interface GetStorageView extends BaseMvpView {

    void startRequest();

    /**
     * The page can carry a null data list, so implementations check it before binding rows.
     */
    void requestSuccess(StorageInfoBean bean);

    void requestFailed(String msg);

    void startFunction();

    /**
     * Called for a non-zero code (with the server's msg) or a thrown error; success is silent.
     */
    void requestFunctionError(String msg);

    void startGetDeviceInfo();

    void getDeviceInfoSuccess(DeviceInfoBean deviceInfoBean);

    void getDeviceInfoFailed(String msg);
}
