package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

/**
 * H5 page of the identity (anti-money-laundering) check, opened by SNPayH5Manager.openAml. Leaving
 * it reports ABORT; the page finishes itself once the flow succeeds.
 */
public class PayAmlWapActivity extends PaySdkWapActivity {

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
		if (goBackIfPossible()) {
			SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
		}
	}

	@Override
	public boolean shouldFinishOnSuccess() {
		return true;
	}

}
