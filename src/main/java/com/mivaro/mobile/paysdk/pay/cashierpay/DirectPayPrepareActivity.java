/*
 * Loads the cashier data for a direct payment and sends the user to the next step based on the
 * server's reply. loadPayData sends the first request, and UpdateListener passes the reply to
 * handleUpdateResponse. That method works through early exits and password or bank dialogs, then
 * opens a payment fragment, DirectPayEnteryActivity or fast pay. requestCashierDataAgain swaps in
 * CashierNetRequest and CommonUpdateListener, so later replies go to handleCommonResponse, which
 * opens NewPayEntryActivity. The shared fields extras, dataListener, cashierRequest and
 * responseBean decide which path a reply takes, and dialog callbacks read them later.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.FeatureUtil;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.utils.net.SessionTimeoutError;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.TwoButtonDialog;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.ThreeButtonDialog;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.c.simple.DirectPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.PreSingleClickPayInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySecurity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.DirectPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetHelper;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierNetRequest;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.SNRxfVerifyOpenManager;
import com.mivaro.mobile.paysdk.pay.common.ContinuePayDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResultHandler;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Prepare screen for direct payment: it shows no cashier UI of its own and leaves either through
 * another activity or fragment, or through SDKUtils.exitSDK.
 */
public class DirectPayPrepareActivity extends PaySdkPrepareActivity {

    /**
     * Request helper used while cashierRequest is null; loadPayData and reopenCashier create a new
     * one.
     */
    private CashierNetHelper<CashierResponseInfoBean> requestSender;
    /**
     * Stays null until requestCashierDataAgain sets it; from then on both request methods use it
     * in place of requestSender, and reopenCashier does not clear it.
     */
    private CashierRequestBase<CashierResponseInfoBean> cashierRequest;
    /**
     * Receives successful replies: an UpdateListener at first, a CommonUpdateListener after
     * requestCashierDataAgain. reopenCashier puts back an UpdateListener.
     */
    private NetDataListener<SignedResponse> dataListener;
    /**
     * Label sent with the cost and error analytics; it changes with the path that started the
     * request.
     */
    private String pageName;
    /**
     * Value returned by buildUrl for the request in flight; errorListener passes it to analytics
     * and to network error logging.
     */
    private String requestTag;
    /**
     * Set just before each send; only handleUpdateResponse reads it, to report how long the
     * request took.
     */
    private long requestStartTime = 0;
    /**
     * Last successful payload, set only in handleUpdateResponse. Dialog callbacks,
     * requestCashierDataOrFallback, requestLocationIfNeeded, requestNoPwdSmsCode and
     * SmsCodeListener read it later and expect it to be non-null.
     */
    CashierResponseInfoBean responseBean;
    /**
     * The three tracking maps are filled by initSetPwdTrackParams and kept across replies; put
     * overwrites the same keys, so they never grow.
     */
    Map<String, String> setPwdTrackParams = new HashMap<>();
    Map<String, String> skipTrackParams = new HashMap<>();
    Map<String, String> cancelTrackParams = new HashMap<>();

