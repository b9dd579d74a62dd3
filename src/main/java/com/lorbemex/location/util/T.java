/*
 * Shows a toast with the given text, either short or with a given duration; as with any toast, the
 * caller needs a thread with a looper, normally the main thread.
 */
package com.lorbemex.location.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
