/*
 * Loads the installment-loan cashier data and routes the user according to the server's answer.
 * loadPayData builds the request and the result listener, and requestCashierData sends it only
 * after the permission check passes. A success response may first be taken over by the
 * authorization check or by the password-change guide. Otherwise it forwards the bean to
 * LoanPayEnterActivity and closes this screen. Freeze codes open AccountFreezeActivity, "1631"
 * offers a pay-password dialog that reloads the data, network errors and other codes end the SDK
 * with a result code, and a session timeout asks the caller to log in.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.auth.AccountFreezeActivity;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.change_guide.PayPwdChangeGuideManager;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.FeatureUtil;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.LoanPayEnterActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.PersonalLoanRequest;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

import org.json.JSONException;

/**
 * 分期购 支付先决条件界面
 */
public class LoanPayPrepareActivity extends PaySdkPrepareActivity {
    /**
     * Created in loadPayData and null until then, so refreshCashierView(true) must not run before
     * loadPayData; onBackPressed and onDestroy check for null before using it.
     */
    private CashierRequestBase<CashierLoanResponseInfoBean> loanRequest;
    private NetDataListener<SignedResponse> netListener;
    /**
     * Every branch ends the SDK. A session timeout exits with NEEDLOGON and shows no message,
     * while server, auth, timeout and any other Volley error show the network error text and exit
     * with FAILURE.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (error instanceof ServerError || error instanceof AuthFailureError || error instanceof TimeoutError) {
                SNPay.getInstance().showError(NetworkErrorMessage.getErrorMessage(error));
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            } else if (error instanceof SessionTimeoutError) {
                // 未登录
                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
            } else {
                SNPay.getInstance().showError(NetworkErrorMessage.getErrorMessage(error));
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            }
        }
    };


    /**
     * Ignores a response that arrives once the activity is invalid, so handleResponse never starts
     * screens or dialogs on a finishing activity.
     */
    private class ResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityInvalid(LoanPayPrepareActivity.this)) {
                return;
            }
            handleResponse(response);
        }
    }

    /**
     * A null response exits with ERROR. On "0000" the authorization check and then the
     * password-change guide each get a chance to take over and return early. Only if neither does,
     * the reset-pay-password flag is set and the bean is passed on under "cashierBean". finish()
     * then removes this screen, so going back from the entry screen does not land here.
     */
    private void handleResponse(SignedResponse response) {
        if (response == null) {
            SNPay.getInstance().showError("系统繁忙，请稍后再试");
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            return;
        }
        if ("0000".equals(response.getResponseCode())) {
            // The payload is expected to be the CashierLoanResponseInfoBean class that sendRequest
            // was given as the response type.
            CashierLoanResponseInfoBean bean = (CashierLoanResponseInfoBean) response.getPayload();
            if (checkUserAuthorize(bean.getSecurity())) {
                return;
            }
            if(showChangePwdGuide(bean)){
                return;
            }
            FeatureUtil.setShowResetPayPwd(bean.isShowResetPayPwd());
            Intent intent = new Intent(this, LoanPayEnterActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", bean);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if ("1751".equals(response.getResponseCode()) || "1752".equals(response.getResponseCode())
                || "1753".equals(response.getResponseCode())) {
            // All three codes open the same freeze screen; openAccountFreeze uses the code to set
            // needChangePhone.
            openAccountFreeze(response.getResponseCode(),response.getResponseMsg());
        } else if ("1765".equals(response.getResponseCode())) {
            String resultMsg = response.getResponseMsg();
            String guideUrl = null;
            try {
                // If reading "nineElementGuideUrl" throws JSONException, or its value is empty,
                // guideUrl stays null and the freeze screen still opens with the message.
                if (!TextUtils.isEmpty(response.getResponseData().getString("nineElementGuideUrl"))) {
                    guideUrl = response.getResponseData().getString("nineElementGuideUrl");
                }
            }catch (JSONException e){}
            startNewAccountFreeze(guideUrl,resultMsg,true);
        } else if ("1631".equals(response.getResponseCode())) {
            // Unlike the other error codes, this one does not exit; the dialog lets the user open
            // the pay password flow and retry.
            showErrorDialog(response.getResponseMsg());
        } else {
            SNPay.getInstance().showError(response.getResponseMsg());
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
        }
    }

    /**
     * "1751" and "1753" set needChangePhone to true and "1752" sets it to false. Request code 1 is
     * the value onActivityResult tests to recognize a return from this screen.
     */
    private void openAccountFreeze(String code,String tipMsg) {
        Intent intent = new Intent(this, AccountFreezeActivity.class);
        intent.putExtra("tipMsg", tipMsg);
        if ("1751".equals(code) || "1753".equals(code)) {
            intent.putExtra("needChangePhone", true);
        } else {
            intent.putExtra("needChangePhone", false);
        }
        startActivityForResult(intent, 1);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. The left button exits with
     * ABORT; the right one opens the pay password flow, whose success reloads the cashier data.
     */
    private void showErrorDialog(String message) {

        Bundle bundleLoan = new Bundle();
        bundleLoan.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundleLoan, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(bundleLoan, R.string.paysdk_nopwd_tip);
        CustomDialog2.setContent(bundleLoan, message);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password flow is opened before the dialog is dismissed.
                initViews();
                CustomDialog2.dismissDialog();
            }
        });

        CustomDialog2.showDialog(getSupportFragmentManager(), bundleLoan);
    }

    /**
     * SUCCESS calls loadPayData again, which builds a new request and listener and resends.
     * FAILURE, NEEDLOGON, ABORT and GOBACK each exit with the matching SDK code, and any other
     * result is ignored, leaving the screen open.
     */
    private void initViews() {
        PayPwdSdkHelper.openPayPassword(this, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    case SUCCESS:
                        loadPayData();
                        break;
                    case FAILURE:
                        SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                        break;
                    case NEEDLOGON:
                        SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
                        break;
                    case ABORT:
                    case GOBACK:
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * If handleCustomPermission returns false, no request is sent from here.
     */
    private void requestCashierData() {
        if(!handleCustomPermission(new OnCustomPermissionListener() {
        })) return;
        loanRequest.sendRequest(extras, Request.Method.GET, netListener, errorListener, CashierLoanResponseInfoBean.class);
    }

    @Override
    public void loadPayData() {
        EpaLog.debug("LoanPayPrepareActivity", "initData");
        loanRequest = new PersonalLoanRequest<>();
        netListener = new ResultListener();
        requestCashierData();
    }

    /**
     * When isCashierParamSync is true the permission check is skipped and the existing loanRequest
     * is resent directly; otherwise the request goes through requestCashierData and its permission
     * check.
     */
    @Override
    public void refreshCashierView(boolean isCashierParamSync) {
        if (isCashierParamSync) {
            loanRequest.sendRequest(extras, Request.Method.GET, netListener, errorListener, CashierLoanResponseInfoBean.class);
        } else {
            requestCashierData();
        }
    }

    /**
     * Returns true only when changePwdInfo carries ifChangePwd equal to "0". The guide is then
     * started with operationTokenNo, and handleResponse stops there. Both SUCCESS and FAILURE from
     * the guide request the cashier data again, while ABORT and GOBACK exit with ABORT.
     */
    protected boolean showChangePwdGuide(CashierLoanResponseInfoBean bean) {
        if (bean!=null&&bean.getChangePwdInfo()!=null&&!TextUtils.isEmpty(bean.getChangePwdInfo().getIfChangePwd())) {
            if ("0".equals(bean.getChangePwdInfo().getIfChangePwd())) {
                Bundle bundle = new Bundle();
                bundle.putString("operationTokenNo", bean.getOperationTokenNo());
                PayPwdChangeGuideManager.getInstance().startChangeGuide(this, bundle, new PayPwdChangeGuideManager.PayPwdChangeGuideListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult result) {
                        if (KernelConfig.CashierResult.SUCCESS.equals(result)) {
                            AnalyticsHelper.reportFailure("重起渲染收银台");
                            requestCashierData();
                        } else if (KernelConfig.CashierResult.FAILURE.equals(result)) {
                            AnalyticsHelper.reportFailure("重起渲染收银台");
                            requestCashierData();
                        } else if (KernelConfig.CashierResult.ABORT.equals(result)) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        } else if (KernelConfig.CashierResult.GOBACK.equals(result)) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    protected void restartCashierRender() {
        requestCashierData();
    }

    /**
     * A cancelled return from the freeze screen (request code 1) only reaches super. For any other
     * combination, result code 2 ends the SDK with ABORT before super runs, whatever the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == 2) {
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super is not called. Back ends the SDK with ABORT after calling register on any pending
     * request.
     */
    @Override
    public void onBackPressed() {
        if (loanRequest != null) {
            loanRequest.register();
        }
        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
    }

    /**
     * The same register call as on back press is made before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (loanRequest != null) {
            loanRequest.register();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
