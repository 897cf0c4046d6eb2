/*
 * Adapts the kernel's cashier bean request for the transfer cashier, supplying a fixed error
 * message and handling session expiry. When the base class calls onSessionExpired, the SDK is
 * exited with the NEEDLOGON result code. ShowCashierRequest builds instances with encrypted
 * parameters and its parsing listener.
 */
package com.mivaro.mobile.transfersdk.pay.common.session;

import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

import java.util.Map;

public class SessionExpiredRequest extends CashierBeanRequest {

    /**
     * Protected, so a subclass can replace the text that getErrorMessage returns.
     */
    protected String sessionExpiredMessage = "转账收银台会话失效";

    public SessionExpiredRequest(int method, String url, Map<String, String> params, com.android.volley.Response.Listener<SignedResponse> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    protected String getErrorMessage() {
        return sessionExpiredMessage;
    }

    @Override
    protected void onSessionExpired(){
        // Exits the SDK with PayResultCode.NEEDLOGON.
        SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
    }
}
