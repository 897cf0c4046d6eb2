/*
 * Callback contract whose only added method reports a failed logout.
 */
package com.mivaro.snlive.login_core.core.callback;

public interface LogoutCallback extends Callback {

    /**
     * 登出失败
     */
    public void onLogoutFailed();
}
