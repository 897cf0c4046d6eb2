/*
 * Holds one payment session in a lazily created singleton. pay() starts the cashier screen unless
 * a session is already running, screens fill in result fields through the setters, and finish()
 * delivers those fields to one receiver before resetState() wipes the session. The receiver is
 * chosen by two flags in order: first the recharge manager, then the transfer manager, then the
 * registered CashierInterface. sdkStarted guards against a second start, and a callback set while
 * it is true waits in pendingCashierInterface. release() is a heavier teardown that also clears
 * the activity stack, request codes, monitor cache and random key.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNAuthManager;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.monitor.MonitorCache;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.log.PayCallBackExcepBean;
import com.mivaro.mobile.paysdk.pay.common.PayRequestCode;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK管理者
 */
public class SNPay {
    public boolean TAG;
    public boolean arguments;
    private String protocolLink;
    public String tipsText;

    /**
     * Holds the Bundle passed to pay(); setExtras and getExtras use this field, not the public
     * extras field.
     */
    private Bundle handler;
    private boolean protocolChecked;
    private boolean ruleCheckBox;
    /**
     * When true at an external restart in pay(), it is cleared and a face check is started before
     * the old session is aborted.
     */
    private boolean retryCount;
    /**
     * Set by startCashier only while the app is in the foreground, and cleared by finish() and
     * release(). pay() refuses a second start while it is true.
     */
    private boolean sdkStarted = false;
    private String code;
    private PayResultCode resultCode;
    private String bindingCellPhone;
    /**
     * Start as empty strings, and resetPayInfo restores empty strings rather than null.
     */
    private String payErrorCode = "";
    private String payErrorMsg = "";
    private String authFlag;
    private String payOrderId;
    private boolean isFirstQuickPayment;
    private String idCardNum;
    /**
     * Set by the caller through setStartTime and reset to 0 by resetState.
     */
    private long startTime = 0;
    private boolean identificationDone;
    private String userName;
    private long stampTime = 0;
    public boolean cashierVisible;
    private boolean isFromExternal;
    /**
     * cashierInterface receives finish()'s result. pendingCashierInterface takes a callback
     * registered mid-session; resetState does not clear it, so it survives until replaced.
     */
    private CashierInterface cashierInterface;
    private CashierInterface pendingCashierInterface;
    private boolean dialingIcon;
    private String orderInfo;
    private boolean isActivated;
    public String extraInfo;
    private PayCallBackExcepBean limitStampFormat;
    public Bundle extras;
    public String letters;
    public String activity;

    public void setExtras(Bundle extras) {
        handler = extras;
    }

    /**
     * Clears the session fields and also resets process-wide kernel settings: signing goes back to
     * "MD5", the switch value to "0", and the business type and IFAA flag are cleared. The routing
     * flags are cleared too, so the next finish() goes to cashierInterface unless they are set
     * again.
     */
    private void resetState() {
        isFromExternal = false;
        retryCount = false;
        cashierVisible = false;
        dialingIcon = false;
        protocolChecked = false;
        ruleCheckBox = false;
        TAG = false;
        arguments = false;
        protocolLink = null;
        tipsText = null;
        PayKernelApplication.sdkVersion = null;
        PayKernelApplication.setBusinessType(null);
        PayKernelApplication.setIfaaEnabled(false);
        PaySdkConfig.signAlgorithm = "MD5";
        PaySdkConfig.setSwitchValue("0");
        startTime = 0;
        stampTime = 0;
        code = "";
        cashierInterface = null;
        limitStampFormat = null;
        handler = null;
        resetPayInfo();
        EpaLog.debug("SNPay", "close");
    }

    private void resetPayInfo() {
        bindingCellPhone = null;
        isActivated = false;
        isFirstQuickPayment = false;
        authFlag = null;
        userName = null;
        idCardNum = null;
        payOrderId = null;
        payErrorCode = "";
        payErrorMsg = "";
        orderInfo = "";
    }

    /**
     * True for an external start, or when StringUtil2's cached value equals the fixed code
     * "120001".
     */
    public boolean isSpecialChannel() {
        boolean result = false;
        if ("120001".equals(StringUtil2.getCachedValue()) || isFromExternal) {
            result = true;
        }
        return result;
    }

    public enum PayResultCode {
        SUCCESS, FAILURE, ABORT, NEEDLOGON, ERROR, UPDATE,
        SINGLECLICKERR, SINGLECLIKTODIRECT, ADD_CARD_SUCCESS,
        ADD_CARD_SUCCESS_PAY_FAIL, CONTINUE_PAY_FAILURE, CONTINUE_PAY_TIMEOUT
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * SDK调用开始时间
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public static synchronized SNPay getInstance() {
        if (instance == null) {
            instance = new SNPay();
        }
        return instance;
    }

    public String getCode() {
        return code;
    }

    public boolean isFromExternal() {
        return isFromExternal;
    }

