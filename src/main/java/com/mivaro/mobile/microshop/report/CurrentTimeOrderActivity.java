/*
 * Shows an order screen with two tabs. Each tab fills the same content container with a new
 * DouYinOrderFragment, passing false to setPaidMode for tab 1 and true for tab 2. onCreate gives
 * the window a white status bar with dark icons and records a page statistics event. It then calls
 * initViews, which builds the top menu, finds the views, wires click listeners and opens the tab
 * named by the "dataType" intent extra. onClick routes the back button, the menu button and both
 * tab headers. The menu offers home and feedback.
 */
package com.mivaro.mobile.microshop.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.ActivityStack;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.douyin.fragment.DouYinOrderFragment;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

public class CurrentTimeOrderActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Holds this same activity once initViews runs. The menu setup and its callbacks read this
     * field rather than this.
     */
    private SuningActivity activity; //当前场景
    /**
     * Built once in initMenu and reused on every tap of the share button.
     */
    private MenuPopupWindow menuPopup;
    private TextView ebuyTab;
    private TextView otherShopTab;
    private ImageView shareButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_time_order);
        // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // the window paint the white bar itself.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the content is laid out under the status bar, and the icons are
                // drawn dark so they stay visible on white. initViews offsets the title bar under
                // the same version check.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        CommodityDetail2.Builder builder = new CommodityDetail2.Builder();
        // Records a page statistics event on each creation. The key and labels are passed through
        // as they are.
        UnionStatisticsUtil.track(builder.withPrimaryKey("apIM4fAaaa").withTitle("jrdd").withSubtitle("ckqb").build(), false);
        initViews();
    }

    private void initViews() {
        // Must come before initMenu, which hands this field to MenuPopupWindow. If it were set
        // later, the popup would receive null.
        activity = this;
        initMenu();

        shareButton = findViewById(R.id.bt_share);

        ebuyTab = findViewById(R.id.tv_ebuy_order_tab);
        otherShopTab = findViewById(R.id.tv_other_shop_order_tab);
        // The title bar is pushed down by the status bar height only where the layout-fullscreen
        // flag was applied, so it does not sit under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RelativeLayout llTitle = findViewById(R.id.ll_order_tab);
            if (llTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) llTitle.getLayoutParams())
                        .setMargins(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
                llTitle.requestLayout();
            }
        }
        findViewById(R.id.icon_title_back).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        ebuyTab.setOnClickListener(this);
        otherShopTab.setOnClickListener(this);
        // Runs last because switchTab restyles ebuyTab and otherShopTab, which must already be
        // found.
        selectTabFromIntent();
    }

    private void selectTabFromIntent() {
        String position = getIntent().getStringExtra("dataType");
        // Only "2" opens the second tab. "1", null and any other value all fall through to tab 1.
        if ("1".equals(position)) {
            switchTab(1);
        } else if ("2".equals(position)) {
            switchTab(2);
        } else {
            switchTab(1);
        }
    }


    /**
     * Each call builds a new fragment and replaces whatever held ll_layout_content, so tapping the
     * current tab again reloads it. Values other than 1 and 2 change nothing.
     */
    public void switchTab(int tab) {
        switch (tab) {
            case 1:
                setEbuyTabSelected(true);
                setOtherTabSelected(false);
                DouYinOrderFragment outOrderFragment = new DouYinOrderFragment();
                outOrderFragment.setPaidMode(false);
                // commitAllowingStateLoss lets the swap go through even after the activity state
                // is saved. The cost is that the swap may not survive a restore.
                getFragmentManager().beginTransaction()
                        .replace(R.id.ll_layout_content, outOrderFragment, "DyOutOrderFragment1")
                        .commitAllowingStateLoss();

                break;
            case 2:
                setEbuyTabSelected(false);
                setOtherTabSelected(true);
                DouYinOrderFragment outOrderFragment2 = new DouYinOrderFragment();
                // Tab 2 differs only in passing true to setPaidMode and in its fragment tag.
                outOrderFragment2.setPaidMode(true);
                getFragmentManager().beginTransaction()
                        .replace(R.id.ll_layout_content, outOrderFragment2, "DyOutOrderFragment2")
                        .commitAllowingStateLoss();
                break;
        }
    }


    /**
     * switchTab always calls this together with setOtherTabSelected using the opposite value, so
     * exactly one header shows the selected style.
     */
    protected void setEbuyTabSelected(boolean selected) {
        if (selected) {
            ebuyTab.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
            ebuyTab.setTextColor(getResources().getColor(R.color.white));
        } else {
            ebuyTab.setBackground(null);
            ebuyTab.setTextColor(getResources().getColor(R.color.color_ff4432));
        }
    }

    protected void setOtherTabSelected(boolean selected) {
        if (selected) {
            otherShopTab.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
            otherShopTab.setTextColor(getResources().getColor(R.color.white));
        } else {
            otherShopTab.setBackground(null);
            otherShopTab.setTextColor(getResources().getColor(R.color.color_ff4432));
        }
    }

    /**
     * 顶部菜单弹窗
     */
    private void initMenu() {
        // The two arrays are index-aligned, and the loop bound of 2 matches their length. Adding
        // an item means extending both arrays and the bound.
        int[] resId = new int[]{R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] name = new String[]{getString(R.string.home_tab), getString(R.string.act_about_score)};
        List<MenuPopwindowBean> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MenuPopwindowBean menuPopwindowBean = new MenuPopwindowBean();
            menuPopwindowBean.setIconId(resId[i]);
            menuPopwindowBean.setName(name[i]);
            list.add(menuPopwindowBean);
        }
        menuPopup = new MenuPopupWindow(activity, list);
    }

    /**
     * 顶部菜单按钮显示
     */
    private void showMenu(View v) {
        // The x and y offsets come from dimension resources, so they scale with screen density.
        menuPopup.show(
                activity,
                v,
                activity.getResources().getDimensionPixelOffset(
                        R.dimen.android_public_space_8dp),
                activity.getResources().getDimensionPixelOffset(
                        R.dimen.android_public_space_44dp));
        // A new listener is set on every show. It tells items apart by comparing each display name
        // with the same string resources used in initMenu, so those labels must stay distinct.
        menuPopup
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        String itemValue = ((MenuPopwindowBean) parent
                                .getAdapter().getItem(position)).getName();
                        if (TextUtils.equals(itemValue,
                                getString(R.string.home_tab))) {
                            StatisticsTools.setClickEvent("800002001");
                            IntentNavigator navigator = new IntentNavigator(activity);
                            navigator.goToHome();
                            menuPopup.hide();
                        } else if (TextUtils.equals(itemValue,
                                getString(R.string.act_about_score))) {
                            StatisticsTools.setClickEvent("800002002");
                            IntentNavigator navigator = new IntentNavigator(activity);
                            navigator.goToFeedback();
                            menuPopup.hide();
                        }
                    }
                });
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_title_back:
                // With more than one tracked activity, finishing returns to the one below. With a
                // single activity or a null list, it navigates home instead.
                List<Activity> activityList = ActivityStack.getInstance().activities;
                if (null != activityList && activityList.size() > 1) {
                    finish();
                } else {
                    IntentNavigator navigator = new IntentNavigator(this);
                    navigator.goToHome();
                }
                break;
            case R.id.bt_share:
                showMenu(shareButton);
                break;
            case R.id.tv_ebuy_order_tab:
                switchTab(1);
                break;
            case R.id.tv_other_shop_order_tab:
                switchTab(2);
                break;
        }
    }


}
