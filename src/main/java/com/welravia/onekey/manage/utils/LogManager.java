/*
 * Static log wrappers that print only while DEBUG is true; DEBUG starts false, so nothing is
 * logged until a caller sets it. Each message gets a " >>> " prefix; the one-argument forms use
 * the shared TAG, and the two-argument forms put the given tag into the message text.
 */
package com.welravia.onekey.manage.utils;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

public class LogManager {

    public static String TAG = "LogManager";
    public static boolean DEBUG;

    public static void e(String msg) {
        if (DEBUG) {
            // This is the only overload that writes through android.util.Log; the rest go through
            // the utilcode LogUtils.
            Log.e(TAG, " >>> " + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            LogUtils.e(tag + " >>> " + msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            LogUtils.i(TAG, " >>> " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            LogUtils.i(tag + " >>> " + msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            LogUtils.d(TAG, " >>> " + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            LogUtils.d(tag + " >>> " + msg);
        }
    }
}
