/*
 * Generic callback that hands a refreshed value of type T to its listener.
 */
package com.mivaro.mobile.microshop.home.interfaces;

public interface IRefreshListener<T> {

    void onRefresh(T t);
}
