/*
 * Call-in-progress screen that starts a timer and shows the cached user name; quitting just
 * finishes it.
 */
package com.lorbemex.location.ui.activity.call;

import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.ui.activity.base.BaseActivity;

public class ZLDialingActivity extends BaseActivity {

    public Chronometer myChrono;

    @Override
    protected void initView() {
        myChrono = findViewById(R.id.chronometer2);
        // No base is set, so the Chronometer counts from about the moment the layout was inflated.
        myChrono.start();
        TextView textView = findViewById(R.id.textView5);
        textView.setText(CacheUtils.getUserPassword().getUserName());
    }

    public void quitCallEvent(View view){
        finish();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_dialing;
    }
}
