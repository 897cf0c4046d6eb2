/*
 * Hosts the single-click assist opening flow. It starts with OpenScGuideFragment, built from the
 * assist arguments, and adds OpenScSimpleFragment once requestFragmentSwitch has been called and
 * the activity resumes. The title close button records an analytics event and aborts the assist.
 * System back pops the fragment stack unless FragmentBackManager handles it. Only the "assistBean"
 * parcelable is carried across a restart.
 */
package com.mivaro.mobile.paysdk.pay.assist.singleclick;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPayAssist;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc.OpenScGuideFragment;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc.OpenScSimpleFragment;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.fragmentBackManager.FragmentBackManager;

import java.util.HashMap;
import java.util.Map;

public class PayAssistScpEnterActivity extends BaseActivity {
    private Bundle arguments;
    /**
     * Set by requestFragmentSwitch and cleared once onResume acts on it, so the fragment change
     * waits until the activity is in the foreground again.
     */
    private boolean switchPending;

    private void initTitleBar() {
        setTitleRes(R.string.paysdk_app_title_new_fastpay);
        setTitleBackground(R.color.paysdk_colorWhite);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setTextColor(Color.BLACK);
        setBackListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sends the close-button event with the fixed track parameters before ending the
                // assist with ABORT.
                AnalyticsHelper.initStatistics(getTrackParams());
                SDKUtils.closeAssist(SNPayAssist.AssistResult.ABORT);
            }
        });
        Button btn = findViewById(R.id.btn_back);
        Drawable drawable = getResources().getDrawable(R.drawable.paysdk2_act_close_black);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Fixed page, module and element identifiers for the close-button event.
     */
    private Map<String, String> getTrackParams() {
        Map<String, String> extraParams = new HashMap();
        extraParams.put("pageid", "JR010101003100090001");
        extraParams.put("modid", "div20191025144219378");
        extraParams.put("eleid", "pit20191025144337259");
        return extraParams;
    }

    public void requestFragmentSwitch() {
        this.switchPending = true;
    }

    /**
     * super is not called: with an empty back stack back does nothing, and otherwise the top entry
     * is popped unless FragmentBackManager reports it handled the press.
     */
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0 && !FragmentBackManager.handleSingleClickBack(this)) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start takes the intent extras; after a restart the saved bundle, which holds
        // only "assistBean", serves as the arguments.
        if (savedInstanceState == null) {
            this.arguments = getIntent().getExtras();
        } else {
            this.arguments = savedInstanceState;
        }
        initTitleBar();
        // The guide fragment is added on every onCreate, including after a restart.
        OpenScGuideFragment welcomeFragment = new OpenScGuideFragment();
        welcomeFragment.setArguments(this.arguments);
        initFragment(welcomeFragment, "PayAssistScpMainFragment");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.switchPending) {
            this.switchPending = false;
            // Pops the top back stack entry, then adds the simple fragment on its own back stack
            // entry with the same arguments.
            getSupportFragmentManager().popBackStack();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            OpenScSimpleFragment assistScpVerifyFragment = new OpenScSimpleFragment();
            assistScpVerifyFragment.setArguments(arguments);
            fragmentTransaction.add(R.id.layout_fullscreen_fragment, assistScpVerifyFragment, (String) null);
            fragmentTransaction.addToBackStack((String) null);
            fragmentTransaction.commit();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The class loader is set so the parcelable bean can be read back from this bundle.
        outState.setClassLoader(PayAssistScpEnterActivity.class.getClassLoader());
        outState.putParcelable("assistBean", this.arguments.getParcelable("assistBean"));
    }
}
