/*
 * A fragment that plays an RTSP stream through libVLC in a VlcVideoView and lays controls over it
 * for pause, full screen, refresh, snapshot, local recording and pan-tilt commands. startPlay
 * builds the player, and the MediaListenerEvent callbacks then drive the loading notice, the
 * failure text and the retry loop. Pressing an arrow view sends a direction request, and releasing
 * it sends a stop request. The answers come back through requestSuccess and requestFailed. The
 * host must set the device id, member key and equipment type before those paths use them. One
 * Handler carries retries, the recording blink and the thumbnail-hide runnables, and onDestroy
 * clears them.
 */
package com.welravia.onekey.manage.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.bean.BaseBean;
import com.welravia.onekey.manage.bean.post.PtzControlPostBean;
import com.welravia.onekey.manage.event.RefreshDeviceListEvent;
import com.welravia.onekey.manage.mvp.presenter.PtzControlPresenter;
import com.welravia.onekey.manage.mvp.resultView.PtzControlView;
import com.welravia.onekey.manage.utils.LogManager;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.google.gson.GsonBuilder;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.vlc.RecordEvent;
import org.videolan.vlc.VlcVideoView;
import org.videolan.vlc.listener.MediaListenerEvent;

/**
 * The fragment is its own click, touch, media-event and PtzControlView listener, so the callbacks
 * below tell their sources apart by view id or by event type.
 */
@CreatePresenter(PtzControlPresenter.class)
public class RecordVlcVideoView  extends AbstractFragment<PtzControlView, PtzControlPresenter> implements View.OnClickListener, View.OnTouchListener, MediaListenerEvent, PtzControlView {

    private VlcVideoView mVlcVideoView;

    private ImageView pauseView;

    /**
     * One recorder is reused: the MediaPlayer it started recording on is the one passed to
     * stopRecord, as long as startPlay has not swapped the player in between.
     */
    private RecordEvent recordEvent = new RecordEvent();

    /**
     * Set by record() to a new folder for each recording, before startRecord reads it.
     */
    private String directory;

    private Button btRecord;

    private TextView tvLoadFailed;

    private ImageView upView;

    private ImageView leftView;

    private ImageView rightView;

    private ImageView downView;

    private String mDeviceId;

    private LibVLC mLibVlc;

    private Media mMedia;

    private MediaPlayer mMediaPlayer;

    private File recordFile;

    private String equipType;

    private String TAG = "RecordVlcVideoView";

    private RelativeLayout layoutZoom;

    private RelativeLayout layoutControl;

    private LinearLayout layoutRecord;

    private ImageView imageRedPoint;

    /**
     * Tracks whether the overlay controls are showing; showOrHide flips it and onTouch forces it
     * to false.
     */
    private boolean isShow;

    /**
     * Changed only by playAndPause, not by the lifecycle pause and resume.
     */
    private boolean isPause;

    /**
     * Recording state. It flips only after a start that succeeded or after a stop, so a failed
     * start leaves it false.
     */
    private boolean isStart;

    /**
     * Blink phase of the red recording dot, read and flipped by the blink runnable.
     */
    private boolean isHide;

    private LinearLayout layoutNotice;

    /**
     * Handler() binds to the looper of the thread that builds the fragment. The media callbacks
     * post their view changes here instead of touching views directly.
     */
    private Handler mainThread = new Handler();

    private LinearLayout layoutRefresh;

    private OnFullScreenListener onFullScreenListener;

    private OnSmallWindowClickListener onSmallWindowClickListener;

    private String isForceCtrl = "false";

    /**
     * cloudControlRequest cuts this in place at the first '@', so later requests reuse the
     * shortened value.
     */
    private String memberkey;

    /**
     * The frame grabbed when recording starts; stopRecord shows it as the thumbnail.
     */
    private Bitmap recordBitmap;

    private ImageView imageCapture;

    private View rlCapture;

    /**
     * The self-reposting blink task, kept so that stopping a recording can remove it.
     */
    private Runnable runnable;

