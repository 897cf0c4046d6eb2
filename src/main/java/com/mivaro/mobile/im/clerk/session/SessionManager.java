package com.mivaro.mobile.im.clerk.session;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.entity.AccountBean.Account;

/**
 * The name under which the shop's member and shopping-list pages read the signed-in clerk and store:
 * these are AccountManager's.
 */
public class SessionManager extends AccountManager {

    /** The signed-in clerk (its storeId names the store). */
    public static Account getUserInfo() {
        return getAccount();
    }

    public static String getStoreId() {
        return getAccount().getStoreId();
    }
}
