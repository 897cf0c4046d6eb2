/*
 * Holds a full commodity record. fromJson reads one JSON object into private fields, and the
 * overriding getters expose them to BaseCommodity callers as strings. Some values are not copied
 * straight across: negative monthly sales become zero, the non-coupon commission and sale price
 * come from different keys depending on commodityChannel, and the resale code "01" is rewritten to
 * "1". Numeric and boolean fields are turned into text on each read. Instances are built only
 * through fromJson, since the constructor is private.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import org.json.JSONObject;

class CommodityDetailBean extends BaseCommodity {

    private String commodityChannel;                //分销模式
    private int isReserveCommodity;
    private String couponActiveId;                  //优惠券活动id
    private String activitySecretKey;               //优惠券秘钥
    private String couponAmount;                    //优惠券金额
    private String couponPrice;                     //优惠券价格
    private String imgVersion;                      //图片版本号
    private boolean isOwnCommodity;                 //判定商品是自营还归属于其它公司的字段(true是自营)
    private int saleStatus;                         //商品可售状态：1上架，2下架，3删除，4关闭该渠道,5商品不存在
    private int commodityType;                      //商品类型(1-实体商品，2-虚拟商品)
    private int baoyou;                             //--是否包邮:0:非包邮 1:包邮
    private String sellingPoint;                    //商品卖点
    private int monthlySales;                        //--月销量
    private String commodityPrice;                  //商品价格(原价)
    private String snPrice;                         //售价（预售活动的价格）
    private String commissionPrice;                 //佣金(优惠券最终价格)
    private String couponSpecialPrice;              //优惠券特惠价(待确认)
    /**
     * Parsed with optDouble, so an absent key leaves NaN here rather than 0.
     */
    private double commissionRate;                  //佣金比例(优惠券后)
    private String rebateCommissionRate;            //返利佣金比例（优惠券前）
    /**
     * Stored as an int, so getPriceTypeCode returns its decimal text, and an absent key gives "0".
     */
    private int priceTypeCode;                      //军团促销编码（军团促销，闪购等各个类型单品促销和多品促销编码，无类型并且无优惠券为0）
    private String pgPrice;                             //拼购价格，当前时间点拼购活动的价格,包含人数阶梯的阶梯价
    private String pgActionId;                      //--拼购活动编号
    private String pgNum;                              //--拼购活动团购人数
    private String imageUrl;                        //商品主图地址
    private String originCommission;                //非优惠券佣金
    private String originRate;                      //非优惠券佣金比例
    /**
     * Filled from a key that depends on commodityChannel; see the branch in fromJson.
     */
    private String noCouponCommission;              //非优惠券佣金
    private String mark;                            //推广位标识
    private String internalC;                       //C联盟活动标识:02(C联盟)
    private String storeCode;                       //门店编码
    private String areaCode;                        //地区编码
    private String resaleMode;                      //商品售卖方式（null:普通商品，1:寄售商品，2:定制商品）

    private CommodityDetailBean() {
    }

    /**
     * 得到商品库存状态--商品可售状态：1上架，2下架，3删除，4关闭该渠道,5商品不存在
     *
     * @return
     */
    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
    }

    /**
     * 得到商品卖点
     *
     * @return
     */
    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }

    /**
     * 得到商品类型
     *
     * @return
     */
    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    /**
     * 是否包邮
     *
     * @return
     */
    @Override
    public String getBaoyou() {
        return Integer.toString(baoyou);
    }

    /**
     * 得到商品图片地址
     *
     * @return
     */
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 得到图片版本号
     *
     * @return
     */
    @Override
    public String getImageVersion() {
        return imgVersion;
    }

    /**
     * 得到商品月销量
     *
     * @return
     */
    @Override
    public String getMonthlySales() {
        return Integer.toString(monthlySales);
    }

    /**
     * 判定商品是自营还归属于其它公司的字段(true是自营)
     *
     * @return
     */
    @Override
    public String getIsOwnCommodity() {
        // optBoolean yields false for an absent key, so this then returns "false".
        return Boolean.toString(isOwnCommodity);
    }

    /**
     * 得到拼购活动编号
     *
     * @return
     */
    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    /**
     * 得到拼购活动团购人数
     *
     * @return
     */
    @Override
    public String getPgNum() {
        return pgNum;
    }

    /**
     * 得到商品佣金
     *
     * @return
     */
    @Override
    public String getCommission() {
        // Returns the non-coupon commission rather than commissionPrice; for channel "4" both
        // getters return the same JSON value, because fromJson fills both from commissionPrice.
        return noCouponCommission;
    }

    /**
     * 得到商品佣金(优惠券最终价格)
     *
     * @return
     */
    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    /**
     * 佣金比例
     *
     * @return
     */
    @Override
    public String getCommissionRate() {
        // Double.toString renders 0.05 as "0.05" and an unparsed rate as "NaN".
        return Double.toString(commissionRate);
    }

    /**
     * 返利佣金
     *
     * @return
     */
    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    /**
     * 获取联盟佣金比例
     *
     * @return
     */
    @Override
    public String getUnionCommissionRate() {
        // Reads the same field as getRebateCommissionRate, so the two always return the same
        // value.
        return rebateCommissionRate;
    }

    /**
     * 得到商品原价价格
     *
     * @return
     */
    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    /**
     * 得到售价（预售活动的价格）
     *
     * @return
     */
    @Override
    public String getSnPrice() {
        return snPrice;
    }

    /**
     * 得到当前时间点拼购活动的价格,包含人数阶梯的阶梯价
     *
     * @return
     */
    @Override
    public String getPgPrice() {
        return pgPrice;
    }

    /**
     * 得到军团促销编码
     *
     * @return
     */
    @Override
    public String getPriceTypeCode() {
        return Integer.toString(priceTypeCode);
    }

    /**
     * 得到优惠券特惠价(待确认)
     *
     * @return
     */
    @Override
    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    /**
     * 得到优惠券金额
     *
     * @return
     */
    @Override
    public String getCouponAmount() {
        return couponAmount;
    }


    /**
     * 得到优惠券ID
     *
     * @return
     */
    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }


    /**
     * 得到优惠券秘钥
     *
     * @return
     */
    @Override
    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    /**
     * 得到优惠券价格
     *
     * @return
     */
    @Override
    public String getCouponPrice() {
        return couponPrice;
    }

    @Override
    public String getDealCommodityCount() {
        // Detail records carry no deal count, so this returns null.
        return null;
    }

    @Override
    public String getMark() {

        return mark;
    }

    @Override
    public String getInternalC() {
        return internalC;
    }

    @Override
    public String getStoreCode() {
        return storeCode;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String getResaleMode() {
        return resaleMode;
    }

    @Override
    public String getCommodityChannel() {
        return commodityChannel;
    }

    /**
     * Key names do not always match fields: mainPicUrl fills imageUrl and the key
     * noConponCommision, spelled as it stands, fills noCouponCommission. A rename has to follow
     * the JSON spelling exactly.
     */
    static CommodityDetailBean fromJson(JSONObject jsonObject) {
        CommodityDetailBean bean = new CommodityDetailBean();

        bean.commodityCode = jsonObject.optString("commodityCode");      //商品编号
        bean.supplierCode = jsonObject.optString("supplierCode");        //供应商编号
        bean.commodityName = jsonObject.optString("commodityName");      //商品名称
        bean.isReserveCommodity = jsonObject.optInt("isReserveCommodity");
        bean.imgVersion = jsonObject.optString("imgVersion");
        bean.couponActiveId = jsonObject.optString("couponActiveId");
        bean.activitySecretKey = jsonObject.optString("activitySecretKey");
        bean.couponAmount = jsonObject.optString("couponAmount");
        bean.couponPrice = jsonObject.optString("couponPrice");
        bean.isOwnCommodity = jsonObject.optBoolean("isOwnCommodity");
        bean.commodityType = jsonObject.optInt("commodityType");
        // This reads lower-case baoyou, while CommodityBriefBean reads baoYou.
        bean.baoyou = jsonObject.optInt("baoyou");
        bean.sellingPoint = jsonObject.optString("sellingPoint");
        // optString returns the raw text, so a negative count such as "-3" is caught here and
        // stored as 0. Any other value goes through optInt, which gives 0 for absent or
        // non-numeric text.
        if (jsonObject.optString("monthlySales").startsWith("-")) {
            bean.monthlySales = 0;
        } else {
            bean.monthlySales = jsonObject.optInt("monthlySales");
        }
        bean.rebateCommissionRate = jsonObject.optString("rebateCommissionRate");
        bean.commodityPrice = jsonObject.optString("commodityPrice");
        bean.commissionPrice = jsonObject.optString("commissionPrice");
        bean.couponSpecialPrice = jsonObject.optString("couponSpecialPrice");
        bean.commissionRate = jsonObject.optDouble("commissionRate");
        bean.priceTypeCode = jsonObject.optInt("priceTypeCode");
        bean.pgPrice = jsonObject.optString("pgPrice");
        bean.pgActionId = jsonObject.optString("pgActionId");
        bean.pgNum = jsonObject.optString("pgNum");
        bean.saleStatus = jsonObject.optInt("saleStatus");
        bean.imageUrl = jsonObject.optString("mainPicUrl");
        bean.originCommission = jsonObject.optString("originCommission");
        bean.originRate = jsonObject.optString("originRate");
        bean.noCouponCommission = jsonObject.optString("noConponCommision");
        bean.mark = jsonObject.optString("mark");
        bean.internalC = jsonObject.optString("internalC");
        bean.storeCode = jsonObject.optString("storeCode");
        bean.areaCode = jsonObject.optString("areaCode");
        bean.commodityChannel = jsonObject.optString("commodityChannel");
        // Channel "4" takes its non-coupon commission from commissionPrice and its sale price from
        // ygPrice. Every other channel, including an absent one, uses noConponCommision and
        // snPrice.
        if (TextUtils.equals("4", bean.commodityChannel)) {
            bean.noCouponCommission = jsonObject.optString("commissionPrice");
            // isNull is true for an absent key or a JSON null; in both branches snPrice is then
            // left null instead of becoming an empty string.
            if (!jsonObject.isNull("ygPrice")) {
                bean.snPrice = jsonObject.optString("ygPrice");
            }
        } else {
            bean.noCouponCommission = jsonObject.optString("noConponCommision");
            if (!jsonObject.isNull("snPrice")) {
                bean.snPrice = jsonObject.optString("snPrice");
            }
        }
        // sourceType "01" is normalised to "1"; every other value, including an absent one, is
        // stored as read.
        String resaleMode = jsonObject.optString("sourceType");
        if (TextUtils.equals("01", resaleMode)) {
            resaleMode = "1";
        }
        bean.resaleMode = resaleMode;

        return bean;
    }
}
