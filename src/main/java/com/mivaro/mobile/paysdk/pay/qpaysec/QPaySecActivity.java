/*
 * Hosts the second step of a card payment flow and picks its first page from propCheckResult: "1"
 * shows the bank SMS page, "2" shows ChangePhoneFragment, "3" shows QPayAddCreditCardFragment, and
 * any other value shows nothing. One extras bundle is shared by all pages. It comes from the
 * launching intent, or from the saved state after a restart, and is handed to whichever fragment
 * is shown. A fixed set of its keys is copied back into the saved state. Back presses go through
 * the fragment back stack. At the bottom of the stack, or on the SMS page, an exit dialog appears
 * whose right button ends the SDK with an abort result.
 */
package com.mivaro.mobile.paysdk.pay.qpaysec;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.qpayfirst.AddCardSmsFragment;
import com.mivaro.mobile.paysdk.pay.qpayfirst.ChangePhoneFragment;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayAddCreditCardFragment;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;

public class QPaySecActivity extends BaseActivity {
    /**
     * Holds the flow's arguments. It is set in onCreate before any page is shown, passed as-is to
     * the chosen fragment, and checked for null in onSaveInstanceState.
     */
    private Bundle extras;
    /**
     * Read from extras in onCreate, and false when the key is absent.
     */
    boolean isFrontCashier;

    /**
     * Fills in the SMS page's arguments directly on extras. The bundle must contain a cardBinCheck
     * parcelable, because its getters are called without a null check. Its bank name and card type
     * are copied out, smsType is set to "SVS", and cardNum is copied to cardNo, defaulting to an
     * empty string.
     */
    private void showBankSmsPage() {
        Fragment fragment = new AddCardSmsFragment();
        CardBinCheck cardBinCheck = extras.getParcelable("cardBinCheck");
        extras.putString("smsType", "SVS");
        extras.putString("bankName", cardBinCheck.getBankName());
        extras.putString("cardType", cardBinCheck.getCardType());
        extras.putString("cardNo", StringUtil2.getBundleString(extras, "cardNum", ""));
        fragment.setArguments(extras);
        // The tag QPayBankSMSFragment is what onBackPressed looks up to decide whether to show the
        // exit dialog instead of popping the back stack.
        replaceFragment(fragment, "QPayBankSMSFragment", false);
    }

    /**
     * Shows ChangePhoneFragment with the unchanged extras through the base activity's
     * showFragment, not through a tagged replaceFragment as the SMS page does.
     */
    private void showOtherPage() {
        Fragment fragment = new ChangePhoneFragment();
        fragment.setArguments(extras);
        super.showFragment(fragment);
    }

    /**
     * Passes the whole extras bundle as the fragment's arguments, so cardBinCheck reaches
     * QPayAddCreditCardFragment inside it.
     */
    private void showCardPage() {
        CardBinCheck cardBinCheck = extras.getParcelable("cardBinCheck");
        Fragment fragment = new QPayAddCreditCardFragment();
        fragment.setArguments(extras);
        super.showFragment(fragment);
    }

    /**
     * Asks whether to leave the unfinished payment. The left button only dismisses the dialog and
     * keeps the user in the flow. The right button dismisses it and exits the SDK with
     * PayResultCode.ABORT.
     */
    private void showExitDialog(){

            Bundle args = new Bundle();
            // The button labels are written twice into the same args bundle: as plain leftTxt and
            // rightTxt entries, and again through CustomDialog2's setters.
            args.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
            args.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
            args.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
            CustomDialog2.setLeftBtnText(args, PayResourceUtils.getString3(R.string.paysdk_no));
            CustomDialog2.setRightBtnText(args, PayResourceUtils.getString3(R.string.paysdk_yes));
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
        CustomDialog2.showDialog(getSupportFragmentManager(), args);
    }

    /**
     * With entries on the back stack, three cases are checked in order. A fragment tagged
     * QPayBankSecondSMSFragment swallows the press. Otherwise, the SMS page shows the exit dialog.
     * Otherwise, one entry is popped. With an empty stack the exit dialog is shown.
     * super.onBackPressed is never called, so Back never finishes this activity directly.
     */
    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count != 0) {
            // The lookup is by tag, so this branch applies only when some fragment was added under
            // exactly this name.
            Fragment curFragment = getSupportFragmentManager().findFragmentByTag("QPayBankSecondSMSFragment");
            if (curFragment != null) {
                return;
            }
            Fragment fullScreenFragment = getSupportFragmentManager().findFragmentByTag("QPayBankSMSFragment");
            if (fullScreenFragment != null) {
                showExitDialog();
                return;
            }

            getSupportFragmentManager().popBackStack();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart, savedInstanceState holds the keys written by onSaveInstanceState, so it
        // replaces the intent extras as the source of arguments.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
        } else {
            extras = savedInstanceState;
        }
        // Defaults to an empty string, which matches none of the branches below and leaves the
        // activity without a page.
        String propCheckResult = extras.getString("propCheckResult", "");
        isFrontCashier = extras.getBoolean("isFrontCashier", false);

        if ("1".equals(propCheckResult)) {
            showBankSmsPage();
        } else if ("2".equals(propCheckResult)) {
            showOtherPage();
        } else if ("3".equals(propCheckResult)) {
            showCardPage();
        }

        setBackListener((View.OnClickListener) null);
    }

    /**
     * Copies a fixed list of keys from extras into outState so that onCreate can rebuild the same
     * page from it. Keys not listed here, such as smsType or bankName added by showBankSmsPage,
     * are not carried over.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Returns early if extras was never set, leaving only what the superclass saved.
        if (extras == null){
            return;
        }
        outState.putString("maskPhone", extras.getString("maskPhone"));
        outState.putParcelable("cashierSms", extras.getParcelable("cashierSms"));
        outState.putString("payOrderId", extras.getString("payOrderId"));
        outState.putLong("payMoney", extras.getLong("payMoney"));
        outState.putParcelable("cardBinCheck", extras.getParcelable("cardBinCheck"));
        outState.putString("propCheckResult", extras.getString("propCheckResult"));
        outState.putString("signScene", extras.getString("signScene"));
        outState.putParcelable("cashierBean", extras.getParcelable("cashierBean"));
        outState.putBoolean("isFrontCashier", extras.getBoolean("isFrontCashier"));
        outState.putStringArray("merchantOrderIds", extras.getStringArray("merchantOrderIds"));
        outState.putString("cardNum", extras.getString("cardNum"));
        outState.putString("installment", extras.getString("installment"));
        outState.putString("orderType", extras.getString("orderType"));
        outState.putString("quickAuthId", extras.getString("quickAuthId"));
        outState.putString("quickAuthType", extras.getString("quickAuthType"));
        outState.putParcelableArrayList("salesModeStamp", extras.getParcelableArrayList("salesModeStamp"));
        outState.putParcelableArrayList("selectedCoupons", extras.getParcelableArrayList("selectedCoupons"));
        outState.putParcelableArrayList("otherCombPayInfo", extras.getParcelableArrayList("otherCombPayInfo"));

    }
}
