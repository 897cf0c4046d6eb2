/*
 * Wraps one nested callback interface that declares no methods.
 */
package com.mivaro.mobile.epa.switchmodule.listener;

/**
 * 开关回调接口
 */
public class SwitchHelper {

    public interface SwitchCallback {

    }

}
