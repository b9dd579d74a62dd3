package com.lorbemex.location.bean.eventbus;

import java.util.List;

/**
 * The paths of the recorded videos found in the cache directory.
 */
public class ZLVideoEvent {
    private List<String> list;

    public ZLVideoEvent(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
