/*
 * Broadcast receiver that creates a WeChat SDK API handle on each broadcast it receives and
 * registers the app id with it.
 */
package com.lorbemex.location.notice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 注册微信wxapi
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context,
                "WX_APP_ID_PLACEHOLDER");
        // The handle is only a local variable, so registering the app id is this receiver's only
        // lasting effect.
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }
}
