/*
 * Hosts AuthGuideFragment and decides how the page ends. Back pops a stacked fragment if there is
 * one. While verifying, back finishes with result 2 directly; otherwise it first asks the user to
 * confirm abandoning the unfinished information. Results from child pages are routed in
 * onActivityResult.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.SNAuthManager;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig.CashierResult;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;

/**
 * 统一认证引导页面
 */
public class AuthGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.paysdk_app_title_sdk);
        replaceFragment(new AuthGuideFragment(), AuthGuideFragment.class.getSimpleName());
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else if(getIntent().getBooleanExtra("isVerifying", false)){
            setResult(2);
            finish();
        }else {
            showExitDialog();
        }
    }

    private void showExitDialog(){
        Bundle args = new Bundle();
        // The dialog is not cancelable, so it closes only through its two buttons: cancel just
        // dismisses it, and confirm ends the page with result 2.
        args.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(args, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(args, R.string.paysdk_confrim);
        CustomDialog2.setContent(args, "尚未完善信息，确定放弃当前操作？");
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
                // setResult runs before finish so the caller receives code 2.
                AuthGuideActivity.this.setResult(2);
                AuthGuideActivity.this.finish();
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), args);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with RESULT_CANCELED goes to the base class. Result 2 from any request ends
        // this page with 2. Result 3 marks verifying and opens the identity-photo page, whose
        // result goes to SNAuthManager. Other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == 2) {
            setResult(2);
            finish();
        } else if(resultCode == 3){
            // The flag is set before openAml, so it is already in place when the H5 result reaches
            // SNAuthManager.onResult.
            SNAuthManager.getInstance().setVerifying(true);
            SNPayH5Manager.getInstance().openAml(AuthGuideActivity.this, EnvironmentUrls.getInstance().identityPhotoUrl, new SNPayH5Manager.H5BusinessListener() {
                @Override
                public void onResult(CashierResult cashierResult) {
                    SNAuthManager.getInstance().onResult(cashierResult);
                }
            });
        }
    }
}
