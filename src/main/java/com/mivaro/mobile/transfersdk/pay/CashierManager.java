/*
 * Process-wide singleton that hands a stored PayResult and the caller's parameters to a registered
 * CashierInterface. setCashierInterface and setSdk must be called before pay. Without a listener,
 * pay only logs.
 */
package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import java.util.Map;

public class CashierManager {

    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls still share
     * one instance.
     */
    private static CashierManager instance;

    private PayResult sdk;

    public static synchronized CashierManager getInstance() {
        if (instance == null) {
            instance = new CashierManager();
        }
        return instance;
    }

    public void setSdk(PayResult sdk) {
        this.sdk = sdk;
    }

    private CashierInterface cashierInterface;

    public void setCashierInterface(CashierInterface cashierInterface) {
        this.cashierInterface = cashierInterface;
    }

    public void pay(Map<String, Object> params) {
        if (null != cashierInterface) {
            // sdk stays null if setSdk was never called, and the listener then receives null as
            // the result.
            cashierInterface.onPayFinished(sdk, params);
        } else {
            EpaLog.debug("SNTransferPay", "cashierInterface ==null");
        }
    }

    public enum PayResult {
        SUCCESS, // 支付成功
        FAILURE, // 支付失败
        ABORT,   // 支付取消
        NEEDLOGON,//未登录或会话过期
        ERROR    //未知错误
    }
}
