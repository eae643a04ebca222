/*
 * Shows one order event and one device, plays the device's live stream in a 16:9 container, and
 * drives the device's preview and binding-finish status on the server. onCreate reads the event
 * and device from the launching intent in initUI, then initData picks a state from the device's
 * preview time and finish status. playVideo signs a stream request, and the presenter answers
 * through requestSuccess or requestFailed, which start playback or hide the player's notice. The
 * first successful play reports preview status; that reply starts a countdown which, on expiry or
 * on a tap of the completable icon, asks the server to mark binding finished.
 */
package com.welravia.onekey.manage.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.GetStreamUrlBean;
import com.welravia.onekey.manage.bean.UpdateDevicePreviewResultBean;
import com.welravia.onekey.manage.bean.post.StreamUrlPostBean;
import com.welravia.onekey.manage.mvp.presenter.GetStreamUrlPresenter;
import com.welravia.onekey.manage.mvp.resultView.GetStreamUrlView;
import com.welravia.onekey.manage.utils.NavBarUtils;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.welravia.onekey.manage.view.RecordVlcVideoView;
import com.welravia.onekey.manage.view.TitleBar;
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * The annotation ties this view to a GetStreamUrlPresenter, returned by getMvpPresenter; the same
 * presenter sends the stream request, both status updates and the interrupt in onDestroy.
 */
@CreatePresenter(GetStreamUrlPresenter.class)
public class PreviewActivity extends AbstractMvpAppCompatActivity<GetStreamUrlView, GetStreamUrlPresenter> implements GetStreamUrlView {


