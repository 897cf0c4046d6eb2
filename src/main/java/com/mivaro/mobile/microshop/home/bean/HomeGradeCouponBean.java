/*
 * Combines two sub-responses inside one JSON object, whose key names the caller passes in, into a
 * list of product beans with images attached. parsePicList runs first and fills mPicList, keyed by
 * commodity code joined to supplier code. parseProductList then builds each product and looks up
 * its image under the same key, so the call order matters. Each sub-response is used only when its
 * head.successFlg is "1". isLoginRequest is never read from JSON and only changes through
 * setLoginRequest.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeGradeCouponBean extends BaseBean implements Serializable {

    private ArrayList<FloorItemGoodBean> productList = new ArrayList<>();
    /**
     * Key is commodityCode + supplierCode with no separator, e.g. "123" and "0456" give "1230456".
     * A repeated key keeps the later entry's URL.
     */
    private HashMap<String, String> mPicList = new HashMap<>();  //图片列表
    private int couponProductNum = 0; //可使用红包商品数目
    private boolean isLoginRequest = false;

    public HomeGradeCouponBean(JSONObject jsonObject, String productJson, String picJson) {
        if (jsonObject == null) {
            return;
        }
        // Must run before parseProductList, because product image lookup reads mPicList.
        parsePicList(jsonObject, picJson);
        parseProductList(jsonObject, productJson);
    }

    /**
     * 解析图片列表
     */
    private void parsePicList(JSONObject jsonObject, String picJson) {
        // picJson names the key holding the picture response. If it is absent or not an object,
        // products still load, but without images.
        JSONObject picListJson = jsonObject.optJSONObject(picJson);
        if (picListJson == null) {
            return;
        }

        JSONObject headJson = picListJson.optJSONObject("head");
        if (headJson == null) {
            return;
        }

        String successFlg = headJson.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }

        JSONObject jsonObject2 = picListJson.optJSONObject("data");
        if (jsonObject2 == null) {
            return;
        }

        if (jsonObject2.has("couponPics")) {
            try {
                // A non-array couponPics throws. The empty catch keeps pictures already stored and
                // stops reading further ones.
                JSONArray cpmPicArray = jsonObject2.getJSONArray("couponPics");
                if (cpmPicArray == null) {
                    return;
                }
                for (int i = 0; i < cpmPicArray.length(); i++) {
                    if (cpmPicArray.optJSONObject(i) != null) {
                        String commodityCode = cpmPicArray.optJSONObject(i).optString("cmmdtyCode");
                        String supplierCode = cpmPicArray.optJSONObject(i).optString("supplierCode");
                        String imgUrl = cpmPicArray.optJSONObject(i).optString("cmmdtyUrl");
                        mPicList.put(commodityCode + supplierCode, imgUrl);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 解析商品列表
     */
    private void parseProductList(JSONObject jsonObject, String productJson) {
        JSONObject productListJson = jsonObject.optJSONObject(productJson);
        if (productListJson == null) {
            return;
        }
        JSONObject headJson = productListJson.optJSONObject("head");
        if (headJson == null) {
            return;
        }
        String successFlg = headJson.optString("successFlg");
        if (!"1".equals(successFlg)) {
            return;
        }

        JSONObject productDataJson = productListJson.optJSONObject("data");
        if (productDataJson == null) {
            return;
        }
        if (productDataJson.has("allocateCouponCnt")) {
            // optInt falls back to 0, so a non-numeric value leaves the count at 0. Without the
            // key, the field keeps its initial 0.
            couponProductNum = productDataJson.optInt("allocateCouponCnt", 0);
        }
        if (productDataJson.has("coupons")) {
            try {
                // A non-array coupons value throws into the empty catch, keeping products already
                // added.
                JSONArray cmmdtyCodeArray = productDataJson.getJSONArray("coupons");
                if (cmmdtyCodeArray == null) {
                    return;
                }
                for (int i = 0; i < cmmdtyCodeArray.length(); i++) {
                    if (cmmdtyCodeArray.optJSONObject(i) != null) {
                        FloorItemGoodBean bean = new FloorItemGoodBean(cmmdtyCodeArray.optJSONObject(i), 1);
                        // Built with the same concatenation as parsePicList. With no matching
                        // picture, get returns null and the bean gets a null image URL.
                        String imgUrl = mPicList.get(bean.getCommodityCode() + bean.getSupplierCode());
                        bean.setImgUrl(imgUrl);
                        productList.add(bean);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }

    public int getCouponProductNum() {
        return couponProductNum;
    }

    public void setLoginRequest(boolean loginRequest) {
        isLoginRequest = loginRequest;
    }

    public boolean isLoginRequest() {
        return isLoginRequest;
    }
}
