package com.mivaro.mobile.epa.NetworkKits.net.basic;

/**
 * The logged-in user as NetKitApplication.setUser takes it (kept for old callers; the setter
 * ignores it).
 */
public class UserBean {
}
