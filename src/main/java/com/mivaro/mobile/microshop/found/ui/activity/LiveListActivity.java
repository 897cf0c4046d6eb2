/*
 * Hosts a LiveVideoFragment below a header bar with a back button. onCreate applies the dark
 * status bar style when StatusBarUtil2 reports support, sizes the header bar on API 21 and above,
 * and then shows the fragment. Any click on the registered back button closes the activity.
 */
package com.mivaro.mobile.microshop.found.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.found.ui.fragment.LiveVideoFragment;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

public class LiveListActivity extends SuningActivity implements View.OnClickListener {
    private View headBar;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setStatusBarStyle(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        setContentView(R.layout.activity_live_list);
        headBar = findViewById(R.id.rl_head_bar);
        backButton = (ImageView) findViewById(com.mivaro.mobile.base.R.id.iv_back);
        backButton.setOnClickListener(this);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setStatusBarStyle(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // The height is written into the existing params only when they are margin params;
            // other layout params keep the height from the layout file.
            if (headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) headBar.getLayoutParams()).height = DensityUtils.getHeadBarHeight(this);
            }
        }
        showLiveFragment();
    }

    public void showLiveFragment() {
        FragmentManager mFragmentManager = getFragmentManager();
        LiveVideoFragment fragment = new LiveVideoFragment();
        FragmentTransaction fT = mFragmentManager.beginTransaction();
        fT.replace(R.id.fragment_content, fragment);
        // Each call replaces whatever sits in fragment_content with a fresh fragment;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        fT.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // No id check is needed, since the back button is the only view given this listener.
        finish();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
