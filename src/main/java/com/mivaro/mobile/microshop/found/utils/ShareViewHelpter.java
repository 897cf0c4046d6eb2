/*
 * Builds the share poster view for a product and the matching share description text.
 * createShareGraphicView inflates the poster layout, and fillShareView fills its name, badges,
 * price rows, coupon rows and limit-sale rows from ProductDetailBean. The QR code and
 * free-shipping badge come from CreateShareLinkBean, either loaded straight into the view or
 * through loadQrCodeAndFill, which reports back once the bitmap is applied. getShareDescription
 * picks between coupon text and plain price text, and buildShareInfo picks the share image URL.
 * The "new_coupon_switch" remote switch chooses between two coupon data sources.
 */
package com.mivaro.mobile.microshop.found.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.bean.ShareInfoBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.webview.utils.PriceFormatUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

public class ShareViewHelpter {

    /**
     * 创建分享控件
     */
    public static ViewGroup createShareGraphicView(Context context, ProductDetailBean productDetailBean, CreateShareLinkBean createShareLinkBean, ShareInfoBean shareInfoBean) {
        // Passing -1, 0 and 0 means the limit-sale rows appear only when the price type code is
        // "6", and the sale time row then stays hidden because both timestamps are 0.
        return createShareGraphicView(context, productDetailBean, createShareLinkBean, shareInfoBean, -1, 0, 0);
    }

    /**
     * 创建分享控件
     */
    public static ViewGroup createShareGraphicView(Context context, ProductDetailBean productDetailBean, CreateShareLinkBean createShareLinkBean, ShareInfoBean shareInfoBean, int isLimitSaleCommodity, long startTime, long endTime) {
        // A null context yields a null view, so callers must check the result before using it.
        if (context == null) {
            return null;
        }

        // The layout is inflated with no parent, so the root's own layout_ attributes are not
        // applied until the caller attaches the view.
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.share_graphic_commodity_pic_creator, null);

