/*
 * Receives the value a helper dialog produces, such as a button code, item index, date or text.
 */
package com.lorbemex.location.customize.dialog;

/**
 * dialog回调接口
 *
 */
public interface IDialogResultListener<T> {

    void onDataResult(T result);
}
