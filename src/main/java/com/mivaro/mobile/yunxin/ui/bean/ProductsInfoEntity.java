/*
 * Carries one product's or order's context, such as codes, names, prices, order and shop data and
 * routing strings, so it can be passed between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel form a pair that must list the same fields in the same order, since
 * a Parcel is read back by position, not by name. Only the sixteen fields they name survive that
 * trip; every other field comes back null in the new object. copyOf builds a second object from
 * its argument field by field, and two predicates classify the object's origin by comparing
 * mComeFromPage with fixed strings.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品信息model类
 */

public class ProductsInfoEntity implements Parcelable {

    /**
     * b2c 商品P码
     */
    private String mPno;
    /**
     * 商品名称
     */
    private String mGoodsName;
    /**
     * or:中台订单号
     */
    private String mOr;
    /**
     * Or商品价格
     */
    private String mOrPrice;
    /**
     * 下单时间
     */
    private String mOrTime;
    /**
     * 订单状态
     */
    private String mOrStatus;
    /**
     * 业务类型
     */
    private String mGroupmember;
    /**
     * 组织结构
     */
    private String mClassCode;
    /**
     * 品牌
     */
    private String mBrand;
    /**
     * 来源模块
     */
    private String mComeFromPage;
    /**
     * 单品地址
     */
    private String mGoodsUrl;
    /**
     * 单品价格
     */
    private String mGoodsPrice;
    /**
     * 原产地
     */
    private String mSc;
    /**
     * 机构编码
     */
    private String mB2cGroupId;
    /**
     * 城市名称
     */
    private String mCityName;
    /**
     * 店铺Id
     */
    private String mVendorCode;
    /**
     * 店铺名称
     */
    private String mShopName;
    /**
     * 商品展示图片
     */
    private String mGoodsImage;
    /**
     * Or商品地址
     */
    private String mOrUrl;
    /**
     * 商品类型
     */
    private String mProductType;
    /**
     * 商品分类
     */
    private String mCommodityCategory = "";
    /**
     * 配送类型
     */
    private String mDeliveryType = "";

    /**
     * 安装类型
     */
    private String mInstallType = "";
    /**
     * OMS订单号
     */
    private String omsOrderId;

    /**
     * 订单项编号
     */
    private String omsOrderItemId;
    /**
     * 订单导航码
     */
    private String mNavServiceCode = "";
    /**
     * 接单模型参数
     */
    private String mRouteModel = "";

    /**
     * Has no initializer and appears in neither the parcel code nor copyOf, so it is null in any
     * object those create.
     */
    private String mOrItemId;

    /**
     * Each setter in this class stores the reference as given, with no trimming or null check.
     */
    public void setPno(String pno) {
        mPno = pno;
    }

    public String getPno() {
        return mPno;
    }

