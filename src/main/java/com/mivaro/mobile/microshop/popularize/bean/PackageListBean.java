/*
 * Parses package entries into PackageListBean objects. parsePackageList walks the array and hands
 * each object element to ParsePackageList, which copies seven fields. Unlike plain optString
 * parsing, a key that is missing or JSON null leaves its field null, or 0 for count. The public
 * setters let callers change any field afterwards.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageListBean extends BaseBean {
    /**
     * 商品编码
     */
    private String commodityCode;
    /**
     * 商家编码
     */
    private String supplierCode;

    /**
     * 商品名称
     */
    private String commodityName;
    /**
     * 是否为主产品
     */
    private String isMain;
    /**
     * 商品数量
     */
    private int count;
    /**
     * 活动标识
     */
    private String pgActionId;
    /**
     * 活动Id
     */
    private String activityId;

    /**
     * Returns null for null input. It also returns null when the array has no object elements, for
     * example [] or [1, 2], because the list is created only at the first object. Callers must
     * null-check the result.
     */
    public static List<PackageListBean> parsePackageList(JSONArray packageArray) {
        if (packageArray == null) {
            return null;
        }

        List<PackageListBean> packageList = null;
        for (int i = 0; i < packageArray.length(); i++) {
            JSONObject packageObject = packageArray.optJSONObject(i);
            if (packageObject == null) {
                continue;
            }
            if (packageList == null) {
                packageList = new ArrayList<PackageListBean>();
            }
            // Keeps array order. Non-object elements were skipped above, so indexes may not match
            // the source array.
            packageList.add(ParsePackageList(packageObject));
        }
        return packageList;
    }

    /**
     * packageObject must be non-null. isNull is true for both absent keys and JSON null, so those
     * fields keep their defaults: null strings and a count of 0.
     */
    public static PackageListBean ParsePackageList(JSONObject packageObject) {
        PackageListBean packageListBean = new PackageListBean();
        if (!packageObject.isNull("commodityCode")) {
            packageListBean.commodityCode = packageObject.optString("commodityCode");
        }
        if (!packageObject.isNull("supplierCode")) {
            packageListBean.supplierCode = packageObject.optString("supplierCode");
        }
        if (!packageObject.isNull("commodityName")) {
            packageListBean.commodityName = packageObject.optString("commodityName");
        }
        if (!packageObject.isNull("isMain")) {
            packageListBean.isMain = packageObject.optString("isMain");
        }
        if (!packageObject.isNull("count")) {
            // optInt falls back to 0 for non-numeric values. A numeric string such as "3" gives 3.
            packageListBean.count = packageObject.optInt("count", 0);
        }
        if (!packageObject.isNull("pgActionId")) {
            packageListBean.pgActionId = packageObject.optString("pgActionId");
        }
        if (!packageObject.isNull("activityId")) {
            packageListBean.activityId = packageObject.optString("activityId");
        }
        return packageListBean;
    }

    /**
     * Null when "commodityCode" was absent or JSON null, never "" from a missing key.
     */
    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public void setPgActionId(String pgActionId) {
        this.pgActionId = pgActionId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
