/*
 * Builds the share page for one commodity. readIntentExtras turns intent extras into fields and a
 * ProductDetailBean, fillShareText writes the editable share text, and network tasks fetch the
 * commission rate and the share link. onNetResult dispatches each reply by task id; a link reply
 * goes through onShareLinkLoaded or onInternalLinkLoaded into shareLinkBean, the image grids and
 * the share cards drawn by bindShareViews. calculateShareMode and onTabClick pick one of three
 * panels (mini program, text, picture) and set the isPosterMode, isTextMode and isPicMode flags.
 * Those flags decide what getShareInfo, isAllImagesCompleted and getShareRootView return to the
 * share controller through the ShareContollerI callbacks.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.GuideOverlayPresenter;
import com.mivaro.mobile.microshop.mine.ui.SwitchButtonView;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.ShareAdapter;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareCommissionBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareInternalCLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareBeanWithUnionHead;
import com.mivaro.mobile.microshop.popularize.bean.ShareBtnInfoBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.CommodityShareController;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.popularize.task.CreateShareWithHeadIconTask;
import com.mivaro.mobile.microshop.popularize.task.CustCommodityRateTask;
import com.mivaro.mobile.microshop.popularize.task.ShareSgmActivityTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 创建分享易购 - 新分享页
 */
public class CreateYGShareNewActivity extends CreateShareBaseActivity implements View.OnClickListener, OnCreateShareTabClickListener, ShareContollerI {

    /**
     * Created in onCreate before initViews runs. It is shared by the share controller and by both
     * ImagesAdapter instances, and onDestroy tears it down.
     */
    private ImageLoader imageLoader;
    private RelativeLayout shareLayout;
    private RelativeLayout shareNewLayout;
    private TextView rateText;
    private ImageView rate_img;
    private GridView picGridView;
    private EditText edt_content;
    private EditText smallProgramContentEdit;
    private Button announceBtn;
    private Button smallProgramCopyButton;
    /**
     * Fallback result of getShareInfo outside poster mode. It stays null until getShareInfo has
     * once returned a selected adapter item, which is then stored here.
     */
    private ShareInfoBean shareInfo;
    private CommodityShareController shareController;
    private ImagesAdapter imagesAdapter;
    private ProductDetailBean productDetail;
    /**
     * Null until a share-link reply arrives. copyShareText and the copy buttons treat null as a
     * failed link, and getShareTexts returns null for it.
     */
    private CreateShareLinkBean shareLinkBean;
    private LinearLayout smallProgramLayout;
    private LinearLayout rvCommonShare;
    private TextView weixinGroupText;
    private TextView weixinText;
    private TextView weiboText;
    private TextView qqText;
    private TextView qqZoneText;
    private TextView saveImgText;
    private TextView miniText;
    /**
     * Mini-program code image URL, set from each link reply before the loaded handler runs,
     * because updateButtonsForMode and bindShareViews read it. When it is empty, mini mode drops
     * buttons 1, 2 and 7 and the cards fall back to a QR bitmap of a share URL.
     */
    private String spQrCode;
    private TextView smallProgramPicNumText;
    private ImagesAdapter smallProgramImagesAdapter;
    private String dataFlowId;
    /**
     * When empty or missing, the command text view is hidden, share button 8 is removed and the
     * guide is turned off. Otherwise copyCommandText appends this URL to the copied text.
     */
    private String commandUrl;
    private TextView commandShareTextView;
    private View commandLayout;
    /**
     * Filled in onCreate from the switch value (default "0") when it is still null after
     * initViews.
     */
    private String internationalSign;
    private ShareAdapter shareAdapter;
    private StatisticsPageBean pageStatisticsBean;
    /**
     * A non-empty id sends the cash-gift link request instead of the plain share link request.
     * Both requests share one reply handler.
     */
    private String cashGiftId;
    /**
     * When it parses above zero, a gift line is added to the share text. Together with
     * cashGiftCouponPrice it also takes over the card price and the mini-card texts. The share
     * controller receives it once, when it is created.
     */
    private String cashGiftPrice;
    private String cashGiftCouponPrice;
    private RecyclerView shareRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private String activityId;
    private String activityType;
    private String commodityType;
    /**
     * Intent value with default 0. Limit-sale and instant-sale time lines are printed only when
     * both start and end are non-zero.
     */
    private long limitSaleStartTime;
    private long limitSaleEndTime;
    private String unencodedSearchKey;
    private LinearLayout tabTextLayout;
    private View commodityPicView;
    private View commodityPicShareView;
    private int createShareFromType;
    private View smallProgramPicView;
    private View smallProgramPicShareView;
    private GridView smallProgramPicGrid;
    public RelativeLayout scrollLayout;
    public String commodityCode;
    public String supplierCode;
    public String supplierType;
    public String commodityName;
    public String commodityPrice;
    public String saleStatus;
    public String couponSpecialPrice;
    public String superPrice;
    public String arrivalPrice;
    public String isOwnCommodity;
    public String imgVersion;
    protected String internalC;
    protected String areaCode;
    protected String storeCode;
    /**
     * Set by copyShareText and returned by getShareText. It is null until the first copy.
     */
    String shareText;
    TextView checkedPicNumText;
    /**
     * Drawn on the card only for a book commodity whose value parses above zero. Otherwise the
     * super price gets that slot.
     */
    private String saveAmount;

