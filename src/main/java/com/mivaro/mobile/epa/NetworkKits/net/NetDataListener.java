package com.mivaro.mobile.epa.NetworkKits.net;

/**
 * Observer of an ObservableNetDataHelper: told the data of each answer.
 */
public interface NetDataListener<T> {
    void onUpdate(T data);
}
