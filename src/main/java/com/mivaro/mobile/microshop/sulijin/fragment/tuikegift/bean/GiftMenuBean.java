/*
 * Reads a menu configuration JSON object into six string fields through the static parse method,
 * which is the only place in this class that assigns them. The getters simply return what parse
 * stored.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class GiftMenuBean extends BaseBean {
    private String investMoney;
    private String ptMenu;
    private String create;

    private String tkMenu;

    private String withdraw;

    private String icon;



    /**
     * Each missing key becomes an empty string through optString rather than null, so the getters
     * return non-null text. The result argument itself must not be null.
     */
    public static GiftMenuBean parse(JSONObject result) {
        GiftMenuBean item = new GiftMenuBean();
        item.investMoney = result.optString("investMoney");
        item.ptMenu = result.optString("ptMenu");
        item.create = result.optString("create");
        item.tkMenu = result.optString("tkMenu");
        item.withdraw = result.optString("withdraw");
        item.icon = result.optString("icon");
        return item;
    }

    public String getInvestMoney() {
        return investMoney;
    }

    public String getPtMenu() {
        return ptMenu;
    }

    public String getCreate() {
        return create;
    }

    public String getTkMenu() {
        return tkMenu;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public String getIcon(){
        return icon;
    }
}
