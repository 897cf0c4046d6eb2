/*
 * Shows a share page for one small-shop commodity. It reads the commodity from the launching
 * Intent, shows its commission line, title and first picture, then requests a share link whose
 * reply can carry a mini-program QR code URL. When that reply arrives, the share buttons are
 * refreshed and the share dialog controller is set up. The commodity image and the QR image are
 * then downloaded and saved to files, which the controller reads back through the ShareContollerI
 * callbacks. Fields carry the shared state: spQrCode decides which buttons show, shareInfo and
 * loadedUrls record saved images, and shareLinkBean holds the reply. Most methods first offer the
 * call to PatchProxy and return its result instead whenever it reports isSupported.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.html.HtmlImageGetter;
import com.mivaro.mobile.microshop.base.config.AppConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.menu.MenuItem;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.popularize.bean.CreateSmallShopShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.task.ShareLinkRequest;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.popularize.controller.ShareDialogController;
import com.mivaro.mobile.microshop.popularize.utils.ImageFileManager;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the page and as the callback source for ShareDialogController, which is
 * registered in initViews and then asks this activity for images, texts, the scroll layout and the
 * link bean.
 */
public class CreateSmallShopShareActivity extends SuningActivity implements View.OnClickListener, ShareContollerI {
    /**
     * Passed as the redirect argument to each PatchProxy.proxy call in this class and in its
     * anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public RelativeLayout mainLayout;
    public String commodityCode;
    public String supplierCode;
    public String commodityName;
    public String commodityPrice;
    /**
     * Set only in copyShareText, so getShareText returns null until the first copy that happens
     * after a link reply.
     */
    String shareText;
    private TextView rateText;
    private TextView weixinGroupText;
    private TextView weixinText;
    private TextView weiboText;
    private TextView qqText;
    private TextView qqZoneText;
    private TextView saveImgText;
    private TextView miniText;
    private TextView titleText;
    private ImageView commodityImage;
    /**
     * Replaced in initStatistics by the result of buildShareInfoList; its first entry supplies the
     * image that is shown, downloaded and returned by getFirstImageUrl.
     */
    private ArrayList<ShareInfoBean> shareInfoList = new ArrayList<>();
    /**
     * Filled only in readIntentData, which adds at most one URL.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Source URLs whose bitmaps were saved to file; isAllImagesCompleted only looks at how many
     * there are.
     */
    private List<String> loadedUrls = new ArrayList<>();
    private ImageLoader imageLoader;
    private ShareDialogController shareDialogController;
    private ProductDetailBean productDetail;
    private CreateSmallShopShareLinkBean shareLinkBean;
    /**
     * The single entry that getImageList returns. It is created in onShareLinkLoaded, and its
     * fileInSDCard is filled once the download has been saved.
     */
    private ShareInfoBean shareInfo;
    private String commissionPrice;
    private String commissionRate;
    private String shopCode;
    /**
     * Built in requestShareLink and attached to the page statistics in onPause.
     */
    private String shareId;
    private ImageView loadImageView;
    private String spQrCode;//小程序二维码链接
    private String commodityType; // 商品类型
    /**
     * Type codes compared with commodityType: "2" selects the pgPrice fields and share type "1",
     * "9" selects the ysPrice fields, and "10" is passed to the dialog controller as a flag.
     */
    private final String typeZero = "0";
    private final String typeTwo = "2";
    private final String typeNine = "9";
    private final String typeEight = "8";
    private final String typeTen = "10";
    /**
     * Statistics for this page; onCreate sets its title and id, and onPause adds the share id and
     * reports its page value.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();
    private ImageView wxQrImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the proxy takes the call, the whole setup below is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14407, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_small_shop_share, true);
        setHeaderBackActionImageResource(R.mipmap.icon_back);

        // Must be created before initViews, because readIntentData builds the
        // ShareDialogController with this loader.
        imageLoader = new ImageLoader(this);
        pageBean.setPgtitle(getResources().getString(R.string.sn_small_shop_share));
        pageBean.setPageid("AH4G2IaAAA");
        initViews();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // shareId stays empty until requestShareLink has run, and in that case the page value is
        // reported without a share id.
        if (!TextUtils.isEmpty(shareId)) {
            pageBean.setShareid(shareId);
        }
        // Reports a resume and then a pause, both using the page value built from pageBean.
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, getResources().getString(R.string.commodity_popularize_title), "", pageBean.getPageValue(), "");
    }

    @Override
    public List<SatelliteMenuActor> getSatelliteMenuActorList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14409, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The satellite menu of this page offers only the home entry.
        List<SatelliteMenuActor> actorList = new ArrayList<>();
        SatelliteMenuActor menuActor = getHomeMenu();
        actorList.add(menuActor);
        return actorList;

    }

    /**
     * 初始化view
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14410, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mainLayout = (RelativeLayout) findViewById(R.id.sv_main);
        rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        TextView rule = (TextView) findViewById(R.id.tv_activity_share_rule);
        setHeaderTitle(getResources().getString(R.string.commodity_create_share_title));
        RelativeLayout shareRelative = (RelativeLayout) findViewById(R.id.rl_share);
        weixinGroupText = (TextView) shareRelative.findViewById(R.id.tv_activity_share_weixin_group);
        weixinText = (TextView) shareRelative.findViewById(R.id.tv_activity_share_weixin);
        weiboText = (TextView) shareRelative.findViewById(R.id.tv_activity_share_weibo);
        qqText = (TextView) shareRelative.findViewById(R.id.tv_activity_share_qq);
        qqZoneText = (TextView) shareRelative.findViewById(R.id.tv_activity_share_qqzone);
        saveImgText = (TextView) shareRelative.findViewById(R.id.tv_activity_save_img);
        miniText = (TextView) shareRelative.findViewById(R.id.tv_activity_share_mini);
        titleText = (TextView) findViewById(R.id.tv_small_program_title);
        commodityImage = (ImageView) findViewById(R.id.iv_commodity_img);
        loadImageView = (ImageView) findViewById(R.id.iv_load_img);
        wxQrImage = (ImageView) findViewById(R.id.iv_load_wx_qr);
        rule.setOnClickListener(this);
        // A click on this layout or on the rule text opens the same rule dialog in onClick.
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        // spQrCode is still null at this point, so the mini-program and save-image buttons start
        // hidden; onShareLinkLoaded calls this method again once the reply is in.
        updateShareButtons();
        // Runs the data loading and the link request; the controller already exists afterwards
        // because readIntentData creates it.
        initStatistics();

        // Registers this activity as the source of the share data. By now getShareDialogController
        // returns the instance built during readIntentData, if Intent data was present.
        getShareDialogController().setShareController(this);

    }

    /**
     * 更新分享那几个按钮是否可显示
     */
    private void updateShareButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Sharing to the mini-program and saving the image both depend on the QR code URL from the
        // link reply, so they show only when it is non-empty. The WeChat group and WeChat buttons
        // are always made visible here, and Weibo, QQ and QZone are always hidden.
        if (TextUtils.isEmpty(spQrCode)) {
            miniText.setVisibility(View.GONE);
            saveImgText.setVisibility(View.GONE);
        } else {
            miniText.setVisibility(View.VISIBLE);
            saveImgText.setVisibility(View.VISIBLE);
        }
        weixinGroupText.setVisibility(View.VISIBLE);
        weixinText.setVisibility(View.VISIBLE);
        weiboText.setVisibility(View.GONE);
        qqText.setVisibility(View.GONE);
        qqZoneText.setVisibility(View.GONE);
    }

    /**
     * Creates the controller lazily on first use with the imageLoader from onCreate; the lock
     * makes concurrent first calls share one instance.
     */
    private synchronized ShareDialogController getShareDialogController() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14412, new Class[0], ShareDialogController.class);
        if (result.isSupported) {
            return (ShareDialogController) result.result;
        }
        if (shareDialogController == null) {
            shareDialogController = new ShareDialogController(this, imageLoader);
        }
        return shareDialogController;
    }

    /**
     * 设置埋点页面名并初始化数据
     */
    private void initStatistics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14413, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Names the layer page for statistics before any data is read.
        getPageStatisticsData().setLayerPageName("pgcate=10009;pgtitle=" + getResources().getString(R.string.small_share_home) + ";pageid=ah5HVCAAaa");
        // Order matters: readIntentData fills the codes, the commission values, imageUrls and
        // productDetail that the next four calls read. Without Intent data those calls see nulls
        // and an empty list, so the title is empty and no image is shown.
        readIntentData();
        setRateText();
        shareInfoList = buildShareInfoList();
        showTitleAndImage();
        requestShareLink();
    }

    private void requestShareLink() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Device id followed by the current time in milliseconds; for example id "abc" at 1700 ms
        // gives "abc1700". onPause reports the same value.
        shareId = SuningApplication.getUniqueId() + System.currentTimeMillis();
        ShareLinkRequest request = new ShareLinkRequest();
        // onNetResult picks out the reply by this same id.
        request.setId(74132);
        request.setShareId(shareId);

        String shareType;
        // Type "2" is sent as share type "1". Every other type, including null when the Intent
        // carried nothing, is sent as "0".
        if (typeTwo.equals(commodityType)) {
            shareType = "1";
        } else {
            shareType = "0";
        }
        request.setParams(shopCode, commodityCode, supplierCode, shareType, commodityType);
        executeNetTask(request);
    }

    private ArrayList<ShareInfoBean> buildShareInfoList() {
        ArrayList<ShareInfoBean> shareInfoList;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14415, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        shareInfoList = new ArrayList<>();
        // readIntentData adds at most one URL, so this list has zero or one entry in practice; the
        // loop would stop after four entries in any case.
        if (!imageUrls.isEmpty()) {
            String imageUrl;
            ShareInfoBean shareInfo;
            for (int i = 0; i < imageUrls.size(); i++) {
                if (i == 4) {
                    break;
                }
                imageUrl = imageUrls.get(i);
                shareInfo = new ShareInfoBean();
                // Only the first entry is marked as checked.
                if (i == 0) {
                    shareInfo.setChecked(true);
                }

                shareInfo.setImageUrl(imageUrl);
                shareInfoList.add(shareInfo);
            }
        }
        return shareInfoList;
    }

    private void onShareLinkLoaded(final CreateSmallShopShareLinkBean shareLinkBean) {

        if (PatchProxy.proxy(new Object[]{shareLinkBean}, this, changeQuickRedirect, false, 14416, new Class[]{CreateSmallShopShareLinkBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // onNetResult assigns spQrCode just before calling this method, so this is where the
        // mini-program and save-image buttons can first become visible.
        updateShareButtons();
        this.shareLinkBean = shareLinkBean;
        // Runs only after a link reply, handing the controller the productDetail read from the
        // Intent, which is null when no commodity was passed.
        getShareDialogController().initShare(CreateSmallShopShareActivity.this, productDetail, "");// 初始化分享页面
        if (!shareInfoList.isEmpty()) {
            // Only the first entry is downloaded for sharing; the same URL was already shown in
            // commodityImage by showTitleAndImage.
            final String imageUrl = shareInfoList.get(0).getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // shareInfo is only created when the first image URL is non-empty; until then
                // getImageList returns null.
                shareInfo = new ShareInfoBean();
                shareInfo.setImageUrl(imageUrl);
                imageLoader.loadImage(imageUrl, loadImageView,
                        R.drawable.default_background_small, new ImageLoader.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(Bitmap loadedImage, View view, String imageUri, ImageLoadedParams params) {
                                if (PatchProxy.proxy(new Object[]{loadedImage, view, imageUri, params}, this, changeQuickRedirect, false, 14436, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                if (loadedImage != null) {
                                    // Saves the bitmap under its URL and keeps the file path on
                                    // shareInfo, so that getImageList hands the controller an
                                    // entry pointing to a local file.
                                    String fileInSDCard = ImageFileManager.getInstance().saveBitmap(loadedImage, imageUrl, false);
                                    shareInfo.fileInSDCard = fileInSDCard;
                                    // Each saved image adds one URL; isAllImagesCompleted needs two,
                                    // normally the commodity image and the QR code.
                                    loadedUrls.add(imageUrl);
                                }
                            }
                        });
            }
        }

        if (!TextUtils.isEmpty(spQrCode)) {
            // The QR code is loaded into wxQrImage; the path of the saved file goes on
            // shareLinkBean, which the controller reaches through getShareLinkBean.
            imageLoader.loadImage(spQrCode, wxQrImage,
                    R.drawable.default_background_small, new ImageLoader.OnLoadCompleteListener() {

                        @Override
                        public void onLoadComplete(Bitmap loadedImage, View view, String imageUri, ImageLoadedParams params) {
                            if (PatchProxy.proxy(new Object[]{loadedImage, view, imageUri, params}, this, changeQuickRedirect, false, 14437, new Class[]{Bitmap.class, View.class, String.class, ImageLoadedParams.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (loadedImage != null) {
                                String spQrFileInSdcard = ImageFileManager.getInstance().saveBitmap(loadedImage, spQrCode, false);
                                // Writes to the field, which this method set to the same reply
                                // before starting the download.
                                CreateSmallShopShareActivity.this.shareLinkBean.setSpQrFileInSdcard(spQrFileInSdcard);
                                loadedUrls.add(spQrCode);
                            }
                        }
                    });
        }
    }

    private void showTitleAndImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shown before the link request returns; the title is empty when productDetail is null.
        titleText.setText(buildShareTitle());
        if (!shareInfoList.isEmpty()) {
            // Display only: Meteor shows the picture on screen, while onShareLinkLoaded later
            // downloads the same URL again through imageLoader to save it as a file.
            Meteor.with(this).loadImage(shareInfoList.get(0).getImageUrl(), commodityImage);
        }
    }

    /**
     * 读取Intent中的商品数据
     */
    private void readIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14418, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no extra or no commodity detail every field stays null and productDetail is never
        // built, which makes buildShareTitle return an empty string.
        if (getIntent() != null && getIntent().getSerializableExtra("smallShopCreateShareBean") != null) {
            // Only the commodity detail of the passed bean is used; if it is missing the method
            // returns and every field stays unset.
            SSCommodityInfoBean infoBean = (SSCommodityInfoBean) getIntent().getSerializableExtra("smallShopCreateShareBean");
            if (infoBean.getCommodityDetail() == null) {
                return;
            }
            SSCommodityInfoBean.Commodityinfo detail = infoBean.getCommodityDetail();
            commodityCode = detail.getCommodityCode();
            supplierCode = detail.getSupplierCode();
            commodityName = detail.getCommodityName();
            commodityPrice = detail.getCommodityPrice();
            commissionPrice = detail.getCommissionPrice();
            commissionRate = detail.getCommissionRate();// 佣金比例
            shopCode = detail.getShopCode();
            Map<Integer, String> imgTempMap = detail.getCommodityPic();
            if (imgTempMap.size() != 0) {
                // Only the picture stored under key 1 is used. A fixed size and format suffix is
                // appended, and the result is made absolute by getFullImageUrl.
                this.imageUrls.add(getFullImageUrl(imgTempMap.get(1) + "_400w_400h_4e_85Q.webp"));
            }
            // The bean given to the dialog controller and used for titles and copy text; it
            // carries the regular, group and presale prices side by side.
            productDetail = new ProductDetailBean();
            productDetail.setCommodityName(commodityName);
            productDetail.setSupplierCode(supplierCode);
            productDetail.setCommodityCode(commodityCode);
            productDetail.setCommodityPrice(commodityPrice);
            if (!TextUtils.isEmpty(detail.getSellingPoint())) {
                productDetail.setSellingPoint(detail.getSellingPoint());
            }
            commodityType = detail.getCommodityType();
            // These calls are the first use of getShareDialogController, so the controller is
            // created here; the flags record whether the type is "2" or "10".
            getShareDialogController().setPgCommodity(typeTwo.equals(detail.getCommodityType()));
            getShareDialogController().setTenTypeCommodity(typeTen.equals(detail.getCommodityType()));
            productDetail.setCommodityType(detail.getCommodityType());
            productDetail.setPgPrice(detail.getPgPrice());
            productDetail.setMemberNum(detail.getMemberNum());
            productDetail.setYsPrice(detail.getYsPrice());
        }
    }

    private String getFullImageUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 14419, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return TextUtils.isEmpty(url) ? "" : (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("//")) ? url : AppConfig.IMAGE_HOST + url;
    }

    /**
     * 设置佣金比例和金额
     */
    private void setRateText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14420, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds an HTML fragment. An img tag whose src is the numeric resource id for
        // HtmlImageGetter to resolve is followed by the formatted commission rate with a percent
        // string, then the formatted commission price between bracket strings. Html.fromHtml turns
        // this into styled text.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<img src=")
                .append(R.mipmap.img_commodity_yuan)
                .append("> ")
                .append("<font size=").append("'").append("22").append("'>")
                .append(String.format(getResources().getString(R.string.act_activity_create_share_rate), commissionRate))
                .append(getResources().getString(R.string.commodity_percent))
                .append("</font>")
                .append("<font size=").append("'").append("30").append("'>")
                .append(getResources().getString(R.string.commodity_bracket_left))
                .append(String.format(getResources().getString(R.string.commodity_create_commssition_no_yuan), Utils.formatPriceSpan(CreateSmallShopShareActivity.this, commissionPrice, 1.0f, 0.7f)))
                .append("</font>")
                .append(getResources().getString(R.string.commodity_bracket_right));
        Spanned str = Html.fromHtml(stringBuffer.toString(),
                new HtmlImageGetter(this), null);
        rateText.setText(str);
    }

    @Override
    public ShareInfoBean getShareInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14421, new Class[0], ShareInfoBean.class);
        if (result.isSupported) {
            return (ShareInfoBean) result.result;
        }
        // Returns a new empty bean on every call rather than the shareInfo field.
        return new ShareInfoBean();
    }

    @Override
    public boolean isAllImagesCompleted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14422, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Counts saved downloads. With one commodity image and one QR code, both must have been
        // saved before this returns true.
        return loadedUrls.size() > 1;
    }

    @Override
    public List<ShareInfoBean> getImageList() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14423, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ShareInfoBean> shareImages = new ArrayList<>();

        // Returns null rather than an empty list until onShareLinkLoaded has created shareInfo.
        if (shareInfo == null) {
            return null;
        }

        shareImages.add(shareInfo);
        return shareImages;
    }

    @Override
    public Object getShareLinkBean() {
        return shareLinkBean;
    }

    @Override
    public void copyShareText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14424, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a link reply the clipboard is overwritten with an empty string instead of
        // commodity text, and shareText is left unchanged.
        if (shareLinkBean == null) {
            if (cmb != null) {
                cmb.setText("");
            }
            return;
        }
        // Kept in the field, so getShareText returns the same text afterwards.
        shareText = buildCopyText();
        if (cmb != null) {
            cmb.setText(shareText);
        }
    }

    private String buildCopyText() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14425, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(commodityName)) {
            sb.append(commodityName);
        }
        String price = "";
        // The price depends on the type: the group price for "2", the presale price for "9" and
        // the regular price otherwise. For example, name "Tea", type "9" and presale price "20"
        // give "Tea", a newline, the formatted price line and a final newline.
        if (typeTwo.equals(commodityType)) {
            price = productDetail.getPgPrice();
        } else if (typeNine.equals(commodityType)) {
            price = productDetail.getYsPrice();
        } else {
            price = productDetail.getCommodityPrice();
        }
        if (!TextUtils.isEmpty(price)) {
            sb.append("\n");
            sb.append(String.format(getResources().getString(R.string.commodity_create_content_price), price));
        }

        // A trailing newline is always added, even when neither name nor price was present.
        sb.append("\n");
        return sb.toString();
    }

    @Override
    public String getShareText() {
        return shareText;
    }

    @Override
    public RelativeLayout getScrollLayout() {
        return mainLayout;
    }

    @Override
    public String getStatisticsTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14426, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The simple class name serves as the statistics title.
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14427, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The rule text and the create-share layout share one branch: a click event is recorded
        // and the rule dialog opens with a single button.
        switch (v.getId()) {
            case R.id.rl_create_share1:
            case R.id.tv_activity_share_rule:// 分享规则
                StatisticsTools.setClickEvent("130022001");
                String btnText = getString(R.string.commodity_iknow);
                String title = getResources().getString(R.string.activity_share_rule_title);
                String content = getString(R.string.activity_share_rule_content);
                displayDialog(title, content, null, null, btnText, emptyClickListener);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing by itself; it is passed as the listener of the rule dialog's only button.
     */
    private final View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public void onNetResult(SuningJsonTask suningNetTask, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{suningNetTask, result}, this, changeQuickRedirect, false, 14428, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNetResult(suningNetTask, result);

        // Runs after the base class has seen the result; null tasks or results are then ignored.
        if (suningNetTask == null || result == null) return;
        switch (suningNetTask.getId()) {
            // Matches the id set in requestShareLink; replies to other tasks fall through with no
            // action.
            case 74132:
                if (result.isSuccess()) {
                    // A successful reply that carries no CreateSmallShopShareLinkBean is reported,
                    // and the page stays as initStatistics left it, with the mini-program and
                    // save-image buttons hidden.
                    if (result.getData() == null || !(result.getData() instanceof CreateSmallShopShareLinkBean)) {
                        // tk_small_sppromotionlink_data_space==>数据为空
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateSmallShopShareActivity.class, suningNetTask.getUrl(),
                                "tk_small_sppromotionlink_data_space", "首页星辰小店_小店创建分享_无数据");
                        return;
                    }
                    CreateSmallShopShareLinkBean data = (CreateSmallShopShareLinkBean) result.getData();
                    if (data == null) {
                        return;
                    }
                    // Assigned before onShareLinkLoaded, because that method reads spQrCode both
                    // for button visibility and for the QR download.
                    spQrCode = data.getSpQRCode();
                    onShareLinkLoaded(data);
                    // An empty QR code URL is reported, but the reply is still stored and the
                    // dialog is still set up, so text-based sharing keeps working.
                    if (TextUtils.isEmpty(spQrCode)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(CreateShareActivity.class, suningNetTask.getUrl(),
                                "tuike-share-1003", "小店分享页-小程序太阳码链接为空");
                    }
                } else {
                    // tk_small_sppromotionlink_fail===>失败
                    BusiExceptionUtil.reportBusiExceptionForClass(CreateSmallShopShareActivity.class, suningNetTask.getUrl(),
                            "tk_small_sppromotionlink_fail", "首页星辰小店_小店创建分享_失败");
                }
                break;
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14429, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return super.onBackKeyPressed();
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public boolean onSatelliteHomeClick(MenuItem event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14430, new Class[]{MenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return super.onSatelliteHomeClick(event);
    }

    @Override
    public boolean onSatelliteFeedbackClick(MenuItem event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 14431, new Class[]{MenuItem.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return super.onSatelliteFeedbackClick(event);
    }

    @Override
    public View getShareRootView() {
        // The controller gets no separate root view from this page.
        return null;
    }

    @Override
    public void copyCommandText() {

    }

    @Override
    public String getFirstImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14433, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns "" when no image URL came from the Intent.
        if (!shareInfoList.isEmpty()) {
            return shareInfoList.get(0).getImageUrl();
        }
        return "";
    }

    @Override
    public String buildShareTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14434, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Without Intent data no title is built.
        if (productDetail == null) {
            return "";
        }
        // Group type with pgPrice "9.9" and name "Tea" gives "[9.9元] Tea"; without a pgPrice the
        // result is just "Tea".
        if (typeTwo.equals(commodityType)) {
            StringBuffer stringBuffer = new StringBuffer();

            if (!TextUtils.isEmpty(productDetail.getPgPrice())) {
                stringBuffer.append("[");
                stringBuffer.append(productDetail.getPgPrice());
                stringBuffer.append("元] ");
            }
            stringBuffer.append(productDetail.getCommodityName());
            return stringBuffer.toString();
        } else if (typeNine.equals(commodityType)) {
            // The presale type puts the presale label, a currency sign rendered from an HTML
            // entity and ysPrice inside brackets, but only when ysPrice is set.
            StringBuffer stringBuffer = new StringBuffer();
            if (!TextUtils.isEmpty(productDetail.getYsPrice())) {
                stringBuffer.append("[");
                stringBuffer.append("预售价");
                stringBuffer.append(Html.fromHtml("&yen"));
                stringBuffer.append(productDetail.getYsPrice());
                stringBuffer.append("] ");
            }
            stringBuffer.append(productDetail.getCommodityName());
            return stringBuffer.toString();
        }
        // Other types with price "99" and name "Tea" give "【99元】Tea", with no space after the
        // closing bracket.
        StringBuffer share1 = new StringBuffer("【");
        share1.append(productDetail.getCommodityPrice()).append("元】");
        share1.append(productDetail.getCommodityName());
        return share1.toString();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Hands clipboard cleanup to ClipLinkHelper when the page is destroyed.
        new ClipLinkHelper(this).clearClipboard();
        // Releases the loader created in onCreate; the null check covers the case where onCreate
        // returned early through the proxy.
        if (imageLoader != null) {
            imageLoader.destory();
        }
    }
}
