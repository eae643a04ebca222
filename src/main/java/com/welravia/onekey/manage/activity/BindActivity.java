/*
 * Lets a user type a device serial number to bind a new device or replace an old one. The
 * "scantype" intent extra picks the mode: 101 means bind, 102 means change, and 101 is used when
 * the extra is missing. A click checks the input, offers three network types and sends the chosen
 * index to DetailPresenter. The presenter answers through DetailView callbacks. The bind and
 * change callbacks show and dismiss a loading popup and toast the outcome. On code 1 they post
 * RefreshDeviceListEvent and close the screen.
 */
package com.welravia.onekey.manage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.annotation.SingleClick;
import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.DeviceInfoBean;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.IsFinishDeviceResultBean;
import com.welravia.onekey.manage.bean.post.BindDevicePostBean;
import com.welravia.onekey.manage.bean.post.ChangeDevicePostBean;
import com.welravia.onekey.manage.event.RefreshDeviceListEvent;
import com.welravia.onekey.manage.mvp.presenter.DetailPresenter;
import com.welravia.onekey.manage.mvp.resultView.DetailView;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.view.TitleBar;
import com.gyf.barlibrary.ImmersionBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：处理设备信息的添加、以及更换
 */
@CreatePresenter(DetailPresenter.class)
public class BindActivity extends AbstractMvpAppCompatActivity<DetailView, DetailPresenter>
        implements DetailView {

    /**
     * These package-private fields are filled by BindActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate.
     */
    TitleBar titleBar;
    EditText etInput;
    Button btBind;
    /**
     * Set in showLoadingPopup, so it stays null until the first request starts, and every dismiss
     * is null-checked.
     */
    private LoadingPopupView mLoadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        // Must follow setContentView, because the binding searches the window's decor view for
        // these ids.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarAlpha(0.1f)
                .init();
        // Any value other than 101 shows the update labels, though onClick acts only on 101 and
        // 102.
        int scanType = getIntent().getIntExtra("scantype", 101);
        if (scanType == 101) {
            titleBar.setCenterText("手动绑定")
                    .setOnLeftClickListener(() -> finish());
            btBind.setText("绑定");
        } else {
            titleBar.setCenterText("手动更新")
                    .setOnLeftClickListener(() -> finish());
            btBind.setText("更新");
        }

    }

    @SingleClick
    public void onClick(View v) {
        // Reached through the debouncing listener set in BindActivity_ViewBinding. The mode is
        // read again from the intent on each click.
        if (v.getId() == R.id.bt_bind) {
            // Trimmed, so input of only spaces counts as empty and is rejected below.
            String deviceSeq = etInput.getText().toString().trim();
            int scanType = getIntent().getIntExtra("scantype", 101);
            if (scanType == 101) {
                // The Parcelable event supplies the member key and resource sequence that go into
                // the bind request.
                EventListBean.EventBean eventBean = getIntent().getParcelableExtra("eventBean");   //故障的基本信息 用于内绑
                if (TextUtils.isEmpty(deviceSeq)) {
                    ToastManager.show("请输入您要绑定的设备编号");
                    return;
                }
                // The list index becomes the access type, so picking the second entry sends
                // accesstype 1.
                String[] arr = new String[]{"内网", "公网", "专网"};
                new XPopup.Builder(this)
                        .asCenterList("请选择网络类型", arr, (position, text) -> {
                            BindDevicePostBean bindDevicePostBean = new BindDevicePostBean();
                            BindDevicePostBean.BindDeviceParmdata parmdata = new BindDevicePostBean.BindDeviceParmdata();
                            parmdata.setMemberkey(eventBean.getMemberkey());
                            parmdata.setResourceseq(String.valueOf(eventBean.getResourceseq()));
                            parmdata.setDeviceseq(deviceSeq);
                            parmdata.setAccesstype(position);
                            // No request is sent until the user picks an item. The lambda uses
                            // deviceSeq and eventBean as captured at click time.
                            getMvpPresenter().bindDeviceRequest(parmdata);
                        })
                        .show();
            } else if (scanType == 102) {  //更换设备以处理
                if (TextUtils.isEmpty(deviceSeq)) {
                    ToastManager.show("请输入您要绑定的设备编号");
                    return;
                }
                // In change mode the same "eventBean" key holds a Serializable
                // ChangeDevicePostBean, not the Parcelable used for binding.
                ChangeDevicePostBean changeDevicePostBean = (ChangeDevicePostBean)
                        getIntent().getSerializableExtra("eventBean");
                ChangeDevicePostBean.ChangeDeviceParmdata parmdata = changeDevicePostBean.getParmdata();
                String memberkey = changeDevicePostBean.getParmdata().getMemberkey();
                String[] arr = new String[]{"内网", "公网", "专网"};
                new XPopup.Builder(this)
                        .asCenterList("请选择网络类型", arr, (position, text) -> {
                            // Here the access type goes out as a string, so position 2 becomes
                            // "2". It is sent with the old device number from the extra and the
                            // newly typed number.
                            getMvpPresenter().changeDeviceRequest("" + position, parmdata.getOldnum(), deviceSeq, memberkey);
                        })
                        .show();
            }
        }
    }

    @Override
    public void startBind() {
        // Bind and change share one loading popup, and both start it here.
        showLoadingPopup();
    }

    @Override
    public void bindSuccess(BaseBean baseResultBean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // A null result only dismisses the popup, and the screen stays open with no toast.
        if (baseResultBean == null) {
            return;
        }
        // Code 1 posts RefreshDeviceListEvent to EventBus subscribers and closes the screen. Any
        // other code keeps the screen open and shows the server message.
        if (1 == baseResultBean.getCode()) {
            ToastManager.show("绑定成功");
            EventBus.getDefault().post(new RefreshDeviceListEvent());
            finish();
        } else {
            ToastManager.show("绑定失败: " + baseResultBean.getMsg());
        }
    }

    @Override
    public void bindFailed(String message) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // A null or empty message falls back to a generic bind failure toast.
        if (TextUtils.isEmpty(message)) {
            ToastManager.show("绑定失败");
        } else {
            ToastManager.show(message);
        }
    }

    /**
     * The unbind, update, list, commit, finish-status and device-info callbacks of DetailView are
     * left empty, so this screen reacts only to bind and change results.
     */
    @Override
    public void startUpdate() {

    }

    @Override
    public void updateSuccess(BaseBean baseResultBean, int position) {

    }

    @Override
    public void updateFailed(String message) {

    }

    @Override
    public void startUnbind() {

    }

    @Override
    public void unbindSuccess(BaseBean baseResultBean) {

    }

    @Override
    public void unbindFailed(String message) {

    }


    @Override
    public void startChange() {
        showLoadingPopup();
    }

    @Override
    public void changeSuccess(BaseBean baseResultBean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (baseResultBean == null) {
            return;
        }
        if (1 == baseResultBean.getCode()) {
            ToastManager.show("设备更新成功");
            EventBus.getDefault().post(new RefreshDeviceListEvent());
            finish();
        } else {
            ToastManager.show("设备更新失败: " + baseResultBean.getMsg());
        }
    }

    @Override
    public void changeFailed(String message) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // Shows the same fixed toast whatever message arrives.
        ToastManager.show("更新设备失败 请联系管理员");
    }

    /**
     * Each call builds a new popup and replaces mLoadingPopup. Any dismissal, including the one
     * after a successful result, calls interruptHttp on the presenter.
     */
    private void showLoadingPopup() {
        mLoadingPopup = new XPopup.Builder(BindActivity.this).setPopupCallback(
                new XPopupCallback() {
                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        getMvpPresenter().interruptHttp();
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                }
        )
                .asLoading("提交中...");

        mLoadingPopup.show();
    }

    @Override
    public void startRequest() {

    }

    @Override
    public void requestSuccess(DeviceListBean deviceListBean) {

    }

    @Override
    public void requestFailed(String message) {

    }

    @Override
    public void requestEventListSuccess(EventListBean eventListBean) {

    }

    @Override
    public void requestEventListFailed(String message) {

    }

    @Override
    public void startCommit() {

    }

    @Override
    public void commitSuccess(BaseBean baseResultBean) {

    }

    @Override
    public void commitFailed(String message) {

    }

    @Override
    public void isFinishStatusByuseridSuccess(IsFinishDeviceResultBean baseResultBean,
                                              int position) {

    }

    @Override
    public void isFinishStatusByuseridFailed(String message) {

    }


    @Override
    public void autoAPPDeviceFinishByUseridSuccess(int position) {

    }

    @Override
    public void autoAPPDeviceFinishByUseridFailed(String message) {

    }

    @Override
    public void startGetDeviceInfo() {

    }

    @Override
    public void getDeviceInfoSuccess(DeviceInfoBean deviceInfoBean) {

    }

    @Override
    public void getDeviceInfoFailed(String msg) {

    }

    @Override
    public void updateDeviceFinishStatusSuccess() {

    }

    @Override
    public void updateDeviceFinishStatusFailed(String message) {

    }
}
