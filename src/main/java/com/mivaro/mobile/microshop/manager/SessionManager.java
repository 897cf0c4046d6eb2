package com.mivaro.mobile.microshop.manager;

/**
 * The name under which the shop's home page (ui/home/MainActivity) signs in again:
 * SessionManager.getInstance() is LoginManager's one sign-in.
 */
public class SessionManager extends LoginManager {
}
