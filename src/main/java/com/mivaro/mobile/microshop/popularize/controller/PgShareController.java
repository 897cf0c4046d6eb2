/*
 * Builds a share poster for a group-buy product, sends the poster or the share text to chat,
 * social and SMS channels, and reports each share to statistics. A caller picks the mode with
 * setShareType, which inflates one of two poster layouts and re-points every view field. The
 * caller then binds the product with bindShareData or bindShareDataNew, and prepareShareData fills
 * the QR code, prices, labels and coupon views. Share actions come in through onClick for the
 * older activity and handleShareNew for the newer one. Both run the same guards, free the previous
 * bitmap, then render the share controller's root view to a bitmap or take its share text and pass
 * it to ShareUtils.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.resource.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoadedParams;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.CreatePGShareActivity;
import com.mivaro.mobile.microshop.popularize.CreatePGShareNewActivity;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.utils.ShareImageUtil;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.shareUtil.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼购分享控制类
 */

public class PgShareController extends ShareActionController {
    /**
     * Chooses where coupon data comes from. True reads the CommodityCoupon taken from the bean at
     * bind time; false reads the coupon fields stored on PgShareBean itself. hasCouponDisplay and
     * the coupon steps of prepareShareData both branch on it.
     */
    protected boolean useCouponBean = true;
    protected LinearLayout couponLayout;
    protected LinearLayout newCouponLayout;
    protected TextView tvTabCouponPrice;
    protected TextView activityText;
    private PgShareBean pgShareBean;
    /**
     * Set only when the mini-program QR image loads from its disk cache path; a QR code generated
     * as a fallback is shown but not stored here.
     */
    private Bitmap wxQrBitmap;
    /**
     * Refreshed from the bean at bind time and kept as it was when a later bind passes a null
     * bean.
     */
    protected CommodityCoupon couponInfo;
    /**
     * True only when setShareType receives 0. It selects the mini-program poster layout, the
     * spLinkUrl QR source, the red tag icon and the 12sp currency-sized price text.
     */
    private boolean wxMini = false;
    /**
     * Last value given to setShareType. 0 and 2 lead to image sharing with a rendered poster;
     * other values, such as 1 in the command branch, lead to text or command sharing and "wafx"
     * statistics.
     */
    private int shareType4;
    /**
     * Replaced by each image share that saves a file, and freed by recycleBitmap, which every
     * share action calls before building a new one.
     */
    private Bitmap shareBitmap;   // 保存在ShareView上构建的分享图片
    /**
     * Each constructor assigns its own value. It is used as the primary key of every statistics
     * record and is joined into the footer of the three per-click footer records.
     */
    private String pageTag = "0My";   //上报数据统计标识

    /**
     * Serves the older share page. onClick casts activity to CreatePGShareActivity, so clicks must
     * come from that page type.
     */
    public PgShareController(CreatePGShareActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
        pageTag = "0My";
    }

    /**
     * Serves the newer share page. Its actions go through handleShareNew, which casts activity to
     * CreatePGShareNewActivity.
     */
    public PgShareController(CreatePGShareNewActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
        pageTag = "aUDpAeaaAA";
    }

    /**
     * Keeps an activity that is already set and only fills a missing one. It then re-inflates the
     * poster for the current wxMini mode and binds the share buttons, so all view fields point at
     * a fresh layout afterwards.
     */
    public void setActivity(SuningActivity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
        inflateLayout(wxMini);
        bindShareButtons();
    }

    /**
     * 设置分享方式（0为小程序，2为分享图片）
     *
     * @param shareType 分享方式（0为小程序，2为分享图片）
     */
    public void setShareType(int shareType) {
        // wxMini is derived before inflating because inflateLayout picks the layout from it. For
        // example, setShareType(2) sets wxMini false and shareType4 to 2, then inflates
        // share_commodity_pic_creator. Views filled earlier are dropped, so prepareShareData must
        // run again after this call.
        wxMini = (shareType == 0);
        shareType4 = shareType;
        inflateLayout(wxMini);
    }

