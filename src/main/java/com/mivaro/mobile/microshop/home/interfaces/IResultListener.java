/*
 * Generic callback that delivers a single result of type T to its listener.
 */
package com.mivaro.mobile.microshop.home.interfaces;

public interface IResultListener<T> {

    void onResult(T t);
}
