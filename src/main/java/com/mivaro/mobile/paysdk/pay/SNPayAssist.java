/*
 * Delivers one assist-flow result to a registered callback through a singleton. finish() clears
 * the pending flag, passes the stored result with an always-empty map, then drops the callback.
 * cancel() drops the flag and the callback without calling it.
 */
package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import java.util.HashMap;
import java.util.Map;

public class SNPayAssist {
    private CashierAssistInterface cashierInterface;
    private AssistResult result;
    private boolean pending = false;

    public enum AssistResult {
        SUCCESS, FAILURE, ABORT, TIMEOUT,
    }

    /**
     * 辅助流程结果回调
     */
    public interface CashierAssistInterface {

        /**
         * @param result 结果
         * @param params Map参数
         */
        void onAssistResult(AssistResult result, Map<String, Object> params);

    }

    public static synchronized SNPayAssist getInstance() {
        if (instance == null) {
            instance = new SNPayAssist();
        }
        return instance;
    }

    /**
     * The callback is dropped after each finish() or cancel(), so it must be set again before the
     * next flow reports.
     */
    private void reset() {
        cashierInterface = null;
        release();
    }

    private Map<String, Object> createParams() {
        return new HashMap<String, Object>();
    }

    /**
     * The result is not cleared by reset, so a later finish() without a new setResult sends the
     * previous value.
     */
    public void setResult(AssistResult result) {
        this.result = result;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void finish() {
        setPending(false);
        if (cashierInterface != null) {
            cashierInterface.onAssistResult(result, createParams());
        } else {
            EpaLog.debug("SNPayAssist", "cashierChooseInterface ==null");
        }
        reset();
    }

    void cancel() {
        setPending(false);
        reset();
    }

    private void release() {

    }

    private static SNPayAssist instance;
}