    /**
     * 开启SDK
     *
     * @param extras  参数集合
     * @param context SDK依赖的上下文环境
     */
    public void pay(Bundle extras, Activity context) {
        EpaLog.debug("SNPay", "pay");
        if (! isSdkStarted()) {
            synchronized (SNPay.class) {
                // Checked again inside the lock on SNPay.class, so a caller that waited for the
                // lock sees a flag set by the call before it.
                if (! isSdkStarted()) {
                    startCashier(extras, context);
                } else {
                    EpaLog.debug("SNPay", "multi  start");
                    AnalyticsHelper.reportError("SNPay", "pay  multi  start");
                }
            }
        } else {
            // An external caller may restart a running session. Each kernel manager that reports
            // itself busy is reset, the running session exits with ABORT, and the cashier starts
            // again with the new extras. A non-external call while started only logs; the log
            // lines below run in both cases.
            if (isFromExternal) {
                if (SNAuthManager.getInstance().getVerifying())
                    SNAuthManager.getInstance().reset();
                if (SNFundUnfreezeManager.getInstance().getUnfreezing())
                    SNFundUnfreezeManager.getInstance().reset();
                if (SNPayH5Manager.getInstance().getBusy()) {
                    SNPayH5Manager.getInstance().reset();
                }
                if (SNNewAccountFreezeManager.getInstance().isPending()) {
                    SNNewAccountFreezeManager.getInstance().reset();
                }
                if (retryCount) {
                    retryCount = false;
                    FaceVerifyController controller = new FaceVerifyController();
                    controller.initFaceCheck();
                }
                SDKUtils.exitSDKDirect(PayResultCode.ABORT);
                // Passes the callback registered mid-session back through setCashierInterface, so
                // whether it becomes active depends on sdkStarted after the ABORT exit.
                setCashierInterface(pendingCashierInterface);
                startCashier(extras, context);
            }
            EpaLog.debug("SNPay", "multi  start");
            AnalyticsHelper.reportError("SNPay", "pay  multi  start");
        }
    }

    /**
     * While a session runs, the active callback is left alone so the current session still reports
     * to its caller.
     */
    public void setCashierInterface(CashierInterface cashierInterface) {
        if (!isSdkStarted()) {
            this.cashierInterface = cashierInterface;
        } else {
            this.pendingCashierInterface = cashierInterface;
        }
    }

    public void setResultCode(PayResultCode result) {
        resultCode = result;
    }

    public void setPayErrorCode(String payErrorCode) {
        this.payErrorCode = payErrorCode;
    }

    public void setActivated(boolean activated) {
        isActivated = activated;
    }

    /**
     * sdkStarted is cleared before any receiver runs. The result map is built from the fields
     * before resetState wipes them.
     */
    public void finish() {
        setSdkStarted(false);
        if(getInstance().isProtocolChecked()){
            com.mivaro.mobile.rechargepaysdk.pay.CashierManager.getInstance().pay(buildResultParams());
        }else if(getInstance().isRuleCheckBox()){
            com.mivaro.mobile.transfersdk.pay.CashierManager.getInstance().pay(buildResultParams());
        }else if(cashierInterface != null) {
            cashierInterface.onPayResult(resultCode, buildResultParams());
        }else {
            EpaLog.debug("SNPay", "cashierInterface ==null");
        }
        resetState();
    }

    /**
     * Collects the session fields under fixed keys, with orderInfo sent as "disableReason". A
     * non-empty business type is added as "adUrl" and then cleared in the kernel, so a second
     * build in the same session omits it.
     */
    private Map<String, Object> buildResultParams() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("bindingCellPhone", bindingCellPhone);
        m.put("isActivated", isActivated);
        m.put("isFirstQuickPayment", isFirstQuickPayment);
        m.put("authFlag", authFlag);
        m.put("userName", userName);
        m.put("idCardNum", idCardNum);
        m.put("payOrderId", payOrderId);
        m.put("payErrorCode", payErrorCode);
        m.put("payErrorMsg", payErrorMsg);
        m.put("isFromExternal", isFromExternal);
        m.put("disableReason", orderInfo);
        if (!TextUtils.isEmpty(PayKernelApplication.getBusinessType())) {
            m.put("adUrl", PayKernelApplication.getBusinessType());
            PayKernelApplication.setBusinessType(null);
        }
        return m;
    }

    public void setPayErrorMsg(String payErrorMsg) {
        this.payErrorMsg = payErrorMsg;
    }

    public void setFirstQuickPayment(boolean firstQuickPayment) {
        isFirstQuickPayment = firstQuickPayment;
    }

    /**
     * Turns null into an empty string on first read, so callers never get null.
     */
    public String getPayOrderId() {
        if (payOrderId == null) {
            payOrderId = "";
        }
        return payOrderId;
    }

    public void setBindingCellPhone(String bindingCellPhone) {
        this.bindingCellPhone = bindingCellPhone;
    }

