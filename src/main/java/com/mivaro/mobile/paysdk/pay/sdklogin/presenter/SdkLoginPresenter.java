/*
 * Sends the password login request and two verification requests for the SDK login flow. Each
 * request is a Bundle of string fields, sent through one shared SdkLoginRequest helper with its
 * own request code. Every response is parsed as CashierResponseInfoBean and split on the code
 * "0000". On success the payload goes to onSuccess, and on any other code the code and message go
 * to onFailure. A successful login also stores the first account's user name in the shared static
 * SDKUtils.pendingUrl, where other code can read it after the callback.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.presenter;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.SdkLoginRequest;

public class SdkLoginPresenter {
    /**
     * The helper is created once per presenter and reused for every request the presenter sends.
     */
    private CashierRequestBase requestHelper;

    public SdkLoginPresenter() {
        requestHelper = new SdkLoginRequest<>();
    }

    public void login(String account, String password, final SdkLoginPresenterCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("memberID", account);
        bundle.putString("loginPWD", password);
        requestHelper.dispatchRequest(bundle, 1019, new NetDataListener<SignedResponse>() {
            @Override
            public void onResponse2(SignedResponse response) {
                if ("0000".equals(response.getResponseCode())) {
                    CashierResponseInfoBean info = (CashierResponseInfoBean) response.getPayload();
                    // Each check guards the next one. A null payload, a null or empty list, or a
                    // null first entry leaves pendingUrl unchanged, and onSuccess is still
                    // reached.
                    if (info != null && info.getEppAccountUserInfoList() != null
                            && !info.getEppAccountUserInfoList().isEmpty()
                            && info.getEppAccountUserInfoList().get(0) != null) {
                        SDKUtils.pendingUrl = info.getEppAccountUserInfoList().get(0).getUserName();
                    }
                    // onSuccess runs even when info is null, so the callback must handle a missing
                    // payload.
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getResponseCode(), response.getResponseMsg());
                }
            }
        }, CashierResponseInfoBean.class);
    }

    public void verifyCaptcha(String sceneId, String captcha, String requestNo, final SdkLoginPresenterCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("sceneId", sceneId);
        // The keys do not follow the parameter names: captcha is sent as valiNo and requestNo as
        // captchaCode.
        bundle.putString("valiNo", captcha);
        bundle.putString("captchaCode", requestNo);
        requestHelper.dispatchRequest(bundle, 1048, new NetDataListener<SignedResponse>() {
            @Override
            public void onResponse2(SignedResponse response) {
                if ("0000".equals(response.getResponseCode())) {
                    CashierResponseInfoBean info = (CashierResponseInfoBean) response.getPayload();
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getResponseCode(), response.getResponseMsg());
                }
            }
        }, CashierResponseInfoBean.class);
    }

    public void verifyPayOrder(String payOrderId, String password, String captcha, String requestNo, final SdkLoginPresenterCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId",payOrderId);
        // The keys do not follow the parameter names here either: password is sent under token and
        // requestNo under sceneId.
        bundle.putString("token",password);
        bundle.putString("valiNo",captcha);
        bundle.putString("sceneId",requestNo);
        requestHelper.dispatchRequest(bundle, 1049, new NetDataListener<SignedResponse>() {
            @Override
            public void onResponse2(SignedResponse response) {
                if ("0000".equals(response.getResponseCode())) {
                    CashierResponseInfoBean info = (CashierResponseInfoBean) response.getPayload();
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getResponseCode(), response.getResponseMsg());
                }
            }
        }, CashierResponseInfoBean.class);
    }

    /**
     * The same callback serves all three requests: onSuccess receives the parsed payload, and
     * onFailure receives the raw server code and message.
     */
    public interface SdkLoginPresenterCallback {
        void onSuccess(CashierResponseInfoBean info);

        void onFailure(String responseCode, String responseMsg);
    }
}