    /**
     * 初始化分享layout
     *
     * @param wxMini 是否小程序分享
     */
    private void inflateLayout(boolean wxMini) {
        // Inflating with a null parent gives a detached tree that is later rendered to a bitmap.
        // Both layouts are read through the same ids, so the lookups below fill the same fields
        // whichever branch ran.
        if (wxMini) {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.wx_mini_share_pic, null);
            couponHintText = (TextView) posterLayout.findViewById(R.id.tv_special_price_text);
        } else {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_commodity_pic_creator,
                    null);
            couponHintText = (TextView) posterLayout.findViewById(R.id.tv_special_price_text);
        }
        // Only priceLayout and countText are null-checked where prepareShareData uses them; every
        // other field found here is dereferenced directly, so each id must exist in both layouts.
        posterView = (ImageView) posterLayout.findViewById(R.id.iv_product);
        qrCodeImage = (ImageView) posterLayout.findViewById(R.id.iv_qr_code);
        nameText = (TextView) posterLayout.findViewById(R.id.tv_name);
        originalPriceText = (TextView) posterLayout.findViewById(R.id.tv_price_value);
        couponPriceText = (TextView) posterLayout.findViewById(R.id.tv_special_price_value);
        firstRow = (LinearLayout) posterLayout.findViewById(R.id.iv_commodity_type);
        secondRow = (LinearLayout) posterLayout.findViewById(R.id.type_suning_laox_zy);
        thirdRow = (LinearLayout) posterLayout.findViewById(R.id.type_suning_gj_zy);
        qrTipText = (TextView) posterLayout.findViewById(R.id.type_suning_gj);
        dateText = (TextView) posterLayout.findViewById(R.id.type_suning_sps);
        dayText = (TextView) posterLayout.findViewById(R.id.type_suning_jw);
        labelText = (TextView) posterLayout.findViewById(R.id.type_suning_zy);
        validText = (TextView) posterLayout.findViewById(R.id.iv_free_ship);
        shareRootView = posterLayout.findViewById(R.id.view_line);
        iconImage = (ImageView) posterLayout.findViewById(R.id.iv_price_type);
        titleText = (TextView) posterLayout.findViewById(R.id.tv_ticket_price);
        shareContainer = (RelativeLayout) posterLayout.findViewById(R.id.rv_ticket_layout);
        couponLayout = (LinearLayout) posterLayout.findViewById(R.id.coupon_lay);
        newCouponLayout = (LinearLayout) posterLayout.findViewById(R.id.new_coupon_lay);
        tvTabCouponPrice = (TextView) posterLayout.findViewById(R.id.tv_tab_coupon_price);
        activityText = (TextView) posterLayout.findViewById(R.id.activity_tv);
        priceLayout = (RelativeLayout) posterLayout.findViewById(R.id.gift_lay);
        countText = (TextView) posterLayout.findViewById(R.id.gift_price_tv);
    }

    /**
     * 绑定数据到产品model
     * @param activity        activity
     * @param pgShareBean     产品
     * @param useCouponBean   是否使用优惠券信息
     * @param operateActCode  运营活动code
     */
    public void bindShareData(CreatePGShareActivity activity, PgShareBean pgShareBean, boolean useCouponBean,
                              String operateActCode) {
        // An empty or null operateActCode keeps the previous shareCode. couponInfo is refreshed
        // only for a non-null bean, so binding null sets pgShareBean to null but leaves the older
        // coupon in place.
        if (this.activity == null) {
            this.activity = activity;
        }
        this.pgShareBean = pgShareBean;
        if (!TextUtils.isEmpty(operateActCode)) {
            shareCode = operateActCode;
        }
        if (pgShareBean != null) {
            couponInfo = pgShareBean.getCouponInfoBean();
        }
        this.useCouponBean = useCouponBean;
    }

    /**
     * 绑定数据到产品model
     * @param activity        activity
     * @param pgShareBean     产品
     * @param useCouponBean   是否使用优惠券信息
     * @param operateActCode  运营活动code
     */
    public void bindShareDataNew(CreatePGShareNewActivity activity, PgShareBean pgShareBean, boolean useCouponBean,
                                 String operateActCode) {
        // Same steps as bindShareData, accepting the newer activity type so the later casts in
        // handleShareNew match.
        if (this.activity == null) {
            this.activity = activity;
        }
        this.pgShareBean = pgShareBean;
        if (!TextUtils.isEmpty(operateActCode)) {
            shareCode = operateActCode;
        }
        if (pgShareBean != null) {
            couponInfo = pgShareBean.getCouponInfoBean();
        }
        this.useCouponBean = useCouponBean;
    }


    @Override
    public void prepareShareData() {
        // Without a share controller there is no link, share info or root view, so nothing on the
        // poster is filled.
        if (shareController == null) {
            return;
        }
        // 获取分享二维码
        if (wxMini) {
            // In mini-program mode the cached QR image path from the share link bean is tried
            // first. When that path is empty, or the disk load returns a null bitmap, a code is
            // generated from spLinkUrl instead. Other modes always generate from linkUrl.
            PgShareBean shareBean = (PgShareBean) shareController.getShareLinkBean();
            if (shareBean != null && !TextUtils.isEmpty(shareBean.getWxQrCachePath())) {
                imageLoader.loadDiskImage(shareBean.getWxQrCachePath(), new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap, View view, String imageUrl, ImageLoadedParams param) {
                        // A non-null bitmap means the cache load worked, so it is shown and kept;
                        // the fallback reloads shareInfo because this callback can run after other
                        // code has changed the field.
                        if (bitmap != null) {
                            qrCodeImage.setImageBitmap(bitmap);
                            wxQrBitmap = bitmap;
                        } else {
                            shareInfo = shareController.getShareInfo();
                            Bitmap bitmap1 = createQrCode(shareInfo.spLinkUrl);
                            qrCodeImage.setImageBitmap(bitmap1);
                        }
                    }
                });
            } else {
                shareInfo = shareController.getShareInfo();
                Bitmap bitmap = createQrCode(shareInfo.spLinkUrl); // 生成分享二维码
                qrCodeImage.setImageBitmap(bitmap);
            }
        } else {
            shareInfo = shareController.getShareInfo();
            Bitmap bitmap = createQrCode(shareInfo.linkUrl);
            qrCodeImage.setImageBitmap(bitmap);
        }
        // The QR code is already set by this point, so a missing bean still leaves a scannable
        // code while no price, label or coupon view is touched.
        if (pgShareBean == null) {
            return;
        }
        // 商品价格
        if (!TextUtils.isEmpty(pgShareBean.getPgCommodityPrice())) {
            // With a group price present, it becomes the main price. Mini-program mode also shows
            // the hint text and sizes the currency sign at 12sp, while the other layout formats it
            // through the home_price string.
            couponPriceText.setVisibility(View.VISIBLE);
            if (wxMini) {
                couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, pgShareBean.getPgCommodityPrice(), R.dimen.android_public_textsize_12sp));
                couponHintText.setVisibility(View.VISIBLE);
                couponHintText.setText(activity.getResources().getString(R.string.pg_tab_price));
            } else {
                couponPriceText.setText(activity.getResources().getString(R.string.home_price, pgShareBean.getPgCommodityPrice()));
            }
            originalPriceText.setVisibility(View.VISIBLE);
            // Example: a regular price of "99.00" and a group price of "79.00" parse to 99 > 79,
            // so the regular price is shown struck through. Equal or lower values leave it empty.
            // Float.parseFloat throws NumberFormatException on text it cannot parse.
            if (!TextUtils.isEmpty(pgShareBean.getCommodityPrice())) {
                if (TextUtils.isEmpty(pgShareBean.getPgCommodityPrice()) || Float.parseFloat(pgShareBean.getCommodityPrice()) > Float.parseFloat(pgShareBean.getPgCommodityPrice())) {
                    originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.setText(activity.getResources().getString(R.string.home_price, pgShareBean.getCommodityPrice()));
                } else
                    originalPriceText.setText("");
            } else {
                originalPriceText.setText("");
            }

        } else {
            // Without a group price, the regular price moves into the main price slot and the
            // original-price line and mini-program hint are hidden.
            originalPriceText.setVisibility(View.GONE);
            couponPriceText.setVisibility(View.VISIBLE);
            if (wxMini) {
                couponHintText.setVisibility(View.GONE);
                couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, pgShareBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
            } else {
                couponPriceText.setText(activity.getResources().getString(R.string.home_price, pgShareBean.getCommodityPrice()));
            }

        }

        // The tag value selects one extra marker inside firstRow: "1", "9", "5", "14" and "15"
        // each show a different child view. Any other non-empty value shows firstRow with none of
        // those children turned on here. Children are never set to GONE in this method, so they
        // keep the visibility the freshly inflated layout gave them.
        String firstRowType = CommodityLabelSpans.getPgShareTag(pgShareBean);
        if (!TextUtils.isEmpty(firstRowType)) {
            firstRow.setVisibility(View.VISIBLE);
            String rreshFirstRowTxt = firstRowType;
            if ("1".equals(rreshFirstRowTxt)) {
                labelText.setVisibility(View.VISIBLE);
            } else if ("9".equals(rreshFirstRowTxt)) {
                thirdRow.setVisibility(View.VISIBLE);
            } else if ("5".equals(rreshFirstRowTxt)) {
                qrTipText.setVisibility(View.VISIBLE);

            } else if ("14".equals(rreshFirstRowTxt)) {
                secondRow.setVisibility(View.VISIBLE);

            } else if ("15".equals(rreshFirstRowTxt)) {
                dateText.setVisibility(View.VISIBLE);
            }
        } else {
            firstRow.setVisibility(View.GONE);
        }

        // 免邮
        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            // Only the exact string "1" shows the free-shipping marker; null or any other value
            // hides it.
            validText.setVisibility(View.VISIBLE);
        } else {
            validText.setVisibility(View.GONE);
        }

        // 显示标签
        shareRootView.setVisibility(View.VISIBLE);
        // The tag icon depends only on the mode, with the red variant used on mini-program
        // posters.
        iconImage.setVisibility(View.VISIBLE);
        if (wxMini) {
            iconImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            iconImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_lpg));
        }

        // The ticket container is always hidden on group-buy posters.
        shareContainer.setVisibility(View.GONE);
        // 显示优惠券
        if (hasCouponDisplay()) {
            // couponLayout appears for a displayable coupon or for a full-reduction activity,
            // while newCouponLayout below appears only for a displayable coupon.
            couponLayout.setVisibility(View.VISIBLE);
        } else if (couponInfo != null && couponInfo.getActivityData() != null) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        if (hasCouponDisplay()) {
            newCouponLayout.setVisibility(View.VISIBLE);
            // In bean mode the amount is the coupon's preferential value, and a null coupon data
            // leaves the text unchanged. Otherwise it is the bean's coupon text with a yuan
            // suffix.
            if (useCouponBean) {
                if (couponInfo != null && couponInfo.getCouponData() != null) {
                    tvTabCouponPrice.setText(couponInfo.getCouponData().getPreferentialDistinct());
                }
            } else {
                tvTabCouponPrice.setText(pgShareBean.getCouponText() + "元");
            }
        } else {
            newCouponLayout.setVisibility(View.GONE);
        }
        //显示满减活动
        if (couponInfo != null && couponInfo.getActivityData() != null) {
            // The full-reduction line depends only on the coupon holding activity data, whatever
            // useCouponBean is.
            activityText.setVisibility(View.VISIBLE);
            activityText.setText(activity.getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            activityText.setVisibility(View.GONE);
        }
        //显示优惠券金额
        if (hasCouponDisplay()) {
            // Picks the after-coupon price for showPrice. In bean mode it comes from coupon data.
            // Otherwise the bean's special price is used only when the coupon amount is below the
            // regular price: coupon "10" and price "59" give 10 < 59, so getCouponspecialprice is
            // passed, while coupon "60" leaves an empty string.
            String couponPrice = "";
            if (useCouponBean) {
                if (couponInfo != null && couponInfo.getCouponData() != null) {
                    couponPrice = couponInfo.getCouponData().getAfterCouponPrice();
                }
            } else {
                if (Utils.parseDoubleSafe(pgShareBean.getCouponText()) < Utils.parseDoubleSafe(pgShareBean.getCommodityPrice())) {
                    couponPrice = pgShareBean.getCouponspecialprice();
                }
            }
            showPrice(couponPrice, pgShareBean.getPgCommodityPrice());
        }

        // Runs after the price and coupon steps, so it overwrites their hint and main-price text
        // with the cash-gift values. It needs both strings non-empty, a gift price above 0, and
        // both views present in the inflated layout. The coupon amount is formatted by
        // AmountFormatter and suffixed with 元.
        if (!TextUtils.isEmpty(pgShareBean.getCashGiftPrice()) && !TextUtils.isEmpty(pgShareBean.getCashGiftCouponPrice()) && Utils.parseFloatSafe(pgShareBean.getCashGiftPrice()) > 0 && priceLayout != null && countText != null) {
            priceLayout.setVisibility(View.VISIBLE);
            countText.setText(AmountFormatter.formatAmount(pgShareBean.getCashGiftCouponPrice()) + "元");
            couponHintText.setText(ResourceUtils.getString(R.string.cash_gift_price));
            couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, pgShareBean.getCashGiftPrice(), R.dimen.android_public_textsize_12sp));
        }

        // Counts visible markers to cap the name at one line and to drop the activity text when
        // crowded. Example: tag row, free shipping, cash gift and new coupon all visible give 4
        // before activityText is checked. Since 4 > 3, activityText is hidden and the count
        // reaches 5. Any count above 0 limits nameText to one line.
        int markLayoutVisibleCount = 0;
        if (firstRow.getVisibility() == View.VISIBLE) {
            markLayoutVisibleCount++;
        }
        if (validText.getVisibility() == View.VISIBLE) {
            markLayoutVisibleCount++;
        }
        if (priceLayout != null && priceLayout.getVisibility() == View.VISIBLE) {
            markLayoutVisibleCount++;
        }
        if (newCouponLayout.getVisibility() == View.VISIBLE) {
            // newCouponLayout adds to the count but is then hidden, so it never stays visible on
            // the poster after this method.
            newCouponLayout.setVisibility(View.GONE);
            markLayoutVisibleCount++;
        }
        if (activityText.getVisibility() == View.VISIBLE) {
            if (markLayoutVisibleCount > 3) {
                activityText.setVisibility(View.GONE);
            }
            markLayoutVisibleCount++;
        }

        if (markLayoutVisibleCount > 0) {
            nameText.setMaxLines(1);
        }

        // The name is filled last, after setMaxLines, so a long title wraps or truncates according
        // to the marker count above.
        if (!TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(pgShareBean.getCommodityName());
        } else {
            nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public ProductDetailBean getProductDetail() {
        // Returns the bound bean, which is null until a bind call supplies one.
        return pgShareBean;
    }

    @Override
    public void onClick(View v) {
        // Blocks image shares (type 2) and every mini-program button except the mini-program card
        // while images are still loading. For example, in mini mode the QQ button shows the toast
        // but tv_activity_share_mini goes ahead. The activity must implement ShareContollerI for
        // this cast.
        if (!((ShareContollerI) activity).isAllImagesCompleted() && (shareType4 == 2 || (wxMini && v.getId() != R.id.tv_activity_share_mini))) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        // Modes 0 and 2 render the share root view, so a missing view shows a failure toast and
        // closes the page.
        if ((shareType4 == 0 || shareType4 == 2) && shareController.getShareRootView() == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // The share text is copied before the empty-text check below. The cast requires the older
        // activity type.
        if (shareController != null) {
            ((CreatePGShareActivity) activity).copyShareText();
        }
        // An empty share text or a missing bean closes the page, so the branches below can read
        // pgShareBean directly.
        if (TextUtils.isEmpty(shareController.getShareText()) || pgShareBean == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        // Frees the previous share bitmap before any branch builds a new one.
        recycleBitmap();
        // supplierName is filled only for origins that map to "1" or equal "5" and have a supplier
        // code, keeping at most the last 8 characters. For example, "0070123456" (10 characters)
        // yields "70123456", while "123456" is used as it is. It is set as the shop name on
        // statistics records only when non-empty.
        String supplierName = "";
        if (("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
            if (pgShareBean.getSupplierCode().length() > 8) {
                supplierName = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
            } else {
                supplierName = pgShareBean.getSupplierCode();
            }
        }
        // These three records share the cached share-URL info and the commodity code, and differ
        // only in their footer suffix. Each branch tracks the record that matches how it shares.
        final CommodityDetail2 xcxdetail = new CommodityDetail2.Builder()
                .withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + pageTag + ".fxtab.xcxfx")
                .withCategory(pgShareBean != null ? pgShareBean.getCommodityCode() : "")
                .build();
        final CommodityDetail2 wadetail = new CommodityDetail2
                .Builder().withExtraInfo(ShareUrlStore.getCachedValue()).withFooter("eYv." + pageTag + ".fxtab.wafx").withCategory(pgShareBean != null ? pgShareBean.getCommodityCode() : "").build();
        final CommodityDetail2 tpdetail = new CommodityDetail2
                .Builder().withExtraInfo(ShareUrlStore.getCachedValue()).withFooter("eYv." + pageTag + ".fxtab.tpfx").withCategory(pgShareBean != null ? pgShareBean.getCommodityCode() : "").build();
        switch (v.getId()) {
            case R.id.tv_activity_share_weixin:
                // On every SDK level the same steps run. When the activity lacks storage
                // permission, shareToWeixin runs through runWithStoragePermission; otherwise it
                // runs directly.
                if (Build.VERSION.SDK_INT >= 30) {
                    if (activity instanceof Activity && ShareUtils.lacksStoragePermission(activity)) {
                        // supplierName is assigned more than once, so it is copied into a final
                        // local that the anonymous Runnable can capture.
                        final String finalSupplierName = supplierName;
                        ShareUtils.runWithStoragePermission(activity, new Runnable() {
                            @Override
                            public void run() {
                                shareToWeixin(finalSupplierName, xcxdetail, tpdetail, wadetail);
                            }
                        });
                    } else {
                        shareToWeixin(supplierName, xcxdetail, tpdetail, wadetail);
                    }
                } else {
                    if (activity instanceof Activity && ShareUtils.lacksStoragePermission(activity)) {
                        final String finalSupplierName = supplierName;
                        ShareUtils.runWithStoragePermission(activity, new Runnable() {
                            @Override
                            public void run() {
                                shareToWeixin(finalSupplierName, xcxdetail, tpdetail, wadetail);
                            }
                        });
                    } else {
                        shareToWeixin(supplierName, xcxdetail, tpdetail, wadetail);
                    }
                }
                break;
            case R.id.tv_activity_share_weixin_group:
                StatisticsTools.setClickEvent("300004002");
                activity.showLoadingView();
                // The rendered bitmap is shared only when non-null, and it is not stored in
                // shareBitmap. The loading view wraps both the render and the hand-off.
                Bitmap bitmap2 = createBitmapFromView(shareController.getShareRootView());
                if (bitmap2 != null) {
                    ShareUtils.shareImageToWeiXin(this.activity, bitmap2, shareController.getFirstImageUrl());
                }
                activity.hideLoadingView();
                // Image mode 2 outside mini mode records "tpfx". Mini mode or type 0 records
                // "xcxfx". Any other type shares without a statistics record.
                if (!wxMini && shareType4 != 0) {
                    if (2 == shareType4) {
                        CommodityDetail2 detail2 = new CommodityDetail2.Builder()
                                .withPrimaryKey(pageTag)
                                .withTitle("tpfx")
                                .withSubtitle("pyq")
                                .withCategory(pgShareBean.getCommodityCode())
                                .withShopId(pgShareBean.getSupplierCode())
                                .build();
                        if (!TextUtils.isEmpty(supplierName)) {
                            detail2.setShopName(supplierName);
                        }
                        UnionStatisticsUtil.trackShare(detail2);
                        UnionStatisticsUtil.trackShare(tpdetail);
                    }
                } else {
                    CommodityDetail2 detail2 = new CommodityDetail2.Builder()
                            .withPrimaryKey(pageTag)
                            .withTitle("xcxfx")
                            .withSubtitle("pyq")
                            .withCategory(pgShareBean.getCommodityCode())
                            .withShopId(pgShareBean.getSupplierCode())
                            .build();
                    if (!TextUtils.isEmpty(supplierName)) {
                        detail2.setShopName(supplierName);
                    }
                    UnionStatisticsUtil.trackShare(detail2);
                    UnionStatisticsUtil.trackShare(xcxdetail);

                }
                break;
            case R.id.tv_activity_command_share:
                Log.i("PGShareController", "command share");
                // Without a command URL the click ends here, with no copy, no WeChat launch and no
                // statistics.
                if (TextUtils.isEmpty(((CreatePGShareActivity) activity).getCommandUrl())) {
                    return;
                }
                shareController.copyCommandText();
                ShareUtils.openWeiXin(activity);
                // The title follows the share type: 0 gives "xcxfx", 1 gives "wafx", and anything
                // else gives "tpfx". wadetail is tracked in all three cases.
                if (shareType4 == 0) {
                    CommodityDetail2 detail2 = new CommodityDetail2.Builder()
                            .withPrimaryKey(pageTag)
                            .withTitle("xcxfx")
                            .withSubtitle("5")
                            .build();
                    if (!TextUtils.isEmpty(supplierName)) {
                        detail2.setShopName(supplierName);
                    }
                    UnionStatisticsUtil.trackShare(detail2);
                } else if (shareType4 == 1) {
                    CommodityDetail2 detail2 = new CommodityDetail2.Builder()
                            .withPrimaryKey(pageTag)
                            .withTitle("wafx")
                            .withSubtitle("5")
                            .build();
                    if (!TextUtils.isEmpty(supplierName)) {
                        detail2.setShopName(supplierName);
                    }
                    UnionStatisticsUtil.trackShare(detail2);
                } else {
                    CommodityDetail2 detail2 = new CommodityDetail2.Builder()
                            .withPrimaryKey(pageTag)
                            .withTitle("tpfx")
                            .withSubtitle("6")
                            .build();
                    if (!TextUtils.isEmpty(supplierName)) {
                        detail2.setShopName(supplierName);
                    }
                    UnionStatisticsUtil.trackShare(detail2);
                }
                UnionStatisticsUtil.trackShare(wadetail);
                break;
            case R.id.tv_activity_share_mini:
                // 分享微信小程序
                ShareUtil.getWXapi(activity);
                ((CreatePGShareActivity) activity).showMiniShareCard();
                // Statistics are recorded right after the activity shows the mini-program card,
                // before anything is known about whether it is sent.
                CommodityDetail2 detail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey(pageTag)
                        .withTitle("xcxfx")
                        .withSubtitle("xcx")
                        .withCategory(pgShareBean.getCommodityCode())
                        .withShopId(pgShareBean.getSupplierCode())
                        .build();
                if (!TextUtils.isEmpty(supplierName)) {
                    detail2.setShopName(supplierName);
                }
                UnionStatisticsUtil.trackShare(detail2);
                UnionStatisticsUtil.trackShare(xcxdetail);
                break;
            case R.id.tv_activity_share_qq:
                StatisticsTools.setClickEvent("300004003");
                // Type 2 saves the rendered poster to a file and shares its path to QQ; other
                // types send only the share text.
                if (2 == shareType4) {
                    CommodityDetail2 detail1 = new CommodityDetail2.Builder()
                            .withPrimaryKey(pageTag)
                            .withTitle("tpfx")
                            .withSubtitle("qq")
                            .withCategory(pgShareBean.getCommodityCode())
                            .withShopId(pgShareBean.getSupplierCode())
                            .build();
                    if (!TextUtils.isEmpty(supplierName)) {
                        detail1.setShopName(supplierName);
                    }
                    UnionStatisticsUtil.trackShare(detail1);
                    UnionStatisticsUtil.trackShare(tpdetail);
                    activity.showLoadingView();
                    List<String> paths = new ArrayList<>();
                    shareBitmap = createBitmapFromView(shareController.getShareRootView());
                    paths.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToQQ(activity, paths);
                    activity.hideLoadingView();
                } else {
                    CommodityDetail2 detail11 = new CommodityDetail2.Builder()
                            .withPrimaryKey(pageTag)
                            .withTitle("wafx")
                            .withSubtitle("qq")
                            .withCategory(pgShareBean.getCommodityCode())
                            .withShopId(pgShareBean.getSupplierCode())
                            .build();
                    if (!TextUtils.isEmpty(supplierName)) {
                        detail11.setShopName(supplierName);
                    }
                    UnionStatisticsUtil.trackShare(detail11);
                    UnionStatisticsUtil.trackShare(wadetail);
                    ShareUtils.shareTextToQQ(activity, shareController.getShareText());
                }
                break;
            case R.id.tv_activity_share_qqzone:
                StatisticsTools.setClickEvent("300004005");
                // Shows the promotion popup and posts message 145 with the clicked view id in
                // arg1, delivered to shareHandler after 2000 ms. No statistics are recorded in
                // this branch.
                showPromotionPopup();
                Message message = new Message();
                message.what = 145;
                message.arg1 = v.getId();
                shareHandler.sendMessageDelayed(message, 2000);
                break;
            case R.id.tv_activity_share_weibo:
                StatisticsTools.setClickEvent("300004004");
                // Mirrors the QQ branch: type 2 sends the saved poster path together with the
                // share text, other types send the text alone.
                if (2 == shareType4) {
                    CommodityDetail2 detail11 = new CommodityDetail2.Builder()
                            .withPrimaryKey(pageTag)
                            .withTitle("tpfx")
                            .withSubtitle("weibo")
                            .withCategory(pgShareBean.getCommodityCode())
                            .withShopId(pgShareBean.getSupplierCode())
                            .build();
                    if (!TextUtils.isEmpty(supplierName)) {
                        detail11.setShopName(supplierName);
                    }
                    UnionStatisticsUtil.trackShare(detail11);
                    UnionStatisticsUtil.trackShare(tpdetail);
                    activity.showLoadingView();
                    List<String> paths = new ArrayList<>();
                    shareBitmap = createBitmapFromView(shareController.getShareRootView());
                    paths.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareToWeibo(activity, shareController.getShareText(), paths);
                    activity.hideLoadingView();
                } else {
                    CommodityDetail2 detail11 = new CommodityDetail2.Builder()
                            .withPrimaryKey(pageTag)
                            .withTitle("wafx")
                            .withSubtitle("weibo")
                            .withCategory(pgShareBean.getCommodityCode())
                            .withShopId(pgShareBean.getSupplierCode())
                            .build();
                    if (!TextUtils.isEmpty(supplierName)) {
                        detail11.setShopName(supplierName);
                    }
                    UnionStatisticsUtil.trackShare(detail11);
                    UnionStatisticsUtil.trackShare(wadetail);
                    ShareUtils.shareTextToWeibo(activity, shareController.getShareText());
                }
                break;
            case R.id.tv_activity_save_img:
                // Saving and its statistics run inside saveImageSafely, which catches exceptions,
                // so a throw there ends the click silently.
                saveImageSafely(1);
                break;
            default:
                break;
        }
    }

    /**
     * 分享给微信好友
     *
     * @param supplierName 供应商编码
     * @param xcxdetail    小程序分享统计
     * @param tpdetail     图片分享统计
     * @param wadetail     文案分享统计
     */
    private void shareToWeixin(String supplierName, CommodityDetail2 xcxdetail, CommodityDetail2 tpdetail, CommodityDetail2 wadetail) {
        // Modes 0 and 2 render the poster, save it, send the file path to WeChat and record the
        // share action as "1". They track "tpfx" only for type 2 outside mini mode and "xcxfx"
        // otherwise. The text branch sends nothing itself: it records "wafx" and opens WeChat
        // after onClick has already called copyShareText.
        StatisticsTools.setClickEvent("300004001");
        if (shareType4 == 0 || 2 == shareType4) {
            activity.showLoadingView();
            List<String> paths = new ArrayList<>();
            shareBitmap = createBitmapFromView(shareController.getShareRootView());
            paths.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
            ShareUtils.shareImagesToWeChat(activity, paths);
            activity.hideLoadingView();
            recordShareAction("1");
            if (shareType4 != 0 && !wxMini) {
                CommodityDetail2 detail1 = new CommodityDetail2.Builder()
                        .withPrimaryKey(pageTag)
                        .withTitle("tpfx")
                        .withSubtitle("wxhy")
                        .withCategory(pgShareBean.getCommodityCode())
                        .withShopId(pgShareBean.getSupplierCode())
                        .build();
                if (!TextUtils.isEmpty(supplierName)) {
                    detail1.setShopName(supplierName);
                }
                UnionStatisticsUtil.trackShare(detail1);
                UnionStatisticsUtil.trackShare(tpdetail);
            } else {
                CommodityDetail2 detail1 = new CommodityDetail2.Builder()
                        .withPrimaryKey(pageTag)
                        .withTitle("xcxfx")
                        .withSubtitle("wxhy")
                        .withCategory(pgShareBean.getCommodityCode())
                        .withShopId(pgShareBean.getSupplierCode())
                        .build();
                if (!TextUtils.isEmpty(supplierName)) {
                    detail1.setShopName(supplierName);
                }
                UnionStatisticsUtil.trackShare(detail1);
                UnionStatisticsUtil.trackShare(xcxdetail);
            }
        } else {
            CommodityDetail2 detail1 = new CommodityDetail2.Builder()
                    .withPrimaryKey(pageTag)
                    .withTitle("wafx")
                    .withSubtitle("wxhy")
                    .withCategory(pgShareBean.getCommodityCode())
                    .withShopId(pgShareBean.getSupplierCode())
                    .build();
            if (!TextUtils.isEmpty(supplierName)) {
                detail1.setShopName(supplierName);
            }
            UnionStatisticsUtil.trackShare(detail1);
            UnionStatisticsUtil.trackShare(wadetail);
            ShareUtils.openWeiXin(activity);
        }
    }

    /**
     * 拼购新的分享
     *
     * @param type 分享渠道
     */
    public void handleShareNew(int type) {
        // Same guards as onClick, keyed on the channel number. Channel 3 is the mini-program card,
        // so in mini mode it alone skips the image-loading check.
        if (!((ShareContollerI) activity).isAllImagesCompleted() && (shareType4 == 2 || (wxMini && type != 3))) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.image_not_complete));
            return;
        }
        if ((shareType4 == 0 || shareType4 == 2) && shareController.getShareRootView() == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }
        // The cast requires the newer activity type, matching bindShareDataNew and the second
        // constructor.
        if (shareController != null) {
            ((CreatePGShareNewActivity) activity).copyShareText();
        }
        if (TextUtils.isEmpty(shareController.getShareText()) || pgShareBean == null) {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.activity_share_create_fial));
            activity.finish();
            return;
        }

        recycleBitmap();
        String supplierName = "";
        if (("1".equals(SearchTypeMapper.convertType(pgShareBean.getOrigin())) || "5".equals(pgShareBean.getOrigin())) && !TextUtils.isEmpty(pgShareBean.getSupplierCode())) {
            if (pgShareBean.getSupplierCode().length() > 8) {
                supplierName = pgShareBean.getSupplierCode().substring(pgShareBean.getSupplierCode().length() - 8);
            } else {
                supplierName = pgShareBean.getSupplierCode();
            }
        }
        final CommodityDetail2 xcxdetail = new CommodityDetail2.Builder()
                .withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + pageTag + ".fxtab.xcxfx")
                .withCategory(pgShareBean != null ? pgShareBean.getCommodityCode() : "")
                .build();
        final CommodityDetail2 wadetail = new CommodityDetail2
                .Builder().withExtraInfo(ShareUrlStore.getCachedValue()).withFooter("eYv." + pageTag + ".fxtab.wafx").withCategory(pgShareBean != null ? pgShareBean.getCommodityCode() : "").build();
        final CommodityDetail2 tpdetail = new CommodityDetail2
                .Builder().withExtraInfo(ShareUrlStore.getCachedValue()).withFooter("eYv." + pageTag + ".fxtab.tpfx").withCategory(pgShareBean != null ? pgShareBean.getCommodityCode() : "").build();
        // Channel numbers follow the case comments, and unlisted numbers do nothing after the
        // common setup. Unlike onClick, channel 1 always goes through runWithStoragePermission
        // without checking the permission first.
        switch (type) {
            case 1: // 微信好友
                ShareUtils.runWithStoragePermission(activity, new Runnable() {
                    @Override
                    public void run() {
                        shareToWxCopy(xcxdetail);
                    }
                });
                break;
            case 2: // 朋友圈
                // The copy toast appears only when a bitmap was rendered, but both statistics
                // records are tracked either way.
                StatisticsTools.setClickEvent("300004002");
                activity.showLoadingView();
                Bitmap bitmap2 = createBitmapFromView(shareController.getShareRootView());
                if (bitmap2 != null) {
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                    ShareUtils.shareImageToWeiXin(activity, bitmap2, shareController.getFirstImageUrl());
                }
                activity.hideLoadingView();
                UnionStatisticsUtil.trackShare(new CommodityDetail2.Builder(pageTag, "fxfs", "pyq").build());
                UnionStatisticsUtil.trackShare(xcxdetail);
                break;
            // QQ always shares the saved poster image here, whatever the share type, and tracks
            // tpdetail.
            case 5: // QQ
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                StatisticsTools.setClickEvent("300004003");
                UnionStatisticsUtil.trackShare(new CommodityDetail2.Builder(pageTag, "fxfs", "qq").build());
                UnionStatisticsUtil.trackShare(tpdetail);
                activity.showLoadingView();
                List<String> paths = new ArrayList<>();
                shareBitmap = createBitmapFromView(shareController.getShareRootView());
                paths.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                ShareUtils.shareImagesToQQ(activity, paths);
                activity.hideLoadingView();
                break;
            // Weibo sends the saved poster path with the share text and tracks only the "wb"
            // record, without a footer record.
            case 4: // 微博
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                StatisticsTools.setClickEvent("300004004");
                UnionStatisticsUtil.trackShare(new CommodityDetail2.Builder(pageTag, "fxfs", "wb").build());
                activity.showLoadingView();
                List<String> paths1 = new ArrayList<>();
                shareBitmap = createBitmapFromView(shareController.getShareRootView());
                paths1.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                ShareUtils.shareToWeibo(activity, shareController.getShareText(), paths1);
                activity.hideLoadingView();
                break;
            case 3: // 微信小程序
                SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
                // 分享微信小程序
                ShareUtil.getWXapi(activity);
                ((CreatePGShareNewActivity) activity).showMiniShareCard();
                UnionStatisticsUtil.trackShare(new CommodityDetail2.Builder(pageTag, "fxfs", "xcx").build());
                UnionStatisticsUtil.trackShare(xcxdetail);
                break;
            case 6: // 短信
                // Opens SMS with an empty recipient and the share text as the body.
                Utils.sendSms(activity, "", shareController.getShareText());
                UnionStatisticsUtil.trackShare(new CommodityDetail2.Builder(pageTag, "fxfs", "dx").build());
                break;
            case 8: // 复制口令
                Log.i("PGShareController", "command share");
                // Same early return as in onClick: with no command URL, nothing is copied or
                // tracked.
                if (TextUtils.isEmpty(((CreatePGShareNewActivity) activity).getCommandUrl())) {
                    return;
                }
                shareController.copyCommandText();
                ShareUtils.openWeiXin(activity);
                UnionStatisticsUtil.trackShare(new CommodityDetail2.Builder(pageTag, "fxfs", "fzkl").build());
                UnionStatisticsUtil.trackShare(wadetail);
                break;
            case 7: // 保存图片
                saveImageSafely(1);
                break;
            default:
                break;
        }
    }

    /**
     * Renders and saves the poster into shareBitmap, which the next recycleBitmap call frees. It
     * then sends the file path to WeChat, records share action "1", and tracks the "wxhy" record
     * plus xcxdetail.
     */
    private void shareToWxCopy(CommodityDetail2 xcxdetail) {
        StatisticsTools.setClickEvent("300004001");
        activity.showLoadingView();
        List<String> paths = new ArrayList<String>();
        shareBitmap = createBitmapFromView(shareController.getShareRootView());
        paths.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
        SuningToast.showMessage(activity, activity.getResources().getString(R.string.copy_message));
        ShareUtils.shareImagesToWeChat(activity, paths);
        activity.hideLoadingView();
        recordShareAction("1");
        UnionStatisticsUtil.trackShare(new CommodityDetail2.Builder(pageTag, "fxfs", "wxhy").build());
        UnionStatisticsUtil.trackShare(xcxdetail);
    }

    /**
     * 保存分享图片到相册
     */
    private void saveCommodityImage() {
        // Statistics are tracked before rendering, so they are recorded even when the bitmap is
        // null. tpdetail is tracked for type 2 outside mini mode, xcxdetail for mini mode or type
        // 0, nothing for other types, and the "bcxc" record always.
        final CommodityDetail2 xcxdetail = new CommodityDetail2.Builder()
                .withExtraInfo(ShareUrlStore.getCachedValue())
                .withFooter("eYv." + pageTag + ".fxtab.xcxfx")
                .withCategory(pgShareBean != null ? pgShareBean.getCommodityCode() : "")
                .build();
        final CommodityDetail2 tpdetail = new CommodityDetail2
                .Builder().withExtraInfo(ShareUrlStore.getCachedValue()).withFooter("eYv." + pageTag + ".fxtab.tpfx").withCategory(pgShareBean != null ? pgShareBean.getCommodityCode() : "").build();
        if (shareType4 != 0 && !wxMini) {
            if (2 == shareType4) {
                UnionStatisticsUtil.trackShare(tpdetail);
            }
        } else {
            UnionStatisticsUtil.trackShare(xcxdetail);
        }
        UnionStatisticsUtil.trackShare(new CommodityDetail2.Builder(pageTag, "fxfs", "bcxc").build());
        // The bitmap is saved under the current time in milliseconds, e.g.
        // "1234_shareCommodity.jpg" for 1234 ms, and is not kept in shareBitmap.
        Bitmap bitmap = createBitmapFromView(shareController.getShareRootView());
        if (bitmap != null) {
            Utils.saveBitmapAndScan(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
        } else {
            SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_fail));
        }
    }

    private void saveImageSafely(int type) {
        // Any Exception from saveCommodityImage is caught and discarded, so a throw before the
        // toasts shows neither the success nor the failure message.
        try {
            saveCommodityImage();
        } catch (Exception e) {
        }

    }

    /**
     * In bean mode a coupon displays only with show type "1" or "2", a non-empty after-coupon
     * price, and a parsed price above 0. For example, type "2" with "12.5" gives true, while "0"
     * gives false. Null coupon info or coupon data gives false. Otherwise only the bean's show
     * type is checked, and a null bean gives false.
     */
    private boolean hasCouponDisplay() {
        if (useCouponBean) {
            if (couponInfo != null && couponInfo.getCouponData() != null) {
                if (!TextUtils.equals(couponInfo.getCouponData().getCouponShowType(), "1")
                        && !TextUtils.equals(couponInfo.getCouponData().getCouponShowType(), "2")) {
                    return false;
                }
                if (TextUtils.isEmpty(couponInfo.getCouponData().getAfterCouponPrice())) {
                    return false;
                }
                return !(Utils.parseDoubleSafe(couponInfo.getCouponData().getAfterCouponPrice()) <= 0);
            }
        } else {
            if (pgShareBean == null) {
                return false;
            }
            return TextUtils.equals(pgShareBean.getCouponShowType(), "1") || TextUtils.equals(pgShareBean.getCouponShowType(), "2");
        }
        return false;
    }

    /**
     * Recycles the bitmap only if it is not already recycled, then clears the field, so repeated
     * calls do nothing once it is null.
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
