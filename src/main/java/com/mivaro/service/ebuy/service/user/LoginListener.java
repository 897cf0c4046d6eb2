package com.mivaro.service.ebuy.service.user;

/**
 * Told how a login that a page asked for ended: 1 logged in, 3 not logged in.
 */
public interface LoginListener {

    void onLoginResult(int result);
}
