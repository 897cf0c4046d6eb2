package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreInfo$Label implements Serializable{
    private static final long serialVersionUID = 993998119496367243L;
    
    public String id;

    public String name;

    public int addGoodsTotal;

    /** viewpager对应的fragmentid **/
    public String viewId = "";

    /**
     * isSelect defaults to false.
     */
    public boolean isSelect;

    /** 具体商品列表 **/
    public List<StoreInfo$Commodity> commodites = new ArrayList<StoreInfo$Commodity>();

    /** 展示的广告 **/
    public AdDetailInfo$AdBean adBean = new AdDetailInfo$AdBean();

    public StoreInfo$Label() {

    }

    /**
     * viewId defaults to "", but this constructor stores whatever it is given, null included.
     * commodites and adBean keep their non-null starting values.
     */
    public StoreInfo$Label(String id, String name, int addGoodsTotal, String viewId) {
        this.id = id;
        this.name = name;
        this.addGoodsTotal = addGoodsTotal;
        this.viewId = viewId;
    }

}
