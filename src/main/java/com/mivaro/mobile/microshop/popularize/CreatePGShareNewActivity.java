/*
 * Shows a share page for the product carried in the "pgshare" intent extra, with three modes: a
 * mini-program card (tab 0), copyable text (tab 1) and a product image with a QR code (tab 2).
 * Setup runs from onCreate through initViews into initShareData. That step reads the bean and
 * coupon prices, lets remote switches pick the starting tab and button set, and then either takes
 * the share link from the bean or fetches it with a ShortUrlTask, whose reply in onNetResult
 * continues into initImageAdapters. Share buttons live in a TreeMap keyed by type and are copied
 * in key order into the list the RecyclerView adapter shows. PgShareController does the sharing
 * and calls back through the ShareContollerI methods here for texts, links, images and readiness.
 * spSwitchEnabled starts as a switch result, but once switchShareTab runs it means tab 0 is
 * showing, and most later branches read it that way.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.GuideOverlayPresenter;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.ShareAdapter;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareBtnInfoBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.PgShareController;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.share.task.ShortUrlTask;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 新分享页
 */

public class CreatePGShareNewActivity extends CreateShareBaseActivity implements OnClickListener, OnCreateShareTabClickListener, ShareContollerI {

    private RelativeLayout newShareLayout;

    //微信好友，朋友圈，微博，qq，qq空间，保存图片，小程序
    private RelativeLayout shareButtonsLayout;
    private TextView weixinGroupView;
    private TextView weixinView;
    private TextView weiboView;
    private TextView qqView;
    private TextView qqZoneView;
    private TextView saveImgView;
    private TextView miniShareView;
    private TextView commandShareView;
    private RecyclerView shareRecyclerView;
    private GridLayoutManager shareLayoutManager;
    private ShareAdapter shareAdapter;

    //新口令
    private View commandLayout;

    /**
     * Replaced by the intent extra in loadPgShareData; this empty instance only serves reads made
     * before that.
     */
    private PgShareBean pgShareBean = new PgShareBean();
    private Context context;
    /**
     * Returned by getScrollLayout, so callers of the ShareContollerI interface get the page's main
     * scroll container.
     */
    public RelativeLayout mainLayout;
    private PgShareController shareHelper;
    /**
     * arrivalPrice and superPrice come straight from the bean. finalPrice holds the after-coupon
     * price computed in loadPgShareData, and updateShareContent overwrites it with arrivalPrice
     * when that is non-empty.
     */
    public String arrivalPrice;
    public String superPrice;
    public String finalPrice;
    private TextView commissionText;
    private ImageView rateImage;
    private RelativeLayout picContainer;

    //分享按钮
    private List<ShareBtnInfoBean> shareBtnList = new ArrayList<>();
    /**
     * Source of truth for the share buttons, keyed by button type. Being a TreeMap it iterates in
     * ascending type order and holds each type at most once; shareBtnList, which the ShareAdapter
     * shows, is rebuilt from it after every add or remove.
     */
    private TreeMap<Integer, ShareBtnInfoBean> shareBtnMap = new TreeMap<>();
    private ImageLoader imageLoader;
    private View qrcodeTipView;//二维码提示图标
    private String targetUrl;//原链接
    private String spShareUrl;//小程序链接
    private String textShareUrl;//文案分享链接
    private ArrayList<ShareInfoBean> shareImageList; // 全部图片
    private ShareInfoBean selectedShareInfo; // 选中的图片
    private List<String> checkedImageUrls = new ArrayList<>(); // 已加载完成的图片

    //文案分享模式布局
    private LinearLayout textShareLayout;
    private TextView commonContentEdit;
    private TextView newContentEdit;
    private TextView clipboardPromoText;
    private Button newClipboardButton;

    //图片分享模式布局
    private LinearLayout commonShareLayout;
    /**
     * Shows the count of checked images; onActivityResult rewrites it after the picker returns.
     */
    TextView commonCheckedNumText;
    private GridView commonImageGrid;
    private View commonPicView;
    private View commonPicShareView;
    private ImagesAdapter commonImageAdapter;

    //小程序分享模式布局
    private LinearLayout smallProgramLayout;
    private View miniPicView;
    private View miniPicShareView;
    private GridView miniImageGrid;
    private TextView miniCheckedNumText;
    private ImagesAdapter miniImageAdapter;

    private String internationalSignValue;

    /*
     * 各种分享类型开关，0和空都为关
     */
    private boolean spSwitchEnabled = false;//小程序类型
    private boolean textSwitchEnabled = false;//文字类型
    private boolean imageSwitchEnabled = false;//图片类型

    /**
     * URLs of QR codes actually placed in qrCodeImage, either a loaded image or a generated
     * bitmap. isAllImagesCompleted treats an empty list as not ready on tab 0. Entries are only
     * appended, so the same URL can appear more than once.
     */
    private List<String> loadedQrcodeUrls = new ArrayList<>();
    /**
     * Image URLs that finished loading in the mini grid. Its completion listener fills this list,
     * and isAllImagesCompleted checks that grid's selected items against it.
     */
    private List<String> miniCheckedImageUrls = new ArrayList<>();
    /**
     * Created in onCreate and read in onPause for its page value, so onPause depends on onCreate
     * having reached that point.
     */
    private StatisticsPageBean pageStatisticsBean;

