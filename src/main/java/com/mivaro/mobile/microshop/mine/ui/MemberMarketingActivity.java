/*
 * Screen with three swipeable pages (GetVolumeFragment, SendVolumeFragment, GivingRecordsFragment)
 * held in a ViewPager and linked to a SmartTabLayout strip. onCreate inflates the layout, then
 * setupTabs binds the views, gives the pager an adapter, fills it with the pages, and only then
 * links the tab strip and registers listeners. selectSecondPage lets other code jump straight to
 * the SendVolumeFragment page, and the back icon closes the screen.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;

import java.util.ArrayList;

public class MemberMarketingActivity extends SuningActivity implements View.OnClickListener {


    private ViewPager viewPager;

    private SmartTabLayout tabLayout;
    private FragmentStatePagerItemAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_marketing);
        setupTabs();
    }

    /**
     * 设置标签页面
     */
    private void setupTabs() {

        // Must run first, because every later step uses viewPager or tabLayout.
        bindViews();

        // The adapter starts with no items and is attached before it is filled; setItems below
        // supplies the pages.
        adapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(adapter);

        ArrayList<FragmentPagerItem> list = new ArrayList<>();
        // Each page gets its own new, empty Bundle as its arguments, so pages never share one
        // argument object.
        Bundle bundle;
        bundle = new Bundle();
        list.add(FragmentPagerItem.create(this, getString(R.string.member_marketing_get_volume),
                GetVolumeFragment.class, bundle));

        bundle = new Bundle();
        list.add(FragmentPagerItem.create(this, getString(R.string.member_marketing_send_volume),
                SendVolumeFragment.class, bundle));

        bundle = new Bundle();
        list.add(FragmentPagerItem.create(this, getString(R.string.member_marketing_giving_records),
                GivingRecordsFragment.class, bundle));
        adapter.setItems(list);

        viewPager.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every page alive once built, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(3);

        tabLayout.setViewPager(viewPager);
        setListeners();

    }

    private void bindViews() {
        tabLayout = this.findViewById(R.id.member_marketing_tab_layout);
        viewPager = this.findViewById(R.id.member_marketing_viewpager);
    }

    private void setListeners() {

        // The back icon id comes from the base module's R class, not this app's R.
        findViewById(com.mivaro.mobile.base.R.id.iv_back).setOnClickListener(this);

        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {

            }
        });
    }

    /**
     * Index 1 is the SendVolumeFragment page, because pages keep the order in which they were
     * added in setupTabs.
     */
    public void selectSecondPage() {
        viewPager.setCurrentItem(1);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.mivaro.mobile.base.R.id.iv_back) {
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "MemberMarketingActivity";
    }
}
