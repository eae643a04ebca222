/*
 * Presenter for a device-detail screen that turns view actions into DetailMode requests and sends
 * each outcome back to a matching pair of view callbacks. Most methods follow one pattern: an
 * optional connectivity check, a start notice to the view, then a call to the mode with success
 * and error lambdas that first check the view is still attached. getDeviceListRequest,
 * getDeviceInfoRequest, commitRequest and getListRequest stop with a toast when there is no
 * network; the rest call the mode regardless. interruptHttp hands cancellation to the mode.
 */
package com.welravia.onekey.manage.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.onekey.manage.bean.post.BindDevicePostBean;
import com.welravia.onekey.manage.bean.post.DeviceInfoPostBean;
import com.welravia.onekey.manage.bean.post.UnbindDevicePostBean;
import com.welravia.onekey.manage.bean.post.UpdateDeviceInfoPostBean;
import com.welravia.onekey.manage.mvp.mode.DetailMode;
import com.welravia.onekey.manage.mvp.resultView.DetailView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.HashMap;
import java.util.Map;

public class DetailPresenter extends BaseMvpPresenter<DetailView> {

    /**
     * A single DetailMode instance serves every request method and interruptHttp.
     */
    private final DetailMode mode;

    public DetailPresenter() {
        mode = new DetailMode();
    }

    /**
     * 微服务交互
     */
    public void getDeviceListRequest(Map<String, String> headers, Map<String, Object> map, String flowId) {
        // When offline the method returns after the toast and before startRequest, so the view
        // sees neither a start nor a result.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // The view may detach between calls, so every view access is guarded; a null view only
        // skips the notification, and the request still goes out.
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        // flowId and both maps are passed to the mode unchanged.
        mode.getDeviceListRequest(headers, map, flowId, result -> {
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
        // Device-info results use their own start, success and failure callbacks, separate from
        // the list callbacks of getDeviceListRequest.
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
     * @description: 绑定设备
     **/
    public void bindDeviceRequest(BindDevicePostBean.BindDeviceParmdata parmdata) {
        // Unlike getDeviceInfoRequest there is no connectivity check, so startBind is always
        // called when a view is attached.
        if (getMvpView() != null) {
            getMvpView().startBind();
        }
        mode.bindDeviceRequest(parmdata, result -> {
            if (getMvpView() != null) {
                getMvpView().bindSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                // Bind errors go through Utils.getMessage rather than Throwable.getMessage, unlike
                // the unbind and change failures.
                getMvpView().bindFailed(Utils.getMessage(error));
            }
        });
    }

    public void changeDeviceRequest(String accessType, String oldnum, String newseq, String memberkey) {
        // Each value is keyed by its parameter name, with accessType added last; HashMap keeps no
        // order, and a null argument is stored as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("oldnum", oldnum);
        params.put("newseq", newseq);
        params.put("memberkey", memberkey);
        params.put("accessType", accessType);
        if (getMvpView() != null) {
            getMvpView().startChange();
        }
        // Headers come from Utils.getHeaderMap() rather than from the caller, and the body is the
        // params map passed through Utils.uploadJson.
        mode.changeDeviceRequest(Utils.getHeaderMap(), Utils.uploadJson(params), result -> {
            if (getMvpView() != null) {
                getMvpView().changeSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().changeFailed(error.getMessage());
            }
        });
    }

    /**
     * No network check here; startUnbind is called whenever a view is attached.
     */
    public void unbindDeviceRequest(UnbindDevicePostBean.UnbindDeviceParmdata parmdata) {
        if (getMvpView() != null) {
            getMvpView().startUnbind();
        }
        mode.unbindDeviceRequest(parmdata, result -> {
            if (getMvpView() != null) {
                getMvpView().unbindSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().unbindFailed(error.getMessage());
            }
        });
    }

    /**
     * position is not sent to the mode; it is handed back unchanged to updateSuccess so the view can
     * tell which update finished.
     */
    public void updateDeviceInfoRequest(String appKey, UpdateDeviceInfoPostBean body, int position) {
        if (getMvpView() != null) {
            getMvpView().startUpdate();
        }
        mode.updateDeviceInfoRequest(appKey, body, result -> {
            if (getMvpView() != null) {
                getMvpView().updateSuccess(result, position);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().updateFailed(error.getMessage());
            }
        });
    }

    /**
     * @description: 提交工单
     **/
    public void commitRequest(Map<String, String> headers, Map<String, String> body) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startCommit();
        }
        // headers and body go to the mode as given; when offline the method has already returned
        // above without calling startCommit.
        mode.commitRequest(headers, body, result -> {
            if (getMvpView() != null) {
                getMvpView().commitSuccess(result);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().commitFailed(error.getMessage());
            }
        });
    }

    //得到是否是现场状态
    public void isFinishStatusByuserid(int type) {
        // type is not passed to the mode; it is only echoed back to the view with the result. A
        // view that has gone away when the result arrives gets no callback.
        mode.isFinishStatusByuserid(result -> {
            if (getMvpView() != null) {
                getMvpView().isFinishStatusByuseridSuccess(result, type);
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().isFinishStatusByuseridFailed(Utils.getMessage(error));
            }
        });
    }

    //更新设备状态
    public void updateDeviceFinishStatus(String deviceId, String isfinish) {
        // Code 0 reaches the success method. A non-zero code reaches the failure method with the
        // server's msg, as a thrown error does.
        mode.updateDeviceFinishStatus(deviceId, isfinish, result -> {
            if (getMvpView() == null) {
                return;
            }
            // The view check comes first, so a detached view drops both the success and the
            // server-error outcome.
            if (result.getCode() == 0) {
                getMvpView().updateDeviceFinishStatusSuccess();
            } else {
                getMvpView().updateDeviceFinishStatusFailed(result.getMsg());
            }
        }, error -> {
            if (getMvpView() != null) {
                getMvpView().updateDeviceFinishStatusFailed(Utils.getMessage(error));
            }
        });
    }

    //返回现场
    public void autoAPPDeviceFinishByUserid(int type) {
        // A non-zero code is reported through the failure method with the server's msg, the same
        // way as a thrown error. A view that has gone away gets no callback.
        mode.autoAPPDeviceFinishByUserid(result -> {
            if (getMvpView() == null) {
                return;
            }
            if (result.getCode() == 0) {
                getMvpView().autoAPPDeviceFinishByUseridSuccess(type);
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
        // Unlike getDeviceListRequest, this event-list request has no start callback, so the view
        // gets only requestEventListSuccess or requestEventListFailed.
        if (!NetworkUtils.isConnected()) {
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

    /**
     * 生命周期管理，释放网络连接请求
     **/
    public void interruptHttp() {
        // Only DetailMode is told to cancel; callbacks from any request it does not stop still
        // check the view before use.
        mode.interruptHttp();
    }
}
