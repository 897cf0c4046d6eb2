/*
 * Hosts the reward page. It makes the status bar translucent, calls setDarkStatusBar with false
 * where isDarkModeSupported returns true, and places a new RewardActivityFragment in the window's
 * content area through the platform fragment manager.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

/**
 * 奖励活动页面
 */

public class RewardActivity extends SuningActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }


        String rewardErfragmentTag = RewardActivityFragment.class.getSimpleName();
        RewardActivityFragment rewardErfragmentReward = new RewardActivityFragment();
        // replace swaps out any fragment already in android.R.id.content, and the new one is
        // tagged with its class's simple name.
        getFragmentManager().beginTransaction().replace(android.R.id.content, rewardErfragmentReward, rewardErfragmentTag).commit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getStatisticsTitle() {
        return "奖励活动";
    }
}
