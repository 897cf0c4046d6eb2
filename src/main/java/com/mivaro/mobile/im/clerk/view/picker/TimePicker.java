/*
 * Hour and minute wheels are backed by one Calendar that starts at the current time. Each wheel
 * listener writes its value into the calendar and reports the hour and minute to changeListener,
 * and onMeasure re-aligns the wheels to the calendar.
 */
package com.mivaro.mobile.im.clerk.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 时间选择视图
 *
 */
public class TimePicker extends LinearLayout {

    /**
     * 小时轮
     */
    private WheelView hourWheel;
    /**
     * 分钟轮
     */
    private WheelView minuteWheel;
    /**
     * 时间变化监听器
     */
    TimeChangeListener changeListener;
    /**
     * 日期
     */
    Calendar calendar;
    /**
     * 是否使用
     */
    private boolean enabled = true;

    /**
     * 小时轮变化监听器
     */
    private WheelChangeListener hourListener = new WheelChangeListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The wheel index equals the hour of day, 0 to 23, because the range starts at 0.
            // changeListener is called without a null check, so it must be set before any wheel
            // changes.
            calendar.set(Calendar.HOUR_OF_DAY, newValue);
            changeListener.onTimeChanged(getHour(), getMinute());
        }
    };

    /**
     * 分钟轮变化监听器
     */
    private WheelChangeListener minuteListener = new WheelChangeListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The minute index maps directly to 0 to 59 in the same way.
            calendar.set(Calendar.MINUTE, newValue);
            changeListener.onTimeChanged(getHour(), getMinute());
        }
    };

    /**
     * 构造函数
     *
     * @param context
     */
    public TimePicker(Context context) {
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
    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        initWheels(context);
    }

    /**
     * 初始化小时、分钟轮
     *
     * @param context
     */
    private void initWheels(Context context) {
        // 设置小时轮
        hourWheel = new WheelView(context);
        // The width of 80 and the margins of 30 are raw pixels, which together put 60 pixels
        // between the two wheels. Both wheels show three items, but only the minute wheel wraps
        // around.
        LayoutParams hourParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
        hourParams.setMargins(0, 0, 30, 0);
        hourWheel.setLayoutParams(hourParams);
        hourWheel.setRange(new WheelRange(0, 23));
        hourWheel.setVisibleItems(3);
        // 添加小时轮变化监听器
        hourWheel.addChangeListener(hourListener);
        // 设置分钟轮
        minuteWheel = new WheelView(context);
        LayoutParams minuteParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
        minuteParams.setMargins(30, 0, 0, 0);
        minuteWheel.setLayoutParams(minuteParams);
        // Minutes are formatted with two digits, so 5 shows as 05.
        minuteWheel.setRange(new WheelRange(0, 59, "%02d"));
        minuteWheel.setVisibleItems(3);
        // 是否循环
        minuteWheel.setCyclic(true);
        // 添加分钟轮变化监听器
        minuteWheel.addChangeListener(minuteListener);
        // 分别将小时轮和分钟轮添加到视图容器中
        addView(hourWheel);
        addView(minuteWheel);
    }

    /**
     * 获取小时
     *
     * @return
     */
    public int getHour() {
        // HOUR_OF_DAY is the 24-hour value, so 3 pm reads as 15.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 设置小时
     *
     * @param hour
     */
    public void setHour(int hour) {
        // The hour is passed straight through as the index because the range starts at 0, so no
        // offset is needed.
        hourWheel.setCurrentItem(hour);
    }

    /**
     * 获取分钟
     *
     * @return
     */
    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * 设置分钟
     *
     * @param minute
     */
    public void setMinute(int minute) {
        minuteWheel.setCurrentItem(minute);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure pass, putting both wheels back on the calendar's hour and minute.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 对时间视图界面进行重新设置
        setHour(getHour());
        setMinute(getMinute());
    }
}