    /**
     * Turns an empty command URL into null, so callers get null both when the bean lacks one and
     * when it is blank.
     */
    public String getCommandUrl() {
        if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommandUrl())) {
            return pgShareBean.getCommandUrl();
        } else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithShareBar(R.layout.activity_create_share_new, true);
        imageLoader = new ImageLoader(this);
        setTabClickListener(this);
        // initViews also runs the whole data setup through initShareData. When it returns, the tab
        // and buttons are set, and for fromType 1 the image grids exist too; the network path
        // finishes later in onNetResult.
        initViews();

        // A missing switch reads as "0". The value is read after initViews, so nothing in the
        // setup path sees it.
        if (internationalSignValue == null) {
            internationalSignValue = SwitchManager.getInstance(this).getSwitchValue(
                    "suningInternationalSign", "0");
        }
        //统计数据
        pageStatisticsBean = new StatisticsPageBean();
        // Page id, title and category go into the bean that onPause reports with.
        pageStatisticsBean.setPageid("aUDpAeaaAA");
        pageStatisticsBean.setPgtitle("新分享页");
        pageStatisticsBean.setPgcate("10009");
        pageStatisticsBean.setAbMainId(AbTestManager.getInstance().getCached("XFXYtest"));
        sendChannelStatistics();
    }

    /**
     * Sends one exposure event per channel code, seven in all, on every creation of the page. None
     * of them depends on which share buttons end up visible.
     */
    private void sendChannelStatistics() {
        CommodityDetail2 bean = new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "wxhy").build();
        UnionStatisticsUtil.track(bean, false);

        CommodityDetail2 bean1 = new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "pyq").build();
        UnionStatisticsUtil.track(bean1, false);

        CommodityDetail2 bean2 = new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "bcxc").build();
        UnionStatisticsUtil.track(bean2, false);

        CommodityDetail2 bean3 = new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "xcx").build();
        UnionStatisticsUtil.track(bean3, false);

        CommodityDetail2 bean4 = new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "wb").build();
        UnionStatisticsUtil.track(bean4, false);

        CommodityDetail2 bean5 = new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "qq").build();
        UnionStatisticsUtil.track(bean5, false);

        CommodityDetail2 bean6 = new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "dx").build();
        UnionStatisticsUtil.track(bean6, false);
    }

    /**
     * Builds the editable share text from a fixed prefix string, the product name and then price
     * lines. The same text goes into both the text-mode and mini-mode edit views.
     */
    private void updateShareContent() {

        // Evaluated before finalPrice is replaced by arrivalPrice below, so it compares the pg
        // price with the coupon price set in loadPgShareData. With a coupon enabled, a pg price of
        // 99 and a final price of 89, it is true.
        boolean pgpriceIsEnabled = isCouponEnabled() && Utils.parseDoubleSafe(pgShareBean.getPgCommodityPrice()) != Utils.parseDoubleSafe(finalPrice);
        if (!TextUtils.isEmpty(arrivalPrice)) {
            finalPrice = arrivalPrice;
        }

        // Each price line starts with a newline, so the name stays on the first line and every
        // price gets its own line.
        StringBuffer sb = new StringBuffer();
        sb.append(ResourceUtils.getString(R.string.suning));
        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            sb.append(pgShareBean.getCommodityName());
        }

        // pgPriceStr stays the regular commodity price unless the coupon check passed. Both
        // strings stay empty when the commodity price is missing.
        String suningPriceStr = "";
        String pgPriceStr = "";
        if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice())) {
            suningPriceStr = pgShareBean.getCommodityPrice();
            pgPriceStr = pgShareBean.getCommodityPrice();
            if (pgpriceIsEnabled && !TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
                pgPriceStr = pgShareBean.getPgCommodityPrice();
            }
        }
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            sb.append("\n");
            // Example: with pgPriceStr 99 and finalPrice 89, the pg-price line is followed by a
            // second line showing 89. If both are 99, only the first line is written.
            if (pgpriceIsEnabled) {
                sb.append(String.format(
                        getResources().getString(R.string.commodity_create_content_pg_s_price),
                        pgPriceStr));
                if (Utils.parseFloatSafe(pgPriceStr) != Utils.parseFloatSafe(finalPrice)) {
                    sb.append("\n");
                    sb.append(String.format(
                            getResources().getString(R.string.commodity_create_content_s_price),
                            finalPrice));
                }
            } else {
                // Without the coupon check, the first line carries pgPriceStr, which here is the
                // regular commodity price. The second line falls back to the formatted pg price
                // when finalPrice is empty.
                sb.append(String.format(
                        getResources().getString(R.string.pg_commodity_create_content_price),
                        pgPriceStr));
                sb.append("\n");
                sb.append(String.format(
                        getResources().getString(R.string.commodity_create_content_s_price),
                        !TextUtils.isEmpty(finalPrice) ? finalPrice : PriceFormatUtil.formatAmount(pgShareBean.getPgCommodityPrice())));
            }
        } else {
            // With no pg price there is a single price line, using finalPrice when set and
            // otherwise the commodity price.
            sb.append("\n");
            sb.append(String.format(
                    getResources().getString(R.string.commodity_create_content_s_price),
                    !TextUtils.isEmpty(finalPrice) ? finalPrice : suningPriceStr));
        }
        // The super price line is added whenever a super price exists, independent of the coupon
        // branches above.
        if (!TextUtils.isEmpty(superPrice)) {
            sb.append("\n");
            sb.append(String.format(getString(R.string.super_price_share), superPrice));
        }

        //礼金专享价
        if (!TextUtils.isEmpty(pgShareBean.getCashGiftPrice()) &&
                Utils.parseFloatSafe(pgShareBean.getCashGiftPrice()) > 0) {
            // Added only for a cash gift price that parses above zero, so "0" or an unparseable
            // value adds nothing.
            sb.append("\n");
            sb.append(String.format(getString(R.string.super_gift_price_share), pgShareBean.getCashGiftPrice()));
        }
        // The trailing newline separates the built text from anything appended later by
        // copyShareText or copyCommandText.
        sb.append("\n");
        commonContentEdit.setText(sb);
        // The watchers are attached after setText, so filling the text here does not fire their
        // click event; later edits do.
        commonContentEdit.addTextChangedListener(new ContentWatcher());
        newContentEdit.setText(sb);
        newContentEdit.addTextChangedListener(new ContentWatcher());
    }

    /**
     * 分享页面，输入监听
     */
    class ContentWatcher implements TextWatcher {

        private final int limit = 10;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Fires before every change, so one click event is sent per edit step rather than once
            // per editing session.
            StatisticsTools.setClickEvent("300003001"); //输入文案
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 请求分享链接
     */
    private void requestShareUrl(String url) {
        // Id 8579 is the key onNetResult switches on, so both places must change together.
        ShortUrlTask task = new ShortUrlTask(url);
        task.setId(8579);
        executeNetTask(task);
    }

    /**
     * 生成默认图片列表（商品图片，最多4张）
     */
    private ArrayList<ShareInfoBean> buildImageList() {
        ArrayList<ShareInfoBean> imageList = new ArrayList<ShareInfoBean>();
        // A missing bean or image list gives an empty list. getFirstImageUrl then returns "" and
        // bindShareViews skips loading a product image.
        if (pgShareBean == null || pgShareBean.getImgList() == null) {
            return imageList;
        }

        //商品的主展示图和其它展示图
        try {
            JSONArray imgJsonArr = new JSONArray(pgShareBean.getImgList());
            // The list always holds four entries when imgList parses, because positions past the
            // array get optString's default. Only the first entry starts checked. If imgList is
            // missing or not valid JSON the list comes back empty.
            for (int i = 0; i < 4; i++) {
                ShareInfoBean shareInfo = new ShareInfoBean();
                if (i == 0) {
                    shareInfo.setChecked(true);
                }
                shareInfo.setImageUrl(Utils.ensureHttpPrefix(imgJsonArr.optString(i)));
                // linkUrl takes targetUrl as it is now, so the list must be built after the link
                // is known. initImageAdapters is only reached once targetUrl is set from the bean
                // or the short-link request has answered.
                shareInfo.linkUrl = targetUrl;
                imageList.add(shareInfo);
            }
        } catch (JSONException e) {
        }

        return imageList;
    }

    /**
     * 加载分享数据，页面关联数据填充
     */
    private void loadPgShareData() {
        // Does nothing when the extra is absent. initShareData has already checked for it and
        // finishes the activity in that case.
        if (getIntent() != null && getIntent().getSerializableExtra("pgshare") != null) {
            pgShareBean = (PgShareBean) getIntent().getSerializableExtra("pgshare");
            if (pgShareBean != null) {
                couponBean = pgShareBean.getCouponInfoBean();
                arrivalPrice = pgShareBean.getArrivalPrice();
                superPrice = pgShareBean.getSuperPrice();
            }
            // guideCheckedFlag decides in initShareData whether the scene guide overlay is posted.
            guideCheckedFlag = getIntent().getBooleanExtra("show_guide", false);

            // finalPrice is the after-coupon price. New-style coupons supply it directly.
            // Old-style ones subtract the coupon amount from the pg price, so "99.00" minus "10"
            // gives "89.00", but only when the coupon is smaller than the price; otherwise
            // finalPrice stays unset.
            if (isCouponEnabled()) {
                if (newCouponEnabled) {
                    if (null != couponBean && couponBean.getCouponData() != null) {
                        finalPrice = couponBean.getCouponData().getAfterCouponPrice();
                    }
                } else {
                    if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()))
                        if (Utils.parseFloatSafe(pgShareBean.getCouponText()) < Utils.parseFloatSafe(pgShareBean.getPgCommodityPrice()))
                            finalPrice = new BigDecimal(pgShareBean.getPgCommodityPrice())
                                    .subtract(new BigDecimal(pgShareBean.getCouponText())) + "";
                }
                // Stored even when null; bindShareViews reads it back as the old-style coupon
                // price.
                pgShareBean.setCouponspecialprice(finalPrice);
            }

            // The command button (type 8) exists only when a command URL is present. Otherwise
            // shareGuideEnabled is cleared, which keeps the command layout hidden in onTabClick and
            // onImageReady.
            if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommandUrl())) {
                commandShareView.setVisibility(View.VISIBLE);
                addShareButton(8); // 口令分享
                CommodityDetail2 builder = new CommodityDetail2.Builder("aUDpAeaaAA", "fxfs", "fzkl").build();
                UnionStatisticsUtil.track(builder, false);
            } else {
                shareGuideEnabled = false;
                commandShareView.setVisibility(View.GONE);
                removeShareButton(8);
            }
        }
    }

    /**
     * Maps the three switches to a starting tab and a mode code for setShareMode. Earlier checks
     * shadow later ones, so each code means exactly one combination: 0 all on, 1 text and image, 2
     * mini and image, 3 mini and text, 4 image only, 5 text only, 6 mini only, 7 all off. For 7 no
     * tab is switched and the layouts keep their XML visibility.
     */
    private int resolveShareMode() {
        //1. 小程序 (三开关全开)
        if (spSwitchEnabled && textSwitchEnabled && imageSwitchEnabled) {
            switchShareTab(0);
            return 0;
        }
        //2. 文案 (三开关小程序关闭)
        if (!spSwitchEnabled && textSwitchEnabled && imageSwitchEnabled) {
            switchShareTab(1);
            return 1;
        }
        //3. 小程序 (三开关文案关闭)
        if (spSwitchEnabled && !textSwitchEnabled && imageSwitchEnabled) {
            switchShareTab(0);
            return 2;
        }
        //4. 小程序 (三开关图片关闭)
        if (spSwitchEnabled && textSwitchEnabled) {
            switchShareTab(0);
            return 3;
        }
        //5. 图片 (两开关文案、小程序关闭)
        if (!spSwitchEnabled && !textSwitchEnabled && imageSwitchEnabled) {
            switchShareTab(2);
            return 4;
        }
        //6. 文案 (两开关小程序关闭)
        if (!spSwitchEnabled && textSwitchEnabled) {
            switchShareTab(1);
            return 5;
        }
        //7. 小程序 (两开关置灰其一)
        if (spSwitchEnabled) {
            switchShareTab(0);
            return 6;
        }
        //8. 三开关全关
        return 7;
    }

    /**
     * Finds every view, builds the share-button grid and its adapter, binds click listeners and
     * finally starts data setup.
     */
    private void initViews() {
        context = this;
        // selectedPosition is a static field on ImagesAdapter, so it is shared by every adapter
        // instance and outlives earlier pages. It is reset to 0 here, before any adapter is
        // created.
        ImagesAdapter.selectedPosition = 0;
        mainLayout = findViewById(R.id.sv_main);
        commissionText = findViewById(R.id.tv_activity_create_share_rate);
        rateImage = findViewById(R.id.activity_create_share_rate_img);
        TextView shareRuleView = findViewById(R.id.tv_activity_share_rule);
        picContainer = findViewById(R.id.ll_activity_share_pic_container);

        shareButtonsLayout = findViewById(R.id.rl_share);
        weixinGroupView = shareButtonsLayout.findViewById(R.id.tv_activity_share_weixin_group);
        weixinView = shareButtonsLayout.findViewById(R.id.tv_activity_share_weixin);
        weiboView = shareButtonsLayout.findViewById(R.id.tv_activity_share_weibo);
        qqView = shareButtonsLayout.findViewById(R.id.tv_activity_share_qq);
        qqZoneView = shareButtonsLayout.findViewById(R.id.tv_activity_share_qqzone);
        saveImgView = shareButtonsLayout.findViewById(R.id.tv_activity_save_img);
        miniShareView = shareButtonsLayout.findViewById(R.id.tv_activity_share_mini);

        newShareLayout = findViewById(R.id.rl_share_new);
        shareRecyclerView = newShareLayout.findViewById(R.id.share_rv);
        // Runs before shareAdapter exists, which is why the default buttons it adds must not
        // trigger a relayout.
        initShareLayoutManager();
        // The adapter keeps a reference to shareBtnList, so rebuilding that list in place and
        // calling notifyDataSetChanged is enough to refresh the grid.
        shareAdapter = new ShareAdapter(this, shareBtnList, new ShareAdapter.IShareListener() {
            @Override
            public void onItemClick(int position) {
                // For positions 4 and 5, the QR in qrCodeImage is first set from targetUrl before
                // handleShareNew runs. It is then swapped for the mini-program QR, or a generated
                // one, once the asynchronous load completes. Each QR that ends up shown is
                // recorded in loadedQrcodeUrls.
                final boolean isWxChange = position == 5 || position == 4;
                if (isWxChange && !TextUtils.isEmpty(targetUrl)) {
                    Bitmap targetQrBitmap = createQrCodeBitmap(targetUrl);
                    qrCodeImage.setImageBitmap(targetQrBitmap);
                }
                getShareHelper().handleShareNew(position);

                // The mini-program QR is used only on tab 0 (spSwitchEnabled) and only when its
                // URL is non-blank after trimming. Otherwise the targetUrl QR stays and is
                // recorded.
                if (isWxChange) {
                    //有小程序二维码地址 用小程序二维码
                    if (spSwitchEnabled && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl()) && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl().trim())) {
                        final String qrcodeUrl = pgShareBean.getWxQrcodeUrl().trim();
                        Meteor.with(CreatePGShareNewActivity.this).loadImage(qrcodeUrl, qrCodeImage, R.drawable.default_background_small, new LoadListener() {
                            @Override
                            public void onLoadCompleted(View view, ImageInfo info) {
                                if (info == null || !info.isLoadSuccess()) {
                                    //展示二维码失败，使用小程序链接生成二维码
                                    if (!TextUtils.isEmpty(targetUrl)) {
                                        Bitmap shareBitmap = createQrCodeBitmap(spShareUrl);
                                        qrCodeImage.setImageBitmap(shareBitmap);
                                        loadedQrcodeUrls.add(spShareUrl);
                                    }
                                } else {
                                    loadedQrcodeUrls.add(qrcodeUrl);
                                }
                            }
                        });
                    } else if (!TextUtils.isEmpty(targetUrl)) {
                        Bitmap shareBitmap = createQrCodeBitmap(targetUrl);
                        qrCodeImage.setImageBitmap(shareBitmap);
                        loadedQrcodeUrls.add(targetUrl);
                    }
                }
            }

            @Override
            public void onImageReady(ImageView command) {
                // Waits for the command icon's image so the guide can be placed above it. Nothing
                // is shown once copyCommandText has cleared shareGuideEnabled.
                if (shareGuideEnabled && commandLayout != null && command != null) {
                    //显示口令复制按钮在口令图标正上方
                    showGuideAbove(commandLayout, command,
                            R.dimen.android_public_space_44dp);
                }
            }

        });
        shareRecyclerView.setAdapter(shareAdapter);


        // The text-mode views; its edit view is filled by updateShareContent but copying reads
        // newContentEdit from the mini layout.
        textShareLayout = findViewById(R.id.layout_create_share_text);
        commonContentEdit = findViewById(R.id.edt_content);
        clipboardPromoText = findViewById(R.id.tv_clipboard_promotion);
        commandShareView = findViewById(R.id.tv_activity_command_share);
        commandLayout = findViewById(R.id.command_layout);

        commonShareLayout = findViewById(R.id.rv_common_share_layout);
        commonImageGrid = commonShareLayout.findViewById(R.id.gv_images);
        commonCheckedNumText = commonShareLayout.findViewById(R.id.txt_already_check_pic_num);
        commonPicView = commonShareLayout.findViewById(R.id.share_comodity_pic);
        commonPicShareView = commonShareLayout.findViewById(R.id.share_comodity_pic_share);

        //图片分享模式，二维码开关
        commonShareLayout.findViewById(R.id.layout_create_share_pic);
        // switchButton is inherited. It starts checked, and switchShareTab makes it visible only
        // on tab 2.
        switchButton = commonShareLayout.findViewById(R.id.create_share_barcode_switch);
        switchButton.setChecked(true);
        qrcodeTipView = commonShareLayout.findViewById(R.id.iv_qrcode_tip);

        // The mini layout reuses the same view ids as the common layout, so lookups are made on
        // the layout itself to get its own copies.
        smallProgramLayout = findViewById(R.id.small_program_share_layout);
        miniImageGrid = smallProgramLayout.findViewById(R.id.gv_images);
        miniCheckedNumText = smallProgramLayout.findViewById(R.id.txt_already_check_pic_num);
        miniPicView = smallProgramLayout.findViewById(R.id.share_comodity_pic);
        miniPicShareView = smallProgramLayout.findViewById(R.id.share_comodity_pic_share);
        newContentEdit = smallProgramLayout.findViewById(R.id.edt_content_new);
        newClipboardButton = smallProgramLayout.findViewById(R.id.tv_clipboard_promotion_new);

        // Scale factor for the mini share image: screen width minus 141dp, divided by 236dp. On a
        // 360dp-wide screen that is (360 - 141) / 236, about 0.93, so the image shrinks to 93%. At
        // 377dp or wider the factor reaches 1 and no scaling is applied.
        float percent = (getScreenWidth() - DensityUtils.dp2px(this, 141.0f)) * 1.0f / DensityUtils.dp2px(this, 236.0f);
        if (percent < 1) {
            // 屏幕宽度不足时缩放小程序分享图
            View sharePicLayout = smallProgramLayout.findViewById(R.id.layout_create_share_pic);
            // The pivot is the horizontal centre and the top edge, so the image shrinks toward the
            // top centre. A zero duration with fillAfter applies the scale at once and keeps it.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, percent, 1.0f, percent, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.ABSOLUTE, 0.0f);
            scaleAnimation.setDuration(0);
            scaleAnimation.setFillAfter(true);
            sharePicLayout.setAnimation(scaleAnimation);
            scaleAnimation.startNow();
        }

        // 小程序模式，二维码开关不显示
        smallProgramLayout.findViewById(R.id.layout_qrcode_switch).setVisibility(View.GONE);

        LinearLayout.LayoutParams grivlp = (LinearLayout.LayoutParams) miniImageGrid.getLayoutParams();
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_8dp);
        grivlp.bottomMargin = bottomMargin;
        miniImageGrid.setLayoutParams(grivlp);

        //监听
        shareRuleView.setOnClickListener(this);
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        clipboardPromoText.setOnClickListener(this);
        // Both copy buttons share one click branch in onClick.
        newClipboardButton.setOnClickListener(this);
        qrcodeTipView.setOnClickListener(this);

        // These calls read views found above (commandShareView, the three layouts, switchButton),
        // so every findViewById must stay before them.
        bindSwitchListener();
        initShareData();
        showCommodityCreateShareTip();
    }

    /**
     * Created lazily on first use, so every path, onDestroy included, gets the same controller;
     * synchronized so two threads cannot each create one.
     */
    private synchronized PgShareController getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new PgShareController(this, imageLoader);
        }
        return shareHelper;
    }

    /**
     * The order matters. The bean must be loaded before the switches, which read isSupportBySp.
     * loadSwitches sets the tab, and so spSwitchEnabled, before initShareLinks, which reads it
     * when building the image grids. The text is built last, after finalPrice is known.
     */
    private void initShareData() {
        getPageStatisticsData().setPageName(getResources().getString(R.string.commodity_share_title));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.commodity_share_title));
        if (getIntent() != null && getIntent().getSerializableExtra("pgshare") != null) {
            loadPgShareData();
            loadSwitches();
            getShareHelper().setActivity(this);
            initShareLinks();
            updateShareContent();
            if (guideCheckedFlag) {
                // Posted so the guide is set up after the current setup code has finished rather
                // than during onCreate. The overlay's click handler does nothing.
                shareButtonsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        GuideOverlayPresenter.showSceneGuide(CreatePGShareNewActivity.this, shareButtonsLayout,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                    }
                });
            }
            return;
        }
        // Without the "pgshare" extra there is nothing to share, so the page closes.
        finish();
    }

    /**
     * Starts with three columns for the three default buttons; updateShareLayoutManager replaces
     * the manager as buttons change.
     */
    private void initShareLayoutManager() {
        shareLayoutManager = new GridLayoutManager(CreatePGShareNewActivity.this, 3, GridLayoutManager.VERTICAL, false);
        shareLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        shareRecyclerView.setLayoutManager(shareLayoutManager);
        addShareButton(9);
    }

    /**
     * Below five buttons the span count equals the button count, or 1 when there are none, so they
     * sit in one row. From five on it is fixed at five, so seven buttons lay out as a row of five
     * and a row of two.
     */
    private void updateShareLayoutManager() {
        if (shareBtnList.size() < 5) {
            shareLayoutManager = new GridLayoutManager(CreatePGShareNewActivity.this, shareBtnList.size() > 0 ? shareBtnList.size() : 1, GridLayoutManager.VERTICAL, false);
            shareLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            shareRecyclerView.setLayoutManager(shareLayoutManager);
        } else {
            shareLayoutManager = new GridLayoutManager(CreatePGShareNewActivity.this, 5, GridLayoutManager.VERTICAL, false);
            shareLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            shareRecyclerView.setLayoutManager(shareLayoutManager);
        }
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the button for one type (1-8) or the default set (9), replacing any button already
     * stored under the same type, then rebuilds shareBtnList in ascending type order. Types 1-8
     * also recompute the grid. Type 9 skips that step because it runs from initShareLayoutManager
     * before shareAdapter exists, and updateShareLayoutManager calls notifyDataSetChanged on it.
     * An unknown type changes nothing but still triggers the relayout.
     */
    private void addShareButton(int type) {
        boolean flag = true;//是否更新UI
        switch (type) {
            case 1:
                shareBtnMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends), R.mipmap.icon_share_weixin, 1));
                flag = false;
                break;

            case 2:
                shareBtnMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle), R.mipmap.icon_microshop_share_weixin_group, 2));
                flag = false;
                break;

            case 3:
                shareBtnMap.put(3, new ShareBtnInfoBean(getString(R.string.microshop_share_mini), R.mipmap.tv_activity_share_mini, 3));
                flag = false;
                break;

            case 4:
                shareBtnMap.put(4, new ShareBtnInfoBean(getString(R.string.act_share_sina), R.mipmap.icon_microshop_share_sina, 4));
                flag = false;
                break;

            case 5:
                shareBtnMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq), R.mipmap.icon_microshop_share_qq, 5));
                flag = false;
                break;

            case 6:
                shareBtnMap.put(6, new ShareBtnInfoBean(getString(R.string.act_share_message), R.mipmap.tk_msm_share, 6));
                flag = false;
                break;

            case 7:
                shareBtnMap.put(7, new ShareBtnInfoBean(getString(R.string.microshop_save_img), R.mipmap.icon_microshop_save_img, 7));
                flag = false;
                break;

            case 8:
                shareBtnMap.put(8, new ShareBtnInfoBean(getString(R.string.tk_command_share), R.mipmap.tk_pwd_share_new, 8));
                flag = false;
                break;

            case 9:
                // 默认按钮：微信好友、朋友圈、QQ
                shareBtnMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends), R.mipmap.icon_share_weixin, 1));
                shareBtnMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle), R.mipmap.icon_microshop_share_weixin_group, 2));
                shareBtnMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq), R.mipmap.icon_microshop_share_qq, 5));
                break;

            default:
                flag = false;
                break;

        }

        if (!CollectionUtils2.isEmpty(shareBtnMap)) {
            // The list is rebuilt from scratch rather than patched, so its order always matches
            // the map's key order.
            shareBtnList.clear();
            Iterator<Integer> iterator = shareBtnMap.keySet().iterator();
            while (iterator.hasNext()) {
                ShareBtnInfoBean bean = shareBtnMap.get(iterator.next());
                shareBtnList.add(bean);
            }
            if (!flag) {
                updateShareLayoutManager();
            }
        }
    }

    /**
     * Removing an absent type is harmless: the list is still rebuilt and the grid laid out again.
     * Nothing happens at all when the map is already empty.
     */
    private void removeShareButton(int type) {
        if (!CollectionUtils2.isEmpty(shareBtnMap)) {
            shareBtnList.clear();
            shareBtnMap.remove(type);
            Iterator<Integer> iterator = shareBtnMap.keySet().iterator();
            while (iterator.hasNext()) {
                ShareBtnInfoBean bean = shareBtnMap.get(iterator.next());
                shareBtnList.add(bean);
            }
            updateShareLayoutManager();
        }
    }

    /**
     * Tells whether the type is in shareBtnMap, and so whether its button is part of the grid.
     */
    private boolean isShareButtonShown(int type) {
        if (!CollectionUtils2.isEmpty(shareBtnMap)) {
            return shareBtnMap.containsKey(type);
        } else {
            return false;
        }
    }


    /**
     * Handles only the short-link reply. On success with String data it stores targetUrl and binds
     * the controller. On failure it reports a business exception and still builds the image grids,
     * with targetUrl unset. A success without String data returns before the grids are built. This
     * path does not assign spShareUrl or textShareUrl.
     */
    @Override
    public void onNetResult(final SuningJsonTask task, SuningNetResult netResult) {
        super.onNetResult(task, netResult);
        // Runs before the null checks, so the loading view is hidden for every reply.
        hideLoadingView();
        if (task == null || netResult == null) {
            return;
        }
        switch (task.getId()) {
            case 8579:
                if (netResult.isSuccess()) {
                    if (netResult.getData() == null || !(netResult.getData() instanceof String)) {
                        return;
                    }
                    targetUrl = (String) netResult.getData();
                    // The controller is bound with the shortened link rather than the bean's own
                    // target URL.
                    getShareHelper().bindShareDataNew(this, pgShareBean, newCouponEnabled, targetUrl);
                } else {
                    // 如果分享链接生成失败,上报错误信息
                    BusiExceptionUtil.reportBusiExceptionForClass(CreatePGShareNewActivity.class, task.getUrl(), "tuike-share-1003", "分享页-推广链接生成失败");
                }
                initImageAdapters();
                break;

            default:
                break;
        }
    }

    /**
     * fromType 1 carries all three links in the bean and binds at once. Any other value shortens
     * the bean's target URL over the network and continues in onNetResult.
     */
    private void initShareLinks() {
        updateCommissionText();

        if (pgShareBean.getFromType() == 1) {
            targetUrl = pgShareBean.getTargetUrl();
            spShareUrl = pgShareBean.getSpShareUrl();
            textShareUrl = pgShareBean.getTextShareUrl();
            getShareHelper().bindShareDataNew(this, pgShareBean, newCouponEnabled, pgShareBean.getTargetUrl());
            initImageAdapters();
        } else {
            requestShareUrl(pgShareBean.getTargetUrl());
        }
    }

    /**
     * The commission line and its icon change only when both commission and commission price are
     * present; otherwise the layout's own content stays.
     */
    private void updateCommissionText() {
        if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommission()) && !TextUtils.isEmpty(pgShareBean.getCommissionPrice())) {
            String commission = pgShareBean.getCommission();
            String price = pgShareBean.getCommissionPrice();
            String rate = String.format(getResources().getString(R.string.act_activity_create_share_rate_new), price, commission);
            commissionText.setText(rate);
            rateImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the grid's selected image with the current target and mini links copied onto it, and
     * remembers that bean. Before the grid exists, or with nothing selected, it returns the last
     * remembered bean, which is null until one has been returned.
     */
    @Override
    public ShareInfoBean getShareInfo() {
        if (commonImageAdapter == null) {
            return selectedShareInfo;
        }
        if (commonImageAdapter.getSelectedItem() == null) {
            return selectedShareInfo;
        }
        selectedShareInfo = commonImageAdapter.getSelectedItem();
        selectedShareInfo.linkUrl = targetUrl;// 更新生成的目标链接
        selectedShareInfo.spLinkUrl = spShareUrl;// 更新生成的小程序链接
        return selectedShareInfo;
    }

    /**
     * Null before initImageAdapters has run. Afterwards it gives the common grid's checked items
     * only, even on tab 0.
     */
    @Override
    public List<ShareInfoBean> getImageList() {
        if (commonImageAdapter == null) {
            return null;
        }
        return commonImageAdapter.getCheckedItems();
    }

    /**
     * Returns "" when the image list has no entries.
     */
    @Override
    public String getFirstImageUrl() {
        String url = "";
        if (!shareImageList.isEmpty()) {
            url = shareImageList.get(0).getImageUrl();
        }
        return url;
    }

    /**
     * The last text copied by copyShareText, returned by getShareText; null until copyShareText
     * has run.
     */
    String clipboardText;

    /**
     * Copies the mini-mode edit text, plus the formatted text share link when the text switch is
     * on. textSwitchEnabled is the remote switch, not the tab that is showing. clipboardText is
     * set even when the clipboard write throws SecurityException, which is swallowed.
     */
    @Override
    public void copyShareText() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardText = newContentEdit.getText().toString();

        if (textSwitchEnabled) {
            // 文案模式，在复制文本后面加上分享链接
            clipboardText += getString(R.string.share_editecontex, textShareUrl);
        }

        if (cmb != null) {
            try {
                cmb.setText(clipboardText);
            } catch (SecurityException e) {
            }
        }
    }

    @Override
    public String getShareText() {
        return clipboardText;
    }

    /**
     * Returns five strings for the mini card: the first image URL, a price label, the price
     * without a leading "¥", a coupon name, and "true" or "false" for whether the full-reduction
     * text is visible. A cash gift price above zero, together with a gift coupon price, overrides
     * the label, price and coupon name.
     */
    @Override
    protected String[] getMiniCardTexts() {

        String[] statisticsVal = new String[5];

        statisticsVal[0] = getFirstImageUrl();

        String ztPrice = "全新价";
        String tempstr;
        if (specialPriceLabelText.getVisibility() != View.GONE && specialPriceLabelText.getVisibility() != View.INVISIBLE) {
            tempstr = specialPriceLabelText.getText().toString().trim();
        } else {
            tempstr = ztPrice;
        }

        String textShape = ztPrice;//价格标签，取值(全新价、到手价、拼购价、预售价)
        String arrivalLabel = "到手价";
        // The label comes from the visible special-price label. "预计到手价" becomes "到手价", three known
        // labels pass through, and anything else, or a hidden label, becomes "全新价".
        if ("预计到手价".equals(tempstr)) {
            textShape = arrivalLabel;
        } else if ("到手价".equals(tempstr) || "拼购价".equals(tempstr) || "预售价".equals(tempstr)) {
            textShape = tempstr;
        }

        String couponName = ""; //领取券的名称
        // With a coupon the label becomes "到手价". The exception is a new-style coupon whose
        // after-coupon price equals the pg price, where the label found above is kept.
        if (isCouponEnabled()) {
            boolean leastCoupon = couponBean != null && couponBean.getCouponData() != null
                    && Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) == Utils.parseDoubleSafe(pgShareBean.getPgCommodityPrice());
            if (newCouponEnabled && leastCoupon) {
                arrivalLabel = textShape;
            }

            if (tabCouponPriceText.getVisibility() == View.VISIBLE) {
                couponName = tabCouponPriceText.getText().toString().trim();
                // For example "10元" becomes "10元券"; text that does not end in "元" is used as is.
                if (couponName.endsWith("元")) {
                    couponName += "券";
                }
            }
            textShape = arrivalLabel;
        }

        statisticsVal[1] = textShape;
        statisticsVal[3] = couponName;

        String currentPrice = specialPriceValueText.getText().toString().trim(); //当前商品售价(优惠后价格)
        // For example "¥89" becomes "89"; only the one leading character is stripped.
        statisticsVal[2] = currentPrice.startsWith("¥") ? currentPrice.substring(1) : currentPrice;

        // 是否有满减, true,false
        statisticsVal[4] = activityText.getVisibility() == View.VISIBLE ? "true" : "false";
        //礼金专享价
        if (!TextUtils.isEmpty(pgShareBean.getCashGiftPrice()) &&
                !TextUtils.isEmpty(pgShareBean.getCashGiftCouponPrice()) &&
                Utils.parseFloatSafe(pgShareBean.getCashGiftPrice()) > 0) {
            // Cash gift values replace the label, price and coupon name. Index 3 becomes the gift
            // coupon price followed by a fixed suffix.
            statisticsVal[1] = "礼金专享价";
            statisticsVal[2] = pgShareBean.getCashGiftPrice();
            statisticsVal[3] = pgShareBean.getCashGiftCouponPrice() + "元苏礼金";
        }
        return statisticsVal;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return mainLayout;
    }

    /**
     * Both the page title and the statistics title are the simple class name.
     */
    @Override
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }


    /**
     * Passed to the rule dialog so that its button logs a click event.
     */
    final OnClickListener statisticsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            StatisticsTools.setClickEvent("1301807");//“我知道了”
        }
    };
    final OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Sends the two rule entries to a dialog, both copy buttons to copyShareText with a toast, and
     * the QR tip to an explanation. Other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_share_rule:
            case R.id.rl_create_share1:
                StatisticsTools.setClickEvent("300002001");
                CommodityDetail2 builder = new CommodityDetail2.Builder("aUDpAeaaAA", "gz", "gz").build();
                UnionStatisticsUtil.trackClick(builder);
                String left_btn_text = getString(R.string.commodity_iknow);
                String right_btn_text = getString(R.string.app_cancel);
                // Only the left button is given, with the logging listener.
                displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content), null, null, left_btn_text, statisticsClickListener);
                break;

            case R.id.tv_clipboard_promotion_new:
            case R.id.tv_clipboard_promotion:
                StatisticsTools.setClickEvent("300004006");
                CommodityDetail2 builderz = new CommodityDetail2.Builder("aUDpAeaaAA", "fzwa", "fzwa").build();
                UnionStatisticsUtil.trackClick(builderz);
                // The toast is shown whether or not the clipboard write succeeded.
                copyShareText();
                displayToast(getString(R.string.activity_share_content_has_copy));
                break;

            case R.id.iv_qrcode_tip:
                showSmallShopExplanation();
                break;


            default:
                break;
        }
    }

    /**
     * 点击返回键
     */
    @Override
    protected boolean onBackKeyPressed() {
        // The event is logged before the base handler decides whether the press is consumed.
        StatisticsTools.setClickEvent("300005001");
        return super.onBackKeyPressed();
    }

    /**
     * 点击卫星广告首页按钮
     */

    @Override
    protected boolean onSatelliteHomeClick(MenuItem menuItem2) {
        StatisticsTools.setClickEvent("300001001");
        return super.onSatelliteHomeClick(menuItem2);
    }

    /**
     * 点击卫星广告反馈按钮
     */
    @Override
    protected boolean onSatelliteFeedbackClick(MenuItem menuItem2) {
        StatisticsTools.setClickEvent("300001003");
        return super.onSatelliteFeedbackClick(menuItem2);
    }

    /**
     * Tab 1 logs no click event, unlike tabs 0 and 2.
     */
    @Override
    public void onTabClick(int tabId) {
        switch (tabId) {
            case 0:
                //小程序模块
                StatisticsTools.setClickEvent("300010002");
                switchShareTab(0);
                break;

            case 1:
                //文案模块
                switchShareTab(1);
                break;

            case 2:
                //图片模块
                StatisticsTools.setClickEvent("300010001");
                switchShareTab(2);
                break;
        }

        // Runs after every tab click, so once the guide is disabled the command layout stays
        // hidden on every tab.
        if (!shareGuideEnabled) {
            commandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one of the three mode layouts and passes the share type to the controller.
     * spSwitchEnabled is reassigned here to mean that tab 0 is showing, so it no longer reflects
     * the remote switch. initImageAdapters, getShareRootView, isAllImagesCompleted and the QR
     * choice in onItemClick all depend on this meaning.
     */
    private void switchShareTab(int tabId) {
        spSwitchEnabled = tabId == 0;

        if (tabId == 0) {
            smallProgramLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            commonShareLayout.setVisibility(View.GONE);
        } else if (tabId == 1) {
            textShareLayout.setVisibility(View.VISIBLE);
            commonShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        } else {
            commonShareLayout.setVisibility(View.VISIBLE);
            textShareLayout.setVisibility(View.GONE);
            smallProgramLayout.setVisibility(View.GONE);
        }

        // The controller's share type is set before the buttons are configured, so a button
        // handled afterwards uses the new mode.
        getShareHelper().setShareType(tabId);

        configureShareButtons(tabId);

        // The product views are pointed at the preview of the mode now showing.
        initProductViews(spSwitchEnabled ? miniPicView : commonPicView);
        initAltProductViews(spSwitchEnabled ? miniPicView : commonPicView);

        if (switchButton != null) {
            switchButton.setVisibility(tabId != 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Updates both the TextView row in shareButtonsLayout and the button map for a tab. Tab 0 adds
     * and removes buttons, while tabs 1 and 2 only change TextView visibility, so buttons added
     * for tab 0 stay in the grid after switching. When the command button (type 8) exists, each
     * tab sends one tracking event, tagged with the merchant number when there is one.
     */
    private void configureShareButtons(int tabId) {
        String merNo = "";
        if (tabId == 0) {
            // Buttons 1, 2 and 7 need both a mini QR URL and the pgSpQRSwitch switch set to "1"; a
            // missing switch reads as "0".
            String hasQrcode = SwitchManager.getInstance(this).getSwitchValue("pgSpQRSwitch", "0");
            if (!TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl()) && TextUtils.equals(hasQrcode, "1")) {
                weixinView.setVisibility(View.VISIBLE);
                weixinGroupView.setVisibility(View.VISIBLE);
                saveImgView.setVisibility(View.VISIBLE);
                addShareButton(1);
                addShareButton(2);
                addShareButton(7);
            } else {
                weixinView.setVisibility(View.GONE);
                weixinGroupView.setVisibility(View.GONE);
                saveImgView.setVisibility(View.GONE);
                removeShareButton(1);
                removeShareButton(2);
                removeShareButton(7);
            }
            miniShareView.setVisibility(View.VISIBLE); //小程序卡片分享
            weiboView.setVisibility(View.GONE);
            qqView.setVisibility(View.GONE);
            qqZoneView.setVisibility(View.GONE);

            // Button 3 is added on every visit to tab 0. Buttons 6 and 4 also need message_switch
            // and weibo_switch to be "1".
            addShareButton(3);
            if (TextUtils.equals("1", SwitchManager.getInstance(CreatePGShareNewActivity.this).getSwitchValue("message_switch", "0"))) {
                addShareButton(6);
            }

            if (TextUtils.equals("1", SwitchManager.getInstance(CreatePGShareNewActivity.this).getSwitchValue("weibo_switch", "0"))) {
                addShareButton(4);
            }

            // merNo is taken only for origin "5" or an origin that SearchTypeMapper maps to "1".
            // It is the last eight characters of the supplier code, so "0070012345678" gives
            // "12345678"; a code of eight characters or fewer is used whole.
            if (isShareButtonShown(8)) {
                if (("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin()))
                        && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                    if (pgShareBean.getSupplierCode().length() > 8) {
                        merNo = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                    } else {
                        merNo = pgShareBean.getSupplierCode();
                    }
                }
                CommodityDetail2 builder = new CommodityDetail2.Builder().withPrimaryKey("aUDpAeaaAA")
                        .withTitle("xcxfx")
                        .withSubtitle("5").build();
                if (!TextUtils.isEmpty(merNo)) {
                    builder.setShopName(merNo);
                }
                UnionStatisticsUtil.track(builder, false);
            }
        } else if (tabId == 1) {
            weixinGroupView.setVisibility(View.GONE);
            weixinView.setVisibility(View.VISIBLE);
            qqView.setVisibility(View.VISIBLE);
            qqZoneView.setVisibility(View.GONE);
            saveImgView.setVisibility(View.GONE);
            miniShareView.setVisibility(View.GONE);

            if (isShareButtonShown(8)) {
                if (("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin()))
                        && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                    if (pgShareBean.getSupplierCode().length() > 8) {
                        merNo = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                    } else {
                        merNo = pgShareBean.getSupplierCode();
                    }
                }
                CommodityDetail2 builder = new CommodityDetail2.Builder().withPrimaryKey("aUDpAeaaAA")
                        .withTitle("wafx")
                        .withSubtitle("5").build();
                if (!TextUtils.isEmpty(merNo)) {
                    builder.setShopName(merNo);
                }
                UnionStatisticsUtil.track(builder, false);
            }
        } else {
            // weixinGroupView hides only when isShowWxCircle is explicitly "0"; a missing switch
            // defaults to "1".
            if (TextUtils.equals(SwitchManager.getInstance(CreatePGShareNewActivity.this).getSwitchValue("isShowWxCircle", "1"), "0")) {
                weixinGroupView.setVisibility(View.GONE);
            } else {
                weixinGroupView.setVisibility(View.VISIBLE);
            }
            weixinView.setVisibility(View.VISIBLE);
            qqView.setVisibility(View.VISIBLE);
            qqZoneView.setVisibility(View.GONE);
            saveImgView.setVisibility(View.VISIBLE);
            miniShareView.setVisibility(View.GONE);

            if (isShareButtonShown(8)) {
                if (("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin()))
                        && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
                    if (pgShareBean.getSupplierCode().length() > 8) {
                        merNo = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
                    } else {
                        merNo = pgShareBean.getSupplierCode();
                    }
                }
                CommodityDetail2 builder = new CommodityDetail2.Builder().withPrimaryKey("aUDpAeaaAA")
                        .withTitle("tpfx")
                        .withSubtitle("6").build();
                if (!TextUtils.isEmpty(merNo)) {
                    builder.setShopName(merNo);
                }
                UnionStatisticsUtil.track(builder, false);
            }
        }
    }

    /**
     * Missing switches read as "0", meaning off. The mini mode also needs the bean's isSupportBySp
     * to be "1", so it stays off for such products even when its switch is on.
     */
    private void loadSwitches() {

        final String spSwitch = SwitchManager.getInstance(this).getSwitchValue("pgSpSwitch", "0");//开关1
        final String textSwitch = SwitchManager.getInstance(this).getSwitchValue("PinGouShareTextSwitch", "0");//开关2
        final String imageSwitch = SwitchManager.getInstance(this).getSwitchValue("PinGouShareImageSwitch", "0");//开关3

        //pgSpSwitch == 1 && isSupportBySp == 1
        spSwitchEnabled = (TextUtils.equals(spSwitch, "1")) && (TextUtils.equals(pgShareBean.getIsSupportBySp(), "1"));
        textSwitchEnabled = TextUtils.equals(textSwitch, "1");
        imageSwitchEnabled = TextUtils.equals(imageSwitch, "1");

        //逻辑合计
        setShareMode(resolveShareMode());
    }

    /**
     * 初始化图片分享模式、小程序分享模式的图片
     */
    private void initImageAdapters() {
        // Rebuilds the image list and the common preview first. The mini grid and preview are
        // built only while tab 0 is showing. The common adapter holds shareImageList itself, so
        // onActivityResult can change its selection through that list.
        shareImageList = buildImageList();
        refreshShareViews(false);

        if (spSwitchEnabled) {
            // 初始化小程序图片数据
            initMiniImageAdapter();
        }

        commonImageAdapter = new ImagesAdapter(CreatePGShareNewActivity.this, imageLoader, shareImageList);
        commonImageAdapter.setRoundStyle(true);
        commonImageAdapter.setMode(4);
        commonImageAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

            @Override
            public void onImageComplete(String imageUrl) {
                // The URL is added once, however often the adapter reports it;
                // isAllImagesCompleted compares the checked items against this list.
                if (!checkedImageUrls.contains(imageUrl)) {
                    checkedImageUrls.add(imageUrl);
                }
            }
        });
        commonImageAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int index, View view, ShareInfoBean bean) {
                // The click code is "30000700" plus index + 1, so the first image logs
                // "300007001".
                StatisticsTools.setClickEvent("30000700" + (index + 1));
                loadProductImages(commonImageAdapter);
            }
        });

        commonImageGrid.setAdapter(commonImageAdapter);
    }

    private void initMiniImageAdapter() {
        // Each bean is copied, so checking images in the mini grid leaves the common grid's beans
        // untouched. Only the checked flag, image URL, linkUrl and baoyou value are copied.
        ArrayList<ShareInfoBean> infoList = new ArrayList<ShareInfoBean>();
        for (ShareInfoBean bean : shareImageList) {
            ShareInfoBean beanTemp = new ShareInfoBean();
            beanTemp.setChecked(bean.isChecked());
            beanTemp.setImageUrl(bean.getImageUrl());
            beanTemp.linkUrl = bean.linkUrl;
            beanTemp.setBaoyou(bean.getBaoyou());
            infoList.add(beanTemp);
        }

        miniImageAdapter = new ImagesAdapter(CreatePGShareNewActivity.this, imageLoader, infoList);
        miniImageAdapter.setRoundStyle(true);
        miniImageAdapter.setMode(4);
        miniImageAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {

            @Override
            public void onImageComplete(String imageUrl) {
                if (!miniCheckedImageUrls.contains(imageUrl)) {
                    miniCheckedImageUrls.add(imageUrl);
                }
            }
        });
        miniImageAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int index, View view, ShareInfoBean bean) {
                loadProductImages(miniImageAdapter);
            }
        });

        // The mini preview is refreshed after refreshShareViews(false) in initImageAdapters, so
        // the last initProductViews call of setup receives miniPicShareView.
        miniImageGrid.setAdapter(miniImageAdapter);

        // 显示小程序分享的图片
        refreshShareViews(true);
    }

    /**
     * Returns the mini-program id chosen by spType "2", the page path from the bean, and the
     * product name twice; null when there is no bean.
     */
    @Override
    protected String[] getShareTexts() {
        if (pgShareBean == null) {
            return null;
        }
        String[] info = new String[4];
        String weiXinType = "2".equals(pgShareBean.getSpType()) ? "YOUR_MINI_PROGRAM_ID_B" : "YOUR_MINI_PROGRAM_ID_A";
        info[0] = weiXinType;
        info[1] = pgShareBean.getSpPageUrl();
        info[2] = pgShareBean.getCommodityName();
        info[3] = pgShareBean.getCommodityName();
        return info;
    }

    /**
     * Handles result 101 from the image picker. Every image is unchecked first, then each returned
     * image checks every entry with the same URL. Only the common grid and its count text are
     * refreshed; the mini grid is left alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && RESULT_OK == resultCode && data != null
                && null != data.getSerializableExtra("intent_extra_checked_img")) {
            ArrayList<IImgPagerUri> resultData = (ArrayList<IImgPagerUri>) data.getSerializableExtra("intent_extra_checked_img");

            // 取消全部图片选中数据
            for (IImgPagerUri shareInfo : shareImageList) {
                shareInfo.setChecked(false);
            }

            // 设置从图片选择页面返回的选中数据
            for (IImgPagerUri checkedItem : resultData) {
                for (IImgPagerUri shareInfo : shareImageList) {
                    if (checkedItem.getImgUrl().equals(shareInfo.getImgUrl())) {
                        shareInfo.setChecked(true);
                    }
                }
            }
            // 更新图片控件
            commonImageAdapter.refreshCheckedItems();
            commonImageAdapter.notifyDataSetChanged();
            // 更新已选中张数
            String tip = MessageFormat.format(getResources().getString(
                    R.string.already_check_pic), commonImageAdapter
                    .getCheckedItems().size());
            // The count comes from the adapter after refreshCheckedItems, so it matches the new
            // selection.
            commonCheckedNumText.setText(tip);
        }
    }

    @Override
    public Object getShareLinkBean() {
        return pgShareBean;
    }

    /**
     * On tab 0, readiness needs at least one placed QR and every checked mini image loaded.
     * Otherwise every checked common image must have loaded. A missing adapter or item list counts
     * as ready.
     */
    @Override
    public boolean isAllImagesCompleted() {
        if (spSwitchEnabled) {
            if (loadedQrcodeUrls.size() == 0) {
                return false;
            }

            if (miniImageAdapter != null && miniImageAdapter.getCheckedItems() != null) {
                for (ShareInfoBean bean : miniImageAdapter.getCheckedItems()) {
                    if (!miniCheckedImageUrls.contains(bean.getImageUrl())) {
                        return false;
                    }
                }
            }

            return true;
        } else {
            if (commonImageAdapter != null && commonImageAdapter.getCheckedItems() != null) {
                for (ShareInfoBean bean : commonImageAdapter.getCheckedItems()) {
                    if (!checkedImageUrls.contains(bean.getImageUrl())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 生成小程序分享标题
     */
    @Override
    public String buildShareTitle() {

        // The title is "【", the yuan price (the pg price, else the regular price), an origin tag
        // for origins 1/7/8, 9 or 5, a free-shipping tag when isFreeShipping is "1", then "】" and
        // the name. Other origins add no tag.
        StringBuffer buffer = new StringBuffer("【");
        buffer.append(!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())
                ? getResources().getString(R.string.wx_mini_share_yuan, pgShareBean.getPgCommodityPrice())
                : getResources().getString(R.string.wx_mini_share_yuan, pgShareBean.getCommodityPrice()));
        if ("1".equals(pgShareBean.getOrigin()) || "7".equals(pgShareBean.getOrigin()) || "8".equals(pgShareBean.getOrigin())) {
            buffer.append(getResources().getString(R.string.act_search_ziyin));
        } else if ("9".equals(pgShareBean.getOrigin())) {
            buffer.append(getResources().getString(R.string.commodity_oversea_ziyin));
        } else if ("5".equals(pgShareBean.getOrigin())) {
            buffer.append(getResources().getString(R.string.commodity_oversea));
        } else {
            buffer.append("");
        }

        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            buffer.append(getResources().getString(R.string.commodity_baoyou));
        } else {
            buffer.append("");
        }

        return buffer.append("】").append(pgShareBean.getCommodityName()).toString();
    }

    @Override
    public View getShareRootView() {
        return spSwitchEnabled ? miniPicShareView : commonPicShareView;
    }

    /**
     * Dismisses the command guide first, even when there is no command URL. The copied text is the
     * mini-mode edit text followed directly by the command URL, and the toast appears only when a
     * clipboard service was obtained.
     */
    @Override
    public void copyCommandText() {
        shareGuideEnabled = false;
        commandLayout.setVisibility(View.GONE);
        if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getCommandUrl())) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            //复制到剪贴板
            if (clipboardManager != null) {
                clipboardManager.setText(newContentEdit.getText().toString() + pgShareBean.getCommandUrl());
                Toast.makeText(this, getResources().getString(R.string.tk_command_share_success_tips), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.i(TAG, "commandUrl is null");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, "新分享页", "", pageStatisticsBean.getPageValue(), "");
    }

    /**
     * Clears the clipboard and frees the controller's bitmaps, creating the controller if none
     * exists yet. It then destroys the image loader and sets it to null so it is not destroyed
     * twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        new ClipLinkHelper(this).clearClipboard();
        getShareHelper().recycleBitmap();
        if (null != imageLoader) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    /**
     * A new-style coupon counts when its data has show type "1" or "2" and an after-coupon price
     * that parses above zero, so a price of "0" disables it. An old-style coupon uses only the
     * bean's own show type "1" or "2".
     */
    private boolean isCouponEnabled() {
        if (newCouponEnabled) {
            return null != couponBean && couponBean.getCouponData() != null &&
                    (TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "1")
                            || TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "2")) &&
                    !TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice()) &&
                    !(Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) <= 0);
        }
        if (null == pgShareBean) {
            return false;
        }
        return TextUtils.equals(pgShareBean.getCouponShowType(), "1")
                || TextUtils.equals(pgShareBean.getCouponShowType(), "2");
    }


    /**
     * Binds the preview view first and then the share view of the chosen mode. The isForShare flag
     * picks the larger price text for the share view.
     */
    private void refreshShareViews(boolean mini) {

        initProductViews(mini ? miniPicView : commonPicView);
        initAltProductViews(mini ? miniPicView : commonPicView);

        bindShareViews(mini, false);

        initProductViews(mini ? miniPicShareView : commonPicShareView);
        bindShareViews(mini, true);
    }

    /**
     * Fills the inherited product view fields in order: first image, QR code, prices, type tags,
     * coupon and gift info, then the name. Later steps overwrite earlier ones, so arrival price,
     * then super price, then cash gift take precedence over the plain price display.
     */
    private void bindShareViews(final boolean mini, boolean isForShare) {
        if (!shareImageList.isEmpty()) {
            Meteor.with(this).loadImage(shareImageList.get(0).getImageUrl(), productImage);
        }

        if (pgShareBean == null) {
            return;
        }
        // Mini mode with a QR URL loads that image and, on failure, falls back to a QR built from
        // spShareUrl. Every other case draws a QR from targetUrl. Each QR placed is added to
        // loadedQrcodeUrls.
        if (mini && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl()) && !TextUtils.isEmpty(pgShareBean.getWxQrcodeUrl().trim())) {
            final String qrcodeUrl = pgShareBean.getWxQrcodeUrl().trim();
            final ImageView imageView = qrCodeImage;
            Meteor.with(this).loadImage(qrcodeUrl, imageView, R.drawable.default_background_small, new LoadListener() {

                @Override
                public void onLoadCompleted(View view, ImageInfo info) {

                    if (info == null || !info.isLoadSuccess()) {
                        //展示二维码失败，使用小程序链接生成二维码
                        Bitmap shareBitmap = createQrCodeBitmap(spShareUrl);
                        imageView.setImageBitmap(shareBitmap);
                        loadedQrcodeUrls.add(spShareUrl);
                    } else {
                        loadedQrcodeUrls.add(qrcodeUrl);
                    }
                }
            });
        } else {
            //默认展示原链接的二维码
            Bitmap shareBitmap = createQrCodeBitmap(targetUrl);
            qrCodeImage.setImageBitmap(shareBitmap);
            loadedQrcodeUrls.add(targetUrl);
        }

        // The price text is 18sp on the share view and 7sp on the preview.
        int commonPriceSizeId = isForShare ?
                R.dimen.android_public_textsize_18sp : R.dimen.android_public_textsize_7sp;
        String couponPrice = "";
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            specialPriceValueText.setVisibility(View.VISIBLE);
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, pgShareBean.getPgCommodityPrice(), commonPriceSizeId));
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setText(getResources().getString(R.string.post_coupon));
            priceValueText.setVisibility(View.VISIBLE);
            // The regular price is shown struck through only when it is higher than the pg price,
            // such as 129 over 99. An equal or lower price leaves the field empty.
            if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice())
                    && (TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())
                    || Float.parseFloat(pgShareBean.getCommodityPrice()) > Float.parseFloat(pgShareBean.getPgCommodityPrice()))) {
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceValueText.setText(getResources().getString(R.string.home_price, pgShareBean.getCommodityPrice()));
            } else {
                priceValueText.setText("");
            }
        } else {
            priceValueText.setVisibility(View.GONE);
            specialPriceValueText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setVisibility(View.GONE);
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, pgShareBean.getCommodityPrice(), commonPriceSizeId));
        }

        Utils.setPriceTypeface(this, priceValueText);
        Utils.setPriceTypeface(this, specialPriceValueText);

        String mark = pgShareBean.getMark();
        String origin = pgShareBean.getOrigin();
        String supplierType = pgShareBean.getSupplierType();
        if (!TextUtils.isEmpty(mark)) {
            // The nested mark "4" check can only pass through the supplierType "23" arm of the
            // outer test, since mark "4" fails the other two.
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
            } else if ("15".equals(mark)) {
                commodityTypeLayout.setVisibility(View.VISIBLE);
                typeSuningSpsText.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(origin)) {
                //没有商家标识时按来源显示
                if ("1".equals(origin) || "3".equals(origin) || "4".equals(origin) || "7".equals(origin) || "8".equals(origin) || "10".equals(origin) || "11".equals(origin) || TextUtils.equals(supplierType, "23")) {
                    // Origin "5" is not in the outer list, so this branch is reached only when
                    // supplierType is "23".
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
        }

        //是否包邮
        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            freeShipText.setVisibility(View.VISIBLE);
        } else {
            freeShipText.setVisibility(View.GONE);
        }
        // 显示红色的拼购价样式
        lineView.setVisibility(View.VISIBLE);
        // The price-type tag always shows the same red image, whatever the mode or coupon state.
        priceTypeImage.setVisibility(View.VISIBLE);
        priceTypeImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        gbFlagView.setVisibility(View.GONE);
        // The coupon area shows when a coupon is enabled or a full-reduction activity exists; the
        // coupon tag inside it shows only for an enabled coupon.
        if (!isCouponEnabled() && (couponBean == null || couponBean.getActivityData() == null)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }
        if (isCouponEnabled()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            if (newCouponEnabled) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    tabCouponPriceText.setText(couponBean.getCouponData().getDescriptionForList());
                }
            } else {
                // Old-style coupons show the amount with "元券", so "10" becomes "10元券".
                tabCouponPriceText.setText(pgShareBean.getCouponText() + "元券");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }
        if (couponBean != null && couponBean.getActivityData() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }
        if (isCouponEnabled()) {
            if (newCouponEnabled) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    couponPrice = couponBean.getCouponData().getAfterCouponPrice();
                }
            } else if (Utils.parseDoubleSafe(pgShareBean.getCouponText()) < Utils.parseDoubleSafe(pgShareBean.getPgCommodityPrice())) {
                // The old-style coupon price is the value stored by loadPgShareData, used only
                // when the coupon is smaller than the pg price.
                couponPrice = pgShareBean.getCouponspecialprice();
            }
            showPriceAfterCoupon(couponPrice, pgShareBean.getPgCommodityPrice());
        }

        // An arrival price replaces the special price set above, in the same text size.
        if (!TextUtils.isEmpty(arrivalPrice)) {
            specialPriceLabelText.setVisibility(View.VISIBLE);
            specialPriceLabelText.setText(ResourceUtils.getString(R.string.post_coupon));
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, arrivalPrice, commonPriceSizeId));
        }

        //标签变化
        if (!TextUtils.isEmpty(superPrice)) {
            // The super price hides the regular price and shows its own layout at a fixed 9dp
            // size.
            priceValueText.setVisibility(View.GONE);
            superLayout.setVisibility(View.VISIBLE);
            superPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this, superPrice, R.dimen.android_public_space_9dp));
        }
        //礼金专享价
        if (!TextUtils.isEmpty(pgShareBean.getCashGiftPrice()) &&
                !TextUtils.isEmpty(pgShareBean.getCashGiftCouponPrice()) &&
                Utils.parseFloatSafe(pgShareBean.getCashGiftPrice()) > 0) {
            // The cash gift overrides both the label and the special price, whatever was set
            // before.
            giftLayout.setVisibility(View.VISIBLE);
            giftPriceText.setText(AmountFormatter.format(pgShareBean.getCashGiftCouponPrice()) + "元");
            specialPriceLabelText.setText(ResourceUtils.getString(R.string.cash_gift_price));
            specialPriceValueText.setText(CommodityLabelSpans.buildYuanSizedText(this, pgShareBean.getCashGiftPrice(), commonPriceSizeId));
        }

        // Counts the visible tag rows. The activity text is dropped when four others are already
        // visible, such as type, free shipping, gift and coupon. Any visible tag limits the name
        // to one line.
        int layoutCount = 0;
        if (commodityTypeLayout.getVisibility() == View.VISIBLE) {
            layoutCount++;
        }
        if (freeShipText.getVisibility() == View.VISIBLE) {
            layoutCount++;
        }
        if (giftLayout.getVisibility() == View.VISIBLE) {
            layoutCount++;
        }
        if (newCouponLayout.getVisibility() == View.VISIBLE) {
            layoutCount++;
        }
        if (activityText.getVisibility() == View.VISIBLE) {
            if (layoutCount > 3) {
                activityText.setVisibility(View.GONE);
            }
            layoutCount++;
        }
        if (layoutCount > 0) {
            nameText.setMaxLines(1);
        }
        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(pgShareBean.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

}
