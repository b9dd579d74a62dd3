/*
 * Event carrying a list of LocationHistory records; the setter returns this and stores the list
 * reference as given.
 */
package com.lorbemex.location.bean.eventbus;

import com.lorbemex.location.http.net.net.common.vo.LocationHistory;

import java.util.List;

public class ZLHistoryListEvent {
    private List<LocationHistory> locationHistories;

    public List<LocationHistory> getLocationHistories() {
        return locationHistories;
    }

    public ZLHistoryListEvent setLocationHistories(List<LocationHistory> locationHistories) {
        this.locationHistories = locationHistories;
        return this;
    }
}
