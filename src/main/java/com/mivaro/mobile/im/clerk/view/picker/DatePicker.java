/*
 * Year, month and day wheels sit side by side, backed by one Calendar that starts at the current
 * date. Each wheel listener writes its index into the calendar, reports the new date to
 * changeListener, then re-aligns the wheels and resets the day range to the length of the new
 * month. onMeasure also re-aligns all three wheels to the calendar. Wheel indices map to values as
 * year = index + 1900, month = index + 1 and day = index + 1.
 */
package com.mivaro.mobile.im.clerk.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日期选择视图
 *
 */
public class DatePicker extends LinearLayout {

    /**
     * 年轮
     */
    private WheelView yearWheel;
    /**
     * 月轮
     */
    private WheelView monthWheel;
    /**
     * 日轮
     */
    WheelView dayWheel;
    /**
     * 日期变化监听器
     */
    DateChangeListener changeListener;
    /**
     * 日期
     */
    Calendar calendar;

    /**
     * 年轮变化监听器
     */
    private WheelChangeListener yearListener = new WheelChangeListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The day is parked at 1 before the year changes, so a lenient Calendar cannot roll
            // into the next month, and it is then clamped: 29 Feb 2024 moved to 2023 becomes 28
            // Feb, not 1 Mar.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, newValue + 1900);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            // changeListener is called without a null check, so it must be assigned before any
            // wheel changes. It receives the month as 1 to 12 and the week day as
            // Calendar.DAY_OF_WEEK.
            changeListener.onDateChanged(getYear(), getMonth(), getDay(),
                    getWeekDay());
            // 由于年份变化, 日期的范围和每个月份的日期范围可能发生变化，因此重新设置
            setMonth(getMonth());
            setDay(getDay());
            dayWheel.setRange(new WheelRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
        }
    };

    /**
     * 月轮变化监听器
     */
    private WheelChangeListener monthListener = new WheelChangeListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The month wheel uses the same park-and-clamp steps as the year wheel, so 31 January
            // moved to April ends as 30 April. The wheel index equals Calendar's zero-based MONTH
            // and is set directly.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, newValue + 1 - 1);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            changeListener.onDateChanged(getYear(), getMonth(), getDay(),
                    getWeekDay());
            // 由于月份变化，日期的范围可能发生变化，因此重新设置
            setMonth(getMonth());
            setDay(getDay());
            dayWheel.setRange(new WheelRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
        }

    };

    /**
     * 日轮变化监听器
     */
    private WheelChangeListener dayListener = new WheelChangeListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Day index 0 is the 1st. The day range is reset here even though only the day moved.
            calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
            changeListener.onDateChanged(getYear(), getMonth(), getDay(),
                    getWeekDay());
            dayWheel.setRange(new WheelRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"));
        }

    };

    /**
     * 构造函数
     *
     * @param context
     */
    public DatePicker(Context context) {
        super(context);
        calendar = Calendar.getInstance();
        initWheels(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        initWheels(context);
    }

    /**
     * 初始化年、月、日轮
     *
     * @param context
     */
    private void initWheels(Context context) {
        // 年轮设置
        yearWheel = new WheelView(context);
        LayoutParams yearParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        yearParams.weight = 1;
        yearWheel.setLayoutParams(yearParams);
        // 月轮设置
        monthWheel = new WheelView(context);
        LayoutParams monthParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        monthParams.weight = 1;
        monthWheel.setLayoutParams(monthParams);
        // 日轮设置
        dayWheel = new WheelView(context);
        LayoutParams dayparams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dayparams.weight = 1;
        dayWheel.setLayoutParams(dayparams);
        
        
        // 年轮刻度范围设置
        WheelRange yearRange = new WheelRange(1900, 9999);
        yearWheel.setRange(yearRange);
        // 月轮刻度范围设置
        WheelRange monthRange = new WheelRange(1, 12, "%02d");
        monthWheel.setRange(monthRange);
        monthWheel.setCyclic(true);
        // 日期刻度范围设置
        int currDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        WheelRange dayRange = new WheelRange(1, currDay, "%02d");
        dayWheel.setRange(dayRange);
        dayWheel.setCyclic(true);
        
        // 设置各轮监听器
        yearWheel.addChangeListener(yearListener);
        monthWheel.addChangeListener(monthListener);
        dayWheel.addChangeListener(dayListener);
        // 添加到父窗口中显示
        addView(yearWheel);
        addView(monthWheel);
        addView(dayWheel);
    }

    /**
     * 获取年份
     *
     * @return
     */
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 设置年份
     *
     * @param year
     */
    public void setYear(int year) {
        // Converts a calendar year to a wheel index, so 2024 becomes 124.
        yearWheel.setCurrentItem(year - 1900);
    }

    /**
     * 获取月份
     *
     * @return
     */
    public int getMonth() {
        // Calendar.MONTH is zero-based, so one is added to give 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 设置月份
     *
     * @param month
     */
    public void setMonth(int month) {
        monthWheel.setCurrentItem(month - 1);
    }

    /**
     * 获取天
     *
     * @return
     */
    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 设置天
     *
     * @param day
     */
    public void setDay(int day) {
        dayWheel.setCurrentItem(day - 1);
    }

    /**
     * 获取星期几
     *
     * @return
     */
    public int getWeekDay() {
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure pass and re-aligns the wheels with whatever the calendar holds.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 按当前日期重新设置各轮位置
        setYear(getYear());
        setMonth(getMonth());
        setDay(getDay());
    }

}
