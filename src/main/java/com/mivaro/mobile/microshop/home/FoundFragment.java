/*
 * Builds a discovery tab: a ViewPager of child fragments under a tab strip, where the set of pages
 * depends on an A/B group and two remote switches. onCreateView inflates the layout and fills the
 * page statistics bean. onViewCreated then finds the views, builds the page list, binds it to the
 * pager and the strip, sizes the strip below the status bar, and installs a tab click handler. A
 * tap on the second tab posts a CommonEvent on the event bus. onPause reports page statistics only
 * when the hosting MainActivity's current fragment is a FoundFragment.
 */
package com.mivaro.mobile.microshop.home;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.found.ui.fragment.FoundGraphicFragment;
import com.mivaro.mobile.microshop.found.ui.fragment.LiveVideoFragment;
import com.mivaro.mobile.microshop.found.ui.fragment.MaterialFragment;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;

public class FoundFragment extends VisibleTabFragment {

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private View rootView;
    /**
     * Used as both the code and the payload of the event posted when the tab at position 1 is
     * clicked.
     */
    final int eventCode = 888;
    /**
     * Category, title and page id are set in onCreateView; its page value is reported in onPause.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_found, container, false);
        pageStatistics.setPgcate("10009");
        pageStatistics.setPgtitle("素材");
        pageStatistics.setPageid("AhF0TrAaaa");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPrivacyDialogIfNeeded();
    }

    /**
     * Must run after onCreateView, because findViews reads rootView.
     */
    private void showPrivacyDialogIfNeeded() {
        findViews();
        // The adapter is created with no items and receives the page list through setItems below.
        pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);


        ArrayList<FragmentPagerItem> pages = new ArrayList<>();
        Bundle bundlePhoto;
        // Missing switch values default to "1" for the live switch and "0" for the guide switch. A
        // live video page is added only when the live switch is not "0" and the guide switch
        // equals "0". With the defaults, group B gets [live video, material] and the other group
        // gets [graphic, live video]; if the guide switch is "1", each group has a single page.
        String liveSwitch = SwitchManager.getInstance(getActivity()).getSwitchValue("sn_tk_liveSwitch", "1");//直播开关
        String guildSwitch = SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("sn_tk_FirstGuildSwitch", "0");
        /**
         * ab测试分组
         * A:图文、视频
         * B:视频、素材
         */
        if (AbTestManager.getInstance().isScGroupB()) {
            if (!TextUtils.equals("0", liveSwitch)) {
                if (TextUtils.equals("0", guildSwitch)) {
                    bundlePhoto = new Bundle();
                    pages.add(FragmentPagerItem.create(getActivity(), getString(R.string.live_video), LiveVideoFragment.class, bundlePhoto));
                }
            }
            bundlePhoto = new Bundle();
            pages.add(FragmentPagerItem.create(getActivity(), getString(R.string.found_source_material), MaterialFragment.class, bundlePhoto));
        } else {
            bundlePhoto = new Bundle();
            pages.add(FragmentPagerItem.create(getActivity(), getString(R.string.found_graphic), FoundGraphicFragment.class, bundlePhoto));
            if (!TextUtils.equals("0", liveSwitch)) {
                if (TextUtils.equals("0", guildSwitch)) {
                    bundlePhoto = new Bundle();
                    pages.add(FragmentPagerItem.create(getActivity(), getString(R.string.live_video), LiveVideoFragment.class, bundlePhoto));
                }
            }
        }

        pagerAdapter.setItems(pages);
        // Starts on the first page, whichever group built the list.
        viewPager.setCurrentItem(0);
        // ViewPager raises any limit below 1 to 1, so one neighbour page on each side is still
        // kept alive.
        viewPager.setOffscreenPageLimit(0);
        // The strip is bound after setItems so it can create one tab for each page.
        tabLayout.setViewPager(viewPager);
        RelativeLayout.LayoutParams linearParams = null;
        // On API 21 and above, the strip's height includes the status bar and its top padding
        // equals the status bar height, so the tabs sit below the status bar. For example, a 24px
        // status bar plus 44dp at density 2 (88px) gives a 112px strip with 24px top padding.
        // Older versions use a plain 44dp height.
        if (Build.VERSION.SDK_INT >= 21) {
            linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(getActivity()) + getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            tabLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
            tabLayout.setLayoutParams(linearParams);
        } else {
            linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp));
            tabLayout.setLayoutParams(linearParams);
        }
        setTabClickListener();
    }

    private void findViews() {
        tabLayout = rootView.findViewById(R.id.found_tab_layout);
        viewPager = rootView.findViewById(R.id.found_viewpager);
    }

    private void setTabClickListener() {
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Position 1 is the second tab: live video in the non-B group, material in group
                // B. When only one page was built, this position does not occur.
                if (position == 1) {
                    EventBus.getDefault().post(new CommonEvent<Integer>(eventCode, eventCode));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Statistics are reported only when the fragment is hosted by MainActivity; in any other
        // host this returns early.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity frameActivity = (MainActivity) getActivity();
        // Reports only when this fragment is the current one, calling pagerOnResume and then
        // pagerOnPause with the page value built in onCreateView.
        if (frameActivity.currentFragment() instanceof FoundFragment) {
            com.mivaro.mobile.microshop.utils.UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), "素材", "", pageStatistics.getPageValue(), "");
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Base pager statistics are off for this fragment; it reports on its own in onPause
        // instead.
        return false;
    }
}
