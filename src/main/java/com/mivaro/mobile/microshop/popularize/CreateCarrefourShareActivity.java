/*
 * Builds a share screen for one commodity: it reads store and commodity codes plus three mode
 * flags from the Intent, fetches commodity details with one of three tasks, and then, outside CC
 * mode, fetches share links with a second task. onNetResult routes each reply to a handler. The
 * product handler computes prices, builds up to four preview images, presets the editable share
 * text and the preview card, and then starts the link request. The share bean that comes back
 * drives the QR code, the copied text and an optional command button. Each share button hands a
 * channel key to onShareChannelSelected, which copies text and captures commodityPicLayout as a
 * picture.
 */
package com.mivaro.mobile.microshop.popularize;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.base.util.DisplayUtils;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.picbrowser.IImgPagerUri;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.ShareAdapter;
import com.mivaro.mobile.microshop.popularize.bean.CarrefourCCDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.CarrefourShareBean;
import com.mivaro.mobile.microshop.popularize.bean.NewShopShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareBtnInfoBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.task.CommodityShareTask;
import com.mivaro.mobile.microshop.popularize.task.NewShopDetailTask;
import com.mivaro.mobile.microshop.popularize.task.CarrefourDetailTask;
import com.mivaro.mobile.microshop.popularize.task.CarrefourCCShareTask;
import com.mivaro.mobile.microshop.popularize.task.CarrefourShareLinkTask;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.ClipLinkHelper;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 家乐福商品创建分享页
 */
public class CreateCarrefourShareActivity extends CreateShareBaseActivity implements View.OnClickListener, ShareAdapter.IShareListener {

    /**
     * Handed to ImagesAdapter for the preview grid and released in onDestroy.
     */
    private ImageLoader imageLoader;
    private EditText contentEdit;
    private TextView rateText;
    private Button clipboardButton;
    private GridView imagesGrid;
    private ImagesAdapter imagesAdapter;
    private RecyclerView shareRecycler;
    private GridLayoutManager gridLayoutManager;

    private ShareAdapter shareAdapter;
    private ViewGroup scrollView;

    private String commodityCode;
    private String supplierCode;
    private String cityCode;
    private String bizCode;
    private String storeCode;
    /**
     * Upper bound that CarrefourTextLimitWatcher enforces on the share text; edits beyond 200
     * characters are cut back to this length.
     */
    private int maxContentLength = 200;

    private CommodityItem productBean;// 商品信息
    /**
     * Set by handleShareResult or handleCcDetailResult and null until such a reply arrives; the
     * copy, QR and share-text code each check it for null first.
     */
    private CarrefourShareBean carrefourShareBean;// 分享信息
    /**
     * Assigned only in the mode where neither isCarrefourCcMember nor isNewShop is set, from the
     * share reply; a non-empty value adds the key-8 command button.
     */
    private String commandUrl;

    /**
     * Text last written to the clipboard by copyShareText; channels 4 and 6 read it after that
     * call.
     */
    private String shareText;
    private ViewGroup commodityPicLayout;
    private ImageView productImage;
    private ImageView productImage2;
    private ViewGroup picLayout3;
    private ImageView productImage3Second;
    private ImageView productImage3Third;
    private ViewGroup picLayout4;
    private ImageView productImage4Second;
    private ImageView productImage4Third;
    private ImageView productImage4Fourth;
    private ImageView qrCodeImage;

    private View ccPriceLayout;
    private TextView ygPriceText;
    private TextView marketPriceText;
    private View logoLayout;
    private View commNameLayout;
    private View ccIcon;
    private View businessSendIcon;
    private View priceLayout;
    private TextView specialPriceText;
    private TextView nameText;
    private TextView freeShipText;
    private View dividerLine;
    private ImageView rateImage;
    private ImageView priceTypeImage;

    // 价格信息
    private String salePrice;// 销售价
    private String originalPrice;// 原价
    private String commissionRateText;// 佣金金额字符串
    private String commissionRate;// 佣金率

    /**
     * The same list instance is handed to ShareAdapter, so addShareButtons clears and refills it
     * rather than replacing it, and the adapter keeps seeing the current buttons.
     */
    private List<ShareBtnInfoBean> shareBtnList = new ArrayList<>();
    /**
     * Keyed by channel key, so iterating it yields buttons in ascending key order: 1, 2, 3, 7 at
     * start, and 8 last once it is added.
     */
    private TreeMap<Integer, ShareBtnInfoBean> shareBtnMap = new TreeMap<>();

    // 分享图片部分
    private List<ShareInfoBean> shareImageList = new ArrayList<>();// 底部预览图列表
    private List<String> shareImageUrls = new ArrayList<>();
    private List<String> productImageUrls = new ArrayList<>();// 商品原始图片url list
    /**
     * URLs of spQRCode images that finished loading successfully; hasUnselectedImages treats an
     * empty list as no QR shown yet.
     */
    private List<String> uploadedQrUrls = new ArrayList<>();
    /**
     * URLs reported through ImagesAdapter's OnImageCompleteListener, kept without duplicates and
     * read by hasUnselectedImages.
     */
    private List<String> failedImageUrls = new ArrayList<>();

    /**
     * Built in onCreate from the app's unique id plus the current time in milliseconds; sent as
     * the data flow id of CarrefourShareLinkTask.
     */
    private String shareKey;
    private TextView priceAfterCouponText;
    private TextView priceValueText;
    /**
     * Only built when isNewShop is set, and every use in onShareChannelSelected is guarded by the
     * same flag.
     */
    private CommodityDetail2 statisticsBean;

