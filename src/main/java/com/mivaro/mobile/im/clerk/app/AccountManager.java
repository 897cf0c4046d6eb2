package com.mivaro.mobile.im.clerk.app;

/** The name under which the quick-input view reads the signed-in clerk: clerk.account.AccountManager's. */
public class AccountManager extends com.mivaro.mobile.im.clerk.account.AccountManager {
}
