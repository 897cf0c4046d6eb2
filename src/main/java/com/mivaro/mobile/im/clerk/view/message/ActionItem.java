package com.mivaro.mobile.im.clerk.view.message;

/**
 * One entry of the chat's action panel: its drawable, which is also its action code, and its
 * label.
 */
public class ActionItem {

    private int action;
    private String label;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
