/*
 * Holds one rank tab read from a JSON object, with a field for each of twelve category keys. The
 * JSON constructor copies each key that is present and not null; any other key leaves its field
 * null. Getters are shown only for the code, name and handwork fields.
 */
package com.mivaro.mobile.microshop.hotsale.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class RankTab extends BaseBean {

    private String handwork;
    private String categoryEndTime;
    private String categoryGender;
    private String categoryPicture;
    private String categoryUrl;
    private String categoryDefaultSort;
    private String categoryDesc;
    private String categoryStartTime;
    private String dataSource;
    private String categoryCode;
    private String categoryName;
    private String categoryTopSort;

    /**
     * Leaves every field null; the fields are private and no setters exist, so such an instance
     * keeps null values.
     */
    public RankTab() {
    }

    /**
     * A null argument returns at once, giving the same all-null state as the no-argument
     * constructor.
     */
    public RankTab(JSONObject data) {
        if (data == null) {
            return;
        }
        // isNull is true for both a missing key and an explicit JSON null, so either case leaves
        // the field null instead of storing whatever text optString would produce.
        if (!data.isNull("categoryCode")) {
            this.categoryCode = data.optString("categoryCode");
        }
        if (!data.isNull("categoryName")) {
            this.categoryName = data.optString("categoryName");
        }
        if (!data.isNull("categoryGender")) {
            this.categoryGender = data.optString("categoryGender");
        }
        if (!data.isNull("categoryDesc")) {
            this.categoryDesc = data.optString("categoryDesc");
        }
        if (!data.isNull("categoryUrl")) {
            this.categoryUrl = data.optString("categoryUrl");
        }
        if (!data.isNull("categoryTopSort")) {
            this.categoryTopSort = data.optString("categoryTopSort");
        }
        if (!data.isNull("categoryStartTime")) {
            this.categoryStartTime = data.optString("categoryStartTime");
        }
        if (!data.isNull("categoryDefaultSort")) {
            this.categoryDefaultSort = data.optString("categoryDefaultSort");
        }
        if (!data.isNull("categoryEndTime")) {
            this.categoryEndTime = data.optString("categoryEndTime");
        }
        if (!data.isNull("categoryPicture")) {
            this.categoryPicture = data.optString("categoryPicture");
        }
        if (!data.isNull("dataSource")) {
            this.dataSource = data.optString("dataSource");
        }
        if (!data.isNull("handwork")) {
            this.handwork = data.optString("handwork");
        }
    }

    /**
     * The code is what CommodityRankPresenter.loadCategory needs in order to request this tab's
     * commodities.
     */
    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getHandwork() {
        return handwork;
    }
}
