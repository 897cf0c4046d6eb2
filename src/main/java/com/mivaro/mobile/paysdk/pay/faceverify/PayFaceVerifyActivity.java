/*
 * Hosts one of three SMS payment fragments during the face-verification step and keeps their
 * inputs across recreation. onCreate picks an input bundle: the launch extras on a first start, or
 * the saved bundle after recreation. loadFragment then reads two mode flags from that bundle and
 * passes the whole bundle to the chosen fragment as its arguments. onSaveInstanceState writes back
 * only the keys that match the same flags, so a restored bundle drives loadFragment the same way
 * the original extras did. The back key is ignored.
 */
package com.mivaro.mobile.paysdk.pay.faceverify;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.SingleClickPaySmsFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.SmsPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.SmsPayFragment2;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;

public class PayFaceVerifyActivity extends BaseActivity {

    private boolean isFromSinglePay;
    private boolean isFrontCashier;
    /**
     * Source of the fragment arguments and of the saved state. After recreation it is the bundle
     * that onSaveInstanceState filled, not the launch extras.
     */
    private Bundle intentExtras;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the launch extras are not read again and the saved bundle replaces them.
        // This works only because onSaveInstanceState copies the mode flags and the keys for each
        // mode.
        if (savedInstanceState == null) {
            intentExtras = getIntent().getExtras();
        } else {
            intentExtras = savedInstanceState;
        }
        showTitleBar();
        hideSpaceView();
        loadFragment();
    }

    private void hideSpaceView() {
        View spaceView = findViewById(R.id.space_view);
        if (spaceView != null) {
            spaceView.setVisibility(View.GONE);
        }
    }

    private void loadFragment() {
        isFromSinglePay = intentExtras.getBoolean("isFromSinglePay", false);
        isFrontCashier = intentExtras.getBoolean("isFrontCashier", false);
        // Single-pay wins when both flags are true. When neither is set, for example when both
        // keys are absent and default to false, SmsPayFragment2 is shown.
        if (isFromSinglePay) {
            SingleClickPaySmsFragment singleClickPaySmsFragment = new SingleClickPaySmsFragment();
            singleClickPaySmsFragment.setArguments(intentExtras);
            showFragment(singleClickPaySmsFragment);
        } else if (isFrontCashier) {
            SmsPayFragment smsPayFragment = new SmsPayFragment();
            smsPayFragment.setArguments(intentExtras);
            showFragment(smsPayFragment);
        } else {
            SmsPayFragment2 smsPayFragment2 = new SmsPayFragment2();
            smsPayFragment2.setArguments(intentExtras);
            showFragment(smsPayFragment2);
        }
    }

    /**
     * Empty override, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        //禁止按返回键
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = intentExtras;
        if (bundle == null) {
            return;
        }

        // The single-click SMS info and its isPreEbuy flag are copied whenever the info is
        // present, whatever the mode flags say.
        if (bundle.getParcelable("singleClickPaySmsInfo") != null) {
            outState.putParcelable("singleClickPaySmsInfo", bundle.getParcelable("singleClickPaySmsInfo"));
            outState.putBoolean("isPreEbuy", bundle.getBoolean("isPreEbuy", false));
        }
        // Default mode with neither flag set. Keys absent from the source bundle are saved as
        // default values: 0 for getInt and getLong, false for getBoolean and null for getString.
        if (!isFromSinglePay && !isFrontCashier) {
            outState.putParcelable("chasierBean", bundle.getParcelable("chasierBean"));
            outState.putParcelable("paySms", bundle.getParcelable("paySms"));
            outState.putString("installment", bundle.getString("installment"));
            outState.putString("simplePass", bundle.getString("simplePass"));
            outState.putInt("checkedModel", bundle.getInt("checkedModel"));
            outState.putBoolean("isPayPwd", bundle.getBoolean("isPayPwd"));
            outState.putLong("payMoney", bundle.getLong("payMoney"));
        }
        if (!isFromSinglePay && isFrontCashier) {
            outState.putParcelable("cashierBean", bundle.getParcelable("cashierBean"));
            outState.putParcelable("paySms", bundle.getParcelable("paySms"));
        }
        // The face-verify token and serial number fall back to empty strings. The two flags are
        // saved so that loadFragment picks the same fragment after recreation.
        outState.putString("faceVerifyToken", bundle.getString("faceVerifyToken", ""));
        outState.putString("faceVerifySerialNo", bundle.getString("faceVerifySerialNo", ""));
        outState.putBoolean("isFromSinglePay", isFromSinglePay);
        outState.putBoolean("isFrontCashier", isFrontCashier);
        outState.putBoolean("isFaceMode", bundle.getBoolean("isFaceMode", false));
    }
}
