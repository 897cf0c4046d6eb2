/*
 * Two-tab screen that swaps RewardActivityFragment and InviteNewerFragment in the
 * ll_layout_content container. The window is set up to draw a white status bar with content laid
 * out beneath it, and the tab row is pushed down by the status bar height. initData picks the
 * starting tab from the "dataType" extra. Each tab change restyles both tab labels and puts a new
 * fragment into the container. A share button opens a popup menu that leads to Home or feedback.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.invite.activity.InviteNewerFragment;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class NewInviteRewardActivity extends SuningActivity implements View.OnClickListener {

    private RelativeLayout orderTabLayout;

    private ImageView shareButton;
    private ImageView titleBackImage;

    private TextView ebuyOrderTab;
    private TextView smallShopOrderTab;

    private MenuPopupWindow menuPopwindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21+ the window paints its own status bar background, here white. On API 23+ the
        // layout also extends under the status bar and uses dark status bar icons so they stay
        // visible on white.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }

        // The layout is inflated only after the window flags are set.
        setContentView(R.layout.activity_reward_invite_new);
        initViews();
        initData();
    }

    private void initViews() {
        bindViews();

    }

    private void bindViews() {
        orderTabLayout = findViewById(R.id.ll_order_tab);
        shareButton = findViewById(R.id.bt_share);
        titleBackImage = findViewById(R.id.icon_title_back);

        ebuyOrderTab = findViewById(R.id.tv_ebuy_order_tab);
        smallShopOrderTab = findViewById(R.id.tv_small_shop_order_tab);

        // Builds the popup once; showMenu relies on menuPopwindow already existing.
        initMenu();

        // Because content is laid out under the status bar, a top margin equal to the status bar
        // height keeps the tab row below it. The cast requires the tab row's parent in the layout
        // to be a RelativeLayout.
        RelativeLayout.LayoutParams tabLayoutParams= (RelativeLayout.LayoutParams) orderTabLayout.getLayoutParams();
        tabLayoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight((Context) this), 0,0);
        orderTabLayout.setLayoutParams(tabLayoutParams);

        titleBackImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        ebuyOrderTab.setOnClickListener(this);
        smallShopOrderTab.setOnClickListener(this);
    }


    private void initData() {
        Intent intent= getIntent();
        // "2" opens the second tab. "1", a missing extra (null) or any other value opens the first
        // tab.
        String dataType= intent.getStringExtra("dataType");
        if("1".equals(dataType)){
            switchTab(1);
        }else if("2".equals(dataType)){
            switchTab(2);
        }else {
            switchTab(1);
        }
    }


    /**
     * Set by switchTab to the most recently created fragment and its tag.
     */
    String firstFragmentTag;
    RewardActivityFragment firstFragment;
    String secondFragmentTag;
    InviteNewerFragment secondFragment;

    //切换Tab
    public void switchTab(int type) {

        // Every call, even for the tab already shown, builds a new fragment and replaces the
        // container's content, which discards the previous fragment's state. Types other than 1
        // and 2 do nothing. commitAllowingStateLoss lets the switch go through even after the
        // activity has saved its state, at the risk of that transaction being lost if the activity
        // is later restored.
        switch (type) {
            case 1:
                setFirstTabActive(true);
                setSecondTabActive(false);
                firstFragmentTag = RewardActivityFragment.class.getSimpleName();
                firstFragment = new RewardActivityFragment();
                getFragmentManager().beginTransaction().replace(R.id.ll_layout_content, firstFragment, firstFragmentTag).commitAllowingStateLoss();
                break;
            case 2:
                setFirstTabActive(false);
                setSecondTabActive(true);
                secondFragmentTag = InviteNewerFragment.class.getSimpleName();
                secondFragment = new InviteNewerFragment();
                getFragmentManager().beginTransaction().replace(R.id.ll_layout_content, secondFragment, secondFragmentTag).commitAllowingStateLoss();
                break;
        }

    }


    /**
     * Active shows the left selected drawable with white text; inactive removes the background and
     * uses color_ff4432 text. switchTab always calls this together with setSecondTabActive using
     * the opposite flag.
     */
    protected void setFirstTabActive(boolean isActive) {
        if (isActive) {
            ebuyOrderTab.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
            ebuyOrderTab.setTextColor(getResources().getColor(R.color.white));
        }else {
            ebuyOrderTab.setBackground(null);
            ebuyOrderTab.setTextColor(getResources().getColor(R.color.color_ff4432));
        }
    }

    protected void setSecondTabActive(boolean isActive) {
        if (isActive) {
            smallShopOrderTab.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
            smallShopOrderTab.setTextColor(getResources().getColor(R.color.white));
        }else {
            smallShopOrderTab.setBackground(null);
            smallShopOrderTab.setTextColor(getResources().getColor(R.color.color_ff4432));
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_share:
                showMenu(shareButton);
                break;
            case R.id.icon_title_back:
                finish();
                break;
            case R.id.tv_ebuy_order_tab:
                switchTab(1);
                break;
            case R.id.tv_small_shop_order_tab:
                switchTab(2);
                break;
        }
    }

    private void initMenu() {
        // iconId and menuName are parallel arrays paired by index. The loop walks iconId's length,
        // so menuName must have at least as many entries.
        int[] iconId = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuName = {getString(R.string.home_tab), getString(R.string.act_about_score)};

        List<MenuPopwindowBean> menuList = new ArrayList<>();
        for (int i = 0; i < iconId.length; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(iconId[i]);
            bean.setName(menuName[i]);
            menuList.add(bean);
        }

        menuPopwindow = new MenuPopupWindow(this, menuList);
    }

    /**
     * 显示分享按钮的弹出菜单
     */
    private void showMenu(View parent) {
        // Both offsets come from dimension resources rounded to whole pixels.
        menuPopwindow.show(this, parent, getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));

        // Items are identified by their displayed name, compared against the same string resources
        // used to build the menu. Changing a menu label therefore changes the matching here too.
        // The popup is hidden only after one of the two known items is chosen.
        menuPopwindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuPopwindowBean bean = (MenuPopwindowBean)(parent.getAdapter().getItem(position));

                String name = bean.getName();

                if (TextUtils.equals(name, getString(R.string.home_tab))) {
                    new IntentNavigator(NewInviteRewardActivity.this)
                            .goToHome();
                    menuPopwindow.hide();
                } else if (TextUtils.equals(name, getString(R.string.act_about_score))) {
                    new IntentNavigator(NewInviteRewardActivity.this)
                            .goToFeedback();
                    menuPopwindow.hide();
                }
            }
        });


    }
    @Override
    public String getStatisticsTitle() {
        return "NewInviteRewardActivity";

    }
}
