/*
 * Builds styled CharSequence text for commodity cards: most methods put icon labels (source, 速达,
 * price type, free shipping, coupon, presale, prestore) in front of a commodity name, and the rest
 * lay out money strings with separate sizes and colors for a prefix, the yuan sign and the amount.
 * Each label is appended as its resource text plus a spacer string, then a VerticalCenterImageSpan
 * built from a mipmap icon is set over the label characters, so every offset must be measured
 * against what the builder holds at that moment. In the label builders the name is appended after
 * all labels, so no icon span covers it. The class has no fields; every method is static and reads
 * strings and dimensions through the given Context or the application resources.
 */
package com.mivaro.mobile.microshop.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.custom.span.VerticalCenterImageSpan;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillCommodity;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.popularize.bean.PgShareBean;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;

import java.text.DecimalFormat;

/**
 * 根据商品，构建商品文字前缀，基于此完善各类商品的标签
 */
public class CommodityLabelSpans {

    /**
     * 将标题和副标题构建成一个新的SpannableStringBuilder
     */
    public static CharSequence buildTwoLineText(Context context, String title, String subtitle) {
        // Title gets color_999999 at the 12sp dimension and subtitle color_333333 at the 13sp
        // dimension, all resolved to raw values here so buildTwoLineSpan needs no Context. Both
        // strings must be non-null, because buildTwoLineSpan reads their lengths to bound the
        // spans.
        return buildTwoLineSpan(title, subtitle,
                getColorValue(context, R.color.color_999999), getColorValue(context, R.color.color_333333),
                getDimenPixelSize(context, R.dimen.android_public_textsize_12sp),
                getDimenPixelSize(context, R.dimen.android_public_textsize_13sp));
    }

