/*
 * Event carrying one page of ZLJPushBean items plus the total page count, with setters that return
 * this.
 */
package com.lorbemex.location.bean.eventbus;

import com.lorbemex.location.bean.ZLJPushBean;

import java.util.List;

public class ZLRequestListEvent {
    private List<ZLJPushBean> jPushBeanList;
    /**
     * Defaults to 0 if never set, so an unset count reads the same as zero pages.
     */
    private int totalPage;

    public List<ZLJPushBean> getjPushBeanList() {
        return jPushBeanList;
    }

    public ZLRequestListEvent setjPushBeanList(List<ZLJPushBean> jPushBeanList) {
        this.jPushBeanList = jPushBeanList;
        return this;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ZLRequestListEvent setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }
}
