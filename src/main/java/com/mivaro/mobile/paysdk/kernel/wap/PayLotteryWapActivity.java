/*
 * A lottery page variant that shows a close button. When goBackIfPossible returns true, the close
 * button and system back both stop PaySdkSensorHelper listening and report SUCCESS, not ABORT, to
 * SNPayH5Manager.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkSensorHelper;

public class PayLotteryWapActivity extends PaySdkWapActivity {

    @Override
    protected void initViews() {
        super.initViews();

        // Assigns the inherited closeImage field from R.id.imageView_close before making it
        // visible and attaching the listener.
        closeImage = (ImageView) findViewById(R.id.imageView_close);
        closeImage.setVisibility(View.VISIBLE);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goBackIfPossible()) {
                    PaySdkSensorHelper.getInstance(PayLotteryWapActivity.this).stopListening();
                    SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.SUCCESS);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does nothing further when goBackIfPossible returns false.
        if (goBackIfPossible()) {
            PaySdkSensorHelper.getInstance(PayLotteryWapActivity.this).stopListening();
            SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.SUCCESS);
        }
    }

}
