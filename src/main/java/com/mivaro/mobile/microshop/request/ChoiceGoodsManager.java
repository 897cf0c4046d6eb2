package com.mivaro.mobile.microshop.request;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.microshop.entity.ChoiceGoods;

import java.util.ArrayList;

/**
 * The chosen goods lists offered to the clerk.
 */
public class ChoiceGoodsManager extends BaseRequestManager {

    private static final ChoiceGoodsManager INSTANCE = new ChoiceGoodsManager();

    public static ChoiceGoodsManager getInstance() {
        return INSTANCE;
    }

    /** 895 List of ChoiceGoods, 896 failure. */
    public void requestChoiceGoods(String offset, String size, Handler handler) {
        // path not in the tree: guessed from the method name (chosen goods lists, paged)
        call(handler, 0, "queryChoiceGoods.do", 895, 896).param("offset", offset).param("size", size)
                .as(new TypeToken<ArrayList<ChoiceGoods>>() { }.getType()).execute();
    }
}
