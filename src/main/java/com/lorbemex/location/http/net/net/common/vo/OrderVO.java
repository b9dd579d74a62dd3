/*
 * Holds an order's number and payment status; both are read-only through getters, and payStatus is
 * a PayStatusEnum value or null.
 */
package com.lorbemex.location.http.net.net.common.vo;

import com.lorbemex.location.http.net.net.constants.PayStatusEnum;

public class OrderVO {

    private String orderNo;
    private PayStatusEnum payStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public PayStatusEnum getPayStatus() {
        return payStatus;
    }
}
