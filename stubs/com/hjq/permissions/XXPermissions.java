// Stand-in for XXPermissions (com.hjq.permissions), written from how this app uses it:
// XXPermissions.with(activity).permission(...).constantRequest().request(callback) and
// XXPermissions.gotoPermissionSettings(context).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the requested runtime permissions; when all are held it reports hasPermission(all, true)
 * at once, otherwise it asks Android for the missing ones through a headless fragment
 * (PermissionFragment) and reports what the user decided.
 */
public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** The activity must be a support FragmentActivity (the app's screens are AppCompat). */
    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Kept for the call chain. This stand-in always asks the system for every missing
     * permission on each request(), so there is no other mode to switch from.
     */
    public XXPermissions constantRequest() {
        // The library's constantRequest asks again for permissions denied without never-ask-again
        // until they are granted or refused for good; here one round is asked and a denial goes
        // straight to noPermission.
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment.request(activity, new ArrayList<>(permissions),
                missing.toArray(new String[0]), callback);
    }

    /** Opens this app's page in the system settings, where permissions can be granted. */
    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
