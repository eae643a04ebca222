/*
 * Keeps app settings in one private SharedPreferences file, looked up through MyApplication's
 * context on every call. Strings are stored as given. putBean turns a Serializable into Java
 * serialization bytes and then into Base64 text with no line breaks, and getBean undoes both
 * steps, so getBean can only read values that putBean wrote. Writes use apply, so the new value is
 * visible in memory at once and reaches disk later. Failures are logged through LogManager and
 * never thrown to the caller.
 */
package com.welravia.onekey.manage.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.welravia.onekey.manage.base.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * App settings kept in one SharedPreferences file: plain strings (token, eopUrl) and
 * Serializable objects (userInfo), the latter Java-serialized and stored as Base64 text.
 */
public class AppPreference {

    private static final String PREFERENCE_NAME = "app_preference";

    /**
     * Not cached, but the platform hands back the same instance for the same file name, so
     * repeated calls are cheap.
     */
    private static SharedPreferences getPreferences() {
        return MyApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Stores the object under key.
     */
    public static void putBean(String key, Serializable bean) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The stream writes into memory only, so the IOException catch covers serialization
            // failures, such as a non-serializable field inside bean.
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(bean);
            // Closing flushes the object stream's buffered bytes into bos, so toByteArray must
            // come after close or the tail of the data could be lost.
            oos.close();
            // NO_WRAP must match the flag in getBean's decode call.
            String value = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            getPreferences().edit().putString(key, value).apply();
        } catch (IOException e) {
            LogManager.e("AppPreference", "putBean " + key + ": " + e.getMessage());
        }
    }

    /**
     * The object stored by putBean, or null when nothing (or nothing readable) is stored.
     */
    public static Object getBean(String key) {
        String value = getPreferences().getString(key, null);
        // Covers both a missing key, where getString returns the null default, and a stored empty
        // string.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text. It is caught below
            // together with the stream errors, so any unreadable value reads as null, the same as
            // a missing key.
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            LogManager.e("AppPreference", "getBean " + key + ": " + e.getMessage());
            return null;
        }
    }
}
