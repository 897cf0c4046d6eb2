/*
 * Fills a GoodsBean with explainStatus and the product's code, name, provider, image link and sale
 * price, read from JSON nested as strings under content and then data.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.GoodsBean;

import org.json.JSONObject;

public class GoodsMsgParser implements ParseMethod<GoodsBean> {
    @Override
    public GoodsBean parseRawString(String content) throws Exception {

        GoodsBean goodsBean = new GoodsBean();
        JSONObject jsData = new JSONObject(content);
        // getString throws when content is absent, unlike the optString calls in the other
        // parsers. A goods message without content therefore fails the parse instead of returning
        // an empty bean.
        String productData = jsData.getString("content");
        if (productData != null) {
            JSONObject jsContent = new JSONObject(productData);
            String goodsData = jsContent.getString("data");
            if (goodsData != null) {
                JSONObject jsGoods = new JSONObject(goodsData);
               // Keys missing from the innermost object come back as empty strings, and salePrice
               // stays a string rather than a number.
               goodsBean.explainStatus = jsGoods.optString("explainStatus");
               goodsBean.productCode = jsGoods.optString("productCode");
               goodsBean.productName = jsGoods.optString("productName");
               goodsBean.providerCode = jsGoods.optString("providerCode");
               goodsBean.providerName = jsGoods.optString("providerName");
               goodsBean.imgUrl = jsGoods.optString("imgUrl");
               goodsBean.salePrice = jsGoods.optString("salePrice");
                return goodsBean;
            }
        }
        return goodsBean;
    }
}
