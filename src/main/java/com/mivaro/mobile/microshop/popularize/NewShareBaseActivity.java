/*
 * Base activity for the share screens: it wraps a subclass layout under a bar with three share
 * tabs (mini program, text, picture) and a more menu, and it fills a share card from product data
 * and checked images. Subclasses call setShareContentView, then bindShareViews on their card view,
 * then setShareMode to hide or preselect tabs. Tab clicks restyle the buttons and report index 0,
 * 1 or 2 to an OnCreateShareTabClickListener. Helpers render a QR code bitmap, fill the coupon
 * price, and capture an off-screen mini card view as a bitmap for ShareUtils. Page statistics are
 * reported in onResume and onPause.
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
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.mine.ui.SwitchButtonView;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享基础类
 */
public abstract class NewShareBaseActivity extends SuningActivity {

    /**
     * Card views assigned by bindShareViews; they stay null until it runs, and any id missing from
     * the bound view leaves its field null.
     */
    protected ImageView qrCodeImage;
    protected View qrCodeLayout;
    protected TextView nameText;
    protected TextView priceText;
    protected TextView specialPriceText;
    protected TextView specialPriceLabel;
    protected ImageView commodityTypeImage;  //商品类型标签
    protected ImageView freeShipImage;  //是否包邮
    protected View line;
    protected ImageView priceTypeImage;
    protected TextView ticketPriceText;
    protected TextView limitTimeText;
    protected RelativeLayout ticketLayout;
    protected LinearLayout couponLayout;
    protected LinearLayout newCouponLayout;
    protected TextView tabCouponPrice;
    protected TextView activityText;
    protected View tagLayout;       //价格标签背景
    protected View priceTipView;    //价格提示
    protected ImageView productImage;
    /**
     * Extra image slots that only loadProductImages uses; it shows product2Image for two images,
     * pic3Layout for three and pic4Layout for four.
     */
    private ImageView product2Image;
    private View pic3Layout;
    private ImageView product3ImageB;
    private ImageView product3ImageC;
    private View pic4Layout;
    private ImageView product4ImageB;
    private ImageView product4ImageC;
    private ImageView product4ImageD;

    protected TextView shopName;
    protected TextView shopDetails;
    protected ImageView shopIcon;
    protected TextView recommendReason;

    protected TextView miniShareButton;
    private View divider1;
    protected TextView textShareButton;
    private View divider2;
    protected TextView picShareButton;

    /**
     * Mode last given to setShareMode; the select methods read it to pick a single-button
     * background. It is 0 until set, which matches no mode, so all three tabs stay visible.
     */
    private int shareMode;
    private View shareBar;

    /**
     * Mirror the tab visibility set by the set...Visible methods; selectTextShare reads
     * miniShareEnabled to decide whether the text tab is the middle or the leftmost button.
     */
    protected boolean miniShareEnabled = true;
    protected boolean picShareEnabled = true;
    protected boolean textShareEnabled = true;

    protected SwitchButtonView switchButton;
    private SwitchButtonView.OnSwitchChangeListener switchListener;

    protected ShareContollerI shareController = null;

    private MenuPopupWindow sharePopupMenu;
    /**
     * Assigned only in initShareBar, so createQrBitmap, initPopupMenu and showPopupMenu need a
     * share bar to have been built first.
     */
    private SuningActivity activity;

    protected int pageMode = 1; //1-店铺商品分享 其他-店铺分享
    private StatisticsPageBean statisticsBean = new StatisticsPageBean();

    protected CommodityCoupon couponBean;
    protected ImageView shareImage;

    /**
     * Set in onCreate from the new_coupon_switch value and read by subclasses.
     */
    protected boolean couponSwitchOn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(pageMode == 1){
            statisticsBean.setPgcate("10009");
            statisticsBean.setPgtitle("店铺商品分享页");
            statisticsBean.setPageid("aJS6UMAaAA");
        }else{
            statisticsBean.setPgcate("10009");
            statisticsBean.setPgtitle("店铺分享页");
            statisticsBean.setPageid("aj8BnkAaaa");
        }

