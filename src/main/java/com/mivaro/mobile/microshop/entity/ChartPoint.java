package com.mivaro.mobile.microshop.entity;

/**
 * A point of the statistics line charts, in view pixels.
 */
public class ChartPoint {

    public int x;

    public int y;

    public ChartPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
