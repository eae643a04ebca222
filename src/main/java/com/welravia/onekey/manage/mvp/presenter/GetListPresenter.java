/*
 * Presenter for a list screen. After a connectivity check it tells the view a request has started
 * and asks GetListMode for the list with the caller's headers and body. It then passes the result,
 * or the error message, back to the view if the view is still attached. interruptHttp hands
 * cancellation to the mode.
 */
package com.welravia.onekey.manage.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.onekey.manage.mvp.mode.GetListMode;
import com.welravia.onekey.manage.mvp.resultView.GetListView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

public class GetListPresenter extends BaseMvpPresenter<GetListView> {
    private final GetListMode mode;

    public GetListPresenter() {
        mode = new GetListMode();
    }

    /**getListRequest
     * @description:  微服务交互
     **/
    public void getListRequest(Map<String, String> headers, Map<String, String> body) {
        // When offline only a toast is shown, and startRequest is skipped.
        if (!NetworkUtils.isConnected()){
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        mode.getListRequest(headers, body, result -> {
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
     * 生命周期管理，释放网络连接请求
     **/
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
