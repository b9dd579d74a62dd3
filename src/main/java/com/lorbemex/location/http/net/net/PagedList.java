package com.lorbemex.location.http.net.net;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a longer list. Not a List itself; content is empty, never null, when nothing came.
 */
public class PagedList<T> {

    private List<T> content = new ArrayList<>();
    private int totalPages;

    public List<T> getContent() {
        return content;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
