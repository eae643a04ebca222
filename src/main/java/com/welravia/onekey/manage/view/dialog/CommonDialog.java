/*
 * A confirm dialog whose message and button listener can be set before or after it is shown.
 * onCreate sets up a full-width, centred, untitled window with a transparent background, then
 * inflates dialog_common. It fills in whatever message was stored by then. Both buttons only
 * forward to OnClickBottomListener, so the caller must call dismiss itself.
 */
package com.welravia.onekey.manage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welravia.onekey.manage.R;

/**
 * description：通用确认弹窗, a message with a positive and a negative button. Neither button
 * dismisses by itself; the listener decides.
 */
public class CommonDialog extends Dialog {

    private TextView tvMessage;
    private Button btPositive;
    private Button btNegative;

    private String message;
    private OnClickBottomListener mOnClickBottomListener;

    public CommonDialog(Context context) {
        super(context, R.style.Theme_dialog);
    }

    /**
     * May be called before show(); the text is applied when the dialog is created.
     */
    public CommonDialog setMessage(String message) {
        // The field keeps the text for onCreate, because the views exist only once the dialog has
        // been shown for the first time.
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.mOnClickBottomListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same window set-up as EditAddressDialog: no title, full width, centred.
        Window window = getWindow();
        // requestFeature must run before any content is added or the window throws. That is why
        // the window is set up before super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Clearing the decor view's padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // With a transparent window background, only the layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);

        tvMessage = findViewById(R.id.tv_message);
        btPositive = findViewById(R.id.bt_positive);
        btNegative = findViewById(R.id.bt_negative);

        tvMessage.setText(message);

        // 确定
        btPositive.setOnClickListener(v -> {
            // With a null listener the tap does nothing and the dialog stays open.
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.onPositiveClick();
            }
        });

        // 取消
        btNegative.setOnClickListener(v -> {
            if (mOnClickBottomListener != null) {
                mOnClickBottomListener.onNegativeClick();
            }
        });
    }

    public interface OnClickBottomListener {

        void onPositiveClick();

        void onNegativeClick();
    }
}
