/*
 * Shows a two-tab daily recommendation channel backed by a ViewPager whose two pages are
 * RecommendFragment instances that differ only in their modID and type arguments. onCreate fills
 * the statistics bean, binds views in initViews, then builds the pager in initData. The custom tab
 * strip and the pager stay in step both ways: tapping a tab calls selectTab and setCurrentItem,
 * and swiping reaches selectTab through onPageSelected. Scroll offsets reported by
 * RecommendLinearLayout drive updateTitleAlpha, which fades a header in and flips titleBarWhite so
 * the tab strip restyles once per threshold crossing. The more icons open a popup menu built once
 * in initMenu.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.RecommendFragment;
import com.mivaro.mobile.microshop.home.view.RecommendLinearLayout;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends SuningActivity implements View.OnClickListener,
    ViewPager.OnPageChangeListener, RecommendLinearLayout.OnAnimationScrollChangeListener {

    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;

    private RecommendLinearLayout recommendLayout;
    private View headBar;
    private ConstraintLayout headLayout;
    /**
     * Records whether the opaque-header styling is applied; updateTitleAlpha checks it so the
     * strip background and more icon change only when the state flips, not on every scroll event.
     */
    boolean titleBarWhite = false;
    private TextView titleView;
    private ImageView backIcon;
    private ImageView moreIcon;

    /**
     * A second title, back and more set; both back icons and both more icons go to onClick, and
     * each more icon anchors the popup to itself.
     */
    private TextView titleTopView;
    private ImageView backTopIcon;
    private ImageView moreTopIcon;

    private ImageView bannerImage;
    private MenuPopupWindow menuPopWindow;

    private RelativeLayout navLayout;

    private LinearLayout recommendLay;
    private LinearLayout todayRecommendLay;
    private LinearLayout tomorrowRecommendLay;
    private TextView todayRecommendText;
    private TextView tomorrowRecommendText;
    private ImageView todayRecommendImg;
    private ImageView tomorrowRecommendImg;
    /**
     * 统计页面值
     */
    private StatisticsPageBean statisticsPageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended);
        // Dark status bar icons are set through both utility classes, and only when the device
        // reports dark-mode support.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setDarkStatusBar(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // The bean is filled before the views are built; onPause reads its page value for
        // reporting.
        statisticsPageBean = new StatisticsPageBean();
        statisticsPageBean.setPgcate("10003");
        statisticsPageBean.setPgtitle("\u6bcf\u65e5\u5fc5\u63a8\u9891\u9053\u9875");
        statisticsPageBean.setPageid("Axd53MaaaA");
        // initViews must run first, because initData uses the views it binds (titleTopView,
        // navLayout, viewPager, bannerImage and the tab views used by selectTab).
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page to statistics on each pause, passing the bean's page value; the null
        // check skips reporting when no bean exists.
        if (statisticsPageBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "\u6bcf\u65e5\u5fc5\u63a8\u9891\u9053\u9875",
                "", statisticsPageBean.getPageValue(), "");
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        recommendLayout = (RecommendLinearLayout) findViewById(R.id.recommend_relay);
        headLayout = (ConstraintLayout) findViewById(R.id.head_layout);
        headBar = findViewById(R.id.rl_head_bar);
        titleView = findViewById(com.mivaro.mobile.login.R.id.tv_title);
        backIcon = findViewById(com.mivaro.mobile.base.R.id.iv_back);
        moreIcon = findViewById(R.id.iv_more);

        titleTopView = findViewById(R.id.tv_title_top);
        backTopIcon = findViewById(R.id.iv_back_top);
        moreTopIcon = findViewById(R.id.iv_more_top);
        navLayout = findViewById(R.id.nav_layout);

        bannerImage = findViewById(R.id.adv_img);

        recommendLay = findViewById(R.id.recommend_lay);
        todayRecommendLay = findViewById(R.id.today_recommend_lay);
        tomorrowRecommendLay = findViewById(R.id.tomorrow_recommend_lay);
        todayRecommendText = findViewById(R.id.today_recommend_tv);
        tomorrowRecommendText = findViewById(R.id.tomorrow_recommend_tv);
        todayRecommendImg = findViewById(R.id.today_recommend_img);
        tomorrowRecommendImg = findViewById(R.id.tomorrow_recommend_img);

        // Both back icons and both more icons share onClick; the scroll listener feeds
        // updateTitleAlpha through onScrollChanged.
        backIcon.setOnClickListener(this);
        backTopIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        moreTopIcon.setOnClickListener(this);
        recommendLayout.setOnAnimationScrollChangeListener(this);

        todayRecommendLay.setOnClickListener(this);
        tomorrowRecommendLay.setOnClickListener(this);

        // On API 21 and above the head bar is sized to the status bar height so it sits under the
        // status bar; the instanceof check avoids a failing cast when the params carry no margins.
        if (Build.VERSION.SDK_INT >= 21
            && headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) headBar.getLayoutParams()).height =
                DensityUtils.getStatusBarHeight(this);
        }
        // The menu is built once here and reused by every showMenu call.
        initMenu();
    }

    private void initData() {
        titleTopView.setText(getResources().getString(R.string.home_today_recommend));
        navLayout.setVisibility(View.VISIBLE);
        // The adapter uses the platform fragment manager and a null second argument, and is filled
        // by setItems below.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        ArrayList<FragmentPagerItem> items = new ArrayList<>();
        Bundle todayBundle = new Bundle();
        // Both pages use RecommendFragment and differ only in modID and type (jrrt with 1 for
        // today, mryg with 2 for tomorrow); onClick sends the same modID strings as click-tracking
        // titles.
        todayBundle.putString("pageID", "Axd53MaaaA");
        todayBundle.putString("modID", "jrrt");
        todayBundle.putString("type", "1");
        FragmentPagerItem todayRecommendFragment = FragmentPagerItem
            .create(this, getResources().getString(R.string.today_recommend),
                RecommendFragment.class, todayBundle);
        items.add(todayRecommendFragment);

        Bundle tomorrowBundle = new Bundle();
        tomorrowBundle.putString("pageID", "Axd53MaaaA");
        tomorrowBundle.putString("modID", "mryg");
        tomorrowBundle.putString("type", "2");
        FragmentPagerItem tomorrowRecommendFragment = FragmentPagerItem
            .create(this, getResources().getString(R.string.tomorrow_recommend),
                RecommendFragment.class, tomorrowBundle);
        items.add(tomorrowRecommendFragment);

        pagerAdapter.setItems(items);
        viewPager.setAdapter(pagerAdapter);
        // With an offscreen limit of 1 and only two pages, both fragments stay alive while the
        // user swipes.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);

        // Intent extras: imageUrl replaces the banner, with recommend_banner as placeholder, only
        // when it is non-empty; select picks the starting tab and defaults to 0.
        String imgUrl = getIntent().getStringExtra("imageUrl");
        int selectTab = getIntent().getIntExtra("select", 0);
        if (!TextUtils.isEmpty(imgUrl)) {
            Meteor.with(this).loadImage(imgUrl, bannerImage, R.mipmap.recommend_banner);
        }
        // The tabs are styled explicitly, so the strip matches the requested tab whether or not
        // setCurrentItem triggers onPageSelected.
        selectTab(selectTab);
        viewPager.setCurrentItem(selectTab);
    }

    private void initMenu() {
        // Icons and labels are paired by index, so both arrays must keep the same length; the loop
        // is bounded by the label array.
        int[] menuHomeImgs = new int[] {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuHomeTxts =
            new String[] {getResources().getString(R.string.home_tab), getResources()
                .getString(R.string.act_about_score)};
        List<MenuPopwindowBean> homeData = new ArrayList<>();
        for (int i = 0; i < menuHomeTxts.length; i++) {
            MenuPopwindowBean menuPopwindowBean = new MenuPopwindowBean();
            menuPopwindowBean.setIconId(menuHomeImgs[i]);
            menuPopwindowBean.setName(menuHomeTxts[i]);
            homeData.add(menuPopwindowBean);
        }
        menuPopWindow = new MenuPopupWindow(this, homeData);
    }

    @Override
    public void onScrollChanged(float l, float t) {
        // The floats are truncated and passed in swapped order: t becomes the scroll offset and l
        // the height over which the header fades.
        updateTitleAlpha((int) t, (int) l);
    }

    /**
     * True only when the recommend layout has no vertical scroll offset.
     */
    public boolean isScrolledToTop() {
        return recommendLayout.getScrollY() == 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab strip in sync when the user swipes between pages.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Any position other than 0 selects the second tab. The selected tab gets 17sp red text and a
     * visible indicator, the other gets 14sp grey text and an INVISIBLE indicator, which keeps its
     * space.
     */
    private void selectTab(int postion) {
        if (postion == 0) {
            todayRecommendText.setTextSize(17);
            todayRecommendText.setTextColor(getResources().getColor(R.color.color_ff0837));
            todayRecommendImg.setVisibility(View.VISIBLE);
            tomorrowRecommendText.setTextSize(14);
            tomorrowRecommendText.setTextColor(getResources().getColor(R.color.color_333333));
            tomorrowRecommendImg.setVisibility(View.INVISIBLE);
        } else {
            todayRecommendText.setTextSize(14);
            todayRecommendText.setTextColor(getResources().getColor(R.color.color_333333));
            todayRecommendImg.setVisibility(View.INVISIBLE);
            tomorrowRecommendText.setTextSize(17);
            tomorrowRecommendText.setTextColor(getResources().getColor(R.color.color_ff0837));
            tomorrowRecommendImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Margin taken off the fade height, so the header becomes fully opaque 10 scroll units before
     * alphaHeight is reached.
     */
    private static final int scrollHeight = 10;

    /**
     * Uses three bands of scrollY. With alphaHeight 200: at 0 or below, head bar and header are
     * hidden; from 1 to 189 they fade with alpha 0.1 × scrollY / 200, so 100 gives 0.05; from 190
     * up both are opaque. The strip background and moreIcon change only while navLayout is visible
     * and titleBarWhite shows the state is flipping.
     */
    public void updateTitleAlpha(int scrollY, int alphaHeight) {

        if (scrollY <= 0) {
            headBar.setAlpha(0f);
            headBar.setVisibility(View.INVISIBLE);
            headLayout.setAlpha(0);
            headLayout.setVisibility(View.GONE);
        } else if (scrollY < alphaHeight - scrollHeight) {
            //处于渐变区域
            headBar.setAlpha(0.1f * scrollY / alphaHeight);
            headBar.setVisibility(View.VISIBLE);
            headLayout.setAlpha(0.1f * scrollY / alphaHeight);
            headLayout.setVisibility(View.VISIBLE);
            // Coming back into the fade band undoes the opaque styling once: moreIcon reappears
            // and the strip returns to color_f2f2f2.
            if (navLayout.getVisibility() == View.VISIBLE && titleBarWhite) {
                moreIcon.setVisibility(View.VISIBLE);
                recommendLay.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
                titleBarWhite = false;
            }
        } else if (scrollY >= alphaHeight - scrollHeight) {
            //标题栏完全不透明
            headLayout.setAlpha(1);
            headLayout.setVisibility(View.VISIBLE);
            headBar.setAlpha(1f);
            headBar.setVisibility(View.VISIBLE);
            // Entering the opaque band hides moreIcon and turns the tab strip white, once per
            // crossing.
            if (navLayout.getVisibility() == View.VISIBLE && !titleBarWhite) {
                moreIcon.setVisibility(View.GONE);
                recommendLay.setBackgroundColor(getResources().getColor(R.color.white));
                titleBarWhite = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Either back icon sends a click event and closes the screen. Each tab layout restyles the
        // strip, sends a click event keyed by the same modID as its pager page, then moves the
        // pager.
        int i = v.getId();
        if (i == com.mivaro.mobile.base.R.id.iv_back || i == R.id.iv_back_top) {
            CommodityDetail2 eventBean = new CommodityDetail2();
            eventBean.setTitle("cz");
            eventBean.setSubtitle("tc");
            eventBean.setPrimaryKey("Axd53MaaaA");
            UnionStatisticsUtil.trackClick(eventBean);
            finish();
        } else if (i == R.id.iv_more) {
            showMenu(moreIcon);
        } else if (i == R.id.iv_more_top) {
            showMenu(moreTopIcon);
        } else if (i == R.id.today_recommend_lay) {
            // selectTab runs before setCurrentItem; if the page changes, onPageSelected applies
            // the same styling again, with the same result.
            selectTab(0);
            CommodityDetail2 eventBean = new CommodityDetail2();
            eventBean.setTitle("jrrt");
            eventBean.setSubtitle("jrrt");
            eventBean.setPrimaryKey("Axd53MaaaA");
            UnionStatisticsUtil.trackClick(eventBean);
            viewPager.setCurrentItem(0);
        } else if (i == R.id.tomorrow_recommend_lay) {
            selectTab(1);
            CommodityDetail2 eventBean = new CommodityDetail2();
            eventBean.setTitle("mryg");
            eventBean.setSubtitle("mryg");
            eventBean.setPrimaryKey("Axd53MaaaA");
            UnionStatisticsUtil.trackClick(eventBean);
            viewPager.setCurrentItem(1);
        }
    }

    private void showMenu(View v) {
        // The popup is anchored to whichever more icon was tapped, offset by the 8dp and 44dp
        // dimension resources; the item listener is set again on every show.
        menuPopWindow.show(this, v, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        menuPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items are matched by their display label against the same string resources used
                // in initMenu, so the two labels must stay distinct.
                String s = ((MenuPopwindowBean) adapterView.getAdapter().getItem(position)).getName();
                if (TextUtils.equals(s, getResources().getString(R.string.home_tab))) {
                    new IntentNavigator(RecommendActivity.this).goToHome();
                    // Going home also finishes this screen; going to feedback leaves it on the
                    // back stack.
                    RecommendActivity.this.finish();
                    menuPopWindow.hide();
                } else if (TextUtils.equals(s, getResources().getString(R.string.act_about_score))) {
                    new IntentNavigator(RecommendActivity.this).goToFeedback();
                    menuPopWindow.hide();
                }
            }
        });
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
