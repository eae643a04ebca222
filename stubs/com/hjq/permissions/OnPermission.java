// Stand-in for XXPermissions' result callback (com.hjq.permissions), written from how this app
// uses it.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** granted: the permissions held now; all: every requested permission is held. */
    void hasPermission(List<String> granted, boolean all);

    /** denied: the permissions refused; never: at least one was refused for good. */
    void noPermission(List<String> denied, boolean never);
}
