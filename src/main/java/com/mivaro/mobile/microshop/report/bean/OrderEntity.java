/*
 * Turns a JSON response into a list of order detail records, and carries each record between
 * Android components as a Parcelable. parseOrderEntitys picks the order block by settlement type.
 * For the direct and multi-shop types it first fills the shared static picture map from a separate
 * block. It then checks the head success flag and builds one record per order through
 * parseOrderEntity. parseOrderEntity copies the order fields and looks up each product image in
 * the picture map, so the map must be filled before orders are parsed. writeToParcel and the
 * Parcel constructor must list fields in the same order.
 */
package com.mivaro.mobile.microshop.report.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.mobile.base.util.CodeUtils;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.report.CurrentTimeOrderActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明细页面的model(对应普通订单列表)
 */
public class OrderEntity extends BaseBean implements Parcelable{
    // 商品图片URL
    private String imgEBuyUrl;
    // 商品图片URL
    private String imgSmallShopUrl;
    // 店铺编码
    private String smallShopStorecode;
    // 商品名称
    private String commodityName;
    // 商品编码
    private String commodityCode;
    // 商品版本
    private String imgVersion;
    // 供应商编码
    private String supplierCode;
    // 供应商名称
    private String supplierName;
    // 订单状态
    private String orderStatus;
    // 支付金额
    private String paymentPrice;
    // 交易收入
    private String transactionIncome;
    // 佣金比例
    private String commissionRate;
    // 交易创建时间
    private String createDate;
    // 结算日期
    private String settlementDate;
    // 该订单结算金额            	已结算--实结算金额    	  预估--预估结算金额
    private String settlementPrice;
    // 预估收入
    private String settlementEstimatedIncome;
    // 本月交易预估收入
    private String thisMonthTransactionEstimatedIncome;
    // 交易订单编码
    private String b2cOrdId;
    // 结算方式
    private String settlementType;
    // 是否三方
    private String isTripartite;
    // 预估收入补贴金额
    private String subsidyIncome;
    // 比例
    private String ratio;
    // 活动类型
    private String activeType;
    // 查询状态  5：现金返利
    private String flag;
    // 	返利活动ID
    private String pgActionId;
    // 	返利活动类型 100-任务返佣 61-福利抽奖
    private String promotionType;
    // 商品队列，用于排序，0：非热销；1热销
    private String catalog;
    // 订单商品是否全部退货0：否1：是
    private String isPartReturn;
    // 是否预售订单,10:预售
    private int isPreSale;
    // 是否确认收货
    private String isDeal;
    // 1005控制"预估收入"为null,APP客户端收到1005会将页面变为不计算收入
    private String noCommossion;
    // 批量选品标识 当前是否是批量选品
    private String merchantCode;
    // 批量选品标识 平台商家编码
    private String platformMerchantCode;
    // 批量选品标识 平台店铺编码
    private String platformShopCode;
    // 区分自营商品
    private String internalC;
    // 活动标签
    private String promotion;
    //是否云掌柜
    private String isYZM;
    //是否超三级（超三级分类在门店商品中展示推荐条件）0:不超三级 1：超三级
    private String overThree;
    //售销类型 11-自营 12-三方
    private String saleType;
    //交易订单子订单id
    private String b2cOrdItemId;
    // 前端状态0：可用（若orderStatus为05，则当月结算成功，若orderStatus为00，则预估，若为其他则为不显示）1：不可用
    private String showStatus;
    // 1、普通订单，2、惊喜红包
    private int orderType;
    // 1、普通订单（13201），2、惊喜红包（13202）
    private String orderChannel;
    // 补贴收益
    private String tcCommission;
    // 补贴收益是否可用
    private String hasTcCommission;

    /**
     * Not written by writeToParcel, so a record rebuilt from a Parcel returns null here.
     */
    public String getHasTcCommission() {
        return hasTcCommission;
    }

    public void setHasTcCommission(String hasTcCommission) {
        this.hasTcCommission = hasTcCommission;
    }

    /**
     * Also left out of the Parcel, so it is only set on records built directly by
     * parseOrderEntity.
     */
    public String getTcCommission() {
        return tcCommission;
    }

    public void setTcCommission(String tcCommission) {
        this.tcCommission = tcCommission;
    }

