/*
 * Registration screen: a phone-number account and a password are checked locally and, if they
 * pass, sent through ZLRegisterInterface.loadRegister while a spinner dialog is shown. The user
 * must tick the protocol checkbox before anything else is checked. The protocol text carries a
 * clickable span that opens WebActivity. RegisterResponseBean events reach registerEventBus on the
 * main thread, which dismisses the spinner and finishes the screen on success, returning to the
 * previous screen. EventBus registration in initView is undone in onDestroy.
 */
package com.lorbemex.location.ui.activity.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.RegisterResponseBean;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLRegisterInterface;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.ui.activity.setting.WebActivity;
import com.lorbemex.location.util.AppValidationMgr;
import com.lorbemex.location.util.NetUtil;
import com.lorbemex.location.util.T;
import com.lorbemex.location.util.TextViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 注册界面
 */
public class ZLRegisterActivity extends BaseActivity {

    private EditText username_edt, password_edt;
    private String username;
    private String password;
    private RelativeLayout register;
    private ProgressDialog loadingDialog;
    private TextView tvProtocol;
    private CheckBox cbProtocol;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setTitle("注册");
        showBack();
        // Created once here and reused by every registration attempt; registerEventBus dismisses
        // it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        initViews();
    }

    private void initViews() {
        username_edt = findViewById(R.id.account_edt);
        cbProtocol = findViewById(R.id.cb_protocol);
        password_edt = findViewById(R.id.pwd_edt);
        register = findViewById(R.id.rl_register);
        tvProtocol = findViewById(R.id.tv_protocol);
        register.setOnClickListener(this);
        // Clicks on the styled span of the protocol text open WebActivity through this callback.
        TextViewUtils.setSpan(tvProtocol, R.string.tv_protocol, true, R.color.color0092D5, 5, 13, view -> {
            startActivity(new Intent(ZLRegisterActivity.this, WebActivity.class));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_register:
                register();
                break;
            case R.id.tvProtocol:
                startActivity(new Intent(ZLRegisterActivity.this, WebActivity.class));
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns. There is no minimum
     * username length here; the phone-number check alone governs the account. The password must be
     * 6 to 16 characters after trimming, so "abc12" (5 characters) fails the lower bound.
     */
    private void register() {
        if (!cbProtocol.isChecked()) {
            T.showShort(this, "请同意我们的用户使用协议和才能注册");
            return;
        }
        if (!NetUtil.isNetWorkAvailable(this)) {
            T.showShort(this, "请链接网络");
            return;
        }
        // Trimmed values are stored in the fields because loadRegister sends these fields rather
        // than re-reading the inputs.
        username = username_edt.getText().toString().trim();
        password = password_edt.getText().toString().trim();
        //2.验证
        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.zl_username_not_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.zl_password_not_null));
            return;
        }
        if (password.length() < 6) {
            T.showShort(this, getString(R.string.zl_password_length_not_short_six));
            return;
        }
        if (password.length() > 16) {
            T.showShort(this, getString(R.string.zl_confirm_password_length_not_long_32));
            return;
        }
        if (!AppValidationMgr.isPhone(username)) {
            T.showShort(this, getString(R.string.zl_username_only_input_phone_number));
            return;
        }
        if (AppValidationMgr.hasSpecialCharacter(password)) {
            T.showShort(this, getString(R.string.zl_password_only_input_char_and_number));
            return;
        }
        loadRegister();
    }

    private void loadRegister() {
        loadingDialog.show();
        // Uses the fields set by register(), so it must only run after register's checks have
        // passed.
        ZLRegisterInterface.loadRegister(username, password);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_register;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("MissingPermission")
    private String getUniqueno() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return telephonyManager.getDeviceId();
    }

    /**
     * Returns null if the package is not found, after printing the stack trace, so callers must
     * handle null.
     */
    private String getVersionName(Context context, String packageName) {
        String version = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerEventBus(RegisterResponseBean registerResponseBean) {
        // Dismissed before the result is checked, so the spinner closes on both success and
        // failure.
        loadingDialog.dismiss();
        // Result code "0" means success; any other code shows the server's message and keeps the
        // screen open for another attempt.
        if ("0".equals(registerResponseBean.getHead().getResultCode())) {
            T.showShort(this, "注册成功!");
            finish();
        } else {
            T.showShort(this, registerResponseBean.getHead().getResultMsg());
        }
    }

}
