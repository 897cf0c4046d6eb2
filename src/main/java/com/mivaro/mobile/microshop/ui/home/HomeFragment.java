package com.mivaro.mobile.microshop.ui.home;

import com.mivaro.mobile.microshop.ui.EntryListFragment;

/**
 * The store page of the store owner's main pager: the store, its statistics, ranking and customers.
 */
public class HomeFragment extends EntryListFragment {

    @Override
    protected void addEntries() {
        entry("我的店铺", "com.mivaro.mobile.microshop.ui.mystore.StoreDetailActivity", 0);
        entry("店铺统计", "com.mivaro.mobile.microshop.ui.statistics.StatisticsActivity", 0);
        entry("店铺排行", "com.mivaro.mobile.microshop.ui.home.StoreRankingActivity", 0);
        entry("我的顾客", "com.mivaro.mobile.microshop.ui.customer.CustomerActivity", 0);
        entry("发展会员", "com.mivaro.mobile.microshop.ui.customer.DevelopMemberActivity", 0);
    }
}
