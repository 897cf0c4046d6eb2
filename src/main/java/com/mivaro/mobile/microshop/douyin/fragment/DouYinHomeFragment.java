/*
 * Shows the category tabs of the product home page and one product list page per category.
 * Creating the view looks up the widgets, registers a connectivity receiver, hooks into the host
 * activity's result listeners and sends two tasks: categories (id 9106) and the default search
 * word (id 3145760). Both replies arrive in onJsonResult, which builds the pages through setupTabs
 * or shows the error view, and puts the search word into the activity's hint view. The arrow opens
 * a full category picker with request code 500. Its answer comes back through onResultListener and
 * moves the pager, compared against currentTabIndex, which the page-change listener keeps up to
 * date.
 */
package com.mivaro.mobile.microshop.douyin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.MagicViewPager;
import com.mivaro.mobile.microshop.douyin.activity.DouYinHomeActivity;
import com.mivaro.mobile.microshop.douyin.activity.DouYinHomeSelectMenuActivity;
import com.mivaro.mobile.microshop.douyin.task.CategoryTask;
import com.mivaro.mobile.microshop.douyin.task.DefaultSearchWordTask;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryDouYin;
import com.mivaro.mobile.microshop.home.bean.HomeCategoryDouYinBean;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 抖音商品Fragment.
 */
public class DouYinHomeFragment extends VisibleTabFragment implements View.OnClickListener{

    private SuningActivity activity;//Activity
    /**
     * Static, so the last default word received by any instance is shared through the class itself
     * rather than per fragment.
     */
    public static CmsDefaultWord defaultWord;//默认搜索词
    private RelativeLayout networkTipLayout;//网络错误提示布局
    private RelativeLayout loadingLayout;//Loading布局
    private RelativeLayout errorLayout;
    private TextView refreshButton;

    private MagicViewPager viewPager;//VIewPager
    private SmartTabLayout tabLayout;//头部分类tab
    private FragmentStatePagerItemAdapter pagerAdapter;//适配器
    /**
     * Holds the last successful category result and is passed to the picker; stays null until a
     * category request succeeds.
     */
    private HomeCategoryDouYin homeCategory;//分类
    private int currentTabIndex = 0;//当前tab位置
    private RelativeLayout arrowLayout;//头部分类List箭头布局
    private ImageView tabShadow;//tab阴影
    private TextView searchHint;//搜索框提示语
    private CommodityDetail2 statParam;

