/*
 * Hosts LoanPaySmsFragment for the installment SMS verification step. It feeds the fragment either
 * the launching intent's extras or the state saved on recreation. Both the system back key and the
 * toolbar back button open a confirmation dialog instead of leaving, and only the "yes" choice
 * ends the SDK with ABORT. onSaveInstanceState copies just the keys the fragment needs, so they
 * survive recreation.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

/**
 * 分期购短信验证码页面
 */
public class LoanSmsActivity extends BaseActivity {
    /**
     * Source bundle for the fragment; after recreation it is the saved state, so only keys copied
     * in onSaveInstanceState are present.
     */
    private Bundle args;

    /**
     * The "no" button only closes the dialog and keeps the user on the page; the "yes" button
     * closes it and ends the SDK with ABORT. Texts go into the bundle both as plain keys and
     * through the CustomDialog2 setters.
     */
    private void showExitDialog() {
        Bundle bundleLoan = new Bundle();
        bundleLoan.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        bundleLoan.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        bundleLoan.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(bundleLoan, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(bundleLoan, PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), bundleLoan);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new LoanPaySmsFragment();
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        } else {
            args = savedInstanceState;
        }
        fragment.setArguments(args);
        showFragment(fragment);
        // The toolbar back button is routed to the same confirmation dialog as the back key.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (args != null) {
            // Only "cashierBean", "loanPaymentResponse" and "payModeKey" are kept; any other
            // launch extra is gone after recreation.
            outState.putParcelable("cashierBean", args.getParcelable("cashierBean"));
            outState.putParcelable("loanPaymentResponse", args.getParcelable("loanPaymentResponse"));
            outState.putString("payModeKey", args.getString("payModeKey"));
        }
    }
}
