/*
 * Hosts the home screen: a search header above a tab strip bound to a pager, whose first page is a
 * fixed HomeTabFragment and whose other pages are one HomeSubFragment per category. Categories
 * come from task 8593, served first from a cached JSON copy when the cache switch allows and then
 * from the network; onJsonResult builds the pager through populateTabs. Task 8850, started after
 * login, decides at most once per calendar day per customer whether MainActivity shows a
 * high-commission dialog now or keeps it pending until page 0 is selected again. Event handlers
 * for CMS data, notifications and promotion backgrounds update the shared fields cmsBean,
 * hasNotification and hasPromotionBackground, then call updateHeaderLayout to resize the header
 * and its background. A connectivity receiver, registered in onCreateView and removed in
 * onDestroyView, shows or hides the network tip banner.
 */
package com.mivaro.mobile.microshop.home;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.version.utils.UpdateUtils;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.view.PrefsCache;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.MagicViewPager;
import com.mivaro.mobile.microshop.home.activity.HomeSelectMenuActivity;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.ExclusiveHighCommissionBean;
import com.mivaro.mobile.microshop.home.bean.HomeCMSBeanTestB;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryAndOrderBean;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.event.CmsRequestEventTestB;
import com.mivaro.mobile.microshop.home.event.NotificationEvent;
import com.mivaro.mobile.microshop.home.event.PromotionBackgroundEvent;
import com.mivaro.mobile.microshop.home.request.ExclusiveActivityTask;
import com.mivaro.mobile.microshop.home.request.HomeCategoryTask;
import com.mivaro.mobile.microshop.home.ui.HomeSubFragment;
import com.mivaro.mobile.microshop.home.ui.HomeTabFragment;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.ModuleCodeMessages;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.permission.PermissionRequester;
import com.mivaro.mobile.permission.PermissionResult;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.yunxin.depend.YunXinUtils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页Fragment
 *
 */
