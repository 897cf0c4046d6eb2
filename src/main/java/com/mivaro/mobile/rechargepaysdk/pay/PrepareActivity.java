/*
 * Runs the recharge cashier's preparation step. loadPayData sends the cashier request, and
 * handleResponse routes the answer by response code, either to the pay entry page or to an
 * authentication, account-freeze, fund-unfreeze, sliding-verification, confirmation or
 * password-setting flow. A successful authentication, unfreeze or password result calls
 * loadPayData again, which builds a fresh requester and listener and restarts the timer, so the
 * cycle can repeat. Cancel, failure and login outcomes are reported through SDKUtils.exitSDK. The
 * tag, requestId and startTime fields are written by loadPayData and read by errorListener and
 * handleResponse.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.SNAuthManager;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.auth.AccountFreezeActivity;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.FeatureUtil;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.PaySlidingVerifyUtils;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PaySdkPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.request.RechargeRequestHelper;
import com.mivaro.mobile.rechargepaysdk.pay.common.session.SessionToken;

import org.json.JSONException;

public class PrepareActivity extends PaySdkPrepareActivity {

    /**
     * Each loadPayData call creates a new one, and verifySliding also uses it for the follow-up
     * request. It stays null until the first load, which is why onDestroy checks it.
     */
    RechargeRequestHelper<CashierResponseInfoBean> requester;
    private NetDataListener<SignedResponse> dataListener;
    /**
     * Set by loadPayData and shared by the cost report and the error report.
     */
    private String tag;
    /**
     * Holds the id returned by the latest showCashier call, so an error report carries the id of
     * the most recent request.
     */
    private String requestId;
    /**
     * Taken just before the cashier request. handleResponse subtracts it from the current time, so
     * a request sent at 1000 ms and answered at 1350 ms reports a cost of 350.
     */
    private long startTime = 0;
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Reports the error by class simple name and message before any exit; for example, a
            // timeout is reported as "TimeoutError".
            AnalyticsHelper.reportResult(tag, requestId, error.getClass().getSimpleName(), " $ " + error.getMessage());
            // Only SessionTimeoutError leads to a NEEDLOGON exit. The three named types and every
            // other error type exit with FAILURE, and this listener does not call finish.
            if (error instanceof ServerError || error instanceof AuthFailureError || error instanceof TimeoutError) {
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            } else if (error instanceof SessionTimeoutError) {
                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
            } else {
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            }
        }
    };

    /**
     * 处理响应
     *
     * @param response
     */
    private void handleResponse(SignedResponse response) {
        // A null response exits with ERROR before the cost is reported, so no timing is recorded
        // for it.
        if (response == null) {
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            return;
        }
        long costTime = System.currentTimeMillis() - startTime;
        AnalyticsHelper.reportCost(tag, costTime);
        EpaLog.info("RechargePrepareCashier onUpdate");
        // Only code "0000" has its payload cast to CashierResponseInfoBean. The branches below
        // route the other codes using the response message, and any code not listed falls to the
        // final toast-and-exit branch.
        if ("0000".equals(response.getResponseCode())) {
            CashierResponseInfoBean bean = (CashierResponseInfoBean) response.getPayload();
            // The three checks run in this order, and handling stops as soon as one returns true.
            // Only when all three return false is the reset-password flag stored and the entry
            // page opened.
            if (checkUserAuthorize(bean.getSecurity())) {
                return;
            }
            if (showChangePwdGuide(bean)) {
                return;
            }
            if (verifySliding(bean.getSliderTicket(), bean)) {
                return;
            }
            FeatureUtil.setShowResetPayPwd(bean.isShowResetPayPwd());
            dispatchSingleClickPay(bean);
        } else if ("0053".equals(response.getResponseCode())) {
            // Passes an empty second message, which authenticate sends on as openMsg, with the
            // pay-password check off and the phone check on.
            authenticate(response.getResponseMsg(), "");
        } else if ("0052".equals(response.getResponseCode()) || "0058".equals(response
                .getResponseCode())) {
            showConfirmDialog(response.getResponseMsg());
        } else if ("1760".equals(response.getResponseCode())) {
            // Unlike authenticate, this passes a null openMsg, turns the pay-password check on and
            // turns the phone check off.
            authenticateWith(null, response.getResponseMsg(), true,
                    false);
        } else if ("1765".equals(response.getResponseCode())) {// 9要素认证
            String message = response.getResponseMsg();
            String url = null;
            try {
                // The URL stays null when the field is empty or reading it throws JSONException;
                // startNewAccountFreeze is called with the message either way.
                if (!TextUtils.isEmpty(response.getResponseData().getString("nineElementGuideUrl"))) {
                    url = response.getResponseData().getString("nineElementGuideUrl");
                }
            } catch (JSONException e) {
            }
            startNewAccountFreeze(url, message, true);
        } else if ("1751".equals(response.getResponseCode()) || "1752".equals(response.getResponseCode()) || "1753".equals(response.getResponseCode())) {
            // 账户冻结引导
            openAccountFreeze(response.getResponseCode(), response.getResponseMsg());
        } else if ("1755".equals(response.getResponseCode()) || "1756".equals(response.getResponseCode()) || "1757".equals(response.getResponseCode()) || "1758".equals(response.getResponseCode())) {// 资金解冻
            // The raw code is passed on so unfreezeFund can derive its logoff and phone flags from
            // it.
            unfreezeFund(response.getResponseCode(), response.getResponseMsg());
        } else if ("1631".equals(response.getResponseCode())) {
            showSettingDialog(response.getResponseMsg());
        } else {
            // Catch-all for codes not listed above: it shows the server message, reports ERROR and
            // closes the activity.
            ToastUtil.showMessage(response.getResponseMsg());
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            finish();
        }
    }

    /**
     * 结果分发
     *
     * @param bean
     */
    private void dispatchSingleClickPay(final CashierResponseInfoBean bean) {
        // Forwards directly to openPayEntry. This is also the step VerifyDataReceiver takes once
        // the slider check is accepted.
        openPayEntry(bean);

    }

    /**
     * 认证
     */
    private void authenticate(final String responseMsg, final String secondMsg) {
        // The arguments are swapped: responseMsg becomes authenticateWith's second parameter and
        // secondMsg becomes its first, openMsg.
        authenticateWith(secondMsg, responseMsg, false, true);
    }

    /**
     * 认证引导
     *
     * @param openMsg
     */
    private void authenticateWith(final String openMsg, final String responseMsg, boolean isCheckPayPwd, boolean isCheckPhone) {
        SNAuthManager.getInstance().startAuthGuide(this, responseMsg, openMsg, SessionToken.getToken(),
                isCheckPayPwd,
                isCheckPhone,
                new SNAuthManager.AuthListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult status) {
                        // SUCCESS reloads the cashier through loadPayData instead of finishing.
                        // Each of the other four handled statuses exits with the code of the same
                        // name, except GOBACK, which exits as ABORT, and all four finish the
                        // activity.
                        switch (status) {
                            case SUCCESS://认证成功后重新加载收银台
                                loadPayData();
                                break;
                            case GOBACK:
                                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                                finish();
                                break;
                            case FAILURE:
                                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                                finish();
                                break;
                            case NEEDLOGON://需要登入
                                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
                                finish();
                                break;
                            case ABORT://取消认证
                                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                                finish();
                                break;
                        }

                    }
                });
    }

    /**
     * 滑动验证
     *
     * @param sliderTicket 服务端返回sliderTicket，滑动验证时会用到
     */
    private boolean verifySliding(String sliderTicket, final CashierResponseInfoBean bean) {
        // Returns whatever startSlidingVerify returns, and handleResponse stops when that value is
        // true. The listener callbacks below decide the outcome afterwards.
        return PaySlidingVerifyUtils.startSlidingVerify(this, sliderTicket, new PaySlidingVerifyUtils.SNPaySlidingVerifyListener() {
            @Override
            public void onVerifySuccess(String token) {
                // token and payOrderId go into the shared extras bundle, the same bundle
                // loadPayData passes to showCashier, so they stay there for later loads.
                extras.putString("token", token);
                extras.putString("payOrderId", bean.getOrderInfo().getPayOrderId());
                // Request type 1004 is sent through the current requester. Its answer is handled
                // by a VerifyDataReceiver that holds the original bean.
                requester.dispatchRequest(extras,
                        1004,
                        new VerifyDataReceiver(bean), CashierResponseInfoBean.class);
            }

            @Override
            public void onVerifyFailed() {
                // A failed slider check is treated as a user cancel and exits with ABORT.
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                finish();
            }
        });
    }

    /**
     * 显示确认提示框
     */
    private void showConfirmDialog(String message) {
        Bundle bundle = new Bundle();
        // The dialog has one confirm button and isCancelable set to false. Its click ends the flow
        // with ABORT instead of retrying.
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
        CustomDialog2.setContent(bundle, message);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                finish();
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), bundle);
    }

    /**
     * 账户冻结引导页面
     *
     * @param tipMsg
     */
    private void openAccountFreeze(String responseCode, String tipMsg) {
        Intent intent = new Intent(PrepareActivity.this, AccountFreezeActivity.class);
        intent.putExtra("tipMsg", tipMsg);
        // "1751" and "1753" set needChangePhone to true; "1752", the other code routed here, sets
        // it to false.
        if ("1751".equals(responseCode) || "1753".equals(responseCode)) {//需要更换手机
            intent.putExtra("needChangePhone", true);
        } else {
            intent.putExtra("needChangePhone", false);
        }
        intent.putExtra("isOpen", false);
        // Request code 1 is the code for which onActivityResult passes a RESULT_CANCELED result to
        // super. Any other result from this page exits with ABORT.
        startActivityForResult(intent, 1);
        // Registered after the page has been started. Whatever result it receives, it exits with
        // ABORT and finishes.
        SNFundUnfreezeManager.getInstance().setListener(new SNFundUnfreezeManager.FundUnfreezeListener() {
            @Override
            public void onResult(KernelConfig.CashierResult result) {
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                finish();
            }
        });
    }

    /**
     * 显示去设置alert
     */
    private void showSettingDialog(String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(bundle, "去设置");
        CustomDialog2.setContent(bundle, message);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                finish();
            }
        });
        // The right button opens the pay-password flow through initViews before dismissing the
        // dialog. The result of that flow decides whether the cashier is reloaded.
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViews();
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), bundle);
    }

    /**
     * 资金解冻
     *
     * @param tipMsg
     */
    private void unfreezeFund(String responseCode, String tipMsg) {
        boolean isNeedLogoff = false;
        boolean needChangePhone = false;
        // Code-to-flag mapping: "1755" or "1756" set isNeedLogoff to true and leave
        // needChangePhone false; "1758" sets needChangePhone to true; "1757" leaves both false.
        if ("1755".equals(responseCode) || "1756".equals(responseCode)) {
            isNeedLogoff = true;
        } else if ("1758".equals(responseCode)) {
            needChangePhone = true;
        }
        SNFundUnfreezeManager.getInstance().startAccountUnfreeze(PrepareActivity.this, tipMsg, isNeedLogoff, needChangePhone, new SNFundUnfreezeManager.FundUnfreezeListener() {
            @Override
            public void onResult(KernelConfig.CashierResult status) {
                // Unlike the authentication listener, FAILURE and any other unlisted status fall
                // to default and exit with ERROR. GOBACK and ABORT share the ABORT exit.
                switch (status) {
                    case SUCCESS:
                        loadPayData();
                        break;
                    case GOBACK:
                    case ABORT:
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        finish();
                        break;
                    case NEEDLOGON:
                        SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
                        finish();
                        break;
                    default :
                        SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                        finish();
                        break;
                }

            }
        });


    }

    /**
     * 开启收银台入口页面
     *
     * @param bean
     */
    private void openPayEntry(CashierResponseInfoBean bean) {
        Intent intent = new Intent(this, NewPayEntryActivity.class);
        Bundle bundle = new Bundle();
        // The whole response bean is sent to NewPayEntryActivity as a Parcelable under
        // "cashierBean", and this activity finishes right after starting it.
        bundle.putParcelable("cashierBean", bean);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 设置支付密码
     */
    private void initViews() {
        // Opens the pay-password flow through PayPwdSdkHelper. SUCCESS reloads the cashier, GOBACK
        // or ABORT exit as ABORT, and NEEDLOGON and FAILURE exit with their own codes.
        PayPwdSdkHelper.openPayPassword(this, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult status) {
                switch (status) {
                    case SUCCESS:
                        loadPayData();
                        break;
                    case GOBACK:
                    case ABORT:
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        finish();
                        break;
                    case NEEDLOGON:
                        SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
                        finish();
                        break;
                    case FAILURE:
                        SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                        finish();
                        break;
                }
            }
        });
    }


    @Override
    public void loadPayData() {
        EpaLog.debug("PrepareActivity", "initData");
        tag = "渲染充值收银台";
        // A new requester and DataReceiver are created on every call, so each reload uses fresh
        // objects and verifySliding picks up the latest requester.
        requester = new RechargeRequestHelper<>();
        dataListener = new PrepareActivity.DataReceiver();
        AnalyticsHelper.reportFailure(tag);
        // Reset here so that the cost reported in handleResponse covers only this request.
        startTime = System.currentTimeMillis();
        loadingLogo.setVisibility(View.VISIBLE);
        PaySdkConfig.preloadSwitch(getApplicationContext());
        // The returned id is kept so errorListener can attach it to its failure report.
        requestId = requester.showCashier(extras, dataListener, errorListener, CashierResponseInfoBean.class);
    }


    /**
     * Ignores isShowError and reloads exactly as the first load does, the same as
     * restartCashierRender below.
     */
    @Override
    public void refreshCashierView(boolean isShowError) {
        loadPayData();
    }

    @Override
    protected void restartCashierRender() {
        loadPayData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_CANCELED reaches super. Every other result closes with
        // ABORT and finishes.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            finish();
        }
    }


    private class DataReceiver implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            // Responses that arrive after the activity is no longer valid are dropped before
            // handleResponse runs.
            if (ActivityUtils.isActivityInvalid(PrepareActivity.this)) {
                return;
            }
            handleResponse(response);
        }
    }

    private class VerifyDataReceiver implements NetDataListener<SignedResponse> {
        /**
         * The bean from the first cashier response. This bean, not the payload of the verify
         * response, is what gets dispatched after the check is accepted.
         */
        private CashierResponseInfoBean bean;

        public VerifyDataReceiver(CashierResponseInfoBean bean) {
            this.bean = bean;
        }

        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityInvalid(PrepareActivity.this)) {
                return;
            }
            if (response == null) {
                SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                return;
            }
            if ("0000".equals(response.getResponseCode())) {
                CashierResponseInfoBean resBean = (CashierResponseInfoBean) response.getPayload();
                // A verifyFlag of "1" accepts the slider result and opens the entry page with the
                // original bean. Any other value starts the slider again with the same ticket,
                // repeating until the check is accepted or the user fails it.
                if ("1".equals(resBean.getVerifyFlag())) {
                    FeatureUtil.setShowResetPayPwd(bean.isShowResetPayPwd());
                    dispatchSingleClickPay(bean);
                } else {
                    verifySliding(bean.getSliderTicket(), bean);
                }
            } else {
                // A verify response with any code other than "0000" shows its message and exits
                // with ERROR.
                ToastUtil.showMessage(response.getResponseMsg());
                SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The started flag is set before super.onCreate, so it is already in place for anything
        // the parent's onCreate triggers.
        SNPay.getInstance().setSdkStarted(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // requester exists only after loadPayData has run, so this check skips the call when no
        // load has happened.
        if (requester != null) {
            requester.register();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
