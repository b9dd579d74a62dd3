/*
 * Splash screen that holds for at least 1.5 seconds while trying to log in with cached
 * credentials. autoLogin records the start time. When credentials are missing it schedules message
 * 0; otherwise it calls ZLWelecomeInterface.Login, and a ZLAutoLoginEvent arriving at
 * loginEventBus schedules message 1. The Handler does the navigation: message 0 goes to the login
 * screen, and message 1 goes to the agreement, main or login screen depending on the event and the
 * "is_read_protocol" flag. Back is ignored, and onDestroy unregisters from EventBus and drops
 * pending messages.
 */
package com.lorbemex.location.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorbemex.location.MainActivity;
import com.lorbemex.location.R;
import com.lorbemex.location.bean.eventbus.ZLAutoLoginEvent;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.ui.activity.AgreementAndPrivacyActivity;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLWelecomeInterface;
import com.lorbemex.location.util.SharePreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ZLWelcomeActivity extends AppCompatActivity {
    /**
     * Start time set in autoLogin; both delay calculations measure against it.
     */
    private long mTime = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ZLWelecomeInterface.newDeviceUser();
                    startActivity(new Intent(ZLWelcomeActivity.this, ZLLoginActivity.class));
                    finish();
                    break;
                case 1:
                    ZLWelecomeInterface.newDeviceUser();
                    ZLAutoLoginEvent autoLoginEvent = (ZLAutoLoginEvent) msg.obj;
                    // A null event, or one whose isSuccess is false, falls back to the login
                    // screen.
                    if (autoLoginEvent != null && autoLoginEvent.isSuccess()) {
                        boolean isReadProtocol = (boolean) SharePreferenceUtils.get("is_read_protocol", false);
                        if (!isReadProtocol) {
                            startActivity(new Intent(ZLWelcomeActivity.this, AgreementAndPrivacyActivity.class));
                        } else {
                            startActivity(new Intent(ZLWelcomeActivity.this, MainActivity.class));
                        }
                        finish();
                    } else {
                        startActivity(new Intent(ZLWelcomeActivity.this, ZLLoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so these calls come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zl_welcome);
        EventBus.getDefault().register(this);
        autoLogin();
    }

    private void autoLogin() {
        mTime = System.currentTimeMillis();
        String phoneNumber = CacheUtils.getUserPassword().getUserName();
        String password = CacheUtils.getUserPassword().getPassword();
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)) {
            // Computed right after mTime is set, so the delay is close to 1500 ms; a negative
            // value is clamped to 0.
            long delay = 1500 - (System.currentTimeMillis() - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, delay < 0 ? 0 : delay);
        } else {
            ZLWelecomeInterface.Login(phoneNumber, password);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(ZLAutoLoginEvent autoLoginEvent) {
        // Pads the splash to 1500 ms from autoLogin: a response after 400 ms waits 1100 ms, while
        // one after 2000 ms gives -500 and is sent at once. Removing any pending message 1 keeps
        // only the newest event, so repeated events navigate once.
        long delay = 1500 - (System.currentTimeMillis() - mTime);
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = autoLoginEvent;
        handler.removeMessages(message.what);
        handler.sendMessageDelayed(message, delay < 0 ? 0 : delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping pending messages stops a delayed navigation from starting activities after this
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The empty body keeps Back from leaving the splash while the login decision is pending.
     */
    @Override
    public void onBackPressed() {

    }
}
