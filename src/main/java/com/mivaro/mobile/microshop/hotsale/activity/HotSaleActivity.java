/*
 * Hosts the hot-sale ranking screen: onCreate sets up page statistics, wires the header buttons
 * and the overflow menu, then requests the ranking tabs with RankTabsTask. When the result arrives
 * in onNetResult, each tab becomes a HotSaleListFragment page in the MagicViewPager, and the
 * SmartTabLayout is bound to that pager with its tab clicks tracked. Scroll offsets reported by
 * the HotLinearLayout drive updateHeadAlpha, which fades in the header and hides the banner image.
 * Child fragments call isScrolledToTop to decide whether pull-to-refresh is allowed.
 */
package com.mivaro.mobile.microshop.hotsale.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.MagicViewPager;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.RankCategoryBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.hotsale.adapter.HotSaleCategoryAdapter;
import com.mivaro.mobile.microshop.hotsale.fragment.HotSaleListFragment;
import com.mivaro.mobile.microshop.hotsale.bean.RankTab;
import com.mivaro.mobile.microshop.hotsale.bean.RankTabList;
import com.mivaro.mobile.microshop.hotsale.request.RankTabsTask;
import com.mivaro.mobile.microshop.hotsale.view.HotLinearLayout;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class HotSaleActivity extends SuningActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, HotSaleCategoryAdapter.List2thOnclickListener, HotLinearLayout.OnAnimationScrollChangeListener {
    private MagicViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private HotLinearLayout scrollLayout;
    private View headBar;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    private ImageView backTopButton;
    private ImageView moreTopButton;
    /**
     * Allows one retry of the tab request: the first failure or empty result calls loadData again,
     * and later ones just stop.
     */
    private boolean firstLoad = true;
    private ConstraintLayout headLayout;
    private RelativeLayout navLayout;//top nav bar
    private MenuPopupWindow menuPopup;
    private ImageView advImage;
    private SmartTabLayout tabLayout;
    /**
     * Created in onCreate and read in onPause to report the page value.
     */
    private StatisticsPageBean statisticsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_sale_recommended_list);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setStatusBarDark(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        statisticsBean = new StatisticsPageBean();
        // The same id string is reused below as the primary key in every click-tracking record.
        statisticsBean.setPgcate("10005");statisticsBean.setPgtitle("榜单聚合页");statisticsBean.setPageid("aYLbXgaAaa");
        initViews();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A resume event followed by a pause event is reported each time the page pauses; this
        // class has no onResume override, so both page events are sent from here.
        if (null != statisticsBean) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "榜单聚合页", "", statisticsBean.getPageValue(), "");
        }
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout_testb);
        viewPager = findViewById(R.id.hot_mvp);
        scrollLayout = findViewById(R.id.recommededLayout);
        headLayout = findViewById(R.id.head_layout);
        headBar = findViewById(R.id.rl_head_bar);
        backButton = findViewById(com.mivaro.mobile.base.R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        titleView = findViewById(R.id.tv_title_top);
        backTopButton = findViewById(R.id.iv_back_top);
        moreTopButton = findViewById(R.id.iv_more_top);
        navLayout = findViewById(R.id.hot_nav_layout);
        advImage = findViewById(R.id.adv_img);
        // All four header buttons share this activity's onClick, which dispatches on view id.
        backButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        moreTopButton.setOnClickListener(this);
        // Scroll offsets from this layout arrive in onScrollChanged and drive the header fade.
        scrollLayout.setOnAnimationScrollChangeListener(this);
        titleView.setText("推客热销榜");
        navLayout.setVisibility(View.VISIBLE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // On Lollipop and later, the spacer bar's height is set to the status bar height so the
        // header reserves room for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) headBar.getLayoutParams()).height = DensityUtils.getStatusBarHeight(this);
        }
        initMenu();
    }

    /**
     * The icons and names arrays are parallel: entry i of each forms one menu item, and the loop
     * length comes from names, so icons must be at least as long.
     */
    private void initMenu() {
        // 初始化数据
        int[] icons = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] names = {getResources().getString(R.string.home_tab),getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> datas = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(icons[i]);
            bean.setName(names[i]);
            datas.add(bean);
        }
        menuPopup = new MenuPopupWindow(this, datas);
    }

    /**
     * The result comes back asynchronously through onNetResult.
     */
    private void loadData() {
        RankTabsTask task = new RankTabsTask();
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Only results with task id 0 are handled; any other id falls through with no effect.
        switch (task.getId()) {
            case 0:
                // On a failure or a wrong data type, firstLoad is cleared before loadData is
                // called, so a failure of the retry returns without another request. Example:
                // fail, retry, fail again → the page stops after two requests.
                if (!result.isSuccess() || !(result.getData() instanceof RankTabList)) {
                    if (firstLoad) {
                        firstLoad = false;
                        loadData();
                    }
                    firstLoad = false;
                    return;
                }
                final RankTabList tabList = (RankTabList) result.getData();
                // An empty tab list also retries only once; the pager is left untouched in that
                // case.
                if (tabList == null || CollectionUtils2.isEmpty(tabList.getTabs())) {
                    if (firstLoad) {
                        firstLoad = false;
                        loadData();
                    }
                    return;
                }
                firstLoad = false;
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
                List<FragmentPagerItem> list = new ArrayList<>();
                // Each page gets its category code and a 1-based tabID that HotSaleListFragment
                // reads. Example: the third tab (i = 2) gets tabID 3 and 4 as the last create
                // argument.
                for (int i = 0; i < tabList.getTabs().size(); i++) {
                    RankTab data = tabList.getTabs().get(i);
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryCode", data.getCategoryCode());
                    bundle.putInt("tabID", i + 1);
                    list.add(FragmentPagerItem.create(this, data.getCategoryName(), HotSaleListFragment.class, bundle, i + 2));
                }
                viewPager.setParentView((ViewGroup) viewPager.getParent());
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
                // The adapter is attached before it is filled; the first page is then selected and
                // one neighbouring page per side kept alive.
                viewPager.setAdapter(pagerAdapter);
                pagerAdapter.setItems(list);
                viewPager.setCurrentItem(0);
                viewPager.setOffscreenPageLimit(1);
                tabLayout.setViewPager(viewPager);
                tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                    @Override
                    public void onTabClick(final int position) {
                        // A click index outside the tab list tracks nothing.
                        if(!CollectionUtils2.isEmpty(tabList.getTabs()) && position < tabList.getTabs().size()) {
                            // The tracked brand field defaults to rec when the tab has no handwork
                            // value.
                            String handWork = "rec";
                            if (!TextUtils.isEmpty(tabList.getTabs().get(position).getHandwork())) {
                                handWork = tabList.getTabs().get(position).getHandwork();
                            }
                            // The first tab is tracked as jxtab. Every other tab is tracked as tab
                            // with a subtitle of tab plus its 1-based position, e.g. position 2
                            // gives tab3.
                            UnionStatisticsUtil.trackClick(position == 0 ?
                                    new CommodityDetail2.Builder().withPrimaryKey("aYLbXgaAaa").withTitle("jxtab").withSubtitle("jxtab").withPriceText("prd").withBrandName(handWork).build() :
                                    new CommodityDetail2.Builder().withPrimaryKey("aYLbXgaAaa").withTitle("tab").withSubtitle("tab" + (position + 1)).withPriceText("prd").withBrandName(handWork).build());
                        }
                    }
                });
                tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                break;
        }
    }

    @Override
    public void onScrollChanged(float x, float y) {
        // The scroll offset y goes first and x, used as the fade threshold, second.
        updateHeadAlpha((int) y, (int) x);
    }

    /**
     * Pull-to-refresh in a child list is offered only while this outer layout is not scrolled.
     */
    public boolean isScrolledToTop() {
        return scrollLayout.getScrollY() == 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The category index is used directly as the page index, so the two orderings must match.
     */
    @Override
    public void onItemClick3(RankCategoryBean bean, int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    // Shows the header bar once the scroll offset y reaches the threshold x.
    public void updateHeadAlpha(int y, int x) {
        // At or above the top the header is fully hidden, and the banner image is shown over a
        // transparent nav bar.
        if (y <= 0) {
            headBar.setAlpha(0f);
            headBar.setVisibility(View.INVISIBLE);
            headLayout.setAlpha(0f);
            headLayout.setVisibility(View.GONE);
            advImage.setVisibility(View.VISIBLE);
            navLayout.setBackgroundResource(R.color.transparent);
        } else if (y > 0 && y < x) {
            // Mid-fade alpha is 0.1 × y / x, so it approaches 0.1 just below the threshold and
            // then jumps to 1. Example: x = 200, y = 100 gives 0.05.
            headBar.setAlpha(0.1f * y / x);
            headBar.setVisibility(View.VISIBLE);
            headLayout.setAlpha(0.1f * y / x);
            headLayout.setVisibility(View.VISIBLE);
            advImage.setVisibility(View.VISIBLE);
            navLayout.setBackgroundResource(R.color.transparent);
        } else if (y >= x) {
            headLayout.setAlpha(1f);
            headLayout.setVisibility(View.VISIBLE);
            headBar.setAlpha(1f);
            headBar.setVisibility(View.VISIBLE);
            advImage.setVisibility(View.GONE);
            navLayout.setBackgroundResource(R.color.color_hot_e6ff0837);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both back buttons log the same cz/tc click before closing the page.
        if (id == com.mivaro.mobile.base.R.id.iv_back || id == R.id.iv_back_top) {
            CommodityDetail2 commodityDetail = new CommodityDetail2();
            commodityDetail.setTitle("cz");commodityDetail.setSubtitle("tc");commodityDetail.setPrimaryKey("aYLbXgaAaa");
            UnionStatisticsUtil.trackClick(commodityDetail);
            finish();
        } else if (id == R.id.iv_more) {
            showMoreMenu(moreButton);
        } else if (id == R.id.iv_more_top) {
            showMoreMenu(moreTopButton);
        }
    }

    /**
     * The popup is shown offset by the 8dp and 44dp dimension resources, and its item listener is
     * registered again on each call.
     */
    private void showMoreMenu(View view) {
        menuPopup.show(HotSaleActivity.this, view,
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));

        menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by display name against the same string resources that built
                // the menu in initMenu.
                String title = ((MenuPopwindowBean) parent.getAdapter().getItem(position)).getName();

                if (TextUtils.equals(title, getResources().getString(R.string.home_tab))) {
                    // Going home also closes this page, while feedback leaves it on the back
                    // stack.
                    new IntentNavigator(HotSaleActivity.this).goToHome();
                    finish();
                    menuPopup.hide();
                } else if (TextUtils.equals(title, getResources().getString(R.string.act_about_score))) {
                    new IntentNavigator(HotSaleActivity.this).goToFeedback();
                    menuPopup.hide();
                }
            }
        });
    }
}
