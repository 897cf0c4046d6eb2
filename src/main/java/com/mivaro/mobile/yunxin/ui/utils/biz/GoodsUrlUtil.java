/*
 * Recognizes product links in chat content and extracts ids from them. Content that starts with
 * URL_PREFIX is a marked link; getGoodsUrl strips the marker, and clipGoodsInfoFromUrl pulls an
 * http(s) URL out of free text before handing it to pcOrWapDetailUrl. That method strips the
 * scheme and matches host-and-path prefixes chosen by the configured environment. It tries the PC
 * detail pattern first, then the mp promotion pattern through getMpUrl, then older wap patterns
 * through getFitUrl. The result is a type code ("1" sku, "2" spu) followed by one or two ids, or
 * an empty list when nothing matches.
 */
package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.text.TextUtils;

import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsUrlUtil {

    private static final String TAG = "GoodsUrlUtil";

    /**
     * String.replace in getGoodsUrl removes every occurrence of this marker, not only the leading
     * one.
     */
    public static final String URL_PREFIX = "url#####";

    /**
     * 检测是否是商品链接字符串，通过URL_PREFIX的前缀判断
     */
    public static Boolean checkIsGoodsUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return content.startsWith(URL_PREFIX);
    }

    /**
     * 获取商品信息，将URL_PREFIX去掉
     */
    public static String getGoodsUrl(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (checkIsGoodsUrl(content)) {
            content = content.replace(URL_PREFIX, "");
        }
        return content;
    }

    /**
     * 从wap和pc页前商品链接中获取相关信息,
     * arrayList.get(0) 商品链接类型,1:sku、2:spu 如果都获取不到说明不是标准商品详情页链接,直接打开即可
     * arrayList.get(1) 商品vendorId
     * arrayList.get(2) productId
     *
     * @param url wap和pc页前商品链接
     */
    public static ArrayList<String> pcOrWapDetailUrl(String url) {
        // An empty list tells the caller the link is not a standard detail page and should be
        // opened directly.
        ArrayList urlInfoArray = new ArrayList();
        if (!TextUtils.isEmpty(url) && url.contains(".html")) {
            String regexString = url.replace("https://", "").replace("http://", "").replace("//", "");
            String pcCompareUrl;
            // Any environment value other than the three test names selects the production host.
            if ("sit".equals(SuningUrl.ENVIRONMENT)) {
                pcCompareUrl = "productsit.shoptest.example/detail_";
            } else if ("pre".equals(SuningUrl.ENVIRONMENT)) {
                pcCompareUrl = "productpre.shoptest.example/detail_";
            } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
                pcCompareUrl = "productxgpre.shoptest.example/detail_";
            } else {
                pcCompareUrl = "product.shop.example/detail_";
            }
            //Pc端商品详情链接
            if (regexString.startsWith(pcCompareUrl)) {
                // Takes the text from after the prefix through the first ".html" and splits it on
                // '_'. For example, "12_34.html" gives ["12","34.html"] and a result of
                // ["1","12","34"], while "34.html" gives ["1","34"]. Three or more parts add
                // nothing.
                String[] str = regexString.substring(pcCompareUrl.length(),
                        regexString.indexOf(".html") + ".html".length()).split("_");
                if (str.length == 1) { //vendorId
                    String vendorId_productId = str[0];
                    String productId = vendorId_productId.substring(0, vendorId_productId.indexOf(".html"));
                    urlInfoArray.add("1");
                    urlInfoArray.add(productId);
                } else if (str.length == 2) { //vendorId_productId
                    String productId = str[1].substring(0, str[1].indexOf(".html"));
                    urlInfoArray.add("1");
                    urlInfoArray.add(str[0]);
                    urlInfoArray.add(productId);
                }
            } else {
                // A non-empty result from getMpUrl marks an mp promotion link. An empty result
                // means no mp prefix matched, and the wap patterns are tried next.
                if (!TextUtils.isEmpty(getMpUrl(regexString))) {
                    //推广页面
                    String mpDetailUrl = getMpUrl(regexString);
                    // "a/b" gives ["2","a","b"] and "a" gives ["2","a"]. Segments past the second
                    // are dropped.
                    String[] mpSkuArray = mpDetailUrl.split("/");
                    if (mpSkuArray.length == 1) { //spuId
                        urlInfoArray.add("2");
                        urlInfoArray.add(mpSkuArray[0]);
                    } else { //vendorId/spuId
                        urlInfoArray.add("2");
                        urlInfoArray.add(mpSkuArray[0]);
                        urlInfoArray.add(mpSkuArray[1]);
                    }
                } else {
                    //wap端页面兼容以前的页面
                    String standardUrl = getFitUrl(regexString);
                    if (!TextUtils.isEmpty(standardUrl)) {
                        // "product.shop.example/12/34.html" becomes "12/34" and then
                        // ["1","12","34"]. Three or more segments add nothing.
                        String[] namesq2 = standardUrl.split("/");
                        if (namesq2.length == 2) { //vendorId/productId
                            urlInfoArray.add("1");
                            urlInfoArray.add(namesq2[0]);
                            urlInfoArray.add(namesq2[1]);
                        } else if (namesq2.length == 1) { //vendorId
                            urlInfoArray.add("1");
                            urlInfoArray.add(namesq2[0]);
                        }
                    }
                }
            }
        }
        return urlInfoArray;
    }

    /**
     * 匹配wap老式url
     *
     * @param regexString 需要处理的url
     */
    private static String getFitUrl(String regexString) {
        // Production prefixes are the defaults and are replaced as a set when the environment
        // names a test setup. The first prefix in list order that matches is used.
        String pcCompareUrl1 = "product.shop.example/";
        String pcCompareUrl2 = "m.shop.example/product/";
        String pcCompareUrl3 = "product.m.shop.example/product/";
        if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            pcCompareUrl1 = "productpre.shoptest.example/";
            pcCompareUrl2 = "mpre.shoptest.example/product/";
            pcCompareUrl3 = "product.mpre.shoptest.example/product/";

        } else if ("sit".equals(SuningUrl.ENVIRONMENT)) {
            pcCompareUrl1 = "productsit.shoptest.example/";
            pcCompareUrl2 = "msit.shoptest.example/product/";
            pcCompareUrl3 = "product.msit.shoptest.example/product/";

        } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            pcCompareUrl1 = "productxgpre.shoptest.example/";
            pcCompareUrl2 = "mxgpre.shoptest.example/product/";
            pcCompareUrl3 = "product.mxgpre.shoptest.example/product/";

        }
        ArrayList<String> urlArrays = new ArrayList<String>();
        String standardUrl = "";
        //Wap端商品详情链接
        urlArrays.add(pcCompareUrl1);
        urlArrays.add(pcCompareUrl2);
        urlArrays.add(pcCompareUrl3);
        for (String s : urlArrays) {
            if (regexString.startsWith(s)) {
                // Relies on the caller's ".html" check; the result is the text between the prefix
                // and the first ".html".
                standardUrl = regexString.substring(s.length(), regexString.indexOf(".html"));
                return standardUrl;
            }
        }
        return standardUrl;
    }

    /**
     * 判断是否拥有mp地址
     *
     * @param regexString 需要处理的url
     */
    private static String getMpUrl(String regexString) {
        String pcCompareUrl1 = "m.shop.example/mp/";
        String pcCompareUrl2 = "product.shop.example/mp/";
        if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            pcCompareUrl1 = "mpre.shoptest.example/mp/";
            pcCompareUrl2 = "productpre.shoptest.example/mp/";

        } else if ("sit".equals(SuningUrl.ENVIRONMENT)) {
            pcCompareUrl1 = "msit.shoptest.example/mp/";
            pcCompareUrl2 = "productsit.shoptest.example/mp/";

        } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            pcCompareUrl1 = "mxgpre.shoptest.example/mp/";
            pcCompareUrl2 = "productxgpre.shoptest.example/mp/";

        }
        String str = "";
        //Wap端推广页地址
        if (regexString.startsWith(pcCompareUrl1)) {
            str = regexString.substring(pcCompareUrl1.length(), regexString.indexOf(".html"));
        } else if (regexString.startsWith(pcCompareUrl2)) {
            String strMpSkuId = regexString.substring(pcCompareUrl2.length(), regexString.indexOf(".html"));
            String[] strings = strMpSkuId.split("/");
            if (strings.length == 1) {
                str = strings[0];
            } else if (strings.length == 2) {
                str = strings[1];
            }
        }
        return str;
    }

    /**
     * 裁剪字符串中的商品url信息
     */
    public static ArrayList<String> clipGoodsInfoFromUrl(String content) {
        // Matches an http or https scheme, in any case, followed by a run of URL characters.
        String regex = "((?i)(http://|https://)){1}([a-zA-Z0-9\\\\.\\-~!@#$%^&*+?:_/=<>]*)+";
        Pattern phoneNumber = Pattern.compile(regex);
        Matcher matcher = phoneNumber.matcher(content);
        int startStrLen = 0;
        int endStrLen = 0;
        // Narrows content to the match text only when the match starts after position 0. A string
        // that begins with the URL is passed on whole, including any text after the URL.
        while (matcher.find()) {
            startStrLen = matcher.start();
            endStrLen = matcher.end();
            if (startStrLen > 0 && endStrLen <= content.length()) {
                content = content.substring(startStrLen, endStrLen);
            }
        }
        // Strips the marker if present, then parses. The returned list may be empty but is never
        // null.
        ArrayList<String> regUrl = pcOrWapDetailUrl(getGoodsUrl(content));
        return regUrl;
    }

}
