package com.mivaro.mobile.microshop.manager;

import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.BaseRequestManager;

import java.util.ArrayList;

/**
 * The goods of the distribution market, the first page of which the dashboard refreshes.
 */
public class CommodityRepository extends BaseRequestManager {

    private static final CommodityRepository INSTANCE = new CommodityRepository();

    public static CommodityRepository getInstance() {
        return INSTANCE;
    }

    /** The first page again, answered to the handlers in place. */
    public void refresh() {
        requestCommodities("0", "10");
    }

    /** 879 List of Commodity, 880 failure, 789 server not reached. */
    public void requestCommodities(String offset, String size) {
        // path not in the tree: guessed from the page (DisMarketProductActivity: distribution market goods)
        get("queryDisMarketProducts.do", 879, 880).netError(789).param("offset", offset).param("size", size)
                .as(new TypeToken<ArrayList<StoreInfo.Commodity>>() { }.getType()).execute();
    }
}
