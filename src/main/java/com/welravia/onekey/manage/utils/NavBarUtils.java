/*
 * Detects and toggles an Activity's on-screen navigation bar. hasNavBar compares the display's
 * full pixel size with the size the app may use. The hide and show methods OR in, or mask out, the
 * same three system UI flags on the window's decor view. Any other flags a screen has set are left
 * untouched.
 */
package com.welravia.onekey.manage.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

/**
 * Virtual navigation bar helpers, through the decor view's system UI visibility flags.
 */
public class NavBarUtils {

    /**
     * HIDE_NAVIGATION hides the bar. LAYOUT_HIDE_NAVIGATION lays content out as if the bar were
     * already gone, so nothing shifts when it disappears. IMMERSIVE_STICKY lets an edge swipe show
     * the bar only briefly.
     */
    private static final int HIDE_NAV_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * True when the screen is larger than the area the app gets, i.e. a navigation bar takes
     * part of it.
     */
    public static boolean hasNavBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return realMetrics.widthPixels > metrics.widthPixels
                || realMetrics.heightPixels > metrics.heightPixels;
    }

    /**
     * 隐藏虚拟按键: hidden until the user swipes from the edge, and hidden again afterwards.
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | HIDE_NAV_FLAGS);
    }

    /**
     * 显示虚拟按键: clears only the flags hideBottomUIMenu set.
     */
    public static void showBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~HIDE_NAV_FLAGS);
    }
}
