/*
 * Starts the activation flow from the intent extras. It decides which number to activate and then
 * opens either BindPhoneFragment or SetPasswordFragment, passing the same arguments bundle to
 * either one. A back press first lets SetPasswordFragment undo its confirm mode; otherwise it
 * shows a dialog whose confirm button leaves the SDK.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;

public class EppActivateActivity extends BaseActivity {

    /**
     * Intent extras, changed in onCreate and handed unchanged to whichever fragment is shown.
     */
    private Bundle arguments;

    private QuickPayRequest requester;

    private void showActivateCodeFragment() {
        Fragment epgActivateCodeFragment = new SetPasswordFragment();
        epgActivateCodeFragment.setArguments(arguments);
        replaceFragment(epgActivateCodeFragment, SetPasswordFragment.TAG, true);
    }

    private void showBindPhoneFragment() {
        Fragment eppBindPhoneFragment = new BindPhoneFragment();
        eppBindPhoneFragment.setArguments(arguments);
        showFragment(eppBindPhoneFragment);
    }

    private void showAbandonDialog() {
        Bundle abandonBundle = new Bundle();
        abandonBundle.putString("content", "尚未设置完成，是否放弃当前操作?");
        abandonBundle.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        abandonBundle.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(abandonBundle, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(abandonBundle, PayResourceUtils.getString3(R.string.paysdk_yes));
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
                // Confirming the abandon exits the SDK, reporting SNPay.PayResultCode.SUCCESS.
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), abandonBundle);
    }

    @Override
    public void onBackPressed() {
        SetPasswordFragment epgActivateCodeFragment = (SetPasswordFragment) fragmentManager.findFragmentByTag(SetPasswordFragment.class.getSimpleName());

        if (epgActivateCodeFragment != null) {
            // False means there was no confirm mode to undo, so the abandon dialog is shown
            // instead.
            boolean result = epgActivateCodeFragment.resetConfirmMode();
            if (!result) {
                showAbandonDialog();
            }
        } else {
            showAbandonDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getIntent().getExtras();
        // The extras and userName must both be present, or the calls below throw.
        String loginname = arguments.getString("userName");
        String mobileNo = arguments.getString("mobileNo");
        // A login name without "@" is itself used as the mobile number to activate; otherwise
        // mobileNo from the extras is used.
        if (!loginname.contains("@")) {
            arguments.putString("activateMobileNo", loginname);
        } else {
            arguments.putString("activateMobileNo", mobileNo);
        }
        // An empty placeholder that BindPhoneFragment overwrites with the verified SMS code.
        arguments.putString("code", "");
        // The bind step appears only for an "@" login whose extras have both isBindPhone and
        // isNeedBankPhone false, and missing keys read as false. For example, an email-style login
        // with neither flag set sees BindPhoneFragment, while every other case goes straight to
        // SetPasswordFragment.
        if (loginname.contains("@") && !arguments.getBoolean("isBindPhone") && !arguments.getBoolean("isNeedBankPhone")) {
            showBindPhoneFragment();
        } else {
            showActivateCodeFragment();
        }
        requester = new QuickPayRequest();
        hideBackButton();
    }

    @Override
    protected void onDestroy() {
        if (requester != null) {
            requester.register();
        }
        super.onDestroy();
    }

}
