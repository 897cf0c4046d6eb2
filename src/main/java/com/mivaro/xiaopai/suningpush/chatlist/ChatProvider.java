/*
 * Supplies the chat list with its item view binders, one for each kind of entry: ordinary chat,
 * user, anchor, gift and system messages. The parent provider is built with an Android context,
 * and provideChatItems creates new binder instances from it on every call. The string constants
 * name keys and values for font size, light or dark style, room id and member code, but nothing in
 * this class reads them.
 */
package com.mivaro.xiaopai.suningpush.chatlist;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.cyzt.chatlist.view.ChatItemProvider;
import com.mivaro.cyzt.chatlist.viewbinder.base.ChatItemViewBinder;
import com.mivaro.xiaopai.suningpush.chatlist.viewbinder.AnchorViewBinder;
import com.mivaro.xiaopai.suningpush.chatlist.viewbinder.ChatViewBinder;
import com.mivaro.xiaopai.suningpush.chatlist.viewbinder.GiftViewBinder;
import com.mivaro.xiaopai.suningpush.chatlist.viewbinder.SystemViewBinder;
import com.mivaro.xiaopai.suningpush.chatlist.viewbinder.UserViewBinder;

/**
 * Item加载Provider
 *
 */
public class ChatProvider extends ChatItemProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FONT = "FONT";
    public static final String FONT_SMALL = "FONT_SMALL";
    public static final String FONT_MEDIUM = "FONT_MEDIUM";
    public static final String FONT_LARGE = "FONT_LARGE";

    public static final String STYLE = "STYLE";
    public static final String STYLE_LIGHT = "STYLE_LIGHT";
    public static final String STYLE_DARK = "STYLE_DARK";

    public static final String ROOMID = "ROOMID";
    public static final String MEMBER_CODE = "MEMBER_CODE";


    public ChatProvider(Context context) {
        super(context);
    }

    @Override
    public ChatItemViewBinder[] provideChatItems() {
        // When a Robust hot patch is installed for this method, its result is returned in place of
        // the body; otherwise a new array is built.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37418, new Class[0], ChatItemViewBinder[].class);
        if (proxyResult.isSupported) {
            return (ChatItemViewBinder[]) proxyResult.result;
        } else {
            // SystemViewBinder is the only binder created without the context.
            ChatItemViewBinder[] chatItemViewBinders = new ChatItemViewBinder[]{
                    new ChatViewBinder(context),
                    new UserViewBinder(context),
                    new AnchorViewBinder(context),
                    new GiftViewBinder(context),
                    new SystemViewBinder()
            };
            return chatItemViewBinders;
        }
    }
}
