/*
 * Hosts DelegateSignFragment for the quick-pay delegate signing step. Its arguments come from the
 * intent extras on first start and from the saved state bundle after recreation, so
 * onSaveInstanceState must write every key the fragment needs. The back key asks for confirmation
 * before it aborts. Results returned from launched activities are turned into SDK exit codes or a
 * relaunch of the prepare activity.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.PayRequestCode;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

public class QPayDelegateGuideActivity extends BaseActivity {
    private Bundle arguments;
    /**
     * Read from the arguments with PayRequestCode.requestCode as the default, then saved as a
     * separate int so it survives recreation.
     */
    private int checkedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.paysdk_qpay_delegate_title);
        if (savedInstanceState == null) {
            arguments = getIntent().getExtras();
        } else {
            // After recreation, the whole saved bundle becomes the fragment's arguments, which
            // works only because onSaveInstanceState copied the needed keys into it.
            arguments = savedInstanceState;
        }
        checkedModel = arguments.getInt("checkedModel", PayRequestCode.requestCode);
        Fragment fragment = new DelegateSignFragment();
        fragment.setArguments(arguments);
        initFragment(fragment, DelegateSignFragment.class.getSimpleName());
    }

    private void showExitDialog() {
        Bundle args = new Bundle();
        args.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        args.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        args.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        // The left ("no") button only closes the dialog; the right ("yes") button closes it and
        // exits the SDK with ABORT.
        CustomDialog2.setLeftBtnText(args, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(args, PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.showDialog(getSupportFragmentManager(), args);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the page directly; it always goes through the exit dialog.
        showExitDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (arguments != null) {
            // These string keys are copied even when absent, which stores null for them; payMoney
            // falls back to 0 when missing.
            outState.putString("payOrderId", arguments.getString("payOrderId"));
            outState.putString("guideSignDoc", arguments.getString("guideSignDoc"));
            outState.putString("increaseLimitDoc", arguments.getString("increaseLimitDoc"));
            outState.putString("orderType", arguments.getString("orderType"));
            outState.putString("installment", arguments.getString("installment"));
            outState.putInt("checkedModel", checkedModel);
            outState.putString("rcsCode", arguments.getString("rcsCode"));
            outState.putString("providerCode", arguments.getString("providerCode"));
            outState.putString("payTypeCode", arguments.getString("payTypeCode"));
            outState.putString("payChannelCode", arguments.getString("payChannelCode"));
            outState.putLong("payMoney", arguments.getLong("payMoney"));
            outState.putString("bankName", arguments.getString("bankName"));
            outState.putString("quickAuthId", arguments.getString("quickAuthId"));
            outState.putString("quickAuthType", arguments.getString("quickAuthType"));
            // Optional entries are written only when present, so a restored bundle has no keys for
            // values that were never supplied.
            if (arguments.getString("bankDealInfo") != null) {
                outState.putString("bankDealInfo", arguments.getString("bankDealInfo"));
            }
            if (arguments.getString("delegateDealInfo") != null) {
                outState.putString("delegateDealInfo", arguments.getString("delegateDealInfo"));
            }
            if (arguments.getStringArray("merchantOrderIds") != null) {
                outState.putStringArray("merchantOrderIds", arguments.getStringArray("merchantOrderIds"));
            }
            if (arguments.getParcelableArrayList("salesModeStamp") != null) {
                outState.putParcelableArrayList("salesModeStamp", arguments.getParcelableArrayList("salesModeStamp"));
            }
            if (arguments.getParcelableArrayList("selectedCoupons") != null) {
                outState.putParcelableArrayList("selectedCoupons", arguments.getParcelableArrayList("selectedCoupons"));
            }
            if (arguments.getParcelableArrayList("otherCombPayInfo") != null) {
                outState.putParcelableArrayList("otherCombPayInfo", arguments.getParcelableArrayList("otherCombPayInfo"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result for request code 1 (RESULT_CANCELED) goes only to super and does not
        // exit the SDK.
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Result codes are mapped to outcomes: 1 exits with SUCCESS, 2 with FAILURE, 3 with ABORT,
        // and 4 relaunches the prepare activity. Any other code only reaches super, so for example
        // resultCode 2 leads to exitSDK(FAILURE) and then super.
        if (resultCode == 1) {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        } else if (resultCode == 2) {
            SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
        } else if (resultCode == 3) {
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        } else if (resultCode == 4) {
            SDKUtils.launchPrepareActivity(QPayDelegateGuideActivity.this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
