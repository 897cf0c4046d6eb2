/*
 * Builds a page of detailed commodities from JSON and pairs each with a picture URL. fromJson
 * reads the last-page flag, turns every object in commodities into a CommodityItem with optional
 * material info, and collects the commoditiesPic entries as CommodityUrlInfo. Only then does it
 * call bindPics, which needs both lists filled to match items to pictures by commodity code. The
 * same type can also be created empty and filled through setLastPage and addCommodities.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.MaterialInfoBean;
import com.mivaro.mobile.microshop.home.bean.RecommendPicItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodityPage2 extends AbstractCommodityList {

    /**
     * Raw isLastPage value from JSON, or whatever setLastPage stored; 0 when the key is absent.
     */
    private int lastPage;

    /**
     * Created in the constructor, so it is never null; fromJson fills it from commoditiesPic.
     */
    private List<CommodityUrlInfo> commodityPics;

    public CommodityPage2() {
        commodityPics = new ArrayList<>();
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public List<CommodityUrlInfo> getCommodityPics() {
        return commodityPics;
    }

    /**
     * A null list is ignored; items are added one by one through addCommodity, in list order.
     */
    public void addCommodities(List<CommodityItem> commodities) {
        if (commodities != null) {
            for (CommodityItem item : commodities) {
                addCommodity(item);
            }
        }
    }

    public static CommodityPage2 fromJson(JSONObject baseJson) {
        CommodityPage2 commodityPage2 = new CommodityPage2();

        commodityPage2.lastPage = baseJson.optInt("isLastPage");

        parseCommodities(commodityPage2, baseJson.optJSONArray("commodities"));
        parseCommodityPics(commodityPage2, baseJson.optJSONArray("commoditiesPic"));
        bindPics(commodityPage2);

        return commodityPage2;
    }

    private static void parseCommodities(CommodityPage2 commodityPage2, JSONArray commodities) {
        if (commodities == null || commodities.length() == 0) {
            return;
        }

        for (int index = 0; index < commodities.length(); index++) {
            JSONObject o = commodities.optJSONObject(index);
            if (o != null) {
                DetailedCommodity detailed = new CommodityFactory().createDetailedCommodity(o);
                CommodityItem comItem = new CommodityItem(detailed);
                // Items without a materialInfo object get no setMaterialInfo call.
                if (o.optJSONObject("materialInfo") != null) {
                    comItem.setMaterialInfo(parseMaterialInfo(o.optJSONObject("materialInfo")));
                }
                commodityPage2.addCommodity(comItem);
            }
        }
    }

    private static MaterialInfoBean parseMaterialInfo(JSONObject jsonMaterialInfo) {
        MaterialInfoBean materialInfoBean = new MaterialInfoBean();

        // Each setter runs only when its key exists, so absent keys leave the bean's own defaults
        // in place.
        if (jsonMaterialInfo.has("title")) {
            materialInfoBean.setTitle(jsonMaterialInfo.optString("title"));
        }
        if (jsonMaterialInfo.has("officialDocument")) {
            materialInfoBean.setOfficialDocument(jsonMaterialInfo.optString("officialDocument"));
        }
        if (jsonMaterialInfo.has("commodityLink")) {
            materialInfoBean.setCommodityLink(jsonMaterialInfo.optString("commodityLink"));
        }
        if (jsonMaterialInfo.has("isContain")) {
            materialInfoBean.setIsContain(jsonMaterialInfo.optString("isContain"));
        }

        JSONArray jsonMaterialPics = jsonMaterialInfo.optJSONArray("materialPics");
        if (jsonMaterialPics != null && jsonMaterialPics.length() > 0) {
            for (int i = 0; i < jsonMaterialPics.length(); i++) {
                String materialUrl = jsonMaterialPics.optString(i);
                RecommendPicItemBean recommendPicItemBean = new RecommendPicItemBean(materialUrl);
                // Only the first picture is marked as selected.
                if (i == 0) {
                    recommendPicItemBean.setPicIsSelect(true);
                }

                // The same object goes into both lists, so later changes to it, such as the video
                // URL set below, show in both.
                materialInfoBean.getmPicData().add(recommendPicItemBean);
                materialInfoBean.getmSmallPicData().add(recommendPicItemBean);

            }
        }

        // videos are attached to the picture at the same index
        JSONArray jsonMaterialVideos = jsonMaterialInfo.optJSONArray("materialVideos");
        if (jsonMaterialVideos != null && jsonMaterialVideos.length() > 0) {
            for (int i = 0; i < jsonMaterialVideos.length(); i++) {
                String materialUrl = jsonMaterialVideos.optString(i);
                // Empty video entries are skipped, and a video with no picture at its index is
                // dropped: with 3 pictures and 4 videos, videos 0 to 2 attach and video 3 is lost.
                if (!TextUtils.isEmpty(materialUrl)) {
                    if (materialInfoBean.getmPicData() != null && i < materialInfoBean.getmPicData().size())
                        materialInfoBean.getmPicData().get(i).setVideoUrl(materialUrl);
                }
            }
        }
        return materialInfoBean;
    }


    private static void parseCommodityPics(CommodityPage2 commodityPage2, JSONArray pics) {
        if (pics == null || pics.length() == 0) {
            return;
        }

        for (int i = 0; i < pics.length(); i++) {
            JSONObject picInfo = pics.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (picInfo != null) {
                CommodityUrlInfo commodityUrlInfo = new CommodityUrlInfo(picInfo);
                commodityPage2.commodityPics.add(commodityUrlInfo);
            }
        }
    }

    // replaces the image url of each detailed commodity with the matching picture url
    private static void bindPics(CommodityPage2 commodityPage2) {
        // Each item is checked against every picture, so a code with several pictures ends with
        // the last matching URL. Items that are not detailed, or have no matching code, keep their
        // image URL.
        for (CommodityItem commodity : commodityPage2.getCommodities()) {
            for (CommodityUrlInfo urlInfo : commodityPage2.getCommodityPics()) {
                if (TextUtils.equals(commodity.getCommodityCode(), urlInfo.getCommodityCode())
                        && commodity.getCommodity() instanceof DetailedCommodity) {
                    DetailedCommodity detailed = (DetailedCommodity) commodity.getCommodity();

                    detailed.setImageUrl(urlInfo.getCommodityUrl());
                }
            }
        }
    }

    /**
     * One commoditiesPic entry, read from the keys cmmdtyCode, supplierCode and cmmdtyUrl. Its
     * constructor is private, so only the enclosing class creates these.
     */
    public static class CommodityUrlInfo {
        private String commodityCode;
        private String supplierCode;
        private String commodityUrl;

        private CommodityUrlInfo(JSONObject o) {
            this.commodityCode = o.optString("cmmdtyCode");
            this.supplierCode = o.optString("supplierCode");
            this.commodityUrl = o.optString("cmmdtyUrl");
        }

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getCommodityUrl() {
            return commodityUrl;
        }
    }
}
