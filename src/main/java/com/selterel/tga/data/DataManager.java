package com.selterel.tga.data;

import com.selterel.tga.data.cache.AccountCache;

/**
 * The module's shared data: the signed-in account.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private final AccountCache accountCache = new AccountCache();

    public static DataManager instance() {
        return INSTANCE;
    }

    public AccountCache getAccountCache() {
        return accountCache;
    }
}
