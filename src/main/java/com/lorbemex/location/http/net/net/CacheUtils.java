package com.lorbemex.location.http.net.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbemex.location.http.net.net.common.dto.RegisterUserDto;
import com.lorbemex.location.http.net.net.common.vo.LoginVO;
import com.lorbemex.location.http.net.net.common.vo.UserFeatureVO;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;

import java.util.Date;
import java.util.List;

/**
 * Login data and the saved user name and password, kept in SharedPreferences.
 */
public class CacheUtils {

    private static final String LOGIN_DATA = "login_data";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("cache_utils", Context.MODE_PRIVATE);
    }

    /**
     * Never null: an empty LoginVO when nothing is saved.
     */
    public static LoginVO getLoginData() {
        LoginVO loginVO = HttpUtils.GSON.fromJson(sp.getString(LOGIN_DATA, null), LoginVO.class);
        return loginVO == null ? new LoginVO() : loginVO;
    }

    public static void setLoginData(LoginVO loginVO) {
        sp.edit().putString(LOGIN_DATA, HttpUtils.GSON.toJson(loginVO)).apply();
    }

    public static RegisterUserDto getUserPassword() {
        return new RegisterUserDto(sp.getString(USER_NAME, null), sp.getString(PASSWORD, null));
    }

    public static void setUserNamePassword(String userName, String password) {
        sp.edit().putString(USER_NAME, userName).putString(PASSWORD, password).apply();
    }

    /**
     * True while the login data holds a feature of this kind that has not expired.
     */
    public static boolean canUse(FeatureEnum feature) {
        List<UserFeatureVO> userFeatures = getLoginData().getUserFeatures();
        if (userFeatures == null) return false;
        for (UserFeatureVO userFeature : userFeatures) {
            if (userFeature.getFeature() == feature && userFeature.getExpireTime() != null
                    && userFeature.getExpireTime().after(new Date())) {
                return true;
            }
        }
        return false;
    }
}
