/*
 * Models a store's profile: identity, display name and notice, images, city and province, two
 * counters, labels and public accounts. These are public fields that the getters and setters also
 * reach. Nested static classes hold related data: Label groups Commodity items with an
 * AdDetailInfo.AdBean, BrandDetailBean pairs one BrandInfo with its BrandCommodity list, and
 * RecomBrand, RecomProduct and PhoneExclesiveBean collect labels, brands and goods into lists.
 * Lists start empty but are passed in and out by reference, never copied, so any holder of an
 * instance or a returned list can change it directly.
 */
package com.mivaro.mobile.microshop.entity;

import com.mivaro.mobile.im.clerk.entity.BaseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreInfo implements Serializable {
    /**
     * Serialization version id. Java serialization rejects a stream stored under a different id,
     * so changing it makes earlier serialized stores unreadable.
     */
    private static final long serialVersionUID = -4679090109769640394L;

    public String storeId;

    public String wdName;

    public String wdNotice;

    public String employeeId;

    public String wdHeadUrl;

    public String wdImg;

    public String cityId;

    public String cityName;

    public String provinceCode;

    public String logisticsId;

    /**
     * addAdTotal and addFriendTotal are ints that start at 0. Nothing here keeps them in step with
     * labels or any list, so they only change when a value is set.
     */
    public int addAdTotal;

    public int addFriendTotal;

    /** 相关标签 **/
    public List<Label> labels = new ArrayList<Label>();

    public String storeUrl;

    /**
     * Starts as an empty list, but the full constructor and setPublicAccountList replace it with
     * whatever is passed, null included. After such a call getPublicAccountList can return null.
     */
    public List<String> publicAccountList = new ArrayList<String>();

    public StoreInfo() {
    }

    /**
     * Assigns all fifteen values by position with no checks. labels and publicAccountList are kept
     * as the given references, so later edits to those lists show up in this store, and a null
     * argument replaces the empty default.
     */
    public StoreInfo(String storeId, String wdName, String wdNotice, String employeeId, String wdHeadUrl,
            String wdImg, String cityId, String cityName, String provinceCode, String logisticsId, int addAdTotal,
            int addFriendTotal, List<Label> labels, String storeUrl, List<String> publicAccountList) {
        this.storeId = storeId;
        this.wdName = wdName;
        this.wdNotice = wdNotice;
        this.employeeId = employeeId;
        this.wdHeadUrl = wdHeadUrl;
        this.wdImg = wdImg;
        this.cityId = cityId;
        this.cityName = cityName;
        this.provinceCode = provinceCode;
        this.logisticsId = logisticsId;
        this.addAdTotal = addAdTotal;
        this.addFriendTotal = addFriendTotal;
        this.labels = labels;
        this.storeUrl = storeUrl;
        this.publicAccountList = publicAccountList;
    }

    public int getAddAdTotal() {
        return addAdTotal;
    }

    public int getAddFriendTotal() {
        return addFriendTotal;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    /**
     * Returns the live list, not a copy, so adding or removing labels through it changes this
     * store.
     */
    public List<Label> getLabels() {
        return labels;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public List<String> getPublicAccountList() {
        return publicAccountList;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getWdHeadUrl() {
        return wdHeadUrl;
    }

    public String getWdImg() {
        return wdImg;
    }

    public String getWdName() {
        return wdName;
    }

    public String getWdNotice() {
        return wdNotice;
    }

    public void setAddAdTotal(int addAdTotal) {
        this.addAdTotal = addAdTotal;
    }

    public void setAddFriendTotal(int addFriendTotal) {
        this.addFriendTotal = addFriendTotal;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Stores the given list itself, null included, so later edits to that list show up here.
     */
    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setPublicAccountList(List<String> publicAccountList) {
        this.publicAccountList = publicAccountList;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setWdHeadUrl(String wdHeadUrl) {
        this.wdHeadUrl = wdHeadUrl;
    }

    public void setWdImg(String wdImg) {
        this.wdImg = wdImg;
    }

    public void setWdName(String wdName) {
        this.wdName = wdName;
    }

    public void setWdNotice(String wdNotice) {
        this.wdNotice = wdNotice;
    }

    /**
     * 商品详情信息
     */
    public static class BrandCommodity extends BaseObject {

        private static final long serialVersionUID = -3034198607423123237L;

        /**
         * 活动编码
         */
        public String activityId;
        /**
         * 总名额
         */
        public int commNum;

        /**
         * Prices and commission are text, as in PocketGoodsBean, whose fields are a superset of
         * this class's. commNum and saleNum start at 0 when unset.
         */
        public String commission;

        /**
         * 商品编码
         */
        public String commodityCode;

        /**
         * 商品名称
         */
        public String commodityName;

        /**
         * 商品子编码 
         */
        public String commoditySubCode;

        /**
         * 商品类型
         */
        public String commodityType;

        public String ebuyPrice;

        public String imgUrl;

        /**
         * 价格类型
         */
        public String priceType;

        /**
         * 剩余名额 
         */
        public int saleNum;

        public String salePrice;

        public String vendorCode;

        public BrandCommodity() {

        }

        /**
         * Assigns thirteen arguments by position. Many adjacent Strings mean a swapped pair still
         * compiles, so callers must follow this exact order.
         */
        public BrandCommodity(String activityId, int commNum, String commission, String commodityCode, String commodityName, String commoditySubCode,
                String commodityType, String ebuyPrice, String imgUrl, String priceType, int saleNum,
                String salePrice, String vendorCode) {
            this.activityId = activityId;
            this.commNum = commNum;
            this.commission = commission;
            this.commodityCode = commodityCode;
            this.commodityName = commodityName;
            this.commoditySubCode = commoditySubCode;
            this.commodityType = commodityType;
            this.ebuyPrice = ebuyPrice;
            this.imgUrl = imgUrl;
            this.priceType = priceType;
            this.saleNum = saleNum;
            this.salePrice = salePrice;
            this.vendorCode = vendorCode;
        }

    }

    /**
     * 品牌详情列表
     */
    public static class BrandDetailBean implements Serializable {
        /**
         * Same numeric serial id as RecomBrand. Each class checks its own id during serialization,
         * so the shared number causes no clash.
         */
        private static final long serialVersionUID = -78443837837413083L;

        /** 品牌基础信息 **/
        public BrandInfo brandInfo = new BrandInfo();

        /** 品牌商品列表 **/
        public List<BrandCommodity> brandCommodityList = new ArrayList<BrandCommodity>();
    }

    /**
     * Brand summary used both as BrandDetailBean's brandInfo and as the entries of
     * RecomBrand.brandList. surplusTime and saleNum are ints starting at 0, and the other fields
     * are text that starts null.
     */
    public static class BrandInfo extends BaseObject {

        private static final long serialVersionUID = 7712643182339421550L;

        /**
         * 收藏ID
         */
        public String collectId;

        /**
         * 品牌名称
         */
        public String brandName;

        /**
         * 品牌编码 
         */
        public String brandCode;

        /**
         * LOGO 
         */
        public String logo;

        /**
         * 背景图 
         */
        public String backgroundPic;

        /**
         * 开抢时间 
         */
        public String beginTime;

        /**
         * 剩余时间 
         */
        public int surplusTime;

        /**
         * 销量 
         */
        public int saleNum;

        /**
         * 折扣 
         */
        public String discount;

        /**
         * 专属Banner图片 
         */
        public String bannerPic;


        public BrandInfo() {
        }

        /**
         * Parameters are in alphabetical order of field name, not field declaration order. Callers
         * must follow this signature rather than the field list, and since most are Strings a
         * mix-up still compiles.
         */
        public BrandInfo(
                String backgroundPic,
                String bannerPic,
                String beginTime,
                String brandCode,
                String brandName,
                String collectId,
                String discount,
                String logo,
                int saleNum,
                int surplusTime) {
            this.backgroundPic = backgroundPic;
            this.bannerPic = bannerPic;
            this.beginTime = beginTime;
            this.brandCode = brandCode;
            this.brandName = brandName;
            this.collectId = collectId;
            this.discount = discount;
            this.logo = logo;
            this.saleNum = saleNum;
            this.surplusTime = surplusTime;
        }

    }

    /**
     * 商品信息
     */
    public static class Commodity extends BaseObject {
        private static final long serialVersionUID = 2268680333866272613L;
        /**
         * 商品ID
         */
        public String id;
        /**
         * 商品Code
         */
        public String partNumber;
        /**
         * 是否苏宁自营
         */
        public String selfSupport;

        public String merchant;
        public String ebuyPrice;
        public String salePrice;
        public String commission;
        public String imgUrl;
        /**
         * 商品Name
         */
        public String name;
        /**
         * 自定义排序
         */
        public String sequence;

        /**
         * 卖点
         */
        public String commoditySellingPoint;
        /**
         * isAdd is text, like StoreBean's field of the same name, and nothing here interprets it.
         */
        public String isAdd;
        /**
         * 价格类型
         */
        public String priceType;
        /**
         * 商品子编码
         */
        public String commoditySubCode;

        public Commodity() {

        }

        public Commodity(String id, String partNumber, String merchant, String selfSupport,
                String ebuyPrice, String salePrice, String commission, String imgUrl, String name, String sequence,
                String commoditySellingPoint, String isAdd, String priceType, String commoditySubCode) {
            this.id = id;
            this.partNumber = partNumber;
            this.merchant = merchant;
            this.selfSupport = selfSupport;
            this.ebuyPrice = ebuyPrice;
            this.salePrice = salePrice;
            this.commission = commission;
            this.imgUrl = imgUrl;
            this.name = name;
            this.sequence = sequence;
            this.commoditySellingPoint = commoditySellingPoint;
            this.isAdd = isAdd;
            this.priceType = priceType;
            this.commoditySubCode = commoditySubCode;
        }

        /**
         * Prepends a fixed bracketed label to name only when selfSupport equals the exact String
         * "1". Values such as "0", " 1", null or any other text return name unchanged, and
         * "1".equals(selfSupport) keeps a null selfSupport from throwing. Example: selfSupport "1"
         * with name "Kettle" gives the label followed by "Kettle". With a null name the
         * concatenation gives the label followed by the text "null", while the other branch
         * returns null itself.
         */
        public String getSelfName() {
            return "1".equals(selfSupport) ? "【苏宁自营】" + name : name;
        }

    }

    public static class Label implements Serializable{
        private static final long serialVersionUID = 993998119496367243L;

        public String id;

        public String name;

        /**
         * addGoodsTotal is a separate count, not computed from commodites, so the two can differ.
         */
        public int addGoodsTotal;

        /** viewpager对应的fragmentid **/
        public String viewId = "";

        /**
         * isSelect starts false and has no accessor, so it changes only by direct field
         * assignment.
         */
        public boolean isSelect;

        /** 具体商品列表 **/
        public List<Commodity> commodites = new ArrayList<Commodity>();

        /** 展示的广告 **/
        public AdDetailInfo.AdBean adBean = new AdDetailInfo.AdBean();

        /**
         * Keeps all defaults: an empty viewId, an empty commodity list, a new AdDetailInfo.AdBean
         * and isSelect false.
         */
        public Label() {

        }

        /**
         * Sets only id, name, addGoodsTotal and viewId. commodites and adBean keep their fresh
         * default instances and isSelect stays false. A null viewId argument replaces the default
         * empty string.
         */
        public Label(String id, String name, int addGoodsTotal, String viewId) {
            this.id = id;
            this.name = name;
            this.addGoodsTotal = addGoodsTotal;
            this.viewId = viewId;
        }

    }

    public static class PhoneExclesiveBean implements Serializable {

        /**
         * All three lists start empty. The daily list and the exclusive list both hold
         * BrandCommodity.
         */
        private static final long serialVersionUID = -1626922534063410310L;

        /** 每日上新商品列表 **/
        public List<BrandCommodity> dailyRecomCommodityList = new ArrayList<BrandCommodity>();

        /** 顶部标签 **/
        public List<BrandLabel> mPhoneExclesiveLabels = new ArrayList<BrandLabel>();

        /** 每日独家商品列表 **/
        public List<BrandCommodity> PhoneExclesiveCommodityList = new ArrayList<BrandCommodity>();

    }

    /**
     * Groups BrandLabel entries with BrandInfo entries. Both lists start empty and are public, so
     * callers fill or replace them directly, and no link between a label and a brand is kept here.
     */
    public static class RecomBrand implements Serializable {
        private static final long serialVersionUID = -78443837837413083L;

        /** 相关标签 **/
        public List<BrandLabel> labels = new ArrayList<BrandLabel>();

        /** 品牌列表 **/
        public List<BrandInfo> brandList = new ArrayList<BrandInfo>();
    }

    /**
     * Pairs CategoryLabel entries with Commodity goods. The goods list is not tied to any label
     * within this class, so nothing here matches goods to a label.
     */
    public static class RecomProduct implements Serializable {
        private static final long serialVersionUID = -2500929558226884178L;

        /** 相关标签 **/
        public List<CategoryLabel> labels = new ArrayList<CategoryLabel>();

        public List<Commodity> goods = new ArrayList<Commodity>();
    }
}
