/*
 * Holds one extension entry (a display text, a link and an image) as three nullable strings with
 * plain accessors.
 */
package com.mivaro.mobile.yunxin.ui.bean;

public class ExtendInfoEntity {
    private String extendText;//扩展信息名称
    private String extendUrl;//链接
    private String extendImage;//图片

    public String getExtendText() {
        return extendText;
    }

    public void setExtendText(String extendText) {
        this.extendText = extendText;
    }

    public String getExtendImage() {
        return extendImage;
    }

    public void setExtendImage(String extendImage) {
        this.extendImage = extendImage;
    }

    public String getExtendUrl() {
        return extendUrl;
    }

    public void setExtendUrl(String extendUrl) {
        this.extendUrl = extendUrl;
    }

    /**
     * Prints all three fields in declaration order; a null value prints as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "ExtendInfoEntity{" +
                "extendText='" + extendText + '\'' +
                ", extendUrl='" + extendUrl + '\'' +
                ", extendImage='" + extendImage + '\'' +
                '}';
    }
}
