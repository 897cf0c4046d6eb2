/*
 * Entry screen for retrieving the payment password. It reads the launch extras and hosts one of
 * two flows: a quick-card fragment when isQuickCard is true, or an SMS-password fragment
 * otherwise, forwarding findType, payOrderId and merchantOrderIds to either one. Back presses go
 * first to a RetrievePwdFragment found by its tag, and default handling runs only when that
 * fragment is absent or declines.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;

import java.io.Serializable;

public class RetrievePayPwdActivity extends BaseActivity {

    private String findType;
    private boolean quickCard;
    private boolean sendSms;
    private String payOrderId;
    private String[] merchantOrderIds;
    private boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBackButton();
        setTitle("");

        Intent intent = getIntent();
        // Launch precondition: the Intent must carry extras, since extras is dereferenced without
        // a check; absent boolean keys read as false and absent strings as null.
        Bundle extras = intent.getExtras();
        quickCard = extras.getBoolean("isQuickCard");
        sendSms = extras.getBoolean("isSendSMS");
        findType = extras.getString("findType");
        payOrderId = extras.getString("payOrderId");
        merchantOrderIds = extras.getStringArray("merchantOrderIds");

        if (quickCard) {
            Bundle bundle = new Bundle();
            // The card list is copied only when present, so QuickCardFragment may receive
            // arguments without cardList.
            if (intent.getExtras().get("cardList") != null) {
                bundle.putSerializable("cardList", (Serializable) intent.getExtras().get("cardList"));
            }
            bundle.putString("findType", findType);
            bundle.putString("payOrderId", payOrderId);
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
            QuickCardFragment quickCardFragment = new QuickCardFragment();
            quickCardFragment.setArguments(bundle);
            replaceFragment(quickCardFragment);
        } else {
            Bundle bundle = new Bundle();
            // Only the SMS branch receives method and isSendSMS; the quick-card branch does not
            // forward them.
            bundle.putString("method", "direct");
            bundle.putString("findType", findType);
            bundle.putBoolean("isSendSMS", sendSms);
            bundle.putString("payOrderId", payOrderId);
            bundle.putStringArray("merchantOrderIds", merchantOrderIds);
            SmsPwdFragment smsPwdFragment = new SmsPwdFragment();
            smsPwdFragment.setArguments(bundle);
            replaceFragment((Fragment) smsPwdFragment);
        }
    }

    @Override
    public void onBackPressed() {
        RetrievePwdFragment retrievePwdFragment = (RetrievePwdFragment)
                getSupportFragmentManager().findFragmentByTag(RetrievePwdFragment.TAG);
        // A true return means the fragment stepped back internally and the activity stays;
        // otherwise backPressed records that default back navigation is running.
        if (retrievePwdFragment == null || !retrievePwdFragment.handleBackPressed()) {
            backPressed = true;
            super.onBackPressed();
        }
    }

    public void setBackPressed(boolean backPressed){
        this.backPressed = backPressed;
    }
}
