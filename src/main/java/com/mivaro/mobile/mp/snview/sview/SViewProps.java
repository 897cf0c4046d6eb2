package com.mivaro.mobile.mp.snview.sview;

/**
 * Hover and form props of a view: whether it has a hover class, whether hover stops at it, the
 * hover start and stay times in ms (50 and 400 by default) and its form type.
 */
public class SViewProps {
    private boolean hasHoverClass;
    private boolean hoverStopPropagation;
    private int hoverStartTime = 50;
    private int hoverStayTime = 400;
    private String formType;

    public boolean isHasHoverClass() {
        return hasHoverClass;
    }

    public void setHasHoverClass(boolean hasHoverClass) {
        this.hasHoverClass = hasHoverClass;
    }

    public boolean isHoverStopPropagation() {
        return hoverStopPropagation;
    }

    public void setHoverStopPropagation(boolean hoverStopPropagation) {
        this.hoverStopPropagation = hoverStopPropagation;
    }

    public int getHoverStartTime() {
        return hoverStartTime;
    }

    public void setHoverStartTime(int hoverStartTime) {
        this.hoverStartTime = hoverStartTime;
    }

    public int getHoverStayTime() {
        return hoverStayTime;
    }

    public void setHoverStayTime(int hoverStayTime) {
        this.hoverStayTime = hoverStayTime;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }
}
