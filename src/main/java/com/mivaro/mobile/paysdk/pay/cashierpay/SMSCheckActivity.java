/*
 * Hosts SmsPayFragment2 for an SMS verification step during payment. It feeds the fragment the
 * intent extras or the saved state. Back presses open a confirmation dialog, except that the back
 * key does nothing while a fragment tagged "QPaySingCardInfoFragment" is present.
 * onSaveInstanceState copies a fixed set of payment keys so they survive recreation.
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

public class SMSCheckActivity extends BaseActivity {
    /**
     * Holds the intent extras on first start and the saved state after recreation.
     */
    private Bundle args;

    /**
     * "No" only closes the dialog; "yes" closes it and ends the SDK with ABORT.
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
        // While that tagged fragment is shown the back key is ignored entirely; the toolbar back
        // listener does not make this check and still opens the dialog.
        if(getSupportFragmentManager().findFragmentByTag("QPaySingCardInfoFragment") != null){
            return ;
        }
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        } else {
            args = savedInstanceState;
        }
        // The fragment is created and given args on every onCreate, including after recreation.
        Fragment fragment = new SmsPayFragment2();
        fragment.setArguments(args);
        showFragment(fragment);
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
        if(args != null) {
            // The key is spelled "chasierBean" here and must match what the fragment reads. The
            // primitive getters return defaults for absent keys, so a missing "checkedModel",
            // "isPayPwd" or "payMoney" is saved as 0, false or 0.
            outState.putParcelable("chasierBean", args.getParcelable("chasierBean"));
            outState.putParcelable("paySms",args.getParcelable("paySms"));
            outState.putString("installment", args.getString("installment"));
            outState.putString("simplePass",args.getString("simplePass"));
            outState.putInt("checkedModel",args.getInt("checkedModel"));
            outState.putBoolean("isPayPwd",args.getBoolean("isPayPwd"));
            outState.putLong("payMoney",args.getLong("payMoney"));
        }
    }
}