        // 新券开关
        String couponSwitchValue = SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1");
        // The switch defaults to "1" when it is not configured, so the flag is true unless the
        // configured value is something other than "1".
        couponSwitchOn = TextUtils.equals(couponSwitchValue, "1"); // 1--打开
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pagerOnPause call below, which reports the title and page value kept in
        // statisticsBean.
        UnionStatisticsUtil.pagerOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionStatisticsUtil.pagerOnPause(this,statisticsBean.getPgtitle(),"",statisticsBean.getPageValue(),"");
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public String getStatisticsTitle() {
        return getPageTitle();
    }

    public abstract String getPageTitle();

    /**
     * With needBlankShareBar the layout is placed under the share bar, the status bar is made
     * translucent with dark icons where supported, and initShareBar wires the buttons. Without it
     * no bar or tab buttons exist, so setShareMode, the select methods and createQrBitmap must not
     * be called.
     */
    public void setShareContentView(int layoutId, boolean needBlankShareBar) {
        if (needBlankShareBar) {
            setContentView(wrapWithShareBar(getLayoutInflater().inflate(layoutId, null)));
            StatusBarUtils.setStatusBarTranslucent(this, true);
            if (StatusBarUtil2.isDarkModeSupported()) {
                StatusBarUtil2.setDarkStatusBar(this, true);
            }
            // Must follow wrapWithShareBar, which creates the shareBar view this method looks up.
            initShareBar();
        } else {
            setContentView(layoutId);
        }
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> listMenu = new ArrayList<>();
        listMenu.add(getHomeMenu());
        return listMenu;
    }

    /**
     * Optional; each tab click checks it for null before calling it.
     */
    private OnCreateShareTabClickListener tabClickListener;

