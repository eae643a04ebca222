/*
 * Shows a message fixed at construction, inside the same full-width, centred, untitled,
 * transparent window that CommonDialog sets up. The layout is dialog_complete_device. Unlike
 * CommonDialog, there is no message setter. Cancelling works without any listener, while
 * confirming depends entirely on one.
 */
package com.welravia.onekey.manage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welravia.onekey.manage.R;

/**
 * description：未完成设备提醒弹窗, a message with 确定 and 取消. Cancelling closes the dialog;
 * confirming only calls the listener, which closes it when done.
 */
public class CompleteDeviceDialog extends Dialog {

    private TextView tvMessage;
    private TextView tvConfirm;
    private TextView tvCancel;

    private String message;
    private OnConfirmListener mOnConfirmListener;

    public CompleteDeviceDialog(Context context, String message) {
        super(context, R.style.Theme_dialog);
        this.message = message;
    }

    /**
     * The click handler reads this field at tap time, so the listener may be set any time before
     * the tap. Without a listener, confirm does nothing and the dialog stays open.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same window set-up as EditAddressDialog: no title, full width, centred.
        Window window = getWindow();
        // Must come before setContentView, which is why the window is prepared before
        // super.onCreate.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complete_device);

        tvMessage = findViewById(R.id.tv_message);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCancel = findViewById(R.id.tv_cancel);

        // message is read only here, so a change after the first show would never appear.
        tvMessage.setText(message);

        // 取消
        tvCancel.setOnClickListener(v -> dismiss());

        // 确定
        tvConfirm.setOnClickListener(v -> {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.confirm();
            }
        });
    }

    public interface OnConfirmListener {

        void confirm();
    }
}
