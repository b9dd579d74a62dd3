/*
 * Callback interface that passes one search result string back to its caller.
 */
package com.lorbemex.location.listener;

/**
 * 公共搜索结果返回
 */
public interface OnSearchResultListener {
    void setSearchResult(String result);
}
