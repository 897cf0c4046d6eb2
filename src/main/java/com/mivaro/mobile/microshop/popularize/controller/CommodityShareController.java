/*
 * Builds a commodity share poster and sends it to chat, social and save targets, recording click
 * statistics for each action. A host activity creates the controller, calls setShareType and
 * attachActivity, which inflate the poster layout, and bindShareData, which stores the product and
 * coupon; prepareShareData then fills the poster from those fields and from the inherited
 * shareController. onClick and handleShareItem run the same guard checks, shorten the supplier
 * code, release the previous bitmap and build tracking records, then switch on a button id or an
 * item number. Most branches render the poster into a bitmap, save it and hand it to a share
 * helper. shareType5, miniProgramShare and couponMode are read by every step and decide the
 * layout, the price source and the tracking tags.
 */
package com.mivaro.mobile.microshop.popularize.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.popularize.CreateShareActivity;
import com.mivaro.mobile.microshop.popularize.CreateYGShareNewActivity;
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

/**
 * Extends ShareActionController, whose fields (activity, imageLoader, shareHandler, shareCode,
 * shareController, shareInfo and the poster view references) it fills and reads; the two
 * constructors differ in host type and in the tracking page code they choose.
 */
public class CommodityShareController extends ShareActionController {

    /**
     * Product shown on the poster. bindShareData sets it only while it is still null, so the first
     * product bound stays; the share actions read it without a null check, so it must be bound
     * before any of them run.
     */
    private ProductDetailBean productDetail4;

    /**
     * Raw type from setShareType. Its default 0 does not turn on miniProgramShare, which only
     * setShareType does. Types 0 and 2 require a share root view and send rendered images; other
     * values share text or just open the chat app.
     */
    private int shareType5;

    /**
     * When true, coupon facts come from couponBean's coupon data; when false, from fields on
     * productDetail4. bindShareData overwrites it on every call.
     */
    protected boolean couponMode = true;

    /**
     * True only after setShareType(0); it picks the mini-program layout, the spLinkUrl QR source,
     * the red tag icons and the darker hint text colour.
     */
    private boolean miniProgramShare = false;

    /**
     * Primary key of every tracking record built here; the constructors replace this default
     * according to host type and channel flag.
     */
    private String statPageCode = "0My";

    /**
     * When set, the mini card, moments, friend and save actions relabel their tracking with cz
     * titles and footers.
     */
    private boolean isChannelShare;

    /**
     * Coupon container; shown for a usable coupon or for full-reduction activity data, hidden
     * again by the limit-sale display.
     */
    protected LinearLayout couponLayout;
    /**
     * Bound only while still null, so the first coupon passed to bindShareData stays.
     */
    protected CommodityCoupon couponBean;
    /**
     * Row holding the coupon value; the row-count limit at the end of prepareShareData can hide it
     * after it was shown.
     */
    protected LinearLayout newCouponLayout;
    protected TextView couponPriceText3;
    protected TextView activityText;

    /**
     * May be null when the chosen layout lacks its id, so every use is guarded.
     */
    protected TextView presaleText;

    /**
     * Also layout-dependent and null-checked; shown only for reward quantifier type "1".
     */
    protected TextView directDiscountText;

    /**
     * Set by setGiftInfo. The gift row and gift price appear only when both strings are non-empty
     * and giftPrice parses above zero.
     */
    private String giftPrice;
    private String giftAmount;

    /**
     * Holds the QR image only when it was loaded from the stored file; generated codes go into
     * locals and are not kept here.
     */
    private Bitmap qrBitmap;

    /**
     * After super, assigns activity and imageLoader again and creates a ShareHandler bound to this
     * controller, so delayed messages such as the one from the qqzone button reach this instance.
     */
    public CommodityShareController(CreateShareActivity activity, ImageLoader imageLoader, boolean isChannelShare) {
        super(activity, imageLoader);
        this.activity = activity;
        this.imageLoader = imageLoader;
        shareHandler = new ShareActionController.ShareHandler(this);
        this.isChannelShare = isChannelShare;
        // Channel shares get their own page code so their tracking records are counted apart from
        // ordinary shares.
        if (isChannelShare) {
            statPageCode = "B1ILQNaAaa";
        } else {
            statPageCode = "0My";
        }
    }

    /**
     * Constructor for the other host type; it takes no channel flag, so isChannelShare stays false
     * and the page code is fixed.
     */
    public CommodityShareController(CreateYGShareNewActivity activity2, ImageLoader imageLoader2) {
        super(activity2, imageLoader2);
        this.activity = activity2;
        this.imageLoader = imageLoader2;
        shareHandler = new ShareActionController.ShareHandler(this);
        statPageCode = "aUDpAeaaAA";
    }

    /**
     * Call before prepareShareData, which reads both strings when it decides whether to show the
     * gift row.
     */
    public void setGiftInfo(String giftPrice2, String giftAmount2) {
        giftPrice = giftPrice2;
        this.giftAmount = giftAmount2;
    }

    /**
     * Adopts the given activity only when none is set, inflates the layout for the current
     * miniProgramShare, then binds the share buttons. Inflation replaces every view reference, so
     * data written into views earlier is lost; prepareShareData has to run after the last inflate.
     */
    public void attachActivity(SuningActivity activity2) {
        if (activity == null) {
            activity = activity2;
        }
        inflateShareView(miniProgramShare);
        bindShareButtons();
    }

