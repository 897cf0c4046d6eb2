/*
 * Collects the goods and goods pictures attached to one material from a JSON object. The static
 * parse walks the "commodities" array into FloorItemGoodBean items and the "commoditiesPic" array
 * into MaterialcommdtyPicBean items, each through that type's own JSON constructor or parse
 * method.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MaterialcommdtyInfoBean extends BaseBean implements Serializable {
    private List<FloorItemGoodBean> materialCommodityBean; // 素材关联商品
    private List<MaterialcommdtyPicBean> materialcommodityPicBean;// 素材关联商品图片

    public List<FloorItemGoodBean> getMaterialCommodityBean() {
        return materialCommodityBean;
    }

    public List<MaterialcommdtyPicBean> getMaterialcommodityPicBean() {
        return materialcommodityPicBean;
    }

    /**
     * Both lists are created before any key is checked, so the getters never return null: missing,
     * null or non-array keys simply leave the matching list empty.
     */
    public static MaterialcommdtyInfoBean parse(JSONObject jsonObject) {
        MaterialcommdtyInfoBean bean = new MaterialcommdtyInfoBean();
        bean.materialcommodityPicBean = new ArrayList<>();
        bean.materialCommodityBean = new ArrayList<>();
        // 关联商品
        if (!jsonObject.isNull("commodities")) {
            JSONArray recommendedProArray = jsonObject.optJSONArray("commodities");
            if (recommendedProArray != null) {
                for (int i = 0; i < recommendedProArray.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, so such entries
                    // are skipped and the list can be shorter than the source array.
                    JSONObject recommendedProJson = recommendedProArray.optJSONObject(i);
                    if (recommendedProJson != null) {
                        bean.materialCommodityBean.add(new FloorItemGoodBean(recommendedProJson));
                    }
                }
            }
        }

        // 关联图片
        if (!jsonObject.isNull("commoditiesPic") ) {
            // Same rule as the goods array: only object entries become picture beans, each built
            // by MaterialcommdtyPicBean.parse.
            JSONArray picArray = jsonObject.optJSONArray("commoditiesPic");
            if (picArray != null) {
                for (int i = 0; i < picArray.length(); i++) {
                    JSONObject picJson = picArray.optJSONObject(i);
                    if (picJson != null) {
                        bean.materialcommodityPicBean.add(MaterialcommdtyPicBean.parse(picJson));
                    }
                }
            }
        }

        return bean;
    }
}
