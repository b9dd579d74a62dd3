/*
 * Generic one-method callback that receives a single value of type T.
 */
package com.lorbemex.location.customize.dialog;

public interface Callback<T> {
    void call(T t);
}
