/*
 * Static helpers that turn commodity beans into key strings or key lists, filter items by sale
 * state, and open commodity detail screens through IntentNavigator. The key builders share one
 * pattern: skip unusable items, then join commodity code and supplier code, sometimes with extra
 * fields, using "_" or "-". No state is shared, so the methods can be called in any order. On null
 * or empty input, some builders return null and others return an empty list or string, so callers
 * must check which one they use.
 */
package com.mivaro.mobile.microshop.home.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.home.bean.AdvertisementCommodityBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillCommodityInfo;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据传参组合商品key时，使用的工具类
 */
public class CommodityKeyUtils {

    /**
     * The checks run in order and the first failure returns false; a null commodityItem throws
     * rather than returning false.
     */
    public static boolean isAvailable(CommodityItem commodityItem) {
        // A null or empty sale status counts as saleable, the same as "0".
        if (!"0".equals(commodityItem.getSaleStatus()) && !TextUtils.isEmpty(commodityItem.getSaleStatus())) {
            //该商品不可购买
            return false;
        }
        if (TextUtils.isEmpty(commodityItem.getCommodityPrice())) {
            //该商品没有价格
            return false;
        }
        if (commodityItem.getCouponAmountDecimal() == null) {
            return false;
        }

        // This compares the text form, so only a coupon amount whose toString is exactly "0.00" is
        // treated as having no commission.
        if ("0.00".equals(commodityItem.getCouponAmountDecimal().toString())) {
            //该商品没有提成或者没有获取到提成
            return false;
        }

        // Only the exact text "false" blocks the item; null or any other value passes.
        if (TextUtils.equals(commodityItem.getIsLocalSales(), "false")) {
            //该商品不可购买
            return false;
        }
        return true;
    }

    /**
     * 是否是特价商品
     */
    public static boolean isSpecialOffer(CommodityItem item){
        // Both conditions are needed: price type code "99" and a non-empty store code.
        return "99".equals(item.getPriceTypeCode()) && !TextUtils.isEmpty(item.getStoreCode());
    }

