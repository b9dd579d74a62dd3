package com.lorbemex.location.http.net;

/**
 * A result handed to the screens: head carries the result code ("0" is success) and message.
 */
public class ResponseBaseBean<T> {

    private ResponseHeadBean head;
    private T data;

    public ResponseHeadBean getHead() {
        return head;
    }

    public ResponseBaseBean<T> setHead(ResponseHeadBean head) {
        this.head = head;
        return this;
    }

    public T getData() {
        return data;
    }

    public ResponseBaseBean<T> setData(T data) {
        this.data = data;
        return this;
    }
}
