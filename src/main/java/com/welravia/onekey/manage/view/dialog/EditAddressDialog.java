/*
 * Shows a full-width, title-less dialog whose text field starts with the address given to the
 * constructor. Cancel only dismisses it. Confirm trims the input and, if it is empty, shows a
 * toast and keeps the dialog open; otherwise it passes the trimmed text to the listener without
 * dismissing.
 */
package com.welravia.onekey.manage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welravia.onekey.manage.R;
import com.welravia.onekey.manage.utils.ToastManager;

/**
 * description：编辑安装地址弹窗
 */
public class EditAddressDialog extends Dialog {

    private EditText etAddress;
    private TextView tvCancel;
    private TextView tvOk;


    private String address;
    /**
     * May stay null, in which case confirm does nothing.
     */
    private OnConfirmListener mOnConfirmListener;

    public EditAddressDialog(Context context, String address) {
        super(context, R.style.Theme_dialog);
        this.address = address;
    }

    /**
     * Can be set before or after the dialog is shown, because the field is read on each confirm
     * click.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // Window features must be requested before setContentView runs below, so this precedes it.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_address);

        etAddress = findViewById(R.id.et_address);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);


        etAddress.setText(address);


        // 取消
        tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        // 确定
        tvOk.setOnClickListener(v -> {
            String address = etAddress.getText().toString().trim();

            if (TextUtils.isEmpty(address)) {
                ToastManager.show("请输入安装地址");
                return;
            }
            // The dialog stays open here, so the listener must call dismiss if it should close.
            if (mOnConfirmListener != null)
                mOnConfirmListener.confirm(address);
        });
    }


    public interface OnConfirmListener {

        void confirm(String address);
    }

}
