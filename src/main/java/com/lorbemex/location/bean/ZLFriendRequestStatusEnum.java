/*
 * Friend request states, each carrying a description string.
 */
package com.lorbemex.location.bean;

public enum ZLFriendRequestStatusEnum {

    PENDING("待处理"),
    ACCEPT("已接受"),
    DENIED("已拒绝");

    private String desc;

    ZLFriendRequestStatusEnum(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Changes the shared constant for every user of this enum, not a copy.
     */
    public ZLFriendRequestStatusEnum setDesc(String desc) {
        this.desc = desc;
        return this;
    }
}
