package com.mivaro.mobile.mp.snmodule.user.callback;

/**
 * Login result: 1 logged in, 2 failed, 3 cancelled.
 */
public interface LoginCallback {
    void invoke(int result);
}
