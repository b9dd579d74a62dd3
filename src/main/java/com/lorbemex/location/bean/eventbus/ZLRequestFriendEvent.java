/*
 * Event holding a message and a success flag, with chaining setters; a new instance has a null
 * message and success false.
 */
package com.lorbemex.location.bean.eventbus;

public class ZLRequestFriendEvent {

    private String message;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public ZLRequestFriendEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public ZLRequestFriendEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
