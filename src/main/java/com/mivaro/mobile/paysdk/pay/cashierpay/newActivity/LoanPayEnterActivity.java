/*
 * Shows the payment step for a loan cashier response: a loan pay sheet, a fingerprint sheet or one
 * of two password sheets, each receiving the same bean under the key cashierBean. onCreate loads
 * the bean from saved state or the intent and calls showPayFragment, which branches on simplePass
 * and the fingerprint fields. switchToSimplePassword sets simplePass to "1" and needReload, and
 * the next onResume reruns showPayFragment. The bean is saved in onSaveInstanceState so recreation
 * rebuilds the same step.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newActivity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.c.dense.DensePayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.c.dense.FingerprintPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.c.dense.LoanPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.c.dense.LoanPayPasswordFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackManager;

public class LoanPayEnterActivity extends PayBaseSheetActivity {

    private CashierLoanResponseInfoBean cashierBean;
    private boolean needReload;

    public void showPayFragment() {
        String simplePass = cashierBean.getSimplePass();
        // "3" and "4" go to LoanPayFragment whatever the fingerprint setting; any other value
        // reaches the fingerprint or password branches.
        if (simplePass.equals("3") || simplePass.equals("4")) {
            Fragment fragment = new LoanPayFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", cashierBean);
            fragment.setArguments(bundle);
            replaceFragmentWithEnter(fragment, LoanPayFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
        } else {
            if (cashierBean.isFingerprint()) {//指纹验证
                // The fingerprint sheet is shown only when the helper's status check for the
                // stored token returns 2 and a server response is present. Otherwise the password
                // sheet for the same simplePass is shown.
                if (IfaaSdkHelper.checkUserStatus(1, cashierBean.getFingerPrintToken()) == 2 && !TextUtils.isEmpty(cashierBean.getIfaaServerResponse())) {
                    Fragment fragment = new FingerprintPayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("cashierBean", cashierBean);
                    fragment.setArguments(bundle);
                    // Unlike the other sheets, this one is added through replaceFragment without
                    // the down-up enter animation.
                    replaceFragment(fragment, FingerprintPayFragment.class.getSimpleName(), false);
                } else {
                    showPasswordFragment(simplePass);
                }
            } else {
                showPasswordFragment(simplePass);
            }
        }
    }


    /**
     * "1" opens LoanPayPasswordFragment and "2" opens DensePayFragment. Any other value shows no
     * new fragment.
     */
    public void showPasswordFragment(String simplePass) {
        if (simplePass.equals("1")) {
            Fragment fragment = new LoanPayPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", cashierBean);
            fragment.setArguments(bundle);
            replaceFragmentWithEnter(fragment, LoanPayPasswordFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
        } else if (simplePass.equals("2")) {
            Fragment fragment = new DensePayFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", cashierBean);
            fragment.setArguments(bundle);
            replaceFragmentWithEnter(fragment, DensePayFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
        }
    }


    /**
     * On the next resume showPayFragment takes the non-loan path. That path shows the fingerprint
     * sheet again if isFingerprint is set and its checks still pass, and LoanPayPasswordFragment
     * otherwise.
     */
    public void switchToSimplePassword() {
        needReload = true;
        cashierBean.setSimplePass("1");
    }


    @Override
    public void onBackPressed() {
        if (!FragmentBackManager.handleCashierBack(this)) {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cashierBean = savedInstanceState.getParcelable("cashierBean");
            showPayFragment();
        } else {
            // The bean is read through getExtras(); if it is null, the flow ends with ERROR.
            cashierBean = getIntent().getExtras().getParcelable("cashierBean");
            if (cashierBean != null) {
                showPayFragment();
            } else {
                SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            showPayFragment();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EpaLog.debug("LoanPayEnterActivity", "onSaveInstanceState");
        outState.putParcelable("cashierBean", cashierBean);
    }
}
