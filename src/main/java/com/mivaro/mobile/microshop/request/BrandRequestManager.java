package com.mivaro.mobile.microshop.request;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.microshop.entity.CityModel;
import com.mivaro.mobile.microshop.entity.Logistics;
import com.mivaro.mobile.microshop.entity.MyOrder;
import com.mivaro.mobile.microshop.entity.ProductShareBean;
import com.mivaro.mobile.microshop.entity.RankingStore;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.entity.StoreTemplet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The clerk's store: its info, labels (floors) and their goods, templets and layout, ads on a label,
 * orders and commissions, the store ranking, brand sales and the share link of a commodity. Each call
 * answers the pages' handlers with the message codes they switch on.
 */
public class BrandRequestManager extends BaseRequestManager {

    private static final BrandRequestManager INSTANCE = new BrandRequestManager();

    private static final Gson GSON = new Gson();

    public static BrandRequestManager getInstance() {
        return INSTANCE;
    }

    /** A handler that stays beside the others (the city list registers before it asks). */
    public void registerHandler(android.os.Handler handler) {
        addHandler(handler);
    }

    /** Refreshes the cached store info once the main page starts after a templet was applied. */
    public void start() {
        requestStoreInfo();
    }

    /** The cities a store can be in, kept in AccountManager (the page reads them there); 823 done, 824 failure. */
    public void requestCities() {
        // path not in the tree: guessed from the method name (cities a store can be set to)
        get("queryCities.do", 823, 824).parser(new ClerkTask.Parser() {
            @Override
            public Object parse(Object data) {
                List<CityModel> cities = data == null ? new ArrayList<CityModel>()
                        : GSON.<ArrayList<CityModel>>fromJson(data.toString(), new TypeToken<ArrayList<CityModel>>() { }.getType());
                AccountManager.saveCityList(cities);
                return cities;
            }
        }).execute();
    }

    /** Sets the store's city; 825 done (the page then keeps it in AccountManager), 826 failure. */
    public void saveCity(String cityId, String provinceCode, String logisticsId) {
        // path not in the tree: guessed from the city page (AccountManager.saveCity after answer 825)
        post("saveCity.do", 825, 826).param("cityId", cityId).param("provinceCode", provinceCode)
                .param("logisticsId", logisticsId).execute();
    }

    /** 828 StoreInfo (kept in AccountManager), 802 failure, 258 server not reached. */
    public void requestStoreInfo() {
        // path not in the tree: guessed from the method name (store info of the signed-in clerk)
        get("queryStoreInfo.do", 828, 802).netError(258).parser(new ClerkTask.Parser() {
            @Override
            public Object parse(Object data) {
                StoreInfo info = data == null ? new StoreInfo() : GSON.fromJson(data.toString(), StoreInfo.class);
                AccountManager.saveStoreInfo(info);
                return info;
            }
        }).execute();
    }

    /** mode "1" creates, "2" deletes, "3" renames; 867 Bundle(editMode, labelName, labelId), 868 failure. */
    public void editLabel(final String labelId, final String labelName, final String mode) {
        // path not in the tree: guessed from the method name and its modes (create/delete/rename a label)
        post("editLabel.do", 867, 868).netError(868)
                .param("labelId", labelId).param("labelName", labelName).param("editMode", mode)
                .parser(new ClerkTask.Parser() {
                    @Override
                    public Object parse(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("editMode", mode);
                        bundle.putString("labelName", labelName);
                        String id = data instanceof org.json.JSONObject
                                ? ((org.json.JSONObject) data).optString("labelId", labelId) : labelId;
                        bundle.putString("labelId", id);
                        return bundle;
                    }
                }).execute();
    }

    /** The label ids in their new order, comma separated; 924 done, 925 failure. */
    public void sortLabels(String labelIds) {
        // path not in the tree: guessed from the method name (order of the store's labels)
        post("sortLabels.do", 924, 925).netError(925).param("labelIds", labelIds).execute();
    }

    /** One page of a label's goods (send-product page); 869 Label, 870 Bundle(errorMsg, labelId), 258. */
    public void requestLabelCommodities(String labelId, String pageIndex, String pageSize) {
        // path not in the tree: guessed from the method name (goods of one label, paged)
        get("queryLabelCommodities.do", 869, 870).netError(258).failExtra("labelId", labelId)
                .param("labelId", labelId).param("pageIndex", pageIndex).param("pageSize", pageSize)
                .as(StoreInfo.Label.class).execute();
    }

