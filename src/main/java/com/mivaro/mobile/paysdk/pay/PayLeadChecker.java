/*
 * Decides which post-payment guide to show by matching a lead info's leadType string, and launches
 * the fingerprint guide screen. Several checks also read a boolean preference through the
 * Application held by CashierApplication, and they suppress the guide when that switch is already
 * true. Each check returns false for null info.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PayLeadInfo;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.password.fingerprint.FingerPrintGuideActivity;

public class PayLeadChecker {

    public static synchronized PayLeadChecker getInstance() {
        if (instance == null) {
            instance = new PayLeadChecker();
        }
        return instance;
    }


    /**
     * Static, unlike the checks. The source, flag and token travel as the extras "from",
     * "isOpened" and "mToken", and a null activity starts nothing.
     */
    public static void openFingerPrintGuide(Activity context, boolean isOpenWithCVV, FingerPrintSource from, String token) {
        EpaLog.error("from:" + from + "============isOpened:" + isOpenWithCVV);
        if (context != null) {
            Intent intent = new Intent(context, FingerPrintGuideActivity.class);
            Bundle bundel = new Bundle();
            bundel.putSerializable("from", from);
            bundel.putBoolean("isOpened", isOpenWithCVV);
            bundel.putString("mToken", token);
            intent.putExtras(bundel);
            context.startActivity(intent);

        }
    }

    public boolean isBindUserGuide(PayLeadInfo info) {
        return info != null && "BIND_USER".equals(info.getLeadType());
    }

    /**
     * Two lead types count as an ID card guide; isSingleClickIdCardGuide tests the same pair for
     * the single-click lead info.
     */
    public boolean isIdCardGuide(PayLeadInfo info) {
        return (info != null && "UPLOAD_IDCARD_GUIDE".equals(info.getLeadType()))
                || (info != null && "COMPLETE_NINE_ELEMENT_GUIDE".equals(info.getLeadType()));
    }

    /**
     * Needs all three: the FINGER_PRINT type, IfaaSdkHelper.isIfaaReady(1) returning true, and the
     * "fingerPaySwitch" preference being false or absent.
     */
    public boolean isFingerPrintGuide(PayLeadInfo info) {
        return info != null
                && "FINGER_PRINT".equals(info.getLeadType())
                && IfaaSdkHelper.isIfaaReady(1)
                && !SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "fingerPaySwitch", false);
    }

    public boolean isSimplePwdGuide(PayLeadInfo info) {
        return info != null && "SIMPLE_PWD".equals(info.getLeadType());
    }

    public boolean isJotPayGuide(PayLeadInfo info) {
        return info != null
                && "JOT_PAY".equals(info.getLeadType())
                && !SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "flashingPaySwitch", false);
    }

    public boolean isSingleClickGuide(PayLeadInfo info) {
        return info != null
                && "SINGLE_CLICK_PAY".equals(info.getLeadType())
                && !SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "fastPaySwitch", false);
    }

    /**
     * OPEN_SCP respects the "fastPaySwitch" preference that isSingleClickGuide also reads, but
     * UPDATE_SCP is shown whatever that preference holds.
     */
    public boolean isScpGuide(PayLeadInfo info) {
        return info != null
                && (("OPEN_SCP".equals(info.getLeadType()) && !SdkPreferenceUtil.getBoolean(CashierApplication.getApplication(), "fastPaySwitch", false))
                || ("UPDATE_SCP".equals(info.getLeadType()))
        );
    }

    public boolean isSingleClickIdCardGuide(SingleClickPayNewLeadInfo info) {
        return (info != null && "UPLOAD_IDCARD_GUIDE".equals(info.getLeadType()))
                || (info != null && "COMPLETE_NINE_ELEMENT_GUIDE".equals(info.getLeadType()));
    }

    public enum FingerPrintSource {
        FROM_EPA_SETTING, FROM_RONGHE_SETTING, FROM_PAYSUCCESS_GUIDE, FROM_EPA_SECURITY
    }

    /**
     * Built lazily by the synchronized getInstance.
     */
    private static PayLeadChecker instance;
}