    /**
     * Returns whole pixels, which is what the one-argument AbsoluteSizeSpan constructor expects;
     * passing an sp value directly would give the wrong size.
     */
    private static int getDimenPixelSize(Context context, int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    /**
     * ActivityCompat inherits getColor from ContextCompat, which resolves the color resource the
     * same way on older API levels where Context.getColor does not exist.
     */
    private static int getColorValue(Context context, int id) {
        return ActivityCompat.getColor(context, id);
    }

    /**
     * Produces title, a newline and subtitle in one builder; each part's color and size spans
     * cover only its own characters, so the newline between them carries neither style.
     */
    private static CharSequence buildTwoLineSpan(String title, String subhead, int colorTitle, int colorSubhead, int sizeTitle, int sizeSubhead) {
        CharacterStyle spanTitleColor = new ForegroundColorSpan(colorTitle);
        CharacterStyle spanTitleSize = new AbsoluteSizeSpan(sizeTitle);

        // Both parts get their own builder so each can be styled from offset 0 without any
        // arithmetic on the joined text.
        SpannableStringBuilder builderTitle = new SpannableStringBuilder(title);
        SpannableStringBuilder buildSubhead = new SpannableStringBuilder(subhead);

        // INCLUSIVE_EXCLUSIVE keeps the span from growing when text is appended at its end, so the
        // newline and subtitle added below stay outside the title style.
        builderTitle.setSpan(spanTitleColor, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builderTitle.setSpan(spanTitleSize, 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builderTitle.append("\n");

        CharacterStyle spanSubheadColor = new ForegroundColorSpan(colorSubhead);
        CharacterStyle spanSubhearSize = new AbsoluteSizeSpan(sizeSubhead);
        // The subtitle spans start at 0 of its own builder; they are shifted automatically when
        // the builder is appended.
        buildSubhead.setSpan(spanSubheadColor, 0, subhead.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        buildSubhead.setSpan(spanSubhearSize, 0, subhead.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Appending a Spanned copies its spans to the new position, e.g. a 2-character title plus
        // the newline makes the subtitle spans start at 3.
        builderTitle.append(buildSubhead);

        return builderTitle;
    }

    /**
     * Puts the self-operated label and a spacer in front of suffix and covers the label characters
     * with the icon span; the suffix itself stays unstyled.
     */
    public static CharSequence prependSelfSupportIcon(Context context, String suffix) {
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // act_search_empty_space is the spacer placed after every label in this class; it keeps
        // the icon apart from the text that follows.
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);

        // Order is label, spacer, suffix; only the label is spanned, so a null suffix would be
        // concatenated as the text "null".
        String valueWithLabel = ziyinCharSeq + emptyCharSeq + suffix;
        SpannableStringBuilder builder = new SpannableStringBuilder(valueWithLabel);

        CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
        // The label is the first text, so indexOf returns 0 and the label length is a correct end
        // offset; that equality holds only because the label starts at 0.
        builder.setSpan(styleZiyin, valueWithLabel.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Maps a type code to an icon and a two-character label: "1", "2" and "3" each have their own
     * mipmap. TextUtils.equals accepts null, so a null or unknown type falls through all three
     * tests.
     */
    public static CharSequence prependTypeIcon(Context context, String suffix, String type) {
        String text = "";
        VerticalCenterImageSpan styleZiyin = null;
        if (TextUtils.equals("1", type)) {
            styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
            text = "自营";
        } else if (TextUtils.equals("2", type)) {
            styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_douyin_small24);
            text = "抖音";
        } else if (TextUtils.equals("3", type)) {
            styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_kuaishou_small);
            text = "快手";
        }
        // A null span means no code matched; the method then returns suffix as a plain String with
        // no spacer and no span.
        if (null == styleZiyin) {
            return suffix;
        }
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        // The spacer comes from resources like in the other builders, so spacing stays consistent
        // across label methods.
        String valueWithLabel = text + emptyCharSeq + suffix;
        SpannableStringBuilder builder = new SpannableStringBuilder(valueWithLabel);
        // text is first in valueWithLabel, so indexOf returns 0 and text.length() (2 for every
        // mapped code) ends the span right before the spacer.
        builder.setSpan(styleZiyin, valueWithLabel.indexOf(text), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 商品名称前拼接来源、速达、价格类型、包邮及有券标签
     *
     * @param isPrivilege 是否显示有券标签
     * @param isDisPro    是否显示价格类型及包邮标签
     */
    public static CharSequence buildCommodityLabels(Context context, ICommodity commodity, boolean isPrivilege, boolean isDisPro, boolean isFactorySell) {
        // Appends labels in a fixed order: one source label chosen from mark (or commodity type
        // when mark is empty), the 速达 tag for self-operated ProductDetailBean or Commodity items,
        // then under isDisPro a price-type label and a free-shipping label, then under isPrivilege
        // a coupon label, and finally the name. Each step appends label plus spacer and sets its
        // icon span over the label. With no matching data the result holds only the name, and an
        // empty name with no labels gives an empty builder.
        String temp;
        // 包邮标签
        String baoyouCharSeq = context.getResources().getString(R.string.commodity_baoyou);
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        // 大聚惠商品
        String dajuhuiCharSeq = context.getResources().getString(R.string.pricetype_dajuhui);
        // 渠道特惠
        String qudaoCharSeq = context.getResources().getString(R.string.pricetype_qudao);
        // PG商品
        String pgCharSeq = context.getResources().getString(R.string.pricetype_pg);
        // 掌上抢
        String zhangshangqiangCharSeq = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        // 爆款商品
        String baokuanCharSeq = context.getResources().getString(R.string.pricetype_baokuan);
        // 抢购商品
        String qianggouCharSeq = context.getResources().getString(R.string.pricetype_qianggou);
        // 特卖商品
        String temaiCharSeq = context.getResources().getString(R.string.pricetype_temai);
        // 限时商品
        String xianshiCharSeq = context.getResources().getString(R.string.pricetype_xianshi);
        // 有券
        String youquanCharSeq = context.getResources().getString(R.string.pricetype_youquan);
        // These three strings are the labels for type or mark codes "6", "15" and "14"
        // respectively in the chains below.
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        // type, mark and supplierType are read once; mark takes priority and type is consulted
        // only when mark is empty (null or "").
        String type = commodity.getCommodityType();
        String commodityMark = commodity.getMark();
        String supplierType = commodity.getSupplierType();
        // A fresh builder per call; append order here is display order, and nothing is ever
        // inserted before existing text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // TextUtils.isEmpty treats null and "" alike, so a missing mark sends the decision to the
        // type-based chain.
        if (TextUtils.isEmpty(commodityMark)) {
            // Self-operated case: type "1" or "5", or supplierType "23" with any type. The
            // supplier test wins over the later branches, so type "3" with supplierType "23" gets
            // the self-operated icon rather than the oversea-self-operated one below.
            if ("1".equals(type) || "5".equals(type) || TextUtils.equals(supplierType, "23")) {
                // Type "4" fails the "1"/"5" test, so it reaches this check only through
                // supplierType "23"; that pairing shows the oversea-self-operated label instead of
                // the plain self-operated one.
                if ("4".equals(type) && TextUtils.equals(supplierType, "23")) {
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    // The builder is still empty here, so offsets inside temp equal offsets in
                    // builder: indexOf gives 0 and the label length is the end. This shortcut
                    // holds only for the first label appended.
                    builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Every other way into the outer branch (type "1" or "5", or supplierType "23"
                    // with a type other than "4") ends with the self-operated label.
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    // Same empty-builder reasoning as above: start 0, end at the label length,
                    // leaving the spacer unspanned.
                    builder.setSpan(styleZiyin, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // resaleMode 为 1 时追加速达标签
                if (commodity instanceof ProductDetailBean || commodity instanceof Commodity) {
                    if ((commodity instanceof ProductDetailBean ?
                        TextUtils.equals("1", ((ProductDetailBean) commodity).getResaleMode()) :
                        (commodity instanceof Commodity && TextUtils.equals("1", ((Commodity) commodity).getResaleMode())))) {
                        temp = "速达";
                        temp += emptyCharSeq;
                        builder.append(temp);
                        // The tag is found by searching the whole builder, because the source
                        // label now precedes it; this finds the text just appended as long as no
                        // earlier text contains "速达". The end start + 2 is the literal's length.
                        int start = builder.toString().indexOf("速达");
                        CharacterStyle styleSpeedDelivery = new VerticalCenterImageSpan(context, R.mipmap.icon_super_speed_delivery);
                        builder.setSpan(styleSpeedDelivery, start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if ("3".equals(type)) {
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(type)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(type)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", type)) {
                // Code "14" label; like the others it is the first text, so temp offsets are
                // builder offsets.
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", type)) {
                // Code "15" label; any type outside "1", "3", "4", "5", "6", "14" and "15"
                // (without supplierType "23") adds no source label.
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Same decision as the type chain but driven by mark; type is ignored once mark is
            // non-empty, e.g. mark "4" with type "1" gives the plain oversea label.
            if ("1".equals(commodityMark) || "5".equals(commodityMark) || TextUtils.equals(supplierType, "23")) {
                // As with type, mark "4" arrives here only through supplierType "23", and then
                // shows the oversea-self-operated label.
                if ("4".equals(commodityMark) && TextUtils.equals(supplierType, "23")) {
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    // Self-operated label for mark "1" or "5", or supplierType "23" with any other
                    // mark.
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    builder.setSpan(styleZiyin, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // The 速达 check is repeated so mark-based self-operated items get the tag under the
                // same ProductDetailBean or Commodity restriction.
                if (commodity instanceof ProductDetailBean || commodity instanceof Commodity) {
                    if ((commodity instanceof ProductDetailBean ?
                            TextUtils.equals("1", ((ProductDetailBean) commodity).getResaleMode()) :
                            (commodity instanceof Commodity && TextUtils.equals("1", ((Commodity) commodity).getResaleMode())))) {
                        temp = "速达";
                        temp += emptyCharSeq;
                        builder.append(temp);
                        // Offset searched in the whole builder because the source label sits
                        // before the tag; start + 2 covers the two literal characters.
                        int start = builder.toString().indexOf("速达");
                        CharacterStyle styleSpeedDelivery = new VerticalCenterImageSpan(context, R.mipmap.icon_super_speed_delivery);
                        builder.setSpan(styleSpeedDelivery, start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if ("3".equals(commodityMark)) {
                // Mark "3" gets the oversea-self-operated label, mirroring type "3" above.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(commodityMark)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(commodityMark)) {
                // Mark codes "6", "14" and "15" map to the same labels and icons as the matching
                // type codes.
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", commodityMark)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", commodityMark)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // isDisPro gates both the price-type label and the free-shipping label; with it false
        // neither is appended even if the commodity data has them.
        if (isDisPro) {
            // At most one price-type label is added: codes "1" to "6" and "99" each pick a label
            // and icon; an empty or unmapped code adds nothing.
            String priceType = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceType)) {
                if ("1".equals(priceType)) {
                    temp = dajuhuiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    // From here on a source label may already sit in the builder, so the start is
                    // searched in the whole builder rather than taken from temp. Example: a
                    // 2-character source label plus a 1-character spacer puts this label at 3, and
                    // the span becomes [3, 3 + label length).
                    int start = builder.toString().indexOf(dajuhuiCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_dajuhui);
                    builder.setSpan(style, start, start + dajuhuiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("2".equals(priceType)) {
                    // Each price-type branch repeats the same three steps: append label plus
                    // spacer, find the label's start, set the icon span. Only the string and the
                    // icon differ.
                    temp = qianggouCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(qianggouCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_qianggou);
                    builder.setSpan(style, start, start + qianggouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("3".equals(priceType)) {
                    // Code "3" pairs the qudao text with icon_qudao.
                    temp = qudaoCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(qudaoCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_qudao);
                    builder.setSpan(style, start, start + qudaoCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("4".equals(priceType)) {
                    // Code "4" pairs the xianshi text with icon_xianshi.
                    temp = xianshiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(xianshiCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_xianshi);
                    builder.setSpan(style, start, start + xianshiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("5".equals(priceType)) {// 爆款：5
                    temp = baokuanCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(baokuanCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_baokuan);
                    builder.setSpan(style, start, start + baokuanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(priceType)) {// 掌上抢：6
                    // Code "6" pairs the zhangshangqiang text with icon_xianshiqianggou;
                    // buildCommodityLabelsAlt maps the same code to the 大聚惠 label instead.
                    temp = zhangshangqiangCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(zhangshangqiangCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_xianshiqianggou);
                    builder.setSpan(style, start, start + zhangshangqiangCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("99".equals(priceType)) {
                    // Code "99" is the only mapped code outside 1–6 and shows the PG icon.
                    temp = pgCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(pgCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_pg);
                    builder.setSpan(style, start, start + pgCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // getBaoyou() is an int here and must equal 1; any other value, 0 included, leaves the
            // free-shipping label out.
            if (1 == commodity.getBaoyou()) {
                temp = baoyouCharSeq;
                temp += emptyCharSeq;

                builder.append(temp);
                // The free-shipping label follows any price-type label, so its start is likewise
                // found in the whole builder.
                int start = builder.toString().indexOf(baoyouCharSeq);
                CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_baoyou);
                builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // The coupon label needs both isPrivilege and a non-empty coupon activity id. It sits
        // outside the isDisPro block, so it can appear with no price-type or shipping label.
        if (isPrivilege && !TextUtils.isEmpty(commodity.getCouponActiveId())) {
            temp = youquanCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            // Searching the whole builder locates this label after any source, 速达, price-type and
            // shipping labels before it.
            int start = builder.toString().indexOf(youquanCharSeq);
            CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_quan);
            builder.setSpan(style, start, start + youquanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The name goes last; since each label span ends before its spacer and spans do not grow
        // at their end, the name is never covered by an icon. A null or empty name simply leaves
        // the labels.
        if (!TextUtils.isEmpty(commodity.getCommodityName())) {
            builder.append(commodity.getCommodityName());
        }
        return builder;
    }

    /**
     * 商品名称前拼接来源、价格类型、包邮及有券标签；价格类型 1 与 6 均显示大聚惠标签
     *
     * @param isPrivilege 是否显示有券标签
     * @param isDisPro    是否显示价格类型及包邮标签
     * @param isHideMark  为 true 时来源标签统一显示自营
     */
    public static CharSequence buildCommodityLabelsAlt(Context context, ICommodity commodity, boolean isPrivilege, boolean isDisPro, boolean isHideMark) {
        // Differs from buildCommodityLabels in four ways: supplier type is not read, isHideMark
        // turns any non-empty mark or type into the self-operated label, price-type codes "1" and
        // "6" both show the 大聚惠 label, and there is no 速达 tag. With both mark and type empty no
        // source label is added, even when isHideMark is true.
        String temp;
        // 包邮标签
        String baoyouCharSeq = context.getResources().getString(R.string.commodity_baoyou);
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        // 大聚惠商品
        String dajuhuiCharSeq = context.getResources().getString(R.string.pricetype_dajuhui);
        // 渠道特惠
        String qudaoCharSeq = context.getResources().getString(R.string.pricetype_qudao);
        // pg商品
        String pgCharSeq = context.getResources().getString(R.string.pricetype_pg);
        // 掌上抢
        String zhangshangqiangCharSeq = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        // 爆款商品
        String baokuanCharSeq = context.getResources().getString(R.string.pricetype_baokuan);
        // 抢购商品
        String qianggouCharSeq = context.getResources().getString(R.string.pricetype_qianggou);
        // 特卖商品
        String temaiCharSeq = context.getResources().getString(R.string.pricetype_temai);
        // 限时商品
        String xianshiCharSeq = context.getResources().getString(R.string.pricetype_xianshi);
        // 有券
        String youquanCharSeq = context.getResources().getString(R.string.pricetype_youquan);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        // type and mark are read once; mark wins whenever it is non-empty.
        String type = commodity.getCommodityType();
        String mark = commodity.getMark();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Entered only when mark is empty; the inner check then also requires a non-empty type
        // before any source label is chosen.
        if (TextUtils.isEmpty(mark)) {
            if (!TextUtils.isEmpty(type)) {
                // isHideMark short-circuits the chain, so type "4" with isHideMark true shows the
                // self-operated icon, not the oversea one.
                if ("1".equals(type) || "5".equals(type) || isHideMark) {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    // First label in an empty builder, so temp.indexOf returns 0 and the label
                    // length is a valid end offset.
                    builder.setSpan(style, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(type)) {
                    // Type "3" without isHideMark gets the oversea-self-operated label.
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(type)) {
                    // Type "4" without isHideMark gets the plain oversea label; there is no
                    // supplier-type pairing in this method.
                    temp = overseaCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                    builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(type)) {
                    // Codes "6", "14" and "15" keep their own labels unless isHideMark replaced
                    // them above.
                    temp = jiwuCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                    builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", type)) {
                    temp = laoxCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                    builder.setSpan(styleJIWU, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", type)) {
                    temp = supishiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                    builder.setSpan(styleJIWU, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // isHideMark again overrides the mark code, e.g. mark "3" with isHideMark true gives
            // the self-operated label.
            if ("1".equals(mark) || "5".equals(mark) || isHideMark) {
                temp = ziyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                builder.setSpan(styleZiyin, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("3".equals(mark)) {
                // Mark "3" maps to oversea-self-operated and mark "4" below to plain oversea, as
                // with type codes.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                // Remaining mark codes "6", "14" and "15" follow the same mapping; any other mark
                // adds nothing.
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // isDisPro gates the price-type and free-shipping labels together.
        if (isDisPro) {
            String priceType = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceType)) {
                // Codes "1" and "6" share the 大聚惠 label and icon here, unlike buildCommodityLabels
                // where "6" has its own label.
                if ("1".equals(priceType) || "6".equals(priceType)) {
                    temp = dajuhuiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    // The start is searched in the whole builder because the source label may
                    // precede this one.
                    int start = builder.toString().indexOf(dajuhuiCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_dajuhui);
                    builder.setSpan(style, start, start + dajuhuiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("2".equals(priceType)) {
                    // Codes "2" to "5" and "99" map to the same labels and icons as in
                    // buildCommodityLabels.
                    temp = qianggouCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(qianggouCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_qianggou);
                    builder.setSpan(style, start, start + qianggouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("3".equals(priceType)) {
                    temp = qudaoCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(qudaoCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_qudao);
                    builder.setSpan(style, start, start + qudaoCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("4".equals(priceType)) {
                    temp = xianshiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(xianshiCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_xianshi);
                    builder.setSpan(style, start, start + xianshiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("5".equals(priceType)) {// 爆款：5
                    temp = baokuanCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(baokuanCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_baokuan);
                    builder.setSpan(style, start, start + baokuanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("99".equals(priceType)) {
                    // Code "99" shows the PG label; any code not listed adds no price-type label.
                    temp = pgCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(pgCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_pg);
                    builder.setSpan(style, start, start + pgCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // Free shipping needs isDisPro and getBaoyou() equal to 1.
            if (1 == commodity.getBaoyou()) {
                temp = baoyouCharSeq;
                temp += emptyCharSeq;

                builder.append(temp);
                int start = builder.toString().indexOf(baoyouCharSeq);
                CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_baoyou);
                builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // The coupon label depends on isPrivilege and a non-empty coupon activity id, independent
        // of isDisPro.
        if (isPrivilege && !TextUtils.isEmpty(commodity.getCouponActiveId())) {
            temp = youquanCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            int start = builder.toString().indexOf(youquanCharSeq);
            CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_quan);
            builder.setSpan(style, start, start + youquanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Name appended after every label so no icon span reaches it.
        if (!TextUtils.isEmpty(commodity.getCommodityName())) {
            builder.append(commodity.getCommodityName());
        }

        return builder;
    }

    /**
     * 秒杀商品名称前拼接来源、价格类型、包邮及有券标签
     *
     * @param isPrivilege 是否显示有券标签
     * @param isDisPro    是否显示价格类型及包邮标签
     * @param isHideMark  为 true 时来源标签统一显示自营
     */
    public static CharSequence buildInstantKillLabels(Context context, InstantKillCommodity commodity, boolean isPrivilege, boolean isDisPro, boolean isHideMark) {
        // Works like buildCommodityLabels but for InstantKillCommodity, which is read only through
        // its commodity type: there is no mark lookup, no supplier-type check and no 速达 tag.
        // isHideMark turns any non-empty type into the self-operated label, and price-type "6"
        // keeps its own label and icon.
        String temp;
        // 包邮标签
        String baoyouCharSeq = context.getResources().getString(R.string.commodity_baoyou);
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        // 大聚惠商品
        String dajuhuiCharSeq = context.getResources().getString(R.string.pricetype_dajuhui);
        // 渠道特惠
        String qudaoCharSeq = context.getResources().getString(R.string.pricetype_qudao);
        // pg商品
        String pgCharSeq = context.getResources().getString(R.string.pricetype_pg);
        // 掌上抢
        String zhangshangqiangCharSeq = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        // 爆款商品
        String baokuanCharSeq = context.getResources().getString(R.string.pricetype_baokuan);
        // 抢购商品
        String qianggouCharSeq = context.getResources().getString(R.string.pricetype_qianggou);
        // 特卖商品
        String temaiCharSeq = context.getResources().getString(R.string.pricetype_temai);
        // 限时商品
        String xianshiCharSeq = context.getResources().getString(R.string.pricetype_xianshi);
        // 有券
        String youquanCharSeq = context.getResources().getString(R.string.pricetype_youquan);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        // Only the commodity type drives the source label; an empty or null type adds none,
        // whatever isHideMark says.
        String type = commodity.getCommodityType();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(type)) {
            // isHideMark enters this branch for any type, e.g. type "15" with isHideMark true
            // shows the self-operated icon.
            if ("1".equals(type) || "5".equals(type) || isHideMark) {
                temp = ziyinCharSeq;
                temp += emptyCharSeq;

                builder.append(temp);
                CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                // First label in an empty builder, so offsets inside temp are also offsets in
                // builder.
                builder.setSpan(style, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("3".equals(type)) {
                // Type "3" gets oversea-self-operated, "4" plain oversea, then "6", "14" and "15"
                // their own labels; other types add nothing.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(type)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(type)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", type)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", type)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // isDisPro controls both the price-type and the free-shipping labels, as in the other
        // builders.
        if (isDisPro) {
            String priceType = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceType)) {
                if ("1".equals(priceType)) {
                    temp = dajuhuiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    // Searching the whole builder gives the real start when a source label already
                    // precedes this one.
                    int start = builder.toString().indexOf(dajuhuiCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_dajuhui);
                    builder.setSpan(style, start, start + dajuhuiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("2".equals(priceType)) {
                    // Codes "2", "3", "4" and "5" each map to one label and icon, matching
                    // buildCommodityLabels.
                    temp = qianggouCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(qianggouCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_qianggou);
                    builder.setSpan(style, start, start + qianggouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("3".equals(priceType)) {
                    temp = qudaoCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(qudaoCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_qudao);
                    builder.setSpan(style, start, start + qudaoCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("4".equals(priceType)) {
                    temp = xianshiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(xianshiCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_xianshi);
                    builder.setSpan(style, start, start + xianshiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("5".equals(priceType)) {// 爆款：5
                    temp = baokuanCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(baokuanCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_baokuan);
                    builder.setSpan(style, start, start + baokuanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("6".equals(priceType)) {// 掌上抢：6
                    temp = zhangshangqiangCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(zhangshangqiangCharSeq);

                    // Code "6" uses icon_xianshiqianggou with the zhangshangqiang text, not the
                    // 大聚惠 mapping of buildCommodityLabelsAlt.
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_xianshiqianggou);
                    builder.setSpan(style, start, start + zhangshangqiangCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("99".equals(priceType)) {
                    temp = pgCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    // Code "99" shows the PG label; any other code falls through.
                    int start = builder.toString().indexOf(pgCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_pg);
                    builder.setSpan(style, start, start + pgCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // getBaoyou() must equal 1 exactly for the free-shipping label.
            if (1 == commodity.getBaoyou()) {
                temp = baoyouCharSeq;
                temp += emptyCharSeq;

                builder.append(temp);
                int start = builder.toString().indexOf(baoyouCharSeq);
                CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_baoyou);
                builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Coupon label requires isPrivilege and a non-empty coupon activity id.
        if (isPrivilege && !TextUtils.isEmpty(commodity.getCouponActiveId())) {
            temp = youquanCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            int start = builder.toString().indexOf(youquanCharSeq);
            CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_quan);
            builder.setSpan(style, start, start + youquanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The name is appended last and stays outside every span.
        if (!TextUtils.isEmpty(commodity.getCommodityName())) {
            builder.append(commodity.getCommodityName());
        }

        return builder;
    }

    /**
     * 包邮标签 + 商品名称
     *
     * @param context
     * @param isDis 是否显示包邮标签
     * @return
     */
    public static CharSequence buildFreeShippingLabel(Context context, String commodityName, boolean isDis) {

        // With isDis false the result is just the name, or an empty builder when the name is null
        // or empty. The big_icon_baoyou resource is used here rather than icon_baoyou.
        String temp;
        // 包邮标签
        String baoyouCharSeq = context.getString(R.string.commodity_baoyou);
        // 空格
        String emptyCharSeq = context.getString(R.string.act_search_empty_space);

        // Starts empty, so the free-shipping label, when added, is at offset 0.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (isDis) {
            temp = baoyouCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            // The builder was empty before this append, so the search returns 0; the span ends at
            // the label length and leaves the spacer uncovered.
            int start = builder.toString().indexOf(baoyouCharSeq);
            CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_baoyou);
            builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // A null or empty name is skipped, so isDis true with no name yields only the label and
        // spacer.
        if (!TextUtils.isEmpty(commodityName)) {
            builder.append(commodityName);
        }
        return builder;
    }

    /**
     * 商品名称前拼接大号来源、速达、价格类型、包邮、有券、预存及自营标签
     *
     * @param isPrivilege  是否显示有券标签
     * @param isDisPro     是否显示价格类型及包邮标签
     * @param prestoreFlag 为 "1" 时显示预存标签
     */
    public static CharSequence buildFullCommodityLabels(Context context, ICommodity commodity, boolean isPrivilege, boolean isDisPro, boolean isHideMark, String supplierType, boolean isPresale, String prestoreFlag) {
        // The widest variant: a source label from mark or type, with supplierType taken from the
        // parameter instead of the commodity, then the 速达 tag, price-type and free-shipping labels
        // under isDisPro, the coupon label under isPrivilege, a 预存 label when prestoreFlag is "1",
        // a second self-operated label when isPresale is true, and finally the name. Most icons
        // are big_ resources; the code 14 and 15 source icons, the code "6" price icon and the
        // coupon icon reuse the resources of the smaller builders.
        String temp;
        // 包邮标签
        String baoyouCharSeq = context.getResources().getString(R.string.commodity_baoyou);
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        // 大聚惠商品
        String dajuhuiCharSeq = context.getResources().getString(R.string.pricetype_dajuhui);
        // 渠道特惠
        String qudaoCharSeq = context.getResources().getString(R.string.pricetype_qudao);
        // pg商品
        String pgCharSeq = context.getResources().getString(R.string.pricetype_pg);
        // 掌上抢
        String zhangshangqiangCharSeq = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        // 爆款商品
        String baokuanCharSeq = context.getResources().getString(R.string.pricetype_baokuan);
        // 抢购商品
        String qianggouCharSeq = context.getResources().getString(R.string.pricetype_qianggou);
        // 特卖商品
        String temaiCharSeq = context.getResources().getString(R.string.pricetype_temai);
        // 限时商品
        String xianshiCharSeq = context.getResources().getString(R.string.pricetype_xianshi);
        // 有券
        String youquanCharSeq = context.getResources().getString(R.string.pricetype_youquan);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        // commodityType and mark come from the commodity, but supplierType is whatever the caller
        // passes, so the "23" override is decided by the caller.
        String commodityType = commodity.getCommodityType();
        String mark = commodity.getMark();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(mark)) {
            // supplierType "23" sends any type into the self-operated branch; inside it only type
            // "4" switches to the oversea-self-operated icon.
            if ("1".equals(commodityType) || "5".equals(commodityType) || TextUtils.equals(supplierType, "23")) {
                if ("4".equals(commodityType) && TextUtils.equals(supplierType, "23")) {
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea_ziyin);
                    // Empty builder, so offsets taken from temp match the builder: start 0, end at
                    // the label length.
                    builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_icon_ziyin);
                    // Big self-operated icon for type "1" or "5", or supplierType "23" with a type
                    // other than "4".
                    builder.setSpan(styleZiyin, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // The 速达 tag follows the same ProductDetailBean or Commodity restriction and
                // resaleMode "1" rule, but uses the _fourpage icon.
                if (commodity instanceof ProductDetailBean || commodity instanceof Commodity) {
                    if ((commodity instanceof ProductDetailBean ?
                            TextUtils.equals("1", ((ProductDetailBean) commodity).getResaleMode()) :
                            (commodity instanceof Commodity && TextUtils.equals("1", ((Commodity) commodity).getResaleMode())))) {
                        temp = "速达";
                        temp += emptyCharSeq;
                        builder.append(temp);
                        // Searched in the whole builder because the source label precedes the tag;
                        // start + 2 spans the two literal characters.
                        int start = builder.toString().indexOf("速达");
                        CharacterStyle styleSpeedDelivery = new VerticalCenterImageSpan(context, R.mipmap.icon_super_speed_delivery_fourpage);
                        builder.setSpan(styleSpeedDelivery, start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if ("3".equals(commodityType)) {
                // Type "3" maps to the big oversea-self-operated icon and type "4" below to the
                // big oversea icon.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(commodityType)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(commodityType)) {
                // Code "6" uses the big icon, while codes "14" and "15" below keep the same icons
                // as the small builders.
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.big_icon_suningjiwu);
                builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", commodityType)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", commodityType)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Mark-based path with the same supplierType "23" override; type is ignored once mark
            // is non-empty.
            if ("1".equals(mark) || "5".equals(mark) || TextUtils.equals(supplierType, "23")) {
                // Mark "4" can reach this test only through supplierType "23", giving the big
                // oversea-self-operated icon.
                if ("4".equals(mark) && TextUtils.equals(supplierType, "23")) {
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_icon_ziyin);
                    builder.setSpan(styleZiyin, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                // Same 速达 rule for mark-based self-operated items.
                if (commodity instanceof ProductDetailBean || commodity instanceof Commodity) {
                    if ((commodity instanceof ProductDetailBean ?
                            TextUtils.equals("1", ((ProductDetailBean) commodity).getResaleMode()) :
                            (commodity instanceof Commodity && TextUtils.equals("1", ((Commodity) commodity).getResaleMode())))) {
                        temp = "速达";
                        temp += emptyCharSeq;
                        builder.append(temp);
                        int start = builder.toString().indexOf("速达");
                        CharacterStyle styleSpeedDelivery = new VerticalCenterImageSpan(context, R.mipmap.icon_super_speed_delivery_fourpage);
                        builder.setSpan(styleSpeedDelivery, start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } else if ("3".equals(mark)) {
                // Mark "3", "4", "6", "14" and "15" map as their type counterparts do; any other
                // mark adds no source label.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.big_icon_suningjiwu);
                builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // isDisPro gates the price-type and free-shipping labels together.
        if (isDisPro) {
            String priceType = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceType)) {
                if ("1".equals(priceType)) {
                    temp = dajuhuiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    // The start is searched in the whole builder because source and 速达 labels may
                    // precede it.
                    int start = builder.toString().indexOf(dajuhuiCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_dajuhui);
                    builder.setSpan(style, start, start + dajuhuiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("2".equals(priceType)) {
                    // Codes "2" to "5" and "99" use big_ icons paired with the same label texts as
                    // the small builders.
                    temp = qianggouCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(qianggouCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_qianggou);
                    builder.setSpan(style, start, start + qianggouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(priceType)) {
                    temp = qudaoCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(qudaoCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_qudao);
                    builder.setSpan(style, start, start + qudaoCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(priceType)) {
                    temp = xianshiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(xianshiCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_xianshi);
                    builder.setSpan(style, start, start + xianshiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("5".equals(priceType)) {// 爆款：5
                    temp = baokuanCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(baokuanCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_baokuan);
                    builder.setSpan(style, start, start + baokuanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(priceType)) {// 掌上抢：6
                    temp = zhangshangqiangCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(zhangshangqiangCharSeq);
                    // Code "6" keeps the small icon_xianshiqianggou even in this big-icon method.
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_xianshiqianggou);
                    builder.setSpan(style, start, start + zhangshangqiangCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("99".equals(priceType)) {
                    temp = pgCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(pgCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_pg);
                    builder.setSpan(style, start, start + pgCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // getBaoyou() must equal 1; the big free-shipping icon is used.
            if (1 == commodity.getBaoyou()) {
                temp = baoyouCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(baoyouCharSeq);
                CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_baoyou);
                builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Coupon label needs isPrivilege and a non-empty coupon activity id; it uses the small
        // icon_quan.
        if (isPrivilege && !TextUtils.isEmpty(commodity.getCouponActiveId())) {
            temp = youquanCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            int start = builder.toString().indexOf(youquanCharSeq);
            CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_quan);
            builder.setSpan(style, start, start + youquanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // TextUtils.equals accepts null, so a null prestoreFlag simply skips the label.
        if (TextUtils.equals(prestoreFlag, "1")) {//预存
            temp = "预存";
            temp += emptyCharSeq;
            builder.append(temp);
            CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_icon_prestore);
            // indexOf finds the first "预存" in the builder, which is this one as long as no earlier
            // label text contains it; start + 2 matches the two-character literal.
            int start = builder.toString().indexOf("预存");
            builder.setSpan(styleZiyin, start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // A presale item gets a self-operated label after all other labels, even when the source
        // section already added one, so the text can hold the self-operated label twice.
        if (isPresale) {
            temp = ziyinCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            // lastIndexOf targets the copy just appended; indexOf would find an earlier
            // self-operated source label and lay this span over it instead.
            int start = builder.toString().lastIndexOf(ziyinCharSeq);
            CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_icon_ziyin);
            builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The name is appended after the presale label and outside every span.
        if (!TextUtils.isEmpty(commodity.getCommodityName())) {
            builder.append(commodity.getCommodityName());
        }

        return builder;
    }

    /**
     * 商品名称前拼接大号来源、价格类型、包邮及有券标签
     *
     * @param isPrivilege 是否显示有券标签
     * @param isDisPro    是否显示价格类型及包邮标签
     * @param isHideMark  为 true 时来源标签统一显示自营
     * @return
     */
    public static CharSequence buildCommodityLabelsBig(Context context, ICommodity commodity, boolean isPrivilege, boolean isDisPro, boolean isHideMark) {
        // Same decision rules as buildCommodityLabelsAlt (no supplier type, isHideMark forces
        // self-operated, price codes "1" and "6" both show 大聚惠, no 速达 tag) but with big_ icons for
        // most labels; the code 14 and 15 source icons and the coupon icon remain the small
        // resources.
        String temp;
        // 包邮标签
        String baoyouCharSeq = context.getResources().getString(R.string.commodity_baoyou);
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        // 大聚惠商品
        String dajuhuiCharSeq = context.getResources().getString(R.string.pricetype_dajuhui);
        // 渠道特惠
        String qudaoCharSeq = context.getResources().getString(R.string.pricetype_qudao);
        // pg商品
        String pgCharSeq = context.getResources().getString(R.string.pricetype_pg);
        // 掌上抢
        String zhangshangqiangCharSeq = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        // 爆款商品
        String baokuanCharSeq = context.getResources().getString(R.string.pricetype_baokuan);
        // 抢购商品
        String qianggouCharSeq = context.getResources().getString(R.string.pricetype_qianggou);
        // 特卖商品
        String temaiCharSeq = context.getResources().getString(R.string.pricetype_temai);
        // 限时商品
        String xianshiCharSeq = context.getResources().getString(R.string.pricetype_xianshi);
        // 有券
        String youquanCharSeq = context.getResources().getString(R.string.pricetype_youquan);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        String type = commodity.getCommodityType();
        String mark = commodity.getMark();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Mark wins whenever non-empty; otherwise a non-empty type is required before any source
        // label is chosen.
        if (TextUtils.isEmpty(mark)) {
            if (!TextUtils.isEmpty(type)) {
                // isHideMark short-circuits the chain, so any non-empty type shows the big
                // self-operated icon.
                if ("1".equals(type) || "5".equals(type) || isHideMark) {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_ziyin);
                    // First label in an empty builder, so temp offsets equal builder offsets.
                    builder.setSpan(style, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(type)) {
                    // Type "3" maps to the big oversea-self-operated icon, "4" to the big oversea
                    // icon and "6" to its big icon.
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(type)) {
                    temp = overseaCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea);
                    builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(type)) {
                    temp = jiwuCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.big_icon_suningjiwu);
                    builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", type)) {
                    // Codes "14" and "15" keep the same icons as the small builders; unmapped
                    // types add nothing.
                    temp = laoxCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleLAOX = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                    builder.setSpan(styleLAOX, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", type)) {
                    temp = supishiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleSupishi = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                    builder.setSpan(styleSupishi, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            }
        } else {
            // isHideMark again overrides any non-empty mark.
            if ("1".equals(mark) || "5".equals(mark) || isHideMark) {
                temp = ziyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_icon_ziyin);
                builder.setSpan(styleZiyin, temp.indexOf(ziyinCharSeq), ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("3".equals(mark)) {
                // Mark codes "3", "4", "6", "14" and "15" follow the type mapping.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, temp.indexOf(overseaZiyinCharSeq), overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.big_ic_oversea);
                builder.setSpan(styleOversea, temp.indexOf(overseaCharSeq), overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.big_icon_suningjiwu);
                builder.setSpan(styleJIWU, temp.indexOf(jiwuCharSeq), jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleLAOX = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleLAOX, temp.indexOf(laoxCharSeq), laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleSupishi = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleSupishi, temp.indexOf(supishiCharSeq), supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // isDisPro gates both the price-type and the free-shipping labels.
        if (isDisPro) {
            String priceType = commodity.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceType)) {
                // Codes "1" and "6" both show the big 大聚惠 icon in this method.
                if ("1".equals(priceType) || "6".equals(priceType)) {
                    temp = dajuhuiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    // The start is searched in the whole builder because a source label may
                    // already precede it.
                    int start = builder.toString().indexOf(dajuhuiCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_dajuhui);
                    builder.setSpan(style, start, start + dajuhuiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("2".equals(priceType)) {
                    // Codes "2" to "5" and "99" map to big icons with the usual label texts; other
                    // codes add nothing.
                    temp = qianggouCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(qianggouCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_qianggou);
                    builder.setSpan(style, start, start + qianggouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("3".equals(priceType)) {
                    temp = qudaoCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(qudaoCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_qudao);
                    builder.setSpan(style, start, start + qudaoCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("4".equals(priceType)) {
                    temp = xianshiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(xianshiCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_xianshi);
                    builder.setSpan(style, start, start + xianshiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("5".equals(priceType)) {// 爆款：5
                    temp = baokuanCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(baokuanCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_baokuan);
                    builder.setSpan(style, start, start + baokuanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("99".equals(priceType)) {
                    temp = pgCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(pgCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_pg);
                    builder.setSpan(style, start, start + pgCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // Free shipping needs isDisPro and getBaoyou() equal to 1.
            if (1 == commodity.getBaoyou()) {
                temp = baoyouCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(baoyouCharSeq);
                CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_baoyou);
                builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Coupon label needs isPrivilege and a non-empty coupon activity id.
        if (isPrivilege && !TextUtils.isEmpty(commodity.getCouponActiveId())) {
            temp = youquanCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            int start = builder.toString().indexOf(youquanCharSeq);
            CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_quan);
            builder.setSpan(style, start, start + youquanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Name appended last, outside every span.
        if (!TextUtils.isEmpty(commodity.getCommodityName())) {
            builder.append(commodity.getCommodityName());
        }

        return builder;
    }

    /**
     * 预售商品标签，scale 小于 1 时按比例缩小标签图标
     *
     * @return
     */
    public static CharSequence buildPresaleLabels(Context context, ICommodity commodity, boolean isLeftSolidShow, boolean isHideMark, float scale) {
        // Builds an optional presale label, then a source label, then a free-shipping label, then
        // the name. Unlike the other builders it has no price-type, 速达 or coupon labels, and
        // checks free shipping without any flag. When scale is below 1 each icon span is rebuilt
        // from a scaled bitmap. isHideMark removes the source label entirely instead of forcing
        // the self-operated one.
        String temp;
        // 包邮标签
        String baoyouCharSeq = context.getResources().getString(R.string.commodity_baoyou);
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 预售标签
        String yushou = context.getResources().getString(R.string.act_search_yushou);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        // 大聚惠商品
        String dajuhuiCharSeq = context.getResources().getString(R.string.pricetype_dajuhui);
        // 渠道特惠
        String qudaoCharSeq = context.getResources().getString(R.string.pricetype_qudao);
        // pg商品
        String pgCharSeq = context.getResources().getString(R.string.pricetype_pg);
        // 掌上抢
        String zhangshangqiangCharSeq = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        // 爆款商品
        String baokuanCharSeq = context.getResources().getString(R.string.pricetype_baokuan);
        // 抢购商品
        String qianggouCharSeq = context.getResources().getString(R.string.pricetype_qianggou);
        // 特卖商品
        String temaiCharSeq = context.getResources().getString(R.string.pricetype_temai);
        // 限时商品
        String xianshiCharSeq = context.getResources().getString(R.string.pricetype_xianshi);
        // 有券
        String youquanCharSeq = context.getResources().getString(R.string.pricetype_youquan);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        String type = commodity.getCommodityType();
        String mark = commodity.getMark();
        // A fresh builder; what it holds after the optional presale label decides where every
        // later label starts.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The presale label goes first when isLeftSolidShow is true, so later labels cannot assume
        // an empty builder and locate themselves with indexOf over the whole builder.
        if (isLeftSolidShow) {
            temp = yushou;
            temp += emptyCharSeq;
            builder.append(temp);
            CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.tk_presale);
            // The builder was empty before this append, so temp.indexOf(yushou), which is 0, is
            // also the builder offset; the end adds the label length to that index.
            builder.setSpan(styleZiyin, temp.indexOf(yushou), temp.indexOf(yushou) + yushou.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Mark wins when present; the type chain runs only for an empty mark and a non-empty type.
        if (TextUtils.isEmpty(mark)) {
            if (!TextUtils.isEmpty(type)) {
                // isHideMark enters this branch for any non-empty type and then appends nothing,
                // so the type-specific labels below are skipped as well. Example: type "4" with
                // isHideMark true gives no oversea label.
                if ("1".equals(type) || "5".equals(type) || isHideMark) {
                    if (isHideMark) {
                        // Appending "" leaves the builder unchanged; no spacer is added either.
                        temp = "";
                        builder.append(temp);
                    } else {
                        temp = ziyinCharSeq;
                        temp += emptyCharSeq;

                        builder.append(temp);
                        // Searched in the whole builder, since the presale label may precede it.
                        int start = builder.toString().indexOf(ziyinCharSeq);
                        VerticalCenterImageSpan style = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                        // For scale below 1 the span's drawable is passed to scaleDrawable with
                        // that factor, turned into a bitmap, and wrapped in a new span that
                        // replaces the first one before setSpan. Example: scale 0.8 passes 0.8 to
                        // scaleDrawable; scale 1.0 or 1.5 keeps the span built from the resource.
                        if (scale < 1) {
                            Drawable drawableResources = style.getDrawable();
                            Drawable drawable = style.scaleDrawable(context, drawableResources, scale);
                            style = new VerticalCenterImageSpan(context, style.drawableToBitmap(drawable));
                        }
                        builder.setSpan(style, start, start + ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else if ("3".equals(type)) {
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    // indexOf over the builder is needed because a presale label may precede this
                    // one.
                    int start = builder.toString().indexOf(overseaZiyinCharSeq);
                    VerticalCenterImageSpan styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    if (scale < 1) {
                        Drawable drawableResources = styleOverseaZiyin.getDrawable();
                        Drawable drawable = styleOverseaZiyin.scaleDrawable(context, drawableResources, scale);
                        styleOverseaZiyin = new VerticalCenterImageSpan(context, styleOverseaZiyin.drawableToBitmap(drawable));
                    }
                    builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("4".equals(type)) {
                    temp = overseaCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    // Plain oversea label for type "4", located and scaled like the others.
                    int start = builder.toString().indexOf(overseaCharSeq);
                    VerticalCenterImageSpan styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                    if (scale < 1) {
                        Drawable drawableResources = styleOversea.getDrawable();
                        Drawable drawable = styleOversea.scaleDrawable(context, drawableResources, scale);
                        styleOversea = new VerticalCenterImageSpan(context, styleOversea.drawableToBitmap(drawable));
                    }
                    builder.setSpan(styleOversea, start, start + overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(type)) {
                    temp = jiwuCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    // Codes "6", "14" and "15" follow the same locate, optionally scale, set
                    // sequence.
                    int start = builder.toString().indexOf(jiwuCharSeq);
                    VerticalCenterImageSpan styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                    if (scale < 1) {
                        Drawable drawableResources = styleJIWU.getDrawable();
                        Drawable drawable = styleJIWU.scaleDrawable(context, drawableResources, scale);
                        styleJIWU = new VerticalCenterImageSpan(context, styleJIWU.drawableToBitmap(drawable));
                    }
                    builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", type)) {
                    temp = laoxCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(laoxCharSeq);
                    VerticalCenterImageSpan styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                    if (scale < 1) {
                        Drawable drawableResources = styleJIWU.getDrawable();
                        Drawable drawable = styleJIWU.scaleDrawable(context, drawableResources, scale);
                        styleJIWU = new VerticalCenterImageSpan(context, styleJIWU.drawableToBitmap(drawable));
                    }
                    builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", type)) {
                    temp = supishiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(supishiCharSeq);
                    VerticalCenterImageSpan styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                    if (scale < 1) {
                        Drawable drawableResources = styleJIWU.getDrawable();
                        Drawable drawable = styleJIWU.scaleDrawable(context, drawableResources, scale);
                        styleJIWU = new VerticalCenterImageSpan(context, styleJIWU.drawableToBitmap(drawable));
                    }
                    builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Mark-driven path with the same isHideMark rule: any non-empty mark produces no
            // source label when isHideMark is true.
            if ("1".equals(mark) || "5".equals(mark) || isHideMark) {
                if (isHideMark) {
                    temp = "";
                    builder.append(temp);
                } else {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    // Offset searched in the whole builder for the same reason as the type path.
                    int start = builder.toString().indexOf(ziyinCharSeq);
                    VerticalCenterImageSpan styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    // Scaling is applied per label, so each icon is scaled independently by the
                    // same factor.
                    if (scale < 1) {
                        Drawable drawableResources = styleZiyin.getDrawable();
                        Drawable drawable = styleZiyin.scaleDrawable(context, drawableResources, scale);
                        styleZiyin = new VerticalCenterImageSpan(context, styleZiyin.drawableToBitmap(drawable));
                    }
                    builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if ("3".equals(mark)) {
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                // Mark "3" maps to oversea-self-operated, "4" to oversea, and "6", "14", "15" to
                // their own labels; other marks add nothing.
                int start = builder.toString().indexOf(overseaZiyinCharSeq);
                VerticalCenterImageSpan styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                if (scale < 1) {
                    Drawable drawableResources = styleOverseaZiyin.getDrawable();
                    Drawable drawable = styleOverseaZiyin.scaleDrawable(context, drawableResources, scale);
                    styleOverseaZiyin = new VerticalCenterImageSpan(context, styleOverseaZiyin.drawableToBitmap(drawable));
                }
                builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(overseaCharSeq);
                VerticalCenterImageSpan styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                if (scale < 1) {
                    Drawable drawableResources = styleOversea.getDrawable();
                    Drawable drawable = styleOversea.scaleDrawable(context, drawableResources, scale);
                    styleOversea = new VerticalCenterImageSpan(context, styleOversea.drawableToBitmap(drawable));
                }
                builder.setSpan(styleOversea, start, start + overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(jiwuCharSeq);
                VerticalCenterImageSpan styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                if (scale < 1) {
                    Drawable drawableResources = styleJIWU.getDrawable();
                    Drawable drawable = styleJIWU.scaleDrawable(context, drawableResources, scale);
                    styleJIWU = new VerticalCenterImageSpan(context, styleJIWU.drawableToBitmap(drawable));
                }
                builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(laoxCharSeq);
                VerticalCenterImageSpan styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                if (scale < 1) {
                    Drawable drawableResources = styleJIWU.getDrawable();
                    Drawable drawable = styleJIWU.scaleDrawable(context, drawableResources, scale);
                    styleJIWU = new VerticalCenterImageSpan(context, styleJIWU.drawableToBitmap(drawable));
                }
                builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(supishiCharSeq);
                VerticalCenterImageSpan styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                if (scale < 1) {
                    Drawable drawableResources = styleJIWU.getDrawable();
                    Drawable drawable = styleJIWU.scaleDrawable(context, drawableResources, scale);
                    styleJIWU = new VerticalCenterImageSpan(context, styleJIWU.drawableToBitmap(drawable));
                }
                builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Free shipping is not gated by a flag here; getBaoyou() equal to 1 is enough. It uses the
        // big icon, scaled like the others.
        if (1 == commodity.getBaoyou()) {
            temp = baoyouCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            // Searched in the whole builder because presale and source labels may precede it.
            int start = builder.toString().indexOf(baoyouCharSeq);
            VerticalCenterImageSpan style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_baoyou);
            if (scale < 1) {
                Drawable drawableResources = style.getDrawable();
                Drawable drawable = style.scaleDrawable(context, drawableResources, scale);
                style = new VerticalCenterImageSpan(context, style.drawableToBitmap(drawable));
            }
            builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The name is appended last and stays outside every span.
        if (!TextUtils.isEmpty(commodity.getCommodityName())) {
            builder.append(commodity.getCommodityName());
        }
        return builder;
    }

    /**
     * Returns the code the label builders use to pick a source label: the mark when non-empty,
     * otherwise the commodity type, otherwise "". A null item also yields "".
     */
    public static String getMarkOrType(ICommodity item) {
        if (item != null) {
            String type = item.getMark();
            if (!TextUtils.isEmpty(type)) {
                return item.getMark();
            }
            // Reached only when mark is null or "", matching the mark-before-type priority of the
            // builders.
            type = item.getCommodityType();
            if (!TextUtils.isEmpty(type)) {
                return item.getCommodityType();
            }
        }
        // Fallback for a null item or when both codes are empty, so callers never receive null.
        return "";
    }

    /**
     * PG 分享商品标签，scale 小于 1 时按比例缩小标签图标
     *
     * @param scale
     * @return
     */
    public static CharSequence buildPgShareText(Context context, PgShareBean pgShareBean, float scale) {
        // A null bean or empty name returns "" before any resource lookup, so the name appended at
        // the end is known to be non-empty.
        if (pgShareBean == null || TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            return "";
        }
        // Starts empty, so the one source label below, when added, starts at 0.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String ziyinCharSeq = context.getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getString(R.string.act_search_empty_space);
        // 包邮标签
        String baoyouCharSeq = context.getString(R.string.commodity_baoyou);
        // pg商品
        String pgCharSeq = context.getString(R.string.pricetype_pg);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        // PgShareBean uses its own codes: mark may be "1", "9", "5", "14" or "15", while origin,
        // read only when mark is empty, supports "1", "9" and "5". Here "9" maps to
        // oversea-self-operated and "5" to oversea, unlike commodity codes where "3" and "4" do.
        String mark = pgShareBean.getMark();
        if (TextUtils.isEmpty(mark)) {
            if (!TextUtils.isEmpty(pgShareBean.getOrigin())) {
                if ("1".equals(pgShareBean.getOrigin())) {
                    // The builder is empty, so every source span in this method starts at 0 and
                    // ends at the label length.
                    builder.append(ziyinCharSeq).append(emptyCharSeq);
                    VerticalCenterImageSpan style = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    // Same scaling rule as buildPresaleLabels: below 1 the icon is replaced by a
                    // span over a scaled bitmap.
                    if (scale < 1) {
                        Drawable drawableResources = style.getDrawable();
                        Drawable drawable = style.scaleDrawable(context, drawableResources, scale);
                        style = new VerticalCenterImageSpan(context, style.drawableToBitmap(drawable));
                    }
                    builder.setSpan(style, 0, ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("9".equals(pgShareBean.getOrigin())) {
                    // Origin "9" gets the oversea-self-operated label.
                    builder.append(overseaZiyinCharSeq).append(emptyCharSeq);
                    VerticalCenterImageSpan styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    if (scale < 1) {
                        Drawable drawableResources = styleOverseaZiyin.getDrawable();
                        Drawable drawable = styleOverseaZiyin.scaleDrawable(context, drawableResources, scale);
                        styleOverseaZiyin = new VerticalCenterImageSpan(context, styleOverseaZiyin.drawableToBitmap(drawable));
                    }
                    builder.setSpan(styleOverseaZiyin, 0, overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("5".equals(pgShareBean.getOrigin())) {
                    // Origin "5" gets the plain oversea label; any other origin adds no source
                    // label.
                    builder.append(overseaCharSeq).append(emptyCharSeq);
                    VerticalCenterImageSpan styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                    if (scale < 1) {
                        Drawable drawableResources = styleOversea.getDrawable();
                        Drawable drawable = styleOversea.scaleDrawable(context, drawableResources, scale);
                        styleOversea = new VerticalCenterImageSpan(context, styleOversea.drawableToBitmap(drawable));
                    }
                    builder.setSpan(styleOversea, 0, overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Mark path; codes are compared with the literal first, so a null mark cannot reach
            // here anyway because isEmpty sent it to the origin path.
            if ("1".equals(pgShareBean.getMark())) {
                builder.append(ziyinCharSeq).append(emptyCharSeq);
                VerticalCenterImageSpan style = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                if (scale < 1) {
                    Drawable drawableResources = style.getDrawable();
                    Drawable drawable = style.scaleDrawable(context, drawableResources, scale);
                    style = new VerticalCenterImageSpan(context, style.drawableToBitmap(drawable));
                }
                builder.setSpan(style, 0, ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            } else if ("9".equals(pgShareBean.getMark())) {
                // Mark "9" maps to oversea-self-operated, as origin "9" does.
                builder.append(overseaZiyinCharSeq).append(emptyCharSeq);
                VerticalCenterImageSpan styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                if (scale < 1) {
                    Drawable drawableResources = styleOverseaZiyin.getDrawable();
                    Drawable drawable = styleOverseaZiyin.scaleDrawable(context, drawableResources, scale);
                    styleOverseaZiyin = new VerticalCenterImageSpan(context, styleOverseaZiyin.drawableToBitmap(drawable));
                }
                builder.setSpan(styleOverseaZiyin, 0, overseaZiyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("5".equals(pgShareBean.getMark())) {
                builder.append(overseaCharSeq).append(emptyCharSeq);
                VerticalCenterImageSpan styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                if (scale < 1) {
                    Drawable drawableResources = styleOversea.getDrawable();
                    Drawable drawable = styleOversea.scaleDrawable(context, drawableResources, scale);
                    styleOversea = new VerticalCenterImageSpan(context, styleOversea.drawableToBitmap(drawable));
                }
                builder.setSpan(styleOversea, 0, overseaCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("14".equals(pgShareBean.getMark())) {
                // Codes "14" and "15" are accepted only from mark; origin has no branch for them.
                builder.append(laoxCharSeq).append(emptyCharSeq);
                VerticalCenterImageSpan styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                if (scale < 1) {
                    Drawable drawableResources = styleJIWU.getDrawable();
                    Drawable drawable = styleJIWU.scaleDrawable(context, drawableResources, scale);
                    styleJIWU = new VerticalCenterImageSpan(context, styleJIWU.drawableToBitmap(drawable));
                }
                builder.setSpan(styleJIWU, 0, laoxCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("15".equals(pgShareBean.getMark())) {
                builder.append(supishiCharSeq).append(emptyCharSeq);
                VerticalCenterImageSpan styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                if (scale < 1) {
                    Drawable drawableResources = styleJIWU.getDrawable();
                    Drawable drawable = styleJIWU.scaleDrawable(context, drawableResources, scale);
                    styleJIWU = new VerticalCenterImageSpan(context, styleJIWU.drawableToBitmap(drawable));
                }
                builder.setSpan(styleJIWU, 0, supishiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // Only the string "1" turns on free shipping; its start is searched because a source label
        // may precede it.
        if ("1".equals(pgShareBean.getIsFreeShipping())) {
            int start;
            // Label and spacer are appended in one chain; the span below covers only the label
            // part.
            builder.append(baoyouCharSeq).append(emptyCharSeq);
            start = builder.toString().indexOf(baoyouCharSeq);
            VerticalCenterImageSpan style = new VerticalCenterImageSpan(context, R.mipmap.big_icon_baoyou);
            if (scale < 1) {
                Drawable drawableResources = style.getDrawable();
                Drawable drawable = style.scaleDrawable(context, drawableResources, scale);
                style = new VerticalCenterImageSpan(context, style.drawableToBitmap(drawable));
            }
            builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Appended without another check because the guard at the top already rejected an empty
        // name.
        builder.append(pgShareBean.getCommodityName());
        return builder;
    }

    /**
     * Returns the code that buildPgShareText chooses from: mark if non-empty, else origin, else
     * "". A null bean or empty name returns "" even when a mark exists, matching
     * buildPgShareText's guard.
     */
    public static String getPgShareTag(PgShareBean pgShareBean) {
        if (pgShareBean == null || TextUtils.isEmpty(pgShareBean.getCommodityName())) {
            return "";
        }
        String mark = pgShareBean.getMark();
        if (TextUtils.isEmpty(mark)) {
            mark = pgShareBean.getOrigin();
            if (!TextUtils.isEmpty(mark)) {
                return pgShareBean.getOrigin();
            } else {
                return "";
            }
        } else {
            return mark;
        }
    }

    /**
     * 商品信息标签
     *
     * @param isPrivilege 是否显示有券标签
     * @param isDisPro    是否显示价格类型及包邮标签
     * @return
     */
    public static CharSequence buildProductLabels(Context context, CommodityItem item, boolean isPrivilege, boolean isDisPro) {
        // Same label order as buildCommodityLabels, but for CommodityItem: the 速达 tag comes
        // straight from item.getResaleMode() with no type check, the mark-empty path requires a
        // non-empty type, and free shipping is read as a string and passed through
        // Utils.parseIntSafe before comparing with 1. So an item with no mark, no type and
        // supplierType "23" gets no source label here.
        String temp;
        // 包邮标签
        String baoyouCharSeq = context.getResources().getString(R.string.commodity_baoyou);
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        // 大聚惠商品
        String dajuhuiCharSeq = context.getResources().getString(R.string.pricetype_dajuhui);
        // 渠道特惠
        String qudaoCharSeq = context.getResources().getString(R.string.pricetype_qudao);
        // pg商品
        String pgCharSeq = context.getResources().getString(R.string.pricetype_pg);
        // 掌上抢
        String zhangshangqiangCharSeq = context.getResources().getString(R.string.pricetype_zhangshangqiang);
        // 爆款商品
        String baokuanCharSeq = context.getResources().getString(R.string.pricetype_baokuan);
        // 抢购商品
        String qianggouCharSeq = context.getResources().getString(R.string.pricetype_qianggou);
        // 特卖商品
        String temaiCharSeq = context.getResources().getString(R.string.pricetype_temai);
        // 限时商品
        String xianshiCharSeq = context.getResources().getString(R.string.pricetype_xianshi);
        // 有券
        String youquanCharSeq = context.getResources().getString(R.string.pricetype_youquan);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        String type = item.getCommodityType();
        String mark = item.getMark();
        // supplierType comes from the item, unlike buildFullCommodityLabels where the caller
        // passes it.
        String supplierType = item.getSupplierType();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Mark wins when present; the type chain needs a non-empty type.
        if (TextUtils.isEmpty(mark)) {
            if (!TextUtils.isEmpty(type)) {
                // supplierType "23" sends any non-empty type to the self-operated branch.
                if ("1".equals(type) || "5".equals(type) || TextUtils.equals(supplierType, "23")) {
                    // Type "4" reaches this test only through supplierType "23" and then shows the
                    // oversea-self-operated label.
                    if ("4".equals(type) && TextUtils.equals(supplierType, "23")) {
                        temp = overseaZiyinCharSeq;
                        temp += emptyCharSeq;
                        builder.append(temp);
                        // Offsets are searched in the builder even for the first label; with an
                        // empty builder this gives the same 0 as using temp.
                        int start = builder.toString().indexOf(overseaZiyinCharSeq);
                        CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                        builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        temp = ziyinCharSeq;
                        temp += emptyCharSeq;
                        builder.append(temp);
                        int start = builder.toString().indexOf(ziyinCharSeq);
                        CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                        builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // resaleMode 为 1 时追加速达标签
                    if (TextUtils.equals("1", item.getResaleMode())) {
                        // resaleMode is compared with TextUtils.equals, so null skips the tag;
                        // "速达" has two characters, so start + 2 ends the span before the spacer.
                        temp = "速达";
                        temp += emptyCharSeq;
                        builder.append(temp);
                        int start = builder.toString().indexOf("速达");
                        CharacterStyle speedDeliveryStyleZiYin = new VerticalCenterImageSpan(context, R.mipmap.icon_super_speed_delivery);
                        builder.setSpan(speedDeliveryStyleZiYin, start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else if ("3".equals(type)) {
                    // Type "3" maps to oversea-self-operated, "4" to oversea, and "6", "14", "15"
                    // to their own labels; others add nothing.
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(overseaZiyinCharSeq);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(type)) {
                    temp = overseaCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(overseaCharSeq);
                    CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                    builder.setSpan(styleOversea, start, start + overseaCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(type)) {
                    temp = jiwuCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(jiwuCharSeq);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                    builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", type)) {
                    temp = laoxCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(laoxCharSeq);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                    builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", type)) {
                    temp = supishiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(supishiCharSeq);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                    builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Mark-based decision with the same supplierType "23" override; type is ignored once
            // mark is non-empty.
            if ("1".equals(mark) || "5".equals(mark) || TextUtils.equals(supplierType, "23")) {
                // Mark "4" arrives here only through supplierType "23".
                if ("4".equals(mark) && TextUtils.equals(supplierType, "23")) {
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(overseaZiyinCharSeq);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(ziyinCharSeq);
                    CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // resaleMode 为 1 时追加速达标签
                if (TextUtils.equals("1", item.getResaleMode())) {
                    // Mark-based self-operated items get the 速达 tag under the same resaleMode "1"
                    // rule.
                    temp = "速达";
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf("速达");
                    CharacterStyle speedDeliveryStyleZiYin = new VerticalCenterImageSpan(context, R.mipmap.icon_super_speed_delivery);
                    builder.setSpan(speedDeliveryStyleZiYin, start, start + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if ("3".equals(mark)) {
                // Mark codes map the same way as type codes.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(overseaZiyinCharSeq);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(overseaCharSeq);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                builder.setSpan(styleOversea, start, start + overseaCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(jiwuCharSeq);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(laoxCharSeq);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(supishiCharSeq);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // isDisPro gates both the price-type and the free-shipping labels.
        if (isDisPro) {
            String priceType = item.getPriceTypeCode();
            if (!TextUtils.isEmpty(priceType)) {
                // Codes "1" to "6" and "99" each pick one label and icon, matching
                // buildCommodityLabels.
                if ("1".equals(priceType)) {
                    temp = dajuhuiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    // Start searched in the whole builder because source and 速达 labels may precede
                    // it.
                    int start = builder.toString().indexOf(dajuhuiCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_dajuhui);
                    builder.setSpan(style, start, start + dajuhuiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("2".equals(priceType)) {
                    temp = qianggouCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(qianggouCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_qianggou);
                    builder.setSpan(style, start, start + qianggouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("3".equals(priceType)) {
                    temp = qudaoCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(qudaoCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_qudao);
                    builder.setSpan(style, start, start + qudaoCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("4".equals(priceType)) {
                    temp = xianshiCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(xianshiCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_xianshi);
                    builder.setSpan(style, start, start + xianshiCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("5".equals(priceType)) {// 爆款：5
                    temp = baokuanCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(baokuanCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_baokuan);
                    builder.setSpan(style, start, start + baokuanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                } else if ("6".equals(priceType)) {// 掌上抢：6
                    temp = zhangshangqiangCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(zhangshangqiangCharSeq);

                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_xianshiqianggou);
                    builder.setSpan(style, start, start + zhangshangqiangCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("99".equals(priceType)) {
                    temp = pgCharSeq;
                    temp += emptyCharSeq;

                    builder.append(temp);
                    int start = builder.toString().indexOf(pgCharSeq);
                    CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_pg);
                    builder.setSpan(style, start, start + pgCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // getBaoyou() is a String on CommodityItem; it is converted by Utils.parseIntSafe and
            // the result must equal 1 for the label.
            if (1 == Utils.parseIntSafe(item.getBaoyou())) {
                temp = baoyouCharSeq;
                temp += emptyCharSeq;

                builder.append(temp);
                int start = builder.toString().indexOf(baoyouCharSeq);
                CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_baoyou);
                builder.setSpan(style, start, start + baoyouCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Coupon label needs isPrivilege and a non-empty coupon activity id.
        if (isPrivilege && !TextUtils.isEmpty(item.getCouponActiveId())) {
            temp = youquanCharSeq;
            temp += emptyCharSeq;
            builder.append(temp);
            int start = builder.toString().indexOf(youquanCharSeq);
            CharacterStyle style = new VerticalCenterImageSpan(context, R.mipmap.icon_quan);
            builder.setSpan(style, start, start + youquanCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Name last, outside every span.
        if (!TextUtils.isEmpty(item.getCommodityName())) {
            builder.append(item.getCommodityName());
        }

        return builder;
    }


    /**
     * Adds only the self-operated label, decided by supplier code and an internal flag rather than
     * by type or mark, then the name.
     */
    public static CharSequence buildSelfSupportPrefix(Context context, CommodityItem item) {
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);

        // The label shows only when getSupplierCode() is exactly "0" and getInternalC() is not
        // "1"; a null supplier code fails the first test, while a null internalC passes the
        // second.
        boolean shouProductZiyin = TextUtils.equals(item.getSupplierCode(), "0") && !"1".equals(item.getInternalC());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // start stays 0 because the label, when present, is the first text in an empty builder.
        int start = 0;
        if (shouProductZiyin) {
            // A literal single space follows the label here, not the spacer resource used by the
            // other builders.
            builder.append(ziyinCharSeq).append(" ");
            CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
            builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Without the label the result is just the name, or an empty builder when the name is null
        // or empty.
        if (!TextUtils.isEmpty(item.getCommodityName())) {
            builder.append(item.getCommodityName());
        }

        return builder;
    }

    /**
     * Delegates with an empty marketIdFlag, so the supplierType "23" override never applies; e.g.
     * type "3" always gets the oversea-self-operated label here.
     */
    public static CharSequence buildPlainLabel(Context context, String commodityType, String commodityName) {
        return buildLabelWithText(context, commodityType, commodityName, "");
    }

    /**
     * Builds a source label from a bare type code plus the name. marketIdFlag plays the role of
     * supplierType, so "23" sends any non-empty type to the self-operated label. There is no mark,
     * price-type, shipping or coupon logic, and an empty or null type adds no label.
     */
    public static CharSequence buildLabelWithText(Context context, String commodityType, String commodityName, String marketIdFlag) {
        String temp;
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        String type = commodityType;
        // supplierType is just a local name for marketIdFlag; only its equality with "23" matters
        // below.
        String supplierType = marketIdFlag;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals("1", type) || TextUtils.equals("5", type) || TextUtils.equals(supplierType, "23")) {
                // Type "4" reaches here only with marketIdFlag "23" and then shows the
                // oversea-self-operated label.
                if (TextUtils.equals("4", type) && TextUtils.equals(supplierType, "23")) {
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    // Empty builder, so the search returns 0 and the span ends at the label
                    // length.
                    int start = builder.toString().indexOf(overseaZiyinCharSeq);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    int start = builder.toString().indexOf(ziyinCharSeq);
                    CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if (TextUtils.equals("3", type)) {
                // Without the "23" flag, "3" maps to oversea-self-operated, "4" to oversea, and
                // "6", "14", "15" to their own labels.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(overseaZiyinCharSeq);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("4", type)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(overseaCharSeq);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                builder.setSpan(styleOversea, start, start + overseaCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("6", type)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(jiwuCharSeq);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", type)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(laoxCharSeq);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", type)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                int start = builder.toString().indexOf(supishiCharSeq);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // A null or empty name leaves only the label, if any.
        if (!TextUtils.isEmpty(commodityName)) {
            builder.append(commodityName);
        }

        return builder;
    }


    /**
     * Source label plus name from an ICommodity, using mark before type and the supplierType "23"
     * override, with no other labels. start is fixed at 0 because the single label is the first
     * text in an empty builder.
     */
    public static CharSequence buildCommodityNameWithTag(Context context, ICommodity item) {
        String temp;
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        String type = item.getCommodityType();
        String mark = item.getMark();
        String supplierType = item.getSupplierType();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Every setSpan in this method uses this 0; that holds because at most one label is
        // appended before the name.
        int start = 0;
        if (TextUtils.isEmpty(mark)) {
            // An empty mark requires a non-empty type before any label is chosen.
            if (!TextUtils.isEmpty(type)) {
                if ("1".equals(type) || "5".equals(type) || TextUtils.equals(supplierType, "23")) {
                    // The inner test checks only type "4"; since "4" fails the "1"/"5" test it can
                    // only arrive with supplierType "23", so the outcome equals the explicit check
                    // in buildCommodityLabels.
                    if ("4".equals(type)) {
                        temp = overseaZiyinCharSeq;
                        temp += emptyCharSeq;
                        builder.append(temp);
                        CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                        builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        temp = ziyinCharSeq;
                        temp += emptyCharSeq;
                        builder.append(temp);
                        CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                        builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } else if ("3".equals(type)) {
                    // Type "3" maps to oversea-self-operated, "4" to oversea, and "6", "14", "15"
                    // to their own labels.
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(type)) {
                    temp = overseaCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                    builder.setSpan(styleOversea, start, start + overseaCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(type)) {
                    temp = jiwuCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                    builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", type)) {
                    temp = laoxCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                    builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", type)) {
                    temp = supishiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                    builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Mark path with the same supplierType "23" override.
            if ("1".equals(mark) || "5".equals(mark) || TextUtils.equals(supplierType, "23")) {
                // Mark "4" enters this branch only through supplierType "23", giving the
                // oversea-self-operated label.
                if ("4".equals(mark)) {
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else if ("3".equals(mark)) {
                // Remaining mark codes map as their type counterparts do; unmapped marks add
                // nothing.
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                builder.setSpan(styleOversea, start, start + overseaCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Name appended after the single label, outside the span.
        if (!TextUtils.isEmpty(item.getCommodityName())) {
            builder.append(item.getCommodityName());
        }

        return builder;
    }

    /**
     * 商品名称前拼接来源标签，不考虑供应商类型
     *
     * @param context
     * @param item
     * @return
     */
    public static CharSequence buildCommodityNameWithSelfSupport(Context context, ICommodity item, boolean isSelfSupport) {
        // Like buildCommodityNameWithTag without the supplier override: only codes "1" and "5"
        // produce the self-operated label. Example: type "3" with supplierType "23" gives the
        // oversea-self-operated label here but the self-operated one in buildCommodityNameWithTag.
        String temp;
        // 自营标签
        String ziyinCharSeq = context.getResources().getString(R.string.act_search_ziyin);
        // 海外购标签
        String overseaCharSeq = context.getResources().getString(R.string.commodity_oversea);
        // 海外自营标签
        String overseaZiyinCharSeq = context.getResources().getString(R.string.commodity_oversea_ziyin);
        // 空格
        String emptyCharSeq = context.getResources().getString(R.string.act_search_empty_space);
        String jiwuCharSeq = context.getResources().getString(R.string.pricetype_jiwu);
        String supishiCharSeq = context.getResources().getString(R.string.pricetype_supishi);
        String laoxCharSeq = context.getResources().getString(R.string.pricetype_laox);
        String type = item.getCommodityType();
        String mark = item.getMark();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Fixed start 0 is valid because at most one label is appended before the name.
        int start = 0;
        // Mark wins when non-empty; otherwise a non-empty type is required.
        if (TextUtils.isEmpty(mark)) {
            if (!TextUtils.isEmpty(type)) {
                if ("1".equals(type) || "5".equals(type)) {
                    temp = ziyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                    builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(type)) {
                    // Type "3" maps to oversea-self-operated, "4" to oversea, then "6", "14" and
                    // "15" to their own labels.
                    temp = overseaZiyinCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                    builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("4".equals(type)) {
                    temp = overseaCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                    builder.setSpan(styleOversea, start, start + overseaCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if ("6".equals(type)) {
                    temp = jiwuCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                    builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("14", type)) {
                    temp = laoxCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                    builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else if (TextUtils.equals("15", type)) {
                    temp = supishiCharSeq;
                    temp += emptyCharSeq;
                    builder.append(temp);
                    CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                    builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // Mark "1" or "5" gives the self-operated label; other mark codes follow the type
            // mapping.
            if ("1".equals(mark) || "5".equals(mark)) {
                temp = ziyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleZiyin = new VerticalCenterImageSpan(context, R.mipmap.icon_ziyin);
                builder.setSpan(styleZiyin, start, start + ziyinCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("3".equals(mark)) {
                temp = overseaZiyinCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOverseaZiyin = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea_ziyin);
                builder.setSpan(styleOverseaZiyin, start, start + overseaZiyinCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("4".equals(mark)) {
                temp = overseaCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleOversea = new VerticalCenterImageSpan(context, R.mipmap.ic_oversea);
                builder.setSpan(styleOversea, start, start + overseaCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if ("6".equals(mark)) {
                temp = jiwuCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.icon_suningjiwu);
                builder.setSpan(styleJIWU, start, start + jiwuCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("14", mark)) {
                temp = laoxCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.laox_ic_oversea);
                builder.setSpan(styleJIWU, start, start + laoxCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (TextUtils.equals("15", mark)) {
                temp = supishiCharSeq;
                temp += emptyCharSeq;
                builder.append(temp);
                CharacterStyle styleJIWU = new VerticalCenterImageSpan(context, R.mipmap.supishi_ic_oversea);
                builder.setSpan(styleJIWU, start, start + supishiCharSeq.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // Name last, outside the span.
        if (!TextUtils.isEmpty(item.getCommodityName())) {
            builder.append(item.getCommodityName());
        }

        return builder;
    }

    /**
     * 赚 + 元 + 金额，整体着色，三段字号相同
     */
    public static CharSequence buildMakeMoneyText(Context mContext, String buildMakeMoneySpan) {
        // 空格
        String emptyCharSeq = mContext.getResources().getString(R.string.act_search_empty_space);
        // The yuan sign is a resource string; its length, not an assumed 1, bounds the middle span
        // below.
        String yuan = mContext.getResources().getString(R.string.home_global_yuan);
        // An empty or null amount returns "" before any styling.
        if (TextUtils.isEmpty(buildMakeMoneySpan)) {
            return "";
        }
        // The text is label + yuan + amount with no spacer between them; the segment bounds below
        // follow from these lengths.
        String makeMoneyContent = mContext.getResources().getString(R.string.fragment_home_item_good_make_money) +
                yuan + buildMakeMoneySpan;
        SpannableStringBuilder mSpanStringBuilder = new SpannableStringBuilder(makeMoneyContent);
        // The color span covers the whole text, amount included.
        mSpanStringBuilder.setSpan(
                new ForegroundColorSpan(
                        ActivityCompat.getColor(mContext, R.color.color_ff4c42)), 0,
                mSpanStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // All three size spans use the same textsize_28px dimension, so every segment renders at
        // that size; bounds are [0, label), [label, label + yuan) and [label + yuan, end).
        // Example: a 1-character label and 1-character yuan with amount "5.2" give [0,1), [1,2),
        // [2,5).
        mSpanStringBuilder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(
                R.dimen.android_public_textsize_28px)), 0,
                mContext.getString(R.string.fragment_home_item_good_make_money).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpanStringBuilder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(
                R.dimen.android_public_textsize_28px)), mContext.getString(R.string.
                fragment_home_item_good_make_money).length(), mContext.getString(R.string.
                fragment_home_item_good_make_money).length() + yuan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpanStringBuilder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(
                R.dimen.android_public_textsize_28px)), mContext.getString(R.string.
                fragment_home_item_good_make_money).length() + yuan.length(), mSpanStringBuilder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return mSpanStringBuilder;
    }

    /**
     * 赚 + 元 + 金额，整体着色，三段分别设置字号（像素值）
     */
    public static CharSequence buildMakeMoneySpan(Context context, String money, int labelSize, int yuanSize, int moneySize, int color) {
        // Sizes are pixel values passed straight to AbsoluteSizeSpan and color is a resolved color
        // int, not a resource id; an empty amount returns "" before any lookup.
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        String makeMoney = context.getResources().getString(R.string.fragment_home_item_good_make_money);
        context.getResources().getString(R.string.act_search_empty_space);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        // Segments are label [0, m), yuan [m, m + y) and amount [m + y, end), where m and y are
        // the lengths of the label and yuan strings; e.g. m = 1, y = 1 and amount "12.5" give
        // [0,1), [1,2), [2,6).
        SpannableStringBuilder builder = new SpannableStringBuilder(makeMoney + yuan + money);
        // The color span is set over the whole text; the three size spans below split it into
        // segments.
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(labelSize), 0, makeMoney.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(yuanSize), makeMoney.length(), makeMoney.length() + yuan.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(moneySize), makeMoney.length() + yuan.length(), builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 领券 + 元 + 金额，整体着色，三段分别设置字号（像素值）
     */
    public static CharSequence buildCouponSpan(Context context, String money, int labelSize, int yuanSize, int moneySize, int color) {
        // Same layout as buildMakeMoneySpan with the literal "领券" as label; its length of 2 is
        // hard-coded in the offsets below, so changing the literal means changing those numbers
        // too.
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        // Label, yuan and amount are joined with no spacer.
        SpannableStringBuilder builder = new SpannableStringBuilder("领券" + yuan + money);
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(labelSize), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Example: yuan of length 1 and amount "3" give a 4-character text with size spans [0,2),
        // [2,3) and [3,4).
        builder.setSpan(new AbsoluteSizeSpan(yuanSize), 2, yuan.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(moneySize), 2 + yuan.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 赚 + 元 + 金额，按颜色资源着色，字号 14sp/12sp/14sp
     */
    public static CharSequence buildMakeMoneyColoredText(Context context, String money, int colorRes) {
        // colorRes is a color resource id resolved through ActivityCompat, unlike
        // buildMakeMoneySpan which takes a resolved color int.
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        String makeMoney = context.getResources().getString(R.string.fragment_home_item_good_make_money);
        context.getResources().getString(R.string.act_search_empty_space);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        // Label, yuan and amount joined with no spacer; lengths of the two resource strings bound
        // the segments.
        SpannableStringBuilder builder = new SpannableStringBuilder(makeMoney + yuan + money);
        builder.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(context, colorRes)), 0, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Label and amount use the 14sp dimension and the yuan sign the 12sp one, so the sign
        // renders smaller than the text on both sides.
        builder.setSpan(new AbsoluteSizeSpan(context.getResources()
                .getDimensionPixelSize(R.dimen.android_public_textsize_14sp)), 0, makeMoney.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(context.getResources()
                .getDimensionPixelSize(R.dimen.android_public_textsize_12sp)), makeMoney.length(),
                makeMoney.length() + yuan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(context.getResources()
                .getDimensionPixelSize(R.dimen.android_public_textsize_14sp)), makeMoney.length() + yuan.length(),
                builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 元 + 空格 + 文本
     */
    public static CharSequence buildYuanSpaceText(Context context, String text) {
        // No spans are set; the builder only wraps the concatenation, and a null text is
        // concatenated by Java as the characters "null".
        String space = context.getResources().getString(R.string.act_search_empty_space);
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        return new SpannableStringBuilder(yuan + space + text);
    }

    /**
     * 可赚 + 元 + 金额，“可赚元”部分使用指定字号
     */
    public static CharSequence buildEarnSpanSized(Context content, String buildMakeMoneySpan, int element) {
        // An empty or null amount returns "".
        if (TextUtils.isEmpty(buildMakeMoneySpan)) {
            return "";
        }
        String earn = content.getResources().getString(R.string.item_good_earn);
        String yuan = content.getResources().getString(R.string.home_global_yuan);
        String makeMoneyContent = earn + yuan + buildMakeMoneySpan;
        SpannableStringBuilder mSpanStringBuilder = new SpannableStringBuilder(makeMoneyContent);
        // element is a dimension resource id, resolved to pixels for the span.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(content.getResources().getDimensionPixelSize(element));
        // The size span runs from 0 through one character of yuan, since yuanIndex is incremented
        // by one: with a 2-character earn label, yuan found at 2 gives the span [0,3). If yuan is
        // missing, or found at 0, no span is set and the amount is never resized.
        int yuanIndex = mSpanStringBuilder.toString().indexOf(yuan);
        if (yuanIndex != -1 && yuanIndex != 0) {
            yuanIndex++;
            mSpanStringBuilder.setSpan(sizeSpan, 0, yuanIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return mSpanStringBuilder;
    }

    /**
     * 赚 + 元 + 金额，“赚元”部分使用指定字号
     */
    public static CharSequence buildMakeMoneySpanSized(Context content, String buildMakeMoneySpan, int element) {
        // An empty or null amount returns "".
        if (TextUtils.isEmpty(buildMakeMoneySpan)) {
            return "";
        }
        String makeMoney = content.getResources().getString(R.string.fragment_home_item_good_make_money);
        String yuan = content.getResources().getString(R.string.home_global_yuan);
        String makeMoneyContent = makeMoney + yuan + buildMakeMoneySpan;
        SpannableStringBuilder mSpanStringBuilder = new SpannableStringBuilder(makeMoneyContent);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(content.getResources().getDimensionPixelSize(element));
        // Same rule as buildEarnSpanSized with the make-money label; e.g. a 1-character label puts
        // yuan at 1 and the span becomes [0,2), leaving the amount unsized.
        int yuanIndex = mSpanStringBuilder.toString().indexOf(yuan);
        if (yuanIndex != -1 && yuanIndex != 0) {
            yuanIndex++;
            mSpanStringBuilder.setSpan(sizeSpan, 0, yuanIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return mSpanStringBuilder;
    }

    /**
     * 预计赚 + 元 + 金额，“预计赚”与“元”分别使用指定字号
     */
    public static CharSequence buildPredictedEarnSpanSized(Context content, String buildMakeMoneySpan, int element, int zuoweiElement) {
        // An empty or null amount returns "".
        if (TextUtils.isEmpty(buildMakeMoneySpan)) {
            return "";
        }
        String yuan = content.getResources().getString(R.string.home_global_yuan);
        String makeMoneyContent = "预计赚" + yuan + buildMakeMoneySpan;
        SpannableStringBuilder mSpanStringBuilder = new SpannableStringBuilder(makeMoneyContent);
        // The literal "预计赚" has three characters, so the first span is [0,3) and sizes the whole
        // literal with element.
        mSpanStringBuilder.setSpan(new AbsoluteSizeSpan(content.getResources().getDimensionPixelSize(element)), 0,
                +3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan senconSpan = new AbsoluteSizeSpan(content.getResources().getDimensionPixelSize(zuoweiElement));
        // yuan is searched rather than assumed to sit at 3; the first match normally follows the
        // literal directly.
        int yuanIndex = mSpanStringBuilder.toString().indexOf(yuan);
        // When yuan is found after index 0 only its first character gets zuoweiElement; the amount
        // keeps the view's size.
        if (yuanIndex != -1) {
            if (yuanIndex != 0) {
                mSpanStringBuilder.setSpan(senconSpan, yuanIndex, yuanIndex + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return mSpanStringBuilder;
    }

    /**
     * 元 + 文本，“元”使用指定字号
     */
    public static CharSequence buildYuanSizedText(Context content, String propertiesInfo, int element) {
        // Only the yuan prefix gets the size from element (a dimension resource id); the text
        // after it keeps the view's default size. Empty or null text returns "".
        if (TextUtils.isEmpty(propertiesInfo)) {
            return "";
        }
        String yuan = content.getResources().getString(R.string.home_global_yuan);
        // StringBuilder collects the plain text; the span is applied after wrapping it in a
        // SpannableStringBuilder.
        StringBuilder propertiesInfoText = new StringBuilder().append(yuan).append(propertiesInfo);
        SpannableStringBuilder propertiesInfoSpan = new SpannableStringBuilder(propertiesInfoText);
        propertiesInfoSpan.setSpan(new AbsoluteSizeSpan(content.getResources().getDimensionPixelSize(element)), 0, yuan
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return propertiesInfoSpan;
    }

    /**
     * 元 + 金额，金额不小于 10000 时去掉小数部分，“元”使用指定字号
     */
    public static CharSequence buildYuanPriceTruncated(Context content, String propertiesInfo, int element) {
        // An empty or null amount returns "" before parsing.
        if (TextUtils.isEmpty(propertiesInfo) || null == propertiesInfo) {
            return "";
        }
        // The amount must parse as a double, otherwise Double.parseDouble throws
        // NumberFormatException out of this method. Amounts of 10000 or more with a dot keep only
        // the text before the first dot: "12345.67" becomes "12345", while "9999.99" and "10000"
        // are unchanged.
        if (Double.parseDouble(propertiesInfo) >= 10000 && propertiesInfo.contains(".")) {
            // split takes a regular expression, so the dot is escaped; an unescaped "." would
            // match every character.
            String[] splite = propertiesInfo.split("\\.");
            if (splite != null && splite.length > 0) {
                propertiesInfo = splite[0];
            }
        }

        String yuan = content.getResources().getString(R.string.home_global_yuan);
        StringBuilder propertiesInfoText = new StringBuilder().append(yuan).append(propertiesInfo);
        SpannableStringBuilder propertiesInfoSpan = new SpannableStringBuilder(propertiesInfoText);
        // Only the yuan sign is resized; the possibly shortened amount keeps the view's size.
        propertiesInfoSpan.setSpan(new AbsoluteSizeSpan(content.getResources().getDimensionPixelSize(element)), 0, yuan
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return propertiesInfoSpan;
    }

    /**
     * 元 + 文本，“元”使用指定字号
     */
    public static CharSequence buildYuanSizedTextB(Context content, String propertiesInfo, int element) {
        // Same behavior as buildYuanSizedText: empty text returns "", otherwise only the yuan
        // prefix is resized with element.
        if (TextUtils.isEmpty(propertiesInfo)) {
            return "";
        }
        String yuan = content.getResources().getString(R.string.home_global_yuan);
        StringBuilder propertiesInfoText = new StringBuilder().append(yuan).append(propertiesInfo);
        SpannableStringBuilder propertiesInfoSpan = new SpannableStringBuilder(propertiesInfoText);
        propertiesInfoSpan.setSpan(new AbsoluteSizeSpan(content.getResources().getDimensionPixelSize(element)), 0, yuan
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return propertiesInfoSpan;
    }

    /**
     * 元 + 文本，“元”使用指定字号，不检查文本是否为空
     */
    public static CharSequence buildYuanSizedTextC(Context content, String propertiesInfo, int element) {
        // No emptiness check: an empty text gives just the resized yuan sign, and a null text is
        // appended by StringBuilder as "null".
        String yuan = content.getResources().getString(R.string.home_global_yuan);
        StringBuilder propertiesInfoText = new StringBuilder().append(yuan).append(propertiesInfo);
        SpannableStringBuilder propertiesInfoSpan = new SpannableStringBuilder(propertiesInfoText);
        propertiesInfoSpan.setSpan(new AbsoluteSizeSpan(content.getResources().getDimensionPixelSize(element)), 0, yuan
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return propertiesInfoSpan;
    }

    /**
     * 元 + 价格，整数部分与小数部分分别设置字号和颜色；价格为空时显示 0.00
     */
    public static SpannableStringBuilder buildYuanPriceSpan(Context context, String price, int integerSize, int decimalsSize, int integerColor, int decimalsColor) {
        // Splits price at its last dot into an integer part and a fractional part, styling [0,
        // yuan + integer) with integerSize and integerColor and the rest with decimalsSize and
        // decimalsColor. Sizes are pixels; colors are resource ids resolved here.
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        // Defaults give yuan + "0" + ".00" for a null or empty price.
        String decimalsString = ".00";
        String preciStr = "0";
        String yuanPreciStr = yuan + preciStr;
        if (!TextUtils.isEmpty(price)) {
            // Examples: "12.5" splits at index 2 into "12" and ".5", the fraction keeping its dot
            // and not being padded; "8" has no dot, keeps the default ".00" and becomes yuan +
            // "8.00"; "1.2.3" splits at the last dot into "1.2" and ".3".
            int index = price.lastIndexOf(".");
            if (index != -1) {
                preciStr = price.substring(0, index);
                decimalsString = price.substring(index, price.length());
            } else {
                preciStr = price;
            }
            // Recomputed so its length marks the boundary between the integer and fractional
            // spans.
            yuanPreciStr = yuan + preciStr;
        }

        // The full text is yuan, integer digits and fraction; the boundary is
        // yuanPreciStr.length().
        SpannableStringBuilder orginalPriceStyle = new SpannableStringBuilder(yuanPreciStr + decimalsString);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(integerSize);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ActivityCompat.getColor(context, integerColor));
        // The integer size and color spans cover the yuan sign too, so both share integerSize.
        orginalPriceStyle.setSpan(sizeSpan, 0,
                (yuanPreciStr).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        orginalPriceStyle.setSpan(colorSpan, 0, (yuanPreciStr).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 小数部分
        AbsoluteSizeSpan decimalsSizeSpan = new AbsoluteSizeSpan(decimalsSize);
        ForegroundColorSpan decimalsColorSpan = new ForegroundColorSpan(ActivityCompat.getColor(context, decimalsColor));
        // The fractional spans run from the boundary to the end, covering the dot and every digit
        // after it.
        orginalPriceStyle.setSpan(decimalsSizeSpan, (yuanPreciStr).length(), orginalPriceStyle
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        orginalPriceStyle.setSpan(decimalsColorSpan, (yuanPreciStr).length(), orginalPriceStyle
                .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return orginalPriceStyle;
    }

    /**
     * 默认：整数部分 17sp，小数部分 12sp
     */
    public static CharSequence buildYuanPriceSpanDefault(Context context, String price, int integerColor, int decimalsColor) {
        // Delegates with the 17sp dimension for the integer part and the 12sp one for the
        // fraction; colors are still resource ids.
        return buildYuanPriceSpan(context, price, context.getResources().
                        getDimensionPixelSize(R.dimen.android_public_textsize_17sp),
                context.getResources().getDimensionPixelSize(R.dimen.android_public_textsize_12sp), integerColor, decimalsColor);
    }

    /**
     * 按 location 拼接价格前缀与价格；location 为 4 时只显示前缀
     *
     * @param context
     * @param ticketPrice
     * @param location
     * @return
     */
    public static CharSequence buildStatusPriceText(Context context, String ticketPrice, int location) {
        // location selects a prefix: 1 the ticket-after text, 4 the no_sale text alone, 5 the
        // pg_item_price text, 6 the post_coupon text. Any other value leaves the prefix empty and
        // shows only yuan and price. Prefixes for 1, 5 and 6 end with the spacer.
        String space = context.getResources().getString(R.string.act_search_empty_space);
        String rmb;
        String yuan;
        String text = "";
        switch (location) {
            case 1:
                text = context.getResources().getString(R.string.fragment_home_item_good_ticket_after) + space;
                break;
            case 4:
                text = context.getResources().getString(R.string.no_sale);
                break;
            case 5:
                text = context.getResources().getString(R.string.pg_item_price) + space;
                break;
            case 6:
                text = context.getResources().getString(R.string.post_coupon) + space;
                break;
        }
        // Plain text is collected first; spans are applied only after wrapping it in a
        // SpannableStringBuilder.
        StringBuilder infoText = new StringBuilder(text);
        // Location 4 never reads ticketPrice; for every other location the price passes through
        // PriceUtils.formatPrice and is appended after yuan.
        if (location != 4) {
            yuan = context.getResources().getString(R.string.home_global_yuan);
            rmb = PriceUtils.formatPrice(ticketPrice);
            infoText.append(yuan).append(rmb);
        }
        SpannableStringBuilder infoSpan = new SpannableStringBuilder(infoText);
        // Only locations 5 and 6 get styling: the size span reaches one character past the prefix
        // to include the first character of yuan, and the color span covers the prefix alone
        // (color_333333 for 5, color_222222 for 6). Example: a 3-character prefix plus a
        // 1-character spacer gives a size span [0,5) and a color span [0,4).
        if (location == 5 || location == 6) {
            // 前缀字号与颜色
            infoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().
                    getDimensionPixelSize(R.dimen.android_public_textsize_12sp)), 0, text
                    .length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            infoSpan.setSpan(location == 5 ? new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_333333)) : new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_222222)), 0, text
                    .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return infoSpan;
    }

    /**
     * 按 location 拼接价格前缀与价格；location 为 4 时只显示前缀
     *
     * @param context
     * @param ticketPrice
     * @param location
     * @return
     */
    public static CharSequence buildStatusPriceTextB(Context context, String ticketPrice, int location) {
        // Same as buildStatusPriceText except that location 5 uses the post_coupon prefix, so 5
        // and 6 show the same text and differ only in prefix color.
        String space = context.getResources().getString(R.string.act_search_empty_space);
        String rmb;
        String yuan;
        String text = "";
        switch (location) {
            case 1:
                text = context.getResources().getString(R.string.fragment_home_item_good_ticket_after) + space;
                break;
            case 4:
                text = context.getResources().getString(R.string.no_sale);
                break;
            case 5:
                text = context.getResources().getString(R.string.post_coupon) + space;
                break;
            case 6:
                text = context.getResources().getString(R.string.post_coupon) + space;
                break;
        }
        StringBuilder infoText = new StringBuilder(text);
        // Location 4 shows only the no_sale text; all others append yuan and the formatted price.
        if (location != 4) {
            yuan = context.getResources().getString(R.string.home_global_yuan);
            rmb = PriceUtils.formatPrice(ticketPrice);
            infoText.append(yuan).append(rmb);
        }
        SpannableStringBuilder infoSpan = new SpannableStringBuilder(infoText);
        // Locations 5 and 6 size the prefix plus one character at 12sp and color the prefix only.
        if (location == 5 || location == 6) {
            // 前缀字号与颜色
            infoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().
                    getDimensionPixelSize(R.dimen.android_public_textsize_12sp)), 0, text
                    .length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            infoSpan.setSpan(location == 5 ? new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_333333)) : new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_222222)), 0, text
                    .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return infoSpan;
    }

    /**
     * 按 location 拼接价格前缀与价格；location 为 4 时只显示前缀
     *
     * @param context
     * @param ticketPrice
     * @param location
     * @return
     */
    public static CharSequence buildStatusPriceTextC(Context context, String ticketPrice, int location) {
        // Adds locations 2 and 3, which share the post_coupon prefix without a spacer and get no
        // styling; locations 5 and 6 size their prefix at 10sp instead of 12sp.
        String space = context.getResources().getString(R.string.act_search_empty_space);
        String rmb;
        String yuan;
        String text = "";
        switch (location) {
            case 1:
                text = context.getResources().getString(R.string.fragment_home_item_good_ticket_after) + space;
                break;
            case 2:
            case 3:
                text = context.getResources().getString(R.string.post_coupon);
                break;
            case 4:
                text = context.getResources().getString(R.string.no_sale);
                break;
            case 5:
                text = context.getResources().getString(R.string.post_coupon) + space;
                break;
            case 6:
                text = context.getResources().getString(R.string.post_coupon) + space;
                break;
        }
        StringBuilder infoText = new StringBuilder(text);
        // Every location except 4 appends yuan and the price formatted by PriceUtils.formatPrice.
        if (location != 4) {
            yuan = context.getResources().getString(R.string.home_global_yuan);
            rmb = PriceUtils.formatPrice(ticketPrice);
            infoText.append(yuan).append(rmb);
        }
        SpannableStringBuilder infoSpan = new SpannableStringBuilder(infoText);
        // Size span covers the prefix plus one character of yuan; the color span covers the prefix
        // alone.
        if (location == 5 || location == 6) {
            // 前缀字号与颜色
            infoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().
                    getDimensionPixelSize(R.dimen.android_public_textsize_10sp)), 0, text
                    .length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            infoSpan.setSpan(location == 5 ? new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_333333)) : new ForegroundColorSpan(ActivityCompat.getColor(context, R.color.color_222222)), 0, text
                    .length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return infoSpan;
    }

    /**
     * 元 + 文本
     */
    public static CharSequence buildYuanText(Context context, String text) {
        // No spans; a null text is appended by StringBuilder as "null".
        String yuan = context.getResources().getString(R.string.home_global_yuan);
        StringBuilder yuanText = new StringBuilder().append(yuan).append(text);

        return new SpannableStringBuilder(yuanText);
    }

    /**
     * 券后价/现价前缀 + 价格；isYuan 为 true 时价格带元并区分整数与小数字号
     *
     * @param context
     * @param commodityPrice
     * @param isPromotion
     * @param isYuan
     * @return
     */
    public static CharSequence buildPriceLabel(Context context, String commodityPrice, boolean isPromotion, boolean isYuan) {
        // The prefix is the ticket-after text when isPromotion is true and the current-price text
        // otherwise; a spacer follows it in both cases.
        String labelType;
        if (isPromotion) {
            labelType = context.getResources().getString(R.string.fragment_home_item_good_ticket_after);
        } else {
            labelType = context.getResources().getString(R.string.fragment_home_item_good_current_price);
        }
        String space = context.getResources().getString(R.string.act_search_empty_space);
        StringBuilder text = new StringBuilder(labelType).append(space);
        SpannableStringBuilder styleText = new SpannableStringBuilder(text);
        // One 11sp span object, attached once in whichever branch runs.
        AbsoluteSizeSpan sizeStyle = new AbsoluteSizeSpan(context.getResources().
                getDimensionPixelSize(R.dimen.android_public_textsize_11sp));

        // With isYuan the prefix alone is sized to 11sp, leaving the spacer unsized, and the price
        // is appended as a yuan-price span with 17sp integer and 12sp fraction, both in
        // color_fa163d. Without isYuan the raw price is appended with no yuan sign or formatting,
        // and the whole text, spacer included, gets 11sp.
        if (isYuan) {
            //前缀采用11号字体
            styleText.setSpan(sizeStyle, 0, labelType.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //动态元字号
            return styleText.append(buildYuanPriceSpanDefault(context, commodityPrice, R.color.color_fa163d, R.color.color_fa163d));
        } else {
            // The price is appended as given, before the 11sp span is set over the full length.
            styleText.append(commodityPrice);
            //整体采用11号字体
            styleText.setSpan(sizeStyle, 0, styleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return styleText;
        }
    }

    /**
     * 券后价/现价前缀 + 元 + 价格
     *
     * @param context
     * @param commodityPrice
     * @param isPromotion
     * @param isYuan
     * @return
     */
    public static CharSequence buildPriceLabelWithYuan(Context context, String commodityPrice, boolean isPromotion, boolean isYuan) {
        // Unlike buildPriceLabel, the non-yuan path keeps the yuan sign before the price, all at
        // 11sp.
        String labelType;
        if (isPromotion) {
            labelType = context.getResources().getString(R.string.fragment_home_item_good_ticket_after);
        } else {
            labelType = context.getResources().getString(R.string.fragment_home_item_good_current_price);
        }
        String space = context.getResources().getString(R.string.act_search_empty_space);
        String str1 = context.getResources().getString(R.string.home_global_yuan);
        // The full text prefix + spacer + yuan + price is built first; the isYuan path then cuts
        // it back.
        StringBuilder text = new StringBuilder(labelType).append(space).append(str1).append(commodityPrice);
        SpannableStringBuilder styleText = new SpannableStringBuilder(text);
        AbsoluteSizeSpan sizeStyle = new AbsoluteSizeSpan(context.getResources().
                getDimensionPixelSize(R.dimen.android_public_textsize_11sp));

        if (isYuan) {
            // Deleting from the end of prefix plus spacer removes yuan and price, which are
            // re-added below by buildYuanPriceSpanDefault with their own sizes and color; without
            // the delete the price would appear twice.
            styleText.delete(labelType.length() + space.length(), styleText.length());
            //前缀采用11号字体
            styleText.setSpan(sizeStyle, 0, labelType.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //动态元字号
            return styleText.append(buildYuanPriceSpanDefault(context, commodityPrice, R.color.color_fa163d, R.color.color_fa163d));
        } else {
            //整体采用11号字体
            styleText.setSpan(sizeStyle, 0, styleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return styleText;
        }
    }

    /**
     * 佣金前缀 + 价格
     *
     * @param context
     * @param commissionPrice
     * @param isYuan
     * @return
     */
    public static CharSequence buildCommissionLabel(Context context, String commissionPrice, boolean isYuan) {
        // Same layout as buildPriceLabel with a fixed commission prefix; isYuan chooses between
        // the styled yuan price and the raw price at 11sp.
        String labelType = context.getResources().getString(R.string.fragment_home_item_good_commission_price);

        String space = context.getResources().getString(R.string.act_search_empty_space);
        StringBuilder text = new StringBuilder(labelType).append(space);
        SpannableStringBuilder styleText = new SpannableStringBuilder(text);
        AbsoluteSizeSpan sizeStyle = new AbsoluteSizeSpan(context.getResources().
                getDimensionPixelSize(R.dimen.android_public_textsize_11sp));

        // isYuan sizes only the prefix, leaving the spacer unsized, and appends the 17sp/12sp yuan
        // price in color_fa163d.
        if (isYuan) {
            //前缀采用11号字体
            styleText.setSpan(sizeStyle, 0, labelType.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //动态元字号
            return styleText.append(buildYuanPriceSpanDefault(context, commissionPrice, R.color.color_fa163d, R.color.color_fa163d));
        } else {
            // The raw commission text is appended unformatted and the whole line, spacer included,
            // gets 11sp.
            styleText.append(commissionPrice);
            //整体采用11号字体
            styleText.setSpan(sizeStyle, 0, styleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return styleText;
        }
    }

    /**
     * Formats content to two decimals and sizes both the yuan sign and the part from the last dot
     * to the end with the dimension resource size; the integer digits keep the view's size. Empty
     * or null content returns "".
     */
    public static CharSequence buildFormattedPrice(Context context, String content, int size) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String yuan = context.getResources().getString(R.string.home_global_yuan);
        DecimalFormat priceFormat = new DecimalFormat("0.00");
        // content is parsed by Utils.parseDoubleSafe and formatted with pattern "0.00", which pads
        // to two decimals (3 becomes "3.00") and rounds longer fractions with DecimalFormat's
        // default HALF_EVEN mode.
        String preciStr = priceFormat.format(Utils.parseDoubleSafe(content));

        SpannableStringBuilder yuanSpanPrec = new SpannableStringBuilder(yuan);
        yuanSpanPrec.append(preciStr);
        AbsoluteSizeSpan yuanSpanSize = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(size));
        yuanSpanPrec.setSpan(yuanSpanSize, 0,
                yuan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A second AbsoluteSizeSpan is needed because setting the same span object again moves it
        // rather than adding another range.
        yuanSpanSize = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(size));
        // Example: yuan of length 1 and "3.00" give a 5-character text; the last dot sits at 2, so
        // sizes cover [0,1) and [2,5) and the digit "3" stays unsized.
        int indexOfdot = yuanSpanPrec.toString().lastIndexOf(".");
        yuanSpanPrec.setSpan(yuanSpanSize, indexOfdot, yuanSpanPrec.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return yuanSpanPrec;
    }

    /**
     * 赚 + 元 + 金额，“赚”与“元”分别使用指定字号
     *
     * @param context
     * @return
     */
    public static CharSequence buildMakeMoneyPrefixSpan(Context context, String content, int largeSize, int smallSize) {
        // Empty or null content returns "".
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String makeMoney = context.getResources().getString(R.string.fragment_home_item_good_make_money);
        String yuan = context.getResources().getString(R.string.home_global_yuan);

        SpannableStringBuilder yuanSpanPrec = new SpannableStringBuilder();
        // Label, yuan and content are joined with no spacer.
        yuanSpanPrec.append(makeMoney).append(yuan).append(content);
        AbsoluteSizeSpan yuanSpanSize = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(largeSize));

        // Only the first character of the label gets largeSize; any further label characters keep
        // the view's size.
        yuanSpanPrec.setSpan(yuanSpanSize, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan smallSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(smallSize));
        // The first yuan character gets smallSize when yuan is found after index 0; the amount
        // itself is not resized.
        int indexOfyuan = yuanSpanPrec.toString().indexOf(yuan);
        if (indexOfyuan != -1 && indexOfyuan != 0) {
            yuanSpanPrec.setSpan(smallSpan, indexOfyuan, indexOfyuan + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return yuanSpanPrec;
    }

    public static CharSequence buildLiveTag(String commodityName) {
        // An empty or null name returns "" instead of a bare tag.
        if (TextUtils.isEmpty(commodityName)) {
            return "";
        }
        // The tag "[直播]" is a fixed four-character prefix joined to the name with no spacer.
        String str = "[直播]" + commodityName;
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FD0053"));
        // Four characters, so [0,4) colors exactly the tag; EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge from taking the color.
        spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 前缀 + 元 + 金额，“元”使用指定字号
     */
    public static CharSequence buildYuanSpanWithSize(String str1, String str2, int size) {
        // str1 may be empty but not null, while str2 must be non-empty; either failure returns "".
        if (str1 ==null || TextUtils.isEmpty(str2)) {
            return "";
        }
        // yuan comes from ResourceUtils and the size from SuningApplication.getInstance(), so no
        // Context is needed. size is a dimension resource id.
        String yuan = ResourceUtils.getString(R.string.home_global_yuan);
        // Prefix, yuan and amount are joined with no spacer.
        StringBuilder infoBuilder = new StringBuilder().append(str1).append(yuan).append(str2);
        SpannableStringBuilder infoSpan = new SpannableStringBuilder(infoBuilder);
        AbsoluteSizeSpan labelSize = new AbsoluteSizeSpan(SuningApplication.getInstance().getResources().
                getDimensionPixelSize(size));
        // One yuan character is resized only when yuan is found after index 0, so an empty str1
        // puts yuan at 0 and leaves the text unsized. Example: a 2-character str1 puts yuan at 2
        // and the span at [2,3).
        int indexOfyuan = infoSpan.toString().indexOf(yuan);
        if (indexOfyuan != -1 && indexOfyuan != 0) {
            infoSpan.setSpan(labelSize, indexOfyuan, indexOfyuan + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return infoSpan;
    }


}
