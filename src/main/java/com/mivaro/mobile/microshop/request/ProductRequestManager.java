package com.mivaro.mobile.microshop.request;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.microshop.entity.ShareShoppingList;
import com.mivaro.mobile.microshop.entity.StoreInfo;

import java.util.ArrayList;

/**
 * Goods for the clerk to send: the high-commission and recommended/hot goods by category, and the
 * goods and share content of a shopping list.
 */
public class ProductRequestManager extends BaseRequestManager {

    private static final ProductRequestManager INSTANCE = new ProductRequestManager();

    private static final Gson GSON = new Gson();

    public static ProductRequestManager getInstance() {
        return INSTANCE;
    }

    /** High-commission goods of a category; 879/880 Bundle(recomProduct, recordedId = labelId), 789 server not reached. */
    public void requestProducts(String pageIndex, String pageSize, String categoryId, String labelId) {
        // path not in the tree: guessed from the page (HighComProductActivity: high-commission goods by category)
        products(get("queryHighComProducts.do", 879, 880).netError(789), labelId, null)
                .param("pageIndex", pageIndex).param("pageSize", pageSize)
                .param("categoryId", categoryId).param("labelId", labelId).execute();
    }

    /** Recommended (mode 1) or hot (mode 2) goods of a label; 875/876 Bundle(recomProduct, recordedId, mode). */
    public void requestProducts(String labelId, String pageNo, String pageSize, int mode) {
        // path not in the tree: guessed from the page (RecomHotProductActivity: recommended/hot goods by label)
        products(get("queryRecomHotProducts.do", 875, 876), labelId, String.valueOf(mode))
                .param("labelId", labelId).param("pageNo", pageNo).param("pageSize", pageSize)
                .param("mode", String.valueOf(mode)).execute();
    }

    private ClerkTask products(ClerkTask task, final String recordedId, final String mode) {
        task.failExtra("recordedId", recordedId);
        if (mode != null) {
            task.failExtra("mode", mode);
        }
        return task.parser(new ClerkTask.Parser() {
            @Override
            public Object parse(Object data) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("recomProduct", data == null ? new StoreInfo.RecomProduct()
                        : GSON.fromJson(data.toString(), StoreInfo.RecomProduct.class));
                bundle.putString("recordedId", recordedId);
                if (mode != null) {
                    bundle.putString("mode", mode);
                }
                return bundle;
            }
        });
    }

    /** The goods of a shopping list; 960 List of Commodity, 961 failure. */
    public void requestProducts(Handler handler, String offset, String listId, String size) {
        // path not in the tree: guessed from the page (ShoppingListProductActivity: goods of a shopping list)
        call(handler, 0, "queryShoppingListProducts.do", 960, 961)
                .param("offset", offset).param("listId", listId).param("size", size)
                .as(new TypeToken<ArrayList<StoreInfo.Commodity>>() { }.getType()).execute();
    }

    /** The share content of a shopping list; 966 ShareShoppingList, 967 failure. */
    public void requestShare(Handler handler, String listId) {
        // path not in the tree: guessed from the page (ShoppingListProductActivity: share a shopping list)
        call(handler, 0, "queryShoppingListShare.do", 966, 967).param("listId", listId)
                .as(ShareShoppingList.class).execute();
    }
}
