/*
 * Loads the add-bank-card cashier data, then opens QPayFirstActivity or exits the SDK with a
 * result code. loadPayData creates the AddCardRequest and the listener, and requestCashier sends
 * the request once the custom permission check passes. A valid response reaches onQueryResult
 * through ResponseListener2. On code "0000", onQueryResult stores the payload and runs a chain of
 * checks; any check that takes over stops the default navigation. Other codes go to
 * PayResultHandler. Volley errors end the SDK with FAILURE, except SessionTimeoutError, which ends
 * it with NEEDLOGON.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.SNPay.PayResultCode;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.AddCardRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResultHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

public class AddBankCardPrepareActivity extends PaySdkPrepareActivity {

    private CashierRequestBase<CashierResponseInfoBean> cashierRequest;

    private NetDataListener<SignedResponse> responseListener;

    /**
     * Server, auth-failure, timeout and unmatched errors are handled alike: the addCard.do URL is
     * logged, an error message is set and the SDK exits with FAILURE. Only a session timeout skips
     * the log and message.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof ServerError || error instanceof AuthFailureError || error instanceof TimeoutError) {
                FunctionUtils2.logNetworkError(EnvironmentConfig.getInstance2().serviceBaseUrl + "frontCashier/addCard.do", error);
                SNPay.getInstance().setPayErrorMsg(NetworkErrorMessage.getErrorMessage(error));
                SDKUtils.exitSDK(PayResultCode.FAILURE);
            } else if (error instanceof SessionTimeoutError) {
                SDKUtils.exitSDK(PayResultCode.NEEDLOGON);
            } else {
                FunctionUtils2.logNetworkError(EnvironmentConfig.getInstance2().serviceBaseUrl + "frontCashier/addCard.do", error);
                SNPay.getInstance().setPayErrorMsg(NetworkErrorMessage.getErrorMessage(error));
                SDKUtils.exitSDK(PayResultCode.FAILURE);
            }
        }

    };

    /**
     * 处理加卡请求的响应
     *
     * @param response 服务器的响应数据
     */
    private void onQueryResult(SignedResponse response) {
        EpaLog.debug("AddBankCardPrepareActivity", "onUpdateAction");
        // A null response exits with ERROR, unlike network errors, which exit with FAILURE.
        if (null == response) {
            SNPay.getInstance().setPayErrorMsg("\u7cfb\u7edf\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            SDKUtils.exitSDK(PayResultCode.ERROR);
            return;
        }
        // Only "0000" continues to navigation. Any other code is passed whole to PayResultHandler.
        if ("0000".equals(response.getResponseCode())) {
            // The visitor-upgrade callback reads this field later, so it must be assigned before
            // the checks run.
            cashierBean = (CashierResponseInfoBean) response.getPayload();
            // 安全校验
            if (checkUserAuthorize(cashierBean.getSecurity())) {
                return;
            }
            // 账号解冻提示
            if (showUnfreezeDialog(cashierBean.getUnfreezeInfo())) return;
            // 游客账号升级
            if (upgradeVisitorAccount(this, cashierBean.getVisitorUpgradeInfo(), new CheckVisitorAccountCallback() {
                @Override
                public void onResult(KernelConfig.CashierResult result) {
                    EpaLog.debug("AddBankCardPrepareActivity", "getVisitorUpgradeInfo: " + result);
                    if (result == KernelConfig.CashierResult.SUCCESS) {
                        EpaLog.debug("AddBankCardPrepareActivity", "getVisitorUpgradeInfo success");
                        // This copy of the default navigation must match the one below: same bean
                        // and isFrontCashier set to true.
                        Intent intentToQPayFirst = new Intent(AddBankCardPrepareActivity.this,
                                QPayFirstActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("cashierBean", cashierBean);
                        bundle.putBoolean("isFrontCashier", true);
                        intentToQPayFirst.putExtras(bundle);
                        startActivity(intentToQPayFirst);
                        finish();
                    } else {
                        SDKUtils.exitSDK(PayResultCode.ABORT);
                    }
                }
            })) {
                return;
            }
            if (showChangePwdGuide(cashierBean)) return;

            // The default path is reached only when no check took over. The activity finishes
            // after starting QPayFirstActivity.
            Intent intentToQPayFirst = new Intent(AddBankCardPrepareActivity.this,
                    QPayFirstActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", cashierBean);
            bundle.putBoolean("isFrontCashier", true);
            intentToQPayFirst.putExtras(bundle);
            startActivity(intentToQPayFirst);
            finish();
        } else {
            new PayResultHandler(this).handleResponse(response);
        }
    }

    private class ResponseListener2 implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse signedResponse) {
            // Responses that arrive after the activity is no longer valid are dropped.
            if (ActivityUtils.isActivityInvalid(AddBankCardPrepareActivity.this)) {
                return;
            }
            onQueryResult(signedResponse);
        }
    }

    /**
     * Package-private and filled only in onQueryResult.
     */
    CashierResponseInfoBean cashierBean;

    private void requestCashier() {
        // If handleCustomPermission returns false, no request is sent.
        if (!handleCustomPermission(new OnCustomPermissionListener() {
        })) {
            return;
        }

        cashierRequest.sendRequest(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
    }

    @Override
    public void loadPayData() {
        EpaLog.debug("AddBankCardPrepareActivity", "initData");
        cashierRequest = new AddCardRequest<>();
        // The listener must exist before requestCashier sends, because it is passed to
        // sendRequest.
        responseListener = new ResponseListener2();
        requestCashier();
    }

    @Override
    public void refreshCashierView(boolean codeError) {
        // With codeError set, the request is resent directly and skips the permission check that
        // requestCashier applies.
        if (codeError) {
            cashierRequest.sendRequest(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
        } else {
            requestCashier();
        }
    }

    @Override
    protected void restartCashierRender() {
        requestCashier();
    }

    @Override
    public void onBackPressed() {
        // cashierRequest stays null until loadPayData runs, which is why both back and destroy
        // guard it.
        if (cashierRequest != null) {
            cashierRequest.register();
        }
        // Back always ends the SDK with ABORT, whatever the request state.
        SDKUtils.exitSDK(PayResultCode.ABORT);
    }

    @Override
    protected void onDestroy() {
        if (cashierRequest != null) {
            cashierRequest.register();
        }
        super.onDestroy();
    }

}
