package com.mivaro.mobile.microshop.manager;

import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.microshop.entity.GoodsItem;
import com.mivaro.mobile.microshop.entity.OrderGoods;
import com.mivaro.mobile.microshop.request.BaseRequestManager;

import java.util.ArrayList;

/**
 * The store's sales: the goods sold and the goods sold on one day.
 */
public class SalesManager extends BaseRequestManager {

    private static final SalesManager INSTANCE = new SalesManager();

    public static SalesManager getInstance() {
        return INSTANCE;
    }

    /** 841 List of GoodsItem, 842 failure. */
    public void requestGoods() {
        // path not in the tree: guessed from the method name (goods the store sold)
        get("querySalesGoods.do", 841, 842)
                .as(new TypeToken<ArrayList<GoodsItem>>() { }.getType()).execute();
    }

    /** day as DateFormatter.formatRequest gives it; 839 List of OrderGoods, 840 failure. */
    public void requestDaySales(String day) {
        // path not in the tree: guessed from the method name (sales of one day)
        get("queryDaySales.do", 839, 840).param("day", day)
                .as(new TypeToken<ArrayList<OrderGoods>>() { }.getType()).execute();
    }
}
