package com.mivaro.mobile.microshop.view;

/**
 * Told by the statistics line charts which point (index into the chart's data) the finger selected.
 */
public interface ChartSelectionListener {
    void onPointSelected(int selectedIndex);
}
