/*
 * Loads the cashier data for a payment and routes the user to the next screen. loadPayData picks
 * ShowCashierRequest or CashierNetRequest by isShowCashierEnabled, and initViews sends it with the
 * shared responseListener and errorListener. A reply goes to handleResponse, which runs a chain of
 * checks that can each take over the flow: authorization, lead completion, visitor upgrade, add
 * card, unfreeze, password change and pay result scene. If none takes over, it opens single-click
 * pay, pre-single-click pay, the bind-card query or the pay entry screen. A GOBACK or ABORT from
 * the fast pay screens calls onAbortPay, which requests again through FastPayNetHelper;
 * restartCashierRender uses fastPayRequest being non-null to repeat that path.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.FeatureUtil;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.NoCardResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.PreSingleClickPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.SingleClickPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySecurity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.ShowCashierRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.NoCardPayManager;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResultHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

/**
 * @Description 收银台预处理类
 */
public class CashierPrepareActivity extends PaySdkPrepareActivity {
    /**
     * Created only in onAbortPay and restartCashierRender, so a non-null value shows that the flow
     * has gone through onAbortPay; restartCashierRender branches on this.
     */
    private FastPayNetHelper<CashierResponseInfoBean> fastPayRequest;
    /**
     * Created in loadPayData only when isShowCashierEnabled is false, and again in
     * initPreSingleClickPay; otherwise it stays null.
     */
    private CashierRequestBase<CashierResponseInfoBean> cashierRequest;
    /**
     * Created in loadPayData only when isShowCashierEnabled is true; initViews and
     * refreshCashierView read the same flag to choose between this helper and cashierRequest.
     */
    private CashierRequestBase<CashierResponseInfoBean> cashierRequestOnline;
    /**
     * Holds the value returned by the latest buildUrl call; errorListener uses it to report and
     * log a failed request.
     */
    private String requestId;
    /**
     * Analytics key built as moduleName plus a fixed suffix; with no "moduleName" in extras the
     * prefix is the empty string, so the key is just the suffix.
     */
    private String title;
    /**
     * Shared by every cashier render request; it is replaced with a new CashierResponseListener
     * before several of the re-requests.
     */
    private NetDataListener<SignedResponse> responseListener;
    /**
     * Set just before each buildUrl call; handleResponse subtracts it from the current time, so a
     * request sent at 1000 ms and answered at 1350 ms reports a cost of 350.
     */
    private long requestStartTime = 0L;
    //是否直接进入添加银行卡流程
    private boolean isQuickToAddCard = false;
    /**
     * Set by requestOrderInfo before the bind-card query; NoCardResponseListener copies the
     * no-card fields into this bean, so it must be set before that listener runs.
     */
    private CashierResponseInfoBean cashierBean;

    @Override
    public void loadPayData() {
        EpaLog.debug("CashierPrepareActivity", "initData");
        String moduleName = "";
        if (extras.containsKey("moduleName")) {
            moduleName = extras.getString("moduleName");
        }
        title = moduleName + "渲染支付收银台";
        // The listener and the request helper below must exist before initViews, because initViews
        // passes both to buildUrl.
        responseListener = new CashierResponseListener();
        AnalyticsHelper.reportFailure(title);
        if (SNPay.getInstance().isShowCashierEnabled()) {
            cashierRequestOnline = new ShowCashierRequest<>();
        } else {
            cashierRequest = new CashierNetRequest<>();
        }

        initViews();
    }

