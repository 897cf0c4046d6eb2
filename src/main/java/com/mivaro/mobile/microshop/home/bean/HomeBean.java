/*
 * Turns the home-page JSON into a default word and an ordered list of floor beans, each tagged
 * with the key it was read from as its floor type. Floors are appended in the fixed order banners,
 * menus, discounts, categorys, and only for keys that are present.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBean implements Serializable {
    /**
     * Stays null when defaultWord is absent or JSON null.
     */
    private String                       defaultWord;
    private ArrayList<BaseBean> floorList     = new ArrayList<BaseBean>();

    public HomeBean(JSONObject obj) {

        if (obj == null) {
            return;
        }

        try {
            if (!obj.isNull("defaultWord")) {
                defaultWord = obj.optString("defaultWord");
            }

            // has is true even for a JSON null value, and then the getJSONArray or getJSONObject
            // call throws. The catch keeps the floors added before that point and skips the rest.
            if (obj.has("banners")) {
                BaseBean home = new FloorBean(obj.getJSONArray("banners"));
                home.setFloorType("banners");
                floorList.add(home);
            }
            if (obj.has("menus")) {
                BaseBean floor = new FloorBean(obj.getJSONArray("menus"));
                floor.setFloorType("menus");
                floorList.add(floor);
            }
            if (obj.has("discounts")) {
                BaseBean floor = new FloorTitleBean(obj.getJSONObject("discounts"));
                floor.setFloorType("discounts");
                floorList.add(floor);
            }
            if (obj.has("categorys")) {
                BaseBean floor = new FloorTitleBean(obj.getJSONObject("categorys"));
                floor.setFloorType("categorys");
                floorList.add(floor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public ArrayList<BaseBean> getFloorList() {
        return floorList;
    }

    public void setFloorList(ArrayList<BaseBean> floorList) {
        this.floorList = floorList;
    }

    public String getDefaultWord() {
        return defaultWord;
    }

}
