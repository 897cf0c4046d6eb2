/*
 * Extends the cashier bean request so that its error message is a fixed string set in the
 * constructor, and an expired session exits the SDK with the NEEDLOGON result code.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

import java.util.Map;

public class SessionExpiredRequest extends CashierBeanRequest {
    /**
     * Protected, so a subclass can replace the text after this constructor has run.
     */
    protected String sessionExpiredMessage;

    public SessionExpiredRequest(int method, String url, Map<String, String> paramsMap, Response.Listener<SignedResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, paramsMap, listener, errorListener);
        this.sessionExpiredMessage = "充值收银台会话失效";
    }

    @Override
    protected String getErrorMessage() {
        return this.sessionExpiredMessage;
    }

    @Override
    protected void onSessionExpired() {
        SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
    }
}
