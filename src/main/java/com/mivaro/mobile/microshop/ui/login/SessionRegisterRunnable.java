/*
 * Registers the login screen's handler with the shared SessionManager; LoginMessageHandler runs
 * this on a new thread after a successful login.
 */
package com.mivaro.mobile.microshop.ui.login;

import com.mivaro.mobile.im.clerk.control.session.SessionManager;

class SessionRegisterRunnable implements Runnable {
    final LoginMessageHandler handler;

    SessionRegisterRunnable(LoginMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        SessionManager.getInstance().register(handler.activity.handler11);
    }
}
