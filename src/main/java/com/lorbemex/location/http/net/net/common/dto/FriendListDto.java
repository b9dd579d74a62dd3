/*
 * BaseDto holding only a pageIndex, which stays 0 unless set and is not range-checked here.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class FriendListDto extends BaseDto {

    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public FriendListDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

}
