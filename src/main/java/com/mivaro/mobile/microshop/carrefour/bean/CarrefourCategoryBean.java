/*
 * Turns the data object of a category response into a holder with a flag, a list of second-level
 * category entries and a paged list of goods. The static parse reads openJx first. It then fills
 * category by handing each array object to Gson, and finally reads jxData for isLastPage and its
 * commodityInfoDtoList, wrapping each item through CarrefourGoodBean.parse. Both lists start empty
 * and are only appended to, so absent or empty arrays leave empty lists rather than null.
 */
package com.mivaro.mobile.microshop.carrefour.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarrefourCategoryBean {

    private boolean openJx;
    private List<Carrefour2thBean> category = new ArrayList<>();
    private List<CarrefourGoodBean> jxData = new ArrayList<>();
    private int isLastPage;

    public boolean isOpenJx() {
        return openJx;
    }

    public void setOpenJx(boolean openJx) {
        this.openJx = openJx;
    }

    public List<Carrefour2thBean> getCategory() {
        return category;
    }

    public void setCategory(List<Carrefour2thBean> category) {
        this.category = category;
    }

    public List<CarrefourGoodBean> getJxData() {
        return jxData;
    }

    public void setJxData(List<CarrefourGoodBean> jxData) {
        this.jxData = jxData;
    }

    public int getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(int isLastPage) {
        this.isLastPage = isLastPage;
    }

    /**
     * Expects a non-null object; CarrefourCategoryTask calls it only after checking that data is
     * present. A missing openJx reads as false.
     */
    public static CarrefourCategoryBean parse(JSONObject jsonObject) {
        CarrefourCategoryBean carrefourCategoryBean = new CarrefourCategoryBean();
        carrefourCategoryBean.setOpenJx(jsonObject.optBoolean("openJx"));
        carrefourCategoryBean.parseCategory(carrefourCategoryBean, jsonObject.optJSONArray("category"));
        carrefourCategoryBean.parseJxData(carrefourCategoryBean, jsonObject.optJSONObject("jxData"));
        return carrefourCategoryBean;
    }

    /**
     * Writes into the bean it is given, which parse passes as the same instance it is building.
     */
    private void parseCategory(CarrefourCategoryBean carrefourCategoryBean, JSONArray categoryArray) {
        Carrefour2thBean carrefour2thBean;
        JSONObject categoryItem;
        if (categoryArray == null || categoryArray.length() == 0) {
            return;
        }
        for (int i = 0; i < categoryArray.length(); i++) {
            categoryItem = categoryArray.optJSONObject(i);
            // Elements that are not JSON objects make optJSONObject return null and are skipped,
            // so an array like [{...}, 5, {...}] yields two category entries.
            if (categoryItem == null) {
                continue;
            }
            // Each item is turned back into a string so Gson can map its keys onto
            // Carrefour2thBean fields by name.
            carrefour2thBean = new Gson().fromJson(categoryItem.toString(), Carrefour2thBean.class);
            carrefourCategoryBean.getCategory().add(carrefour2thBean);
        }
    }

    private void parseJxData(CarrefourCategoryBean carrefourCategoryBean, JSONObject jxDataObj) {
        if (jxDataObj == null) return;
        // isLastPage is read before the list check, so it is kept even when the goods array is
        // missing or empty; an absent key gives 0.
        carrefourCategoryBean.setIsLastPage(jxDataObj.optInt("isLastPage"));
        JSONArray jsonArray = jxDataObj.optJSONArray("commodityInfoDtoList");
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            carrefourCategoryBean.getJxData().add(CarrefourGoodBean.parse(jsonObject));
        }
    }
}
