package com.mivaro.mobile.epa.NetworkKits.net.basic;

/**
 * Marks a request for monitoring (uom): the page and action it belongs to, reported with the
 * answer's code when the answer is an error.
 */
public class UomBean {

    private String pageName;
    private String actionName;

    public UomBean(String pageName, String actionName) {
        this.pageName = pageName;
        this.actionName = actionName;
    }

    public String getPageName() {
        return pageName;
    }

    public String getActionName() {
        return actionName;
    }
}
