/*
 * RelativeLayout wrapper around a single CheckboxIcon that holds the checked flag, the form value
 * and the disabled flag. Programmatic setters push state into the icon. The icon reports changes
 * in its drawn state back through an internal listener, which updates checked and forwards to the
 * outer listener that CheckboxManager installs.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.PixelUtil;

public class Checkbox extends RelativeLayout {
    private boolean checked;
    private String value;
    private CheckboxIcon checkboxIcon;
    private int mColor;
    private CheckboxIcon.OnCheckedChangeListener onCheckBoxCheckedListener;
    private boolean mDisable;

    public Checkbox(Context context) {
        super(context);
        initView(context);
    }

    public Checkbox(Context context, AttributeSet attrs) {
        this(context);
    }

    public void setOnCheckBoxCheckedListener(CheckboxIcon.OnCheckedChangeListener listener) {
        this.onCheckBoxCheckedListener = listener;
    }

    public void resetMargin() {
        // Applies 4dp on every side, and only when the current layout params support margins;
        // otherwise nothing happens.
        int margin = (int) PixelUtil.toPixelFromDIP(4);
        if (getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getLayoutParams()).setMargins(margin, margin, margin, margin);
        }
    }

    private void initView(Context context) {
        // 初始化checkbox默认样式
        mColor = Color.parseColor("#08AF07");

        // 初始化勾勾
        LayoutParams ivLayoutParams = new LayoutParams(CheckboxManager.maxMinWidthHeightPx, CheckboxManager.maxMinWidthHeightPx);
        // The icon is sized from CheckboxManager.maxMinWidthHeightPx, which must already be set
        // when this constructor runs; createViewInstance sets it first.
        checkboxIcon = new CheckboxIcon(context);
        checkboxIcon.setColor(mColor);
        // Starting unchecked gives the icon a draw type before its first onDraw.
        checkboxIcon.setChecked(false);;
        checkboxIcon.setLayoutParams(ivLayoutParams);
        this.addView(checkboxIcon);

        // 添加事件
        checkboxIcon.setOnCheckedChangeListener(new CheckboxIcon.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckboxIcon view, boolean checked) {
                // Runs from the icon's onDraw when the drawn state changes between selected and
                // unselected, so it happens on the next frame rather than during setChecked.
                Checkbox.this.checked = checked;
                if (onCheckBoxCheckedListener != null) {
                    onCheckBoxCheckedListener.onCheckedChanged(view, true);
                }
            }
        });
    }

    public void setColor(int color) {
        this.mColor = color;
        checkboxIcon.setColor(color);
    }

    public void setDisableCheckBox(boolean disable){
        // Disabling switches the icon to its grey look, and mDisable also makes changeStatus a
        // no-op.
        checkboxIcon.setEnabled(!disable);
        mDisable = disable;
    }

    public void setChecked(boolean checked) {

        this.checked = checked;
        checkboxIcon.setChecked(checked);
    }

    /**
     * 获取当前选择状态，是否选中
     *
     * @return
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * 获取checkbox值,外部设置值
     *
     * @return
     */
    public String getValue() {
        return value;
    }

    public void changeStatus(){
        // Clicks on a disabled box leave both the flag and the icon untouched.
        if(!mDisable)
        {
            checked = !checked;
            checkboxIcon.setChecked(checked);
        }
    }
    public void setValue(String value) {
        this.value = value;
    }
}
