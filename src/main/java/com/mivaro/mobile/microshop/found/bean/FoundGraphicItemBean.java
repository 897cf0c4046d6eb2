/*
 * Turns one graphic-and-text post JSON object into a bean. The constructor runs four parsers in
 * turn, filling the poster's profile fields, an optional product and two picture lists. Each
 * parser reads its own keys, so a missing or malformed part leaves the others intact. Both picture
 * lists start as empty lists, and the getters hand out the stored objects themselves, so callers
 * share this bean's state.
 */
package com.mivaro.mobile.microshop.found.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文详情bean
 *
 */
public class FoundGraphicItemBean extends BaseBean {
    /**
     * 商品编码
     */
    private String productCode;
    /**
     * 供应商编码
     */
    private String supplierCode;
    /**
     * Null unless the post carries a productInfo object.
     */
    private FloorItemGoodBean product;
    /**
     * Built from the imageUrl array; stays empty when that key is absent or not an array.
     */
    private ArrayList<FoundPicItemBean> mPicData = new ArrayList<FoundPicItemBean>();
    /**
     * Filled the same way as mPicData, but from smallImageUrl.
     */
    private ArrayList<FoundPicItemBean> mSmallPicData = new ArrayList<FoundPicItemBean>();
    /**
     * 头像链接
     */
    private String headImgUrl;
    /**
     * 用户昵称
     */
    private String name;
    /**
     * 发布时间
     */
    private String time;
    /**
     * 描述
     */
    private String content;


    /**
     * A null object leaves every field null and both lists empty; the four parsers do not depend
     * on one another's results.
     */
    public FoundGraphicItemBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        parseFoundGraphicItemBean(jsonObject);
        parseProductList(jsonObject);
        parsePicList(jsonObject);
        parseSmallPicList(jsonObject);
    }

    /**
     * JSON keys differ from field names here: faceUrl feeds headImgUrl, nick feeds name,
     * publishTime feeds time and description feeds content; absent or JSON null keys leave the
     * field null.
     */
    private void parseFoundGraphicItemBean(JSONObject jsonObject) {
        if (!jsonObject.isNull("productCode")) {
            this.productCode = jsonObject.optString("productCode");
        }

        if (!jsonObject.isNull("supplierCode")) {
            this.supplierCode = jsonObject.optString("supplierCode");
        }

        if (!jsonObject.isNull("faceUrl")) {
            this.headImgUrl = jsonObject.optString("faceUrl");
        }

        if (!jsonObject.isNull("nick")) {
            this.name = jsonObject.optString("nick");
        }

        if (!jsonObject.isNull("publishTime")) {
            this.time = jsonObject.optString("publishTime");
        }

        if (!jsonObject.isNull("description")) {
            this.content = jsonObject.optString("description");
        }
    }

    /**
     * optJSONObject yields null when productInfo is missing or not an object, which leaves product
     * null.
     */
    private void parseProductList(JSONObject jsonObject) {
        JSONObject productInfo = jsonObject.optJSONObject("productInfo");
        if (productInfo == null) {
            return;
        }
        product = new FloorItemGoodBean(productInfo, "3");

        // generalCode is set through setCommodityCode after construction, so it takes precedence
        // over anything the constructor stored as commodity code.
        if (!productInfo.isNull("generalCode")) {
            product.setCommodityCode(productInfo.optString("generalCode"));
        }
    }

    private void parsePicList(JSONObject jsonObject) {

        // getJSONArray throws JSONException when imageUrl holds something other than an array; the
        // catch below swallows it and the list stays empty.
        if (jsonObject.has("imageUrl")) {
            JSONArray result;
            try {
                result = jsonObject.getJSONArray("imageUrl");
                if (null == result) {
                    return;
                }
                // Each element is read with optString, so the picture bean receives the element's
                // string form, and entries keep the array order.
                for (int i = 0; i < result.length(); i++) {
                    if (result.optString(i) != null) {
                        FoundPicItemBean botanyNoteBean = new FoundPicItemBean(result.optString(i));
                        this.mPicData.add(botanyNoteBean);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Mirrors parsePicList for smallImageUrl, filling mSmallPicData; a non-array value is likewise
     * ignored.
     */
    private void parseSmallPicList(JSONObject jsonObject) {

        if (jsonObject.has("smallImageUrl")) {
            JSONArray result;
            try {
                result = jsonObject.getJSONArray("smallImageUrl");
                if (null == result) {
                    return;
                }
                for (int i = 0; i < result.length(); i++) {
                    if (result.optString(i) != null) {
                        FoundPicItemBean botanyNoteBean = new FoundPicItemBean(result.optString(i));
                        this.mSmallPicData.add(botanyNoteBean);
                    }
                }
            } catch (JSONException e) {

            }
        }
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller show in this bean.
     */
    public ArrayList<FoundPicItemBean> getmSmallPicData() {
        return mSmallPicData;
    }

    public void setmSmallPicData(ArrayList<FoundPicItemBean> mSmallPicData) {
        this.mSmallPicData = mSmallPicData;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FloorItemGoodBean getProduct() {
        return product;
    }

    public void setProduct(FloorItemGoodBean product) {
        this.product = product;
    }

    public ArrayList<FoundPicItemBean> getmPicData() {
        return mPicData;
    }

    public void setmPicData(ArrayList<FoundPicItemBean> mPicData) {
        this.mPicData = mPicData;
    }
}