public class HomeFragment extends VisibleTabFragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";
    /**
     * Host activity, set in initViews before any other method uses it; several paths cast it to
     * MainActivity for dialogs, pending state and result listeners.
     */
    private SuningActivity activity;
    /**
     * 搜索容器
     */
    private RelativeLayout searchHeadLayout;

    /**
     * 搜索框
     */
    private TextView searchHintText;

    /**
     * 消息列表
     */
    private ImageView newsReadStatus;
    /**
     * tab背景
     */
    private ImageView homeTabBackground;
    /**
     * Last high-commission result from task 8850. onPageSelected needs it, together with cmsBean,
     * to show a pending dialog.
     */
    private ExclusiveHighCommissionBean exclusiveBean;

    private SmartTabLayout tabLayout;
    private ImageView arrowView;
    private ImageView tabShadowView;
    private MagicViewPager viewPager;
    private RelativeLayout loadingLayout;
    private RelativeLayout networkTipLayout;
    /**
     * Category result from the last successful 8593 response. It is passed to
     * HomeSelectMenuActivity when the arrow is tapped.
     */
    private HomeCategoryAndOrderBean homeMergeBean;

    /**
     * Null until populateTabs runs for the first time. Every method that reaches cached pages
     * checks it first, and updateHeaderLayout returns early without it.
     */
    private FragmentStatePagerItemAdapter pagerAdapter;
    private LinearLayout newsListLayout;
    private LinearLayout barcodeLayout;
    private RelativeLayout tabContainerLayout;
    private ImageView topBackgroundView;
    /**
     * Created when the fragment is constructed, so messages are handled on the looper of the
     * thread that built it.
     */
    private Handler uiHandler = new HomeHandler(this);
    /**
     * Header alpha last applied while page 0 was current. onPageSelected restores it when the user
     * comes back to page 0, because other pages force the header to 255.
     */
    private int headerAlpha = 0;
    /**
     * 当前选中的位置
     */
    private int currentPageIndex = 0;

    /**
     * Holds the fragment through a WeakReference, so a message still waiting in the queue does not
     * keep the fragment reachable. A message that arrives after the fragment has been collected is
     * dropped.
     */
    private static class HomeHandler extends Handler {
        private WeakReference<HomeFragment> homeRef;

        public HomeHandler(HomeFragment fragment) {
            homeRef = new WeakReference<HomeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeFragment fragment = homeRef.get();
            if (fragment == null) {
                return;
            }
            // Message 1001 comes only from postPageSelection, with the target page in arg1.
            if (msg.what == 1001) {
                fragment.viewPager.setCurrentItem(msg.arg1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout inflation and view binding must come before registerNetworkReceiver, because the
        // receiver toggles networkTipLayout.
        View rootView = inflater.inflate(R.layout.fragment_home_testb, container, false);
        initViews(rootView);
        registerNetworkReceiver();
        // These page-statistics values are used later by onPause when it reports the page through
        // UnionStatisticsUtil.
        pageStatistics.setPgcate("10001");//统计
        pageStatistics.setPgtitle("推客首页新");//统计
        pageStatistics.setPageid("AGe15jAAaA");//统计
        return rootView;
    }

    /**
     * Binds views and listeners, then sizes the header and starts the category load through
     * initPageStatistics. activity must be assigned first, because adjustTabLayoutHeight measures
     * the status bar from it.
     */
    private void initViews(View rootView) {
        activity = getSuningActivity();
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_layout_testb);
        viewPager = (MagicViewPager) rootView.findViewById(R.id.vp_tab_testb);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_loading_testb);
        networkTipLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_network_tip_testb);
        tabContainerLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_tab_testb);
        topBackgroundView = (ImageView) rootView.findViewById(R.id.home_top_view);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_home_arrow);
        tabShadowView = (ImageView) rootView.findViewById(R.id.iv_home_tab_shadow);
        notificationView = (LinearLayout) rootView.findViewById(R.id.notification_view);
        notificationText = (TextView) rootView.findViewById(R.id.text);
        closeView = (ImageView) rootView.findViewById(R.id.close);
        networkTipLayout.setOnClickListener(this);
        if (arrowView != null) {
            arrowView.setOnClickListener(this);
        }
        closeView.setOnClickListener(this);
        // initSearchViews must run before adjustTabLayoutHeight and before the alpha line below,
        // since both use searchHeadLayout and homeTabBackground, which it assigns.
        initSearchViews(rootView);
        adjustTabLayoutHeight(tabContainerLayout);
        //设置默认
        homeTabBackground.getBackground().mutate().setAlpha(0);
        // Runs last, because it starts loadHomeCategory, and a cached result can populate the
        // pager at once.
        initPageStatistics();
    }

    /**
     * Binds the search row and its three tap targets, and also binds homeTabBackground, which sits
     * outside the search row in rootView.
     */
    private void initSearchViews(View rootView) {

        searchHeadLayout = (RelativeLayout) rootView.findViewById(R.id.search_head_view_testb);
        searchHintText = (TextView) searchHeadLayout.findViewById(R.id.text_hint02);
        RelativeLayout searchLayout = (RelativeLayout) searchHeadLayout.findViewById(R.id.home_a_btn_search_layout);
        newsListLayout = (LinearLayout) searchHeadLayout.findViewById(R.id.layout_news_list);
        barcodeLayout = (LinearLayout) searchHeadLayout.findViewById(R.id.layout_home_barcode);
        newsReadStatus= (ImageView) newsListLayout.findViewById(R.id.msg_read_status);
        homeTabBackground = (ImageView) rootView.findViewById(R.id.view_hometab_bg_testb);
        searchLayout.setOnClickListener(this);
        barcodeLayout.setOnClickListener(this);
        newsListLayout.setOnClickListener(this);
    }

    /**
     * Makes room for a translucent status bar. On API 21 and later, the status bar height is added
     * to the container and the search row and network tip move down by that amount. Example: a 72
     * px status bar and an 85 dp resource of 255 px at density 3 give a container height of 327
     * px.
     */
    private void adjustTabLayoutHeight(RelativeLayout headerContainerLayout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerContainerLayout
                .getLayoutParams();
        if (Build.VERSION.SDK_INT >= 21){//5.0及以上
            params.height = StatusBarUtils.getStatusBarHeight(activity)
                    + getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
            RelativeLayout.LayoutParams searchTitleLayoutParams = (RelativeLayout.LayoutParams) searchHeadLayout
                    .getLayoutParams();
            // The search row moves down by exactly the status bar height, so it starts just below
            // the status bar.
            searchTitleLayoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0);
            searchHeadLayout.setLayoutParams(searchTitleLayoutParams);
            RelativeLayout.LayoutParams networkTipLayoutParams = (RelativeLayout.LayoutParams) networkTipLayout
                    .getLayoutParams();
            // The network tip sits below the status bar plus the 45 dp dimension, which keeps it
            // under the search row.
            networkTipLayoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(activity)+getResources().getDimensionPixelSize(R.dimen.android_android_public_space_45dp), 0, 0);
            networkTipLayout.setLayoutParams(networkTipLayoutParams);
        }else {
            // Below API 21 only the base height is set, and the search row and tip keep their
            // layout margins.
            params.height = getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
        }
        headerContainerLayout.setLayoutParams(params);
    }

    /**
     * 初始化页面统计数据
     */
    private void initPageStatistics() {
        // Name and layer values identify this page in the base class's page statistics.
        getPageStatisticsData().setPageName(getResources().getString(R.string.home_title));
        getPageStatisticsData().setLayer1("10001");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.home_title));
        // Results from HomeSelectMenuActivity (request code 50) reach activityResultListener only
        // when this listener is registered on a MainActivity host.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).addResultListener(activityResultListener);
        }
        loadHomeCategory();

    }

    /**
     * Shows the loading layout, then builds task 8593. If the cache switch (default "1") is on and
     * a cached copy exists, the cached JSON is parsed and fed straight into onJsonResult, so tabs
     * appear at once. The network task runs in every case, and its reply rebuilds the tabs through
     * the same path.
     */
    private void loadHomeCategory() {
        showLoading3();
        // An absent switch value counts as "1", so the cache is used unless it is turned off.
        String isCache = SwitchManager.getInstance(getActivity()).getSwitchValue(
                "sn_tk_home_cache_switch", "1");
        String cacheData = null;
        if (TextUtils.equals("1", isCache)) {
            String category = PrefsCache.getInstance().getString("home_category", "");
            cacheData = category;
        }
        String finalCacheData = cacheData;
        HomeCategoryTask task = new HomeCategoryTask();
        task.setId(8593);
        task.setLoadingType(0);
        // Tells the task whether caching is enabled and whether a cached copy was found.
        task.setLoadFlags(TextUtils.equals("1", isCache), !TextUtils.isEmpty(cacheData));
        task.setImageSize(DensityUtils.dip2px(getActivity(), 40.0F));
        showLoading();
        // The cached path runs only when both conditions hold; otherwise the user waits for the
        // network reply.
        if (TextUtils.equals("1", isCache) && !TextUtils.isEmpty(cacheData)) {
            try {
                JSONObject object = new JSONObject(finalCacheData);
                HomeCategoryAndOrderBean bean = new HomeCategoryAndOrderBean(object);
                // Wraps the cached bean in a successful result, so onJsonResult treats cached and
                // network data the same way.
                onJsonResult(task, new BasicNetResult(true, bean));
            } catch (JSONException e) {
                e.printStackTrace();
                // If the cached JSON fails to parse, the task is marked not refreshed before the
                // network request starts.
                task.setRefreshed(false);
            }
        }
        // Executes on every call, even after a cached result was shown.
        executeTask(task);

    }

    /**
     * Gets the customer number asynchronously, then starts task 8850 with it. The reply reaches
     * handleExclusiveBean, which decides whether a dialog is shown. onSuningEvent(UserEvent) calls
     * this only after login and only when cmsBean is set.
     */
    public void showPrivacyDialogIfNeeded() {
        MemberIDController.getInstance().getCustNo(activity, new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                ExclusiveActivityTask exclusiveActivityTask = new ExclusiveActivityTask();
                exclusiveActivityTask.setCustNum(custNo);
                exclusiveActivityTask.setLoadingType(0);
                // Id 8850 routes the reply to the high-commission case in onJsonResult.
                exclusiveActivityTask.setId(8850);
                executeTask(exclusiveActivityTask);
            }
        });
    }

    /**
     * Controls this fragment's own loading layout, which is separate from the base class's
     * showLoading and hideLoading.
     */
    private void showLoading3() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading3() {
        loadingLayout.setVisibility(View.GONE);
    }


    /**
     * Builds every pager page from the category bean. Page 0 is always HomeTabFragment, and
     * categories follow, so category i sits at page i + 1. A null bean leaves a single page. Each
     * call creates a new adapter, so a cached result followed by a network result rebuilds the
     * tabs twice.
     */
    public void populateTabs(HomeCategoryAndOrderBean nmergeBean, SuningJsonTask task) {
        ArrayList<FragmentPagerItem> nmTabs = new ArrayList<>();
        int index = 0;
        FragmentPagerItem nmTab = null;

        // The fixed first tab is added before any category check, so it exists even when the bean
        // is null or empty.
        nmTabs.add(FragmentPagerItem.create(activity, activity.getString(R.string.home_first_tab_name),
                HomeTabFragment.class, new Bundle(), index));

        if (nmergeBean != null) {
            List<HomeCategoryBean> nhomeCategoryBeanList = nmergeBean.getHomeCategoryBeanList();
            // An empty category list is reported as a business exception, but the pager is still
            // built with the first tab.
            if (nhomeCategoryBeanList.isEmpty()){
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class,task.getUrl(),"tuike-home-1002","首页-类目列表数据缺失");
            }
            for (index = 0; index < nhomeCategoryBeanList.size(); index++) {
                Bundle bundle = new Bundle();
                // Each sub-page receives its category id, its position in the category list, its
                // tab name and its menu data through the bundle.
                bundle.putString("categorycode", nhomeCategoryBeanList.get(index).getId() + "");
                bundle.putInt("category_index", index);
                bundle.putString("tabName", nhomeCategoryBeanList.get(index).getName());
                bundle.putString("categoryMenu", nhomeCategoryBeanList.get(index).getCateData());
                // The last argument is the category's tag parsed with parseIntSafe.
                nmTab = FragmentPagerItem.create(activity, nhomeCategoryBeanList.get(index).getName(),
                        HomeSubFragment.class
                        , bundle,
                        PriceFormatUtil.parseIntSafe(nhomeCategoryBeanList.get(index).getTag()));

                nmTabs.add(nmTab);
            }
        }


        // The pager is given its parent view before the adapter is attached.
        viewPager.setParentView((ViewGroup) viewPager.getParent());
        // A fresh adapter bound to the child fragment manager replaces any earlier one.
        pagerAdapter = new FragmentStatePagerItemAdapter(
                getChildFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setItems(nmTabs);
        viewPager.setCurrentItem(0);
        // ViewPager keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);

        // Click statistics use a 1-based tab number. Example: tapping position 2 sends "tab3" and
        // the name of category 1, because page 0 is the fixed tab.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {

            @Override
            public void onTabClick(int position) {
                // position + 1 gives the 1-based tab number used in both statistics calls.
                int index = position+1;
                StatisticsTools.setClickEvent(Utils.appendPaddedTwo("1000050",index));
                if (position == 0) {
                    UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "daohang", "tab"+String.valueOf(index)
                            , AbTestManager.getInstance().getChannel(),AbTestManager.getInstance().getRegion(),"精选", "",
                            "", "", "","");
                }else {
                    // The category name is looked up at position - 1, because page 0 has no
                    // category entry.
                    UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "daohang", "tab"+String.valueOf(index)
                            , AbTestManager.getInstance().getChannel(),AbTestManager.getInstance().getRegion(), nmergeBean!=null?nmergeBean.getHomeCategoryBeanList().get(position - 1).getName():"", "",
                            "", "", "","");
                }
            }
        });
        // Page changes update currentPageIndex, header alpha and a pending high-commission dialog,
        // then refresh the current page.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before anything else, because refreshCurrentFragment and setHeaderAlpha
                // read it.
                currentPageIndex = position;
                // Page 0 gets back the scroll-driven alpha saved in headerAlpha; every other page
                // shows the header fully opaque at 255.
                if (position == 0) {
                    homeTabBackground.getBackground().mutate().setAlpha(headerAlpha);
                    // A dialog left pending by handleExclusiveBean is shown on the first return to
                    // page 0, and the flag is then cleared so it is not shown again. If either
                    // bean is missing, the method returns here, before refreshCurrentFragment
                    // runs.
                    if (((MainActivity) activity).pendingActivityShow) {
                        if ((exclusiveBean == null) || (cmsBean == null)) {
                            return;
                        }
                        ((MainActivity) activity).showHighCommissionDialog(exclusiveBean.getActiveId(), cmsBean.getInstitutionsUrl(), cmsBean.getInstitutionsBtnUrl());
                        ((MainActivity) activity).pendingActivityShow = false;
                    }

                } else {
                    homeTabBackground.getBackground().mutate().setAlpha(255);
                }
                // Only a HomeTabFragment page gets onShow; in this pager that is page 0.
                refreshCurrentFragment();
            }
        });
    }

    /**
     * Queues the page change through uiHandler, so it runs in a later message on the handler's
     * looper instead of within the current call.
     */
    public void postPageSelection(int position) {
        Message msg = new Message();
        msg.arg1 = position;
        msg.what = 1001;
        uiHandler.sendMessage(msg);
    }

    /**
     * Only hides the base-class loading indicator; the loading layout is hidden separately by
     * hideLoading3.
     */
    private void showLoadError() {
        hideLoading();
    }


    /**
     * Runs each time this tab becomes visible. It refreshes page 0 when that page is current, sets
     * light status-bar content where dark mode is supported, resets the image loader's default
     * image, and shows the tab strip again.
     */
    @Override
    public void onShow() {
        super.onShow();
        refreshCurrentFragment();
        UpdateUtils.showForceUpdateDialog(getSuningActivity());
        SuningLog.i(TAG, "onShow");
        // Status-bar styling is applied only where StatusBarUtil2 reports support.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(getActivity(), false);
        }
        showOpenPushDialog(true);
        // Passes false here, while the news-list click passes true before opening the news list,
        // so each path sets the loader to its own mode.
        Meteor.get().init(false, R.mipmap.icon_default_img);
        // Undoes the hiding done by the arrow click, in case the menu activity did not return
        // through the result listener.
        arrowView.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        tabShadowView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page only when MainActivity says this fragment is its current tab. Other
        // tabs sharing the same activity are not counted as home.
        if (getActivity() != null && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).currentFragment() instanceof HomeFragment) {
            UnionStatisticsUtil.pagerOnResume(getActivity());
            // pagerOnResume is called right before pagerOnPause, with the page value set in
            // onCreateView.
            UnionStatisticsUtil.pagerOnPause(getActivity(), getResources().getString(R.string.home_tab), "", pageStatistics.getPageValue(), "");
        }
    }

    /**
     * Notification bar views, bound in initViews, shown by showNotification and hidden by the
     * close button.
     */
    private LinearLayout notificationView;
    private TextView notificationText;
    private ImageView closeView;
    /**
     * Last notification event received. The close button reads its key and date to record the
     * dismissal.
     */
    private NotificationEvent notificationEvent;

    /**
     * One listener serves every tap target in the header. The switch uses view ids, and ids
     * without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        IntentNavigator navigator = new IntentNavigator(getSuningActivity());
        switch (v.getId()) {
            case R.id.close:
                if (notificationView != null) {
                    UnionStatisticsUtil.trackClick(
                            new CommodityDetail2.Builder()
                                    .withPrimaryKey("AGe15jAAaA")
                                    .withTitle("xxgg")
                                    .withSubtitle("gbgg").build());
                    // The dismissal is saved under the event's key, with the event's date as
                    // value, only when both are non-empty.
                    if (notificationEvent != null && !TextUtils.isEmpty(notificationEvent.key) && !TextUtils.isEmpty(notificationEvent.dateStr)) {
                        SearchPrefsUtils.putString2(notificationEvent.key, notificationEvent.dateStr);
                    }
                    notificationView.setVisibility(View.GONE);
                    // Clears the flag both here and on MainActivity, so layout code in both places
                    // sees the bar as gone, then relayouts the header and announces the change on
                    // the event bus.
                    hasNotification = false;
                    ((MainActivity) getActivity()).hasNotification = false;
                    updateHeaderLayout();
                    EventBus.getDefault().post(new NotificationEvent(false));
                }
                break;
            case R.id.home_a_btn_search_layout:
                UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "sousuohang", "sousuo"
                        , AbTestManager.getInstance().getChannel(),AbTestManager.getInstance().getRegion(), "", "",
                        "", "", "","");
                StatisticsTools.setClickEvent("100001003");
                Bundle bundle = new Bundle();
                // The CMS default search word is passed to search only when CMS data has arrived;
                // IS_HOME is always set.
                if (cmsBean != null && cmsBean.getmCmsDefaultWord() != null) {
                    bundle.putSerializable("defaultWordBean", cmsBean.getmCmsDefaultWord());
                }
                bundle.putBoolean("IS_HOME",true);
                navigator.goToSearch(bundle);
                break;
            case R.id.iv_home_arrow:
                // The tab strip hides while the full category menu is open; activityResultListener
                // or onShow makes it visible again.
                arrowView.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                tabShadowView.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putSerializable("homeMergeBean", homeMergeBean);
                // The menu receives the current page and the notification state, so it can
                // highlight the tab and lay itself out.
                intent.putExtra("currentTabIndex", currentPageIndex);
                intent.putExtra("hasNotification", hasNotification);
                intent.putExtras(data);
                intent.setClass(activity, HomeSelectMenuActivity.class);
                // Request code 50 is matched in activityResultListener.
                // overridePendingTransition(0, 0) removes the transition animation.
                activity.startActivityForResult(intent, 50);
                activity.overridePendingTransition(0, 0);
                break;
            case R.id.layout_home_barcode:
                StatisticsTools.setClickEvent("100001004");
                UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "sousuohang", "saoyisao"
                        , AbTestManager.getInstance().getChannel(),AbTestManager.getInstance().getRegion(), "", "",
                        "", "", "","");
                // Camera permission is requested first; capture opens for each granted result. Any
                // exception from the request is logged, and nothing else happens.
                try {
                    PermissionRequester request = new PermissionRequester(
                            activity);
                    PermissionRequester.setModuleCodeConverter(new ModuleCodeMessages());
                    request.requestPermissionsAlt(new String[]{"android.permission.CAMERA"}, 13, new SNPermissionCallBack() {

                                @Override
                                public void onPermissionResult(List<PermissionResult> results) {
                                    // Results are checked one by one; null entries are skipped.
                                    for (int i = 0; i < results.size(); i++) {
                                        PermissionResult result = results.get(i);
                                        if (result != null) {
                                            if (result.isGranted()) {
                                                new IntentNavigator(activity).goToCapture();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onDialogAgreeResult(boolean isAgree) {
                                }
                            }
                    );
                } catch (Exception e) {
                    SuningLog.e("CaptureActivity", "checkPermission:" + e.toString());
                }

                break;
            // The network tip opens system settings, so the user can turn connectivity on.
            case R.id.layout_home_network_tip_testb:
                navigator.goToSystemSettings();
                break;
            case R.id.layout_news_list:
                StatisticsTools.setClickEvent("100001002");
                // Logged-in users open the news list; others go to login instead.
                if (isLogin2()) {
                    UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "sousuohang", "xiaoxi"
                            , AbTestManager.getInstance().getChannel(),AbTestManager.getInstance().getRegion(), "", "",
                            "", "", "","");
                    Meteor.get().init(true, R.mipmap.icon_default_img);
                    YunXinUtils.launchNewsListActivity(activity);
                } else {
                    new IntentNavigator(activity).goToLogin();
                }
                break;
        }

    }

    /**
     * Sends replies by task id. A null result only hides the base loading indicator. Replies to
     * tasks other than 8593 and 8850 are ignored after the superclass call.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (result == null) {
            showLoadError();
            return;
        }
        switch (task.getId()) {
            case 8593:
                // Both loading indicators are hidden before any branch, so they also disappear on
                // failure.
                showLoadError();
                hideLoading3();
                if (result.isSuccess()) {
                    // A success without a HomeCategoryAndOrderBean still builds the pager, with
                    // only the fixed first tab.
                    if (result.getData() == null || !(result.getData() instanceof HomeCategoryAndOrderBean)) {
                        populateTabs(null, task);
                        return;
                    }
                    HomeCategoryAndOrderBean categoryBean = (HomeCategoryAndOrderBean) result.getData();
                    if (categoryBean == null) {
                        populateTabs(null, task);
                        return;
                    }
                    populateTabs(categoryBean, task);
                    // Stored only on success with a real bean, so the menu activity gets the last
                    // good category list.
                    homeMergeBean = categoryBean;
                }else {
                    // On failure the pager is left as it was; a cached result shown earlier stays
                    // visible.
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class,task.getUrl(),"tuike-home-1001","首页-获取分类数据失败");
                }
                break;
            // A high-commission reply is stored in exclusiveBean first, because onPageSelected
            // reads that field later.
            case 8850:
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof ExclusiveHighCommissionBean) {
                        exclusiveBean = (ExclusiveHighCommissionBean) result.getData();
                        handleExclusiveBean(exclusiveBean);
                    }
                }
                break;
        }
    }

    /**
     * Acts only when the bean has an activity id and isNewDay reports that the stored day has
     * changed. It then records the current time, so later replies on the same day are ignored.
     * MainActivity either shows the dialog at once or stores the id, image and title as pending
     * for onPageSelected.
     */
    private void handleExclusiveBean(ExclusiveHighCommissionBean exclusiveBean) {
        //初始化
        if (TextUtils.isEmpty(exclusiveBean.getActiveId()) || !isNewDay(exclusiveBean.getCustNum())) {
            return;

        } else {
            // Preferences are per customer number, so each customer has their own once-a-day
            // record.
            SharedPreferences preferences = SearchPrefsUtils.getPrefs(exclusiveBean.getCustNum(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("lastLoginTime",System.currentTimeMillis());
            // commit() writes synchronously, so the timestamp is stored before the dialog decision
            // below.
            editor.commit();
            // MainActivity's hasNoHomeFragment decides whether the dialog is shown now or left
            // pending.
            if (activity instanceof MainActivity && ((MainActivity) activity).hasNoHomeFragment()) {
                ((MainActivity) activity).showHighCommissionDialog(exclusiveBean.getActiveId(), cmsBean.getInstitutionsUrl(), cmsBean.getInstitutionsBtnUrl());
            } else {
                ((MainActivity) activity).pendingActivityShow = true;
                ((MainActivity) activity).setPendingActivityId(exclusiveBean.getActiveId());
                ((MainActivity) activity).setPendingActivityImage(cmsBean.getInstitutionsUrl());
                ((MainActivity) activity).setPendingActivityTitle(cmsBean.getInstitutionsBtnUrl());
            }

        }
    }

    /**
     * Compares the stored time's year, month and day with today's in the default time zone. With
     * no stored value the default 0 gives a 1970 date, so the first check for a customer returns
     * true. Example: stored 23:50 yesterday and now 00:10 today differ in day, so the result is
     * true.
     */
    private boolean isNewDay(String custNo) {
        SharedPreferences preferences = SearchPrefsUtils.getPrefs(custNo, Context.MODE_PRIVATE);
        long lastLoginTime = preferences.getLong("lastLoginTime", 0);
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(lastLoginTime);
        Calendar today = Calendar.getInstance();
        int year = dateTime.get(Calendar.YEAR);
        int month = dateTime.get(Calendar.MONTH);
        int day = dateTime.get(Calendar.DAY_OF_MONTH);
        // All three fields must match for the same day; a change in any one of them gives true.
        return (year != today.get(Calendar.YEAR) || month != today.get(Calendar.MONTH) || day != today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A null or empty hint falls back to the default string resource, so the search box never
     * shows a blank hint.
     */
    private void setSearchHint(String hintString) {
        if (!TextUtils.isEmpty(hintString)) {
            searchHintText.setHint(hintString);
        } else {
            searchHintText.setHint(getResources().getString(R.string.fragment_search_fun_good));// 没有搜索词时显示的默认文字
        }
    }


    /**
     * Reacts only to CONNECTIVITY_CHANGE: the tip hides when isNetworkAvailable3 is true and shows
     * otherwise.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (isNetworkAvailable3()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Pairs with onCreateView. The receiver registered there is removed here, then the clipboard
     * is cleared through ClipLinkHelper.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterNetworkReceiver();
        ClipLinkHelper clipLinkHelper = new ClipLinkHelper(activity);
        clipLinkHelper.clearClipboard();
    }

    /**
     * Handles results forwarded by MainActivity. Only request code 50, from the category menu, is
     * used. The tab strip is always shown again, and on RESULT_OK (-1) the pager moves to the
     * selected index, default 0, unless that index is already current.
     */
    private MainActivity.FragmentOnResultListener activityResultListener =
            new MainActivity.FragmentOnResultListener() {
                @Override
                public void onFragmentResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == 50) {
                        arrowView.setVisibility(View.VISIBLE);
                        tabLayout.setVisibility(View.VISIBLE);
                        tabShadowView.setVisibility(View.VISIBLE);
                        if (resultCode == -1) {
                            int selectPosition = data.getIntExtra("selectMenu", 0);
                            // Skips setCurrentItem when the index is unchanged, so onPageSelected
                            // does not run again for the same page.
                            if(currentPageIndex != selectPosition){
                                viewPager.setCurrentItem(selectPosition);
                            }
                        }
                    }
                }
            };

    /**
     * Returns false, turning off the base class's pager statistics for this fragment; onPause
     * sends the page report itself.
     */
    @Override
    public boolean isPagerStatisticsEnable() {

        return false;
    }




    /**
     * Called from onCreateView, after initViews has set activity; the receiver is registered on
     * the activity rather than on the fragment.
     */
    private void registerNetworkReceiver() {//注册网络广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");  //网络监听
        activity.registerReceiver(connectivityReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {//取消注册网络广播
        if (connectivityReceiver != null) activity.unregisterReceiver(connectivityReceiver);
    }

    /**
     * CMS events carry a fresh type. Any type other than 1 replaces cmsBean entirely. Type 1
     * copies only the default search word's name, link and click URL into the existing cmsBean,
     * then updates the search hint; a missing word leaves key empty, so the default hint shows.
     */
    public void onSuningEvent(CmsRequestEventTestB cmsRequestEvent) {
        if (cmsRequestEvent != null && cmsRequestEvent.getCmsBean() != null) {
            String key = "";
            HomeCMSBeanTestB cmsTestBean = cmsRequestEvent.getCmsBean();
            if (cmsRequestEvent.getmFreshType() != 1) {
                cmsBean = cmsTestBean;
            } else {
                if (cmsTestBean.getmCmsDefaultWord() != null && !TextUtils.isEmpty(cmsTestBean.getmCmsDefaultWord().getName())) {
                    key = (cmsTestBean.getmCmsDefaultWord().getName());
                    // Type 1 writes into the cmsBean stored earlier and does not replace it, so
                    // the dialog URLs set by an earlier event stay.
                    cmsBean.getmCmsDefaultWord().setName(cmsTestBean.getmCmsDefaultWord().getName());
                    cmsBean.getmCmsDefaultWord().setLinkUrl(cmsTestBean.getmCmsDefaultWord().getLinkUrl());
                    cmsBean.getmCmsDefaultWord().setApsClickUrl(cmsTestBean.getmCmsDefaultWord().getApsClickUrl());
                }
                setSearchHint(key);
            }
        }
    }
    /**
     * After login, the high-commission check starts only once CMS data exists, because
     * handleExclusiveBean and onPageSelected read its URLs.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            if (cmsBean != null){
                showPrivacyDialogIfNeeded();
            }
        }
    }


    /**
     * Stores the event for the close button, copies its flag, shows the bar only when there is a
     * notification, and resizes the header in both cases.
     */
    public void onSuningEvent(NotificationEvent event) {
        notificationEvent = event;
        hasNotification = event.hasNotification;
        if (hasNotification) {
            showNotification(event.content, event.linkUrl);
        }
        updateHeaderLayout();
    }

    /**
     * The flag is set before the image loads, so the header relayouts at once, and again when
     * loadBackgroundImage finishes.
     */
    public void onSuningEvent(PromotionBackgroundEvent event) {
        hasPromotionBackground = event.hasPromotionBackground;
        loadBackgroundImage(event.picUrl);
        updateHeaderLayout();
    }

    /**
     * Header state read by updateHeaderLayout: a notification adds height, and a promotion
     * background changes how the background view is sized.
     */
    private boolean hasNotification = false;
    private boolean hasPromotionBackground = false;
    /**
     * Created at construction, so onCreateView and onPause can use it without a null check.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();
    /**
     * Latest CMS data from events. It supplies the search default word and the dialog image and
     * button URLs.
     */
    private HomeCMSBeanTestB cmsBean;

    /**
     * Acts only when page 0 is cached by the adapter as a HomeTabFragment; otherwise it does
     * nothing.
     */
    public void refreshFirstFragment() {
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(0);
            if (fragment != null && fragment instanceof HomeTabFragment) {
                ((HomeTabFragment) fragment).showGradeCoupon(true);
            }
        }
    }

    /**
     * Updates the red dot after 2000 ms. new Handler() uses the calling thread's looper. A read
     * state hides the dot with INVISIBLE, which keeps its layout space.
     */
    public void hideNewsRedDot(boolean isRead){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                newsReadStatus.setVisibility(isRead ? View.INVISIBLE :View.VISIBLE);
            }
        },2000);
    }
    //滑动时头部头部背景
    public void updateTopAlpha(int scrollAlpha){
        // Maps scroll to the top view's alpha as 255 - scrollAlpha * -4, that is 255 + 4 *
        // scrollAlpha. Example: -20 gives 175; -64 gives -1, which becomes 0; 0 gives 255, applied
        // after a 500 ms delay. Any value above 255 matches no branch, and the alpha stays as it
        // was.
        if (topBackgroundView.getBackground() == null) return;
        int alpha = 0xff - scrollAlpha * -4;
        if (alpha<=0){
            topBackgroundView.getBackground().mutate().setAlpha(0);
        }else if (alpha>0 && alpha<0xff){
            topBackgroundView.getBackground().mutate().setAlpha(alpha);
        }else if(alpha == 0xff){
            // Full opacity is applied on the main looper 500 ms later, not at once.
            Handler handler = new Handler(activity.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topBackgroundView.getBackground().mutate().setAlpha(255);
                }
            }, 500);
        }
    }

    /**
     * Applies only while page 0 is current, because other pages keep the header at 255. Values
     * from 0 to 255 are used as given; anything else becomes 255. The applied value is saved in
     * headerAlpha for onPageSelected.
     */
    public void setHeaderAlpha(int alpha) {
        if (currentPageIndex != 0) {
            return;
        }
        if (alpha >= 0 && alpha <= 255) {
            homeTabBackground.getBackground().mutate().setAlpha(alpha);
            headerAlpha = alpha;
        } else {
            homeTabBackground.getBackground().mutate().setAlpha(255);
            headerAlpha = 255;
        }
    }

    public void setTopBackgroundColor(String color1, String color2) {
        MainActivity activity = (MainActivity) getActivity();
        // Skipped while detached, while MainActivity holds the top color locked, or for a color
        // that does not parse.
        if (activity == null || activity.topColorLocked) {
            return;
        }
        try {
            topBackgroundView.setBackgroundColor(Color.parseColor(color1));
        } catch (IllegalArgumentException e) {
            return;
        }
        // color1 is also passed to the cached first page when it is a HomeTabFragment.
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(0);
            if (fragment instanceof HomeTabFragment) {
                ((HomeTabFragment) fragment).showTopBackground(color1);
            }
        }
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    /**
     * Selects page 0 directly, without the handler, then scrolls the cached first page to the top
     * if it exists.
     */
    public void resetToFirstTab() {
        viewPager.setCurrentItem(0);
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(0);
            if (fragment != null && fragment instanceof HomeTabFragment) {
                ((HomeTabFragment) fragment).scrollToTop();
            }
        }

    }
    /**
     * Looks up the cached page at currentPageIndex and calls onShow only when it is a
     * HomeTabFragment; other pages are left alone.
     */
    private void refreshCurrentFragment(){
        if (pagerAdapter != null) {
            Fragment fragment = pagerAdapter.getCachedFragment(getCurrentPageIndex());
            if (fragment instanceof HomeTabFragment) {
               ((HomeTabFragment) fragment).onShow();
            }
        }
    }

    /**
     * An empty url does nothing. When a bitmap loads, the background color is cleared to
     * transparent, so only the image shows, and the header is laid out again.
     */
    public void loadBackgroundImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Meteor.with(this).loadImage(url, new LoadListener() {
            @Override
            public void onLoadCompleted(View view, ImageInfo info) {
                // A load without a bitmap leaves the background unchanged.
                if (info != null && info.getBitmap() != null) {
                    homeTabBackground.setBackgroundColor(Color.TRANSPARENT);
                    homeTabBackground.setImageBitmap(info.getBitmap());

                    updateHeaderLayout();
                }
            }
        });
    }

    /**
     * Empty content leaves the bar as it is. Each call sets a new click listener bound to this
     * linkUrl, which replaces any earlier one.
     */
    public void showNotification(String content, final String linkUrl) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        notificationView.setVisibility(View.VISIBLE);
        notificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnionStatisticsUtil.trackClick(
                        new CommodityDetail2.Builder()
                                .withPrimaryKey("AGe15jAAaA")
                                .withTitle("xxgg")
                                .withSubtitle("gglb")
                                .withPriceText("article").build());
                // The click is always tracked; routing happens only when a link is present.
                if (!TextUtils.isEmpty(linkUrl)) {
                    AdRouter.getInstance().route(linkUrl);
                }
            }
        });
        notificationText.setText(content);
    }

    /**
     * Resizes the tab container and its background from three inputs: whether the primary page is
     * a HomeSubFragment, hasPromotionBackground and hasNotification. A notification adds height
     * (120 dp instead of 85 dp), and the status bar height is always added. Returns early when the
     * fragment is detached, when the container has no RelativeLayout params, or before the pager
     * exists.
     */
    private void updateHeaderLayout() {
        // Events can arrive when the fragment is not attached; getActivity() and resources need it
        // attached.
        if (!isAdded()) {
            return;
        }
        if (tabContainerLayout == null || !(tabContainerLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabContainerLayout.getLayoutParams();
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) homeTabBackground.getLayoutParams();

        if (pagerAdapter == null) {
            return;
        }
        //根据当前页面设置背景样式
        if ((pagerAdapter.getPrimaryFragment()) instanceof HomeSubFragment) {
            // Category pages use a solid color background, which replaces any promotion image
            // shown earlier through setBackgroundColor.
            homeTabBackground.setBackgroundColor(Color.parseColor("#ff0837"));
            if (hasNotification) {
                params.height = DensityUtils.dip2px(getActivity(), 120.0F) + DensityUtils.getStatusBarHeight(getActivity());
            } else {
                params.height = DensityUtils.dip2px(getActivity(), 85.0F) + DensityUtils.getStatusBarHeight(getActivity());
            }
            bgParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            bgParams.topMargin = 0;

        } else if (hasPromotionBackground) {
            // With a promotion image on the first page, the background is 120 dp + status bar
            // tall. Without a notification, its top margin is min(statusBar - 35 dp, 0). Example:
            // a 72 px status bar at density 3 gives 72 - 105 = -33, so the image starts 33 px
            // above the container; a 120 px status bar gives 0.
            int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
            if (!hasNotification) {
                params.height = DensityUtils.dip2px(getActivity(), 85.0F) + statusBarHeight;
                bgParams.height = DensityUtils.dip2px(getActivity(), 120.0F) + statusBarHeight;
                bgParams.topMargin = Math.min(statusBarHeight - DensityUtils.dip2px(getActivity(), 35.0F), 0);
            } else {
                params.height = DensityUtils.dip2px(getActivity(), 120.0F) + statusBarHeight;
                bgParams.height = DensityUtils.dip2px(getActivity(), 120.0F) + statusBarHeight;
                bgParams.topMargin = 0;
            }
        } else {
            // Default first-page layout: only the container height depends on the notification,
            // and the background fills the container.
            if (hasNotification) {
                params.height = DensityUtils.dip2px(getActivity(), 120.0F) + DensityUtils.getStatusBarHeight(getActivity());
            } else {
                params.height = DensityUtils.dip2px(getActivity(), 85.0F) + DensityUtils.getStatusBarHeight(getActivity());
            }
            bgParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            bgParams.topMargin = 0;
        }
        // Both layout param sets are applied again, so the changes take effect in the next layout
        // pass.
        homeTabBackground.setLayoutParams(bgParams);
        tabContainerLayout.setLayoutParams(params);
    }
}
