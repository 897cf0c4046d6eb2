package com.selterel.tga.data;

import android.app.Application;

import com.selterel.tga.data.cache.AccountCache;

/**
 * The module's shared data: the signed-in account, kept across launches once init has been
 * given the host application.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private final AccountCache accountCache = new AccountCache();

    public static void init(Application application) {
        INSTANCE.accountCache.attach(application);
    }

    public static DataManager instance() {
        return INSTANCE;
    }

    public AccountCache getAccountCache() {
        return accountCache;
    }
}
