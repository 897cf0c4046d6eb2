package com.mivaro.mobile.im.clerk.control.session;

/**
 * The name under which the clerk's profile page ends the session:
 * SessionController.getInstance() is SessionManager's one session.
 */
public class SessionController extends SessionManager {
}