    public String getIsDeal() {
        return isDeal;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getIsPartReturn() {
        return isPartReturn;
    }

    public void setIsPartReturn(String isPartReturn) {
        this.isPartReturn = isPartReturn;
    }

    /**
     * Set only when the order JSON has an orderType key; otherwise it keeps the int default 0.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Filled from String.valueOf(opt(...)), so a numeric JSON value 13202 becomes "13202" and a
     * missing key becomes the four-letter string "null", not a null reference.
     */
    public String getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    /**
     * True only when orderChannel equals "13202", ignoring case. A null or "null" channel, or any
     * other code such as "13201", gives false.
     */
    public boolean hasRedPacket() {
    	if ("13202".equalsIgnoreCase(orderChannel)) {
    		return true;
    	}
    	return false;
    }

    public String getNoCommossion() {
        return noCommossion;
    }

    public void setNoCommossion(String noCommossion) {
        this.noCommossion = noCommossion;
    }

    /**
     * Private, so records come only from parseOrderEntity or from the Parcel constructor through
     * CREATOR.
     */
    private OrderEntity() {
    }

    /**
     * 未下载图片的订单情报
     *
     * @param jsonObj json数据
     * @return 订单信息
     */
    public static List<OrderEntity> parseOrderEntitys(JSONObject jsonObj, String jsonKey, String picJsonKey, String settlementType) {
        // A null response gives null rather than an empty list; callers must handle both.
        if (jsonObj == null) {
            return null;
        }
        // 先取图片数据
        // 后取订单数据
        JSONObject orderInfoJsonObj = null;
        // An empty or null settlementType skips both branches, leaves orderInfoJsonObj null and
        // returns null below.
        if (!TextUtils.isEmpty(settlementType)) {
            // Types "1" and "3" send pictures and orders as two sibling blocks under picJsonKey
            // and jsonKey. The pictures are parsed first because parseOrderEntity reads mPicList.
            if (TextUtils.equals(settlementType, SETTLEMENT_TYPE_DIRECT)
                    || TextUtils.equals(settlementType, SETTLEMENT_TYPE_MULTI_SHOP)) {
                // Only adds to the static mPicList, which the shown code never clears. Entries
                // from earlier calls stay and are reused when keys match.
                parseOrderPicList(jsonObj, picJsonKey);
                orderInfoJsonObj = jsonObj.optJSONObject(jsonKey);
            } else if (TextUtils.equals(settlementType, SETTLEMENT_TYPE_INDIRECT)) {
                // Type "2" treats the whole response as the order block and parses no pictures.
                // Any image URLs then come only from entries an earlier call left in mPicList.
                orderInfoJsonObj = jsonObj;
            }
        }
        // Also reached when settlementType is some other value, such as "4", or when jsonKey is
        // absent.
        if (orderInfoJsonObj == null) {
            return null;
        }
        // A block without a head object is treated like a failed response and gives null.
        JSONObject headJsonObj = orderInfoJsonObj.optJSONObject("head");
        if (headJsonObj == null) {
            return null;
        }

        // Success requires successFlg to be exactly the string "1"; optString returns "" for a
        // missing flag, which fails this test.
        if (!"1".equals(headJsonObj.optString("successFlg"))) {
            // The failure is reported with a fixed endpoint path, a fixed code and a fixed message
            // tied to CurrentTimeOrderActivity, then null is returned as in the other failure
            // cases.
            String url = UrlConfig.sucsUrl + "/api/tuike/cmmdty/orderCmmdtyPic.json";
            BusiExceptionUtil.reportBusiExceptionForClass(CurrentTimeOrderActivity.class, url, "tuike-report-1002", "\u62a5\u8868-\u8ba2\u5355\u660e\u7ec6\u6570\u636e\u7f3a\u5931");
            return null;
        }

        // From here a successful head always yields a non-null list, even when data or orders is
        // missing.
        JSONObject dataJsonObj = orderInfoJsonObj.optJSONObject("data");
        // Empty when data is absent, has no orders key, or orders is not an array.
        List<OrderEntity> orderEntitys = new ArrayList<>();
        if (dataJsonObj != null && dataJsonObj.has("orders")) {
            JSONArray jsonArray = dataJsonObj.optJSONArray("orders");
            // The null check on jsonArray sits in the loop condition because optJSONArray returns
            // null when orders holds a non-array value.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // Elements that are not JSON objects, such as numbers or nulls, are skipped, so
                // the list can be shorter than the array.
                if (jsonArray.optJSONObject(i) != null) {
                    orderEntitys.add(parseOrderEntity(jsonArray.optJSONObject(i), mPicList));
                }
            }
        }
        // Order follows the orders array; no sorting or de-duplication is done.
        return orderEntitys;

    }

