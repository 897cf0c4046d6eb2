package com.mivaro.mobile.im.clerk.view.picker;

/**
 * Told when a WheelView's current item changes (item indexes).
 */
interface WheelChangeListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
