package com.mivaro.mobile.yunxin.ui.base.listener;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;

/**
 * 机器人指令的结果
 */
public interface OnRobotResultListener {

    void onResult(RobotServiceMsgTemplate template, boolean isSuccess, MsgEntity resultMsg);
}
