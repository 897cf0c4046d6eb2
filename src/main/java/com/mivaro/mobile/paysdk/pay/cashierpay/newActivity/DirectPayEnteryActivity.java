/*
 * Shows the payment password sheet for a cashier response passed in the launching intent. It picks
 * one of four fragments from the bean's simplePass value and the intent's isSecSign flag. onCreate
 * loads the bean from saved state or the intent and calls initDirectPayFragment, which normalises
 * simplePass before showPasswordFragment builds and shows the fragment. switchToSimplePassword
 * only sets simplePass to "1" and marks needReload, and the swap happens in the next onResume. The
 * bean is written out in onSaveInstanceState so a recreated activity rebuilds the same sheet.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newActivity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.c.simple.DensePasswordFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.c.simple.SimplePayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.sheet.dense.SecSignPwdFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.sheet.dense.SecSignFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackManager;

public class DirectPayEnteryActivity extends PayBaseSheetActivity {

    /**
     * Holds the cashier response that every fragment shown here receives; it is the only field
     * this class writes in onSaveInstanceState.
     */
    private CashierResponseInfoBean cashierBean;
    private boolean needReload;
    private boolean isSecSign;


    /**
     * Expects "1" or "2". With isSecSign true they map to SecSignFragment and SecSignPwdFragment,
     * otherwise to SimplePayFragment and DensePasswordFragment. The bean is passed under the key
     * cashierPrepaResponseInfoBean.
     */
    private void showPasswordFragment(String simplePass) {
        Fragment fragment = null;
        if (isSecSign) {
            if (simplePass.equals("1")) {
                fragment = new SecSignFragment();
            } else if (simplePass.equals("2")) {
                fragment = new SecSignPwdFragment();
            }
        } else {
            if (simplePass.equals("1")) {
                fragment = new SimplePayFragment();
            } else if (simplePass.equals("2")) {
                fragment = new DensePasswordFragment();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierPrepaResponseInfoBean", cashierBean);
        fragment.setArguments(bundle);
        replaceFragmentWithEnter(fragment, BaseSheetFragment.class.getSimpleName(), false, R.anim.paysdk_down_up);
    }


    private void initDirectPayFragment() {
        if (getIntent() != null) {
            // isSecSign is reread on every call, so a reload after switchToSimplePassword stays in
            // the same fragment family.
            isSecSign = getIntent().getBooleanExtra("isSecSign", false);
        }
        if (cashierBean != null) {
            String simplePass = cashierBean.getSimplePass();
            // An empty or unrecognised simplePass falls back to "1", and the whole bean is
            // reported so the response can be traced.
            if (TextUtils.isEmpty(simplePass)
                    || !("1".equals(simplePass) || "2".equals(simplePass))) {
                simplePass = "1";
                //上报异常信息
                AnalyticsHelper.reportError("initDirectPayFragment", "" + JSONObject.toJSONString(cashierBean));
            }
            showPasswordFragment(simplePass);
        }
    }

    /**
     * Changes only the bean and the flag; onResume then calls initDirectPayFragment, which shows
     * the "1" fragment of the current family.
     */
    public void switchToSimplePassword() {
        needReload = true;
        cashierBean.setSimplePass("1");
    }


    @Override
    public void onBackPressed() {
        if (!FragmentBackManager.handleCashierBack(this)) {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the bean comes from the saved bundle; a null bean there shows nothing and
        // does not exit, unlike the intent path.
        if (savedInstanceState != null) {
            cashierBean = savedInstanceState.getParcelable("cashierBean");
            initDirectPayFragment();
        } else {
            cashierBean = getIntent().getParcelableExtra("cashierBean");
            if (cashierBean != null) {
                initDirectPayFragment();
            } else {
                // A missing bean in the intent ends the SDK flow with an ERROR result.
                SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            initDirectPayFragment();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EpaLog.debug("DirectPayEnteryActivity", "onSaveInstanceState");
        // Setting this class's loader lets the Parcelable bean be unmarshalled when the bundle is
        // read back.
        outState.setClassLoader(DirectPayEnteryActivity.class.getClassLoader());
        outState.putParcelable("cashierBean", cashierBean);
    }
}
