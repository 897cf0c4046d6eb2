package com.mivaro.mobile.paysdk.pay;

import java.util.Map;

/**
 * 结果回调处理
 */
public interface CashierInterface {
    /**
     * 收银台收银结果回调
     */
    void onPayResult(SNPay.PayResultCode resultCode, Map<String, Object> params);
}
