package com.mivaro.mobile.im.clerk.control.session;

import android.content.Context;
import android.os.Handler;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.communication.ConnectionManager;
import com.mivaro.mobile.im.clerk.control.initial.InitialService;

import java.util.ArrayList;
import java.util.List;

/**
 * The clerk's session on the chat server: opened with the login token, reported to the handlers
 * registered here, closed on logout.
 * <p>
 * Stand-in for the server side: the chat server can't be reached from here, so register() only
 * asks ConnectionManager (a stand-in that stays disconnected) to connect, and resumeSession() has
 * no offline messages to fetch. initialize, connect and syncSession open the session as register does;
 * refresh catches up as resumeSession does. Handlers, logout and the local state are real.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final List<Handler> handlers = new ArrayList<Handler>();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Opens the session for the signed-in clerk; handler (may be null) hears of it. */
    public void register(Handler handler) {
        addHandler(handler);
        ConnectionManager.getInstance().connect();
    }

    /** Opens the session at start from the stored login (InitialService). */
    public void initialize(Handler handler) {
        register(handler);
    }

    /** Opens the session after a login in the web page (UnifyWebViewActivity). */
    public void connect(Handler handler) {
        register(handler);
    }

    /** Opens the session again once the store is set up (StoreTempletsActivity). */
    public void syncSession(Handler handler) {
        register(handler);
    }

    /** Puts handler (null: none) in place of the registered handlers. */
    public synchronized void setMessageHandler(Handler handler) {
        handlers.clear();
        addHandler(handler);
    }

    public synchronized void addHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /** Catches up with the server after the connection came back. */
    public void resumeSession() {
        if (ConnectionManager.getInstance().getState() != ConnectionManager.STATE_CONNECTED) {
            ConnectionManager.getInstance().connect();
        }
    }

    /** Catches up when a page comes back while connected (ui/MainActivity). */
    public void refresh() {
        resumeSession();
    }

    /** Forgets the registered handlers. */
    public synchronized void release() {
        handlers.clear();
    }

    /** Ends the session: the connection is closed and the stored login forgotten. */
    public void logout(Context context) {
        ConnectionManager.getInstance().disconnect();
        clear();
        release();
    }

    /** Forgets the stored login (the session has expired or the clerk logged off). */
    public void clear() {
        AccountManager.saveAccountInfo(null, null);
        InitialService.resetStatus();
    }
}