    /**
     * 未下载图片的订单情报
     *
     * @param jsonObj json数据
     * @return 订单信息
     */
    private static OrderEntity parseOrderEntity(JSONObject jsonObj, HashMap<String, String> picList) {
        // Each call makes a fresh record; only mPicList is shared between calls.
        OrderEntity orderEntity = new OrderEntity();
        // Keys read with plain optString and no guard get "" when missing, so these fields are
        // never null on a parsed record.
        orderEntity.setCommodityName(jsonObj.optString("commodityName"));
        orderEntity.setCommodityCode(jsonObj.optString("commodityCode"));
        orderEntity.setImgVersion(jsonObj.optString("imgVersion"));
        orderEntity.setSupplierCode(jsonObj.optString("supplierCode"));
        orderEntity.setSupplierName(jsonObj.optString("supplierName"));
        orderEntity.setOrderStatus(jsonObj.optString("orderStatus"));
        orderEntity.setTransactionIncome(jsonObj.optString("transactionIncome"));
        orderEntity.setTransactionIncome(jsonObj.optString("transactionIncome"));
        orderEntity.setCommissionRate(jsonObj.optString("commissionRate"));
        orderEntity.setCreateDate(jsonObj.optString("createDate"));
        orderEntity.setSettlementDate(jsonObj.optString("settlementDate"));
        orderEntity.setSettlementPrice(jsonObj.optString("settlementPrice"));
        orderEntity.setSettlementEstimatedIncome(jsonObj.optString("settlementEstimatedIncome"));
        orderEntity.setB2cOrdId(jsonObj.optString("b2cOrdId"));
        orderEntity.setSettlementType(jsonObj.optString("settlementType"));
        orderEntity.setIsTripartite(jsonObj.optString("isTripartite"));
        orderEntity.setRatio(jsonObj.optString("ratio"));
        orderEntity.setActiveType(jsonObj.optString("activeType"));
        orderEntity.setSubsidyIncome(jsonObj.optString("subsidyIncome"));
        orderEntity.setIsYZM(jsonObj.optString("isYZM"));
        // optInt gives 0 when selfBuyFlag is missing or cannot be read as a number.
        orderEntity.setSelfBuyFlag(jsonObj.optInt("selfBuyFlag"));
        // has() guards keep the Java default, 0 for ints and null for Strings, when the key is
        // absent. A JSON null value still passes has() and is read as 0 or as a string.
        if (jsonObj.has("isPreSale")) {
            orderEntity.setIsPreSale(jsonObj.optInt("isPreSale"));
        }
        if (jsonObj.has("orderType")) {
            orderEntity.setOrderType(jsonObj.optInt("orderType"));
        }
        if (jsonObj.has("isDeal")) {
            orderEntity.setIsDeal(jsonObj.optString("isDeal"));
        }
        if (jsonObj.has("noCommossion")) {
            orderEntity.setNoCommossion(jsonObj.optString("noCommossion"));
        }
        if (jsonObj.has("tcCommission")) {
            orderEntity.setTcCommission(jsonObj.optString("tcCommission"));
        }
        if (jsonObj.has("hasTcCommission")) {
            orderEntity.setHasTcCommission(jsonObj.optString("hasTcCommission"));
        }

        // isNull() is true for a missing key and for a JSON null, so in both cases the field stays
        // null instead of becoming a string.
        if (!jsonObj.isNull("flag")) {
            orderEntity.setFlag(jsonObj.optString("flag"));
        }

        if (!jsonObj.isNull("thisMonthTransactionEstimatedIncome")) {
            orderEntity.setThisMonthTransactionEstimatedIncome(jsonObj.optString("thisMonthTransactionEstimatedIncome"));
        }

        if (!jsonObj.isNull("promotionType")) {
            orderEntity.setPromotionType(jsonObj.optString("promotionType"));
        }

        // Read without a guard, so it is "" when missing. It drives isCarrefour and is not written
        // to the Parcel.
        orderEntity.originPromotionType = jsonObj.optString("originPromotionType");

        if (!jsonObj.isNull("pgActionId")) {
            orderEntity.setPgActionId(jsonObj.optString("pgActionId"));
        }

        // The JSON key url fills imgSmallShopUrl, which is separate from imgEBuyUrl from the
        // picture map. Both can be set on one record.
        if (!jsonObj.isNull("url")) {
            orderEntity.setImgSmallShopUrl(jsonObj.optString("url"));
        }

        if (orderEntity.getCommodityCode() != null && orderEntity.getSupplierCode() != null) {
            // The key is the commodity code joined to the normalized supplier code. It must equal
            // the cmmdtyCode + normalized supplierCode key stored by parseOrderPicList. With no
            // matching entry, get returns null and imgEBuyUrl is set to null.
            orderEntity.setImgEBuyUrl(picList.get(orderEntity.getCommodityCode() + CodeUtils.normalizeSupplierCode(orderEntity.getSupplierCode())));
        }
        // The JSON key is storecode, which is different from the field name smallShopStorecode.
        if (!jsonObj.isNull("storecode")) {
            orderEntity.setSmallShopStorecode(jsonObj.optString("storecode"));
        }
        if (!jsonObj.isNull("catalog")) {
            orderEntity.setCatalog(jsonObj.optString("catalog"));
        }
        if (!jsonObj.isNull("isPartReturn")) {
            orderEntity.setIsPartReturn(jsonObj.optString("isPartReturn"));
        }

        if (!jsonObj.isNull("merchantCode")) {
            orderEntity.setMerchantCode(jsonObj.optString("merchantCode"));
        }
        if (!jsonObj.isNull("platformMerchantCode")) {
            orderEntity.setPlatformMerchantCode(jsonObj.optString("platformMerchantCode"));
        }
        if (!jsonObj.isNull("platformShopCode")) {
            orderEntity.setPlatformShopCode(jsonObj.optString("platformShopCode"));
        }
        if (!jsonObj.isNull("internalC")) {
            orderEntity.setInternalC(jsonObj.optString("internalC"));
        }
        // These five fields are read unguarded, so they become "" when missing, unlike the
        // isNull-guarded fields above.
        orderEntity.setPromotion(jsonObj.optString("promotion"));
        orderEntity.setOverThree(jsonObj.optString("overThree"));
        orderEntity.setSaleType(jsonObj.optString("saleType"));
        orderEntity.setB2cOrdItemId(jsonObj.optString("b2cOrdItemId"));
        orderEntity.setShowstatus(jsonObj.optString("showStatus"));
        // Set directly rather than through the setter. It must be set before the channel test
        // below, which reads it.
        orderEntity.orderChannel = String.valueOf(jsonObj.opt("orderChannel"));
        // 虚拟实物必显示totalamount和payment，其他状态显示payment
        if (TextUtils.equals("15501", orderEntity.orderChannel)
                || TextUtils.equals("15502", orderEntity.orderChannel)
                || TextUtils.equals("15503", orderEntity.orderChannel)
                || TextUtils.equals("15504", orderEntity.orderChannel)
                || TextUtils.equals("15505", orderEntity.orderChannel)
                || TextUtils.equals("15506", orderEntity.orderChannel)) {
            // Channels 15501 to 15506 take the price from totalAmount. For example, channel
            // "15503" uses totalAmount, and "13201" or the missing-key "null" falls through to
            // paymentPrice.
            orderEntity.setPaymentPrice(jsonObj.optString("totalAmount"));
        } else {
            orderEntity.setPaymentPrice(jsonObj.optString("paymentPrice"));
        }
        return orderEntity;

    }

