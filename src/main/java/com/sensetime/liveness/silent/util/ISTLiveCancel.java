/*
 * Callback interface with one no-argument method, invoked through SilentLiveManager.notifyCancel.
 */
package com.sensetime.liveness.silent.util;

/**
 * 无感活体取消
 * 回调接口
 */
public interface ISTLiveCancel {
    void onCancel();
}
