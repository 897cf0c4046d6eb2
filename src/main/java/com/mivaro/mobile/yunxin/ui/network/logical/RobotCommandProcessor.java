package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.yunxin.ui.base.listener.OnRobotResultListener;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;

/**
 * 向机器人发一条命令（菜单、按钮的事件命令），回调机器人的话术及由它生成的机器人消息（140）
 */
public class RobotCommandProcessor {

    private final Context context;
    private final OnRobotResultListener listener;

    public RobotCommandProcessor(Context context, OnRobotResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(RobotMsgTemplate.Command command, final String channelId) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinRobotCommandQueryUrl());
        task.addParam("channelId", channelId).addParam("command", command == null ? "" : new Gson().toJson(command));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (listener == null) {
                    return;
                }
                RobotServiceMsgTemplate template = RobotFirstLoadProcessor.parseRobotReply(result);
                MsgEntity msg = RobotFirstLoadProcessor.createRobotMsg(template, channelId);
                listener.onResult(template, msg != null, msg);
            }
        });
        task.execute();
    }
}
