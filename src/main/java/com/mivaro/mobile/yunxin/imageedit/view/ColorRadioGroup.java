package com.mivaro.mobile.yunxin.imageedit.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 图片编辑的颜色选择：每个选项是一种颜色，选中项的颜色即画笔或文字颜色。
 * 布局中没有放选项时，使用默认调色板。
 */
public class ColorRadioGroup extends RadioGroup {

    private static final int[] DEFAULT_COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFFF2626, 0xFFFFBF00, 0xFF00C853, 0xFF1E88E5, 0xFF8E24AA};

    public ColorRadioGroup(Context context) {
        this(context, null);
    }

    public ColorRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            int margin = size / 3;
            for (int color : DEFAULT_COLORS) {
                RadioButton button = new RadioButton(getContext());
                button.setId(View.generateViewId());
                button.setTag(color);
                button.setButtonDrawable(null);
                button.setBackground(createColorDrawable(color, size));
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                addView(button, params);
            }
        }
        if (getCheckedRadioButtonId() == View.NO_ID && getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
    }

    private static StateListDrawable createColorDrawable(int color, int size) {
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.OVAL);
        normal.setColor(color);
        normal.setStroke(Math.max(1, size / 12), 0xFFCCCCCC);
        GradientDrawable checked = new GradientDrawable();
        checked.setShape(GradientDrawable.OVAL);
        checked.setColor(color);
        checked.setStroke(Math.max(2, size / 6), 0xFFFFFFFF);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * 选中项的颜色；没有选中项时为第一种颜色
     */
    public int getCheckColor() {
        View checked = findViewById(getCheckedRadioButtonId());
        if (checked != null && checked.getTag() instanceof Integer) {
            return (Integer) checked.getTag();
        }
        return DEFAULT_COLORS[0];
    }

    /**
     * 选中该颜色的选项；没有该颜色时不变
     */
    public void setCheckColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof Integer && (Integer) child.getTag() == color) {
                check(child.getId());
                return;
            }
        }
    }
}
