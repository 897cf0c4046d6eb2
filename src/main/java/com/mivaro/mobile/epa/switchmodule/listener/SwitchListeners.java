/*
 * Groups two nested listener interfaces, one deprecated, neither declaring methods.
 */
package com.mivaro.mobile.epa.switchmodule.listener;

/**
 * 开关监听类合集。
 */
public class SwitchListeners {

    @Deprecated
    public interface DeprecatedSwitchListener {

    }

    public interface OnSwitchChangedListener {

    }
}
