/*
 * A password page variant that shows the back button. When goBackIfPossible returns true, both the
 * back button and system back report ABORT to SNPayH5Manager. shouldFinishOnSuccess returns true.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

public class PayPwdWapActivity extends PaySdkWapActivity {

    @Override
    protected void initViews() {
        super.initViews();
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goBackIfPossible()) {
                    SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing further when goBackIfPossible returns false.
        if (goBackIfPossible()) {
            SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
        }
    }

    @Override
    public boolean shouldFinishOnSuccess() {
        return true;
    }


}
