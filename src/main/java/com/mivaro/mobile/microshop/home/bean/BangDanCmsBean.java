package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;

/**
 * One ranking channel of the home page, as the ranking list page shows it: its tab position and
 * name, head picture, colour and the goods taken from the CMS ranking floor.
 */
public class BangDanCmsBean extends BaseBean {

    private int position;

    private String name;

    private String bgUrl;

    private String itemColor;

    private ArrayList<FloorItemGoodBean> data;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getItemColor() {
        return itemColor;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public ArrayList<FloorItemGoodBean> getData() {
        return data;
    }

    public void setData(ArrayList<FloorItemGoodBean> data) {
        this.data = data;
    }
}
