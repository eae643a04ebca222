// Stand-in for XPopup's popup lifecycle callback (com.lxj.xpopup), written from how this app
// uses it.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** The popup's dialog was built; called once, on the first show(). */
    void onCreated();

    /** The popup became visible. */
    void onShow();

    /** The popup went away, however it was closed. */
    void onDismiss();

    /** Back was pressed while the popup showed; true keeps it open, false lets it close. */
    boolean onBackPressed();
}
