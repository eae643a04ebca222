// Stand-in for XPopup's centred list popup (com.lxj.xpopup), written from how this app uses it:
// a titled list; tapping a row reports its index and text and closes the popup.
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class CenterListPopupView extends BasePopupView {

    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;

    public CenterListPopupView(Context context, XPopupCallback callback, CharSequence title,
                               String[] data, OnSelectListener selectListener) {
        super(context, callback);
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected AlertDialog createDialog() {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(data, (d, which) -> {
                    if (selectListener != null) {
                        selectListener.onSelect(which, data[which]);
                    }
                })
                .create();
    }
}
