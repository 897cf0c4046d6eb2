/*
 * Turns a JSON array of per-item sale records into a list of item beans through the static parse
 * factory. The private constructor makes parse the only way to build the container. Each object
 * element yields one item holding its grppurId, partNumber, saleCount, saleNum and progressBar
 * strings, in array order.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrppurSaleCounttBean {

    /**
     * Never null. getList returns this same list, so changes a caller makes to it change the bean.
     */
    private List<GrppurSaleCounttItemBean> mList = new ArrayList<GrppurSaleCounttItemBean>();

    private GrppurSaleCounttBean() {
    }

    public List<GrppurSaleCounttItemBean> getList() {
        return mList;
    }

    public static GrppurSaleCounttBean parse(JSONArray array) {
        GrppurSaleCounttBean bean = new GrppurSaleCounttBean();
        // Null or empty input gives an empty list, never null.
        if (array == null || array.length() == 0) {
            return bean;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject itemJson = array.optJSONObject(i);
            // Non-object elements are skipped, so the list can be shorter than the array.
            if (itemJson == null) {
                continue;
            }
            // Missing keys come back as "" from optString, so item fields are never null.
            String grppurId = itemJson.optString("grppurId");
            String partNumber = itemJson.optString("partNumber");
            String saleCount = itemJson.optString("saleCount");
            // Any saleCount starting with "-" becomes "0", for example "-3" gives "0". Other text,
            // including non-numeric text, is kept as it is.
            if (!TextUtils.isEmpty(saleCount) && saleCount.startsWith("-")) {
                saleCount = "0";
            }
            String saleNum = itemJson.optString("saleNum");
            String progressBar = itemJson.optString("progressBar");
            GrppurSaleCounttItemBean itemBean = new GrppurSaleCounttItemBean(grppurId, partNumber, saleCount, saleNum, progressBar);
            bean.mList.add(itemBean);
        }
        return bean;
    }


    public static class GrppurSaleCounttItemBean {
        private String grppurId;
        private String partNumber;
        private String saleCount;
        private String saleNum;
        private String progressBar;

        /**
         * Package-private, and items have no setters, so their values are fixed once parse creates
         * them.
         */
        GrppurSaleCounttItemBean(String grppurId, String partNumber, String saleCount, String saleNum, String progressBar) {
            this.grppurId = grppurId;
            this.partNumber = partNumber;
            this.saleCount = saleCount;
            this.saleNum = saleNum;
            this.progressBar = progressBar;
        }

        public String getGrppurId() {
            return grppurId;
        }

        public String getPartNumber() {
            return partNumber;
        }

        public String getSaleCount() {
            return saleCount;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public String getProgressBar() {
            return progressBar;
        }
    }
}
