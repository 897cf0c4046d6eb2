package com.mivaro.mobile.yunxin.ui.bean.robot;

import java.io.Serializable;

public class RobotSendText implements Serializable {
    private String sendText;
    private String text;

    public String getSendText() {
        return sendText;
    }

    public String getText() {
        return text;
    }
}
