/*
 * Holds one product card's display data, namely hot mark, image, name, price, ratings, link and
 * two tip texts, as strings with plain accessors and no checks.
 */
package com.mivaro.mobile.yunxin.ui.bean;

public class ProductEntity {

    /**
     * Every field, price and star values included, is a String, so numeric display or sorting
     * needs parsing by the caller.
     */
    private String hot;
    private String imageUrl;
    private String gName;
    private String price;
    private String qualityStar;
    private String starLevel;
    private String gUrl;
    private String topTip;
    private String bottomTip;

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGName() {
        return gName;
    }

    public void setGName(String gName) {
        this.gName = gName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQualityStar() {
        return qualityStar;
    }

    public void setQualityStar(String qualityStar) {
        this.qualityStar = qualityStar;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * The matching setter is named setUrl rather than setGUrl; both read and write the same gUrl
     * field.
     */
    public String getGUrl() {
        return gUrl;
    }

    /**
     * Writes gUrl, the field returned by getGUrl.
     */
    public void setUrl(String gUrl) {
        this.gUrl = gUrl;
    }

    public String getBottomTip() {
        return bottomTip;
    }

    public void setBottomTip(String bottomTip) {
        this.bottomTip = bottomTip;
    }

    public String getTopTip() {
        return topTip;
    }

    public void setTopTip(String topTip) {
        this.topTip = topTip;
    }

    /**
     * Prints hot without quotes and the other fields in quotes; null fields print as null.
     */
    @Override
    public String toString() {
        return "ProductEntity{" +
                "hot=" + hot +
                ", imageUrl='" + imageUrl + '\'' +
                ", gName='" + gName + '\'' +
                ", price='" + price + '\'' +
                ", qualityStar='" + qualityStar + '\'' +
                ", starLevel='" + starLevel + '\'' +
                ", gUrl='" + gUrl + '\'' +
                ", topTip='" + topTip + '\'' +
                ", bottomTip='" + bottomTip + '\'' +
                '}';
    }
}
