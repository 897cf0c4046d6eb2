/*
 * Shows the user's feedback entries in a three-page ViewPager with a matching row of tab titles
 * and underline indicators. The header holds a back button and an underlined link that opens the
 * URL from YunxinChatConfig's getFeedbackGoodAdviceUrl. Page i, tab title i and indicator i always
 * refer to the same entry. Tab taps and page swipes both go through selectTab, which swaps the
 * selected state from mCurrentPosition to the new index. For that reason mCurrentPosition must
 * still hold the old page when selectTab runs, and it is updated only afterwards.
 */
package com.mivaro.mobile.yunxin.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.PushMessageViewAdapter;
import com.mivaro.mobile.yunxin.activity.fragment.FeedbackListFragment;
import com.mivaro.mobile.yunxin.ui.base.BackHandledInterface;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈主页面Activity
 */
public class MyFeedbackActivity extends SuningBaseActivity implements View.OnClickListener, BackHandledInterface {
    private ViewPager mFeedbackPages;

    private TextView mMonthExcellentList;
    //意见反馈列表Tab
    private List<TextView> mTabTitleList = new ArrayList<>();
    /**
     * Indices match mTabTitleList and the pages in mFragmentList.
     */
    private List<View> mTabIndicatorList = new ArrayList<>();
    //页面位置
    private int mCurrentPosition = 0;

    /**
     * Filled in initViewPager before the adapter is attached; the anonymous adapter reads its
     * pages straight from this list.
     */
    private List<YunxinBaseFragment> mFragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yx_activity_my_feedback, true);
        initView();
    }

    /* 初始化页面 */
    private void initView() {
        View headerView = findViewById(R.id.base_view_header);
        headerView.setBackgroundResource(android.R.color.white);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.btn_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.feedback_my));

        mMonthExcellentList = (TextView) findViewById(R.id.enter_month_excellent_list);
        // Paint.setFlags replaces all flags and drops anti-aliasing, so the next line turns it
        // back on.
        mMonthExcellentList.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mMonthExcellentList.getPaint().setAntiAlias(true);//抗锯齿
        mMonthExcellentList.setOnClickListener(this);
        // Tabs are set up before the pager, so the tab lists are filled by the time onPageSelected
        // can call selectTab.
        initTabLayout();
        initViewPager();
    }

    /* 初始化页面列表 */
    private void initViewPager() {
        // Page 0 keeps the fragment's default status; pages 1 and 2 are filtered to FINISH and
        // ACCEPT.
        mFragmentList.add(new FeedbackListFragment(this));
        //已完结tab
        FeedbackListFragment endList = new FeedbackListFragment(this);
        endList.setFeedbackStatus(FeedbackListFragment.FeedbackStatusType.FINISH);
        mFragmentList.add(endList);
        //处理中tab
        FeedbackListFragment processList = new FeedbackListFragment(this);
        processList.setFeedbackStatus(FeedbackListFragment.FeedbackStatusType.ACCEPT);
        mFragmentList.add(processList);
        mFeedbackPages = (ViewPager) findViewById(R.id.feedback_pages);
        PushMessageViewAdapter mPushMsgAdapter = new PushMessageViewAdapter(getFragmentManager()) {
            @Override
            public YunxinBaseFragment getItem(int i) {
                return mFragmentList.get(i);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        };
        mFeedbackPages.setAdapter(mPushMsgAdapter);
        //页面监听事件
        mFeedbackPages.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // mCurrentPosition still holds the old page here, so selectTab can clear that tab
                // before the field moves on.
                selectTab(position);
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // mCurrentPosition is 0 here and the first tab was preselected in initTabLayout, so the
        // pager and the tabs start in step.
        mFeedbackPages.setCurrentItem(mCurrentPosition);
    }

    /* 初始化Tab列表项 */
    private void initTabLayout() {
        TextView firstTab = (TextView) findViewById(R.id.first_tab_title);
        // Preselected to match the starting mCurrentPosition of 0. selectTab only clears the tab
        // at mCurrentPosition, so exactly one tab must start selected.
        firstTab.setSelected(true);
        mTabTitleList.add(firstTab);
        TextView secondTab = (TextView) findViewById(R.id.second_tab_title);
        mTabTitleList.add(secondTab);
        TextView thirdTab = (TextView) findViewById(R.id.third_tab_title);
        mTabTitleList.add(thirdTab);
        View firstTabBottomLine = findViewById(R.id.first_tab_indicator);
        firstTabBottomLine.setSelected(true);
        mTabIndicatorList.add(firstTabBottomLine);
        View secondTabBottomLine = findViewById(R.id.second_tab_indicator);
        mTabIndicatorList.add(secondTabBottomLine);
        View thirdTabBottomLine = findViewById(R.id.third_tab_indicator);
        mTabIndicatorList.add(thirdTabBottomLine);

        // Only the titles are clickable; the indicators just follow the selection.
        for (TextView titleText : mTabTitleList) {
            titleText.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.enter_month_excellent_list) {//跳转月度好评列表
            ActivityJumpUtils.jumpPageRouter(that, YunxinChatConfig.getInstance(that).getFeedbackGoodAdviceUrl());
        } else if (id == R.id.first_tab_title) {
            // Order matters: selectTab and selectPage both return early when position equals
            // mCurrentPosition, so the field is set last. Tapping the tab that is already selected
            // does nothing.
            selectTab(0);
            selectPage(0);
            mCurrentPosition = 0;
        } else if (id == R.id.second_tab_title) {
            selectTab(1);
            selectPage(1);
            mCurrentPosition = 1;
        } else if (id == R.id.third_tab_title) {
            selectTab(2);
            selectPage(2);
            mCurrentPosition = 2;
        }
    }

    /* 选中指定Tab */
    private void selectTab(int position) {
        // Example: on tab 0, selecting 2 marks title and indicator 2 as selected and clears 0. An
        // out-of-range index or the current index changes nothing.
        if (position < 0 || position >= mTabTitleList.size())
            return;
        if (position == mCurrentPosition)
            return;
        mTabTitleList.get(position).setSelected(true);
        mTabIndicatorList.get(position).setSelected(true);

        mTabTitleList.get(mCurrentPosition).setSelected(false);
        mTabIndicatorList.get(mCurrentPosition).setSelected(false);
    }

    /* 选中Fragment */
    private void selectPage(int position) {
        if (position < 0 || position >= mTabTitleList.size())
            return;
        if (position == mCurrentPosition)
            return;
        // The smooth scroll makes the pager call onPageSelected while mCurrentPosition is still
        // old. The repeated selectTab there only re-applies the same selected states.
        mFeedbackPages.setCurrentItem(position, true);
    }

    @Override
    public void setSelectedFragment(YunxinBaseFragment selectedFragment) {

    }

    @Override
    public String getStatisticsTitle() {
        return "意见反馈列表";
    }
}
