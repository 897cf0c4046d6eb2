/*
 * A plain H5 page variant. When goBackIfPossible returns true, the back button and system back
 * report GOBACK to SNPayH5Manager. The close button reports ABORT unconditionally.
 * shouldFinishOnSuccess returns true.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

public class SimpleH5WapActivity extends PaySdkWapActivity {

    @Override
    protected void initViews() {
        super.initViews();
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goBackIfPossible()) {
                    SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.GOBACK);
                }
            }
        });
        // Close skips goBackIfPossible and reports ABORT, which lets the caller tell closing the
        // page apart from stepping back (GOBACK).
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (goBackIfPossible()) {
            SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.GOBACK);
        }
    }

    @Override
    public boolean shouldFinishOnSuccess() {
        return true;
    }

}