    public void setGoodsName(String goodsName) {
        mGoodsName = goodsName;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public String getGoodsUrl() {
        return mGoodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        mGoodsUrl = goodsUrl;
    }

    public String getGoodsPrice() {
        return mGoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        mGoodsPrice = goodsPrice;
    }

    public void setOr(String or) {
        mOr = or;
    }

    public String getOr() {
        return mOr;
    }

    public String getOrPrice() {
        return mOrPrice;
    }

    public void setOrPrice(String mOrPrice) {
        this.mOrPrice = mOrPrice;
    }

    public String getOrTime() {
        return mOrTime;
    }

    public void setOrTime(String mOrTime) {
        this.mOrTime = mOrTime;
    }

    public String getOrStatus() {
        return mOrStatus;
    }

    public void setOrStatus(String mOrStatus) {
        this.mOrStatus = mOrStatus;
    }

    public String getOrUrl() {
        return mOrUrl;
    }

    public void setOrUrl(String mOrUrl) {
        this.mOrUrl = mOrUrl;
    }

    public void setGroupmember(String groupmember) {
        mGroupmember = groupmember;
    }

    public String getGroupmember() {
        return mGroupmember;
    }

    public void setClassCode(String classCode) {
        mClassCode = classCode;
    }

    public String getClassCode() {
        return mClassCode;
    }

    public void setBrand(String brand) {
        mBrand = brand;
    }

    public String getBrand() {
        return mBrand;
    }

    public void setComeFromPage(String mComeFromPage) {
        this.mComeFromPage = mComeFromPage;
    }

    public String getComeFromPage() {
        return mComeFromPage;
    }

    public void setSc(String sc) {
        mSc = sc;
    }

    public String getSc() {
        return mSc;
    }

    public String getB2cGroupId() {
        return mB2cGroupId;
    }

    public void setB2cGroupId(String b2cGroupId) {
        mB2cGroupId = b2cGroupId;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public String getShopName() {
        return mShopName;
    }

    public String getGoodsImage() {
        return mGoodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        mGoodsImage = goodsImage;
    }

    public void setShopName(String shopName) {
        mShopName = shopName;
    }

    public String getProductType() {
        return mProductType;
    }

    public void setProductType(String mProductType) {
        this.mProductType = mProductType;
    }

    /**
     * Category, delivery type and install type start as empty strings, so a fresh object returns
     * "" here rather than null until a setter or createFromParcel replaces the value.
     */
    public String getCommodityCategory() {
        return mCommodityCategory;
    }

    public void setCommodityCategory(String mCommodityCategory) {
        this.mCommodityCategory = mCommodityCategory;
    }

    public String getDeliveryType() {
        return mDeliveryType;
    }

    public void setDeliveryType(String mDeliveryType) {
        this.mDeliveryType = mDeliveryType;
    }

    public String getInstallType() {
        return mInstallType;
    }

    public void setInstallType(String mInstallType) {
        this.mInstallType = mInstallType;
    }

    /**
     * Also starts as an empty string; the same holds for the navigation service code.
     */
    public String getRouteModel() {
        return mRouteModel;
    }

    public void setRouteModel(String mRouteModel) {
        this.mRouteModel = mRouteModel;
    }

    public String getNavServiceCode() {
        return mNavServiceCode;
    }

    public void setNavServiceCode(String mNavServiceCode) {
        this.mNavServiceCode = mNavServiceCode;
    }

    /**
     * Calls equals on the literal, so a null mComeFromPage gives false instead of throwing; for
     * example "fourGoodpage" makes this true and isFromOrderPage false.
     */
    public boolean isFromGoodsPage() {
        return "fourGoodpage".equals(mComeFromPage);
    }

    /**
     * Same null-tolerant literal comparison; only the exact, case-sensitive text orderconsult
     * returns true.
     */
    public boolean isFromOrderPage() {
        return "orderconsult".equals(mComeFromPage);
    }


    public String getOmsOrderId() {
        return omsOrderId;
    }

    public void setOmsOrderId(String omsOrderId) {
        this.omsOrderId = omsOrderId;
    }

    public String getVendorCode() {
        return mVendorCode;
    }

    public void setVendorCode(String mVendorCode) {
        this.mVendorCode = mVendorCode;
    }

    public String getOrItemId() {
        return mOrItemId;
    }

    public void setOrItemId(String mOrItemId) {
        this.mOrItemId = mOrItemId;
    }

    public String getOmsOrderItemId() {
        return omsOrderItemId;
    }

    public void setOmsOrderItemId(String omsOrderItemId) {
        this.omsOrderItemId = omsOrderItemId;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sixteen strings in a fixed order; a new field must be written here and read at the
     * same position in createFromParcel, or every later read lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPno);
        dest.writeString(mGoodsName);
        dest.writeString(mOr);
        dest.writeString(mGroupmember);
        dest.writeString(mClassCode);
        dest.writeString(mBrand);
        dest.writeString(mComeFromPage);
        dest.writeString(mSc);
        dest.writeString(mB2cGroupId);
        // writeString accepts null, so a field set to null through its setter crosses the parcel
        // as null even where its initializer was an empty string.
        dest.writeString(mCommodityCategory);
        dest.writeString(mNavServiceCode);
        dest.writeString(mRouteModel);
        dest.writeString(mDeliveryType);
        dest.writeString(mInstallType);
        dest.writeString(omsOrderId);
        dest.writeString(omsOrderItemId);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild objects from a Parcel,
     * so its name and modifiers must stay as they are.
     */
    public static final Creator<ProductsInfoEntity> CREATOR = new Creator<ProductsInfoEntity>() {
        @Override
        public ProductsInfoEntity createFromParcel(Parcel data) {
            // Starts from a fresh object, so field initializers run first; each read then
            // overwrites one field in the order writeToParcel wrote them.
            ProductsInfoEntity productsInfoEntity = new ProductsInfoEntity();
            productsInfoEntity.mPno = data.readString();
            productsInfoEntity.mGoodsName = data.readString();
            productsInfoEntity.mOr = data.readString();
            productsInfoEntity.mGroupmember = data.readString();
            productsInfoEntity.mClassCode = data.readString();
            productsInfoEntity.mBrand = data.readString();
            productsInfoEntity.mComeFromPage = data.readString();
            productsInfoEntity.mSc = data.readString();
            productsInfoEntity.mB2cGroupId=data.readString();
            productsInfoEntity.mCommodityCategory=data.readString();
            productsInfoEntity.mNavServiceCode=data.readString();
            productsInfoEntity.mRouteModel=data.readString();
            productsInfoEntity.mDeliveryType=data.readString();
            productsInfoEntity.mInstallType=data.readString();
            productsInfoEntity.omsOrderId=data.readString();
            productsInfoEntity.omsOrderItemId=data.readString();
            return productsInfoEntity;

        }

        // Lets the framework allocate typed arrays; a size of 3 gives three null slots.
        @Override
        public ProductsInfoEntity[] newArray(int size) {
            return new ProductsInfoEntity[size];
        }
    };

    /**
     * Reads only from its argument, never from this, and a null argument throws
     * NullPointerException at the first getter. It copies fifteen fields, the parcel set minus
     * omsOrderItemId, so the copy's other fields stay null; the String values are shared
     * references, and String cannot change.
     */
    public ProductsInfoEntity copyOf(ProductsInfoEntity productsInfoEntity) {
        ProductsInfoEntity copy = new ProductsInfoEntity();
        copy.setPno(productsInfoEntity.getPno());
        copy.setGoodsName(productsInfoEntity.getGoodsName());
        copy.setOr(productsInfoEntity.getOr());
        copy.setGroupmember(productsInfoEntity.getGroupmember());
        copy.setClassCode(productsInfoEntity.getClassCode());
        copy.setBrand(productsInfoEntity.getBrand());
        copy.setComeFromPage(productsInfoEntity.getComeFromPage());
        copy.setSc(productsInfoEntity.getSc());
        copy.setB2cGroupId(productsInfoEntity.getB2cGroupId());
        copy.setCommodityCategory(productsInfoEntity.getCommodityCategory());
        copy.setNavServiceCode(productsInfoEntity.getNavServiceCode());
        copy.setRouteModel(productsInfoEntity.getRouteModel());
        copy.setDeliveryType(productsInfoEntity.getDeliveryType());
        copy.setInstallType(productsInfoEntity.getInstallType());
        copy.setOmsOrderId(productsInfoEntity.getOmsOrderId());
        return copy;
    }

    /**
     * Lists twenty fields on one line for logging; null values print as null.
     */
    @Override
    public String toString() {
        return "ProductsInfoEntity{" +
                "mPno=" + mPno +
                ", mGoodsName='" + mGoodsName + '\'' +
                ", mOr='" + mOr + '\'' +
                ", mOrPrice='" + mOrPrice + '\'' +
                ", mOrTime='" + mOrTime + '\'' +
                ", mOrStatus='" + mOrStatus + '\'' +
                ", mGroupmember='" + mGroupmember + '\'' +
                ", mClassCode='" + mClassCode + '\'' +
                ", mBrand='" + mBrand + '\'' +
                "mComeFromPage=" + mComeFromPage +
                ", mSc='" + mSc + '\'' +
                ", mB2cGroupId='" + mB2cGroupId + '\'' +
                ", mShopName='" + mShopName + '\'' +
                ", mProductType='" + mProductType + '\'' +
                ", mCommodityCategory='" + mCommodityCategory + '\'' +
                ", mNavServiceCode='" + mNavServiceCode + '\'' +
                ", mRouteModel='" + mRouteModel + '\'' +
                ", mDeliveryType='" + mDeliveryType + '\'' +
                ", mInstallType='" + mInstallType + '\'' +
                ", omsOrderId='" + omsOrderId + '\'' +
                '}';
    }
}
