/*
 * Parses the broadcast's JSON payload with Gson and passes the bean on. NoticeManager then calls
 * the bound screens on the main thread, so onReceive itself does no UI work.
 */
package com.lorbemex.location.notice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lorbemex.location.bean.ZLJPushBean;
import com.lorbemex.location.util.jutil.NoticeManager;

/**
 * Takes a friend request notice, the JSON of a ZLJPushBean in the extra "message" of the action
 * com.lorbemex.location.PUSH_MESSAGE, and hands it to NoticeManager.
 */
public class ZLPushReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.lorbemex.location.PUSH_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The push service is outside the app; it is what sends this broadcast.
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        // A missing extra gives a null message, and Gson returns null for null input, so the check
        // below drops that case.
        ZLJPushBean jPushBean = new Gson().fromJson(message, ZLJPushBean.class);
        if (jPushBean != null) {
            NoticeManager.getInstance().dispatch(jPushBean);
        }
    }
}
