package com.lorbemex.location.http.net.net.common.vo;

/**
 * A confirmed order and what the pay SDK needs: orderString for Alipay, the rest for WeChat Pay.
 */
public class ConfirmOrderVO {

    private String orderNo;
    private String orderString;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderString() {
        return orderString;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
