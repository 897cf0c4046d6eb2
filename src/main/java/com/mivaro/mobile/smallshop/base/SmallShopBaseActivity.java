package com.mivaro.mobile.smallshop.base;

import com.mivaro.mobile.SuningBaseActivity;

/**
 * Base of the small-shop screens: the app's header, loading, dialogs and network results, with
 * the page name of each screen as its statistics title.
 */
public abstract class SmallShopBaseActivity extends SuningBaseActivity {

    /**
     * 统计使用页面名称
     */
    public String getPageName() {
        return null;
    }

    @Override
    public String getStatisticsTitle() {
        String pageName = getPageName();
        return pageName != null ? pageName : getClass().getSimpleName();
    }
}
