/*
 * Builds a tabbed order screen: when its view is created it makes five OrderFragment pages, each
 * given a tab index string "0" to "4" and one shared finished-status code, and binds them to a
 * ViewPager whose tabs are drawn by SmartTabLayout. The status code is read from usePaidMode only
 * at that moment, so setPaidMode must be called before the view is created to change which code
 * the pages receive.
 */
package com.mivaro.mobile.microshop.douyin.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.report.OrderFragment;
import com.mivaro.service.ebuy.utils.FragmentPagerAdapter;

public class DouYinOrderFragment extends VisibleTabFragment implements View.OnClickListener{
    private ViewPager viewPager;
    private LinearLayout orderContainer;
    private SmartTabLayout tabLayout;
    private SparseArray<OrderFragment> orderFragments;
    private View rootView;
    private int[] statusTitles = new int[]{R.string.act_report_order_all_status, R.string.act_report_order_already_account, R.string.act_report_order_already_pay, R.string.act_report_order_pay_solid};
    private int[] statusTitlesWithBook = new int[]{R.string.act_report_order_all_status, R.string.act_report_order_already_account, R.string.act_report_order_already_pay, R.string.act_report_order_pay_solid, R.string.act_report_order_book};
    /**
     * When true, every page gets status code "3" instead of "1"; the flag is read once, in
     * showPrivacyDialogIfNeeded.
     */
    private boolean usePaidMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dy_outorder, container,false);
        orderContainer = (LinearLayout) rootView.findViewById(R.id.ll_ebuy_order);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.report_ebuy_order_indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.report_ebuy_view_pager);
        showPrivacyDialogIfNeeded();
        return rootView;
    }


    /**
     * Despite its name, this builds the pager contents; it must run after viewPager and tabLayout
     * are looked up in onCreateView, since it dereferences both.
     */
    private void showPrivacyDialogIfNeeded() {
        orderFragments = new SparseArray<>();
        String finishedStatus = "1";
        if (usePaidMode) {
            finishedStatus = "3";
        } else {
            finishedStatus = "1";
        }
        // Keys 0 to 4 are contiguous, so the adapter can use a pager position directly as the key
        // and the map size (5) as the page count.
        orderFragments.put(0, OrderFragment.newInstance("0", finishedStatus));
        orderFragments.put(1, OrderFragment.newInstance("1", finishedStatus));
        orderFragments.put(2, OrderFragment.newInstance("2", finishedStatus));
        orderFragments.put(3, OrderFragment.newInstance("3", finishedStatus));
        orderFragments.put(4, OrderFragment.newInstance("4", finishedStatus));
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    public void setPaidMode(boolean usePaidMode) {
        this.usePaidMode = usePaidMode;
    }

    @Override
    public void onClick(View v) {

    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {
        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int index) {
            return orderFragments.get(index);
        }

        @Override
        public int getCount() {
            return orderFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from statusTitlesWithBook, whose five entries line up with the five
            // pages, so position 4 maps to its last entry.
            return getResources().getString(statusTitlesWithBook[position]);
        }
    }
}
