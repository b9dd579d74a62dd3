/*
 * Drives the sign-in flows end to end against the StubServer that AppTestBase starts: splash
 * auto-login, registration checks, login success and failure, the agreement screen and the expiry
 * of a saved token. Each test seeds state on the server (register) or on the device (CacheUtils,
 * SharePreferenceUtils) before opening screens, then reads results back from both sides. Checks
 * made on the device before any request are asserted straight from the latest toast. Anything that
 * waits on an HTTP reply goes through toast or waitUntil, which run the main looper until the
 * answer lands.
 */
package com.lorbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;


import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.HttpUtils;
import com.lorbemex.location.http.net.net.common.vo.LoginVO;
import com.lorbemex.location.ui.activity.AgreementAndPrivacyActivity;
import com.lorbemex.location.ui.activity.login.ZLLoginActivity;
import com.lorbemex.location.ui.activity.login.ZLRegisterActivity;
import com.lorbemex.location.ui.activity.setting.WebActivity;
import com.lorbemex.location.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTestBase {
    private static final String PHONE = "13800138000";
    private static final String PWD = "abc123";

    /**
     * Creates the account on the server only; the device holds no credentials until a test saves
     * them or logs in.
     */
    private void register() {
        server.call("/xly/webcloud/user/register", null,
                "{\"userName\":\"" + PHONE + "\",\"password\":\"" + PWD + "\"}");
    }

    /** The next screen the app started, past the permission requests. */
    private Intent next() {
        Intent i;
        do {
            // Each call removes intents from the started queue, so a skipped intent is gone for
            // later calls and the result is null once the queue is empty.
            i = shadowOf(app).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    private static void type(Activity a, String user, String pwd) {
        ((EditText) a.findViewById(R.id.account_edt)).setText(user);
        ((EditText) a.findViewById(R.id.pwd_edt)).setText(pwd);
    }

    private static void toast(String text) {
        // Polls instead of reading once, because the message is shown only when the reply is
        // handled; it fails with "timed out" if that text never becomes the latest toast.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void splashAutoLoginOpensAgreementFirstTime() throws Exception {
        register();
        CacheUtils.setUserNamePassword(PHONE, PWD);
        // With credentials saved and is_read_protocol unset, the splash's auto-login succeeds and
        // stops at the agreement screen; the server then lists one device user and the app has
        // created phone.db.
        assertEquals(AgreementAndPrivacyActivity.class, launch().getClass());
        assertEquals(1, server.deviceUsers().size());
        assertTrue(app.getDatabasePath("phone.db").exists());
        assertNotNull(CacheUtils.getLoginData().getToken());
    }

    @Test
    public void splashAutoLoginOpensMainOnceProtocolRead() throws Exception {
        register();
        CacheUtils.setUserNamePassword(PHONE, PWD);
        // Setting the flag that the agreement screen's OK button writes lets the same auto-login
        // go straight to MainActivity.
        SharePreferenceUtils.put("is_read_protocol", true);
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void splashFailedAutoLoginOpensLogin() throws Exception {
        // Credentials are saved but the user was never registered, so the auto-login is refused
        // and no token is cached.
        CacheUtils.setUserNamePassword(PHONE, PWD);
        assertEquals(ZLLoginActivity.class, launch().getClass());
        assertNull(CacheUtils.getLoginData().getToken());
    }

    @Test
    public void registerChecksThenCreatesTheUser() throws Exception {
        Activity login = open(new Intent(app, ZLLoginActivity.class));
        login.findViewById(R.id.register).performClick();
        Activity reg = open(next());
        assertEquals(ZLRegisterActivity.class, reg.getClass());
        type(reg, PHONE, PWD);
        // With the agreement box unchecked, registering is refused before either field is looked
        // at.
        reg.findViewById(R.id.rl_register).performClick();
        assertEquals("请同意我们的用户使用协议和才能注册", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        // Both fields are wrong here and the password-length message is the one shown, so length
        // is checked before the user name.
        type(reg, "12345", "abc");
        reg.findViewById(R.id.rl_register).performClick();
        assertEquals(app.getString(R.string.zl_password_length_not_short_six), ShadowToast.getTextOfLatestToast());
        // A valid password isolates the phone-number check on the five-digit name.
        type(reg, "12345", PWD);
        reg.findViewById(R.id.rl_register).performClick();
        assertEquals(app.getString(R.string.zl_username_only_input_phone_number), ShadowToast.getTextOfLatestToast());
        // The underscore passes the length check but fails the letters-and-digits rule.
        type(reg, PHONE, "abc_123");
        reg.findViewById(R.id.rl_register).performClick();
        assertEquals(app.getString(R.string.zl_password_only_input_char_and_number), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server.
        assertTrue(server.users().isEmpty());
        type(reg, PHONE, PWD);
        reg.findViewById(R.id.rl_register).performClick();
        // Success is reported from the reply, so the test waits for it; the screen then finishes
        // and the server holds the password exactly as typed.
        toast("注册成功!");
        assertTrue(reg.isFinishing());
        assertEquals(PWD, server.users().get(PHONE).password);

        // A fresh register screen with a number already taken gets the server's duplicate message
        // and stays open.
        Activity again = open(new Intent(app, ZLRegisterActivity.class));
        ((CheckBox) again.findViewById(R.id.cb_protocol)).setChecked(true);
        type(again, PHONE, "other123");
        again.findViewById(R.id.rl_register).performClick();
        toast("该手机号已注册");
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginSavesUserAndOpensAgreement() throws Exception {
        register();
        // No saved credentials, so launch settles on the login screen.
        Activity login = launch();
        type(login, PHONE, PWD);
        login.findViewById(R.id.rl_login).performClick();
        // The login screen finishes itself once the reply arrives, and the next screen is the
        // agreement because the flag is unset.
        waitUntil(login::isFinishing);
        assertEquals(AgreementAndPrivacyActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(PHONE, CacheUtils.getUserPassword().getUserName());
        assertEquals(PWD, CacheUtils.getUserPassword().getPassword());
        assertNotNull(CacheUtils.getLoginData().getToken());
    }

    @Test
    public void loginFailureShowsTheMessageAndOnlyWrongPasswordClearsIt() throws Exception {
        register();
        Activity login = open(new Intent(app, ZLLoginActivity.class));
        type(login, PHONE, "wrong123");
        login.findViewById(R.id.rl_login).performClick();
        toast("用户名或密码错误");
        // A wrong password empties the password field, keeps the screen open and saves no user
        // name on the device.
        assertEquals("", ((EditText) login.findViewById(R.id.pwd_edt)).getText().toString());
        assertFalse(login.isFinishing());
        assertNull(CacheUtils.getUserPassword().getUserName());
        // With the server gone the call gives a non-zero code and its message; the password stays.
        server.stop();
        type(login, PHONE, PWD);
        login.findViewById(R.id.rl_login).performClick();
        toast("网络请求失败");
        assertEquals(PWD, ((EditText) login.findViewById(R.id.pwd_edt)).getText().toString());
    }

    @Test
    public void loginWithEmptyUserNameStopsBeforeTheRequest() throws Exception {
        register();
        Activity login = open(new Intent(app, ZLLoginActivity.class));
        // A name of spaces only counts as empty; lastLoginTime still at 0 on the server shows no
        // login request went out.
        type(login, "  ", PWD);
        login.findViewById(R.id.rl_login).performClick();
        assertEquals(app.getString(R.string.zl_username_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(server.users().get(PHONE).lastLoginTime == 0);
    }

    @Test
    public void agreementShowsNamesAndOkStoresTheFlag() throws Exception {
        Activity cancel = open(new Intent(app, AgreementAndPrivacyActivity.class));
        WebView web = cancel.findViewById(R.id.webView);
        // The agreement page is a bundled asset whose script reads the app and company names
        // through the interface registered as DuanZiObject.
        assertEquals("file:///android_asset/user_agreement_and_privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        AgreementAndPrivacyActivity.JsInterface js =
                (AgreementAndPrivacyActivity.JsInterface) shadowOf(web).getJavascriptInterface("DuanZiObject");
        assertEquals(app.getString(R.string.app_name), js.getAppName());
        assertEquals("洛贝米科技有限公司", js.getCompanyName());
        // Cancel closes the screen without writing is_read_protocol.
        cancel.findViewById(R.id.bt_cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertFalse((boolean) SharePreferenceUtils.get("is_read_protocol", false));

        Activity ok = open(new Intent(app, AgreementAndPrivacyActivity.class));
        // OK writes the flag and moves on to MainActivity.
        ok.findViewById(R.id.bt_ok).performClick();
        assertTrue(ok.isFinishing());
        assertTrue((boolean) SharePreferenceUtils.get("is_read_protocol", false));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loginProtocolLinkShowsLocalPage() throws Exception {
        Activity login = open(new Intent(app, ZLLoginActivity.class));
        // The protocol link opens WebActivity on a bundled page, not on a server address.
        login.findViewById(R.id.tvProtocol).performClick();
        Activity web = open(next());
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("file:///android_asset/protocol.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void expiredTokenClearsLoginAndOpensLogin() throws Exception {
        register();
        CacheUtils.setUserNamePassword(PHONE, PWD);
        // The server never issued this token, so MainActivity's first request that carries it is
        // refused.
        CacheUtils.setLoginData(HttpUtils.GSON.fromJson("{\"userName\":\"" + PHONE + "\",\"token\":\"expired\"}", LoginVO.class));
        open(new Intent(app, MainActivity.class));
        // The array lets the lambda keep the intent it took, since next() removes it from the
        // queue.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = next()) != null);
        assertEquals(ZLLoginActivity.class.getName(), started[0].getComponent().getClassName());
        // This logout clears the token and sets the saved user name to an empty string rather than
        // null, unlike a failed login; the login screen opened from that intent starts with an
        // empty password.
        assertNull(CacheUtils.getLoginData().getToken());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        Activity login = open(started[0]);
        assertEquals("", ((EditText) login.findViewById(R.id.pwd_edt)).getText().toString());
    }
}
