/*
 * Hosts the open-and-pay bottom sheet, starting with FastPayOpenPaySheetFragment built from the
 * intent extras or from saved state. requestFragmentSwitch only sets a flag, and the next onResume
 * replaces the top back stack entry with SimpleFastPayFragment, so the switch happens once the
 * activity is in the foreground again. Back presses go to FragmentBackManager first and otherwise
 * pop the back stack.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.newui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackManager;

public class FastPayOpenPaySheetActivity extends PayBaseSheetActivity {
    private Bundle arguments;
    /**
     * Set by requestFragmentSwitch and cleared in onResume, so each request triggers one switch.
     */
    private boolean switchPending;

    public void requestFragmentSwitch() {
        switchPending = true;
    }

    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With an empty back stack the press is ignored, so back never closes the sheet from here.
        if (count == 0) {
            return;
        }

        boolean handle = FragmentBackManager.handleFastPayBack(this);
        if (!handle) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved bundle holds the same keys onSaveInstanceState copied, so the
        // new fragment gets arguments of the same shape.
        if (savedInstanceState == null) {
            arguments = getIntent().getExtras();
        } else {
            arguments = savedInstanceState;
        }
        Fragment leadFragment = new FastPayOpenPaySheetFragment();
        leadFragment.setArguments(arguments);
        replaceFragmentWithEnter(leadFragment, "FastPayNewFragment", false, R.anim.paysdk_down_up);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (switchPending) {
            switchPending = false;
            // The top entry is popped before the password fragment is added, so back from the
            // password screen does not return to the popped entry.
            getSupportFragmentManager().popBackStack();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment passwordFragment = new SimpleFastPayFragment();
            passwordFragment.setArguments(arguments);
            transaction.add(R.id.sheet_pay_base_container, passwordFragment, null);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sets the class loader used when the saved parcelables are read back from this bundle.
        outState.setClassLoader(FastPayOpenPaySheetActivity.class.getClassLoader());
        outState.putParcelable("singleClickPaySecurity", arguments.getParcelable("singleClickPaySecurity"));
        outState.putParcelable("singleClickPayLeadInfo", arguments.getParcelable("singleClickPayLeadInfo"));
        outState.putBoolean("isOnlyOpen", arguments.getBoolean("isOnlyOpen", false));
        outState.putString("leadType", arguments.getString("leadType", ""));
        outState.putBoolean("isPre", arguments.getBoolean("isPre", false));
        outState.putBoolean("isEbuy", arguments.getBoolean("isEbuy", false));
    }
}
