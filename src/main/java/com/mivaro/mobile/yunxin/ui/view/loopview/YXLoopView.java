package com.mivaro.mobile.yunxin.ui.view.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 循环滚动的文字选择器（如时、分）：选中项变化时回调其序号
 */
public class YXLoopView extends NumberPicker {

    public interface YXOnItemSelectedListener {
        void onItemSelected(int index);
    }

    public YXLoopView(Context context) {
        super(context);
    }

    public YXLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final YXOnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onItemSelected(newVal);
                }
            }
        });
    }

    public void setItems(List<String> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setWrapSelectorWheel(true);
    }

    /**
     * 选中第 position 项；超出范围时不变
     */
    public void setCurrentPosition(int position) {
        if (position >= getMinValue() && position <= getMaxValue()) {
            setValue(position);
        }
    }
}
