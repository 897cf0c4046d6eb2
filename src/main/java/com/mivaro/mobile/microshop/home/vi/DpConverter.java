/*
 * Converts dp to pixels as screen density times dp, plus 0.5.
 */
package com.mivaro.mobile.microshop.home.vi;

public final class DpConverter {
    private ScreenMetrics metrics;
    protected DpConverter(ScreenMetrics metrics) {
        this.metrics = metrics;
    }

    protected double scaleDp(double dp) {
        return (metrics.density * dp) + 0.5;
    }
}
