/*
 * Hosts the search input screen: onCreate puts a DouYinSearchFragment, created in "FROM_SEARCH"
 * mode with no keyword, into the content area, and sets up the page statistics that onPause
 * reports.
 */
package com.mivaro.mobile.microshop.douyin.activity;

import android.os.Bundle;

import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.douyin.fragment.DouYinSearchFragment;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class DouYinSearchActivity extends SuningActivity {

    private StatisticsPageBean statisticsPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersiveStatusBar(this, true);
        String fragmentTag = DouYinSearchFragment.class.getSimpleName();
        // Reuses a fragment restored by tag after recreation instead of adding a second one.
        DouYinSearchFragment fragment = (DouYinSearchFragment) getFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = DouYinSearchFragment.newInstance("FROM_SEARCH", null);
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, fragmentTag)
                    .commit();
        }
        statisticsPage = new StatisticsPageBean();
        statisticsPage.setPgtitle("抖音搜索输入");
        statisticsPage.setPgcate("10009");
        statisticsPage.setPageid("bCp6EJAAaA");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resume and pause statistics are both reported at pause, under the search input page
        // name.
        if (statisticsPage != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "抖音搜索输入页", "", statisticsPage.getPageValue(), "");
        }
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
