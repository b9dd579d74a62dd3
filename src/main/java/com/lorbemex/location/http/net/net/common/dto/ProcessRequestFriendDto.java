/*
 * BaseDto pairing a requestId with an accept flag, with setters that return this.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class ProcessRequestFriendDto extends BaseDto {

    /**
     * Both fields are public as well as having accessors, so they can be written directly; unset,
     * accept is false and requestId is 0.
     */
    public long requestId;
    public boolean accept;

    public long getRequestId() {
        return requestId;
    }

    public ProcessRequestFriendDto setRequestId(long requestId) {
        this.requestId = requestId;
        return this;
    }

    public boolean isAccept() {
        return accept;
    }

    public ProcessRequestFriendDto setAccept(boolean accept) {
        this.accept = accept;
        return this;
    }

}
