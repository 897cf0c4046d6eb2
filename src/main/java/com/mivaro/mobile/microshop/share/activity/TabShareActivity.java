/*
 * Base screen that shows up to three share tabs (mini program, text, small graphic) and leaves the
 * content of each tab to subclass methods. onCreate binds the views, builds the popup menu and
 * asks the subclass once which tabs it supports. refreshTabs then turns those three flags into a
 * layout code, hides and styles the buttons, shows the default tab's content and marks that button
 * selected. Tapping a tab later switches the selected look and calls the matching show method
 * directly. If no tab is supported, a toast is shown and the screen finishes.
 */
package com.mivaro.mobile.microshop.share.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.share.bean.ShareParams;

import java.util.ArrayList;
import java.util.List;

/***
 * 多选项卡分享
 */
public abstract class TabShareActivity extends SuningActivity implements View.OnClickListener {
    /**
     * 分享信息
     */
    protected ShareParams shareInfo;
    /**
     * 是否支持小程序、文案、小图分享
     */
    protected boolean supportMiniProgram, supportText, supportGraphic;
    /**
     * 显示不同分享模块的选项卡控件
     */
    private TextView miniProgramButton, textButton, graphicButton;
    /**
     * 菜单按钮控件
     */
    private ImageView menuIcon;
    /**
     * Created in initMenu; both the menu icon's click branch and the item listener assume it is
     * non-null.
     */
    private MenuPopupWindow menuPopup;
    /**
     * 选项卡布局分支标记（0-7）
     */
    private int tabType = 7;
    /**
     * 选项卡选中状态(1-小程序；2-文案；3-小图)
     */
    private int selectedTab = 1;

