package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class RobotGuidanceEntity implements Serializable {
    private String returnCode;
    private String text;
    private String url;
    private boolean returnFlag;

    public String getReturnCode() {
        return returnCode;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isReturnFlag() {
        return returnFlag;
    }
}
