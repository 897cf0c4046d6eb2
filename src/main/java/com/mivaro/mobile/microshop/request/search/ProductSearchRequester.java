package com.mivaro.mobile.microshop.request.search;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.microshop.entity.AssociateWord;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.request.ClerkTask;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Searches the goods a clerk can put in the store: 845 ArrayList of Commodity (a page of 10), 846 failure;
 * and the words associated with what is typed: 843 ArrayList of AssociateWord (no message on failure).
 */
public class ProductSearchRequester {

    private final Handler handler;

    public ProductSearchRequester(Handler handler) {
        this.handler = handler;
    }

    public void search(String keyword, String storeId, String pageNumber, String categoryId, String sortKey,
            String sortValue, String sortOrder) {
        // path not in the tree: guessed from the class name (goods search of the clerk program)
        new ClerkTask(ClerkTask.url("searchProducts.do"), 0, Collections.singletonList(handler), 845, 846)
                .param("keyword", keyword).param("storeId", storeId).param("pageNumber", pageNumber)
                .param("categoryId", categoryId).param("sortKey", sortKey).param("sortValue", sortValue)
                .param("sortOrder", sortOrder)
                .as(new TypeToken<ArrayList<StoreInfo.Commodity>>() { }.getType()).execute();
    }

    public void associate(String keyword, String storeId) {
        // path not in the tree: guessed from the page's answer 843 (words associated with the typed text)
        new ClerkTask(ClerkTask.url("associateWords.do"), 0, Collections.singletonList(handler), 843, 0)
                .param("keyword", keyword).param("storeId", storeId)
                .as(new TypeToken<ArrayList<AssociateWord>>() { }.getType()).execute();
    }
}
