/*
 * Parses the partner home page configuration into image URLs and a list of rights. The constructor
 * walks the data array once. Each entry's model code, read through ImageUrlUtil.getModelFullCode,
 * decides which field it fills, and the picUrl of the entry's first tag is turned into a full
 * image URL. Entries with unknown codes are ignored. Fields whose code never appears stay null,
 * and rightList stays empty.
 */
package com.mivaro.mobile.microshop.partner.model;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各个图片路径以及伙伴权益推荐列表集合
 */

public class PartnerHomeInfo extends BaseBean {
    private String gzPicUrl;   //"我的团队"下的"孵化期"标签图片路径
    private String bjPicUrl;   //"我的团队"下的背景图
    private String btPicUrl;   //"我的团队"下的爆图
    private String qyPicUrl;   //"伙伴权益"标签图片路径
    private String hhrbjPicUrl;   //hhr伙伴背景图

    /**
     * Collects rights from every my_partner_hhrqy entry, so two such entries append both of their
     * node lists in order.
     */
    private List<PartnerRight> rightList = new ArrayList<>();

    public PartnerHomeInfo(JSONObject object) {
        // Without a data key nothing is parsed, and every getter returns null or an empty list.
        if (null == object || !object.has("data")) {
            return;
        }

        // A JSONException anywhere stops the loop, but fields and rights already filled by earlier
        // entries are kept.
        try {
            JSONArray dataArray = object.getJSONArray("data");
            if (null == dataArray) {
                return;
            }

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject json = dataArray.getJSONObject(i);
                if (json == null) {
                    continue;
                }
                //我的团队-背景图
                if ("my_partner_bj".equals(ImageUrlUtil.getModelFullCode(json))) {
                    JSONArray tagArray = ImageUrlUtil.getTagArray(json);
                    // An empty tag array skips only this entry.
                    if (tagArray == null || tagArray.optJSONObject(0) == null) {
                        continue;
                    }
                    this.bjPicUrl = ImageUrlUtil.toImageUrl(tagArray.getJSONObject(0).optString("picUrl"));
                }
                //我的团队-爆图
                if ("my_partner_bt".equals(ImageUrlUtil.getModelFullCode(json))) {
                    JSONArray tagArray2 = ImageUrlUtil.getTagArray(json);
                    if (tagArray2 == null || tagArray2.optJSONObject(0) == null) {
                        continue;
                    }
                    this.btPicUrl = ImageUrlUtil.toImageUrl(tagArray2.getJSONObject(0).optString("picUrl"));
                }
                //获取伙伴孵化期标签
                if ("my_partner_gz".equals(ImageUrlUtil.getModelFullCode(json))) {
                    JSONArray gzArray = ImageUrlUtil.getTagArray(json);
                    if (gzArray == null || gzArray.optJSONObject(0) == null) {
                        continue;
                    }
                    this.gzPicUrl = ImageUrlUtil.toImageUrl(gzArray.getJSONObject(0).optString("picUrl"));
                }
                //获取伙伴权益标签
                if ("my_partner_qy".equals(ImageUrlUtil.getModelFullCode(json))) {
                    JSONArray qyArray = ImageUrlUtil.getTagArray(json);
                    if (qyArray != null && qyArray.optJSONObject(0) != null) {
                        this.qyPicUrl = ImageUrlUtil.toImageUrl(qyArray.getJSONObject(0).optString("picUrl"));
                    }
                }

                // Rights come from the nodes array rather than the tag array. isNull also covers a
                // missing key, so entries without nodes add nothing.
                if ("my_partner_hhrqy".equals(ImageUrlUtil.getModelFullCode(json)) && !json.isNull("nodes")) {
                    JSONArray hhrArray = json.getJSONArray("nodes");
                    if (null != hhrArray) {
                        rightList.addAll(PartnerRight.parseList(hhrArray));
                    }
                }

                //获取hhr伙伴背景图
                if ("my_partner_hhrbj".equals(ImageUrlUtil.getModelFullCode(json))) {
                    JSONArray hhrbjArray = ImageUrlUtil.getTagArray(json);
                    if (hhrbjArray != null && hhrbjArray.optJSONObject(0) != null) {
                        this.hhrbjPicUrl = ImageUrlUtil.toImageUrl(hhrbjArray.getJSONObject(0).optString("picUrl"));
                    }
                }
            }
        } catch (JSONException e) {
            SuningLog.e(getClass().getSimpleName(), e.toString());
        }

    }

    public String getBjPicUrl() {
        return bjPicUrl;
    }

    public String getBtPicUrl() {
        return btPicUrl;
    }
    public String getGzPicUrl() {
        return gzPicUrl;
    }

    public String getQyPicUrl() {

        return qyPicUrl;
    }

    public List<PartnerRight> getRightList() {
        return rightList;
    }

    public String getHhrbjPicUrl() {
        return hhrbjPicUrl;
    }
}
