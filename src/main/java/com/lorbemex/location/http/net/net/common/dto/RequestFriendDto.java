/*
 * BaseDto for a friend request, holding otherUserName plus two separate remark strings,
 * friendRemark and requestRemark, all null until set through chainable setters.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class RequestFriendDto extends BaseDto {

    private String otherUserName;
    /**
     * Same field name as in UpdateFriendRemarkDto and LocationHistory, and kept apart from
     * requestRemark.
     */
    private String friendRemark;
    private String requestRemark;

    public String getFriendRemark() {
        return friendRemark;
    }

    public RequestFriendDto setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
        return this;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public RequestFriendDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public String getRequestRemark() {
        return requestRemark;
    }

    public RequestFriendDto setRequestRemark(String requestRemark) {
        this.requestRemark = requestRemark;
        return this;
    }
}
