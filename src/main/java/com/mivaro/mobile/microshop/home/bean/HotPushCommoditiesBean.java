/*
 * Reads a hot-push response into a list of FloorItemGoodBean items behind two gates:
 * head.successFlg must be "1" and data.resultCode must be "0". Any failed check returns early and
 * leaves productList empty but non-null.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热推商品数据
 */
public class HotPushCommoditiesBean extends BaseBean {
    private ArrayList<FloorItemGoodBean> productList;//每列Item数据
    private String resultCode;                   //公共错误代码
    public HotPushCommoditiesBean(JSONObject rootObject) {
        productList = new ArrayList<>();
        if (rootObject == null) return;
        JSONObject head = rootObject.optJSONObject("head");
        if (head == null) return;
        if (!"1".equals(head.optString("successFlg"))) return;

        JSONObject jo = rootObject.optJSONObject("data");
        if (jo == null) return;
        // resultCode is kept whenever the key exists, even when it is not "0", so callers can
        // still read a failing code.
        if (jo.has("resultCode")) {
            resultCode = jo.optString("resultCode");
            if (TextUtils.isEmpty(resultCode)) return;
            if (TextUtils.equals(resultCode,"0")){
                if (jo.has("commodityList")) {
                    JSONArray commItemsArray;
                    commItemsArray = jo.optJSONArray("commodityList");

                    // optJSONArray returns null when commodityList is not an array, which leaves
                    // the list empty.
                    if (null == commItemsArray) return;
                    int len = commItemsArray.length();
                    for (int i = 0; i < len; i++) {
                        if (commItemsArray.optJSONObject(i) != null) {
                            FloorItemGoodBean floorItemGoodBean = new FloorItemGoodBean(commItemsArray.optJSONObject(i), "1");
                            //商品点击统计编号,按位置偏移
                            floorItemGoodBean.setStatistics(String.valueOf((Integer.parseInt("100013001") + i)));
                            // One-based position, so index 0 gives "1". Both this value and the
                            // statistics number follow the array index i, so a skipped non-object
                            // element leaves gaps: if element 1 is not an object, the items get
                            // 100013001 with "1" and 100013003 with "3".
                            floorItemGoodBean.setHotPushEleid("" + (i + 1));
                            productList.add(floorItemGoodBean);
                        }
                    }
                }
            }
        }

    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public ArrayList<FloorItemGoodBean> getProductList() {
        return productList;
    }

}
