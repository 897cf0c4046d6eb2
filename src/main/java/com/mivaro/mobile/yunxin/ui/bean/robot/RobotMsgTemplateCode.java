package com.mivaro.mobile.yunxin.ui.bean.robot;

import java.io.Serializable;

public class RobotMsgTemplateCode implements Serializable {
    private String templateCode;

    public String getTemplateCode() {
        return templateCode;
    }
}
