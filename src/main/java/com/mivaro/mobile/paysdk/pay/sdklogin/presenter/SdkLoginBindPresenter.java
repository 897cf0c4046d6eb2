/*
 * Sends a card-binding request for the SDK login flow and reports the result through a two-method
 * callback. bindCard dispatches an empty Bundle with request code 1022 through an SdkLoginRequest
 * helper and asks for the payload as CashierResponseInfoBean.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.presenter;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.SdkLoginRequest;

public class SdkLoginBindPresenter {
    private CashierRequestBase requestHelper;

    public SdkLoginBindPresenter() {
        requestHelper = new SdkLoginRequest<>();
    }

    public void bindCard(final SdkLoginBindPresenterCallback callback) {
        Bundle bundle = new Bundle();
        requestHelper.dispatchRequest(bundle, 1022, new NetDataListener<SignedResponse>() {
            @Override
            public void onResponse2(SignedResponse response) {
                // Only the response code "0000" counts as success; any other code, including null,
                // goes to onFailure with the server's code and message.
                if ("0000".equals(response.getResponseCode())) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(response.getResponseCode(), response.getResponseMsg());
                }
            }
        }, CashierResponseInfoBean.class);
    }

    public interface SdkLoginBindPresenterCallback {
        void onSuccess();

        void onFailure(String responseCode, String responseMsg);
    }
}
