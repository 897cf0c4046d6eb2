/*
 * Ends, restarts and re-routes the payment SDK session. exitSDK and exitSDKDirect tear the session
 * down. On a successful payment with a callback URL they first defer to tryH5Redirect, which opens
 * an H5 page and re-enters the same exit method with SUCCESS when it reports back. Otherwise they
 * report or clear the monitor cache, set sdkAvailable to false, reset request codes, finish cached
 * activities, deliver the result and clear account, phone and key state. The restart methods
 * relaunch a prepare activity with SNPay's original extras, the start methods open
 * NewPayEntryActivity with options, and handleSingleClickError maps single-click failures onto
 * exit codes.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayActivityStack;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.monitor.MonitorCache;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.SymmetricCrypto;
import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.SNPayAssist;
import com.mivaro.mobile.paysdk.pay.SNPayChoose;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.DirectPayPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.common.PayRequestCode;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.rechargepaysdk.pay.CashierManager;
import com.mivaro.mobile.rechargepaysdk.pay.PrepareActivity;

import java.util.HashMap;

public class SDKUtils {
    public static String pendingUrl;
    /**
     * Starts true and is set to false by both exit paths; no method in this class sets it back to
     * true.
     */
    public static boolean sdkAvailable = true;
    /**
     * 返回重新收银
     */
    public static void reCommonPay(Activity context) {
        EpaLog.debug("SDKUtils", "reCommonPay");
        // Other activities are finished first, so once context finishes after starting
        // CashierPrepareActivity, the new prepare screen is the only one left. It receives the
        // original SNPay extras, so the cashier reruns with the same request. Both click events
        // are tracked on every retry.
        ActivityStack.getInstance().finishOtherActivities(context);
        Intent mIntent = new Intent(context, CashierPrepareActivity.class);
        mIntent.putExtras(SNPay.getInstance().getExtras());
        context.startActivity(mIntent);
        context.finish();
        AnalyticsHelper.trackClickBasic("clickno", PayResourceUtils.getString3(R.string.paysdk2_statistics_repay_code));
        AnalyticsHelper.trackClickBasic("clickno", PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_repay_code));
    }

    public static void startNewPayEntry(FragmentActivity context,int checkedModel){
        Intent intent = new Intent(context,NewPayEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("checkedModel",checkedModel);
        // With FLAG_ACTIVITY_CLEAR_TOP, if NewPayEntryActivity is already in the task, the
        // activities above it are finished instead of a second copy being stacked. context itself
        // is not finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startNoPwdPayEntry(FragmentActivity context, int checkedModel, String payModeTips){
        Intent intent = new Intent(context, NewPayEntryActivity.class);
        Bundle bundle = new Bundle();
        // Same launch as startNewPayEntry, but it also marks the entry as no-password and passes
        // the tips text.
        bundle.putInt("checkedModel", checkedModel);
        bundle.putBoolean("isNoPwd", true);
        bundle.putString("payModeTips", payModeTips);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The key strings, including isFromCountinuePay and payChannalEnable, are used exactly as
     * written. payChannalEnable is always true in this variant.
     */
    public static void startNewPayEntryWithOptions(FragmentActivity context,int checkedModel, String payModeTips, boolean isFromContinuePay, boolean isNoPwd){
        Intent intent = new Intent(context,NewPayEntryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("checkedModel",checkedModel);
        bundle.putBoolean("isNoPwd", isNoPwd);
        bundle.putBoolean("isFromCountinuePay", isFromContinuePay);
        bundle.putString("payModeTips", payModeTips);
        bundle.putBoolean("payChannalEnable", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void closeAssist(SNPayAssist.AssistResult result){
        // The result is handed to SNPayAssist and the random key is cleared before the assist is
        // finished.
        ActivityStack.getInstance().finishAll();//清除缓存Activity
        SNPayAssist.getInstance().setResult(result);
        SymmetricCrypto.clearRandomKey();
        SNPayAssist.getInstance().finish();
    }

    /**
     * 退出SDK
     */
    public static void exitSDK(final SNPay.PayResultCode payRes) {
        EpaLog.debug("SDKUtils", "exitSDK");
        // A true return means the exit is deferred until the H5 page reports back, so nothing
        // below runs now. The page's callback calls exitSDK again.
        if (tryH5Redirect(false, payRes)) {
            return;
        }
        FunctionUtils2.logPayResult(payRes);
        // NEEDLOGON discards the cached monitor data instead of reporting it under the order ID.
        if (payRes != SNPay.PayResultCode.NEEDLOGON) {
            MonitorCache.getInstance().report(SNPay.getInstance().getPayOrderId());
        } else {
            MonitorCache.getInstance().clear();
        }
        sdkAvailable = false;
        PayRequestCode.resetRequestCode();
        ActivityStack.getInstance().finishAll();//清除缓存Activity
        // Exactly one receiver gets the result: the recharge CashierManager via toRechargeResult,
        // the transfer CashierManager via toTransferResult, or SNPay itself. Recharge is checked
        // first, and both sub-flows also toast on SUCCESS.
        if (SNPay.getInstance().isRechargeFlow()) {
            if (SNPay.PayResultCode.SUCCESS.equals(payRes)) {
                ToastUtil.showMessage(R.string.paysdk_pay_success_str);
            }
            CashierManager.getInstance().setStatus(toRechargeResult(payRes));
        } else if (SNPay.getInstance().isTransferFlow()) {
            if (SNPay.PayResultCode.SUCCESS.equals(payRes)) {
                ToastUtil.showMessage(R.string.paysdk_pay_success_str);
            }
            com.mivaro.mobile.transfersdk.pay.CashierManager.getInstance().setSdk(toTransferResult(payRes));
        } else {
            SNPay.getInstance().setResultCode(payRes);
        }
        // Session fields are cleared only after SNPay is finished. This path also resets the
        // recharge flag and sets the channel type to "0", which exitSDKDirect leaves untouched.
        SNPay.getInstance().finish();
        PayKernelApplication.setAccountId(null);
        PayKernelApplication.setPhoneNumber(null);
        PayKernelApplication.setInitialized(false);
        SNPay.getInstance().setRechargeFlag(false);
        PayKernelApplication.setChannelType("0");
        SymmetricCrypto.clearRandomKey();
        if (payRes == SNPay.PayResultCode.NEEDLOGON) {
            ToastUtil.showMessage("系统检测当前操作已失效，请关闭页面重新发起支付");
        }
    }

    /**
     * 支付成功且存在回调地址时，先打开H5页面，关闭后再退出SDK
     *
     * @param payRes 收银台回带的状态码
     */
    private static boolean tryH5Redirect(final boolean direct, SNPay.PayResultCode payRes) {
        // The redirect happens only when the callback URL and order ID are both non-empty, the
        // code is SUCCESS and an activity is on the stack. For example, callback "cb" and order
        // "123" open "cb?payOrderId=123". direct selects which exit method runs once the page
        // reports back.
        String callbackUrl = SNPay.getInstance().getCallbackUrl();
        String payOrderId = SNPay.getInstance().getPayOrderId();

        if (!TextUtils.isEmpty(callbackUrl) && !TextUtils.isEmpty(payOrderId) && payRes == SNPay.PayResultCode.SUCCESS) {
            Activity activity = ActivityStack.getInstance().currentActivity();
            if (activity != null) {
                String redirectUrl = callbackUrl + "?payOrderId=" + payOrderId;
                SNPayH5Manager.getInstance().openLottery(activity, redirectUrl, new SNPayH5Manager.H5BusinessListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult cashierResult) {
                        // Clearing the callback URL first makes the re-entered exit call get false
                        // here. Without this step, every exit would open the H5 page again.
                        SNPay.getInstance().setCallbackUrl(null);
                        if (direct) {
                            exitSDKDirect(SNPay.PayResultCode.SUCCESS);
                        }else {
                            exitSDK(SNPay.PayResultCode.SUCCESS);
                        }
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * 直接支付 返回重新支付
     */
    public static void reDirectPay(Activity context) {
        EpaLog.debug("SDKUtils","reDirectPay");
        // Same restart as reCommonPay, but into DirectPayPrepareActivity, with the same two click
        // events.
        ActivityStack.getInstance().finishOtherActivities(context);
        Intent mIntent = new Intent(context, DirectPayPrepareActivity.class);
        mIntent.putExtras(SNPay.getInstance().getExtras());
        context.startActivity(mIntent);
        context.finish();
        AnalyticsHelper.trackClickBasic("clickno", PayResourceUtils.getString3(R.string.paysdk2_statistics_repay_code));
        AnalyticsHelper.trackClickBasic("clickno", PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_repay_code));
    }

    /**
     * 退出SDK
     */
    public static void exitSDKDirect(SNPay.PayResultCode payRes) {
        // Unlike exitSDK, this path skips logPayResult and also finishes the kernel
        // PayActivityStack. It always hands the code to SNPay, whatever the recharge or transfer
        // flow flags say.
        if (tryH5Redirect(true, payRes)) {
            return;
        }
        if (payRes != SNPay.PayResultCode.NEEDLOGON) {
            MonitorCache.getInstance().report(SNPay.getInstance().getPayOrderId());
        } else {
            MonitorCache.getInstance().clear();
        }
        sdkAvailable = false;
        PayRequestCode.resetRequestCode();
        ActivityStack.getInstance().finishAll();//清除缓存Activity
        PayActivityStack.getInstance().finishAll();
        SNPay.getInstance().setResultCode(payRes);
        PayKernelApplication.setAccountId(null);
        PayKernelApplication.setPhoneNumber(null);
        PayKernelApplication.setInitialized(false);
        SymmetricCrypto.clearRandomKey();
        SNPay.getInstance().finish();
        if (payRes == SNPay.PayResultCode.NEEDLOGON) {
            ToastUtil.showMessage("系统检测当前操作已失效，请关闭页面重新发起支付");
        }
    }

    public static void launchPrepareActivity(Activity context) {
        ActivityStack.getInstance().finishOtherActivities(context);
        Intent i = new Intent();
        // Transfer is checked before recharge, so if both flags are set the transfer prepare
        // activity is launched. If neither is set, the common CashierPrepareActivity is used.
        if (SNPay.getInstance().isTransferFlow()) {
            i.setClass(context, com.mivaro.mobile.transfersdk.pay.cashierpay.CashierPrepareActivity.class);
        } else if (SNPay.getInstance().isRechargeFlow()) {
            i.setClass(context, PrepareActivity.class);
        } else {
            i.setClass(context, CashierPrepareActivity.class);
        }
        i.putExtras(SNPay.getInstance().getExtras());
        context.startActivity(i);
        context.finish();
    }

    public static void finishChoose(SNPay.PayResultCode result) {
        // Mirrors closeAssist for SNPayChoose, but clears the Gf random key instead.
        ActivityStack.getInstance().finishAll();//清除缓存Activity
        SNPayChoose.getInstance().setResult(result);
        SymmetricCrypto.clearGfRandomKey();
        SNPayChoose.getInstance().finish();
    }

    private static com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult toTransferResult(SNPay.PayResultCode result) {
        // Codes with no case, such as SINGLECLICKERR, keep this ABORT default.
        com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult cashierResult = com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult.ABORT;
        switch (result) {
            case SUCCESS:
                cashierResult = com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult.SUCCESS;
                break;
            case FAILURE:
                cashierResult = com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult.FAILURE;
                break;
            case ABORT:
                cashierResult = com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult.ABORT;
                break;
            case NEEDLOGON:
                cashierResult = com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult.NEEDLOGON;
                break;
            case ERROR:
                cashierResult = com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult.ERROR;
                break;
            case UPDATE: //升级按失败处理
                cashierResult = com.mivaro.mobile.transfersdk.pay.CashierManager.PayResult.FAILURE;
                break;
            default:
                break;
        }
        return cashierResult;
    }

    private static CashierManager.CashierStatus toRechargeResult(SNPay.PayResultCode result) {
        // Same mapping as toTransferResult, here for the recharge SDK's statuses. For example,
        // SINGLECLIKTODIRECT from handleSingleClickError reaches a recharge caller as ABORT.
        CashierManager.CashierStatus cashierResult = CashierManager.CashierStatus.ABORT;
        switch (result) {
            case SUCCESS:
                cashierResult = CashierManager.CashierStatus.SUCCESS;
                break;
            case FAILURE:
                cashierResult = CashierManager.CashierStatus.FAILURE;
                break;
            case ABORT:
                cashierResult = CashierManager.CashierStatus.ABORT;
                break;
            case NEEDLOGON:
                cashierResult = CashierManager.CashierStatus.NEEDLOGON;
                break;
            case ERROR:
                cashierResult = CashierManager.CashierStatus.ERROR;
                break;
            case UPDATE: //升级按失败处理
                cashierResult = CashierManager.CashierStatus.FAILURE;
                break;
            default:
                break;
        }
        return cashierResult;
    }

    public static void handleSingleClickError(String errMsg, boolean alphaSingleClick) {
        // With alphaSingleClick true, the message is stored as the pay error message. The exit
        // code is then SINGLECLICKERR when SNPay.singleClick is set, otherwise SINGLECLIKTODIRECT.
        // With false, the message is dropped and the exit is ABORT.
        EpaLog.error("singleClickError", alphaSingleClick + "------" + SNPay.getInstance().singleClick);
        if (alphaSingleClick) {
            SNPay.getInstance().setPayErrorMsg(errMsg);
            if (SNPay.getInstance().singleClick) {
                exitSDK(SNPay.PayResultCode.SINGLECLICKERR);
            } else {
                exitSDK(SNPay.PayResultCode.SINGLECLIKTODIRECT);
            }
        } else {
            exitSDK(SNPay.PayResultCode.ABORT);
        }
    }

    public static void showGiveUpDialog(boolean alphaSingleClick){
        // Shows no dialog: it goes straight to handleSingleClickError with the give-up text, so
        // the SDK exits at once.
        String giveUpTips = PayResourceUtils.getString3(R.string.paysdk_gitup_pay);
        handleSingleClickError(giveUpTips, alphaSingleClick);
    }

    /**
     * 组装支付统计参数
     */
    public static void reportPayStats(String isSuccess, String consumeTime) {
        if (CashierConfig.getInstance().isEnabled()) {
            HashMap<String, Object> paramas = new HashMap<>();
            paramas.put("username", SNPay.getInstance().getUsername());
            paramas.put("time", FunctionUtils2.getNowTimeString());
            paramas.put("sdkVersion", "2.0");
            paramas.put("isSuccess", isSuccess);
            paramas.put("ConsumeTime", consumeTime);
            paramas.put("fstream", ActivityStack.getInstance().getTrace());
        }
    }
}