    private ImageView imageRecord;

    /**
     * The last non-empty address given to startPlay; retries replay it.
     */
    private String mUrl;

    private OnPlayListener mOnPlayListener;

    /**
     * With retriesUsedUp, this limits stop-triggered retries to three. Neither is reset here, so the
     * limit lasts for the fragment's lifetime.
     */
    private int tryTimes = 0;

    /**
     * Set the first time buffering reaches 100 and never cleared. After that, a stop shows the
     * failure text instead of retrying.
     */
    private boolean hasStartPlay = false;

    private boolean retriesUsedUp;

    private OnRefreshListener onRefreshListener;

    /**
     * Only the most recently scheduled retry is held here.
     */
    private Runnable tryRunnable;


    @Override
    protected int getLayoutID() {
        // The layout must hold every id that initUI and onClick look up.
        return R.layout.layout_record_vlc_view;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        // initUI needs the inflated root, so getView() must already be non-null when this runs.
        initUI(getView());
    }



    /**
     * Nothing is requested up front; pan-tilt requests go out only from touches.
     */
    @Override
    public void startRequest() {

    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initUI(View view) {
        mVlcVideoView = view.findViewById(R.id.vlcVideoView);

        // Tapping the video area toggles the overlay controls through showOrHide.
        RelativeLayout layoutVideo = view.findViewById(R.id.rl_video);
        layoutVideo.setOnClickListener(this);

        layoutNotice = view.findViewById(R.id.video_notice);
        tvLoadFailed = view.findViewById(R.id.tv_load_failed);
        layoutControl = view.findViewById(R.id.control_layout);
        pauseView = view.findViewById(R.id.stop_view);
        pauseView.setOnClickListener(this);
        layoutZoom = view.findViewById(R.id.layout_video_zoom);
        layoutZoom.setOnClickListener(this);

        upView = view.findViewById(R.id.up_view);
        leftView = view.findViewById(R.id.left_view);
        rightView = view.findViewById(R.id.right_view);
        downView = view.findViewById(R.id.down_view);
        // The zoom views stay local because onTouch only checks their ids.
        ImageView ivZoomIn = view.findViewById(R.id.bt_zoom_in);
        ImageView ivZoomOut = view.findViewById(R.id.bt_zoom_out);

        layoutRecord = view.findViewById(R.id.ll_record);
        btRecord = view.findViewById(R.id.bt_record);
        btRecord.setOnClickListener(this);
        imageRedPoint = view.findViewById(R.id.image_red_point);

        layoutRefresh = view.findViewById(R.id.layout_video_refresh);
        view.findViewById(R.id.iv_video_refresh).setOnClickListener(this);

        view.findViewById(R.id.iv_video_stop).setOnClickListener(this);

        imageCapture = view.findViewById(R.id.image_capture);
        imageRecord = view.findViewById(R.id.image_record);

        rlCapture = view.findViewById(R.id.rl_capture);
        rlCapture.setOnClickListener(this);


        // The arrow and zoom views use touch listeners, not click listeners, so a press and a
        // release can send separate commands.
        upView.setOnTouchListener(this);
        leftView.setOnTouchListener(this);
        rightView.setOnTouchListener(this);
        downView.setOnTouchListener(this);
        ivZoomIn.setOnTouchListener(this);
        ivZoomOut.setOnTouchListener(this);

    }

    /**
     * Every call, including each retry, builds a new LibVLC, Media and MediaPlayer, and releases
     * the LibVLC of the call before (VlcVideoView.setMedia releases its player). An empty address
     * is ignored.
     */
    public void startPlay(String rtspAddress)
    {
        if (TextUtils.isEmpty(rtspAddress))
        {
            return;
        }
        LogManager.e(TAG,"startPlay");
        // The address is stored before the context check below, so a retry can still replay it
        // after an early return.
        mUrl = rtspAddress;
        // These options force RTSP over TCP and set file and network caching to 1500 ms and 300
        // ms.
        ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv"); // verbosity
        options.add("--extraintf=");
        options.add("--rtsp-tcp");
        options.add("--file-caching=" + 1500);
        options.add("--network-caching=" + 300);
        if (getContext() == null)
        {
            return;
        }
        // The previous LibVLC is released before the new instance replaces it.
        if (mLibVlc != null) {
            mLibVlc.release();
        }
        mLibVlc = new LibVLC(getContext(), options);
        mMedia = new Media(mLibVlc, Uri.parse(rtspAddress));
        // Hardware decoding is off for this media, so frames are decoded in software.
        mMedia.setHWDecoderEnabled(false, false);
        mMediaPlayer = new MediaPlayer(mMedia);
        mVlcVideoView.setMedia(mMediaPlayer);
        mVlcVideoView.startPlay();
        mVlcVideoView.setMediaListenerEvent(this);
    }


    @Override
    public void eventBuffing(int e, float buffing) {
        // A full buffer is taken as the first successful start. From then on, any stop counts as a
        // failure, not a retry case.
        if (buffing == 100) {
            hasStartPlay = true;
            LogManager.e(TAG, "buffing = " + buffing);
            // The view changes are posted to mainThread rather than made inside the callback.
            mainThread.post(() -> {
                tvLoadFailed.setVisibility(View.GONE);
                layoutNotice.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void eventStop(boolean isStop) {
        LogManager.e(TAG, "eventStop: " + isStop);
        // Before the first full buffer, each stop schedules a retry one second later. The third
        // retry sets retriesUsedUp, so stops 1 to 3 retry and the fourth shows the failure text.
        if (hasStartPlay || retriesUsedUp) {
            mainThread.post(() -> {
                tvLoadFailed.setVisibility(View.VISIBLE);
            });
        }
        else {
            // 播放未成功时延时重试
            tryRunnable = () -> {
                // The count rises before the replay. Retry one leaves it at 1, retry two at 2, and
                // retry three at 3, which is greater than 2.
                tryTimes++;
                LogManager.e(TAG, "失败后重试次数: " + tryTimes);
                // This runs on mainThread, so the loading notice can be shown directly here.
                layoutNotice.setVisibility(View.VISIBLE);
                startPlay(mUrl);

                if (tryTimes > 2) {
                    retriesUsedUp = true;
                }
            };
            // A new stop overwrites tryRunnable, so removeCallbacks in onDestroy can only target
            // the latest retry.
            mainThread.postDelayed(tryRunnable, 1000);
        }
    }

    @Override
    public void eventError(int errorId, boolean isBlackList) {
        LogManager.e(TAG, "eventError: " + errorId);
        // An error only hides the loading notice; it neither shows the failure text nor schedules
        // a retry.
        mainThread.post(() -> layoutNotice.setVisibility(View.GONE));
    }

    @Override
    public void eventPlay(boolean isPlaying) {
        LogManager.e(TAG, "eventPlay: " + isPlaying);
        if (isPlaying) {
            // Each start stores true under the device id and asks listeners of
            // RefreshDeviceListEvent to reload the device list.
            SPUtils.getInstance().put(mDeviceId, true);
            EventBus.getDefault().post(new RefreshDeviceListEvent());
            if (mOnPlayListener != null) {
                mOnPlayListener.playSuccess();
            }
        }
    }

    @Override
    public void eventPlayInit(boolean isInit) {
        LogManager.e(TAG, "eventPlayInit: " + isInit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback follows the fragment lifecycle and does not consult isPause.
        mVlcVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVlcVideoView.pause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the LibVLC from the latest startPlay is still held; earlier ones were released
        // there.
        if (mLibVlc != null) {
            mLibVlc.release();
        }
        if (mVlcVideoView != null) {
            mVlcVideoView.onStop();
            mVlcVideoView.onDestory();
            LogManager.e(TAG, "onDestroy");

        }

        // removeCallbacksAndMessages(null) drops every pending post on this handler, including the
        // blink and thumbnail-hide runnables, whether or not a retry was ever scheduled.
        if (mainThread != null) {
            mainThread.removeCallbacks(tryRunnable);
            mainThread.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开始录制
     *
     * @return 是否开启成功
     */
    public boolean startRecord() {
        // The frame is grabbed before the prepare check, so recordBitmap changes even when the
        // recording cannot start.
        recordBitmap = mVlcVideoView.getBitmap();
        // The && stops early when the player isn't prepared, so recordEvent is called only on a
        // ready player.
        return mVlcVideoView.isPrepare() && recordEvent.startRecord(mVlcVideoView.getMediaPlayer(), directory);

    }

    /**
     * 结束录制
     */
    public void stopRecord() {
        // Stopping is skipped if the player is no longer prepared, but the thumbnail below is
        // still shown.
        if (mVlcVideoView.isPrepare()) {
            recordEvent.stopRecord(mVlcVideoView.getMediaPlayer());
        }

        // The frame from the start of the recording shows with the record marker for 5 s. The
        // bitmap is kept for the next recording to replace.
        if (recordBitmap != null) {
            imageCapture.setImageBitmap(recordBitmap);
            imageCapture.setVisibility(View.VISIBLE);
            rlCapture.setVisibility(View.VISIBLE);
            imageRecord.setVisibility(View.VISIBLE);

            mainThread.postDelayed(() -> {
                imageCapture.setImageBitmap(null);
                rlCapture.setVisibility(View.GONE);
                imageRecord.setVisibility(View.GONE);
            }, 5000);
        }
    }

    /**
     * 截图保存功能
     *
     * @param context 上下文
     * @return   bitmap
     */
    public Bitmap getBitmap(Context context) {
        // The snapshot is the current frame of the view; null means no frame was available.
        Bitmap bitmap = mVlcVideoView.getBitmap();
        if (bitmap == null)
        {
            ToastManager.show("截图失败null");
        } else {
            // Files go to Pictures/Video as "pic" plus a yyyyMMddHHmmss stamp plus ".jpg". Two
            // snapshots in the same second share a name, so the older file is deleted first.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Video";

            LogManager.e("filePath", "takePhoto: " + filePath);
            File file = new File(filePath);

            if (!file.exists()) {
                file.mkdirs();
            }
            File picFile = new File(file, "pic" + simpleDateFormat.format(new Date()) + ".jpg");

            if (picFile.exists())
            {
                picFile.delete();
            }

            try {
                picFile.createNewFile();
            } catch(IOException e) {
                e.printStackTrace();
            }
            FileOutputStream fileOutputStream = null;

            try{
                fileOutputStream = new FileOutputStream(picFile);
                if (bitmap != null) {
                    // JPEG quality 90 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                } else {
                    ToastManager.show("未获取到截图");
                    return null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Besides the file, the bitmap is added to MediaStore and a media-scan broadcast is
            // sent for the saved file.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, picFile.toString(), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(picFile));
            context.sendBroadcast(intent);
        }

        if (bitmap != null) {
            rlCapture.setVisibility(View.VISIBLE);
            imageCapture.setVisibility(View.VISIBLE);
            imageCapture.setImageBitmap(bitmap);
            // The record marker is hidden here but shown for recordings. A tap on rl_capture
            // passes its visibility, so the listener can tell a snapshot thumbnail (GONE) from a
            // recording one (VISIBLE).
            imageRecord.setVisibility(View.GONE);
            mainThread.postDelayed(() -> {
                imageCapture.setImageBitmap(null);
                imageCapture.setVisibility(View.GONE);
                rlCapture.setVisibility(View.GONE);
            }, 5000L);
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_video) {

                showOrHide();

        } else if (v.getId() == R.id.layout_video_zoom) {
            if (onFullScreenListener != null) {
                onFullScreenListener.fullScreen();
            }

        } else if (v.getId() == R.id.iv_video_refresh) {
            if (onRefreshListener != null) {
                onRefreshListener.refresh();
            }

        } else if (v.getId() == R.id.iv_video_stop) {
            // This stops the view but leaves isPause and the pause icon unchanged.
            mVlcVideoView.onStop();

        } else if (v.getId() == R.id.stop_view) {
            playAndPause();

        } else if (v.getId() == R.id.bt_record) {
            record();

        } else if (v.getId() == R.id.rl_capture) {
            if (onSmallWindowClickListener != null) {
                onSmallWindowClickListener.onSmallWindowClick(imageRecord.getVisibility());
            }
        }

    }

    /**
     * 播放/暂停切换
     */
    public void playAndPause() {
        // The icon shows the action now available: play while paused and stop while playing.
        // isPause is flipped only after the switch.
        if (!isPause) {
            mVlcVideoView.pause();
            pauseView.setImageResource(R.drawable.ic_play);
        } else {
            mVlcVideoView.start();
            pauseView.setImageResource(R.drawable.ic_stop);
        }
        isPause = !isPause;
    }

    private void showOrHide() {
        if (!isShow) {
            layoutZoom.setVisibility(View.VISIBLE);
            layoutControl.setVisibility(View.VISIBLE);
            layoutRefresh.setVisibility(View.VISIBLE);
            // For equipment type "G", the arrow views are made INVISIBLE, which keeps their layout
            // space. Nothing in this method makes them visible again.
            if ("G".equals(equipType)) {
                upView.setVisibility(View.INVISIBLE);
                leftView.setVisibility(View.INVISIBLE);
                rightView.setVisibility(View.INVISIBLE);
                downView.setVisibility(View.INVISIBLE);
            }
        } else {
            layoutZoom.setVisibility(View.GONE);
            layoutControl.setVisibility(View.GONE);
            layoutRefresh.setVisibility(View.GONE);

        }

        isShow = !isShow;

    }

    public void hideLayoutNotice() {
        // The null check covers calls made before initUI; tvLoadFailed is assigned in the same
        // method.
        if (layoutNotice != null) {
            layoutNotice.setVisibility(View.GONE);
            tvLoadFailed.setVisibility(View.VISIBLE);
        }
    }

    public void showLayoutNotice() {
        if (layoutNotice != null) {
            layoutNotice.setVisibility(View.VISIBLE);
            tvLoadFailed.setVisibility(View.GONE);
        }
    }

    /**
     * 开始/结束录制
     */
    private void record() {
        if (!isStart) {
            Date date = new Date();
            // Each recording gets its own folder under external storage in nxRecord, named by the
            // start time in epoch milliseconds.
            recordFile = new File(Environment.getExternalStorageDirectory() + "/nxRecord/" + date.getTime());
            directory = recordFile.getAbsolutePath();
            recordFile.mkdirs();
            // On failure the method returns before the final toggle, so isStart stays false and
            // the button text is unchanged.
            if (startRecord()) {
                btRecord.setText("结束录制");
                isHide = false;
                // 录制中红点闪烁
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (isHide) {
                            imageRedPoint.setVisibility(View.GONE);
                        } else {
                            imageRedPoint.setVisibility(View.VISIBLE);
                        }
                        isHide = !isHide;
                        mainThread.postDelayed(this, 1000);
                    }
                };
                mainThread.postDelayed(runnable, 1000);
            } else {
                Toast.makeText(getContext(), "开启录制失败", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            stopRecord();
            btRecord.setText("开始录制");
            imageRedPoint.setVisibility(View.GONE);
            // Removing the blink task stops the reposting; the dot was already hidden on the line
            // above.
            mainThread.removeCallbacks(runnable);
            ToastUtils.showShort("录制结束 请在本地录像查看");
        }

        isStart = !isStart;
    }

    /** 保留两位小数，向上取整 */
    public double formatDouble(double d){
        // RoundingMode.UP rounds away from zero at the second decimal, so 1.231 gives 1.24 and
        // -1.231 gives -1.24.
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.UP).doubleValue();
    }


    /**
     * 云台控制请求
     * operator: 0 停止, 1 上, 2 下, 3 左, 4 右
     */
    private void cloudControlRequest(int operator) {
        PtzControlPostBean bean = new PtzControlPostBean();
        PtzControlPostBean.PtzControlParmdata parmdata = new PtzControlPostBean.PtzControlParmdata();
        parmdata.setDeviceid(mDeviceId);
        // The key is cut at the first '@' and written back, so "abc@xyz" becomes "abc", and a key
        // with no '@' is kept whole.
        if (!TextUtils.isEmpty(memberkey)) {
            int index = memberkey.indexOf("@");
            memberkey = memberkey.substring(0, index == -1 ? memberkey.length() : index);
        }
        parmdata.setMemberkey(memberkey);
        // Operator values follow the javadoc above: 0 stops and 1 to 4 are the four directions, as
        // mapped in onTouch.
        parmdata.setOperator(operator);
        // 签名
        // Only the parmdata JSON is signed. The wrapper bean carries the signature.
        String sign = Utils.getSign(new GsonBuilder().disableHtmlEscaping().create().toJson(parmdata));
        bean.setParmdata(parmdata);
        bean.setSign(sign);
        getMvpPresenter().getListRequest(Utils.appKey, bean);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This only resets the flag without hiding anything, so the next tap on the video runs the
        // show branch of showOrHide.
        isShow = false;
        // 缩放按钮不发送云台指令
        if (v.getId() != R.id.bt_zoom_out && v.getId() != R.id.bt_zoom_in) {
            if (v.getId() == R.id.up_view) {
                touch(event, 1);
            } else if (v.getId() == R.id.down_view) {
                touch(event, 2);
            } else if (v.getId() == R.id.left_view) {
                touch(event, 3);
            } else if (v.getId() == R.id.right_view) {
                touch(event, 4);
            }
        }

        // Returning true consumes every event, so the UP after a DOWN still reaches this listener.
        return true;
    }

    private void touch(MotionEvent event, int operate) {
        // DOWN starts movement and UP sends operator 0 to stop it; any other action, such as MOVE,
        // sends nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cloudControlRequest(operate);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            cloudControlRequest(0);
        }
    }

    /** 是否正在录制 */
    public boolean isRecording() {
        return isStart;
    }

    /**
     * 设置设备id
     *
     * @param deviceId
     */
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setEquipType(String equipType) {
        this.equipType = equipType;
    }

    public void setMemberkey(String memberkey) {
        this.memberkey = memberkey;
    }

    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        this.onFullScreenListener = onFullScreenListener;
    }

    public void setOnSmallWindowClickListener(OnSmallWindowClickListener onSmallWindowClickListener) {
        this.onSmallWindowClickListener = onSmallWindowClickListener;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        mOnPlayListener = onPlayListener;
    }

    /**
     * Returns the fragment so that the setup calls can be chained.
     */
    public RecordVlcVideoView setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        return this;
    }

    public interface OnPlayListener {
        /**
         * 播放成功
         */
        void playSuccess();
    }

    public interface OnRefreshListener {
        /** 刷新 */
        void refresh();
    }

    public interface OnFullScreenListener {
        void fullScreen();
    }

    public interface OnSmallWindowClickListener {
        void onSmallWindowClick(int visibility);
    }

    @Override
    public void requestSuccess(BaseBean baseBean) {
        // A null result is ignored, and any code other than 0 shows the server message in a toast.
        if (baseBean == null) {
            return;
        }
        if (baseBean.getCode() != 0) {
            ToastManager.show("云台操作失败: " + baseBean.getMsg());
        }
    }

    @Override
    public void requestFailed(String errorMsg) {
        // A failed transport shows the error text with the same prefix as a rejected command.
        ToastManager.show("云台操作失败: " + errorMsg);
    }
}
