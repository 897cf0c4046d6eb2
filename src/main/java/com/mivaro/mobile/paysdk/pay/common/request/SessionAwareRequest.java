package com.mivaro.mobile.paysdk.pay.common.request;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.kernel.utils.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

import java.util.Map;

/**
 * Cashier request of the assist (one-tap open) flow. On session expiry it closes the assist flow
 * with the NEEDLOGON result code.
 */
public class SessionAwareRequest extends CashierBeanRequest {

    public SessionAwareRequest(int method, String url, Map<String, String> params,
                               Response.Listener<SignedResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    @Override
    protected void onSessionExpired() {
        SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
    }
}
