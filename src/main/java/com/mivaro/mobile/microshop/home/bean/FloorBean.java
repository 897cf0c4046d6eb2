/*
 * Builds one CMS floor as an ordered list of FloorItemBean entries, along with a map from ad id to
 * item. Three constructors pick the parsing mode: a plain array, a blocks array read through
 * element names, and an ad response whose "cpm" array is parsed as dynamic-floor ads. Only the
 * last two fill adMap, and they add every parsed item to both the list and the map.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼层
 */
public class FloorBean extends BaseBean {
	/** 楼层包含元素 */
	private ArrayList<FloorItemBean> floorBeen = new ArrayList<FloorItemBean>();
    /**
     * A LinkedHashMap keeps ads in the order they were parsed; when two items share an id, the
     * later one replaces the earlier one in the map, but both stay in floorBeen.
     */
    private Map<String,FloorItemBean> adMap = new LinkedHashMap<String, FloorItemBean>();

	public FloorBean() {
		super();
	}

	/**
	 * A null array leaves the empty list from the field initializer. adMap is never filled by this
	 * constructor.
	 */
	public FloorBean(JSONArray data) {
		super();

		if (data == null) {
			return;
		}

		floorBeen = new ArrayList<FloorItemBean>();

		// The try wraps the whole loop, so a JSONException at one element drops that element and
		// all later ones, while items already parsed stay in the list.
		try {

			for (int i = 0; i < data.length(); i++) {
				if (data.getJSONObject(i) == null) {
					continue;
				}

				floorBeen.add(new FloorItemBean(data.getJSONObject(i)));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * 特殊blocks节点构造
     * @param data
     * @param isSecialData 传给FloorItemBean，为true时使用elementName作为标题
     */
    public FloorBean(JSONArray data,boolean isSecialData) {
        super();

        if (data == null) {
            return;
        }

        adMap.clear();

        try {

            for (int i = 0; i < data.length(); i++) {
                if (data.getJSONObject(i) == null) {
                    continue;
                }

                FloorItemBean floorItemBean = new FloorItemBean(data.getJSONObject(i),isSecialData);
                // Items without an ad id go only into the list and are not added to the map.
                if(!TextUtils.isEmpty(floorItemBean.getAdID())){

                    adMap.put(floorItemBean.getAdID(),floorItemBean) ;

                }
                floorBeen.add(floorItemBean);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 构造服务器返回RM内容
	 * @param data
	 * @param type
	 *            type为1，动态楼层
	 */
	public FloorBean(JSONObject data, int type) {
		super();

		if (data == null) {
			return;
		}

		// Only type 1 is parsed; any other value gives an empty floor.
		adMap.clear();

		if (type == 1) {
			JSONArray array = data.optJSONArray("cpm");
			for (int i = 0; array != null && i < array.length(); i++) {
				// A non-object entry reaches FloorItemBean as null, which returns early, so the
				// item has a null ad id.
				FloorItemBean floorItemBean = new FloorItemBean(array.optJSONObject(i), 1);
                // Unlike the blocks constructor, there is no empty check here, so items without a
                // pid are stored under the null key and the last such item wins that key.
                adMap.put(floorItemBean.getAdID(),floorItemBean) ;

                floorBeen.add(floorItemBean);
			}
		}

	}

	/**
	 * Returns the live list, so callers that edit it change this floor.
	 */
	public ArrayList<FloorItemBean> getFloorBeen() {
		return floorBeen;
	}

	public void setFloorBeen(ArrayList<FloorItemBean> floorBeen) {
		this.floorBeen = floorBeen;
	}

    public Map<String, FloorItemBean>  getAdMap() {
        return adMap;
    }
}
