/*
 * Flattens a two-level "nodes" JSON tree into one list of FloorItemBean. For each top-level node,
 * a header image is taken from its own tag. Then every tag entry of its first child node becomes a
 * FloorItemBean that carries that image. Nodes lacking children or a usable first child are
 * skipped. Everything is parsed in the constructor and read through getFloorLists().
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 营销帮手 - 推荐管家 微头条 数据处理
 */

public class FloorScrollBeanTestB extends BaseBean {

    /**
     * Never null; it stays empty when the input, or its "nodes" array, is null or empty.
     */
    private ArrayList<FloorItemBean> floorLists;

    public FloorScrollBeanTestB(JSONObject jsonObject) {
        floorLists = new ArrayList<>();
        if (jsonObject == null) {
            return;
        }
        JSONArray headArray = jsonObject.optJSONArray("nodes");
        if (headArray == null || headArray.length() == 0) {
            return;
        }
        JSONArray imageArray;
        String imgUrl;
        JSONObject imgObject;
        FloorItemBean bean;
        JSONObject firstNode;
        JSONArray contentArray1;
        JSONObject contentObject;
        for (int i = 0; i < headArray.length(); i++) {
            JSONObject headObject = headArray.optJSONObject(i);
            if (headObject == null) {
                continue;
            }
            // Only the presence of children is checked here. Of those children, only the first one
            // is read below.
            JSONArray array = headObject.optJSONArray("nodes");
            if (array == null || array.length() == 0) {
                continue;
            }
            //取图片
            imgUrl = "";
            // imgUrl was reset just above so a previous node's image is not reused. Only the first
            // tag's picUrl counts, converted by ImageUrlUtil.toImageUrl.
            imageArray = headObject.optJSONArray("tag");
            if (imageArray != null && imageArray.length() > 0) {
                imgObject = imageArray.optJSONObject(0);
                if (imgObject != null && !TextUtils.isEmpty(imgObject.optString("picUrl"))) {
                    imgUrl = ImageUrlUtil.toImageUrl(imgObject.optString("picUrl"));
                }
            }
            //取内容
            firstNode = array.optJSONObject(0);
            // A null first child skips the node even when later children hold content.
            if (firstNode == null) {
                continue;
            }
            contentArray1 = firstNode.optJSONArray("tag");

            if (contentArray1 == null || contentArray1.length() <= 0) {
                continue;
            }
            for (int j = 0; j < contentArray1.length(); j++) {
                contentObject = contentArray1.optJSONObject(j);
                // A non-object tag entry ends all parsing, including any later top-level nodes.
                // Items added before it are kept.
                if (contentObject == null) {
                    return;
                }
                bean = new FloorItemBean(contentObject,true);
                // The header image is applied to both image fields only when one was found.
                // Otherwise the values that FloorItemBean read itself are kept.
                if (!TextUtils.isEmpty(imgUrl)) {
                    bean.setImg(imgUrl);
                    bean.setImageUrl(imgUrl);
                }
                floorLists.add(bean);
            }


        }


    }

    public ArrayList<FloorItemBean> getFloorLists() {
        return floorLists;
    }


}
