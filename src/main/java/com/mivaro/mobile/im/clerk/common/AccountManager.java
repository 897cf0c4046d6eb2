package com.mivaro.mobile.im.clerk.common;

/**
 * The name under which the clerk's profile and web pages read the signed-in account: it is
 * com.mivaro.mobile.im.clerk.account.AccountManager's.
 */
public class AccountManager extends com.mivaro.mobile.im.clerk.account.AccountManager {
}
