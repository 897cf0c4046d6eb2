package com.mivaro.mobile.yunxin.ui.service.im.manager;

/**
 * Stand-in for the IM connection manager: the socket client that logs in to the chat server and
 * keeps the session is not available here (no IM server, protocol unknown). It holds the state
 * that the pages and requests read: the session id of the current IM connection (null while not
 * connected) and whether the user is muted.
 */
public class ConnectionManager {

    private static volatile ConnectionManager instance;

    private String sessionId;
    private boolean userDisable;

    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    private ConnectionManager() {
    }

    /**
     * 当前连接的会话 id，未连接时为 null
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 当前用户是否被禁言
     */
    public boolean isUserDisable() {
        return userDisable;
    }
}