    /** A label's goods with its ad and layout (label page); 869 Label, 870 failure, 258. */
    public void queryProductList(String labelId, String offset, String size) {
        // path not in the tree: guessed from the method name (goods, ad and layout of one label)
        get("queryProductList.do", 869, 870).netError(258).failExtra("labelId", labelId)
                .param("labelId", labelId).param("offset", offset).param("size", size)
                .as(StoreInfo.Label.class).execute();
    }

    /** The label's goods ids in their new order and their positions; 871 saved, 872 failure. */
    public void updateSort(String labelId, String commodityIds, String positions) {
        // path not in the tree: guessed from the method name (order of a label's goods)
        post("updateCommoditySort.do", 871, 872).netError(872)
                .param("labelId", labelId).param("ids", commodityIds).param("positions", positions).execute();
    }

    /** Recommended goods of a category (mode 1 of the product library); 875/876 Bundle(recomProduct, recordedId, mode). */
    public void requestRecomProducts(String pageIndex, String pageSize, String categoryId, String labelId) {
        // path not in the tree: guessed from the method name (recommended goods by category)
        productsTask("queryRecomProducts.do", 875, 876, labelId, "1")
                .param("pageIndex", pageIndex).param("pageSize", pageSize)
                .param("categoryId", categoryId).param("labelId", labelId).execute();
    }

    /** The goods of a category in the given library mode; 879/880 Bundle(recomProduct, recordedId, mode). */
    public void requestProducts(String labelId, String pageIndex, String pageSize, int mode) {
        // path not in the tree: guessed from the method name (goods by category and library mode)
        productsTask("queryProducts.do", 879, 880, labelId, String.valueOf(mode))
                .param("labelId", labelId).param("pageIndex", pageIndex).param("pageSize", pageSize)
                .param("mode", String.valueOf(mode)).execute();
    }

    private ClerkTask productsTask(String path, int okWhat, int failWhat, final String recordedId, final String mode) {
        return get(path, okWhat, failWhat).failExtra("recordedId", recordedId).failExtra("mode", mode)
                .parser(new ClerkTask.Parser() {
                    @Override
                    public Object parse(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("recomProduct", data == null ? new StoreInfo.RecomProduct()
                                : GSON.fromJson(data.toString(), StoreInfo.RecomProduct.class));
                        bundle.putString("recordedId", recordedId);
                        bundle.putString("mode", mode);
                        return bundle;
                    }
                });
    }

    /** The store templets; 891 List of StoreTemplet, 892 failure. */
    public void requestTemplets(String offset, String size) {
        // path not in the tree: guessed from the method name (templets a store can take)
        get("queryTemplets.do", 891, 892).param("offset", offset).param("size", size)
                .as(new TypeToken<ArrayList<StoreTemplet>>() { }.getType()).execute();
    }

    /** flag "1" when the templet is set right after the commission sign-up; 893 done, 894 failure. */
    public void setStoreTemplet(String templetId, String flag) {
        // path not in the tree: guessed from the method name (apply a templet to the store)
        post("setStoreTemplet.do", 893, 894).param("templetId", templetId).param("flag", flag).execute();
    }

    /** Applies a layout to a label's floor; 901 done, 902 failure. */
    public void switchLayout(String floorId, String mode) {
        // path not in the tree: guessed from the method name (layout of a label's goods)
        post("switchLayout.do", 901, 902).param("labelId", floorId).param("viewId", mode).execute();
    }

    /** Copies another store's decoration into the clerk's store; 903 done, 904 failure. */
    public void copyStore(String storeId) {
        // path not in the tree: guessed from the method name (copy a ranked store)
        post("copyStore.do", 903, 904).param("storeId", storeId).execute();
    }

    /** The store's labels; 897 List of Label, 898 failure. */
    public void requestLabels() {
        // path not in the tree: guessed from the method name (labels of the store)
        get("queryLabels.do", 897, 898).as(new TypeToken<ArrayList<StoreInfo.Label>>() { }.getType()).execute();
    }

    /** Takes an ad off a label; 899 done, 900 failure. */
    public void deleteAd(String labelId, String adId) {
        // path not in the tree: guessed from the method name (ad of a label)
        post("deleteLabelAd.do", 899, 900).param("labelId", labelId).param("adId", adId).execute();
    }

    /** Orders that earned the clerk commission; 909 Bundle(myOrderList), 910 failure. */
    public void getCommissionOrders(String size, String offset) {
        // path not in the tree: guessed from the method name (commission orders, paged)
        get("queryCommissionOrders.do", 909, 910).param("size", size).param("offset", offset)
                .parser(ordersParser(null)).execute();
    }

