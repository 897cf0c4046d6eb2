package com.mivaro.mobile.smallshop.model;

import java.util.List;

/**
 * The stores serving a place: resultCount "1" one store, "2" several to choose from; resultDate
 * the stores. Filled from the reply by Gson.
 */
public class StoreBean {
    private String resultCount;
    private List<StoreParamBean> resultDate;

    public String getResultCount() {
        return resultCount;
    }

    public List<StoreParamBean> getResultDate() {
        return resultDate;
    }
}
