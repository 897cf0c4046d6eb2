/*
 * Shows the daily recommendation page as two segmented tabs that swap one content container
 * instead of paging. onCreate makes the status bar white with dark icons, binds views and opens
 * the tab named by the select extra (default 1). It then fills the statistics bean that onPause
 * reports. selectTab styles both tab buttons and replaces the container with a new
 * RecommendTodayFragment or RecommendTomorrowFragment, each given its request key. Tab taps also
 * send a click event keyed by pageId.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class RecommendNewActivity extends SuningActivity implements View.OnClickListener {

    private ImageView backIcon;
    private RelativeLayout tabLayout;
    private ImageView shareIcon;
    private TextView ebuyOrderTab;
    private TextView smallShopOrderTab;
    /**
     * Holds the latest click event; it is rebuilt on every tab tap.
     */
    private CommodityDetail2 eventBean;
    String todayTag;
    String materialTag;
    /**
     * A new instance is created each time its tab is selected; only the latest reference is kept.
     */
    RecommendTodayFragment todayFragment;
    RecommendTomorrowFragment materialFragment;
    private StatisticsPageBean statisticsPageBean;
    /**
     * Primary key of tab click events; the same value is set as the statistics bean's page id.
     */
    private String pageId = "a932OTaAaa";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the window draws a white status bar background. From API 23 the layout
        // extends under it with dark icons, which is why initViews pushes the tab bar down by the
        // status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 布局延伸到状态栏下，状态栏使用深色字体
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        setContentView(R.layout.activity_recommended_new);
        initViews();
        // initSelection needs the tab views bound by initViews and commits a fragment transaction
        // during onCreate; the statistics bean is first read later, in onPause.
        initSelection();
        statisticsPageBean = new StatisticsPageBean();
        statisticsPageBean.setPgcate("10003");
        statisticsPageBean.setPgtitle("\u6bcf\u65e5\u5fc5\u63a8\u7d20\u6750\u9891\u9053\u9875");
        statisticsPageBean.setPageid("a932OTaAaa");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statisticsPageBean != null) {
            // Reports the page with the bean's page value each time the activity pauses.
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "\u6bcf\u65e5\u5fc5\u63a8\u7d20\u6750\u9891\u9053\u9875",
                    "", statisticsPageBean.getPageValue(), "");
        }
    }

    @Override
    public String getStatisticsTitle() {
        // Returns the class's simple name as the statistics title.
        return "RecommendNewActivity";
    }

    /**
     * 初始化view
     */
    private void initViews() {
        tabLayout = findViewById(R.id.ll_order_tab);
        shareIcon = findViewById(R.id.bt_share);
        backIcon = findViewById(R.id.icon_title_back);
        ebuyOrderTab = findViewById(R.id.tv_ebuy_order_tab);
        smallShopOrderTab = findViewById(R.id.tv_small_shop_order_tab);

        // The tab bar's top margin equals the status bar height because the layout is drawn under
        // the status bar; the cast needs the tab layout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        titleLp.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        tabLayout.setLayoutParams(titleLp);

        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        ebuyOrderTab.setOnClickListener(this);
        smallShopOrderTab.setOnClickListener(this);
    }

    /**
     * 初始化标签切换
     */
    private void initSelection() {
        // Without a select extra, the second tab (index 1) opens.
        selectTab(getIntent().getIntExtra("select", 1));
    }

    /**
     * 标签切换
     */
    public void selectTab(int tabId) {
        // Each call builds a new fragment and replaces the container, so tab content is not kept
        // between switches. commitAllowingStateLoss lets the switch run even after state is saved.
        // Values other than 0 and 1 leave the tabs and content unchanged.
        switch (tabId) {
            case 0:
                setEbuyTabSelected(true);
                setSmallShopTabSelected(false);
                todayTag = RecommendTodayFragment.class.getSimpleName();
                todayFragment = new RecommendTodayFragment();
                todayFragment.setRequestKey("1");
                getFragmentManager().beginTransaction().replace(R.id.ll_layout_content, todayFragment, todayTag).commitAllowingStateLoss();
                break;
            case 1:
                setEbuyTabSelected(false);
                setSmallShopTabSelected(true);
                materialTag = RecommendTomorrowFragment.class.getSimpleName();
                materialFragment = new RecommendTomorrowFragment();
                materialFragment.setRequestKey("2");
                getFragmentManager().beginTransaction().replace(R.id.ll_layout_content, materialFragment, materialTag).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * 左边选项
     */
    protected void setEbuyTabSelected(boolean b) {
        // Selected: left-button background and white text; unselected: no background and
        // color_ff4432 text.
        if (b) {
            ebuyOrderTab.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
            ebuyOrderTab.setTextColor(getResources().getColor(R.color.white));
        } else {
            ebuyOrderTab.setBackground(null);
            ebuyOrderTab.setTextColor(getResources().getColor(R.color.color_ff4432));
        }
    }

    /**
     * 右边选项
     */
    protected void setSmallShopTabSelected(boolean b) {
        if (b) {
            smallShopOrderTab.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
            smallShopOrderTab.setTextColor(getResources().getColor(R.color.white));
        } else {
            smallShopOrderTab.setBackground(null);
            smallShopOrderTab.setTextColor(getResources().getColor(R.color.color_ff4432));
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back closes without sending an event. Each tab tap first switches content, then sends an
        // event with pageId as key and the tab's code as title and subtitle.
        if (id == R.id.icon_title_back) {
            finish();
            return;
        }
        if (id == R.id.tv_ebuy_order_tab) {
            selectTab(0);
            eventBean = new CommodityDetail2.Builder().withPrimaryKey(pageId).withTitle("jrbt")
                    .withSubtitle("jrbt").build();
            UnionStatisticsUtil.trackClick(eventBean);
            return;
        }
        if (id == R.id.tv_small_shop_order_tab) {
            selectTab(1);
            eventBean = new CommodityDetail2.Builder().withPrimaryKey(pageId).withTitle("mryg")
                    .withSubtitle("mryg").build();
            UnionStatisticsUtil.trackClick(eventBean);
        }
    }
}