    /**
     * Fills mPicList from the picture block under jsonKey. Every guard returns quietly, so on
     * failure the map keeps whatever it held before and orders simply get no new image URLs.
     */
    private static void parseOrderPicList(JSONObject jsonObj, String jsonKey) {
        if (jsonObj == null) {
            return;
        }
        JSONObject picJsonObj = jsonObj.optJSONObject(jsonKey);
        if (picJsonObj == null) {
            return;
        }
        JSONObject headJsonObj = picJsonObj.optJSONObject("head");
        if (headJsonObj == null) {
            return;
        }
        // Unlike the order block, a failed picture head is not reported; it only skips the
        // pictures.
        if (!"1".equals(headJsonObj.optString("successFlg"))) {
            return;
        }
        JSONObject dataJsonObj = picJsonObj.optJSONObject("data");
        if (dataJsonObj == null) {
            return;
        }
        // has() is checked first because getJSONArray throws when the key is missing.
        if (dataJsonObj.has("orderCmmdtyPic")) {
            try {
                // getJSONArray throws JSONException when the value is not an array. The catch
                // below then swallows it before the loop starts, so no entries are added.
                JSONArray jsonArray = dataJsonObj.getJSONArray("orderCmmdtyPic");
                if (jsonArray == null) {
                    return;
                }
                // A later entry with the same commodity and supplier key overwrites the URL from
                // an earlier one.
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        // Missing cmmdtyCode, supplierCode or cmmdtyUrl become "", so an entry
                        // with no URL still stores "" under its key.
                        String m_partNumber = jsonArray.optJSONObject(i).optString("cmmdtyCode");
                        String m_supplier = jsonArray.optJSONObject(i).optString("supplierCode");
                        String cmmdtyUrl = jsonArray.optJSONObject(i).optString("cmmdtyUrl");
                        // The key is the raw commodity code followed by the normalized supplier
                        // code, with no separator.
                        mPicList.put(m_partNumber + CodeUtils.normalizeSupplierCode(m_supplier), cmmdtyUrl);
                    }
                }
            } catch (JSONException e) {
                // 图片数据解析失败时忽略
            }
        }
    }

    /**
     * Set only when the order JSON has isPreSale; otherwise it is 0.
     */
    public int getIsPreSale() {
        return isPreSale;
    }

    public void setIsPreSale(int isPreSale) {
        this.isPreSale = isPreSale;
    }

    public String getCommodityName() {
        return commodityName;
    }

    private void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    private void setImgVersion(String imgVersion) {
        this.imgVersion = imgVersion;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getSupplierName() {
        return supplierName;
    }

    private void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    private void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPaymentPrice() {
        return paymentPrice;
    }

    private void setPaymentPrice(String paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public String getTransactionIncome() {
        return transactionIncome;
    }

    private void setTransactionIncome(String transactionIncome) {
        this.transactionIncome = transactionIncome;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    private void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCreateDate() {
        return createDate;
    }

    private void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    private void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public String getSettlementPrice() {
        return settlementPrice;
    }

    private void setSettlementPrice(String settlementPrice) {
        this.settlementPrice = settlementPrice;
    }

    public String getSettlementEstimatedIncome() {
        return settlementEstimatedIncome;
    }

    private void setSettlementEstimatedIncome(String settlementEstimatedIncome) {
        this.settlementEstimatedIncome = settlementEstimatedIncome;
    }

    public String getB2cOrdId() {
        return b2cOrdId;
    }

    public void setB2cOrdId(String b2cOrdId) {
        this.b2cOrdId = b2cOrdId;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    public String getIsTripartite() {
        return isTripartite;
    }

    public void setIsTripartite(String isTripartite) {
        this.isTripartite = isTripartite;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getActiveType() {
        return activeType;
    }

    public void setActiveType(String activeType) {
        this.activeType = activeType;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    // 普通订单
    public static final String SETTLEMENT_TYPE_DIRECT = "1";
    // 金融订单
    public static final String SETTLEMENT_TYPE_INDIRECT = "2";
    // 拼购，优选
    public static final String SETTLEMENT_TYPE_MULTI_SHOP = "3";
    /**
     * Compared against isTripartite values outside this file; nothing here reads it.
     */
    public static final String IS_TRIPARTITE_YES = "1";

    // 普通订单
    public static final String ACTIVE_TYPE_ORDINARY = "0";
    // 到家小店订单 活动类型 9
    public static final String ACTIVE_TYPE_PROXY = "9";
    // 到家批发订单 活动类型 101
    public static final String ACTIVE_TYPE_WHOLESALE = "101";
    // 活动类型 8
    public static final String ACTIVE_TYPE_CHEAT = "8";

    /**
     * Stays null when the JSON value is missing or null, because the parse guards it with isNull.
     */
    public String getThisMonthTransactionEstimatedIncome() {
        return thisMonthTransactionEstimatedIncome;
    }

    public void setThisMonthTransactionEstimatedIncome(String thisMonthTransactionEstimatedIncome) {
        this.thisMonthTransactionEstimatedIncome = thisMonthTransactionEstimatedIncome;
    }

    public String getPromotionType() {
        return promotionType;
    }

    /**
     * Holds the raw originPromotionType string; it is "" when absent from the JSON and null after
     * a Parcel round trip.
     */
    public String getOriginPromotionType() {
        return originPromotionType;
    }

    /**
     * Declared among the methods but filled only in parseOrderEntity; it drives isCarrefour.
     */
    private String originPromotionType;

    /**
     * True only for originPromotionType "161", "163" or "164". After a Parcel round trip this
     * field is null, so the method returns false.
     */
    public boolean isCarrefour() {
        if ("161".equals(originPromotionType)
                || "163".equals(originPromotionType)
                || "164".equals(originPromotionType)) {
            return true;
        }
        return false;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public String getImgEBuyUrl() {
        return imgEBuyUrl;
    }

    public void setImgEBuyUrl(String imgEBuyUrl) {
        this.imgEBuyUrl = imgEBuyUrl;
    }

    public String getImgSmallShopUrl() {
        return imgSmallShopUrl;
    }

    public void setImgSmallShopUrl(String imgSmallShopUrl) {
        this.imgSmallShopUrl = imgSmallShopUrl;
    }

    public String getSmallShopStorecode() {
        return smallShopStorecode;
    }

    public void setSmallShopStorecode(String smallShopStorecode) {
        this.smallShopStorecode = smallShopStorecode;
    }

    public String getSubsidyIncome() {
        return subsidyIncome;
    }

    public void setSubsidyIncome(String subsidyIncome) {
        this.subsidyIncome = subsidyIncome;
    }

    /**
     * Static map from commodity code plus normalized supplier code to image URL. It is shared by
     * every parse in the process, and parseOrderPicList only adds to it. Access is not
     * synchronized, so concurrent parses share one unguarded HashMap.
     */
    private static HashMap<String, String> mPicList = new HashMap<>();
    /**
     * Declared here but written and read in the Parcel in the same slot as before merchantCode, so
     * moving the declaration does not change the Parcel layout.
     */
    private int selfBuyFlag;

    /**
     * Returns 0 when the JSON had no usable selfBuyFlag.
     */
    public int getSelfBuyFlag() {
        return selfBuyFlag;
    }

    public void setSelfBuyFlag(int selfBuyFlag) {
        this.selfBuyFlag = selfBuyFlag;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getPlatformMerchantCode() {
        return platformMerchantCode;
    }

    public void setPlatformMerchantCode(String platformMerchantCode) {
        this.platformMerchantCode = platformMerchantCode;
    }

    public String getPlatformShopCode() {
        return platformShopCode;
    }

    public void setPlatformShopCode(String platformShopCode) {
        this.platformShopCode = platformShopCode;
    }

    public String getInternalC() {
        return internalC;
    }

    public void setInternalC(String internalC) {
        this.internalC = internalC;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getIsYZM() {
        return isYZM;
    }

    public void setIsYZM(String isYZM) {
        this.isYZM = isYZM;
    }

    public void setOverThree(String overThree) {
        this.overThree = overThree;
    }

    public String getOverThree() {
        return overThree;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getSaleType() {
        return saleType;
    }

    public String getB2cOrdItemId() {
        return b2cOrdItemId;
    }

    public void setB2cOrdItemId(String b2cOrdItemId) {
        this.b2cOrdItemId = b2cOrdItemId;
    }

    /**
     * Field name showStatus, accessor name Showstatus; parseOrderEntity fills it from the JSON key
     * showStatus.
     */
    public String getShowstatus() {
        return showStatus;
    }

    public void setShowstatus(String showstatus) {
        this.showStatus = showstatus;
    }

    /**
     * 0 means the Parcel holds no file descriptors; all fields are strings and ints.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must read back in the same order
     * and types. Adding or moving a field needs the same change in both places. tcCommission,
     * hasTcCommission and originPromotionType are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.commodityName);
        dest.writeString(this.commodityCode);
        dest.writeString(this.imgVersion);
        dest.writeString(this.supplierCode);
        dest.writeString(this.supplierName);
        dest.writeString(this.orderStatus);
        dest.writeString(this.paymentPrice);
        dest.writeString(this.transactionIncome);
        dest.writeString(this.commissionRate);
        dest.writeString(this.createDate);
        dest.writeString(this.settlementDate);
        dest.writeString(this.settlementPrice);
        dest.writeString(this.settlementEstimatedIncome);
        dest.writeString(this.thisMonthTransactionEstimatedIncome);
        dest.writeString(this.imgEBuyUrl);
        dest.writeString(this.imgSmallShopUrl);
        dest.writeString(this.smallShopStorecode);
        // Ints use writeInt, matching readInt in the constructor; writing a string here would
        // shift every later field.
        dest.writeInt(this.isPreSale);
        dest.writeString(this.isDeal);
        dest.writeString(this.noCommossion);
        dest.writeString(this.catalog);
        dest.writeString(this.isPartReturn);
        dest.writeString(this.promotionType);
        dest.writeString(this.pgActionId);
        dest.writeString(this.b2cOrdId);
        dest.writeString(this.settlementType);
        dest.writeString(this.isTripartite);
        dest.writeString(this.ratio);
        dest.writeString(this.activeType);
        dest.writeString(this.flag);
        dest.writeString(this.subsidyIncome);
        dest.writeInt(this.selfBuyFlag);
        dest.writeString(this.merchantCode);
        dest.writeString(this.platformMerchantCode);
        dest.writeString(this.platformShopCode);
        dest.writeString(this.internalC);
        dest.writeString(this.promotion);
        dest.writeString(this.isYZM);
        dest.writeString(this.overThree);
        dest.writeString(this.saleType);
        dest.writeString(this.b2cOrdItemId);
        dest.writeString(this.showStatus);
        dest.writeInt(this.orderType);
        dest.writeString(this.orderChannel);
    }

    /**
     * Reads back exactly the sequence writeToParcel wrote. Fields it does not read keep their
     * defaults: null for tcCommission, hasTcCommission and originPromotionType.
     */
    protected OrderEntity(Parcel in) {
        this.commodityName = in.readString();
        this.commodityCode = in.readString();
        this.imgVersion = in.readString();
        this.supplierCode = in.readString();
        this.supplierName = in.readString();
        this.orderStatus = in.readString();
        this.paymentPrice = in.readString();
        this.transactionIncome = in.readString();
        this.commissionRate = in.readString();
        this.createDate = in.readString();
        this.settlementDate = in.readString();
        this.settlementPrice = in.readString();
        this.settlementEstimatedIncome = in.readString();
        this.thisMonthTransactionEstimatedIncome = in.readString();
        this.imgEBuyUrl = in.readString();
        this.imgSmallShopUrl = in.readString();
        this.smallShopStorecode = in.readString();
        // isPreSale, selfBuyFlag and orderType are the only int slots, at positions 18, 32 and 43
        // of the 44 values.
        this.isPreSale = in.readInt();
        this.isDeal = in.readString();
        this.noCommossion = in.readString();
        this.catalog = in.readString();
        this.isPartReturn = in.readString();
        this.promotionType = in.readString();
        this.pgActionId = in.readString();
        this.b2cOrdId = in.readString();
        this.settlementType = in.readString();
        this.isTripartite = in.readString();
        this.ratio = in.readString();
        this.activeType = in.readString();
        this.flag = in.readString();
        this.subsidyIncome = in.readString();
        this.selfBuyFlag = in.readInt();
        this.merchantCode = in.readString();
        this.platformMerchantCode = in.readString();
        this.platformShopCode = in.readString();
        this.internalC = in.readString();
        this.promotion = in.readString();
        this.isYZM = in.readString();
        this.overThree = in.readString();
        this.saleType = in.readString();
        this.b2cOrdItemId = in.readString();
        this.showStatus = in.readString();
        this.orderType = in.readInt();
        this.orderChannel = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android finds it by the name CREATOR to rebuild records
     * and arrays of them.
     */
    public static final Creator<OrderEntity> CREATOR = new Creator<OrderEntity>() {
        @Override
        public OrderEntity createFromParcel(Parcel source) {
            return new OrderEntity(source);
        }

        @Override
        public OrderEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it
            // afterward.
            return new OrderEntity[size];
        }
    };
}
