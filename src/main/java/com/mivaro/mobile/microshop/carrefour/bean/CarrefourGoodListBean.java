/*
 * Parses one page of search results into a last-page marker and a list of CarrefourGoodBean;
 * CarrefourSearchTask uses it when its result type is not 0. Each item gets the same
 * CommodityFactory.createCommodity2 and CommodityItem wrapping as CarrefourGoodBean.parse, written
 * inline here.
 */
package com.mivaro.mobile.microshop.carrefour.bean;

import com.mivaro.mobile.microshop.bean.CommodityFactory;
import com.mivaro.mobile.microshop.bean.CommodityItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarrefourGoodListBean {

    private int isLastPage;
    private List<CarrefourGoodBean> goodBeanList = new ArrayList<>();

    public int getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    public List<CarrefourGoodBean> getGoodBeanList() {
        return goodBeanList;
    }

    public void setGoodBeanList(List<CarrefourGoodBean> goodBeanList) {
        this.goodBeanList = goodBeanList;
    }

    public static CarrefourGoodListBean parse(JSONObject goodsObject) {
        CarrefourGoodListBean carrefourGoodListBean = new CarrefourGoodListBean();
        // Read before the list check so the marker survives an empty page; an absent key gives 0.
        carrefourGoodListBean.setIsLastPage(goodsObject.optInt("isLastPage"));
        CarrefourGoodBean carrefourGoodBean;
        JSONArray jsonArray = goodsObject.optJSONArray("commodityInfoDtoList");
        // A missing or empty array returns the bean with its empty list, not null.
        if (jsonArray == null || jsonArray.length() == 0) {
            return carrefourGoodListBean;
        }
        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            // Non-object elements are skipped, so a three-element array with one string in it
            // gives two goods.
            if (jsonObject == null) {
                continue;
            }
            carrefourGoodBean = new CarrefourGoodBean();
            carrefourGoodBean.setUnionCommodity(new CommodityItem(new CommodityFactory().createCommodity2(jsonObject)));
            carrefourGoodListBean.goodBeanList.add(carrefourGoodBean);
        }
        return carrefourGoodListBean;
    }
}
