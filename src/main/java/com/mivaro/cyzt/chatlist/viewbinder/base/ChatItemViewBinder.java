/*
 * Defines what every chat list item binder supplies: its view type, view creation, binding a
 * message to a holder, and the chat types it serves. Each binder also carries the current channel
 * type and chat room context as fields. Through clone, one binder can be copied shallowly, and the
 * copy shares the original's ChatRoomInfo object.
 */
package com.mivaro.cyzt.chatlist.viewbinder.base;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.model.ChatRoomInfo;
import com.mivaro.cyzt.chatlist.view.ViewHolder;

public abstract class ChatItemViewBinder implements Cloneable {
    /**
     * 视图的类型
     */
    public abstract int getViewType();

    /**
     * 创建视图
     */
    public abstract View onCreateView(ViewGroup parent);

    /**
     * 将items对象绑定到view中
     */
    public abstract <T> void onBindView(ViewHolder holder, ChatMsgItem<T> chatMsgItem);

    /**
     * 返回 聊天消息的类型 数组.
     */
    public abstract String[] getChatType();

    //当前所在的消息渠道类型
    public String msgType = null;

    //当前聊天对话的上下文
    public ChatRoomInfo chatRoomInfo = null;


    @Override
    public ChatItemViewBinder clone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], ChatItemViewBinder.class);
        if( result.isSupported ) {
            return (ChatItemViewBinder) result.result;
        }

        try {
            // Object.clone copies fields shallowly, so the copy keeps the same msgType string and
            // chatRoomInfo reference as the original.
            return (ChatItemViewBinder) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // If cloning fails, this returns null rather than rethrowing, so callers must handle a
            // null copy.
            return null;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
