package com.mivaro.mobile.microshop.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.mivaro.mobile.microshop.ui.mine.OrderListFragment;

/**
 * The five tabs of the buyers' orders page, one order list each (all, then the order types D, C,
 * M and r); each tab keeps its one list page.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    // titles not in the tree: guessed from the tab order types and MyOrder's status (0 waiting, 1 confirmed, 2 refused)
    private static final String[] TITLES = {"全部", "待确认", "已确认", "已结算", "已拒绝"};

    private final Fragment[] fragments = new Fragment[TITLES.length];

    public OrderPagerAdapter(Activity activity, FragmentManager fm, Handler handler, View overlayView) {
        super(fm);
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = new OrderListFragment();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
