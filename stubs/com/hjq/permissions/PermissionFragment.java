// Part of the stand-in for XXPermissions (com.hjq.permissions): a headless support fragment that
// asks Android for runtime permissions and reports the outcome to an OnPermission.
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final String ARG_ALL = "all_permissions";
    private static final String ARG_MISSING = "missing_permissions";
    private static final int REQUEST_CODE = 0x4b51;

    /** Not kept across re-creation; a re-created fragment without it removes itself. */
    private OnPermission callback;

    static void request(Activity activity, ArrayList<String> all, String[] missing,
                        OnPermission callback) {
        // The library's fragment is the platform android.app.Fragment, so any Activity works
        // there; this stub goes through the support fragment manager and throws for any other
        // activity.
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalArgumentException(
                    "XXPermissions needs a support FragmentActivity, got " + activity);
        }
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ALL, all);
        args.putStringArray(ARG_MISSING, missing);
        fragment.setArguments(args);
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            remove();
            return;
        }
        requestPermissions(getArguments().getStringArray(ARG_MISSING), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Activity activity = getActivity();
        OnPermission result = callback;
        callback = null;
        remove();
        if (activity == null) {
            return;
        }

        // The outcome of every requested permission, not only the ones asked for just now:
        // something granted earlier stays granted.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : getArguments().getStringArrayList(ARG_ALL)) {
            if (isGranted(activity, permission, permissions, grantResults)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            result.hasPermission(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            result.hasPermission(granted, false);
        }
        boolean never = false;
        for (String permission : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                never = true;
                break;
            }
        }
        result.noPermission(denied, never);
    }

    private static boolean isGranted(Activity activity, String permission, String[] asked,
                                     int[] results) {
        for (int i = 0; i < asked.length && i < results.length; i++) {
            if (asked[i].equals(permission)) {
                return results[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
