package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;

/**
 * 机器人指令（如商品、订单列表）的结果
 */
public class RobotServiceResult extends BasicNetResult {
    private RobotServiceMsgTemplate robotServiceMsg;

    public RobotServiceMsgTemplate getRobotServiceMsg() {
        return robotServiceMsg;
    }

    public void setRobotServiceMsg(RobotServiceMsgTemplate robotServiceMsg) {
        this.robotServiceMsg = robotServiceMsg;
    }

    public RobotServiceResult(boolean success) {
        super(success);
    }
}
