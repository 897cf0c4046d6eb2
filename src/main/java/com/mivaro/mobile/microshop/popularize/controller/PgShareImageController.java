/*
 * Fills a product share poster with a QR code, name, prices, labels and coupon details, then sends
 * the rendered poster or the share text to the channel whose button was clicked, or saves the
 * poster as an image. bindActivity and setShareType inflate one of two poster layouts and store
 * its views in fields inherited from ShareActionController. setShareData stores the bean, coupon
 * source and code, and prepareShareData then writes them into those views. onClick renders the
 * shareController's root view to a bitmap or falls back to text sharing. miniProgramMode and
 * shareType2 are set together by setShareType and decide the layout, the QR source and each
 * button's behaviour.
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
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.popularize.NewPGShareActivity;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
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

public class PgShareImageController extends ShareActionController {

    /**
     * Product and coupon data supplied by setShareData; prepareShareData does nothing beyond the
     * QR code while this is null, and onClick refuses to share.
     */
    private PgShareBean shareBean;
    /**
     * Poster bitmap from the most recent WeChat-friend, QQ or Weibo image share; recycleBitmap
     * frees it before the next click builds a new one.
     */
    private Bitmap shareBitmap;
    protected TextView fullReductionText;
    protected LinearLayout couponLayout;
    protected TextView couponText;

    protected LinearLayout couponContainer;
    /**
     * When true, coupon display comes from couponBean's coupon data; when false, from the coupon
     * fields on shareBean itself.
     */
    protected boolean couponFromBean = true;
    /**
     * Taken from shareBean in setShareData; its activity data also controls the full-reduction
     * line and the coupon row.
     */
    protected CommodityCoupon couponBean;
    /**
     * Raw type from setShareType: 0 and 2 render the poster for WeChat friends, 2 also renders it
     * for QQ and Weibo, and any other value shares plain text on those channels.
     */
    private int shareType2;
    /**
     * 是否为微信小程序分享样式
     */
    private boolean miniProgramMode = false;
    /**
     * Holds the QR bitmap loaded from the disk cache in mini-program mode; nothing else in this
     * class reads it.
     */
    private Bitmap cachedBitmap;

    public PgShareImageController(NewPGShareActivity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
    }

    /**
     * Keeps an activity that is already set and only takes this one when none is present. The
     * layout is inflated before bindShareButtons runs, so the buttons are bound after the current
     * mode's views exist.
     */
    public void bindActivity(SuningActivity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
        inflateShareView(miniProgramMode);

        bindShareButtons();
    }

    /**
     * miniProgramMode becomes true exactly when type is 0, so later tests of "shareType2 == 0 ||
     * miniProgramMode" give the same answer once this has run. Re-inflating replaces posterLayout
     * and every view field, so anything prepareShareData wrote before this call is lost with the
     * old layout and it must be run again.
     */
    public void setShareType(int type) {
        boolean miniProgramMode = type == 0;
        this.miniProgramMode = miniProgramMode;
        shareType2 = type;
        inflateShareView(miniProgramMode);
    }

    /**
     * Both layouts must contain every id looked up below, or the field is null. couponHintText is
     * bound by both layouts: the mini-program branches label it, and a shown coupon's price sets it
     * in either mode.
     */
    private void inflateShareView(boolean miniProgramMode) {
        if (miniProgramMode) {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.wx_mini_share_pic, null);
            couponHintText = ((TextView) posterLayout.findViewById(R.id.tv_special_price_text));
        } else {
            posterLayout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.share_commodity_pic_creator, null);
            couponHintText = ((TextView) posterLayout.findViewById(R.id.tv_special_price_text));
        }
        // From here on both layouts share the same ids, so one set of lookups serves either mode.
        posterView = ((ImageView) posterLayout.findViewById(R.id.iv_product));
        qrCodeImage = ((ImageView) posterLayout.findViewById(R.id.iv_qr_code));
        nameText = ((TextView) posterLayout.findViewById(R.id.tv_name));
        originalPriceText = ((TextView) posterLayout.findViewById(R.id.tv_price_value));
        couponPriceText = ((TextView) posterLayout.findViewById(R.id.tv_special_price_value));
        validText = ((TextView) posterLayout.findViewById(R.id.iv_free_ship));
        shareRootView = posterLayout.findViewById(R.id.view_line);
        iconImage = ((ImageView) posterLayout.findViewById(R.id.iv_price_type));
        shareContainer = ((RelativeLayout) posterLayout.findViewById(R.id.rv_ticket_layout));
        titleText = ((TextView) posterLayout.findViewById(R.id.tv_ticket_price));
        firstRow = ((LinearLayout) posterLayout.findViewById(R.id.iv_commodity_type));
        secondRow = ((LinearLayout) posterLayout.findViewById(R.id.type_suning_laox_zy));
        thirdRow = ((LinearLayout) posterLayout.findViewById(R.id.type_suning_gj_zy));
        qrTipText = ((TextView) posterLayout.findViewById(R.id.type_suning_gj));
        dateText = ((TextView) posterLayout.findViewById(R.id.type_suning_sps));
        dayText = ((TextView) posterLayout.findViewById(R.id.type_suning_jw));
        labelText = ((TextView) posterLayout.findViewById(R.id.type_suning_zy));
        couponLayout = ((LinearLayout) posterLayout.findViewById(R.id.coupon_lay));
        couponContainer = ((LinearLayout) posterLayout.findViewById(R.id.new_coupon_lay));
        couponText = ((TextView) posterLayout.findViewById(R.id.tv_tab_coupon_price));
        fullReductionText = ((TextView) posterLayout.findViewById(R.id.activity_tv));
    }

    /**
     * An empty mCode leaves the existing shareCode in place. A null shareBean also leaves
     * couponBean unchanged, while couponFromBean is always overwritten.
     */
    public void setShareData(SuningActivity activity, PgShareBean shareBean, boolean couponFromBean, String mCode) {
        if (this.activity == null) {
            this.activity = activity;
        }
        this.shareBean = shareBean;
        if (!TextUtils.isEmpty(mCode)) {
            shareCode = mCode;
        }
        if (shareBean != null) {
            this.couponBean = shareBean.getCouponInfoBean();
        }
        this.couponFromBean = couponFromBean;
    }

    /**
     * Sets the QR code first, then the text, price, label and coupon views. It needs the views
     * from inflateShareView and data from setShareData.
     */
    @Override
    public void prepareShareData() {
        // Without a shareController there is no link to encode and no poster to fill, so nothing
        // is drawn.
        if (shareController == null) {
            return;
        }

        if (miniProgramMode) {
            // In mini-program mode the link bean must be a PgShareBean. Its cached QR image path,
            // when present, is preferred over generating a code from the link.
            PgShareBean pgShareBean = (PgShareBean) shareController.getShareLinkBean();
            if (pgShareBean != null && !TextUtils.isEmpty(pgShareBean.getWxQrCachePath())) {
                // The disk load completes in a callback, so the QR image may arrive after the rest
                // of the poster has been filled. A failed load falls back to encoding
                // shareInfo.linkUrl, as the other branches do directly.
                ImageLoader.OnLoadCompleteListener qrCodeCompleteListener = new ImageLoader.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(Bitmap resultBitmap, View container, String url, ImageLoadedParams mParams) {
                        if (resultBitmap != null) {
                            qrCodeImage.setImageBitmap(resultBitmap);
                            cachedBitmap = resultBitmap;
                        } else {
                            shareInfo = shareController.getShareInfo();
                            String shareUrl = shareInfo.linkUrl;
                            Bitmap qrBitmap = createQrCode(shareUrl);// 生成二维码
                            qrCodeImage.setImageBitmap(qrBitmap);
                        }
                    }
                };
                imageLoader.loadDiskImage(pgShareBean.getWxQrCachePath(), qrCodeCompleteListener);
            } else {
                shareInfo = shareController.getShareInfo();
                String shareUrl = shareInfo.linkUrl;
                Bitmap qrBitmap = createQrCode(shareUrl);// 生成二维码
                qrCodeImage.setImageBitmap(qrBitmap);
            }
        } else {
            shareInfo = shareController.getShareInfo();
            String shareUrl = shareInfo.linkUrl;
            Bitmap qrBitmap = createQrCode(shareUrl);// 生成二维码
            qrCodeImage.setImageBitmap(qrBitmap);
        }

        // With no bean, only the QR code is set and every text view keeps its inflated state.
        if (shareBean == null) {
            return;
        }
        // Stays empty when no after-coupon price applies, and is passed to showPrice in that case.
        final String defaultCouponPrice = "";
        if (!TextUtils.isEmpty(shareBean.getCommodityName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(CommodityLabelSpans.buildPgShareText(activity, shareBean, 1f));
        } else {
            nameText.setVisibility(View.GONE);
        }
        // With a group price, that price is the main price and the commodity price becomes a
        // struck-through original. Without one, the commodity price itself is the main price and
        // the original is hidden.
        if (!TextUtils.isEmpty(shareBean.getPgCommodityPrice())) {
            couponPriceText.setVisibility(View.VISIBLE);
            // Mini mode draws the price through buildYuanSizedText at the 12sp dimension and
            // labels it with the pg_tab_price string. The poster layout formats it with home_price
            // instead and leaves the hint as inflated.
            if (miniProgramMode) {
                couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, shareBean.getPgCommodityPrice(), R.dimen.android_public_textsize_12sp));
                couponHintText.setVisibility(View.VISIBLE);
                couponHintText.setText(activity.getResources().getString(R.string.pg_tab_price));
            } else {
                couponPriceText.setText(activity.getResources().getString(R.string.home_price, shareBean.getPgCommodityPrice()));
            }
            originalPriceText.setVisibility(View.VISIBLE);
            // Both prices must parse as floats here. The original is struck through only when it
            // is higher, e.g. commodity "99" against group "79"; with "79" and "79" the original
            // text is cleared instead.
            if (!TextUtils.isEmpty(shareBean.getCommodityPrice())
                    && (TextUtils.isEmpty(shareBean.getPgCommodityPrice()) || Float.parseFloat(shareBean.getCommodityPrice()) > Float.parseFloat(shareBean.getPgCommodityPrice()))) {
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.setText(activity.getResources().getString(R.string.home_price, shareBean.getCommodityPrice()));
            } else {
                originalPriceText.setText("");
            }
        } else {
            // The mini-mode hint is hidden in this branch because there is no group price for it
            // to label.
            originalPriceText.setVisibility(View.GONE);
            couponPriceText.setVisibility(View.VISIBLE);
            if (miniProgramMode) {
                couponHintText.setVisibility(View.GONE);
                couponPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, shareBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
            } else {
                couponPriceText.setText(activity.getResources().getString(R.string.home_price, shareBean.getCommodityPrice()));
            }
        }

        // With no mark, the origin code chooses which label view appears. A mark takes precedence
        // and also recognises "14" and "15". Codes are compared as strings, and "1" is matched
        // only after SearchTypeMapper.convertType.
        if (TextUtils.isEmpty(shareBean.getMark())) {
            firstRow.setVisibility(View.VISIBLE);
            if ("1".equals(SearchTypeMapper.convertType(shareBean.getOrigin()))) {
                labelText.setVisibility(View.VISIBLE);
            } else if ("9".equals(shareBean.getOrigin())) {
                thirdRow.setVisibility(View.VISIBLE);
            } else if ("5".equals(shareBean.getOrigin())) {
                qrTipText.setVisibility(View.VISIBLE);
            } else {
                firstRow.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(SearchTypeMapper.convertType(shareBean.getMark()))) {
                labelText.setVisibility(View.VISIBLE);
            } else if ("9".equals(shareBean.getMark())) {
                thirdRow.setVisibility(View.VISIBLE);
            } else if ("5".equals(shareBean.getMark())) {
                qrTipText.setVisibility(View.VISIBLE);
            } else if ("14".equals(shareBean.getMark())) {
                secondRow.setVisibility(View.VISIBLE);
            } else if ("15".equals(shareBean.getMark())) {
                dateText.setVisibility(View.VISIBLE);
            } else {
                firstRow.setVisibility(View.GONE);
            }
        }

        // Free shipping is flagged by the exact string "1"; any other value, including null, hides
        // the badge.
        if ("1".equals(shareBean.getIsFreeShipping())) {
            validText.setVisibility(View.VISIBLE);
        } else {
            validText.setVisibility(View.GONE);
        }

        //隐藏商品类型布局
        firstRow.setVisibility(View.GONE);
        validText.setVisibility(View.GONE);




        // The divider and the price-type icon are always visible; only the icon's drawable depends
        // on mode, using the red tag in mini-program mode.
        shareRootView.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.VISIBLE);


        if (miniProgramMode) {
            iconImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            iconImage.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_share_tag_lpg));
        }

        shareContainer.setVisibility(View.GONE);
        // The coupon row stays visible if either a coupon is shown or a full-reduction activity
        // exists, so it can hold the full-reduction line alone.
        if (!isCouponShown() && (couponBean == null || couponBean.getActivityData() == null)) {
            couponLayout.setVisibility(View.GONE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }

        if (isCouponShown()) {
            couponContainer.setVisibility(View.VISIBLE);
            // A bean coupon shows its list description, while a shareBean coupon is shown as its
            // amount plus the 元券 suffix, e.g. "10" becomes "10元券". A bean coupon without coupon
            // data leaves the text as inflated.
            if (couponFromBean) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    couponText.setText(couponBean.getCouponData().getDescriptionForList());
                }
            } else {
                couponText.setText(shareBean.getCouponText() + "元券");
            }
        } else {
            couponContainer.setVisibility(View.GONE);
        }
        if (couponBean != null && couponBean.getActivityData() != null) {
            fullReductionText.setVisibility(View.VISIBLE);
            fullReductionText.setText(activity.getResources().getString(R.string.grade_coupon_full_reduction));
        } else {
            fullReductionText.setVisibility(View.GONE);
        }
        // Chooses the after-coupon price passed to showPrice with the group price. A bean coupon
        // supplies its own afterCouponPrice; otherwise the special price is used only when the
        // coupon amount is below the group price.
        if (isCouponShown()) {
            String couponDiffPrice = defaultCouponPrice;
            if (couponFromBean) {
                if (couponBean != null && couponBean.getCouponData() != null) {
                    couponDiffPrice = couponBean.getCouponData().getAfterCouponPrice();
                }
            } else if (Utils.parseDoubleSafe(shareBean.getCouponText()) < Utils.parseDoubleSafe(shareBean.getPgCommodityPrice())) {//券小于拼购价时才取券后价
                couponDiffPrice = shareBean.getCouponspecialprice();
            }
            showPrice(couponDiffPrice, shareBean.getPgCommodityPrice());

        }

    }

    /**
     * Answers whether a coupon should appear, from whichever source couponFromBean selects. Both
     * sources need a show type of exactly "1" or "2". The bean source also needs an after-coupon
     * price that parses above zero, so "0" hides the coupon and "12.5" shows it. The shareBean
     * source checks no price at all.
     */
    private boolean isCouponShown() {

        if (couponFromBean) {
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
            //值不为空且大于0的时候展示
            if (Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice()) <= 0) {
                return false;
            }
        } else {
            if (shareBean == null) {
                return false;
            }
            if (!TextUtils.equals(shareBean.getCouponShowType(), "1")
                    && !TextUtils.equals(shareBean.getCouponShowType(), "2")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the share bean as the product detail, which is null until setShareData supplies one.
     */
    @Override
    public ProductDetailBean getProductDetail() {
        return shareBean;
    }

    /**
     * The activity must implement ShareContollerI and be a NewPGShareActivity, because it is cast
     * to both here. The checks run in order: pending images, missing poster view, missing text or
     * bean. Only after all of them pass is a channel chosen by the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        String imgNotComplete = activity.getResources().getString(R.string.image_not_complete);
        // Image-based shares wait for all images to finish loading. This applies to type 2 and to
        // every mini-mode button except the mini-program card, which is the one mini-mode button
        // allowed through early.
        if (!((ShareContollerI) activity).isAllImagesCompleted()
                && (shareType2 == 2 || (miniProgramMode && v.getId() != R.id.tv_activity_share_mini))) {
            SuningToast.showMessage(activity, imgNotComplete);
            return;
        }
        String errorMsg = activity.getResources().getString(R.string.activity_share_create_fial);
        // Types 0 and 2 render the poster from the share root view, so without it the activity
        // reports failure and closes.
        if ((shareType2 == 0 || shareType2 == 2) && shareController.getShareRootView() == null) {
            SuningToast.showMessage(activity, errorMsg);
            activity.finish();
            return;
        }
        // The share text is copied on every click before any channel is chosen, which the
        // text-only WeChat branch below depends on when it just opens the app.
        if (shareController != null) {
            ((NewPGShareActivity) activity).copyShareText();
        }
        String message = shareController != null ? shareController.getShareText() : null;
        if (TextUtils.isEmpty(message) || shareBean == null) {
            SuningToast.showMessage(activity, errorMsg);
            activity.finish();
            return;
        }
        String imgNotSave = activity.getResources().getString(R.string.save_fail);
        // Only the bitmap held in shareBitmap is released here. The moments and save branches keep
        // their bitmaps in locals.
        recycleBitmap();
        switch (v.getId()) {
            // The mini-program card is sent by the activity itself; this branch only prepares the
            // WeChat API and records the click.
            case R.id.tv_activity_share_mini://分享小程序
                List<String> urlList;
                ShareUtil.getWXapi(activity);
                ((NewPGShareActivity) activity).shareMiniCard();
                // Each tracking record in this switch uses the same primary key, with the title
                // naming the share style and the subtitle the channel; the commodity code and
                // supplier code come from shareBean.
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                        .withTitle("xiaochengxufenxiang")
                        .withSubtitle("xiaochengxu")
                        .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                break;
            case R.id.tv_activity_share_weixin://微信好友
                StatisticsTools.setClickEvent("300004001");
                // Poster types render the view to a bitmap, save it through ShareImageUtil and
                // pass the single saved path to WeChat. Other types only open WeChat, relying on
                // the text copied above.
                if (shareType2 == 0 || shareType2 == 2) {
                    activity.showLoadingView();
                    urlList = new ArrayList<>();
                    shareBitmap = createBitmapFromView(shareController.getShareRootView());
                    urlList.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToWeChat(activity, urlList);
                    activity.hideLoadingView();
                    recordShareAction("1");
                    if (shareType2 == 0 || miniProgramMode) {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                                .withTitle("xiaochengxufenxiang")
                                .withSubtitle("weixinhaoyou")
                                .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                    } else {
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                                .withTitle("tupianfenxiang")
                                .withSubtitle("weixinhaoyou")
                                .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                    }
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("wenanfenxiang")
                            .withSubtitle("weixinhaoyou")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                    ShareUtils.openWeiXin(activity);
                }


                break;
            // Moments always renders the poster regardless of share type, and nothing is shared if
            // the render returns null. Only types 0 and 2 (or mini mode) record a tracking click
            // here.
            case R.id.tv_activity_share_weixin_group://朋友圈
                StatisticsTools.setClickEvent("300004002");
                activity.showLoadingView();
                Bitmap momentsBitmap = createBitmapFromView(shareController.getShareRootView());
                if (momentsBitmap != null) {
                    ShareUtils.shareBitmap(activity, momentsBitmap);
                }
                activity.hideLoadingView();
                if (shareType2 == 0 || miniProgramMode) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("xiaochengxufenxiang")
                            .withSubtitle("pengyouquan")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                } else if (shareType2 == 2) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("tupianfenxiang")
                            .withSubtitle("pengyouquan")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                }
                break;
            case R.id.tv_activity_share_qq://qq好友
                StatisticsTools.setClickEvent("300004003");

                // Type 2 saves the rendered poster and shares that one image path. Every other
                // type sends the share text instead.
                if (shareType2 == 2) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("tupianfenxiang")
                            .withSubtitle("qq")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                    activity.showLoadingView();
                    urlList = new ArrayList<String>();
                    shareBitmap = createBitmapFromView(shareController.getShareRootView());
                    urlList.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareImagesToQQ(activity, urlList);
                    activity.hideLoadingView();
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("wenanfenxiang")
                            .withSubtitle("qq")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                    ShareUtils.shareTextToQQ(activity, shareController.getShareText());
                }
                break;
            case R.id.tv_activity_share_qqzone://qq空间
                StatisticsTools.setClickEvent("300004005");
                // The QQ-zone share is not done here. A message carrying the clicked view id in
                // arg1 is posted to shareHandler and delivered two seconds later, after the
                // promotion popup has been shown.
                showPromotionPopup();
                Message msg = new Message();
                msg.what = 145;
                msg.arg1 = v.getId();
                shareHandler.sendMessageDelayed(msg, 2 * 1000);
                break;
            case R.id.tv_activity_share_weibo://新浪微博
                StatisticsTools.setClickEvent("300004004");
                // As with QQ, type 2 sends the saved poster together with the share text, while
                // other types send the text alone.
                if (shareType2 == 2) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("tupianfenxiang")
                            .withSubtitle("weibo")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                    activity.showLoadingView();
                    urlList = new ArrayList<String>();
                    shareBitmap = createBitmapFromView(shareController.getShareRootView());
                    urlList.add(ShareImageUtil.getInstance().saveShareImage(activity, shareBitmap, shareController.getFirstImageUrl(), true));
                    ShareUtils.shareToWeibo(activity, shareController.getShareText(), urlList);
                    activity.hideLoadingView();
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("wenanfenxiang")
                            .withSubtitle("weibo")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                    ShareUtils.shareTextToWeibo((Activity) activity, shareController.getShareText());
                }
                break;
            case R.id.tv_activity_save_img://保存本地
                if (shareType2 == 0 || miniProgramMode) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("xiaochengxufenxiang")
                            .withSubtitle("bcdxc")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());
                } else if (2 == shareType2) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("aJS6UMAaAA")
                            .withTitle("tupianfenxiang")
                            .withSubtitle("bcdxc")
                            .withCategory(shareBean.getCommodityCode()).withShopId(shareBean.getSupplierCode()).withShopName(shareBean.getSupplierCode()).build());

                }
                // Saving always renders the poster, whatever the share type. The file name starts
                // with the current time in milliseconds, so repeated saves normally get distinct
                // names, and a null render reports the save failure instead.
                Bitmap bitmap = createBitmapFromView(shareController.getShareRootView());
                if (bitmap != null) {
                    Utils.saveBitmapAndScan(activity, bitmap, System.currentTimeMillis() + "_shareCommodity.jpg");
                    SuningToast.showMessage(activity, activity.getResources().getString(R.string.save_success));
                } else {
                    SuningToast.showMessage(activity, imgNotSave);
                }
                break;
            default:
        }
    }

    /**
     * 销毁bitmap
     */
    public void recycleBitmap() {
        // Recycles only a bitmap that is not already recycled, then clears the field so a second
        // call does nothing.
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = null;
        }
    }
}
