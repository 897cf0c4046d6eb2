package com.mivaro.mobile.paysdk.kernel.utils.net;

/**
 * Description 网络通信固定监听模式
 */
public interface NetDataListener<T> {

    /**
     * 网络interfaces回调
     *
     * @param result 网络通信结果数据
     */
    void onResponse2(T result);

}
