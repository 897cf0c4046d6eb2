/*
 * Callback that CashierManager.pay invokes with the stored cashier status and the caller's
 * parameter map.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import java.util.Map;

/**
 * description : 支付回调接口
 *
 */
public interface CashierInterface {

    void onCashierResult(CashierManager.CashierStatus status, Map<String, Object> params);
}
