package com.mivaro.cyzt.chatlist.view;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.model.ChatRoomInfo;

/**
 * A chat list as the rooms drive it.
 */
public interface ChatView {

    void setChatItemProvider(ChatItemProvider chatItemProvider);

    void addItem(ChatMsgItem chatMsg);

    void resume();

    void pause();

    void clear();

    void setShowBottomMsgListener(BottomNewMsg.ShowBottomMsgListener listener);

    void setChatRoomInfo(ChatRoomInfo chatRoomInfo);
}
