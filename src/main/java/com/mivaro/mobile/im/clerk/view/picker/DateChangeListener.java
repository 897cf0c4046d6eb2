package com.mivaro.mobile.im.clerk.view.picker;

/**
 * Told when the date a DatePicker shows changes.
 */
public interface DateChangeListener {

    void onDateChanged(int year, int month, int day, int weekDay);
}
