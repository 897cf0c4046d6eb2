/*
 * Callback interface with one no-argument method, onSuccess, for the liveness caller.
 */
package com.sensetime.liveness.silent.util;

/**
 * 无感活体
 * 回调接口
 */
public interface ISTLive {
    void onSuccess();
}