    /**
     * First entry point: sets up the default helper and listener, then sends the cashier request
     * with the current extras.
     */
    @Override
    public void loadPayData() {
        EpaLog.debug(DirectPayPrepareActivity.class.getSimpleName(), "initData");
        pageName = "渲染车三支付收银台";
        requestSender = new CashierNetHelper<>();
        dataListener = new UpdateListener();
        // False when the preference is absent; when true, the next request carries
        // preSingleClickPay "2".
        boolean PreFastPaySwitch = SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "preFastPaySwitch", false);
        if (PreFastPaySwitch) {
            //预开通极速支付
            extras.putString("preSingleClickPay", "2");
        }
        requestCashierData();
    }

    /**
     * Called from openFastPay's callback when fast pay returns GOBACK or ABORT; it goes back to
     * the UpdateListener path.
     */
    protected void reopenCashier(Bundle bundle) {
        pageName = "预开通重启收银台";
        AnalyticsHelper.reportFailure("预开通重启收银台");
        requestSender = new CashierNetHelper<>();
        dataListener = new UpdateListener();
        // Copies the value from the bundle fast pay returned into extras, so the repeated request
        // tells the server what fast pay reported; a missing key stores null.
        extras.putString("preSingleClickPay", bundle.getString("preSingleClickPay"));
        requestCashierData();
    }


    /**
     * Opens the fast-pay sheet. GOBACK or ABORT calls requestCashierDataAgain, which moves replies
     * onto the common path; any other result is left to the fast-pay manager.
     */
    @Override
    public void handleSecurityAndLead(SingleClickPaySecurity security
            , SingleClickPayNewLeadInfo leadCompletionInfo, boolean isPwdFree) {
        SNFastPayManager.getInstance().openPaySheet(this, security, leadCompletionInfo, isPwdFree, new SNFastPayManager.OpenListener() {
            @Override
            public void onResult(KernelConfig.CashierResult result, Bundle bundle) {
                switch (result) {
                    case GOBACK:
                    case ABORT:
                        requestCashierDataAgain();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * With isSecSign true the request is sent directly, without the handleCustomPermission check
     * that requestCashierData applies; with false it goes through that check.
     */
    @Override
    public void refreshCashierView(boolean isSecSign) {
        if (isSecSign) {
            requestStartTime = System.currentTimeMillis();
            // Once requestCashierDataAgain has set cashierRequest, it is always used in place of
            // requestSender.
            if (cashierRequest != null) {
                requestTag = cashierRequest.buildUrl(extras, 0, dataListener, errorListener, CashierResponseInfoBean.class);
            } else {
                requestTag = requestSender.buildUrl(extras, 0, dataListener, errorListener, CashierResponseInfoBean.class);
            }
        } else {
            requestCashierData();
        }
    }

    /**
     * Re-render hook: re-sends with whichever helper and listener are currently installed.
     */
    @Override
    protected void restartCashierRender() {
        requestCashierData();
    }

    /**
     * Sends nothing unless handleCustomPermission returns true. The listener is an empty anonymous
     * implementation, so any further handling comes from its default methods.
     */
    private void requestCashierData() {
        if (handleCustomPermission(new OnCustomPermissionListener() {})) {
            // Taken right before the send so the reported cost covers the whole round trip.
            requestStartTime = System.currentTimeMillis();
            if (cashierRequest != null) {
                requestTag = cashierRequest.buildUrl(extras, 0, dataListener, errorListener, CashierResponseInfoBean.class);
            } else {
                requestTag = requestSender.buildUrl(extras, 0, dataListener, errorListener, CashierResponseInfoBean.class);
            }
        }
    }

    /**
     * Listener for the first render; it hands replies to handleUpdateResponse.
     */
    private class UpdateListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            // Drops replies that arrive once ActivityUtils reports the activity invalid, so no
            // dialog or navigation is started from a dead screen.
            if (ActivityUtils.isActivityInvalid(DirectPayPrepareActivity.this)) {
                return;
            }
            handleUpdateResponse(response);
        }
    }

    /**
     * 处理收银台响应
     */
    private void handleUpdateResponse(SignedResponse response) {
        // A null reply can't be routed, so the SDK shows a generic error and exits with ERROR.
        if (response == null) {
            SNPay.getInstance().showError("系统繁忙，请稍后再试");
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            return;
        }
        EpaLog.debug(DirectPayPrepareActivity.class.getSimpleName(), "onUpdateAction");
        // Example: a request started at 1000 ms and answered at 1350 ms reports a cost of 350
        // under the current pageName.
        long cost = System.currentTimeMillis() - requestStartTime;
        AnalyticsHelper.reportCost(pageName, cost);/*事件统计*/
        // "0000" is the only success code handled here; every other code goes to PayResultHandler.
        if ("0000".equals(response.getResponseCode())) {
            responseBean = (CashierResponseInfoBean) response.getPayload();
            // A true result means the authorization step has taken over, so this reply is not
            // processed further.
            if (checkUserAuthorize(responseBean.getSecurity())) {
                return;
            }

            // Short-circuit chain: the first check that returns true has taken over the reply and
            // the rest are not evaluated. For example, when the lead-completion dialog is shown,
            // the unfreeze, Rxf, visitor-upgrade and password-guide checks are skipped.
            if (showLeadCompletionDialog(responseBean.getLeadCompletionInfo())
                    || showUnfreezeDialog(responseBean.getUnfreezeInfo())
                    || handleRxfEntry(responseBean)
                    || upgradeVisitorAccount(this, responseBean.getVisitorUpgradeInfo(), new CheckVisitorAccountCallback() {
                @Override
                public void onResult(KernelConfig.CashierResult resultCode) {
                    EpaLog.debug("DirectPayPrepareActivity", "getVisitorUpgradeInfo: " + resultCode);
                    // A successful visitor upgrade restarts direct pay through
                    // SDKUtils.reDirectPay; any other result ends the SDK with ABORT.
                    if (resultCode == KernelConfig.CashierResult.SUCCESS) {
                        EpaLog.debug("DirectPayPrepareActivity", "getVisitorUpgradeInfo success");
                        SDKUtils.reDirectPay(DirectPayPrepareActivity.this);
                    } else {
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                }
            })
                    || showChangePwdGuide(responseBean)) {
                return;
            }
            // Stored before the pay-result scene check so that any screen opened from here can
            // read the flag.
            FeatureUtil.setShowResetPayPwd(responseBean.isShowResetPayPwd());

            if (handlePayResultScene(responseBean)) {
                return;
            }
            // A failed fast pay triggers a second request on the common path, so its reply opens
            // NewPayEntryActivity instead of coming back through this method.
            if (responseBean.isSingleClickPayFail()) {
                // 极速支付失败，重新请求收银台
                requestCashierDataAgain();
                return;
            }

            // 已支付成功的场景，记录支付成功地址和订单号后返回成功
            if (responseBean.getSingleClickPayScene() != null
                    && "1".equals(responseBean.getSingleClickPayScene())) {
                if (!TextUtils.isEmpty(responseBean.getPaySuccessUrl())) {
                    SNPay.getInstance().setCallbackUrl(responseBean.getPaySuccessUrl());
                }
                if (responseBean.getOrderInfo() != null) {
                    SNPay.getInstance().setPayOrderId(responseBean.getOrderInfo().getPayOrderId());
                }
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                return;
            }

            // "0" shows a two-button dialog (cancel or set password), "1" a three-button dialog
            // that adds an SMS skip, and any other value, null included, goes on to the
            // bank-status check.
            String isNeedPayPwd = responseBean.getSecurity().getIfNeedPayPwd();

            //初始化埋点参数
            initSetPwdTrackParams();

            if ("0".equals(isNeedPayPwd)) {//设置密码新弹窗
                // Exposure statistics are updated before the dialog appears; clicks use
                // initStatistics.
                AnalyticsHelper.updateStatistics(setPwdTrackParams);
                AnalyticsHelper.updateStatistics(baseTrackParams());

                Bundle bundle = new Bundle();
                // Not cancelable, so the user can only leave through one of the two buttons.
                bundle.putBoolean("isCancelable", false);
                CustomDialog2.setLeftBtnText(bundle,R.string.paysdk_cancel);
                CustomDialog2.setRightBtnText(bundle,R.string.paysdk_nopwd_setpwd);
                CustomDialog2.setContent(bundle,"当前账户未设置支付密码，为了保障您的资金安全，请先设置支付密码，再继续支付");
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //取消支付
                        AnalyticsHelper.initStatistics(cancelTrackParams);
                        AnalyticsHelper.initStatistics(buildCancelTrack());
                        CustomDialog2.dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                });
                CustomDialog2.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //设置密码
                        AnalyticsHelper.initStatistics(setPwdTrackParams);
                        AnalyticsHelper.initStatistics(buildSetPwdTrack());
                        // The password flow's callback exits the SDK with ABORT whatever the
                        // result, so a payment never continues from here after setting a password.
                        openPayPwdSetting();
                        CustomDialog2.dismissDialog();
                    }
                });
                CustomDialog2.showDialog(getSupportFragmentManager(),bundle);
            } else if ("1".equals(isNeedPayPwd)) {
                AnalyticsHelper.updateStatistics(setPwdTrackParams);
                AnalyticsHelper.updateStatistics(skipTrackParams);
                AnalyticsHelper.updateStatistics(baseTrackParams());

                // ThreeButtonDialog is set up through static setters, so all of them must run
                // before showDialog reads them.
                ThreeButtonDialog.setCancelable2(false);
                ThreeButtonDialog.setContentText("当前账户未设置支付密码，为了保障您的资金安全，请先设置支付密码，再继续支付");
                ThreeButtonDialog.setFirstClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //设置密码
                        AnalyticsHelper.initStatistics(setPwdTrackParams);

                        AnalyticsHelper.initStatistics(buildSetPwdTrack());

                        //支付密码SDK跳转
                        openPayPwdSetting();
                        ThreeButtonDialog.dismissDialog();
                    }
                });
                ThreeButtonDialog.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //数据统计
                        AnalyticsHelper.initStatistics(skipTrackParams);
                        AnalyticsHelper.initStatistics(buildSkipTrack());

                        //发送短信验证码
                        requestNoPwdSmsCode();

                        ThreeButtonDialog.dismissDialog();
                    }
                });
                ThreeButtonDialog.setThirdClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //数据统计
                        AnalyticsHelper.initStatistics(buildCancelTrack());
                        AnalyticsHelper.initStatistics(cancelTrackParams);
                        ThreeButtonDialog.dismissDialog();
                        //取消支付
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                });
                ThreeButtonDialog.showDialog(getSupportFragmentManager());

            } else {
                // Bank status "1" shows a retry/cancel dialog; retry then continues exactly like
                // the branch with no bank issue.
                if (responseBean.getBankStatusInfo() != null && !TextUtils.isEmpty(responseBean.getBankStatusInfo().getBankStatus())
                        && "1".equals(responseBean.getBankStatusInfo().getBankStatus())) {
                    AnalyticsHelper.updateStatistics(bankErrorTrackParams());

                    TwoButtonDialog.setDialogCancelable(false);
                    TwoButtonDialog.setContent(responseBean.getBankStatusInfo().getBankStatusTips());
                    TwoButtonDialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //重试
                            AnalyticsHelper.initStatistics(bankErrorRetryTrack());
                            TwoButtonDialog.dismissDialog();
                            requestCashierDataOrFallback();
                        }
                    });
                    TwoButtonDialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //取消
                            AnalyticsHelper.initStatistics(bankErrorCancelTrack());
                            TwoButtonDialog.dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    });
                    TwoButtonDialog.show(getSupportFragmentManager());
                } else {
                    // No password or bank blocker remains: go on to signing, fast pay or payment.
                    requestCashierDataOrFallback();
                }
            }
        } else {
            // The handler decides how to show the failure and how to end the SDK.
            PayResultHandler payResultHandler = new PayResultHandler(this);
            payResultHandler.handleResponse(response);
        }
    }

    @Override
    protected void onDestroy() {
        // requestSender is set by loadPayData and reopenCashier, so this guard only matters when
        // neither has run.
        if (requestSender != null) {
            requestSender.register();
        }
        super.onDestroy();
    }

    /**
     * Installed by requestCashierDataAgain; from then on replies go to handleCommonResponse.
     */
    private class CommonUpdateListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityInvalid(DirectPayPrepareActivity.this)) {
                return;
            }
            handleCommonResponse(response);
        }
    }

    /**
     * 处理重新请求收银台的响应，成功后跳转新收银台
     */
    private void handleCommonResponse(SignedResponse response) {
        // Same null handling as the first render: a generic error, then exit with ERROR.
        if (response == null) {
            SNPay.getInstance().showError("系统繁忙，请稍后再试");
            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            return;
        }
        EpaLog.debug(DirectPayPrepareActivity.class.getSimpleName(), "onCommonUpdateAction");
        if ("0000".equals(response.getResponseCode())) {
            CashierResponseInfoBean bean = (CashierResponseInfoBean) response.getPayload();

            // Only the authorization and password-guide checks run on this path; the other
            // first-render checks do not.
            if (checkUserAuthorize(bean.getSecurity())) {
                return;
            }

            if (showChangePwdGuide(bean)) {
                return;
            }
            // The merchant number is stored before NewPayEntryActivity starts, so it is in place
            // when that screen runs.
            saveMerchantNo(bean);
            FeatureUtil.setShowResetPayPwd(bean.isShowResetPayPwd());
            openNewPayEntry(bean);
            // Finishing after the new screen starts keeps this prepare screen out of the back
            // stack.
            finish();
        } else {
            PayResultHandler payResultHandler = new PayResultHandler(this);
            payResultHandler.handleResponse(response);
        }
    }

    /**
     * 处理任性付入口
     */
    private boolean handleRxfEntry(CashierResponseInfoBean bean) {
        // Needs the bean, loan-payment info, a non-empty white token and a non-empty apply URL. It
        // returns true as soon as the verify page opens, and the outcome arrives later through the
        // callback.
        if (bean != null && bean.getLoanPayMentInfo() != null &&
                !TextUtils.isEmpty(bean.getLoanPayMentInfo().getLoanPayWhiteToken()) &&
                !TextUtils.isEmpty(bean.getLoanPayMentInfo().getApplyUrl())) {
            SNRxfVerifyOpenManager.getInstance().openVerifyPage(this, bean.getLoanPayMentInfo().getApplyUrl(), new SNRxfVerifyOpenManager.CallBackListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // On success it opens the payment fragment with fingerprint and signing both
                    // off.
                    Fragment fragment =
                            new DirectPayFragment();
                    Bundle arg = new Bundle();
                    arg.putParcelable("cashierPrepaResponseInfoBean", bean);
                    arg.putBoolean("isFingerprint", false);
                    arg.putBoolean("isSecSign", false);
                    fragment.setArguments(arg);
                    addFragment(fragment, DirectPayFragment.class.getSimpleName(), true);
                }

                @Override
                public void onFail(Bundle bundle) {
                    Bundle arg = new Bundle();
                    arg.putString("title", "任性付开通失败");
                    arg.putInt("bankNameColor",
                            PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
                    arg.putString("bankName", "添加新卡支付");
                    arg.putBoolean("markShow", true);
                    arg.putBoolean("otherWayShow", true);
                    arg.putString("payWay", "选择其他付款方式");

                    ContinuePayDialog.setRecommendListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContinuePayDialog.getInstance().dismissDialog();
                            initViews();
                        }
                    });

                    ContinuePayDialog.setOtherWayListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ContinuePayDialog.getInstance().dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
                        }
                    });

                    arg.putBoolean("isCancelable", false);
                    ContinuePayDialog.showDialog(getSupportFragmentManager(), arg);
                }

                @Override
                public void onGoBack(Bundle bundle) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Starts the add-card prepare screen with this activity's current extras; this activity is not
     * finished.
     */
    private void initViews() {
        Intent intent = new Intent(this, AddBankCardPrepareActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Only the bean is passed on; the original extras are not forwarded.
     */
    private void openNewPayEntry(CashierResponseInfoBean newPayEntryBean) {
        Intent intent = new Intent(this, NewPayEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", newPayEntryBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Skipped when order info is missing or has an empty merchant number; the value is handed to
     * PayKernelApplication.setPhoneNumber.
     */
    private void saveMerchantNo(CashierResponseInfoBean newPayEntryBean) {
        // 缓存订单中的商户号
        if (newPayEntryBean.getOrderInfo() != null && !TextUtils.isEmpty(newPayEntryBean.getOrderInfo().getMerchantNo())) {
            PayKernelApplication.setPhoneNumber(newPayEntryBean.getOrderInfo().getMerchantNo());
        }
    }

    /**
     * simplePass "3" or "4" opens the fragment without fingerprint. Otherwise fingerprint support,
     * a checkUserStatus result of 2 and a non-empty IFAA response open it with fingerprint. In
     * every other case the activity is opened. Example: supported, status 2, empty IFAA response
     * leads to closeFpPaySilently and then DirectPayEnteryActivity.
     */
    private void requestLocationIfNeeded(final boolean isSecSign) {//isSecSign为true表示签约，false表示支付
        String simplePass = responseBean.getSimplePass();
        if (!TextUtils.isEmpty(simplePass) && (simplePass.equals("3")
                || simplePass.equals("4"))) {
            Fragment fragment = new DirectPayFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierPrepaResponseInfoBean", responseBean);
            bundle.putBoolean("isFingerprint", false);
            bundle.putBoolean("isSecSign", isSecSign);
            fragment.setArguments(bundle);
            addFragment(fragment, DirectPayFragment.class.getSimpleName(), true);
        } else {
            boolean isSupported = responseBean.isFingerprint();
            if (isSupported) {
                int status = IfaaSdkHelper.checkUserStatus(1, responseBean.getFingerPrintToken());
                if (status == 2 && !TextUtils.isEmpty(responseBean.getIfaaServerResponse())) {
                    Fragment fragment = new DirectPayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("cashierPrepaResponseInfoBean", responseBean);
                    bundle.putBoolean("isFingerprint", true);
                    bundle.putBoolean("isSecSign", isSecSign);
                    fragment.setArguments(bundle);
                    addFragment(fragment, DirectPayFragment.class.getSimpleName(), true);
                } else {
                    // Fingerprint pay is closed silently only on the supported path that fails the
                    // status or response test.
                    IfaaSdkHelper.closeFpPaySilently(responseBean.getFingerPrintToken());
                    openDirectPayEntry(isSecSign);
                }
            } else {
                openDirectPayEntry(isSecSign);
            }
        }
    }

    /**
     * Passes the current responseBean and the sign flag, then finishes so this screen does not
     * stay underneath.
     */
    private void openDirectPayEntry(boolean isSecSign) {
        Intent intent = new Intent(this, DirectPayEnteryActivity.class);
        intent.putExtra("cashierBean", responseBean);
        intent.putExtra("isSecSign", isSecSign);
        startActivity(intent);
        finish();
    }

    /**
     * True only for a non-empty flag other than "1": null or "" gives false, "1" gives false, "2"
     * gives true.
     */
    private boolean isSignTypeRequired(CashierResponseInfoBean prepareBean) {
        return !TextUtils.isEmpty(prepareBean.getSignTypeFlag()) && !"1".equals(prepareBean.getSignTypeFlag());
    }

    /**
     * Signing comes first. Otherwise a pre-single-click result of "0" opens fast pay, and anything
     * else goes to payment with isSecSign false.
     */
    private void requestCashierDataOrFallback() {
        if (this.isSignTypeRequired(responseBean)) {
            requestLocationIfNeeded(true);
        } else {
            if (responseBean.getPreSingleClickPayResult() != null
                    && "0".equals(responseBean.getPreSingleClickPayResult().getPreSingleClickPay())) {
                openFastPay(responseBean.getPreSingleClickPayResult());
            } else {
                requestLocationIfNeeded(false);
            }
        }
    }

    /**
     * Opens the fast-pay help page; GOBACK or ABORT reopens the cashier with the bundle fast pay
     * returned, and other results are ignored here.
     */
    private void openFastPay(PreSingleClickPayInfo preSingleClickPayInfo) {
        SNFastPayManager.getInstance().openFastPayWithHelp(this,
                preSingleClickPayInfo.getSingleClickPayDetailLink(),
                preSingleClickPayInfo.getSingleClickPayUserAgreement(),
                preSingleClickPayInfo.getResultPath(),
                new SNFastPayManager.OpenListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult result, Bundle bundle) {
                        switch (result) {
                            case GOBACK:
                            case ABORT:
                                reopenCashier(bundle);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    public class SmsCodeListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            if (ActivityUtils.isActivityInvalid(DirectPayPrepareActivity.this)) {
                return;
            }
            // Dismissed before the null and error checks, so every path through this listener
            // closes the loading dialog.
            LoadingDialog2.getInstance().dismiss();
            // Null or error replies only show a toast; the user stays on the current screen and
            // the SDK does not exit.
            if (response == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            if (response.getError() != null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            SmsResponseInfo smsInfo = (SmsResponseInfo) response.getPayload();
            EpaLog.debug("DirectPayPrepareActivity", "GetSmsObserver: " + response.getErrorCode());
            Bundle bundle = new Bundle();
            bundle.putBoolean("noPwdSendSms", true);
            bundle.putParcelable("smsInfo", smsInfo);
            if (responseBean != null) {
                bundle.putParcelable("cashierBean", responseBean);
            }
            // Opens the SMS check screen with the no-password flag, the SMS info and, when
            // present, the cashier bean; this activity stays open.
            Intent intent = new Intent(DirectPayPrepareActivity.this, FrontSmsCheckActivity.class);
            intent.putExtras(bundle);
            DirectPayPrepareActivity.this.startActivity(intent);
        }
    }

    /**
     * 切换为通用响应处理并重新请求收银台
     */
    private void requestCashierDataAgain() {
        // Relabels analytics and reports the re-render before switching helper and listener.
        pageName = "渲染收银台";
        AnalyticsHelper.reportFailure("渲染收银台");
        // Because requestCashierData and refreshCashierView prefer cashierRequest, every later
        // request from this instance uses this helper.
        cashierRequest = new CashierNetRequest<>();
        dataListener = new CommonUpdateListener();
        requestCashierData();
    }

    /**
     * 请求下发免密支付短信验证码
     */
    private void requestNoPwdSmsCode() {
        //网络请求支付短信验证下发短信
        Bundle data = new Bundle();
        data.putString("smsType", "SVS");
        data.putBoolean("noPwdSendSms", true);
        data.putStringArray("merchantOrderIds",
                responseBean.getOrderInfo().getMerchantOrderIds());
        data.putString("payOrderId",
                responseBean.getOrderInfo().getPayOrderId());
        data.putString("orderType",
                responseBean.getOrderInfo().getOrderType());
        data.putString("payModeKey", responseBean.getPayModeKey());
        CashierNetHelper<SmsResponseInfo> request = new CashierNetHelper<>();
        // Uses a separate helper typed for SMS replies, so this request never reaches dataListener
        // or errorListener.
        request.dispatchRequest(data, 1002, new SmsCodeListener(), SmsResponseInfo.class);
    }

    /**
     * 打开设置支付密码
     */
    private void openPayPwdSetting() {
        // Every password result, success included, exits the SDK with ABORT.
        PayPwdSdkHelper.openPayPassword(this, new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult resultCode) {
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
    }

    /**
     * 设置密码弹窗埋点初始化
     */
    private void initSetPwdTrackParams() {
        // All three maps share the page and module ids and differ only in the element id that
        // tells the buttons apart.
        setPwdTrackParams.put("pageid", "JR010101003100090013");
        setPwdTrackParams.put("modid", "div20200623142241027");
        setPwdTrackParams.put("eleid", "pit20200623142306170");

        skipTrackParams.put("pageid", "JR010101003100090013");
        skipTrackParams.put("modid", "div20200623142241027");
        skipTrackParams.put("eleid", "pit20200623142335177");

        cancelTrackParams.put("pageid", "JR010101003100090013");
        cancelTrackParams.put("modid", "div20200623142241027");
        cancelTrackParams.put("eleid", "pit20200623142322008");
    }


    /**
     * Each call returns a new map, so the builders below can overwrite eleid without changing each
     * other's results.
     */
    private Map<String, String> baseTrackParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageid", "JR010101003100010001");
        paramsMap.put("modid", "div20200921133548477");
        paramsMap.put("eleid", "");
        return paramsMap;
    }

    /**
     * 设置密码跳转
     */
    private Map<String, String> buildSetPwdTrack() {
        Map<String, String> params = baseTrackParams();
        params.put("eleid", "pit20200921133644564");
        return params;
    }

    /**
     * 设置密码跳过
     */
    private Map<String, String> buildSkipTrack() {
        Map<String, String> params = baseTrackParams();
        params.put("eleid", "pit20200921133700979");
        return params;
    }

    /**
     * 设置密码取消
     */
    private Map<String, String> buildCancelTrack() {
        Map<String, String> params = baseTrackParams();
        params.put("eleid", "pit20200921133709453");
        return params;
    }

    /**
     * Like baseTrackParams, but for the bank-error dialog, with an extra pageName key.
     */
    private Map<String, String> bankErrorTrackParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageid", "JR020101003100090004");
        paramsMap.put("pageName","银行卡异常弹窗");
        paramsMap.put("modid", "div20200924141414114");
        paramsMap.put("eleid", "");
        return paramsMap;
    }

    /**
     * 银行卡异常重试
     */
    private Map<String, String> bankErrorRetryTrack() {
        Map<String, String> params = bankErrorTrackParams();
        params.put("eleid", "pit20200924141457104");
        return params;
    }

    /**
     * 银行卡异常取消
     */
    private Map<String, String> bankErrorCancelTrack() {
        Map<String, String> params = bankErrorTrackParams();
        params.put("eleid", "pit20200924141542132");
        return params;
    }


    /**
     * Empty and without a call to super, so the back key does nothing here; the screen is left
     * only through dialogs, navigation or an SDK exit.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Handles request failures for both request helpers, because each buildUrl call receives this
     * listener.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            NetworkResponse networkResponse = volleyError.networkResponse;
            String exceptionDesc;
            if (networkResponse != null) {
                // Example: status 500 with message "x" gives "500 $ x"; with no network response
                // it is " $ x".
                exceptionDesc = networkResponse.statusCode + " $ " + volleyError.getMessage();
            } else {
                exceptionDesc = " $ " + volleyError.getMessage();
            }

            AnalyticsHelper.reportResult(pageName, requestTag, volleyError.getClass().getSimpleName(), exceptionDesc);
            EpaLog.debug(DirectPayPrepareActivity.class.getSimpleName(), "errorListener >>> "
                    + volleyError.getMessage());
            if (volleyError instanceof ServerError || volleyError instanceof AuthFailureError
                    || volleyError instanceof TimeoutError) {
                FunctionUtils2.logNetworkError(requestTag, volleyError);
                SNPay.getInstance().showError(NetworkErrorMessage.getErrorMessage(volleyError));
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            } else if (volleyError instanceof SessionTimeoutError) {
                SDKUtils.exitSDK(SNPay.PayResultCode.NEEDLOGON);
            } else {
                FunctionUtils2.logNetworkError(requestTag, volleyError);
                SNPay.getInstance().showError(NetworkErrorMessage.getErrorMessage(volleyError));
                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
            }
        }
    };
}
