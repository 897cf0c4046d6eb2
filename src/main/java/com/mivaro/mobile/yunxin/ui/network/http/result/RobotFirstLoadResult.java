package com.mivaro.mobile.yunxin.ui.network.http.result;

import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import java.util.List;

/**
 * 机器人首次接入的结果：欢迎消息模板与标签
 */
public class RobotFirstLoadResult extends BasicNetResult {
    private List<ChatLabelEntity> labelEntityList;
    private RobotServiceMsgTemplate robotServiceMsg;

    public List<ChatLabelEntity> getLabelEntityList() {
        return labelEntityList;
    }

    public void setLabelEntityList(List<ChatLabelEntity> labelEntityList) {
        this.labelEntityList = labelEntityList;
    }

    public RobotServiceMsgTemplate getRobotServiceMsg() {
        return robotServiceMsg;
    }

    public void setRobotServiceMsg(RobotServiceMsgTemplate robotServiceMsg) {
        this.robotServiceMsg = robotServiceMsg;
    }

    public RobotFirstLoadResult(boolean success) {
        super(success);
    }
}
