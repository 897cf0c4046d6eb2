/*
 * Holds a map from string keys to BangDanCmsBean entries. Nothing here parses JSON, so only
 * setDataList fills the map.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.Map;

public class BangDanCmsListBean extends BaseBean {
    Map<String, BangDanCmsBean> dataList;

    public Map<String, BangDanCmsBean> getDataList() {
        return dataList;
    }

    public void setDataList(Map<String, BangDanCmsBean> dataList) {
        this.dataList = dataList;
    }
}