    /**
     * Confirm action of the share-rule dialog, so that closing the dialog is counted as a click.
     */
    final View.OnClickListener statisticsClickListener = new View.OnClickListener() {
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
     * Upper bound, in characters, that LengthLimitWatcher enforces on smallProgramContentEdit.
     */
    private int maxContentLength = 200;
    /**
     * This is the list instance passed to ShareAdapter. addShareButtons and removeShareButton
     * clear and refill it from shareBtnInfoMap instead of assigning a new list, so the adapter
     * keeps working on the same instance.
     */
    private List<ShareBtnInfoBean> shareBtnInfos = new ArrayList<>();
    /**
     * Keyed by button type, so iteration runs in ascending type order. Putting a type a second
     * time replaces its entry instead of adding a duplicate button.
     */
    private TreeMap<Integer, ShareBtnInfoBean> shareBtnInfoMap = new TreeMap<>();
    /**
     * Main-grid image beans, at most four, with the first one checked. buildShareInfos rebuilds
     * the list on each link reply, and bindShareViews draws its first image on the card.
     */
    private ArrayList<ShareInfoBean> shareInfos = new ArrayList<>();
    /**
     * URLs that the main ImagesAdapter reported as loaded, kept without duplicates. Outside poster
     * mode, isAllImagesCompleted checks the checked items against this list.
     */
    private List<String> completedImageUrls = new ArrayList<>();
    private List<String> picUrls = new ArrayList<>();
    /**
     * At most one of these flags is true at a time. They are set from the mode code after
     * calculateShareMode, and by onTabClick. Mode code 7 leaves all three false.
     */
    private boolean isPosterMode = false, isTextMode = false, isPicMode = false;
    private boolean isGradeFragment = false;
    /**
     * QR sources that finished loading: the mini-program code URL or a share URL. Poster mode
     * treats an empty list as not ready. Repeated loads may add the same URL again.
     */
    private List<String> loadedImageUrls = new ArrayList<>();
    /**
     * -1 means no limit sale. 2 selects the instant-sale wording and views, and any other value
     * selects the limit-sale wording, in the text, the title and the card.
     */
    private int limitSaleFlag = -1;

    /**
     * 已经加载完成的小程序分享图
     */
    private List<String> spCompletedImageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before initViews, because every findViewById below needs the inflated layout.
        super.onCreate(savedInstanceState);
        setContentWithShareBar(R.layout.activity_create_share_new, true);
        setTabClickListener(this);
        // The loader must exist before initViews. initViews leads through initShareContent and
        // switchShareMode to getShareController, which passes the loader to the controller
        // constructor.
        imageLoader = new ImageLoader(this);
        initViews();
        if (internationalSign == null) {
            internationalSign = SwitchManager.getInstance(CreateYGShareNewActivity.this).getSwitchValue("suningInternationalSign", "0");
        }

        // Created in onCreate so it is ready before onPause, which reads its page value.
        pageStatisticsBean = new StatisticsPageBean();
        pageStatisticsBean.setPageid("aUDpAeaaAA");
        pageStatisticsBean.setPgtitle("新分享页");
        pageStatisticsBean.setPgcate("10009");
        pageStatisticsBean.setAbMainId(AbTestManager.getInstance().getCached("XFXYtest"));
        // 分享方式曝光
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "wxhy").build(), false);
        // One exposure per share way is sent each time the page is created, whether or not that
        // button ends up in the grid. The command way is tracked on its own in readIntentExtras,
        // only when a command URL exists.
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "pyq").build(), false);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "bcxc").build(), false);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "xcx").build(), false);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "wb").build(), false);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "qq").build(), false);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "dx").build(), false);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // selectedPosition is a static field shared by every ImagesAdapter. It is reset here,
        // before this page builds any adapter, so a selection from an earlier page does not carry
        // over.
        ImagesAdapter.selectedPosition = 0;
        scrollLayout = (RelativeLayout) findViewById(R.id.sv_main);
        rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        rate_img = (ImageView) findViewById(R.id.activity_create_share_rate_img);
        TextView ruleText = (TextView) findViewById(R.id.tv_activity_share_rule);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        // These text views belong to the older share bar. updateButtonsForMode only toggles their
        // visibility per mode, while the recycler buttons are kept in shareBtnInfoMap.
        weixinGroupText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin_group);
        weixinText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weixin);
        weiboText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_weibo);
        qqText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qq);
        qqZoneText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImgText = (TextView) shareLayout.findViewById(R.id.tv_activity_save_img);
        miniText = (TextView) shareLayout.findViewById(R.id.tv_activity_share_mini);
        //分享列表View
        shareNewLayout = (RelativeLayout) findViewById(R.id.rl_share_new);
        shareRecyclerView = (RecyclerView) shareNewLayout.findViewById(R.id.share_rv);
        //口令
        commandShareTextView = (TextView) findViewById(R.id.tv_activity_command_share);
        commandLayout = findViewById(R.id.command_layout);
        // Runs before shareAdapter exists. This works only because addShareButtons(9) skips
        // refreshShareGrid, which would otherwise call notifyDataSetChanged on a null adapter.
        initShareRecycler();
        // The adapter reports the clicked button type. The handler prepares the QR image before
        // and after it delegates to the share controller.
        shareAdapter = new ShareAdapter(this, shareBtnInfos, new ShareAdapter.IShareListener() {
            @Override
            public void onItemClick(int type) {
                // QQ、微博分享需要二维码图
                boolean needQrCode = type == 5 || type == 4;
                // A QR bitmap of the plain share URL is put in place first, so the controller has
                // a code image even before any mini-program code has loaded.
                if (needQrCode && shareLinkBean != null && !TextUtils.isEmpty(shareLinkBean.getShareUrl())) {
                    String shareUrl = shareLinkBean.getShareUrl();
                    Bitmap bitmap = createQrCodeBitmap(shareUrl);
                    qrCodeImage.setImageBitmap(bitmap);
                }
                getShareController().handleShareItem(type);
                // In poster mode with a code URL, that image is loaded over the bitmap. If the
                // load fails, the share-URL QR is drawn again. Each success adds its source to
                // loadedImageUrls for isAllImagesCompleted.
                if (needQrCode) {
                    if (isPosterMode && !TextUtils.isEmpty(spQrCode)) {
                        Meteor.with(CreateYGShareNewActivity.this)
                                .loadImage(spQrCode, qrCodeImage, R.drawable.default_background_small, new LoadListener() {
                                    @Override
                                    public void onLoadCompleted(View view, ImageInfo imageInfo) {
                                        if (imageInfo != null && imageInfo.isLoadSuccess()) {
                                            loadedImageUrls.add(spQrCode);
                                        } else if (shareLinkBean != null && !TextUtils.isEmpty(shareLinkBean.getShareUrl())) {
                                            String shareUrl = shareLinkBean.getShareUrl();
                                            Bitmap bitmap = createQrCodeBitmap(shareUrl);
                                            qrCodeImage.setImageBitmap(bitmap);
                                            loadedImageUrls.add(shareUrl);
                                        }
                                    }
                                });
                    } else if (shareLinkBean != null && !TextUtils.isEmpty(shareLinkBean.getShareUrl())) {
                        // Outside poster mode, or with no code URL, the share-URL bitmap is kept
                        // and its URL is recorded as loaded.
                        String shareUrl = shareLinkBean.getShareUrl();
                        Bitmap bitmap = createQrCodeBitmap(shareUrl);
                        qrCodeImage.setImageBitmap(bitmap);
                        loadedImageUrls.add(shareUrl);
                    }
                }
            }

            @Override
            public void onImageReady(ImageView view) {
                // When a button image is ready, the command guide is placed 44dp above
                // commandLayout, but only while guideShowing is still true.
                if (guideShowing && commandLayout != null && view != null) {
                    showGuideAbove(commandLayout, view, R.dimen.android_public_space_44dp);
                }
            }
        });
        shareRecyclerView.setAdapter(shareAdapter);
        // 文字分享
        tabTextLayout = (LinearLayout) findViewById(R.id.layout_create_share_text);
        edt_content = (EditText) findViewById(R.id.edt_content);
        announceBtn = (Button) findViewById(R.id.tv_clipboard_promotion);
        // 通用主图
        rvCommonShare = (LinearLayout) findViewById(R.id.rv_common_share_layout);
        // Both panels include the same layout ids. Each lookup therefore starts from its own
        // parent, so each panel gets its own grid, counter and card views.
        picGridView = (GridView) rvCommonShare.findViewById(R.id.gv_images);
        checkedPicNumText = (TextView) rvCommonShare.findViewById(R.id.txt_already_check_pic_num);
        commodityPicView = rvCommonShare.findViewById(R.id.share_comodity_pic);
        commodityPicShareView = rvCommonShare.findViewById(R.id.share_comodity_pic_share);
        // The QR switch starts checked. switchShareMode shows it only in picture mode.
        switchButton = (SwitchButtonView) rvCommonShare.findViewById(R.id.create_share_barcode_switch);
        switchButton.setChecked(true);
        extraImageView = (ImageView) rvCommonShare.findViewById(R.id.iv_qrcode_tip);

        //小程序分享 pic
        smallProgramLayout = (LinearLayout) findViewById(R.id.small_program_share_layout);
        smallProgramPicGrid = (GridView) smallProgramLayout.findViewById(R.id.gv_images);
        smallProgramPicNumText = (TextView) smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        smallProgramPicView = smallProgramLayout.findViewById(R.id.share_comodity_pic);
        smallProgramPicShareView = smallProgramLayout.findViewById(R.id.share_comodity_pic_share);
        smallProgramContentEdit = (EditText) smallProgramLayout.findViewById(R.id.edt_content_new);
        smallProgramCopyButton = (Button) smallProgramLayout.findViewById(R.id.tv_clipboard_promotion_new);
        // Scale for the mini-program card: screen width minus 141dp, divided by the 236dp card
        // width. If those come to 1080, 423 and 708 pixels, the scale is (1080 − 423) / 708 ≈ 0.93
        // and the card shrinks. With a 1200px width the scale is about 1.10 and the card stays as
        // it is.
        float scaleX = (getScreenWidth() - DensityUtils.dip2px(this, 141f)) * 1f / DensityUtils.dip2px(this, 236f);
        if (scaleX < 1) {
            View rlLong = smallProgramLayout.findViewById(R.id.layout_create_share_pic);
            // The pivot is the horizontal centre and the top edge, so the card shrinks toward its
            // middle and keeps its top in place. Zero duration with fillAfter applies the scale at
            // once and keeps it.
            ScaleAnimation animation = new ScaleAnimation(1, scaleX, 1, scaleX,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0f);
            animation.setDuration(0);
            animation.setFillAfter(true);
            rlLong.setAnimation(animation);
            animation.startNow();
        }
        // The mini-program panel reuses the picture layout but has no QR switch, so that row is
        // hidden.
        View switchLayout = smallProgramLayout.findViewById(R.id.layout_qrcode_switch);
        switchLayout.setVisibility(View.GONE);
        // The cast requires the grid's parent to be a LinearLayout. The margin is set in pixels
        // taken from the 8dp dimension.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smallProgramPicGrid.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        smallProgramPicGrid.setLayoutParams(params);

        // One listener handles the rule text, the rule row, both copy buttons and the QR tip
        // image. onClick tells them apart by view id.
        ruleText.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        announceBtn.setOnClickListener(this);
        smallProgramCopyButton.setOnClickListener(this);
        extraImageView.setOnClickListener(this);

        // Must run before initShareContent. readIntentExtras then clears guideShowing when there
        // is no command URL; in the reverse order this line would turn it back on.
        showGuideOverlayIfNeeded();

        initShareContent();
        showCommodityCreateShareTip();
    }

    /**
     * The command guide is wanted while the stored guide flag is still on, so onImageReady places
     * it above the command button. readIntentExtras clears it again for a page without a command
     * URL.
     */
    private void showGuideOverlayIfNeeded() {
        // onTabClick hides commandLayout whenever this flag is false, and copyCommandText clears
        // the flag.
        guideShowing = shareGuideEnabled;
    }


    /**
     * 配置分享按钮列表
     */
    private void initShareRecycler() {
        // The page starts with three columns for the three default buttons. refreshShareGrid
        // replaces this manager whenever the button set changes.
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        shareRecyclerView.setLayoutManager(gridLayoutManager);
        // Type 9 fills the map with buttons 1, 2 and 5 without refreshing the grid.
        addShareButtons(9);
    }


    /**
     * 刷新button的展示列表，少于等于5个的按钮只分布在一行
     */
    private void refreshShareGrid() {
        // Fewer than five buttons get one column each on a single row; for example, three buttons
        // give spanCount 3. Zero buttons fall back to 1, because GridLayoutManager rejects a span
        // count below one. Five or more buttons use five columns, so seven buttons wrap into rows
        // of five and two.
        if (shareBtnInfos.size() < 5) {
            int spanCount = shareBtnInfos.size() > 0 ? shareBtnInfos.size() : 1;
            gridLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            shareRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            shareRecyclerView.setLayoutManager(gridLayoutManager);
        }
        // The list was refilled in place, so a full refresh is needed once the new manager is set.
        shareAdapter.notifyDataSetChanged();
    }


    /**
     * 增加底部button，9 为初始化默认按钮（不刷新列表）
     *
     * @param type
     */
    private void addShareButtons(int type) {
        // Only type 9 leaves this false. An unknown type adds nothing but still refreshes the
        // grid.
        boolean isNotifyList = false;
        switch (type) {
            case 1:
                shareBtnInfoMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends),
                        R.mipmap.icon_share_weixin, 1));
                isNotifyList = true;
                break;
            case 2:
                shareBtnInfoMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle),
                        R.mipmap.icon_microshop_share_weixin_group, 2));
                isNotifyList = true;
                break;
            case 3:
                shareBtnInfoMap.put(3, new ShareBtnInfoBean(getString(R.string.microshop_share_mini),
                        R.mipmap.tv_activity_share_mini, 3));
                isNotifyList = true;
                break;
            case 4:
                shareBtnInfoMap.put(4, new ShareBtnInfoBean(getString(R.string.act_share_sina),
                        R.mipmap.icon_microshop_share_sina, 4));
                isNotifyList = true;
                break;
            case 5:
                shareBtnInfoMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq),
                        R.mipmap.icon_microshop_share_qq, 5));
                isNotifyList = true;
                break;
            case 6:
                shareBtnInfoMap.put(6, new ShareBtnInfoBean(getString(R.string.act_share_message),
                        R.mipmap.tk_msm_share, 6));
                isNotifyList = true;
                break;
            case 7:
                shareBtnInfoMap.put(7, new ShareBtnInfoBean(getString(R.string.microshop_save_img),
                        R.mipmap.icon_microshop_save_img, 7));
                isNotifyList = true;
                break;
            case 8:
                shareBtnInfoMap.put(8, new ShareBtnInfoBean(getString(R.string.tk_command_share),
                        R.mipmap.tk_pwd_share_new, 8));
                isNotifyList = true;
                break;
            // Start-up set of buttons 1, 2 and 5, added without a grid refresh because
            // shareAdapter does not exist yet.
            case 9:
                shareBtnInfoMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends),
                        R.mipmap.icon_share_weixin, 1));
                shareBtnInfoMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle),
                        R.mipmap.icon_microshop_share_weixin_group, 2));
                shareBtnInfoMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq),
                        R.mipmap.icon_microshop_share_qq, 5));
                break;
            default:
                isNotifyList = true;
                break;
        }
        // The list is rebuilt from the map in ascending key order. Adding 8 to {1, 2, 5} gives 1,
        // 2, 5, 8, whatever order the adds came in.
        if (!CollectionUtils2.isEmpty(shareBtnInfoMap)) {
            shareBtnInfos.clear();
            for (Integer key : shareBtnInfoMap.keySet()) {
                shareBtnInfos.add(shareBtnInfoMap.get(key));
            }
            if (isNotifyList) {
                refreshShareGrid();
            }
        }
    }

    /**
     * 删除底部button
     *
     * @param type
     */
    private void removeShareButton(int type) {
        // On an empty map nothing happens, not even a refresh. Removing a type that is not present
        // still clears, refills and refreshes the grid.
        if (!CollectionUtils2.isEmpty(shareBtnInfoMap)) {
            shareBtnInfos.clear();
            shareBtnInfoMap.remove(type);
            for (Integer key : shareBtnInfoMap.keySet()) {
                shareBtnInfos.add(shareBtnInfoMap.get(key));
            }
            refreshShareGrid();
        }
    }


    /**
     * 是否包含要判断的button
     *
     * @param type
     * @return
     */
    private boolean hasShareButton(int type) {
        // Reports whether a button type is present. An empty map gives false.
        if (!CollectionUtils2.isEmpty(shareBtnInfoMap)) {
            return shareBtnInfoMap.containsKey(type);
        }
        return false;
    }

    /**
     * @param type 0 小程序，1 文案 2 图片
     */
    private void switchShareMode(int type) {
        // Any type other than 0 or 1 shows the picture panel and hides the other two.
        if (type == 0) {
            smallProgramLayout.setVisibility(View.VISIBLE);
            tabTextLayout.setVisibility(View.GONE);
            rvCommonShare.setVisibility(View.GONE);
        } else if (type == 1) {
            tabTextLayout.setVisibility(View.VISIBLE);
            rvCommonShare.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        } else {
            rvCommonShare.setVisibility(View.VISIBLE);
            tabTextLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }

        // The controller is told the type first. The promotion text is set from the link's spType
        // only once shareLinkBean exists.
        getShareController().setShareType(type);
        if (shareLinkBean != null) {
            getShareController().setPromotionText(shareLinkBean.getSpType());
        }

        updateButtonsForMode(type);
        // The card view is chosen by isPosterMode as it stands at call time, so onTabClick sets
        // the flag before calling. Callers of calculateShareMode set the flags only after it
        // returns.
        initProductViews(isPosterMode ? smallProgramPicView : commodityPicView);
        initAltProductViews(isPosterMode ? smallProgramPicView : commodityPicView);
        // switchButton is an inherited field. Only picture mode shows it.
        if (switchButton != null) {
            switchButton.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        }
    }

    private void updateButtonsForMode(int type) {
        if (type == 0) {//小程序模式
            // Mini mode shows buttons 1, 2 and 7 only when a mini-program code URL exists and the
            // eBuySpQRSwitch value is "1". Otherwise those buttons and their older text views are
            // removed.
            String isOpenSpQr = SwitchManager.getInstance(CreateYGShareNewActivity.this).getSwitchValue("eBuySpQRSwitch", "0");
            if (!TextUtils.isEmpty(spQrCode) && TextUtils.equals(isOpenSpQr, "1")) {
                weixinGroupText.setVisibility(View.VISIBLE);
                saveImgText.setVisibility(View.VISIBLE);
                weixinText.setVisibility(View.VISIBLE);
                addShareButtons(1);
                addShareButtons(2);
                addShareButtons(7);
            } else {
                weixinGroupText.setVisibility(View.GONE);
                saveImgText.setVisibility(View.GONE);
                weixinText.setVisibility(View.GONE);
                removeShareButton(1);
                removeShareButton(2);
                removeShareButton(7);
            }
            miniText.setVisibility(View.VISIBLE);
            weiboText.setVisibility(View.GONE);
            qqText.setVisibility(View.GONE);
            qqZoneText.setVisibility(View.GONE);
            // Mini mode adds button 3 every time. Buttons 6 and 4 are added only when their switch
            // values are "1", and they are never removed here.
            addShareButtons(3);
            if (TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("message_switch", "0"))) {
                addShareButtons(6);
            }
            if (TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("weibo_switch", "0"))) {
                addShareButtons(4);
            }
            // The tracking subtitle differs per mode. It is sent only when command button 8 is
            // present.
            if (hasShareButton(8)) {
                UnionStatisticsUtil.track((new CommodityDetail2.Builder()).withPrimaryKey("aUDpAeaaAA")
                        .withTitle("xcxfx")
                        .withSubtitle("5").build(), false);
            }
        } else if (type == 1) {//文案模式
            // Text and picture modes change only the older text views. Buttons already in
            // shareBtnInfoMap, including those added in mini mode, stay in the grid.
            weixinGroupText.setVisibility(View.GONE);
            weixinText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            qqZoneText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.GONE);
            miniText.setVisibility(View.GONE);
            if (hasShareButton(8)) {
                UnionStatisticsUtil.track((new CommodityDetail2.Builder()).withPrimaryKey("aUDpAeaaAA")
                        .withTitle("wafx")
                        .withSubtitle("5").build(), false);
            }
        } else {//图片模式
            weixinGroupText.setVisibility(View.VISIBLE);
            weixinText.setVisibility(View.VISIBLE);
            qqText.setVisibility(View.VISIBLE);
            qqZoneText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.VISIBLE);
            miniText.setVisibility(View.GONE);
            if (hasShareButton(8)) {
                UnionStatisticsUtil.track((new CommodityDetail2.Builder()).withPrimaryKey("aUDpAeaaAA")
                        .withTitle("tpfx")
                        .withSubtitle("6").build(), false);
            }
        }
    }

    /**
     * 分享
     *
     * @return
     */
    private synchronized CommodityShareController getShareController() {
        // Created lazily on first use. The gift prices are handed over only here, so later changes
        // to cashGiftPrice or cashGiftCouponPrice do not reach the controller. readIntentExtras
        // sets them before calculateShareMode first leads here.
        if (shareController == null) {
            shareController = new CommodityShareController(this, imageLoader);
            shareController.setGiftInfo(cashGiftPrice, cashGiftCouponPrice);
        }
        return shareController;
    }


    /*计算模式，外部切换使用 */
    private int calculateShareMode() {
        // Maps the three enable flags to a result code and switches the panel. For example, mini
        // off with text and picture on switches to text and returns 1. Mini on, text off and
        // picture on switches to mini but returns 2. Callers map 0, 2, 3 and 6 to poster mode, 1
        // and 5 to text, 4 to picture and 7 to no mode.
        if (miniShareEnabled && textShareEnabled && picShareEnabled) {
            switchShareMode(0);
            return 0;
        } else if (!miniShareEnabled && textShareEnabled && picShareEnabled) {
            switchShareMode(1);
            return 1;
        } else if (miniShareEnabled && !textShareEnabled && picShareEnabled) {
            switchShareMode(0);
            return 2;
        } else if (miniShareEnabled && textShareEnabled) {
            switchShareMode(0);
            return 3;
        } else if (!miniShareEnabled && !textShareEnabled && picShareEnabled) {
            switchShareMode(2);
            return 4;
        } else if (!miniShareEnabled && textShareEnabled) {
            switchShareMode(1);
            return 5;
        } else if (miniShareEnabled) {
            switchShareMode(0);
            return 6;
        } else {
            return 7;
        }
    }


    private void initShareContent() {
        String isOpenSp = SwitchManager.getInstance(CreateYGShareNewActivity.this).getSwitchValue("eBuySpSwitch", "0");
        String isOpenText = SwitchManager.getInstance(CreateYGShareNewActivity.this).getSwitchValue("SNEbuyShareTextSwitch", "0");
        String isOpenImg = SwitchManager.getInstance(CreateYGShareNewActivity.this).getSwitchValue("SNEbuyShareImageSwitch", "0");

        // All three flags start true, so the first calculateShareMode call always gives mode 0
        // (mini-program). Only a link response or a failed request clears miniShareEnabled
        // afterwards.
        miniShareEnabled = true;
        textShareEnabled = true;
        picShareEnabled = true;

        // Must run first, because it sets commandUrl, the cash-gift fields and productDetail,
        // which the mode switch and the requests below read. It creates productDetail before its
        // early finish() check, so the dereference below still holds on that path.
        readIntentExtras();
        int shareMode = calculateShareMode();
        setShareMode(shareMode);
        // The same code-to-flag mapping is repeated in both link-loaded handlers. Any change must
        // be made in all three places.
        switch (shareMode) {
            case 0:
            case 2:
            case 3:
            case 6:
                // 小程序模式
                isPosterMode = true;
                isTextMode = false;
                isPicMode = false;
                break;
            case 1:
            case 5:
                // 文案模式
                isPosterMode = false;
                isTextMode = true;
                isPicMode = false;
                break;
            case 4:
                // 图片模式
                isPosterMode = false;
                isTextMode = false;
                isPicMode = true;
                break;
            case 7:
            default:
                isPosterMode = false;
                isTextMode = false;
                isPicMode = false;
        }
        // Book commodities get their commission in bindShareViews instead. Internal-C pages
        // compute it locally from price, rate and a 0.01 factor through PriceUtils.multiplySafe;
        // other pages ask the server with task 8584.
        if (!productDetail.isBookCommodity()) {
            if (TextUtils.equals(internalC, "1")) {
                showRateText(PriceUtils.multiplySafe(PriceUtils.multiplySafe(productDetail.getCommodityPrice(),
                        productDetail.getCommissionRate()), "0.01"), productDetail.getCommissionRate(), true);
            } else {
                // 请求商品的佣金比例
                requestCommissionRate();
            }
        }

        // 分享信息
        if (!TextUtils.isEmpty(cashGiftId)) {
            //礼金商品
            requestCashGiftLink();
        } else {
            requestShareLink();
        }

        // Called once per page here. That matters because each call attaches two more text
        // watchers.
        fillShareText();

        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_create_share));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_create_share));
        getPageStatisticsData().setLayer5(commodityCode);
        getPageStatisticsData().setLayer7(supplierCode);

        // guideCheckedFlag comes from the "show_guide" extra. Posting defers the scene guide until
        // after the current setup pass, so shareLayout is attached when the guide anchors to it.
        if (guideCheckedFlag) {
            shareLayout.post(new Runnable() {
                @Override
                public void run() {
                    GuideOverlayPresenter.showSceneGuide(CreateYGShareNewActivity.this,
                            shareLayout, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                }
            });
        }
    }


    /**
     * 写入商品分享内容面板
     */
    private void fillShareText() {
        // The text starts with a fixed prefix string, then name and price lines. Which lines
        // appear depends on book, limit-sale or normal pricing; super-price and cash-gift lines
        // are appended after any branch.
        boolean isDiscountInCoupon = hasCouponDiscount();
        StringBuffer sb = new StringBuffer();
        sb.append(ResourceUtils.getString(R.string.suning));
        // A non-empty arrival price replaces couponSpecialPrice in the field itself. Everything
        // that runs later sees the arrival price there too.
        if (!TextUtils.isEmpty(arrivalPrice)) {
            couponSpecialPrice = arrivalPrice;
        }
        if (productDetail.isBookCommodity()) {
            // 预售
            if (!TextUtils.isEmpty(commodityName)) {
                sb.append(commodityName);
            }
            sb.append("\n");
            sb.append("【预售价】");
            sb.append(productDetail.getBookOriginalPrice());
            // Book type 4 omits the unit after the price.
            if (productDetail.getIsBookCommodity() != 4) {
                sb.append("元");
            }
            // With new coupons and coupon data present, the saving is commodity price minus
            // after-coupon price at scale 2. Otherwise it is PriceUtils.add2 of the book save
            // amount and the coupon text.
            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || isDiscountInCoupon) {
                String s = newCouponEnabled ? (couponBean == null || couponBean.getCouponData() == null) ? PriceUtils.add2(productDetail.getBookSaveAmount(),
                        productDetail.getCouponText()) :
                        PriceUtils.subtractScaled(productDetail.getCommodityPrice(), couponBean.getCouponData().getAfterCouponPrice(), 2, 1).toString()
                        : PriceUtils.add2(productDetail.getBookSaveAmount(),
                        productDetail.getCouponText());
                sb.append("\n");
                sb.append("【立省】" + s + "元");
            }
        } else if (limitSaleFlag != -1 || "6".equals(productDetail.getPriceTypeCode())) {
            if (limitSaleFlag == 2) {
                // 即时抢购
                if (!TextUtils.isEmpty(commodityName)) {
                    sb.append(String.format(getString(R.string.instant_kill_commodity_create_share_title), commodityName));
                }
                // Instant sale prints only the end time, and only when both times are non-zero.
                if (0L != limitSaleStartTime &&
                        0L != limitSaleEndTime) {
                    sb.append("\n");
                    sb.append(String.format(getString(R.string.instant_kill_commodity_create_share_time), Utils.formatTimestamp(limitSaleEndTime, "yyyy/MM/dd HH:mm")));
                }

                // Case of a coupon whose price differs from the commodity price, say 99 and 89.
                // Because 99 > 89, the line for 99 is added first. The coupon line then shows 89,
                // or arrivalPrice when that is set.
                if (isDiscountInCoupon && (Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(couponSpecialPrice))) {
                    if (!TextUtils.isEmpty(commodityPrice) && (Utils.parseFloatSafe(commodityPrice) > Utils.parseFloatSafe(couponSpecialPrice))) {
                        sb.append("\n");
                        if (TextUtils.isEmpty(couponSpecialPrice)) {
                            sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), !TextUtils.isEmpty(arrivalPrice) ? arrivalPrice : commodityPrice));
                        } else {
                            sb.append(String.format(getString(R.string.instant_kill_commodity_create_share_limitprice), commodityPrice));
                        }
                    }
                    if (!TextUtils.isEmpty(couponSpecialPrice) && (Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(couponSpecialPrice))) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), !TextUtils.isEmpty(arrivalPrice) ? arrivalPrice : couponSpecialPrice));
                    }
                } else {
                    // Without a coupon, the reference-price line appears only when snPrice parses
                    // above the commodity price.
                    if (!TextUtils.isEmpty(productDetail.getSnPrice()) && (Utils.parseFloatSafe(productDetail.getSnPrice()) > Utils.parseFloatSafe(commodityPrice))) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_snprice), productDetail.getSnPrice()));
                    }
                    if (!TextUtils.isEmpty(commodityPrice)) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), !TextUtils.isEmpty(arrivalPrice) ? arrivalPrice : commodityPrice));
                    }
                }
            } else {
                // 限时购
                if (!TextUtils.isEmpty(commodityName)) {
                    sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_title), commodityName));
                }
                if (0L != limitSaleStartTime &&
                        0L != limitSaleEndTime) {
                    sb.append("\n");
                    sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_time),
                            Utils.formatTimestamp(limitSaleStartTime, "yyyy/MM/dd HH:mm"),
                            Utils.formatTimestamp(limitSaleEndTime, "yyyy/MM/dd HH:mm")));
                }

                if (isDiscountInCoupon && (Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(couponSpecialPrice))) {
                    if (!TextUtils.isEmpty(commodityPrice) && (Utils.parseFloatSafe(commodityPrice) > Utils.parseFloatSafe(couponSpecialPrice))) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), commodityPrice));
                    }
                    // For the new coupon price type, couponSpecialPrice is printed formatted to
                    // two decimals instead of with the coupon-price template.
                    if (isNewCouponPriceType()) {
                        if (Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(couponSpecialPrice)) {
                            sb.append("\n");
                            sb.append(String.format(getString(R.string.commodity_create_content_s_price),
                                    Utils.formatStringNumber(couponSpecialPrice, 2, false)));
                        }
                    } else if (!TextUtils.isEmpty(couponSpecialPrice) && (Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(couponSpecialPrice))) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_couponprice), !TextUtils.isEmpty(arrivalPrice) ? arrivalPrice : couponSpecialPrice));
                    }
                } else {
                    if (!TextUtils.isEmpty(productDetail.getSnPrice()) && (Utils.parseFloatSafe(productDetail.getSnPrice()) > Utils.parseFloatSafe(commodityPrice))) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_snprice), productDetail.getSnPrice()));
                    }
                    if (!TextUtils.isEmpty(commodityPrice)) {
                        sb.append("\n");
                        sb.append(String.format(getString(R.string.limit_sale_commodity_create_share_limitprice), commodityPrice));
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(commodityName)) {
                sb.append(commodityName);
            }
            if (!TextUtils.isEmpty(commodityPrice)) {
                // Group-buy goods with a coupon show the commodity price with the group-buy
                // template. The after-coupon line follows further below.
                if (productDetail.isPgGood() && isDiscountInCoupon) {
                    sb.append("\n");
                    sb.append(String.format(getResources()
                            .getString(R.string.commodity_create_content_pg_s_price), commodityPrice));
                } else if (productDetail.isPgGood()) {
                    // 拼购
                    if (!isNewCouponPriceType() && !isDiscountInCoupon) {
                        sb.append("\n");
                        sb.append(String.format(getResources()
                                .getString(R.string.commodity_create_content_s_price), !TextUtils.isEmpty(arrivalPrice) ? arrivalPrice : commodityPrice));
                    } else {
                        sb.append("\n");
                        sb.append(String.format(getResources()
                                .getString(R.string.pg_commodity_create_content_price), commodityPrice));
                    }
                } else if (!isNewCouponPriceType() && !isDiscountInCoupon) {
                    // Plain goods without a coupon show arrivalPrice when it is present, otherwise
                    // the commodity price.
                    sb.append("\n");
                    sb.append(String.format(getResources()
                            .getString(R.string.commodity_create_content_s_price), !TextUtils.isEmpty(arrivalPrice) ? arrivalPrice : commodityPrice));
                } else {
                    sb.append("\n");
                    sb.append(String.format(getResources()
                            .getString(R.string.commodity_create_content_price), commodityPrice));
                }
            }
            // The predicted-price line needs a non-null "predicate_price" entry from
            // getPriceParams. Otherwise the old coupon line below is used.
            if (isNewCouponPriceType()) {
                Map<String, String> priceParams = getPriceParams();
                if (priceParams != null && priceParams.get("predicate_price") != null) {
                    sb.append("\n");
                    sb.append(ResourceUtils.formatString(R.string.commodity_create_content_s_price,
                            priceParams.get("predicate_price")));
                }
            } else if (isDiscountInCoupon && (Utils.parseFloatSafe(commodityPrice) != Utils.parseFloatSafe(couponSpecialPrice))) {
                sb.append("\n");
                sb.append(String.format(getResources().getString(R.string.commodity_create_content_s_price), !TextUtils.isEmpty(arrivalPrice) ? arrivalPrice : couponSpecialPrice));
            }
        }
        // Super-price and gift lines are added after any of the branches above.
        if (!TextUtils.isEmpty(superPrice)) {
            sb.append("\n");
            sb.append(String.format(getString(R.string.super_price_share), superPrice));
        }
        // The gift line needs a value that parses above zero, so a price of "0" adds nothing.
        if (!TextUtils.isEmpty(cashGiftPrice) && Utils.parseFloatSafe(cashGiftPrice) > 0) {
            sb.append("\n");
            sb.append(String.format(getString(R.string.super_gift_price_share), cashGiftPrice));
        }
        // Both editors get the same text before their watchers are attached. An initial text over
        // maxContentLength is therefore not cut until the first edit.
        edt_content.setText(sb);
        // Every watcher trims smallProgramContentEdit. Typing in edt_content therefore trims the
        // mini-program editor, never edt_content itself.
        edt_content.addTextChangedListener(new LengthLimitWatcher());
        smallProgramContentEdit.setText(sb);
        smallProgramContentEdit.addTextChangedListener(new LengthLimitWatcher());
    }

    /**
     * 请求佣金接口
     */
    private void requestCommissionRate() {
        // Task id 8584 routes the reply to the commission case of onNetResult.
        CustCommodityRateTask custCommodityRateTask = new CustCommodityRateTask();
        custCommodityRateTask.setId(8584);
        Map<String, String> priceInfo = getPriceParams();
        // The last price sent is chosen in this order: arrivalPrice, then the predicted price for
        // new coupon types, then couponSpecialPrice (which may already hold the after-coupon
        // price).
        if (!TextUtils.isEmpty(arrivalPrice)) {
            custCommodityRateTask.setParams(getUserService().getCustNum(), commodityCode, supplierCode, commodityPrice, arrivalPrice);
        } else if (isNewCouponPriceType() && priceInfo != null && priceInfo.containsKey("predicate_price")) {
            custCommodityRateTask.setParams(getUserService().getCustNum(), commodityCode, supplierCode, commodityPrice, priceInfo.get("predicate_price"));
        } else {
            custCommodityRateTask.setParams(getUserService().getCustNum(), commodityCode, supplierCode, commodityPrice, couponSpecialPrice);
        }
        executeNetTask(custCommodityRateTask);
    }


    /**
     * 请求普通分享链接
     */
    private void requestShareLink() {
        // The coupon activity id comes from the coupon bean's data when new coupons are on,
        // otherwise from the intent's couponId stored in productDetail. An empty id is not sent.
        CreateShareWithHeadIconTask createShareTask = new CreateShareWithHeadIconTask(commodityCode, supplierCode);
        String couponActionId = null;
        if (newCouponEnabled) {
            if (couponBean != null && couponBean.getCouponData() != null)
                couponActionId = couponBean.getCouponData().getActivityId();
        } else {
            if (productDetail != null)
                couponActionId = productDetail.getCouponActiveId();
        }
        if (!TextUtils.isEmpty(couponActionId)) {
            createShareTask.setCouponActivityId(couponActionId);
        }
        if (productDetail != null && productDetail.isPgGood()) {
            createShareTask.setPgActionId(productDetail.getPgActionId());
        }
        // Store and area codes are attached only for internal-C pages that have both codes.
        if ("1".equals(internalC) && !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(storeCode)) {
            createShareTask.setStoreAndArea(storeCode, areaCode);
        }
        // Same id as the cash-gift request. For it, onNetResult expects a ShareBeanWithUnionHead.
        createShareTask.setId(13091);
        executeNetTask(createShareTask);
    }

    /**
     * 请求礼金分享链接
     */
    private void requestCashGiftLink() {
        // Request keyed by the cash-gift id. The coupon activity id is chosen the same way as in
        // requestShareLink.
        ShareSgmActivityTask createShareTask = new ShareSgmActivityTask(cashGiftId);
        createShareTask.setId(13091);
        String couponActionId = null;
        if (newCouponEnabled) {
            if (couponBean != null && couponBean.getCouponData() != null)
                couponActionId = couponBean.getCouponData().getActivityId();
        } else {
            if (productDetail != null)
                couponActionId = productDetail.getCouponActiveId();
        }
        if (!TextUtils.isEmpty(couponActionId)) {
            createShareTask.setCouponActionId(couponActionId);
        }
        createShareTask.setId(13091);
        executeNetTask(createShareTask);
    }

    private ArrayList<ShareInfoBean> buildShareInfos(CreateShareLinkBean shareLinkBean) {
        // An image count of zero or less gives an empty list. The grid then stays empty, and
        // isAllImagesCompleted returns false outside poster mode.
        int imgCount = Utils.parseIntSafe(shareLinkBean.getImgCount());
        ArrayList<ShareInfoBean> infos = new ArrayList<>();
        if (imgCount > 0) {
            // When the intent has a picture list, up to four pictures are used whatever imgCount
            // says. For example, six pictures give four beans with the first one checked.
            if (picUrls != null && !picUrls.isEmpty()) {
                for (int index = 0; index < picUrls.size(); index++) {
                    if (index == 4) {
                        break;
                    }
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    if (index == 0) {
                        shareInfoBean.setChecked(true);
                    }
                    // Each URL is resized to 600. If replaceImageSize finds no size part it
                    // returns an empty string, and the URL is then built from the codes, a 1-based
                    // index and the image version.
                    String imgUrl = replaceImageSize(picUrls.get(index), 600);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        shareInfoBean.setImageUrl(imgUrl);
                    } else {
                        shareInfoBean.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(), index + 1,
                                600, productDetail.getImgVersion()));
                    }
                    // Every bean carries the share URL and free-shipping flag of this link.
                    shareInfoBean.linkUrl = shareLinkBean.getShareUrl();
                    shareInfoBean.setBaoyou(shareLinkBean.getBaoyou());
                    infos.add(shareInfoBean);
                }
            } else {
                // Without a picture list, imgCount is capped at four and the built URLs are
                // numbered from 1.
                if (imgCount > 4) {
                    imgCount = 4;
                }
                for (int index = 1; index <= imgCount; index++) {
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    if (1 == index) {
                        shareInfoBean.setChecked(true);
                    }
                    shareInfoBean.setImageUrl(ImageUrlBuilder.buildImgMoreURI(productDetail.getCommodityCode(), productDetail.getSupplierCode(), index, 600, productDetail.getImgVersion()));
                    shareInfoBean.linkUrl = shareLinkBean.getShareUrl();
                    shareInfoBean.setBaoyou(shareLinkBean.getBaoyou());
                    infos.add(shareInfoBean);
                }
            }
        }
        return infos;
    }

    private void onInternalLinkLoaded(CreateShareInternalCLinkBean task) {
        // A new link bean is built from the internal reply. spType and the support flag are fixed
        // to "1", so the check below cannot turn mini sharing off here.
        shareLinkBean = new CreateShareLinkBean();
        shareLinkBean.setImgCount(task.getImgCount());
        shareLinkBean.setShareUrl(task.getShortUrl());

        shareLinkBean.setSpPageUrl(task.getSpPageUrl());
        shareLinkBean.setSpQRCode(task.getSpQRCode());
        shareLinkBean.setSpType("1");
        shareLinkBean.setIsSupportBySp("1");
        if (TextUtils.isEmpty(shareLinkBean.getIsSupportBySp()) || TextUtils.equals(shareLinkBean.getIsSupportBySp(), "0")) {
            miniShareEnabled = false;
        }
        int shareMode = calculateShareMode();
        setShareMode(shareMode);
        switch (shareMode) {
            case 0:
            case 2:
            case 3:
            case 6:
                // 小程序模式
                isPosterMode = true;
                isTextMode = false;
                isPicMode = false;
                break;
            case 1:
            case 5:
                // 文案模式
                isPosterMode = false;
                isTextMode = true;
                isPicMode = false;
                break;
            case 4:
                // 图片模式
                isPosterMode = false;
                isTextMode = false;
                isPicMode = true;
                break;
            case 7:
            default:
                isPosterMode = false;
                isTextMode = false;
                isPicMode = false;
                break;
        }
        // The controller is bound to this activity, the product, the coupon and the share URL
        // before the images are built.
        getShareController().attachActivity(this);
        getShareController().bindShareData(this, productDetail, couponBean, newCouponEnabled, shareLinkBean.getShareUrl());

        // shareInfos must be replaced before updateShareImages, which draws its first image.
        shareInfos = buildShareInfos(shareLinkBean);
        updateShareImages(false);
        if (miniShareEnabled) {
            buildSmallProgramImages();
        }

        // A new main adapter replaces any previous one. Mode 4 and the round style match the
        // mini-program grid.
        imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfos);
        imagesAdapter.setRoundStyle(true);
        imagesAdapter.setMode(4);
        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imageUrl) {
                // Repeated completions are ignored, so each URL appears once.
                if (!completedImageUrls.contains(imageUrl)) {
                    completedImageUrls.add(imageUrl);
                }
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View convertView, ShareInfoBean shareInfoBean) {
                // The click code is the prefix followed by the 1-based position; position 0 gives
                // "300007001".
                StatisticsTools.setClickEvent("30000700" + (position + 1));
                loadProductImages(imagesAdapter);
            }
        });
        picGridView.setAdapter(imagesAdapter);
    }

    private void onShareLinkLoaded(CreateShareLinkBean task) {
        shareLinkBean = task;
        // An empty or "0" support flag turns mini sharing off before the mode is computed, so the
        // panel falls back to text or picture.
        if (TextUtils.isEmpty(task.getIsSupportBySp()) || TextUtils.equals(shareLinkBean.getIsSupportBySp(), "0")) {
            miniShareEnabled = false;
        }
        int shareMode = calculateShareMode();
        setShareMode(shareMode);
        switch (shareMode) {
            case 0:
            case 2:
            case 3:
            case 6:
                // 小程序模式
                isPosterMode = true;
                isTextMode = false;
                isPicMode = false;
                break;
            case 1:
            case 5:
                // 文案模式
                isPosterMode = false;
                isTextMode = true;
                isPicMode = false;
                break;
            case 4:
                // 图片模式
                isPosterMode = false;
                isTextMode = false;
                isPicMode = true;
                break;
            case 7:
            default:
                isPosterMode = false;
                isTextMode = false;
                isPicMode = false;
                break;
        }
        getShareController().attachActivity(this);
        getShareController().bindShareData(this, productDetail, couponBean, newCouponEnabled, task.getShareUrl());

        // From here on the steps match onInternalLinkLoaded: build images, draw the main card,
        // draw the mini card if enabled, then attach a new adapter.
        shareInfos = buildShareInfos(task);
        updateShareImages(false);
        if (miniShareEnabled) {
            buildSmallProgramImages();
        }
        imagesAdapter = new ImagesAdapter(this, imageLoader, shareInfos);
        imagesAdapter.setRoundStyle(true);
        imagesAdapter.setMode(4);
        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

            @Override
            public void onImageComplete(String imageUrl) {
                if (!completedImageUrls.contains(imageUrl)) {
                    completedImageUrls.add(imageUrl);
                }
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View convertView, ShareInfoBean shareInfoBean) {
                StatisticsTools.setClickEvent("30000700" + (position + 1));
                loadProductImages(imagesAdapter);
            }
        });
        picGridView.setAdapter(imagesAdapter);
    }

    private void buildSmallProgramImages() {
        // The mini grid gets new bean objects copied field by field from the main beans, so the
        // two grids do not share bean instances.
        ArrayList<ShareInfoBean> spImageUrls = new ArrayList<>();
        for (ShareInfoBean url : shareInfos) {
            ShareInfoBean b = new ShareInfoBean();
            b.setChecked(url.isChecked());
            b.setImageUrl(url.getImageUrl());
            b.linkUrl = url.linkUrl;
            b.setBaoyou(url.getBaoyou());
            spImageUrls.add(b);
        }
        smallProgramImagesAdapter = new ImagesAdapter(this, imageLoader, spImageUrls);
        smallProgramImagesAdapter.setRoundStyle(true);
        smallProgramImagesAdapter.setMode(4);
        smallProgramImagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

            @Override
            public void onImageComplete(String imageUrl) {
                // Completions go to spCompletedImageUrls, which isAllImagesCompleted checks in
                // poster mode.
                if (!spCompletedImageUrls.contains(imageUrl)) {
                    spCompletedImageUrls.add(imageUrl);
                }
            }
        });
        smallProgramImagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View convertView, ShareInfoBean shareInfoBean) {
                loadProductImages(smallProgramImagesAdapter);
            }
        });
        smallProgramPicGrid.setAdapter(smallProgramImagesAdapter);

        // Draws the mini-program card. The caller has already drawn the main card.
        updateShareImages(true);
    }

    private void readIntentExtras() {
        // Without an intent nothing is read and productDetail stays unset.
        if (getIntent() == null)
            return;
        commodityCode = getIntent().getStringExtra("commodityCode");
        internalC = getIntent().getStringExtra("internal_C");
        areaCode = getIntent().getStringExtra("area_code");
        storeCode = getIntent().getStringExtra("store_code");
        // 是否为拼购商品
        boolean isPgGood = getIntent().getBooleanExtra("ISPG", false);
        int baoyou = getIntent().getIntExtra("baoyou", 0);

        isGradeFragment = getIntent().getBooleanExtra("GradeFragmentFlag", false);
        // Pages opened with GradeFragmentFlag use the old coupon fields from the intent.
        if (isGradeFragment) {
            newCouponEnabled = false;
        }

        supplierCode = getIntent().getStringExtra("supplierCode");
        supplierType = getIntent().getStringExtra("supplierType");
        commodityName = getIntent().getStringExtra("commodityName");
        commodityPrice = getIntent().getStringExtra("commodityPrice");
        saleStatus = getIntent().getStringExtra("sale_status");
        couponSpecialPrice = getIntent().getStringExtra("couponSpecialPrice");
        superPrice = getIntent().getStringExtra("superPrice");
        arrivalPrice = getIntent().getStringExtra("arrivalPrice");
        saveAmount = getIntent().getStringExtra("SaveAmount");
        imgVersion = getIntent().getStringExtra("IMG_VERSION");
        // This local shadows the field. The field itself is set below, with an empty default.
        String commodityType = getIntent().getStringExtra("commodityType");
        String mark = getIntent().getStringExtra("mark");
        String priceTypeCode = getIntent().getStringExtra("priceTypeCode");
        String snPrice = getIntent().getStringExtra("snPrice");
        // Null when the extra is absent. buildShareInfos checks for that.
        picUrls = getIntent().getStringArrayListExtra("picList");
        activityId = getIntent().hasExtra("activityId") ? getIntent().getStringExtra("activityId") : "";
        activityType = getIntent().hasExtra("activityType") ? getIntent().getStringExtra("activityType") : "";
        this.commodityType = getIntent().hasExtra("commodityType") ? getIntent().getStringExtra("commodityType")
                : "";
        limitSaleFlag = getIntent().getIntExtra("limitSaleFlag", -1);
        limitSaleStartTime = getIntent().getLongExtra("limitSaleStartTime", 0);
        limitSaleEndTime = getIntent().getLongExtra("limitSaleEndTime", 0);
        unencodedSearchKey = getIntent().hasExtra("unencodeSearchKey") ? getIntent()
                .getStringExtra("unencodeSearchKey") : "";
        createShareFromType = getIntent().getIntExtra("createShareFromType", 0);
        isOwnCommodity = getIntent().getStringExtra("isOwnCommodity");
        this.dataFlowId = getIntent().getStringExtra("dataFlowId");
        String couponType = getIntent().getStringExtra("couponType");
        String couponText = getIntent().getStringExtra("couponText");
        String couponId = getIntent().getStringExtra("couponId");
        guideCheckedFlag = getIntent().getBooleanExtra("show_guide", false);

        commandUrl = getIntent().getStringExtra("commandUrl");

        cashGiftId = getIntent().getStringExtra("cash_gift_id");
        cashGiftPrice = getIntent().getStringExtra("cash_gift_price");
        cashGiftCouponPrice = getIntent().getStringExtra("cash_gift_coupon_price");
        productDetail = new ProductDetailBean();
        // Command sharing is on only with a non-empty commandUrl, and its exposure is sent here.
        if (TextUtils.isEmpty(commandUrl)) {
            commandShareTextView.setVisibility(View.GONE);
            guideShowing = false;
            this.removeShareButton(8);
        } else {
            commandShareTextView.setVisibility(View.VISIBLE);
            addShareButtons(8);
            UnionStatisticsUtil.track(new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "fzkl").build(), false);
        }

        // Internal-C goods need a price that parses to non-zero and sale status "0"; for example,
        // commodityPrice "0" ends the page. finish() does not stop initShareContent, which carries
        // on with a productDetail that has none of the fields set below.
        if (TextUtils.equals(internalC, "1")
                && (TextUtils.isEmpty(commodityPrice)
                || Utils.parseFloatSafe(commodityPrice) == 0
                || !TextUtils.equals("0", saleStatus))) {
            SuningToast.showMessage(this, "本商品暂不支持推广，请选择其它商品");
            finish();
            return;
        }

        // The coupon bean is taken only when the extra is a CommodityCoupon.
        if (getIntent().getSerializableExtra("new_coupon_bean") instanceof CommodityCoupon) {
            couponBean = (CommodityCoupon) getIntent()
                    .getSerializableExtra("new_coupon_bean");
        }
        // With new coupons, the after-coupon price replaces couponSpecialPrice before it is copied
        // into productDetail below.
        if (newCouponEnabled && couponBean != null && couponBean.getCouponData() != null) {
            couponSpecialPrice = couponBean.getCouponData().getAfterCouponPrice();
        }

        {   // 预售商品信息
            Intent intent = getIntent();
            // Book fields are set only for values 1 to 4. Any other value leaves them at their
            // defaults.
            int isBookCommodity = intent.getIntExtra("isBookCommodity", 0);
            if (isBookCommodity == 1 || isBookCommodity == 2
                    || isBookCommodity == 3 || isBookCommodity == 4) {
                productDetail.setBookAmount(intent.getIntExtra("bookAmount", 0));
                productDetail.setDepositEndTime(intent.getLongExtra("depositEndTime", 0));
                productDetail.setBookSaveAmount(intent.getStringExtra("bookSaveAmount"));
                productDetail.setBookOriginalPrice(intent.getStringExtra("bookOriginalPrice"));
                productDetail.setIsBookCommodity(isBookCommodity);
                productDetail.setRebateCommissionRate(intent.getStringExtra("rebateCommissionRate"));
            }
        }

        // Internal-C pages take the commission rate from "rebateCommissionRate", which
        // initShareContent uses for the local commission.
        if (TextUtils.equals(internalC, "1")) {
            productDetail.setCommissionRate(getIntent().getStringExtra("rebateCommissionRate"));
            productDetail.setResaleMode(getIntent().getStringExtra("resaleMode"));
        }
        productDetail.setCommodityName(commodityName);
        productDetail.setSupplierCode(supplierCode);
        productDetail.setCommodityCode(commodityCode);
        productDetail.setSupplierType(supplierType);
        productDetail.setCommodityPrice(commodityPrice);
        productDetail.setCouponSpecialPrice(couponSpecialPrice);
        productDetail.setIsOwnCommodity(isOwnCommodity);
        productDetail.setImgVersion(imgVersion);
        // Empty type and price type codes default to "0".
        productDetail.setCommodityType(TextUtils.isEmpty(commodityType) ? "0"
                : commodityType);
        productDetail.setPriceTypeCode(TextUtils.isEmpty(priceTypeCode) ? "0"
                : priceTypeCode);
        productDetail.setMark(mark);
        productDetail.setSnPrice(snPrice);
        productDetail.setLimitSaleType(limitSaleFlag);
        productDetail.setLimitSaleStartTime(limitSaleStartTime);
        productDetail.setLimitSaleEndTime(limitSaleEndTime);
        productDetail.setCouponShowType(couponType);
        productDetail.setCouponText(couponText);
        productDetail.setCouponActiveId(couponId);
        productDetail.setPgGood(isPgGood);// 商品信息设置是否为拼购商品的标志
        productDetail.setBaoyou(baoyou);

    }

    private void showCommissionRate(CreateShareCommissionBean bean) {
        // Both the rate and the amount must be present. Otherwise the rate text keeps whatever it
        // showed before.
        if (bean == null || TextUtils.isEmpty(bean.getMyCommissionRate())
                || TextUtils.isEmpty(bean.getMyCommissionPrice())) {
            return;
        }
        String commissionRate = bean.getMyCommissionRate();
        String commissionPrice = bean.getMyCommissionPrice();
        String strRate = String.format(getResources()
                .getString(R.string.act_activity_create_share_rate_new), commissionPrice, commissionRate);
        rateText.setText(strRate);
        rate_img.setVisibility(View.VISIBLE);
    }

    /**
     * 商品佣金显示
     *
     * @param price
     * @param rate
     * @param showPrice 是否显示佣金金额
     */
    private void showRateText(String price, String rate, boolean showPrice) {
        String strRate = null;
        // An empty rate leaves the view untouched.
        if (TextUtils.isEmpty(rate)) {
            return;
        }
        strRate = String.format(getResources().getString(
                R.string.act_activity_create_share_rate),
                PriceUtils.formatPrice(rate));

        // The amount template replaces the rate-only one when showPrice is set and a price exists.
        // It uses the raw rate, not the formatPrice result.
        if (showPrice && !TextUtils.isEmpty(price)) {
            strRate = String.format(
                    getResources().getString(R.string.act_activity_create_share_rate_new),
                    price,
                    rate
            );
        }

        rateText.setText(strRate);
        rate_img.setVisibility(View.VISIBLE);
    }


    @Override
    public ShareInfoBean getShareInfo() {
        // Poster mode returns a new bean that holds only the free-shipping flag. shareInfos is
        // filled only after a link reply, so shareLinkBean is set whenever the list is non-empty.
        if (isPosterMode) {
            ShareInfoBean shareInfo = new ShareInfoBean();
            if (!shareInfos.isEmpty()) {
                shareInfo.setBaoyou(shareLinkBean.getBaoyou());
            }
            return shareInfo;
        } else if (imagesAdapter == null) {
            return shareInfo;
        } else if (imagesAdapter.getSelectedItem() == null) {
            return shareInfo;
        } else {
            // The adapter's own selected bean is stored and updated in place with the current
            // share and mini-program URLs.
            shareInfo = imagesAdapter.getSelectedItem();
            shareInfo.linkUrl = shareLinkBean.getShareUrl();
            shareInfo.spLinkUrl = shareLinkBean.getSpShareUrl();
            return shareInfo;
        }
    }

    @Override
    public Object getShareLinkBean() {
        return shareLinkBean;
    }

    @Override
    public boolean isAllImagesCompleted() {
        // Poster mode needs at least one loaded QR source and every checked mini image completed.
        if (isPosterMode) {
            if (loadedImageUrls.size() == 0) {
                return false;
            }

            if (smallProgramImagesAdapter != null
                    && smallProgramImagesAdapter.getCheckedItems() != null) {
                for (ShareInfoBean bean : smallProgramImagesAdapter.getCheckedItems()) {
                    if (!spCompletedImageUrls
                            .contains(bean.getImageUrl())) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            // Other modes need at least one share image and every checked main image completed.
            // With no adapter yet, a non-empty list counts as ready.
            if (shareInfos == null || shareInfos.isEmpty()) {
                return false;
            }
            if (imagesAdapter != null
                    && imagesAdapter.getCheckedItems() != null) {
                for (ShareInfoBean bean : imagesAdapter
                        .getCheckedItems()) {
                    if (!completedImageUrls.contains(bean
                            .getImageUrl())) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    @Override
    public List<ShareInfoBean> getImageList() {
        // Returns the main grid's checked beans in every mode. imagesAdapter is null before a link
        // reply.
        return imagesAdapter.getCheckedItems();
    }

    @Override
    public void copyShareText() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Without a link, the clipboard is set to an empty string.
        if (shareLinkBean == null) {
            if (cm != null) {
                cm.setText("");
            }
            return;
        }
        // The text comes from the mini-program editor in every mode. With text sharing on, a line
        // with the text-share URL is appended.
        shareText = smallProgramContentEdit.getText().toString();
        if (textShareEnabled) {
            shareText += "\n";
            shareText += getString(R.string.share_editecontex, shareLinkBean.getTextShareUrl());
        }
        if (cm != null) {
            // A SecurityException from the clipboard is ignored. shareText is still kept for
            // getShareText.
            try {
                cm.setText(shareText);
            } catch (SecurityException e) {
                // 无剪贴板权限时忽略
            }
        }
    }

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

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qrcode_tip:
                showSmallShopExplanation();
                break;
            case R.id.rl_create_share1:
            // The rule row and the rule text both open the rule dialog, which has only a confirm
            // button.
            case R.id.tv_activity_share_rule:
                StatisticsTools.setClickEvent("300002001");
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("aUDpAeaaAA", "gz", "gz").build());
                // 分享规则
                String buttonStr = getString(R.string.commodity_iknow);
                String cancelStr = getString(R.string.app_cancel);
                displayDialog(getResources().getString(R.string.activity_share_rule_title),
                        getString(R.string.activity_share_rule_content),
                        null, null,
                        buttonStr, statisticsClickListener);
                break;
            case R.id.tv_clipboard_promotion:
            case R.id.tv_clipboard_promotion_new:
                StatisticsTools.setClickEvent("300004006");
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("aUDpAeaaAA", "fzwa", "fzwa").build());
                // Without a link, the page shows a failure toast and closes.
                if (shareLinkBean == null) { // 获取短链接地址失败
                    SuningToast.showMessage(CreateYGShareNewActivity.this, getResources().getString(R.string.activity_share_create_fial));
                    finish();
                    return;
                }
                copyShareText();
                displayToast(getString(R.string.activity_share_content_has_copy));
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // The base class sees every result first. A null task or result stops here.
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8584: // 商品佣金比例 queryCustCommodityRate
                if (result.isSuccess()) {
                    // A missing data object or a wrong data type is reported, and nothing is
                    // shown.
                    if (result.getData() == null || !(result.getData() instanceof CreateShareCommissionBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateYGShareNewActivity.class, task.getUrl(), "tk_create_queryCustCommodityRate_data_space", "创建分享易购_获取佣金比例_无数据");
                        return;
                    }
                    CreateShareCommissionBean commissionBean = (CreateShareCommissionBean) result.getData();
                    if (commissionBean == null) {
                        return;
                    }
                    showCommissionRate(commissionBean);
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(CreateYGShareNewActivity.class, task.getUrl(), "tuike-share-1001",
                            "分享页-分享商品信息获取失败");
                }
                break;
            case 8585: // 获取分享链接
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareLinkBean)) {
                        return;
                    }
                    CreateShareLinkBean task8585 = (CreateShareLinkBean) result.getData();
                    if (task8585 == null) {
                        return;
                    }
                    // spQrCode is set before onShareLinkLoaded because updateButtonsForMode and
                    // bindShareViews read it. An empty code is reported after the page has been
                    // built.
                    spQrCode = task8585.getSpQRCode();
                    onShareLinkLoaded(task8585);
                    if (TextUtils.isEmpty(spQrCode)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateYGShareNewActivity.class, task.getUrl(), "tuike-share-1003",
                                "联盟分享页-小程序太阳码链接为空");
                    }
                } else {
                    // 获取失败时不支持小程序分享
                    miniShareEnabled = false;
                    // On failure, mini sharing is turned off and the panel is switched, but the
                    // mode flags keep their previous values.
                    int shareMode = calculateShareMode();
                    setShareMode(shareMode);
                    BusiExceptionUtil.reportBusiExceptionForClass(CreateYGShareNewActivity.class, task.getUrl(), "tk_commdotiy_promotionlink_fail",
                            "四级页易购四级页_自买反获取跟单参数_失败");
                }
                break;

            case 13091: // 获取分享链接（含联盟头部信息）
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ShareBeanWithUnionHead)) {
                        return;
                    }
                    ShareBeanWithUnionHead shareSkmTaskBean = (ShareBeanWithUnionHead) result.getData();
                    // The image count is set to the size of the intent picture list, so
                    // buildShareInfos uses that list. An empty list gives no images.
                    CreateShareLinkBean task13091 = CreateShareLinkBean.convertToShareLinkBean(shareSkmTaskBean);
                    task13091.setImgCount(String.valueOf(ListUtils.size(picUrls)));
                    spQrCode = task13091.getSpQRCode();
                    onShareLinkLoaded(task13091);
                } else {
                    // Failure turns mini sharing off and recomputes the panel. No exception report
                    // is made for this id.
                    miniShareEnabled = false;
                    int shareMode = calculateShareMode();
                    setShareMode(shareMode);
                }
                break;
            case 13079: // 内部商品分享链接
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CreateShareInternalCLinkBean)) {
                        return;
                    }

                    CreateShareInternalCLinkBean task13079 = (CreateShareInternalCLinkBean) result.getData();
                    if (task13079 == null) {
                        return;
                    }
                    // Internal links go through onInternalLinkLoaded, which builds its own link
                    // bean and fixes its mini-program support flag.
                    spQrCode = task13079.getSpQRCode();
                    onInternalLinkLoaded(task13079);
                    if (TextUtils.isEmpty(spQrCode)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateYGShareNewActivity.class, task.getUrl(), "tuike-share-1003",
                                "联盟分享页-小程序太阳码链接为空");
                    }
                } else {
                    // 获取失败时不支持小程序分享
                    miniShareEnabled = false;
                    int shareMode = calculateShareMode();
                    setShareMode(shareMode);
                }
                break;

        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    @Override
    protected boolean onSatelliteHomeClick(MenuItem menuItem) {
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(menuItem);
    }

    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem menuItem) {
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(menuItem);
    }

    @Override
    public void onTabClick(int position) {
        // All flags are cleared first, so an unknown position leaves every mode off without
        // switching the panel.
        isPosterMode = false;
        isTextMode = false;
        isPicMode = false;

        switch (position) {
            case 0:
                StatisticsTools.setClickEvent("300010002");
                // Each flag is set before switchShareMode, because that method reads isPosterMode
                // to pick the card view.
                isPosterMode = true;
                switchShareMode(0);
                break;
            case 1:
                isTextMode = true;
                switchShareMode(1);
                break;
            case 2:
                StatisticsTools.setClickEvent("300010001");
                isPicMode = true;
                switchShareMode(2);
                break;
            default:
                break;
        }
        // Once the guide is no longer showing, the command layout is hidden on every tab change.
        if (!guideShowing) {
            commandLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择查看大图回来后
        if (requestCode == 101
                && RESULT_OK == resultCode && data != null && null != data.getSerializableExtra("intent_extra_checked_img")) {
            // Request 101 returns the images checked in the picture viewer. Checks are matched
            // back to the share beans by image URL.
            ArrayList<IImgPagerUri> list = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");
            // All checks are cleared first, so images unchecked in the viewer end up unchecked
            // here.
            for (IImgPagerUri imgPagerUri : shareInfos) {
                imgPagerUri.setChecked(false);
            }
            for (IImgPagerUri imgPagerUri : list) {
                for (IImgPagerUri imgPagerUri1 : shareInfos) {
                    if (imgPagerUri.getImgUrl().equals(imgPagerUri1.getImgUrl())) {
                        imgPagerUri1.setChecked(true);
                    }
                }
            }
            // Only the main grid is updated. The counter text shows the new number of checked
            // items.
            imagesAdapter.refreshCheckedItems();
            imagesAdapter.notifyDataSetChanged();
            String str = MessageFormat.format(getResources().getString(R.string.already_check_pic), imagesAdapter.getCheckedItems().size());
            checkedPicNumText.setText(str);
        }
    }

    /**
     * 将图片地址中的尺寸（如 _800w_800h）替换为指定尺寸，无法替换时返回空串
     */
    private String replaceImageSize(String url, int size) {
        // For example, "…x.jpg_800w_800h_4e" gives suffix "jpg_800w_800h_4e", parts [jpg, 800w,
        // 800h, 4e], size part "800w_800h" and result "…x.jpg_600w_600h_4e". With no dot the whole
        // URL is the suffix. Without the w and h parts the result is empty.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String result = "";
        String suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
        if (suffix.contains("_")) {
            String[] parts = suffix.split("_");
            if (parts.length > 2 && parts[1].contains("w") && parts[2].contains("h")) {
                String sizePart = parts[1] + "_" + parts[2];
                // The first occurrence of the size part anywhere in the URL is the one replaced.
                result = url.substring(0, url.indexOf(sizePart)) + size + "w_" + size + "h"
                        + url.substring(url.indexOf(sizePart) + sizePart.length(), url.length());
            }
        }
        return result;
    }

    /**
     * 取得第一张分享图片地址，没有图片时返回空串
     *
     * @return
     */
    @Override
    public String getFirstImageUrl() {
        // Empty before a link reply or when the link reported no images.
        if (!shareInfos.isEmpty()) {
            return shareInfos.get(0).getImageUrl();
        }
        return "";
    }

    /**
     * 分享标题拼装
     *
     * @return
     */
    @Override
    public String buildShareTitle() {
        // The title is "【", then a price or saving, then label tags, then "】" and the commodity
        // name.
        StringBuffer shareTitle = new StringBuffer("【");
        if (productDetail.isBookCommodity()) {
            // Book goods show the original price when there is neither a saving nor a coupon.
            // Otherwise they show the saving, computed as in fillShareText.
            if (TextUtils.isEmpty(productDetail.getBookSaveAmount()) && !hasCouponDiscount()) {
                shareTitle.append(productDetail.getBookOriginalPrice());
            } else {
                shareTitle.append("立省" + (newCouponEnabled ? (couponBean == null || couponBean.getCouponData() == null) ? PriceUtils.add2(productDetail.getBookSaveAmount(),
                        productDetail.getCouponText()) :
                        PriceUtils.subtractScaled(productDetail.getCommodityPrice(), couponBean.getCouponData().getAfterCouponPrice(), 2, 1).toString()
                        : PriceUtils.add2(productDetail.getBookSaveAmount(),
                        productDetail.getCouponText())) + "元");
            }
            shareTitle.append("】");
            shareTitle.append(productDetail.getCommodityName());
        } else {
            // The limit-sale label is added when the flag is set or the price type is "6", but not
            // for instant sale (flag 2), which gets its own label.
            if ((limitSaleFlag != -1
                    || TextUtils.equals(productDetail.getPriceTypeCode(), "6")) && limitSaleFlag != 2) {
                shareTitle.append(getString(R.string.limit_sale_commodity_share_title));
            }

            if (limitSaleFlag == 2) {
                shareTitle.append(getString(R.string.pricetype_dajuhui));
            }

            shareTitle.append(getResources().getString(R.string.wx_mini_share_yuan, productDetail.getCommodityPrice()));

            // The label tag comes from mark when it is set, otherwise from commodity type. For
            // example, an empty mark with type "3" adds the overseas self-run string.
            if (TextUtils.isEmpty(productDetail.getMark())) {
                if ("1".equals(productDetail.getCommodityType())
                        || "5".equals(productDetail.getCommodityType())) {
                    shareTitle.append(getResources().getString(R.string.act_search_ziyin));
                } else if ("3".equals(productDetail.getCommodityType())) {
                    //自营海外购
                    shareTitle.append(getResources().getString(R.string.commodity_oversea_ziyin));
                } else if ("4".equals(productDetail.getCommodityType())) {
                    //海外购
                    shareTitle.append(getResources().getString(R.string.commodity_oversea));
                } else if ("6".equals(productDetail.getCommodityType())) {
                    shareTitle.append(getResources().getString(R.string.pricetype_jiwu));
                } else if ("14".equals(productDetail.getCommodityType())) {
                    shareTitle.append(getResources().getString(R.string.pricetype_laox));
                } else if ("15".equals(productDetail.getCommodityType())) {
                    shareTitle.append(getResources().getString(R.string.pricetype_supishi));
                } else {
                    shareTitle.append("");
                }
            } else {
                if ("1".equals(productDetail.getMark())
                        || "5".equals(productDetail.getMark())) {
                    shareTitle.append(getResources().getString(R.string.act_search_ziyin));
                } else if ("3".equals(productDetail.getMark())) {
                    //自营海外购
                    shareTitle.append(getResources().getString(R.string.commodity_oversea_ziyin));
                } else if ("4".equals(productDetail.getMark())) {
                    //海外购
                    shareTitle.append(getResources().getString(R.string.commodity_oversea));
                } else if ("6".equals(productDetail.getMark())) {
                    shareTitle.append(getResources().getString(R.string.pricetype_jiwu));
                } else if ("14".equals(productDetail.getMark())) {
                    shareTitle.append(getResources().getString(R.string.pricetype_laox));
                } else if ("15".equals(productDetail.getMark())) {
                    shareTitle.append(getResources().getString(R.string.pricetype_supishi));
                } else {
                    shareTitle.append("");
                }
            }

            // Free shipping is added only once a link reply carries "1".
            if (shareLinkBean != null && "1".equals(shareLinkBean.getBaoyou())) {
                shareTitle.append(getResources().getString(R.string.commodity_baoyou));
            } else {
                shareTitle.append("");
            }

            shareTitle.append("】");
            shareTitle.append(productDetail.getCommodityName());
        }
        return shareTitle.toString();
    }

    @Override
    public View getShareRootView() {
        // The view the share controller renders: the mini-program card in poster mode, otherwise
        // the commodity card.
        return isPosterMode ? smallProgramPicShareView : commodityPicShareView;
    }

    @Override
    public void copyCommandText() {
        // The guide and the command layout are dismissed even when there is no command URL.
        guideShowing = false;
        commandLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(commandUrl)) {
            Log.i(TAG, "commandUrl is null");
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm != null) {
            // Copies the mini-program editor text, a newline and then the command URL.
            cm.setText(smallProgramContentEdit.getText().toString() + "\n" + commandUrl);
            Toast.makeText(this,
                    getResources().getString(R.string.tk_command_share_success_tips),
                    Toast.LENGTH_SHORT).show();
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
    protected void onPause() {
        super.onPause();
        // Reports the page with the value of pageStatisticsBean, which onCreate has set.
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, "新分享页", "", pageStatisticsBean.getPageValue(), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clipboard is cleared when the page is destroyed. getShareController creates a
        // controller if none exists, so there is always one to recycle.
        new ClipLinkHelper(this).clearClipboard();
        getShareController().recycleBitmap();
        if (imageLoader != null) {
            imageLoader.destory();
        }
    }

    private void updateShareImages(boolean isSmallProgram) {
        // Each card is drawn twice: first the on-screen view with small price text, then the share
        // view with width700 set, which picks the 18sp price size instead of 7sp.
        initProductViews(isSmallProgram ? smallProgramPicView : commodityPicView);
        initAltProductViews(isSmallProgram ? smallProgramPicView : commodityPicView);
        bindShareViews(isSmallProgram, false);
        initProductViews(isSmallProgram ? smallProgramPicShareView : commodityPicShareView);
        bindShareViews(isSmallProgram, true);
    }

    private void bindShareViews(boolean isLongPic, boolean width700) {
        // The first share image fills the product image when any images exist.
        if (!shareInfos.isEmpty()) {
            Meteor.with(this)
                    .loadImage(shareInfos.get(0).getImageUrl(),
                            productImage);
        }
        // Mini-program cards try the code image, and a failed load falls back to a QR of the
        // mini-program share URL. Other cards use a QR of the plain share URL. Both paths need
        // shareLinkBean, which every caller has already set.
        if (isLongPic && !TextUtils.isEmpty(spQrCode)) {// 小程序
            final ImageView imageView = qrCodeImage;
            Meteor.with(this)
                    .loadImage(spQrCode, imageView,
                            R.drawable.default_background_small,
                            new LoadListener() {

                                @Override
                                public void onLoadCompleted(View view,
                                                            ImageInfo imageInfo) {
                                    if (imageInfo == null
                                            || !imageInfo.isLoadSuccess()) {
                                        String qrCodeUrl = shareLinkBean
                                                .getSpShareUrl();
                                        Bitmap bitmap = createQrCodeBitmap(qrCodeUrl);
                                        imageView.setImageBitmap(bitmap);
                                        loadedImageUrls.add(qrCodeUrl);
                                    } else {
                                        loadedImageUrls.add(spQrCode);
                                    }
                                }
                            });
        } else {
            String qrCodeUrl = shareLinkBean.getShareUrl();
            Bitmap bitmap = createQrCodeBitmap(qrCodeUrl);
            qrCodeImage.setImageBitmap(bitmap);
            loadedImageUrls.add(qrCodeUrl);
        }
        // Tags "1" or "5", or supplier type "23", mean self-run. Tag "4" with type "23" shows the
        // global self-run layout instead of the overseas text.
        String tag = CommodityLabelSpans.getMarkOrType(productDetail);
        String sType = productDetail.getSupplierType();
        boolean hasTag = false;
        if (!TextUtils.isEmpty(tag)) {
            if ("1".equals(tag) || "5".equals(tag) || TextUtils.equals(sType, "23")) {
                // 自营
                if ("4".equals(tag) && TextUtils.equals(sType, "23")) {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningGjZyLayout.setVisibility(View.VISIBLE);
                } else {
                    commodityTypeLayout.setVisibility(View.VISIBLE);
                    typeSuningZyText.setVisibility(View.VISIBLE);
                }
                hasTag = true;
            } else if ("3".equals(tag)) {
                // 自营海外购
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningGjZyLayout.setVisibility(View.VISIBLE);
                hasTag = true;
            } else if ("4".equals(tag)) {
                // 海外购
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningGjText.setVisibility(View.VISIBLE);
                hasTag = true;
            } else if ("6".equals(tag)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningJwText.setVisibility(View.VISIBLE);
                hasTag = true;
            } else if (TextUtils.equals("14", tag)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningLaoxZyLayout.setVisibility(View.VISIBLE);
                hasTag = true;
            } else if (TextUtils.equals("15", tag)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningSpsText.setVisibility(View.VISIBLE);
                hasTag = true;
            }
        }
        // hasTag records whether any label is shown. It later limits the name to one line.
        if ("1".equals(shareLinkBean.getBaoyou())) {
            freeShipText.setVisibility(View.VISIBLE);
            hasTag = true;
        } else {
            freeShipText.setVisibility(View.GONE);
        }
        Utils.setPriceTypeface(CreateYGShareNewActivity.this, specialPriceValueText);
        Utils.setPriceTypeface(CreateYGShareNewActivity.this, priceValueText);
        specialPriceLabelText.setVisibility(View.VISIBLE);
        specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
        // width700 selects 18sp for the share view and 7sp for the on-screen view. The value is
        // passed on to the limit-sale and instant-sale binders.
        int specialPriceDimen = width700 ? R.dimen.android_public_textsize_18sp : R.dimen.android_public_textsize_7sp;
        specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getCommodityPrice(), specialPriceDimen));
        gbFlagView.setVisibility(View.GONE);
        if (couponBean != null && couponBean.hasAnyInfo()) {
            couponLayout.setVisibility(View.VISIBLE);
            hasTag = true;
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        if (directDiscountText != null) {
            directDiscountText.setVisibility(View.GONE);
            // The direct-discount text needs the new coupon price type and an item result. Its
            // amount is formatted to two decimals.
            boolean newVerCon = isNewCouponPriceType() && couponBean != null && couponBean.getItemResult() != null;
            if (newVerCon) {
                directDiscountText.setVisibility(View.VISIBLE);
                directDiscountText.setText(ResourceUtils.formatString(R.string.direct_discount, Utils.formatStringNumber(couponBean.getItemResult().getRewardAmount(), 2, true)));
                hasTag = true;
            }
        }

        // Coupon tag text comes from the coupon data's distinct text for new coupons, otherwise
        // from the coupon text followed by the unit and ticket suffix.
        boolean isCouponShows = hasCouponDiscount();
        if (isCouponShows) {
            couponLayout.setVisibility(View.VISIBLE);
            newCouponLayout.setVisibility(View.VISIBLE);
            if (newCouponEnabled) {
                if (couponBean != null && couponBean.getCouponData() != null)
                    tabCouponPriceText.setText(couponBean.getCouponData().getPreferentialDistinct());
            } else {
                tabCouponPriceText.setText(productDetail
                        .getCouponText() + "元券");
            }
            hasTag = true;
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }
        if (couponBean != null && couponBean.getActivityData() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
            hasTag = true;
        } else {
            activityText.setVisibility(View.GONE);
        }
        // Price type "1" shows one tag image and group-buy goods another. All other goods hide the
        // tag line, unless limit-sale or instant-sale code below shows it.
        if ("1".equals(productDetail.getPriceTypeCode())) {
            lineView.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(
                    R.mipmap.ic_share_tag_dajuhui_red));
        } else if (productDetail.isPgGood()) {
            // 拼购
            lineView.setVisibility(View.VISIBLE);
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageDrawable(getResources().getDrawable(
                    R.mipmap.ic_share_tag_lpg_red));
        } else {
            lineView.setVisibility(View.GONE);
            priceTypeImage.setVisibility(View.GONE);
        }
        // Limit-sale views are bound first. For instant sale (flag 2), bindInstantKillViews then
        // overwrites the label, price and tag image.
        if (TextUtils.equals(productDetail.getPriceTypeCode(), "6") || limitSaleFlag != -1) {
            bindLimitSaleViews(specialPriceDimen);
            hasTag = true;
        }
        if (TextUtils.equals(productDetail.getPriceTypeCode(), "1") || limitSaleFlag == 2) {
            // Instant sale counts as a tag only when its time line is shown.
            hasTag |= bindInstantKillViews(specialPriceDimen);
        }
        // Book types 1 and 3: the price is the original minus the save amount, then the coupon is
        // applied. The commission uses this price with the rebate rate, and the rate is shown
        // after PriceUtils.multiplySafe with "100".
        if (productDetail.getIsBookCommodity() == 1
                || productDetail.getIsBookCommodity() == 3) {
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
            specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceValueText.setVisibility(View.VISIBLE);
            //显示预售价和预定时间
            String bookPrice = productDetail.getBookOriginalPrice();
            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount())) {
                bookPrice = PriceUtils.subtract2(bookPrice, productDetail.getBookSaveAmount());
                specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, bookPrice, specialPriceDimen));
                priceValueText.setVisibility(View.VISIBLE);
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValueText.setText(getResources().getString(R.string.home_price, productDetail.getBookOriginalPrice()));
            }
            if (hasCouponDiscount()) {
                if (newCouponEnabled) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        bookPrice = couponBean.getCouponData().getAfterCouponPrice();
                    }
                } else if (Utils.parseDoubleSafe(productDetail.getCouponText()) < Utils.parseDoubleSafe(productDetail.getCommodityPrice())) {
                    bookPrice = PriceUtils.subtract2(bookPrice, productDetail.getCouponText());
                }
                specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, bookPrice, specialPriceDimen));
                priceValueText.setVisibility(View.VISIBLE);
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValueText.setText(getResources().getString(R.string.home_price, productDetail.getBookOriginalPrice()));

            }

            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCouponDiscount()) {
                saveLayout.setVisibility(View.VISIBLE);
                String s = newCouponEnabled ? (couponBean == null || couponBean.getCouponData() == null) ?
                        PriceUtils.add2(productDetail.getBookSaveAmount(), productDetail.getCouponText()) :
                        PriceUtils.subtractScaled(productDetail.getCommodityPrice(),
                                couponBean.getCouponData().getAfterCouponPrice(), 2, 1).toString()
                        : PriceUtils.add2(productDetail.getBookSaveAmount(),
                        productDetail.getCouponText());

                savePriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, s, R.dimen.android_public_textsize_7sp));
            }

            showRateText(PriceUtils.multiplySafe(bookPrice, productDetail.getRebateCommissionRate()),
                    PriceUtils.multiplySafe(productDetail.getRebateCommissionRate(), "100"), true);
            limitSalesTimeText.setVisibility(View.VISIBLE);
            String timeStr = String.format(getString(R.string.book_share_time), Utils.formatTimestamp(productDetail.getDepositEndTime(), "MM/dd HH:mm:ss"));
            limitSalesTimeText.setText(timeStr);
            presaleTypeText.setVisibility(View.VISIBLE);
            hasTag = true;
        } else if (productDetail.getIsBookCommodity() == 2
                || productDetail.getIsBookCommodity() == 4) {
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
            specialPriceValueText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getBookOriginalPrice(), specialPriceDimen));
            if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) || hasCouponDiscount()) {
                saveLayout.setVisibility(View.VISIBLE);
                String s = newCouponEnabled ? (couponBean == null || couponBean.getCouponData() == null) ?
                        PriceUtils.add2(productDetail.getBookSaveAmount(), productDetail.getCouponText()) :
                        PriceUtils.subtractScaled(productDetail.getCommodityPrice(),
                                couponBean.getCouponData().getAfterCouponPrice(), 2, 1).toString()
                        : PriceUtils.add2(productDetail.getBookSaveAmount(),
                        productDetail.getCouponText());
                savePriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, s, R.dimen.android_public_textsize_7sp));
            }
            showRateText("", PriceUtils.multiplySafe(productDetail.getRebateCommissionRate(), "100"), false);
            if (productDetail.getIsBookCommodity() == 2) {
                limitSalesTimeText.setVisibility(View.VISIBLE);
                String timeStr = String.format(getString(R.string.book_share_time), Utils.formatTimestamp(productDetail.getDepositEndTime(), "MM/dd HH:mm:ss"));
                limitSalesTimeText.setText(timeStr);
            } else {
                limitSalesTimeText.setVisibility(View.GONE);
            }
            presaleTypeText.setVisibility(View.VISIBLE);
            hasTag = true;
        } else {
            Map<String, String> priceParams = getPriceParams();
            // New coupon price types take the label and the predicted price from getPriceParams,
            // and blank the original price.
            if (isNewCouponPriceType() && priceParams.size() > 0) {
                String priceTypeName = priceParams.get("priceTypeCode");
                String predicatePrice = priceParams.get("predicate_price");
                specialPriceLabelText.setText(priceTypeName);
                specialPriceLabelText.setVisibility(View.VISIBLE);
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, predicatePrice, specialPriceDimen));
                priceValueText.setText("");
            } else if (hasCouponDiscount()) {
                String couponPrice = "";
                if (newCouponEnabled) {
                    if (couponBean != null && couponBean.getCouponData() != null) {
                        couponPrice = couponBean.getCouponData().getAfterCouponPrice();
                    }
                } else if (Utils.parseDoubleSafe(productDetail.getCouponText()) < Utils.parseDoubleSafe(productDetail.getCommodityPrice())) {
                    couponPrice = productDetail.getCouponSpecialPrice();
                }
                showPriceAfterCoupon(couponPrice, productDetail.getCommodityPrice());
            }
        }
        // A non-empty arrival price overrides the label and price. Book types 1 and 3 also
        // recompute the commission from it, and hide the struck price when it equals the original
        // price and a save amount exists.
        if (!TextUtils.isEmpty(arrivalPrice)) {
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setText(getResources().getString(R.string.price_after_coupon));
            if (productDetail.isBookCommodity()) {
                if (productDetail.getIsBookCommodity() == 1 || productDetail.getIsBookCommodity() == 3) {
                    specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, arrivalPrice, specialPriceDimen));
                    showRateText(PriceUtils.multiplySafe(arrivalPrice, productDetail.getRebateCommissionRate()),
                            PriceUtils.multiplySafe(productDetail.getRebateCommissionRate(), "100"), true);
                    if (!TextUtils.isEmpty(productDetail.getBookSaveAmount()) && TextUtils.equals(productDetail.getBookOriginalPrice(), arrivalPrice)) {
                        priceValueText.setVisibility(View.GONE);
                    }
                }
            } else {
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, arrivalPrice, specialPriceDimen));
            }
        }
        // A positive saveAmount on book goods takes precedence over the super price. Otherwise the
        // super price hides the original price and shows its own layout.
        if (!TextUtils.isEmpty(saveAmount) && Utils.parseDoubleSafe(saveAmount) > 0 && productDetail.isBookCommodity()) {
            savePriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, saveAmount, R.dimen.android_android_public_space_12dp));
            hasTag = true;
        } else if (!TextUtils.isEmpty(superPrice)) {
            priceValueText.setVisibility(View.GONE);
            superLayout.setVisibility(View.VISIBLE);
            superPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, superPrice, R.dimen.android_public_space_9dp));
            hasTag = true;
        }
        // Cash gift runs last, so when the gift price parses above zero its label and price
        // replace anything set above.
        if (!TextUtils.isEmpty(cashGiftPrice) && !TextUtils.isEmpty(cashGiftCouponPrice)) {
            if (Utils.parseFloatSafe(cashGiftPrice) > 0) {
                giftLayout.setVisibility(View.VISIBLE);
                giftPriceText.setText(AmountFormatter.format(cashGiftCouponPrice) + "元");
                specialPriceLabelText.setText(ResourceUtils.getString(R.string.cash_gift_price));
                specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, cashGiftPrice, specialPriceDimen));
                hasTag = true;
            }
        }

        // Any tag limits the name to one line. The limit is not reset when there is no tag.
        if (hasTag) {
            nameText.setMaxLines(1);
        }
        if (!TextUtils.isEmpty(productDetail.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(productDetail.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }

        // Resale mode "1", which is set only for internal-C pages, shows the speed-delivery view.
        if (superSpeedDeliveryView != null && productDetail != null) {
            if (TextUtils.equals("1", productDetail.getResaleMode())) {
                superSpeedDeliveryView.setVisibility(View.VISIBLE);
            } else {
                superSpeedDeliveryView.setVisibility(View.GONE);
            }
        }

        // 标签最多展示 4 个，超出的券标签隐藏
        int tagCount = 0;
        // Example of the cap: presale, type, free shipping and gift give tagCount 4, so the coupon
        // tag, activity tag and direct discount are all hidden. With only type and free shipping
        // (count 2), the coupon and activity tags stay (count 3, then 4) and the direct discount
        // is hidden.
        if (presaleTypeText.getVisibility() == View.VISIBLE) {
            tagCount = 1;
        }
        if (commodityTypeLayout.getVisibility() == View.VISIBLE) {
            tagCount++;
        }
        if (freeShipText.getVisibility() == View.VISIBLE) {
            tagCount++;
        }
        if (giftLayout.getVisibility() == View.VISIBLE) {
            tagCount++;
        }
        if (newCouponLayout.getVisibility() == View.VISIBLE) {
            if (tagCount > 3) {
                newCouponLayout.setVisibility(View.GONE);
            }
            // The count still rises when a tag is hidden, so the tags checked after it see the
            // higher count.
            tagCount++;
        }
        if (activityText.getVisibility() == View.VISIBLE) {
            if (tagCount > 3) {
                activityText.setVisibility(View.GONE);
            }
            tagCount++;
        }
        if (directDiscountText.getVisibility() == View.VISIBLE && tagCount > 3) {
            directDiscountText.setVisibility(View.GONE);
        }
    }

    private boolean hasCouponDiscount() {
        // New coupons need coupon data, show type "1" or "2", and an after-coupon price that
        // parses above zero. Old coupons need only show type "1" or "2" from the intent.
        if (newCouponEnabled) {
            if (couponBean == null || couponBean.getCouponData() == null) {
                return false;
            }
            if (!TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "1") &&
                    !TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "2")) {
                return false;
            }
            if (TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice())) {
                return false;
            }
            return Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) <= 0 ? false : true;
        } else {
            if (productDetail == null) {
                return false;
            }
            if (!TextUtils.equals(productDetail.getCouponShowType(), "1") &&
                    !TextUtils.equals(productDetail.getCouponShowType(), "2")) {
                return false;
            }
            return true;
        }
    }

    private void bindLimitSaleViews(int specialPriceDimen) {
        // Shows the time range in month/day form when both times are set. The struck reference
        // price appears only when snPrice is above the commodity price; otherwise the
        // original-price text is blanked.
        if (0L != limitSaleStartTime &&
                0L != limitSaleEndTime) {
            limitSalesTimeText.setVisibility(View.VISIBLE);
            String timeStr = String.format(getString(R.string.limit_sale_commodity_share_time), Utils.formatTimestamp(limitSaleStartTime, "MM/dd HH:mm"),
                    Utils.formatTimestamp(limitSaleEndTime, "MM/dd HH:mm"));
            limitSalesTimeText.setText(timeStr);
        }
        specialPriceLabelText.setVisibility(View.VISIBLE);
        specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
        specialPriceLabelText.setText(getResources().getString(R.string.price_limit_sale));
        specialPriceValueText.setVisibility(View.VISIBLE);
        specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getCommodityPrice(), specialPriceDimen));
        if (Utils.parseFloatSafe(productDetail.getSnPrice()) <= Utils.parseFloatSafe(productDetail.getCommodityPrice())) {
            priceValueText.setText("");
        } else {
            priceValueText.setVisibility(View.VISIBLE);
            priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceValueText.setText(getResources().getString(R.string.home_price, productDetail.getSnPrice()));
        }
        lineView.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
        // The parent must be a LinearLayout. The tag image width is fixed from the 57 dimension.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceTypeImage.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_57hdp);
        priceTypeImage.setLayoutParams(layoutParams);
    }

    private boolean bindInstantKillViews(int specialPriceDimen) {
        // Returns true only when the end-time line is shown. The caller ORs the result into
        // hasTag.
        boolean ret = false;
        if (0L != limitSaleStartTime &&
                0L != limitSaleEndTime) {
            limitSalesTimeText.setVisibility(View.VISIBLE);
            String timeStr = String.format(getString(R.string.instant_kill_commodity_share_time), Utils.formatTimestamp(limitSaleEndTime, "yyyy/MM/dd HH:mm"));
            limitSalesTimeText.setText(timeStr);
            ret = true;
        }
        specialPriceLabelText.setVisibility(View.VISIBLE);
        specialPriceLabelText.setTextColor(getResources().getColor(R.color.color_333333));
        specialPriceLabelText.setText(getResources().getString(R.string.price_after_coupon));
        specialPriceValueText.setVisibility(View.VISIBLE);
        specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, productDetail.getCommodityPrice(), specialPriceDimen));
        if (Utils.parseFloatSafe(productDetail.getSnPrice()) <= Utils.parseFloatSafe(productDetail.getCommodityPrice())) {
            priceValueText.setText("");
        } else {
            priceValueText.setVisibility(View.VISIBLE);
            priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceValueText.setText(getResources().getString(R.string.home_price, productDetail.getSnPrice()));
        }
        lineView.setVisibility(View.VISIBLE);
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.logo_snms_pg));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceTypeImage.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.android_public_space_57hdp);
        priceTypeImage.setLayoutParams(layoutParams);
        return ret;
    }

    public String getCommandUrl() {
        return commandUrl;
    }


    /**
     * 获取迷你名片图文
     */
    @Override
    protected String[] getMiniCardTexts() {
        // Five texts: first image URL, price label, price, coupon text and an activity flag. They
        // are read from the card views, so bindShareViews must have run first.
        String[] args = new String[5];
        args[0] = getFirstImageUrl();
        String priceType = "";
        // A hidden or invisible label counts as the new-price label.
        if (specialPriceLabelText.getVisibility() != View.GONE
                && specialPriceLabelText.getVisibility() != View.INVISIBLE) {
            priceType = specialPriceLabelText.getText().toString().trim();
        } else {
            // 全新价
            priceType = "全新价";
        }

        // The label text is normalized: the expected-price label maps to the presale label, three
        // known labels stay as they are, and anything else becomes the new-price label.
        if ("预计到手价".equals(priceType)) {
            priceType = "预售价";
        } else if ("到手价".equals(priceType)) {
            priceType = "到手价";
        } else if ("拼购价".equals(priceType)) {
            priceType = "拼购价";
        } else if ("预售价".equals(priceType)) {
            priceType = "预售价";
        } else {
            // 全新价
            priceType = "全新价";
        }
        boolean isDiscountInCoupon = hasCouponDiscount();
        String couponText = "";
        if (isDiscountInCoupon) {
            String price = "";
            // The group-buy price is used when there is a group-buy action id and the price type
            // is "99" or "98".
            boolean isPg = !TextUtils.isEmpty(productDetail.getPgActionId())
                    && ("99".equals(productDetail
                    .getPriceTypeCode()) || "98".equals(productDetail
                    .getPriceTypeCode()));
            price = !isPg ? productDetail.getCommodityPrice() : productDetail
                    .getPgPrice();
            // A coupon whose after-price equals that price counts as full price. With new coupons,
            // such a coupon keeps the label; in every other case the label becomes the
            // after-coupon one.
            boolean isFullPriceCoupon = couponBean != null && couponBean.getCouponData() != null
                    && Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) == Utils
                    .parseDoubleSafe(price);
            if (!(newCouponEnabled && isFullPriceCoupon)) {
                priceType = "到手价";
            }
            if (tabCouponPriceText.getVisibility() == View.VISIBLE) {
                couponText = tabCouponPriceText.getText().toString().trim();
                // A coupon text ending in the unit character gets the ticket suffix appended.
                if (couponText.endsWith("元")) {
                    couponText += "券";
                }
            }
        }
        args[1] = priceType;

        args[3] = couponText;
        String price = specialPriceValueText.getText().toString().trim();
        // For example, "¥89" becomes "89".
        args[2] = price.startsWith("¥") ? price.substring(1) : price; // 如果有人民币符号将其去掉
        args[4] = activityText.getVisibility() == View.VISIBLE ?
                "true" : "false";
        // A positive cash gift replaces the label, the price and the coupon text.
        if (!TextUtils.isEmpty(cashGiftPrice) && !TextUtils.isEmpty(cashGiftCouponPrice)) {
            if (Utils.parseFloatSafe(cashGiftPrice) > 0) {
                args[1] = "礼金专享价";
                args[2] = cashGiftPrice;
                args[3] = cashGiftCouponPrice + "元苏礼金";
            }
        }
        return args;
    }

    @Override
    protected String[] getShareTexts() {
        // Returns null when the link or the product is missing. The mini-program id is picked by
        // whether spType is "2", and title and content are both the commodity name.
        if (shareLinkBean == null || productDetail == null)
            return null;
        String userName = "2".equals(shareLinkBean.getSpType()) ?
                "YOUR_MINI_PROGRAM_ID_2" : "YOUR_MINI_PROGRAM_ID";
        String path = shareLinkBean.getSpPageUrl();
        String title = productDetail.getCommodityName();
        String content = productDetail.getCommodityName();
        return new String[]{userName, path, title, content};
    }

    @Override
    protected Map<String, String> getPriceParams() {
        // Built anew from couponBean and productDetail on every call.
        return buildPriceParams(couponBean, productDetail);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    class LengthLimitWatcher implements TextWatcher {
        private final int maxLength = 10;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Counts an edit event before each change, including the setText that afterTextChanged
            // performs.
            StatisticsTools.setClickEvent("300003001");
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the mini-program editor whichever editor this watcher is attached to.
            Editable contentText = smallProgramContentEdit.getText();
            // For example, 205 characters with the cursor at the end are cut to 200, and the
            // cursor is clamped to 200. setText re-enters this method, which then stops because
            // the length is no longer above the limit.
            if (contentText.length() > maxContentLength) {
                int selEndIndex = Selection.getSelectionEnd(contentText);

                String str = contentText.toString();
                String newStr = str.substring(0, maxContentLength);
                smallProgramContentEdit.setText(newStr);

                contentText = smallProgramContentEdit.getText();
                int newLen = contentText.length();
                if (selEndIndex > newLen) {
                    selEndIndex = contentText.length();
                }
                Selection.setSelection(contentText, selEndIndex);
            }
        }
    }

}
