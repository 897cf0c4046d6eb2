/*
 * Hands the chosen pay-mode responses back to a callback through one singleton. Screens store the
 * result and up to two response beans, and finish() delivers them and then clears the callback and
 * beans.
 */
package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPResponseBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.openapi.gfapi.PayModesPDPSecResponseBean;

import java.util.HashMap;
import java.util.Map;

public class SNPayChoose {
    private CashierChooseInterface chooseCallback;
    private PayModesPDPResponseBean chooseResponse;
    private PayModesPDPSecResponseBean secChooseResponse;
    private SNPay.PayResultCode result;
    private boolean pending = false;

    public interface CashierChooseInterface {
        void onChooseResult(SNPay.PayResultCode result, Map<String, Object> params);
    }

    public static synchronized SNPayChoose getInstance() {
        if (instance == null) {
            instance = new SNPayChoose();
        }
        return instance;
    }

    /**
     * Both keys are always present; a bean that was never set maps to null.
     */
    private Map<String, Object> buildParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("ChooseResponseBean", chooseResponse);
        map.put("SecChooseResponseBean", secChooseResponse);
        return map;
    }

    private void reset() {
        chooseCallback = null;
        clearResponses();
    }

    private void clearResponses() {
        chooseResponse = null;
        secChooseResponse = null;
    }

    public void setChooseResponse(PayModesPDPResponseBean chooseResponse) {
        this.chooseResponse = chooseResponse;
    }

    public void setSecChooseResponse(PayModesPDPSecResponseBean secChooseResponse) {
        this.secChooseResponse = secChooseResponse;
    }

    public void setResult(SNPay.PayResultCode result) {
        this.result = result;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Delivery happens before reset, so the callback still sees both beans. Afterwards the
     * callback is null and a second finish() only logs.
     */
    public void finish() {
        setPending(false);
        if (chooseCallback != null) {
            chooseCallback.onChooseResult(result, buildParams());
        } else {
            EpaLog.debug("SNPayChoose", "cashierChooseInterface ==null");
        }
        reset();
    }

    /**
     * Only clears the pending flag; the callback, beans and result stay, so a later finish() still
     * delivers them.
     */
    public void cancel() {
        setPending(false);
    }

    private static SNPayChoose instance;
}
