/*
 * Event wrapping one PagedList of UserVO, set through the constructor or setList; toString prints
 * the list through the list's own toString.
 */
package com.lorbemex.location.bean.eventbus;

import com.lorbemex.location.http.net.net.PagedList;
import com.lorbemex.location.http.net.net.common.vo.UserVO;

public class ZLFollowListEvent {
    private PagedList<UserVO> list;

    public PagedList<UserVO> getList() {
        return list;
    }

    public void setList(PagedList<UserVO> list) {
        this.list = list;
    }

    public ZLFollowListEvent(PagedList<UserVO> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when list is null.
        return "ZLFollowListEvent{" +
                "list=" + list +
                '}';
    }
}
