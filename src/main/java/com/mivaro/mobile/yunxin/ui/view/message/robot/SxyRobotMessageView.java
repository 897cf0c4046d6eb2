package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

/**
 * 售后机器人消息（140，模板 1013/1015/1016/1017）的基类：频道列表（SxyChannelListAdapter）点选某频道时
 * 交给 sxyTransferOtherChannel 转接
 */
public abstract class SxyRobotMessageView extends BaseHeaderMessageView {

    public SxyRobotMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 转接到所点选的频道
     */
    public abstract void sxyTransferOtherChannel(RobotMsgTemplate.ChannelObj channel, MsgEntity msgEntity);
}
