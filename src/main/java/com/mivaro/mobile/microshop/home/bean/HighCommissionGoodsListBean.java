/*
 * Parses a "commodities" JSON array into a list of FloorItemGoodBean, exposed through
 * getProductList. The constructor hands a non-null result to parseProductList, which skips null
 * array entries and builds each good with the "0" argument.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighCommissionGoodsListBean extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ArrayList<FloorItemGoodBean> productList = new ArrayList<FloorItemGoodBean>();
    /**
     * Not assigned anywhere in this class, so it stays an empty string unless set from outside.
     */
    public String resultFlag = "";

    public HighCommissionGoodsListBean(JSONObject result) {
        if (result == null) {
            return;
        }
        parseProductList(result);
    }

    private void parseProductList(JSONObject result) {
        // When the Robust patch dispatcher reports the call as handled, the local parsing is
        // skipped and productList stays empty.
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11217, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }

        if (result == null) {
            return;
        }
        if (result.has("commodities")) {
            try {
                JSONArray goodIdArray = result.getJSONArray("commodities");
                if (goodIdArray == null) {
                    return;
                }
                for (int i = 0; i < goodIdArray.length(); i++) {
                    JSONObject jsonObject = goodIdArray.optJSONObject(i);
                    if (jsonObject != null) {
                        productList.add(new FloorItemGoodBean(goodIdArray.optJSONObject(i), "0"));
                    }
                }
            } catch (JSONException e) {

            }
        }

    }


    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }
}
