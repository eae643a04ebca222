// Stand-in for XPopup's loading popup (com.lxj.xpopup), written from how this app uses it: a
// spinner with an optional text, closed by the screen when its request ends (or by Back).
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Builds a plain AlertDialog holding a platform ProgressBar and an optional TextView. XPopup's
 * loading popup is instead its own view with its own spinner.
 */
public class LoadingPopupView extends BasePopupView {

    private final String title;

    public LoadingPopupView(Context context, String title, XPopupCallback callback) {
        super(context, callback);
        this.title = title;
    }

    @Override
    protected AlertDialog createDialog() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(title)) {
            TextView text = new TextView(context);
            text.setText(title);
            text.setPadding(padding, 0, 0, 0);
            content.addView(text);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setCancelable(true)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
