package com.lorbemex.location.bean;

/**
 * A friend request as the server lists it and as a push notice carries it: userName asked
 * otherUserName to be friends.
 */
public class ZLJPushBean {
    private long id;
    private String userName;
    private String otherUserName;
    private ZLFriendRequestStatusEnum requestStatus;

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public ZLFriendRequestStatusEnum getRequestStatus() {
        return requestStatus;
    }
}
