/*
 * Holds the brief commodity fields read from one list entry. fromJson copies each JSON key into a
 * field, and the overriding getters hand the values to BaseCommodity callers as strings. Numeric
 * fields are kept as ints and converted with Integer.toString on each read, so a key absent from
 * the JSON reads back as "0" rather than null. Because the constructor is private, instances come
 * only from fromJson.
 */
package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

/**
 * 商品的部分属性
 */
 class CommodityBriefBean extends BaseCommodity {

    private int monthlySales;                        //--月销量
    private String snPrice;                         //售价（预售活动的价格）
    private String commodityPrice;                  //商品价格(原价)
    private int saleStatus;                         //商品可售状态：1上架，2下架，3删除，4关闭该渠道,5商品不存在
    private String sellingPoint;                    //商品卖点集合 形如abc;def
    private String pgActionId;                      //--拼购活动编号
    private String pgNum;                           //--拼购活动团购人数
    private int baoyou;                             //--是否包邮:0:非包邮 1:包邮
    private int commodityType;                      //--商品类型(1-实体商品，2-虚拟商品)
    private String imageUrl;                        //--商品主图地址
    private int supplierType;                       //--供应商类型 0：普通   1J+I自营二期商品   2：拼好货 3：海淘   6：闪购    8:家电（落地配） 4:分销
    private String priceTypeCode;                   //--售价显示字段（优惠类型编码 0:售价 3:单品促销 7:普通限时购）
    private String brandId;                         //::品牌ID
    private String goodsGroupCatalog;               //::定制商品分组

    private CommodityBriefBean() {

    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }

    @Override
    public String getBaoyou() {
        // optInt gives 0 for an absent or non-numeric baoYou, so this then returns "0".
        return Integer.toString(baoyou);
    }

    @Override
    public String getPgNum() {
        return pgNum;
    }

    @Override
    public String getBrandId() {
        return brandId;
    }

    @Override
    public String getMonthlySales() {
        return Integer.toString(monthlySales);
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getSupplierType() {
        return Integer.toString(supplierType);
    }

    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    /**
     * 生成商品部分属性bean
     *
     * @param jsonBase
     * @return
     */
    static CommodityBriefBean fromJson(JSONObject jsonBase) {
        // Some key names differ from field names: price fills commodityPrice, picUrl fills
        // imageUrl and baoYou (capital Y) fills baoyou, so a renamed key must be mirrored here.
        // Absent keys give empty strings or 0 through optString and optInt rather than throwing.
        CommodityBriefBean bean = new CommodityBriefBean();

        // These three are inherited BaseCommodity fields, assigned directly on the new bean.
        bean.commodityCode = jsonBase.optString("commodityCode");      //商品编号
        bean.supplierCode = jsonBase.optString("supplierCode");        //供应商编号
        bean.commodityName = jsonBase.optString("commodityName");      //商品名称
        bean.monthlySales = jsonBase.optInt("monthlySales");
        bean.snPrice = jsonBase.optString("snPrice");
        bean.commodityPrice = jsonBase.optString("price");
        bean.commodityType = jsonBase.optInt("commodityType");
        bean.saleStatus = jsonBase.optInt("saleStatus");
        bean.imageUrl = jsonBase.optString("picUrl");
        bean.supplierType = jsonBase.optInt("supplierType");
        bean.pgActionId = jsonBase.optString("pgActionId");
        bean.priceTypeCode = jsonBase.optString("priceTypeCode");
        bean.sellingPoint = jsonBase.optString("sellingPoint");
        bean.baoyou = jsonBase.optInt("baoYou");
        bean.pgNum = jsonBase.optString("pgNum");
        bean.brandId = jsonBase.optString("brandId");
        bean.goodsGroupCatalog = jsonBase.optString("goodsGroupCatalog");

        return bean;

    }

    @Override
    public String getDealCommodityCount() {
        // Brief entries carry no deal count, so this returns null and callers must handle that.
        return null;
    }
}
