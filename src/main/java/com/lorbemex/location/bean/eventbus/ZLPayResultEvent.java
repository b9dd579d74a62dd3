/*
 * Event pairing a success flag with a result string; both setters return this. success stays false
 * until set.
 */
package com.lorbemex.location.bean.eventbus;

public class ZLPayResultEvent {
    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public ZLPayResultEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public String getResult() {
        return result;
    }

    public ZLPayResultEvent setResult(String result) {
        this.result = result;
        return this;
    }
}
