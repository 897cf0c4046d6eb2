/*
 * Builds image URLs for products, promotions and CMS content. Each URL joins a host, a path, a
 * product code left-padded to 18 characters by get18PrductCode, and type and size suffixes. Most
 * builders choose the host from SuningUrl.ENVIRONMENT: in "prd" they pick one of five numbered CDN
 * hosts at random on each call, and otherwise a fixed host. The version overloads add a ver query
 * parameter before from=mobile.
 */
package com.mivaro.service.ebuy.utils;

import android.text.TextUtils;

import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.Random;

/**
 * 图片URL拼接工具类
 *
 */
public class ImageUrlBuilder {

    /**
     * 得到商品图片URL
     */
    public static String buildImgURI(String productId, int type, int size) {
        // A null or empty id gives an empty string instead of a URL. Example: productId
        // "123456789", type 1 and size 400 give IMAGE_SUNING_CN +
        // "b2c/catentries/000000000123456789_1_400x400.jpg?from=mobile".
        if (TextUtils.isEmpty(productId)) {
            return "";
        }
        StringBuffer buf = new StringBuffer(SuningUrl.IMAGE_SUNING_CN);
        buf.append("b2c/catentries/")
                .append(get18PrductCode(productId)).append("_").append(type).append("_")
                .append(size).append("x").append(size).append(".jpg?from=mobile");
        return buf.toString();
    }

    /**
     * 新增接口 支持图片标签
     */
    public static String buildImgURI(String productCode, int type, int size, String version) {
        if (TextUtils.isEmpty(productCode)) return "";
        StringBuffer buf = new StringBuffer(SuningUrl.IMAGE_SUNING_CN);
        buf.append("b2c/catentries/")
                .append(get18PrductCode(productCode)).append("_").append(type).append("_")
                .append(size).append("x").append(size).append(".jpg?");
        // With version "2" the query becomes "?ver=2&from=mobile". With no version the result
        // matches the three-argument overload.
        if (!TextUtils.isEmpty(version)) {
            buf.append("ver=").append(version).append("&");
        }

        buf.append("from=mobile");
        return buf.toString();
    }

    /**
     * 得到促销图片URL
     */
    public static String buildZSQImgURI(String dir, String imgName) {
        StringBuffer buf = new StringBuffer();
        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
            // nextInt(5) + 1 gives 1 to 5, so repeated calls can return different hosts for the
            // same image.
            buf.append("http://image").append(new Random().nextInt(5) + 1)
                    .append(".imgcdn.example/uimg/nmps/ZJYDP/");
        } else {
            buf.append("http://10.19.95.100/uimg/nmps/ZJYDP/");
        }

        // dir and imgName are appended with no separator and no null check. Any separator has to
        // be part of dir, and a null argument becomes the text "null".
        buf.append(dir).append(imgName)
                .append("picA_1_280x210.jpg?from=mobile");
        return buf.toString();
    }

    /**
     * 得到商品图片URL
     */
    public static String buildImgMoreURI(String productId, String catentryId, int type, int size) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(catentryId)) {
            return "";
        }
        StringBuffer buf = new StringBuffer();
        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
            buf.append("http://image").append(new Random().nextInt(5) + 1)
                    .append(".imgcdn.example/");
        } else {
            buf.append(SuningUrl.IMAGE_SUNING_CN);
        }

        buf.append("uimg/b2c/newcatentries/");

        // An 8-character catentryId is padded to 10 characters with "00". Ids of any other length
        // are used unchanged.
        if (catentryId.length() == 8) {
            buf.append("00");
        }
        buf.append(catentryId).append("-").append(get18PrductCode(productId)).append("_")
                .append(type).append("_").append(size).append("x").append(size).append(".jpg?from=mobile");
        return buf.toString();
    }

    /**
     * 新增接口 支持图片标签
     */
    public static String buildImgMoreURI(String productCode, String catentryId, int type, int size, String version) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(catentryId)) return "";
        StringBuffer buf = new StringBuffer();
        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
            buf.append("http://image").append(new Random().nextInt(5) + 1)
                    .append(".imgcdn.example/");
        } else {
            // The non-prd host here is a fixed literal, unlike the four-argument overload, which
            // uses IMAGE_SUNING_CN.
            buf.append("http://10.19.95.100/");
        }
        buf.append("uimg/b2c/newcatentries/");
        if (catentryId.length() == 8) buf.append("00");

        buf.append(catentryId).append("-").append(get18PrductCode(productCode)).append("_")
                .append(type).append("_").append(size).append("x").append(size).append(".jpg?");
        if (!TextUtils.isEmpty(version)) {
            buf.append("ver=").append(version).append("&");
        }
        buf.append("from=mobile");
        return buf.toString();
    }

    /**
     * 得到销售商品图片URL，宽高分别指定
     */
    public static String buildMpImgURI(String productCode, int type, int size1, int size2) {
        if (TextUtils.isEmpty(productCode)) return "";
        StringBuffer buf = new StringBuffer();
        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
            buf.append("http://image").append(new Random().nextInt(5) + 1)
                    .append(".imgcdn.example/");
        } else {
            buf.append(SuningUrl.IMAGE_SUNING_CN);
        }
        // size1 goes before the "x" and size2 after it, so 200 and 100 give "_200x100.jpg".
        buf.append("uimg/uimg/sop/salecommodity/").append(get18PrductCode(productCode)).append("_").append(type).append("_")
                .append(size1).append("x").append(size2).append(".jpg?from=mobile");
        return buf.toString();
    }

    /**
     * 获取CMS图片里面的地址
     */
    public static String getCMSImgPrefixURI() {
        StringBuffer buf = new StringBuffer();
        // No trailing slash is added in the prd branch. The other branch returns IMAGE_SUNING_CN
        // as it is.
        if ("prd".equals(SuningUrl.ENVIRONMENT)) {
            buf.append("http://image").append(new Random().nextInt(5) + 1)
                    .append(".imgcdn.example");
        } else {
            buf.append(SuningUrl.IMAGE_SUNING_CN);
        }
        return buf.toString();
    }

    /**
     * 商品编码左侧补0至18位
     */
    public static String get18PrductCode(String productCode) {
        // Null or empty input is returned as it is. The builders above check with
        // TextUtils.isEmpty first, so they never pass such input here.
        if (TextUtils.isEmpty(productCode))
            return productCode;
        productCode = productCode.trim();

        int length = productCode.length();
        // Stays -1 for codes of 18 characters or more, which are returned trimmed but neither
        // padded nor truncated.
        int mLength = -1;
        if (length < 18)
            mLength = 18 - length;

        if (mLength > 0) {
            // Example: " 12345 " trims to "12345" (5 characters), so 13 zeros are added, giving
            // "000000000000012345". The initial capacity of 16 grows as needed.
            StringBuffer buf = new StringBuffer(16);
            for (int i = 0; i < mLength; i++) {
                buf.append("0");
            }

            buf.append(productCode);
            productCode = buf.toString();
        }
        return productCode;
    }

}
