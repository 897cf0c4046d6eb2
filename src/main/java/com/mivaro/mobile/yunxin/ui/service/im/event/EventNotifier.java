package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.im.listener.ConnectEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * IM 事件分发器：消息事件按类型回调给注册的监听器，连接事件回调给所有连接监听器
 */
public class EventNotifier {

    private static final String TAG = "EventNotifier";

    private static final EventNotifier INSTANCE = new EventNotifier();

    private Map<MsgAction, List<MessageEventListener>> messageListeners = new ConcurrentHashMap<>();

    private List<ConnectEventListener> connectListeners = new CopyOnWriteArrayList<>();

    private EventNotifier() {
    }

    public static EventNotifier getInstance() {
        return INSTANCE;
    }

    public void registerMessageEventListener(MsgAction[] actions, MessageEventListener listener) {
        if (actions == null || actions.length == 0 || listener == null) {
            SuningLog.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }
        for (MsgAction action : actions) {
            registerMessageEventListener(action, listener);
        }
    }

    public void registerMessageEventListener(MsgAction action, MessageEventListener listener) {
        if (action == null || listener == null) {
            SuningLog.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }
        List<MessageEventListener> listeners = messageListeners.get(action);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            messageListeners.put(action, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 取消监听器关注的所有事件
     */
    public void unregisterMessageEventListener(MessageEventListener listener) {
        if (listener == null) {
            SuningLog.w(TAG, "_fun#unregisterMessageEventListener:unregister invalid listener");
            return;
        }
        for (List<MessageEventListener> listeners : messageListeners.values()) {
            listeners.remove(listener);
        }
    }

    public boolean checkMessageEventListenerExist(MessageEventListener listener) {
        if (listener == null) {
            return false;
        }
        Collection<List<MessageEventListener>> values = messageListeners.values();
        for (List<MessageEventListener> listeners : values) {
            if (listeners.contains(listener)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在调用线程上依次回调关注该事件类型的监听器
     */
    public void notifyEvent(MessageEvent event) {
        if (event == null || event.getAction() == null) {
            SuningLog.w(TAG, "_fun#notifyEvent:invalid event");
            return;
        }
        List<MessageEventListener> listeners = messageListeners.get(event.getAction());
        if (listeners != null) {
            for (MessageEventListener listener : new ArrayList<>(listeners)) {
                listener.onEvent(event);
            }
        }
    }

    public void registerConnectEventListener(ConnectEventListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void unregisterConnectEventListener(ConnectEventListener listener) {
        connectListeners.remove(listener);
    }

    public void notifyEvent(ConnectAction action, String data) {
        for (ConnectEventListener listener : connectListeners) {
            listener.onEvent(action, data);
        }
    }
}
