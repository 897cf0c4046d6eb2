package com.mivaro.mobile.base.task.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales counts of a batch of commodities (SalesBatchTask), one CachedCount per entry of the
 * answer's "data" array.
 */
public class SaleListBean {

    private final List<CachedCount> cachedCounts = new ArrayList<CachedCount>();

    public SaleListBean(JSONArray data) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                cachedCounts.add(new CachedCount(item));
            }
        }
    }

    public List<CachedCount> getCachedCounts() {
        return cachedCounts;
    }

    /**
     * One commodity's sales count.
     */
    public static class CachedCount extends com.mivaro.mobile.base.task.bean.count.CachedCount {

        public CachedCount(JSONObject json) {
            super(json);
        }
    }
}
