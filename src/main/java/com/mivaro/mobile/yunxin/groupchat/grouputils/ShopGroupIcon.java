package com.mivaro.mobile.yunxin.groupchat.grouputils;

/**
 * 店铺群活动标签的图标键：活动图片为这些键时用本地图标，否则按图片地址加载
 */
public final class ShopGroupIcon {

    public static final String IC_GROUP_TYPE_SHOP_SIGN_IN = "ic_group_type_shop_sign_in";
    public static final String IC_GROUP_TYPE_SHOP_LoTTERY = "ic_group_type_shop_lottery";
    public static final String IC_GROUP_TYPE_SHOP_BARGAIN = "ic_group_type_shop_bargain";
    public static final String IC_GROUP_TYPE_SHOP_ALL_PRODUCTS = "ic_group_type_shop_all_products";
    public static final String IC_GROUP_TYPE_SHOP_NEW_PRODUCTS = "ic_group_type_shop_new_products";
    public static final String IC_GROUP_TYPE_SHOP_HOT_PRODUCTS = "ic_group_type_shop_hot_products";

    private ShopGroupIcon() {
    }
}
