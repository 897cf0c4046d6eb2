/*
 * Indexes the binders a subclass supplies both by message type and by view type, so ChatAdapter
 * can look them up either way, and pushes room info to all of them.
 */
package com.mivaro.cyzt.chatlist.view;

import android.content.Context;
import android.util.SparseArray;

import com.mivaro.cyzt.chatlist.model.ChatRoomInfo;
import com.mivaro.cyzt.chatlist.viewbinder.base.ChatItemViewBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class ChatItemProvider {


    private HashMap<String, ChatItemViewBinder> msgTypeMap = new HashMap<>();
    private SparseArray<ChatItemViewBinder> viewTypeMap = new SparseArray<>();
    public Context context;

    public ChatItemProvider(Context context) {
        this.context = context;
        // provideChatItems runs before the subclass's own field initializers, so it must not rely
        // on them.
        ChatItemViewBinder[] chatItemViewBinders = provideChatItems();
        for (ChatItemViewBinder chatItemViewBinder : chatItemViewBinders) {
            String[] chatTypes = chatItemViewBinder.getChatType();
            for (String chatType : chatTypes) {
                // Each message type gets its own clone with its msgType set; a null clone leaves
                // that type unregistered, and a type repeated across binders keeps the later one.
                ChatItemViewBinder temp = chatItemViewBinder.clone();
                if (temp != null) {
                    temp.msgType = chatType;
                    msgTypeMap.put(chatType, temp);
                }
            }
            viewTypeMap.put(chatItemViewBinder.getViewType(), chatItemViewBinder);
        }
    }

    public abstract ChatItemViewBinder[] provideChatItems();


    public ChatItemViewBinder getViewBinderFromItemType(int viewType) {
        return viewTypeMap.get(viewType);
    }

    public ChatItemViewBinder getViewBinderFromMsgType(String msgType) {
        return msgTypeMap.get(msgType);
    }


    public void setChatRoomInfo(ChatRoomInfo chatRoomInfo) {

        for (Map.Entry<String, ChatItemViewBinder> entry : msgTypeMap.entrySet()) {
            ChatItemViewBinder value = entry.getValue();
            value.chatRoomInfo = chatRoomInfo;
        }

        // This map holds the original binders rather than the clones, so it is updated separately.
        for (int i = 0; i < viewTypeMap.size(); i++) {
            ChatItemViewBinder itemViewBinder = viewTypeMap.valueAt(i);
            itemViewBinder.chatRoomInfo = chatRoomInfo;
        }
    }
}
