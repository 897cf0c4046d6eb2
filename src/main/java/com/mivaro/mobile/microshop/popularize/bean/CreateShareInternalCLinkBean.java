/*
 * Parses the short URL, QR code, page URL and image count strings of a share link from a JSON
 * object. The constructor hands a non-null object to parseCommandShare, which copies each key only
 * when has finds it, so an absent key leaves its field null.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import org.json.JSONObject;

/**
 * Unlike the other beans in this package, it does not extend BaseBean.
 */
public class CreateShareInternalCLinkBean {
    private String shortUrl;
    private String spQRCode;
    private String spPageUrl;
    private String imgCount;

    public CreateShareInternalCLinkBean(JSONObject jObject) {
        // There is no no-argument constructor, so passing null is the only way to get an instance
        // with all four fields null.
        if(jObject == null){
            return;
        }
        parseCommandShare(jObject);
    }

    private void parseCommandShare(JSONObject jObject) {
        if (jObject.has("shortUrl")) {
            shortUrl = jObject.optString("shortUrl");
        }
        if (jObject.has("spQRCode")) {
            spQRCode = jObject.optString("spQRCode");
        }
        if (jObject.has("spPageUrl")) {
            spPageUrl = jObject.optString("spPageUrl");
        }
        if (jObject.has("imgCount")) {
            imgCount = jObject.optString("imgCount");
        }
    }


    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public String getSpQRCode() {
        return spQRCode;
    }

    public void setSpQRCode(String spQRCode) {
        this.spQRCode = spQRCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }
}
