/*
 * Holds one lazily created CashierManager that passes a cashier outcome on to a registered
 * callback. setStatus and setCashierInterface store state, and pay hands the stored status plus
 * the given map to that callback.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import java.util.Map;

public class CashierManager {


    private static CashierManager instance;

    private CashierInterface cashierInterface;

    private CashierStatus status;


    /**
     * Synchronized so that two threads calling it at the same time cannot each create their own
     * instance.
     */
    public static synchronized CashierManager getInstance() {
        if (instance == null) {
            instance = new CashierManager();
        }
        return instance;
    }

    public void setStatus(CashierStatus status) {
        this.status = status;
    }

    public void setCashierInterface(CashierInterface cashierInterface) {
        this.cashierInterface = cashierInterface;
    }

    /**
     * Makes no payment itself: it only forwards to the callback. Call setStatus first, otherwise
     * the callback receives a null status.
     */
    public void pay(Map<String, Object> map) {
        if (cashierInterface != null) {
            cashierInterface.onCashierResult(status, map);
        } else {
            EpaLog.debug("SNRechargePay", "cashierInterface ==null");
        }
    }

    /**
     * 收银台结果枚举
     */
    public enum CashierStatus {
        SUCCESS,//成功
        FAILURE,//失败
        ABORT,//取消
        NEEDLOGON,//需要登录
        ERROR//异常
    }
}
