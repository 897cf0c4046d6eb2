/*
 * Runs a product share screen with three layouts (mini-program, text and picture) and supplies the
 * chosen text, images and root view to a PgShareImageController through the ShareContollerI
 * callbacks. onCreate builds the views, and handleIntent then reads the "pgshare" extra, derives
 * the after-coupon price, picks a layout from three remote switches and sends the request for
 * share-link data. onNetResult stores the returned short link, page path and code url, recomputes
 * the layout and rebuilds both image grids. The controller later reads images, text and readiness
 * back from this activity. isSmallProgramMode, linkUrl and the adapters' url lists are shared by
 * most methods, so the order in which they are updated matters.
 */
package com.mivaro.mobile.microshop.popularize;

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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.ui.SwitchButtonView;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareGetLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.task.ShareAppletInfoTask;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.popularize.controller.PgShareImageController;
import com.mivaro.mobile.microshop.popularize.utils.SoftKeyBoardListener;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.html.HtmlImageGetter;
import com.mivaro.mobile.microshop.suxiaopu.request.EditRecommendMessageTask;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChangeShopReasonBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享界面
 */
public class NewPGShareActivity extends NewShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {

    /**
     * Only updateShareButtons changes its visibility: it is shown in layout mode 0 and hidden in
     * modes 1 and 2.
     */
    private TextView miniShareText;//小程序分享tab
    /**
     * Filled from the "share_reason" extra. switchShareMode copies it into reasonEdit and
     * recommendReason on every layout switch when it is non-empty, so switching tabs puts this
     * value back over any text typed since.
     */
    private String shareReason;//编辑推广理由
    /**
     * Taken from the "position" extra and -1 when that extra is absent. It is sent back inside the
     * ChangeShopReasonBean event after a reason has been saved, so listeners can tell which entry
     * changed.
     */
    private int shareItemPosition = -1;//其他推广理由编辑位置

    /**
     * Attached to contentEdit once by buildShareText. Only beforeTextChanged acts, so the click
     * event is recorded on every single edit, not once per editing session.
     */
    class ReasonTextWatcher implements TextWatcher {


        private final int maxLength = 10; // 最大长度

        ReasonTextWatcher() {
        }

        public void afterTextChanged(final Editable s) {
        }

        /**
         * Fires before each change, including deletions, so one typed word records several events.
         */
        public void beforeTextChanged(final CharSequence s, final int start,
                                      final int count, final int after) {
            //统计推广理由埋点
            StatisticsTools.setClickEvent("300003001");
        }

        public void onTextChanged(final CharSequence s, final int start,
                                  final int before, final int count) {

        }
    }

    /**
     * Root of the picture-mode share card. getShareRootView returns it whenever isSmallProgramMode
     * is false, and bindShareView fills it when called with false.
     */
    private View commodityPicView;//商品图片布局
    private View internationalView;//商品图片布局跨境标志
    private EditText reasonEdit;
    private TextView contentEdit;
    private TextView clipboardPromotionText;

    // 常规分享
    private LinearLayout commonShareLayout;
    private GridView commonPicGrid;
    private ImagesAdapter commonImagesAdapter;
    /**
     * Holds each url the common adapter reports as loaded, with no duplicates. It is never
     * cleared, so urls loaded before a grid rebuild still count in isAllImagesCompleted.
     */
    private List<String> commonCheckedUrls = new ArrayList<>(); // 常规分享已加载图片
    /**
     * Rewritten by onActivityResult with the number of checked pictures after the user picks
     * images.
     */
    TextView checkedPicNumText;


    private LinearLayout textShareLayout;
    private LinearLayout smallProgramLayout;//小程序展示布局
    private GridView smallProgramGrid;
    private ImagesAdapter smallProgramAdapter;
    private TextView smallProgramPicNumText;
    /**
     * Root of the mini-program share card. getShareRootView returns it while isSmallProgramMode is
     * true.
     */
    private View smallProgramPicView;//小程序图片布局
    private View smallProgramInternationalView;//小程序图片布局跨境标志
    private ImageView qrcodeTipIcon;//二维码提示图标
    /**
     * Set only by readCommodityFromIntent and otherwise left at 0. requestCommodityLinks sends it
     * as a string, so the request carries "0" when the screen was opened from a PgShareBean.
     */
    private int shareType;//商品分享类型

    public RelativeLayout scrollLayout;
    private TextView rateText;
    private RelativeLayout picContainer;
    private TextView weixinText;
    private TextView weixinGroupText;
    private TextView weiboText;
    private TextView qqZoneText;
    private TextView qqText;
    private TextView saveImgText;
    private ImageLoader imageLoader;
    /**
     * Replaced as a whole by refreshCommonPics and empty until the first link response arrives.
     * getFirstImageUrl, bindShareView and onActivityResult all read whichever list is current.
     */
    private ArrayList<ShareInfoBean> shareInfos = new ArrayList<>();
    /**
     * Caches the last selected item from getShareInfo. It is returned when the adapter is missing
     * or has no selection, and it stays null until a selection has been read once.
     */
    private ShareInfoBean shareInfo;
    private PgShareImageController shareController;
    /**
     * After-coupon price as text. It comes either from the coupon data's after-coupon price or
     * from the group price minus the coupon value, and is then written into shareBean.
     */
    public String couponSpecialPrice;
    private ShopInfoBean shopInfo;
    private Context mContext;

    // 小程序分享模式
    private boolean isSmallProgramMode = false;
    private boolean isTextEnabled = false;
    private boolean isPicEnabled = false;
    /**
     * Gets the WeChat code url after each successful load, or the short link when the fallback
     * code is drawn; only its size is read.
     */
    private List<String> smallProgramLoadedUrls = new ArrayList<>();
    // 小程序图片留存
    private List<String> smallProgramCheckedUrls = new ArrayList<>();
    /**
     * Image urls from the "picList" extra. readCommodityFromIntent uses them to build the JSON
     * image list that buildShareInfos parses back.
     */
    private List<String> picList;
    /**
     * Share link. A successful 8579 response sets it from a plain String, and the 8707 response
     * and each tab click replace it with shortShopUrl. buildShareInfos and getShareInfo stamp it
     * into beans, and copyShareText appends it in text mode.
     */
    private String linkUrl;
    private String spPageUrl;//小程序页面链接
    /**
     * Empty until the 8707 response. When non-empty, bindShareView loads it into the QR image in
     * mini-program mode, and updateShareButtons uses its emptiness to decide whether the WeChat
     * and save buttons appear.
     */
    private String wechatQrCodeUrl;//小程序二维码图片
    /**
     * Stays null until the 8707 response. It encodes the fallback QR bitmaps and is the value
     * every tab click copies into linkUrl.
     */
    private String shortShopUrl;//分享短链接 替代微信二维码使用
    /**
     * "1" shows the cross-border marks on both cards for products tagged "9". onCreate reads it
     * after initViews returns; bindShareView reads it only when a network result arrives.
     */
    private String internationalSign;

