/*
 * Hosts the fast-pay activation guide screen. It gives the title bar a white background and dark
 * title text, hides the back button, and loads a FastPayGuideFragment through initFragment, tagged
 * with that fragment's simple class name.
 */
package com.mivaro.mobile.paysdk.pay.password.fastpay;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

/**
 * 快捷支付开通引导页
 */
public class FastPayGuideActivity extends BaseActivity {
    @Override
    public void onBackPressed() {
        // Back only pops a stacked fragment. With an empty back stack the press is swallowed and
        // the activity stays open, because super is never called.
        if (0 != getSupportFragmentManager().getBackStackEntryCount()) {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.paysdk_fastpay_lead_text);
        setTitleBackground(R.color.paysdk_colorWhite);
        ((TextView) findViewById(R.id.title)).setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_333333));
        hideBackButton();
        Fragment shieldFragment = new FastPayGuideFragment();
        initFragment(shieldFragment, FastPayGuideFragment.class.getSimpleName());
    }
}
