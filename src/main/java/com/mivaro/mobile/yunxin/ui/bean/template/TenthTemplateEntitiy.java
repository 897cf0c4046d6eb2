package com.mivaro.mobile.yunxin.ui.bean.template;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TenthTemplateEntitiy implements Serializable {
    private Map<String, String> content;
    private List<String> introduce;
    private Map mainBtn;
    private String pointCode;
    private Map subBtn;
    private String title;

    public Map<String, String> getContent() {
        return content;
    }

    public List<String> getIntroduce() {
        return introduce;
    }

    public Map getMainBtn() {
        return mainBtn;
    }

    public String getPointCode() {
        return pointCode;
    }

    public Map getSubBtn() {
        return subBtn;
    }

    public String getTitle() {
        return title;
    }
}
