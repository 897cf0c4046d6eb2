/*
 * Hosts SmsPayFragment for the front-end SMS payment check. It gives the fragment the launch
 * extras on first creation, or the saved cashierBean and paySms after recreation. Both the toolbar
 * back button and the hardware back key lead to a yes/no dialog, whose yes button exits the SDK
 * with ABORT.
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
 * 收银台 - 前台短信支付 - 短信验证
 *
 */

public class FrontSmsCheckActivity extends BaseActivity {

    private Bundle arguments;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            arguments = getIntent().getExtras();
        } else {
            arguments = savedInstanceState;
        }
        Fragment fragment = new SmsPayFragment();
        fragment.setArguments(arguments);
        showFragment(fragment);
        // The toolbar back button opens the exit confirmation instead of closing the screen.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != arguments) {
            // Only cashierBean and paySms are saved, so these are the only arguments a recreated
            // fragment gets back.
            outState.putParcelable("cashierBean", arguments.getParcelable("cashierBean"));
            outState.putParcelable("paySms", arguments.getParcelable("paySms"));
        }
    }

    private void showExitConfirm(){
        // The button texts are set both as bundle keys and through the CustomDialog2 setters. The
        // left "no" button only dismisses the dialog, while the right "yes" button dismisses it
        // and then exits the SDK with ABORT.
        Bundle noteBundle = new Bundle();
        noteBundle.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        noteBundle.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        noteBundle.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(noteBundle, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(noteBundle, PayResourceUtils.getString3(R.string.paysdk_yes));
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
        CustomDialog2.showDialog(getSupportFragmentManager(), noteBundle);
    }

    @Override
    public void onBackPressed() {
        // While a fragment tagged QPaySingCardInfoFragment is present, the back key does nothing;
        // otherwise it opens the same exit confirmation as the toolbar button.
        if (getSupportFragmentManager().findFragmentByTag("QPaySingCardInfoFragment") != null) {
            return;
        }
        showExitConfirm();
    }
}
