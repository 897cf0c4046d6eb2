package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.content.Context;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

/**
 * 后台重新统计未读消息数并通知宿主
 */
public class MsgUnreadNumNoticeRunnable implements Runnable {

    private final Context context;
    private final YXUserService userService;

    public MsgUnreadNumNoticeRunnable(Context context, YXUserService userService) {
        this.context = context;
        this.userService = userService;
    }

    @Override
    public void run() {
        if (context == null || userService == null) {
            return;
        }
        MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
    }
}
