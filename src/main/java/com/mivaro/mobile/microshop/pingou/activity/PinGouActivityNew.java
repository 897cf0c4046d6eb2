/*
 * Shows PingouFragment in the container of the activity_pg_new layout and reports page statistics
 * on resume and pause. showFragment uses the fragment's simple class name as its tag and reuses a
 * fragment already registered under it, so onCreate never adds a second copy to the container.
 */
package com.mivaro.mobile.microshop.pingou.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.pingou.goods.PingouFragment;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class PinGouActivityNew extends BaseBusinessActivity {

    private StatisticsPageBean statisticsPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These page identifiers are what onPause reports through getPageValue.
        statisticsPage = new StatisticsPageBean();
        statisticsPage.setPageid("A4BLxcAaaA");
        statisticsPage.setPgtitle("星河拼购新");
        statisticsPage.setPgcate("10003");
        showFragment(new PingouFragment());
    }


    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        String tag = fragment.getClass().getSimpleName();
        // A match means a fragment with this tag is already registered, so the new instance is
        // dropped and the existing one shown.
        Fragment curFragment = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (curFragment == null) {
            transaction.add(R.id.fragment_container, fragment, tag);
        } else {
            fragment = curFragment;
        }
        transaction.show(fragment);
        // Allowing state loss lets the commit go through even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionStatisticsUtil.pagerOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionStatisticsUtil.pagerOnPause(this, "星河拼购新", "", statisticsPage.getPageValue(), "");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pg_new;
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }
}
