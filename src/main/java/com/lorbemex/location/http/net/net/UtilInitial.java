/*
 * Hands the application Context to CacheUtils so its caching is initialized.
 */
package com.lorbemex.location.http.net.net;

import android.content.Context;

public class UtilInitial {
    public static void init(Context appContext) {
        CacheUtils.init(appContext);
    }
}