    /**
     * 组装并筛选商品列表
     */
    public static String joinCommodityCodeSupplier(List<CommodityItem> commodityItemList) {
        // Null or empty input returns null, not an empty string.
        if (CollectionUtils2.isEmpty(commodityItemList)) {
            return null;
        }

        // removeCount counts the items skipped so far, so i == removeCount holds only while every
        // earlier item was skipped. That keeps a leading comma off the first kept item. Example:
        // for [bad, A, B], i=0 skips (removeCount=1), i=1 appends "A-sA" with no comma, and i=2
        // appends ",B-sB".
        int removeCount = 0 ;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < commodityItemList.size(); i++) {
            CommodityItem item = commodityItemList.get(i);
            String commodityCode = item.getCommodityCode();
            String supplierCode = item.getSupplierCode();
            // The code is padded before the emptiness test, so the test sees the padded value.
            commodityCode = Utils.padTo18Digits(commodityCode);
            if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                removeCount++;
            } else {
                if(i == removeCount){
                    sb.append("");
                }else{
                    sb.append(",");
                }
                sb.append(commodityCode);
                sb.append("-");
                sb.append(supplierCode);
            }
        }

        if(removeCount != commodityItemList.size()){
            sb.append("");
        }

        // If every item was skipped, the result is "" rather than null.
        return  sb.toString();
    }

    /**
     * Works like joinCommodityCodeSupplier, but for floor beans; the padding, skip rule and comma
     * placement are the same.
     */
    public static String joinFloorItemCodeSupplier(List<FloorItemGoodBean> commodityItemList) {
        if (CollectionUtils2.isEmpty(commodityItemList)) {
            return null;
        }

        int removeCount = 0 ;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < commodityItemList.size(); i++) {
            FloorItemGoodBean item = commodityItemList.get(i);
            String commodityCode = item.getCommodityCode();
            String supplierCode = item.getSupplierCode();
            commodityCode = Utils.padTo18Digits(commodityCode);
            if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                removeCount++;
            } else {
                if(i == removeCount){
                    sb.append("");
                }else{
                    sb.append(",");
                }
                sb.append(commodityCode);
                sb.append("-");
                sb.append(supplierCode);
            }
        }

        if(removeCount != commodityItemList.size()){
            sb.append("");
        }

        return  sb.toString();
    }

    /**
     * 构造商品key 方式1 商品编码_供应商代码_收益类型_商品价格_渠道码
     */
    public static ArrayList<String> buildCommodityKeys(List<CommodityItem> data) {
        // Null or empty input returns null; otherwise the returned list may still be empty.
        if (CollectionUtils2.isEmpty(data)) {
            return null;
        }

        ArrayList<String> list = new ArrayList<String>();
        for (CommodityItem item : data) {
            // Commodity code and supplier code are not checked here, so a null one is concatenated
            // as the text "null".
            if (item==null
                    || TextUtils.isEmpty(item.getCommodityType())
                    || TextUtils.isEmpty(item.getCommodityPrice())
                    || TextUtils.isEmpty(item.getPriceTypeCode())){
                continue;
            }
            // Example: code "A1", supplier "S1", type "1", price "9.90" and price type "99" give
            // "A1_S1_1_9.90_99".
            list.add(item.getCommodityCode() + "_" + item.getSupplierCode() + "_" + item.getCommodityType() + "_" + item.getCommodityPrice() + "_" + item.getPriceTypeCode());
        }
        return list;
    }

    /**
     * 构造商品key 方式2：商品编码_供应商代码
     */
    public static ArrayList<String> buildCodeSupplierKeys(List<CommodityItem> data) {
        if (CollectionUtils2.isEmpty(data)) {
            return null;
        }

        ArrayList<String> list = new ArrayList<String>();
        for (CommodityItem item : data) {
            if (item == null
                    || TextUtils.isEmpty(item.getCommodityCode())
                    || TextUtils.isEmpty(item.getSupplierCode())) {
                continue;
            }
            list.add(item.getCommodityCode() + "_" + item.getSupplierCode());
        }
        return list;
    }

    /**
     * 构造商品key 方式3 商品编码_供应商代码_收益类型_商品价格_渠道码
     */
    public static ArrayList<String> buildAdvertisementPriceKeys(ArrayList<AdvertisementCommodityBean> data) {
        // Unlike buildCommodityKeys, this returns an empty list, not null, for null or empty
        // input.
        ArrayList<String> list = new ArrayList<String>();
        if (data != null && !data.isEmpty()) {
            for (AdvertisementCommodityBean item : data) {
                if (item==null
                        || TextUtils.isEmpty(item.getCommodityType())
                        || TextUtils.isEmpty(item.getCommodityPrice())
                        || TextUtils.isEmpty(item.getPriceTypeCode())
                        || Utils.parseFloatSafe(item.getCommodityPrice())==0){
                    continue;
                }
                list.add(item.getCommodityCode() + "_" + item.getSupplierCode() + "_" + item.getCommodityType() + "_" + item.getCommodityPrice() + "_" + item.getPriceTypeCode());
            }
        }
        return list;
    }

    /**
     * 构造商品key 方式4 商品编码_供应商代码
     */
    public static ArrayList<String> buildAdvertisementCodeKeys(ArrayList<AdvertisementCommodityBean> data) {
        ArrayList<String> list = new ArrayList<String>();
        if (data != null && !data.isEmpty()) {
            for (AdvertisementCommodityBean item : data) {
                if (item != null
                        && !TextUtils.isEmpty(item.getCommodityCode())
                        && !TextUtils.isEmpty(item.getSupplierCode())) {
                    list.add(item.getCommodityCode() + "_" + item.getSupplierCode());
                }
            }
        }
        return list;
    }

    /**
     * Delegates with shareCountFlag set to false.
     */
    public static void showCommodityGuide(Context context, int position, CommodityItem commodity,
            boolean showCommodityGuide) {
        showCommodityDialog(context, position, commodity, showCommodityGuide, false);
    }
    public static void showCommodityDialog(Context context, int position,final CommodityItem commodity,
            boolean showCommodityGuide, boolean shareCountFlag) {
        // A null context is ignored silently; a null commodity would throw on the getters below.
        if (context == null) {
            return;
        }

        IntentNavigator mNavigator = new IntentNavigator(context);
        Bundle mBundle = new Bundle();
        mBundle.putString("commodityCode", commodity.getCommodityCode());
        mBundle.putString("supplierCode", commodity.getSupplierCode());
        // The same fromFlag value is used by showCommodityShareDialog.
        mBundle.putInt("fromFlag", 220);
        mBundle.putInt("position", position);
        mBundle.putString("activityId", commodity.getActivityId());
        mBundle.putBoolean("show_guide", showCommodityGuide);
        mBundle.putBoolean("shareCountFlag", shareCountFlag);

        mNavigator.goToCommodityNew( mBundle);
    }

    public static void showCommodityShareGuide(Context context,int position,
            CommodityItem commodity, boolean isGuide) {
        showCommodityShareDialog(context, position, commodity, isGuide, false);
    }

    /**
     * Unlike showCommodityDialog, the codes, store code and activity id go to
     * goToPgCommodityDetail as arguments; the bundle carries only the flags.
     */
    public static void showCommodityShareDialog(Context context,int position,
            CommodityItem commodity, boolean isGuide, boolean shareCountFlag) {
        if (context == null) {
            return;
        }

        IntentNavigator mNavigator = new IntentNavigator(context);
        Bundle mBundle = new Bundle();
        mBundle.putInt("fromFlag", 220);
        mBundle.putInt("position", position);
        mBundle.putBoolean("show_guide", isGuide);
        mBundle.putBoolean("shareCountFlag", shareCountFlag);

        mNavigator.goToPgCommodityDetail(commodity.getCommodityCode(), commodity.getSupplierCode(), commodity.getStoreCode(),
                commodity.getActivityId(), mBundle);

    }

    /**
     * Each item gets the "EG-" prefix, with no padding and no null check on elements, and commas
     * go only between items. Example: two items give "EG-A-S,EG-B-T".
     */
    public static String joinEgCommodityKeys(List<CommodityItem> sellerList) {
        if (CollectionUtils2.isEmpty(sellerList)) {
            return null;
        }


        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sellerList.size(); i++) {
            CommodityItem item = sellerList.get(i);
            sb.append("EG-");
            sb.append(item.getCommodityCode());
            sb.append("-");
            sb.append(item.getSupplierCode());
            if(i < sellerList.size() -1){
                sb.append(",");
            }
        }

        return  sb.toString();
    }

    /**
     * Null items are skipped, and every key ends in the fixed "_xxx" suffix; null or empty input
     * yields an empty list.
     */
    public static List<String> buildPlaceholderCommodityKeys(List<CommodityItem> list) {
        List<String> keys = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (CommodityItem item :
                    list) {
                if (item == null) {
                    continue;
                }
                keys.add(item.getCommodityCode() + "_" + item.getSupplierCode() + "_xxx");
            }
        }
        return keys;
    }

    /**
     * An empty store code is replaced with "xxx", so every key has three parts; a null element
     * would throw.
     */
    public static List<String> buildCommodityStoreKeys(List<Commodity> list) {
        List<String> keys = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (Commodity c :
                    list) {
                keys.add(c.getCommodityCode() + "_" + c.getSupplierCode() + "_" + (TextUtils.isEmpty(c.getStoreCode()) ? "xxx" : c.getStoreCode()));
            }
        }
        return keys;
    }

    /**
     * The third part is always "xxx", because these beans contribute no store code here.
     */
    public static List<String> buildLimitSaleKeys(List<LimitSaleCommodity> list) {
        List<String> keys = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (LimitSaleCommodity c : list) {
                keys.add(c.getCommodityCode() + "_" + c.getSupplierCode() + "_" + "xxx");
            }
        }
        return keys;
    }

    /**
     * 拼装商品编码和供应商编码
     */
    public static String joinEncodedCommodityKeys(List<CommodityItem> commodityItemList){
        // A comma is added only once the builder already holds text, so skipped null items never
        // leave stray commas. The commodity code is padded to 18 digits and the supplier code to
        // 10, and null or empty input returns "".
        StringBuilder builder = new StringBuilder();
        if (commodityItemList != null && commodityItemList.size() > 0) {
            for (CommodityItem item :
                    commodityItemList) {
                if (item == null) {
                    continue;
                }
                //需要加逗号分隔
                if (builder.length() != 0) {
                    builder.append(",");
                }
                builder.append(Utils.padTo18Digits(item.getCommodityCode()));
                builder.append("-");
                builder.append(Utils.padTo10Digits(item.getSupplierCode()));
            }

        }
        return builder.toString();
    }
    /**
     * 构造秒杀商品key
     */
    public static ArrayList<String> buildInstantKillKeys(ArrayList<InstantKillCommodityInfo> data) {
        // Keeps only non-null items with both codes present; null or empty input yields an empty
        // list.
        ArrayList<String> list = new ArrayList<String>();
        if (data != null && !data.isEmpty()) {
            for (InstantKillCommodityInfo item : data) {
                if (item != null
                        && !TextUtils.isEmpty(item.getCommodityCode())
                        && !TextUtils.isEmpty(item.getSupplierCode())) {
                    list.add(item.getCommodityCode() + "_" + item.getSupplierCode());
                }
            }
        }
        return list;
    }
}
