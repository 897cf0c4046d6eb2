package com.mivaro.mobile.im.clerk.communication;

import com.mivaro.mobile.im.clerk.communication.packet.RequestPacket;
import com.mivaro.mobile.util.Logger;

/**
 * The connection to the clerk chat server.
 * <p>
 * Stand-in: the chat server can't be reached from here, so no socket is opened. connect() ends
 * in STATE_DISCONNECTED, and a packet sent is logged and dropped (its message then stays unsent,
 * as when the connection is down).
 */
public class ConnectionManager {

    private static final String TAG = "ConnectionManager";

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private volatile int state = STATE_DISCONNECTED;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** One of STATE_DISCONNECTED, STATE_CONNECTING, STATE_CONNECTED. */
    public int getState() {
        return state;
    }

    /** The same state, under the name RecoverClientReceiver reads: below STATE_CONNECTED it connects. */
    public int getConnectStatus() {
        return state;
    }

    public synchronized void connect() {
        state = STATE_CONNECTING;
        Logger.debug(TAG, "connect: chat server not available");
        state = STATE_DISCONNECTED;
    }

    public synchronized void disconnect() {
        state = STATE_DISCONNECTED;
    }

    public void send(RequestPacket request) {
        if (state != STATE_CONNECTED) {
            Logger.debug(TAG, "not connected, packet " + request.getId() + " (" + request.getCode()
                    + ") dropped");
        }
    }
}
