// Stand-in for XPopup's entry point (com.lxj.xpopup.XPopup), written from how this app uses it:
// XPopup.Builder(context)[.setPopupCallback(cb)].asLoading/asConfirm/asCenterList(...).show().
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public final class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private XPopupCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        /** The callback of the popup built next. */
        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        /** A loading popup without text. */
        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        /** A loading popup showing title (no text when title is null or empty). */
        public LoadingPopupView asLoading(String title) {
            return new LoadingPopupView(context, title, callback);
        }

        /**
         * A confirm popup: confirmListener runs on the confirm button, cancelListener (may be
         * null) on the cancel button, which isHideCancel leaves out.
         */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          CharSequence cancelText, CharSequence confirmText,
                                          OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener,
                                          boolean isHideCancel) {
            return new ConfirmPopupView(context, callback, title, content, cancelText,
                    confirmText, confirmListener, cancelListener, isHideCancel);
        }

        /** A list popup: a tap on row i reports (i, data[i]). */
        public CenterListPopupView asCenterList(CharSequence title, String[] data,
                                                OnSelectListener selectListener) {
            return new CenterListPopupView(context, callback, title, data, selectListener);
        }
    }
}
