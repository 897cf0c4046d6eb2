/*
 * Base screen for a share page with a single content layout. onCreate sets the shared layout
 * itself, reads the commodity and share parameters from the launching intent, fits the toolbar
 * under the status bar, and builds a two-entry popup menu opened from the top-right icon.
 * Subclasses read the protected shareInfo and commodity fields; shareInfo is non-null once
 * onCreate returns. The back button, the menu icon and each menu entry also send a statistics
 * event built from the commodity's code, booking note and supplier code, with empty strings used
 * when no commodity was passed.
 */
package com.mivaro.mobile.microshop.share.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.share.bean.ShareParams;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面基类，只有一个右上角的下拉菜单，分享内容是单一布局
 * onCreate()中含有setContentView(),需要将继承类中的setContentView()去掉
 */
public abstract class ShareActivity extends SuningActivity implements View.OnClickListener {

    /**
     * 分享信息
     */
    protected ShareParams shareInfo;

    /**
     * 需要分享的商品
     */
    protected CommodityItem commodity;

    /**
     * Anchor view for the popup, kept so the menu click can position the window relative to it.
     */
    private View menuIcon;
    /**
     * Created in onCreate, so menu clicks and item selections assume onCreate has already run.
     */
    private MenuPopupWindow menuPopup;
    /**
     * Matches the tapped item by its title text against the same string resources used to build
     * the menu in onCreate, so the titles in both places must stay identical. An item matching
     * neither title does nothing and leaves the popup open.
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuPopwindowBean bean = (MenuPopwindowBean) parent.getAdapter().getItem(position);
            String title = bean.getName();

            if (TextUtils.equals(title, getString(R.string.home_tab))) {
                new IntentNavigator(ShareActivity.this).goToHome();
                menuPopup.hide();
                // commodity is null when the intent had no commodity extra, so each field falls
                // back to an empty string. The code, booking note and supplier code go into the
                // category, shop name and shop id slots, in that order.
                CommodityDetail2 detail2 = new CommodityDetail2.Builder("aR6f7CaaAA",
                        "caozuo", "shouye")
                        .withPriceText("prd")
                        .withCategory(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getCommodityCode())
                        .withShopName(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getBookingNote())
                        .withShopId(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getSupplierCode())
                        .build();
                UnionStatisticsUtil.trackClick(detail2);
            } else if (TextUtils.equals(title, getString(R.string.act_about_score))) {
                new IntentNavigator(ShareActivity.this).goToFeedback();
                menuPopup.hide();
                // Same payload as the home entry; only the third builder argument differs.
                CommodityDetail2 detail2 = new CommodityDetail2.Builder("aR6f7CaaAA",
                        "caozuo", "fankui")
                        .withPriceText("prd")
                        .withCategory(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getCommodityCode())
                        .withShopName(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getBookingNote())
                        .withShopId(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getSupplierCode())
                        .build();
                UnionStatisticsUtil.trackClick(detail2);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class sets the layout here, so a subclass calling setContentView again would
        // replace the toolbar, back and menu views looked up below.
        setContentView(R.layout.activity_share_no_tab, false);
        // Runs first so that commodity is already filled in for the event sent by reportBackEvent
        // at the end of onCreate.
        loadIntentData();
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setDarkStatusBar(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
            ConstraintLayout layout = findViewById(R.id.toolbar);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
            // Grows the toolbar by the status-bar height and pads its top by the same amount, so
            // its content stays below the status bar. For example, a 132 px toolbar under a 72 px
            // status bar becomes 204 px tall with 72 px of top padding.
            int padding = DensityUtils.getStatusBarHeight(this);
            int height = lp.height + DensityUtils.getStatusBarHeight(this);
            lp.height = height;
            layout.setLayoutParams(lp);
            layout.setPadding(0, padding, 0, 0);
        }
        View back = findViewById(R.id.icon_back);
        back.setOnClickListener(this);
        menuIcon = findViewById(R.id.icon_menu);
        menuIcon.setOnClickListener(this);
        // 菜单
        int[] icons = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        // icons and titles are paired by index, so both arrays must keep the same length and
        // order; the loop runs over icons.length.
        String[] titles = {getString(R.string.home_tab), getString(R.string.act_about_score)};
        List<MenuPopwindowBean> menuPopwindowBeans = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            MenuPopwindowBean model = new MenuPopwindowBean(icons[i], titles[i]);
            menuPopwindowBeans.add(model);
        }
        menuPopup = new MenuPopupWindow(this, menuPopwindowBeans);
        menuPopup.setOnItemClickListener(menuItemClickListener);
        // 分享信息
        if (shareInfo == null) {
            // loadIntentData leaves shareInfo null when there is no intent or no share extra, so
            // subclasses get an empty ShareParams instead.
            shareInfo = new ShareParams();
        }
        // Sent once per onCreate, after loadIntentData, so the event carries the commodity when
        // one was passed.
        reportBackEvent();
    }

    private void loadIntentData() {
        if (getIntent() == null) {
            return;
        }
        // Both casts assume the extras were stored as these serializable types. A missing extra
        // yields null, which the null checks in the tracking code absorb.
        commodity = (CommodityItem) getIntent().getSerializableExtra("union_commodity");
        shareInfo = (ShareParams) getIntent().getSerializableExtra("union_share_info");
    }

    /**
     * Builds the same payload as the back button's click event, but reports it with track(detail,
     * false) instead of trackClick.
     */
    private void reportBackEvent() {
        CommodityDetail2 detail2 = new CommodityDetail2.Builder("aR6f7CaaAA", "caozuo", "fanhui")
                .withPriceText("prd")
                .withCategory(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getCommodityCode())
                .withShopName(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getBookingNote())
                .withShopId(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getSupplierCode())
                .build();
        UnionStatisticsUtil.track(detail2, false);
    }

    @Override
    public void onClick(View v) {
        // Only the back and menu icons register this listener, so any other id falls through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.icon_back:
                CommodityDetail2 detail2 = new CommodityDetail2.Builder("aR6f7CaaAA", "caozuo", "fanhui")
                        .withPriceText("prd")
                        .withCategory(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getCommodityCode())
                        .withShopName(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getBookingNote())
                        .withShopId(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getSupplierCode())
                        .build();
                UnionStatisticsUtil.trackClick(detail2);
                finish();
                break;
            case R.id.icon_menu:
                // Offsets are resolved to whole pixels from dimension resources. For example, an
                // 8dp dimension on a density-2.0 screen gives 16.
                int menuOffsetX = getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp);
                int menuOffsetY = getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp);
                menuPopup.show(this, menuIcon, menuOffsetX, menuOffsetY);

                // Opening the menu reports one event per entry, home first and then feedback, both
                // with track(detail, false), before the user has picked either entry.
                CommodityDetail2 detail2_1 = new CommodityDetail2.Builder("aR6f7CaaAA", "caozuo", "shouye")
                        .withPriceText("prd")
                        .withCategory(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getCommodityCode())
                        .withShopName(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getBookingNote())
                        .withShopId(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getSupplierCode())
                        .build();
                UnionStatisticsUtil.track(detail2_1, false);
                CommodityDetail2 detail2_2 = new CommodityDetail2.Builder("aR6f7CaaAA", "caozuo", "fankui")
                        .withPriceText("prd")
                        .withCategory(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getCommodityCode())
                        .withShopName(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getBookingNote())
                        .withShopId(ShareActivity.this.commodity == null ? "" : ShareActivity.this.commodity.getSupplierCode())
                        .build();
                UnionStatisticsUtil.track(detail2_2, false);
                break;
        }
    }
}
