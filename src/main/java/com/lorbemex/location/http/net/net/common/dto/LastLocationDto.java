/*
 * BaseDto naming one other user through otherUserName, which is null until set; the setter returns
 * this for chaining.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class LastLocationDto extends BaseDto {

    private String otherUserName;

    public String getOtherUserName() {
        return otherUserName;
    }

    public LastLocationDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

}