    /**
     * Replaces posterLayout and every view reference. Views whose id is missing from the chosen
     * layout come back null, which is why some of them are null-checked before use.
     */
    private void inflateShareView(boolean inflateMiniProgram) {
        // shareType 0 selects the mini-program poster and any other type the standard commodity
        // poster; the two layouts need not contain the same ids.
        if (inflateMiniProgram)
            posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.wx_mini_share_pic, null);
        else {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_commodity_pic_creator, null);
        }
        posterView = posterLayout.findViewById(R.id.iv_product);
        qrCodeImage = posterLayout.findViewById(R.id.iv_qr_code);
        nameText = posterLayout.findViewById(R.id.tv_name);
        originalPriceText = posterLayout.findViewById(R.id.tv_price_value);
        couponPriceText = posterLayout.findViewById(R.id.tv_special_price_value);
        firstRow = posterLayout.findViewById(R.id.iv_commodity_type);
        secondRow = posterLayout.findViewById(R.id.type_suning_laox_zy);
        thirdRow = posterLayout.findViewById(R.id.type_suning_gj_zy);
        qrTipText = posterLayout.findViewById(R.id.type_suning_gj);
        dateText = posterLayout.findViewById(R.id.type_suning_sps);
        dayText = posterLayout.findViewById(R.id.type_suning_jw);
        labelText = posterLayout.findViewById(R.id.type_suning_zy);
        validText = posterLayout.findViewById(R.id.iv_free_ship);
        shareRootView = posterLayout.findViewById(R.id.view_line);
        iconImage = posterLayout.findViewById(R.id.iv_price_type);
        titleText = posterLayout.findViewById(R.id.tv_ticket_price);
        couponHintText = posterLayout.findViewById(R.id.tv_special_price_text);
        subtitleText = posterLayout.findViewById(R.id.tv_limit_sales_time);
        shareContainer = posterLayout.findViewById(R.id.rv_ticket_layout);
        couponLayout = posterLayout.findViewById(R.id.coupon_lay); //优惠券
        newCouponLayout = posterLayout.findViewById(R.id.new_coupon_lay);//优惠券
        couponPriceText3 = posterLayout.findViewById(R.id.tv_tab_coupon_price); //优惠券价格
        activityText = posterLayout.findViewById(R.id.activity_tv);
        presaleText = posterLayout.findViewById(R.id.iv_presale_type);//预购，预售
        priceLayout = posterLayout.findViewById(R.id.gift_lay); //赠品
        countText = posterLayout.findViewById(R.id.gift_price_tv);
        directDiscountText = posterLayout.findViewById(R.id.direct_discount);
    }

    /**
     * Re-inflates at once so the layout always matches the latest type, but it does not rebind the
     * buttons; attachActivity does that.
     */
    public void setShareType(int shareType) {
        miniProgramShare = (shareType == 0);
        shareType5 = shareType;
        inflateShareView(miniProgramShare);
    }

    private String promotionText;

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

    /**
     * Only fills gaps: activity, product and coupon are kept if already set, so a second call
     * cannot replace them. shareCode is taken only when non-empty, while couponMode is always
     * overwritten. Example: binding product A and then product B leaves productDetail4 as A.
     */
    public void bindShareData(CreateShareActivity activity2, ProductDetailBean productDetail,
                              CommodityCoupon couponBean2, boolean couponMode,
                              String shareCode) {
        if (this.activity == null) {
            this.activity = activity2;
        }
        if (productDetail4 == null) {
            productDetail4 = productDetail;
        }
        if (!TextUtils.isEmpty(shareCode)) {
            this.shareCode = shareCode;
        }
        if (couponBean == null) {
            couponBean = couponBean2;
        }
        this.couponMode = couponMode;
    }

    /**
     * Same merging rules as the other overload, for the other host type.
     */
    public void bindShareData(CreateYGShareNewActivity activity2, ProductDetailBean productDetail,
                              CommodityCoupon couponBean2,
                              boolean couponMode, String shareCode) {
        if (this.activity == null) {
            this.activity = activity2;
        }
        if (productDetail4 == null) {
            productDetail4 = productDetail;
        }
        if (!TextUtils.isEmpty(shareCode)) {
            this.shareCode = shareCode;
        }
        if (couponBean == null) {
            couponBean = couponBean2;
        }
        this.couponMode = couponMode;
    }

    @Override
    public void prepareShareData() {
        // Returns without touching any view until both the inherited share info and the product
        // are present.
        if (shareController.getShareInfo() == null || productDetail4 == null) {
            return;
        }
        shareInfo = shareController.getShareInfo();
        // Mini-program posters encode spLinkUrl and prefer a QR image already saved on disk; other
        // posters always generate a code from linkUrl.
        if (miniProgramShare) {
            CreateShareLinkBean shareLinkBean = (CreateShareLinkBean) shareController.getShareLinkBean();
            if (shareLinkBean == null || TextUtils.isEmpty(shareLinkBean.getSpQrFileInSdcard())) {
                // No link bean or no stored file path: the code is generated from spLinkUrl right
                // away.
                Bitmap qrBitmap = createQrCode(shareInfo.spLinkUrl);
                qrCodeImage.setImageBitmap(qrBitmap);
            } else {
                // Loading is asynchronous. When a bitmap arrives it is kept in the qrBitmap field
                // and shown; a null result falls back to a code generated from spLinkUrl.
                imageLoader.loadDiskImage(shareLinkBean.getSpQrFileInSdcard(),
                        new ImageLoader.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(Bitmap bitmap, View view, String uri, ImageLoadedParams params) {
                                if (bitmap != null) {
                                    qrBitmap = bitmap;
                                    qrCodeImage.setImageBitmap(bitmap);
                                } else {
                                    Bitmap qrBitmap = createQrCode(shareInfo.spLinkUrl);
                                    qrCodeImage.setImageBitmap(qrBitmap);
                                }
                            }
                        });
            }
        } else {
            Bitmap qrBitmap = createQrCode(shareInfo.linkUrl);
            qrCodeImage.setImageBitmap(qrBitmap);
        }
        // Starts the big price as the commodity price. The gift, limit-sale and coupon branches
        // below may each overwrite it in that order, so the last one that applies wins.
        couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, productDetail4.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        // hasTwoLines records whether any tag or extra row is shown; if so the product name is cut
        // to one line further down.
        boolean hasTwoLines = false;
        int lineCount = 1;
        String markType = null;
        if (presaleText != null) {

            //预售、预约
            if (productDetail4.isBookCommodity()) {
                // A visible presale tag also makes lineCount start at 1 in the row count at the
                // end.
                presaleText.setVisibility(View.VISIBLE);
                hasTwoLines = true;
            } else {
                presaleText.setVisibility(View.GONE);
            }

        }

        //各种角标
        markType = CommodityLabelSpans.getMarkOrType(productDetail4);
        // Any non-empty mark type shows the first tag row, even one that matches none of the
        // listed codes; only the matching tag view inside the row is made visible.
        if (!TextUtils.isEmpty(markType)) {
            firstRow.setVisibility(View.VISIBLE);
            if ("1".equals(markType) || "5".equals(markType)) {
                labelText.setVisibility(View.VISIBLE);
            } else if ("3".equals(markType)) {
                thirdRow.setVisibility(View.VISIBLE);
            } else if ("4".equals(markType)) {
                qrTipText.setVisibility(View.VISIBLE);
            } else if ("6".equals(markType)) {
                dayText.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("14", markType)) {
                secondRow.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("15", markType)) {
                dateText.setVisibility(View.VISIBLE);
            }
            hasTwoLines = true;
        }
        // The free-shipping flag is read from shareInfo, not from the product.
        if ("1".equals(shareInfo.getBaoyou())) {
            validText.setVisibility(View.VISIBLE);
            hasTwoLines = true;
        } else {
            validText.setVisibility(View.GONE);
        }
        // Reward quantifier type "1" swaps the hint label; the same test later shows the direct
        // discount text.
        if (couponBean != null
                && couponBean.getItemResult() != null
                && TextUtils.equals("1", couponBean.getItemResult().getRewardQuantifierType())) {
            couponHintText.setText(ResourceUtils.getString(R.string.tk_book_hand_price));
        }

        // Example: giftPrice "5" and giftAmount "20" show the gift row with the formatted amount
        // plus 元, change the hint label and set the big price to 5. A giftPrice that parses to 0
        // or below skips all of this.
        if (!TextUtils.isEmpty(giftPrice) && !TextUtils.isEmpty(giftAmount) && Utils.parseFloatSafe(giftPrice) > 0) {
            if (priceLayout != null && countText != null) {
                priceLayout.setVisibility(View.VISIBLE);
                countText.setText(AmountFormatter.format(giftAmount) + "元");
            }
            couponHintText.setText(ResourceUtils.getString(R.string.cash_gift_price));
            couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, giftPrice, R.dimen.android_public_textsize_12sp));
            hasTwoLines = true;
        }
        // The ticket container is always hidden on this poster.
        shareContainer.setVisibility(View.GONE);
        // The container appears for a usable coupon or for full-reduction activity data; the inner
        // rows below decide which parts show.
        if (hasCoupon()) {
            couponLayout.setVisibility(View.VISIBLE);
            hasTwoLines = true;
        } else if (couponBean != null && couponBean.getActivityData() != null) {
            // Activity data alone is enough for the container; the coupon value row stays hidden
            // because hasCoupon is false here.
            couponLayout.setVisibility(View.VISIBLE);
            hasTwoLines = true;
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        if (hasCoupon()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            // In coupon mode the value comes from the coupon's preferential text; hasCoupon
            // already requires coupon data there.
            if (couponMode) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    couponPriceText3.setText(couponBean.getCouponData().getPreferentialDistinct());
                }
            } else {
                // Outside coupon mode the product's coupon text is shown with the 元券 suffix.
                couponPriceText3.setText(productDetail4.getCouponText() + "元券");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }

        // Full-reduction activity data shows a fixed label, not a value taken from the data.
        if (couponBean != null && couponBean.getActivityData() != null) {
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(activity.getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }

        // Price type "1" shows the divider and a tag icon; the mini-program layout uses the red
        // icon variant.
        if ("1".equals(productDetail4.getPriceTypeCode())) {
            shareRootView.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            if (miniProgramShare) {
                iconImage.setImageDrawable(activity.getResources().getDrawable(R
                        .mipmap.ic_share_tag_dajuhui_red));
            } else {
                iconImage.setImageDrawable(activity.getResources().getDrawable(R
                        .mipmap.icon_dajuhui));
            }

        } else {
            shareRootView.setVisibility(View.GONE);
            iconImage.setVisibility(View.GONE);
        }

        if (couponBean != null
                && couponBean.getItemResult() != null
                && TextUtils.equals("1", couponBean.getItemResult().getRewardQuantifierType())
                && directDiscountText != null) {
            CommodityCoupon.ItemResult discountData = couponBean.getItemResult();
            hasTwoLines = true;

            directDiscountText.setVisibility(View.VISIBLE);
            // The reward amount goes through formatStringNumber with 2 and true before it fills
            // the string resource.
            directDiscountText.setText(ResourceUtils.formatString(R.string.direct_discount, Utils.formatStringNumber(discountData.getRewardAmount(), 2, true)));
        } else if (directDiscountText != null) {
            directDiscountText.setVisibility(View.GONE);
        }

        // -1 means no limit-sale flag. Each host type supplies its own flag, and a host of neither
        // type keeps -1.
        int limitSaleFlag = -1;
        if (activity instanceof CreateYGShareNewActivity) {
            limitSaleFlag = ((CreateYGShareNewActivity) activity).getLimitSaleFlag();
        }
        if (activity instanceof CreateShareActivity) {
            limitSaleFlag = ((CreateShareActivity) activity).getLimitSaleFlag();
        }

        // Limit-sale display runs for price type "6" or for any flag other than -1. It hides
        // several rows and resets the big price, so it has to follow the branches above.
        if (TextUtils.equals(productDetail4.getPriceTypeCode(), "6") || -1 != limitSaleFlag) {
            showLimitSaleInfo();
            hasTwoLines = true;
        }

        // Runs after showLimitSaleInfo, so a coupon price replaces the limit-sale price.
        if (hasCoupon()) { //商品价格显示优先级 优惠券>闪购

            // Coupon mode uses the after-coupon price. Otherwise the coupon special price is used
            // only when the coupon text is numerically below the commodity price: coupon 20
            // against price 99 qualifies, coupon 120 against 99 leaves the special price empty.
            String specialPrice = "";
            if (couponMode) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    specialPrice = couponBean.getCouponData().getAfterCouponPrice();
                }
            } else {
                if (Utils.parseDoubleSafe(productDetail4.getCouponText()) <
                        Utils.parseDoubleSafe(productDetail4.getCommodityPrice())) {
                    specialPrice = productDetail4.getCouponSpecialPrice();
                }
            }
            showPrice(specialPrice, productDetail4.getCommodityPrice());
        }

        // Shows the gift row a second time. Unlike the earlier check, hasTwoLines is set here only
        // when both gift views exist, and the big price is left alone.
        if (!TextUtils.isEmpty(giftPrice) && !TextUtils.isEmpty(giftAmount) && Utils.parseFloatSafe(giftPrice) > 0) {
            if (priceLayout != null && countText != null) {
                priceLayout.setVisibility(View.VISIBLE);
                countText.setText(AmountFormatter.format(giftAmount) + "元");
                hasTwoLines = true;
            }
        }
        // One line for the name when any tag or extra row shows; otherwise the layout's own line
        // limit applies.
        if (hasTwoLines) {
            nameText.setMaxLines(1);
        }
        if (!TextUtils.isEmpty(productDetail4.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(productDetail4.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }

        // count visible tag rows; hide the new coupon row when there are too many
        if (presaleText == null || presaleText.getVisibility() != View.VISIBLE) {
            // lineCount starts at 1 for a visible presale tag and at 0 otherwise.
            lineCount = 0;
        }
        if (firstRow.getVisibility() == View.VISIBLE) {
            lineCount++;
        }
        if (validText.getVisibility() == View.VISIBLE) {
            lineCount++;
        }
        if (priceLayout != null && priceLayout.getVisibility() == View.VISIBLE) {
            lineCount++;
        }
        if (newCouponLayout.getVisibility() == View.VISIBLE) {
            // Example: presale, tag row, free-shipping and gift rows all visible make lineCount 4,
            // which is above 3, so the coupon row is hidden. lineCount still rises by one, because
            // the increment follows the check.
            if (lineCount > 3) {
                newCouponLayout.setVisibility(View.GONE);
            }
            lineCount++;
        }
        if (activityText.getVisibility() == View.VISIBLE) {
            // The activity and direct-discount rows never hide themselves. When the count is
            // already above 3 they hide the new coupon row instead; for example, lineCount 4 with
            // activity text visible removes the coupon row.
            if (lineCount > 3) {
                newCouponLayout.setVisibility(View.GONE);
            }
            lineCount++;
        }

        if (directDiscountText != null && directDiscountText.getVisibility() == View.VISIBLE) {
            if (lineCount > 3) {
                newCouponLayout.setVisibility(View.GONE);
            }
        }


    }


    /**
     * In coupon mode a coupon counts only with coupon data, show type "1" or "2", and a non-empty
     * after-coupon price that parses above zero, so "0" fails. Outside coupon mode only the
     * product's show type is checked, and no price is looked at.
     */
    private boolean hasCoupon() {
        if (couponMode) {
            if (couponBean == null || couponBean.getCouponData() == null) {
                return false;
            }
            if (!TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "1")
                    && !TextUtils.equals(couponBean.getCouponData().getCouponShowType(), "2")) {
                return false;
            }
            if (TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice())) {
                return false;
            }
            return !(Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) <= 0f);
        } else {
            if (productDetail4 == null) {
                return false;
            }
            if (!TextUtils.equals(productDetail4.getCouponShowType(), "1")
                    && !TextUtils.equals(productDetail4.getCouponShowType(), "2")) {
                return false;
            }
            return true;
        }
    }

    private void showLimitSaleInfo() {

        // Start and end times come from the host activity; a host of neither type leaves both at
        // 0, and the time line is skipped.
        long startTime = 0;
        long endTime = 0;
        if (activity instanceof CreateYGShareNewActivity) {
            startTime = ((CreateYGShareNewActivity) activity).getLimitSaleStartTime();
            endTime = ((CreateYGShareNewActivity) activity).getLimitSaleEndTime();
        }
        if (activity instanceof CreateShareActivity) {
            startTime = ((CreateShareActivity) activity).getLimitSaleStartTime();
            endTime = ((CreateShareActivity) activity).getLimitSaleEndTime();
        }


        // Both times must be non-zero. Each is formatted as MM/dd HH:mm and put into the time
        // string resource.
        if (0 != startTime && 0 != endTime) {
            subtitleText.setVisibility(View.VISIBLE);
            String timeStr = String.format(activity.getString(R.string.limit_sale_commodity_share_time),
                    Utils.formatTimestamp(startTime, "MM/dd HH:mm"),
                    Utils.formatTimestamp(endTime, "MM/dd HH:mm"));
            subtitleText.setText(timeStr);
        }

        // The hint colour depends on the layout: darker on the mini-program poster.
        couponHintText.setVisibility(View.VISIBLE);
        if (miniProgramShare) {
            couponHintText.setTextColor(activity.getResources().getColor(R.color.color_333333));
        } else {
            couponHintText.setTextColor(activity.getResources().getColor(R.color.color_666666));
        }
        couponHintText.setText(activity.getResources().getString(R.string.limit_sale_commodity_share_price));
        // Resets the big price to the commodity price, undoing any gift price set earlier; a
        // coupon price set later replaces it again.
        couponPriceText.setVisibility(View.VISIBLE);
        couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity,
                productDetail4.getCommodityPrice(), R.dimen.android_public_textsize_12sp));

        // Strikes the reference price through only when it is above the commodity price: snPrice
        // 129 against 99 shows a struck 129. For 99 against 99 the text is cleared but the view
        // keeps whatever visibility it had.
        if (Utils.parseFloatSafe(productDetail4.getSnPrice()) <=
                Utils.parseFloatSafe(productDetail4.getCommodityPrice())) {
            originalPriceText.setText("");
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceText.setText(activity.getResources().
                    getString(R.string.home_price, productDetail4.getSnPrice()));
        }

        // Limit-sale posters hide the ticket and coupon containers. The standard layout also drops
        // the free-shipping and tag rows, while the mini-program layout keeps them.
        shareContainer.setVisibility(View.GONE);
        couponLayout.setVisibility(View.GONE);

        if (!miniProgramShare) {
            validText.setVisibility(View.GONE);
            firstRow.setVisibility(View.GONE);
        }

        shareRootView.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);
        if (miniProgramShare) {
            iconImage.setImageDrawable(activity.getResources().getDrawable(R
                    .mipmap.ic_share_tag_limitsale_red));
        } else {
            iconImage.setImageDrawable(activity.getResources().getDrawable(R
                    .mipmap.ic_share_tag_limitsale));
        }

        // Widens the icon to fit the limit-sale image. The cast assumes the icon's parent is a
        // LinearLayout and throws otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
        params.width = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_57hdp);
        iconImage.setLayoutParams(params);
    }

    @Override
    public ProductDetailBean getProductDetail() {
        return productDetail4;
    }

    /**
     * Bitmap from the latest image share. recycleBitmap frees it at the start of every share
     * action, so only one is held at a time.
     */
    private Bitmap shareBitmap;

    /**
     * Guard order matters: loading images block image shares first. A missing share root view, a
     * missing link URL, or a missing link bean for the other host then ends the activity with a
     * failure toast before any share work starts.
     */
    @Override
    public void onClick(View v) {
        // While images are still loading, type 2 is blocked for every button, and the mini-program
        // layout for every button except the mini card, whose branch renders no poster.
        if (((ShareContollerI) activity).isAllImagesCompleted() == false) {
            if (shareType5 == 2
                    || (miniProgramShare && v.getId() != R.id.tv_activity_share_mini)) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                return;
            }
        }

        // Types 0 and 2 render the share root view, so without it no share is possible and the
        // activity is closed.
        if ((shareType5 == 0 || shareType5 == 2) && shareController.getShareRootView() == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        // Copies the share text before the later checks, so it is copied even when one of them
        // then closes the activity.
        if (shareController != null) {
            shareController.copyShareText();
        }

        // Only non-mini shares need linkUrl; mini-program shares pass without it.
        if (!miniProgramShare && (shareController == null || shareController.getShareInfo() == null ||
                TextUtils.isEmpty(shareController.getShareInfo().linkUrl))) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        // The other host type also needs the link bean, whatever the share type.
        if (activity != null && activity instanceof CreateYGShareNewActivity
                && (shareController == null || shareController.getShareLinkBean() == null)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        // Only commodity types "1" and "4" use a supplier code, cut to its last eight characters:
        // "1234567890" becomes "34567890". Other types keep the empty string, and the tracking
        // keeps the raw code as shop name.
        String supplierCode = "";
        if (("1".equals(productDetail4.getCommodityType()) || "4".equals(productDetail4.getCommodityType())) &&
                !TextUtils.isEmpty(productDetail4.getSupplierCode())) {
            supplierCode = productDetail4.getSupplierCode().length() > 8
                    ? productDetail4.getSupplierCode().substring(productDetail4.getSupplierCode()
                    .length() - 8) : productDetail4.getSupplierCode();
        }

        // Frees the previous share bitmap before any branch renders a new one.
        recycleBitmap();
        // Three tracking records built up front with the same extra info and commodity code,
        // differing only in footer. Each branch picks the ones it sends and may change a footer
        // first.
        final CommodityDetail2 xcxDetail = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + statPageCode + ".fxtab.xcxfx")
                .withCategory(productDetail4 != null ? productDetail4.getCommodityCode() : "").build();
        final CommodityDetail2 wxDetail = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + statPageCode + ".fxtab.wafx")
                .withCategory(productDetail4 != null ? productDetail4.getCommodityCode() : "").build();
        final CommodityDetail2 tcDetail = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + statPageCode + ".fxtab.tpfx")
                .withCategory(productDetail4 != null ? productDetail4.getCommodityCode() : "").build();
        switch (v.getId()) {
            // Casts the host to CreateShareActivity, so this button only works with that host.
            // Channel shares replace the title, subtitle and xcxDetail footer with cz labels
            // before tracking.
            case R.id.tv_activity_share_mini: {
                ShareUtil.getWXapi(activity);
                ((CreateShareActivity) activity).showMiniShareCard();
                CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey(this.statPageCode)
                        .withTitle("xcxfx")
                        .withSubtitle("wxhy")
                        .withCategory(productDetail4.getCommodityCode())
                        .withShopId(productDetail4.getSupplierCode())
                        .withShopName(productDetail4.getSupplierCode()).build();
                if (isChannelShare) {
                    commodityDetail2.setTitle("cz");
                    commodityDetail2.setSubtitle("xcx");
                    xcxDetail.setFooter("eYv." + this.statPageCode + ".cz.xcx");
                }
                UnionStatisticsUtil.trackClick(commodityDetail2);
                UnionStatisticsUtil.trackClick(xcxDetail);

            }
            break;
            case R.id.tv_activity_command_share: {
                Log.i("ShareController", "command share");
                // Stops without feedback when a CreateShareActivity host has no command URL; other
                // hosts continue.
                if (activity instanceof CreateShareActivity) {
                    if (TextUtils.isEmpty(((CreateShareActivity) activity).getCommandUrl())) {
                        return;
                    }
                }
                shareController.copyCommandText();
                ShareUtils.openWeiXin(activity);
                // The subtitle is 5 for types 0 and 1 and 6 for any other type.
                if (shareType5 == 0) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("xcxfx")
                            .withSubtitle("5")
                            .build());
                } else if (shareType5 == 1) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("wafx")
                            .withSubtitle("5")
                            .build());
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("tpfx")
                            .withSubtitle("6").build());
                }
                UnionStatisticsUtil.trackClick(wxDetail);
            }
            break;
            // Both SDK branches apply the same rule. An Activity host lacking storage permission
            // hands the share to runWithStoragePermission as a Runnable; otherwise it runs at
            // once. supplierCode is copied to a local because the anonymous Runnable can only
            // capture effectively final values.
            case R.id.tv_activity_share_weixin:
                if (Build.VERSION.SDK_INT >= 30) {
                    if (activity instanceof Activity && ShareUtils.lacksStoragePermission(activity)) {
                        String finalSupplierCode = supplierCode;
                        ShareUtils.runWithStoragePermission(activity, new Runnable() {
                            @Override
                            public void run() {
                                shareToWechat(finalSupplierCode, xcxDetail, tcDetail, wxDetail);
                            }
                        });
                    } else {
                        shareToWechat(supplierCode, xcxDetail, tcDetail, wxDetail);
                    }
                } else {
                    if (activity instanceof Activity && ShareUtils.lacksStoragePermission(activity)) {
                        String finalSupplierCode = supplierCode;
                        ShareUtils.runWithStoragePermission(activity, new Runnable() {
                            @Override
                            public void run() {
                                shareToWechat(finalSupplierCode, xcxDetail, tcDetail, wxDetail);
                            }
                        });
                    } else {
                        shareToWechat(supplierCode, xcxDetail, tcDetail, wxDetail);
                    }
                }
                break;
            case R.id.tv_activity_share_weixin_group:
                StatisticsTools.setClickEvent("300004002");
                // Types other than 0 on the standard layout track as tpfx with the shortened
                // supplier code as shop name. Type 0 or the mini layout tracks as xcxfx,
                // relabelled for channel shares.
                if (!miniProgramShare && shareType5 != 0) {
                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("tpfx")
                            .withSubtitle("pyq")
                            .withCategory(productDetail4.getCommodityCode())
                            .withShopName(productDetail4.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(supplierCode)) {
                        commodityDetail2.setShopName(supplierCode);
                    }
                    UnionStatisticsUtil.trackClick(commodityDetail2);
                    UnionStatisticsUtil.trackClick(tcDetail);
                } else {
                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("xcxfx")
                            .withSubtitle("pyq")
                            .withCategory(productDetail4.getCommodityCode())
                            .withShopId(productDetail4.getSupplierCode())
                            .withShopName(productDetail4.getSupplierCode()).build();
                    if (isChannelShare) {
                        commodityDetail2.setTitle("cz");
                        commodityDetail2.setSubtitle("fxpyq");
                        xcxDetail.setFooter("eYv." + this.statPageCode + ".cz.fxpyq");
                    }
                    UnionStatisticsUtil.trackClick(commodityDetail2);
                    UnionStatisticsUtil.trackClick(xcxDetail);
                }

                activity.showLoadingView();
                // The rendered bitmap is not stored in shareBitmap. If rendering returns null
                // nothing is sent, but the action is still recorded.
                Bitmap file = createBitmapFromView(shareController.getShareRootView());
                if (file != null) {
                    ShareUtils.shareImageToWeiXin(activity, file, shareController.getFirstImageUrl());
                }
                activity.hideLoadingView();
                recordShareAction("2");
                break;
            case R.id.tv_activity_share_qq:
                StatisticsTools.setClickEvent("300004003");
                // Type 2 saves the rendered poster to a file and shares that path; every other
                // type shares only the share text.
                if (2 == shareType5) {
                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("tpfx")
                            .withSubtitle("qq")
                            .withCategory(productDetail4.getCommodityCode())
                            .withShopName(productDetail4.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(supplierCode)) {
                        commodityDetail2.setShopName(supplierCode);
                    }
                    UnionStatisticsUtil.trackClick(commodityDetail2);
                    UnionStatisticsUtil.trackClick(tcDetail);
                    activity.showLoadingView();
                    List<String> qqSharePicPath = new ArrayList();
                    shareBitmap = createBitmapFromView(shareController.getShareRootView());
                    qqSharePicPath.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToQQ(activity, qqSharePicPath);
                    activity.hideLoadingView();
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("wafx")
                            .withSubtitle("qq")
                            .withCategory(productDetail4.getCommodityCode())
                            .withShopId(productDetail4.getSupplierCode())
                            .withShopName(productDetail4.getSupplierCode()).build());
                    UnionStatisticsUtil.trackClick(wxDetail);
                    ShareUtils.shareTextToQQ(activity, shareController.getShareText());
                }
                recordShareAction("0");
                break;
            case R.id.tv_activity_share_qqzone: {
                StatisticsTools.setClickEvent("300004005");
                // Shows the promotion popup, then posts message 145 carrying the button id to
                // shareHandler after 2000 ms. The action is recorded right away, before the
                // message is handled.
                showPromotionPopup();
                Message m = new Message();
                m.what = 145;
                m.arg1 = v.getId();
                shareHandler.sendMessageDelayed(m, 2000);
                recordShareAction("3");
                break;
            }
            case R.id.tv_activity_share_weibo:
                StatisticsTools.setClickEvent("300004004");
                // Same split as the QQ case: type 2 sends the saved poster image along with the
                // share text, other types only the text.
                if (2 == shareType5) {
                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("tpfx")
                            .withSubtitle("weibo")
                            .withCategory(productDetail4.getCommodityCode())
                            .withShopName(productDetail4.getSupplierCode()).build();
                    if (!TextUtils.isEmpty(supplierCode)) {
                        commodityDetail2.setShopName(supplierCode);
                    }
                    UnionStatisticsUtil.trackClick(commodityDetail2);
                    UnionStatisticsUtil.trackClick(tcDetail);
                    activity.showLoadingView();
                    List<String> picPathList = new ArrayList();
                    shareBitmap = createBitmapFromView(shareController.getShareRootView());
                    picPathList.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareToWeibo(activity, shareController.getShareText(), picPathList);
                    activity.hideLoadingView();
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(
                            this.statPageCode)
                            .withTitle("wafx")
                            .withSubtitle("weibo")
                            .withCategory(productDetail4.getCommodityCode())
                            .withShopId(productDetail4.getSupplierCode())
                            .withShopName(productDetail4.getSupplierCode()).build());
                    UnionStatisticsUtil.trackClick(wxDetail);
                    ShareUtils.shareTextToWeibo(activity, shareController.getShareText());
                }
                recordShareAction("4");
                break;
            case R.id.tv_activity_save_img:
                // Passes 1, so saveImageWithPermission goes straight on to saveShareImage.
                saveImageWithPermission(1);
                break;
            default:
                break;
        }
    }

    /**
     * Types 0 and 2 render, save and send the poster image and record action 1; tracking then uses
     * tpfx for type 2 and xcxfx for type 0. Other types only track and open the chat app, sending
     * nothing and recording no action.
     */
    private void shareToWechat(String supplierCode, CommodityDetail2 xcxDetail, CommodityDetail2 tcDetail, CommodityDetail2 wxDetail) {
        StatisticsTools.setClickEvent("300004001");
        if (shareType5 == 0 || 2 == shareType5) {
            activity.showLoadingView();
            List<String> picList = new ArrayList();
            shareBitmap = createBitmapFromView(shareController.getShareRootView());
            picList.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
            ShareUtils.shareImagesToWeChat(activity, picList);
            activity.hideLoadingView();
            recordShareAction("1");
            if (2 == shareType5) {
                CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().withPrimaryKey(
                        this.statPageCode)
                        .withTitle("tpfx")
                        .withSubtitle("wxhy")
                        .withCategory(productDetail4.getCommodityCode())
                        .withShopName(productDetail4.getSupplierCode()).build();
                if (!TextUtils.isEmpty(supplierCode)) {
                    commodityDetail2.setShopName(supplierCode);
                }
                UnionStatisticsUtil.trackClick(commodityDetail2);
                UnionStatisticsUtil.trackClick(tcDetail);
            } else if (shareType5 == 0 || miniProgramShare) {
                CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder().withPrimaryKey(
                        this.statPageCode)
                        .withTitle("xcxfx")
                        .withSubtitle("wxhy")
                        .withCategory(productDetail4.getCommodityCode())
                        .withShopId(productDetail4.getSupplierCode())
                        .withShopName(productDetail4.getSupplierCode()).build();
                if (isChannelShare) {
                    commodityDetail2.setTitle("cz");
                    commodityDetail2.setSubtitle("fxwxhy");
                    xcxDetail.setFooter("eYv." + this.statPageCode + ".cz.fxwxhy");
                }
                UnionStatisticsUtil.trackClick(commodityDetail2);
                UnionStatisticsUtil.trackClick(xcxDetail);
            }
        } else {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey(
                    this.statPageCode)
                    .withTitle("wafx")
                    .withSubtitle("wxhy")
                    .withCategory(productDetail4.getCommodityCode())
                    .withShopId(productDetail4.getSupplierCode())
                    .withShopName(productDetail4.getSupplierCode()).build());
            UnionStatisticsUtil.trackClick(wxDetail);
            ShareUtils.openWeiXin(activity);
        }
    }

    /**
     * Item-number counterpart of onClick with the same guards and setup; item 3 takes the mini
     * card button's place in the image-loading check.
     */
    public void handleShareItem(int item) {
        if (((ShareContollerI) activity).isAllImagesCompleted() == false) {
            if (shareType5 == 2
                    || (miniProgramShare && item != 3)) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
                return;
            }
        }

        // As in onClick, the share root view is required for types 0 and 2 before anything is
        // copied.
        if ((shareType5 == 0 || shareType5 == 2) && shareController.getShareRootView() == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        if (shareController != null) {
            shareController.copyShareText();
        }

        if (!miniProgramShare && (shareController == null || shareController.getShareInfo() == null ||
                TextUtils.isEmpty(shareController.getShareInfo().linkUrl))) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        if (activity != null && activity instanceof CreateYGShareNewActivity
                && (shareController == null || shareController.getShareLinkBean() == null)) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        String supplierCode = "";
        if (("1".equals(productDetail4.getCommodityType()) || "4".equals(productDetail4.getCommodityType())) &&
                !TextUtils.isEmpty(productDetail4.getSupplierCode())) {
            supplierCode = productDetail4.getSupplierCode().length() > 8
                    ? productDetail4.getSupplierCode().substring(productDetail4.getSupplierCode()
                    .length() - 8) : productDetail4.getSupplierCode();
        }

        recycleBitmap();

        final CommodityDetail2 xcxDetail = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + statPageCode + ".fxtab.xcxfx")
                .withCategory(productDetail4 != null ? productDetail4.getCommodityCode() : "").build();
        final CommodityDetail2 wxDetail = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + statPageCode + ".fxtab.wafx")
                .withCategory(productDetail4 != null ? productDetail4.getCommodityCode() : "").build();
        final CommodityDetail2 tcDetail = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + statPageCode + ".fxtab.tpfx")
                .withCategory(productDetail4 != null ? productDetail4.getCommodityCode() : "").build();
        switch (item) {
            case 1:  //微信好友
                // Case 1 always goes through runWithStoragePermission, with no prior permission
                // check as in onClick.
                ShareUtils.runWithStoragePermission(activity, new Runnable() {
                    @Override
                    public void run() {
                        shareWechatWithCopy(xcxDetail);
                    }
                });
                break;
            case 2: //微信朋友圈
                // Moments share renders the poster directly; as in onClick, a null render sends
                // nothing but the action is still recorded.
                StatisticsTools.setClickEvent("300004002");
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(
                        this.statPageCode, "fxfs", "pyq")
                        .build());
                UnionStatisticsUtil.trackClick(xcxDetail);
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                activity.showLoadingView();
                Bitmap file = createBitmapFromView(shareController.getShareRootView());
                if (file != null) {
                    ShareUtils.shareImageToWeiXin(activity, file, shareController.getFirstImageUrl());
                }
                activity.hideLoadingView();
                recordShareAction("2");

                break;
            case 6: //短信
                // Sends the share text by SMS with an empty recipient; no action is recorded for
                // this item.
                Utils.sendSms(activity, "", shareController.getShareText());
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(
                        this.statPageCode, "fxfs", "dx")
                        .build());
                break;
            case 3: //小程序
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                // Casts the host to CreateYGShareNewActivity, so item 3 only works with that host.
                ShareUtil.getWXapi(activity);
                ((CreateYGShareNewActivity) activity).showMiniShareCard();
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(
                        this.statPageCode, "fxfs", "xcx")
                        .build());
                UnionStatisticsUtil.trackClick(xcxDetail);
                break;
            case 5: //QQ好友
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                StatisticsTools.setClickEvent("300004003");
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(
                        this.statPageCode, "fxfs", "qq")
                        .build());
                UnionStatisticsUtil.trackClick(tcDetail);
                activity.showLoadingView();
                List<String> picPathList = new ArrayList();
                shareBitmap = createBitmapFromView(shareController.getShareRootView());
                picPathList.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap,
                        shareController.getFirstImageUrl(), true));
                ShareUtils.shareImagesToQQ(activity, picPathList);
                activity.hideLoadingView();
                recordShareAction("0");
                break;
            case 4: //新浪微博
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                StatisticsTools.setClickEvent("300004004");
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(
                        this.statPageCode, "fxfs", "wb")
                        .build());
                activity.showLoadingView();
                List<String> weiBopicPathList = new ArrayList();
                shareBitmap = createBitmapFromView(shareController.getShareRootView());
                weiBopicPathList.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap,
                        shareController.getFirstImageUrl(), true));
                ShareUtils.shareToWeibo(activity, shareController.getShareText(), weiBopicPathList);
                activity.hideLoadingView();
                recordShareAction("4");
                break;
            case 7:
                saveImageWithPermission(1);
                break;
            case 8:
                Log.i("ShareController", "command share");
                // Ends without feedback when a CreateYGShareNewActivity host has no command URL;
                // other hosts go on to copy the command text and open the chat app.
                if (activity instanceof CreateYGShareNewActivity) {
                    if (TextUtils.isEmpty(((CreateYGShareNewActivity) activity).getCommandUrl())) {
                        return;
                    }
                }
                shareController.copyCommandText();
                ShareUtils.openWeiXin(activity);

                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(
                        this.statPageCode, "fxfs", "fzkl")
                        .build());
                UnionStatisticsUtil.trackClick(wxDetail);
                break;
            default:
                break;
        }
    }

    /**
     * Renders and saves the poster, shows the copy toast, then sends the saved path to the chat
     * app and records action 1, always with xcxDetail tracking.
     */
    private void shareWechatWithCopy(CommodityDetail2 xcxDetail) {
        StatisticsTools.setClickEvent("300004001");
        activity.showLoadingView();
        List<String> picList = new ArrayList();
        shareBitmap = createBitmapFromView(shareController.getShareRootView());
        picList.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap,
                shareController.getFirstImageUrl(), true));
        SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
        ShareUtils.shareImagesToWeChat(activity, picList);
        activity.hideLoadingView();
        recordShareAction("1");
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(
                this.statPageCode, "fxfs", "wxhy")
                .build());
        UnionStatisticsUtil.trackClick(xcxDetail);
    }

    /**
     * Tracks the save through xcxDetail for the mini layout or type 0, through tcDetail for type
     * 2, and only through the page record for other types. It then renders the poster and saves it
     * under the current millisecond count followed by _shareCommodity.jpg.
     */
    private void saveShareImage() {

        final CommodityDetail2 xcxDetail = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + statPageCode + ".fxtab.xcxfx")
                .withCategory(productDetail4 != null ? productDetail4.getCommodityCode() : "").build();
        if (isChannelShare) {
            xcxDetail.setFooter("eYv." + this.statPageCode + ".cz.bcdxc");
        }
        final CommodityDetail2 tcDetail = new CommodityDetail2.Builder().withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + statPageCode + ".fxtab.tpfx")
                .withCategory(productDetail4 != null ? productDetail4.getCommodityCode() : "").build();
        if (miniProgramShare || shareType5 == 0) {
            UnionStatisticsUtil.trackClick(xcxDetail);
        } else if (2 == shareType5) {
            UnionStatisticsUtil.trackClick(tcDetail);
        }
        if (isChannelShare) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(this.statPageCode, "cz", "bcdxc").build());
        } else {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder(this.statPageCode, "fxfs", "bcxc")
                    .build());
        }
        Bitmap file = createBitmapFromView(shareController.getShareRootView());
        // A null render shows the failure toast and writes no file.
        if (file != null) {
            Utils.saveBitmapAndScan(activity, file, System.currentTimeMillis() + "_shareCommodity.jpg");
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
        } else {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
        }
    }

    /**
     * result 0 only shows a message; any other value saves, and every call in this class passes 1.
     * An exception thrown while saving is caught here and goes no further.
     */
    private void saveImageWithPermission(int result) {
        try {
            if (result == 0) {
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_is_grant));
            } else {
                saveShareImage();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Can be called repeatedly: recycle is skipped for a bitmap already recycled, and the
     * reference is cleared either way, so the next call does nothing.
     */
    public void recycleBitmap() {
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
    }
}
