package com.mivaro.mobile.im.clerk.view.picker;

/**
 * Told when the time a TimePicker shows changes.
 */
public interface TimeChangeListener {

    void onTimeChanged(int hour, int minute);
}