    /**
     * 规则弹框按钮点击统计
     */
    final View.OnClickListener statClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticsTools.setClickEvent("1301807");
        }
    };

    /**
     * 弹出框不做事件处理
     */
    final View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * imageLoader must exist before initViews runs. initViews reaches handleIntent, whose
     * getShareController call builds the controller with this loader. setTabClickListener routes
     * tab presses to onTabClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = R.layout.activity_new_share;
        setContentView(layoutResID, true);
        imageLoader = new ImageLoader(this);
        setTabClickListener(this);
        initViews();
        //是否显示国际购跨境标示
        if (internationalSign == null) {
            internationalSign = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
        }
    }

    /**
     * Starts as an empty bean so readCommodityFromIntent has an object to fill. handleIntent
     * replaces it with the deserialized extra when one is present.
     */
    private PgShareBean shareBean = new PgShareBean();

    private void initViews() {
        mContext = this;
        // Resets a class-level selection index on ImagesAdapter, so a selection left by an earlier
        // screen does not carry over.
        ImagesAdapter.selectedPosition = 0;
        reasonEdit = (EditText) findViewById(R.id.et_edit_reason);//编辑推广理由
        scrollLayout = (RelativeLayout) findViewById(R.id.sv_main);
        rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);

        TextView ruleText = (TextView) findViewById(R.id.tv_activity_share_rule);//规则
        picContainer = (RelativeLayout) findViewById(R.id.ll_activity_share_pic_container);
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        weixinGroupText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        weixinText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        weiboText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        qqText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        qqZoneText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImgText = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        miniShareText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);//小程序分享

        // 推广新模块
        // 文字
        textShareLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
        contentEdit = (EditText) findViewById(R.id.edt_content);
        clipboardPromotionText = (TextView) findViewById(R.id.tv_clipboard_promotion);

        // 常规（含文字）图片分享
        commonShareLayout = (LinearLayout) findViewById(R.id.rv_common_share_layout); // 包含二维码开关
        commonPicGrid = (GridView) commonShareLayout.findViewById(R.id.gv_images);
        checkedPicNumText = (TextView) commonShareLayout.findViewById(R.id.txt_already_check_pic_num);
        commodityPicView = commonShareLayout.findViewById(R.id.share_comodity_pic);
        internationalView = commonShareLayout.findViewById(R.id.sn_international);
        View shareCodeLayout = commonShareLayout.findViewById(R.id.layout_create_share_pic);
        // Scales the card to 85 percent around its horizontal centre while keeping the top edge
        // fixed. The zero duration and fillAfter make the reduced size take effect at once and
        // persist. For example, a 400px-wide card draws 340px wide, still centred.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, .85f, 1f, .85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0f);
        scaleAnimation.setDuration(0);
        scaleAnimation.setFillAfter(true);
        shareCodeLayout.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
        // 二维码开关
        switchButton = (SwitchButtonView) commonShareLayout.findViewById(R.id.create_share_barcode_switch);
        // Starts switched on. switchShareMode shows the switch only in picture mode (2).
        switchButton.setChecked(true);
        qrcodeTipIcon = (ImageView) commonShareLayout.findViewById(R.id.iv_qrcode_tip); // 提示图标

        // 小程序
        smallProgramLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
        smallProgramGrid = (GridView) smallProgramLayout.findViewById(R.id.gv_images);
        smallProgramPicNumText = (TextView) smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        smallProgramPicView = smallProgramLayout.findViewById(R.id.share_comodity_pic);
        smallProgramInternationalView = smallProgramLayout.findViewById(R.id.sn_international);
        View smallProgramShareCodeLayout = smallProgramLayout.findViewById(R.id.layout_create_share_pic);
        scaleAnimation = new ScaleAnimation(1f, .85f, 1f, .85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0f);
        scaleAnimation.setDuration(0);
        scaleAnimation.setFillAfter(true);
        smallProgramShareCodeLayout.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
        // The mini-program card always carries a code, so its QR toggle row is removed from the
        // layout.
        smallProgramLayout.findViewById(R.id.layout_qrcode_switch).setVisibility(View.GONE); // 小程序模块隐藏二维码开关
        // 调整小程序图片距离底部的距离
        LinearLayout.LayoutParams smallProgramPicGridParams = (LinearLayout.LayoutParams) smallProgramGrid.getLayoutParams();
        // Replaces only the bottom margin; the other layout params of the grid are kept.
        smallProgramPicGridParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        smallProgramGrid.setLayoutParams(smallProgramPicGridParams);

        ruleText.setOnClickListener(this);
        reasonEdit.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        clipboardPromotionText.setOnClickListener(this);
        qrcodeTipIcon.setOnClickListener(this);
        // Runs before handleIntent, which reads couponSwitchOn and couponBean to decide the
        // after-coupon price.
        bindCouponSwitch();
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Comes last because handleIntent, through switchShareMode and buildShareText, writes into
        // nearly every view looked up above.
        handleIntent();
    }

    /**
     * Returns four entries: a mini-program id chosen by spType "2", the page path stored in
     * shareBean, and the product title twice. The path is empty or stale until the 8707 response
     * calls setSpPageUrl. The result is null only when shareBean is null.
     */
    @Override
    protected String[] getCardLabels() {
        if (shareBean == null) {
            return null;
        }
        String payId = "<MINI_PROGRAM_ID>";
        if ("2".equals(shareBean.getSpType())) {
            payId = "<MINI_PROGRAM_ID_2>";
        }
        String title = shareBean.getCommodityName();
        String spPageUrl = shareBean.getSpPageUrl();
        return new String[]{payId, spPageUrl, title, title};
    }

    /**
     * Creates the controller once and reuses it. It is synchronized so concurrent first calls
     * cannot build two controllers, and it captures whatever imageLoader holds at that moment.
     */
    private synchronized PgShareImageController getShareController() {
        if (shareController == null) {
            shareController = new PgShareImageController(this, imageLoader);

        }
        return shareController;
    }

    /**
     * Everything below needs the "pgshare" extra. Without it the activity finishes, so no
     * switches, requests or listeners are set up.
     */
    private void handleIntent() {
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_share_title));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_share_title));

        if (getIntent() != null && getIntent().getSerializableExtra("pgshare") != null) {
            picList = getIntent().getStringArrayListExtra("picList");
            shopInfo = (ShopInfoBean) getIntent().getSerializableExtra("shop_info");
            shareBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
            if (shareBean != null) {
                // couponBean has to be taken from the bean before isCouponActive and the price
                // derivation below read it.
                couponBean = shareBean.getCouponInfoBean();
            }
            // couponBean must be read from shareBean before this point; couponSwitchOn only decides
            // whether its special price is used.
            if (couponSwitchOn) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    couponSpecialPrice = couponBean.getCouponData().getAfterCouponPrice(); // 取券后价
                }
            }
            // Chooses the reader by whether a bean was deserialized. readPgShareFromIntent
            // re-reads the same extra and derives the coupon price; readCommodityFromIntent maps a
            // commodity object into the empty bean.
            if (shareBean == null) {
                readCommodityFromIntent();
            } else {
                readPgShareFromIntent();
            }
            // Chooses and shows the layout before the link request is sent. At this point
            // wechatQrCodeUrl is still empty, so mode 0 buttons follow the QR switch alone until
            // the response triggers a recompute.
            loadSwitches();// 读取文字/图片/小程序分享开关
            getShareController().bindActivity(this); // 初始化控制器
            fetchShareLink(); // 获取链接
            this.buildShareText(); // 构建分享文字并自动填充到编辑框
            // On every keyboard hide with a non-empty trimmed reason, an EditRecommendMessageTask
            // with id 8706 is sent, even when the text has not changed. onNetResult handles its
            // reply.
            new SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void onKeyboardShow(int keyboardHeight) {
                    SuningLog.e("键盘显示--->");
                }

                @Override
                public void onKeyboardHide(int keyboardHeight) {
                    SuningLog.e("键盘隐藏--->");
                    String recommendMessage = reasonEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(recommendMessage)) {
                        EditRecommendMessageTask task = new EditRecommendMessageTask();
                        task.setId(8706);
                        task.setParams(ShopCodeManager.getShopCode2(),
                                shareBean.getCommodityCode(), shareBean.getSupplierCode(), recommendMessage);
                        task.setLoadingType(1);
                        executeNetTask(task);
                    }
                }
            });

            // Records a click each time the share text gains focus, not on each edit.
            contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey("aJS6UMAaAA")
                                .withTitle("wenanfenxiang")
                                .withSubtitle("bianji")
                                .withCategory(shareBean.getCommodityCode())
                                .withShopName(shareBean.getSupplierCode())
                                .withShopId(shareBean.getSupplierCode())
                                .build());
                    }
                }
            });
        } else {
            finish();
            return;
        }

    }

    /**
     * 构建分享文字
     */
    private void buildShareText() {
        // True when a coupon applies and the group price differs numerically from the after-coupon
        // price. Example: group 99 and after-coupon 89 give true; group 99 and after-coupon 99
        // give false.
        boolean hasHighPrice = isCouponActive() && Utils.parseDoubleSafe(shareBean.getPgCommodityPrice()) != Utils.parseDoubleSafe(couponSpecialPrice);
        String temp = null;
        StringBuffer titleBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(shareBean.getCommodityName())) {
            titleBuffer.append(shareBean.getCommodityName());
        }
        // The first price line shows the list price, or the group price in the group template when
        // hasHighPrice holds. Example: list 120, group 99, after-coupon 89 gives a line built from
        // 99.
        if (!TextUtils.isEmpty(shareBean.getCommodityPrice())) {
            temp = shareBean.getCommodityPrice();
            if (hasHighPrice && !TextUtils.isEmpty(shareBean.getPgCommodityPrice())) {
                temp = shareBean.getPgCommodityPrice();
            }
            titleBuffer.append("\n");
            titleBuffer.append(String.format(hasHighPrice ?
                            getResources().getString(R.string.commodity_create_content_pg_s_price)
                            : getResources().getString(R.string.pg_commodity_create_content_price)
                    , temp));
        }
        // With hasHighPrice, a coupon line is added only when the price shown above differs from
        // the after-coupon price; otherwise the formatted group price is appended. Example with no
        // coupon: name, then list 120, then group 99, each on its own line with a trailing
        // newline.
        if (!TextUtils.isEmpty(shareBean.getPgCommodityPrice())) {
            if (hasHighPrice) {
                if (Utils.parseFloatSafe(temp) != Utils.parseFloatSafe(couponSpecialPrice)) {
                    titleBuffer.append("\n");
                    titleBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_s_price),
                            couponSpecialPrice));
                }
            } else {
                titleBuffer.append("\n");
                titleBuffer.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price),
                        PriceFormatUtil.formatAmount(shareBean.getPgCommodityPrice())));
            }
        }
        titleBuffer.append("\n");
        // The text is set before the watcher is attached, so this initial fill does not record an
        // edit event. buildShareText runs once from handleIntent, which leaves a single watcher.
        contentEdit.setText(titleBuffer);
        contentEdit.addTextChangedListener(new ReasonTextWatcher());
    }

    /**
     * With the coupon switch on, a coupon counts only for show type "1" or "2" and a non-empty
     * after-coupon price above 0. Example: "0" or "-5" gives false. With the switch off, it only
     * checks the bean's own show type and does not look at the price. A missing coupon object with
     * the switch on gives false without falling back.
     */
    private boolean isCouponActive() {
        if (couponSwitchOn) {
            if (couponBean != null && couponBean.getCouponData() != null) {
                boolean couponTypeOld = TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "1");
                boolean couponTypeNew = TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "2");
                if (couponTypeOld || couponTypeNew) {
                    return !TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice()) && !(Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) <= 0);
                }
                return false;
            }
            return false;
        }
        if (shareBean == null) {
            return false;
        }
        return TextUtils.equals(shareBean.getCouponShowType(), "1") || TextUtils.equals(shareBean.getCouponShowType(), "2");
    }

    /**
     * 请求商品链接地址
     */
    private void requestCommodityLinks() {
        // Sends a one-element JSON array holding this product's supplier and commodity codes. If
        // put fails, the object is still sent without those keys. The reply is handled under id
        // 8707.
        JSONArray storeArr = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("supplierCode", shareBean.getSupplierCode());
            obj.put("commodityCode", shareBean.getCommodityCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        storeArr.put(obj);
        ShareAppletInfoTask shareAppletInfoTask = new ShareAppletInfoTask();
        shareAppletInfoTask.setId(8707);
        shareAppletInfoTask.setCommodityList(storeArr.toString());
        shareAppletInfoTask.setHotData(String.valueOf(shareType));
        executeNetTask(shareAppletInfoTask);
    }


    /**
     * The local list shadows the field, and refreshCommonPics assigns the result. Each bean keeps
     * the linkUrl value from build time; getShareInfo restamps the current one.
     */
    private ArrayList<ShareInfoBean> buildShareInfos() {
        ArrayList<ShareInfoBean> shareInfos = new ArrayList<>();
        if (shareBean == null || shareBean.getImgList() == null) {
            return shareInfos;
        }
        try {
            JSONArray imageArrays = new JSONArray(shareBean.getImgList());
            final int count = 4;
            // Always yields four entries once the JSON parses, even with fewer images, because
            // optString reads a missing index as "". Only the first is pre-checked. A missing or
            // unparsable list gives an empty result.
            for (int i = 0; i < count; i++) {
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                if (i == 0) {
                    shareInfoBean.setChecked(true);
                }
                // A missing index yields an empty string, which is still passed through
                // ensureHttpPrefix before being stored.
                String url = Utils.ensureHttpPrefix(imageArrays.optString(i));
                shareInfoBean.setImageUrl(url);
                shareInfoBean.linkUrl = linkUrl;
                shareInfos.add(shareInfoBean);
            }
        } catch (JSONException ignored) {
        }
        return shareInfos;
    }

    /**
     * Re-reads the bean and, when a coupon applies, derives couponSpecialPrice. With the switch on
     * it takes the after-coupon price; with it off it subtracts the coupon value from the group
     * price. Example: "99.90" minus "10" gives "89.90". If the coupon is not below the group
     * price, the earlier value, possibly null, is written to the bean unchanged.
     */
    private void readPgShareFromIntent() {
        if (getIntent() != null && getIntent().getSerializableExtra("pgshare") != null) {
            shareBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
            if (isCouponActive()) {
                if (couponSwitchOn) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        couponSpecialPrice = couponBean.getCouponData().getAfterCouponPrice(); // 取券后价
                    }
                } else {
                    if (!TextUtils.isEmpty(shareBean.getPgCommodityPrice()) && Utils.parseFloatSafe(shareBean.getCouponText()) < Utils.parseFloatSafe(shareBean.getPgCommodityPrice())) {
                        BigDecimal pgCommodityPriceCouponBig = new BigDecimal(shareBean.getPgCommodityPrice());
                        BigDecimal couponTextPriceCouponBig = new BigDecimal(shareBean.getCouponText());
                        couponSpecialPrice = pgCommodityPriceCouponBig.subtract(couponTextPriceCouponBig) + "";
                    }
                }
                shareBean.setCouponspecialprice(couponSpecialPrice);
            }
            shareReason = getIntent().getStringExtra("share_reason");
        }
    }

    /**
     * Builds the share bean from a commodity object when no PgShareBean was passed. The coupon
     * price derivation at the end repeats readPgShareFromIntent's rule.
     */
    private void readCommodityFromIntent() {
        if (getIntent() != null && getIntent().getSerializableExtra("commodity") != null) {
            shareItemPosition = getIntent().getIntExtra("position", -1);
            MicroCommodityGroupInfoBean info = (MicroCommodityGroupInfoBean) getIntent().getSerializableExtra("commodity");
            shareType = info.getShareType();
            shareBean.setCommodityName(info.getCommodityName());
            shareBean.setCommodityPrice(info.getCommodityPrice());
            shareBean.setPgCommodityPrice(info.getPgPrice());

            shareBean.setCommission(info.getRebateCommissionRate());
            shareBean.setCommissionPrice(info.getCommissionPrice());

            shareBean.setIsFreeShipping("" + info.getBaoyou());
            shareBean.setOrigin(info.getCommodityType());
            shareBean.setMark(info.getMark());
            shareBean.setCouponShowType(info.getCouponInfo().getCouponShowType());

            shareBean.setCouponText(info.getCouponInfo().getCouponValue());
            shareBean.setCouponspecialprice(info.getCouponSpecialPrice());
            shareBean.setIsFreeShipping("" + info.getBaoyou());
            // Fills both the editable reason and the card's reason text, so the card shows the
            // saved message at once.
            if (!TextUtils.isEmpty(info.getRecommendMessage())) {
                reasonEdit.setText(info.getRecommendMessage());
                recommendReason.setText(info.getRecommendMessage());
            }

            // Turns picList into a JSON array string, the form buildShareInfos parses with
            // JSONArray.
            JSONArray imgArrs = new JSONArray();
            for (String url : picList) {
                imgArrs.put(url);
            }
            shareBean.setImgList(imgArrs.toString());

            if (isCouponActive()) {
                if (couponSwitchOn) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        couponSpecialPrice = couponBean.getCouponData().getAfterCouponPrice(); // 取券后价
                    }
                } else {
                    if (!TextUtils.isEmpty(shareBean.getPgCommodityPrice()) && Utils.parseFloatSafe(shareBean.getCouponText()) < Utils.parseFloatSafe(shareBean.getPgCommodityPrice())) {
                        BigDecimal pgCommodityPriceCouponBig = new BigDecimal(shareBean.getPgCommodityPrice());
                        BigDecimal couponTextPriceCouponBig = new BigDecimal(shareBean.getCouponText());
                        couponSpecialPrice = pgCommodityPriceCouponBig.subtract(couponTextPriceCouponBig) + "";
                    }
                }
                shareBean.setCouponspecialprice(couponSpecialPrice);
            }

        }

    }

    /**
     * 计算分享模式并切换到对应的分享布局（0 小程序，1 文字，2 图片）
     */
    private int computeShareMode() {
        // Picks the layout: mini-program whenever its flag is set, otherwise text when enabled,
        // otherwise picture. The return value encodes the flag combination: 0 all three, 1 text
        // and picture, 2 mini and picture, 3 mini and text, 4 picture only, 5 text only, 6 mini
        // only, 7 none. For 7 no layout switch happens. Because switchShareMode rewrites
        // isSmallProgramMode, a later call reflects the current tab rather than the remote switch.
        if (isSmallProgramMode && isTextEnabled && isPicEnabled) {
            switchShareMode(0);
            return 0;
        } else if (!isSmallProgramMode && isTextEnabled && isPicEnabled) {
            switchShareMode(1);
            return 1;
        } else if (isSmallProgramMode && !isTextEnabled && isPicEnabled) {
            switchShareMode(0);
            return 2;
        } else if (isSmallProgramMode && isTextEnabled) {
            switchShareMode(0);
            return 3;
        } else if (!isSmallProgramMode && !isTextEnabled && isPicEnabled) {
            switchShareMode(2);
            return 4;
        } else if (!isSmallProgramMode && isTextEnabled) {
            switchShareMode(1);
            return 5;
        } else if (isSmallProgramMode) {
            switchShareMode(0);
            return 6;
        }
        return 7;
    }

    /**
     * 从开关中心加载各模式是否开启的开关标识
     */
    private void loadSwitches() {
        // Each switch defaults to "0", so a missing switch value counts as off.
        String xcxSign = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_xcx", "0");
        String textSign = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_text", "0");
        String picSign = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_ebuy_pic", "0");
        isSmallProgramMode = TextUtils.equals(xcxSign, "1") && TextUtils.equals(xcxSign, "1");
        isTextEnabled = TextUtils.equals(textSign, "1");
        isPicEnabled = TextUtils.equals(picSign, "1");
        setShareMode(computeShareMode());
    }

    /**
     * 获取分享链接
     */
    private void fetchShareLink() {
        // Only one request is sent here; its reply arrives in onNetResult as id 8707.
        requestCommodityLinks();
    }

    /**
     * 构建常规分享图片列表
     */
    private void refreshCommonPics() {
        // Runs after link responses. It rebuilds the picture list, which resets the checks to the
        // first picture only. The mini-program grid is derived from shareInfos, so it must be
        // rebuilt after buildShareInfos.
        shareInfos = buildShareInfos(); // 构造链接 shareInfo 列表
        bindShareView(false); // 填充常规图片模式的二维码、文字等
        if (isSmallProgramMode) {
            refreshSmallProgramPics(); // 刷新小程序图片
        }
        commonImagesAdapter = new ImagesAdapter(this, imageLoader, shareInfos);
        commonImagesAdapter.setMode(4);
        commonImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String url) {
                // Records each loaded image once; isAllImagesCompleted compares the checked pictures
                // against this list.
                if (!commonCheckedUrls.contains(url)) {
                    commonCheckedUrls.add(url);
                }
            }
        });
        commonImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean data) {
                // The event id is the prefix plus position plus one. Example: the first cell
                // (position 0) records "300007001".
                StatisticsTools.setClickEvent("30000700" + (position + 1));
                loadProductImages(commonImagesAdapter);
            }
        });
        commonPicGrid.setAdapter(commonImagesAdapter);
    }

    /**
     * 小程序专用图片
     */
    private void refreshSmallProgramPics() {
        // Copies each bean instead of sharing it, so checking a picture in one grid does not
        // change the other grid's checked state.
        final ArrayList<ShareInfoBean> shareInfos1 = new ArrayList<>();
        for (ShareInfoBean commonPic : shareInfos) {
            ShareInfoBean smallProgramPic = new ShareInfoBean();
            smallProgramPic.setChecked(commonPic.isChecked());
            smallProgramPic.setImageUrl(commonPic.getImageUrl());
            smallProgramPic.linkUrl = commonPic.linkUrl;
            smallProgramPic.setBaoyou(commonPic.getBaoyou());
            shareInfos1.add(smallProgramPic);
        }

        smallProgramAdapter = new ImagesAdapter(this, imageLoader, shareInfos1);
        smallProgramAdapter.setMode(4);
        smallProgramAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String url) {
                if (!smallProgramCheckedUrls.contains(url)) {
                    smallProgramCheckedUrls.add(url);
                }
            }
        });
        smallProgramAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean data) {
                loadProductImages(smallProgramAdapter);
            }
        });

        smallProgramGrid.setAdapter(smallProgramAdapter);
        // Binds the mini-program card only after its adapter is set. The card's QR load adds to
        // smallProgramLoadedUrls, which gates isAllImagesCompleted.
        bindShareView(true);

    }

    /**
     * 切换分享布局
     *
     * @param mode 0 小程序，1 文字，其他 图片
     */
    private void switchShareMode(int mode) {
        // This overwrites isSmallProgramMode. Once mode 1 or 2 is chosen the flag is false, so
        // refreshCommonPics no longer builds the mini-program grid and getShareRootView returns the
        // common view.
        isSmallProgramMode = mode == 0;
        if (mode == 0) {// 小程序分享Tab布局展示
            smallProgramLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            commonShareLayout.setVisibility(View.GONE);
        } else if (mode == 1) {// 文字分享Tab布局展示
            textShareLayout.setVisibility(View.VISIBLE);
            commonShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        } else {
            commonShareLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }
        // Tells the controller which layout it will render before the buttons and card roots are
        // updated.
        getShareController().setShareType(mode); // 控制器切换即将填充的分享 View
        updateShareButtons(mode);
        // Uses the flag set at the top of this method, so mode 0 binds the mini-program card and
        // any other mode binds the picture card.
        bindShareViews(isSmallProgramMode ? smallProgramPicView : commodityPicView);
        if (switchButton != null) {
            // The QR switch is visible only in picture mode; the text and mini-program layouts
            // hide it.
            switchButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        }
        if (null != shareReason && !TextUtils.isEmpty(shareReason) && null != reasonEdit && null != recommendReason) {
            reasonEdit.setText(shareReason);
            recommendReason.setText(shareReason);
        }
    }

    /**
     * 根据tab的切换不同，切换相应的分享button布局
     */
    private void updateShareButtons(int mode) {
        // In mode 0 the WeChat, group and save buttons are hidden only when no code url exists and
        // the QR switch is "1". Example: the switch is "1" before the 8707 response, so they start
        // hidden and reappear after the recompute. Weibo is set only here, so modes 1 and 2 leave
        // it as it was.
        if (mode == 0) {// 小程序模式
            String shareWxCode = SwitchManager.getInstance(this).getSwitchValue("tk_sxp_SpQRSwitch", "0");
            if (!TextUtils.isEmpty(wechatQrCodeUrl) || !TextUtils.equals(shareWxCode, "1")) {
                weixinText.setVisibility(View.VISIBLE);
                weixinGroupText.setVisibility(View.VISIBLE);
                saveImgText.setVisibility(View.VISIBLE);
            } else {//无小程序码且开关打开时隐藏微信分享、保存图片
                weixinText.setVisibility(View.GONE);
                weixinGroupText.setVisibility(View.GONE);
                saveImgText.setVisibility(View.GONE);
            }
            miniShareText.setVisibility(View.VISIBLE);
            weiboText.setVisibility(View.GONE);
            qqText.setVisibility(View.GONE);
            qqZoneText.setVisibility(View.GONE);

        } else if (mode == 1) {// 文字模式

            weixinGroupText.setVisibility(View.GONE);
            weixinText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            qqZoneText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.GONE);
            miniShareText.setVisibility(View.GONE);
        } else {

            // The group button defaults to visible and is hidden only when the switch value is
            // exactly "0".
            String hideWxCircle = SwitchManager.getInstance(this).getSwitchValue("isShowWxCircle", "1");
            if (TextUtils.equals(hideWxCircle, "0")) {
                weixinGroupText.setVisibility(View.GONE);
            } else {
                weixinGroupText.setVisibility(View.VISIBLE);
            }
            weixinText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            qqZoneText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.VISIBLE);
            miniShareText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds HTML with an img tag whose src is a drawable resource id and passes it to
     * HtmlImageGetter for rendering. The commission rate and the formatted commission price are
     * inserted into string templates. It runs on every 8707 result, including one reached from
     * 8579.
     */
    private void showCommissionRate() {
        String text =
                "<img src=" + R.mipmap.img_commodity_yuan + "> "
                        + "<font size='22'>"
                        + String.format(getResources().getString(R.string.act_activity_create_share_rate),
                        shareBean.getCommission()) + getResources().getString(R.string.commodity_percent)
                        + "</font>"
                        + "<font size='30'>"
                        + getResources().getString(R.string.commodity_bracket_left)
                        + String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                        Utils.formatPriceSpan(this, shareBean.getCommissionPrice(), 1.0f, 0.7f)) + "</font>"
                        + getResources().getString(R.string.commodity_bracket_right);
        Spanned spanned = Html.fromHtml(text, new HtmlImageGetter(this), null);
        rateText.setText(spanned);
    }

    @Override
    public ShareInfoBean getShareInfo() {
        if (commonImagesAdapter == null) {
            return shareInfo;
        }
        if (commonImagesAdapter.getSelectedItem() == null) {
            return shareInfo;
        }
        shareInfo = commonImagesAdapter.getSelectedItem();
        shareInfo.linkUrl = linkUrl;
        return shareInfo;
    }

    @Override
    public List<ShareInfoBean> getImageList() {
        if (commonImagesAdapter == null) {
            return null;
        }
        return commonImagesAdapter.getCheckedItems();
    }

    @Override
    public String getFirstImageUrl() {
        if (!shareInfos.isEmpty()) {
            return shareInfos.get(0).getImageUrl();
        }
        return "";
    }

    /**
     * 复制分享内容
     */
    @Override
    public void copyShareText() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        this.shareText = contentEdit.getText().toString();
        if (isTextEnabled) {
            this.shareText = this.shareText + getResources().getString(R.string.share_editecontex, linkUrl);
        }
        if (cmb != null) {
            cmb.setText(this.shareText);
        }
    }

    String shareText;

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return scrollLayout;
    }


    @Override
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_edit_reason: //推广理由
                // Records a different tracking title for the mini-program and picture cases; in
                // text mode nothing is recorded.
                if (isSmallProgramMode) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("aJS6UMAaAA")
                            .withTitle("xiaochengxufenxiang")
                            .withSubtitle("tuijianliyou")
                            .withCategory(shareBean.getCommodityCode())
                            .withShopName(shareBean.getSupplierCode())
                            .withShopId(shareBean.getSupplierCode())
                            .build());
                } else if (isPicEnabled) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("aJS6UMAaAA")
                            .withTitle("tupianfenxiang")
                            .withSubtitle("tuijianliyou")
                            .withCategory(shareBean.getCommodityCode())
                            .withShopName(shareBean.getSupplierCode())
                            .withShopId(shareBean.getSupplierCode())
                            .build());
                }
                break;
            case R.id.tv_activity_share_rule://规则
            case R.id.rl_create_share1: {
                // The rule text and rule row share one handler that shows the rule dialog with a
                // single confirm button.
                StatisticsTools.setClickEvent("300002001");
                String buttonStr = getString(R.string.commodity_iknow);
                getString(R.string.app_cancel);
                displayDialog(getResources().getString(R.string.activity_share_rule_title),
                        getString(R.string.activity_share_rule_content), null, null, buttonStr, statClickListener);
                break;
            }
            case R.id.iv_qrcode_tip: { // 显示二维码提示
                showSmallShopExplanation();
                break;
            }
            case R.id.tv_clipboard_promotion:
                // Records the copy and then copies, so the toast appears even when the clipboard
                // service is missing.
                StatisticsTools.setClickEvent("300004006");
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("aJS6UMAaAA")
                        .withTitle("wenanfenxiang")
                        .withSubtitle("fuzhiwenan")
                        .withCategory(shareBean.getCommodityCode())
                        .withShopName(shareBean.getSupplierCode())
                        .withShopId(shareBean.getSupplierCode())
                        .build());
                copyShareText();
                displayToast(getString(R.string.activity_share_content_has_copy));
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The loading view is hidden before the null check, so it also goes away for an empty
        // callback.
        super.onNetResult(task, result);
        hideLoadingView();
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            // A successful result whose data is not a String returns before any grid refresh. Any
            // other case stores the link if present, reports failure otherwise, and rebuilds the
            // grids.
            case 8579:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof String)) {
                        return;
                    }
                    linkUrl = (String) result.getData();
                    getShareController().setShareData(this, shareBean, couponSwitchOn, linkUrl);
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(NewPGShareActivity.class, task.getUrl(), "tuike-share-1003", "分享页-推广链接生成失败");
                }

                // With no break, control continues into the 8707 case with the same task and
                // result, so showCommissionRate also runs for this response.
                refreshCommonPics();
                // 继续按小程序信息结果处理
            case 8707: {
                showCommissionRate();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ShareGetLinkBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(NewPGShareActivity.class, task.getUrl(),
                                "tk_sxp_fc_queryappletinfo_data_space", "苏小铺分享_创建分享接口_无数据");
                        return;
                    }
                    ShareGetLinkBean bean = (ShareGetLinkBean) result.getData();
                    // The page path keeps only the part after the first "?", URL-encoded. Example:
                    // "a/b?x=1&y=2" becomes "/pages/webView/index?webViewSrc=x%3D1%26y%3D2".
                    // Without a "?", indexOf gives -1, so the whole "/a/b" is encoded as
                    // "%2Fa%2Fb".
                    String url = "/" + bean.getShopUrl();
                    wechatQrCodeUrl = bean.getWehChatSunCodeUrl();
                    shortShopUrl = bean.getShortShopUrl();
                    try {
                        spPageUrl = "/pages/webView/index?webViewSrc=" + URLEncoder.encode(url.substring(url.indexOf("?") + 1, url.length()), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The short link replaces any earlier link and is passed to the controller.
                    linkUrl = shortShopUrl;
                    shareBean.setSpPageUrl(spPageUrl);
                    getShareController().setShareData(this, shareBean, couponSwitchOn, linkUrl);
                    // Recomputed only now because updateShareButtons depends on wechatQrCodeUrl,
                    // which has just arrived. The grids are then rebuilt so their beans carry the
                    // new link.
                    setShareMode(computeShareMode());
                    refreshCommonPics();
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(NewPGShareActivity.class, task.getUrl(), "tk_sxp_fc_queryappletinfo_fail",
                            "苏小铺分享_创建分享接口_失败");

                }

            }
            break;
            case 8706:
                //1.处理推广理由
                if (result.isSuccess()) {
                    String shareReasonText = reasonEdit.getText().toString();
                    recommendReason.setText(shareReasonText);
                    // 通知其他推广理由修改
                    EventBus.getDefault().post(new CommonEvent<>(886886, new ChangeShopReasonBean(shareItemPosition, recommendReason.getText().toString())));
                } else {
                    if (result.getData() instanceof String) {
                        String data = (String) result.getData();
                        if (!TextUtils.isEmpty(data)) {
                            if (data.contains("成功")) {
                                ToastHelper.showIconTextToast(NewPGShareActivity.this, data, R.mipmap.icon_toast_tip_success);
                            } else {
                                ToastHelper.showIconTextToast(NewPGShareActivity.this, data, R.mipmap.error_toast);
                            }
                        } else {
                            ToastHelper.showIconDialog(NewPGShareActivity.this, R.string.edit_reason_fail, R.mipmap.error_toast);
                        }
                    }
                    reasonEdit.setText("");
                    recommendReason.setText("");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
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

    /**
     * 点击分享模式按钮
     *
     * @param pos 0 小程序，1 文字，2 图片
     */
    @Override
    public void onTabClick(int pos) {
        // Every tab sets linkUrl back to shortShopUrl, which is null before the 8707 response, and
        // leaves only the chosen flag set. copyShareText then appends the link only after the text
        // tab, and isAllImagesCompleted checks the grid of the current tab.
        switch (pos) {
            case 1:
                linkUrl = shortShopUrl;
                isSmallProgramMode = false;
                isTextEnabled = true;
                isPicEnabled = false;
                switchShareMode(1);
                break;
            case 0:
                linkUrl = shortShopUrl;
                isSmallProgramMode = true;
                isTextEnabled = false;
                isPicEnabled = false;
                StatisticsTools.setClickEvent("300010002");
                switchShareMode(0);
                break;
            case 2:
                linkUrl = shortShopUrl;
                isSmallProgramMode = false;
                isTextEnabled = false;
                isPicEnabled = true;
                StatisticsTools.setClickEvent("300010001");
                switchShareMode(2);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles result code OK for request 101 only. Every picture is unchecked, then each
        // picture whose url matches a returned one is checked, so duplicate urls are all checked.
        // Only the common grid changes; the mini-program grid keeps its own checks.
        if (requestCode == 101 && RESULT_OK == resultCode) {//选择图片完成
            if (data != null && data.getSerializableExtra("intent_extra_checked_img") != null) {
                ArrayList<IImgPagerUri> checkedItems = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");
                for (IImgPagerUri whole : shareInfos) {
                    whole.setChecked(false);
                }
                for (IImgPagerUri pagerUri : checkedItems) {
                    for (IImgPagerUri whole : shareInfos) {
                        if (pagerUri.getImgUrl().equals(whole.getImgUrl())) {
                            whole.setChecked(true);
                        }
                    }
                }
                // The adapter refreshes its checked items before the count is read below.
                // MessageFormat fills the template with that count, for example 2 when two
                // pictures came back.
                commonImagesAdapter.refreshCheckedItems();
                commonImagesAdapter.notifyDataSetChanged();
                String checkedPic = getResources().getString(R.string.already_check_pic);

                checkedPicNumText.setText(MessageFormat.format(checkedPic, commonImagesAdapter.getCheckedItems().size()));
            }
        }
    }

    @Override
    public Object getShareLinkBean() {
        // Gives the controller the same PgShareBean instance this screen edits.
        return shareBean;
    }

    @Override
    public boolean isAllImagesCompleted() {
        // Mini-program sharing stays blocked until the WeChat code image, or its fallback QR code,
        // is ready at least once, since only those add to smallProgramLoadedUrls. After that,
        // every checked picture must have reported completion.
        if (isSmallProgramMode) {
            if (smallProgramLoadedUrls.size() == 0) {
                return false;
            }
            if (smallProgramAdapter == null || smallProgramAdapter.getCheckedItems() == null) {
                return true;
            }
            for (ShareInfoBean picture : smallProgramAdapter.getCheckedItems()) {
                if (!smallProgramCheckedUrls.contains(picture.getImageUrl())) {
                    return false;
                }
            }
            return true;
        } else {
            if (commonImagesAdapter == null || commonImagesAdapter.getCheckedItems() == null) {
                return true;
            }

            for (ShareInfoBean picture : commonImagesAdapter.getCheckedItems()) {
                if (!commonCheckedUrls.contains(picture.getImageUrl())) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public String buildShareTitle() {
        StringBuffer sb = new StringBuffer();
        sb.append("【");
        sb.append(!TextUtils.isEmpty(shareBean.getPgCommodityPrice()) ?
                shareBean.getPgCommodityPrice() + "元" :
                shareBean.getCommodityPrice() + "元");
        if (TextUtils.isEmpty(shareBean.getMark())) {
            if ("1".equals(shareBean.getOrigin()) || "7".equals(shareBean.getOrigin()) || "8".equals(shareBean.getOrigin())) {
                sb.append(getResources().getString(R.string.act_search_ziyin));
            } else if ("9".equals(shareBean.getOrigin())) {
                sb.append(getResources().getString(R.string.commodity_oversea_ziyin));
            } else if ("5".equals(shareBean.getOrigin())) {
                sb.append(getResources().getString(R.string.commodity_oversea));
            } else {
                sb.append("");
            }
        } else {
            if ("1".equals(shareBean.getMark()) || "7".equals(shareBean.getMark()) || "8".equals(shareBean.getMark())) {
                sb.append(getResources().getString(R.string.act_search_ziyin));
            } else if ("9".equals(shareBean.getMark())) {
                sb.append(getResources().getString(R.string.commodity_oversea_ziyin));
            } else if ("5".equals(shareBean.getMark())) {
                sb.append(getResources().getString(R.string.commodity_oversea));
            } else if ("14".equals(shareBean.getMark())) {
                sb.append(getResources().getString(R.string.pricetype_laox));
            } else if ("15".equals(shareBean.getMark())) {
                sb.append(getResources().getString(R.string.pricetype_supishi));
            } else {
                sb.append("");
            }
        }

        if ("1".equals(shareBean.getIsFreeShipping())) {
            sb.append(getResources().getString(R.string.commodity_baoyou));
        } else {
            sb.append("");
        }
        sb.append("】");
        sb.append(shareBean.getCommodityName());

        return sb.toString();
    }

    @Override
    public View getShareRootView() {
        if (isSmallProgramMode) {
            return smallProgramPicView;
        } else {
            return commodityPicView;
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    public void copyCommandText() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the clipboard when the screen closes, so copied share text does not outlast it.
        ClipLinkHelper clipLinkHelper = new ClipLinkHelper(this);
        clipLinkHelper.clearClipboard();
        getShareController().recycleBitmap();
        if (imageLoader != null) {
            imageLoader.destory();

        }
        getShareController().recycleBitmap();
    }

    /**
     * 刷新各个模式的分享布局
     *
     * @param isSmallMode true-绑定小程序视图
     */
    private void bindShareView(boolean isSmallMode) {
        // Loads the first picture into the card before the null check, so the image still appears
        // when shareBean is missing.
        bindShareViews(isSmallMode ? smallProgramPicView : commodityPicView);
        if (!shareInfos.isEmpty()) {
            Meteor.with(NewPGShareActivity.this).loadImage(shareInfos.get(0).getImageUrl(), productImage);
        }
        if (shareBean == null)
            return;

        // 二维码
        if (isSmallMode && !TextUtils.isEmpty(wechatQrCodeUrl)) { // 小程序且已经生成了微信二维码
            // In mini-program mode with a code url, the code is loaded asynchronously. Readiness
            // is recorded only in the listener, so isAllImagesCompleted stays false until it
            // finishes.
            Meteor.with(NewPGShareActivity.this).loadImage(wechatQrCodeUrl, qrCodeImage, R.drawable
                            .default_background_small, new LoadListener() {
                        @Override
                        public void onLoadCompleted(View view, ImageInfo imageInfo) {
                            if (imageInfo != null && imageInfo.isLoadSuccess()) {
                                smallProgramLoadedUrls.add(wechatQrCodeUrl);
                            } else { // 微信二维码加载失败
                                // If the WeChat code fails to load, a QR code generated here for
                                // the short link takes its place. That url is added to
                                // smallProgramLoadedUrls.
                                Bitmap qrCodeBitmap = createQrBitmap(shortShopUrl);
                                qrCodeImage.setImageBitmap(qrCodeBitmap);
                                smallProgramLoadedUrls.add(shortShopUrl);
                            }
                        }
                    }
            );
        } else { // 其他模式二维码
            // Other modes draw a QR code for shortShopUrl, which is null until the 8707 response.
            Bitmap qrCode = createQrBitmap(shortShopUrl);
            qrCodeImage.setImageBitmap(qrCode);
        }
        // 标题
        if (!TextUtils.isEmpty(shareBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(CommodityLabelSpans.buildPgShareText(mContext, shareBean, 1.0f));
        } else {
            nameText.setVisibility(View.GONE);
        }

        if (shopInfo != null) {
            if (!TextUtils.isEmpty(shopInfo.shopName)) {
                shopName.setText(shopInfo.shopName);
            }
            if (!TextUtils.isEmpty(shopInfo.shopDesc)) {
                shopDetails.setText(shopInfo.shopDesc);
            }
            if (!TextUtils.isEmpty(shopInfo.shopPic)) {
                Meteor.with(this).loadImage(shopInfo.shopPic, shopIcon);
            }

        }
        // 价格
        if (!TextUtils.isEmpty(shareBean.getPgCommodityPrice())) {
            Utils.setPriceTypeface(this, specialPriceText);
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, shareBean.getPgCommodityPrice(), R.dimen.android_public_textsize_12sp));

            specialPriceLabel.setVisibility(View.VISIBLE);
            specialPriceLabel.setText(getResources().getString(R.string.price_pg));
            priceText.setVisibility(View.VISIBLE);
            Utils.setPriceTypeface(this, priceText);
            // The list price is struck through only when it is numerically above the group price.
            // Example: 120 against 99 shows the struck 120; 99 against 99 leaves the text empty.
            if (!TextUtils.isEmpty(shareBean.getCommodityPrice()) && (TextUtils.isEmpty(shareBean.getPgCommodityPrice()) || (Float.parseFloat(shareBean.getCommodityPrice()) > Float.parseFloat(shareBean.getPgCommodityPrice())))) {
                priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(getResources().getString(R.string.home_price, shareBean.getCommodityPrice()));
            } else {
                priceText.setText("");
            }
        } else {
            // Without a group price, only the list price is shown and the group label is hidden.
            priceText.setVisibility(View.GONE);
            specialPriceText.setVisibility(View.VISIBLE);
            specialPriceLabel.setVisibility(View.GONE);
            specialPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, shareBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        }


        // 店铺图标
        if (TextUtils.isEmpty(shareBean.getMark())) {
            // Origin passes through SearchTypeMapper.convertType only for the "1" check; "9" and
            // "5" are compared against the raw value.
            if ("1".equals(SearchTypeMapper.convertType(shareBean.getOrigin()))) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("9".equals(shareBean.getOrigin())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
                if (TextUtils.equals("1", internationalSign)) {
                    smallProgramInternationalView.setVisibility(View.VISIBLE);
                    internationalView.setVisibility(View.VISIBLE);
                } else {
                    smallProgramInternationalView.setVisibility(View.GONE);
                    internationalView.setVisibility(View.GONE);
                }

            } else if ("5".equals(shareBean.getOrigin())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));

            } else {
                commodityTypeImage.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(SearchTypeMapper.convertType(shareBean.getMark()))) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_ziyin));
            } else if ("9".equals(shareBean.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
                if (TextUtils.equals("1", internationalSign)) {
                    smallProgramInternationalView.setVisibility(View.VISIBLE);
                    internationalView.setVisibility(View.VISIBLE);
                } else {
                    smallProgramInternationalView.setVisibility(View.GONE);
                    internationalView.setVisibility(View.GONE);
                }
            } else if ("5".equals(shareBean.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_oversea));
            } else if ("14".equals(shareBean.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.laox_ic_oversea));
            } else if ("15".equals(shareBean.getMark())) {
                commodityTypeImage.setVisibility(View.VISIBLE);
                commodityTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.supishi_ic_oversea));
            } else {
                commodityTypeImage.setVisibility(View.GONE);
            }

        }

        // 包邮图标
        if ("1".equals(shareBean.getIsFreeShipping())) {
            freeShipImage.setVisibility(View.VISIBLE);
        } else {
            freeShipImage.setVisibility(View.GONE);
        }
        // 店铺图标、包邮图标始终隐藏
        commodityTypeImage.setVisibility(View.GONE);
        freeShipImage.setVisibility(View.GONE);
        // 标签背景
        tagLayout.setVisibility(View.VISIBLE);

        // PG 标签
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));

        priceTipView.setVisibility(View.GONE);
        // 券标签背景
        if (!isCouponActive() && (couponBean == null || couponBean.getActivityData() == null)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }

        // 券
        if (isCouponActive()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            if (couponSwitchOn) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    tabCouponPrice.setText(couponBean.getCouponData().getPreferentialDistinct());
                }
            } else {
                tabCouponPrice.setText(shareBean.getCouponText() + "元券");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }

        // 满减
        if (couponBean != null && couponBean.getActivityData() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }

        // 券后价
        if (isCouponActive()) {
            String newCouponPrice = "";
            if (couponSwitchOn) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    newCouponPrice = couponBean.getCouponData().getAfterCouponPrice();
                }
            } else {
                // With the switch off, the after-coupon price is shown only when the coupon is
                // below the group price; otherwise an empty string is passed on.
                if (Utils.parseDoubleSafe(shareBean.getCouponText()) < Utils.parseDoubleSafe(shareBean.getPgCommodityPrice())) {
                    newCouponPrice = shareBean.getCouponspecialprice();
                }
            }
            showCouponPrice(newCouponPrice, shareBean.getPgCommodityPrice());
        }
    }

    @Override
    protected String[] getCardInfo() {
        // Builds five strings from the views as bindShareView left them, so results depend on that
        // method having run. Labels are normalized to three kinds, and a coupon forces the
        // take-home label unless the switch is on and the prices match. Example: "10元" becomes
        // "10元券", and "¥89" becomes "89".
        String[] statParams = new String[5];
        statParams[0] = getFirstImageUrl();

        String priceLabel = "全新价";
        if (this.specialPriceLabel.getVisibility() != View.GONE && this.specialPriceLabel.getVisibility() != View.INVISIBLE) {
            priceLabel = this.specialPriceLabel.getText().toString().trim();
        }
        if (priceLabel.contains("预计到手价")) {
            priceLabel = "到手价";
        } else if (priceLabel.contains("到手价") || priceLabel.contains("拼购价") || priceLabel.contains("预售价")) {
            // 保留原标签
        } else {
            priceLabel = "全新价";
        }

        String couponDes = "";
        boolean hasCouponPrice = isCouponActive();
        if (hasCouponPrice) {
            boolean samePrice = couponBean != null && couponBean.getCouponData() != null && Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) == Utils.parseDoubleSafe(shareBean.getPgCommodityPrice());
            if (!(couponSwitchOn && samePrice)) {
                priceLabel = "到手价";
            }
            if (tabCouponPrice.getVisibility() == View.VISIBLE) {
                couponDes = tabCouponPrice.getText().toString().trim();
                if (couponDes.endsWith("元")) {
                    couponDes += "券";
                }
            }
        }
        statParams[1] = priceLabel; // volumePrice

        String text = specialPriceText.getText().toString().trim();
        statParams[2] = text.startsWith("¥") ? text.substring(1) : text; // commodityPrice
        statParams[3] = couponDes; // couponDescription
        statParams[4] = (activityText.getVisibility() == View.VISIBLE) ? "true" : "false"; // needFullDeduct
        return statParams;
    }
}
