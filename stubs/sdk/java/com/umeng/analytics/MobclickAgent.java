// A plain stand-in for the Umeng analytics SDK (com.umeng.analytics), not the real SDK: it records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