    public void setTabClickListener(OnCreateShareTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Both children are inflated without a parent, so their layout params are given here: the bar
     * gets a fixed 44dp height and the content gets MATCH_PARENT in both directions.
     */
    private View wrapWithShareBar(View v) {
        LinearLayout topLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.create_share_container, null);

        shareBar = getLayoutInflater().inflate(R.layout.view_create_share_bar, null);
        topLayout.addView(shareBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.android_public_space_44dp)));
        topLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return topLayout;
    }

    private void initShareBar() {
        activity = this;
        initPopupMenu();
        // The status bar is translucent from API 21 on, so the bar gets a top margin equal to the
        // status bar height to sit below it rather than under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)shareBar.getLayoutParams();	//取分享栏当前的布局参数
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            shareBar.setLayoutParams(layoutParams);
        }

        miniShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_minishare);
        textShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_textshare);
        picShareButton = (TextView) shareBar.findViewById(R.id.btn_create_share_picshare);
        divider1 = shareBar.findViewById(R.id.create_share_bar_line_1);
        divider2 = shareBar.findViewById(R.id.create_share_bar_line_2);
        final ImageView moreButton = (ImageView) shareBar.findViewById(R.id.iv_share_title_more);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreButton.getLayoutParams();
        params.setMargins(0,0,getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp),0);
        moreButton.setLayoutParams(params);
        // Each tab click selects its own button, clears the other two and reports its index: 0 for
        // mini, 1 for text, 2 for picture.
        miniShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMiniShare(true);
                selectTextShare(false);
                selectPicShare(false);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(0);
                }
            }
        });
        textShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMiniShare(false);
                selectTextShare(true);
                selectPicShare(false);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(1);
                }
            }
        });
        picShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMiniShare(false);
                selectTextShare(false);
                selectPicShare(true);
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(2);
                }
            }
        });
        // The back icon closes the activity.
        shareBar.findViewById(R.id.iv_share_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(shareBar.findViewById(R.id.iv_share_title_more));
            }
        });
    }

    /**
     * Builds the two-item menu (home and feedback); menuCount must match the length of both
     * arrays, or the loop goes past the end or drops items.
     */
    private void initPopupMenu() {
        int[] menuIconRes = {R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] menuNames = {activity.getResources().getString(R.string.home_tab),
                activity.getResources().getString(R.string.act_about_score)};
        int menuCount = 2;
        List<MenuPopwindowBean> menus = new ArrayList<>();
        for (int i = 0; i < menuCount; i++) {
            MenuPopwindowBean menuBean = new MenuPopwindowBean();
            menuBean.setIconId(menuIconRes[i]);
            menuBean.setName(menuNames[i]);
            menus.add(menuBean);
        }
        sharePopupMenu = new MenuPopupWindow(activity, menus);
    }

    /**
     * The menu is shown 8dp and 44dp away from the anchor, and the item listener is set again on
     * every call.
     */
    private void showPopupMenu(View anchorView) {
        sharePopupMenu.showMenu(activity, anchorView, activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_8dp), activity.getResources()
                .getDimensionPixelOffset(R.dimen.android_public_space_44dp));
        sharePopupMenu.setOnMenuItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are matched by their displayed name, so the strings compared here must
                // stay the same as those set in initPopupMenu; a name that matches neither does
                // nothing and leaves the menu open.
                String itemName = ((MenuPopwindowBean) parent.getAdapter().getItem(position)).getName();
                if (TextUtils.equals(itemName, activity.getResources().getString(R.string.home_tab))) {
                    new IntentNavigator(activity).goToHome();
                    sharePopupMenu.dismissMenu();
                } else if (TextUtils.equals(itemName, activity.getResources().getString(R.string.act_about_score))) {
                    new IntentNavigator(activity).goToFeedback();
                    sharePopupMenu.dismissMenu();
                }
            }
        });
    }

    /**
     * Hiding the mini tab selects the text tab and showing it selects the mini tab; neither branch
     * clears the other tabs, so callers restyle those when needed.
     */
    protected void setMiniShareVisible(boolean show) {
        miniShareEnabled = show;
        if (!show) {
            miniShareButton.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            selectTextShare(true);
        } else {
            miniShareButton.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
            selectMiniShare(true);
        }
    }

    /**
     * Changes visibility only and selects nothing; it hides or shows divider1 along with the text
     * button.
     */
    protected void setTextShareVisible(boolean show) {
        textShareEnabled = show;
        if (!show) {
            textShareButton.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        } else {
            textShareButton.setVisibility(View.VISIBLE);
            divider1.setVisibility(View.VISIBLE);
        }
    }

    protected void setPicShareVisible(boolean show) {
        picShareEnabled = show;
        if (!show) {
            picShareButton.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        } else {
            picShareButton.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selected uses the left-edge background, or the single-button one in mode 6 where it is the
     * only tab; unselected clears the background and uses the red text color.
     */
    protected void selectMiniShare(boolean select) {
        if (select) {
            miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
            miniShareButton.setTextColor(getResources().getColor(R.color.white));
            if (shareMode == 6) {
                miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            }
        } else {
            miniShareButton.setBackground(null);
            miniShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * The text tab is the middle button while the mini tab is shown (the right one in mode 3,
     * where picture is hidden) and the left one otherwise (single in mode 5).
     */
    protected void selectTextShare(boolean select) {
        if (select) {
            if (miniShareEnabled) {
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_middle_button_select));
                if (shareMode == 3) {
                    textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
                }
            } else {
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_left_button_select));
                if (shareMode == 5) {
                    textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                }
            }
            textShareButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            textShareButton.setBackground(null);
            textShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    /**
     * Picture is always the rightmost tab, or the single button in mode 4.
     */
    protected void selectPicShare(boolean select) {
        if (select) {
            picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_right_button_select));
            picShareButton.setTextColor(getResources().getColor(R.color.white));
            if (shareMode == 4) {
                picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
            }
        } else {
            picShareButton.setBackground(null);
            picShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
        }
    }

    public void setShareMode(int shareMode) {
        // Stored before the switch because the select methods it calls read shareMode. For
        // example, mode 1 hides mini, and setMiniShareVisible then selects text with the left
        // background, since miniShareEnabled is already false.
        this.shareMode = shareMode;
        switch (shareMode) {
            case 1: // 隐藏小程序分享
                setMiniShareVisible(false);
                break;
            case 2: // 隐藏文字分享
                setTextShareVisible(false);
                selectMiniShare(true);
                break;
            case 3: // 隐藏图片分享
                setPicShareVisible(false);
                selectMiniShare(true);
                textShareButton.setBackground(null);
                textShareButton.setTextColor(getResources().getColor(R.color.color_ff0837));
                break;
            // The text tab is selected by setMiniShareVisible(false) before it is hidden; picture
            // is then selected and styled as the only visible button.
            case 4: // 仅图片分享
                setMiniShareVisible(false);
                setTextShareVisible(false);
                selectPicShare(true);
                picShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                picShareButton.setTextColor(getResources().getColor(R.color.white));
                divider2.setVisibility(View.GONE);
                break;
            case 5: // 仅文字分享
                setMiniShareVisible(false);
                setPicShareVisible(false);
                selectTextShare(true);
                textShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                textShareButton.setTextColor(getResources().getColor(R.color.white));
                break;
            case 6: // 仅小程序分享
                setTextShareVisible(false);
                setPicShareVisible(false);
                selectMiniShare(true);
                miniShareButton.setBackground(getResources().getDrawable(R.drawable.create_share_single_button_select));
                miniShareButton.setTextColor(getResources().getColor(R.color.white));
                break;
            // Shows a toast and closes the screen; other values outside 1 to 7 change nothing.
            case 7: // 不支持分享
                Toast.makeText(this, "此商品不支持分享，请尝试其他商品", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Renders content as a square QR code whose side is the 75dp dimension in pixels; the screen
     * width read first is replaced before it is used.
     */
    protected Bitmap createQrBitmap(String content) {
        int imgWidth = activity.getScreenWidth();
        int imgHeight = imgWidth;
        imgWidth = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        imgHeight = imgWidth;

        Bitmap barcodeBitmap = null;
        try {
            // Null or empty content returns null, and a WriterException also yields null because
            // barcodeBitmap is never assigned; callers must handle both.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin 0 drops the quiet zone, so the code fills the whole bitmap edge to edge.
            hst.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, imgWidth, imgHeight, hst);
            int[] pixels = new int[imgWidth * imgHeight];
            for (int y = 0; y < imgHeight; y++) {
                for (int x = 0; x < imgWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: with a side of 200 px, the module at x=3, y=2 goes to
                        // 2*200+3 = 403. Dark modules are opaque black.
                        pixels[y * imgWidth + x] = 0xff000000;
                    } else {
                        // Light modules get alpha 0, so whatever lies behind the image shows
                        // through instead of white.
                        pixels[y * imgWidth + x] = 0x00ffffff;
                    }
                }
            }
            barcodeBitmap = Bitmap.createBitmap(imgWidth, imgHeight,
                    Bitmap.Config.ARGB_8888);
            barcodeBitmap.setPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        } catch (WriterException e) {
            SuningLog.e(this, e);
        }
        return barcodeBitmap;
    }

    /**
     * Looks up every card view by id; a subclass layout that lacks an id gets null for that field,
     * and code touching it later will fail.
     */
    protected void bindShareViews(View view) {
        qrCodeLayout = view.findViewById(R.id.ll_qr_code);
        qrCodeImage = (ImageView) view.findViewById(R.id.iv_qr_code);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        priceText = (TextView) view.findViewById(R.id.tv_price_value);
        specialPriceText = (TextView) view.findViewById(R.id.tv_special_price_value);
        commodityTypeImage = (ImageView) view.findViewById(R.id.iv_commodity_type);     //商品类型标签
        freeShipImage = (ImageView) view.findViewById(R.id.iv_free_ship);       //是否包邮
        line = view.findViewById(R.id.view_line);
        priceTypeImage = (ImageView) view.findViewById(R.id.iv_price_type);
        ticketPriceText = (TextView) view.findViewById(R.id.tv_ticket_price);
        specialPriceLabel = (TextView) view.findViewById(R.id.tv_special_price_text);
        limitTimeText = (TextView) view.findViewById(R.id.tv_limit_sales_time);
        ticketLayout = (RelativeLayout) view.findViewById(R.id.rv_ticket_layout);
        couponLayout = (LinearLayout) view.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) view.findViewById(R.id.new_coupon_lay);
        tabCouponPrice = (TextView) view.findViewById(R.id.tv_tab_coupon_price);
        activityText = (TextView) view.findViewById(R.id.activity_tv);
        tagLayout = view.findViewById(R.id.tag_layout);
        priceTipView = view.findViewById(R.id.tv_special_price_tips);
        productImage = (ImageView) view.findViewById(R.id.iv_product);
        product2Image = (ImageView) view.findViewById(R.id.iv_product2);
        pic3Layout = view.findViewById(R.id.layout_create_share_pic3);
        product3ImageB = (ImageView) view.findViewById(R.id.iv_product3_2);
        product3ImageC = (ImageView) view.findViewById(R.id.iv_product3_3);
        pic4Layout = view.findViewById(R.id.layout_create_share_pic4);
        product4ImageB = (ImageView) view.findViewById(R.id.iv_product4_2);
        product4ImageC = (ImageView) view.findViewById(R.id.iv_product4_3);
        product4ImageD = (ImageView) view.findViewById(R.id.iv_product4_4);
        shopName = (TextView) view.findViewById(R.id.tv_shop_name);
        shopDetails = (TextView) view.findViewById(R.id.tv_shop_details);
        shopIcon = (ImageView) view.findViewById(R.id.iv_shop_icon);
        recommendReason = (TextView) view.findViewById(R.id.tv_recommend_reason);
    }

    /**
     * Picks the image layout by the number of checked items, filling them in checked order; a
     * count of 0 or above 4 changes no view.
     */
    protected void loadProductImages(ImagesAdapter adapter){
        ArrayList<ShareInfoBean> shareInfoBeanArrayList = adapter.getCheckedItems();
        int imgCount = shareInfoBeanArrayList.size();
        if (imgCount == 1) {
            product2Image.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.GONE);
            // A null entry is skipped, so its slot keeps whatever image it showed before.
            if (shareInfoBeanArrayList.get(0) != null) {
                String imageUrl = shareInfoBeanArrayList.get(0).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, productImage);
            }
        } else if (imgCount == 2) {
            product2Image.setVisibility(View.VISIBLE);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.GONE);
            if (shareInfoBeanArrayList.get(0) != null) {
                String imageUrl = adapter.getCheckedItems().get(0).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, productImage);
            }
            if (shareInfoBeanArrayList.get(1) != null) {
                String imageUrl = adapter.getCheckedItems().get(1).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, product2Image);
            }
        } else if (imgCount == 3) {
            product2Image.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.VISIBLE);
            pic4Layout.setVisibility(View.GONE);
            if (shareInfoBeanArrayList.get(0) != null) {
                String imageUrl = shareInfoBeanArrayList.get(0).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, productImage);
            }
            if (shareInfoBeanArrayList.get(1) != null) {
                String imageUrl = shareInfoBeanArrayList.get(1).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, product3ImageB);
            }
            if (shareInfoBeanArrayList.get(2) != null) {
                String imageUrl = shareInfoBeanArrayList.get(2).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, product3ImageC);
            }
        } else if (imgCount == 4) {
            product2Image.setVisibility(View.GONE);
            pic3Layout.setVisibility(View.GONE);
            pic4Layout.setVisibility(View.VISIBLE);
            if (shareInfoBeanArrayList.get(0) != null) {
                String imageUrl = shareInfoBeanArrayList.get(0).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, productImage);
            }
            if (shareInfoBeanArrayList.get(1) != null) {
                String imageUrl = shareInfoBeanArrayList.get(1).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, product4ImageB);
            }
            if (shareInfoBeanArrayList.get(2) != null) {
                String imageUrl = shareInfoBeanArrayList.get(2).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, product4ImageC);
            }
            if (shareInfoBeanArrayList.get(3) != null) {
                String imageUrl = shareInfoBeanArrayList.get(3).getImageUrl();
                Meteor.with(this).loadImage(imageUrl, product4ImageD);
            }
        }
    }

    /**
     * Only acts when the parsed coupon price is below the parsed price. For example, "89" and "99"
     * show the after-coupon label and 89 in the special price view, and strike through 99; a
     * coupon price of 99 or above leaves every view as it was.
     */
    protected void showCouponPrice(String couponPrice, String price){
        if (Utils.parseDoubleSafe(couponPrice)<Utils.parseDoubleSafe(price) ) {
            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceLabel.setText(getResources().getString(R.string.price_after_coupon));
            specialPriceText.setVisibility(View.VISIBLE);
            Utils.setPriceTypeface(this, specialPriceText);
            specialPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, couponPrice, R.dimen.android_public_textsize_12sp));
            Utils.setPriceTypeface(this, priceText);
            if (Utils.parseDoubleSafe(price) <= Utils.parseDoubleSafe(couponPrice)) {
                priceText.setText("");
            } else {
                priceText.setVisibility(View.VISIBLE);
                // setFlags replaces all paint flags with the strike-through flag instead of adding
                // it.
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(getResources().getString(R.string.home_price, price));
            }
        }
    }



    /**
     * switchButton must be assigned by the subclass, and qrCodeLayout bound by bindShareViews,
     * before this is called.
     */
    protected void bindCouponSwitch(){
        switchButton.setOnSwitchChangeListener(getSwitchListener());
    }

    /**
     * Created once and reused, so repeated bindCouponSwitch calls attach the same listener that
     * shows or hides the QR code block.
     */
    private SwitchButtonView.OnSwitchChangeListener getSwitchListener(){
        if (switchListener == null) {
            switchListener = new SwitchButtonView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean enable) {
                    qrCodeLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
                }
            };
        }
        return switchListener;
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; with the cancel button hidden,
     * only the confirm button closes it.
     */
    public void showSmallShopExplanation() {
        final View explanationDialogView = View.inflate(this, R.layout.dialog_small_shop_explanation, null);
        final Dialog dialog = new Dialog(this, R.style.customdialog);
        dialog.setContentView(explanationDialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) explanationDialogView.findViewById(R.id.tv_explanation_dialog_title);
        title.setText(getString(R.string.create_share_barcode_tip_title));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TextView content = (TextView) explanationDialogView.findViewById(R.id.tv_explanation_dialog_content);
        content.setText(getResources().getString(R.string.create_share_barcode_tip_content));
        Button btnKnow = (Button) explanationDialogView.findViewById(R.id.btn_small_shop_explanation_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnCancel = (Button) explanationDialogView.findViewById(R.id.btn_small_shop_explanation_cancel);
        btnCancel.setVisibility(View.GONE);
        dialog.show();
    }
    /**
     * Default empty array makes shareMiniCard do nothing; overrides must return five entries:
     * image URL, price type, price, coupon text and "true" to show the activity tag.
     */
    protected String[] getCardInfo() {
        return new String[0];
    }

    /**
     * Default empty array; overrides must return four entries, passed in order to
     * ShareUtils.shareMiniProgramWide.
     */
    protected String[] getCardLabels(){
        return new String[0];
    }


    public void shareMiniCard() {
        // The card view is never attached to a window; captureViewBitmap measures and draws it by
        // hand.
        final View views = LayoutInflater.from(this).inflate(R.layout.layout_mini_share_card, null, false);
        ImageView image = (ImageView) views.findViewById(R.id.image);
        TextView priceType = (TextView) views.findViewById(R.id.price_type);
        TextView price = (TextView) views.findViewById(R.id.price);
        TextView coupon = (TextView) views.findViewById(R.id.coupon);
        TextView activitee = (TextView) views.findViewById(R.id.activitee);
        String[] cardInfo = getCardInfo();
        final String[] cardLabels = getCardLabels();
        // Any other array sizes, or a null array, skip the share without feedback.
        if (cardInfo != null && cardInfo.length == 5 && cardLabels != null && cardLabels.length == 4) {
            priceType.setText(cardInfo[1]);
            price.setText(cardInfo[2]);
            // An empty coupon text hides the coupon view, so no blank badge is drawn.
            if (TextUtils.isEmpty(cardInfo[3])) {
                coupon.setVisibility(View.GONE);
            } else {
                coupon.setVisibility(View.VISIBLE);
                coupon.setText(cardInfo[3]);
            }
            activitee.setVisibility("true".equals(cardInfo[4]) ? View.VISIBLE : View.GONE);
            Meteor.with(this).loadImage(cardInfo[0], image, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo imageInfo) {
                    // The capture waits for the image to load so the photo appears in the card; if
                    // the load yields no bitmap, nothing is shared.
                    if (imageInfo != null && imageInfo.getBitmap() != null) {
                        Bitmap bitmap = captureViewBitmap(views);
                        //调用下面那个方法
                        ShareUtils.shareMiniProgramWide(NewShareBaseActivity.this, cardLabels[0], cardLabels[1],
                                com.mivaro.mobile.base.config.MiniShareConfig.SHARE_PARAM, cardLabels[2], cardLabels[3], bitmap, false);
                        // The bitmap is recycled as soon as the share call returns, so it must not
                        // be kept past that call.
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null for a null view; otherwise it lays the view out at a fixed 210 by 168 dp,
     * converted by DensityUtils.dip2px, whatever its own layout params say.
     */
    public static Bitmap captureViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        int width = DensityUtils.dip2px(view.getContext(), 210.0F);
        int height = DensityUtils.dip2px(view.getContext(), 168.0F);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // layout must follow measure so that getWidth and getHeight below return the measured size
        // and not zero.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first keeps transparent parts of the card from showing as black in the
        // shared image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
