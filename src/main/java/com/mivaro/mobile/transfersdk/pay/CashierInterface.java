/*
 * Callback that receives a transfer payment's result together with the parameters passed to pay.
 */
package com.mivaro.mobile.transfersdk.pay;

import java.util.Map;

public interface CashierInterface {

    void onPayFinished(CashierManager.PayResult results, Map<String, Object> params);

}