    /**
     * Drops the reply when the activity is no longer valid, so no routing starts from a screen
     * that is gone; otherwise it hands the reply to handleResponse.
     */
    private class CashierResponseListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityInvalid(CashierPrepareActivity.this)) {
                return;
            }
            handleResponse(response);
        }
    }

    /**
     * Handles the reply to the bind-card query that requestOrderInfo sends. A null reply, or any
     * code other than "0000", shows a message and exits the SDK with ERROR.
     */
    private class NoCardResponseListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityInvalid(CashierPrepareActivity.this)) {
                return;
            }
            if (null == response) {
                SNPay.getInstance().showMessage("系统繁忙，请稍后再试");
                SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                return;
            }
            NoCardResponseInfoBean noCardResponseInfoBean = (NoCardResponseInfoBean) response.getPayload();
            String errorCode = response.getResponseCode();
            if ("0000".equals(errorCode)) {
                Intent intent = new Intent(CashierPrepareActivity.this, QPayFirstActivity.class);
                // Copies the nine no-card fields into the cashier bean, so QPayFirstActivity gets
                // them in the bean as well as in the separate noCardResponseInfoBean extra.
                cashierBean.setAddCardShowCashierStamp(noCardResponseInfoBean.getAddCardShowCashierStamp());
                cashierBean.setAddCardTipsLabel(noCardResponseInfoBean.getAddCardTipsLabel());
                cashierBean.setNoCardAddCardInfo(noCardResponseInfoBean.getNoCardAddCardInfo());
                cashierBean.setNoCardBankInfo(noCardResponseInfoBean.getNoCardBankInfo());
                cashierBean.setNoCardIdInfo(noCardResponseInfoBean.getNoCardIdInfo());
                cashierBean.setUnfreezeInfo(noCardResponseInfoBean.getUnfreezeInfo());
                cashierBean.setJumpNoCardAddCard(noCardResponseInfoBean.getJumpNoCardAddCard());
                cashierBean.setBannerInfo(noCardResponseInfoBean.getBannerInfo());
                cashierBean.setInputTips(noCardResponseInfoBean.getInputTips());
                intent.putExtra("cashierBean", cashierBean);
                intent.putExtra("noCardResponseInfoBean", noCardResponseInfoBean);
                intent.putExtra("isQuickToAddCard", isQuickToAddCard);
                startActivity(intent);
                // Finishing after starting the next screen takes this prepare screen off the back
                // stack.
                finish();
            } else {
                String message = response.getResponseMsg();
                SNPay.getInstance().showMessage(message);
                SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            }
        }
    }

    private void initViews() {
        if (handleCustomPermission(new OnCustomPermissionListener() {
        })) {
            requestStartTime = System.currentTimeMillis();
            if (SNPay.getInstance().isShowCashierEnabled()) {
                requestId = cashierRequestOnline.buildUrl(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
            } else {
                requestId = cashierRequest.buildUrl(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
            }
        }
    }

    /**
     * 控制路由
     */
    private void handleResponse(SignedResponse response) {
        // A null reply shows a busy message and exits with ERROR before any cost is measured, so
        // the cost is reported only for non-null replies.
        if (null == response) {
            SNPay.getInstance().showMessage("系统繁忙，请稍后再试");
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            return;
        }

        long costTime = System.currentTimeMillis() - requestStartTime;
        AnalyticsHelper.reportCost(title, costTime);
        EpaLog.debug("CashierPrepareActivity", "onUpdateAction");
        String errorCode = response.getResponseCode();
        if ("0000".equals(errorCode)) {
            CashierResponseInfoBean mPayInfoBean = (CashierResponseInfoBean) response.getPayload();
            // Each guard returns true when it has taken over the flow, so the steps after it run
            // only when every earlier guard returned false; the order of these checks sets which
            // prompt wins.
            if (checkUserAuthorize(mPayInfoBean.getSecurity())) {
                return;
            }
            if (showLeadCompletionDialog(mPayInfoBean.getLeadCompletionInfo())) {
                return;
            }
            // The callback runs the render again through restartCashierRender on SUCCESS; any
            // other result exits the SDK with ABORT.
            if (upgradeVisitorAccount(this, mPayInfoBean.getVisitorUpgradeInfo(), new CheckVisitorAccountCallback() {
                @Override
                public void onResult(CashierResult result) {
                    EpaLog.debug("CashierPrepareActivity", "getVisitorUpgradeInfo: " + result);
                    if (CashierResult.SUCCESS == result) {
                        EpaLog.debug("CashierPrepareActivity", "getVisitorUpgradeInfo success");
                        restartCashierRender();
                    } else {
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                }
            })) {
                return;
            }
            if (needJumpToAddCard(mPayInfoBean)) {
                // Marks the direct add-card route, so NoCardResponseListener passes true for
                // isQuickToAddCard to QPayFirstActivity.
                isQuickToAddCard = true;
                requestOrderInfo(mPayInfoBean);
                return;
            }
            // The unfreeze dialog is considered only when a single-click pay result is present.
            if (null != mPayInfoBean.getSingleClickPayResult()) {
                if (showUnfreezeDialog(mPayInfoBean.getUnfreezeInfo())) {
                    return;
                }
            }
            if (showChangePwdGuide(mPayInfoBean)) {
                return;
            }
            // Runs before handlePayResultScene, so the merchant number is stored even when that
            // scene ends the routing.
            saveMerchantNo(mPayInfoBean);
            if (handlePayResultScene(mPayInfoBean)) {
                return;
            }

            // A scene that is null, empty or "0" falls through. Scene "1" exits with success, and
            // any other value, such as "2", opens the password-type fast pay. Failing that, a
            // pre-single-click flag of "0" opens the help-type flow.
            if (mPayInfoBean.getSingleClickPayInfo() != null && !TextUtils.isEmpty(mPayInfoBean.getSingleClickPayInfo().getSingleClickPayScene()) && !mPayInfoBean.getSingleClickPayInfo().getSingleClickPayScene().equals("0")) {
                if (mPayInfoBean.getSingleClickPayInfo().getSingleClickPayScene().equals("1")) {
                    exitWithSuccess(mPayInfoBean);
                } else {
                    startSingleClickPay(mPayInfoBean.getSingleClickPayInfo(), null);
                }
            } else if (mPayInfoBean.getPreSingleClickPayResult() != null && "0".equals(mPayInfoBean.getPreSingleClickPayResult().getPreSingleClickPay())) {
                startSingleClickPay(null, mPayInfoBean.getPreSingleClickPayResult());
            } else {
                // The reset-pay-password flag is stored only on this final route, before
                // routeAfterCashier chooses between the bind-card query and the pay entry screen.
                FeatureUtil.setShowResetPayPwd(mPayInfoBean.isShowResetPayPwd());
                routeAfterCashier(mPayInfoBean);
            }
        } else {
            new PayResultHandler(CashierPrepareActivity.this).handleResponse(response);
        }
    }

    /**
     * Uses the first non-null argument, and singleClickPayInfoBean wins if both are given; with
     * both null it does nothing. GOBACK or ABORT from the password flow calls onAbortPay, while
     * from the help flow it calls initPreSingleClickPay with the returned extras; other results
     * are ignored here.
     */
    private void startSingleClickPay(SingleClickPayInfo singleClickPayInfoBean, PreSingleClickPayInfo preSingleClickPayInfoBean) {
        if (singleClickPayInfoBean != null) {
            SNFastPayManager.getInstance().openFastPayWithPwdType(this, singleClickPayInfoBean.getSingleClickPayDetailLink(), singleClickPayInfoBean.getSingleClickPayUserAgreement(), singleClickPayInfoBean.getSingleClickPaySerialNo(), singleClickPayInfoBean.getSingleClickPayValidateType(), new SNFastPayManager.OpenListener() {
                @Override
                public void onResult(CashierResult result, Bundle extras) {
                    switch (result) {
                        case GOBACK:
                        case ABORT:
                            onAbortPay();
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (preSingleClickPayInfoBean != null) {
            SNFastPayManager.getInstance().openFastPayWithHelp(this, preSingleClickPayInfoBean.getSingleClickPayDetailLink(), preSingleClickPayInfoBean.getSingleClickPayUserAgreement(), preSingleClickPayInfoBean.getResultPath(), new SNFastPayManager.OpenListener() {
                @Override
                public void onResult(CashierResult result, Bundle extras) {
                    switch (result) {
                        case GOBACK:
                        case ABORT:
                            initPreSingleClickPay(extras);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void saveMerchantNo(CashierResponseInfoBean mPayInfoBean) {
        // Stores the merchant number through setPhoneNumber only when order info exists and the
        // number is non-empty.
        if (mPayInfoBean.getOrderInfo() != null && !TextUtils.isEmpty(mPayInfoBean.getOrderInfo().getMerchantNo())) {
            PayKernelApplication.setPhoneNumber(mPayInfoBean.getOrderInfo().getMerchantNo());
        }
    }


    private void routeAfterCashier(CashierResponseInfoBean mPayInfoBean) {
        // Sends the bind-card query only when the account list is non-empty, the pay mode stamp is
        // null or empty, and the first account is not activated. For example, one inactive account
        // with an empty stamp goes to requestOrderInfo, while the same account with a non-empty
        // stamp goes to startPayEntry.
        if (mPayInfoBean.getEppAccountUserInfoList() != null && mPayInfoBean.getEppAccountUserInfoList().size() > 0 && !hasPayModeStamp(mPayInfoBean) && !mPayInfoBean.getEppAccountUserInfoList().get(0).isIsActivate()) {
            requestOrderInfo(mPayInfoBean);
        } else {
            startPayEntry(mPayInfoBean);
        }
    }

    private boolean hasPayModeStamp(CashierResponseInfoBean mPayInfoBean) {
        // A null stamp and an empty stamp both count as no stamp.
        return mPayInfoBean.getPayModeStamp() != null && !mPayInfoBean.getPayModeStamp().isEmpty();
    }

    private void startPayEntry(CashierResponseInfoBean mPayInfoBean) {
        Intent intent = new Intent(this, NewPayEntryActivity.class);
        Bundle mRecord = new Bundle();
        mRecord.putParcelable("cashierBean", mPayInfoBean);
        // isFromSignFailed is forwarded once and then removed from both the SNPay extras and the
        // local extras, so a later pay entry does not see it again.
        if (extras.containsKey("isFromSignFailed")) {
            mRecord.putBoolean("isFromSignFailed", extras.getBoolean("isFromSignFailed"));
            SNPay.getInstance().getExtras().remove("isFromSignFailed");
            extras.remove("isFromSignFailed");
        }
        intent.putExtras(mRecord);
        startActivity(intent);
        finish();
    }


    /**
     * 预支付流程
     */
    protected void initPreSingleClickPay(Bundle bundle) {
        // Repeats the title and listener setup from loadPayData. It always uses CashierNetRequest,
        // whatever isShowCashierEnabled says, and copies "preSingleClickPay" from the fast-pay
        // result bundle into extras so the new request carries it. The bundle must be non-null.
        String moduleName = "";
        if (extras.containsKey("moduleName")) {
            moduleName = extras.getString("moduleName");
        }
        title = moduleName + "渲染支付收银台";
        responseListener = new CashierResponseListener();
        AnalyticsHelper.reportFailure(title);
        if (handleCustomPermission(new OnCustomPermissionListener() {
        })) {
            requestStartTime = System.currentTimeMillis();
            cashierRequest = new CashierNetRequest<>();
            extras.putString("preSingleClickPay", bundle.getString("preSingleClickPay"));
            requestId = cashierRequest.buildUrl(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
        }
    }

    /**
     * 免密成功
     *
     * @param infoBean
     */
    public void exitWithSuccess(CashierResponseInfoBean infoBean) {
        // Exits the SDK with SUCCESS at once; no further screen is opened.
        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);

    }

    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    public void handleSecurityAndLead(SingleClickPaySecurity security, SingleClickPayNewLeadInfo leadInfo, boolean show) {
        // Opens the pay sheet for the security and lead data; GOBACK or ABORT from it calls
        // onAbortPay, and other results are ignored.
        SNFastPayManager.getInstance().openPaySheet(this, security, leadInfo, show, new SNFastPayManager.OpenListener() {
            @Override
            public void onResult(CashierResult result, Bundle extras) {
                switch (result) {
                    case GOBACK:
                    case ABORT:
                        onAbortPay();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void refreshCashierView(boolean isOnePay) {
        // When isOnePay is true, this sends the render request again at once without the custom
        // permission check; when it is false, initViews checks permission first.
        if (isOnePay) {
            requestStartTime = System.currentTimeMillis();
            if (SNPay.getInstance().isShowCashierEnabled()) {
                requestId = cashierRequestOnline.buildUrl(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
            } else {
                requestId = cashierRequest.buildUrl(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
            }
        } else {
            initViews();
        }
    }

    /**
     * 重启收银台
     */
    @Override
    protected void restartCashierRender() {
        if (fastPayRequest != null) {//说明走的免密支付
            if (handleCustomPermission(new OnCustomPermissionListener() {
            })) {
                // Builds a new listener and a new FastPayNetHelper on each restart, then sends
                // through that helper, as onAbortPay does.
                responseListener = new CashierResponseListener();
                requestStartTime = System.currentTimeMillis();
                fastPayRequest = new FastPayNetHelper<>();
                requestId = fastPayRequest.buildUrl(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
            }
        } else {
            initViews();
        }
    }


    @Override
    protected void onAbortPay() {
        // Resets isOnePay, shows the loading logo with the prepare text and an icon above it, then
        // sends the render request through a new FastPayNetHelper if permission passes. Creating
        // fastPayRequest here is what makes restartCashierRender take the fast pay branch later.
        String moduleName = "";
        if (extras.containsKey("moduleName")) {
            moduleName = extras.getString("moduleName");
        }
        title = moduleName + "渲染支付收银台";
        isOnePay = false;
        loadingLogo.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.sheet_pay_tv);
        tipsText.setText(PaySdkConfig.getPrepareText());
        tipsText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        responseListener = new CashierResponseListener();
        AnalyticsHelper.reportFailure(title);
        if (handleCustomPermission(new OnCustomPermissionListener() {
        })) {
            requestStartTime = System.currentTimeMillis();
            fastPayRequest = new FastPayNetHelper<>();
            requestId = fastPayRequest.buildUrl(extras, 0, responseListener, errorListener, CashierResponseInfoBean.class);
        }
    }

    @Override
    protected void onDestroy() {
        // Calls register on each request helper that was created, skipping the null ones, before
        // the superclass teardown.
        if (null != cashierRequest) {
            cashierRequest.register();
        }
        if (null != cashierRequestOnline) {
            cashierRequestOnline.register();
        }
        if (null != fastPayRequest) {
            fastPayRequest.register();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 请求银行卡信息和身份信息
     */
    private void requestOrderInfo(CashierResponseInfoBean mPayInfoBean) {
        // The bean must be stored before bindCard is called, because NoCardResponseListener writes
        // into cashierBean.
        cashierBean = mPayInfoBean;
        NoCardPayManager request = new NoCardPayManager();
        request.bindCard(cashierBean.getOrderInfo(), new NoCardResponseListener());
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            NetworkResponse response = error.networkResponse;
            if (null != response) {
                AnalyticsHelper.reportResult(title, requestId, error.getClass().getSimpleName(), response.statusCode + " $ " + error.getMessage());
            } else {
                AnalyticsHelper.reportResult(title, requestId, error.getClass().getSimpleName(), " $ " + error.getMessage());
            }
            EpaLog.debug("CashierPrepareActivity", "errorListener >>> " + error.getMessage());
            if (error instanceof ServerError || error instanceof AuthFailureError || error instanceof TimeoutError) {
                FunctionUtils2.logNetworkError(requestId, error);
                SNPay.getInstance().showMessage(NetworkErrorMessage.getErrorMessage(error));
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            } else if (error instanceof SessionTimeoutError) {
                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
            } else {
                FunctionUtils2.logNetworkError(requestId, error);
                SNPay.getInstance().showMessage(NetworkErrorMessage.getErrorMessage(error));
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            }
        }
    };
}
