/*
 * Builds a share page for one commodity and offers copying a command, sharing images, saving
 * images and a mini-program share. start passes the commodity code and a channel value; onCreate
 * strips leading zeros from the code, binds the views, chooses "douyin" or "kuaishou" texts from
 * the channel value and runs a ShareTask with id 2. onResult sends a usable result to
 * showShareInfo, which fills up to four selectable images, the command, price, rate and a QR
 * image; any other result shows a toast and finishes the page. Every click action except the rule
 * dialog reads state set there: shareCode, shareInfo, channelType and the adapter's checked items.
 * Shares and saves work from a capture of selectedPicLayout, and WeChat sharing and saving first
 * go through a storage permission check.
 */
package com.mivaro.mobile.microshop.douyin.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.douyin.model.ShareInfo2;
import com.mivaro.mobile.microshop.douyin.task.ShareTask;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.html.HtmlImageGetter;
import com.mivaro.mobile.microshop.popularize.CreateShareBaseActivity;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.ImagesDyAdapter;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.manager.ShareActionHandler;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener and as the result listener of the ShareTask, so both kinds of
 * callback land here and share the fields below.
 */
public class DyCommodityShareActivity extends CreateShareBaseActivity implements View.OnClickListener, SuningNetTask.OnResultListener {
    private String commodityCode;
    private TextView rateText;
    private TextView douyinTokenText;
    private ImageView productImage;
    private TextView weixinGroupText;
    private TextView weixinText;
    private TextView saveImageText;
    private TextView commandShareText;
    private TextView miniShareText;
    private TextView priceText;
    private TextView nameText;
    private ImageView qrcodeImage;
    private TextView qrcodeTipText;
    /**
     * Image choices for the grid; showShareInfo fills it with at most four entries, the first
     * pre-checked, and hands it to ImagesDyAdapter, whose checked items gate sharing and saving.
     */
    private ArrayList<ShareInfoBean> shareInfos = new ArrayList<>();
    /**
     * Command text from the share result; null until showShareInfo runs, then copied to the
     * clipboard by the token tap, the copy-only button and both WeChat shares.
     */
    private String shareCode;
    private ShareInfo2 shareInfo;
    private GridView imagesGrid;
    private View selectedPicLayout;
    private List<String> imageUrls = new ArrayList<>();
    private ImagesDyAdapter imagesAdapter;
    private StatisticsPageBean pageStatistics;
    /**
     * Progress counter for saveImages: it starts at 1 for the captured layout and each downloaded
     * extra image adds one, and loading ends when it reaches the checked count.
     */
    private int savedCount = 1;
    /**
     * Set only in initViews to "douyin" or "kuaishou"; any other channel extra leaves it null, so
     * the channel-specific texts, toasts and QR branches are all skipped.
     */
    private String channelType;

    /**
     * The extra keys written here must match those read in parseIntent and initViews; the channel
     * value is expected to be "douyin_channel_type" or "kuanshou_channel_type".
     */
    public static void start(Context context, String commodityCode, String channelType) {
        Intent intent = new Intent(context, DyCommodityShareActivity.class);
        intent.putExtra("commodityCode", commodityCode);
        intent.putExtra("commodity_channel_type", channelType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersiveStatusBar = true;
        setContentByMode(R.layout.activity_create_share_dy, 0);
        setHeaderTitle("创建分享");
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        StatusBarUtils.setStatusBarMode(this, true);
        StatusBarUtil2.setDarkStatusBar(this, true);
        // parseIntent must run before initViews, because initViews passes commodityCode to the
        // ShareTask it starts.
        parseIntent();
        initViews();
        // Page statistics are built after the share task has started; the product id recorded is
        // the code with its leading zeros already stripped.
        pageStatistics = new StatisticsPageBean();
        pageStatistics.setPgtitle("抖音分享信息");
        pageStatistics.setPgcate("10009");
        pageStatistics.setPageid("Bcp0eNAAAA");
        pageStatistics.setPrdid(commodityCode);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageStatistics != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "抖音分享信息页", "", pageStatistics.getPageValue(), "");
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        this.commodityCode = intent.getStringExtra("commodityCode");
        if (!TextUtils.isEmpty(commodityCode)) {
            // Strips leading zeros, so "000123" becomes "123"; an all-zero code such as "000"
            // becomes the empty string, which still goes to ShareTask.
            this.commodityCode = commodityCode.replaceFirst("^0*", "");
        }
    }

