package com.mivaro.mobile.microshop.manager;

import com.mivaro.mobile.im.clerk.account.AccountManager;

/**
 * The signed-in clerk's store.
 */
public class StoreManager {

    private static final StoreManager INSTANCE = new StoreManager();

    public static StoreManager getInstance() {
        return INSTANCE;
    }

    public String getStoreId() {
        return AccountManager.getAccount().storeId;
    }
}
