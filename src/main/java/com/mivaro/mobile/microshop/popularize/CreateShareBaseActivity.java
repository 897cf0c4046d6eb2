/*
 * Backs the share-creation screens: it can put a three-tab share bar (mini card, text, picture)
 * above a subclass layout, bind product and coupon views, draw a QR code and render and send a
 * mini-program card. A subclass first calls setContentWithShareBar or setContentByMode, which
 * wraps its layout under the bar and wires the tabs; each tab click reports index 0, 1 or 2 to the
 * tab listener. setShareMode stores a mode that the three update methods read when choosing a
 * button background. showMiniShareCard pulls image, price and share text from overridable hooks,
 * and buildPriceParams fills the reused priceParams map those hooks can return.
 */
package com.mivaro.mobile.microshop.popularize;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.mine.ui.SwitchButtonView;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.dialog.BackKeyDialog;
import com.mivaro.mobile.microshop.home.presenter.GuideOverlayPresenter;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CreateShareBaseActivity extends SuningActivity {

    // ================ 分享栏 View ================

    protected LinearLayout partitionSharingLayout; // 三按钮整体布局
    /**
     * Tab 0. Its text color, white when selected, is what the click handler checks before turning
     * off the share guide.
     */
    protected TextView btnMiniShare;               // 迷你名片按钮
    /**
     * Tab 1. Hidden in modes 2, 4 and 6 and in the 99/100 layouts of setContentByMode.
     */
    protected TextView btnTextShare;               // 文案按钮
    /**
     * Tab 2. Its label changes between the 99 and 100 layouts of setContentByMode.
     */
    protected TextView btnPicShare;                // 图片按钮
    /**
     * Shown in place of the three tabs by showCommodityCreateShareTip.
     */
    protected TextView commodityCreateShareText;   // 顶部分享提示文本

    // ================ 商品展示区 View ================

    protected View qrCodeLayout;
    protected ImageView qrCodeImage;
    protected TextView nameText;
    protected TextView priceValueText;
    protected TextView specialPriceValueText;
    protected TextView specialPriceLabelText;
    protected TextView directDiscountText;
    protected LinearLayout commodityTypeLayout;
    protected LinearLayout typeSuningLaoxZyLayout;
    protected LinearLayout typeSuningGjZyLayout;
    protected TextView typeSuningGjText;
    protected TextView typeSuningSpsText;
    protected TextView typeSuningJwText;
    protected TextView typeSuningZyText;
    protected TextView freeShipText;
    protected View lineView;
    protected ImageView priceTypeImage;
    protected TextView ticketPriceText;
    protected TextView limitSalesTimeText;
    protected ImageView productImage;
    /**
     * Second copy of the main product image. initAltProductViews binds it, and loadProductImages
     * loads the same URL into it as into productImage.
     */
    protected ImageView altProductImage;
    protected TextView shopNameText;
    protected TextView shopDetailsText;
    protected ImageView shopIconView;
    protected TextView recommendReasonText;
    protected SwitchButtonView switchButton;
    protected ImageView extraImageView;
    protected LinearLayout saveLayout;
    protected TextView savePriceText;
    protected TextView presaleTypeText;

    // ================ 优惠信息区 View ================

    protected RelativeLayout ticketLayout;
    protected LinearLayout couponLayout;
    protected LinearLayout newCouponLayout;
    protected TextView tabCouponPriceText;
    protected TextView activityText;
    protected LinearLayout superLayout;
    protected TextView superPriceText;
    protected RelativeLayout giftLayout;
    protected TextView giftPriceText;
    /**
     * Read by showPriceAfterCoupon and isNewCouponPriceType; neither assigns it, so a subclass
     * sets it before they run.
     */
    protected CommodityCoupon couponBean;
    public View superSpeedDeliveryView;
    public View gbFlagView;

    // ================ 模式标志 ================

    protected boolean compactMiniCard = false;
    protected boolean extraFlag;
    /**
     * Read by updateTextShareButton to choose between the middle and left backgrounds for the text
     * tab.
     */
    protected boolean miniShareEnabled = true;
    protected boolean picShareEnabled = true;
    protected boolean textShareEnabled = true;
    protected boolean guideCheckedFlag = false;
    /**
     * Starts from the stored "command_share_guide" preference in onCreate and is cleared when the
     * user taps a tab that is not yet selected.
     */
    protected boolean shareGuideEnabled = false;
    /**
     * Set by showGuideAbove. onDestroy reads it to store the guide preference as false, so the
     * guide is shown at most once.
     */
    protected boolean guideShowing = false;
    /**
     * Starts from the "new_coupon_switch" switch value and can be forced to false by two intent
     * extras in onCreate.
     */
    protected boolean newCouponEnabled = true;

    /**
     * The numbered image fields below are the extra image slots used for two, three and four
     * pictures. The alt* group mirrors them in a second layout.
     */
    private ImageView productImage2;
    private View productPicLayout3;
    private ImageView productImage3_2;
    private ImageView productImage3_3;
    private View productPicLayout4;
    private ImageView productImage4_2;
    private ImageView productImage4_3;
    private ImageView productImage4_4;
    private ImageView altProductImage2;
    private View altProductPicLayout3;
    private ImageView altProductImage3_2;
    private ImageView altProductImage3_3;
    private View altProductPicLayout4;
    private ImageView altProductImage4_3;
    private ImageView altProductImage4_4;

    /**
     * Called with 0, 1 or 2 after a tab click. It may be null, and every call site checks for
     * that.
     */
    private OnCreateShareTabClickListener tabClickListener; // 分页切换回调
    /**
     * Assigned only in initShareBarViews. The menu popup and createQrCodeBitmap use it, so those
     * work only after the share bar has been set up.
     */
    private SuningActivity hostActivity;                    // 持有的 Activity 引用
    /**
     * Created by wrapWithShareBar and read by initShareBarViews, which is why the bar must be
     * wrapped before its views are looked up.
     */
    private View barView;                                   // 顶部分享栏容器
    private View barLine1;                                  // 迷你名片与文案之间的分割线
    private View barLine2;                                  // 图片按钮前的分割线
    protected String commodityType;                         // 商品类型
    /**
     * 0 until setShareMode runs. Modes 3 to 6 make the update methods use the rounded single or
     * right-end backgrounds.
     */
    private int shareMode = 0;                              // 分享模式

    /**
     * One map reused on every buildPriceParams call. Each call clears it, so a map returned
     * earlier changes when the method runs again.
     */
    private final Map<String, String> priceParams = new HashMap<>(); // 价格参数缓存
    protected boolean immersiveStatusBar = false;                    // 是否沉浸式状态栏
    private com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow menuPopup; // 更多菜单浮层

    private ImageView altProductImage4_2;
    protected ShareContollerI shareController = null;
    /**
     * Created on first use by getSwitchListener and cached, so repeated binding reuses the same
     * listener.
     */
    private SwitchButtonView.OnSwitchChangeListener switchListener;

    /** 按返回键时是否执行 BackKeyDialog */
    protected boolean backKeyDialogEnabled = true;

    // ================ 生命周期 ================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags below depend only on stored or remote values and intent extras, so they are
        // fixed before any layout is built.
        super.onCreate(savedInstanceState);
        // The stored flag defaults to true, so the guide is on until onDestroy records that it has
        // been shown.
        shareGuideEnabled = SuningSP.getInstance().getPreferencesVal("command_share_guide", true);
        // If the switch has no value the default "1" applies, which enables the new coupon layout.
        newCouponEnabled = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1");
        // Either intent extra can turn the new coupon layout off. When both are present the result
        // is the same, because each can only set the flag to false.
        PgShareBean pgBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
        boolean isUseOldCouponFlag = getIntent().getBooleanExtra("isUseOldCouponFlag", false);
        if (pgBean != null && pgBean.isUseOldCoupon()) {
            newCouponEnabled = false;
        }
        if (isUseOldCouponFlag) {
            newCouponEnabled = false;
        }
    }

    // ================ 页面埋点 ================

    @Override
    public String getStatisticsTitle() {
        // Page statistics reuse the subclass title, so getPageTitle must return a stable,
        // non-empty label for tracking to work.
        return getPageTitle();
    }

    /**
     * 获取页面标题，由子类实现
     *
     * @return 页面标题
     */
    public abstract String getPageTitle();

    // ================ 通用 UI 初始化 ================

    /**
     * 设置内容视图（可选加载顶部分享栏）
     *
     * @param layoutId        主体布局 ID
     * @param setHeaderByYour 是否使用内置分享栏
     */
    public void setContentWithShareBar(int layoutId, boolean setHeaderByYour) {
        // true wraps the subclass layout under the built-in share bar. false sets the plain
        // layout, and the bar fields stay null.
        if (setHeaderByYour) {
            // The layout is inflated with no parent so the wrapper can add it with its own
            // MATCH_PARENT params under the 44 dp bar.
            setContentView(wrapWithShareBar(getLayoutInflater().inflate(layoutId, null)));
            // The status bar is made translucent, so initShareBarViews adds a status-bar-height
            // top margin to keep the bar visible.
            StatusBarUtils.setTranslucent(this, true);
            if (StatusBarUtil2.isDarkModeSupported()) {
                StatusBarUtil2.setDarkStatusBar(this, true);
            }
            // Must come after setContentView, because it reads barView, which wrapWithShareBar has
            // just created.
            initShareBarViews();
        } else {
            setContentView(layoutId);
        }
    }

    /**
     * 根据 commandDetails 类型设置内容视图
     *
     * @param layoutId       主体布局 ID
     * @param commandDetails 0(常规标题栏), 99/100(内置分享栏)
     */
    public void setContentByMode(int layoutId, int commandDetails) {
        // Mode 0 uses the regular title header. 99 and 100 use the share bar. Any other value sets
        // no content view.
        if (commandDetails == 0) {
            setContentView(layoutId, true);
            setHeaderBackActionImageResource(R.mipmap.icon_back);
            setHeaderTitle(getResources().getString(R.string.commodity_create_share_title));
            // With an immersive status bar, the v_gap spacer is resized to the system
            // status_bar_height dimension so the content starts below the status bar.
            if (immersiveStatusBar) {
                View gapView = findViewById(R.id.v_gap);
                gapView.setVisibility(View.VISIBLE);
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // getIdentifier returns 0 when the dimension is missing, so the spacer then keeps
                // its layout height.
                if (resourceId > 0) {
                    int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gapView.getLayoutParams();
                    params.height = statusBarHeight;
                    gapView.setLayoutParams(params);
                }
            }
        } else if (commandDetails == 99 || commandDetails == 100) {
            setContentView(wrapWithShareBar(getLayoutInflater().inflate(layoutId, null)));
            StatusBarUtils.setTranslucent(this, true);
            if (StatusBarUtil2.isDarkModeSupported()) {
                StatusBarUtil2.setDarkStatusBar(this, true);
            }
            initShareBarViews();
            // These layouts have two tabs, mini card and picture, so the text tab and the line
            // before it are hidden.
            barLine1.setVisibility(View.GONE);
            btnTextShare.setVisibility(View.GONE);
            if (commandDetails == 99) {
                btnPicShare.setText(getString(R.string.activity_share_common));
            } else {
                btnPicShare.setText(getString(R.string.create_share_pic));
            }
            // The mini card tab starts selected. shareMode is still 0 here unless set earlier, so
            // it gets the left-end background.
            updateMiniShareButton(true);
        }
    }

    /** 显示顶部商品分享提示栏 */
    protected void showCommodityCreateShareTip() {
        // Swaps the three-tab group for a single text prompt. It needs the share bar to exist.
        commodityCreateShareText.setVisibility(View.VISIBLE);
        partitionSharingLayout.setVisibility(View.GONE);
    }

    // ================ 卫星菜单 ================

    /**
     * 获取卫星菜单列表
     *
     * @return 卫星菜单 Actor 列表
     */
    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // The satellite menu offers only the home entry.
        List<SatelliteMenuActor> actors = new ArrayList<>();
        actors.add(getHomeMenu());
        return actors;
    }

    // ================ Tab 分页切换回调 ================

    /**
     * 设置 Tab 切换点击回调
     *
     * @param listener 回调实现
     */
    public void setTabClickListener(OnCreateShareTabClickListener listener) {
        tabClickListener = listener;
    }

    // ================ 分享栏内部实现 ================

    private View wrapWithShareBar(View content) {
        // The wrapper stacks two children, the bar and then the content. The order of the two
        // addView calls decides what appears on top.
        LinearLayout wrapper = (LinearLayout) getLayoutInflater().inflate(R.layout.create_share_container, null);
        barView = getLayoutInflater().inflate(R.layout.view_create_share_bar, null);
        // The bar has a fixed height of 44 dp; the same size is used as the popup's vertical
        // offset in showMenuPopup.
        wrapper.addView(barView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp)));
        wrapper.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return wrapper;
    }

    private void initShareBarViews() {
        // Assigned before initMenuPopup, which reads hostActivity for its labels and popup owner.
        hostActivity = this;
        initMenuPopup();

        // On API 21 and above the top margin equals the status bar height, so the bar sits below
        // the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
            barParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            barView.setLayoutParams(barParams);
        }

        partitionSharingLayout = (LinearLayout) barView.findViewById(R.id.partition_sharing_lay);
        btnMiniShare = (TextView) barView.findViewById(R.id.btn_create_share_minishare);
        btnTextShare = (TextView) barView.findViewById(R.id.btn_create_share_textshare);
        btnPicShare = (TextView) barView.findViewById(R.id.btn_create_share_picshare);
        commodityCreateShareText = (TextView) barView.findViewById(R.id.commodity_create_share_tv);
        barLine1 = barView.findViewById(R.id.create_share_bar_line_1);
        barLine2 = barView.findViewById(R.id.create_share_bar_line_2);
        ImageView btnMore = (ImageView) barView.findViewById(R.id.iv_share_title_more);

        // Adds an 8 dp right margin to the more button through its RelativeLayout params; the cast
        // assumes the bar layout places it in a RelativeLayout.
        RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams) btnMore.getLayoutParams();
        moreParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp), 0);
        btnMore.setLayoutParams(moreParams);

        btnMiniShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A text color other than white means this tab was not selected, so switching to
                // it turns the share guide off. Tapping an already-selected tab leaves the guide
                // on.
                if (btnMiniShare.getPaint().getColor() != Color.WHITE) {
                    shareGuideEnabled = false;
                }
                // Each handler selects its own tab and clears the other two, keeping exactly one
                // tab highlighted before the listener learns the index.
                updateMiniShareButton(true);
                updateTextShareButton(false);
                updatePicShareButton(false);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(0);
                }
            }
        });

        btnTextShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as the mini card tab, here using the current text color.
                if (btnTextShare.getCurrentTextColor() != Color.WHITE) {
                    shareGuideEnabled = false;
                }
                updateMiniShareButton(false);
                updateTextShareButton(true);
                updatePicShareButton(false);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(1);
                }
            }
        });

        btnPicShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check for the picture tab: switching to it from another tab turns the guide
                // off.
                if (btnPicShare.getCurrentTextColor() != Color.WHITE) {
                    shareGuideEnabled = false;
                }
                updateMiniShareButton(false);
                updateTextShareButton(false);
                updatePicShareButton(true);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(2);
                }
            }
        });

        barView.findViewById(R.id.iv_share_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar's back arrow closes the screen directly, without the back-key dialog.
                finish();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anchor is looked up again by id. It is the same view as btnMore.
                showMenuPopup(barView.findViewById(R.id.iv_share_title_more));
            }
        });
    }

    private void initMenuPopup() {
        // Icons and labels are paired by index. The loop bound of 2 matches both array lengths, so
        // adding an entry means changing all three together.
        int[] menuIcons = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuLabels = {hostActivity.getResources().getString(R.string.home_tab), hostActivity.getResources().getString(R.string.act_about_score)};
        List<MenuPopwindowBean> menuItems = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MenuPopwindowBean bean = new MenuPopwindowBean();
            bean.setIconId(menuIcons[i]);
            bean.setName(menuLabels[i]);
            menuItems.add(bean);
        }
        menuPopup = new com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow(hostActivity, menuItems);
    }

    private void showMenuPopup(View anchor) {
        // The popup is offset 8 dp horizontally and 44 dp, the bar height, vertically from the
        // anchor.
        menuPopup.show(hostActivity, anchor,
                hostActivity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp),
                hostActivity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        // A new listener replaces the old one each time the popup is shown.
        menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are told apart by comparing their label with the same string resources
                // used to build them, so renaming a label must keep both sides in sync.
                String label = ((MenuPopwindowBean) parent.getAdapter().getItem(position)).getName();
                if (TextUtils.equals(label, hostActivity.getResources().getString(R.string.home_tab))) {
                    new IntentNavigator(hostActivity).goToHome();
                    menuPopup.hide();
                } else if (TextUtils.equals(label, hostActivity.getResources().getString(R.string.act_about_score))) {
                    new IntentNavigator(hostActivity).goToFeedback();
                    menuPopup.hide();
                }
            }
        });
    }

    // ================ 分享栏按钮状态管理 ================

    /**
     * 设置迷你名片按钮可见性
     *
     * @param enabled 是否可见
     */
    protected void setMiniShareEnabled(boolean enabled) {
        // The flag is stored before the buttons change, because updateTextShareButton reads it to
        // pick the left or middle background.
        miniShareEnabled = enabled;
        if (!enabled) {
            btnMiniShare.setVisibility(View.GONE);
            barLine1.setVisibility(View.GONE);
            // When the mini tab is hidden, the text tab becomes the selected one; with
            // miniShareEnabled now false it takes the left-end background.
            updateTextShareButton(true);
        } else {
            btnMiniShare.setVisibility(View.VISIBLE);
            barLine1.setVisibility(View.VISIBLE);
            updateMiniShareButton(true);
        }
    }

    /**
     * 设置文案按钮可见性
     *
     * @param enabled 是否可见
     */
    protected void setTextShareEnabled(boolean enabled) {
        // Hiding the text tab also hides the line before it; showing it brings the line back.
        textShareEnabled = enabled;
        if (!enabled) {
            btnTextShare.setVisibility(View.GONE);
            barLine1.setVisibility(View.GONE);
        } else {
            btnTextShare.setVisibility(View.VISIBLE);
            barLine1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置图片按钮可见性
     *
     * @param enabled 是否可见
     */
    protected void setPicShareEnabled(boolean enabled) {
        // Pairs the picture tab with the line before it.
        picShareEnabled = enabled;
        if (!enabled) {
            btnPicShare.setVisibility(View.GONE);
            barLine2.setVisibility(View.GONE);
        } else {
            btnPicShare.setVisibility(View.VISIBLE);
            barLine2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新迷你名片按钮选中态
     *
     * @param selected 是否选中
     */
    protected void updateMiniShareButton(boolean selected) {
        if (selected) {
            // The left-end background is replaced by the single-button one in mode 6, where the
            // mini tab is the only one shown.
            btnMiniShare.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
            btnMiniShare.setTextColor(getResources().getColor(R.color.white));
            if (shareMode == 6) {
                btnMiniShare.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            }
        } else {
            // An unselected tab has no background and the color_ff0837 text color; the click
            // handlers check the color change to tell whether a tab was selected.
            btnMiniShare.setBackground(null);
            btnMiniShare.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * 更新文案按钮选中态
     *
     * @param selected 是否选中
     */
    protected void updateTextShareButton(boolean selected) {
        if (selected) {
            // Background by position: middle when the mini tab is present, right when mode 3 hides
            // the picture tab, left when the mini tab is absent, single in mode 5.
            if (miniShareEnabled) {
                btnTextShare.setBackground(getResources().getDrawable(R.drawable.create_share_middle_button_select));
                if (shareMode == 3) {
                    btnTextShare.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
                }
            } else {
                btnTextShare.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
                if (shareMode == 5) {
                    btnTextShare.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                }
            }
            btnTextShare.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnTextShare.setBackground(null);
            btnTextShare.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * 更新图片按钮选中态
     *
     * @param selected 是否选中
     */
    protected void updatePicShareButton(boolean selected) {
        if (selected) {
            // The right-end background is replaced by the single-button one in mode 4.
            btnPicShare.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
            btnPicShare.setTextColor(getResources().getColor(R.color.white));
            if (shareMode == 4) {
                btnPicShare.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            }
        } else {
            btnPicShare.setBackground(null);
            btnPicShare.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * 根据分享模式控制各按钮是否可用
     *
     * @param mode 分享模式
     *             <ul>
     *             <li>1=隐藏迷你名片</li>
     *             <li>2=隐藏文案</li>
     *             <li>3=隐藏图片</li>
     *             <li>4=仅图片</li>
     *             <li>5=仅文案</li>
     *             <li>6=仅迷你名片</li>
     *             <li>7=不支持分享(提示后关闭页面)</li>
     *             </ul>
     */
    public void setShareMode(int mode) {
        // Stored first, so the update calls in each case below already see the new mode when
        // choosing a background.
        shareMode = mode;
        switch (mode) {
            // Mode 1: hiding the mini tab makes setMiniShareEnabled select the text tab.
            case 1:
                setMiniShareEnabled(false);
                return;
            case 2:
                setTextShareEnabled(false);
                updateMiniShareButton(true);
                return;
            // Mode 3: mini selected, and the text tab explicitly reset to unselected since it is
            // now the right-most tab.
            case 3:
                setPicShareEnabled(false);
                updateMiniShareButton(true);
                btnTextShare.setBackground(null);
                btnTextShare.setTextColor(getResources().getColor(R.color.color_ff0837));
                return;
            // Mode 4: updatePicShareButton already picks the single background because shareMode
            // is 4; the explicit calls that follow set it again, and barLine2 is hidden because no
            // tab precedes the picture tab.
            case 4:
                setMiniShareEnabled(false);
                setTextShareEnabled(false);
                updatePicShareButton(true);
                btnPicShare.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                btnPicShare.setTextColor(getResources().getColor(R.color.white));
                barLine2.setVisibility(View.GONE);
                return;
            case 5:
                // Mode 5: hiding the mini tab selects the text tab, which the next lines restyle
                // as a single button.
                setMiniShareEnabled(false);
                setPicShareEnabled(false);
                updateTextShareButton(true);
                btnTextShare.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                btnTextShare.setTextColor(getResources().getColor(R.color.white));
                return;
            // Mode 6: only the mini tab remains, shown as one rounded selected button.
            case 6:
                setTextShareEnabled(false);
                setPicShareEnabled(false);
                updateMiniShareButton(true);
                btnMiniShare.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                btnMiniShare.setTextColor(getResources().getColor(R.color.white));
                return;
            case 7:
                // Mode 7 shows a toast and closes the screen. Unknown modes store the value and
                // change nothing.
                SuningToast.showMessage(this, "此商品不支持分享，请尝试其他商品");
                finish();
                return;
            default:
                return;
        }
    }

    // ================ 二维码 ================

    /**
     * 生成二维码 Bitmap
     *
     * @param content 二维码内容
     * @return 二维码 Bitmap，内容为空时返回 null
     */
    protected Bitmap createQrCodeBitmap(String content) {
        hostActivity.getScreenWidth();
        // The bitmap is a square whose side is 75 dp in pixels, for example 225 px on a 3x screen.
        int qrSize = hostActivity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        Bitmap qrBitmap = null;
        // null and empty content skip encoding, so the method returns null. Encoding failures are
        // logged and also return null.
        if (content != null && !"".equals(content) && content.length() >= 1) {
            try {
                Map<EncodeHintType, Object> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // A margin of 0 asks the writer to leave no quiet zone, so the code fills the
                // whole square.
                hints.put(EncodeHintType.MARGIN, 0);
                BitMatrix encoded = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
                // Row-major pixels: with qrSize 225, module (x=3, y=2) is stored at index 2*225+3
                // = 453.
                int[] pixels = new int[qrSize * qrSize];
                for (int y = 0; y < qrSize; y++) {
                    for (int x = 0; x < qrSize; x++) {
                        if (encoded.get(x, y)) {
                            pixels[y * qrSize + x] = Color.BLACK;
                        } else {
                            pixels[y * qrSize + x] = 16777215;
                        }
                    }
                }
                // ARGB_8888 keeps the alpha channel of the pixel values set below.
                qrBitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
                qrBitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
            } catch (WriterException e) {
                SuningLog.e(this, e);
            }
        }
        return qrBitmap;
    }

    // ================ 商品视图初始化 ================

    /**
     * 绑定商品相关视图
     *
     * @param contentView 主体布局根 View
     */
    protected void initProductViews(View contentView) {
        // Ids are looked up in the given root, so the subclass layout must contain them.
        // findViewById returns null for any that are missing, and later use of that field would
        // fail.
        qrCodeLayout = contentView.findViewById(R.id.ll_qr_code);
        qrCodeImage = (ImageView) contentView.findViewById(R.id.iv_qr_code);
        nameText = (TextView) contentView.findViewById(R.id.tv_name);
        priceValueText = (TextView) contentView.findViewById(R.id.tv_price_value);
        specialPriceValueText = (TextView) contentView.findViewById(R.id.tv_special_price_value);
        commodityTypeLayout = (LinearLayout) contentView.findViewById(R.id.iv_commodity_type);
        typeSuningLaoxZyLayout = (LinearLayout) contentView.findViewById(R.id.type_suning_laox_zy);
        typeSuningGjZyLayout = (LinearLayout) contentView.findViewById(R.id.type_suning_gj_zy);
        typeSuningGjText = (TextView) contentView.findViewById(R.id.type_suning_gj);
        typeSuningSpsText = (TextView) contentView.findViewById(R.id.type_suning_sps);
        typeSuningJwText = (TextView) contentView.findViewById(R.id.type_suning_jw);
        typeSuningZyText = (TextView) contentView.findViewById(R.id.type_suning_zy);
        freeShipText = (TextView) contentView.findViewById(R.id.iv_free_ship);
        lineView = contentView.findViewById(R.id.view_line);
        priceTypeImage = (ImageView) contentView.findViewById(R.id.iv_price_type);
        ticketPriceText = (TextView) contentView.findViewById(R.id.tv_ticket_price);
        specialPriceLabelText = (TextView) contentView.findViewById(R.id.tv_special_price_text);
        limitSalesTimeText = (TextView) contentView.findViewById(R.id.tv_limit_sales_time);
        ticketLayout = (RelativeLayout) contentView.findViewById(R.id.rv_ticket_layout);
        couponLayout = (LinearLayout) contentView.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) contentView.findViewById(R.id.new_coupon_lay);
        tabCouponPriceText = (TextView) contentView.findViewById(R.id.tv_tab_coupon_price);
        activityText = (TextView) contentView.findViewById(R.id.activity_tv);
        superLayout = (LinearLayout) contentView.findViewById(R.id.super_layout);
        superPriceText = (TextView) contentView.findViewById(R.id.tv_super_price);
        giftLayout = (RelativeLayout) contentView.findViewById(R.id.gift_lay);
        giftPriceText = (TextView) contentView.findViewById(R.id.gift_price_tv);
        directDiscountText = (TextView) contentView.findViewById(R.id.direct_discount);
        productImage = (ImageView) contentView.findViewById(R.id.iv_product);
        productImage2 = (ImageView) contentView.findViewById(R.id.iv_product2);
        productPicLayout3 = contentView.findViewById(R.id.layout_create_share_pic3);
        productImage3_2 = (ImageView) contentView.findViewById(R.id.iv_product3_2);
        productImage3_3 = (ImageView) contentView.findViewById(R.id.iv_product3_3);
        productPicLayout4 = contentView.findViewById(R.id.layout_create_share_pic4);
        productImage4_2 = (ImageView) contentView.findViewById(R.id.iv_product4_2);
        productImage4_3 = (ImageView) contentView.findViewById(R.id.iv_product4_3);
        productImage4_4 = (ImageView) contentView.findViewById(R.id.iv_product4_4);
        shopNameText = (TextView) contentView.findViewById(R.id.tv_shop_name);
        shopDetailsText = (TextView) contentView.findViewById(R.id.tv_shop_details);
        shopIconView = (ImageView) contentView.findViewById(R.id.iv_shop_icon);
        recommendReasonText = (TextView) contentView.findViewById(R.id.tv_recommend_reason);
        saveLayout = (LinearLayout) contentView.findViewById(R.id.save_layout);
        savePriceText = (TextView) contentView.findViewById(R.id.tv_save_price);
        presaleTypeText = (TextView) contentView.findViewById(R.id.iv_presale_type);
        // These two views are public, unlike the rest, so code outside the subclass can reach
        // them.
        superSpeedDeliveryView = contentView.findViewById(R.id.iv_super_speed_delivery);
        gbFlagView = contentView.findViewById(R.id.iv_gb_flag);
    }

    /**
     * 绑定第二套商品图片视图
     *
     * @param contentView 主体布局根 View
     */
    protected void initAltProductViews(View contentView) {
        // Uses the same ids as initProductViews on a second root, so both layouts share one
        // structure. loadProductImages needs both methods to have run.
        altProductImage = (ImageView) contentView.findViewById(R.id.iv_product);
        altProductImage2 = (ImageView) contentView.findViewById(R.id.iv_product2);
        altProductPicLayout3 = contentView.findViewById(R.id.layout_create_share_pic3);
        altProductImage3_2 = (ImageView) contentView.findViewById(R.id.iv_product3_2);
        altProductImage3_3 = (ImageView) contentView.findViewById(R.id.iv_product3_3);
        altProductPicLayout4 = contentView.findViewById(R.id.layout_create_share_pic4);
        altProductImage4_2 = (ImageView) contentView.findViewById(R.id.iv_product4_2);
        altProductImage4_3 = (ImageView) contentView.findViewById(R.id.iv_product4_3);
        altProductImage4_4 = (ImageView) contentView.findViewById(R.id.iv_product4_4);
    }

    /**
     * 根据图片数量动态显示/隐藏商品图片布局，并加载图片
     *
     * @param adapter 图片适配器
     */
    protected void loadProductImages(ImagesAdapter adapter) {
        // Only checked items are used. With 0 or more than 4 none of the branches below match, and
        // the views keep their previous visibility and images.
        ArrayList<ShareInfoBean> imgList = adapter.getCheckedItems();
        int count = imgList.size();

        // One picture: only the main image is shown. The second image and the three- and
        // four-picture grids are hidden in both copies.
        if (count == 1) {
            productImage2.setVisibility(View.GONE);
            altProductImage2.setVisibility(View.GONE);
            productPicLayout3.setVisibility(View.GONE);
            altProductPicLayout3.setVisibility(View.GONE);
            productPicLayout4.setVisibility(View.GONE);
            altProductPicLayout4.setVisibility(View.GONE);
            // Null entries are skipped, so their slots keep whatever they showed before.
            if (imgList.get(0) != null) {
                String imgUrl = imgList.get(0).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage);
                Meteor.with(this).loadImage(imgUrl, altProductImage);
            }
        } else if (count == 2) {
            productImage2.setVisibility(View.VISIBLE);
            altProductImage2.setVisibility(View.VISIBLE);
            productPicLayout3.setVisibility(View.GONE);
            altProductPicLayout3.setVisibility(View.GONE);
            productPicLayout4.setVisibility(View.GONE);
            altProductPicLayout4.setVisibility(View.GONE);
            if (imgList.get(0) != null) {
                // Reads the adapter's list again rather than imgList; this assumes getCheckedItems
                // returns the same items on each call.
                String imgUrl = adapter.getCheckedItems().get(0).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage);
                Meteor.with(this).loadImage(imgUrl, altProductImage);
            }
            if (imgList.get(1) != null) {
                String imgUrl = adapter.getCheckedItems().get(1).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage2);
                Meteor.with(this).loadImage(imgUrl, altProductImage2);
            }
        } else if (count == 3) {
            productImage2.setVisibility(View.GONE);
            altProductImage2.setVisibility(View.GONE);
            productPicLayout3.setVisibility(View.VISIBLE);
            altProductPicLayout3.setVisibility(View.VISIBLE);
            productPicLayout4.setVisibility(View.GONE);
            altProductPicLayout4.setVisibility(View.GONE);
            if (imgList.get(0) != null) {
                String imgUrl = imgList.get(0).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage);
                Meteor.with(this).loadImage(imgUrl, altProductImage);
            }
            if (imgList.get(1) != null) {
                String imgUrl = imgList.get(1).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage3_2);
                Meteor.with(this).loadImage(imgUrl, altProductImage3_2);
            }
            if (imgList.get(2) != null) {
                String imgUrl = imgList.get(2).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage3_3);
                Meteor.with(this).loadImage(imgUrl, altProductImage3_3);
            }
        } else if (count == 4) {
            productImage2.setVisibility(View.GONE);
            altProductImage2.setVisibility(View.GONE);
            productPicLayout3.setVisibility(View.GONE);
            altProductPicLayout3.setVisibility(View.GONE);
            productPicLayout4.setVisibility(View.VISIBLE);
            altProductPicLayout4.setVisibility(View.VISIBLE);
            if (imgList.get(0) != null) {
                String imgUrl = imgList.get(0).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage);
                Meteor.with(this).loadImage(imgUrl, altProductImage);
            }
            if (imgList.get(1) != null) {
                String imgUrl = imgList.get(1).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage4_2);
                Meteor.with(this).loadImage(imgUrl, altProductImage4_2);
            }
            if (imgList.get(2) != null) {
                String imgUrl = imgList.get(2).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage4_3);
                Meteor.with(this).loadImage(imgUrl, altProductImage4_3);
            }
            if (imgList.get(3) != null) {
                String imgUrl = imgList.get(3).getImageUrl();
                Meteor.with(this).loadImage(imgUrl, productImage4_4);
                Meteor.with(this).loadImage(imgUrl, altProductImage4_4);
            }
        }
    }

    /**
     * 统一展示优惠价（券后价），如有原价则显示划线原价
     *
     * @param afterCouponPrice 券后价
     * @param commodityPrice   商品原价
     */
    protected void showPriceAfterCoupon(String afterCouponPrice, String commodityPrice) {
        // Runs only when the after-coupon price is strictly below the list price. For example, 79
        // against 99 shows the label, 79 as the special price and 99 struck through; equal prices
        // change nothing.
        if (Utils.parseFloatSafe(afterCouponPrice) < Utils.parseFloatSafe(commodityPrice)) {
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceLabelText.setText(getResources().getString(R.string.price_after_coupon));
            if (couponBean != null) {
                CommodityCoupon.CouponData couponInfo = couponBean.getCouponData();
                // A price type of "1" changes the label from the after-coupon text to the
                // tk_book_hand_price string, the same test isNewCouponPriceType makes.
                if (couponInfo != null && TextUtils.equals("1", couponInfo.getPriceType())) {
                    specialPriceLabelText.setText(ResourceUtils.getString(R.string.tk_book_hand_price));
                }
            }
            specialPriceValueText.setVisibility(View.VISIBLE);
            Utils.setPriceTypeface(this, specialPriceValueText);
            // buildYuanSizedText is passed the 12 sp text size for the price text.
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, afterCouponPrice, R.dimen.android_public_textsize_12sp));
            Utils.setPriceTypeface(this, priceValueText);
            if (Utils.parseFloatSafe(commodityPrice) <= Utils.parseFloatSafe(afterCouponPrice)) {
                priceValueText.setText("");
            } else {
                priceValueText.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags with the strike-through flag rather than
                // adding it to the existing ones.
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValueText.setText(getResources().getString(R.string.home_price, commodityPrice));
            }
        }
    }

    // ================ 开关绑定 ================

    /** 绑定开关切换监听 */
    protected void bindSwitchListener() {
        // switchButton is not bound by initProductViews, so it must be assigned before this is
        // called.
        switchButton.setOnSwitchChangeListener(getSwitchListener());
    }

    private SwitchButtonView.OnSwitchChangeListener getSwitchListener() {
        if (switchListener == null) {
            switchListener = new SwitchButtonView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean switchState) {
                    // Switch on shows the QR block, switch off removes it from the layout entirely
                    // with GONE.
                    qrCodeLayout.setVisibility(switchState ? View.VISIBLE : View.GONE);
                }
            };
        }
        return switchListener;
    }

    // ================ 弹窗 ================

    /** 二维码说明弹窗 */
    public void showSmallShopExplanation() {
        View dialogView = View.inflate(this, R.layout.dialog_small_shop_explanation, null);
        Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(dialogView);
        // Neither back nor an outside tap closes the dialog, so the "know" button is the only way
        // out; the cancel button is hidden.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleText = (TextView) dialogView.findViewById(R.id.tv_explanation_dialog_title);
        titleText.setText(getString(R.string.create_share_barcode_tip_title));
        // The title is drawn bold with the default typeface.
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TextView contentText = (TextView) dialogView.findViewById(R.id.tv_explanation_dialog_content);
        contentText.setText(getResources().getString(R.string.create_share_barcode_tip_content));

        Button knowButton = (Button) dialogView.findViewById(R.id.btn_small_shop_explanation_know);
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_small_shop_explanation_cancel);
        cancelButton.setVisibility(View.GONE);
        dialog.show();
    }

    // ================ 分享模式切换 ================

    /** 隐藏迷你名片按钮，图片按钮改为不可点击的单按钮样式 */
    protected void applyPicShareOnlyMode(boolean enabled) {
        // The flag is set to the argument, so passing true leaves miniShareEnabled true even
        // though the mini tab is hidden; updateTextShareButton then picks the middle background.
        miniShareEnabled = enabled;
        if (enabled) {
            btnMiniShare.setVisibility(View.GONE);
            barLine1.setVisibility(View.GONE);
            barLine2.setVisibility(View.GONE);
            btnPicShare.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            btnPicShare.setTextColor(getResources().getColor(R.color.white));
            // The picture tab stops responding to clicks while it is styled as a single button.
            btnPicShare.setClickable(false);
            updateTextShareButton(true);
        } else {
            btnMiniShare.setVisibility(View.VISIBLE);
            barLine1.setVisibility(View.VISIBLE);
            updateMiniShareButton(true);
        }
    }

    /** 切换到仅迷你名片分享模式 */
    protected void applyMiniShareOnlyMode(boolean enabled) {
        // Stores the argument into picShareEnabled. With true, the picture tab and its line are
        // hidden and the mini tab becomes a non-clickable single button.
        picShareEnabled = enabled;
        if (enabled) {
            btnPicShare.setVisibility(View.GONE);
            barLine2.setVisibility(View.GONE);
            btnMiniShare.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            btnMiniShare.setTextColor(getResources().getColor(R.color.white));
            btnMiniShare.setClickable(false);
        } else {
            btnPicShare.setVisibility(View.GONE);
            barLine2.setVisibility(View.GONE);
        }
    }

    // ================ 引导浮层 ================

    /**
     * 按锚点位置显示引导浮层
     *
     * @param guideView     浮层 View
     * @param anchorView    锚点 View
     * @param offsetDimenId 偏移量资源 ID
     */
    protected void showGuideAbove(View guideView, View anchorView, int offsetDimenId) {
        // Either view missing makes this a no-op, and guideShowing stays unchanged.
        if (guideView == null || anchorView == null) {
            return;
        }
        guideView.setVisibility(View.VISIBLE);
        // Set as soon as the guide is made visible, so onDestroy will record the guide as seen
        // even if positioning never runs.
        guideShowing = true;
        // Vertical offset = top offset from DensityUtils + the given dimension + 1 dp. For example
        // 72 + 24 + 3 gives 99 px.
        int topPadding = DensityUtils.getTopOffset(this) + getResources().getDimensionPixelSize(offsetDimenId);
        int arrowHeight = getResources().getDimensionPixelOffset(R.dimen.android_public_space_1dp);
        // Positioning is posted so it runs after the anchor has been laid out and has a position
        // to measure.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                GuideOverlayPresenter.positionAbove(anchorView, guideView, topPadding + arrowHeight);
            }
        });
    }

    // ================ Activity 生命周期 / 按键 ================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideShowing) {
            // Writing false means onCreate on a later launch reads shareGuideEnabled as false.
            SuningSP.getInstance().putPreferencesVal("command_share_guide", false);
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        if (backKeyDialogEnabled) {
            // The dialog is shown, but the super result is still returned, so whether the screen
            // also closes depends on the base class.
            BackKeyDialog dialog = new BackKeyDialog(this);
            dialog.showDialog();
        }
        return super.onBackKeyPressed();
    }

    // ================ 迷你名片加载 ================

    /**
     * 加载并分享迷你名片图片
     */
    public void showMiniShareCard() {
        // The card is inflated with no parent; renderViewToBitmap later measures it at a fixed
        // size, so no window is needed.
        final View cardView = LayoutInflater.from(this).inflate(R.layout.layout_mini_share_card, null, false);
        ImageView cardImage = (ImageView) cardView.findViewById(R.id.image);
        TextView priceTypeText = (TextView) cardView.findViewById(R.id.price_type);
        TextView priceText = (TextView) cardView.findViewById(R.id.price);
        TextView couponText = (TextView) cardView.findViewById(R.id.coupon);
        TextView activityText = (TextView) cardView.findViewById(R.id.activitee);
        View proInfoLayout = cardView.findViewById(R.id.g_cc_proinfo);
        TextView ygPriceText = (TextView) cardView.findViewById(R.id.tv_yg_price);
        TextView vipPriceText = (TextView) cardView.findViewById(R.id.tv_vip_price);
        View bgView = cardView.findViewById(R.id.bg);
        View symbolView = cardView.findViewById(R.id.symbol);
        View linePriceView = cardView.findViewById(R.id.line_price);
        // This local gbFlagView belongs to the card and shadows the public field of the same name.
        View gbFlagView = cardView.findViewById(R.id.iv_gb_flag);

        // Compact mode shows only the product-info block and hides the price, coupon, activity and
        // background pieces; the full mode hides the product-info block.
        if (compactMiniCard) {
            proInfoLayout.setVisibility(View.VISIBLE);
            proInfoLayout.requestLayout();
            bgView.setVisibility(View.GONE);
            priceTypeText.setVisibility(View.GONE);
            symbolView.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            linePriceView.setVisibility(View.GONE);
            couponText.setVisibility(View.GONE);
            activityText.setVisibility(View.GONE);
            gbFlagView.setVisibility(View.GONE);
        } else {
            proInfoLayout.setVisibility(View.GONE);
            proInfoLayout.requestLayout();
        }

        // Runs after the compact branch, so the GB flag shows for commodityType "GB" even in
        // compact mode.
        if (TextUtils.equals("GB", commodityType)) {
            gbFlagView.setVisibility(View.VISIBLE);
        } else {
            gbFlagView.setVisibility(View.GONE);
        }

        final String[] miniCardTexts = getMiniCardTexts();
        final String[] shareTexts = getShareTexts();
        // Both hooks must be overridden: the defaults return empty arrays, and any length other
        // than exactly 5 and 4 makes the method return without sharing.
        if (miniCardTexts == null || miniCardTexts.length != 5 || shareTexts == null || shareTexts.length != 4) {
            return;
        }

        if (compactMiniCard) {
            // Compact card: index 1 and 2 go to the two price lines of the product-info block.
            ygPriceText.setText(miniCardTexts[1]);
            vipPriceText.setText(miniCardTexts[2]);
        } else {
            priceTypeText.setText(miniCardTexts[1]);
            priceText.setText(miniCardTexts[2]);
            if (TextUtils.isEmpty(miniCardTexts[3])) {
                couponText.setVisibility(View.GONE);
            } else {
                // A coupon text that is blank after trimming hides the coupon line, just as null
                // or empty does.
                String trimmedCoupon = miniCardTexts[3].trim();
                if (!trimmedCoupon.isEmpty()) {
                    couponText.setVisibility(View.VISIBLE);
                    couponText.setText(trimmedCoupon);
                } else {
                    couponText.setVisibility(View.GONE);
                }
            }
            // Only the exact string "true" shows the activity tag.
            activityText.setVisibility("true".equals(miniCardTexts[4]) ? View.VISIBLE : View.GONE);
            Map<String, String> priceParamMap = getPriceParams();
            // A non-empty map from getPriceParams overrides the array values: priceTypeCode
            // becomes the label, predicate_price the price, and coupon and activity lines are
            // hidden.
            if (priceParamMap != null && priceParamMap.size() > 0) {
                String priceTypeCode = priceParamMap.get("priceTypeCode");
                String commodityPrice = priceParamMap.get("commodity_price");
                String predicatePrice = priceParamMap.get("predicate_price");
                if (!TextUtils.isEmpty(commodityPrice)) {
                    ResourceUtils.getString(R.string.home_global_yuan);
                }
                priceTypeText.setText(priceTypeCode);
                priceText.setText(predicatePrice);
                couponText.setVisibility(View.GONE);
                activityText.setVisibility(View.GONE);
            }
        }

        // The card is rendered only after the product image has loaded, so the bitmap includes it.
        // A failed load returns early, and nothing is shared.
        Meteor.with(this).loadImage(miniCardTexts[0], cardImage, new LoadListener() {
            @Override
            public void onLoadCompleted(View loadedView, ImageInfo imageInfo) {
                if (imageInfo == null || imageInfo.getBitmap() == null) {
                    return;
                }
                // Renders at the compact or full size, depending on compactMiniCard at callback
                // time.
                Bitmap cardBitmap = renderViewToBitmap(compactMiniCard, cardView);
                // Share text indexes 0 and 1 come before the mini-program id and 2 and 3 after it;
                // the order must match what getShareTexts fills.
                ShareUtils.shareMiniProgramWide(CreateShareBaseActivity.this,
                        shareTexts[0], shareTexts[1], com.mivaro.mobile.base.config.ShareConfig.MINI_PROGRAM_ID,
                        shareTexts[2], shareTexts[3], cardBitmap, false);
                // The bitmap is recycled as soon as shareMiniProgramWide returns.
                if (!cardBitmap.isRecycled()) {
                    cardBitmap.recycle();
                }
            }
        });
    }

    // ================ 子类覆写 ================

    /**
     * 获取迷你名片图文，由子类覆写
     *
     * @return [图片URL, 价格类型, 价格, 优惠券文案, 是否显示活动标]
     */
    protected String[] getMiniCardTexts() {
        // The empty default makes showMiniShareCard stop early; overrides must return [image URL,
        // price type, price, coupon text, "true"/other].
        return new String[0];
    }

    /**
     * 获取分享参数，由子类覆写
     *
     * @return 长度为 4 的分享参数数组
     */
    protected String[] getShareTexts() {
        // Like getMiniCardTexts, the empty default makes showMiniShareCard stop early; an override
        // must return exactly four strings.
        return new String[0];
    }

    // ================ 价格工具 ================

    /**
     * 构建价格参数 Map
     *
     * @param couponBean 优惠券信息
     * @param detailBean 商品详情
     * @return 价格参数 Map，为空时返回 null
     */
    protected Map<String, String> buildPriceParams(CommodityCoupon couponBean, ProductDetailBean detailBean) {
        // Cleared on entry, so values from an earlier call never leak into the result.
        priceParams.clear();
        if (couponBean == null || detailBean == null) {
            if (priceParams.isEmpty()) {
                return null;
            }
            return priceParams;
        }

        CommodityCoupon.CouponData athenaCoupon = couponBean.getCouponData();
        // The map is filled only when coupon data is present; otherwise it stays empty and the
        // method returns null.
        if (athenaCoupon != null) {
            priceParams.clear();
            priceParams.put("priceTypeCode", "预计到手价");
            priceParams.put("commodity_price", detailBean.getCommodityPrice()); // 商品原价

            if (couponBean.getPriceDetail() == null) {
                // Without a price detail, the predicted price is list price minus coupon value,
                // e.g. 99.9 − 10 = 89.9, formatted by formatDoubleTrim with 2 decimal places; the
                // same value is stored as the commission base price.
                float price = Utils.parseFloatSafe(detailBean.getCommodityPrice()) - Utils.parseFloatSafe(athenaCoupon.getCouponValue());
                priceParams.put("predicate_price", Utils.formatDoubleTrim((double) price, 2, false)); // 预期优惠后到手价
                priceParams.put("commission_base_price", Utils.formatDoubleTrim((double) price, 2, false)); // 佣金基价
            } else {
                // A price detail, when present, supplies the predicted price, which is used for
                // both keys.
                priceParams.put("predicate_price", Utils.formatDoubleTrim(couponBean.getPriceDetail().getPredictPrice(), 2, false));
                priceParams.put("commission_base_price", Utils.formatDoubleTrim(couponBean.getPriceDetail().getPredictPrice(), 2, false));
            }
        }

        if (priceParams.isEmpty()) {
            return null;
        }
        return priceParams;
    }

    /**
     * 返回分享内容的价格参数，由子类覆写
     *
     * @return 价格参数 Map
     */
    protected Map<String, String> getPriceParams() {
        // The null default makes showMiniShareCard keep the prices from getMiniCardTexts; an
        // override may return the map from buildPriceParams.
        return null;
    }

    // ================ 图片渲染工具 ================

    /**
     * 捕获 View 的绘图缓存生成 Bitmap
     *
     * @param view 源 View
     * @return 缓存图 Bitmap，参数为 null 时返回 null
     */
    public static Bitmap captureDrawingCache(View view) {
        if (view == null) {
            return null;
        }
        // The cache is copied before caching is turned off, because disabling the drawing cache
        // releases the cached bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = view.getDrawingCache();
        // A null cache, for example on a view not yet laid out, gives a null result.
        Bitmap cacheBitmap = drawingCache != null ? Bitmap.createBitmap(drawingCache) : null;
        view.setDrawingCacheEnabled(false);
        return cacheBitmap;
    }

    /**
     * 将 View 渲染为 Bitmap
     *
     * @param compactMiniCard 是否紧凑模式
     * @param view            源 View
     * @return 渲染后的 Bitmap，参数为 null 时返回 null
     */
    public static Bitmap renderViewToBitmap(boolean compactMiniCard, View view) {
        if (view == null) {
            return null;
        }
        int measuredWidth;
        int measuredHeight;
        // Both sizes are 210 dp wide; compact is 194 dp tall, the full card 168 dp, e.g. 630×582
        // or 630×504 px on a 3x screen.
        if (compactMiniCard) {
            measuredWidth = DensityUtils.dip2px(view.getContext(), 210.0f);
            measuredHeight = DensityUtils.dip2px(view.getContext(), 194.0f);
        } else {
            measuredWidth = DensityUtils.dip2px(view.getContext(), 210.0f);
            measuredHeight = DensityUtils.dip2px(view.getContext(), 168.0f);
        }
        // EXACTLY specs force the view to this size whatever its layout params ask for, so the
        // card always renders at the same dimensions.
        view.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        // layout must follow measure so that getWidth and getHeight below return the measured
        // size; without it they would be 0, and createBitmap would throw.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap renderedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(renderedBitmap);
        // White is painted first so transparent parts of the card come out white.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return renderedBitmap;
    }

    // ================ 工具方法 ================

    /**
     * 券信息的价格类型是否为 "1"
     *
     * @return true=价格类型为 "1"
     */
    protected boolean isNewCouponPriceType() {
        // true only when coupon data exists and its price type equals "1"; a missing coupon or
        // data gives false.
        return couponBean != null && couponBean.getCouponData() != null
                && TextUtils.equals("1", couponBean.getCouponData().getPriceType());
    }
}
