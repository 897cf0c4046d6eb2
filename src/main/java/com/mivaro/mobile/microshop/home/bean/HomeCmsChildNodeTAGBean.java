package com.mivaro.mobile.microshop.home.bean;

/**
 * One tag of a CMS child node, read by Gson: its texts, picture, link and, for goods, the
 * commodity and supplier codes.
 */
public class HomeCmsChildNodeTAGBean {

    private String elementName;

    private String elementDesc;

    private String picUrl;

    private String linkUrl;

    private String partnumber;

    private String vendorCode;

    public String getElementName() {
        return elementName;
    }

    public String getElementDesc() {
        return elementDesc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPartnumber() {
        return partnumber;
    }

    public String getVendorCode() {
        return vendorCode;
    }
}
