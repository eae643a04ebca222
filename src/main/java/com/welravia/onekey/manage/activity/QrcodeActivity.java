/*
 * Scans a QR code with the camera and looks up the matching work order, opening DetailActivity for
 * the first hit. onCreate asks for camera permission or installs the result handler, while
 * onResume and onPause start and stop the camera. Each scan builds query parameters from the
 * stored user info and the scanned text, and the presenter's callbacks either open the detail
 * screen or show a message and re-arm the scanner for the next code.
 */
package com.welravia.onekey.manage.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.bean.EventListBean;
import com.welravia.onekey.manage.bean.UserInfoBean;
import com.welravia.onekey.manage.mvp.presenter.GetListPresenter;
import com.welravia.onekey.manage.mvp.resultView.GetListView;
import com.welravia.onekey.manage.utils.AppPreference;
import com.welravia.onekey.manage.utils.ToastManager;
import com.welravia.onekey.manage.utils.Utils;
import com.google.zxing.Result;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@CreatePresenter(GetListPresenter.class)
public class QrcodeActivity extends AbstractMvpAppCompatActivity<GetListView, GetListPresenter> implements GetListView {
    /**
     * Intent extra key for the maintain status used as a query filter.
     */
    public static final String MAINTAIN_STATUS = "MAINTAIN_STATUS";

    /**
     * Request code passed with the camera permission request.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 831;
    private ZXingScannerView mZXingScannerView;
    private String maintainStatus;


    /**
     * Launch helper; a null or empty status is left out of the query later.
     */
    public static void startThisActivity(Context context, String maintainStatus) {
        Intent intent = new Intent(context, QrcodeActivity.class);
        intent.putExtra(MAINTAIN_STATUS, maintainStatus);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        mZXingScannerView = findViewById(R.id.scannerView);
        maintainStatus = getIntent().getStringExtra(MAINTAIN_STATUS);
        //申请相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            // With permission already granted the handler is set here; onResume also passes it to
            // resumeCameraPreview.
            mZXingScannerView.setResultHandler(mResultHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lookup callbacks below call resumeCameraPreview after each failed lookup so another
        // code can be scanned.
        mZXingScannerView.resumeCameraPreview(mResultHandler);
        mZXingScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mZXingScannerView.stopCamera();
    }

    private ZXingScannerView.ResultHandler mResultHandler = new ZXingScannerView.ResultHandler() {
        @Override
        public void handleResult(Result rawResult) {
            //结果
            UserInfoBean.UserInfo userInfo = (UserInfoBean.UserInfo) AppPreference.getBean("userInfo");
            // Without stored user info the scan is dropped with no message.
            if (userInfo == null) return;
            String userId = String.valueOf(userInfo.getSysUser().getUserId());
            Map<String, String> params = new HashMap<>();
            params.put("userId", userId);
            if (!TextUtils.isEmpty(maintainStatus)) {
                params.put("maintainStatus", maintainStatus);
            }
            params.put("areaCode", String.valueOf(userInfo.getSysUser().getProvinceCode()));
            // Only the first page of 20 is requested, and only the first match is used.
            params.put("page", String.valueOf(1));
            params.put("limit", String.valueOf(20));
            // The scanned text is sent as maintainFlag.
            params.put("maintainFlag", rawResult.getText());
            params.put("maintainType", "0");
            params.put("searchFlag", "1");
            getMvpPresenter().getListRequest(Utils.getHeaderMap(), params);
        }
    };

    @Override
    public void startRequest() {
        ToastManager.show("正在查询");
    }

    @Override
    public void requestSuccess(EventListBean eventListBean) {
        if (eventListBean == null) {
            return;
        }
        // Code 0 means success; an empty list, any other code or a failed request each show a
        // message and resume scanning.
        if (eventListBean.getCode() == 0) {
            List<EventListBean.EventBean> result = eventListBean.getData();
            if (result == null || result.size() == 0) {
                ToastManager.show("未查询到相关工单信息");
                mZXingScannerView.resumeCameraPreview(mResultHandler);
                return;
            }
            EventListBean.EventBean eventBean = result.get(0);
            // The first match's access url is stored as "eopUrl" before the detail screen opens.
            AppPreference.putString("eopUrl", eventBean.getAccessUrl());
            Intent intent = new Intent(this, DetailActivity.class);
            intent.putExtra("eventBean", eventBean);
            // Position 0 matches the index of the bean taken from the list.
            intent.putExtra("position", 0);
            startActivity(intent);
        } else {
            //查询失败
            ToastManager.show(eventListBean.getMsg());
            mZXingScannerView.resumeCameraPreview(mResultHandler);
        }
    }

    @Override
    public void requestFailed(String msg) {
        ToastManager.show(msg);
        mZXingScannerView.resumeCameraPreview(mResultHandler);
    }
}
