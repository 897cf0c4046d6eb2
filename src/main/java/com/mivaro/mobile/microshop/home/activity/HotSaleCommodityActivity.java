/*
 * Shows one ranking list of commodities in a pull-to-refresh, load-more recycler and records page
 * and click statistics. onCreate builds the views first, then reads rankCode, title and handwork
 * from the intent, then creates the presenter and starts the first load for rankCode. The
 * presenter reports back through showList, onLoadComplete, showEmpty and showLoading, while
 * refresh and load-more both ask it again with the same rankCode. As HotSaleRelativeLayout
 * scrolls, the header switches from transparent with white icons to white with the title. The more
 * button opens a two-item popup that leads to home or feedback.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.adapter.RbaseAdapter;
import com.mivaro.mobile.microshop.home.adapter.RecommendGoodsAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseGoodBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.HotSaleCommodityPresenter;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.view.HotSaleRelativeLayout;
import com.mivaro.mobile.microshop.home.view.RefreshLoadView;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class HotSaleCommodityActivity extends SuningActivity implements View.OnClickListener, RbaseAdapter.OnItemClickListener, HotSaleCommodityPresenter.RefreshViewInterface,HotSaleRelativeLayout.OnAnimationScrollChangeListener,RefreshLoadView.LoadAndRefreshListener {
    private LinearLayout headLayout;
    private ImageView backButton;//返回按钮
    private ImageView moreButton;//更多按钮
    private TextView titleText;//标题文字
    private TextView hotSaleTitleText;//热卖标题文字
    private HotSaleCommodityPresenter presenter;
    private RefreshLoadView refreshLoadView;
    private HotSaleRelativeLayout recommendLayout;
    private RecommendGoodsAdapter adapter;
    /**
     * Set by onRefresh and cleared by the next showList, which empties the adapter first, so old
     * rows stay visible until the refreshed data arrives.
     */
    private boolean resetAdapter;//是否重置适配器的标记
    private MenuPopupWindow popupMenu;

    private String rankCode;//榜单编号
    private String title;//标题
    /**
     * Given to the adapter as page source and used as the brand field of click statistics, which
     * falls back to "rec" when it is empty.
     */
    private String handwork;//来源页面标识，统计使用

    private StatisticsPageBean pageStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_hot_sale_list);
        // The translucent, dark-icon status bar is applied only where dark mode is supported;
        // elsewhere the default status bar is kept.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setTranslucentStatus(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }

        // Fixed values describing this page for statistics; getPageValue is reported from onPause.
        pageStatistics = new StatisticsPageBean();
        pageStatistics.setPgcate("10005");
        pageStatistics.setPgtitle("榜单内页");
        pageStatistics.setPageid("aYLCxRaAaa");
        initViews();
        initPopupMenu();
        // Must follow initViews because it writes into hotSaleTitleText, and must precede
        // initPresenter, which loads with rankCode.
        readIntentData();
        initPresenter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageStatistics != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "榜单内页", "" , pageStatistics.getPageValue(), "");
        }
    }

    /**
     * 实例化所有控件
     */
    private void initViews() {
        headLayout = (LinearLayout) findViewById(R.id.head_lay);
        backButton = (ImageView) findViewById(com.mivaro.mobile.base.R.id.iv_back);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        titleText = (TextView) findViewById(com.mivaro.mobile.login.R.id.tv_title);
        hotSaleTitleText = (TextView) findViewById(R.id.hot_sale_commodity_title_tv);
        refreshLoadView = (RefreshLoadView) findViewById(R.id.refresh_load_recyclerView);
        recommendLayout = (HotSaleRelativeLayout) findViewById(R.id.recommend_relay);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        //设置适配器
        adapter = new RecommendGoodsAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        refreshLoadView.getRecyclerView().setLayoutManager(layoutManager);
        refreshLoadView.getRecyclerView().setAdapter(adapter);
        refreshLoadView.setLoadAndRefreshListener(this);
        adapter.setOnItemClickListener(this);
        // Refresh is allowed only while the scroll container is exactly at its top, so pulling
        // down while it is scrolled does not start a refresh.
        refreshLoadView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            @Override
            public boolean canRefresh() {
                return isScrolledToTop();
            }
        });
        recommendLayout.setOnAnimationScrollChangeListener(this);
        //标题栏高度加上状态栏高度
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
            layoutParams.height = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44.0F);
        }
    }

    private void readIntentData() {
        if (getIntent() != null) {
            rankCode = getIntent().getStringExtra("rankCode");
            title = getIntent().getStringExtra("title");
            handwork = getIntent().getStringExtra("handwork");
            hotSaleTitleText.setText(title);
        }
    }

    /**
     * 初始化热卖专区数据
     */
    private void initPresenter() {
        presenter = new HotSaleCommodityPresenter(this, this);
        presenter.loadCommodities(rankCode);
    }

    /**
     * 控制头部样式变化
     */
    public void updateTitleStyle(int slideHeight, int scrollHeight) {
        // Three bands, for example with scrollHeight 600px and 30dp equal to 90px: slideHeight 0
        // or less and 300 both stay transparent with white icons, and 510 or more turns white with
        // the title and dark icons.
        if (slideHeight <= 0) {//处于顶部
            headLayout.setBackgroundColor(getResources().getColor(R.color.translucent_00000000));
            titleText.setText("");
            backButton.setImageResource(R.mipmap.icon_back_white);
            moreButton.setImageResource(R.mipmap.tk_more_white);
        } else if (slideHeight < scrollHeight - DensityUtils.dip2px(this, 30.0F)) {
            headLayout.setBackgroundColor(getResources().getColor(R.color.translucent_00000000));
            titleText.setText("");
            backButton.setImageResource(R.mipmap.icon_back_white);
            moreButton.setImageResource(R.mipmap.tk_more_white);
        } else if (slideHeight >= scrollHeight - DensityUtils.dip2px(this, 30.0F)) {
            headLayout.setBackgroundColor(getResources().getColor(R.color.white));
            titleText.setText(title);
            backButton.setImageResource(R.mipmap.icon_commodity_title_back);
            moreButton.setImageResource(R.mipmap.icon_commodity_title_more);
        }
    }

    /**
     * 判断此时容器是否处于顶部
     *
     * @return boolean
     */
    public boolean isScrolledToTop() {
        // Only a scrollY of exactly 0 counts as top.
        int scrollY = recommendLayout.getScrollY();
        return scrollY == 0;
    }

    @Override
    public void showList(List<CommodityItem> datas) {
        // Clearing only after a refresh makes refreshed data replace the list, while load-more
        // results are appended.
        if (resetAdapter) {//如果重置适配器
            adapter.clear();
            resetAdapter = false;
        }
        adapter.setPageSource(handwork);
        adapter.addCommodities(datas);
        // Both indicators are ended because the same callback answers a refresh and a load-more.
        refreshLoadView.finishLoad();
        refreshLoadView.finishRefresh();
    }

    @Override
    public void showLoading() {
        // Only redraws the current items; no indicator is changed here.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadComplete() {
        // Appends a footer row of layout type 1 and blocks further load-more; only onRefresh
        // enables loading again.
        BaseGoodBean data = new BaseGoodBean();
        data.setLayoutType(1);
        adapter.addItem(data);
        refreshLoadView.setLoadDisabled(true);
    }


    @Override
    public void showEmpty() {
        refreshLoadView.setLoadDisabled(true);
        adapter.clear();
        // Replaces every row with a single layout type 2 placeholder and blocks load-more; only
        // the refresh indicator is ended here.
        BaseGoodBean data1 = new BaseGoodBean();
        data1.setLayoutType(2);
        adapter.addItem(data1);
        refreshLoadView.finishRefresh();
    }

    @Override
    public void onRefresh() {
        // Set before the request so the result, whenever it comes back, clears the old rows.
        resetAdapter = true;
        presenter.loadCommodities(rankCode);
        // Re-enables load-more that onLoadComplete or showEmpty may have turned off.
        refreshLoadView.setLoadDisabled(false);

    }

    @Override
    public void onLoadMore() {
        presenter.loadCommodities(rankCode);
    }


    @Override
    public void onScrollChanged(float scrollHeight, float slideHeight) {
        // The floats are truncated to int and passed in the slide-then-scroll order
        // updateTitleStyle expects.
        updateTitleStyle((int) slideHeight, (int) scrollHeight);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.mivaro.mobile.base.R.id.iv_back) {
            // Click statistics for the back button are sent before finish, with fixed fields and a
            // brand that falls back to "rec".
            CommodityDetail2 commodityDetail = new CommodityDetail2();
            commodityDetail.setTitle("cz");
            commodityDetail.setSubtitle("tc");
            commodityDetail.setPrimaryKey("aYLCxRaAaa");
            commodityDetail.setBrandName(!TextUtils.isEmpty(handwork) ? handwork : "rec");
            UnionStatisticsUtil.trackClick(commodityDetail);
            finish();
        } else if (id == R.id.iv_more) {
            showPopupMenu(moreButton);
        }
    }

    /**
     * 初始化PopwindowMenu所需的数据
     */
    private void initPopupMenu() {
        // iconId and names are parallel arrays read by the same index, so a new name needs a
        // matching icon or the loop throws.
        int[] iconId = new int[]{
                R.mipmap.icon_home,
                R.mipmap.icon_feedback
        };

        String[] names = new String[]{getResources().getString(R.string.home_tab), getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> menuList = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            MenuPopwindowBean menu = new MenuPopwindowBean();
            menu.setIconId(iconId[i]);
            menu.setName(names[i]);
            menuList.add(menu);
        }
        popupMenu = new MenuPopupWindow(this, menuList);
    }

    /**
     * 显示PopupMenu
     *
     * @param view 展示PopwindowMenu相对应的view
     */
    private void showPopupMenu(View view) {
        popupMenu.show(this, view, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        // Items are matched by their shown text against the same string resources used to build
        // the menu. Home also finishes this screen, while feedback leaves it on the back stack.
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuPopwindowBean menuPopwindowBean = (MenuPopwindowBean) parent.getAdapter().getItem(position);
                String menuName = menuPopwindowBean.getName();
                if (TextUtils.equals(menuName, getResources().getString(R.string.home_tab))) {
                    new IntentNavigator(HotSaleCommodityActivity.this).goToHome();
                    finish();
                    popupMenu.hide();
                } else if (TextUtils.equals(menuName, getResources().getString(R.string.act_about_score))) {
                    new IntentNavigator(HotSaleCommodityActivity.this).goToFeedback();
                    popupMenu.hide();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, CommodityItem data) {
        // The subtitle numbers rows from 1, so position 2 gives "sp3".
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("aYLCxRaAaa")
                .withTitle("sp")
                .withSubtitle( "sp"+ (position + 1))
                .withPriceText("prd")
                .withCategory(data.getCommodityCode())
                .withShopName(data.getSupplierCode())
                .withShopId(data.getSupplierCode())
                .withLevelText(data.getPriceTypeCode())
                .withBrandName(TextUtils.isEmpty(handwork)?"rec":handwork)
                .build());

        // The share guide is used only when the price type code is "99" and pgActionId is
        // non-empty; every other item gets the regular guide.
        if ("99".equals(data.getPriceTypeCode()) && !TextUtils.isEmpty(data.getPgActionId())) {
            CommodityKeyUtils.showCommodityShareGuide(HotSaleCommodityActivity.this, 0, data, false);
        }else{
            CommodityKeyUtils.showCommodityGuide(HotSaleCommodityActivity.this, 0, data, false);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
