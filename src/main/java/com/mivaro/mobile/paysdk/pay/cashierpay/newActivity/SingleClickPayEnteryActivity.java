/*
 * Shows the password sheet for a single-click payment, choosing one of two password fragments from
 * the simplePass stored in the cashier bean's SingleClickPayResult. onCreate reads the bean and
 * three flags from saved state or the intent, takes the result object from the bean and calls
 * initPasswordFragment. switchToSimplePassword sets simplePass to "1" and needRefresh, and the
 * next onResume shows the fragment again. A back press that no fragment handles ends the flow in
 * one of three ways, depending on payToVerify and isEbuy.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newActivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.singleclick.SingleClickDensePasswordFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.singleclick.SingleClickPayPwdFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackManager;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

public class SingleClickPayEnteryActivity extends PayBaseSheetActivity {

    private CashierResponseInfoBean cashierInfo;
    private boolean needRefresh;
    /**
     * The bundle this activity started from: the intent extras, or the saved state on recreation.
     * It is handed to SNFastPayManager when the user aborts.
     */
    private Bundle extras;
    private boolean isPreEbuy;
    private boolean payToVerify;
    private boolean isEbuy;
    /**
     * Taken from cashierInfo in onCreate; the password type is read from and written to its
     * security info.
     */
    private SingleClickPayResult singleClickPayResult;


    /**
     * Expects "1" for SingleClickPayPwdFragment or "2" for SingleClickDensePasswordFragment. The
     * bean goes under cashierPrepaResponseInfoBean together with the three flags.
     */
    private void showPasswordFragment(String payPwdStatus) {
        Fragment fragment = null;
        if (payPwdStatus.equals("1")) {
            fragment = new SingleClickPayPwdFragment();
        } else if (payPwdStatus.equals("2")) {
            fragment = new SingleClickDensePasswordFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierPrepaResponseInfoBean", cashierInfo);
        bundle.putBoolean("isPreEbuy", isPreEbuy);
        bundle.putBoolean("payToVerify", payToVerify);
        bundle.putBoolean("isEbuy", isEbuy);
        fragment.setArguments(bundle);

        replaceFragmentWithEnter(fragment, BaseSheetFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
    }

    private void initPasswordFragment() {
        String passwordType = singleClickPayResult.getSecurity().getOcpayPwd().getSimplePass();
        showPasswordFragment(passwordType);
    }

    /**
     * The change is made on singleClickPayResult's security info. onResume then reruns
     * initPasswordFragment, which reads "1" and shows SingleClickPayPwdFragment.
     */
    public void switchToSimplePassword() {
        needRefresh = true;
        singleClickPayResult.getSecurity().getOcpayPwd().setSimplePass("1");

    }

    @Override
    public void onBackPressed() {
        // When no fragment consumes the back press, a payToVerify e-buy flow reports a
        // single-click error with the paysdk_gitup_pay string. Any other payToVerify flow sends
        // ABORT with the start extras to SNFastPayManager, and without payToVerify the SDK exits
        // with ABORT.
        if (!FragmentBackManager.handleCashierBack(this)) {
            if (payToVerify){
                if (isEbuy) {
                    SDKUtils.handleSingleClickError(PayResourceUtils.getString3(R.string.paysdk_gitup_pay), true);
                } else {
                    SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT,extras);
                }
            }else {
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved bundle doubles as extras, so it holds the keys written in
            // onSaveInstanceState rather than the original intent's.
            extras = savedInstanceState;
            cashierInfo = savedInstanceState.getParcelable("cashierBean");
            isPreEbuy = savedInstanceState.getBoolean("isPreEbuy", false);
            payToVerify  = savedInstanceState.getBoolean("payToVerify", false);
            isEbuy = savedInstanceState.getBoolean("isEbuy", false);

            // Both paths read SingleClickPayResult from the bean and go straight to
            // initPasswordFragment, so the bean must be non-null here.
            singleClickPayResult = cashierInfo.getSingleClickPayResult();
            initPasswordFragment();
        } else {
            extras = getIntent().getExtras();
            cashierInfo = getIntent().getParcelableExtra("cashierBean");
            isPreEbuy = getIntent().getBooleanExtra("isPreEbuy", false);
            payToVerify  = getIntent().getBooleanExtra("payToVerify", false);
            isEbuy = getIntent().getBooleanExtra("isEbuy", false);

            singleClickPayResult = cashierInfo.getSingleClickPayResult();
            initPasswordFragment();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            initPasswordFragment();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EpaLog.debug("SingleClickPayEnteryActivity", "onSaveInstanceState");
        // Setting the loader lets the Parcelable bean be read back; the three flags saved next are
        // the ones onCreate restores.
        outState.setClassLoader(SingleClickPayEnteryActivity.class.getClassLoader());
        outState.putParcelable("cashierBean", cashierInfo);
        outState.putBoolean("isPreEbuy", isPreEbuy);
        outState.putBoolean("payToVerify", payToVerify);
        outState.putBoolean("isEbuy", isEbuy);


    }
}