    private RelativeLayout rlShare;

    private void initViews() {
        // Resets a static field shared by all ImagesAdapter instances, so a value left by an
        // earlier screen does not carry into this one.
        ImagesAdapter.selectedPosition = 0;
        rateText = (TextView) findViewById(R.id.tv_activity_create_share_rate);
        TextView activityShareRuleTextView = (TextView) findViewById(R.id.tv_activity_share_rule);
        douyinTokenText = (TextView) findViewById(R.id.tv_douying_kouling);
        productImage = (ImageView) findViewById(R.id.iv_product);
        // The two WeChat buttons and the save button are looked up inside rl_share rather than in
        // the whole layout.
        rlShare = findViewById(R.id.rl_share);
        weixinGroupText = (TextView) rlShare.findViewById(R.id.tv_activity_share_weixin_group);
        weixinText = (TextView) rlShare.findViewById(R.id.tv_activity_share_weixin);
        saveImageText = (TextView) rlShare.findViewById(R.id.tv_activity_save_img);
        commandShareText = (TextView) findViewById(R.id.tv_activity_command_share);
        miniShareText = (TextView) findViewById(R.id.tv_activity_share_mini);
        priceText = (TextView) findViewById(R.id.tv_special_price_value);
        nameText = (TextView) findViewById(R.id.tv_name);
        qrcodeImage = (ImageView) findViewById(R.id.iv_qrcode);
        qrcodeTipText = (TextView) findViewById(R.id.tv_qrcode_tip);
        imagesGrid = (GridView) findViewById(R.id.gv_images);
        selectedPicLayout = findViewById(R.id.ll_share_selected_pic);
        activityShareRuleTextView.setOnClickListener(this);
        douyinTokenText.setOnClickListener(this);
        weixinGroupText.setOnClickListener(this);
        weixinText.setOnClickListener(this);
        saveImageText.setOnClickListener(this);
        commandShareText.setOnClickListener(this);
        miniShareText.setOnClickListener(this);
        // With no intent the method returns before the channel setup and the ShareTask, so the
        // page never loads data.
        Intent intent = getIntent();
        if (intent == null) return;
        TextView tvShareTip = (TextView) findViewById(R.id.tv_share_tip);
        TextView tvShareTip2 = (TextView) findViewById(R.id.tv_share_tip2);
        TextView tvSpecialPriceText = (TextView) findViewById(R.id.tv_special_price_text);
        // 12dp side padding in pixels, used by both channel branches; only the top and bottom
        // padding differ between them.
        int horizontalPadding = DensityUtils.dip2px(this, 12.0F);
        // In both branches the copy-only button shows and the mini-program button is hidden; the
        // branches differ in wording, price label and command padding.
        if (TextUtils.equals(intent.getStringExtra("commodity_channel_type"), "douyin_channel_type")) {
            channelType = "douyin";
            commandShareText.setText("仅复制口令");
            commandShareText.setVisibility(View.VISIBLE);
            miniShareText.setVisibility(View.GONE);
            tvShareTip.setText("抖音口令");
            tvSpecialPriceText.setText("抖音价");
            tvShareTip2.setText("(点击分享自动复制口令)");
            douyinTokenText.setPadding(horizontalPadding, DensityUtils.dip2px(this, 4.0F), horizontalPadding, DensityUtils.dip2px(this, 34.0F));
        } else  if (TextUtils.equals(intent.getStringExtra("commodity_channel_type"), "kuanshou_channel_type")) {
            channelType = "kuaishou";
            commandShareText.setText("仅复制文案");
            commandShareText.setVisibility(View.VISIBLE);
            miniShareText.setVisibility(View.GONE);
            tvShareTip.setText("分享文案");
            tvSpecialPriceText.setText("快手价");
            tvShareTip2.setText("(点击分享自动复制文案)");
            douyinTokenText.setPadding(horizontalPadding, DensityUtils.dip2px(this, 10.0F), horizontalPadding, DensityUtils.dip2px(this, 3.0F));
        }
        // Id 2 is what onResult matches on; the loading view shown below is hidden there when the
        // result arrives.
        ShareTask task = new ShareTask(commodityCode, channelType);
        task.setId(2);
        task.setOnResultListener(this);
        task.execute();
        showLoadingView(false);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Only the share task with id 2 is handled; results from other tasks are ignored.
        if (task.getId() == 2) {
            hideLoadingView();
            // Requires a successful result whose data is a ShareInfo2; anything else, a failed
            // request included, shows the not-supported toast and closes the page.
            if (result.isSuccess() && result.getData() != null && result.getData() instanceof ShareInfo2) {
                ShareInfo2 shareInfo2 = (ShareInfo2) result.getData();
                CommodityInfo commodityInfo = shareInfo2.getCommodityInfo();
                // A result without commodity info counts as not promotable and closes the page
                // before any view is filled.
                if (commodityInfo == null) {
                    SuningToast.showMessage(DyCommodityShareActivity.this, "本商品暂不支持推广，请选择其它商品");
                    finish();
                    return;
                }
                if (TextUtils.equals("kuaishou", channelType)) {
                    // For "kuaishou" the fee is compared as a string, so only an empty value,
                    // "0.00" or "0" closes the page; "douyin" skips this check.
                    if (TextUtils.isEmpty(commodityInfo.getCosFee()) || commodityInfo.getCosFee().equals("0.00") || commodityInfo.getCosFee().equals("0")) {
                        SuningToast.showMessage(DyCommodityShareActivity.this, "本商品暂不支持推广，请选择其它商品");
                        finish();
                        return;
                    }
                }

                showShareInfo(shareInfo2);
            } else {
                SuningToast.showMessage(DyCommodityShareActivity.this, "本商品暂不支持推广，请选择其它商品");
                finish();
            }
        }
    }

