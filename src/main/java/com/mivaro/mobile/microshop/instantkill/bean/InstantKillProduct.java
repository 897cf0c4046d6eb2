/*
 * Holds one brand product in the seckill section, parsed from JSON by parseFields. Each of the
 * seven string fields is copied only when its key is present and not JSON null, and otherwise
 * stays null. Only cosFee and cover have getters.
 */
package com.mivaro.mobile.microshop.instantkill.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * ClassName: InstantKillProduct <p>
 * Description:  秒杀品牌商品Bean <p>
 */
public class InstantKillProduct extends BaseBean {
    private String productId;
    private String title;
    private String price;
    private String cosRatio;
    private String cosFee;
    private String sales;
    private String cover;

    public InstantKillProduct() {
        super();
    }

    public InstantKillProduct(JSONObject object) {
        parseFields(object, false);
    }

    public String getCosFee() {
        return cosFee;
    }

    public String getCover() {
        return cover;
    }

    /**
     * optString turns non-string values into text, so a numeric price of 9.9 is stored as "9.9"; a
     * null object leaves every field null.
     */
    private void parseFields(JSONObject object, boolean isCache) {
        if (object == null)
            return;
        if (!object.isNull("productId")) {
            productId = object.optString("productId");
        }
        if (!object.isNull("title")) {
            title = object.optString("title");
        }
        if (!object.isNull("price")) {
            price = object.optString("price");
        }
        if (!object.isNull("cosRatio")) {
            cosRatio = object.optString("cosRatio");
        }
        if (!object.isNull("cosFee")) {
            cosFee = object.optString("cosFee");
        }
        if (!object.isNull("sales")) {
            sales = object.optString("sales");
        }
        if (!object.isNull("cover")) {
            cover = object.optString("cover");
        }
    }
}
