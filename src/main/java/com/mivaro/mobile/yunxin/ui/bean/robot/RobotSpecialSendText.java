/*
 * Pairs a text value with a map of string keys to string values; both fields are null until their
 * setters are called.
 */
package com.mivaro.mobile.yunxin.ui.bean.robot;

import java.util.Map;

public class RobotSpecialSendText {
    private String text;
    private Map<String,String> sendText;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, String> getSendText() {
        return sendText;
    }

    public void setSendText(Map<String, String> sendText) {
        this.sendText = sendText;
    }

    @Override
    public String toString() {
        // Prints text without quotes but wraps the map's own string form in single quotes; null
        // fields print as null.
        return "RobotSpecialSendText{" +
                "text=" + text +
                ", sendText='" + sendText + '\'' +
                '}';
    }
}