    public void setRuleCheckBox(boolean ruleCheckBox) {
        this.ruleCheckBox = ruleCheckBox;
    }

    public Bundle getExtras() {
        return handler;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setProtocolChecked(boolean protocolChecked) {
        this.protocolChecked = protocolChecked;
    }

    public String getProtocolLink() {
        return protocolLink;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setRetryCount(boolean retryCount) {
        this.retryCount = retryCount;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setSdkStarted(boolean sdkStarted) {
        this.sdkStarted = sdkStarted;
    }

    public boolean isRuleCheckBox() {
        return ruleCheckBox;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setIdentificationDone(boolean identificationDone) {
        this.identificationDone = identificationDone;
    }

    public boolean isProtocolChecked() {
        return protocolChecked;
    }

    public void setProtocolLink(String protocolLink) {
        this.protocolLink = protocolLink;
    }

    /**
     * Every call also reports the flag and the activity count to AnalyticsHelper, so pay() can
     * report twice for one start.
     */
    public boolean isSdkStarted() {
        AnalyticsHelper.reportError("SNPay","isSDKStart:" + sdkStarted + ":" + ActivityStack.getInstance().getActivityCount());
        return sdkStarted;
    }


    public boolean isIdentificationDone() {
        return identificationDone;
    }

    /**
     * Package-private teardown used by CashierApplication.init when the activity count is zero;
     * unlike finish(), it reports nothing to any callback.
     */
    void release() {
        PayRequestCode.resetRequestCode();
        ActivityStack.getInstance().clearStack();
        MonitorCache.getInstance().clear();
        SymmetricCrypto.clearRandomKey();
        setSdkStarted(false);
        resetState();
    }

    /**
     * Clears both routing flags before launching, so a new session reports through
     * cashierInterface unless a screen sets one again. If the app is in the background, sdkStarted
     * stays false and a later pay() is not blocked.
     */
    private void startCashier(Bundle extras, Activity context) {
        SDKUtils.sdkAvailable = true;
        setExtras(extras);
        setRuleCheckBox(false);
        setProtocolChecked(false);
        SdkPreferenceUtil.putBoolean(CashierApplication.getApplication(), "sdkSwitch", true);
        if (!ActivityUtils.isAppBackground()) {
            setSdkStarted(true);
        }
        Intent intent = new Intent(context, CashierPrepareActivity.class);
        // CashierPrepareActivity gets the same extras Bundle that setExtras stored.
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Pay-flow state shared by the cashier screens during one session.
     */
    public String showCashierSerialNo;
    public String payModeTips;
    public String aggregateChannelInfo;
    public boolean isAggregatePay;
    public String installment;
    public String loanPayWhiteToken;
    public String loanPayWhiteTokenTemp;
    public String pendingFastPay;
    public boolean noGuideFlag;
    public boolean payFromSdk;
    public boolean pwdVerified;
    public boolean running;
    public boolean secSignPending;
    public boolean singleClick;
    public boolean switchPayModeNoPwd;
    private String callbackUrl;
    private String payChannel;
    private boolean showCashierEnabled;
    private boolean addCardUnsupported;
    private boolean noCardDisabled;
    private boolean loginVerified;
    private boolean newUser;
    private boolean payInProgress;
    private boolean requesting;
    private boolean payFinished;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getUsername() {
        return userName;
    }

    /**
     * Reads isActivated, the value finish() reports under "isActivated".
     */
    public boolean hasEppAccount() {
        return isActivated;
    }

    /** The recharge cashier's flow: the flag that finish() hands the result to the recharge SDK by. */
    public boolean isRechargeFlow() {
        return protocolChecked;
    }

    /**
     * Writes the same field as setProtocolChecked, so either setter routes finish() to the
     * recharge manager.
     */
    public void setRechargeFlag(boolean rechargeFlag) {
        this.protocolChecked = rechargeFlag;
    }

    /** The transfer cashier's flow: the flag that finish() hands the result to the transfer SDK by. */
    public boolean isTransferFlow() {
        return ruleCheckBox;
    }

    public boolean isShowCashierEnabled() {
        return showCashierEnabled;
    }

    public boolean isAddCardUnsupported() {
        return addCardUnsupported;
    }

    public boolean isNoCardDisabled() {
        return noCardDisabled;
    }

    public boolean isLoginVerified() {
        return loginVerified;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setUpdatePayModeTips(String payModeTips) {
        this.payModeTips = payModeTips;
    }

    public void setPayInProgress(boolean payInProgress) {
        this.payInProgress = payInProgress;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setPayFinished(boolean payFinished) {
        this.payFinished = payFinished;
    }

    /**
     * Keeps the message as the pay error and shows it.
     */
    public void showError(String message) {
        setPayErrorMsg(message);
        ToastUtil.showMessage(message);
    }

    public void showMessage(String message) {
        ToastUtil.showMessage(message);
    }

    /**
     * Created on first use by the synchronized getInstance.
     */
    private static SNPay instance;
}
