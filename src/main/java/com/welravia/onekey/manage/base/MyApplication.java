/*
 * Keeps two process-wide statics that init sets: the application context and a Handler on the main
 * looper. Both getters return null until init has run, so every caller relies on
 * BaseApplication.onCreate having run first.
 */
package com.welravia.onekey.manage.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the application context and a main-thread Handler for code without an Activity at hand
 * (ToastManager, AppPreference), and initialises the libraries that need the application.
 *
 * Not itself an Application: Context has had an instance getMainThreadHandler() since API 28, so
 * an Application subclass cannot declare the static one ToastManager calls. BaseApplication, the
 * Application the manifest names, calls init at start.
 */
public class MyApplication {

    private static Context sContext;
    private static Handler sMainThreadHandler;

    /**
     * The private constructor prevents instances; only the static members are used.
     */
    private MyApplication() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
        // Bound to the main looper, so work posted from any thread runs on the UI thread.
        sMainThreadHandler = new Handler(Looper.getMainLooper());
        // utilcode (SPUtils, NetworkUtils, ...) needs the application before first use.
        Utils.init(application);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Handler getMainThreadHandler() {
        return sMainThreadHandler;
    }
}
