/*
 * Runs the share page for the PgShareBean passed in the "pgshare" intent extra, with three share
 * modes: mini-program (0), text (1) and image (2). onCreate finds the views. initPageData then
 * parses the bean, reads remote switches to pick and apply a starting mode, and fills the
 * commission text. It sets the share URLs either straight from the bean or after a short-URL
 * request answered in onNetResult, and builds the editable share text. setupImageAdapters fills
 * the image grids and the product cards; bindItemViews renders prices, tags, coupon labels and a
 * QR code into them. PgShareController pulls the chosen images, text, links and card view back
 * through the ShareContollerI methods, so spModeOn, targetUrl, spShareUrl and the loaded-URL lists
 * are state shared between these paths.
 */
package com.mivaro.mobile.microshop.popularize;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.html.HtmlImageGetter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.home.presenter.GuideOverlayPresenter;
import com.mivaro.mobile.microshop.mine.ui.SwitchButtonView;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.PgShareController;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.share.task.ShortUrlTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registers itself as the click listener for its own views, as the tab listener passed to
 * setTabClickListener, and as the ShareContollerI source that PgShareController reads share data
 * from. Many of the view fields used below (productImage, qrCodeImage, couponBean,
 * newCouponEnabled and others) are inherited from CreateShareBaseActivity.
 */
public class CreatePGShareActivity extends CreateShareBaseActivity implements OnClickListener, OnCreateShareTabClickListener, ShareContollerI{

    /** 分享信息 */
    private RelativeLayout shareLayout; //分享
    private TextView copyLinkTv;//复制链接
    private TextView contentEdit; // 分享内容编辑框
    private TextView rateTv; // 佣金
    private TextView commandShareTv;//分享口令

    /** 图片 */
    private GridView picGrid;
    private RelativeLayout picContainer;
    private LinearLayout picShareLayout;
    private LinearLayout spShareLayout;
    private View comodityPicView;
    private View comodityPicShareView;

    /** 文字 */
    private TextView promotionTv;
    private LinearLayout textShareLayout;

    /** 分享按钮 */
    private TextView shareMiniTv; //微信小程序
    private TextView shareWeixinGroupTv; // 朋友圈
    private TextView shareWeixinTv; // 微信
    private TextView shareWeiboTv; // 微博
    private TextView shareQqTv; // qq
    private TextView shareQqzoneTv; // qq空间
    private TextView saveImgTv; // 下载图片

    //小程序分享相关
    private GridView spImagesGrid;
    private TextView spCheckedNumTv;
    private View spComodityPicView;
    private View spComodityPicShareView;

    TextView checkedNumTv; // 已选中数量
    public RelativeLayout scrollContainer;

    String  shareText;
    private View commandLayout;

    /**
     * Starts as an empty bean, so reads made before parseIntentData see empty values rather than
     * null. parseIntentData replaces it with the deserialized "pgshare" extra.
     */
    private PgShareBean pgShareBean = new PgShareBean();
    /**
     * Product link used for the plain QR code, for copyLink and as linkUrl on every image slot.
     * When fromType is 1 it comes from the bean; otherwise only a successful short-URL response in
     * onNetResult sets it.
     */
    private String targetUrl;
    /**
     * Mini-program link taken from the bean when fromType is 1. getShareInfo hands it on as
     * spLinkUrl, and bindItemViews draws it as a QR code when the bean's own QR image fails to
     * load.
     */
    private String spShareUrl;
    /**
     * Preferred by copyLink and copyShareText over targetUrl, but only while textModeOn is set.
     */
    private String textShareUrl;

    // 分享内容
    private ArrayList<ShareInfoBean> shareInfoList;

    /**
     * Built directly on shareInfoList, so check changes made through onActivityResult act on the
     * same beans this adapter shows.
     */
    private ImagesAdapter imagesAdapter;
    /**
     * Built on copies of shareInfoList in setupSpImageAdapter and exists only if the mini-program
     * mode was applied when the adapters were set up.
     */
    private ImagesAdapter spImagesAdapter;
    private ImageLoader imageLoader;
    private ImageView qrcodeTip;//二维码提示图标
    private Context context;


    /**
     * Created lazily by getShareController; use that method rather than this field so the instance
     * exists.
     */
    private PgShareController shareController; // 几种分享控制类