    /** Orders of the store's buyers of one tab (orderType); 905 Bundle(orderType, myOrderList), 906 failure. */
    public void getUserOrders(String pageSize, String pageIndex, String orderType) {
        // path not in the tree: guessed from the method name (buyers' orders by tab, paged)
        get("queryUserOrders.do", 905, 906).param("pageSize", pageSize).param("pageIndex", pageIndex)
                .param("orderType", orderType).parser(ordersParser(orderType)).execute();
    }

    private ClerkTask.Parser ordersParser(final String orderType) {
        return new ClerkTask.Parser() {
            @Override
            public Object parse(Object data) {
                List<MyOrder> orders = data == null ? new ArrayList<MyOrder>()
                        : GSON.<ArrayList<MyOrder>>fromJson(data.toString(), new TypeToken<ArrayList<MyOrder>>() { }.getType());
                Bundle bundle = new Bundle();
                bundle.putString("orderType", orderType);
                bundle.putSerializable("myOrderList", (Serializable) orders);
                return bundle;
            }
        };
    }

    /** Tracking of an order line; 932 Logistics (null: none), 933 failure. */
    public void getLogistics(String orderItemId) {
        // path not in the tree: guessed from the method name (tracking of an order line)
        get("queryLogistics.do", 932, 933).param("orderItemId", orderItemId).as(Logistics.class).execute();
    }

    /** Tracking of a flagged (commission) order line; 934 Logistics (null: none), 935 failure. */
    public void getFlaggedLogistics(String orderItemId) {
        // path not in the tree: guessed from the method name (tracking of a commission order line)
        get("queryCommissionLogistics.do", 934, 935).param("orderItemId", orderItemId).as(Logistics.class).execute();
    }

    /** The stores' sales ranking with the clerk's own place; 849 RankingStore, 850 failure. */
    public void requestStoreRanking() {
        // path not in the tree: guessed from the method name (stores ranked by sales)
        get("queryStoreRanking.do", 849, 850).as(RankingStore.class).execute();
    }

    /** The share link of a commodity; 831 ProductShareBean, 832 failure. */
    public void requestShareLink(String merchant, String partNumber) {
        // path not in the tree: guessed from the method name (share link of a commodity)
        get("queryShareLink.do", 831, 832).param("merchant", merchant).param("partNumber", partNumber)
                .as(ProductShareBean.class).execute();
    }

    /** Brand sales of a category or keyword; 938 Bundle(recomBrand, recordedId), 939 Bundle(recordedId). */
    public void requestRecomBrands(String pageIndex, final String categoryId, String offset, String pageSize) {
        // path not in the tree: guessed from the method name (brand sales by category)
        get("queryRecomBrands.do", 938, 939).failExtra("recordedId", categoryId)
                .param("pageIndex", pageIndex).param("categoryId", categoryId).param("offset", offset)
                .param("pageSize", pageSize).parser(new ClerkTask.Parser() {
                    @Override
                    public Object parse(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("recomBrand", data == null ? new StoreInfo.RecomBrand()
                                : GSON.fromJson(data.toString(), StoreInfo.RecomBrand.class));
                        bundle.putString("recordedId", categoryId);
                        return bundle;
                    }
                }).execute();
    }

    /** One brand sale and its goods; 950 Bundle(brandBean), 951 failure. */
    public void requestBrandDetail(String collectId, String pageIndex, String pageSize, String sortType) {
        // path not in the tree: guessed from the method name (goods of one brand sale)
        get("queryBrandDetail.do", 950, 951).param("collectId", collectId).param("pageIndex", pageIndex)
                .param("pageSize", pageSize).param("sortType", sortType).parser(new ClerkTask.Parser() {
                    @Override
                    public Object parse(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("brandBean", data == null ? new StoreInfo.BrandDetailBean()
                                : GSON.fromJson(data.toString(), StoreInfo.BrandDetailBean.class));
                        return bundle;
                    }
                }).execute();
    }

    /** Phone-only offers of a category; 948 Bundle(phoneExclusiveBean), 949 Bundle(result = message). */
    public void requestPhoneExclusive(String categoryId, String pageIndex, String pageSize) {
        // path not in the tree: guessed from the method name (phone-exclusive offers by category)
        get("queryPhoneExclusive.do", 948, 949).messageKey("result").param("categoryId", categoryId)
                .param("pageIndex", pageIndex).param("pageSize", pageSize).parser(new ClerkTask.Parser() {
                    @Override
                    public Object parse(Object data) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("phoneExclusiveBean", data == null ? new StoreInfo.PhoneExclesiveBean()
                                : GSON.fromJson(data.toString(), StoreInfo.PhoneExclesiveBean.class));
                        return bundle;
                    }
                }).execute();
    }
}
