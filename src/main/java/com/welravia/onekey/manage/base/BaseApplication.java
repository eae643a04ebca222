/*
 * Hands the Application to MyApplication.init at process start, before any Activity runs, so the
 * statics are set.
 */
package com.welravia.onekey.manage.base;

import android.app.Application;

/**
 * The app's Application (android:name=".base.BaseApplication" in the manifest). It only hands
 * itself to MyApplication, which keeps the context and initialises the libraries.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.init(this);
    }
}
