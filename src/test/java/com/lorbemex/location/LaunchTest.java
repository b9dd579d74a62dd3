/*
 * Checks that with nothing saved the launcher chain ends on the login screen, with the account,
 * password, login and register views shown.
 */
package com.lorbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorbemex.location.ui.activity.login.ZLLoginActivity;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherShowsSplashThenLoginWithNoSavedLogin() throws Exception {
        Activity screen = launch();
        assertEquals(ZLLoginActivity.class, screen.getClass());
        for (int id : new int[]{R.id.account_edt, R.id.pwd_edt, R.id.rl_login, R.id.register}) {
            assertTrue(screen.findViewById(id).isShown());
        }
    }
}
