package com.mivaro.mobile.im.clerk.control.connection;

import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.control.session.SessionManager;

/**
 * What the pages do with the chat connection: stop it when the login has failed, and catch the
 * session up with the server when a page comes back while it is connected.
 */
public class ConnectionController {

    private static final ConnectionController INSTANCE = new ConnectionController();

    public static ConnectionController getInstance() {
        return INSTANCE;
    }

    /** Closes the connection. */
    public void stop() {
        ConnectionManager.getInstance().disconnect();
    }

    /** Fetches what came in while the page was away. */
    public void resume() {
        SessionManager.getInstance().resumeSession();
    }
}
