/*
 * Builds the poster view used to share one commodity and handles the share buttons that save it or
 * send it to a channel. The constructor and initActivity set the activity, inflate a poster layout
 * and call bindShareButtons; setShareType can inflate it again, with type 0 picking the
 * mini-program layout. setData stores the product, coupon and share code. prepareShareData then
 * fills the poster from the share info held by shareController. onClick checks that images and
 * share data are ready, frees the last share bitmap, renders the poster or picks text for the
 * chosen channel, and records statistics; the view fields, shareController and shareHandler come
 * from ShareActionController and are shared by all of these steps.
 */
package com.mivaro.mobile.microshop.popularize.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.popularize.NewShareActivity;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareCommodityPicController extends ShareActionController {

    /**
     * Product shown on the poster; setData assigns it only while it is still null, so the first
     * product passed in stays.
     */
    private ProductDetailBean productDetail3;

    /**
     * Raw type from setShareType: onClick treats 0 and 2 as image shares (0 is also the
     * mini-program mode) and any other value as a text share for QQ, WeChat and Weibo.
     */
    private int shareType3;

    /**
     * Bitmap last rendered for a QQ, WeChat or Weibo image share; recycleShareImage frees it at
     * the start of every later click.
     */
    private Bitmap shareImage;
    /**
     * Coupon and activity data for the poster; like the product, the first non-null value given to
     * setData is kept.
     */
    protected CommodityCoupon couponInfo;
    protected LinearLayout couponLayout,newCouponLayout;
    protected TextView activityText,couponPriceText2;
    /**
     * Picks the coupon source: true reads couponInfo's coupon data, false reads the product's own
     * coupon text, show type and special price.
     */
    protected boolean isCouponAmount = true;
    /**
     * True only after setShareType(0); it picks the mini-program layout, where the QR image comes
     * from, icon colours and which buttons are blocked while images load.
     */
    private boolean isMiniProgramMode = false;
    private String shareText;
    /**
     * Holds the QR bitmap loaded from the saved file in mini-program mode.
     */
    private Bitmap qrCodeBitmap;

    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail3;
    }


    /**
     * Besides calling super, stores the activity and loader again and creates a ShareHandler for
     * this controller, to which the QQ zone click later posts a delayed message.
     */
    public ShareCommodityPicController(NewShareActivity activity, ImageLoader mImageLoader) {
        super(activity, mImageLoader);
        this.activity = activity;
        this.imageLoader = mImageLoader;
        this.shareHandler = new ShareHandler(this);
    }

    /**
     * The activity is replaced only when none is set yet; it must be set before createShareView
     * because LayoutInflater.from needs it. Until setShareType is called the mode is false, so the
     * normal poster layout is inflated.
     */
    public void initActivity(SuningActivity suningactivity) {
        if (activity == null) {
            this.activity = suningactivity;
        }
        createShareView(isMiniProgramMode);
        bindShareButtons();
    }

    /**
     * Each call inflates a fresh layout and looks up every view again, so views filled earlier are
     * dropped and prepareShareData has to run after the last call. Both layouts are searched with
     * the same ids; findViewById returns null for an id a layout lacks.
     */
    private void createShareView(boolean isMiniProgramMode) {
        if(isMiniProgramMode) {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).
                    inflate(R.layout.wx_mini_share_pic, null);
        }
        else {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).
                    inflate(R.layout.share_commodity_pic_creator, null);
        }

        posterView = (ImageView) posterLayout
                .findViewById(R.id.iv_product);
        qrCodeImage = (ImageView)posterLayout.findViewById(R.id.iv_qr_code);
        nameText = (TextView) posterLayout.findViewById(R.id.tv_name);
        originalPriceText = (TextView) posterLayout.findViewById(R.id.tv_price_value);//低价打折价格
        couponPriceText = (TextView) posterLayout.findViewById(R.id.tv_special_price_value);
        firstRow = (LinearLayout) posterLayout.findViewById(
                R.id.iv_commodity_type);
        secondRow = (LinearLayout) posterLayout.findViewById(R.id.type_suning_laox_zy);
        thirdRow = (LinearLayout) posterLayout.findViewById(R.id.type_suning_gj_zy);
        qrTipText = (TextView)posterLayout.findViewById(R.id.type_suning_gj);
        dateText = (TextView)posterLayout.findViewById(R.id.type_suning_sps);
        dayText = (TextView) posterLayout.findViewById(R.id.type_suning_jw);
        labelText = (TextView) posterLayout.findViewById(R.id.type_suning_zy);
        validText = (TextView) posterLayout.findViewById(R.id.iv_free_ship);
        shareRootView = posterLayout.findViewById(R.id.view_line);
        iconImage = (ImageView) posterLayout.findViewById(R.id.iv_price_type);
        shareContainer = (RelativeLayout) posterLayout.findViewById(R.id.rv_ticket_layout);
        titleText = (TextView) posterLayout.findViewById(R.id.tv_ticket_price);
        couponHintText = (TextView) posterLayout.findViewById(R.id.tv_special_price_text); //优惠价
        subtitleText = (TextView) posterLayout.findViewById(R.id.tv_limit_sales_time);
        couponLayout = (LinearLayout)  posterLayout.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout)  posterLayout.findViewById(R.id.new_coupon_lay);
        couponPriceText2 = (TextView)  posterLayout.findViewById(R.id.tv_tab_coupon_price);
        activityText = (TextView) posterLayout.findViewById(R.id.activity_tv);
    }

    /**
     * Type 0 switches to mini-program mode and any other value switches it off; the poster is
     * inflated again so later filling uses the matching layout.
     */
    public void setShareType(int shareType) {
        isMiniProgramMode = shareType == 0 ? true : false;
        this.shareType3 = shareType;
        createShareView(isMiniProgramMode);
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Activity, product and coupon are filled only when unset, so a second call cannot replace
     * them; the share code changes only when non-empty, while isCouponAmount is overwritten on
     * every call.
     */
    public void setData(SuningActivity activity, ProductDetailBean productDetail, CommodityCoupon couponInfo,boolean isCouponAmount,String shareCoed) {
        if (this.activity == null) {
            this.activity = activity;
        }
        if (productDetail3 == null) {
            productDetail3 = productDetail;
        }
        if (!TextUtils.isEmpty(shareCoed)) {
            this.shareCode = shareCoed;
        }

        if (this.couponInfo == null) {
            this.couponInfo = couponInfo;
        }

        this.isCouponAmount = isCouponAmount;
    }

    @Override
    public void prepareShareData() {
        // Without share info from shareController or a product nothing on the poster is changed.
        if (shareController.getShareInfo() == null || productDetail3 == null) {
            return;
        }
        shareInfo = shareController.getShareInfo();
        // In mini-program mode the QR image is read from the file path in the share link bean;
        // with no bean, an empty path, or a null bitmap from the loader, a QR code is drawn from
        // linkUrl instead, which is also what the other mode always does.
        if(isMiniProgramMode) {
            CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) shareController.getShareLinkBean();
            if (shareLinkBean == null || TextUtils.isEmpty(shareLinkBean.getSpQrFileInSdcard())) {
                Bitmap bitmap = createQrCode(shareInfo.linkUrl);
                qrCodeImage.setImageBitmap(bitmap);
            } else {
                // The image arrives in a callback, so the QR view may be set after this method has
                // returned.
                imageLoader.loadDiskImage(shareLinkBean.getSpQrFileInSdcard(), new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String imageUri, ImageLoadedParams loadParam) {
                        if(bitmap != null) {
                            qrCodeBitmap = bitmap;
                            qrCodeImage.setImageBitmap(bitmap);
                        }
                        else {
                            String linkUrl = shareInfo.linkUrl;
                            Bitmap qrCode = createQrCode(linkUrl);
                            qrCodeImage.setImageBitmap(qrCode);
                        }
                    }
                });
            }
        }
        else {
            Bitmap bitmap = createQrCode(shareInfo.linkUrl);
            qrCodeImage.setImageBitmap(bitmap);
        }
        if (!TextUtils.isEmpty(productDetail3.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            // The name is built with presale label spans at scale 1.0; an empty name hides the
            // text view.
            nameText.setText(CommodityLabelSpans.buildPresaleLabels(activity, productDetail3,false,false,1.0F));
        } else {
            nameText.setVisibility(View.GONE);
        }

        //设置价格
        couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity,productDetail3.getCommodityPrice(), R.dimen.android_public_textsize_12sp));


        // The ticket container is always hidden here, whatever coupon data exists.
        shareContainer.setVisibility(View.GONE);
        //设置显示优惠券
        if(!hasCouponToShow() && (couponInfo == null || couponInfo.getActivityData() == null)) {
            // The coupon area is hidden only when no coupon is shown and couponInfo has no
            // activity data; either one alone keeps it visible.
            couponLayout.setVisibility(View.GONE);
        }else {
            couponLayout.setVisibility(View.VISIBLE);
        }
        //设置新优惠券信息
        if(hasCouponToShow()) {
            // With amount mode the label is the coupon data's preferential text, and it stays
            // unchanged when coupon data is missing.
            newCouponLayout.setVisibility(View.VISIBLE);
            if(isCouponAmount) {
                if(couponInfo != null && couponInfo.getCouponData() != null) {
                    couponPriceText2.setText(couponInfo.getCouponData().getPreferentialDistinct());
                }
            }else {
                // Builds the label from the product's coupon text, so a coupon text of "20" shows
                // "20元券".
                couponPriceText2.setText(productDetail3.getCouponText() + "元券");
            }
        }else {
            newCouponLayout.setVisibility(View.GONE);
        }

        //设置活动信息
        if(couponInfo != null && couponInfo.getActivityData() != null) {
            // The full-reduction activity line appears whenever couponInfo carries activity data,
            // even when no coupon amount is shown.
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(activity.getResources().getString(R.string.grade_coupon_full_reduction));
        }else {
            activityText.setVisibility(View.GONE);
        }

        // The free-shipping label is shown only when the share info's baoyou value is exactly "1".
        if("1".equals(shareInfo.getBaoyou())) {
            validText.setVisibility(View.VISIBLE);
        } else {
            validText.setVisibility(View.GONE);
        }

        // Each known commodity type makes just its own label view visible and hides nothing; only
        // an unlisted type such as "2" hides firstRow.
        if("1".equals(productDetail3.getCommodityType()) || "5".equals(productDetail3.getCommodityType())) {
            labelText.setVisibility(View.VISIBLE);
        } else if("3".equals(productDetail3.getCommodityType())) {
            thirdRow.setVisibility(View.VISIBLE);
        } else if("4".equals(productDetail3.getCommodityType())) {
            qrTipText.setVisibility(View.VISIBLE);
        } else if("6".equals(productDetail3.getCommodityType())) {
            dayText.setVisibility(View.VISIBLE);
        } else if("14".equals(productDetail3.getCommodityType())) {
            secondRow.setVisibility(View.VISIBLE);
        } else if("15".equals(productDetail3.getCommodityType())) {
            dateText.setVisibility(View.VISIBLE);
        } else {
            firstRow.setVisibility(View.GONE);
        }
        // Price type "1" shows the red tag only in mini-program mode; in the other mode the root
        // view and icon end up hidden, the same as for every other price type.
        if("1".equals(productDetail3.getPriceTypeCode())){
            shareRootView.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            if(isMiniProgramMode) {
                iconImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
            }
            else {
                shareRootView.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
            }
        }else{
            shareRootView.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
        }

        // The flag stays -1 unless the activity is a NewShareActivity; any other value, including
        // 0, turns on the limited-sale view, as does price type "6".
        int limitFlag = -1;
        if (activity instanceof NewShareActivity) {
            limitFlag = ((NewShareActivity) activity).getLimitSaleFlag();
        }
        //是否为限时折扣并且有效
        if (TextUtils.equals(productDetail3.getPriceTypeCode(), "6") || -1 != limitFlag) {
            setLimitSaleView();
        }
        // Runs after the limited-sale view, so showPrice still gets a coupon price when one is
        // shown.
        String priceVal = "";
        if (hasCouponToShow()) {
            if (isCouponAmount) {
                // In amount mode the price comes from the coupon value, or stays "" when coupon
                // data is missing.
                priceVal = (couponInfo != null && couponInfo.getCouponData() != null) ? couponInfo.getCouponData().getCouponValue() : "";
            } else {
                // For example coupon text 20 and price 99 pass the special price; coupon text 120
                // with price 99 leaves priceVal as "".
                if (Utils.parseDoubleSafe(productDetail3.getCouponText()) < Utils.parseDoubleSafe(productDetail3.getCommodityPrice())) {
                    priceVal = productDetail3.getCouponSpecialPrice();
                }
            }
            showPrice(priceVal,productDetail3.getCommodityPrice());
        }

    }

    private void setLimitSaleView() {
        // Start and end times come from the hosting activity, which is cast to NewShareActivity
        // here.
        long startTime = ((NewShareActivity) activity).getLimitSaleStartTime();
        long endTime = ((NewShareActivity) activity).getLimitSaleEndTime();
        // The time range is written only when both times are non-zero, each formatted as MM/dd
        // HH:mm.
        if (0 != startTime && 0 != endTime) {
            subtitleText.setVisibility(View.VISIBLE);
            String text = String.format(activity.getString(R.string.limit_sale_commodity_share_time),
                    Utils.formatTimestamp(startTime, "MM/dd HH:mm"), Utils.formatTimestamp(endTime, "MM/dd HH:mm"));
            subtitleText.setText(text);

        }
        // Overrides what prepareShareData set before: the price hint and current price are shown,
        // and the ticket and coupon areas are hidden further down.
        couponHintText.setVisibility(View.VISIBLE);
        if(isMiniProgramMode) {
            couponHintText.setTextColor(activity.getResources().getColor(R.color.color_333333));
        }
        else {
            couponHintText.setTextColor(activity.getResources().getColor(R.color.color_666666));
        }
        couponHintText.setText(activity.getResources().getString(R.string.limit_sale_commodity_share_price));
        couponPriceText.setVisibility(View.VISIBLE);
        couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity,productDetail3.getCommodityPrice(),R.dimen.android_public_textsize_12sp));
        //snprice小于店铺价格时，以店铺价格为准
        if (Utils.parseFloatSafe(productDetail3.getSnPrice()) <= Utils.parseFloatSafe(productDetail3.getCommodityPrice())) {
            // When the SN price is not above the store price, for example 79 against 99, the
            // struck text is emptied but its visibility is left as it was.
            originalPriceText.setText("");
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
            // The higher SN price is shown crossed out. For example, SN price 99 and store price 79
            // show a struck "99".
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText(activity.getResources().getString(R.string.home_price,productDetail3.getSnPrice()));
        }
        shareContainer.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);
        // Free-shipping and type labels are hidden only outside mini-program mode; the mini layout
        // keeps them.
        if (!isMiniProgramMode) {
            validText.setVisibility(View.GONE);
            firstRow.setVisibility(View.GONE);
        }
        // The limited-sale tag is always shown here, even where the price-type branch had hidden
        // it, with a red icon in mini-program mode.
        shareRootView.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);
        if(isMiniProgramMode) {
            iconImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
        }
        else {
            iconImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_limitsale));
        }
        // The cast needs iconImage to sit in a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
        // Only the width is replaced, by a fixed dimension; the height keeps its layout value.
        linearParams.width = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_57hdp);
        iconImage.setLayoutParams(linearParams);

    }

    @Override
    public void onClick(View v) {
        // While images are still loading, image sharing (type 2) is blocked for every button, and
        // in mini-program mode every button except the mini-program card is blocked.
        if (!((ShareContollerI) activity).isAllImagesCompleted()) {
            if (shareType3 == 2 || (isMiniProgramMode && v.getId() != R.id.tv_activity_share_mini)) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                return;
            }
        }

        //添加判断 如果是图片分享时生成的分享图片为空 弹出提示
        if ((shareType3 == 0 || shareType3 == 2) && shareController.getShareRootView() == null) {
            // Image share types 0 and 2 need a share root view to render; without one the activity
            // shows a failure message and closes.
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        if (shareController != null) {
            // The share text is copied to the clipboard before any channel is chosen, so it
            // happens even for the save button.
            shareController.copyShareText();//赋值剪贴板文字
        }
        if (!isMiniProgramMode && ((shareController != null ? shareController.getShareInfo() : null) == null
                || TextUtils.isEmpty(shareController.getShareInfo().linkUrl))) {
            // Outside mini-program mode a share needs share info with a non-empty link URL, or the
            // activity closes.
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        if (activity != null
                && activity instanceof NewShareActivity
                && (shareController != null ? shareController.getShareLinkBean() : null) == null) {

            // A NewShareActivity also needs a share link bean; without one it shows the same
            // failure message and closes.
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // Frees the bitmap from the last click before any branch renders a new one.
        recycleShareImage();
        switch (v.getId()) {
            case R.id.tv_activity_save_img://保存图片
                // The statistics title depends on mode: mini-program or type 0 counts as
                // mini-program sharing, type 2 as image sharing, and other types send no click
                // event.
                if (shareType3 == 0 || isMiniProgramMode) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("xiaochengxufenxiang").withSubtitle("bcdxc")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                }else if(2 == shareType3){
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("tupianfenxiang").withSubtitle("bcdxc")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                }
                Bitmap bp = createBitmapFromView(shareController.getShareRootView());//保存图片
                if (bp != null) {
                    // The poster is saved under the current time in milliseconds followed by
                    // _shareCommodity.jpg; a null render shows the save-failed message instead.
                    Utils.saveBitmapAndScan(activity, bp, System.currentTimeMillis() + "_shareCommodity.jpg");
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
                } else {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
                }
                break;
            case R.id.tv_activity_share_qqzone://QQ空间
                StatisticsTools.setClickEvent("300004005");
                // Shows the promotion popup, then posts message 145 with the button id to
                // shareHandler after a 2000 ms delay, and records share code "3".
                showPromotionPopup();
                Message msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2000);
                recordShareAction("3");
                break;
            case R.id.tv_activity_share_qq://QQ好友
                StatisticsTools.setClickEvent("300004003");
                // Type 2 renders the poster, saves it to a file and sends that path to QQ; other
                // types send only the share text, and both record code "0".
                if (2 == shareType3) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("tupianfenxiang").withSubtitle("qq")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                    activity.showLoadingView();
                    List<String> list = new ArrayList<>();
                    shareImage = createBitmapFromView(shareController.getShareRootView());
                    list.add(ShareImageUtil.getInstance().saveShareImage(activity, shareImage, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToQQ(activity, list);
                    activity.hideLoadingView();
                }else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("wenanfenxiang").withSubtitle("qq")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                    ShareUtils.shareTextToQQ(activity, shareController.getShareText());
                }
                recordShareAction("0");
                break;
            case R.id.tv_activity_share_weixin://微信好友
                StatisticsTools.setClickEvent("300004001");
                // Types 0 and 2 send the rendered poster file to WeChat and record code "1"; other
                // types only open WeChat and record nothing.
                if (shareType3 == 0 || 2 == shareType3) {
                    activity.showLoadingView();
                    List<String> list = new ArrayList<>();
                    shareImage = createBitmapFromView(shareController.getShareRootView());
                    list.add(ShareImageUtil.getInstance().saveShareImage(activity, shareImage, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToWeChat(activity, list);
                    activity.hideLoadingView();
                    recordShareAction("1");
                    if (2 == shareType3) {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("tupianfenxiang").withSubtitle("weixinhaoyou")
                                .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());

                    } else if(shareType3 == 0 || isMiniProgramMode) {
                        // Reached only for type 0, since the outer check allows just 0 and 2 and
                        // type 2 is handled above.
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("xiaochengxufenxiang").withSubtitle("weixinhaoyou")
                                .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                    }

                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("wenanfenxiang").withSubtitle("weixinhaoyou")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                    ShareUtils.openWeiXin(activity);
                }
                break;
            case R.id.tv_activity_share_mini://微信小程
                // Registers with the WeChat API before asking the activity, cast to
                // NewShareActivity, to share the mini-program card; no share code is recorded.
                ShareUtil.getWXapi(activity);// 注册到微信
                ((NewShareActivity) activity).shareMiniCard();
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("xiaochengxufenxiang").withSubtitle("xiaochengxu")
                        .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                break;
            case R.id.tv_activity_share_weibo://微博
                StatisticsTools.setClickEvent("300004004");
                // Type 2 sends the rendered poster with the share text to Weibo, other types send
                // text only; both record code "4".
                if (2 == shareType3) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("tupianfenxiang").withSubtitle("weibo")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                    activity.showLoadingView();
                    List<String> list = new ArrayList<String>();
                    shareImage = createBitmapFromView(shareController.getShareRootView());
                    list.add(ShareImageUtil.getInstance().saveShareImage(activity, shareImage, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareToWeibo(activity, shareController.getShareText(), list);
                    activity.hideLoadingView();
                }else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("wenanfenxiang").withSubtitle("weibo")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                    ShareUtils.shareTextToWeibo((Activity) activity,shareController.getShareText());
                }
                recordShareAction("4");
                break;
            case R.id.tv_activity_share_weixin_group://微信朋友圈
                StatisticsTools.setClickEvent("300004002");
                // Moments always gets the rendered poster whatever the type; a null render skips
                // the share but the action is still recorded as "2".
                if (shareType3 == 0 || isMiniProgramMode) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("xiaochengxufenxiang").withSubtitle("pengyouquan")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                }else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA").withTitle("tupianfenxiang").withSubtitle("pengyouquan")
                            .withCategory(productDetail3.getCommodityCode()).withShopName(productDetail3.getSupplierCode()).withShopId(productDetail3.getSupplierCode()).build());
                }
                activity.showLoadingView();
                // This bitmap is local rather than stored in shareImage, so recycleShareImage does
                // not free it.
                Bitmap bitmap = createBitmapFromView(shareController.getShareRootView());
                if (bitmap != null) {
                    ShareUtils.shareBitmap(activity, bitmap);
                }
                activity.hideLoadingView();
                recordShareAction("2");
                break;
            default:
                break;
        }
    }

    /**
     * Recycles the bitmap at most once and clears the field, so repeated calls do nothing.
     */
    public void recycleShareImage() {
        if (shareImage != null) {
            if (!shareImage.isRecycled()) {
                shareImage.recycle();
            }
            shareImage = null;
        }
    }

    /**
     * 是否有优惠券要显示
     */
    private boolean hasCouponToShow() {
        boolean hasCoupon = false;
        // Amount mode needs coupon data with show type "1" or "2" and a positive numeric value, so
        // "5" counts and "0" does not; the other mode needs only the product's show type to be "1"
        // or "2".
        if(isCouponAmount) {
            if(couponInfo != null &&
                    couponInfo.getCouponData() != null) {
                if(TextUtils.equals(couponInfo.getCouponData().getCouponShowType(), "1") ||
                        TextUtils.equals(couponInfo.getCouponData().getCouponShowType(),"2")) {
                    if(!TextUtils.isEmpty(couponInfo.getCouponData().getCouponValue())) {
                        //0元券也不展示
                        if(!(Utils.parseDoubleSafe(couponInfo.getCouponData().getCouponValue()) <= 0.0)) {
                            hasCoupon = true;
                        }
                    }
                }
            }
        }else {
            // A missing product means no coupon in non-amount mode.
            if(productDetail3 == null) {
                return hasCoupon;
            }
            if(TextUtils.equals(productDetail3.getCouponShowType(), "1") ||
                    TextUtils.equals(productDetail3.getCouponShowType(), "2")) {
                hasCoupon = true;
            }
        }
        return hasCoupon;
    }

}