    /**
     * Matches the tapped item by the same titles initMenu used to build the menu. An unmatched
     * item leaves the popup open, and no statistics are sent from this listener.
     */
    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MenuPopwindowBean bean = (MenuPopwindowBean) parent.getAdapter().getItem(position);
            String title = bean.getName();
            if (TextUtils.equals(title, getString(R.string.home_tab))) {
                new IntentNavigator(TabShareActivity.this).goToHome();
                menuPopup.hide();
            } else if (TextUtils.equals(title, getString(R.string.act_about_score))) {
                new IntentNavigator(TabShareActivity.this).goToFeedback();
                menuPopup.hide();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_share);
        // Order matters here. Views must be found before listeners are bound, and the support
        // flags must be loaded before refreshTabs reads them. refreshTabs already calls a show
        // method, so any subclass state those methods use must exist before this super.onCreate
        // call.
        initViews();
        bindListeners();
        initMenu();
        loadSupportFlags();
        refreshTabs();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        miniProgramButton = findViewById(R.id.btn_mini_program);
        textButton = findViewById(R.id.btn_text);
        graphicButton = findViewById(R.id.btn_graphic);
        menuIcon = findViewById(R.id.icon_menu);
    }

    /**
     * 绑定点击监听器
     */
    private void bindListeners() {
        miniProgramButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        graphicButton.setOnClickListener(this);
        View back = findViewById(R.id.icon_back);
        back.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
    }

    /**
     * 初始化菜单(首页、反馈)
     */
    private void initMenu() {
        int[] icons = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] titles = {getString(R.string.home_tab), getString(R.string.act_about_score)};
        List<MenuPopwindowBean> menuPopwindowBeans = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            MenuPopwindowBean model = new MenuPopwindowBean(icons[i], titles[i]);
            menuPopwindowBeans.add(model);
        }
        menuPopup = new MenuPopupWindow(this, menuPopwindowBeans);
        menuPopup.setOnItemClickListener(menuItemClickListener);
    }

    /**
     * 计算支持的分享方式
     */
    private void loadSupportFlags() {
        // Each flag is requested only here; refreshTabs does not ask again, so a subclass whose
        // support changes must assign these protected fields before calling refreshTabs.
        supportMiniProgram = isMiniProgramSupported();
        supportText = isTextSupported();
        supportGraphic = isGraphicSupported();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                // Back only closes the screen; no statistics event is sent here.
                finish();
                break;
            case R.id.icon_menu:
                int menuOffsetX = getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp);
                int menuOffsetY = getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp);
                menuPopup.show(this, menuIcon, menuOffsetX, menuOffsetY);
                break;
            // Tab clicks set the selected look and show content directly without updating
            // selectedTab, so a later refreshTabs returns selection to the layout's default tab.
            case R.id.btn_graphic:
                miniProgramButton.setSelected(false);
                textButton.setSelected(false);
                graphicButton.setSelected(true);
                showGraphic();
                break;
            case R.id.btn_mini_program:
                miniProgramButton.setSelected(true);
                textButton.setSelected(false);
                graphicButton.setSelected(false);
                showMiniProgram();
                break;
            case R.id.btn_text:
                miniProgramButton.setSelected(false);
                textButton.setSelected(true);
                graphicButton.setSelected(false);
                showText();
                break;
            default:
                break;
        }
    }

    /**
     * Public so it can be rerun. The order matters: applyTabLayout sets selectedTab, which
     * updateSelectedState then reads.
     */
    public void refreshTabs() {
        computeTabState();
        applyTabLayout();
        updateSelectedState();
    }

    /*
     * 根据支持状态计算tab类型
     */
    private void computeTabState() {
        // Maps the three flags to a code that is not a bit mask. 1, 2 and 3 mean a single tab, 4,
        // 5 and 6 mean a pair, 7 means all three and 0 means none. For example, text and graphic
        // without mini program gives 6.
        if (supportMiniProgram) {
            if (supportText) {
                // 全支持
                if (supportGraphic) tabType = 7;
                else tabType = 4; // mp + txt
            } else {
                if (supportGraphic) tabType = 5; // mp + graphic
                else tabType = 1; // 仅 mp
            }
        } else {
            if (supportText) {
                if (supportGraphic) tabType = 6; // txt + graphic
                else tabType = 2; // 仅 txt
            } else {
                if (supportGraphic) tabType = 3; // 仅 graphic
                else tabType = 0; // 全部不支持
            }
        }
    }

    /**
     * 根据 tabType 应用对应的布局与背景
     */
    private void applyTabLayout() {
        // Each case hides unused buttons and picks backgrounds by position: single, left/right for
        // two, left/middle/right for three. It then makes the leftmost visible tab the default by
        // setting selectedTab and calling its show method.
        switch (tabType) {
            case 0:
                // finish() does not return from this method, so refreshTabs still runs
                // updateSelectedState afterwards with the previous selectedTab.
                Toast.makeText(this, "当前页面不支持分享", Toast.LENGTH_SHORT).show();
                finish();
                break;

            case 1: // 仅小程序 → 隐藏其他按钮
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.GONE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 1;
                showMiniProgram();
                break;

            case 2: // 仅文案 → 隐藏其他按钮
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.GONE);
                textButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 2;
                showText();
                break;

            case 3: // 仅小图 → 隐藏其他按钮
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.VISIBLE);
                graphicButton.setBackgroundResource(R.drawable.bg_share_single);
                selectedTab = 3;
                showGraphic();
                break;

            case 4: // mp + txt → 左右两个，隐藏小图
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.GONE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                textButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                showMiniProgram();
                break;

            case 5: // mp + graphic → 左右两个，隐藏文案
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                graphicButton.setVisibility(View.VISIBLE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                showMiniProgram();
                break;

            case 6: // txt + graphic → 左右两个，隐藏小程序
                miniProgramButton.setVisibility(View.GONE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.VISIBLE);
                textButton.setBackgroundResource(R.drawable.bg_share_left);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 2;
                showText();
                break;

            case 7: // 三个都支持 → 全部显示，中间样式
                miniProgramButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.VISIBLE);
                graphicButton.setVisibility(View.VISIBLE);
                miniProgramButton.setBackgroundResource(R.drawable.bg_share_left);
                textButton.setBackgroundResource(R.drawable.bg_share_middle);
                graphicButton.setBackgroundResource(R.drawable.bg_share_right);
                selectedTab = 1;
                showMiniProgram();
                break;
        }
    }

    /*
     * 根据选中的选项卡更新按钮的选中状态
     */
    private void updateSelectedState() {
        // selectedTab is only ever 1, 2 or 3, so exactly one button ends up selected.
        miniProgramButton.setSelected(selectedTab == 1);
        textButton.setSelected(selectedTab == 2);
        graphicButton.setSelected(selectedTab == 3);

    }

    /**
     * 是否需要支持小程序二维码
     */
    protected abstract boolean isMiniProgramSupported();

    /**
     * 是否需要支持文案分享
     */
    protected abstract boolean isTextSupported();

    /**
     * 是否需要支持小图分享
     */
    protected abstract boolean isGraphicSupported();

    /**
     * 显示小程序二维码
     */
    protected abstract void showMiniProgram();

    /**
     * 显示文案分享
     */
    protected abstract void showText();

    /**
     * 显示小图分享
     */
    protected abstract void showGraphic();

    /**
     * This class supplies no statistics title; subclasses can override it.
     */
    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
