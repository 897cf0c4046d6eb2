package com.mivaro.mobile.microshop.home.bean;

import java.util.List;

/**
 * Stores near the user, read by Gson from the stores-by-channels answer: the appliance channel
 * ("dianqi") and its store list, nearest first.
 */
public class StoresByMultiChannelsBean {

    private Channel dianqi;

    public Channel getDianqi() {
        return dianqi;
    }

    public static class Channel {

        private List<StoreInfo> storeList;

        public List<StoreInfo> getStoreList() {
            return storeList;
        }
    }

    public static class StoreInfo {

        private String storeCode;

        private String storeName;

        private String merchantCode;

        private String areaCode;

        private String distance;

        public String getStoreCode() {
            return storeCode;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getDistance() {
            return distance;
        }
    }
}
