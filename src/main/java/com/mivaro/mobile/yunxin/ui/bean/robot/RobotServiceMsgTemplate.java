package com.mivaro.mobile.yunxin.ui.bean.robot;

import java.io.Serializable;

public class RobotServiceMsgTemplate implements Serializable {
    private String template;
    private RobotMsgTemplate templateObj;

    public String getTemplate() {
        return template;
    }

    public RobotMsgTemplate getTemplateObj() {
        return templateObj;
    }

    public void setTemplateObj(RobotMsgTemplate templateObj) {
        this.templateObj = templateObj;
    }
}
