package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * The shop's ads (the ad pages, a label's head ad, the ad web page).
 */
public class AdDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One ad: its id (sent to delete it), the page it opens, its big picture, and whether it is
     * valid ("1" opens the page, "0" shows the invalid mark).
     */
    public static class AdBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;

        public String url;

        public String bigImgUrl;

        public String isValid;

        /**
         * "1" when the ad is added to the page being edited, as StoreInfo.Commodity.isAdd marks goods.
         */
        public String isAdd;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getBigImgUrl() {
            return bigImgUrl;
        }

        public String isValid() {
            return isValid;
        }

        public String isAdd() {
            return isAdd;
        }

        public void setAdd(String isAdd) {
            this.isAdd = isAdd;
        }
    }
}
