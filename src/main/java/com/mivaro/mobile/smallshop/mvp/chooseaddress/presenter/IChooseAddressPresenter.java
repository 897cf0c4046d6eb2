package com.mivaro.mobile.smallshop.mvp.chooseaddress.presenter;

/**
 * 选择地址页面: 定位、附近地址、搜索、地址转换和切换城市
 */
public interface IChooseAddressPresenter {

    /** 定位当前城市, 切换城市时带给城市页面 */
    void start();

    /** 请求附近地址; category为""(全部)、"enterprise"、"house"或"education" */
    void queryNearbyAddresses(String cityName, String category, String cityLng, String cityLat);

    /** 打开选择城市页面, 结果回到页面的onActivityResult */
    void chooseCity();

    /** 按关键字搜索地址 */
    void searchPoi(String keyword, String cityLng, String cityLat, String cityName);

    /** 把搜索到的地址转换为小店兴趣点 */
    void convertPoi(String poiId, String cityName);
}
