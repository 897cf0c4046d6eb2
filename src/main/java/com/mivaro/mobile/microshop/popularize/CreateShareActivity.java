/*
 * Builds the share screen for one product and prepares everything the share bar needs: editable
 * share text, commission line, picture grids and rendered preview cards. onCreate runs initViews,
 * which runs initShareData; that reads switch values and Intent extras, picks a layout through
 * computeShareMode and sends one network request with id 13091. The request can be the coupon/link
 * request, the cash-gift request or the ten-commodity request. Its result reaches onNetResult,
 * which hands a CreateShareLinkBean to onShareLinkLoaded; that recomputes the mode, binds the
 * lazily created CommodityShareController, builds the picture adapters and renders the cards. The
 * controller then reads state back through the ShareContollerI methods (getShareInfo,
 * getImageList, buildShareTitle, getShareText, isAllImagesCompleted). mLinkBean stays null until a
 * 13091 response succeeds, and the clipboard and share getters depend on it.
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
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.GuideOverlayPresenter;
import com.mivaro.mobile.microshop.mine.ui.SwitchButtonView;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareCommissionBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.CommodityShareController;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.popularize.task.CommodityTenShareTask;
import com.mivaro.mobile.microshop.popularize.task.CreateShareWithHeadIconTask;
import com.mivaro.mobile.microshop.popularize.task.CustCommodityRateTask;
import com.mivaro.mobile.microshop.popularize.task.ShareSgmActivityTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.html.HtmlImageGetter;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享商品编辑页
 */
public class CreateShareActivity extends CreateShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {

    /**
     * Used as the first parameter in getShareTexts.
     */
    private static final String MINI_APP_ID_LXGGC = "YOUR_MINI_PROGRAM_ID_1";
    /**
     * getShareTexts puts this in the first slot for non-ten-commodity pages whose link bean spType
     * is anything other than "2", including null.
     */
    private static final String MINI_APP_ID_JNRC = "YOUR_MINI_PROGRAM_ID_2";
    /**
     * Used by getShareTexts whenever isTenCommodity is true, whatever spType the link bean
     * carries.
     */
    private static final String MINI_APP_ID_TENCOMMODITY = "YOUR_MINI_PROGRAM_ID_3"; //线下10商品

    /**
     * Raw "SaveAmount" extra; refreshShareViews shows it in the save label only for presale (book)
     * commodities whose value parses above 0.
     */
    private String mSaveAmount;
    private ImageLoader mImageLoader;
    private RelativeLayout mRlShare;
    private TextView mTxtRate;
    private GridView mGvImages;
    private EditText mTxtContent;
    private Button mTxtClipboard;
    /**
     * Last picture item handed out by getShareInfo; when the adapter or its selection is missing,
     * the previous value (initially null) is returned again.
     */
    private ShareInfoBean mShareInfo;
    private CommodityShareController mCommodityShareHelper;
    private ImagesAdapter mImagesAdapter;
    /**
     * Created and filled in readIntentExtras; the text, title, card and commission builders read
     * product data from here rather than from the public fields below.
     */
    private ProductDetailBean mProductDetailBean;
    /**
     * Null until a 13091 response converts successfully; the clipboard helpers, getShareTexts and
     * the promotion text in showShareLayout all branch on it.
     */
    private CreateShareLinkBean mLinkBean;
    private LinearLayout mRvSmallProgram;
    private LinearLayout mRvPic;
    private TextView mTvWeixinGroup;
    private TextView mTvWeixin;
    private TextView mTvWeibo;
    private TextView mTvQq;
    private TextView mTvQqZone;
    private TextView mTxtSavePic;
    private TextView mTxtMiniProgram;
    private TextView mTxtCopyLink;
    /**
     * Mini-program code image URL from the link response; when non-empty, it lets mini mode show
     * the picture-saving buttons (with switch "eBuySpQRSwitch" set to "1") and is loaded into the
     * code image of the mini card.
     */
    private String spQrCode;
    /**
     * A non-empty value makes initShareData send ShareSgmActivityTask instead of the coupon or
     * ten-commodity request.
     */
    private String mCashGiftId;
    private String mCashGiftPrice;
    private String mDataFlowId;
    /**
     * Command share address from the Intent; empty hides the command entry and turns off the share
     * guide, otherwise copyCommandText appends it to the edited text.
     */
    private String commandUrl;
    private TextView mTxtCommandShare;
    private View mRlCommandLayout;
    /**
     * Filled from the "suningInternationalSign" switch (default "0") in onCreate if nothing
     * assigned it earlier.
     */
    private String mInternationalSign;
    /**
     * Read before the layout is built because initViews and initShareData branch on it: it forces
     * mini-program-only mode, a separate mini app id, CommodityTenShareTask and commissions taken
     * from Intent extras.
     */
    private boolean isTenCommodity;
    /**
     * "1" shows the type_suning_yc badge views, "2" shows the new_for_old image, any other value
     * hides the activity images; it is also sent with the ten-commodity link request.
     */
    private String mFixActivityType;
    private String mCashGiftCouponPrice;
    private String mActivityId;
    private String mActivityType;
    private String activityCommodityType;
    /**
     * Limit-sale start time; 0 counts as absent, and the time lines in the share text and cards
     * appear only when both start and end are non-zero.
     */
    private long limitSaleStartTime;
    private long limitSaleEndTime;
    private String unencodeSearchKey;
    private LinearLayout mRvText;
    private View mPreViewPic;
    private View mPreViewPicShare;
    private int createShareFromType;
    private View mPerViewPicSmallProgram;
    private View mPreViewPicShareSmallProgram;
    private GridView mGvImagesSmallProgram;
    private TextView mTxtCheckedPicNumSmallProgram;
    private ImagesAdapter mImagesAdapterSmallProgram;
    public RelativeLayout mainLayout;
    public String commodityCode;
    public String supplierCode;
    public String supplierType;
    public String commodityName;
    public String commodityPrice;
    public String saleStatus;
    public String mCouponSpecialPrice;
    public String mSuperPrice;
    public String mArrivalPrice;
    public String isOwnCommodity;
    public String imgVersion;
    protected String mInternalFlag;
    protected String mAreaCode;
    protected String mStoreCode;
    protected String mStoreId;
    String shareText;
    /**
     * Shows the number of checked pictures after the picture browser returns in onActivityResult.
     */
    TextView mTxtCheckedPicNum;