    private void showShareInfo(ShareInfo2 shareInfo2) {
        // Stored first, because the mini-program share reads shareInfo and the copy actions read
        // shareCode later.
        shareInfo = shareInfo2;
        shareCode = shareInfo2.getCommand();
        douyinTokenText.setText(shareCode);
        CommodityInfo commodityInfo = shareInfo2.getCommodityInfo();
        List<String> imageUrls = commodityInfo.getImageUrls();
        if (imageUrls != null && imageUrls.size() > 0) {
            // Takes at most the first four URLs: with six, beans are made for indexes 0 to 3 and
            // only index 0 starts checked; with two, the i < size test skips i = 2 and 3.
            for (int i = 0; i < 4; i++) {
                if (i < imageUrls.size()) {
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    if (i == 0) shareInfoBean.setChecked(true);
                    shareInfoBean.setImageUrl(imageUrls.get(i));
                    shareInfos.add(shareInfoBean);
                }
            }
        }
        // Round style and mode 4 are passed to ImagesDyAdapter as they are; the image-complete
        // callback is left empty.
        imagesAdapter = new ImagesDyAdapter(this, shareInfos);
        imagesAdapter.setRoundStyle(true);
        imagesAdapter.setMode(4);
        imagesAdapter.setOnImageCompleteListener(new ImagesDyAdapter.OnImageCompleteListener() {
            @Override
            public void onImageComplete(Bitmap bitmap) {
            }
        });
        imagesAdapter.setOnElementClickListener(new ImagesDyAdapter.OnElementClickListener() {
            @Override
            public void onElementClick(int position, View view, ShareInfoBean item) {
                     // After a tap the large product image follows the first checked item, not the
                     // tapped one; with nothing checked it keeps its last image.
                     if (imagesAdapter.getCheckedItems() != null && imagesAdapter.getCheckedItems().size() > 0) {
                        ShareInfoBean firstItem = imagesAdapter.getCheckedItems().get(0);
                        if (!TextUtils.isEmpty(firstItem.getImageUrl())) {
                            Meteor.with(DyCommodityShareActivity.this).loadImage(firstItem.getImageUrl(),
                                    productImage, R.drawable.default_background_small);
                        }
                    }
                // Click statistics use a 1-based index: position 0 logs "tp01", position 3 logs
                // "tp04".
                StatisticsTools.setSPMClick("Bcp0eNAAAA", "xztp", "tp0" + (position + 1), null, null);
             }
        });
        imagesGrid.setAdapter(imagesAdapter);
        // Shows the first image, which is also the pre-checked one, before any tap; an empty list
        // leaves the product image unset.
        if (shareInfos != null && shareInfos.size() > 0) {
            ShareInfoBean shareInfoBean = shareInfos.get(0);
            Meteor.with(DyCommodityShareActivity.this).loadImage(shareInfoBean.getImageUrl(), productImage, R.drawable.default_background_small);
        }
        // The fee gets a yuan sign, so cosFee "12.50" becomes "￥12.50" inside the rate text.
        showRateText("￥" + commodityInfo.getCosFee());
        // The coupon price wins when present; otherwise the list price is shown.
        String price = !TextUtils.isEmpty(commodityInfo.getCouponPrice()) ? commodityInfo.getCouponPrice() : commodityInfo.getPrice();
        Utils.setPriceTypeface(this, priceText);
        priceText.setText(CommodityLabelSpans.buildYuanSizedText(this, price, R.dimen.android_public_textsize_12sp));
        nameText.setText(commodityInfo.getTitle());
        String qrcodeUrl = "";
        // INVISIBLE rather than GONE, so the QR space keeps its size in the layout until an image
        // is ready.
        qrcodeImage.setVisibility(View.INVISIBLE);
        if (TextUtils.equals("douyin", channelType)) {
            // With a share URL the QR is encoded locally and the method returns early, skipping
            // the remote QR load below.
            if (!TextUtils.isEmpty(shareInfo2.getSnShareUrl())) {
                String content = shareInfo2.getSnShareUrl();
                qrcodeTipText.setText("长按或扫码购买");
                final Bitmap qrCodeBitmap = createQrCode(content);
                qrcodeImage.setImageBitmap(qrCodeBitmap);
                qrcodeImage.setVisibility(View.VISIBLE);
                qrcodeTipText.setVisibility(View.VISIBLE);
                return;
            } else {
                // Without a share URL, the QR image URL from the server is loaded instead.
                qrcodeUrl = shareInfo2.getQrCode();
                qrcodeTipText.setText("保存图片打开抖音扫码");
            }
        } else if (TextUtils.equals("kuaishou", channelType)) {
            // For "kuaishou" the QR comes from the mini-program info; without it qrcodeUrl stays
            // empty.
            if (shareInfo2.getWxSpInfo() != null) {
                qrcodeUrl = shareInfo2.getWxSpInfo().qrCode;
                qrcodeTipText.setText("长按或扫码购买");
            }
        }
        // The QR image and its tip become visible only when this load completes; for an unknown
        // channel the empty URL is passed here too.
        Meteor.with(this).loadImage(qrcodeUrl, qrcodeImage, new LoadListener() {
            @Override
            public void onLoadCompleted(View v, ImageInfo imageInfo) {
                qrcodeImage.setVisibility(View.VISIBLE);
                qrcodeTipText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showRateText(String rateDetail) {
        // The img source is the drawable's resource id as text, which Html.fromHtml hands to
        // HtmlImageGetter as the source string; the rate resource string takes rateDetail through
        // its format placeholder.
        Spanned tuiRate = Html.fromHtml(new StringBuffer().append("<img src=").append(R.mipmap.img_commodity_yuan).append("> ").
                        append("<font size='22'>").
                        append(String.format(getResources().getString(R.string.act_activity_create_share_rate_dy), rateDetail)).append("</font>").
                        toString(),
                new HtmlImageGetter(DyCommodityShareActivity.this), null);
        rateText.setText(tuiRate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_activity_share_rule:
                final String actionText = getString(R.string.commodity_iknow);
                // The dialog's action button uses the no-op listener, so tapping it only closes
                // the dialog.
                displayDialog(getResources().getString(R.string.activity_share_rule_title), getString(R.string.activity_share_rule_content), null, null, actionText, emptyClickListener);
                break;
            case R.id.tv_douying_kouling: // 抖音口令
                ClipboardManager clipboard1 = (ClipboardManager) getSystemService(DyCommodityShareActivity.this.CLIPBOARD_SERVICE);
                // Copies only when a command exists; a SecurityException from the clipboard is
                // swallowed, so the toast still shows, and its wording follows channelType, with
                // no toast for other channels.
                if (clipboard1 != null && !TextUtils.isEmpty(shareCode)) {
                    try {
                        clipboard1.setText(shareCode);
                    } catch (SecurityException e) {
                        // clipboard access may be denied; ignore
                    }
                    if (TextUtils.equals("douyin", channelType)) {
                        SuningToast.showMessage(DyCommodityShareActivity.this, "复制口令成功");
                    } else if (TextUtils.equals("kuaishou", channelType)) {
                        SuningToast.showMessage(DyCommodityShareActivity.this, "文案复制成功");
                    }
                    break;
                }
                break;
            case R.id.tv_activity_share_weixin_group:
                StatisticsTools.setSPMClick("Bcp0eNAAAA", "fxfs", "wxpyq", null, null);
                // Needs at least one checked image, yet the bitmap shared is the capture of
                // selectedPicLayout, not the checked images themselves.
                if (imagesAdapter != null && imagesAdapter.getCheckedItems() != null && imagesAdapter.getCheckedItems().size() > 0) {
                    showLoadingView();
                    Bitmap bitmap = captureDrawingCache(selectedPicLayout);
                    //分享朋友圈
                    new ShareActionHandler.Builder(DyCommodityShareActivity.this).build().shareBitmap(bitmap);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(DyCommodityShareActivity.this.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        try {
                            clipboard.setText(shareCode);
                        } catch (SecurityException e) {
                            // clipboard access may be denied; ignore
                        }
                    }
                    hideLoadingView();
                } else {
                    SuningToast.showMessage(DyCommodityShareActivity.this, "至少选择一张图片");
                }
                break;
            case R.id.tv_activity_share_weixin:
                StatisticsTools.setSPMClick("Bcp0eNAAAA", "fxfs", "wxhy", null, null);
                // In either SDK branch, a missing storage permission routes shareToWeixin through
                // runWithStoragePermission; otherwise it runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (this instanceof Activity && ShareUtils.lacksStoragePermission(this)) {
                        ShareUtils.runWithStoragePermission(this, new Runnable() {
                            @Override
                            public void run() {
                                shareToWeixin();
                            }
                        });
                    } else {
                        shareToWeixin();
                    }
                } else {
                    if (this instanceof Activity && ShareUtils.lacksStoragePermission(this)) {
                        ShareUtils.runWithStoragePermission(this, new Runnable() {
                            @Override
                            public void run() {
                                shareToWeixin();
                            }
                        });
                    } else {
                        shareToWeixin();
                    }
                }
                break;
            case R.id.tv_activity_save_img:
                StatisticsTools.setSPMClick("Bcp0eNAAAA", "fxfs", "bcxc", null, null);
                // Same permission routing as the WeChat share, applied to saveImages.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (this instanceof Activity && ShareUtils.lacksStoragePermission(this)) {
                        ShareUtils.runWithStoragePermission(this, new Runnable() {
                            @Override
                            public void run() {
                                saveImages();
                            }
                        });
                    } else {
                        saveImages();
                    }
                } else {
                    if (this instanceof Activity && ShareUtils.lacksStoragePermission(this)) {
                        ShareUtils.runWithStoragePermission(this, new Runnable() {
                            @Override
                            public void run() {
                                saveImages();
                            }
                        });
                    } else {
                        saveImages();
                    }
                }
                break;
            case R.id.tv_activity_command_share:
                StatisticsTools.setSPMClick("Bcp0eNAAAA", "fxfs", "jfzkl", null, null);
                ClipboardManager clipboard = (ClipboardManager) getSystemService(DyCommodityShareActivity.this.CLIPBOARD_SERVICE);
                // Same copy as the token tap, with toast texts that prompt sharing instead.
                if (clipboard != null && !TextUtils.isEmpty(shareCode)) {
                    try {
                        clipboard.setText(shareCode);
                    } catch (SecurityException e) {
                        // clipboard access may be denied; ignore
                    }
                    if (TextUtils.equals("douyin", channelType)) {
                        SuningToast.showMessage(DyCommodityShareActivity.this, "口令已复制，去分享给好友吧");
                    } else if (TextUtils.equals("kuaishou", channelType)) {
                        SuningToast.showMessage(DyCommodityShareActivity.this, "文案已复制，去分享给好友吧");
                    }
                }
                break;
            case R.id.tv_activity_share_mini:
                // Needs mini-program info and commodity info from the result; without them the tap
                // does nothing, and the image check runs only inside the permission callback.
                if (shareInfo != null && shareInfo.getWxSpInfo() != null && shareInfo.getCommodityInfo() != null) {
                    ShareUtils.runWithStoragePermission(this, new Runnable() {
                        @Override
                        public void run() {
                            if (imagesAdapter != null && imagesAdapter.getCheckedItems() != null && imagesAdapter.getCheckedItems().size() > 0) {
                                showLoadingView();
                                Bitmap bitmap = captureDrawingCache(selectedPicLayout);
                                ShareInfo2.MiniProgramInfo miniProgramInfo = shareInfo.getWxSpInfo();
                                String title = shareInfo.getCommodityInfo().getTitle();
                                // The commodity title is sent as both title and description.
                                String content = title;
                                hideLoadingView();
                                // The layout capture is the share thumbnail; the page path comes
                                // from the mini-program info and the host from UrlConfig.
                                ShareUtils.shareMiniProgramWide(DyCommodityShareActivity.this, "YOUR_MINI_PROGRAM_ID", miniProgramInfo.pageUrl, UrlConfig.wwwHost, title, content, bitmap, false);
                            } else {
                                SuningToast.showMessage(DyCommodityShareActivity.this, "至少选择一张图片");
                            }
                        }
                    });
                }
                break;
        }
    }