    @BindView(R.id.titleView)
    LinearLayout titleView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_tc_name)
    TextView tvTcName;
    @BindView(R.id.tv_device_counts)
    TextView tvDeviceCounts;
    @BindView(R.id.tv_tc_content)
    TextView tvTcContent;
    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.tv_access_account)
    TextView tvAccessAccount;
    @BindView(R.id.tv_app_account)
    TextView tvAppAccount;
    @BindView(R.id.ll_app_account)
    LinearLayout llAppAccount;
    @BindView(R.id.ll_access_account)
    LinearLayout llAccessAccount;
    @BindView(R.id.iv_completable)
    ImageView ivCompletable;
    @BindView(R.id.iv_completed)
    ImageView ivCompleted;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ll_completed_tip)
    LinearLayout llCompletedTip;
    /**
     * Read from the intent's "eventBean" extra in initUI; when null, the header texts, account
     * rows, click handler and all playback are skipped.
     */
    private EventListBean.EventBean mEventBean;
    /**
     * Player fragment, recreated by each playVideo call and placed in container; it is null until
     * the first playVideo, which is why most callbacks check it before use.
     */
    private RecordVlcVideoView mVideoView;

    /**
     * False means portrait with the title view shown; flipped at the end of each setFullScreen
     * call.
     */
    private boolean isFullScreen;
    /**
     * Captured once in initVideoSize, so both layouts size the container from the portrait width
     * even after rotating.
     */
    private int mScreenWidth;
    private DeviceListBean.Device mDevice;
    /**
     * Shown before each finish-status request and dismissed by both finish-status callbacks.
     */
    private LoadingPopupView mLoadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);

        mLoadingPopupView = new XPopup.Builder(this)
                .asLoading();
        // initUI must run before initData, because initData and playVideo read mEventBean and
        // mDevice, which initUI fills; the popup is built first because initUI's click handler
        // shows it.
        initTitleBar();
        initUI();

        initVideoSize();
        initData();
    }

    private void initVideoSize() {
        mScreenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = mScreenWidth;
        // Portrait height is width*9/16 in integer maths; for a width of 1080 this is 9720/16 =
        // 607, the .5 dropped.
        layoutParams.height = mScreenWidth * 9 / 16;
        container.setLayoutParams(layoutParams);
    }

    private void initData() {
        // With no event bean, whatever the device ipcid, this returns before any status view is
        // touched or any stream is requested.
        if (mEventBean == null) {
            return;
        }
        // Three outcomes: finished (completed icon and tip, no playback), previewed but not
        // finished (countdown restarted and stream played), never previewed (all status views
        // hidden and stream played).
        if (mDevice.getPreviewTime() > 0) {
            //已经预览过
            if (mDevice.getFinishStatus() == 1) {
                //已经完成绑定
                ivCompletable.setVisibility(View.GONE);
                ivCompleted.setVisibility(View.VISIBLE);
                llCompletedTip.setVisibility(View.VISIBLE);
            } else {
                //尚未完成绑定
                ivCompletable.setVisibility(View.VISIBLE);
                ivCompleted.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);

                // The refresh listener re-enters initData, so this may run again;
                // changeFinishStatus cancels any earlier timer before starting a new one.
                changeFinishStatus();
                playVideo();
            }
        } else {
            //尚未预览过
            ivCompleted.setVisibility(View.GONE);
            ivCompletable.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            // The status views stay hidden until playSuccess reports the preview and
            // updateDevicePreviewStatusSuccess reveals them.
            playVideo();
        }
    }


    private void playVideo() {
        // A fresh player replaces the old one before the request is sent, so startRequest finds
        // mVideoView set and can show its notice.
        initVideoView();
        //开始预览
        StreamUrlPostBean streamUrlPostBean = new StreamUrlPostBean();
        StreamUrlPostBean.StreamPostParmdata postParmdata = new StreamUrlPostBean.StreamPostParmdata();
        postParmdata.setDeviceid(mDevice.getIpcid());
        String memberkey = mEventBean.getMemberkey();
        // Only the text before the first '@' is sent: "abc@xyz" becomes "abc", a key without '@'
        // stays whole, and an empty or null key is passed on unchanged.
        if (!TextUtils.isEmpty(memberkey)) {
            int index = memberkey.indexOf("@");
            memberkey = memberkey.substring(0, index == -1 ? memberkey.length() : index);
        }
        postParmdata.setMemberkey(memberkey);
        //签名
        String postParmdataStr = new GsonBuilder().disableHtmlEscaping().create().toJson(postParmdata);
        String sign = Utils.getSign(postParmdataStr);
        streamUrlPostBean.setParmdata(postParmdata);
        streamUrlPostBean.setSign(sign);

        // The presenter answers through startRequest and then requestSuccess or requestFailed.
        getMvpPresenter().getListRequest(Utils.appKey, streamUrlPostBean);
    }

    private void initVideoView() {
        mVideoView = new RecordVlcVideoView();
        mVideoView.setDeviceId(mDevice.getIpcid());
        // The player gets the full memberkey, including anything after '@', unlike the trimmed key
        // in the request.
        mVideoView.setMemberkey(mEventBean.getMemberkey());
        // Refresh re-runs initData, which builds a new player and asks for a new stream.
        mVideoView.setOnRefreshListener(this::initData);
        mVideoView.setOnFullScreenListener(this::setFullScreen);
        mVideoView.setOnPlayListener(new RecordVlcVideoView.OnPlayListener() {
            @Override
            public void playSuccess() {
                // The reply, handled in updateDevicePreviewStatusSuccess, carries the preview time
                // and finish hours that drive the countdown.
                getMvpPresenter().updateDevicePreviewStatus(mDevice.getIpcid(), "1");
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mVideoView).commit();
    }

    private void setFullScreen() {
        if (!isFullScreen) {
            //全屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // The cast needs container to sit in a LinearLayout, which also provides the gravity
            // field; landscape uses the portrait width as height and width*16/9 as width, so 1080
            // gives 1920 by 1080.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            layoutParams.width = mScreenWidth * 16 / 9;
            layoutParams.height = mScreenWidth;
            layoutParams.gravity = Gravity.CENTER;
            container.setLayoutParams(layoutParams);
            // With the title view gone, the container is the only visible content.
            titleView.setVisibility(View.GONE);
            ScreenUtils.setFullScreen(this);
            if (NavBarUtils.hasNavBar(this)) {
                NavBarUtils.hideBottomUIMenu(this);
            }
        } else {
            //切换回竖屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = mScreenWidth;
            layoutParams.height = mScreenWidth * 9 / 16;
            container.setLayoutParams(layoutParams);

            titleView.setVisibility(View.VISIBLE);

            ScreenUtils.setNonFullScreen(this);
            //防止虚拟键显示不出来
            if (NavBarUtils.hasNavBar(this)) {
                NavBarUtils.showBottomUIMenu(this);
                ImmersionBar.with(this)
                        .statusBarAlpha(0.1f)
                        .init();
            }
        }

        // Flipped last so both branches read the state from before the toggle.
        isFullScreen = !isFullScreen;
    }

    private void initUI() {
        Intent intent = getIntent();
        // The device's name is set before the event-bean check, so a device extra is required even
        // when no event bean is passed.
        mEventBean = intent.getParcelableExtra("eventBean");
        mDevice = (DeviceListBean.Device) intent.getSerializableExtra("device");
        tvDeviceName.setText(mDevice.getDeviceName());

        if (mEventBean == null) {
            return;
        }
        tvCompanyName.setText(mEventBean.getOrderCustomerName());
        tvTime.setText(mEventBean.getCreateTime());
        tvPhoneNum.setText(mEventBean.getCellPhone());
        tvTcName.setText(mEventBean.getCombName());
        tvDeviceCounts.setText("套餐数量 :" + mEventBean.getQuantity());
        tvTcContent.setText(mEventBean.getDetail());

        // Each row shows "account/password"; a row is hidden only when its password equals the
        // marker string exactly.
        tvAccessAccount.setText(String.format("%s/%s", mEventBean.getAccessAccount(), mEventBean.getAccessPwd()));
        tvAppAccount.setText(String.format("%s/%s", mEventBean.getAppAccount(), mEventBean.getAppPwd()));

        if ("无权限查看".equals(mEventBean.getAccessPwd())) {
            llAccessAccount.setVisibility(View.GONE);
        } else {
            llAccessAccount.setVisibility(View.VISIBLE);
        }

        if ("无权限查看".equals(mEventBean.getAppPwd())) {
            llAppAccount.setVisibility(View.GONE);
        } else {
            llAppAccount.setVisibility(View.VISIBLE);
        }

        // Manual finish sends the same request that the countdown's onFinish sends.
        ivCompletable.setOnClickListener(v -> {
            mLoadingPopupView.show();
            getMvpPresenter().updateDeviceFinishStatus(mDevice.getIpcid(), "1");
        });
    }

    private void initTitleBar() {
        titleBar.setCenterText("设备详情")
                .setOnLeftClickListener(this::finish);
    }

    @Override
    public void updateDevicePreviewStatusSuccess(UpdateDevicePreviewResultBean resultBean) {
        // These values are stored on mDevice first, because changeFinishStatus reads
        // getUntilFinishTimeStamp from it.
        mDevice.setPreviewTime(resultBean.getRtnMap().getPreviewTime());
        mDevice.setFinishHours(resultBean.getRtnMap().getFinishHours());

        ivCompletable.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.VISIBLE);
        ivCompleted.setVisibility(View.GONE);

        changeFinishStatus();
    }

    @Override
    public void updateDevicePreviewStatusFailed(String msg) {
    }

    @Override
    public void startRequest() {
        if (mVideoView != null) {
            mVideoView.showLayoutNotice();
        }
    }

    @Override
    public void requestSuccess(GetStreamUrlBean getStreamUrlBean) {
        // Each early exit hides the player's notice so it does not stay up; only a code of 1 with
        // a non-null result starts playback.
        if (getStreamUrlBean == null) {
            if (mVideoView != null) {
                mVideoView.hideLayoutNotice();
            }
            return;
        }

        if (1 == getStreamUrlBean.getCode()) {
            GetStreamUrlBean.Result result = getStreamUrlBean.getResult();
            if (result == null) {
                if (mVideoView != null) {
                    mVideoView.hideLayoutNotice();
                }
                return;
            }
            String rtspuri = result.getRtspuri();
            mVideoView.startPlay(rtspuri);
        } else {
            // The server message is preferred; a fixed text is shown when it is empty.
            if (!TextUtils.isEmpty(getStreamUrlBean.getMsg())) {
                ToastManager.show(getStreamUrlBean.getMsg());
            } else {
                ToastManager.show("未获取到数据 请联系管理员");
            }
            if (mVideoView != null) {
                mVideoView.hideLayoutNotice();
            }

        }
    }

    @Override
    public void requestFailed(String msg) {
        if (mVideoView != null) {
            mVideoView.hideLayoutNotice();
        }
        ToastManager.show("网络请求失败");

    }

    /**
     * At most one countdown runs: changeFinishStatus cancels the previous one before creating
     * another, and onDestroy cancels it.
     */
    private CountDownTimer timer;

    @Override
    public void updateDeviceFinishStatusSuccess() {
        mLoadingPopupView.dismiss();
        llCompletedTip.setVisibility(View.VISIBLE);
        ivCompletable.setVisibility(View.GONE);
        ivCompleted.setVisibility(View.VISIBLE);
        tvTip.setVisibility(View.GONE);
        // The player fragment is destroyed once binding is finished, ending playback.
        mVideoView.onDestroy();
    }

    private void changeFinishStatus() {
        long leaveMills = mDevice.getUntilFinishTimeStamp();
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every 1000 ms until leaveMills runs out, then onFinish fires.
        timer = new CountDownTimer(leaveMills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 3,725,000 ms left, the seconds are 3725: hour 3725/3600 = 1, minute
                // 3725%3600/60 = 2, second 3725%3600%60 = 5, shown as 01:02:05; hours above 99
                // keep all their digits.
                int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
                int minute = (int) (millisUntilFinished / 1000 % (60 * 60) / 60);
                int second = (int) (millisUntilFinished / 1000 % (60 * 60) % 60);
                tvTip.setText(String.format("设备已接通，将在%s:%s:%s后自动完成绑定\n完成绑定后无法预览，请通过其他软件（天翼云监控APP）预览设备",
                        hour < 10 ? "0" + hour : hour,
                        minute < 10 ? "0" + minute : minute,
                        second < 10 ? "0" + second : second
                ));
            }

            @Override
            public void onFinish() {
                // Expiry sends the finish request automatically, with the loading popup shown
                // until a finish-status callback dismisses it.
                mLoadingPopupView.show();
                getMvpPresenter().updateDeviceFinishStatus(mDevice.getIpcid(), "1");
            }
        }.start();
    }

    @Override
    public void updateDeviceFinishStatusFailed(String msg) {
        Log.e(TAG, "updateDeviceFinishStatusFailed: " + msg);
        mLoadingPopupView.dismiss();
        ToastManager.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are interrupted and the timer is cancelled so onFinish cannot send a
        // request after the activity is gone.
        getMvpPresenter().interruptHttp();
        if (timer != null) {
            timer.cancel();
        }
    }
}
