/*
 * Wraps one private preferences file in an untyped get and put, choosing the typed call from the
 * runtime class of the default or the value. Anything that is not an Integer, Boolean, Float or
 * Long is treated as a String.
 */
package com.lorbemex.location.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbemex.location.MyApplication;

/**
 * App settings in one SharedPreferences file; the type of a value is that of the default given to
 * get or of the value given to put (String, Integer, Boolean, Float, Long).
 */
public class SharePreferenceUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences() {
        return MyApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = preferences();
        // A key read as a type other than the one it was stored as throws ClassCastException; for
        // example, put("k", 1) followed by get("k", "").
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default also lands here and reads null for a missing key; a default of any other
        // class, such as a Double, fails at the cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value reaches this line and removes the key, as putString with null does.
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