    /**
     * OK action of the rule dialog opened from onClick; it only records a click event.
     */
    final View.OnClickListener statsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StatisticsTools.setClickEvent("1301807");
        }
    };

    final View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Length cap LengthLimitWatcher applies to mTxtContent; for example 205 characters are cut to
     * the first 200.
     */
    private int maxTextLength = 200;
    /**
     * Picture items from buildShareInfoList, at most four, the first checked; mImagesAdapter is
     * built on this same list, so check changes made here in onActivityResult show up in the grid.
     */
    private ArrayList<ShareInfoBean> mShareInfos = new ArrayList<>();
    /**
     * URLs the main grid reports as loaded; duplicates are skipped, and isAllImagesCompleted
     * requires every checked item's URL to be in here.
     */
    private List<String> mLoadedPicUrls = new ArrayList<>();
    /**
     * Replaced by the "picList" extra in readIntentExtras; its size becomes the imgCount that
     * buildShareInfoList caps at four.
     */
    private List<String> mPicUrls = new ArrayList<>();
    /**
     * Which preview set the share actions use: setShareModeFlags and onTabClick clear all three
     * flags and then set at most one of them.
     */
    private boolean mIsMiniShare = false;
    private boolean mIsTextShare = false;
    private boolean mIsPic = false;
    /**
     * From the "GradeFragmentFlag" extra; when true, readIntentExtras switches newCouponEnabled
     * off so coupon data comes from the product bean.
     */
    private boolean gradeFragmentFlag = false;
    /**
     * Code images (or links drawn as QR codes) that finished in refreshShareViews; appended on
     * every refresh, and mini-mode completion requires it to be non-empty.
     */
    private List<String> mLoadedShareImgs = new ArrayList<>();
    /**
     * -1 means no limit sale; 2 selects the instant-kill wording and images, any other value the
     * limit-sale ones.
     */
    private int limitSaleFlag = -1;
    /**
     * Loaded URLs reported by the mini-program grid, checked by isAllImagesCompleted in mini mode.
     */
    private List<String> mLoadedSmallProgramPicUrls = new ArrayList<>();
    /**
     * Page statistics data; initShareData fills product fields and onPause sets ten-commodity page
     * id and title.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    /**
     * Order matters here: isTenCommodity must be read and mImageLoader created before initViews,
     * because initViews reaches getShareController, which builds the controller once with the
     * loader and the ten-commodity flag as they are at that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        isTenCommodity = intent.getBooleanExtra("isTenCommodity", false);
        setContentWithShareBar(R.layout.activity_create_share, true);
        setTabClickListener(this);
        mImageLoader = new ImageLoader(this);
        initViews();
        if (mInternationalSign == null) {
            mInternationalSign = SwitchManager.getInstance(this).getSwitchValue("suningInternationalSign", "0");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ten-commodity pages report their page statistics on pause, sending a resume and a pause
        // event together with the page value.
        if (isTenCommodity) {
            pageBean.setPageid("B1ILQNaAaa");
            pageBean.setPgtitle("线下10商品分享页");
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "线下10商品分享页", "", pageBean.getPageValue(), "");
        }
    }

    /**
     * Binds all views, keeps both preview cards drawn scaled down, wires click listeners and then
     * runs initShareData; the ten-commodity badge block comes last because mFixActivityType is
     * only filled by readIntentExtras inside initShareData.
     */
    private void initViews() {
        // Static adapter selection is reset so each new screen starts with the first picture
        // selected.
        ImagesAdapter.selectedPosition = 0;
        mainLayout = (RelativeLayout) findViewById(R.id.sv_main);
        // 分享比例
        mTxtRate = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        // 分享规则
        TextView ruleText = (TextView) findViewById(R.id.tv_activity_share_rule);

        mRlShare = (RelativeLayout) findViewById(R.id.rl_share);
        mTvWeixinGroup = (TextView) mRlShare.findViewById(R.id.tv_activity_share_weixin_group);
        mTvWeixin = (TextView) mRlShare.findViewById(R.id.tv_activity_share_weixin);
        mTvWeibo = (TextView) mRlShare.findViewById(R.id.tv_activity_share_weibo);
        mTvQq = (TextView) mRlShare.findViewById(R.id.tv_activity_share_qq);
        mTvQqZone = (TextView) mRlShare.findViewById(R.id.tv_activity_share_qqzone);
        mTxtSavePic = (TextView) mRlShare.findViewById(R.id.tv_activity_save_img);
        mTxtMiniProgram = (TextView) mRlShare.findViewById(R.id.tv_activity_share_mini);
        mTxtCommandShare = (TextView) findViewById(R.id.tv_activity_command_share);
        mRlCommandLayout = findViewById(R.id.command_layout);
        mTxtCopyLink = (TextView) findViewById(R.id.copy_link_tv);
        // 文本分享
        mRvText = (LinearLayout) findViewById(R.id.layout_create_share_text);
        mTxtContent = (EditText) findViewById(R.id.edt_content);
        mTxtClipboard = (Button) findViewById(R.id.tv_clipboard_promotion);
        // 图片分享
        mRvPic = (LinearLayout) findViewById(R.id.rv_common_share_layout);
        mGvImages = (GridView) mRvPic.findViewById(R.id.gv_images);
        mTxtCheckedPicNum = (TextView) mRvPic.findViewById(R.id.txt_already_check_pic_num);
        mPreViewPic = mRvPic.findViewById(R.id.share_comodity_pic);
        mPreViewPicShare = mRvPic.findViewById(R.id.share_comodity_pic_share);
        // Zero duration plus setFillAfter keeps the preview card drawn at 85% width and height,
        // pivoting on its horizontal centre and its top edge (absolute 0), so the card shrinks
        // toward the top.
        ScaleAnimation scale_animation = new ScaleAnimation(
                1.0f, 0.85f, // X轴的初始值和缩放值
                1.0f, 0.85f, // Y轴的初始值和缩放值
                Animation.RELATIVE_TO_SELF, 0.5f,// X轴的伸缩模式和中心点
                Animation.ABSOLUTE, 0.0f);// Y轴的伸缩模式和中心点
        scale_animation.setDuration(0);// 设置动画持续时间
        scale_animation.setFillAfter(true);//设置保持动画最后的状态
        mRvPic.findViewById(R.id.layout_create_share_pic).setAnimation(scale_animation);
        scale_animation.startNow();//立即执行动画

        // The barcode switch starts checked; showShareLayout shows it only in picture mode.
        switchButton = (SwitchButtonView) mRvPic.findViewById(R.id.create_share_barcode_switch);
        switchButton.setChecked(true);
        // 小程序分享
        mRvSmallProgram = (LinearLayout) findViewById(R.id.small_program_share_layout);
        mGvImagesSmallProgram = (GridView) mRvSmallProgram.findViewById(R.id.gv_images);
        mTxtCheckedPicNumSmallProgram = (TextView) mRvSmallProgram.findViewById(R.id.txt_already_check_pic_num);
        mPerViewPicSmallProgram = mRvSmallProgram.findViewById(R.id.share_comodity_pic);
        mPreViewPicShareSmallProgram = mRvSmallProgram.findViewById(R.id.share_comodity_pic_share);
        // Same fixed 85% scale for the mini-program card; that layout also hides its QR switch and
        // uses an 8dp bottom margin under its grid.
        ScaleAnimation scale_animation2 = new ScaleAnimation(
                1.0f, 0.85f, // X轴的初始值和缩放值
                1.0f, 0.85f, // Y轴的初始值和缩放值
                Animation.RELATIVE_TO_SELF, 0.5f,// X轴的伸缩模式和中心点
                Animation.ABSOLUTE, 0.0f);// Y轴的伸缩模式和中心点
        scale_animation2.setDuration(0);// 设置动画持续时间
        scale_animation2.setFillAfter(true);//设置保持动画最后的状态
        mRvSmallProgram.findViewById(R.id.layout_create_share_pic).setAnimation(scale_animation2);
        scale_animation2.startNow();//立即执行动画
        mRvSmallProgram.findViewById(R.id.layout_qrcode_switch).setVisibility(View.GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGvImagesSmallProgram.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        mGvImagesSmallProgram.setLayoutParams(params);

        // Tip icon beside the barcode switch; a tap opens showSmallShopExplanation through
        // onClick.
        extraImageView = (ImageView) mRvPic.findViewById(R.id.iv_qrcode_tip);

        ruleText.setOnClickListener(this);
        // 规则弹出框
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        mTxtClipboard.setOnClickListener(this);
        extraImageView.setOnClickListener(this);
        mTxtCopyLink.setOnClickListener(this);

        // initShareData runs after all views and listeners exist because it already calls
        // showShareLayout and buildShareText, which write into these views.
        bindSwitchListener();
        initShareData();

        if (isTenCommodity) {
            final View iv_activity_img_show = findViewById(R.id.iv_activity_img_show);
            final View type_suning_yc = findViewById(R.id.type_suning_yc);
            final View type_suning_yc_share = findViewById(R.id.type_suning_yc_share);
            final View iv_activity_img_share = findViewById(R.id.iv_activity_img_share);

            showCommodityCreateShareTip();
            // Badge choice for ten-commodity pages: type "1" shows the yc views and hides the
            // activity images, type "2" shows both activity images with the new_for_old picture,
            // any other type hides both activity images.
            if (iv_activity_img_show != null && iv_activity_img_show instanceof ImageView) {
                ImageView activityImg = (ImageView) iv_activity_img_show;
                if (TextUtils.equals(mFixActivityType, "1")) {
                    type_suning_yc.setVisibility(View.VISIBLE);
                    type_suning_yc_share.setVisibility(View.VISIBLE);

                    activityImg.setVisibility(View.GONE);
                    iv_activity_img_share.setVisibility(View.GONE);
                } else if (TextUtils.equals(mFixActivityType, "2")) {
                    activityImg.setVisibility(View.VISIBLE);
                    iv_activity_img_share.setVisibility(View.VISIBLE);

                    activityImg.setImageResource(R.mipmap.new_for_old);
                } else {
                    activityImg.setVisibility(View.GONE);
                    iv_activity_img_share.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * @param mode 分享类型：0 小程序，1 文本，其他为图片
     */
    private void showShareLayout(int mode) {
        // Mode 0 shows the mini-program layout, 1 the text layout and any other value the picture
        // layout; the controller is then told the mode, the buttons are updated and the preview
        // views are rebound.
        if (mode == 0) {
            mRvSmallProgram.setVisibility(View.VISIBLE);
            mRvText.setVisibility(View.GONE);
            mRvPic.setVisibility(View.GONE);
        } else if (mode == 1) {
            mRvText.setVisibility(View.VISIBLE);
            mRvPic.setVisibility(View.GONE);
            mRvSmallProgram.setVisibility(View.GONE);
        } else {
            mRvPic.setVisibility(View.VISIBLE);
            mRvText.setVisibility(View.GONE);
            mRvSmallProgram.setVisibility(View.GONE);
        }

        getShareController().setShareType(mode);
        // On the first call from initShareData no link has arrived yet, so the promotion text is
        // only set on later calls such as tab clicks or onShareLinkLoaded.
        if (mLinkBean != null) {
            getShareController().setPromotionText(mLinkBean.getSpType());
        }

        updateShareButtons(mode);
        // The preview pair follows mIsMiniShare as it stands when this runs, not the mode
        // argument; onTabClick sets the flag before calling here, while initShareData and
        // onShareLinkLoaded set flags after computeShareMode returns.
        boolean isMiniShare = mIsMiniShare ? true : false;
        initProductViews(isMiniShare ? mPreViewPicShareSmallProgram : mPreViewPicShare);
        initAltProductViews(isMiniShare ? mPerViewPicSmallProgram : mPreViewPic);
        // 条码开关
        if (switchButton != null) {
            // Only mode 2 shows the barcode switch; modes 0 and 1 hide it.
            switchButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 根据不同分享类型 重置按钮样式
     */
    private void updateShareButtons(int mode) {
        // Mini mode always shows the mini button and hides the three other-platform buttons; the
        // group, friend and save buttons appear when (spQrCode is non-empty and switch
        // "eBuySpQRSwitch" is "1") or the page is ten-commodity. Example: empty spQrCode on a
        // normal page hides all three.
        if (mode == 0) {
            String spQRSwitch = SwitchManager.getInstance(CreateShareActivity.this).getSwitchValue("eBuySpQRSwitch", "0");
            if (!TextUtils.isEmpty(spQrCode) && TextUtils.equals(spQRSwitch, "1") || isTenCommodity) {
                mTvWeixinGroup.setVisibility(View.VISIBLE);
                mTxtSavePic.setVisibility(View.VISIBLE);
                mTvWeixin.setVisibility(View.VISIBLE);
            } else {
                mTvWeixinGroup.setVisibility(View.GONE);
                mTxtSavePic.setVisibility(View.GONE);
                mTvWeixin.setVisibility(View.GONE);
            }
            mTxtMiniProgram.setVisibility(View.VISIBLE);
            mTvWeibo.setVisibility(View.GONE);
            mTvQq.setVisibility(View.GONE);
            mTvQqZone.setVisibility(View.GONE);

            // An exposure event for the command share entry is tracked only while that entry is
            // visible, that is when readIntentExtras found a commandUrl.
            if (mTxtCommandShare.getVisibility() == View.VISIBLE) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                        .withPrimaryKey("0My")
                        .withTitle("xcxfx").withSubtitle("5").build(), false);
            }
        } else if (mode == 1) {
            // Text mode keeps only the friend and QQ buttons visible.
            mTvWeixinGroup.setVisibility(View.GONE);
            mTvWeixin.setVisibility(View.VISIBLE);
            mTvQq.setVisibility(View.VISIBLE);
            mTvQqZone.setVisibility(View.GONE);
            mTxtSavePic.setVisibility(View.GONE);
            mTxtMiniProgram.setVisibility(View.GONE);

            if (mTxtCommandShare.getVisibility() == View.VISIBLE) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                            .withPrimaryKey("0My")
                            .withTitle("wafx").withSubtitle("5").build(),
                        false
                );
            }
        } else {
            // Picture mode shows group, friend, QQ and save; QQ zone and mini stay hidden.
            mTvWeixinGroup.setVisibility(View.VISIBLE);
            mTvWeixin.setVisibility(View.VISIBLE);
            mTvQq.setVisibility(View.VISIBLE);
            mTvQqZone.setVisibility(View.GONE);
            mTxtSavePic.setVisibility(View.VISIBLE);
            mTxtMiniProgram.setVisibility(View.GONE);

            if (mTxtCommandShare.getVisibility() == View.VISIBLE) {
                UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                        .withPrimaryKey("0My")
                        .withTitle("tpfx").withSubtitle("6")
                        .build(), false);
            }

        }

        // The command-share guide is drawn above its layout on every mode change until
        // copyCommandText or an empty commandUrl turns shareGuideEnabled off.
        if (shareGuideEnabled) {
            showGuideAbove(mRlCommandLayout, mTxtCommandShare, R.dimen.android_public_space_44dp);
        }
    }


    /**
     * Creates the controller on first use and keeps it; the gift prices are captured only then, so
     * the first call must come after readIntentExtras has filled mCashGiftPrice and
     * mCashGiftCouponPrice.
     */
    private synchronized CommodityShareController getShareController() {
        if (mCommodityShareHelper == null) {
            mCommodityShareHelper = new CommodityShareController(this, mImageLoader, isTenCommodity);
            mCommodityShareHelper.setGiftInfo(mCashGiftPrice, mCashGiftCouponPrice);
        }
        return mCommodityShareHelper;
    }

    /**
     * 选择开始展示分享类型页面
     *
     * @return 分享开关组合对应的模式
     */
    private int computeShareMode() {
        // Also calls showShareLayout as a side effect for codes 0 to 6; code 7 (all three switches
        // off) returns without touching the layout.
        int i;
        // Branch order matters. Once the first three tests fail, "miniShareEnabled && textShareEnabled" can
        // only hold with images off, and each later test narrows the same way. Codes 2, 3 and 6
        // all open the mini-program layout but stay distinct for setShareModeFlags. Example: SP
        // off, text on and image on give 1 and the text layout.
        if (miniShareEnabled && textShareEnabled && picShareEnabled) {
            // 小程序分享
            i = 0;
            showShareLayout(0);
        } else if (!miniShareEnabled && textShareEnabled && picShareEnabled) {
            // 文本分享
            i = 1;
            showShareLayout(1);
        } else if (miniShareEnabled && !textShareEnabled && picShareEnabled) {
            // 小程序分享
            i = 2;
            showShareLayout(0);
        } else if (miniShareEnabled && textShareEnabled) {
            // 小程序分享
            i = 3;
            showShareLayout(0);
        } else if (!miniShareEnabled && !textShareEnabled && picShareEnabled) {
            // 图片分享
            i = 4;
            showShareLayout(2);
        } else if (!miniShareEnabled && textShareEnabled) {
            // 文本分享
            i = 5;
            showShareLayout(1);
        } else if (miniShareEnabled) {
            // 小程序分享
            i = 6;
            showShareLayout(0);
        } else {
            // All switches off: no layout is shown, and setShareModeFlags leaves every flag false.
            i = 7;
        }
        return i;
    }

    /**
     * Runs once from initViews: switch values, Intent data, layout choice, commission line, one
     * 13091 request, then the share text, page statistics and optional guide.
     */
    private void initShareData() {

        String spSwitch = SwitchManager.getInstance(CreateShareActivity.this).getSwitchValue("eBuySpSwitch", "0");
        String textSwitch = SwitchManager.getInstance(CreateShareActivity.this).getSwitchValue("SNEbuyShareTextSwitch", "0");
        String picSwitch = SwitchManager.getInstance(CreateShareActivity.this).getSwitchValue("SNEbuyShareImageSwitch", "0");

        // A switch counts as on only when its value is exactly "1"; the default "0" and any other
        // value mean off.
        miniShareEnabled = TextUtils.equals(spSwitch, "1");
        textShareEnabled = TextUtils.equals(textSwitch, "1");
        picShareEnabled = TextUtils.equals(picSwitch, "1");

        // Ten-commodity pages ignore the switches and always end in code 6, mini-program only.
        if (isTenCommodity) { // 线下10商品
            miniShareEnabled = true;
            textShareEnabled = false;
            picShareEnabled = false;
        }

        // Must run before computeShareMode: it sets command-share visibility, guide state and gift
        // prices that showShareLayout and the lazily created controller read.
        readIntentExtras();

        int mode = computeShareMode();
        setShareMode(mode);
        setShareModeFlags(mode);

        // Presale products get no commission line here. Internal or ten-commodity products compute
        // it locally: price "100" and rate "5" give 500, times 0.01 gives 5, which is passed as
        // the amount together with the rate for the percent.
        if (!mProductDetailBean.isBookCommodity()) {
            if (TextUtils.equals(mInternalFlag, "1") || isTenCommodity) {
                final String commissionPrice = PriceUtils.multiplySafe(mProductDetailBean.getCommodityPrice(), mProductDetailBean.getCommissionRate());
                final String rate = PriceUtils.multiplySafe(commissionPrice, "0.01");
                showCommissionText(rate, mProductDetailBean.getCommissionRate(), true);
            } else {
                // Other products fetch the rate from the server as task 8584, handled in
                // onNetResult.
                requestCommissionRate();
            }
        }

        // Exactly one of three requests goes out, all tagged 13091, so onNetResult treats their
        // results the same way.
        if (!TextUtils.isEmpty(mCashGiftId)) {
            requestCashGift();
        } else {
            if (isTenCommodity) {
                requestShareLink();
            } else {
                requestCouponInfo();
            }
        }

        // Built before any response arrives, so the text depends only on Intent data and never on
        // the link bean.
        buildShareText();


        pageBean.setPgcate("10009");
        pageBean.setPgtitle(getResources().getString(R.string.commodity_share_information));
        pageBean.setPrdid(commodityCode);
        pageBean.setShopid(supplierCode);
        pageBean.setSupid(supplierCode);
        pageBean.setActype(mProductDetailBean.getPriceTypeCode());
        pageBean.setPageid("0My");
        // The scene guide is posted to mRlShare so it runs later on the UI thread, after this
        // setup has finished.
        if (guideCheckedFlag) {
            mRlShare.post(new Runnable() {

                @Override
                public void run() {
                    GuideOverlayPresenter.showSceneGuide(CreateShareActivity.this, mRlShare, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            });
        }

    }


    /**
     * Clears the three flags, then maps mode codes: 0, 2, 3 and 6 set mini; 1 and 5 set text; 4
     * sets picture; 7 or any other code leaves all false.
     */
    private void setShareModeFlags(int i) {
        mIsMiniShare = false;
        mIsTextShare = false;
        mIsPic = false;
        switch (i) {
            case 0: // sp + text + pic
            case 2: // sp + pic
            case 3: // sp + text
            case 6: // sp only
                mIsMiniShare = true;
                break;
            case 1: // pic + text
            case 5: // text only
                mIsTextShare = true;
                break;
            case 4: // pic only
                mIsPic = true;
                break;
            default:
                break;
        }
    }

    /**
     * Assembles the initial editable text: a prefix string, then the name and price lines in one
     * of three branches (presale, limit sale or instant kill, normal), then super-price and gift
     * lines.
     */
    private void buildShareText() {
        boolean isHasCoupon = hasCoupon();
        boolean isPredicate = isNewCouponPriceType();

        StringBuffer sbf = new StringBuffer();
        sbf.append(ResourceUtils.getString(R.string.suning));
        // A non-empty arrival price overwrites the coupon special price field, so every later
        // reader of mCouponSpecialPrice on this screen sees the arrival price.
        if (!TextUtils.isEmpty(mArrivalPrice)) {
            mCouponSpecialPrice = mArrivalPrice;
        }
        // Presale branch: name, presale price (with a currency suffix except for book type 4) and
        // a save line when there is a save amount or a coupon.
        if (mProductDetailBean.isBookCommodity()) {
            if (!TextUtils.isEmpty(commodityName)) {
                sbf.append(commodityName);
            }
            sbf.append("\n");
            sbf.append("【预售价】");
            sbf.append(mProductDetailBean.getBookOriginalPrice());
            if (mProductDetailBean.getIsBookCommodity() != 4) {
                sbf.append("元");
            }
            if (!TextUtils.isEmpty(mProductDetailBean.getBookSaveAmount()) || isHasCoupon) {
                String bookSaveText = null;
                // The saving comes from the difference between commodity price and after-coupon
                // price at two decimals when new coupon data exists, otherwise from the sum of
                // book save amount and coupon text.
                if (newCouponEnabled) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        bookSaveText = PriceUtils.subtractScaled(mProductDetailBean.getCommodityPrice(), couponBean.getCouponData().getAfterCouponPrice(), 2, 1).toString();
                    } else {
                        bookSaveText = PriceUtils.add2(mProductDetailBean.getBookSaveAmount(), mProductDetailBean.getCouponText());
                    }
                } else {
                    bookSaveText = PriceUtils.add2(mProductDetailBean.getBookSaveAmount(), mProductDetailBean.getCouponText());
                }
                sbf.append("\n");
                sbf.append("【立省】" + bookSaveText + "元");
            }
        } else {
            // Limit-sale and instant-kill texts are used when limitSaleFlag is set or the price
            // type is "6" or "1"; everything else takes the normal branch.
            if (limitSaleFlag != -1 || "6".equals(mProductDetailBean.getPriceTypeCode()) || "1".equals(mProductDetailBean.getPriceTypeCode())) {
                // Instant-kill wording applies to flag 2 and to price types "1" and "6"; other
                // limit-sale flags fall to the limit-sale wording below.
                if (limitSaleFlag == 2 || "1".equals(mProductDetailBean.getPriceTypeCode()) || "6".equals(mProductDetailBean.getPriceTypeCode())) {
                    if (!TextUtils.isEmpty(commodityName)) {
                        sbf.append(String.format(getString(R.string.instant_kill_commodity_create_share_title), commodityName));
                    }
                    // The time line needs both timestamps non-zero; instant kill shows only the
                    // end time.
                    if (limitSaleStartTime != 0 && limitSaleEndTime != 0) {
                        sbf.append("\n");
                        sbf.append(String.format(getString(R.string.instant_kill_commodity_create_share_time), Utils.formatTimestamp(limitSaleEndTime, "yyyy/MM/dd HH:mm")));
                    }

                    // Coupon lines appear only when a coupon exists and its special price differs
                    // from the commodity price. Example: price 99 and coupon price 89 give a
                    // limit-price line with 99 and a coupon-price line with 89, or the arrival
                    // price if one was given.
                    if (isHasCoupon && Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(mCouponSpecialPrice)) {
                        if (!TextUtils.isEmpty(commodityPrice) && Utils.parseFloatSafe(commodityPrice) > Utils.parseFloatSafe(mCouponSpecialPrice)) {
                            sbf.append("\n");
                            // Without a coupon special price the commodity price, or the arrival
                            // price when present, is shown under the coupon-price wording instead
                            // of the limit-price wording.
                            if (TextUtils.isEmpty(mCouponSpecialPrice)) {
                                sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), TextUtils.isEmpty(mArrivalPrice) ? commodityPrice : mArrivalPrice));
                            } else {
                                sbf.append(String.format(getString(R.string.instant_kill_commodity_create_share_limitprice), commodityPrice));
                            }
                        }
                        if (!TextUtils.isEmpty(mCouponSpecialPrice) && Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(mCouponSpecialPrice)) {
                            sbf.append("\n");
                            sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), TextUtils.isEmpty(mArrivalPrice) ? mCouponSpecialPrice : mArrivalPrice));
                        }

                    } else {
                        // No usable coupon: a reference price line appears only when snPrice is
                        // above the commodity price, then a single coupon-price line.
                        if (!TextUtils.isEmpty(mProductDetailBean.getSnPrice()) && Utils.parseFloatSafe(mProductDetailBean.getSnPrice()) > Utils.parseFloatSafe(commodityPrice)) {
                            sbf.append("\n");
                            sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_snprice), mProductDetailBean.getSnPrice()));
                        }
                        if (!TextUtils.isEmpty(commodityPrice)) {
                            sbf.append("\n");
                            sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), TextUtils.isEmpty(mArrivalPrice) ? commodityPrice : mArrivalPrice));
                        }
                    }
                } else { // 限时
                    // Limit-sale wording; same structure as the instant-kill branch but the time
                    // line shows start and end, and the final line uses the limit-price wording.
                    if (!TextUtils.isEmpty(commodityName)) {
                        sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_title), commodityName));
                    }
                    if (limitSaleStartTime != 0 && limitSaleEndTime != 0) {
                        sbf.append("\n");
                        sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_time), Utils.formatTimestamp(limitSaleStartTime, "yyyy/MM/dd HH:mm"), Utils.formatTimestamp(limitSaleEndTime, "yyyy/MM/dd HH:mm")));
                    }
                    if (isHasCoupon && Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(mCouponSpecialPrice)) {
                        if (!TextUtils.isEmpty(commodityPrice) && Utils.parseFloatSafe(commodityPrice) > Utils.parseFloatSafe(mCouponSpecialPrice)) {
                            sbf.append("\n");
                            if (TextUtils.isEmpty(mCouponSpecialPrice)) {
                                sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), TextUtils.isEmpty(mArrivalPrice) ? commodityPrice : mArrivalPrice));
                            } else {
                                sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), commodityPrice));
                            }
                        }
                        if (!TextUtils.isEmpty(mCouponSpecialPrice) && Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(mCouponSpecialPrice)) {
                            sbf.append("\n");
                            sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), TextUtils.isEmpty(mArrivalPrice) ? mCouponSpecialPrice : mArrivalPrice));
                        }

                    } else {
                        if (!TextUtils.isEmpty(mProductDetailBean.getSnPrice()) && Utils.parseFloatSafe(mProductDetailBean.getSnPrice()) > Utils.parseFloatSafe(commodityPrice)) {
                            sbf.append("\n");
                            sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_snprice), mProductDetailBean.getSnPrice()));
                        }
                        if (!TextUtils.isEmpty(commodityPrice)) {
                            sbf.append("\n");
                            sbf.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), commodityPrice));
                        }
                    }
                }
            } else {
                // Normal branch: name, then a first price line whose wording depends on pg goods
                // and coupons, then an optional second line with the predicted or coupon price.
                if (!TextUtils.isEmpty(commodityName)) {
                    sbf.append(commodityName);
                }
                if (!TextUtils.isEmpty(commodityPrice)) {
                    // pg goods with a coupon get the pg price wording and no arrival-price
                    // substitution.
                    if (mProductDetailBean.isPgGood() && isHasCoupon) {
                        sbf.append("\n");
                        sbf.append(String.format(getResources().getString(R.string.commodity_create_content_pg_s_price), commodityPrice));
                    } else if (mProductDetailBean.isPgGood()) {
                        if (isHasCoupon || isPredicate) {
                            sbf.append("\n");
                            sbf.append(String.format(getResources().getString(R.string.pg_commodity_create_content_price), commodityPrice));
                        } else {
                            sbf.append("\n");
                            sbf.append(
                                    String.format(getResources().getString(R.string.commodity_create_content_s_price), TextUtils.isEmpty(mArrivalPrice) ? commodityPrice : mArrivalPrice));
                        }
                    } else {
                        // The plain price wording is used when a cheaper second line will follow
                        // (coupon with a different price, or a predicted price with price params);
                        // otherwise the single line uses the special-price wording with the
                        // arrival price substituted.
                        if ((isHasCoupon && (Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(mCouponSpecialPrice)))
                                || (isPredicate && getPriceParams() != null)) {
                            sbf.append("\n");
                            sbf.append(String.format(getResources().getString(R.string.commodity_create_content_price), commodityPrice));
                        } else {
                            sbf.append("\n");
                            sbf.append(
                                    String.format(getResources().getString(R.string.commodity_create_content_s_price), TextUtils.isEmpty(mArrivalPrice) ? commodityPrice : mArrivalPrice));
                        }
                    }
                }
                // The predicted price comes from the "predicate_price" entry of the price params;
                // the local variable holds that value only for this line.
                if (isPredicate) {
                    if (getPriceParams() != null) {
                        String commodityPrice = getPriceParams().get("predicate_price");
                        sbf.append("\n");
                        sbf.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), commodityPrice));
                    }
                } else if (isHasCoupon && (Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(mCouponSpecialPrice))) {
                    sbf.append("\n");
                    sbf.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), TextUtils.isEmpty(mArrivalPrice) ? mCouponSpecialPrice : mArrivalPrice));
                }
            }
        }

        // Super-price and gift lines are appended after any branch; the gift line needs a gift
        // price that parses above 0.
        if (!TextUtils.isEmpty(mSuperPrice)) {
            sbf.append("\n");
            sbf.append(String.format(getString(R.string.super_price_share), mSuperPrice));
        }
        if (!TextUtils.isEmpty(mCashGiftPrice) && Utils.parseFloatSafe(mCashGiftPrice) > 0) {
            sbf.append("\n");
            sbf.append(String.format(getString(R.string.super_gift_price_share), mCashGiftPrice));
        }

        // The text is set before the watcher is added, so this fill neither fires the watcher's
        // click event nor gets cut to maxTextLength.
        mTxtContent.setText(sbf);
        mTxtContent.addTextChangedListener(new LengthLimitWatcher());
    }

    /**
     * Sends task 8584 with a base price chosen in order: arrival price, then the coupon special
     * price when price params give no commission base, then that commission base; onNetResult
     * passes the answer to showCommission.
     */
    private void requestCommissionRate() {
        CustCommodityRateTask task = new CustCommodityRateTask();
        task.setId(8584);
        Map<String, String> couponDetailMap = getPriceParams();
        String commissionBasePrice = null;
        if (couponDetailMap != null) {
            commissionBasePrice = couponDetailMap.get("commission_base_price");
        }
        if (!TextUtils.isEmpty(mArrivalPrice)) {
            task.setParams(getUserService().getCustNum(), commodityCode, supplierCode, commodityPrice, mArrivalPrice);
        } else if (TextUtils.isEmpty(commissionBasePrice)) {
            task.setParams(getUserService().getCustNum(), commodityCode, supplierCode, commodityPrice, mCouponSpecialPrice);
        } else {
            task.setParams(getUserService().getCustNum(), commodityCode, supplierCode, commodityPrice, commissionBasePrice);
        }
        executeNetTask(task);
    }

    /**
     * Builds HTML for mTxtRate: the img tag's src is a drawable resource id that HtmlImageGetter
     * resolves, followed by the rate with a percent sign and the commission amount in brackets;
     * empty rate or amount shows "0.00".
     */
    private void showCommission(CreateShareCommissionBean commission) {
        StringBuffer sbf = new StringBuffer();
        sbf.append("<img src=");
        sbf.append(R.mipmap.img_commodity_yuan);
        sbf.append("> ");
        sbf.append("<font size='22'>");
        String commissionRate = commission.getMyCommissionRate();
        if (TextUtils.isEmpty(commissionRate)) {
            commissionRate = "0.00";
        }
        sbf.append(String.format(getResources().getString(R.string.act_activity_create_share_rate), commissionRate));

        sbf.append(getResources().getString(R.string.commodity_percent));
        sbf.append("</font>");

        sbf.append("<font size='30'>");
        sbf.append(getResources().getString(R.string.commodity_bracket_left));
        String price = commission.getMyCommissionPrice();
        if (TextUtils.isEmpty(price)) {
            price = "0.00";
        }
        sbf.append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                Utils.formatPriceSpan(CreateShareActivity.this, price, (float) 1.0, (float) 0.7)));
        sbf.append("</font>");
        sbf.append(getResources().getString(R.string.commodity_bracket_right));

        Spanned span = Html.fromHtml(sbf.toString(), new HtmlImageGetter(this), null);
        mTxtRate.setText(span);
    }

    /**
     * Copies the link bean's text-share URL to the clipboard; with no link or an empty URL the
     * clipboard is set to an empty string instead. A SecurityException is caught, so onClick still
     * shows its toast.
     */
    public void copyShareLink() {
        ClipboardManager cmb = (ClipboardManager) CreateShareActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (mLinkBean == null || TextUtils.isEmpty(mLinkBean.getTextShareUrl())) {
            if (cmb != null) {
                cmb.setText("");
            }
            return;
        }
        String linkurl = mLinkBean.getTextShareUrl();
        if (cmb != null) {
            try {
                cmb.setText(linkurl);
            } catch (SecurityException e) {
            }
        }
    }

    /**
     * 佣金比例及佣金展示
     */
    private void showCommissionText(String commissionBasePrice, String rate, boolean showCommission) {
        // Ten-commodity pages ignore both arguments and show the bean's commission price plus,
        // when present, the TC commission in brackets; other pages show the rate with a percent
        // sign and, when showCommission is true, the first argument as the amount in brackets.
        StringBuffer sbf = new StringBuffer();
        if (isTenCommodity) {
            sbf.append("<font size='30'>");
            sbf.append(String.format(getResources().getString(R.string.act_activity_create_share_ten_commodity_commission),
                    Utils.formatPriceSpan(CreateShareActivity.this, mProductDetailBean.getCommissionPrice(), (float) 1.0, (float) 0.7)));
            sbf.append("</font>");
            if (!TextUtils.isEmpty(mProductDetailBean.getTcCommission())) {
                sbf.append("<font size='30'>");
                sbf.append(getResources().getString(R.string.commodity_bracket_left));
                sbf.append(String.format(getResources().getString(R.string.commodity_create_tccommssition_no_yuan),
                        Utils.formatPriceSpan(CreateShareActivity.this, mProductDetailBean.getTcCommission(), (float) 1.0, (float) 0.7)));
                sbf.append("</font>");
                sbf.append(getResources().getString(R.string.commodity_bracket_right));
            }

        } else {
            sbf.append("<img src=");
            sbf.append(R.mipmap.img_commodity_yuan);
            sbf.append("> ");
            sbf.append("<font size='22'>");
            sbf.append(String.format(getResources().getString(R.string.act_activity_create_share_rate), PriceUtils.formatPrice(rate)));
            sbf.append(getResources().getString(R.string.commodity_percent));
            sbf.append("</font>");

            if (showCommission) {
                sbf.append("<font size='30'>");
                sbf.append(getResources().getString(R.string.commodity_bracket_left));
                sbf.append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan),
                        Utils.formatPriceSpan(CreateShareActivity.this, commissionBasePrice, (float) 1.0, (float) 0.7)));
                sbf.append("</font>");
                sbf.append(getResources().getString(R.string.commodity_bracket_right));
            }
        }
        Spanned spanned = Html.fromHtml(sbf.toString(), new HtmlImageGetter(this), null);
        mTxtRate.setText(spanned);
    }

    /**
     * Turns the link result into picture items: no items when imgCount parses to 0 or less,
     * otherwise up to four items with the first checked, each carrying the share URL and
     * free-shipping value.
     */
    private ArrayList<ShareInfoBean> buildShareInfoList(CreateShareLinkBean result) {
        String imgCount = result.getImgCount();
        int count = Utils.parseIntSafe(imgCount);
        ArrayList<ShareInfoBean> list = new ArrayList<>();
        if (count <= 0) {
            return list;
        }
        if(!mPicUrls.isEmpty()){
            // Stops after four pictures even when picList holds more; six URLs give four items.
            for (int i = 0; i < mPicUrls.size() && i != 4; i++) {
                ShareInfoBean info = new ShareInfoBean();
                if (i == 0) {
                    info.setChecked(true);
                }

                // Each listed URL is rewritten to a 600-pixel size; if that fails, ten-commodity
                // pages keep the raw URL and other pages build an image URI from commodity,
                // supplier, picture index i + 1 and image version.
                String imgUrl = appendImageSize(mPicUrls.get(i), 600);
                if (isTenCommodity && TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(mPicUrls.get(i))) {
                    imgUrl = mPicUrls.get(i);
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    info.setImageUrl(imgUrl);
                } else {
                    info.setImageUrl(
                            ImageUrlBuilder.buildImgMoreURI(mProductDetailBean.getCommodityCode(),
                                    mProductDetailBean.getSupplierCode(), i + 1, 600, mProductDetailBean.getImgVersion()));
                }
                info.linkUrl = result.getShareUrl();
                info.setBaoyou(result.getBaoyou());
                list.add(info);
            }

        }else{
            // With no picture list, up to four built image URIs numbered from 1 are used.
            if (count > 4) {
                count = 4;
            }
            for (int i = 1; i <= count; i++) {
                ShareInfoBean info = new ShareInfoBean();
                if (1 == i) {
                    info.setChecked(true);
                }
                info.setImageUrl(
                        ImageUrlBuilder.buildImgMoreURI(mProductDetailBean.getCommodityCode(), mProductDetailBean.getSupplierCode(), i, 600, mProductDetailBean.getImgVersion()));
                info.linkUrl = result.getShareUrl();
                info.setBaoyou(result.getBaoyou());
                list.add(info);
            }
        }

        return list;
    }

    /**
     * Sends the coupon/link request (id 13091); optional fields are attached only when present.
     */
    private void requestCouponInfo() {
        final String commodityCode = this.commodityCode;
        String supplierCode = this.supplierCode;
        CreateShareWithHeadIconTask task = new CreateShareWithHeadIconTask(commodityCode, supplierCode);
        String couponId = null;
        // The coupon id comes from the new coupon data when newCouponEnabled, otherwise from the
        // product bean. Optional fields are sent only when non-empty.
        if (newCouponEnabled) {
            couponId = null;
            if (couponBean != null && couponBean.getCouponData() != null) {
                couponId = couponBean.getCouponData().getActivityId();
            }
        } else {
            if (mProductDetailBean != null) {
                couponId = mProductDetailBean.getCouponActiveId();
            }
        }
        if (!TextUtils.isEmpty(couponId)) {
            task.setCouponActivityId(couponId);
        }
        if (!TextUtils.isEmpty(commandUrl)) {
            task.setCommandPicUrl(commandUrl);
        }
        // pg goods also send their pg action id.
        if (mProductDetailBean != null && mProductDetailBean.isPgGood()) {
            task.setPgActionId(mProductDetailBean.getPgActionId());
        }
        // Store and area go along only for internal products ("internal_C" is "1") that have both
        // codes.
        if ("1".equals(mInternalFlag) && !TextUtils.isEmpty(mAreaCode) && !TextUtils.isEmpty(mStoreCode)) {
            task.setStoreAndArea(mStoreCode, mAreaCode);
        }
        task.setId(13091);
        executeNetTask(task);
    }

    /**
     * Cash-gift variant of the 13091 request, carrying the gift id and, when present, the coupon
     * activity id chosen the same way as in requestCouponInfo.
     */
    private void requestCashGift() {
        String couponId = null;
        if (newCouponEnabled) {
            couponId = null;
            if (couponBean != null && couponBean.getCouponData() != null) {
                couponId = couponBean.getCouponData().getActivityId();
            }
        } else {
            if (mProductDetailBean != null) {
                couponId = mProductDetailBean.getCouponActiveId();
            }
        }
        ShareSgmActivityTask task = new ShareSgmActivityTask(mCashGiftId);
        task.setId(13091);
        if (!TextUtils.isEmpty(couponId)) {
            task.setCouponActionId(couponId);
        }
        task.setId(13091);
        executeNetTask(task);

    }

    /**
     * Ten-commodity link request with store, fixed activity type and activity id; its result is
     * handled like the other 13091 tasks.
     */
    private void requestShareLink() {
        CommodityTenShareTask task = new CommodityTenShareTask(commodityCode, supplierCode, mStoreCode, mStoreId, mFixActivityType, mActivityId);
        task.setId(13091);
        executeNetTask(task);
    }

    /**
     * Stores the link, may turn off mini sharing, recomputes the layout, binds the controller and
     * builds the image grids and preview cards.
     */
    private void onShareLinkLoaded(CreateShareLinkBean result) {
        mLinkBean = result;
        // A missing or "0" isSupportBySp disables mini sharing; with all three switches on, the
        // mode then moves from 0 to 1 and the text layout replaces the mini layout.
        if (TextUtils.isEmpty(mLinkBean.getIsSupportBySp()) || TextUtils.equals(mLinkBean.getIsSupportBySp(), "0")) {
            miniShareEnabled = false;
        }

        int i = computeShareMode();
        setShareMode(i);
        setShareModeFlags(i);

        // The controller gets this activity and the product, coupon and share-URL data before any
        // share action can use it.
        getShareController().attachActivity(this);
        getShareController().bindShareData(this, mProductDetailBean, couponBean, newCouponEnabled, result.getShareUrl());

        // The normal preview cards are filled before the mini copies are built, and the mini grid
        // exists only while mini sharing is still enabled.
        mShareInfos = buildShareInfoList(result);
        updateShareImages(false);
        if (miniShareEnabled) {
            // 小程序分享使用图片数据的副本
            setupSmallProgramAdapter();
        }

        // This adapter wraps mShareInfos itself, not a copy, so onActivityResult's check changes
        // on that list are what it shows.
        mImagesAdapter = new ImagesAdapter(this, mImageLoader, mShareInfos);
        mImagesAdapter.setRoundStyle(true);
        mImagesAdapter.setMode(4);
        // Records each loaded URL once, for isAllImagesCompleted.
        mImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imgUrl) {
                if (!mLoadedPicUrls.contains(imgUrl)) {
                    mLoadedPicUrls.add(imgUrl);
                }
            }
        });
        // The click event id is the prefix followed by the 1-based position, for example position
        // 0 gives "300007001"; the picture loader then opens for this adapter.
        mImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int pos, View v, ShareInfoBean imageUri) {
                StatisticsTools.setClickEvent("30000700" + (pos + 1));
                loadProductImages(mImagesAdapter);
            }
        });
        mGvImages.setAdapter(mImagesAdapter);
    }

    /**
     * Copies each picture item into a new bean so checks made in the mini grid do not change
     * mShareInfos, then fills the mini preview cards.
     */
    private void setupSmallProgramAdapter() {
        ArrayList<ShareInfoBean> clonedInfos = new ArrayList<>();
        for (ShareInfoBean bean : mShareInfos) {
            ShareInfoBean newBean = new ShareInfoBean();
            newBean.setChecked(bean.isChecked());
            newBean.setImageUrl(bean.getImageUrl());
            newBean.linkUrl = bean.linkUrl;
            newBean.setBaoyou(bean.getBaoyou());
            clonedInfos.add(newBean);
        }
        mImagesAdapterSmallProgram = new ImagesAdapter(this, mImageLoader, clonedInfos);
        mImagesAdapterSmallProgram.setRoundStyle(true);
        mImagesAdapterSmallProgram.setMode(4);
        mImagesAdapterSmallProgram.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imgUrl) {
                if (!mLoadedSmallProgramPicUrls.contains(imgUrl)) {
                    mLoadedSmallProgramPicUrls.add(imgUrl);
                }
            }
        });
        mImagesAdapterSmallProgram.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int pos, View v, ShareInfoBean imageUri) {
                loadProductImages(mImagesAdapterSmallProgram);
            }
        });
        mGvImagesSmallProgram.setAdapter(mImagesAdapterSmallProgram);
        updateShareImages(true);
    }


    /**
     * Copies every extra into fields and into a new ProductDetailBean; it returns early with
     * nothing read when there is no Intent.
     */
    private void readIntentExtras() {
        if (getIntent() == null) {
            return;
        }

        commodityCode = getIntent().getStringExtra("commodityCode");

        mInternalFlag = getIntent().getStringExtra("internal_C");
        mAreaCode = getIntent().getStringExtra("area_code");
        mStoreCode = getIntent().getStringExtra("store_code");
        mStoreId = getIntent().getStringExtra("storeId");
        mFixActivityType = getIntent().getStringExtra("fixActivityType");
        boolean isPgGood = getIntent().getBooleanExtra("ISPG", false);
        int baoyou = getIntent().getIntExtra("baoyou", 0);
        gradeFragmentFlag = getIntent().getBooleanExtra("GradeFragmentFlag", false);
        // Turning off new coupons here comes before the coupon bean and price logic below, which
        // read newCouponEnabled.
        if (gradeFragmentFlag) {
            newCouponEnabled = false;
        }
        supplierCode = getIntent().getStringExtra("supplierCode");
        supplierType = getIntent().getStringExtra("supplierType");
        commodityName = getIntent().getStringExtra("commodityName");
        commodityPrice = getIntent().getStringExtra("commodityPrice");
        saleStatus = getIntent().getStringExtra("sale_status");
        mCouponSpecialPrice = getIntent().getStringExtra("couponSpecialPrice");
        mSuperPrice = getIntent().getStringExtra("superPrice");
        mArrivalPrice = getIntent().getStringExtra("arrivalPrice");
        mSaveAmount = getIntent().getStringExtra("SaveAmount");
        imgVersion = getIntent().getStringExtra("IMG_VERSION");
        String commodityType = getIntent().getStringExtra("commodityType");
        String mark = getIntent().getStringExtra("mark");
        String priceTypeCode = getIntent().getStringExtra("priceTypeCode");
        String b2c_snPrice = getIntent().getStringExtra("snPrice");
        mPicUrls = getIntent().getStringArrayListExtra("picList");
        // These four extras become an empty string instead of null when absent.
        mActivityId = getIntent().hasExtra("activityId") ? getIntent().getStringExtra("activityId") : "";
        mActivityType = getIntent().hasExtra("activityType") ? getIntent().getStringExtra("activityType") : "";
        activityCommodityType = getIntent().hasExtra("commodityType") ? getIntent().getStringExtra("commodityType") : "";
        // -1 is kept when the extra is missing, meaning no limit sale.
        limitSaleFlag = getIntent().getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = getIntent().getLongExtra("limitSaleStartTime", 0);
        limitSaleEndTime = getIntent().getLongExtra("limitSaleEndTime", 0);
        unencodeSearchKey = getIntent().hasExtra("unencodeSearchKey") ? getIntent().getStringExtra("unencodeSearchKey") : "";
        createShareFromType = getIntent().getIntExtra("createShareFromType", 0);
        isOwnCommodity = getIntent().getStringExtra("isOwnCommodity");
        mDataFlowId = getIntent().getStringExtra("dataFlowId");
        String couponType = getIntent().getStringExtra("couponType");
        String couponText = getIntent().getStringExtra("couponText");
        String couponActivityId = getIntent().getStringExtra("couponId");

        // Controls whether initShareData posts the scene guide.
        guideCheckedFlag = getIntent().getBooleanExtra("show_guide", false);

        commandUrl = getIntent().getStringExtra("commandUrl");
        mCashGiftId = getIntent().getStringExtra("cash_gift_id");
        mCashGiftPrice = getIntent().getStringExtra("cash_gift_price");
        mCashGiftCouponPrice = getIntent().getStringExtra("cash_gift_coupon_price");

        mProductDetailBean = new ProductDetailBean();

        // No command URL hides the command entry and disables the share guide; updateShareButtons
        // tracks exposure only while this entry is visible.
        if (TextUtils.isEmpty(commandUrl)) {
            mTxtCommandShare.setVisibility(View.GONE);
            shareGuideEnabled = false;
        } else {
            mTxtCommandShare.setVisibility(View.VISIBLE);
        }


        // A value of another type leaves couponBean as it was.
        Serializable bean = getIntent().getSerializableExtra("new_coupon_bean");
        if (bean instanceof CommodityCoupon) {
            couponBean = (CommodityCoupon) getIntent().getSerializableExtra("new_coupon_bean");
        }

        // The coupon special price is taken in order from the price params' commission base price,
        // then (new coupons only) the after-coupon price, otherwise the Intent value stays.
        if (getPriceParams() != null) {
            mCouponSpecialPrice = getPriceParams().get("commission_base_price");
        } else if (newCouponEnabled) {
            if (couponBean != null && couponBean.getCouponData() != null) {
                mCouponSpecialPrice = couponBean.getCouponData().getAfterCouponPrice();
            }
        }
        Intent intent = getIntent();
        // 预售商品数据
        int bookType = intent.getIntExtra("isBookCommodity", 0);
        // Presale data is copied only for book types 1 to 4; any other value leaves the bean's
        // presale fields at their defaults.
        if (bookType == 1
                || bookType == 2 || bookType == 3 || bookType == 4) {
            mProductDetailBean.setBookAmount(intent.getIntExtra("bookAmount", 0));
            mProductDetailBean.setDepositEndTime(intent.getLongExtra("depositEndTime", 0));
            mProductDetailBean.setBookSaveAmount(intent.getStringExtra("bookSaveAmount"));
            mProductDetailBean.setBookOriginalPrice(intent.getStringExtra("bookOriginalPrice"));
            mProductDetailBean.setIsBookCommodity(bookType);
            mProductDetailBean.setRebateCommissionRate(intent.getStringExtra("rebateCommissionRate"));
        }
        // Internal products take their commission rate and resale mode from the Intent.
        if (TextUtils.equals(mInternalFlag, "1")) {
            mProductDetailBean.setCommissionRate(intent.getStringExtra("rebateCommissionRate"));
            mProductDetailBean.setResaleMode(intent.getStringExtra("resaleMode"));
            // An empty or zero price, or a sale status other than "0", shows a toast and closes
            // the screen. Example: price "0" ends the screen at this point.
            if (TextUtils.isEmpty(commodityPrice) || Utils.parseFloatSafe(commodityPrice) == 0 || !TextUtils.equals("0", saleStatus)) {
                SuningToast.showMessage(CreateShareActivity.this, "本商品暂不支持推广，请选择其它商品");

                CreateShareActivity.this.finish();
                return;
            }
        }
        // Ten-commodity commission values used by initShareData and showCommissionText.
        if (isTenCommodity) { // 线下10商品
            mProductDetailBean.setCommissionRate(intent.getStringExtra("rebateCommissionRate"));
            mProductDetailBean.setTcCommission(intent.getStringExtra("tcCommission"));
            mProductDetailBean.setCommissionPrice(intent.getStringExtra("bdCommission"));
        }
        mProductDetailBean.setCommodityName(commodityName);
        mProductDetailBean.setSupplierCode(supplierCode);
        mProductDetailBean.setSupplierType(supplierType);
        mProductDetailBean.setCommodityCode(commodityCode);
        mProductDetailBean.setCommodityPrice(commodityPrice);
        mProductDetailBean.setCouponSpecialPrice(mCouponSpecialPrice);
        mProductDetailBean.setIsOwnCommodity(isOwnCommodity);
        mProductDetailBean.setImgVersion(imgVersion);
        // Empty commodity and price type codes become "0", so later comparisons never see empty
        // values.
        mProductDetailBean.setCommodityType(TextUtils.isEmpty(commodityType) ? "0" : commodityType);
        mProductDetailBean.setPriceTypeCode(TextUtils.isEmpty(priceTypeCode) ? "0" : priceTypeCode);
        mProductDetailBean.setMark(mark);
        mProductDetailBean.setSnPrice(b2c_snPrice);
        mProductDetailBean.setLimitSaleType(limitSaleFlag);
        mProductDetailBean.setLimitSaleStartTime(limitSaleStartTime);
        mProductDetailBean.setLimitSaleEndTime(limitSaleEndTime);
        mProductDetailBean.setCouponShowType(couponType);
        mProductDetailBean.setCouponText(couponText);
        mProductDetailBean.setCouponActiveId(couponActivityId);
        mProductDetailBean.setPgGood(isPgGood);
        mProductDetailBean.setBaoyou(baoyou);
    }

    // 监听输入字符数量
    class LengthLimitWatcher implements TextWatcher {

        private final int maxLength = 10;

        LengthLimitWatcher() {

        }

        /**
         * Records a click event before every text change, including the one caused by the trimming
         * in afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            StatisticsTools.setClickEvent("300003001");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Text above maxTextLength keeps its first 200 characters and the cursor is clamped to the
         * new end. Example: 210 characters with the cursor at 205 end as 200 characters with the
         * cursor at 200; the setText inside fires this watcher again, but the length is then 200
         * and nothing more is cut.
         */
        @Override
        public void afterTextChanged(Editable s) {
            Editable editable = mTxtContent.getText();
            int len = editable.length();
            if (len > maxTextLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, maxTextLength);
                mTxtContent.setText(newStr);
                editable = mTxtContent.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }
    }

    /**
     * Handles the rule entries, the copy-text button, the tip icon and the copy-link entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_share_rule:
            case R.id.rl_create_share1:
                StatisticsTools.setClickEvent("300002001");
                final String okButtonText = getString(R.string.commodity_iknow);
                final String cancelButtonText = getString(R.string.app_cancel);
                // The rule dialog uses statsClickListener as its OK action.
                displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content), null, null, okButtonText, statsClickListener);
                break;
            case R.id.tv_clipboard_promotion:
                StatisticsTools.setClickEvent("300004006");
                UnionStatisticsUtil.trackClick(
                        new CommodityDetail2.Builder().withPrimaryKey("0My").withTitle("wafx").withSubtitle("fzwa").withCategory(mProductDetailBean.getCommodityCode()).withShopName(
                                mProductDetailBean.getSupplierCode()).withShopId(mProductDetailBean.getSupplierCode()).build());
                // Without a link the copy button cannot produce share text, so it shows a failure
                // toast and closes the screen.
                if (mLinkBean == null) {
                    SuningToast.showMessage(CreateShareActivity.this, getResources().getString(R.string.activity_share_create_fial));
                    finish();
                    return;
                }
                copyShareText();
                displayToast(getString(R.string.activity_share_content_has_copy));

                break;
            case R.id.iv_qrcode_tip:
                showSmallShopExplanation();
                break;
            case R.id.copy_link_tv:
                copyShareLink();
                displayToast("分享链接已复制");
                break;
            default:
                break;
        }
    }


    /**
     * Task 8584 carries the commission rate; task 13091 carries the share link from whichever of
     * the three requests was sent.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }

        switch (task.getId()) {
            case 8584:
                if (result.isSuccess()) {
                    Object object = result.getData();
                    // Missing or mistyped data is reported as a business exception and nothing is
                    // shown.
                    if (object == null || !(object instanceof CreateShareCommissionBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateShareActivity.class, task.getUrl(), "tk_create_queryCustCommodityRate_data_space", "创建分享易购_获取佣金比例_无数据");
                        return;
                    }
                    CreateShareCommissionBean commission = (CreateShareCommissionBean) object;
                    if (commission != null) {
                        showCommission(commission);
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(CreateShareActivity.class, task.getUrl(), "tuike-share-1001", "分享页-分享商品信息获取失败");
                }
                break;
            case 13091:
                // On failure mini sharing is turned off and the layout is recomputed, but
                // setShareModeFlags is not called and mLinkBean stays null.
                if (!result.isSuccess()) {
                    miniShareEnabled = false;
                    int i = computeShareMode();
                    setShareMode(i);
                    return;
                }
                Object obj = result.getData();
                // Any other data type is ignored, leaving mLinkBean null.
                if (!(obj instanceof ShareBeanWithUnionHead)) {
                    return;
                }
                ShareBeanWithUnionHead share = (ShareBeanWithUnionHead) obj;
                CreateShareLinkBean shareItem = CreateShareLinkBean.convertToShareLinkBean(share);
                // imgCount is set to the size of mPicUrls, so buildShareInfoList works on as many
                // pictures as picList supplied, capped at four.
                shareItem.setImgCount(String.valueOf(ListUtils.getCount(mPicUrls)));
                // spQrCode is stored before onShareLinkLoaded because updateShareButtons and
                // refreshShareViews read it there.
                spQrCode = shareItem.getSpQRCode();
                onShareLinkLoaded(shareItem);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Records a click event, then keeps the base back handling.
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem menuItem2) {
        // Records a click event before the base home handling.
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(menuItem2);
    }



    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem menuItem2) {
        // Records a click event before the base feedback handling.
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(menuItem2);
    }

    /**
     * Tab positions map to modes 2 (picture), 1 (text) and 0 (mini); the matching flag is set
     * before showShareLayout so the right preview views are bound. Other positions leave all flags
     * false.
     */
    @Override
    public void onTabClick(int position) {
        mIsMiniShare = false;
        mIsTextShare = false;
        mIsPic = false;
        switch (position) {
            case 2:
                StatisticsTools.setClickEvent("300010001");
                mIsPic = true;
                showShareLayout(2);
                break;
            case 1:
                mIsTextShare = true;
                showShareLayout(1);
                break;
            case 0:
                StatisticsTools.setClickEvent("300010002");
                mIsMiniShare = true;
                showShareLayout(0);
                break;
            default:
                break;
        }

        // Once the guide is off, the command layout stays hidden after each tab change.
        if (!shareGuideEnabled) {
            mRlCommandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 分享图片选择返回
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies pictures chosen in the browser (request 101): every item is unchecked, then each
        // item whose URL matches a returned URL is checked again, and the count label is formatted
        // with MessageFormat, for example two matches fill {0} with 2. Only the main grid is
        // updated.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && RESULT_OK == resultCode) {
            // 已选择图片
            if (data == null) {
                return;
            }
            if (data.getSerializableExtra("intent_extra_checked_img") == null) {
                return;
            }
            ArrayList<IImgPagerUri> imgList = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");

            for (IImgPagerUri newImg : mShareInfos) {
                newImg.setChecked(false);
            }

            for (IImgPagerUri newImg : imgList) {
                for (IImgPagerUri oldImg : mShareInfos) {
                    if (newImg.getImgUrl().equals(oldImg.getImgUrl())) {
                        oldImg.setChecked(true);
                    }
                }
            }
            mImagesAdapter.refreshCheckedItems();
            mImagesAdapter.notifyDataSetChanged();
            String pic = getResources().getString(R.string.already_check_pic);
            String pic2 = MessageFormat.format(pic, mImagesAdapter.getCheckedItems().size());
            mTxtCheckedPicNum.setText(pic2);
        }
    }

    /**
     * 将图片地址中的宽高尺寸替换为指定尺寸，无法替换时返回空串
     */
    private String appendImageSize(String imgurl, int imgSize) {
        // Returns an empty string for empty input, which makes buildShareInfoList fall back to
        // another URL.
        if(TextUtils.isEmpty(imgurl)){
            return "";
        }
        // Example: ".../a.jpg_800w_800h_4e" gives the tail "jpg_800w_800h_4e", split parts 1 and 2
        // hold "w" and "h", and the first occurrence of "800w_800h" becomes "600w_600h", giving
        // ".../a.jpg_600w_600h_4e". A URL without that pattern gives "".
        int index = imgurl.lastIndexOf(".");
        String length = imgurl.substring(index + 1, imgurl.length());
        String temp = "";
        if (length.contains("_")) {
            String[] strs = length.split("_");
            if (strs.length > 2 && strs[1].contains("w") && strs[2].contains("h")) {
                temp = strs[1] + "_" + strs[2];
                return imgurl.substring(0, imgurl.indexOf(temp)) + imgSize + "w_" + imgSize + "h"
                        + imgurl.substring(imgurl.indexOf(temp) + temp.length(), imgurl.length());
            }
        }
        return "";
    }

    /**
     * 获取图片地址
     *
     * @return 第一张分享图片地址
     */
    @Override
    public String getFirstImageUrl() {
        // Empty string until onShareLinkLoaded has built the picture list.
        if(!mShareInfos.isEmpty()) {
            return mShareInfos.get(0).getImageUrl();
        }
        return "";
    }

    /**
     * Builds the share title as a bracketed summary followed by the commodity name.
     */
    @Override
    public String buildShareTitle() {
        StringBuffer title = new StringBuffer();
        title.append("【");
        // Presale: the original price alone when there is neither a save amount nor a coupon,
        // otherwise a saving computed as in buildShareText.
        if (mProductDetailBean.isBookCommodity()) {
            if (TextUtils.isEmpty(mProductDetailBean.getBookSaveAmount()) && !hasCoupon()) {
                title.append(mProductDetailBean.getBookOriginalPrice());
            } else {
                String couponText = null;
                if (newCouponEnabled) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        couponText = PriceUtils.subtractScaled(mProductDetailBean.getCommodityPrice(), couponBean.getCouponData().getAfterCouponPrice(), 2, 1).toString();
                    } else {
                        couponText = PriceUtils.add2(mProductDetailBean.getBookSaveAmount(), mProductDetailBean.getCouponText());
                    }
                } else {
                    couponText = PriceUtils.add2(mProductDetailBean.getBookSaveAmount(), mProductDetailBean.getCouponText());
                }
                title.append("立省" + couponText + "元");
            }
            title.append("】");
            title.append(mProductDetailBean.getCommodityName());
        } else {
            // Non-presale: a limit-sale prefix for any limit-sale flag or price type "6", a
            // further label for flag 2, then the price.
            if (limitSaleFlag != -1 || TextUtils.equals(mProductDetailBean.getPriceTypeCode(), "6")) {
                title.append(getString(R.string.limit_sale_commodity_share_title));
            }
            if (limitSaleFlag == 2) {
                title.append(getString(R.string.pricetype_dajuhui));
            }
            title.append(
                    getResources().getString(R.string.wx_mini_share_yuan, mProductDetailBean.getCommodityPrice()));

            // A non-empty mark takes precedence over the commodity type; both map codes 1 and 5,
            // 3, 4, 6, 14 and 15 to the same labels, and other codes add nothing.
            if (TextUtils.isEmpty(mProductDetailBean.getMark())) {
                if ("1".equals(mProductDetailBean.getCommodityType()) || "5".equals(mProductDetailBean.getCommodityType())) { // 自营
                    title.append(getResources().getString(R.string.act_search_ziyin));
                } else if ("3".equals(mProductDetailBean.getCommodityType())) { // 海外自营
                    title.append(getResources().getString(R.string.commodity_oversea_ziyin));
                } else if ("4".equals(mProductDetailBean.getCommodityType())) { // 海外
                    title.append(getResources().getString(R.string.commodity_oversea));
                } else if ("6".equals(mProductDetailBean.getCommodityType())) {
                    title.append(getResources().getString(R.string.pricetype_jiwu));
                } else if ("14".equals(mProductDetailBean.getCommodityType())) {
                    title.append(getResources().getString(R.string.pricetype_laox));
                } else if ("15".equals(mProductDetailBean.getCommodityType())) {
                    title.append(getResources().getString(R.string.pricetype_supishi));
                } else {
                    title.append("");
                }
            } else {
                if ("1".equals(mProductDetailBean.getMark()) || "5".equals(mProductDetailBean.getMark())) { // 自营
                    title.append(getResources().getString(R.string.act_search_ziyin));
                } else if ("3".equals(mProductDetailBean.getMark())) { // 海外自营
                    title.append(getResources().getString(R.string.commodity_oversea_ziyin));
                } else if ("4".equals(mProductDetailBean.getMark())) { // 海外
                    title.append(getResources().getString(R.string.commodity_oversea));
                } else if ("6".equals(mProductDetailBean.getMark())) {
                    title.append(getResources().getString(R.string.pricetype_jiwu));
                } else if ("14".equals(mProductDetailBean.getMark())) {
                    title.append(getResources().getString(R.string.pricetype_laox));
                } else if ("15".equals(mProductDetailBean.getMark())) {
                    title.append(getResources().getString(R.string.pricetype_supishi));
                } else {
                    title.append("");
                }
            }
            // The free-shipping label depends on the link bean, so it is missing before the link
            // arrives. Example: price "99", type "1", free shipping "1" give price, self-run and
            // free-shipping labels inside the brackets.
            if (mLinkBean != null && "1".equals(mLinkBean.getBaoyou())) { // 包邮
                title.append(getResources().getString(R.string.commodity_baoyou));
            } else {
                title.append("");
            }
            title.append("】");
            title.append(mProductDetailBean.getCommodityName());
        }
        return title.toString();
    }

    @Override
    public View getShareRootView() {
        // Returns the rendered share card of the mode chosen by mIsMiniShare.
        return mIsMiniShare ? mPreViewPicShareSmallProgram : mPreViewPicShare;
    }

    @Override
    public boolean isAllImagesCompleted() {
        // Mini mode needs at least one code image, then every checked mini picture loaded; a
        // missing mini adapter or checked list counts as complete.
        if (mIsMiniShare) { // 小程序分享
            if (mLoadedShareImgs.size() == 0) {
                return false;
            }
            boolean picLoaded = true;
            if (mImagesAdapterSmallProgram == null || mImagesAdapterSmallProgram.getCheckedItems() == null) {
                return picLoaded;
            }
            for (ShareInfoBean info : mImagesAdapterSmallProgram.getCheckedItems()) {
                if (!mLoadedSmallProgramPicUrls.contains(info.getImageUrl())) {
                    picLoaded = false;
                    break;
                }
            }
            return picLoaded;
        }
        // Picture and text modes report incomplete with no pictures, complete when the adapter or
        // its checked list is missing, and otherwise require every checked URL in mLoadedPicUrls.
        if (mShareInfos == null || mShareInfos.isEmpty()) {
            return false;
        }

        boolean picLoaded = true;
        if (mImagesAdapter == null || mImagesAdapter.getCheckedItems() == null) {
            return picLoaded;
        }
        for (ShareInfoBean info : mImagesAdapter.getCheckedItems()) {
            if (!mLoadedPicUrls.contains(info.getImageUrl())) {
                picLoaded = false;
                break;
            }
        }
        return picLoaded;
    }

    @Override
    public List<ShareInfoBean> getImageList() {
        // Checked items of the main grid; mImagesAdapter is only created in onShareLinkLoaded.
        return mImagesAdapter.getCheckedItems();
    }

    /**
     * Copies the edited text, plus a line with the text-share URL when the text switch is on, and
     * keeps the result in shareText for getShareText. With no link the clipboard is cleared and
     * shareText is left as it was.
     */
    @Override
    public void copyShareText() {
        ClipboardManager cmb = (ClipboardManager) CreateShareActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (mLinkBean == null) {
            if (cmb != null) {
                cmb.setText("");
            }
            return;
        }
        shareText = mTxtContent.getText().toString();
        if (textShareEnabled) {
            shareText += "\n";
            shareText += getString(R.string.share_editecontex, mLinkBean.getTextShareUrl());
        }
        if (cmb != null) {
            try {
                cmb.setText(shareText);
            } catch (SecurityException e) {
            }
        }
    }

    @Override
    public String getShareText() {
        // The text last built by copyShareText; null until that method has run with a link.
        return shareText;
    }

    @Override
    public ShareInfoBean getShareInfo() {
        // Mini mode returns a fresh bean that only carries the free-shipping value, set when
        // pictures exist.
        if (mIsMiniShare) {// 小程序分享
            ShareInfoBean shareInfo = new ShareInfoBean();
            if (!mShareInfos.isEmpty()) {
                shareInfo.setBaoyou(mLinkBean.getBaoyou());
            }
            return shareInfo;
        } else {
            // Picture and text modes return the adapter's selected item after writing both link
            // URLs onto that same item.
            if (mImagesAdapter == null) {
                return mShareInfo;
            }
            if (mImagesAdapter.getSelectedItem() == null) {
                return mShareInfo;
            }
            mShareInfo = mImagesAdapter.getSelectedItem();
            mShareInfo.linkUrl = mLinkBean.getShareUrl(); // 分享链接
            mShareInfo.spLinkUrl = mLinkBean.getSpShareUrl(); // 小程序分享链接
        }
        return mShareInfo;
    }

    @Override
    public Object getShareLinkBean() {
        return mLinkBean;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return mainLayout;
    }

    @Override
    public String getPageTitle() {
        // Page title is the simple class name.
        return getClass().getSimpleName();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void copyCommandText() {
        // Copying the command text turns off the guide for the rest of this screen and hides its
        // layout, even when there is no command URL.
        shareGuideEnabled = false;
        mRlCommandLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(commandUrl)) {
            Log.i(TAG, "commandUrl is null");
            return;
        }
        ClipboardManager cmb = (ClipboardManager) CreateShareActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            // The clipboard gets the edited text, a newline and the command URL; the success toast
            // appears whenever the clipboard service exists, even if setting the text failed.
            StringBuilder builder = new StringBuilder().append(mTxtContent.getText().toString()).append("\n").append(commandUrl);
            try {
                cmb.setText(builder.toString());
            } catch (SecurityException e) {
            }
            displayToast(getResources().getString(R.string.tk_command_share_success_tips));
        }
    }

    public int getLimitSaleFlag() {
        return limitSaleFlag;
    }

    public long getLimitSaleStartTime() {
        return limitSaleStartTime;
    }

    public long getLimitSaleEndTime() {
        return limitSaleEndTime;
    }

    @Override
    protected void onDestroy() {
        // On destroy the clipboard is cleared through ClipLinkHelper, the controller's bitmaps are
        // recycled and the image loader is destroyed.
        super.onDestroy();
        ClipLinkHelper clipLinkHelper = new ClipLinkHelper(CreateShareActivity.this);
        clipLinkHelper.clearClipboard();
        getShareController().recycleBitmap();
        if (mImageLoader != null) {
            mImageLoader.destory();
        }
    }

    private void updateShareImages(boolean isSpCardVisible) {
        boolean visible = isSpCardVisible;
        // Binds the preview card views and fills them with small price text, then binds the share
        // card and fills it again with large price text; refreshShareViews writes into whichever
        // views the init calls bound last.
        initProductViews(visible ? mPerViewPicSmallProgram : mPreViewPic);
        initAltProductViews(visible ? mPerViewPicSmallProgram : mPreViewPic);
        refreshShareViews(visible, false);
        initProductViews(visible ? mPreViewPicShareSmallProgram : mPreViewPicShare);
        refreshShareViews(visible, true);
    }


    /**
     * Fills the currently bound card views: image, code, price, tags, presale, coupon, arrival,
     * super and gift prices, then limits the number of tags.
     */
    private void refreshShareViews(boolean isSpCardVisible, boolean isrefreshShareImage2) {
        // 商品图片
        if (!mShareInfos.isEmpty()) {
            // The product image is always the first picture item, whatever the checks.
            Meteor.with(this).loadImage(mShareInfos.get(0).getImageUrl(), productImage);
        }

        // 分享码：小程序码加载失败时用链接生成二维码
        if (isSpCardVisible && !TextUtils.isEmpty(spQrCode)) {
            // Mini cards with a code URL load it asynchronously; if loading fails, a QR code of
            // the mini share URL is drawn instead. Either way one entry goes into
            // mLoadedShareImgs.
            final ImageView imageView = qrCodeImage;
            Meteor.with(CreateShareActivity.this).loadImage(spQrCode, imageView, R.drawable.default_background_small, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo info) {
                    if (info != null && info.isLoadSuccess()) {
                        mLoadedShareImgs.add(spQrCode);
                    } else {
                        String link = mLinkBean.getSpShareUrl();
                        Bitmap bitmap = createQrCodeBitmap(link);
                        imageView.setImageBitmap(bitmap);
                        mLoadedShareImgs.add(link);
                    }
                }
            });
        } else {
            // Other cards draw a QR code of the share URL at once.
            String link = mLinkBean.getShareUrl();
            Bitmap bitmap = createQrCodeBitmap(link);
            qrCodeImage.setImageBitmap(bitmap);
            mLoadedShareImgs.add(link);
        }

        // 现售价
        Utils.setPriceTypeface(this, specialPriceValueText);
        Utils.setPriceTypeface(this, priceValueText);
        specialPriceLabelText.setVisibility(View.VISIBLE);
        specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));

        // 18sp for the share card and 12sp for the preview card, passed on to every price writer
        // below.
        int priceTextSize = isrefreshShareImage2 ? R.dimen.android_public_textsize_18sp : R.dimen.android_public_textsize_12sp;
        specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, mProductDetailBean.getCommodityPrice(), priceTextSize));
        // Ten-commodity cards strike through snPrice only when it is above the commodity price;
        // otherwise the old-price text is emptied.
        if (isTenCommodity) {
            if (Utils.parseFloatSafe(mProductDetailBean.getSnPrice()) <= Utils.parseFloatSafe(mProductDetailBean.getCommodityPrice())) {
                priceValueText.setText("");
            } else {
                priceValueText.setVisibility(View.VISIBLE);
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValueText.setText(getResources().getString(R.string.home_price, mProductDetailBean.getSnPrice()));
            }
        }

        // 商品标签
        String markOrType = CommodityLabelSpans.getMarkOrType(mProductDetailBean);
        // Self-run codes "1" and "5", or supplier type "23", show the self-run tag, except code
        // "4" with supplier "23", which shows the overseas self-run layout. Other codes map to one
        // tag each; for example mark "3" with supplier "10" shows the overseas self-run layout.
        String commoditySupplierType = mProductDetailBean.getSupplierType();
        boolean hasAnyTag = false;
        if (!TextUtils.isEmpty(markOrType)) {
            if (!"1".equals(markOrType) && !"5".equals(markOrType) && !TextUtils.equals(commoditySupplierType, "23")) {
                if ("3".equals(markOrType)) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningGjZyLayout.setVisibility(View.VISIBLE);
                    hasAnyTag = true;
                } else if ("4".equals(markOrType)) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningGjText.setVisibility(View.VISIBLE);
                    hasAnyTag = true;
                } else if ("6".equals(markOrType)) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningJwText.setVisibility(View.VISIBLE);
                    hasAnyTag = true;
                } else if (TextUtils.equals("14", markOrType)) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningLaoxZyLayout.setVisibility(View.VISIBLE);
                    hasAnyTag = true;
                } else if (TextUtils.equals("15", markOrType)) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningSpsText.setVisibility(View.VISIBLE);
                    hasAnyTag = true;
                }
            } else {
                if ("4".equals(markOrType) && TextUtils.equals(commoditySupplierType, "23")) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningGjZyLayout.setVisibility(View.VISIBLE);
                } else {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningZyText.setVisibility(View.VISIBLE);
                }
                hasAnyTag = true;
            }
        }

        // 包邮
        if ("1".equals(mLinkBean.getBaoyou())) {
            // The free-shipping tag follows the link bean's value "1".
            freeShipText.setVisibility(View.VISIBLE);
            hasAnyTag = true;
        } else {
            freeShipText.setVisibility(View.GONE);
        }
        gbFlagView.setVisibility(View.GONE);
        // The coupon row appears when the coupon bean reports any info, and the return-coupon
        // check below can show it as well.
        if (couponBean != null && couponBean.hasAnyInfo()) {
            couponLayout.setVisibility(View.VISIBLE);
            hasAnyTag = true;
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        // 返券标签
        if (hasCoupon()) {
            // The return-coupon label shows the new coupon's list description, or the old coupon
            // text followed by a currency-coupon suffix.
            couponLayout.setVisibility(View.VISIBLE);
            newCouponLayout.setVisibility(View.VISIBLE);
            if (newCouponEnabled) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    tabCouponPriceText.setText(couponBean.getCouponData().getDescriptionForList());
                }
            } else {
                tabCouponPriceText.setText(mProductDetailBean.getCouponText() + "元券");
            }
            hasAnyTag = true;
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }

        if (couponBean != null && couponBean.getActivityData() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
            hasAnyTag = true;
        } else {
            activityText.setVisibility(View.GONE);
        }

        // Price-type image: "1" shows the dajuhui tag, pg goods the lpg tag, anything else hides
        // it; the limit-sale and instant-kill writers below may replace it.
        if (TextUtils.equals(mProductDetailBean.getPriceTypeCode(), "1")) {
            lineView.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
        } else if (mProductDetailBean.isPgGood()) {
            lineView.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            lineView.setVisibility(View.GONE);
            priceTypeImage.setVisibility(View.GONE);
        }
        // With limitSaleFlag 2 both this and the instant-kill writer run, and the instant-kill
        // label, time and image replace the limit-sale ones.
        if (TextUtils.equals(mProductDetailBean.getPriceTypeCode(), "6") || -1 != limitSaleFlag) {
            showLimitSaleInfo(priceTextSize);
            hasAnyTag = true;
        }

        if ((TextUtils.equals(mProductDetailBean.getPriceTypeCode(), "1") || 2 == limitSaleFlag) && showInstantKillInfo(priceTextSize)) {
            hasAnyTag = true;
        }

        // 预售商品
        if (mProductDetailBean.getIsBookCommodity() != 1 && mProductDetailBean.getIsBookCommodity() != 3) {
            // Book type is neither 1 nor 3 here; types 2 and 4 take the presale branch below,
            // others are ordinary goods with an optional after-coupon price.
            if (mProductDetailBean.getIsBookCommodity() != 2 && mProductDetailBean.getIsBookCommodity() != 4) {
                // The after-coupon price is the new coupon's value, or, for old coupons, the
                // coupon special price only when the coupon text is below the commodity price;
                // otherwise it is empty.
                if (hasCoupon()) {
                    String couponPrice;
                    if (newCouponEnabled) {
                        if (couponBean != null && couponBean.getCouponData() != null) {
                            couponPrice = couponBean.getCouponData().getAfterCouponPrice();
                        } else {
                            couponPrice = "";
                        }
                    } else if (Utils.parseDoubleSafe(mProductDetailBean.getCouponText()) < Utils.parseDoubleSafe(mProductDetailBean.getCommodityPrice())) {
                        couponPrice = mProductDetailBean.getCouponSpecialPrice();
                    } else {
                        couponPrice = "";
                    }
                    showPriceAfterCoupon(couponPrice, mProductDetailBean.getCommodityPrice());
                }
            } else {
                specialPriceLabelText.setVisibility(View.VISIBLE);
                specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
                specialPriceValueText.setVisibility(View.VISIBLE);
                specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, mProductDetailBean.getBookOriginalPrice(), priceTextSize));
                if (!TextUtils.isEmpty(mProductDetailBean.getBookSaveAmount()) || hasCoupon()) {
                    saveLayout.setVisibility(View.VISIBLE);
                    String saveAmount;
                    if (newCouponEnabled) {
                        if (couponBean != null && couponBean.getCouponData() != null) {
                            saveAmount = PriceUtils.subtractScaled(mProductDetailBean.getCommodityPrice(), couponBean.getCouponData().getAfterCouponPrice(), 2, 1).toString();
                        } else {
                            saveAmount = PriceUtils.add2(mProductDetailBean.getBookSaveAmount(), mProductDetailBean.getCouponText());
                        }
                    } else {
                        saveAmount = PriceUtils.add2(mProductDetailBean.getBookSaveAmount(), mProductDetailBean.getCouponText());
                    }
                    savePriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, saveAmount, R.dimen.android_android_public_space_12dp));
                }
                // Presale types 2 and 4 show only the percentage: rate times 100, for example
                // "0.05" gives 5.
                showCommissionText("", PriceUtils.multiplySafe(mProductDetailBean.getRebateCommissionRate(), "100"), false);
                if (mProductDetailBean.getIsBookCommodity() == 2) {
                    limitSalesTimeText.setVisibility(View.VISIBLE);
                    String bookTime = String.format(getString(R.string.book_share_time), Utils.formatTimestamp(mProductDetailBean.getDepositEndTime(), "MM/dd HH:mm:ss"));
                    limitSalesTimeText.setText(bookTime);
                } else {
                    limitSalesTimeText.setVisibility(View.GONE);
                }
                presaleTypeText.setVisibility(View.VISIBLE);
                hasAnyTag = true;
            }
        } else {
            // Book types 1 and 3 start from the original price, subtract the save amount and then
            // the coupon. Example: original 200, save 20, old coupon text 30 below a commodity
            // price of 200 give 180, then 150, with 200 struck through.
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
            specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceValueText.setVisibility(View.VISIBLE);
            String price = mProductDetailBean.getBookOriginalPrice();

            if (!TextUtils.isEmpty(mProductDetailBean.getBookSaveAmount())) {
                price = PriceUtils.subtract2(price, mProductDetailBean.getBookSaveAmount());
                specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
                // 优惠后价格
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, price, priceTextSize));
                // 商品原价
                priceValueText.setVisibility(View.VISIBLE);
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValueText.setText(getResources().getString(R.string.home_price, mProductDetailBean.getBookOriginalPrice()));
            }
            if (hasCoupon()) {
                if (newCouponEnabled) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        price = couponBean.getCouponData().getAfterCouponPrice();
                    }
                } else {
                    if (Utils.parseDoubleSafe(mProductDetailBean.getCouponText()) < Utils.parseDoubleSafe(mProductDetailBean.getCommodityPrice())) {
                        price = PriceUtils.subtract2(price, mProductDetailBean.getCouponText());
                    }
                }

                specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
                // 优惠后价格
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, price, priceTextSize));
                // 商品原价
                priceValueText.setVisibility(View.VISIBLE);
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValueText.setText(getResources().getString(R.string.home_price, mProductDetailBean.getBookOriginalPrice()));
            }

            //优惠信息
            if (!TextUtils.isEmpty(mProductDetailBean.getBookSaveAmount()) || hasCoupon()) {
                saveLayout.setVisibility(View.VISIBLE);
                String saveAmount;
                if (newCouponEnabled) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        saveAmount = PriceUtils.subtractScaled(mProductDetailBean.getCommodityPrice(), couponBean.getCouponData().getAfterCouponPrice(), 2, 1).toString();
                    } else {
                        saveAmount = PriceUtils.add2(mProductDetailBean.getBookSaveAmount(), mProductDetailBean.getCouponText());
                    }
                } else {
                    saveAmount = PriceUtils.add2(mProductDetailBean.getBookSaveAmount(), mProductDetailBean.getCouponText());
                }
                savePriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, saveAmount, R.dimen.android_android_public_space_12dp));
            }
            // Commission amount is the final price times the rate, for example 150 × 0.05 = 7.5,
            // and the percentage is the rate times 100.
            showCommissionText(PriceUtils.multiplySafe(price, mProductDetailBean.getRebateCommissionRate()), PriceUtils.multiplySafe(mProductDetailBean.getRebateCommissionRate(), "100"), true);

            limitSalesTimeText.setVisibility(View.VISIBLE);
            String bookTime = String.format(getString(R.string.book_share_time), Utils.formatTimestamp(mProductDetailBean.getDepositEndTime(), "MM/dd HH:mm:ss"));
            limitSalesTimeText.setText(bookTime);
            presaleTypeText.setVisibility(View.VISIBLE);
            hasAnyTag = true;
        }

        // A reward quantifier type of "1" shows the direct-discount tag with its amount, puts the
        // predicted price in the price text when price params exist, and empties the old-price
        // text.
        if (couponBean != null && couponBean.getItemResult() != null && TextUtils.equals("1", couponBean.getItemResult().getRewardQuantifierType())) {
            if (getPriceParams() != null && getPriceParams().size() > 0) {
                Map<String, String> couponMap = getPriceParams();
                String couponCommodityPrice = couponMap.get("commodity_price");
                String predicatePrice = couponMap.get("predicate_price");
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, predicatePrice, priceTextSize));
            }
            CommodityCoupon.ItemResult itemResult = couponBean.getItemResult();
            directDiscountText.setVisibility(View.VISIBLE);
            directDiscountText.setText(ResourceUtils.getFormattedString(R.string.direct_discount, Utils.formatStringNumber(itemResult.getRewardAmount(), 2, true)));
            specialPriceLabelText.setText(ResourceUtils.getString(R.string.post_coupon));
            priceValueText.setText("");
            specialPriceLabelText.setVisibility(View.VISIBLE);
            hasAnyTag = true;
        } else {
            directDiscountText.setVisibility(View.GONE);
        }

        // 到手价
        if (!TextUtils.isEmpty(mArrivalPrice)) {
            // A non-empty arrival price replaces the shown price; for book types 1 and 3 it also
            // recomputes the commission and hides the old price when a save amount exists and the
            // original price equals the arrival price.
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setText(ResourceUtils.getString(R.string.post_coupon));
            if (mProductDetailBean.isBookCommodity()) {
                if (mProductDetailBean.getIsBookCommodity() == 1 || mProductDetailBean.getIsBookCommodity() == 3) {
                    specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, mArrivalPrice, priceTextSize));
                    showCommissionText(PriceUtils.multiplySafe(mArrivalPrice, mProductDetailBean.getRebateCommissionRate()), PriceUtils.multiplySafe(mProductDetailBean.getRebateCommissionRate(), "100"), true);
                    if (!TextUtils.isEmpty(mProductDetailBean.getBookSaveAmount()) && TextUtils.equals(mProductDetailBean.getBookOriginalPrice(), mArrivalPrice)) {
                        priceValueText.setVisibility(View.GONE);
                    }
                }
            } else {
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, mArrivalPrice, priceTextSize));
            }
        }

        // Presale pages show mSaveAmount as the saving when it parses above 0; otherwise a super
        // price hides the old price and shows its own row.
        if (!TextUtils.isEmpty(mSaveAmount) && Utils.parseDoubleSafe(mSaveAmount) > 0 && mProductDetailBean.isBookCommodity()) {
            savePriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, mSaveAmount, R.dimen.android_android_public_space_12dp));
            hasAnyTag = true;
        } else if (!TextUtils.isEmpty(mSuperPrice)) {
            priceValueText.setVisibility(View.GONE);
            superLayout.setVisibility(View.VISIBLE);
            superPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, mSuperPrice, R.dimen.android_public_space_9dp));
            hasAnyTag = true;
        }

        // 现金礼包
        if (!TextUtils.isEmpty(mCashGiftPrice) && !TextUtils.isEmpty(mCashGiftCouponPrice) && Utils.parseFloatSafe(mCashGiftPrice) > 0) {
            // A gift price above 0 with a gift coupon price turns the card into a gift card: the
            // label and price become the gift values.
            giftLayout.setVisibility(View.VISIBLE);
            String giftPrice = AmountFormatter.formatAmount(mCashGiftCouponPrice);
            giftPriceText.setText(giftPrice + "元");
            specialPriceLabelText.setText(ResourceUtils.getString(R.string.cash_gift_price));
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, mCashGiftPrice, priceTextSize));
            hasAnyTag = true;
        }

        // Any tag shown limits the name to one line.
        if (hasAnyTag) {
            nameText.setMaxLines(1);
        }
        if (!TextUtils.isEmpty(mProductDetailBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(mProductDetailBean.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }

        // The super-speed delivery view appears only for resale mode "1".
        if (superSpeedDeliveryView != null && mProductDetailBean != null) {
            superSpeedDeliveryView.setVisibility(TextUtils.equals("1", mProductDetailBean.getResaleMode()) ? View.VISIBLE : View.GONE);
        }

        // 标签数量超过上限时隐藏后面的标签
        int tagCount = presaleTypeText.getVisibility() == View.VISIBLE ? 1 : 0;
        // The presale, type, free-shipping and gift tags are counted first; the return-coupon,
        // full-reduction and direct-discount tags are hidden when the count is already above 3,
        // and the count still rises for a hidden tag. Example: count 3 keeps the coupon tag,
        // reaches 4 and hides the full-reduction tag.
        if (commodityTypeLayout.getVisibility() == View.VISIBLE) {
            tagCount++;
        }

        if (freeShipText.getVisibility() == View.VISIBLE) { // 包邮标签
            tagCount++;
        }

        if (giftLayout.getVisibility() == View.VISIBLE) { // 礼金专享价标签
            tagCount++;
        }

        if (newCouponLayout.getVisibility() == View.VISIBLE) { // 返券标签
            if (tagCount > 3) {
                newCouponLayout.setVisibility(View.GONE);
            }
            tagCount++;
        }

        if (activityText.getVisibility() == View.VISIBLE) { // 满减标签
            if (tagCount > 3) {
                activityText.setVisibility(View.GONE);
            }
            tagCount++;
        }

        if (directDiscountText.getVisibility() == View.VISIBLE) { // 直降标签
            if (tagCount > 3) {
                directDiscountText.setVisibility(View.GONE);
            }
        }
        // Ten-commodity cards show the self-run tag regardless of the limits above.
        if(isTenCommodity){ // 线下10商品
            commodityTypeLayout.setVisibility(View.VISIBLE);
            typeSuningZyText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * New coupons count only with show type "1" or "2" and an after-coupon price that is present
     * and above 0; old coupons only need the bean's show type to be "1" or "2". Example: show type
     * "0" gives false.
     */
    private boolean hasCoupon() {
        boolean hasCoupon = false;
        if (newCouponEnabled) {
            if (couponBean != null && couponBean.getCouponData() != null &&
                    (TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "1") || TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "2"))) {
                if (!TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice()) && !(Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) <= 0)) {
                    return true;
                }
            }
        } else {
            if (mProductDetailBean == null) {
                return false;
            }
            // 判断是否有返券商品
            if (TextUtils.equals(mProductDetailBean.getCouponShowType(), "1") || TextUtils.equals(mProductDetailBean.getCouponShowType(), "2")) {
                hasCoupon = true;
            }
        }
        return hasCoupon;
    }

    /**
     * Writes the limit-sale view state: a start-to-end time line when both times are non-zero, the
     * limit-sale label and price, a struck snPrice when it is higher, and the limit-sale image at
     * a fixed width.
     */
    private void showLimitSaleInfo(int priceTextSize) {
        if (limitSaleStartTime != 0 && limitSaleEndTime != 0) {
            limitSalesTimeText.setVisibility(View.VISIBLE);
            String bookTime = String.format(getString(R.string.limit_sale_commodity_share_time),
                    Utils.formatTimestamp(limitSaleStartTime, "MM/dd HH:mm"),
                    Utils.formatTimestamp(limitSaleEndTime, "MM/dd HH:mm"));
            limitSalesTimeText.setText(bookTime);
        }
        specialPriceLabelText.setVisibility(View.VISIBLE);
        specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
        specialPriceLabelText.setText(getResources().getString(R.string.price_limit_sale));
        specialPriceValueText.setVisibility(View.VISIBLE);
        specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, mProductDetailBean.getCommodityPrice(), priceTextSize));
        if (Utils.parseFloatSafe(mProductDetailBean.getSnPrice()) <= Utils.parseFloatSafe(mProductDetailBean.getCommodityPrice())) {
            priceValueText.setText("");
        } else {
            priceValueText.setVisibility(View.VISIBLE);
            priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceValueText.setText(getResources().getString(R.string.home_price, mProductDetailBean.getSnPrice()));
        }
        lineView.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceTypeImage.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_57hdp);
        priceTypeImage.setLayoutParams(params);
    }

    /**
     * Instant-kill version with the end time including the year; returns true only when the time
     * line was shown.
     */
    private boolean showInstantKillInfo(int priceTextSize) {
        boolean hasAnyTag = false;
        if (limitSaleStartTime != 0 && limitSaleEndTime != 0) {
            limitSalesTimeText.setVisibility(View.VISIBLE);
            hasAnyTag = true;
            String bookTime = String.format(getString(R.string.instant_kill_commodity_share_time),
                    Utils.formatTimestamp(limitSaleEndTime, "yyyy/MM/dd HH:mm"));
            limitSalesTimeText.setText(bookTime);
        }
        specialPriceLabelText.setVisibility(View.VISIBLE);
        specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
        specialPriceLabelText.setText(getResources().getString(R.string.price_after_coupon));
        specialPriceValueText.setVisibility(View.VISIBLE);
        specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, mProductDetailBean.getCommodityPrice(), priceTextSize));
        if (Utils.parseFloatSafe(mProductDetailBean.getSnPrice()) <= Utils.parseFloatSafe(mProductDetailBean.getCommodityPrice())) {
            priceValueText.setText("");
        } else {
            priceValueText.setVisibility(View.VISIBLE);
            priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceValueText.setText(getResources().getString(R.string.home_price, mProductDetailBean.getSnPrice()));
        }
        lineView.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.logo_snms_pg));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) priceTypeImage.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_57hdp);
        priceTypeImage.setLayoutParams(params);
        return hasAnyTag;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

    @Override
    protected String[] getMiniCardTexts() {
        // Returns image URL, price tag, price, coupon text and the zjs value for the mini-program
        // card, reading them from the rendered card views.
        String[] params = null;
        String imgUrl = getFirstImageUrl();
        String tag = "活动价";
        // The tag is taken from the price label only while that label is visible.
        if (specialPriceLabelText.getVisibility() != View.GONE && specialPriceLabelText.getVisibility() != View.INVISIBLE) {
            tag = specialPriceLabelText.getText().toString().trim();
        }
        // "预计到手价" becomes "预售价"; "到手价", "拼购价" and "预售价" stay; any other label becomes "活动价".
        if ("预计到手价".equals(tag)) {
            tag = "预售价";
        } else if ("到手价".equals(tag) || "拼购价".equals(tag) || "预售价".equals(tag)) {
        } else {
            tag = "活动价";
        }

        boolean mHasCoupon = hasCoupon();
        String couponText = "";
        if (mHasCoupon) {
            // pg goods are those with a pg action id and price type "99" or "98"; their pg price
            // is compared with the after-coupon price.
            boolean isPgGood = !TextUtils.isEmpty(mProductDetailBean.getPgActionId()) && ("99".equals(mProductDetailBean.getPriceTypeCode()) || "98".equals(mProductDetailBean.getPriceTypeCode()));
            String pgPrice = !isPgGood ? mProductDetailBean.getCommodityPrice() : mProductDetailBean.getPgPrice();
            boolean isSamePrice = couponBean != null && couponBean.getCouponData() != null && (Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) == Utils.parseDoubleSafe(pgPrice));
            // 存在返券时显示到手价，新券且券后价与售价相同时保留原标签
            String arrivalTag = "到手价";
            // With a coupon the tag becomes "到手价", except for new coupons whose after-coupon price
            // equals the compared price, which keep the label found above.
            if (newCouponEnabled && isSamePrice) {
                arrivalTag = tag;
            }
            // The coupon text comes from the visible coupon label, gaining a coupon suffix when it
            // ends in the currency unit, for example "10元" becomes "10元券".
            if (tabCouponPriceText.getVisibility() == View.VISIBLE) {
                couponText = tabCouponPriceText.getText().toString().trim();
                if (couponText.endsWith("元")) {
                    couponText += "券";
                }
            }
            tag = arrivalTag;
        }

        // Price is the card's shown price with one leading "¥" removed.
        String price = specialPriceValueText.getText().toString().trim();
        if (price.startsWith("¥")) {
            price = price.substring(1);
        }
        // Ten-commodity cards send no coupon text and always send "false" for zjs.
        if (isTenCommodity) {
            couponText = "";
        }
        String zjs = "false";
        if (isTenCommodity) {
            zjs = "false";
        } else {
            // zjs is "true" exactly when the full-reduction tag is visible.
            zjs = activityText.getVisibility() == View.VISIBLE ? "true" : "false";
        }

        // Gift cards override tag, price and coupon text with the gift values.
        if (!TextUtils.isEmpty(mCashGiftPrice) && !TextUtils.isEmpty(mCashGiftCouponPrice) && Utils.parseFloatSafe(mCashGiftPrice) > 0) {
            tag = "礼金专享价";
            price = mCashGiftPrice;
            couponText = mCashGiftCouponPrice + "元苏礼金";
        }
        params = new String[]{imgUrl, tag, price, couponText, zjs};

        return params;
    }

    /**
     * Recomputed on each call from the current coupon bean and product bean.
     */
    @Override
    protected Map<String, String> getPriceParams() {
        return buildPriceParams(couponBean, mProductDetailBean);
    }

    @Override
    protected String[] getShareTexts() {
        String[] params = null;
        // Null until both the link bean and the product bean exist; otherwise mini app id, mini
        // page URL and the commodity name twice.
        if (mLinkBean != null && mProductDetailBean != null) {
            params = new String[4];
            // 线下10商品使用单独的小程序
            if (isTenCommodity) {
                params[0] = MINI_APP_ID_TENCOMMODITY;
            } else {
                // spType "2" selects one mini app id and any other value the other.
                if ("2".equals(mLinkBean.getSpType())) {
                    params[0] = MINI_APP_ID_LXGGC;
                } else {
                    params[0] = MINI_APP_ID_JNRC;
                }
            }

            params[1] = mLinkBean.getSpPageUrl();
            params[2] = mProductDetailBean.getCommodityName();
            params[3] = mProductDetailBean.getCommodityName();

        }
        return params;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Page statistics stay enabled for this screen.
        return true;
    }


    @Override
    public boolean isTrackingEnabled() {
        // Tracking stays enabled for this screen.
        return true;
    }
}
