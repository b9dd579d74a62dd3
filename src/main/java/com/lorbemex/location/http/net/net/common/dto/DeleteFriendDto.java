/*
 * BaseDto that adds one public field, otherUserName, which is assigned directly and has no
 * accessors.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class DeleteFriendDto extends BaseDto {
    public String otherUserName;
}
