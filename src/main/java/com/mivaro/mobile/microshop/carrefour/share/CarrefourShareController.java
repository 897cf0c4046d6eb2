/*
 * Fills a product share poster from product details and share data, then handles the buttons that
 * share or save it. After construction, attach inflates the poster layout (old or new style,
 * chosen by newStyle) and binds the share buttons. setShareData supplies the product and share
 * code, and prepareShareData then writes the name, prices, labels, selling point, corner badge and
 * the asynchronously loaded shop QR code into those views, so it must run after attach. onClick
 * copies the share text, records statistics and dispatches per button: command share, image share
 * through a background download, a delayed handler message after the QR code is reloaded, or a
 * delayed save of the first share image. Views, the QR bitmap and the handler are shared between
 * these steps through fields, several of them inherited from ShareActionController.
 */
package com.mivaro.mobile.microshop.carrefour.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader.OnLoadCompleteListener;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.activity.CreateCarrefourShareActivity;
import com.mivaro.mobile.microshop.popularize.CreateShareActivity;
import com.mivaro.mobile.microshop.popularize.bean.CreateSmallShopShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.popularize.controller.ShareActionController;
import com.mivaro.mobile.microshop.popularize.controller.ShareContollerI;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.AddExperienceUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 商品分享海报控制器。商品类型：预售商品 No.9；No.8 显示 cloud 角标
 */
public class CarrefourShareController extends ShareActionController {

    /**
     * Compared with getCommodityType(): "9" gives the pre-sale price, the pre-sale label, the
     * struck-through original price and the pre-sale badge.
     */
    private final String preSaleType = "9";
    /**
     * A commodity type of "8" only changes the corner badge to the cloud icon; its prices are
     * shown like any non-pre-sale product.
     */
    private final String cloudType = "8";
    private String shareTitle;
    private String shareContent;
    /**
     * Product shown on the poster; setShareData stores it only while it is null, and
     * prepareShareData returns early while it is null.
     */
    private ProductDetailBean productDetail2;
    /**
     * Struck-through original price view, looked up only in the new-style layout; it stays null in
     * the old style, so prepareShareData checks it.
     */
    private TextView oldPriceView;

    /**
     * Selects the poster layout in initViews and the price logic in prepareShareData; it starts
     * false, which gives the old layout with the label, slogan price and badge views.
     */
    private boolean newStyle = false;
    /**
     * Last shop QR code bitmap loaded by prepareShareData; it stays null until a load succeeds and
     * is passed to saveShareImage when saving.
     */
    private Bitmap qrBitmap;

    /**
     * Reassigns activity and imageLoader after super and builds this controller's ShareHandler,
     * which later receives the delayed group-share message and the delayed save runnable.
     */
    public CarrefourShareController(CreateCarrefourShareActivity activity, ImageLoader imageLoader, String shareTitle, String shareContent) {
        super(activity, imageLoader);
        this.activity = activity;
        this.imageLoader = imageLoader;
        shareHandler = new ShareHandler(this);
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    /**
     * Keeps an activity that was already set and only fills it when null; the views must be
     * inflated here before prepareShareData touches them.
     */
    public void attach(SuningActivity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
        initViews();
        bindShareButtons();
    }


    /**
     * The old-style branch reuses the inherited bgImage, nicknameText and sloganText fields for
     * the badge, the pre-sale label and the original price; the new style does not assign them
     * here, and prepareShareData skips whichever is null.
     */
    private void initViews() {
        if (this.newStyle) {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.small_shop_new_share_pic, null);
            this.oldPriceView = posterLayout.findViewById(R.id.tv_old_price_value);
        } else {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.small_shop_share_pic, null);
            bgImage = posterLayout.findViewById(R.id.ss_name_icon);//角标
            nicknameText = posterLayout.findViewById(R.id.tv_special_price_tips);//预售标签
            sloganText = posterLayout.findViewById(R.id.tv_special_sale_reprice);//原价
        }

