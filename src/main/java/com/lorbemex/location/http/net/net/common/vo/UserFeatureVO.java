/*
 * Pairs a feature the user holds with its expiry time, both read-only through getters.
 */
package com.lorbemex.location.http.net.net.common.vo;

import com.lorbemex.location.http.net.net.constants.FeatureEnum;

import java.util.Date;

public class UserFeatureVO {

    private FeatureEnum feature;
    private Date expireTime;

    public FeatureEnum getFeature() {
        return feature;
    }

    public Date getExpireTime() {
        return expireTime;
    }
}
