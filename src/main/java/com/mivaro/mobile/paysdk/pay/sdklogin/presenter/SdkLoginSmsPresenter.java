/*
 * Handles the SMS or voice code steps of SDK login: sending a login code, verifying the entered
 * code and sending a risk-control code. Each method builds a Bundle that holds the account under a
 * request-specific key plus smsValidateType, "1" for SMS and "2" for voice. It then dispatches the
 * Bundle through one shared SdkLoginRequest helper with its own request code and payload class. A
 * response code of "0000" goes to a success callback and any other code to a failure callback. A
 * successful verification also stores the first account's user name in SDKUtils.pendingUrl.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.presenter;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.SdkLoginRequest;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.bean.SdkLoginRiskBean;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.bean.SdkLoginSmsBean;

public class SdkLoginSmsPresenter {
    private CashierRequestBase requestHelper;

    public SdkLoginSmsPresenter() {
        requestHelper = new SdkLoginRequest<>();
    }

    /**
     * 校验输入的短信验证码信息
     *
     * @param account  账号
     * @param smsCode  短信验证码
     * @param isSms    是否短信验证（否则为语音验证）
     * @param callback 校验短信验证码
     */
    public void verifySms(String account, String smsCode, boolean isSms, final SdkLoginSmsPresenterCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("memberID", account);
        bundle.putString("code", smsCode);
        if (isSms) {
            bundle.putString("smsValidateType", "1");
        } else {
            bundle.putString("smsValidateType", "2");
        }
        requestHelper.dispatchRequest(bundle, 1021, new NetDataListener<SignedResponse>() {
            @Override
            public void onResponse2(SignedResponse response) {
                if ("0000".equals(response.getResponseCode())) {
                    CashierResponseInfoBean info = (CashierResponseInfoBean) response.getPayload();
                    // A missing payload, list or first entry skips the pendingUrl update, and
                    // onSuccess is still called with info.
                    if (info != null && info.getEppAccountUserInfoList() != null
                            && !info.getEppAccountUserInfoList().isEmpty()
                            && info.getEppAccountUserInfoList().get(0) != null) {
                        SDKUtils.pendingUrl = info.getEppAccountUserInfoList().get(0).getUserName();
                    }
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getResponseCode(), response.getResponseMsg());
                }
            }
        }, CashierResponseInfoBean.class);
    }

    /**
     * 发送短信验证码
     *
     * @param account  账号
     * @param isSms    是否短信验证（否则为语音验证）
     * @param callback 短信验证码发送的回调
     */
    public void sendSmsCode(String account, boolean isSms, final SdkLoginSmsPresenterCallback callback) {
        Bundle bundle = new Bundle();
        // Sending puts the account under userAlias, where verification uses memberID and the
        // risk-control request uses eppAccountName.
        bundle.putString("userAlias", account);
        if (isSms) {
            bundle.putString("smsValidateType", "1");
        } else {
            bundle.putString("smsValidateType", "2");
        }
        requestHelper.dispatchRequest(bundle, 1020, new NetDataListener<SignedResponse>() {
            @Override
            public void onResponse2(SignedResponse response) {
                if ("0000".equals(response.getResponseCode())) {
                    // The payload type comes from the SdkLoginSmsBean.class argument below, and
                    // its mobile number is also passed to the callback as a separate argument.
                    SdkLoginSmsBean info = (SdkLoginSmsBean) response.getPayload();
                    callback.onSmsSent(info, info.getMobile());
                } else {
                    // Send failures go to onSmsError, which keeps them apart from verification
                    // failures, which go to onFailure.
                    callback.onSmsError(response.getResponseCode(), response.getResponseMsg());
                }
            }
        }, SdkLoginSmsBean.class);
    }

    public void sendRiskControlSms(String account, boolean isSms, final SdkLoginRiskControlPresenterCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("eppAccountName", account);
        if (isSms) {
            bundle.putString("smsValidateType", "1");
        } else {
            bundle.putString("smsValidateType", "2");
        }
        requestHelper.dispatchRequest(bundle, 1028, new NetDataListener<SignedResponse>() {

            @Override
            public void onResponse2(SignedResponse response) {
                // Unlike the other requests here, this one checks for a transport error first,
                // reports it through onVolleyError and skips the code check.
                if (response.getError() != null) {
                    callback.onVolleyError(response.getError());
                    return;
                }
                if ("0000".equals(response.getResponseCode())) {
                    // The risk payload holds only a title and a message.
                    SdkLoginRiskBean info = (SdkLoginRiskBean) response.getPayload();
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(response.getResponseCode(), response.getResponseMsg());
                }
            }

        }, SdkLoginRiskBean.class);
    }

    /**
     * Verification uses onSuccess and onFailure, while sending uses onSmsSent and onSmsError.
     */
    public interface SdkLoginSmsPresenterCallback {
        void onSuccess(CashierResponseInfoBean info);

        void onSmsSent(SdkLoginSmsBean info, String mobile);

        void onFailure(String responseCode, String responseMsg);

        void onSmsError(String responseCode, String responseMsg);
    }

    /**
     * Receives one of three outcomes: a network error, a parsed risk title and message, or a
     * server failure code and message.
     */
    public interface SdkLoginRiskControlPresenterCallback {
        void onVolleyError(VolleyError error);

        void onSuccess(SdkLoginRiskBean info);

        void onFailure(String responseCode, String responseMsg);
    }
}
