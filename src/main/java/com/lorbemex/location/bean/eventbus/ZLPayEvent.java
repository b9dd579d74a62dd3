/*
 * Event describing a payment outcome with a message, a success flag and an order number. Every
 * setter returns this, so an instance can be filled in one chained expression.
 */
package com.lorbemex.location.bean.eventbus;

public class ZLPayEvent {
    private String msg;
    private boolean succeed;
    private String orderNo;

    public String getMsg() {
        return msg;
    }

    public ZLPayEvent setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public ZLPayEvent setSucceed(boolean succeed) {
        this.succeed = succeed;
        return this;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public ZLPayEvent setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
