/*
 * BaseDto holding otherUserName and friendRemark, with void setters and three constructors
 * covering both fields, only friendRemark, or neither.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class UpdateFriendRemarkDto extends BaseDto {

    private String otherUserName;
    private String friendRemark;

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public UpdateFriendRemarkDto(String otherUserName, String friendRemark) {
        this.otherUserName = otherUserName;
        this.friendRemark = friendRemark;
    }

    /**
     * Leaves otherUserName null; after construction only setOtherUserName can fill it.
     */
    public UpdateFriendRemarkDto(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public UpdateFriendRemarkDto() {

    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' and looks the same as
     * the literal string "null".
     */
    @Override
    public String toString() {
        return "UpdateFriendRemarkDto{" +
                "otherUserName='" + otherUserName + '\'' +
                ", friendRemark='" + friendRemark + '\'' +
                '}';
    }
}
