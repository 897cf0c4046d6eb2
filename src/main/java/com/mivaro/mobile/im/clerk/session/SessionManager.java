package com.mivaro.mobile.im.clerk.session;

import com.mivaro.mobile.im.clerk.account.AccountManager;

/**
 * The name under which the shop's member and shopping-list pages read the signed-in clerk and store:
 * these are AccountManager's.
 */
public class SessionManager extends AccountManager {
}
