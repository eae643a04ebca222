// Stand-in for XPopup's confirm listener (com.lxj.xpopup), written from how this app uses it.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
