// Stand-in for XPopup's list selection listener (com.lxj.xpopup), written from how this app
// uses it.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
