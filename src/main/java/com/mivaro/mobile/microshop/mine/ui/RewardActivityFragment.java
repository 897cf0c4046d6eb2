/*
 * Hosts three reward tabs in a view pager, wired to a tab strip. onCreateView inflates the layout,
 * finds the strip and pager in initViews, and then builds the pages. Each page gets a bundle whose
 * "menuReward" int (0, 1 or 2) tells the child list fragment which status to query. Pages 0 and 2
 * use RewardListFragment and page 1 uses RewardProgressListFragment. A tracking event is sent for
 * each tab as it is built, and one more when the back button is clicked.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.login.ElementTracker;
import com.mivaro.mobile.login.LoginTracking.EventBuilder;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;

import java.util.ArrayList;

public class RewardActivityFragment extends VisibleTabFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_reward, container,
                false);
        initViews(rootView);
        // Must run after initViews, because it uses viewPager and tabLayout, which are null until
        // that call has found them.
        showPrivacyDialogIfNeeded();
        return rootView;
    }

    /**
     * Builds the three pager items, each with a title string, fragment class and status bundle,
     * then binds them to the pager and the tab strip.
     */
    private void showPrivacyDialogIfNeeded() {
        // Uses the child fragment manager so the page fragments belong to this fragment rather
        // than to the activity.
        pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<FragmentPagerItem> items = new ArrayList<FragmentPagerItem>();
        Bundle beginingListBundle = new Bundle();
        beginingListBundle.putInt("menuReward", 0);
        FragmentPagerItem beginingItem = FragmentPagerItem.create(getSuningActivity(), getString(R.string.reward_shaky_begin_in), RewardListFragment.class, beginingListBundle);
        ElementTracker.track(new EventBuilder().pageId("APrhOOaAAA").module("tab").element("start").build());
        items.add(beginingItem);
        Bundle progressListBundle = new Bundle();
        progressListBundle.putInt("menuReward", 1);
        FragmentPagerItem progressItem = FragmentPagerItem.create(getSuningActivity(), getString(R.string.reward_shaky_in_progress), RewardProgressListFragment.class, progressListBundle);
        ElementTracker.track(new EventBuilder().pageId("APrhOOaAAA").module("tab").element("ongoing").build());
        items.add(progressItem);
        Bundle endListBundle = new Bundle();
        endListBundle.putInt("menuReward", 2);
        FragmentPagerItem endItem = FragmentPagerItem.create(getSuningActivity(), getString(R.string.reward_shaky_already_over), RewardListFragment.class, endListBundle);
        ElementTracker.track(new EventBuilder().pageId("APrhOOaAAA").module("tab").element("end").build());
        items.add(endItem);
        // The items are handed over only after the adapter is attached to the pager, so the pager
        // picks up all three pages from this one call.
        pagerAdapter.setItems(items);
        // Opens on index 1, the middle "in progress" page, rather than the first tab.
        viewPager.setCurrentItem(1);
        // A limit of 3 on each side covers all three pages, so every page fragment is created up
        // front and sends its first query without waiting to be swiped to.
        viewPager.setOffscreenPageLimit(3);
        // The strip is bound last, once the adapter holds its items, so it can read the page
        // titles.
        tabLayout.setViewPager(viewPager);
    }

    private void initViews(View view) {
        tabLayout = (SmartTabLayout) view.findViewById(R.id.member_marketing_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.member_marketing_viewpager);
    }

    @Override
    public void onClick(View v) {
        // The back button id comes from the base module's resources, not from this module's R.
        if (v.getId() == com.mivaro.mobile.base.R.id.iv_back) {
            ElementTracker.track(new EventBuilder().pageId("APrhOOaAAA").module("top").element("back").build());
            getSuningActivity().finish();
        }
    }

    @Override
    public String getPagerStatistics() {
        // Fixed label this tab reports for page statistics.
        return "奖励活动";
    }
}