    /**
     * Only read here. It is null on first creation, so onCreate loads it from the switch with
     * default "0".
     */
    private String internationalSign;
    /**
     * After-coupon price worked out in parseIntentData. buildShareText overwrites it with
     * arrivalPrice when that is non-empty, so later readers see the arrival price.
     */
    public String finalPrice;
    /**
     * Copied from the bean; when non-empty it adds a share-text line and shows superLayout in
     * bindItemViews.
     */
    public String superPrice;
    /**
     * Copied from the bean; takes precedence over the coupon price in both the share text and the
     * card.
     */
    public String arrivalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentWithShareBar(R.layout.activity_create_share,true);
        imageLoader = new ImageLoader(this);
        setTabClickListener(this);
        initViews();
        // The field is null the first time through, so the switch is read with "0" as its default
        // when unset.
        if(internationalSign == null) {
            internationalSign = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
        }
    }

    // 初始化界面组件，设置变量
    private void initViews()
    {
        context = this;
        // selectedPosition is static and outlives this activity, so it is reset to the first
        // thumbnail each time the page opens.
        ImagesAdapter.selectedPosition = 0; //每次进分享页面把默认选择的缩略图重置为第一张
        scrollContainer = (RelativeLayout) findViewById(R.id.sv_main);

        rateTv = (TextView) findViewById(R.id.tv_activity_create_share_rate);

        TextView shareRuleView = (TextView) findViewById(R.id.tv_activity_share_rule);

        // 图片
        picContainer = (RelativeLayout) findViewById(R.id.ll_activity_share_pic_container);

        // 分享按钮
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);

        shareWeixinGroupTv = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        shareWeixinTv = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        shareWeiboTv = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        shareQqTv = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        shareQqzoneTv = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImgTv = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        shareMiniTv = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);

        textShareLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        promotionTv = (TextView) findViewById(R.id.tv_clipboard_promotion);

        commandShareTv = (TextView) findViewById(R.id.tv_activity_command_share);
        commandLayout = findViewById(R.id.command_layout);
        copyLinkTv = (TextView) findViewById(R.id.copy_link_tv);



        picShareLayout = (LinearLayout) findViewById(R.id.rv_common_share_layout);
        // 图片
        picGrid = (GridView) picShareLayout.findViewById(R.id.gv_images);
        checkedNumTv = (TextView) picShareLayout.findViewById(R.id.txt_already_check_pic_num);
        comodityPicView = picShareLayout.findViewById(R.id.share_comodity_pic);
        comodityPicShareView = picShareLayout.findViewById(R.id.share_comodity_pic_share);
        /* 调整图片布局*/
        View logoImage = picShareLayout.findViewById(R.id.layout_create_share_pic);
        // Scales the logo block to 85% in both axes, pivoting at its horizontal centre and its top
        // edge (absolute y 0). The block shrinks toward the top centre instead of leaving a gap
        // above it.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0f);
        // A zero duration with fillAfter applies the scaled state at once and keeps it, so the
        // animation only serves as a static transform.
        scaleAnim.setDuration(0);
        scaleAnim.setFillAfter(true);
        logoImage.setAnimation(scaleAnim);
        scaleAnim.startNow();



        //小程序分享相关
        spShareLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
        // The mini-program layout reuses the same child ids as picShareLayout. Looking them up
        // inside spShareLayout keeps the two grids, counters and card views separate.
        spImagesGrid = (GridView) spShareLayout.findViewById(R.id.gv_images);
        spCheckedNumTv = (TextView) spShareLayout.findViewById(R.id.txt_already_check_pic_num);
        spComodityPicView = spShareLayout.findViewById(R.id.share_comodity_pic);
        spComodityPicShareView = spShareLayout.findViewById(R.id.share_comodity_pic_share);
        View spLogoImage = spShareLayout.findViewById(R.id.layout_create_share_pic);
        ScaleAnimation spScaleAnimation = new ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0f);
        spScaleAnimation.setDuration(0);
        spScaleAnimation.setFillAfter(true);
        spLogoImage.setAnimation(spScaleAnimation);
        spScaleAnimation.startNow();
        View qrCodeLayout =  spShareLayout.findViewById(R.id.layout_qrcode_switch);
        // The QR-code switch row is hidden in the mini-program layout, and the grid's bottom
        // margin is set to the 8dp dimension to close the gap it leaves.
        qrCodeLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams gvLayoutParams = (LinearLayout.LayoutParams) spImagesGrid.getLayoutParams();
        gvLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        spImagesGrid.setLayoutParams(gvLayoutParams);

        // 带码开关
        switchButton = (SwitchButtonView) picShareLayout.findViewById(R.id.create_share_barcode_switch);
        // Defaults to on; applyShareMode shows the switch only in image mode (index 2).
        switchButton.setChecked(true);
        qrcodeTip = (ImageView) picShareLayout.findViewById(R.id.iv_qrcode_tip);

        shareRuleView.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        promotionTv.setOnClickListener(this);
        qrcodeTip.setOnClickListener(this);
        copyLinkTv.setOnClickListener(this);
        // initPageData runs last because the parsing, mode and text steps write into the views
        // found above.
        bindSwitchListener();
        initPageData();
    }

    /**
     * Lazily builds the controller with this activity and the shared imageLoader. Every caller,
     * including onDestroy, goes through here, so a controller is created on first use even late in
     * the lifecycle.
     */
    private synchronized PgShareController getShareController(){
        if(shareController == null){
            shareController = new PgShareController(this, imageLoader);
        }
        return shareController;
    }

    private void initPageData() {

        // Sets the page name, first layer and fourth layer used by the page statistics before any
        // other data is loaded.
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_share_title));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_share_title));
        // Without a "pgshare" extra there is nothing to share. The page finishes, and the return
        // keeps the rest of the setup from running on the empty bean.
        if (getIntent() == null ||
                getIntent().getSerializableExtra("pgshare") == null
                ) {
            finish();
            return;
        }
        // Order matters. parseIntentData sets couponBean, finalPrice and the command button
        // visibility, which loadSwitches (through setupShareButtons) and buildShareText read.
        // initShareData needs fromType from the parsed bean.
        parseIntentData();
        loadSwitches();
        // Points the controller at this instance before initShareData, which may call
        // bindShareData on it.
        getShareController().setActivity(this);
        initShareData();
        buildShareText();
        if (guideCheckedFlag) { // 新手指引
            // Posted to shareLayout so the guide is shown after the current layout pass, when
            // shareLayout has a position to anchor to. The click listener passed in does nothing.
            shareLayout.post(new Runnable() {
                @Override
                public void run() {
                    GuideOverlayPresenter.showSceneGuide(CreatePGShareActivity.this, shareLayout, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            });
        }
    }

    private void buildShareText() {
        //展示的是到手价
        boolean couponPriceOn = false;
        // The coupon line is used only when a coupon is valid and its price differs from the pg
        // price. Example: pg price "99" and finalPrice "89" set couponPriceOn; if finalPrice were
        // also "99" the plain pg wording is used.
        if(isCouponValid() && Utils.parseDoubleSafe(pgShareBean.getPgCommodityPrice()) != Utils.parseDoubleSafe(finalPrice)) {
            couponPriceOn = true;
        }

        // The coupon decision above used the coupon price; from here on every price line uses the
        // arrival price instead when one exists.
        if(!TextUtils.isEmpty(arrivalPrice)) {
            finalPrice = arrivalPrice;
        }

        final StringBuffer shareBuilder = new StringBuffer();
        // The text always begins with the R.string.suning resource, followed by the commodity name
        // when present.
        shareBuilder.append(ResourceUtils.getString(R.string.suning));
        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            shareBuilder.append(pgShareBean.getCommodityName());
        }
        String afterSchedulePrice = "";
        // Base price for the first price line: the commodity price, swapped for the pg price when
        // the coupon wording applies. It stays empty when the commodity price is empty, even if a
        // pg price exists.
        if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice())) {
            afterSchedulePrice = pgShareBean.getCommodityPrice();
            if(couponPriceOn && !TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())){
                afterSchedulePrice = pgShareBean.getPgCommodityPrice();
            }
        }
        // Three shapes are possible. With a pg price and a coupon, the pg line is followed by the
        // final-price line only when the two differ. With a pg price and no coupon, the pg line
        // and a final-price line are added. Without a pg price, a single final-price line is
        // added.
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) { // 有拼购
            shareBuilder.append('\n');
            if(couponPriceOn) {
                shareBuilder.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), afterSchedulePrice));
            } else {
                shareBuilder.append(String.format(getResources().getString(R.string.pg_commodity_create_content_price), afterSchedulePrice));
            }
            if(couponPriceOn) {
                // 只展示有差异的券后价,券后价与拼购价不相同展示到手价
                if(Utils.parseFloatSafe(afterSchedulePrice) != Utils.parseFloatSafe(finalPrice)) {
                    shareBuilder.append('\n');
                    shareBuilder.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), finalPrice));
                }
            } else { //只有拼购
                shareBuilder.append('\n');
                // Without a coupon or arrival price, finalPrice is empty, so the formatted pg
                // price fills the second line instead.
                String showPrice = !TextUtils.isEmpty(finalPrice) ? finalPrice : PriceFormatUtil.formatAmount(pgShareBean.getPgCommodityPrice());
                shareBuilder.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), showPrice));
            }
        } else {
            shareBuilder.append('\n');
            String showPrice = !TextUtils.isEmpty(finalPrice) ? finalPrice : afterSchedulePrice;
            shareBuilder.append(String.format(getResources().getString(R.string.commodity_create_content_s_price),showPrice));
        }

        // 拼抢
        if (!TextUtils.isEmpty(superPrice)) {
            shareBuilder.append('\n');
            shareBuilder.append(String.format(getString(R.string.super_price_share), superPrice));
        }

        // 礼金价
        if(!TextUtils.isEmpty(pgShareBean.getCashGiftPrice()) && Utils.parseFloatSafe(pgShareBean.getCashGiftPrice()) > 0) {
            shareBuilder.append('\n');
            shareBuilder.append(String.format(getString(R.string.super_gift_price_share), pgShareBean.getCashGiftPrice()));
        }
        shareBuilder.append('\n');
        contentEdit.setText(shareBuilder);
        // The watcher is attached after setText, so filling the initial text does not trigger its
        // statistics event; only later edits do.
        contentEdit.addTextChangedListener(new ContentChangeWatcher());
    }


    /** 请求获取短链接 */
    private void requestShareUrl(String url){
        // Id 8579 is the key onNetResult switches on to handle this response.
        ShortUrlTask urlTask = new ShortUrlTask(url);
        urlTask.setId(8579);
        executeNetTask(urlTask);
    }


    /**
     * 构造图片列表数据
     */
    private ArrayList<ShareInfoBean> buildImageList() {
        // A missing bean or image list yields an empty list, which getFirstImageUrl and
        // bindItemViews treat as having no images.
        ArrayList<ShareInfoBean> result = new ArrayList<>();
        if (pgShareBean == null || pgShareBean.getImgList() == null)
            return result;

        try {
            JSONArray imgs = new JSONArray(pgShareBean.getImgList());
            // Always produces four entries. An index past the end of the JSON array gives
            // optString's empty default, so fewer images still yield four slots. A missing list
            // or invalid JSON leaves the list empty.
            for (int i = 0; i < 4; i++) {
                ShareInfoBean shareInfo = new ShareInfoBean();
                if (i == 0) {
                    // 选中第一张
                    shareInfo.setChecked(true);
                }
                shareInfo.setImageUrl(Utils.ensureHttpPrefix(imgs.optString(i)));
                // Takes targetUrl as it is at build time. When fromType is not 1 and the short-URL
                // request failed, no URL has been set for it yet.
                shareInfo.linkUrl = targetUrl;
                result.add(shareInfo);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    private void parseIntentData() {
        if (getIntent() != null
                && getIntent().getSerializableExtra("pgshare") != null) {
            // couponBean is an inherited field; isCouponValid and bindItemViews read it after this
            // point.
            pgShareBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
            if (pgShareBean != null) {
                couponBean = pgShareBean.getCouponInfoBean();
            }
            arrivalPrice = pgShareBean.getArrivalPrice();
            superPrice = pgShareBean.getSuperPrice();
            // Decides whether initPageData shows the new-user guide; it defaults to false when the
            // extra is absent.
            guideCheckedFlag = getIntent().getBooleanExtra("show_guide", false);
            if(isCouponValid()) {
                // With the new coupon data, finalPrice is the server's after-coupon price.
                // Otherwise it is computed from pg price minus coupon text, and only when the
                // coupon is smaller than the price.
                if(newCouponEnabled) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        finalPrice = couponBean.getCouponData().getAfterCouponPrice();
                    }
                } else {
                    if(!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()) && Utils.parseFloatSafe(pgShareBean.getCouponText()) < Utils.parseFloatSafe(pgShareBean.getPgCommodityPrice())) {
                        // Worked example: pg price "99.00" and coupon text "10" give BigDecimal
                        // 89.00, so finalPrice becomes "89.00". A coupon of "120" fails the check
                        // above and leaves finalPrice unchanged.
                        finalPrice = new BigDecimal(pgShareBean.getPgCommodityPrice()).subtract(new BigDecimal(pgShareBean.getCouponText())) + "";
                    }
                }
                // Stored even when no price was computed, so the bean carries whatever finalPrice
                // holds. bindItemViews reads it back on the old coupon path.
                pgShareBean.setCouponspecialprice(finalPrice);
            }
            if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommandUrl())) {
                // setupShareButtons sends its tracking events only while this view is visible, so
                // its visibility doubles as the "has a command URL" flag.
                commandShareTv.setVisibility(View.VISIBLE);
            } else {
                // Without a command URL the command guide is disabled, and onTabClick then hides
                // commandLayout.
                shareGuideEnabled = false;
                commandShareTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the three switches to a setShareMode index and applies a visible mode. sp+text+image
     * gives 0 (mode 0); text+image gives 1 (mode 1); sp+image gives 2 (mode 0); sp+text gives 3
     * (mode 0); image alone gives 4 (mode 2); text alone gives 5 (mode 1); sp alone gives 6 (mode
     * 0). With all three off it returns 7 and no mode is applied, so every layout keeps its
     * inflated visibility.
     */
    private int switchShareMode() {
        int defaultModeIndex = 0;
        if(spModeOn && textModeOn && imageModeOn) {
            defaultModeIndex = 0;
            applyShareMode(0);
        } else if(!spModeOn && textModeOn && imageModeOn){
            defaultModeIndex = 1;
            applyShareMode(1);
        
        } else if(spModeOn && !textModeOn && imageModeOn){
            defaultModeIndex = 2;
            applyShareMode(0);

        } else if(spModeOn && textModeOn){
            defaultModeIndex = 3;
            applyShareMode(0);
        } else if(!spModeOn && !textModeOn && imageModeOn){
            defaultModeIndex = 4;
            applyShareMode(2);

        } else if(!spModeOn && textModeOn){
            applyShareMode(1);
            defaultModeIndex =  5;
        } else if(spModeOn){
            applyShareMode(0);
            defaultModeIndex =  6;
        } else {
            defaultModeIndex =  7;
        }
        return defaultModeIndex;
    }

    /**
     * spModeOn is first computed from the switches in loadSwitches and then overwritten by
     * applyShareMode. Afterwards it means "the mini-program layout is showing", which decides
     * which views and adapters the other methods use.
     */
    private boolean spModeOn = false;
    private boolean textModeOn = false;
    private boolean imageModeOn = false;

    /**
     * URLs whose QR image is ready, either loaded from the bean's QR URL or generated from a link.
     * isAllImagesCompleted reports false in mini-program mode while this is empty.
     */
    private List<String> loadedImageUrls = new ArrayList<>();


    private void loadSwitches() {
        String pgSpSwitch = SwitchManager.getInstance(this).getSwitchValue("pgSpSwitch", "0");
        String textSwitch = SwitchManager.getInstance(this).getSwitchValue("PinGouShareTextSwitch", "0");
        String imageSwitch = SwitchManager.getInstance(this).getSwitchValue("PinGouShareImageSwitch", "0");

        // Mini-program sharing needs both the remote switch and the bean's own support flag to be
        // "1".
        spModeOn = TextUtils.equals(pgSpSwitch, "1") && TextUtils.equals(pgShareBean.getIsSupportBySp(), "1");
        textModeOn = TextUtils.equals(textSwitch, "1");
        imageModeOn = TextUtils.equals(imageSwitch, "1");

        int defaultModeIndex = switchShareMode();
        // The index from switchShareMode, 0 to 7, goes to the base class, which receives the full
        // switch combination rather than only the applied mode.
        setShareMode(defaultModeIndex);
    }

    private void initShareData() {
        setRateText();
        // A fromType of 1 means the bean already carries all three links, so the controller is
        // bound and the grids are built at once.
        if(1 == pgShareBean.getFromType()) {
            targetUrl = pgShareBean.getTargetUrl();
            spShareUrl = pgShareBean.getSpShareUrl();
            textShareUrl = pgShareBean.getTextShareUrl();
            getShareController().bindShareData(this, pgShareBean, newCouponEnabled, pgShareBean.getTargetUrl());
            setupImageAdapters();
        } else {
            // Otherwise the target URL is first shortened; onNetResult binds the controller and
            // calls setupImageAdapters when the response arrives.
            requestShareUrl(pgShareBean.getTargetUrl());
        }
    }

    private void setupImageAdapters() {

        // shareInfoList must exist before setupImageGroup and setupSpImageAdapter, because both
        // read its first image.
        shareInfoList = buildImageList();
        setupImageGroup(false);
        // spModeOn holds the mode applied by loadSwitches, so the mini-program adapter is built
        // only when mode 0 was the starting mode.
        if(spModeOn) {
            setupSpImageAdapter();
        }

        imagesAdapter = new ImagesAdapter(this, imageLoader,shareInfoList);
        imagesAdapter.setRoundStyle(true);
        imagesAdapter.setMode(4);

        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imageUrl) {
                // Records each image URL the grid reports as loaded, once only.
                // isAllImagesCompleted checks the checked items against this list.
                if (!checkedImageUrls.contains(imageUrl)) {
                    checkedImageUrls.add(imageUrl);
                }
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean item) {
                // The event id is the position appended to a fixed prefix. The first cell
                // (position 0) sends "300007001".
                StatisticsTools.setClickEvent("30000700" + (position + 1)); // 图片apd事件统计
                loadProductImages(imagesAdapter);
            }
        });
        picGrid.setAdapter(imagesAdapter);
    }

    private void setupSpImageAdapter() {
        // Copies each bean field by field so the mini-program grid's checked state is separate
        // from the main grid's beans in shareInfoList.
        final ArrayList<ShareInfoBean> shareInfos = new ArrayList<>();
        for (ShareInfoBean shareInfo : shareInfoList) {
            ShareInfoBean clonedInfo = new ShareInfoBean();
            clonedInfo.setChecked(shareInfo.isChecked());
            clonedInfo.setImageUrl(shareInfo.getImageUrl());
            clonedInfo.linkUrl = shareInfo.linkUrl;
            clonedInfo.setBaoyou(shareInfo.getBaoyou());
            shareInfos.add(clonedInfo);
        }

        spImagesAdapter = new ImagesAdapter(this, imageLoader,shareInfos);
        spImagesAdapter.setRoundStyle(true);
        spImagesAdapter.setMode(4);

        spImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imageUrl) {
                // Loaded URLs for the mini-program grid go to their own list, which
                // isAllImagesCompleted uses in mini-program mode.
                if (!spCheckedImageUrls.contains(imageUrl)) {
                    spCheckedImageUrls.add(imageUrl);
                }
            }
        });
        spImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean item) {
                loadProductImages(spImagesAdapter);
            }
        });
        spImagesGrid.setAdapter(spImagesAdapter);
        // Renders both mini-program cards after the grid is attached, following the same steps as
        // the main layout in setupImageAdapters.
        setupImageGroup(true);
    }





    /**
     * Shows exactly one of the three layouts: 0 mini-program, 1 text, any other value image. It
     * then updates the controller's share type, the button row and the card views. spModeOn is
     * cleared first and set again only for 0.
     */
    private void applyShareMode(int index) {
        spModeOn = false;
        if (index == 0) {  //小程序分享
            spModeOn = true;
            spShareLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            picShareLayout.setVisibility(View.GONE);
        } else if (index == 1) { // 文字分享
            textShareLayout.setVisibility(View.VISIBLE);
            picShareLayout.setVisibility(View.GONE);
            spShareLayout.setVisibility(View.GONE);
        }else{
            picShareLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            spShareLayout.setVisibility(View.GONE);

        }

        getShareController().setShareType(index);
        setupShareButtons(index);
        // Points the inherited card fields at the views of the mode now showing, so
        // getShareRootView and later rendering act on the visible layout.
        initProductViews(spModeOn ? spComodityPicShareView : comodityPicShareView);
        initAltProductViews(spModeOn ? spComodityPicView : comodityPicView);
        if(switchButton != null) {
            switchButton.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        }
    }

    private void setupShareButtons(int index) {
        // In mini-program mode only the mini-program button is certain. The three image-sharing
        // buttons appear only when the bean has a QR URL and the "pgSpQRSwitch" switch is "1"; the
        // remaining buttons are hidden.
        if(index == 0) {
            String switchValue = SwitchManager.getInstance(this).getSwitchValue("pgSpQRSwitch", "0");
            if(TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl()) || !TextUtils.equals(switchValue ,"1") ) {
                shareWeixinTv.setVisibility(View.GONE);
                shareWeixinGroupTv.setVisibility(View.GONE);
                saveImgTv.setVisibility(View.GONE);
            } else {
                shareWeixinTv.setVisibility(View.VISIBLE);
                shareWeixinGroupTv.setVisibility(View.VISIBLE);
                saveImgTv.setVisibility(View.VISIBLE);
            }
            shareMiniTv.setVisibility(View.VISIBLE);
            shareWeiboTv.setVisibility(View.GONE);
            shareQqTv.setVisibility(View.GONE);
            shareQqzoneTv.setVisibility(View.GONE);


            if (commandShareTv.getVisibility() == View.VISIBLE) {
                String shopCode = "";
                // The shop code is the last eight characters of the supplier code when it is
                // longer than eight. Example: "0070012345678" (13 characters) gives "12345678". It
                // is set only when the converted origin is "1" or the raw origin is "5".
                if ("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) {
                    if (!TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                        if (pgShareBean.getSupplierCode().length() > 8) {
                            shopCode = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                        } else {
                            shopCode = pgShareBean.getSupplierCode();
                        }
                    }
                }
                CommodityDetail2.Builder b = new CommodityDetail2.Builder();
                // Builds a tracking record from fixed literals; the shop name is attached only
                // when a shop code was derived above.
                CommodityDetail2 commodityDetail = b.withPrimaryKey("0My").withTitle("xcxfx").withSubtitle("5").build();
                if(!TextUtils.isEmpty(shopCode)) {
                    commodityDetail.setShopName(shopCode);
                }
                UnionStatisticsUtil.track(commodityDetail, false);
            }
        }else if (index == 1){
            // Text mode offers only the shareWeixinTv and shareQqTv buttons.
            shareWeixinGroupTv.setVisibility(View.GONE);
            shareWeixinTv.setVisibility(View.VISIBLE);
            shareQqTv.setVisibility(View.VISIBLE);
            shareQqzoneTv.setVisibility(View.GONE);
            saveImgTv.setVisibility(View.GONE);
            shareMiniTv.setVisibility(View.GONE);

            if (commandShareTv.getVisibility() == View.VISIBLE) {
                String shopCode = "";
                if ("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) {
                    if (!TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                        if (pgShareBean.getSupplierCode().length() > 8) {
                            shopCode = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                        } else {
                            shopCode = pgShareBean.getSupplierCode();
                        }
                    }
                }
                CommodityDetail2.Builder b = new CommodityDetail2.Builder();
                // Same tracking as the mini-program branch but with a different title literal.
                CommodityDetail2 commodityDetail = b.withPrimaryKey("0My").withTitle("wafx").withSubtitle("5").build();
                if(!TextUtils.isEmpty(shopCode)) {
                    commodityDetail.setShopName(shopCode);
                }
                UnionStatisticsUtil.track(commodityDetail, false);
            }
        } else {
            // 微信朋友圈配置信息
            String isShowWxCircle = SwitchManager.getInstance(this).getSwitchValue("isShowWxCircle", "1");
            if (TextUtils.equals(isShowWxCircle, "0")) {
                shareWeixinGroupTv.setVisibility(View.GONE);
            } else {
                shareWeixinGroupTv.setVisibility(View.VISIBLE);
            }

            shareWeixinTv.setVisibility(View.VISIBLE);
            shareQqTv.setVisibility(View.VISIBLE);
            shareQqzoneTv.setVisibility(View.GONE);
            // Image mode is the only branch where saving the image is always offered.
            saveImgTv.setVisibility(View.VISIBLE);
            shareMiniTv.setVisibility(View.GONE);


            if (commandShareTv.getVisibility() == View.VISIBLE) {
                String shopCode = "";
                if ("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) {
                    if (!TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                        if (pgShareBean.getSupplierCode().length() > 8) {
                            shopCode = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                        } else {
                            shopCode = pgShareBean.getSupplierCode();
                        }
                    }
                }
                CommodityDetail2.Builder b = new CommodityDetail2.Builder();
                // Image mode sends its own title and subtitle literals; the shop-code rule is the
                // same as in the other two branches.
                CommodityDetail2 commodityDetail = b.withPrimaryKey("0My").withTitle("tpfx").withSubtitle("6").build();
                if(!TextUtils.isEmpty(shopCode)) {
                    commodityDetail.setShopName(shopCode);
                }
                UnionStatisticsUtil.track(commodityDetail, false);
            }
        }


        // Re-shows the command guide on every mode change until copyCommandText or a missing
        // command URL turns shareGuideEnabled off.
        if (shareGuideEnabled) {
            showGuideAbove(commandLayout, commandShareTv, R.dimen.android_public_space_44dp);
        }
    }

    private void setRateText() {
        // Builds an HTML string for the commission line. The img src is the drawable's resource
        // id, which HtmlImageGetter turns into an image. Commission and commission price both fall
        // back to "0.00" when empty.
        StringBuffer rateText = new StringBuffer();
        rateText.append("<img src=").append(R.mipmap.img_commodity_yuan).
                append("> ").append("<font size='22'>").
                append(String.format(getResources().
                        getString(R.string.act_activity_create_share_rate), (!TextUtils.isEmpty(pgShareBean.getCommission()) ? pgShareBean.getCommission() : "0.00"))).
                append(getResources().getString(R.string.commodity_percent)).
                append("</font>").append("<font size='30'>").
                append(getResources().getString(R.string.commodity_bracket_left)).
                append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                        Utils.formatPriceSpan(this, !TextUtils.isEmpty(pgShareBean.getCommissionPrice()) ? pgShareBean.getCommissionPrice() : "0.00", 1.0F, 0.7F)
                )).append("</font>").
                append(getResources().getString(R.string.commodity_bracket_right));
        HtmlImageGetter imageGetter = new HtmlImageGetter(this);
        Spanned htmltext = Html.fromHtml(rateText.toString(), imageGetter, null);
        rateTv.setText(htmltext);
    }

    /** 复制链接 */
    public void copyLink(){
        // Copies an empty string when neither URL is set.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String clipText = "";
        // The text URL is copied only when the text switch is on and a text URL exists. Otherwise
        // the target URL is copied when present.
        if(textModeOn && !TextUtils.isEmpty(textShareUrl)) {
            clipText = textShareUrl;
        } else if (!TextUtils.isEmpty(targetUrl)) {
            clipText = targetUrl;
        }
        // A SecurityException from the clipboard is caught and dropped, so the copy fails quietly
        // rather than crashing the click handler; the caller still shows its toast.
        if (cmb != null) {
            try{
                cmb.setText(clipText);
            } catch (SecurityException e) {

            }
        }
    }

    private ShareInfoBean currentShareInfo;

    @Override
    public ShareInfoBean getShareInfo() {
        // Returns the main grid's selected item after writing the current links into it, so the
        // controller always gets fresh URLs. With no adapter or no selection it returns the last
        // item returned, which is null before the first success.
        if (imagesAdapter == null) {
            return currentShareInfo;
        }
        if (imagesAdapter.getSelectedItem() == null) {
            return currentShareInfo;
        }
        currentShareInfo = imagesAdapter.getSelectedItem();
        currentShareInfo.linkUrl = targetUrl;
        currentShareInfo.spLinkUrl = spShareUrl;
        return currentShareInfo;
    }

    @Override
    public List<ShareInfoBean> getImageList() {
        // Null before setupImageAdapters has run; afterwards the checked items of the main grid
        // only, even in mini-program mode.
        if (imagesAdapter == null) {
            return null;
        }
        return imagesAdapter.getCheckedItems();
    }

    @Override
    public String getFirstImageUrl() {
        String imgUrl = "";
        // The first of the four slots, which holds an empty-prefixed value if the JSON had no
        // first image.
        if (!shareInfoList.isEmpty()) {
            imgUrl = shareInfoList.get(0).getImageUrl();
        }
        return imgUrl;
    }

    @Override
    public void copyShareText() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The edited text is read at copy time, so user changes in contentEdit are what gets
        // shared.
        shareText = contentEdit.getText().toString();
        if(textModeOn) {
            // The text URL is appended only with the text switch on; without one the target URL is
            // used, as in copyLink. The result is kept in shareText for getShareText, which stays
            // null until this has run once.
            String link = !TextUtils.isEmpty(textShareUrl) ? textShareUrl : targetUrl;
            if (!TextUtils.isEmpty(link)) {
                shareText = shareText + getString(R.string.share_editecontex, link);
            }
        }
        if (cmb != null) {
            try{
                cmb.setText(shareText);
            } catch (SecurityException e) {

            }
        }
    }

    @Override
    public String getShareText() {
        // Null until copyShareText has run at least once.
        return shareText;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return scrollContainer;
    }

    @Override
    public String getPageTitle() {
        // Both titles are the class's simple name, not a localized string.
        return getClass().getSimpleName();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    // <----------------------------事件----------------------------

    /** 看看说明 */
    final OnClickListener statClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            // Fires only the rule-dialog click statistic; it is passed to displayDialog by the
            // rule-description case in onClick.
            StatisticsTools.setClickEvent("1301807");
        }
    };

    final OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };





    @Override
    public void onClick(View v) {
        // Handles the rule links, the copy-link button, the QR tip bubble and the copy-text
        // button; any other view id is ignored.
        switch (v.getId()) {
            // Two views open the same rule dialog, so the first case falls through to the second.
            case R.id.rl_create_share1: // 规则说明
            case R.id.tv_activity_share_rule:
                StatisticsTools.setClickEvent("300002001"); //分享成功-规则说明点击数,
                String iknow = getString(R.string.commodity_iknow);
                String cancel = getString(R.string.app_cancel);
                String shareRule =getResources().getString(R.string.activity_share_rule_title);
                String shareContent = getString(R.string.activity_share_rule_content);
                displayDialog(shareRule,shareContent, null, null, iknow, statClickListener);
                break;
            case R.id.copy_link_tv:{
                copyLink();
                displayToast("分享链接已复制");
                break;
            }
            case R.id.iv_qrcode_tip:{ // 点击扫码气泡
                showSmallShopExplanation();
                break;
            }
            case R.id.tv_clipboard_promotion: // 文字分享-复制文案
                StatisticsTools.setClickEvent("300004006");     //长文案分享次数
                String shopCode = "";
                // Same shop-code rule as setupShareButtons: the last eight characters of a
                // supplier code longer than eight, only for the matching origins.
                if ("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) {
                    if (!TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                        if (pgShareBean.getSupplierCode().length() > 8) {
                            shopCode = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                        } else {
                            shopCode = pgShareBean.getSupplierCode();
                        }
                    }
                }
                CommodityDetail2.Builder b = new CommodityDetail2.Builder();
                // Unlike the button-row tracking, this record also carries the commodity code and
                // the full supplier code.
                CommodityDetail2 commodityDetail = b.withPrimaryKey("0My").withTitle("wafx").withSubtitle("fzwa").withCategory(pgShareBean.getCommodityCode()).withShopId(pgShareBean.getSupplierCode()).build();
                if(!TextUtils.isEmpty(shopCode)) {
                    commodityDetail.setShopName(shopCode);
                }
                UnionStatisticsUtil.trackShare(commodityDetail);
                // Tracking is sent before the copy, so it is recorded even if the clipboard write
                // is denied.
                copyShareText();
                displayToast(getString(R.string.activity_share_content_has_copy));
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // hideLoadingView runs for every result; results without a task or body stop here.
        super.onNetResult(task, result);
        hideLoadingView();
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8579: // 短链接
                if(result.isSuccess()) {
                    // A successful response whose data is not a String returns early, so the grids
                    // are never built in that case.
                    if(result.getData() == null || !(result.getData() instanceof String)) {
                        return;
                    }
                    // The short URL replaces targetUrl, so QR codes, image links and copyLink all
                    // use it from here on.
                    targetUrl = (String) result.getData();
                    getShareController().bindShareData(this, pgShareBean, newCouponEnabled, targetUrl);
                } else {
                    // On failure the failure is reported and the controller is not bound, but the
                    // grids below are still built with whatever targetUrl holds.
                    BusiExceptionUtil.reportBusiExceptionForClass(CreatePGShareActivity.class, task.getUrl(),"tuike-share-1003","分享页-推广链接生成失败");

                }
                setupImageAdapters();
                break;
        }
    }



    @Override
    protected boolean onBackKeyPressed() {
        // Records the back-key statistic before the base class handles the key and supplies the
        // return value.
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem item) {
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(item);
    }



    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem item) {
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(item);
    }

    @Override
    public void onTabClick(int index) {
        // Tab 0 and tab 2 send a click statistic before switching; tab 1 switches without one.
        // Unknown indexes change nothing.
        switch (index) {
            case 0:
                StatisticsTools.setClickEvent("300010002"); //小程序
                applyShareMode(0);
                break;
            case 1:     //文字分享次数
                applyShareMode(1);
                break;
            case 2:
                StatisticsTools.setClickEvent("300010001"); //图片
                applyShareMode(2);
                break;
            default:
                break;
        }

        // Once the command guide is disabled, the command layout is hidden again after every tab
        // switch.
        if(!shareGuideEnabled){
            commandLayout.setVisibility(View.GONE);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Handles the picker result for request 101: its "intent_extra_checked_img" list
            // replaces the checked set of the main grid.
            case 101:{
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        if (data.getSerializableExtra("intent_extra_checked_img") != null) {
                            ArrayList<IImgPagerUri> imageUris = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");
                            // ShareInfoBean items are walked as IImgPagerUri. Every slot is
                            // unchecked first so that only the returned images end up checked.
                            for (IImgPagerUri imageUri : shareInfoList) {
                                imageUri.setChecked(false);
                            }
                            for (IImgPagerUri imageUri : imageUris) {
                                for (IImgPagerUri imageUri1 : shareInfoList) {
                                    // Matching is by image URL. Duplicate URLs among the four
                                    // slots would all be checked together.
                                    if (imageUri.getImgUrl().equals(imageUri1.getImgUrl())) {
                                        imageUri1.setChecked(true);
                                    }
                                }
                            }
                            // The adapter's checked-item cache is refreshed before the redraw and
                            // before the counter reads getCheckedItems.
                            imagesAdapter.refreshCheckedItems();
                            imagesAdapter.notifyDataSetChanged();
                            // MessageFormat fills the count into the resource text; three checked
                            // images give a counter showing 3.
                            String checkNumTips = MessageFormat.format(getResources()
                                    .getString(R.string.already_check_pic), imagesAdapter.getCheckedItems().size());
                            checkedNumTv.setText(checkNumTips);
                        }

                    }
                }
            }
            break;
        }

    }

    @Override
    public Object getShareLinkBean() {
        return pgShareBean;
    }

    @Override
    public boolean isAllImagesCompleted() {
        // In mini-program mode, sharing waits until a QR image exists and then until each checked
        // mini-program image has reported loading. In the other modes only the main grid's checked
        // images count. A missing adapter or checked list counts as complete.
        if(spModeOn) {
            if(loadedImageUrls.size() == 0) {
                return false;
            }
            if(spImagesAdapter == null || spImagesAdapter.getCheckedItems() == null) { //是否选择
                return true;
            }
            boolean allLoaded  = true;
            for(ShareInfoBean loaded : spImagesAdapter.getCheckedItems()) {
                if(!spCheckedImageUrls.contains(loaded.getImageUrl())) {
                    allLoaded = false;
                    break;
                }
            }
            return allLoaded;
        } else {
            if(imagesAdapter == null || imagesAdapter.getCheckedItems() == null) { //是否选择
                return true;
            }
            boolean allLoaded  = true;
            for(ShareInfoBean loaded : imagesAdapter.getCheckedItems()) {
                if(!checkedImageUrls.contains(loaded.getImageUrl())) {
                    allLoaded = false;
                    break;
                }
            }
            return allLoaded;
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }


    @Override
    public String buildShareTitle() {
        // Builds the card title: the price in 【】 (pg price first, otherwise commodity price), then
        // an origin tag, then a free-shipping tag, then the name. Example: pg price "99", origin
        // "9" and free shipping "1" give 【 + the 99 price text + the commodity_oversea_ziyin tag +
        // the baoyou tag + 】 + name.
        StringBuffer titleBuilder = new StringBuffer("【");
        titleBuilder.append(!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()) ?
                getResources().getString(R.string.wx_mini_share_yuan, pgShareBean.getPgCommodityPrice()) :
                getResources().getString(R.string.wx_mini_share_yuan, pgShareBean.getCommodityPrice()));
        // Origins "1", "7" and "8" share one tag; "9" and "5" each have their own; any other
        // origin adds nothing.
        if ("1".equals(pgShareBean.getOrigin()) || "7".equals(pgShareBean.getOrigin()) || "8".equals(pgShareBean.getOrigin())) {
            titleBuilder.append(getResources().getString(R.string.act_search_ziyin));
        } else if ("9".equals(pgShareBean.getOrigin())) {
            titleBuilder.append(getResources().getString(R.string.commodity_oversea_ziyin));
        } else if ("5".equals(pgShareBean.getOrigin())) {
            titleBuilder.append(getResources().getString(R.string.commodity_oversea));
        } else {
            titleBuilder.append("");
        }
        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            titleBuilder.append(getResources().getString(R.string.commodity_baoyou));
        } else {
            titleBuilder.append("");
        }
        titleBuilder.append("】");
        titleBuilder.append(pgShareBean.getCommodityName());
        return titleBuilder.toString();

    }

    @Override
    public View getShareRootView() {
        // Returns the share-card view of whichever layout applyShareMode last showed.
        return spModeOn ? spComodityPicShareView: comodityPicShareView;
    }

    @Override
    public void copyCommandText() {
        // Copying the command ends the command guide for the rest of the session and hides its
        // layout.
        shareGuideEnabled = false;
        commandLayout.setVisibility(View.GONE);
        if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommandUrl())) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                // The copied text is the current edit text with the command URL appended directly,
                // without a separator.
                cmb.setText(contentEdit.getText().toString() + pgShareBean.getCommandUrl());
                Toast.makeText(this, getResources().getString(R.string.tk_command_share_success_tips), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i(TAG, "commandUrl is null");
        }
    }

    /**
     * URLs each grid has reported as loaded, filled by the adapters' completion callbacks and read
     * by isAllImagesCompleted.
     */
    private List<String> checkedImageUrls = new ArrayList<>();
    private List<String> spCheckedImageUrls = new ArrayList<>();

    /**
     * Records a statistics event before every change to contentEdit, typed or programmatic, once
     * it is attached after the initial setText.
     */
    class ContentChangeWatcher implements TextWatcher {
        private final int maxLength = 10;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the clipboard when the page closes, so copied links and text do not outlive it.
        new ClipLinkHelper(this).clearClipboard();

        // Frees the controller's bitmaps and then releases the image loader; the field is cleared
        // so it is not used after destruction.
        getShareController().recycleBitmap();
        if(imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }


    /**
     * Renders the preview card at the small text size and then the share card at the large size.
     * bindItemViews writes into the inherited card fields, so each bindItemViews call follows an
     * initProductViews call for the root it is meant to fill.
     */
    private void setupImageGroup(boolean isSpMode) {
        initProductViews(isSpMode ? spComodityPicView: comodityPicView);
        initAltProductViews(isSpMode ? spComodityPicView: comodityPicView);
        bindItemViews(isSpMode,false);
        initProductViews(isSpMode ? spComodityPicShareView: comodityPicShareView);
        bindItemViews(isSpMode,true);
    }


    private void bindItemViews(boolean isSpMode,boolean isShareMode){
        //使用第一张图
        if (!shareInfoList.isEmpty()) {
            // The card always shows the first slot's image, whatever the user has checked.
            Meteor.with(this)
                    .loadImage(shareInfoList.get(0).getImageUrl(), productImage);
        }

        if(pgShareBean == null) {
            return;
        }

        // In mini-program mode a non-blank QR URL is loaded as an image; blank or whitespace-only
        // URLs fall through to a generated QR code of targetUrl.
        if(isSpMode && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl()) && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl().trim())) { //展示企微码
            final String qrcodeUrl = pgShareBean.getWxQrcodeUrl().trim();
            final ImageView imageView = qrCodeImage;
            Meteor.with(this)
                    .loadImage(qrcodeUrl, imageView, R.drawable.default_background_small, new LoadListener() {
                        @Override
                        public void onLoadCompleted(View view, ImageInfo info) {
                            if (info != null && info.isLoadSuccess()) {
                               loadedImageUrls.add(qrcodeUrl);
                            } else {
                                // If loading fails, a QR code is generated from spShareUrl
                                // instead. Either outcome adds a URL to loadedImageUrls so
                                // isAllImagesCompleted can proceed.
                                Bitmap bitmap = createQrCodeBitmap(spShareUrl);
                                imageView.setImageBitmap(bitmap);
                                loadedImageUrls.add(spShareUrl);
                            }
                        }
                    });
        } else {//二维码
            // The image and text modes always draw a locally generated QR code of targetUrl.
            Bitmap bitmap = createQrCodeBitmap(targetUrl);
            qrCodeImage.setImageBitmap(bitmap);
            loadedImageUrls.add(targetUrl);
        }

        // With a pg price, the pg price is the highlighted value and the commodity price is shown
        // struck through when it is higher. Without one, the commodity price is the highlighted
        // value and the struck-through and label texts are hidden.
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceValueText.setVisibility(View.VISIBLE);
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(
                    CreatePGShareActivity.this, pgShareBean.getPgCommodityPrice(),
                    isShareMode? R.dimen.android_public_textsize_18sp: R.dimen.android_public_textsize_12sp));
            specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
            priceValueText.setVisibility(View.VISIBLE);
            // Example: commodity price "129" and pg price "99" show "129" struck through; if the
            // commodity price were "99" or lower, the struck-through text would be cleared.
            if(!TextUtils.isEmpty(pgShareBean.getCommodityPrice()) && (TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())
                    || Float.parseFloat(pgShareBean.getCommodityPrice()) > Float.parseFloat(pgShareBean.getPgCommodityPrice()))){
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValueText.setText(getResources().getString(R.string.home_price, pgShareBean.getCommodityPrice()));
            }else{
                priceValueText.setText("");
            }
        } else {
            priceValueText.setVisibility(View.GONE);
            specialPriceLabelText.setVisibility(View.GONE);
            specialPriceValueText.setVisibility(View.VISIBLE);
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(
                    CreatePGShareActivity.this, pgShareBean.getCommodityPrice(),
                    isShareMode? R.dimen.android_public_textsize_18sp: R.dimen.android_public_textsize_12sp));
        }

        Utils.setPriceTypeface(CreatePGShareActivity.this, priceValueText);
        Utils.setPriceTypeface(CreatePGShareActivity.this, specialPriceValueText);


        String mark = pgShareBean.getMark();
        String origin = pgShareBean.getOrigin();
        String supplierType = pgShareBean.getSupplierType();

        // A non-empty mark decides the tags; origin is consulted only when mark is empty. With
        // neither, commodityTypeLayout is hidden.
        if (!TextUtils.isEmpty(mark)) {
            // Mark "1" or "5", or supplier type "23", shows the Zy tag, except that mark "4" with
            // supplier type "23" shows the GjZy layout. Mark "3" shows GjZy; "4" shows Gj; "6",
            // "14" and "15" show their own tags. Any other mark leaves the layout's visibility as
            // it was.
            if ("1".equals(mark) || "5".equals(mark) || TextUtils.equals(supplierType, "23")) {
                if ("4".equals(mark) && TextUtils.equals(supplierType, "23")) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningGjZyLayout.setVisibility(View.VISIBLE);
                } else {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningZyText.setVisibility(View.VISIBLE);
                }
            } else if ("3".equals(mark)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningGjZyLayout.setVisibility(View.VISIBLE);
            } else if ("4".equals(mark)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningGjText.setVisibility(View.VISIBLE);
            } else if ("6".equals(mark)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningJwText.setVisibility(View.VISIBLE);
            } else if ("14".equals(mark)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningLaoxZyLayout.setVisibility(View.VISIBLE);
            } else if ("15".equals(mark)){
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningSpsText.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(origin)) {
            // Origins in this list, or supplier type "23", show the Zy tag. Origin "5" with
            // supplier type "23" shows the GjZy layout. Origin "9" shows GjZy, and "5" on its own
            // shows the Gj text.
            if ("1".equals(origin) || "3".equals(origin) || "4".equals(origin)
                    || "7".equals(origin) || "8".equals(origin) || "10".equals(origin) || "11".equals(origin) || TextUtils.equals(supplierType, "23")) {
                if ("5".equals(origin)) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningGjZyLayout.setVisibility(View.VISIBLE);
                } else {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningZyText.setVisibility(View.VISIBLE);
                }
            } else if ("9".equals(origin)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningGjZyLayout.setVisibility(View.VISIBLE);
            } else if ("5".equals(origin)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningGjText.setVisibility(View.VISIBLE);
            }
        } else {
            commodityTypeLayout.setVisibility(View.GONE);
        }

        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            freeShipText.setVisibility(View.VISIBLE);
        } else {
            freeShipText.setVisibility(View.GONE);
        }


        // The divider and the fixed price-type image are always shown. The coupon row is reset to
        // hidden, and the next check decides it again.
        lineView.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        couponLayout.setVisibility(View.GONE);


        if (isCouponValid() || (couponBean != null && couponBean.getActivityData() != null)) {
            // The coupon row appears for a valid coupon or for full-reduction activity data, even
            // without a coupon.
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        //标签
        if (isCouponValid()) {
            // The tag text comes from the server's preferential text with the new coupon data, or
            // from the bean's coupon text plus a fixed suffix on the old path.
            newCouponLayout.setVisibility(View.VISIBLE);
            if(newCouponEnabled){
                if (couponBean != null && couponBean.getCouponData() != null) {
                    tabCouponPriceText.setText(couponBean.getCouponData().getPreferentialDistinct());
                }
            }else{
                tabCouponPriceText.setText(pgShareBean.getCouponText()+"元券");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }

        //满减
        if (couponBean != null && couponBean.getActivityData() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }

        //券后或卷后抢购价
        if (isCouponValid()) {
            // The price is empty when the coupon data is missing. On the old path it uses the
            // value parseIntentData stored, and only when the coupon is smaller than the pg price.
            String couponSpecialPrice = "";
            if(newCouponEnabled){
                couponSpecialPrice = (couponBean != null&&couponBean.getCouponData() != null ? couponBean.getCouponData().getAfterCouponPrice() : "");
            }else{
                if (Utils.parseDoubleSafe(pgShareBean.getCouponText()) < Utils.parseDoubleSafe(pgShareBean.getPgCommodityPrice())) {
                    couponSpecialPrice = pgShareBean.getCouponspecialprice();
                }
            }

            showPriceAfterCoupon(couponSpecialPrice,pgShareBean.getPgCommodityPrice());
        }

        // Each block from here rewrites specialPriceLabelText and specialPriceValueText, so later blocks win: the
        // arrival price overrides the coupon price, and the cash-gift price overrides both.
        if(!TextUtils.isEmpty(arrivalPrice)) {
            // Later blocks overwrite the label and value set above, so the arrival price replaces
            // the coupon or pg price shown on the card.
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setText(ResourceUtils.getString(R.string.post_coupon));
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(
                    CreatePGShareActivity.this, arrivalPrice,
                    isShareMode? R.dimen.android_public_textsize_18sp: R.dimen.android_public_textsize_12sp));
        }

        if(!TextUtils.isEmpty(superPrice)) {
            // A super price hides the struck-through price and shows its own layout with a fixed
            // 9dp text size.
            priceValueText.setVisibility(View.GONE);
            superLayout.setVisibility(View.VISIBLE);
            superPriceText.setText(CommodityLabelSpans.buildYuanSizedText(CreatePGShareActivity.this,
                    superPrice, R.dimen.android_public_space_9dp));
        }

        // 礼金价格设置
        if(!TextUtils.isEmpty(pgShareBean.getCashGiftPrice()) && !TextUtils.isEmpty(pgShareBean.getCashGiftCouponPrice()) && Utils.parseFloatSafe(pgShareBean.getCashGiftPrice()) > 0){
            // Needs both gift prices and a gift price above 0. It replaces the highlighted label
            // and value last, so it wins over the coupon and arrival prices.
            giftLayout.setVisibility(View.VISIBLE);
            giftPriceText.setText(AmountFormatter.format(pgShareBean.getCashGiftCouponPrice())+"元");
            specialPriceLabelText.setText(ResourceUtils.getString(R.string.cash_gift_price));
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(
                    CreatePGShareActivity.this, pgShareBean.getCashGiftPrice(),
                    isShareMode? R.dimen.android_public_textsize_18sp: R.dimen.android_public_textsize_12sp));

        }

        // Counts visible tags in order: type, free shipping and gift. The coupon and
        // full-reduction tags are hidden when more than three already precede them, though each
        // still adds to the count. Example: type, free shipping, gift and coupon make 4, so the
        // full-reduction tag is hidden.
        int tagLength = 0;
        tagLength = commodityTypeLayout.getVisibility() == View.VISIBLE ? tagLength + 1 : tagLength;
        tagLength = freeShipText.getVisibility() == View.VISIBLE ? tagLength + 1 : tagLength;
        tagLength = giftLayout.getVisibility() == View.VISIBLE ? tagLength + 1 : tagLength;
        if(newCouponLayout.getVisibility() == View.VISIBLE) {
            if (tagLength > 3) {
                newCouponLayout.setVisibility(View.GONE);
            }
            tagLength ++;
        }
        if(activityText.getVisibility() == View.VISIBLE) {
            if (tagLength > 3) {
                activityText.setVisibility(View.GONE);
            }
            tagLength ++;
        }
        // Any tag limits the name to one line so the card keeps its height.
        if (tagLength > 0) {
            nameText.setMaxLines(1);
        }

        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(pgShareBean.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    private boolean isCouponValid() {
        // With newCouponEnabled set, the coupon detail must exist, have show type "1" or "2", and carry
        // an after-coupon price above 0. Otherwise the bean's coupon show type alone decides.
        if (newCouponEnabled) {
            if (couponBean == null || couponBean.getCouponData() ==null || (!TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "1") && !TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "2"))) {
                return false;
            }
            if(TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice())) {
                return false;
            }
            if (Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) <= 0) {
                return false;
            }
        } else {
            if(pgShareBean == null) {
                return  false;
            }
            return TextUtils.equals(pgShareBean.getCouponShowType(), "1") || TextUtils.equals(pgShareBean.getCouponShowType(), "2");
        }
        return true;
    }


    /**
     * 获取分享指令
     */
    public String getCommandUrl() {
        // Returns null rather than an empty string when the bean has no command URL.
        if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommandUrl())) {
            return pgShareBean.getCommandUrl();
        }
        return null;
    }

    @Override
    protected String[] getMiniCardTexts() {

        // Builds five tracking values for the mini card: first image URL, price type, price value,
        // coupon tag and "true"/"false" for the full-reduction tag. A valid cash gift then
        // overrides the price type, price value and coupon tag entries.
        String imgTracking = getFirstImageUrl();

        String priceTracking = "全新价";
        // The price type is read from the on-screen label when it is shown. Only the listed label
        // texts are kept (one of them renamed); any other text, or a hidden label, falls back to
        // the default literal.
        String priceTag = specialPriceLabelText.getVisibility() != View.GONE
                && specialPriceLabelText.getVisibility() != View.INVISIBLE ? specialPriceLabelText
                .getText().toString().trim() : priceTracking;

        if ("预计到手价".equals(priceTag)) {
            priceTracking = "到手价";
        } else if ("到手价".equals(priceTag) || "拼购价".equals(priceTag) || "预售价".equals(priceTag)) {
            priceTracking = priceTag;
        }else {
            priceTracking = "全新价";
        }

        boolean showCoupon = isCouponValid();
        String couponTracking = "";
        if (showCoupon) {
            boolean showCouponPrice = couponBean != null && couponBean.getCouponData() != null && Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) == Utils.parseDoubleSafe(pgShareBean.getPgCommodityPrice());
            // The label-based type is kept only with newCouponEnabled set and an after-coupon price equal
            // to the group price. Any other valid coupon reports "到手价".
            priceTracking = newCouponEnabled && showCouponPrice ? priceTracking : "到手价";

            // +优惠券图标
            couponTracking = tabCouponPriceText.getVisibility() == View.VISIBLE ? tabCouponPriceText.getText().toString().trim() : "";
            // A tag ending in "元" gets "券" appended, so "10元" becomes "10元券"; tags with other
            // endings are left as they are.
            if (couponTracking.endsWith("元")) {
                couponTracking += "券";
            }

        }
        String couponPriceTracking = specialPriceValueText.getText().toString().trim();

        // A leading "¥" is dropped, so "¥89" is reported as "89".
        couponPriceTracking = couponPriceTracking.startsWith("¥") ? couponPriceTracking.substring(1) : couponPriceTracking;
        String tagFullCut = activityText.getVisibility() == View.VISIBLE ? "true" : "false";

        String[] params = {imgTracking, priceTracking, couponPriceTracking, couponTracking, tagFullCut};

        if(!TextUtils.isEmpty(pgShareBean.getCashGiftPrice()) && !TextUtils.isEmpty(pgShareBean.getCashGiftCouponPrice())  && Utils.parseFloatSafe(pgShareBean.getCashGiftPrice()) > 0){
            params[1] = "礼金专享价";
            params[2] = pgShareBean.getCashGiftPrice();
            params[3] = pgShareBean.getCashGiftCouponPrice()+"元苏礼金";
        }
        return params;
    }

    @Override
    protected String[] getShareTexts() {
        // Returns null without a bean. Otherwise it returns four strings: an origin id chosen by
        // the bean's sp type ("2" selects the second), the mini-program page URL, and the
        // commodity name twice.
        if(pgShareBean == null) {
            return null;
        }
        String originId = "YOUR_MINI_PROGRAM_ORIGIN_ID";
        if("2".equals(pgShareBean.getSpType())) {
            originId = "YOUR_MINI_PROGRAM_ORIGIN_ID_2";
        }
        return new String[]{originId, pgShareBean.getSpPageUrl(), pgShareBean.getCommodityName(), pgShareBean.getCommodityName()};
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
