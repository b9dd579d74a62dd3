/*
 * Login screen: on creation it registers for EventBus events, wires click listeners and fills the
 * account and password fields from CacheUtils, starting a login straight away when both cached
 * values are non-empty. onLogin checks the field contents in a fixed order and stops at the first
 * failure with a toast. Only when every check passes does login show progress and call
 * ZLLoginInterface.Login. LoginResponseBean events reach loginEventBus on the main thread, which
 * moves on to the agreement or main screen on success. Registration in initView is paired with
 * unregistering in onDestroy.
 */
package com.lorbemex.location.ui.activity.login;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbemex.location.MainActivity;
import com.lorbemex.location.R;
import com.lorbemex.location.customize.dialog.ZLProtocolDialog;
import com.lorbemex.location.http.net.LoginResponseBean;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.ui.activity.AgreementAndPrivacyActivity;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLLoginInterface;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.ui.activity.setting.WebActivity;
import com.lorbemex.location.util.AppValidationMgr;
import com.lorbemex.location.util.NetUtil;
import com.lorbemex.location.util.SharePreferenceUtils;
import com.lorbemex.location.util.T;
import com.safe.duoduo.permissionlibrary.PermissionHelp;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ZLLoginActivity extends BaseActivity {
    private EditText username_edt, password_edt;
    private String username;
    private String password;
    private TextView register;
    private RelativeLayout login_btn;
    private TextView tvProtocol;

    @Override
    protected void initView() {
        // Registering before initData matters because initData may start a login at once, and an
        // event posted before registration would not reach loginEventBus.
        EventBus.getDefault().register(this);
        setTitle("登录");
        initViews();
        initData();
    }

    private void initData() {
        username = CacheUtils.getUserPassword().getUserName();
        password = CacheUtils.getUserPassword().getPassword();
        username_edt.setText(username);
        password_edt.setText(password);
        // Auto-login needs both values; onLogin re-reads the fields just filled, so it checks the
        // cached values after trimming.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            onLogin();
        }
    }

    private void initViews() {
        username_edt = findViewById(R.id.account_edt);
        password_edt = findViewById(R.id.pwd_edt);
        login_btn = findViewById(R.id.rl_login);
        tvProtocol = findViewById(R.id.tvProtocol);
        register = findViewById(R.id.register);
        login_btn.setOnClickListener(this);
        register.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the request repeats whenever the screen
        // comes back to the front.
        PermissionHelp.requestPermissons(this, null, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_login:
                onLogin();
                break;
            case R.id.register:
                startActivity(new Intent(this, ZLRegisterActivity.class));
                break;
            case R.id.tvProtocol:
                startActivity(new Intent(ZLLoginActivity.this, WebActivity.class));
                break;
        }
    }

    /**
     * The checks run in order and the first failing one shows its toast and returns. For example,
     * username "12345" fails the six-character check before isPhone is tried. The password must be
     * 6 to 16 characters after trimming, so a 17-character password stops at the upper-length
     * check.
     */
    private void onLogin() {
        // 1.请链接网络
        if (!NetUtil.isNetWorkAvailable(this)) {
            T.showShort(this, "请链接网络");
            return;
        }
        // Trimming means surrounding spaces don't count toward the length limits, and storing into
        // the fields means login() sends exactly the values that were checked.
        username = username_edt.getText().toString().trim();
        password = password_edt.getText().toString().trim();
        // 2.验证准备
        if (TextUtils.isEmpty(username)) {
            T.showShort(this, getString(R.string.zl_username_not_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.showShort(this, getString(R.string.zl_password_not_null));
            return;
        }
        if (username.length() < 6) {
            T.showShort(this, getString(R.string.zl_username_length_not_short_six));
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
        login();
    }

    private void showProtocolDialog() {
        new ZLProtocolDialog(ZLLoginActivity.this, true).setListener(new ZLProtocolDialog.OnClickListener() {
            @Override
            public void onOk() {

            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    private void login() {
        // Progress stays up until loginEventBus calls hideProgress, which it does for every event,
        // including one with a null head.
        showProgress();
        ZLLoginInterface.Login(username, password);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(LoginResponseBean loginResponseBean) {
        // Result code "0" is success. "is_read_protocol" defaults to false when absent, so a first
        // login goes to AgreementAndPrivacyActivity instead of MainActivity.
        if (loginResponseBean.getHead() != null && "0".equals(loginResponseBean.getHead().getResultCode())) {
            boolean isReadProtocol = (boolean) SharePreferenceUtils.get("is_read_protocol", false);
            if (!isReadProtocol) {
                startActivity(new Intent(ZLLoginActivity.this, AgreementAndPrivacyActivity.class));
            } else {
                startActivity(new Intent(ZLLoginActivity.this, MainActivity.class));
            }
            // Finishing removes the login screen from the back stack, so Back from the next screen
            // does not return here.
            finish();
        } else if (loginResponseBean.getHead() != null) {
            T.showShort(ZLLoginActivity.this, loginResponseBean.getHead().getResultMsg());
            // Only this exact message clears the password field, leaving the account in place for
            // a retry.
            if ("用户名或密码错误".equals(loginResponseBean.getHead().getResultMsg())) {
                password_edt.setText(null);
            }
        }
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_login;
    }
}
