/*
 * Singleton dispatcher that maps each GroupMsgAction to a list of listeners and, in notifyEvent,
 * calls onEvent on the listeners registered for the event's action. Registration adds a listener
 * under one or more actions, skipping repeats. Unregistering removes it from every action's list,
 * and checkMessageEventListenerExist scans all the lists. The map is a ConcurrentHashMap, but the
 * lists inside it are plain ArrayLists, and only getInstance and notifyEvent are synchronized.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群聊事件分发器
 * 根据事件类型，回调给注册的监听器
 */

public class YXGroupEventNotifier implements IGroupEventNotifier {

    private static final String TAG = "YXGroupEventNotifier";

    /**
     * Created eagerly when the class loads, so getInstance only returns this object.
     */
    private static final YXGroupEventNotifier INSTANCE = new YXGroupEventNotifier();

    /**
     * Each list keeps registration order, which is the order notifyEvent calls the listeners in.
     */
    private Map<GroupMsgAction, List<MessageEventListener>> messageListeners = new ConcurrentHashMap<>();

    private YXGroupEventNotifier() {
    }

    public synchronized static YXGroupEventNotifier getInstance() {
        return INSTANCE;
    }

    // 业务将自己关注的消息类型映射上自己的事件监听器
    @Override
    public void registerMessageEventListener(GroupMsgAction[] actions, MessageEventListener listener) {
        // A null or empty array, or a null listener, is logged and ignored; otherwise each action
        // goes to the single-action overload, which also rejects null entries one by one.
        if (actions == null || actions.length == 0 || listener == null) {
            SuningLog.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }

        for (GroupMsgAction action : actions) {
            registerMessageEventListener(action, listener);
        }
    }

    @Override
    public void registerMessageEventListener(GroupMsgAction action, MessageEventListener listener) {
        if (action == null || listener == null) {
            SuningLog.w(TAG, "_fun#registerMessageEventListener:register invalid");
            return;
        }

        // A listener that is already present (by equals) is not added again. For example,
        // registering listener L for action A twice leaves one L under A.
        if (messageListeners.containsKey(action)) {
            List<MessageEventListener> listeners = messageListeners.get(action);
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            List<MessageEventListener> listeners = new ArrayList<>();
            listeners.add(listener);
            messageListeners.put(action, listeners);
        }
    }

    /**
     * 全量取消消息监听器上所有关注的事件
     *
     * @param listener
     */
    @Override
    public void unregisterMessageEventListener(MessageEventListener listener) {
        if (listener == null) {
            SuningLog.w(TAG, "_fun#unregisterMessageEventListener:unregister invalid listener");
            return;
        }

        // Lists that become empty keep their key in the map, so later registrations for that
        // action reuse the same list.
        Collection<List<MessageEventListener>> values = messageListeners.values();
        if (values != null) {
            for (List<MessageEventListener> listenerList : values) {
                removeMessageEventListener(listenerList, listener);
            }
        }
    }

    /**
     * 检查事件监听器是否在自己的关注列表中
     *
     * @param listener
     * @return
     */
    @Override
    public boolean checkMessageEventListenerExist(MessageEventListener listener) {
        if (listener == null) {
            SuningLog.w(TAG, "_fun#checkMessageEventListenerExist:check invalid listener");
            return false;
        }

        // Returns true if the listener appears under any action, compared with equals as in
        // registration.
        Collection<List<MessageEventListener>> values = messageListeners.values();
        if (values != null) {
            for (List<MessageEventListener> listenerList : values) {
                if (listenerList != null) {
                    if (listenerList.contains(listener)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public synchronized void notifyEvent(YXGroupMessageEvent event) {
        if (event == null) {
            SuningLog.w(TAG, "_fun#notifyEvent:invalid event");
            return;
        }
        GroupMsgAction action = event.getGroupMsgAction();
        // Only listeners registered for exactly the event's action are called; an action with no
        // registrations is ignored silently.
        if (messageListeners != null && messageListeners.containsKey(action)) {
            List<MessageEventListener> listeners = messageListeners.get(action);
            if (listeners != null) {
                // Iterating over a copy keeps the loop valid when a listener registers or
                // unregisters from inside onEvent on this thread.
                for (MessageEventListener listener : new ArrayList<>(listeners)) {
                    listener.onEvent(event);
                }
            }
        }
    }

    private void removeMessageEventListener(List<MessageEventListener> listeners, MessageEventListener mgs) {
        if (listeners == null || mgs == null) {
            SuningLog.w(TAG, "_fun#removeMessageEventListener:remove invalid");
        }
        // Matches are removed through the iterator so the list can shrink while it is walked.
        // Unlike registration, this compares by identity (==).
        Iterator<MessageEventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            MessageEventListener next = iterator.next();
            if (mgs == next) {
                iterator.remove();
            }
        }
    }
}
