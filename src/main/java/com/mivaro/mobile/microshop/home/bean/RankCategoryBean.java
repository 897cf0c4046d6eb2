package com.mivaro.mobile.microshop.home.bean;

/**
 * One category tab of a ranking list, read by Gson from the ranking template: its id, name (flag)
 * and icon, and whether it is the selected tab.
 */
public class RankCategoryBean {

    private String id;

    private String flag;

    private String flagIcon;

    private boolean select;

    public String getId() {
        return id;
    }

    public String getFlag() {
        return flag;
    }

    public String getFlagIcon() {
        return flagIcon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