        fillShareView(context, view, productDetailBean, createShareLinkBean, shareInfoBean, isLimitSaleCommodity, startTime, endTime);
        return view;
    }

    /**
     * The sections below run in a fixed order and later ones overwrite earlier ones: the base
     * price, then the PG price rows, then the limit-sale rows, then the coupon price. For example,
     * a limit-sale item with a displayable coupon ends up showing the after-coupon price.
     */
    public static void fillShareView(Context context, View view, ProductDetailBean productDetailBean, CreateShareLinkBean createShareLinkBean, ShareInfoBean shareInfoBean, int isLimitSaleCommodity, long startTime, long endTime) {
        view.findViewById(R.id.ll_qr_code);
        TextView commodityName = (TextView) view.findViewById(R.id.tv_name);
        TextView buyPrice = (TextView) view.findViewById(R.id.tv_price_value);
        TextView sPrice = (TextView) view.findViewById(R.id.tv_special_price_value);
        ImageView commodityType = (ImageView) view.findViewById(R.id.iv_commodity_type);
        View viewLine = view.findViewById(R.id.view_line);
        ImageView decorationImg = (ImageView) view.findViewById(R.id.iv_price_type);
        TextView ticketPrice = (TextView) view.findViewById(R.id.tv_ticket_price);
        // 价格说明文案
        TextView sPriceText = (TextView) view.findViewById(R.id.tv_special_price_text);
        // 限时售卖时间
        TextView limitSaleTime = (TextView) view.findViewById(R.id.tv_limit_sales_time);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_product);

        //优惠券
        LinearLayout coupon_lay = (LinearLayout) view.findViewById(R.id.coupon_lay);
        LinearLayout new_coupon_lay = (LinearLayout) view.findViewById(R.id.new_coupon_lay);
        TextView tv_tab_coupon_price = (TextView) view.findViewById(R.id.tv_tab_coupon_price);

        //金额满减标签
        TextView activity_tv = (TextView) view.findViewById(R.id.activity_tv);
        //图片
        if (shareInfoBean != null && shareInfoBean.getImageUrl() != null) {
            Meteor.with(context).loadImage(shareInfoBean.getImageUrl(), imageView);
        }
        // The QR image loads straight into the view without a completion callback;
        // loadQrCodeAndFill is the variant that signals when the bitmap is in place.
        fillQrAndShipping(context, view, createShareLinkBean, productDetailBean.isPgGood());

        if (!TextUtils.isEmpty(productDetailBean.getCommodityName())) {
            commodityName.setVisibility(View.VISIBLE);
            commodityName.setText(productDetailBean.getCommodityName());
        } else {
            commodityName.setVisibility(View.GONE);
        }
        // A price that Utils treats as zero, or goods not sold locally, show the no-sale string
        // instead of a price.
        if (Utils.isZeroPrice(productDetailBean.getCommodityPrice()) || !productDetailBean.isLocalSales()) {
            sPrice.setText(context.getString(R.string.no_sale));
        } else {
            sPrice.setText(CommodityLabelSpans.buildYuanSizedText(context, productDetailBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
        }

        //判断板块和优惠券切换开关
        String val = SwitchManager.getInstance(context).getSwitchValue("new_coupon_switch", "1");
        // The switch defaults to "1", so the new panel is used unless the switch holds another
        // value; isNewPanel is read once here and passed to every isCouponDisplayable call below
        // so they all agree.
        boolean isNewPanel = TextUtils.equals(val, "1");
        // The outer coupon row also appears when only the full-reduction entry (activity data) exists. The
        // inner coupon tab appears only when the coupon is displayable.
        if (isCouponDisplayable(context, productDetailBean, isNewPanel) || (productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getActivityData() != null)) {
            coupon_lay.setVisibility(View.VISIBLE);
        } else {
            coupon_lay.setVisibility(View.GONE);
        }

        if (isCouponDisplayable(context, productDetailBean, isNewPanel)) {
            new_coupon_lay.setVisibility(View.VISIBLE);
            //新版5号板块
            if (isNewPanel) {
                // The new panel takes the coupon tab text from the coupon data's preferential
                // field, while the old panel formats the bean's coupon text through the home_price
                // string.
                if (productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getCouponData() != null) {
                    tv_tab_coupon_price.setText(productDetailBean.getCouponInfo().getCouponData().getPreferentialDistinct());
                }
            } else {
                //原5号板块
                tv_tab_coupon_price.setText(context.getString(R.string.home_price, productDetailBean.getCouponText()));
            }
        } else {
            new_coupon_lay.setVisibility(View.GONE);
        }

        //金额满减显示
        if (productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getActivityData() != null) {
            activity_tv.setVisibility(View.VISIBLE);
            activity_tv.setText(productDetailBean.getCouponInfo().getActivityData().getActivityDescription());
        } else {
            activity_tv.setVisibility(View.GONE);
        }


        // Each commodity type code picks a badge drawable; "1" and "5" share one, and any other
        // code, including null, hides the badge.
        if ("1".equals(productDetailBean.getCommodityType()) || "5".equals(productDetailBean.getCommodityType())) {
            commodityType.setVisibility(View.VISIBLE);
            commodityType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_ziyin));
        } else if ("3".equals(productDetailBean.getCommodityType())) {
            commodityType.setVisibility(View.VISIBLE);
            commodityType.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_oversea_ziyin));
        } else if ("4".equals(productDetailBean.getCommodityType())) {
            commodityType.setVisibility(View.VISIBLE);
            commodityType.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_oversea));
        } else if ("6".equals(productDetailBean.getCommodityType())) {
            commodityType.setVisibility(View.VISIBLE);
            commodityType.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_suningjiwu));
        } else {
            commodityType.setVisibility(View.GONE);
        }

        // Price type "1" takes priority over the PG tag when both apply; the limit-sale block
        // further down may replace the tag again.
        if ("1".equals(productDetailBean.getPriceTypeCode())) {
            viewLine.setVisibility(View.VISIBLE);
            decorationImg.setVisibility(View.VISIBLE);
            decorationImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_share_tag_dajuhui_red));
        } else if (productDetailBean.isPgGood()) {
            viewLine.setVisibility(View.VISIBLE);
            decorationImg.setVisibility(View.VISIBLE);
            decorationImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_share_tag_lpg_red));
        } else {
            viewLine.setVisibility(View.GONE);
            decorationImg.setVisibility(View.GONE);
        }

        // PG goods get the PG label and may show a struck-through SnPrice row above the price.
        if (productDetailBean.isPgGood()) {
            sPriceText.setVisibility(View.VISIBLE);
            sPriceText.setText(R.string.price_pg);
            buyPrice.setVisibility(View.VISIBLE);

            // For example, SnPrice "99" and commodity price "79" shows "99" struck through;
            // SnPrice "79" and commodity price "99" clears the row.
            if (!TextUtils.isEmpty(productDetailBean.getSnPrice()) && (TextUtils.isEmpty(productDetailBean.getCommodityPrice()) || Float.parseFloat(productDetailBean.getSnPrice()) > Float.parseFloat(productDetailBean.getCommodityPrice()))) {
                // setFlags replaces the paint's whole flag set with only the strike-through flag.
                buyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                buyPrice.setText(context.getResources().getString(R.string.home_price, productDetailBean.getSnPrice()));
            } else {
                buyPrice.setText("");
            }
        }

        // A caller-supplied limit-sale value other than -1, or price type "6", switches the poster
        // into limit-sale mode.
        if (isLimitSaleCommodity != -1 || TextUtils.equals(productDetailBean.getPriceTypeCode(), "6")) {
            // 限时售卖分享
            if (0 != startTime && 0 != endTime) {
                // The time row is shown only when both timestamps are non-zero; otherwise its
                // visibility stays as the layout defines it.
                limitSaleTime.setVisibility(View.VISIBLE);
                limitSaleTime.setText(String.format(context.getResources().getString(R.string.limit_sale_commodity_share_time), Utils.formatTimestamp(startTime, "MM/dd HH:mm"), Utils.formatTimestamp(endTime, "MM/dd HH:mm")));
            }

            sPriceText.setVisibility(View.VISIBLE);
            sPriceText.setTextColor(context.getResources().getColor(R.color.color_333333));
            sPriceText.setText(context.getResources().getString(R.string.price_limit_sale));
            sPrice.setVisibility(View.VISIBLE);
            // This overwrites the price set earlier, including the no-sale text, with the
            // commodity price.
            sPrice.setText(CommodityLabelSpans.buildYuanSizedText(context, productDetailBean.getCommodityPrice(), R.dimen.android_public_textsize_12sp));
            // The original SnPrice is struck through only when it is above the sale price; for
            // example, 120 against 99 shows "120" struck out.
            if (Utils.parseFloatSafe(productDetailBean.getSnPrice()) <= Utils.parseFloatSafe(productDetailBean.getCommodityPrice())) {
                buyPrice.setText("");
            } else {
                buyPrice.setVisibility(View.VISIBLE);
                buyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                buyPrice.setText(context.getResources().getString(R.string.home_price, productDetailBean.getSnPrice()));
            }
            viewLine.setVisibility(View.VISIBLE);
            decorationImg.setVisibility(View.VISIBLE);
            decorationImg.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_share_tag_limitsale_red));
            // The cast assumes the tag image sits inside a LinearLayout in the inflated layout;
            // the width is widened for the limit-sale tag.
            LinearLayout.LayoutParams ivLayoutParams = (LinearLayout.LayoutParams) decorationImg.getLayoutParams();
            ivLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.android_public_space_57hdp);
            decorationImg.setLayoutParams(ivLayoutParams);
        }
        // The coupon block runs last, so when a coupon is displayable its after-coupon price
        // replaces any base or limit-sale price.
        if (isCouponDisplayable(context, productDetailBean, isNewPanel)) {
            if (isNewPanel) {
                if (productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getCouponData() != null) {
                    if (!TextUtils.isEmpty(productDetailBean.getCouponInfo().getCouponData().getAfterCouponPrice())) {
                        String couponPrice = productDetailBean.getCouponInfo().getCouponData().getAfterCouponPrice();
                        fillCouponPrice(context, couponPrice, productDetailBean.getCommodityPrice(), sPriceText, sPrice, buyPrice);
                    }
                }
            } else {
                // In the old panel the coupon is not applied when the coupon text is at least the
                // commodity price; for example, coupon "50" against price "40" returns here and
                // leaves the earlier price rows unchanged.
                if (Utils.parseFloatSafe(productDetailBean.getCouponText()) >= Utils.parseFloatSafe(productDetailBean.getCommodityPrice())) {
                    return;
                }
                String couponPrice = productDetailBean.getCouponSpecialPrice();
                fillCouponPrice(context, couponPrice, productDetailBean.getCommodityPrice(), sPriceText, sPrice, buyPrice);
            }
        }
    }

    /**
     * 优惠券及标签类表的显示判断条件
     *
     * @param productDetailBean 数据
     * @param isNewPanel        是否是新版5号板块
     */
    private static boolean isCouponDisplayable(Context context, ProductDetailBean productDetailBean, boolean isNewPanel) {
        // New panel: displayable only when the coupon's show type is "1" or "2" and its after-coupon price is non-empty and
        // parses above 0. Old panel: couponShowType "1" or "2".
        if (isNewPanel) {
            if (productDetailBean.getCouponInfo() != null && productDetailBean.getCouponInfo().getCouponData() != null) {
                if (TextUtils.equals(productDetailBean.getCouponInfo().getCouponData().getCouponShowType(), "1") ||
                        TextUtils.equals(productDetailBean.getCouponInfo().getCouponData().getCouponShowType(), "2")) {

                    if (TextUtils.isEmpty(productDetailBean.getCouponInfo().getCouponData().getAfterCouponPrice())) {
                        return false;
                    }

                    double d = Utils.parseDoubleSafe(productDetailBean.getCouponInfo().getCouponData().getAfterCouponPrice());

                    return !(d <= 0);
                }
            }
            return false;
        } else {
            if (productDetailBean == null) {
                return false;
            } else if (TextUtils.equals(productDetailBean.getCouponShowType(), "1") ||
                    TextUtils.equals(productDetailBean.getCouponShowType(), "2")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A null link bean leaves both the QR image and the shipping badge untouched.
     */
    private static void fillQrAndShipping(Context context, View view, CreateShareLinkBean createShareLinkBean, boolean isPgGood) {
        if (createShareLinkBean == null) {
            return;
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_qr_code);
        ImageView shippingView = (ImageView) view.findViewById(R.id.iv_free_ship);

        if (!TextUtils.isEmpty(createShareLinkBean.getSpQRCode())) {
            Meteor.with(context).loadImage(createShareLinkBean.getSpQRCode(), imageView);
        }
        // The free-shipping badge shows when the bean's Baoyou value is "1" or the goods are PG.
        if ("1".equals(createShareLinkBean.getBaoyou()) || isPgGood) {
            shippingView.setVisibility(View.VISIBLE);
        } else {
            shippingView.setVisibility(View.GONE);
        }
    }

    /**
     * 等待加载二维码加载完毕，无二维码立即返回
     */
    public static void loadQrCodeAndFill(Context context, final View view, boolean isPgGood, final CreateShareLinkBean createShareLinkBean, final LoadCompleteResult result) {
        // Waits for the QR image through a load listener and calls result only after
        // applyQrCodeImage has set the bitmap. With no bean or no QR URL it applies the shipping
        // badge and calls result at once, so result fires in both paths.
        if (createShareLinkBean != null && !TextUtils.isEmpty(createShareLinkBean.getSpQRCode())) {
            // A final copy is needed for the anonymous listener to capture the flag.
            final boolean showFreeShip = isPgGood;
            Meteor.with(context).loadImage(createShareLinkBean.getSpQRCode(), new LoadListener() {
                @Override
                public void onLoadCompleted(View loadedView, ImageInfo info) {
                    applyQrCodeImage(view, createShareLinkBean, info, showFreeShip);
                    if (result != null) {
                        result.onComplete();
                    }
                }
            });
        } else {
            // With a null bean applyQrCodeImage returns early, but result is still called.
            applyQrCodeImage(view, createShareLinkBean, null, isPgGood);
            if (result != null) {
                result.onComplete();
            }
        }
    }

    /**
     * Sets the loaded QR bitmap and the shipping badge using the same badge rule as
     * fillQrAndShipping.
     */
    private static void applyQrCodeImage(View view, CreateShareLinkBean createShareLinkBean, ImageInfo info, boolean isPgGood) {
        if (createShareLinkBean == null) {
            return;
        }

        ImageView qrImageV = (ImageView) view.findViewById(R.id.iv_qr_code);
        ImageView shippingView = (ImageView) view.findViewById(R.id.iv_free_ship);

        // A missing ImageInfo or bitmap leaves the QR view as it is, while the badge is still
        // updated.
        if (info != null && info.getBitmap() != null) {
            qrImageV.setImageBitmap(info.getBitmap());
        }

        if ("1".equals(createShareLinkBean.getBaoyou()) || isPgGood) {
            shippingView.setVisibility(View.VISIBLE);
        } else {
            shippingView.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the three price views into after-coupon mode: the label, the coupon price in large
     * text, and the original price struck through.
     */
    private static void fillCouponPrice(Context context, String couponPrice, String commodityPrice, TextView sPriceText, TextView sPrice, TextView buyPrice) {
        sPriceText.setVisibility(View.VISIBLE);
        sPriceText.setTextColor(context.getResources().getColor(R.color.color_333333));
        sPriceText.setText(context.getResources().getString(R.string.price_after_coupon));

        sPrice.setVisibility(View.VISIBLE);
        sPrice.setText(CommodityLabelSpans.buildYuanSizedText(context, couponPrice, R.dimen.android_public_textsize_12sp));
        // For example, commodity "100" with coupon "80" shows "80" and a struck "100", while equal
        // prices clear the struck row.
        if (Utils.parseFloatSafe(commodityPrice) <= Utils.parseFloatSafe(couponPrice)) {
            buyPrice.setText("");
        } else {
            buyPrice.setVisibility(View.VISIBLE);
            buyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            buyPrice.setText(context.getResources().getString(R.string.home_price, commodityPrice));
        }
    }

    /**
     * The image URL is first resized to 600; when resizing gives an empty string, a 600-size URL
     * is built from the product's commodity code, supplier code and image version instead.
     */
    public static ShareInfoBean buildShareInfo(ProductDetailBean mProductDetailBean, String imageUrl) {
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        String shareImg = resizeImageUrl(imageUrl, 600);
        if (!TextUtils.isEmpty(shareImg)) {
            shareInfoBean.setImageUrl(shareImg);
        } else {
            shareImg = ImageUrlBuilder.buildImgMoreURI(mProductDetailBean.getCommodityCode(), mProductDetailBean.getSupplierCode(), 1, 600, mProductDetailBean.getImgVersion());
            shareInfoBean.setImageUrl(shareImg);
        }
        return shareInfoBean;
    }

    /**
     * 图片压缩
     *
     * @param url  图片地址
     * @param size 指定尺寸
     */
    private static String resizeImageUrl(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String newUrl = "";
        // The tail after the last dot is checked for a size pair. For example,
        // "img/a.jpg_400w_400h_4e" gives "jpg_400w_400h_4e", which splits into jpg, 400w, 400h and
        // 4e, so "400w_400h" becomes "600w_600h" and the result is "img/a.jpg_600w_600h_4e".
        String format = url.substring(url.lastIndexOf(".") + 1, url.length());
        if (format.contains("_")) {
            String[] split = format.split("_");
            // The first occurrence of the matched pair anywhere in the URL is the one replaced.
            if (split.length > 2 && split[1].contains("w") && split[2].contains("h")) {
                String regex = split[1] + "_" + split[2];
                newUrl = url.substring(0, url.indexOf(regex)) + size + "w_" + size + "h" + url.substring(url.indexOf(regex) + regex.length(), url.length());
            }
        }

        // Any URL without a matching pair returns an empty string, and buildShareInfo falls back
        // to the built URL.
        return newUrl;
    }

    /**
     * Callback used by loadQrCodeAndFill once the QR step is finished.
     */
    public interface LoadCompleteResult {
        public void onComplete();
    }

    public static String getShareDescription(Context context, ProductDetailBean productDetailBean) {
        // With -1, 0 and 0, the limit-sale text is used only for price type "6" and includes no
        // time line.
        return getShareDescription(context, productDetailBean, -1, 0, 0);
    }

    public static String getShareDescription(Context context, ProductDetailBean productDetailBean, int isLimitSaleCommodity, long startTime, long endTime) {
        // Coupon text needs show type "1" only (type "2" is not enough), a non-empty coupon text,
        // and that text below the price. For example, type "1", coupon "20" and price "100" picks
        // the coupon text.
        boolean isCoupon = TextUtils.equals("1", productDetailBean.getCouponShowType()) && !TextUtils.isEmpty(productDetailBean.getCouponText())
                && Utils.parseFloatSafe(productDetailBean.getCouponText()) < Utils.parseFloatSafe(productDetailBean.getCommodityPrice());

        if (isCoupon) {
            return buildCouponShareText(context, productDetailBean, isLimitSaleCommodity, startTime, endTime).toString();
        }

        return buildPriceShareText(context, productDetailBean, isLimitSaleCommodity, startTime, endTime).toString();
    }

    private static String buildCouponShareText(Context context, ProductDetailBean productDetailBean, int isLimitSaleCommodity, long startTime, long endTime) {
        StringBuffer shareContent = new StringBuffer();
        // This uses the same limit-sale test as fillShareView, negated. Each appended line starts
        // with "\n", so a non-empty result always begins with a newline and an empty one means no
        // line applied.
        if (isLimitSaleCommodity == -1 && !TextUtils.equals(productDetailBean.getPriceTypeCode(), "6")) {
            // 普通商品
            if (productDetailBean.isPgGood()) {
                // PG商品
                if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice()) && Utils.parseFloatSafe(productDetailBean.getCommodityPrice()) > Utils.parseFloatSafe(productDetailBean.getCouponSpecialPrice())) {
                    // The price line appears only when the commodity price is above the
                    // after-coupon price, so an equal or higher coupon price leaves only the
                    // after-coupon line.
                    shareContent.append("\n");
                    shareContent.append(String.format(context.getString(R.string.pg_commodity_create_content_price), productDetailBean.getCommodityPrice()));
                }
            } else {
                // 普通商品
                if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice()) && Utils.parseFloatSafe(productDetailBean.getCommodityPrice()) > Utils.parseFloatSafe(productDetailBean.getCouponSpecialPrice())) {
                    shareContent.append("\n");
                    shareContent.append(String.format(context.getString(R.string.commodity_create_content_price), productDetailBean.getCommodityPrice()));
                }
            }
        } else {
            // 限时售卖时间区间
            if (0 != startTime && 0 != endTime) {
                shareContent.append("\n");
                shareContent.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_time), Utils.formatTimestamp(startTime, "yyyy/MM/dd HH:mm"), Utils.formatTimestamp(endTime, "yyyy/MM/dd HH:mm")));
            }
            // 限时售卖价格
            if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice()) && Utils.parseFloatSafe(productDetailBean.getCommodityPrice()) > Utils.parseFloatSafe(productDetailBean.getCouponSpecialPrice())) {
                shareContent.append("\n");
                shareContent.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_limitprice), productDetailBean.getCommodityPrice()));
            }

        }

        // 商品券后价格
        if (!TextUtils.isEmpty(productDetailBean.getCouponSpecialPrice())) {
            // The after-coupon line is added in every mode whenever the coupon special price is
            // non-empty.
            shareContent.append("\n");
            shareContent.append(String.format(context.getString(R.string.commodity_create_content_s_price), productDetailBean.getCouponSpecialPrice()));
        }

        return shareContent.toString();
    }

    private static String buildPriceShareText(Context context, ProductDetailBean productDetailBean, int isLimitSaleCommodity, long startTime, long endTime) {
        StringBuffer shareContent = new StringBuffer();
        // In normal mode, non-PG goods get only the commodity price line, while PG goods can get
        // up to two lines.
        if (isLimitSaleCommodity == -1 && !TextUtils.equals(productDetailBean.getPriceTypeCode(), "6")) {
            // 普通商品
            if (productDetailBean.isPgGood()) {
                // PG商品
                if (!TextUtils.isEmpty(productDetailBean.getSnPrice()) && (TextUtils.isEmpty(productDetailBean.getCommodityPrice()) || Float.parseFloat(productDetailBean.getSnPrice()) > Float.parseFloat(productDetailBean.getCommodityPrice()))) {
                    // This uses the same SnPrice test as the PG struck-through row in
                    // fillShareView.
                    shareContent.append("\n");
                    shareContent.append(String.format(context.getString(R.string.pg_commodity_create_content_price), productDetailBean.getSnPrice()));
                }
                // The PG price line formats the price through PriceFormatUtil, while the other
                // lines insert the raw price string.
                if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice())) {
                    shareContent.append("\n");
                    shareContent.append(String.format(context.getString(R.string.commodity_create_content_pg_s_price), PriceFormatUtil.formatAmount(productDetailBean.getCommodityPrice())));
                }
            } else {
                // 普通商品
                if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice())) {
                    shareContent.append("\n");
                    shareContent.append(String.format(context.getString(R.string.commodity_create_content_price), productDetailBean.getCommodityPrice()));
                }
            }
        } else {
            // 限时售卖时间区间
            if (0 != startTime && 0 != endTime) {
                shareContent.append("\n");
                shareContent.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_time), Utils.formatTimestamp(startTime, "yyyy/MM/dd HH:mm"), Utils.formatTimestamp(endTime, "yyyy/MM/dd HH:mm")));
            }
            // 限时售卖原价
            if (!TextUtils.isEmpty(productDetailBean.getSnPrice()) && Utils.parseFloatSafe(productDetailBean.getSnPrice()) > Utils.parseFloatSafe(productDetailBean.getCommodityPrice())) {
                // The original-price line is added only when SnPrice is strictly above the sale
                // price.
                shareContent.append("\n");
                shareContent.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_snprice), productDetailBean.getSnPrice()));
            }
            // 限时售卖价格
            if (!TextUtils.isEmpty(productDetailBean.getCommodityPrice())) {
                shareContent.append("\n");
                shareContent.append(String.format(context.getString(R.string.limit_sale_commodity_create_share_limitprice), productDetailBean.getCommodityPrice()));
            }
        }

        return shareContent.toString();
    }
}