    /**
     * Acts only on request code 500. It restores the three header views that the arrow click hid,
     * whatever the result code. On RESULT_OK it moves the pager and reports a click, but only when
     * the chosen index differs from the current tab; for example, choosing index 0 while on tab 0
     * changes nothing.
     */
    private DouYinHomeActivity.FragmentOnResultListener onResultListener = new DouYinHomeActivity.FragmentOnResultListener() {
        @Override
        public void onResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 500) {//从弹窗页(顶部分类列表页)点击某个选项返回
                arrowLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                tabShadow.setVisibility(View.VISIBLE);
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra falls back to the first tab.
                    int selectMenu = data.getIntExtra("selectMenu", 0);
                    if (currentTabIndex != selectMenu) {
                        viewPager.setCurrentItem(selectMenu);
                        reportTabStatistics(selectMenu, true);
                    }
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_douyin, container, false);
        // initViews must run first, because it sets the activity field that
        // registerNetworkReceiver registers on.
        initViews(rootView);
        registerNetworkReceiver();
        return rootView;
    }

    /**
     * 初始化View
     */
    private void initViews(View rootView) {
        // Used later for receiver registration, page creation and launching the picker.
        activity = getSuningActivity();
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_layout_testb);
        viewPager = (MagicViewPager) rootView.findViewById(R.id.vp_tab_testb);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_loading_testb);
        networkTipLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_network_tip_testb);
        arrowLayout = (RelativeLayout) rootView.findViewById(R.id.rl_home_arrow);
        tabShadow = (ImageView) rootView.findViewById(R.id.iv_home_tab_shadow);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_net_error);

        networkTipLayout.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        // The retry button lives inside the error layout, so it is looked up from there rather
        // than from the root.
        refreshButton = (TextView) errorLayout.findViewById(R.id.tv_network_error_refresh);
        refreshButton.setOnClickListener(this);

        // The hint view is looked up before the search word request goes out, so setSearchHint has
        // a target when the reply comes in.
        initSearchHint(rootView);
        showPrivacyDialogIfNeeded();
        requestDefaultWord();//获取搜索词
    }

    /**
     * 注册分类选择页的回调并请求分类tab
     */
    private void showPrivacyDialogIfNeeded() {
        // Registration happens only when the host is DouYinHomeActivity, and onResultListener is
        // the only code in this class that handles request code 500.
        if (activity instanceof DouYinHomeActivity) {
            ((DouYinHomeActivity) activity).addResultListener(onResultListener);
        }
        requestHomeCategory();//请求分类tab
    }

    /**
     * 获取搜索词
     */
    private void requestDefaultWord() {
        DefaultSearchWordTask defaultWordTask = new DefaultSearchWordTask();
        // onJsonResult tells this reply apart from the category reply by this id.
        defaultWordTask.setId(3145760);
        executeTask(defaultWordTask);
    }

    /**
     * 获取头部分类Tab
     */
    private void requestHomeCategory() {
        // Two loading views are involved: this fragment's own layout and the base fragment's one.
        // Both are hidden again in onJsonResult for id 9106, including when the result is null.
        showLoading2();
        CategoryTask categoryTask = new CategoryTask();
        categoryTask.setId(9106);
        categoryTask.setLoadingType(0);
        showLoading();
        executeTask(categoryTask);
    }

    /**
     * 显示Loading布局
     */
    private void showLoading2() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏Loading布局
     */
    private void hideLoading2() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 设置头部分类显示
     */
    public void setupTabs(HomeCategoryDouYin homeMergeBean, SuningJsonTask task) {
        // Builds one DouYinProductListFragment page per category bean. Each page's arguments carry
        // "categorycode" (the id as a string) and "tabIndex" (its position), the keys that
        // DouYinProductListFragment.readArguments reads. Each built tab is reported once with
        // isClick false. A null bean yields no pages, but the adapter and tab layout are still
        // wired up with the empty list.
        ArrayList<FragmentPagerItem> pages = new ArrayList<>();
        FragmentPagerItem pagerItem = null;
        Bundle bundle = null;
        List<HomeCategoryDouYinBean> homeCategoryBeanList = null;
        if (homeMergeBean != null) {
            homeCategoryBeanList = homeMergeBean.getHomeCategoryBeanList();
            for (int i=0; i<homeCategoryBeanList.size(); i++) {
                bundle =  new Bundle();
                bundle.putString("categorycode", homeCategoryBeanList.get(i).getCategroyId() + "");
                bundle.putInt("tabIndex", i);
                pagerItem = FragmentPagerItem.create(activity, homeCategoryBeanList.get(i).getCategroyName(), DouYinProductListFragment.class, bundle, 0);
                pages.add(pagerItem);
                reportTabStatistics(i, false);
            }
        }
        arrowLayout.setVisibility(View.VISIBLE);
        viewPager.setParentView((ViewGroup) viewPager.getParent());
        // 新建一个适配器
        pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setItems(pages);
        viewPager.setCurrentItem(0);//设置ViewPager默认显示第一个
        // Keeps one neighbouring page on each side alive besides the visible one.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        // Tab taps are reported as clicks. Swipes only update currentTabIndex through the
        // page-change listener below.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int  position) {
                reportTabStatistics(position, true);
            }
        });
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Apart from its initial 0, this is the only place currentTabIndex changes. The
                // picker receives it and the result listener compares against it.
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 隐藏BaseFragment的loading布局
     */
    private void hideBaseLoading() {
        hideLoading();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        IntentNavigator intentNavigator = new IntentNavigator(getSuningActivity());
        switch (v.getId()) {
            case R.id.layout_home_network_tip_testb:
                intentNavigator.goToSystemSettings();
                break;
            case R.id.rl_home_arrow://点击顶部分类右侧的箭头
                // The arrow, tabs and shadow are hidden while the picker is open and made visible
                // again in onResultListener. The picker receives homeCategory (null if no category
                // reply has succeeded yet) and the current index. overridePendingTransition(0,0)
                // switches off the transition animation.
                StatisticsTools.setSPMClick("BCPLEdAAAa", "tab", "gdtab", null, null);
                arrowLayout.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                tabShadow.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("homeMergeBean", homeCategory);
                intent.putExtra("currentTabIndex", currentTabIndex);
                intent.putExtras(bundle);
                intent.setClass(activity, DouYinHomeSelectMenuActivity.class);
                activity.startActivityForResult(intent, 500);
                activity.overridePendingTransition(0,0);
                break;
            case R.id.tv_network_error_refresh:
                // Retry hides the error view and sends the category request again, which shows
                // both loading views again.
                errorLayout.setVisibility(View.GONE);
                requestHomeCategory();
                break;
            default:
                break;
        }

    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        // A null result clears the base loading. A category request that gets one also clears
        // loadingLayout and shows the error view.
        if (result == null) {
            hideBaseLoading();
            if (task != null && task.getId() == 9106) {
                hideLoading2();
                errorLayout.setVisibility(View.VISIBLE);
                arrowLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // For the category id, loading is hidden first. A successful reply carrying a
        // HomeCategoryDouYin builds the tabs and is kept for the picker. Success without that type
        // builds empty tabs and returns. A failed reply shows the error view and hides the arrow.
        switch (task.getId()) {
            case 9106://头部tab分类数据
                hideBaseLoading();
                hideLoading2();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof HomeCategoryDouYin) {
                        HomeCategoryDouYin homeMergeBean = (HomeCategoryDouYin) result.getData();
                        if (homeMergeBean != null) {
                            setupTabs(homeMergeBean, task);
                            this.homeCategory = homeMergeBean;
                        } else {
                            setupTabs(null, task);
                            return;
                        }
                    }
                    else {
                        setupTabs(null, task);
                        return;
                    }
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    arrowLayout.setVisibility(View.INVISIBLE);
                }
                // 继续检查是否带有默认搜索词

            case 3145760://默认搜索词
                // Reached directly for id 3145760, or by falling through from the category case
                // after its failure branch or after a successful setup. It acts only when the
                // result's data is a CmsDefaultWord and otherwise just breaks.
                if (!result.isSuccess() || null == result.getData() || !(result.getData() instanceof CmsDefaultWord)) {
                    break;
                }
                CmsDefaultWord defaultWord = (CmsDefaultWord) result.getData();
                // Assigns the static field, so the value is visible from the class and not only
                // from this instance.
                this.defaultWord = defaultWord;
                if (defaultWord != null) {
                    // An empty name still updates the view, because setSearchHint then falls back
                    // to its fixed hint text.
                    setSearchHint(defaultWord.getName());
                }
                break;
        }
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        // Login or auto-login sends the category request again, so setupTabs rebuilds every page.
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN || event.getEventType() == UserEvent.TYPE_LOGIN) {
            requestHomeCategory();
        }
    }

    /**
     * 获取搜索框提示语控件
     */
    private void initSearchHint(View rootView) {
        // The hint view belongs to the host activity's search bar. It stays null under any other
        // host, and setSearchHint then does nothing.
        if (getActivity() != null && getActivity() instanceof DouYinHomeActivity) {
            searchHint = ((DouYinHomeActivity) getActivity()).hintText;
        }
    }

    /**
     * 设置搜索框提示语
     */
    private void setSearchHint(String hint) {
        if (searchHint != null) {
            if (!TextUtils.isEmpty(hint)) {
                searchHint.setHint(hint);
            } else {
                searchHint.setHint("输入您想查看的商品");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view registers the receiver
        // once and unregisters it once.
        unregisterNetworkReceiver();
    }

    /**
     * 注册广播接收者
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * 解注册广播接收者
     */
    private void unregisterNetworkReceiver() {
        if (connectivityReceiver != null) {
            activity.unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * 创建广播接收者
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The tip is shown when connectivity is lost and hidden when it returns. Tapping
                // the tip opens the system settings.
                if (isNetworkAvailable3()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * 汇报集团统计
     */
    public void reportTabStatistics(int index, boolean isClick) {
        // Turns the 0-based index into a 1-based label padded to two digits: index 0 gives
        // "tab01", index 8 gives "tab09", and index 9 gives "tab10". The primary key is the same
        // one that the arrow click reports. setupTabs passes isClick false, while tab taps and
        // picker selections pass true.
        index += 1;
        String tabIndex = index + "";
        if (index < 10) {
            tabIndex = "0" + tabIndex;
        }
        statParam = new CommodityDetail2.Builder()
                .withPrimaryKey("BCPLEdAAAa")
                .withTitle("tab")
                .withSubtitle("tab" + tabIndex)
                .build();
        UnionStatisticsUtil.track(statParam, isClick);
    }


    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

}
