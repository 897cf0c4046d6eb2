/*
 * Builds a vertical tab strip made of a title indicator over a height-wrapping pager of fragments.
 * It also has a collapse bar and an optional dot column that toggle against each other. resetView
 * checks the tabs, wires activity fragments to drive the pager height and collapse bar, and
 * installs the adapter and a page listener that keeps the indicator in step. Each page change is
 * sent to tracking by tab type once group and catalog ids are set.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.TabEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.ActivitiesTabFragment;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;

import java.util.List;

/**
 * 兴趣群聊tab
 */
public class InterestGroupTabView extends LinearLayout {
    /**
     * The layout is inflated with no parent and then added as this view's only child.
     */
    private LayoutInflater mInflater;
    private ViewPagerIndicator mIndicator;
    private WrapContentViewPager mViewPager;
    private LinearLayout mTvRetract;
    /**
     * This dot column is supplied by an activity fragment through its callback, and it stays null
     * until that callback runs. It is shown whenever the collapse bar is hidden, and hidden when
     * the bar is shown.
     */
    private RightView mRightView;

    private TabPagerAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private String mGroupId, mCatalogId;//群聊添加埋点以及切换的时候添加

    public InterestGroupTabView(Context context) {
        this(context, null);
    }

    public InterestGroupTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterestGroupTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * The collapse bar shrinks the pager back down, hides itself, and brings back the dot column.
     */
    private void initView() {
        View rootView = mInflater.inflate(R.layout.layout_interest_group_tab, null);
        mIndicator = (ViewPagerIndicator) rootView.findViewById(R.id.indicator);
        mViewPager = (WrapContentViewPager) rootView.findViewById(R.id.viewPager);
        mTvRetract = (LinearLayout) rootView.findViewById(R.id.bottom_tv);
        mTvRetract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.resetHeight(false);
                mTvRetract.setVisibility(View.GONE);
                if (mRightView != null) {
                    mRightView.setVisibility(View.VISIBLE);
                }
            }
        });
        addView(rootView);
    }

    public void setGroupAndCatalogId(String groupId, String catalogId) {
        mGroupId = groupId;
        mCatalogId = catalogId;
    }

    /**
     * Returns false and changes nothing if the lists are null or empty, have different sizes, or
     * any tab has an empty name. Otherwise it rebuilds the indicator, listeners and adapter,
     * selects the first tab, and returns true.
     */
    public boolean resetView(List<TabEntity> tabEntities, List<Fragment> fragments, Activity activity) {
        if (tabEntities == null || tabEntities.isEmpty() || fragments == null || fragments.isEmpty()
                || tabEntities.size() != fragments.size()) {
            return false;
        }
        boolean isNeedHide = false;
        // The loop checks every tab; a single empty name is enough to reject the whole set.
        for (int i = 0; i < tabEntities.size(); i++) {
            if (TextUtils.isEmpty(tabEntities.get(i).getName())) {
                if (!isNeedHide) {
                    isNeedHide = true;
                }
            }
        }
        if (isNeedHide) {
            return false;
        }
        mIndicator.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.yx_color_FF6600));
        mIndicator.setTitles(tabEntities);
        // A title tap moves the pager and the indicator to the same page, then recomputes the
        // pager height.
        mIndicator.setRecordListener(new ViewPagerIndicator.ShowCurrentFragmentLinstener() {
            @Override
            public void onFragmentClick(int pos, String fragmentNoteId) {
                mViewPager.setCurrentItem(pos);
                mIndicator.setCurrentItem(pos);
                mViewPager.resetHeight();
            }
        });
        // With a single tab the title row is hidden, but its page is still shown.
        if (tabEntities.size() <= 1) {
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
        }
        // The adapter is created once and kept across calls; later calls only swap its fragment
        // list.
        if (mPagerAdapter == null) {
            mPagerAdapter = new TabPagerAdapter(activity.getFragmentManager());
        }
        // Only activity fragments get the callback. It lets them grow or shrink the pager, toggle
        // the collapse bar, and hand over the max height and the dot column.
        for (Fragment fragment : fragments) {
            if (fragment instanceof ActivitiesTabFragment) {
                ((ActivitiesTabFragment) fragment).setmListener(new ActivitiesTabFragment.OnTabChangeListener() {
                    @Override
                    public void onTabChange(boolean isNeedShowRetract) {
                        mViewPager.resetHeight(isNeedShowRetract);
                        mTvRetract.setVisibility(isNeedShowRetract ? View.VISIBLE : View.GONE);
                        if (mRightView != null) {
                            mRightView.setVisibility(isNeedShowRetract ? View.GONE : View.VISIBLE);
                        }
                    }

                    @Override
                    public void onObtainHeightAndRightView(int maxHeight, RightView rightView) {
                        mViewPager.setWrapMaxHeight(maxHeight);
                        mRightView = rightView;
                    }
                });
            }
        }
        mPagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(mPagerAdapter);
        //页面切换: 指示器跟随切换
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Sets the pager to the page it has just selected, to keep it and the indicator on
                // the same page.
                mViewPager.setCurrentItem(position); //兜底保证 viewpager 与指示器的当前页一致
                mIndicator.setCurrentItem(position);//更新指示器位置
                mViewPager.resetHeight();//切换后更新高度
                // The tab is read from the indicator's titles with a bounds check, so a page with
                // no matching title sends no tracking.
                List<TabEntity> tabs = mIndicator.getTitles();
                if (tabs != null && tabs.size() > position) {
                    TabEntity tabEntity = tabs.get(position);
                    if (tabEntity != null) {
                        addHidePoints(tabEntity.getType());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        return true;
    }

    /**
     * 切换tab埋点添加
     */
    private void addHidePoints(String tabType) {
        // Nothing is tracked until setGroupAndCatalogId has set both ids.
        if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mCatalogId)) {
            return;
        }
        // Each type from "1" to "4" goes to its own tracking call. Any other type, including null,
        // sends nothing.
        if ("1".equals(tabType)) {
            InterestGroupHidePointUtils.activityTabClickHidePoints(1, mGroupId, mCatalogId);
        } else if ("2".equals(tabType)) {
            InterestGroupHidePointUtils.liveTabClickHidePoints(1, mGroupId, mCatalogId);
        } else if ("3".equals(tabType)) {
            InterestGroupHidePointUtils.custTab1ClickHidePoints(1, mGroupId, mCatalogId);
        } else if ("4".equals(tabType)) {
            InterestGroupHidePointUtils.custTab2ClickHidePoints(1, mGroupId, mCatalogId);
        }
    }

    /**
     * Pages are the root views of the fragments, added under the given fragment manager. A page
     * object is its view, which is why isViewFromObject compares by identity.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private FragmentManager fragmentMgr;
        private List<Fragment> fragList;

        public TabPagerAdapter(FragmentManager fm) {
            this.fragmentMgr = fm;
        }

        public void setFragments(List<Fragment> fragList) {
            this.fragList = fragList;
        }

        @Override
        public int getCount() {
            return fragList == null ? 0 : fragList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            Fragment frag = fragList.get(position);
            // The fragment is added with a tag but no container, so its view is not placed by the
            // framework. Running the pending transactions at once means getView can be read just
            // below.
            if (!frag.isAdded()) {
                FragmentTransaction transaction = fragmentMgr.beginTransaction();
                transaction.add(frag, frag.getClass().getSimpleName());
                transaction.commitAllowingStateLoss();
                fragmentMgr.executePendingTransactions();
            }
            // The view is attached only if it has no parent yet. This avoids adding a view that is
            // still in the container twice, and a fragment with no view gives a null page.
            if (null != frag.getView() && frag.getView().getParent() == null) {
                container.addView(frag.getView());
            }
            return frag.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added and is used again when the page
            // comes back.
            container.removeView((View) object);
        }
    }
}
