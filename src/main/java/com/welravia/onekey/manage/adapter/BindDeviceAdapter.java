/*
 * Binds one device row: the name with its online state, the address, the BIZID and ipcid, and
 * which action icons are visible. The unbind and change icons follow type, maintainType and
 * flowId. The play and completion icons follow online, previewTime, finishStatus and
 * untilFinishTimeStamp. When a countdown runs out, or a row is bound when its time is already up,
 * completeDevice calls the finish endpoint. On success it marks the device finished and rebinds
 * the row. Taps on five child views reach the owner through the adapter's child-click listener.
 */
package com.welravia.onekey.manage.adapter;

import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.bean.DeviceListBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.Constants;
import com.welravia.onekey.manage.utils.HttpClientUtils;
import com.welravia.onekey.manage.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device rows, each with an optional auto-complete countdown. Timers are kept in timerMap keyed by
 * ipcid, so rebinding a row can cancel the old timer before starting a new one, and cancelTimers
 * stops them all when the screen goes away.
 */
public class BindDeviceAdapter extends BaseQuickAdapter<DeviceListBean.Device, BaseViewHolder> {
    /**
     * Replaced by the constructor argument. Only the value 2 changes what convert shows.
     */
    private Integer maintainType = 0;
    private ConcurrentHashMap<String, CountDownTimer> timerMap = new ConcurrentHashMap<>();
    /**
     * Set by the owner through setType, 0 until then. The value 1 shows the change icon in place
     * of unbind.
     */
    private int type;
    /**
     * When type isn't 1, a non-empty flowId hides both the unbind and the change icon.
     */
    private String flowId;

    public BindDeviceAdapter(int layoutResId, List<DeviceListBean.Device> data, Integer maintainType, String flowId) {
        super(layoutResId, data);
        this.maintainType = maintainType;
        this.flowId = flowId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceListBean.Device item) {
        ImageView ivUnbind = helper.getView(R.id.image_unbind);
        ImageView imageViewDeviceStatus = helper.getView(R.id.image_device_status);
        ImageView imageChange = helper.getView(R.id.image_change);
        TextView tvDeviceName = helper.getView(R.id.tv_device_name);
        TextView tvDeviceAddress = helper.getView(R.id.tv_device_address);
        EditText etDeviceAddress = helper.getView(R.id.et_device_address);
        TextView tvEdit = helper.getView(R.id.tv_edit);
        ImageView ivUnplay = helper.getView(R.id.iv_unplay);
        ImageView ivPlay = helper.getView(R.id.iv_play);
        ImageView ivCompletable = helper.getView(R.id.iv_completable);
        ImageView ivUnCompletable = helper.getView(R.id.iv_uncompletable);
        ImageView ivCompleted = helper.getView(R.id.iv_completed);
        TextView tvBizid = helper.getView(R.id.tv_bzid);
        TextView tvChannel = helper.getView(R.id.tv_channel);
        TextView tvTimer = helper.getView(R.id.tv_timer);
        // The label names the device the row shows now, so a recycled row's old timer stops
        // writing it.
        tvTimer.setTag(item.getIpcid());
        tvBizid.setText(String.format("BIZID: %s", item.getBizid()));
        tvChannel.setText(String.format("%s", item.getIpcid()));
        // type 1 takes precedence: change is offered and unbind hidden, whatever maintainType or
        // flowId hold.
        if(type==1){
            ivUnbind.setVisibility(View.GONE);
            imageChange.setVisibility(View.VISIBLE);
        }else{
            if(maintainType==2 || !TextUtils.isEmpty(flowId)){
                ivUnbind.setVisibility(View.GONE);
                imageChange.setVisibility(View.GONE);
            }else{
                ivUnbind.setVisibility(View.VISIBLE);
                imageChange.setVisibility(View.GONE);
            }
        }
        // Registered on every bind so each recycled holder forwards these taps to the owner's
        // child-click listener.
        helper.addOnClickListener(R.id.image_unbind);
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.image_change);
        helper.addOnClickListener(R.id.iv_play);
        helper.addOnClickListener(R.id.iv_completable);

        // online 0 shows the disabled play icon. Any other value enables play, yet the label below
        // reads online only for exactly 1.
        int online = item.getOnline();
        if (online == 0) {
            ivPlay.setVisibility(View.GONE);
            ivUnplay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
            ivUnplay.setVisibility(View.GONE);
        }
        Spanned spanned = Html.fromHtml(online == 1 ? "<font color='green'>在线</font>"
                : "<font color='red'>离线</font>", Html.FROM_HTML_MODE_LEGACY);
        tvDeviceName.setText(String.format("%s(", item.getDeviceName()));
        tvDeviceName.append(spanned);
        tvDeviceName.append(")");
        // The edit field always holds the raw address, even when the label beside it shows the
        // fill-in prompt instead.
        etDeviceAddress.setText(item.getAddress());

