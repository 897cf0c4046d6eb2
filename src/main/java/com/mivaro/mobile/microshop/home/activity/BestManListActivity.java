/*
 * Lists the commodities of one BullBoardUser, passed in the intent extra "data", under a header
 * that turns opaque once the list scrolls past a threshold. onCreate sets up the statistics page
 * info and then calls initViews, initIntentData and initMenu in that order. initIntentData needs
 * the adapter that initViews creates. A BestManPresenter then receives the commodity list and
 * calls back refresh() to redraw. Item clicks record a click statistic and open a share guide or a
 * commodity guide. The more button shows a two-entry popup menu for home and feedback.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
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
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.home.adapter.BestManAdapter;
import com.mivaro.mobile.microshop.home.adapter.RbaseAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseGoodBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.BestManPresenter;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 牛人爆品详情
 */
public class BestManListActivity extends SuningActivity implements View.OnClickListener,
        BestManAdapter.ShowDialogListener, RbaseAdapter.OnItemClickListener, BestManPresenter.refreshViewInterface {

    private LinearLayout headLayout;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleView;
    private RecyclerView dataRecyclerView;

	private StatisticsPageBean pageBean;

    private MenuPopupWindow menuPopwindow;
    private BestManAdapter adapter;
    private Dialog dialog;
    /**
     * Stays null when the intent has no BullBoardUser extra, and then the presenter is not given a
     * list.
     */
    private BullBoardUser bestManData;
    private String showFlag;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_best_man_list);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setDarkStatusBar(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
		// The page info is used later in onPause for statistics reporting.
		pageBean = new StatisticsPageBean();
		pageBean.setPgcate("10003");
		pageBean.setPgtitle("牛人榜更多爆品");
        pageBean.setPageid("aYLeXmAAaA");
        initViews();
        initIntentData();
        initMenu();
        BestManPresenter presenter = new BestManPresenter(this, this);
        // The presenter only gets the list when there is at least one commodity.
        if (bestManData != null && !CollectionUtils2.isEmpty(bestManData.getCommodities())) {
            presenter.updateList(bestManData.getCommodities());
        }
    }

	@Override
	protected void onPause() {
        super.onPause();
        // Reports page statistics using the page value kept in pageBean.
        if (null != pageBean) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "牛人榜更多爆品", "", pageBean.getPageValue(), "");
        }
	}

    @Override
    public void onItemClick(int position, CommodityItem item) {
        // Records which item was clicked. The subtitle uses the 1-based position, so position 0
        // gives "sp1", and the other fields come from the item's commodity, supplier and
        // price-type codes.
        CommodityDetail2 detail2 = new CommodityDetail2.Builder().withPrimaryKey("aYLeXmAAaA")
                .withTitle("sp").withSubtitle("sp" + (position + 1))
                .withPriceText("prd").withStockStatus(item.getCommodityCode())
                .withCategory(item.getSupplierCode()).withShopName(item.getSupplierCode())
                .withShopId(item.getPriceTypeCode()).build();
        UnionStatisticsUtil.trackClick(detail2);
        // Only items with price type code "99" that also have a non-empty pgActionId get the share
        // guide; all other items get the regular guide.
        if ("99".equals(item.getPriceTypeCode()) && !TextUtils.isEmpty(item.getPgActionId())) {
            CommodityKeyUtils.showCommodityShareGuide(this, 0, item, false);
        } else {
            CommodityKeyUtils.showCommodityGuide(this, 0, item, false);
        }
    }

    @Override
    public void show(String title, String content) {
        showExplanationDialog(title, content);
    }

    /**
     * One Dialog is created lazily and then reused. If it is already showing, the call returns
     * without changing its content, although a fresh content view has been inflated first.
     */
    public void showExplanationDialog(String title, String contend) {
        View view = View.inflate(this, R.layout.dialog_explanation_for_name, null);
        if (dialog == null) {
            dialog = new Dialog(this, R.style.customdialog);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // 点击边框是是否关闭
        dialog.setCanceledOnTouchOutside(true);
        TextView titleTV = (TextView) view.findViewById(R.id.dialog_title);
        titleTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTV.setText(title);
        TextView dialogEppContent = (TextView) view.findViewById(R.id.dialog_epp_content);
        dialogEppContent.setText(contend);
        TextView close = (TextView) view.findViewById(R.id.close_tv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener reads the dialog field, which is set by this time.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // The instanceof check guards the cast. A missing or wrong extra leaves bestManData,
        // showFlag and the adapter's page code unset.
        if (intent != null && getIntent().getSerializableExtra("data") instanceof BullBoardUser) {
            bestManData = (BullBoardUser) getIntent().getSerializableExtra("data");
            showFlag = getIntent().getStringExtra("showflag");
            adapter.setPageCode(showFlag);
            if (!CollectionUtils2.isEmpty(bestManData.getCommodities())) {
                // After the commodities and their title, one extra BaseGoodBean with layout type 1
                // is added as the last list item, and the user info is given to the adapter.
                adapter.addCommoditiesWithTitle(bestManData.getCommodities(), true);
                BaseGoodBean baseGoodBean = new BaseGoodBean();
                baseGoodBean.setLayoutType(1);
                adapter.addItem(baseGoodBean);
                adapter.setBestManInfo(bestManData);
            }
        }
    }

    private void initViews() {
        headLayout = (LinearLayout) findViewById(R.id.head_lay);
        // These ids come from other modules' R classes, so the layout must contain views with
        // those ids.
        backButton = (ImageView) findViewById(com.mivaro.mobile.base.R.id.iv_back);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        titleView = (TextView) findViewById(com.mivaro.mobile.login.R.id.tv_title);
        dataRecyclerView = (RecyclerView) findViewById(R.id.data_rv);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        adapter = new BestManAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setDialogListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        dataRecyclerView.setLayoutManager(layoutManager);
        dataRecyclerView.setAdapter(adapter);
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        // Sets the header switch point at 84dp minus the status bar height. For example, at
        // density 3 that is 252px; with a 72px status bar the switch point is 180px.
        final int halfScrollOffset = DensityUtils.dp2px(this, 84)
                - statusBarHeight;
        dataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int scrollOffset = getCurrentScrollOffset();
                // Past the switch point, or at a negative offset, the header turns white with a
                // title and dark icons. Otherwise it is transparent, with an empty title and white
                // icons.
                if (scrollOffset < 0 || scrollOffset > halfScrollOffset) {
                        headLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        titleView.setText("牛人爆品");
                        backButton.setImageResource(R.mipmap.icon_commodity_title_back);
                        moreButton.setImageResource(R.mipmap.icon_commodity_title_more);
                } else {
                        headLayout.setBackgroundColor(getResources().getColor(R.color.translucent_00000000));
                        titleView.setText("");
                        backButton.setImageResource(R.mipmap.icon_back_white);
                        moreButton.setImageResource(R.mipmap.tk_more_white);
                }
            }});

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headLayout.getLayoutParams();
            // Makes the header 44dp tall plus the status bar height. For example, at density 3
            // with a 72px status bar that is 132 + 72 = 204px. The params are changed in place
            // before the first layout.
            layoutParams.height = DensityUtils.dp2px(this, 44) + statusBarHeight;
        }
    }

    @Override
    public void refresh() {
        // Called back by the presenter after it updates the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.mivaro.mobile.base.R.id.iv_back) {
            CommodityDetail2 detail2 = new CommodityDetail2();
			detail2.setTitle("cz");
			detail2.setSubtitle("tc");
            detail2.setPrimaryKey("aYLeXmAAaA");
			UnionStatisticsUtil.trackClick(detail2);
			finish();
        } else if (id == R.id.iv_more) {
            showMenu(moreButton);
        }
    }

    /**
     * Estimates the scroll distance as the first visible position times that row's height, minus
     * the row's top. For example, position 2 with a 300px row whose top is at -50 gives 650. It
     * returns 0 when there is no layout manager or no visible row.
     */
    private int getCurrentScrollOffset() {
        LinearLayoutManager layout = (LinearLayoutManager) dataRecyclerView.getLayoutManager();
        if (layout == null) {
            return 0;
        }
        int position = layout.findFirstVisibleItemPosition();
        View firstVisibleChildView = layout.findViewByPosition(position);
        if (firstVisibleChildView != null) {
            int itemHeight = firstVisibleChildView.getHeight();
            return (position) * itemHeight - firstVisibleChildView.getTop();
        }
        return 0;
    }

    private void initMenu() {
        // The icon and name arrays are paired by index, and the loop bound of 2 matches their
        // length.
        int[] iconId = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] name = {getResources().getString(R.string.home_tab), getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> datas = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MenuPopwindowBean menu = new MenuPopwindowBean();
            menu.setIconId(iconId[i]);
            menu.setName(name[i]);
            datas.add(menu);
        }
        menuPopwindow = new MenuPopupWindow(this, datas);
    }

    /**
     * 展示Navigation下右边按钮的弹出menu内容，首页和意见反馈
     */
    private void showMenu(View v) {
        // Shows the popup anchored to the given view, offset by 8dp and 44dp.
        menuPopwindow.show(this, v, getResources()
                .getDimensionPixelOffset(R.dimen.android_public_space_8dp), getResources()
                .getDimensionPixelOffset(R.dimen.android_public_space_44dp));

        // 根据内部adapter的不同，设置对应的点击事件
        menuPopwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are matched by the entry's displayed name, not by its position, so the
                // names here must equal those set in initMenu.
                MenuPopwindowBean bean = (MenuPopwindowBean) parent.getAdapter().getItem(position);
                String itemName = bean.getName();
                // 首页
                if (TextUtils.equals(itemName, getResources().getString(R.string.home_tab))) {
                    IntentNavigator intentNavigator = new IntentNavigator(BestManListActivity.this);
                    intentNavigator.goToHome();
                    // Home finishes this screen, while feedback opens over it and leaves it in
                    // place.
                    finish();
                    menuPopwindow.hide();
                    // 意见反馈
                } else if (TextUtils.equals(itemName, getResources().getString(R.string.act_about_score))) {
                    IntentNavigator intentNavigator = new IntentNavigator(BestManListActivity.this);
                    intentNavigator.goToFeedback();
                    menuPopwindow.hide();
                }
            }
        });
    }

	@Override
	public String getStatisticsTitle() {
        // No statistics title is given for this page.
        return null;
	}
}
