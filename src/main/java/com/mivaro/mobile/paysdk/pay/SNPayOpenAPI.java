/*
 * Groups five callback interfaces under one class; none of them declares any method.
 */
package com.mivaro.mobile.paysdk.pay;

public class SNPayOpenAPI {

    public interface PayModesCallback {
    }

    public interface RecommendPayModeCallback {
    }

    public interface ChoosePayModeCallback {
    }

    public interface LoanProtocolCallback {
    }

    public interface FastPaySwitchCallback {
    }

}