        if(TextUtils.isEmpty(item.getAddress())){
            tvDeviceAddress.setText("请填写安装地址");
        }else{
            tvDeviceAddress.setText("地址:"+item.getAddress());
        }

        // With previewTime 0 only the uncompletable icon shows, and no timer is started or
        // cancelled.
        if(item.getPreviewTime()==0){
            ivUnCompletable.setVisibility(View.VISIBLE);
            ivCompletable.setVisibility(View.GONE);
            tvTimer.setVisibility(View.GONE);
            ivCompleted.setVisibility(View.GONE);
        }else{
            // A device that is finished, or whose remaining time is up, shows as completed with
            // play disabled, and any timer for it is stopped.
            if(item.getFinishStatus()==1 || item.getUntilFinishTimeStamp()<=0){
                ivUnCompletable.setVisibility(View.GONE);
                ivCompletable.setVisibility(View.GONE);
                tvTimer.setVisibility(View.GONE);
                ivCompleted.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.GONE);
                ivUnplay.setVisibility(View.VISIBLE);
                CountDownTimer countDownTimer = timerMap.get(item.getIpcid());
                if(countDownTimer!=null){
                    countDownTimer.cancel();
                }
                // Only the time-up-but-unfinished case calls the server. Once success sets
                // finishStatus to 1, the rebind lands in this branch again without another call.
                if(item.getUntilFinishTimeStamp()<=0){
                    if(item.getFinishStatus()==0){
                        completeDevice(helper.getAdapterPosition());
                    }
                }
            }else{
                ivUnCompletable.setVisibility(View.GONE);
                ivCompletable.setVisibility(View.VISIBLE);
                tvTimer.setVisibility(View.VISIBLE);
                ivCompleted.setVisibility(View.GONE);
                // Any earlier timer for this ipcid is cancelled before the new one replaces it in
                // timerMap, so only the newest countdown for a device keeps running.
                if(timerMap.get(item.getIpcid())!=null){
                    timerMap.get(item.getIpcid()).cancel();
                }
                // untilFinishTimeStamp is used as the remaining time in milliseconds, with one
                // tick per second.
                CountDownTimer countDownTimer = new CountDownTimer(item.getUntilFinishTimeStamp(), 1000) {
                    @Override
                    public void onTick(long l) {
                        if (!item.getIpcid().equals(tvTimer.getTag())) {
                            return;
                        }
                        // For example, l = 3,725,000 gives hour 1, minute 2 and second 5, shown as
                        // "01:02:05". Hours are not capped, so more than 99 prints three digits.
                        int hour = (int) (l / (1000 * 60 * 60));
                        int minute = (int) (l % (1000 * 60 * 60) / (1000 * 60));
                        int second = (int) (l % (1000 * 60) / 1000);
                        tvTimer.setText(String.format("%s:%s:%s后自动完成", hour < 10 ? "0" + hour : hour, minute < 10 ? "0" + minute : minute, second < 10 ? "0" + second : second));
                    }

                    @Override
                    public void onFinish() {
                        // The row may have been recycled for another device, so the position is
                        // this device's own place in the data, plus the header row.
                        completeDevice(getData().indexOf(item) + getHeaderLayoutCount());
                    }
                }.start();
                timerMap.put(item.getIpcid(),countDownTimer);
            }
        }

    }

    /** Cancels every running countdown, so none fires a finish request after the screen is gone. */
    public void cancelTimers() {
        for (CountDownTimer timer : timerMap.values()) {
            timer.cancel();
        }
        // Clearing the map drops the cancelled timers, so a later bind starts fresh ones.
        timerMap.clear();
    }

    private void completeDevice(int position) {
        // The request carries only the headers and the stored user's id. position is used only
        // when the reply arrives.
        UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
        HttpClientUtils.getHttpUrl(Constants.getHost()).autoAPPDeviceFinishByUserid(Utils.getHeaderMap(),
                userInfo.getSysUser().getUserId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The list may have shrunk while the request was in flight, so the position is
                    // checked against the current data.
                    // position is the adapter position, which counts the header row.
                    int index = position - getHeaderLayoutCount();
                    // For example, with one header and position 3 the index is 2, which is valid
                    // only while the data holds at least three devices.
                    if (index >= 0 && index < getData().size()) {
                        DeviceListBean.Device device = getData().get(index);
                        device.setFinishStatus(1);
                        // Rebinding the row with finishStatus 1 takes the completed branch in
                        // convert and cancels its timer.
                        notifyItemChanged(position);
                    }
                }, error -> {
                    // A failed request leaves the row unfinished; it asks again when next bound.
                });
    }
}
