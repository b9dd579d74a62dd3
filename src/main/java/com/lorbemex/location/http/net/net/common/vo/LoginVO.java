package com.lorbemex.location.http.net.net.common.vo;

import java.util.List;
import java.util.Map;

public class LoginVO {

    private long userId;
    private String userName;
    private String token;
    /**
     * Settings the server hands to the app, e.g. "wxappId", "disableAlipay".
     */
    private Map<String, String> config;
    private List<UserFeatureVO> userFeatures;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getConfig(String key, String defaultValue) {
        return config == null || config.get(key) == null ? defaultValue : config.get(key);
    }

    public boolean getConfigBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(getConfig(key, String.valueOf(defaultValue)));
    }

    public List<UserFeatureVO> getUserFeatures() {
        return userFeatures;
    }

    public void setUserFeatures(List<UserFeatureVO> userFeatures) {
        this.userFeatures = userFeatures;
    }
}
