package com.mivaro.snlive.msg;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.snlive.chat.LzWsStatus;
import com.mivaro.snlive.chat.parse.ParseManager;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live room's message connection: a websocket to the request's dispatcher host with its
 * parameters as the query. Each text frame goes to the ParseManager; state changes go to the
 * WsConnectStatus on the main thread. A dropped connection is opened again after a pause when the
 * request asks for it, until release.
 */
public class WsConnection {

    private static final long RECONNECT_DELAY_MS = 3000;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ParseManager parseManager;
    private WsConnectStatus connectStatus;
    private WsConnectRequest request;
    private WebSocket webSocket;
    private boolean released;

    private final Runnable reopen = new Runnable() {
        @Override
        public void run() {
            open();
        }
    };

    public void setParseManager(ParseManager parseManager) {
        this.parseManager = parseManager;
    }

    public void setConnectStatus(WsConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }

    public synchronized void connect(WsConnectRequest request) {
        closeSocket();
        this.request = request;
        released = false;
        open();
    }

    public synchronized void release() {
        released = true;
        closeSocket();
    }

    private synchronized void open() {
        HttpUrl url = request == null || request.host == null ? null : HttpUrl.parse(request.host);
        if (released || url == null) {
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        notifyStatus(LzWsStatus.CONNECTING);
        webSocket = CLIENT.newWebSocket(new Request.Builder().url(builder.build()).build(), new Listener());
    }

    private void closeSocket() {
        handler.removeCallbacks(reopen);
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }

    private synchronized void onDropped(WebSocket socket) {
        if (socket != webSocket) {
            return;
        }
        webSocket = null;
        notifyStatus(LzWsStatus.DISCONNECTED);
        if (!released && request.reconnect) {
            handler.postDelayed(reopen, RECONNECT_DELAY_MS);
        }
    }

    private void notifyStatus(final LzWsStatus status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectStatus != null) {
                    connectStatus.onConnectStatusChanged(status);
                }
            }
        });
    }

    private class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            notifyStatus(LzWsStatus.CONNECTED);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            if (parseManager != null) {
                parseManager.parse(text);
            }
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            onDropped(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            onDropped(socket);
        }
    }
}
