/*
 * Extends the library's CaptureActivity to scan a device code for one of two flows chosen by the
 * "scantype" extra: 101 for binding and 102 for updating. The extra sets the title, the
 * manual-entry button label and which event payload is passed on. The manual button skips scanning
 * and opens BindActivity with the same scantype. Any RefreshDeviceListEvent closes the screen.
 */
package com.welravia.onekey.manage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.annotation.SingleClick;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.post.ChangeDevicePostBean;
import com.welravia.onekey.manage.event.RefreshDeviceListEvent;
import com.welravia.onekey.manage.view.TitleBar;
import com.king.zxing.CaptureActivity;
import com.king.zxing.camera.FrontLightMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCaptureActivity extends CaptureActivity  {

    TitleBar titleBar;
    Button btBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding looks up titleBar and btBind in the window, so it runs after super.onCreate
        // has set up the layout given by getLayoutId.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Any scantype other than 101, including 102, gets the update title and button text.
        titleBar.setCenterText(getIntent().getIntExtra("scantype",101) == 101?"绑定设备":"更新设备")
                .setBackground(Color.parseColor("#00000000"))
                .setOnLeftClickListener(()->finish());
        btBind.setText(getIntent().getIntExtra("scantype",101) == 101?"手动输入条码绑定":"手动输入条码更新");
        initScanner();
    }

    @Subscribe
    public void close(RefreshDeviceListEvent refreshDeviceListEvent){
        finish();
    }

    private void initScanner() {
        // Scanning vibrates without a beep, reads vertical codes, and switches the flash by
        // ambient light using the two lux thresholds. It stops after one result instead of
        // scanning continuously.
        getCaptureHelper().playBeep(false)
                .vibrate(true)
                .supportVerticalCode(true)
                .frontLightMode(FrontLightMode.AUTO)//设置闪光灯模式
                .tooDarkLux(45)//设置亮度阈值
                .brightEnoughLux(100)//设置足够亮阈值
                .continuousScan(false);//设置是否连扫
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_capture;
    }

    @SingleClick
    public void onClick(View view){
        if(view.getId()==R.id.bt_bind){
            int scantype=getIntent().getIntExtra("scantype",101);
            // The payload under "eventBean" is read as a Parcelable for 101 and as a Serializable
            // ChangeDevicePostBean for 102, and it is forwarded unchanged. Any other scantype
            // makes the button do nothing.
            if(scantype==101){
                EventListBean.EventBean eventBean=getIntent().getParcelableExtra("eventBean");
                Intent intent=new Intent(MyCaptureActivity.this,BindActivity.class);
                intent.putExtra("eventBean",eventBean);
                intent.putExtra("scantype",scantype);
                startActivity(intent);
            }else if(scantype==102){
                ChangeDevicePostBean changeDevicePostBean=(ChangeDevicePostBean) getIntent().getSerializableExtra("eventBean");
                Intent intent=new Intent(MyCaptureActivity.this,BindActivity.class);
                intent.putExtra("eventBean",changeDevicePostBean);
                intent.putExtra("scantype",scantype);
                startActivity(intent);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering a subscriber that is no longer registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

}
