package com.mivaro.mobile.im.clerk.data;

import com.mivaro.mobile.im.clerk.account.AccountManager;

/** The name under which the picture-share page reads the clerk's store: AccountManager's. */
public class StoreData extends AccountManager {
}
