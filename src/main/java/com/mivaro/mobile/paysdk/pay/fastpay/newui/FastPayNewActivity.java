/*
 * Hosts the screen that opens or upgrades quick payment. It shows a FastPayNewFragment built from
 * the launch Intent's extras, or from the saved state after recreation, and can later switch to a
 * SimpleFastPayFragment. The title depends on leadType, and the title bar back button forwards to
 * the fragment's cancelPay.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.newui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackManager;

public class FastPayNewActivity extends BaseActivity {
    /**
     * These are the launch extras, or after recreation the bundle written by onSaveInstanceState;
     * both fragments receive this same bundle as their arguments.
     */
    private Bundle arguments;
    /**
     * Set by setSwitchPending and cleared in onResume, so each request performs the fragment
     * switch once.
     */
    private boolean willRestartFastpay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            arguments = getIntent().getExtras();
        } else {
            arguments = savedInstanceState;
        }

        setupTitleBar();

        FastPayNewFragment f = new FastPayNewFragment();
        f.setArguments(arguments);
        initFragment(f, "FastPayNewFragment");
    }

    private void setupTitleBar() {
        // The "" default keeps a missing leadType from being null, so any value other than
        // UPDATE_SCP gets the new-fastpay title.
        if("UPDATE_SCP".equals(arguments.getString("leadType", ""))){
            setTitleRes(R.string.paysdk_app_title_update_fastpay);
        } else {
            setTitleRes(R.string.paysdk_app_title_new_fastpay);
        }
        setTitleBackground(R.color.paysdk_colorWhite);
        ((TextView) findViewById(R.id.title)).setTextColor(Color.BLACK);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup tag must match the tag passed to initFragment in onCreate, or the
                // back button does nothing.
                FastPayNewFragment
                        fastPayNewFragment = (FastPayNewFragment) getSupportFragmentManager().findFragmentByTag
                        ("FastPayNewFragment");
                if (fastPayNewFragment != null) {
                    fastPayNewFragment.cancelPay();
                }
            }
        });
        Button button = (Button) findViewById(R.id.btn_back);
        Drawable drawable = getResources().getDrawable(R.drawable.paysdk2_act_close_black);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        button.setCompoundDrawables(drawable, null, null, null);
    }

    public void setSwitchPending() {
        willRestartFastpay = true;
    }

    @Override
    public void onBackPressed() {
        // A press is forwarded only when the back stack is non-empty and FragmentBackManager did
        // not handle it; with an empty stack the press is consumed and the activity stays open.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0
                && !FragmentBackManager.handleFastPayBack(FastPayNewActivity.this)) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Setting this class loader lets the Parcelable entries below be read back with this SDK's
        // classes when the activity is recreated.
        outState.setClassLoader(FastPayNewActivity.class.getClassLoader());
        // Only these five keys are kept, so after recreation the arguments bundle holds these keys
        // and no other launch extra.
        outState.putParcelable("singleClickPaySecurity", arguments.getParcelable
                ("singleClickPaySecurity"));
        outState.putParcelable("singleClickPayLeadInfo", arguments.getParcelable
                ("singleClickPayLeadInfo"));
        outState.putBoolean("isOnlyOpen", arguments.getBoolean("isOnlyOpen", false));
        outState.putString("leadType", arguments.getString("leadType", ""));
        outState.putBoolean("isPre", arguments.getBoolean("isPre", false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Doing the switch here means commit() runs while the activity is resumed, not after its
        // state has been saved; it pops the top back stack entry and adds SimpleFastPayFragment as
        // a new entry that can be popped.
        if (willRestartFastpay) {
            willRestartFastpay = false;
            getSupportFragmentManager().popBackStack();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment f = new SimpleFastPayFragment();
            f.setArguments(arguments);
            transaction.add(R.id.layout_fullscreen_fragment, f, null);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
