/*
 * Parses a recommendation page response into a list of product beans and a list of picture
 * records, then links the two. The constructor reads data.isLastPage, data.commodities and
 * data.commoditiesPic in parseProductList. setImageUrl then copies each matching picture URL onto
 * its product by comparing codes. Both lists are created before any null check, so callers always
 * get non-null, possibly empty, lists. The linking runs only in the constructor, so replacing a
 * list later through a setter does not re-link images.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页为你推荐实体类
 */
public class HomeRecommendationBean extends BaseBean {
    private ArrayList<RecommendationItemGoodBean> productList; //每列Item数据
    private ArrayList<CommoditiesPic> picList;                   //图片集合
    /**
     * Stays 0 unless data.isLastPage is present; optInt also yields 0 when that value is not a
     * number.
     */
    private int isLastPage = 0 ;             //判断是否是最后页

    public HomeRecommendationBean(JSONObject data) {
        productList = new ArrayList<>();
        picList = new ArrayList<>();
        // A null response leaves the empty lists and isLastPage 0.
        if (data == null) return;
        parseProductList(data);
        // Must follow parseProductList, because it only sees the products and pictures already
        // parsed.
        setImageUrl(productList, picList);
    }


    private void parseProductList(JSONObject data) {
        if (data == null) return;
        JSONObject jo = data.optJSONObject("data");
        if (jo == null) return;
        if (jo.has("isLastPage"))
            isLastPage = jo.optInt("isLastPage");
        if (jo.has("commodities")) {
            JSONArray productArray;
            // If commodities is present but not an array, getJSONArray throws and the product list
            // stays empty, yet the picture parsing below still runs.
            try {
                productArray = jo.getJSONArray("commodities");
                if (productArray == null) return;
                int len = productArray.length();
                for (int i = 0; i < len; i++) {
                    // Elements that are not JSON objects are skipped, so list positions need not
                    // match array indices.
                    if (productArray.optJSONObject(i) != null) {
                        RecommendationItemGoodBean floorItemGoodBean = new RecommendationItemGoodBean(productArray.optJSONObject(i));
                        productList.add(floorItemGoodBean);
                    }
                }
            } catch (JSONException e1) {
            }
        }

        if (jo.has("commoditiesPic")) {
            JSONArray picArray;
            try {
                picArray = jo.getJSONArray("commoditiesPic");
                if (picArray == null) return;
                int len = picArray.length();
                for (int i = 0; i < len; i++) {
                    if (picArray.optJSONObject(i) != null) {
                        CommoditiesPic commoditiesPic = new CommoditiesPic(picArray.optJSONObject(i));
                        picList.add(commoditiesPic);
                    }
                }
            } catch (JSONException e1) {
            }
        }

    }

    /**
     * 按商品编码把图片地址设置到对应商品上
     */
    private static void setImageUrl(ArrayList<RecommendationItemGoodBean> productList, ArrayList<CommoditiesPic> picList) {

        // Compares every product with every picture. When several pictures share a product's code,
        // the last non-empty URL in picList wins: pictures (A,u1) then (A,u2) leave product A with
        // u2. Products with no match keep whatever image URL they already had.
        for (RecommendationItemGoodBean recommendationItemGoodBean : productList) {
            for (CommoditiesPic commoditiesPic : picList) {
                if (TextUtils.equals(recommendationItemGoodBean.getCommodityCode(), commoditiesPic.getCmmdtyCode())
                        && !TextUtils.isEmpty(commoditiesPic.getCmmdtyUrl()))
                    recommendationItemGoodBean.setImageUrl(commoditiesPic.getCmmdtyUrl());
            }
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * HomeRecommendationBean and can only be created through one.
     */
    public class CommoditiesPic {
        String cmmdtyCode;
        String supplierCode;
        String cmmdtyUrl;

        public CommoditiesPic(JSONObject data) {
            if (data == null) return;
            cmmdtyCode = data.optString("cmmdtyCode");
            supplierCode = data.optString("supplierCode");
            // cmmdtyUrl stays null when the key is absent or JSON null, and setImageUrl's
            // emptiness check then skips that picture.
            if (!data.isNull("cmmdtyUrl")) {
                cmmdtyUrl = data.optString("cmmdtyUrl");
            }
        }

        public String getCmmdtyUrl() {
            return cmmdtyUrl;
        }

        public void setCmmdtyUrl(String cmmdtyUrl) {
            this.cmmdtyUrl = cmmdtyUrl;
        }

        public String getCmmdtyCode() {
            return cmmdtyCode;
        }

        public void setCmmdtyCode(String cmmdtyCode) {
            this.cmmdtyCode = cmmdtyCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public void setSupplierCode(String supplierCode) {
            this.supplierCode = supplierCode;
        }
    }


    public ArrayList<RecommendationItemGoodBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<RecommendationItemGoodBean> productList) {
        this.productList = productList;
    }

    public ArrayList<CommoditiesPic> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<CommoditiesPic> picList) {
        this.picList = picList;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

}
