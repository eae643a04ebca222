// Stand-in for XPopup's confirm popup (com.lxj.xpopup), written from how this app uses it:
// title, message, a confirm button (BUTTON_POSITIVE) and an optional cancel button
// (BUTTON_NEGATIVE).
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Maps confirm and cancel onto an AlertDialog's positive and negative buttons, with fixed labels
 * when a text is empty. XPopup instead lays out its own confirm view rather than using a platform
 * dialog.
 */
public class ConfirmPopupView extends BasePopupView {

    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;

    public ConfirmPopupView(Context context, XPopupCallback callback, CharSequence title,
                            CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel) {
        super(context, callback);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
    }

    @Override
    protected AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(TextUtils.isEmpty(confirmText) ? "确定" : confirmText,
                        (d, which) -> {
                            if (confirmListener != null) {
                                confirmListener.onConfirm();
                            }
                        });
        if (!isHideCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText,
                    (d, which) -> {
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                    });
        }
        return builder.create();
    }
}