    private void shareToWeixin() {
        // Saves one capture to the gallery and shares that file; with nothing checked it only
        // shows the pick-an-image toast.
        if (imagesAdapter != null && imagesAdapter.getCheckedItems() != null && imagesAdapter.getCheckedItems().size() > 0) {
            showLoadingView();
            Bitmap bitmap = captureDrawingCache(selectedPicLayout);
            // A millisecond timestamp keeps file names from repeating across shares.
            String shareActionLabel = System.currentTimeMillis() + "_shareaction.jpg";
            String path = ShareImageUtil.getInstance().saveImageWithGallery(DyCommodityShareActivity.this, bitmap, shareActionLabel, false, false, false);
            List<String> paths = new ArrayList<>();
            // Only the single captured image goes in the list, however many items are checked.
            paths.add(path);
            // The command is placed on the clipboard before the WeChat share is started.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(DyCommodityShareActivity.this.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                try {
                    clipboard.setText(shareCode);
                } catch (SecurityException e) {
                    // clipboard access may be denied; ignore
                }
            }
            ShareUtils.shareImagesToWeChat(DyCommodityShareActivity.this, paths);
            hideLoadingView();
        } else {
            SuningToast.showMessage(DyCommodityShareActivity.this, "至少选择一张图片");
        }
    }

    private void saveImages() {
        if (imagesAdapter != null && imagesAdapter.getCheckedItems() != null && imagesAdapter.getCheckedItems().size() > 0) {
            // Reset on each run so a count from an earlier save does not carry over.
            savedCount = 1;
            showLoadingView();
            // The first saved image is the capture of selectedPicLayout; checked items from index
            // 1 on are downloaded and saved as they are.
            Bitmap bitmap = CreateShareBaseActivity.captureDrawingCache(selectedPicLayout);
            Utils.saveBitmapAndScan(DyCommodityShareActivity.this, bitmap, System.currentTimeMillis() + "_shareaction.jpg");
            if (imagesAdapter.getCheckedItems() != null && imagesAdapter.getCheckedItems().size() > 1) {
                final int count = imagesAdapter.getCheckedItems().size();
                // Three checked items give count 3: loads start for indexes 1 and 2, savedCount
                // goes 1, 2, 3 in their callbacks, and reaching 3 hides loading and shows success;
                // callback order does not matter, since only the count is compared.
                for (int i = 1; i < count; i++) {
                    ShareInfoBean shareInfoBean = imagesAdapter.getCheckedItems().get(i);
                    Meteor.with(DyCommodityShareActivity.this).loadImage(shareInfoBean.getImageUrl(), new LoadListener() {
                        @Override
                        public void onLoadCompleted(View view, ImageInfo imageInfo) {
                            // Each download is saved under its own timestamp name when its load
                            // completes.
                            Utils.saveBitmapAndScan(DyCommodityShareActivity.this, imageInfo.getBitmap(), System.currentTimeMillis() + "_shareaction.jpg");
                            savedCount++;
                            if (savedCount == count) {
                                hideLoadingView();
                                SuningToast.showMessage(DyCommodityShareActivity.this, "保存成功");
                            }
                        }
                    });
                }
            } else {

                // With one checked item only the capture is saved, so success is shown at once.
                SuningToast.showMessage(DyCommodityShareActivity.this, "保存成功");
                hideLoadingView();
            }
        } else {
            SuningToast.showMessage(DyCommodityShareActivity.this, "至少选择一张图片");
        }
    }

    /**
     * Shared no-op listener for the rule dialog's action button.
     */
    final View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };


    /**
     * Encodes text as a QR bitmap the size of 75dp on each side; returns null for empty input or
     * an encoding failure.
     */
    protected Bitmap createQrCode(String resultString) {
        Bitmap resultBitmap = null;
        // 75dp in pixels for both sides, for example 225 by 225 at a density of 3, giving a pixel
        // array of 50625 entries.
        int QR_WIDTH = getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        int QR_HEIGHT = getResources().getDimensionPixelSize(R.dimen.android_public_space_75dp);
        try {
            // Null or empty content returns null before any encoding.
            if (null == resultString || "".equals(resultString) || resultString.length() < 1) {
                return null;
            }
            HashMap<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin 0 asks the writer for no quiet zone around the code.
            hst.put(EncodeHintType.MARGIN, 0);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix m = writer.encode(resultString, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            int px[] = new int[QR_WIDTH * QR_HEIGHT];
            // Row-major fill: module (i, j) goes to index j * QR_WIDTH + i; set modules become
            // opaque black and the rest transparent, so the view's background shows between them.
            for (int j = 0; j < QR_HEIGHT; j++) {
                for (int i = 0; i < QR_WIDTH; i++) {
                    if (m.get(i, j)) {
                        px[j * QR_WIDTH + i] = 0xff000000;
                    } else {
                        px[j * QR_WIDTH + i] = 0x00ffffff;
                    }
                }
            }
            resultBitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(px, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        } catch (WriterException ex) {
            SuningLog.e(this, ex);
        }
        return resultBitmap;
    }


    @Override
    public String getPageTitle() {
        // The page title is the simple class name, "DyCommodityShareActivity".
        return this.getClass().getSimpleName();
    }

    /**
     * No extra statistics data for this page.
     */
    public String getStatisticsExtra() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
