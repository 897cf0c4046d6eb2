/*
 * Shows a ranking ("rank list") screen whose pages are RankListFragment instances held in a
 * ViewPager, with an optional horizontal category strip kept in step with the pager. onCreate
 * binds views, reads the "fromType" extra and then either builds one page at once from CMS data
 * cached in SuningSP (adId "8888") or sends a RankListTemplateTask whose result onNetResult turns
 * into a title, colours, share button and one page per category flag. The scroll callbacks of
 * RankLinearLayout fade the top header bar in or out, and fromType picks the statistics keys and
 * business-exception keys used for share clicks and category-request errors.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.RankListFragment;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.adapter.RankCategoryAdapter;
import com.mivaro.mobile.microshop.home.bean.BangDanCmsBean;
import com.mivaro.mobile.microshop.home.bean.BangDanCmsListBean;
import com.mivaro.mobile.microshop.home.bean.RankCategoryBean;
import com.mivaro.mobile.microshop.home.bean.RankListTemplateBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.RankListTemplateTask;
import com.mivaro.mobile.microshop.home.view.RankLinearLayout;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends SuningActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        RankCategoryAdapter.List2thOnclickListener, RankLinearLayout.OnAnimationScrollChangeListener {

    /**
     * Scroll container whose onScrollChanged callback drives updateTitleAlpha; isScrolledToTop
     * also reads its scrollY.
     */
    private RankLinearLayout rankLayout;
    /**
     * Status-bar spacer; initViews sizes its height to the status bar on Lollipop and later, and
     * updateTitleAlpha fades it together with headLayout.
     */
    private View headBar;
    private ImageView backView;
    private ImageView moreView;
    /**
     * Both title views always get the same text; titleTopView lives in the fading header,
     * titleView in the normal header.
     */
    private TextView titleView, titleTopView;
    private ImageView backTopView;
    private ImageView moreTopView;
    private ViewPager viewPager;
    private RecyclerView categoryRecycler;
    /**
     * Rebuilt from scratch every time the page set changes, then attached to viewPager with this
     * activity as page-change listener.
     */
    private FragmentStatePagerItemAdapter pagerAdapter;
    private RankCategoryAdapter categoryAdapter;
    /**
     * Read from the "adId" intent extra; it keys both the cached CMS map and the template request,
     * and is passed to every fragment and to the share screen.
     */
    private String adId;
    private String headImg;
    private ConstraintLayout headLayout;
    private ImageView advImage;
    private RelativeLayout navLayout;
    private View shareLayout;
    private TextView shareView;
    /**
     * The share fields below are filled only from a successful template response and are handed
     * unchanged to goToTemplateShare when the share layout is clicked.
     */
    private String shareContent;
    private String shareButtonContent;
    private String reportBgImg;
    private String userListName;
    /**
     * Module background colour passed to each fragment as "moudleBgColor"; it comes from the
     * template, falling back to the CMS item colour.
     */
    private String bgColor;
    /**
     * Stays null unless the template's page title equals the home_today_recommend string; onPause
     * reports page statistics only when it is set.
     */
    private StatisticsPageBean statisticsPageBean;
    private MenuPopupWindow menuPopwindow;
    /**
     * Stays -1 when the "fromType" extra is missing, in which case the switches in reportTagsError
     * and the share statistics match no case and do nothing.
     */
    private int fromType = -1;//高佣榜-0,热推榜-1,新品榜-2,每日必推-3

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_list);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setStatusBarBackground(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // Views must be bound before loadData, which writes titles and images into them; fromType
        // is read before any request goes out so that reportTagsError, called from the result,
        // sees the right value.
        initViews();
        parseFromType();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the "today recommend" template sets statisticsPageBean, so other rank pages skip
        // this report.
        if (statisticsPageBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(RankListActivity.this, this.getString(R.string.commodity_popularize_title), "",
                    statisticsPageBean.getPageValue(), "");
        }
    }

    /**
     * Chooses between a local build from cached CMS data (adId "8888") and a network template
     * request; an empty adId logs and leaves the screen with no pages.
     */
    private void loadData() {
        adId = getIntent().getStringExtra("adId");
        headImg = getIntent().getStringExtra("headimg");
        if (TextUtils.isEmpty(adId)) {
            Log.e(TAG, "adid is null");
            return;
        }
        if (TextUtils.equals(adId, "8888")) {
            // The CMS list is expected to have been stored earlier under "band_dan_cms_data"; if
            // it is absent nothing is built and the pager stays empty.
            BangDanCmsListBean bangDanCmsDataBean = (BangDanCmsListBean) SuningSP.getInstance().getObject("band_dan_cms_data");
            if (bangDanCmsDataBean == null) {
                return;
            }
            BangDanCmsBean cmsBean = bangDanCmsDataBean.getDataList().get(adId);
            if (cmsBean != null) {
                Meteor.with(this).loadImage(cmsBean.getBgUrl(), advImage);
                String pageCode;
                // The CMS entry's position picks the page code sent to the fragment: 1 and 2 each
                // map to their own code, and any other value, 0 included, falls back to the third.
                if (cmsBean.getPosition() == 1) {
                    pageCode = "APOgHNaaaa";
                } else if (cmsBean.getPosition() == 2) {
                    pageCode = "aPOgHEaAaa";
                } else {
                    pageCode = "ApofhgaAAA";
                }
                titleView.setText(cmsBean.getName());
                titleTopView.setText(cmsBean.getName());
                // The cached path always yields a single untitled page with categoryPos 1 and no
                // category strip.
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
                List<FragmentPagerItem> items = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putString("moudleBgColor", bgColor);
                bundle.putString("adId", adId);
                bundle.putString("pageID", pageCode);
                bundle.putInt("categoryPos", 1);
                FragmentPagerItem defaultItem = FragmentPagerItem.create(this, "", RankListFragment.class, bundle);
                items.add(defaultItem);
                pagerAdapter.setItems(items);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(this);
            } else {
                // With no CMS entry for this adId, a fixed title is shown and the bundled
                // high-commission banner is used unless a "headimg" URL was passed.
                titleView.setText("高佣榜");
                titleTopView.setText("高佣榜");
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
                if (TextUtils.isEmpty(headImg)) {
                    advImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_high_commission));
                } else {
                    Meteor.with(this).loadImage(headImg, advImage);
                }
                List<FragmentPagerItem> items = new ArrayList<>();
                Bundle bundle = new Bundle();
                // Unlike the branch above, no module colour is known here, so an empty string is
                // passed.
                bundle.putString("moudleBgColor", "");
                bundle.putString("adId", adId);
                bundle.putString("pageID", "APOgHNaaaa");
                bundle.putInt("categoryPos", 1);
                FragmentPagerItem defaultItem = FragmentPagerItem.create(this, "", RankListFragment.class, bundle);
                items.add(defaultItem);
                pagerAdapter.setItems(items);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(this);
            }
        } else {
            RankListTemplateTask templateTask = new RankListTemplateTask();
            templateTask.setAdId(adId);
            // Task id 0 is the only id onNetResult reacts to, so it ties the response back to this
            // request.
            templateTask.setId(0);
            executeNetTask(templateTask);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Results from any task whose id is not 0 are left to the superclass.
        if (task.getId() == 0) {
            BangDanCmsListBean bangDanCmsDataBean = (BangDanCmsListBean) SuningSP.getInstance().getObject("band_dan_cms_data");
            // Without the cached CMS list nothing is built, even when the request succeeded, and a
            // "no data" exception (type 1) is reported instead.
            if (bangDanCmsDataBean == null) {
                reportTagsError(1, task);
                return;
            }
            BangDanCmsBean cmsBean = bangDanCmsDataBean.getDataList().get(adId);
            // Stays empty when there is no CMS entry, unless the today-recommend title below
            // supplies a code.
            String pageCode = "";
            if (cmsBean != null) {
                Meteor.with(this).loadImage(cmsBean.getBgUrl(), advImage);
                if (cmsBean.getPosition() == 1) {
                    pageCode = "APOgHNaaaa";
                } else if (cmsBean.getPosition() == 2) {
                    pageCode = "aPOgHEaAaa";
                } else {
                    pageCode = "ApofhgaAAA";
                }
            } else {
                if (TextUtils.isEmpty(headImg)) {
                    advImage.setImageDrawable(getResources().getDrawable(R.mipmap.tk_high_commission));
                } else {
                    Meteor.with(this).loadImage(headImg, advImage);
                }
            }
            // On success the template drives title, colours, share button and pages; on failure
            // the CMS entry, if any, supplies title and colour and a single default page is built.
            if (result.isSuccess()) {
                RankListTemplateBean templateBean = (RankListTemplateBean) result.getData();
                bgColor = templateBean.getMoudleBgColor();
                // Example: a template with an empty module colour and a CMS entry whose item
                // colour is set ends up using the CMS item colour for every fragment.
                if (TextUtils.isEmpty(bgColor) && cmsBean != null) {
                    bgColor = cmsBean.getItemColor();
                }
                titleView.setText(templateBean.getCommodityPageTitle());
                titleTopView.setText(templateBean.getCommodityPageTitle());
                shareContent = templateBean.getShareContent();
                shareButtonContent = templateBean.getShareButtonContent();
                reportBgImg = templateBean.getReportBgImg();
                userListName = templateBean.getUserListName();
                // The share entry is shown only when isMultiShare is exactly "1"; the exposure
                // statistic is sent only in that case, before any click.
                shareLayout.setVisibility(TextUtils.equals("1", templateBean.getIsMultiShare()) ? View.VISIBLE : View.GONE);
                shareView.setText(shareButtonContent);
                if (shareLayout.getVisibility() == View.VISIBLE) {
                    sendShareStatisticsWithBg();
                }
                // Matching the page title against the home_today_recommend string both enables
                // page statistics in onPause and replaces the page code chosen from the CMS
                // position.
                if (TextUtils.equals(templateBean.getCommodityPageTitle(), getResources().getString(R.string.home_today_recommend))) {
                    statisticsPageBean = new StatisticsPageBean();
                    statisticsPageBean.setPgcate("10003");
                    statisticsPageBean.setPgtitle(getResources().getString(R.string.home_today_recommend));
                    statisticsPageBean.setPageid("atLkuNaaAA");
                    pageCode = "atLkuNaaAA";
                }

                // Flag "1" swaps in the dark back and more icons and a black title; any other
                // value keeps the layout defaults.
                if (!TextUtils.isEmpty(templateBean.getTitleCategoryColorFlag()) && templateBean.getTitleCategoryColorFlag().equals("1")) {
                    backView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_commodity_title_back));
                    moreView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_commodity_title_more));
                    titleView.setTextColor(getResources().getColor(R.color.black));
                }

                // When category flags are present, one page per flag is built and the category
                // strip becomes visible; otherwise a single untitled page is used.
                if (!CollectionUtils2.isEmpty(templateBean.getFlags())) {
                    categoryAdapter.setPageCode(pageCode);
                    categoryAdapter.setCategories(templateBean.getFlags());
                    // The first category is selected and a click event is tracked for it, because
                    // the pager starts on page 0 without firing onPageSelected.
                    categoryAdapter.selectCategory(0);
                    UnionStatisticsUtil.trackClick(
                            new CommodityDetail2.Builder().withPrimaryKey(pageCode).withTitle("leimu").withSubtitle("leimu0").build());
                    navLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(templateBean.getCategoryBgColor())) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so the category colour must be a valid colour string such as
                        // "#RRGGBB".
                        categoryRecycler.setBackgroundColor(Color.parseColor(templateBean.getCategoryBgColor()));
                    }
                    categoryAdapter.applyColors(
                            templateBean.getCategoryBgColor(),
                            templateBean.getCategorySelectColor(),
                            templateBean.getTitleCategoryColorFlag());

                    pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
                    List<FragmentPagerItem> items = new ArrayList<>();
                    // Page i is titled with the flag's text and gets categoryPos i + 1, so
                    // positions are 1-based: three flags give positions 1, 2 and 3 at pager
                    // indexes 0, 1 and 2.
                    for (int i = 0; i < templateBean.getFlags().size(); i++) {
                        RankCategoryBean categoryBean = templateBean.getFlags().get(i);
                        Bundle bundle = new Bundle();
                        bundle.putString("flagId", categoryBean.getId());
                        bundle.putString("adId", adId);
                        bundle.putString("pageID", pageCode);
                        bundle.putInt("categoryPos", i + 1);
                        bundle.putString("moudleBgColor", bgColor);
                        FragmentPagerItem pageItem = FragmentPagerItem.create(this, categoryBean.getFlag(), RankListFragment.class,
                                bundle);
                        items.add(pageItem);
                    }
                    pagerAdapter.setItems(items);
                    viewPager.setAdapter(pagerAdapter);
                    // Up to three pages on each side of the current one are kept alive, so
                    // switching between nearby categories does not recreate their fragments.
                    viewPager.setOffscreenPageLimit(3);
                    viewPager.addOnPageChangeListener(this);
                } else {
                    pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
                    List<FragmentPagerItem> items = new ArrayList<>();
                    Bundle bundle = new Bundle();
                    bundle.putString("moudleBgColor", bgColor);
                    bundle.putString("adId", adId);
                    bundle.putString("pageID", pageCode);
                    bundle.putInt("categoryPos", 1);
                    FragmentPagerItem defaultItem = FragmentPagerItem.create(this, "", RankListFragment.class, bundle);
                    items.add(defaultItem);
                    pagerAdapter.setItems(items);

                    viewPager.setAdapter(pagerAdapter);
                    viewPager.addOnPageChangeListener(this);
                }
            } else {
                if (cmsBean != null) {
                    bgColor = cmsBean.getItemColor();
                    titleView.setText(cmsBean.getName());
                    titleTopView.setText(cmsBean.getName());
                }
                // The failure path still builds one default page so the screen is usable, then
                // reports the request failure (type 2).
                pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
                List<FragmentPagerItem> items = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putString("adId", adId);
                bundle.putString("moudleBgColor", bgColor);
                bundle.putString("pageID", pageCode);
                bundle.putInt("categoryPos", 1);
                FragmentPagerItem defaultItem = FragmentPagerItem.create(this, "", RankListFragment.class, bundle);
                items.add(defaultItem);
                pagerAdapter.setItems(items);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(this);
                reportTagsError(2, task);
            }
        }
    }

    /**
     * 1.无数据上报
     * 2.网络请求失败上报
     *
     * @param type 上报类型
     * @param task 请求
     */
    public void reportTagsError(int type, SuningJsonTask task) {
        if (type == 1) {
            switch (fromType) {
                case 0://0高佣榜
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, task.getUrl(),
                            "tk_rank_highcommission_tags_data_space",
                            "高佣榜_类目接口_无数据");
                    break;
                case 1://1热推榜
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, task.getUrl(),
                            "tk_rank_hotrecommend_tags_data_space",
                            "热推榜_类目接口_无数据");
                    break;
                case 2://2新品榜
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, task.getUrl(),
                            "tk_rank_newcommodity_tags_data_space",
                            "新品榜_类目接口_无数据");
                    break;
                case 3://3每日必推
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, task.getUrl(),
                            "tk_dailyrecommend_tags_data_space",
                            "每日必推_类目接口_无数据");
                    break;
            }
        } else if (type == 2) {
            switch (fromType) {
                case 0://0高佣榜
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, task.getUrl(),
                            "tk_rank_highcommission_tags_fail",
                            "高佣榜_类目接口_失败");
                    break;
                case 1://1热推榜
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, task.getUrl(),
                            "tk_rank_hotrecommend_tags_fail",
                            "热推榜_类目接口_失败");
                    break;
                case 2://2新品榜
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, task.getUrl(),
                            "tk_rank_newcommodity_tags_fail",
                            "新品榜_类目接口_失败");
                    break;
                case 3://3每日必推
                    BusiExceptionUtil.reportBusiExceptionForClass(RankListActivity.class, task.getUrl(),
                            "tk_rank_dailyrecommend_tags_fail",
                            "每日必推_类目接口_失败");
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        categoryAdapter.selectCategory(position);
        categoryRecycler.scrollToPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initViews() {
        // The title and back views come from other modules' R classes, so those ids must be
        // present in this layout.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rankLayout = (RankLinearLayout) findViewById(R.id.recommededLayout);
        categoryRecycler = (RecyclerView) findViewById(R.id.list_2th_recyclerview);
        headLayout = (ConstraintLayout) findViewById(R.id.head_layout);
        headBar = findViewById(R.id.rl_head_bar);
        titleView = (TextView) findViewById(com.mivaro.mobile.login.R.id.tv_title);
        backView = (ImageView) findViewById(com.mivaro.mobile.base.R.id.iv_back);
        moreView = (ImageView) findViewById(R.id.iv_more);
        titleTopView = (TextView) findViewById(R.id.tv_title_top);
        backTopView = (ImageView) findViewById(R.id.iv_back_top);
        moreTopView = (ImageView) findViewById(R.id.iv_more_top);
        navLayout = (RelativeLayout) findViewById(R.id.nav_layout);
        advImage = (ImageView) findViewById(R.id.adv_img);
        shareLayout = findViewById(R.id.share_layout);
        shareView = (TextView) findViewById(R.id.share);


        // All header buttons and the share layout route to onClick, which tells them apart by view
        // id.
        backView.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        moreTopView.setOnClickListener(this);
        rankLayout.setScrollListener(this);
        shareLayout.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryAdapter = new RankCategoryAdapter(this);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setClickListener(this);
        // The status-bar spacer is resized only when its layout params are margin params; other
        // params keep the layout's own height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) headBar.getLayoutParams()).height = DensityUtils.getStatusBarHeight(this);
            }
        }
        // The menu is built once here and reused by both more buttons.
        initMenu();
    }

    /**
     * Reads fromType as a string extra; Integer.valueOf throws NumberFormatException if the value
     * is not a decimal integer, and a missing or empty extra keeps -1.
     */
    private void parseFromType() {
        Intent intent = getIntent();
        if (intent == null) return;
        String fromTypeStr = intent.getStringExtra("fromType");
        if (TextUtils.isEmpty(fromTypeStr)) return;
        fromType = Integer.valueOf(fromTypeStr);
    }

    private void initMenu() {
        // Icons and titles are paired by index, and the loop count of 2 matches both arrays.
        int[] arrIco = new int[]{R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] arrTitle = new String[]{getResources().getString(R.string.home_tab), getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> listMenu = new ArrayList<MenuPopwindowBean>();
        for (int i = 0; i < 2; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(arrIco[i]);
            bean.setName(arrTitle[i]);
            listMenu.add(bean);
        }
        menuPopwindow = new MenuPopupWindow(this, listMenu);
    }

    /**
     * The vertical scroll offset is passed as the first argument and x as the second, which
     * updateTitleAlpha uses as the height at which the header becomes fully opaque.
     */
    @Override
    public void onScrollChanged(float x, float y) {
        updateTitleAlpha((int) y, (int) x);
    }

    /**
     * True only while the rank layout has not scrolled at all (scrollY of 0).
     */
    public boolean isScrolledToTop() {
        int scrollY = rankLayout.getScrollY();
        return scrollY == 0;
    }

    /**
     * Selecting a category moves the pager, and the resulting onPageSelected then marks the same
     * category in the adapter.
     */
    @Override
    public void onCategoryClick(RankCategoryBean categoryBean, int position) {
        viewPager.setCurrentItem(position);

    }

    /**
     * Three bands: at or above the top the header is hidden, inside the band up to viewHeiht - 10
     * it is partly faded, and beyond that it is fully opaque and category icons are hidden.
     */
    public void updateTitleAlpha(int scroYct, int viewHeiht) {
        if (0 >= scroYct) {
            //完全透明
            headBar.setAlpha(0);
            headBar.setVisibility(View.INVISIBLE);
            headLayout.setAlpha(0);
            headLayout.setVisibility(View.GONE);
        } else if (0 < scroYct && (viewHeiht - 10) > scroYct) {
            // Alpha rises linearly but only up to about 0.1; for example scroYct 200 and viewHeiht
            // 500 give 200 * 0.1 / 500 = 0.04, and the jump to 1 comes at 490. This band needs
            // viewHeiht above 10, so the division never sees zero.
            float scroRatio = (float) scroYct * 0.1f / (float) viewHeiht;
            headBar.setAlpha(scroRatio);
            headBar.setVisibility(View.VISIBLE);
            headLayout.setAlpha(scroRatio);
            headLayout.setVisibility(View.VISIBLE);
            // The icon toggles run only while the category strip is shown and only when the state
            // actually changes, which avoids needless adapter updates on every scroll step.
            if (View.VISIBLE == navLayout.getVisibility() && categoryAdapter.isIconHidden()) {
                categoryAdapter.setIconHidden(false);
            }
        } else if ((viewHeiht - 10) <= scroYct) {
            headLayout.setAlpha(1);
            headLayout.setVisibility(View.VISIBLE);
            headBar.setAlpha(1);
            headBar.setVisibility(View.VISIBLE);
            if (View.VISIBLE == navLayout.getVisibility() && !categoryAdapter.isIconHidden()) {
                categoryAdapter.setIconHidden(true);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The back id comes from the base module's R class and the others from this module,
        // matching the lookups in initViews.
        int id = v.getId();
        if (id == com.mivaro.mobile.base.R.id.iv_back || id == R.id.iv_back_top) {
            finish();
        } else if (id == R.id.iv_more) {
            showMenuPopup(moreView);
        } else if (id == R.id.iv_more_top) {
            showMenuPopup(moreTopView);
        } else if (id == R.id.share_layout) {
            sendShareStatistics();
            // Share statistics are sent before leaving for the share screen, using the template
            // values stored in onNetResult.
            new IntentNavigator(this).goToTemplateShare(adId, shareContent, shareButtonContent, reportBgImg, userListName);
        }
    }

    /**
     * Shows the popup below the given anchor with fixed 8dp and 44dp offsets, then installs a
     * fresh item listener, replacing any from an earlier call.
     */
    private void showMenuPopup(View view) {
        menuPopwindow.show(this, view, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));

        menuPopwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                // Items are matched by their displayed names, so the two menu titles must differ
                // for the choice to be told apart.
                String name = ((MenuPopwindowBean) adapter.getItem(position)).getName();
                if (TextUtils.equals(name, getResources().getString(R.string.home_tab))) {
                    // Going home also finishes this activity, while feedback leaves it on the back
                    // stack.
                    new IntentNavigator(RankListActivity.this).goToHome();
                    finish();
                    menuPopwindow.hide();
                } else if (TextUtils.equals(name, getResources().getString(R.string.act_about_score))) {
                    new IntentNavigator(RankListActivity.this).goToFeedback();
                    menuPopwindow.hide();
                }
            }
        });
    }

    /**
     * 来源参数
     * 0：高佣榜 APOgHNaaaa
     * 1：热推榜 aPOgHEaAaa
     * 2：新品榜 ApofhgaAAA
     * 3：每日必推 atLkuNaaAA
     */
    private void sendShareStatistics() {
        // Click statistic for pressing share; with an unknown fromType no primary key is set but
        // the click is still tracked.
        CommodityDetail2 pageBean = new CommodityDetail2();
        pageBean.setTitle("plfx");
        pageBean.setSubtitle("plfx");
        switch (fromType) {
            case 0://0高佣榜
                pageBean.setPrimaryKey("APOgHNaaaa");
                break;
            case 1://1热推榜
                pageBean.setPrimaryKey("aPOgHEaAaa");
                break;
            case 2://2新品榜
                pageBean.setPrimaryKey("ApofhgaAAA");
                break;
            case 3://3每日必推
                pageBean.setPrimaryKey("atLkuNaaAA");
                break;
        }
        UnionStatisticsUtil.trackClick(pageBean);
    }

    /**
     * Exposure statistic for the share entry, sent from onNetResult when it becomes visible; it
     * differs from the click version by the "plfxbg" subtitle and by going through track with
     * false instead of trackClick.
     */
    private void sendShareStatisticsWithBg() {
        CommodityDetail2 pageBean = new CommodityDetail2();
        pageBean.setTitle("plfx");
        pageBean.setSubtitle("plfxbg");
        switch (fromType) {
            case 0://0高佣榜
                pageBean.setPrimaryKey("APOgHNaaaa");
                break;
            case 1://1热推榜
                pageBean.setPrimaryKey("aPOgHEaAaa");
                break;
            case 2://2新品榜
                pageBean.setPrimaryKey("ApofhgaAAA");
                break;
            case 3://3每日必推
                pageBean.setPrimaryKey("atLkuNaaAA");
                break;
        }
        UnionStatisticsUtil.track(pageBean, false);
    }
}
