/*
 * Turns a JSON array of resource groups into named poster image slots. The constructor hands each
 * array element to parseResources. That method reads the element's "contents" array, builds a
 * PosterResource from each entry's string fields, and stores it in one of five slots chosen by a
 * case-insensitive match on its resourceTag. Entries with other tags are dropped, a later entry
 * with the same tag replaces an earlier one, and a slot that no entry matches stays null.
 */
package com.mivaro.mobile.microshop.superredpacket.bean;

import org.json.JSONArray;
import org.json.JSONObject;

public class PosterResources {
    private PosterResource topImage;            // 顶部图片
    private PosterResource shareImage;        // 分享图片
    private PosterResource backgroundImage;        // 背景图片
    private PosterResource qrCode;                // 二维码
    private PosterResource bottomImage;            // 底部图片
    public PosterResource getTopImage() {
        return topImage;
    }
    public PosterResource getShareImage() {
        return shareImage;
    }
    public PosterResource getQrCode() {
        return qrCode;
    }
    public PosterResource getBackgroundImage() {
        return backgroundImage;
    }
    public PosterResources(JSONArray jsonArray) {
        // An element that is not a JSON object comes back from optJSONObject as null, and
        // parseResources returns at once for it.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);

            parseResources(json);
        }
    }
    private void parseResources(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray contents = json.optJSONArray("contents");
        if (contents == null) {
            return;
        }
        int length = contents.length();

        for (int i = 0; i < length; i++) {

            JSONObject resourceJson = contents.optJSONObject(i);
            PosterResource resource = new PosterResource();
            // optString gives an empty string for a missing key, so an entry without a resourceTag
            // matches no slot below.
            resource.resourceTag = resourceJson.optString("resourceTag");
            resource.imgUrl = resourceJson.optString("imgUrl");
            resource.targetUrl = resourceJson.optString("targetUrl");
            resource.endTime = resourceJson.optString("endTime");
            resource.resourceId = resourceJson.optString("resourceId");
            resource.description = resourceJson.optString("description");
            resource.startTime = resourceJson.optString("startTime");

            // Example: for tags "TOP-IMG" and then "top-img", both match here and the second entry
            // ends up in topImage.
            if ("top-img".equalsIgnoreCase(resource.resourceTag)) {
                topImage = resource;
            } else if ("bottom-img".equalsIgnoreCase(resource.resourceTag)) {
                bottomImage = resource;
            } else if ("sp-share".equalsIgnoreCase(resource.resourceTag)) {
                shareImage = resource;
            } else if ("qrcode".equalsIgnoreCase(resource.resourceTag)) {
                qrCode = resource;
            } else if ("bg-img".equalsIgnoreCase(resource.resourceTag)) {
                backgroundImage = resource;
            }
        }
    }
    /**
     * Its fields are private but the enclosing parser writes them directly; outside code can read
     * them only through the three getters.
     */
    public static class PosterResource {
        private String resourceTag;
        private String imgUrl;
        private String targetUrl;
        private String endTime;
        private String resourceId;
        private String description;
        private String startTime;
        public String getImgUrl() {
            return imgUrl;
        }
        public String getTargetUrl() {
            return targetUrl;
        }
        public String getDescription() {
            return description;
        }

    }


}
