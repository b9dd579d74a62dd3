/*
 * Units for a feature's expiry, each carrying the Chinese label that getDesc returns.
 */
package com.lorbemex.location.http.net.net.constants;

public enum ExpireUnitEnum {
    DAY("天"),
    MONTH("个月"),
    YEAR("年"),;

    String desc;

    ExpireUnitEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
