/*
 * Presenter for the main screen that calls isFinishStatusByuserid, autoAPPDeviceFinishByUserid and
 * getListRequest on MainModel. It forwards each outcome to MainView while the view is attached.
 * Only getListRequest checks connectivity, and no method signals a request start. Unlike the other
 * presenters here, it has no interruptHttp.
 */
package com.welravia.onekey.manage.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.onekey.manage.mvp.mode.MainModel;
import com.welravia.onekey.manage.mvp.resultView.MainView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

public class MainPresenter extends BaseMvpPresenter<MainView> {

    private MainModel mode;

    public MainPresenter() {
        mode = new MainModel();
    }

    //返回逆向是否能到现场
    public void isFinishStatusByuserid() {
        // Like the list request below, a view that has gone away when the result arrives gets no
        // callback.
        mode.isFinishStatusByuserid(result -> {
            if (getMvpView() != null) {
                getMvpView().isFinishStatusByuseridSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().isFinishStatusByuseridFailed(Utils.getMessage(error));
            }
        });
    }

    //返回现场
    public void autoAPPDeviceFinishByUserid() {
        // Code 0 maps to the success callback, which takes no arguments. Any other code sends the
        // server's msg to the failure callback, the same method a thrown error reaches.
        mode.autoAPPDeviceFinishByUserid(result -> {
            if (getMvpView() == null) {
                return;
            }
            if (result.getCode() == 0) {
                getMvpView().autoAPPDeviceFinishByUseridSuccess();
            } else {
                getMvpView().autoAPPDeviceFinishByUseridFailed(result.getMsg());
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().autoAPPDeviceFinishByUseridFailed(Utils.getMessage(error));
            }
        });
    }

    /**
     * @description: 获取事件列表
     **/
    public void getListRequest(Map<String, String> bodys) {
        // When offline the toast is shown, and neither event-list callback is called.
        if (!NetworkUtils.isConnected()){
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        mode.getListRequest(bodys, result -> {
            if (getMvpView() != null) {
                getMvpView().requestEventListSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().requestEventListFailed(error.getMessage());
            }
        });
    }
}
