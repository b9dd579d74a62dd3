/*
 * Query BaseDto combining otherUserName, a day string and a pageIndex, each with a setter that
 * returns this, so all three can be set in one chain.
 */
package com.lorbemex.location.http.net.net.common.dto;

import com.lorbemex.location.http.net.net.BaseDto;

public class QueryLocationHistoryDto extends BaseDto {

    private String otherUserName;
    /**
     * Kept as a plain String; no date format is checked here.
     */
    private String day;
    private int pageIndex;

    public int getPageIndex() {
        return pageIndex;
    }

    public QueryLocationHistoryDto setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public QueryLocationHistoryDto setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
        return this;
    }

    public String getDay() {
        return day;
    }

    public QueryLocationHistoryDto setDay(String day) {
        this.day = day;
        return this;
    }
}
