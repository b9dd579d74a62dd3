/*
 * Event object carrying one success flag; setSuccess returns this, so it can be built in one
 * expression.
 */
package com.lorbemex.location.bean.eventbus;

public class ZLAutoLoginEvent {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public ZLAutoLoginEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
