/*
 * Hosts ScapInstallFragment for an installment payment step. It feeds the fragment either the
 * launching intent's extras or the bundle saved before recreation. The back key and the toolbar
 * back button open the same confirmation dialog, whose "yes" choice ends the SDK with ABORT. Most
 * of the file decides which arguments to save. A regular cashier bean or a loan cashier bean is
 * kept together with its own extra key. The common fields are always saved, and a group of
 * channel, amount and coupon fields is saved only when "rcsCode" is set.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

public class ScapInstallActivity extends BaseActivity {
    /**
     * Source for the fragment arguments; after recreation only the keys written by
     * onSaveInstanceState exist here.
     */
    private Bundle args;

    /**
     * "No" only dismisses the dialog; "yes" dismisses it and exits with ABORT.
     */
    private void showExitDialog() {
        Bundle bundleLoan = new Bundle();
        bundleLoan.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        bundleLoan.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        bundleLoan.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(bundleLoan, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(bundleLoan, PayResourceUtils.getString3(R.string.paysdk_yes));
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
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), bundleLoan);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        } else {
            args = savedInstanceState;
        }
        Fragment fragment = new ScapInstallFragment();
        fragment.setArguments(args);
        showFragment(fragment);
        // The toolbar back button shares the back key's confirmation dialog.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // "cashierBean" wins over "loanCashierBean". If both are present only the first is saved
        // with "orderType", and if neither is present, neither "orderType" nor "payModeKey" is
        // saved.
        if(args != null) {
            if(args.getParcelable("cashierBean") != null) {
                outState.putParcelable("cashierBean", args.getParcelable("cashierBean"));
                outState.putString("orderType", args.getString("orderType"));
            }else if(args.getParcelable("loanCashierBean") != null){
                outState.putParcelable("loanCashierBean", args.getParcelable("loanCashierBean"));
                outState.putString("payModeKey", args.getString("payModeKey"));
            }
            // These keys are always written, so a missing string is saved as null and a missing
            // "checkedModel" as 0.
            outState.putString("payOrderId", args.getString("payOrderId"));
            outState.putString("installment", args.getString("installment"));
            outState.putString("payPwd", args.getString("payPwd"));
            outState.putString("simplePass", args.getString("simplePass"));
            outState.putString("uuidStr", args.getString("uuidStr"));
            outState.putString("signature", args.getString("signature"));
            outState.putString("signTime", args.getString("signTime"));
            outState.putInt("checkedModel", args.getInt("checkedModel"));
            // An empty or absent array is not saved, so after recreation the fragment sees null
            // rather than an empty array.
            if(args.getStringArray("merchantOrderIds") != null && args.getStringArray("merchantOrderIds").length>0){
                outState.putStringArray("merchantOrderIds",args.getStringArray("merchantOrderIds"));
            }
            // The channel fields and the amount are saved only when "rcsCode" is non-null. For
            // example, args with "payMoney" 100 but no "rcsCode" restore without "payMoney", and
            // getLong then yields 0.
            if(args.getString("rcsCode")!=null){
                outState.putString("rcsCode",args.getString("rcsCode"));
                outState.putString("providerCode",args.getString("providerCode"));
                outState.putString("payTypeCode",args.getString("payTypeCode"));
                outState.putString("payChannelCode",args.getString("payChannelCode"));
                outState.putLong("payMoney",args.getLong("payMoney"));
                // "bankName" is kept only alongside a non-null "quickAuthId".
                if(args.getString("quickAuthId")!=null){
                    outState.putString("quickAuthId",args.getString("quickAuthId"));
                    outState.putString("bankName",args.getString("bankName"));
                }
                // Each list is copied only when present, so a list missing at launch stays missing
                // after recreation.
                if(args.getParcelableArrayList("salesModeStamp")!= null){
                    outState.putParcelableArrayList("salesModeStamp", args.getParcelableArrayList("salesModeStamp"));
                }
                if(args.getParcelableArrayList("selectedCoupons") != null){
                    outState.putParcelableArrayList("selectedCoupons", args.getParcelableArrayList("selectedCoupons"));
                }
                if(args.getParcelableArrayList("coupondsSalses") != null){
                    outState.putParcelableArrayList("coupondsSalses", args.getParcelableArrayList("coupondsSalses"));
                }
                if(args.getParcelableArrayList("otherCombPayInfo")!=null){
                    outState.putParcelableArrayList("otherCombPayInfo",args.getParcelableArrayList("otherCombPayInfo"));
                }
            }
        }
    }
}
