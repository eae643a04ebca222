// Stand-in for XPopup's base popup (com.lxj.xpopup), written from how this app uses it. Each
// popup wraps an android.app.AlertDialog that is built on the first show().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView {

    protected final Context context;
    private final XPopupCallback callback;
    private AlertDialog dialog;

    protected BasePopupView(Context context, XPopupCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Builds this popup's dialog; subclasses fill in title, message, buttons or items. */
    protected abstract AlertDialog createDialog();

    /**
     * Shows the popup (building its dialog the first time) and returns it. Nothing is shown when
     * the popup's activity is already finishing or destroyed.
     */
    public BasePopupView show() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return this;
            }
        }
        if (dialog == null) {
            dialog = createDialog();
            dialog.setOnShowListener(d -> {
                if (callback != null) {
                    callback.onShow();
                }
            });
            dialog.setOnDismissListener(d -> {
                if (callback != null) {
                    callback.onDismiss();
                }
            });
            dialog.setOnKeyListener((d, keyCode, event) -> {
                // Back is reported on release; a callback returning true keeps the popup open.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && callback != null) {
                    return callback.onBackPressed();
                }
                return false;
            });
            if (callback != null) {
                callback.onCreated();
            }
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /** Closes the popup if it is showing. */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
