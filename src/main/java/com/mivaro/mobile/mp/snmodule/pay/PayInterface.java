package com.mivaro.mobile.mp.snmodule.pay;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.mobile.mp.snmodule.pay.callback.PayCallback;

/**
 * Host side of the mini program's payments: the host cashier, WeChat pay and Alipay.
 */
public interface PayInterface {
    void snPay(Activity activity, String orderInfo, PayCallback callback);

    void wxPay(Activity activity, Bundle args, PayCallback callback);

    void aliPay(Activity activity, String orderInfo, boolean showLoading, PayCallback callback);
}
