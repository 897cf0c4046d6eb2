/*
 * Hosts the one-click-payment SMS fragment and passes its extras to it as arguments. Both the back
 * key and the back button open a "payment not complete" dialog. Its "no" button only closes the
 * dialog. Its "yes" button aborts. In the pay-then-verify flow it reports through
 * handleSingleClickError for e-buy or through SNFastPayManager otherwise, then finishes. In any
 * other flow it exits the SDK with ABORT. Three extras are saved so the screen can be rebuilt
 * after the system destroys it.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

/**
 * 极速支付短信校验
 */
public class SingleClickPaySmsCheckActivity extends BaseActivity {
    /**
     * Intent extras on a fresh start, or the saved state on rebuild. They are forwarded to the
     * fragment and to onPayFinished.
     */
    private Bundle extras;
    /**
     * 是否是先支付后验证流程
     */
    protected boolean payToVerify;
    /**
     * 是否为e购内部流程
     */
    protected boolean isEbuy;

    /**
     * @fun 显示未完成支付的对话框
     */
    private void showUnfinishedPayDialog() {
        // The button labels go both into the bundle keys and through CustomDialog2's setters.
        Bundle bundle = new Bundle();
        bundle.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        bundle.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        bundle.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(bundle, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(bundle, PayResourceUtils.getString3(R.string.paysdk_yes));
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
                // Pay-then-verify for e-buy reports an error message; for other callers it reports
                // ABORT with the extras. Both paths then close this screen.
                if (payToVerify) {
                    if (isEbuy) {
                        SDKUtils.handleSingleClickError(PayResourceUtils.getString3(R.string.paysdk_gitup_pay), true);
                    } else {
                        SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, extras);
                    }
                    finish();

                } else {
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            }
        });

        CustomDialog2.showDialog(getSupportFragmentManager(), bundle);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen without going through the dialog.
        showUnfinishedPayDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rebuilt activity reads its data from the saved state, which holds the three entries
        // written in onSaveInstanceState plus whatever the superclass saved.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {// 系统因内存不足销毁Activity后重建时走这里恢复数据
            extras = savedInstanceState;
        }
        Fragment smsFragment = new SingleClickPaySmsFragment();
        smsFragment.setArguments(extras);
        // Both flags default to false when missing.
        payToVerify = extras.getBoolean("payToVerify",false);
        isEbuy = extras.getBoolean("isEbuy",false);//为true，说明是e购进入收银台
        showFragment(smsFragment);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnfinishedPayDialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the SMS info parcelable and the two flags are carried over; other intent extras are
        // not kept.
        if (extras != null) {
            outState.putParcelable("singleClickPaySmsInfo", extras.getParcelable("singleClickPaySmsInfo"));
            outState.putBoolean("payToVerify",extras.getBoolean("payToVerify",false));
            outState.putBoolean("isEbuy",extras.getBoolean("isEbuy",false));
        }
    }
}
