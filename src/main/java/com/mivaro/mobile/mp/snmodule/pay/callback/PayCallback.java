package com.mivaro.mobile.mp.snmodule.pay.callback;

/**
 * Result of a host payment.
 */
public interface PayCallback {
    void success();

    void fail(String msg);

    void cancel();
}
