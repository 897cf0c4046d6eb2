/*
 * Process-wide singleton that starts the fast-pay screens and carries their final result back to
 * the code that opened them. Each open method launches an activity with an Intent built from its
 * arguments, hands off to FaceVerifyController, or adds a fragment. Every open method except
 * openNewFastPay first stores the caller's OpenListener. Callers such as
 * CashierFastPayErrorHandler end the flow through onPayFinished, which hands the result to the
 * stored listener.
 */
package com.mivaro.mobile.paysdk.pay.fastpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.SingleClickPaySmsCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySecurity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.SingleClickPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.singleclick.SingleClickFingerprintFragment;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.fastpay.newui.FastPayNewActivity;
import com.mivaro.mobile.paysdk.pay.fastpay.newui.FastPayOpenPaySheetActivity;
import com.mivaro.mobile.paysdk.pay.fastpay.ui.FastPayActivity;

// 快捷支付管理类
public class SNFastPayManager {

    // 支付结束监听
    public interface OpenListener {
        void onResult(KernelConfig.CashierResult result, Bundle bundle);
    }

    /**
     * One listener slot. Every open call that takes a listener replaces it, so only the latest
     * caller hears onPayFinished. It is cleared when onPayFinished delivers a result, so a later
     * finish reaches no listener until an open call stores a new one.
     */
    private OpenListener openListener;

    // 单例
    private static SNFastPayManager instance = null;

    private SNFastPayManager() {
    }

    /**
     * synchronized ensures the lazy creation runs once even if threads race on the first call.
     */
    public static synchronized SNFastPayManager getInstance() {
        if (instance == null) {
            instance = new SNFastPayManager();
        }

        return instance;
    }

    // 设置openListener
    public void openSingleClickPay(Activity activity, Bundle bundle, OpenListener openListener) {
        // The listener is stored before startActivity, so it is in place before the new screen can
        // finish.
        this.openListener = openListener;
        Intent intent = new Intent(activity, SingleClickPayEnteryActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void openPaySheet(Activity activity, SingleClickPaySecurity singleClickPaySecurity, SingleClickPayNewLeadInfo singleClickPayLeadInfo, boolean isEbuyOrder, OpenListener openListener) {
        this.openListener = openListener;
        Intent intent = new Intent(activity, FastPayOpenPaySheetActivity.class);
        // singleClickPayLeadInfo must be non-null because its lead type is read here. This path
        // always sends isOnlyOpen and isPre as false.
        intent.putExtra("singleClickPaySecurity", singleClickPaySecurity).putExtra("singleClickPayLeadInfo", singleClickPayLeadInfo).
                putExtra("isOnlyOpen", false).
                putExtra("leadType", singleClickPayLeadInfo.getLeadType()).
                putExtra("isPre", false).
                putExtra("isEbuy", isEbuyOrder);
        activity.startActivity(intent);
    }

    public void openNewFastPay(Activity activity, String LeadType, SingleClickPayNewLeadInfo singleClickPayLeadInfo) {
        // Takes no listener and leaves the stored one untouched, so a result from this screen
        // reaches whichever caller registered last. This is the only path that sends isOnlyOpen as
        // true.
        Intent intent = new Intent(activity, FastPayNewActivity.class);
        intent.putExtra("singleClickPayLeadInfo", singleClickPayLeadInfo).
                putExtra("isOnlyOpen", true).
                putExtra("leadType", LeadType);
        activity.startActivity(intent);
    }

    public void openFastPayWithHelp(Activity activity, String helpUrl, String protocalUrl, String resultpath, OpenListener openListener) {
        this.openListener = openListener;
        Intent intent = new Intent(activity, FastPayActivity.class);
        intent.putExtra("helpUrl", helpUrl).putExtra("protocalUrl", protocalUrl).putExtra("resultPath", resultpath);
        activity.startActivity(intent);
    }

    public void openFastPayWithPwdType(Activity activity, String helpUrl, String protocalUrl, String singleClickPaySerialNo, String pwdType, OpenListener openListener) {
        this.openListener = openListener;
        // Same FastPayActivity target as openFastPayWithHelp, but it carries the serial number and
        // password type instead of a result path.
        Intent intent = new Intent(activity, FastPayActivity.class);
        intent.putExtra("helpUrl", helpUrl).putExtra("protocalUrl", protocalUrl).putExtra("singleClickPaySerialNo", singleClickPaySerialNo).putExtra("pwdType", pwdType);
        activity.startActivity(intent);
    }

    public void openFaceVerify(FragmentActivity activity, Bundle bundle, OpenListener openListener, ValidateFaceElement element) {
        this.openListener = openListener;
        // No screen is started here. The stored listener waits for the face flow run by
        // FaceVerifyController to report its result.
        FaceVerifyController faceVerifyController = new FaceVerifyController();
        faceVerifyController.verifyFace(activity, bundle, element);
    }

    public void openPrepareFragment(FragmentManager fragmentManager, Bundle bundle, OpenListener openListener) {
        this.openListener = openListener;
        Fragment fragment = new SingleClickFingerprintFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added into R.id.layout_prepare_fragment and tagged with the class's
        // simple name so it can be found by tag. addToBackStack lets the back key remove it.
        // commit() throws IllegalStateException if the host's state has already been saved.
        transaction.add(R.id.layout_prepare_fragment, fragment, SingleClickFingerprintFragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }
    // 回调openListener
    public void onPayFinished(KernelConfig.CashierResult result, Bundle bundle) {
        EpaLog.error("FastPayOpenPaySheetFragment --- finish");
        // The slot is cleared before the callback runs, so a listener that opens a new flow inside
        // onResult keeps its new listener instead of having it wiped. With no stored listener, the
        // result is dropped.
        OpenListener listener = openListener;
        openListener = null;
        if (listener != null) {
            listener.onResult(result, bundle);
        }
    }

    public void payToVerifySms(Activity activity, Bundle bundle, OpenListener openListener) {
        EpaLog.error("FastPayOpenPaySheetFragment --- payToVeriftSMSPay---");
        this.openListener = openListener;
        // The whole bundle is copied into the extras of the SMS check activity.
        Intent intent = new Intent(activity, SingleClickPaySmsCheckActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
