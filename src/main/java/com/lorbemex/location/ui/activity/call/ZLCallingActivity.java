/*
 * Incoming-call screen that shows the cached user name and plays the default ringtone on a loop.
 * Its handlers either open ZLDialingActivity or just close the screen.
 */
package com.lorbemex.location.ui.activity.call;

import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.ui.activity.base.BaseActivity;

public class ZLCallingActivity extends BaseActivity{

    public MediaPlayer player;

    @Override
    protected void initView() {
       TextView textView = findViewById(R.id.textView5);
       // If the cached name is empty, the text from the layout stays.
       if(!TextUtils.isEmpty(CacheUtils.getUserPassword().getUserName())){
           textView.setText(CacheUtils.getUserPassword().getUserName());
       }

        // The default ringtone loops until stop is called. Accepting, denying and Back each stop
        // and release it.
        player = MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI);
        player.setLooping(true);
        player.start();
    }

    public void acceptCallEvent(View view){
        startActivity(new Intent(this, ZLDialingActivity.class));
        player.stop();
        player.release();
        finish();
    }

    public void denyCall(View view){
        player.stop();
        player.release();
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the ringtone is stopped afterwards so it does not
        // keep playing.
        super.onBackPressed();
        player.stop();
        player.release();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_calling;
    }
}