    private boolean isBusinessSend;//是否是家乐福事业部专享
    private boolean isCarrefourCcMember;//是否是家乐福CC会员
    private boolean isNewShop;//是否是新开店

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share_new, true);
        setHeaderTitle("创建分享");
        setHeaderBackgroundColor(Color.WHITE);
        imageLoader = new ImageLoader(this);
        shareKey = SuningApplication.getUniqueId() + System.currentTimeMillis();
        readIntentExtras();
        bindViews();
        bindClickListeners();
        setupShareList();
        loadShareData();
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtils.setStatusBarDark(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
            // On devices where the dark status bar is supported, a white View as tall as the
            // status bar is inserted at index 0 of the scroll view's parent, but only when that
            // parent is a LinearLayout, so the content starts below the bar.
            ViewParent viewParent = scrollView.getParent();
            if (viewParent instanceof LinearLayout) {
                LinearLayout parentLayout = (LinearLayout) viewParent;
                View statusBackground = new View(this);
                int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                statusBackground.setLayoutParams(lp);
                statusBackground.setBackgroundColor(Color.WHITE);
                parentLayout.addView(statusBackground, 0);
            }
        }
    }

    private StatisticsPageBean statisticsPageBean = new StatisticsPageBean();

    /**
     * The city code falls back in order: Intent extra, location service, saved preference with
     * "025" as its default, then the literal "025", so cityCode is never empty afterwards.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        commodityCode = intent.getStringExtra("commodityCode");
        supplierCode = intent.getStringExtra("supplierCode");
        cityCode = intent.getStringExtra("cityCode");
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = SuningApplication.getInstance().getLocationService().getCityPDCode();
            if (TextUtils.isEmpty(cityCode))
                cityCode = SearchPrefsUtils.getString2("store_city_code", "025");
            if (TextUtils.isEmpty(cityCode)) {
                cityCode = "025";
            }
        }
        storeCode = intent.getStringExtra("storeCode");
        bizCode = intent.getStringExtra("bizCode");
        // The three boolean extras default to false, which selects the plain mode that uses
        // CarrefourDetailTask and CarrefourShareLinkTask.
        isCarrefourCcMember = intent.getBooleanExtra("isCarreFourCCMember", false);
        isNewShop = intent.getBooleanExtra("isNewShop", false);
        isBusinessSend = intent.getBooleanExtra("isCarreFourBusinessSend", false);
        // For new shops both the page statistics and the click statistics builder receive the
        // commodity and supplier codes; the other modes leave statisticsBean null.
        if (isNewShop) {
            statisticsPageBean.setPgcate("10009");
            statisticsPageBean.setPgtitle("家乐福新开店商品分享页");
            statisticsPageBean.setPrdid(commodityCode);
            statisticsPageBean.setShopid(supplierCode);
            statisticsPageBean.setPageid("BUIevrAAAa");
            statisticsBean = new CommodityDetail2.Builder()
                    .withPrimaryKey("BUIevrAAAa")
                    .withTitle("cz")
                    .withCategory(commodityCode)
                    .withShopId(supplierCode)
                    .build();
        }
    }

    /**
     * Resets ImagesAdapter's static selected position, lays out four columns to match the four
     * initial buttons, builds that initial set with key 9, and only then creates the adapter over
     * shareBtnList.
     */
    private void setupShareList() {
        //初始化选中位置
        ImagesAdapter.selectedPosition = 0;
        gridLayoutManager = new GridLayoutManager(CreateCarrefourShareActivity.this, 4, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        shareRecycler.setLayoutManager(gridLayoutManager);
        // Key 9 skips refreshShareGrid, which matters here because shareAdapter is only created on
        // the next line and would still be null.
        addShareButtons(9);
        shareAdapter = new ShareAdapter(this, shareBtnList, this);
        shareRecycler.setAdapter(shareAdapter);
    }

    private void bindViews() {
        scrollView = findViewById(R.id.sv_main);
        rateText = findViewById(R.id.tv_activity_create_share_rate);//佣金率
        rateImage = findViewById(R.id.activity_create_share_rate_img);
        // The text box, its copy button and the pictures of this page are the mini-program block's,
        // which the layout starts hidden.
        findViewById(R.id.small_program_share_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.rv_common_share_layout).setVisibility(View.GONE);
        contentEdit = findViewById(R.id.edt_content_new);//内容
        clipboardButton = findViewById(R.id.tv_clipboard_promotion_new);//复制粘贴板推广
        imagesGrid = findViewById(R.id.gv_images);//底部图片列表

        productImage = findViewById(R.id.iv_product);
        productImage2 = findViewById(R.id.iv_product2);
        picLayout3 = (ViewGroup) findViewById(R.id.layout_create_share_pic3);
        productImage3Second = findViewById(R.id.iv_product3_2);
        productImage3Third = findViewById(R.id.iv_product3_3);
        picLayout4 = (ViewGroup) findViewById(R.id.layout_create_share_pic4);
        productImage4Second = findViewById(R.id.iv_product4_2);
        productImage4Third = findViewById(R.id.iv_product4_3);
        productImage4Fourth = findViewById(R.id.iv_product4_4);
        qrCodeImage = findViewById(R.id.iv_qr_code);//二维码

        ccPriceLayout = findViewById(R.id.cl_cc_price);
        ygPriceText = findViewById(R.id.cc_yg_price);
        marketPriceText = findViewById(R.id.cc_market_price);
        logoLayout = findViewById(R.id.ll_share_image_logo);
        commNameLayout = findViewById(R.id.ll_share_comm_name);
        ccIcon = findViewById(R.id.iv_comm_carrefour_cc_icon);
        businessSendIcon = findViewById(R.id.iv_comm_carrefour_business_send_icon);
        priceLayout = findViewById(R.id.ll_price);
        specialPriceText = findViewById(R.id.tv_special_price_value);
        priceValueText = findViewById(R.id.tv_price_value);
        nameText = findViewById(R.id.tv_name);
        freeShipText = findViewById(R.id.iv_free_ship);
        dividerLine = findViewById(R.id.view_line);
        priceTypeImage = findViewById(R.id.iv_price_type);// 价格类型图标

        shareRecycler = findViewById(R.id.share_rv);

        // This is the view captured as a bitmap by every channel that shares or saves a picture.
        commodityPicLayout = findViewById(R.id.share_comodity_pic);//分享图片区域

        priceAfterCouponText = findViewById(R.id.tv_special_price_text);//优惠券后价格
    }


    public void bindClickListeners() {
        findViewById(R.id.rl_create_share1).setOnClickListener(this);
        findViewById(R.id.tv_activity_share_rule).setOnClickListener(this);
        clipboardButton.setOnClickListener(this);
    }

    /**
     * The column count equals the button count when there are fewer than five buttons, with a
     * minimum of one, and is five otherwise. Example: the four initial buttons give four columns;
     * adding key 8 makes five buttons and five columns.
     */
    private void refreshShareGrid() {
        if (shareBtnList.size() < 5) {
            gridLayoutManager = new GridLayoutManager(CreateCarrefourShareActivity.this, shareBtnList.size() > 0 ? shareBtnList.size() : 1, LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            shareRecycler.setLayoutManager(gridLayoutManager);
        } else {
            gridLayoutManager = new GridLayoutManager(CreateCarrefourShareActivity.this, 5, LinearLayoutManager.VERTICAL, false);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            shareRecycler.setLayoutManager(gridLayoutManager);
        }
        shareAdapter.notifyDataSetChanged();
    }

    /**
     * Keys 1 to 8 put a single channel button, and key 9 puts the initial set 1, 2, 3 and 7.
     * Because shareBtnMap is a TreeMap, putting an existing key replaces its button instead of
     * duplicating it, and the rebuilt list stays sorted by key.
     */
    private void addShareButtons(int shareKey) {
        if (shareKey == 1) {
            shareBtnMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends), R.mipmap.icon_share_weixin, 1));
        } else if (shareKey == 2) {
            shareBtnMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle), R.mipmap.icon_microshop_share_weixin_group, 2));
        } else if (shareKey == 3) {
            shareBtnMap.put(3, new ShareBtnInfoBean(getString(R.string.microshop_share_mini), R.mipmap.tv_activity_share_mini, 3));
        } else if (shareKey == 4) {
            shareBtnMap.put(4, new ShareBtnInfoBean(getString(R.string.act_share_sina), R.mipmap.icon_microshop_share_sina, 4));
        } else if (shareKey == 5) {
            shareBtnMap.put(5, new ShareBtnInfoBean(getString(R.string.act_share_qq), R.mipmap.icon_microshop_share_qq, 5));
        } else if (shareKey == 6) {
            shareBtnMap.put(6, new ShareBtnInfoBean(getString(R.string.act_share_message), R.mipmap.tk_msm_share, 6));
        } else if (shareKey == 7) {
            shareBtnMap.put(7, new ShareBtnInfoBean(getString(R.string.microshop_save_img), R.mipmap.icon_microshop_save_img, 7));
        } else if (shareKey == 8) {
            shareBtnMap.put(8, new ShareBtnInfoBean(getString(R.string.tk_command_share), R.mipmap.tk_pwd_share_new, 8));
        } else if (shareKey == 9) {
            // 初始的一组分享按钮
            shareBtnMap.put(1, new ShareBtnInfoBean(getString(R.string.act_share_weixin_friends), R.mipmap.icon_share_weixin, 1));
            shareBtnMap.put(2, new ShareBtnInfoBean(getString(R.string.act_share_weixin_circle), R.mipmap.icon_microshop_share_weixin_group, 2));
            // The mini-program button uses one icon for CC members and new shops and a different
            // icon in the plain mode; its key stays 3 either way.
            if (isCarrefourCcMember || isNewShop) {
                shareBtnMap.put(3, new ShareBtnInfoBean(getString(R.string.microshop_share_mini), R.mipmap.tv_activity_share_mini, 3));
            } else {
                shareBtnMap.put(3, new ShareBtnInfoBean(getString(R.string.microshop_share_mini), R.mipmap.icon_microshop_share_weixin_carrefour, 3));
            }
            shareBtnMap.put(7, new ShareBtnInfoBean(getString(R.string.microshop_save_img), R.mipmap.icon_microshop_save_img, 7));
        }
        if (!CollectionUtils2.isEmpty(shareBtnMap)) {
            // The list is cleared before the refill, so after each call it mirrors the map's
            // values exactly.
            shareBtnList.clear();
            Iterator<Integer> iterator = shareBtnMap.keySet().iterator();
            while (iterator.hasNext()) {
                shareBtnList.add(shareBtnMap.get(iterator.next()));
            }
            if (shareKey != 9) {
                refreshShareGrid();
            }
        }
    }

    /**
     * 预置分享文案
     */
    private void fillShareText() {
        // The text is the suning string followed by the commodity name. When salePrice is set, an
        // original-price line is added only if salePrice parses below originalPrice, then one
        // price line whose template depends on CC membership and isCustomPrice. Example: sale
        // 89.00 with original 99.00 gives both lines; equal prices give only the sale line.
        if (productBean == null) return;
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ResourceUtils.getString(R.string.suning));

        if (!TextUtils.isEmpty(productBean.getCommodityName())) {
            stringBuffer.append(productBean.getCommodityName());
        }
        if (!TextUtils.isEmpty(salePrice)) {
            if (Utils.parseDoubleSafe(salePrice) < Utils.parseDoubleSafe(originalPrice)) {
                stringBuffer.append("\n");
                stringBuffer.append("【原价】");
                stringBuffer.append(originalPrice);
                stringBuffer.append("元");
            }
            if (isCarrefourCcMember) {
                stringBuffer.append("\n");
                stringBuffer.append(String.format(getString(R.string.carrfour_member_commodity_price), salePrice));
            } else {
                if (productBean.isCustomPrice()) {
                    stringBuffer.append("\n");
                    stringBuffer.append(String.format(getString(R.string.pg_commodity_create_content_price), salePrice));
                } else {
                    stringBuffer.append("\n");
                    stringBuffer.append(String.format(getString(R.string.commodity_create_content_s_price), salePrice));
                }
            }
        }

        contentEdit.setText(stringBuffer);
        // The watcher is attached after setText, so the preset text is not trimmed by it; only
        // later edits trigger the length check.
        contentEdit.addTextChangedListener(new CarrefourTextLimitWatcher());
    }

    /**
     * Keeps contentEdit at no more than maxContentLength characters by cutting off the tail after
     * each change and clamping the cursor.
     */
    class CarrefourTextLimitWatcher implements TextWatcher {

        private final int defaultLimit = 10;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence content, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Editable contentEditText = contentEdit.getText();
            int editNum = contentEditText.length();
            // Example: a paste that brings the length to 230 with the cursor at 230 leaves the
            // first 200 characters and puts the cursor at 200. The nested setText fires this
            // watcher again, but the length is then 200, so nothing more happens.
            if (editNum > maxContentLength) {//超过上限
                int selEndIndex = Selection.getSelectionEnd(contentEditText);
                String str = contentEditText.toString();
                //截取新字符串
                String newStr = str.substring(0, maxContentLength);
                contentEdit.setText(newStr);
                contentEditText = contentEdit.getText();
                //新字符串的长度
                int newEditNum = contentEditText.length();
                // The old cursor can lie past the new end of the text; it is clamped so that
                // setSelection receives a valid index.
                if (selEndIndex > newEditNum) {
                    selEndIndex = contentEditText.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(contentEditText, selEndIndex);
            }
        }
    }

    /**
     * 加载分享内容
     */
    private void loadShareData() {
        // Starts exactly one detail task, chosen by flag, with CC membership taking precedence
        // over isNewShop; the reply comes back through onNetResult.
        if (isCarrefourCcMember) {//家乐福cc分享
            CarrefourCCShareTask task = new CarrefourCCShareTask(commodityCode,
                    supplierCode, cityCode);
            task.setLoadingType(1);
            executeNetTask(task);
        } else {
            if (isNewShop) {
                NewShopDetailTask task = new NewShopDetailTask(commodityCode,
                        supplierCode, cityCode, storeCode, bizCode);
                task.setLoadingType(1);
                executeNetTask(task);

            } else {
                CarrefourDetailTask task = new CarrefourDetailTask(commodityCode,
                        supplierCode, cityCode, storeCode, bizCode);
                task.setLoadingType(1);
                executeNetTask(task);

            }


        }
    }

    /**
     * 加载小程序二维码等信息
     */
    private void loadQrShareData() {
        // CC members get their share bean inside the detail reply, so no link task runs for them.
        // This must run after shareImageList is built, because the plain-mode path sends its first
        // image URL; buildShareImageInfos always returns at least one entry.
        if (isCarrefourCcMember) {
            return;
        }
        if (productBean == null) {
            return;
        }
        if (isNewShop) {
            CommodityShareTask task2 = new CommodityShareTask(commodityCode,
                    supplierCode, cityCode, storeCode, bizCode);
            task2.setLoadingType(1);
            executeNetTask(task2);
        } else {
            CarrefourShareLinkTask task2 = new CarrefourShareLinkTask(commodityCode,
                    supplierCode, productBean.getPgActionId());
            task2.setDataFlowId(shareKey);
            task2.setPicInfo(shareImageList.get(0).getImageUrl(), productBean.getCommodityName());
            executeNetTask(task2);

        }
    }

    @Override
    public void onItemClick(int position) {
        // For keys 4 and 5 the QR is drawn locally from shortUrl before the channel handler
        // captures the card. For other keys the spQRCode image is loaded, and if that load fails a
        // QR drawn from shortUrl takes its place.
        boolean isNeedSaveScreenImage = (position == 4 || position == 5) ? true : false;
        if (isNeedSaveScreenImage) {
            if (carrefourShareBean != null && !TextUtils.isEmpty(carrefourShareBean.shortUrl)) {
                Bitmap mQRCode = createQrCodeBitmap(carrefourShareBean.shortUrl);
                qrCodeImage.setImageBitmap(mQRCode);
            }
        } else {
            if (carrefourShareBean != null && !TextUtils.isEmpty(carrefourShareBean.spQRCode)) {
                Meteor.with(this).loadImage(carrefourShareBean.spQRCode, qrCodeImage, R.mipmap.icon_default_img, new LoadListener() {
                    @Override
                    public void onLoadCompleted(View view, ImageInfo info) {
                        if (info != null && info.isLoadSuccess()) {
                            // Only successful loads are recorded, since hasUnselectedImages counts
                            // uploadedQrUrls.
                            uploadedQrUrls.add(carrefourShareBean.spQRCode);
                        } else {
                            if (!TextUtils.isEmpty(carrefourShareBean.shortUrl)) {
                                String str = carrefourShareBean.shortUrl;
                                Bitmap mQRCode = createQrCodeBitmap(str);
                                qrCodeImage.setImageBitmap(mQRCode);
                            }
                        }
                    }
                });
            }
        }
        onShareChannelSelected(position);
    }

    /**
     * 构建底部预览图
     */
    private List<ShareInfoBean> buildShareImageInfos() {
        // Produces at most four previews, with the first one checked. Each product URL is resized
        // to 600 by buildResizedImageUrl. When that returns empty, the imgmore URL for index i+1
        // is used in the plain mode or for an empty source; otherwise the source URL is kept as
        // is. With no product URLs, imgmore URLs for indexes 1 to 4 are built. It reads
        // productBean, so it runs only after a product reply.
        List<ShareInfoBean> shareInfoList = new ArrayList<>();
        if (!productImageUrls.isEmpty()) {
            for (int i = 0; i < productImageUrls.size(); i++) {
                if (i == 4) {
                    break;
                }
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                if (i == 0) {
                    shareInfoBean.setChecked(true);
                }
                String s = buildResizedImageUrl(productImageUrls.get(i), 600);
                if (!TextUtils.isEmpty(s)) {
                    shareInfoBean.setImageUrl(s);
                } else {
                    if ((!isCarrefourCcMember && !isNewShop) || TextUtils.isEmpty(productImageUrls.get(i))) {
                        shareInfoBean.setImageUrl(ImageUrlBuilder.buildImgMoreURI(commodityCode,
                                supplierCode, i + 1, 600, productBean.getImageVersion()));
                    } else {
                        shareInfoBean.setImageUrl(productImageUrls.get(i));
                    }
                }
                shareInfoList.add(shareInfoBean);
            }
        } else {
            for (int num = 1; num <= 4; num++) {
                // 构建默认imgmore图片列表
                ShareInfoBean shareInfoBean = new ShareInfoBean();
                if (1 == num) {
                    shareInfoBean.setChecked(true);
                }
                shareInfoBean.setImageUrl(ImageUrlBuilder.buildImgMoreURI(commodityCode,
                        supplierCode, num, 600, productBean.getImageVersion()));
                shareInfoList.add(shareInfoBean);
            }
        }
        return shareInfoList;
    }

    /**
     * 显示二维码
     *
     */
    private void showQrCode() {
        // Prefers the server's spQRCode image and records it in uploadedQrUrls once it loads.
        // Without spQRCode it draws a QR from shortUrl, which is not recorded there. It does
        // nothing when the bean is null or both fields are empty.
        if (carrefourShareBean == null)
            return;
        if (!TextUtils.isEmpty(carrefourShareBean.spQRCode)) {
            Meteor.with(this).loadImage(carrefourShareBean.spQRCode, qrCodeImage, new LoadListener() {
                @Override
                public void onLoadCompleted(View view, ImageInfo info) {
                    if (info != null && info.isLoadSuccess()) {
                        uploadedQrUrls.add(carrefourShareBean.spQRCode);
                    }
                }
            });
        } else {
            if (!TextUtils.isEmpty(carrefourShareBean.shortUrl)) {
                String shortUrl = carrefourShareBean.shortUrl;
                Bitmap mQRCode = createQrCodeBitmap(shortUrl);
                qrCodeImage.setImageBitmap(mQRCode);
            }
        }
    }


    /**
     * 显示佣金比例
     */
    private void showCommissionRate(boolean isHaveAllData) {
        // The rate is scaled to a percentage and truncated to two decimals: "0.12345" gives 12.34.
        // A non-numeric rate leaves "0.00". With isHaveAllData the amount and the percentage go
        // through one template; otherwise only the percentage is shown. An empty rate shows
        // nothing.
        if (!TextUtils.isEmpty(commissionRate)) {
            String commissionRateltAll = "0.00";
            try {
                commissionRateltAll = new BigDecimal(commissionRate).multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN).toString();
            } catch (NumberFormatException e) {
            }

            if (isHaveAllData) {
                if (!TextUtils.isEmpty(commissionRateText) && !TextUtils.isEmpty(commissionRate)) {
                    String rateText2 = String.format(getString(R.string.act_activity_create_share_rate_new), commissionRateText, commissionRateltAll);
                    rateText.setText(rateText2);
                    rateImage.setVisibility(View.VISIBLE);
                }
            } else {
                String s = "您的佣金比例为" + commissionRateltAll + "%";
                rateText.setText(s);
                rateImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化图片列表数据
     */
    private void setupImagesAdapter() {
        // The adapter is created after shareImageList has been rebuilt, so it holds that list
        // instance, and onActivityResult later flips checked flags on the same objects. Tapping an
        // element redraws the share card's picture layout from the checked items.
        imagesAdapter = new ImagesAdapter(this, imageLoader, shareImageList);
        imagesAdapter.setRoundStyle(true);
        imagesAdapter.setMode(4);
        imagesAdapter.setOnImageCompleteListener(new ImagesAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(String imageUrl) {
                if (!failedImageUrls.contains(imageUrl)) {
                    failedImageUrls.add(imageUrl);
                }
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean shareInfo) {
                loadProductImages(imagesAdapter);
            }
        });
        imagesGrid.setAdapter(imagesAdapter);
    }

    /**
     * 二维码已加载且选中的图片都已加载完成
     */
    public boolean hasUnselectedImages() {
        // Returns false until some QR URL has been recorded, and true when there is no adapter or
        // no checked list. Otherwise it returns false as soon as one checked image URL is missing
        // from failedImageUrls, and true if none is missing, which includes an empty checked list.
        if (uploadedQrUrls.size() == 0) {
            return false;
        }
        if (imagesAdapter == null || imagesAdapter.getCheckedItems() == null) {
            return true;
        }
        for (ShareInfoBean bean : imagesAdapter.getCheckedItems()) {
            if (!failedImageUrls.contains(bean.getImageUrl())) {
                return false;
            }
        }
        return true;
    }

    public void copyShareText() {
        // Without a share bean the clipboard is emptied and shareText keeps its earlier value.
        // Otherwise the edited text is copied, with a share_editecontex line built from shortUrl
        // appended only when neither CC nor new-shop mode is set.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (carrefourShareBean == null) {
            if (clipboardManager != null) {
                clipboardManager.setText("");
            }
            return;
        }
        shareText = contentEdit.getText().toString();
        if (!isCarrefourCcMember && !isNewShop) {
            shareText += "\n";
            shareText += getResources().getString(R.string.share_editecontex, carrefourShareBean.shortUrl);
        }
        if (clipboardManager != null) {
            clipboardManager.setText(shareText);
        }
    }

    @Override
    public String getPageTitle() {
        return CreateCarrefourShareActivity.this.getClass().getSimpleName();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Both rule triggers open the same dialog with a single confirm button. The copy buttons
        // copy only when a share bean exists; without one, the page shows a failure toast and
        // closes.
        switch (v.getId()) {
            case R.id.rl_create_share1:
            case R.id.tv_activity_share_rule:
                String checkText = getString(R.string.commodity_iknow);
                getString(R.string.app_cancel);
                String title = getResources().getString(R.string.activity_share_rule_title);
                String msg = getString(R.string.activity_share_rule_content);
                displayDialog(title, msg, null, null, checkText, null);
                break;
            case R.id.tv_clipboard_promotion:
            case R.id.tv_clipboard_promotion_new:
                if (carrefourShareBean == null) {
                    SuningToast.showMessage(CreateCarrefourShareActivity.this, getResources().getString(R.string.activity_share_create_fial));
                    finish();
                    return;
                } else {
                    copyShareText();
                    displayToast(getString(R.string.activity_share_content_has_copy));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageReady(ImageView imageView) {

    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if ((task instanceof CarrefourDetailTask)) {
            handleProductResult(result);
        } else if ((task instanceof CarrefourShareLinkTask)) {
            handleShareResult(result);
        } else if (task instanceof CarrefourCCShareTask) {
            handleCcDetailResult(result);
        } else if (task instanceof NewShopDetailTask) {
            handleProductResult(result);
        } else if (task instanceof CommodityShareTask) {
            handleShareResult(result);
        }
    }

    /**
     * 处理商品信息
     */
    private void handleProductResult(SuningNetResult result) {
        // A failed request, or a payload that is not a CommodityItem, shows the network toast and
        // leaves productBean unset, so the link request never starts.
        if (!result.isSuccess()) {
            displayToast(R.string.act_not_network);
            return;
        }
        Object data = result.getData();
        if (!(data instanceof CommodityItem)) {
            // 未拿到商品信息提示用户
            displayToast(R.string.act_not_network);
        } else {
            // 显示商品预览
            productBean = (CommodityItem) data;
            parseProductPrices();
        }
    }

    /**
     * 处理商品价格数据
     */
    private void parseProductPrices() {
        // Prices are rounded up to two decimals, so "12.341" becomes "12.35", and fall back to
        // "0.00" on a parse failure. The commission amount comes from getCommissionPrice in CC and
        // new-shop modes; otherwise it is PriceUtils.multiplyScaled of price and rate, rounded
        // down to two decimals.
        try {
            salePrice = new BigDecimal(productBean.getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP).toString();
        } catch (NumberFormatException e) {
            salePrice = "0.00";
        }

        try {
            originalPrice = new BigDecimal(productBean.getSnPrice()).setScale(2, BigDecimal.ROUND_UP).toString();
        } catch (NumberFormatException e) {
            originalPrice = "0.00";
        }

        try {
            if (isCarrefourCcMember || isNewShop) {
                commissionRateText = new BigDecimal(productBean.getCommissionPrice()).setScale(2, BigDecimal.ROUND_UP).toString();
            } else {
                commissionRateText = PriceUtils.multiplyScaled(productBean.getCommodityPrice(),
                        productBean.getUnionCommissionRate(), 2, BigDecimal.ROUND_DOWN).toString();
            }
        } catch (NumberFormatException e) {
            commissionRateText = "0.00";
        }

        commissionRate = productBean.getUnionCommissionRate();
        // The steps below depend on this order: bindProductInfo and loadQrShareData read
        // shareImageList.get(0), and setupImagesAdapter wraps the newly built list.
        productImageUrls.addAll(productBean.getImageUrlList());
        shareImageList = buildShareImageInfos();
        showCommissionRate(true);// 填充完数据之后再显示
        fillShareText();

        bindProductInfo();
        setupImagesAdapter();
        loadQrShareData();
    }


    /**
     * 处理分享链接和图片
     */
    private void handleShareResult(SuningNetResult result) {
        // New-shop replies wrap the bean in a NewShopShareBean, and other replies must be a
        // CarrefourShareBean or they are ignored. A new-shop reply of any other type keeps the
        // previous bean, and showQrCode returns if that bean is null.
        if (!result.isSuccess()) {
            return;
        }
        if (isNewShop) {
            if (result.getData() instanceof NewShopShareBean) {
                carrefourShareBean = ((NewShopShareBean) result.getData()).getCarrefourShareBean();
            }
        } else {
            if (result.getData() instanceof CarrefourShareBean) {
                carrefourShareBean = (CarrefourShareBean) result.getData();
            } else {
                return;
            }

        }

        showQrCode();
        // commandUrl is only assigned inside this condition, in the plain mode; a non-empty value
        // adds the key-8 button, which also refreshes the share grid.
        if (!isCarrefourCcMember && !isNewShop && !TextUtils.isEmpty(commandUrl = carrefourShareBean.commandUrl)) {
            addShareButtons(8);
        }
    }


    /**
     * 处理家乐福详情数据
     */
    private void handleCcDetailResult(SuningNetResult result) {
        // The CC reply carries both commodity and share data. Prices and views are set up first,
        // and the loadQrShareData call inside that step returns at once for CC members; then the
        // share bean is taken from the nested CarrefourCCDetailBean.
        boolean hasBasicData = result != null && result.isSuccess() && result.getData() instanceof CommodityItem;
        if (!hasBasicData) {
            return;
        }
        productBean = (CommodityItem) result.getData();
        parseProductPrices();
        if (productBean.getCommodity() != null && productBean.getCommodity() instanceof CarrefourCCDetailBean) {
            CarrefourCCDetailBean ccBean = (CarrefourCCDetailBean) productBean.getCommodity();
            carrefourShareBean = ccBean.getCarrefourShareBean();
            showQrCode();
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }

    @Override
    protected Map<String, String> getPriceParams() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All previews are unchecked first, then rechecked by matching their image URLs against
        // the returned list; the adapter then rebuilds its checked items from those flags.
        if (requestCode == 101 && RESULT_OK == resultCode && data != null
                && data.getSerializableExtra("intent_extra_checked_img") != null) {// 商品图片点击进入放大预览
            ArrayList<ShareInfoBean> beans = (ArrayList<ShareInfoBean>) data.getSerializableExtra("intent_extra_checked_img");
            // 先清除已经选中的图片显示
            for (IImgPagerUri beanUrl : shareImageList) {
                beanUrl.setChecked(false);
            }
            for (IImgPagerUri bean : beans) {
                for (IImgPagerUri imgPagerUri : shareImageList) {
                    // Matching is by image URL, so every preview whose URL matches a returned
                    // entry is checked again.
                    if (bean.getImgUrl().equals(imgPagerUri.getImgUrl())) {
                        imgPagerUri.setChecked(true);
                    }
                }
            }
            imagesAdapter.refreshCheckedItems();
            imagesAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 构建指定尺寸的图片链接
     */
    private String buildResizedImageUrl(String orignalUrl, final int targetSize) {

        // Works on the text after the last dot, which needs at least three underscore parts with a
        // w in the second and an h in the third. Example with 600: suffix "jpg_400w_400h_4e" gives
        // realSize "400w_400h", and "p.jpg_400w_400h_4e" becomes "p.jpg_600w_600h_4e". Any other
        // shape returns "" so the caller picks another URL. The replacement is made at the first
        // occurrence of realSize in the whole URL.
        if (TextUtils.isEmpty(orignalUrl)) {
            return "";
        }
        final String suffix = orignalUrl.substring(orignalUrl.lastIndexOf(".") + 1, orignalUrl.length());
        if (!suffix.contains("_")) {
            return "";
        }
        final String[] array_s = suffix.split("_");

        if (array_s.length < 3 || !array_s[1].contains("w") || !array_s[2].contains("h")) {
            return "";
        }

        String realSize = array_s[1] + "_" + array_s[2];
        return orignalUrl.substring(0, orignalUrl.indexOf(realSize)) +
                targetSize + "w"
                + "_" + targetSize + "h"
                + orignalUrl.substring(orignalUrl.indexOf(realSize) + realSize.length(), orignalUrl.length());
    }

    /**
     * 获取第一张图片的URL地址
     */
    public String getFirstImageUrl() {
        // An empty preview list yields "", which the image-saving calls then receive.
        if (!shareImageList.isEmpty()) {
            return shareImageList.get(0).getImageUrl();
        }
        return "";
    }


    /**
     * 复制商品口令文本
     */
    public void copyCommandText() {
        // Copies the edited text plus commandUrl on a new line; without commandUrl nothing is
        // copied. The toast only appears when the clipboard service is available.
        if (TextUtils.isEmpty(commandUrl)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.setText(contentEdit.getText().toString()+"\n"+commandUrl);
            Toast.makeText(this, getString(R.string.tk_command_share_success_tips), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionStatisticsUtil.pagerOnResume(this);
        // Page-leave statistics carry the page value from statisticsPageBean, which
        // readIntentExtras filled only for new shops.
        if (isNewShop) {
            UnionStatisticsUtil.pagerOnPause(this, "家乐福新开店商品分享页", "", statisticsPageBean.getPageValue(), "");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the clipboard through ClipLinkHelper when the page closes, then releases the
        // image loader.
        ClipLinkHelper clipLinkHelper = new ClipLinkHelper(this);
        clipLinkHelper.clearClipboard();
        if (imageLoader != null) {
            imageLoader.destory();
        }
    }

    //设置商品的图片和名称
    private void bindProductInfo() {

        // The main picture is always the first preview URL. CC members get the icon-prefixed name
        // and the CC price block. The other modes get the name on one or two lines, the styled
        // price, and a struck-through original price only when snPrice parses above the commodity
        // price; INVISIBLE keeps that slot's space.
        if (!shareImageList.isEmpty()) {
            Meteor.with(this).loadImage(shareImageList.get(0).getImageUrl(), productImage);
        }
        if (productBean == null)
            return;
        if (isCarrefourCcMember) {
            if (!TextUtils.isEmpty(productBean.getCommodityName())) {
                ccIcon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) commNameLayout.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dip2px(this, 12.0F);
                layoutParams.topMargin = DensityUtils.dip2px(this, 3.0F);
                commNameLayout.setLayoutParams(layoutParams);
                // 名称前留出cc图标的位置
                nameText.setText("                    " + productBean.getCommodityName());
            } else {
                nameText.setVisibility(View.GONE);
            }
            priceLayout.setVisibility(View.GONE);
            logoLayout.setVisibility(View.VISIBLE);
            ccPriceLayout.setVisibility(View.VISIBLE);
            Utils.setPriceTypeface(this, marketPriceText);
            // The market text shows the commodity price and the other text shows snPrice; each
            // shows "0.00" when empty and is otherwise rounded up to two decimals.
            marketPriceText.setText(TextUtils.isEmpty(productBean.getCommodityPrice()) ? "0.00" : new BigDecimal(productBean.getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP).toString());
            ygPriceText.setText(TextUtils.isEmpty(productBean.getSnPrice()) ? "0.00" : new BigDecimal(productBean.getSnPrice()).setScale(2, BigDecimal.ROUND_UP).toString());
        } else {
            if (!TextUtils.isEmpty(productBean.getCommodityName())) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(productBean.getCommodityName());
                nameText.setMaxLines(2);
                nameText.setMinLines(1);
            } else {
                nameText.setVisibility(View.GONE);
            }
            Utils.setPriceTypeface(this, specialPriceText);
            specialPriceText.setText(CommodityLabelSpans.buildYuanSizedText(this,
                    productBean.getCommodityPrice(), R.dimen.android_public_textsize_7sp));
            if (priceAfterCouponText != null) {
                priceAfterCouponText.setVisibility(View.VISIBLE);
                priceAfterCouponText.setTextColor(getResources().getColor(R.color.color_333333));
                priceAfterCouponText.setText(getResources().getString(R.string.price_after_coupon));
            }

            if (PriceUtils.parseDouble(productBean.getSnPrice()) > PriceUtils.parseDouble(productBean.getCommodityPrice())) {
                priceValueText.setVisibility(View.VISIBLE);
                priceValueText.setText("\u00A5" + new BigDecimal(productBean.getSnPrice()).setScale(2, BigDecimal.ROUND_UP).toString());
                priceValueText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                priceValueText.setVisibility(View.INVISIBLE);
            }
        }
        // The free-shipping marker shows only for the exact string "1".
        if ("1".equals(productBean.getBaoyou())) {
            freeShipText.setVisibility(View.VISIBLE);
        } else {
            freeShipText.setVisibility(View.GONE);
        }
        dividerLine.setVisibility(View.VISIBLE);
        // priceTypeImage is only set in the non-CC modes and is left untouched for CC members.
        if (!isCarrefourCcMember) {//非CC会员显示家乐福标识
            priceTypeImage.setVisibility(View.VISIBLE);
            priceTypeImage.setImageResource(R.mipmap.logo_carrefour);
        }
    }


    /**
     * 根据所选的分享渠道来处理分享内容
     */
    public void onShareChannelSelected(int channel) {
        // Channel keys match those set in addShareButtons. Most channels first copy the share text
        // and show a toast so the user can paste it, then share or save a bitmap captured from
        // commodityPicLayout; new shops also send a click statistic with a per-channel subtitle.
        hasUnselectedImages();
        switch (channel) {
            case 2:
                if (isNewShop) {
                    statisticsBean.setSubtitle("fxpyq");
                    UnionStatisticsUtil.trackClick(statisticsBean);
                }
                copyShareText();
                SuningToast.showMessage(this, getString(R.string.copy_message));
                // The capture can be null; the image share is then skipped, but the text has
                // already been copied.
                Bitmap bitmapPyq = captureDrawingCache(commodityPicLayout);
                if (bitmapPyq != null) {
                    ShareUtils.shareBitmap(this, bitmapPyq);
                }

                break;
            case 3:
                copyShareText();
                SuningToast.showMessage(this, getString(R.string.copy_message));
                ShareUtil.getWXapi(this);
                showMiniShareCard();
                if (isNewShop) {
                    statisticsBean.setSubtitle("xcx");
                    UnionStatisticsUtil.trackClick(statisticsBean);
                }
                break;
            case 1:
                copyShareText();
                SuningToast.showMessage(this, getString(R.string.copy_message));
                shareByChannel(channel);
                if (isNewShop) {
                    statisticsBean.setSubtitle("fxwxhy");
                    UnionStatisticsUtil.trackClick(statisticsBean);
                }

                break;
            case 5:
                copyShareText();
                SuningToast.showMessage(this, getString(R.string.copy_message));
                ArrayList<String> imgList = new ArrayList<>();
                Bitmap bitmap = captureDrawingCache(commodityPicLayout);
                // The captured card is saved through ShareImageUtil together with the first
                // preview URL, and the returned local path is what gets shared.
                imgList.add(ShareImageUtil.getInstance().saveShareImage(this, bitmap,
                        getFirstImageUrl(), true));
                ShareUtils.shareImagesToQQ(this, imgList);
                break;
            case 4:
                copyShareText();
                SuningToast.showMessage(this, getString(R.string.copy_message));
                ArrayList<String> imgUrl = new ArrayList<>();
                Bitmap screen = captureDrawingCache(commodityPicLayout);
                String imgPath = ShareImageUtil.getInstance().saveShareImage(this, screen,
                        getFirstImageUrl(), true);
                imgUrl.add(imgPath);
                // shareText here is the value that copyShareText stored two lines earlier.
                ShareUtils.shareToWeibo(this, shareText, imgUrl);
                break;
            case 6:
                String phone = "";
                // Sends whatever copyShareText last stored, with no recipient number preset.
                String contextMsm = shareText;
                Utils.sendSms(this, phone, contextMsm);
                break;
            case 7:
                shareByChannel(channel);
                if (isNewShop) {
                    statisticsBean.setSubtitle("bcdxc");
                    UnionStatisticsUtil.trackClick(statisticsBean);
                }

                break;
            case 8:
                // Key 8 only exists once handleShareResult has found a commandUrl; this check
                // covers a call made before that.
                if (TextUtils.isEmpty(commandUrl)) {
                    return;
                }
                copyCommandText();
                ShareUtils.openWeiXin(this);
                break;
        }
    }

    @Override
    protected String[] getMiniCardTexts() {
        // Produces five entries: first image URL, price label, price, an empty string and "false".
        // The label is read from specialPriceText: "预计到手价" becomes "到手价", the labels 到手价, 拼购价 and
        // 预售价 pass through, and anything else or a hidden view gives 活动价.
        String[] params = new String[5];
        params[0] = getFirstImageUrl();
        String str = "活动价"; // 尊享/特惠/拼购/预售等活动价格字样
        if (specialPriceText.getVisibility() == View.GONE || specialPriceText.getVisibility() == View.INVISIBLE) {
            str = "活动价";
        } else {
            str = specialPriceText.getText().toString().trim();
        }

        if ("预计到手价".equals(str))
            str = "到手价";
        else if ("到手价".equals(str) || "拼购价".equals(str) || "预售价".equals(str))
            ;
        else
            str = "活动价";
        params[1] = str;
        params[3] = "";
        String activityPriceText = specialPriceText.getText().toString().trim();// 尊享/特惠/拼购/预售等的价格
        // A leading ¥ is stripped, so "¥89.00" becomes "89.00".
        if (activityPriceText.startsWith("¥")) {
            activityPriceText = activityPriceText.substring(1);
        }
        params[2] = activityPriceText;
        params[4] = "false";

        // For CC members, entries 1 and 2 are replaced by snPrice and the commodity price, each
        // rounded up to two decimals, with "0.00" on a parse failure.
        if (isCarrefourCcMember) {// 家乐福cc会员统计的是原价
            try {
                params[1] = new BigDecimal(productBean.getSnPrice()).setScale(2, BigDecimal.ROUND_UP).toString();
            } catch (NumberFormatException e) {
                params[1] = "0.00";
            }
            try {
                params[2] = new BigDecimal(productBean.getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP).toString();
            } catch (NumberFormatException e) {
                params[2] = "0.00";
            }
        }
        return params;
    }

    @Override
    protected String[] getShareTexts() {
        // Returns null until both a share bean and a product exist. Otherwise it returns four
        // entries: an id string picked by mode, the bean's spPageUrl, and the commodity name
        // twice.
        if (carrefourShareBean != null && productBean != null) {
            return new String[]{isCarrefourCcMember || isNewShop ? "YOUR_MINI_PROGRAM_ID" : "YOUR_CARREFOUR_MINI_PROGRAM_ID", carrefourShareBean.spPageUrl, productBean.getCommodityName(), productBean.getCommodityName()};
        }
        return null;
    }

    /**
     * 根据选中的图片数量切换分享图片布局
     */
    @Override
    protected void loadProductImages(ImagesAdapter adapter) {
        // One to four checked images pick a layout: one uses only productImage, two adds
        // productImage2, three shows picLayout3 and four shows picLayout4, each filled in checked
        // order. Any other count leaves the views unchanged, and a null entry skips its slot.
        ArrayList<ShareInfoBean> checkedList = adapter.getCheckedItems();
        int size = checkedList.size();
        if (size == 1) {
            productImage2.setVisibility(View.GONE);
            picLayout3.setVisibility(View.GONE);
            picLayout4.setVisibility(View.GONE);
            if (checkedList.get(0) != null) {
                Meteor.with(this).loadImage(checkedList.get(0).getImageUrl(), productImage);
            }
        } else if (size == 2) {
            productImage2.setVisibility(View.VISIBLE);
            picLayout3.setVisibility(View.GONE);
            picLayout4.setVisibility(View.GONE);
            if (checkedList.get(0) != null) {
                Meteor.with(this).loadImage(checkedList.get(0).getImageUrl(), productImage);
            }
            if (checkedList.get(1) != null) {
                Meteor.with(this).loadImage(checkedList.get(1).getImageUrl(), productImage2);
            }
        } else if (size == 3) {
            productImage2.setVisibility(View.GONE);
            picLayout3.setVisibility(View.VISIBLE);
            picLayout4.setVisibility(View.GONE);
            if (checkedList.get(0) != null) {
                Meteor.with(this).loadImage(checkedList.get(0).getImageUrl(), productImage);
            }
            if (checkedList.get(1) != null) {
                Meteor.with(this).loadImage(checkedList.get(1).getImageUrl(), productImage3Second);
            }
            if (checkedList.get(2) != null) {
                Meteor.with(this).loadImage(checkedList.get(2).getImageUrl(), productImage3Third);
            }
        } else if (size == 4) {
            productImage2.setVisibility(View.GONE);
            picLayout3.setVisibility(View.GONE);
            picLayout4.setVisibility(View.VISIBLE);
            if (checkedList.get(0) != null) {
                Meteor.with(this).loadImage(checkedList.get(0).getImageUrl(), productImage);
            }
            if (checkedList.get(1) != null) {
                Meteor.with(this).loadImage(checkedList.get(1).getImageUrl(), productImage4Second);
            }
            if (checkedList.get(2) != null) {
                Meteor.with(this).loadImage(checkedList.get(2).getImageUrl(), productImage4Third);
            }
            if (checkedList.get(3) != null) {
                Meteor.with(this).loadImage(checkedList.get(3).getImageUrl(), productImage4Fourth);
            }
        }
    }

    /**
     * 根据内容生成二维码图片
     */
    @Override
    protected Bitmap createQrCodeBitmap(String content) {
        // Encodes the content as UTF-8 with zero margin into a square whose side is the 75dp
        // dimension in pixels. Null or empty content, or an encoding failure, returns null.
        int qrSize = getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        Bitmap bitmap = null;
        if (content != null) {
            try {
                if (!"".equals(content) && content.length() >= 1) {
                    Map<EncodeHintType, Object> hints = new HashMap<>();
                    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                    hints.put(EncodeHintType.MARGIN, 0);
                    BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrSize, qrSize, hints);
                    int[] pixels = new int[qrSize * qrSize];
                    for (int y = 0; y < qrSize; y++) {
                        for (int x = 0; x < qrSize; x++) {
                            if (bitMatrix.get(x, y)) {
                                // Pixels are written row by row: with qrSize 200, module x 3, y 2
                                // lands at index 2*200+3 = 403. Set modules become opaque black,
                                // and the others fully transparent.
                                pixels[y * qrSize + x] = 0xff000000;
                            } else {
                                pixels[y * qrSize + x] = 0x00ffffff;
                            }
                        }
                    }
                    bitmap = Bitmap.createBitmap(qrSize, qrSize, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, qrSize, 0, 0, qrSize, qrSize);
                }
            } catch (WriterException e) {
                SuningLog.e(this, e);
            }
        }
        return bitmap;
    }


    /**
     * 根据不同渠道分享
     */
    private void shareByChannel(int channel) {
        // Key 1 shares the captured card as an image list through shareImagesToWeChat, and key 7
        // saves it to the gallery; other keys do nothing. Exceptions from either are caught and
        // dropped, so a failure shows no message.
        switch (channel) {
            //分享微信好友
            case 1:
                try {
                    shareImageToWeibo();
                } catch (Exception e) {
                }
                break;
            //保存到相册
            case 7:
                try {
                    saveShareImage();
                } catch (Exception e) {
                }
                break;
        }
    }

    /*
     *
     * 图片保存到相册
     * */
    private void saveShareImage() {
        // The file name is the current time in milliseconds plus "_shareCommodity.jpg". The
        // success toast waits for the save callback, while a null capture shows the failure toast
        // at once.
        Bitmap bitmapSave = captureDrawingCache(commodityPicLayout);
        if (bitmapSave != null) {
            Utils.saveBitmapWithCallback(this, bitmapSave, System.currentTimeMillis() + "_shareCommodity.jpg", new Utils.SaveImgCallback() {
                @Override
                public void onSaved() {
                    SuningToast.showMessage(CreateCarrefourShareActivity.this, getString(R.string.save_success));
                }
            });
        } else {
            SuningToast.showMessage(CreateCarrefourShareActivity.this, getString(R.string.save_fail));
        }
    }

    /*
     * 生成分享图片并分享
     * */
    private void shareImageToWeibo() {
        // Saves the captured card through ShareImageUtil and passes the returned path, in a
        // one-item list, to ShareUtils.shareImagesToWeChat.
        String localImageUri = "";
        ArrayList<String> imgList = new ArrayList<>();
        Bitmap bitmap = captureDrawingCache(commodityPicLayout);
        localImageUri = ShareImageUtil.getInstance().saveShareImage(this, bitmap, getFirstImageUrl(), true);
        imgList.add(localImageUri);
        ShareUtils.shareImagesToWeChat(this, imgList);
    }

}
