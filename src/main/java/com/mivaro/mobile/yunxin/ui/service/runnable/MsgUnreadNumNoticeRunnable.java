package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.content.Context;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

/**
 * 后台重新统计未读消息数并通知宿主；给了渠道时，先把该渠道的未读数改为 unreadNum（0 即全部已读）
 */
public class MsgUnreadNumNoticeRunnable implements Runnable {

    private final Context context;
    private final YXUserService userService;
    private final String channelId;
    private final boolean updateChannel;
    private final int unreadNum;

    public MsgUnreadNumNoticeRunnable(Context context, YXUserService userService) {
        this(context, userService, null, false, 0);
    }

    public MsgUnreadNumNoticeRunnable(Context context, YXUserService userService, String channelId,
                                      boolean updateChannel, int unreadNum) {
        this.context = context;
        this.userService = userService;
        this.channelId = channelId;
        this.updateChannel = updateChannel;
        this.unreadNum = unreadNum;
    }

    @Override
    public void run() {
        if (context == null || userService == null) {
            return;
        }
        if (updateChannel && unreadNum == 0) {
            DataBaseManager.updateMessageReadState(context, channelId, 1);
        }
        MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
    }
}
