package com.mivaro.mobile.microshop.team.view;

/**
 * One slice of the team pie chart: its value, colour, and the angles and share the chart works
 * out from all values.
 */
public class PieSlice {

    private final float value;
    private int color;
    private float startAngle;
    private float sweepAngle;
    private float percent;

    public PieSlice(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
