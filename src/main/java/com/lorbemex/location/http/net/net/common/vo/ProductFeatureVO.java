/*
 * Describes one feature a product grants, with every field read-only. Each limit comes as a flag
 * paired with its detail: limitAmount goes with the amountDesc text, and limitExpireTime goes with
 * a length counted in an ExpireUnitEnum unit.
 */
package com.lorbemex.location.http.net.net.common.vo;

import com.lorbemex.location.http.net.net.constants.ExpireUnitEnum;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;

/**
 * One feature a product grants: how much of it, and for how long.
 */
public class ProductFeatureVO {

    private FeatureEnum feature;
    private boolean limitAmount;
    private String amountDesc;
    private boolean limitExpireTime;
    private int expireLength;
    private ExpireUnitEnum expireUnit;

    public FeatureEnum getFeature() {
        return feature;
    }

    public boolean isLimitAmount() {
        return limitAmount;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public boolean isLimitExpireTime() {
        return limitExpireTime;
    }

    public int getExpireLength() {
        return expireLength;
    }

    public ExpireUnitEnum getExpireUnit() {
        return expireUnit;
    }
}
