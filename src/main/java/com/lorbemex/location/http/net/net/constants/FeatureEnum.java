/*
 * Features a product can grant; the product list is requested for LOCATION only.
 */
package com.lorbemex.location.http.net.net.constants;

public enum FeatureEnum {
    LOCATION("好友定位"),;

    String desc;

    FeatureEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
