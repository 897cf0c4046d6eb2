/*
 * A new-account-freeze page variant with the same back handling as the fund-unfreeze page. When
 * goBackIfPossible returns true, the back button either shows a confirmation dialog
 * (needShowAlert) or finishes and reports ABORT to SNNewAccountFreezeManager. The close button
 * always finishes and reports ABORT to that same manager. System back and the dialog's confirm
 * report to SNPayH5Manager instead. shouldFinishOnSuccess returns true.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;

public class PayNewAccountFreezeWapActivity extends PaySdkWapActivity {
    @Override
    protected void initViews() {
        super.initViews();
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goBackIfPossible()) {
                    if (needShowAlert) {
                        loginThenLoad();
                    } else {
                        finish();
                        SNNewAccountFreezeManager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
                    }
                }
            }
        });

        // Unlike the back button, close skips both goBackIfPossible and the confirmation dialog.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SNNewAccountFreezeManager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
            }
        });
    }

    /**
     * Reuses the fund-unfreeze title and content strings. Cancel only dismisses the dialog.
     * Confirm dismisses it and reports ABORT to SNPayH5Manager, not to SNNewAccountFreezeManager.
     */
    private void loginThenLoad() {
        Bundle data = new Bundle();
        data.putBoolean("isCancelable", false);
        CustomDialog2.setTitle(data, R.string.paysdk_fundunfreeze_exit);
        CustomDialog2.setLeftBtnText(data, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(data, R.string.paysdk_confrim);
        CustomDialog2.setContent(data, R.string.paysdk_fundunfreeze_trips);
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
                SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), data);
    }

    /**
     * super is not called, so back does nothing further when goBackIfPossible returns false.
     */
    @Override
    public void onBackPressed() {
        if (goBackIfPossible()) {
            if (needShowAlert) {
                loginThenLoad();
            } else {
                SNPayH5Manager.getInstance().onResult(KernelConfig.CashierResult.ABORT);
            }
        }
    }

    @Override
    public boolean shouldFinishOnSuccess() {
        return true;
    }

}