        // These lookups run for both layouts, so both layouts must contain these ids.
        posterView = posterLayout.findViewById(R.id.iv_product);//商品图
        qrCodeImage = posterLayout.findViewById(R.id.iv_qr_code);//二维码
        nameText = posterLayout.findViewById(R.id.tv_name);//商品名称
        originalPriceText = posterLayout.findViewById(R.id.tv_special_price_value);//现价
        linkText = (TextView) posterLayout.findViewById(R.id.tv_sellpoint);//销售卖点


    }

    /**
     * First non-null values win: activity and product are stored only while still null, so a later
     * call cannot replace them, and an empty shareCode leaves the previous code in place.
     */
    public void setShareData(CreateCarrefourShareActivity activity, ProductDetailBean productDetailBean, String shareCode) {
        if (this.activity == null) {
            this.activity = activity;
        }
        if (productDetail2 == null) {
            productDetail2 = productDetailBean;
        }
        if (!TextUtils.isEmpty(shareCode)) {
            this.shareCode = shareCode;
        }
    }

    @Override
    public void prepareShareData() {
        // Both the share info and the product are needed; a call before either arrives does
        // nothing, so the method can be called again once the data is complete.
        if (shareController.getShareInfo() == null || productDetail2 == null)
            return; // 数据未获取完全
        shareInfo = shareController.getShareInfo();

        // The cast requires the share controller to hold a small-shop link bean; that bean's QR
        // file on disk is what the poster shows.
        CreateSmallShopShareLinkBean createShareLinkBean = (CreateSmallShopShareLinkBean) shareController.getShareLinkBean();

        // 加载小店二维码图片
        imageLoader.loadDiskImage(createShareLinkBean.getSpQrFileInSdcard(), new OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Bitmap loadedBitmap, View view, String imageUri, ImageLoadedParams params) {
                // The load finishes asynchronously, so qrBitmap and the QR view may still be empty
                // when the rest of this method returns.
                if (loadedBitmap != null) {
                    qrBitmap=loadedBitmap;
                    qrCodeImage.setImageBitmap(loadedBitmap);
                }
            }

        });

        if (!TextUtils.isEmpty(productDetail2.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            // With a member count the name gets a red group prefix from buildGroupNameSpan;
            // without one the plain name is shown.
            if (TextUtils.isEmpty(productDetail2.getMemberNum())) {
                nameText.setText(productDetail2.getCommodityName());
            } else {
                nameText.setText(buildGroupNameSpan(productDetail2.getMemberNum(), productDetail2.getCommodityName()));
            }
        } else {
            nameText.setVisibility(View.GONE);
        }

        //活动价
        originalPriceText.setVisibility(View.VISIBLE);
        // The new style shows pgPrice with a small, bold currency prefix. The old style shows the
        // pre-sale price for type "9" and the normal commodity price otherwise, each after the
        // text Html.fromHtml gives for the yen entity. When the chosen price is empty, the text is
        // cleared.
        if (newStyle) {
            String destPrice = productDetail2.getPgPrice();
            originalPriceText.setText(!TextUtils.isEmpty(destPrice) ? buildPriceSpan(destPrice) : "");
        } else {//现价
            if (preSaleType.equals(productDetail2.getCommodityType())) {//预售
                if (!TextUtils.isEmpty(productDetail2.getYsPrice())) {
                    originalPriceText.setText(Html.fromHtml("&yen") + productDetail2.getYsPrice());
                } else {
                    originalPriceText.setText("");
                }
            } else {
                if (!TextUtils.isEmpty(productDetail2.getCommodityPrice())) {
                    originalPriceText.setText(Html.fromHtml("&yen") + productDetail2.getCommodityPrice());
                } else {
                    originalPriceText.setText("");
                }
            }
        }
        // The label view exists only in the old layout, and it is shown with the pre-sale price
        // string only for type "9".
        if (nicknameText != null) {
            if (preSaleType.equals(productDetail2.getCommodityType())) {//预售
                nicknameText.setVisibility(View.VISIBLE);
                nicknameText.setText(activity.getString(R.string.smalshop_pre_sale_price));
            } else {
                nicknameText.setVisibility(View.GONE);
            }
        }
        if (newStyle && oldPriceView != null) {//原价
            oldPriceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(productDetail2.getCommodityPrice())) {
                oldPriceView.setText(activity.getResources().getString(R.string.home_price, productDetail2.getCommodityPrice()));
                // 设置中划线并加清晰
                oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces every paint flag with the strikethrough flag, so anti-aliasing
                // has to be switched back on afterwards to keep the text smooth.
                oldPriceView.getPaint().setAntiAlias(true);
            } else {
                oldPriceView.setText("");
            }
        }

        // In the old layout the original price appears struck through only for a pre-sale product
        // that has a commodity price; otherwise it is hidden.
        if (sloganText != null) {
            if (preSaleType.equals(productDetail2.getCommodityType())) {// 预售
                if (!TextUtils.isEmpty(productDetail2.getCommodityPrice())) {
                    sloganText.setVisibility(View.VISIBLE);
                    sloganText.setText(Html.fromHtml("&yen") + productDetail2.getCommodityPrice());
                    sloganText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    sloganText.getPaint().setAntiAlias(true);// 设置中划线并加清晰
                } else {
                    sloganText.setVisibility(View.GONE);

                }
            } else {
                sloganText.setVisibility(View.GONE);
            }
        }

        // An empty selling point clears the text but keeps the view visible, unlike the name
        // above, which is hidden.
        if (!TextUtils.isEmpty(productDetail2.getSellingPoint())) {
            linkText.setText(productDetail2.getSellingPoint());
        } else {
            linkText.setText("");
        }

        // 设置角标
        if (bgImage != null) {
            // The pre-sale badge takes priority over the cloud badge, and any other type hides the
            // badge.
            if (preSaleType.equals(productDetail2.getCommodityType())) {// 预售
                bgImage.setVisibility(View.VISIBLE);
                bgImage.setImageResource(R.drawable.icon_smallshop_pre_sale);
            } else if (cloudType.equals(productDetail2.getCommodityType())) {// cloud 角标
                bgImage.setVisibility(View.VISIBLE);
                bgImage.setImageResource(R.drawable.icon_smallshop_cloud);
            } else {
                bgImage.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail2;
    }

    /**
     * 处理分享按钮点击
     *
     * @param v 点击的按钮
     */
    @Override
    public void onClick(View v) {
        // 图片未生成完成时不能分享到朋友圈
        if (!((ShareContollerI) activity).isAllImagesCompleted() && v.getId() == R.id.tv_activity_share_weixin_group) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        // The share text is copied for every button before the per-button checks, including clicks
        // that then stop early.
        if (shareController != null) {
            shareController.copyShareText();
        }

        // In a CreateShareActivity with no share link bean the share cannot be built, so the
        // screen is closed after the failure toast.
        if (activity instanceof CreateShareActivity && (shareController == null || shareController.getShareLinkBean() == null)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        // Keeps at most the last eight characters of the supplier code for the statistics shop
        // name. For example, "AB123456789" (11 chars) becomes substring(3), which is "23456789". A
        // missing code gives "", so no shop name is set.
        String getShortSupplierCode;
        if (productDetail2 != null && !TextUtils.isEmpty(productDetail2.getSupplierCode())) {
            if (productDetail2.getSupplierCode().length() > 8) {
                getShortSupplierCode = productDetail2.getSupplierCode().substring(productDetail2.getSupplierCode().length() - 8);
            } else {
                getShortSupplierCode = productDetail2.getSupplierCode();
            }
        } else {
            getShortSupplierCode = "";
        }


        // Each case records its own click statistics; any other id does nothing beyond the text
        // copy above.
        switch (v.getId()) {

            case R.id.tv_activity_command_share:
                Log.i("CarrefourShareControlle", "command share");
                // Without a command URL nothing more happens; otherwise the command text is copied
                // and ShareUtils.openWeiXin is called.
                if (TextUtils.isEmpty(((CreateCarrefourShareActivity) activity).getCommandUrl()))
                    return;
                shareController.copyCommandText();
                ShareUtils.openWeiXin(activity);
                CommodityDetail2 commodityDetail5 = new CommodityDetail2.Builder()
                        .withPrimaryKey("ANIRSTaAaA")
                        .withTitle("klfx")
                        .withSubtitle("klfx")
                        .build();
                UnionStatisticsUtil.trackClick(commodityDetail5);
                break;

            // Registers the share API, then shares only an image: loadAndShareImage downloads the
            // first image URL and passes it to ShareUtils.shareMiniProgramWideChecked.
            case R.id.tv_activity_share_weixin:
                StatisticsTools.setClickEvent("130022002");
                if (productDetail2 != null) {
                    CommodityDetail2 commodityDetail = new CommodityDetail2.Builder()
                            .withPrimaryKey("ANIRSTaAaA")
                            .withTitle("wxhy")
                            .withSubtitle("wxhy")
                            .withCategory(productDetail2.getCommodityCode())
                            .build();
                    UnionStatisticsUtil.trackClick(commodityDetail);
                }

                // 注册微信
                ShareUtil.getWXapi(activity);
                // 分享到微信好友只分享图片
                loadAndShareImage(shareController.getFirstImageUrl());
                // 记录经验值记录
                AddExperienceUtil.commitExperienceLog(activity);
                break;

            case R.id.tv_activity_share_weixin_group:
                StatisticsTools.setClickEvent("130022003");
                // 分享微信朋友圈，二维码为小店二维码
                CreateSmallShopShareLinkBean createShareLinkBean = (CreateSmallShopShareLinkBean) shareController.getShareLinkBean();
                // 没有生成外链时
                if (createShareLinkBean == null) {
                    // Without a generated share link there is no QR code to put on the poster, so
                    // the click ends here, after the text copy.
                    return;
                }
                if (productDetail2 != null) {
                    CommodityDetail2 commodityDetail = new CommodityDetail2();
                    commodityDetail.setPrimaryKey("ah5HVCAAaa");
                    commodityDetail.setTitle("fenxiang");
                    commodityDetail.setSubtitle("pengyouquan");
                    commodityDetail.setShopId(productDetail2.getSupplierCode());
                    commodityDetail.setCategory(productDetail2.getCommodityCode());
                    if (!TextUtils.isEmpty(getShortSupplierCode))
                        commodityDetail.setShopName(getShortSupplierCode);
                    UnionStatisticsUtil.trackClick(commodityDetail);
                }

                // Reloads the QR code onto the poster before sharing. Only a successful load
                // schedules the handler message and records the share action, so a failed load
                // does nothing more.
                imageLoader.loadDiskImage(createShareLinkBean.getSpQrFileInSdcard(), new OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(Bitmap loadedBitmap, View view, String imageUri, ImageLoadedParams params) {
                        if (loadedBitmap != null) {
                            qrCodeImage.setImageBitmap(loadedBitmap);
                            // 图片替换 延时2秒
                            Message msg = new Message();
                            // The handler gets the clicked button id in arg1 and receives the
                            // message 2000 ms later, so the poster has time to show the reloaded
                            // QR code.
                            msg.what = 145;
                            msg.arg1 = v.getId();
                            shareHandler.sendMessageDelayed(msg, 2000);
                            // 记录分享行为
                            recordShareAction("2");
                        }
                    }

                });
                // 记录经验值记录
                AddExperienceUtil.commitExperienceLog(activity);
                break;

            case R.id.tv_activity_save_img:
                StatisticsTools.setClickEvent("130022004");
                // 存本地
                prepareShareData();
                // prepareShareData is re-run first so the poster reflects the current data; with
                // no images in the share controller the save fails with a toast.
                final List<ShareInfoBean> shareInfoList = shareController.getImageList();
                if (shareInfoList == null || shareInfoList.isEmpty()) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                    return;
                }
                if (productDetail2 != null) {
                    CommodityDetail2 commodityDetail = new CommodityDetail2();
                    commodityDetail.setPrimaryKey("ah5HVCAAaa");
                    commodityDetail.setTitle("fenxiang");
                    commodityDetail.setSubtitle("baocundaoxiangce");
                    commodityDetail.setShopId(productDetail2.getSupplierCode());
                    commodityDetail.setCategory(productDetail2.getCommodityCode());
                    if (!TextUtils.isEmpty(getShortSupplierCode))
                        commodityDetail.setShopName(getShortSupplierCode);
                    UnionStatisticsUtil.trackClick(commodityDetail);
                }
                // The save runs 1000 ms later on the handler, using the first image and whatever
                // qrBitmap holds at that moment, which is null if no QR load has succeeded yet.
                shareHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ShareInfoBean shareInfoBean = shareInfoList.get(0);
                        saveShareImage(shareInfoBean, true, qrBitmap, true);
                    }
                }, 1000);
                break;


            default:
                break;
        }
    }

    /**
     * 加载图片并调用分享
     *
     * @param imageUrl 分享图片的链接
     */
    public void loadAndShareImage(final String imageUrl) {
        // An empty URL fails at once with the create-failed toast and starts no thread.
        if (TextUtils.isEmpty(imageUrl)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            return;
        }

        // One-element array so the anonymous Runnable can write the decoded bitmap into a variable
        // captured from this method.
        final Bitmap[] bitmap = new Bitmap[1];
        // 分享网络图片需要在线程执行
        new Thread(new Runnable() {
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null when the data cannot be decoded as an image; that
                    // case, or a missing product, leads to the failure toast instead of a share.
                    bitmap[0] = BitmapFactory.decodeStream(input);
                    if (bitmap[0] != null && productDetail2 != null) {
                        ShareUtils.shareMiniProgramWideChecked(activity, shareContent, shareTitle, "http://mall.example",
                                productDetail2.getCommodityName(), shareController.getShareText(), bitmap[0], true);
                    } else {
                        // 图片加载失败
                        SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
                    }
                    input.close();
                } catch (MalformedURLException e) {
                    SuningLog.e("NewShareActivity", e.getMessage());
                } catch (IOException e) {
                    SuningLog.e(activity, e);
                }
            }
        }).start();
    }

    /**
     * Prefixes the currency string and makes the whole text bold, shrinking only the first
     * character to 60% size. For example, with a one-character prefix and "59.9", only the prefix
     * is small.
     */
    private SpannableString buildPriceSpan(String destPrice) {
        String priceStr = activity.getResources().getString(R.string.home_global_yuan) + destPrice;
        SpannableString span = new SpannableString(priceStr);

        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        RelativeSizeSpan smallSize = new RelativeSizeSpan(0.6f);

        span.setSpan(smallSize, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(bold, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Builds "[N人团] name" and colours just the bracketed part red. For memberNum "3" the text is
     * "[3人团] name" and the span runs from 0 to 1+4 = 5, ending before the space.
     */
    private SpannableString buildGroupNameSpan(String memeberNum, String name) {
        SpannableString span = new SpannableString("[" + memeberNum + "人团] " + name);
        ForegroundColorSpan red = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_FF5500));
        span.setSpan(red, 0, memeberNum.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    public void releaseCallbacks() {
        if (shareHandler != null) {
            shareHandler.removeCallbacks(null);
        }
    }

}
