// Stand-in for XPopup's cancel listener (com.lxj.xpopup), written from how this app uses it.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
