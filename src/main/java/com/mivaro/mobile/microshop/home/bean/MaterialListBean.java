/*
 * Wraps the MaterialBean list parsed from a JSON array and lets later results be appended to it.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

/**
 * 素材列表页数据实体
 */
public class MaterialListBean extends BaseBean {
    private List<MaterialBean> materialBeanList = new ArrayList<MaterialBean>();

    public MaterialListBean(JSONArray dateArray) {
        if (null != dateArray && dateArray.length() > 0) {
            materialBeanList.addAll(MaterialBean.parse(dateArray));
        }
    }

    /**
     * Appends to the same list that getMaterialList returns, so a caller holding that list sees
     * the added items.
     */
    public void addAll(Collection<MaterialBean> collection) {
        materialBeanList.addAll(collection);
    }

    public List<MaterialBean> getMaterialList() {
        return materialBeanList;
    }

}
