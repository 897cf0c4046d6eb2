/*
 * Radio button view that hosts a drawn icon and keeps its own checked and disabled flags. A tap on
 * the icon, or on the radio through its manager, goes through handleSelectStatus, which first
 * selects the radio. It then walks up the parents to the nearest SRadioGroup and walks down that
 * group's subtree. There it copies this radio's value into the group's props and unchecks the
 * other enabled radios. Finally it performs a click on the group so the group's listener can
 * report the change.
 */
package com.mivaro.mobile.mp.snview.sradio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class SRadio extends LinearLayout {

    private SRadioIcon sRadioIcon;
    private boolean isDisable;
    private boolean isChecked;

    public SRadio(Context context) {
        super(context);
        init(context);
    }

    public SRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        // The icon size comes from a static that the manager sets in createViewInstance before it
        // constructs the radio.
        LinearLayout.LayoutParams layoutParams =  new LayoutParams(SRadioManager.maxMinWidthHeightPx, SRadioManager.maxMinWidthHeightPx);
        sRadioIcon = new SRadioIcon(context);
        sRadioIcon.setIconType(SRadioIcon.s_NO_SELECTED);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        sRadioIcon.setLayoutParams(layoutParams);
        addView(sRadioIcon);

        sRadioIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 同级元素刷新状态
                View parent = (View) view.getParent();
                // The icon's parent is this radio, so both click paths hand the radio itself to
                // handleSelectStatus.
                handleSelectStatus(parent);
            }
        });

    }

    /**
     * 处理选中状态
     */
    public void handleSelectStatus(View view) {
        // 找到所属SRadioGroup，并处理状态
        if (!isChecked && !isDisable) {
            // Only an unchecked, enabled radio reacts: tapping a checked radio never unchecks it,
            // and a disabled one ignores taps.
            setChecked(!isChecked);
            findSRadioGroupAndChangeStatus(view);
        }
    }

    private void findSRadioGroupAndChangeStatus(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View)parent;
            if (parentView == null) {
                return;
            }
            if (parentView instanceof SRadioGroup) {
                handleChangeStatus((SRadioGroup)parentView, (SRadioGroup)parentView);
                ((SRadioGroup)parentView).performClick();
            } else {
                // Recurses upward through ancestors that are not groups; if none is an
                // SRadioGroup, the walk ends at the root and no group is updated.
                findSRadioGroupAndChangeStatus(parentView);
            }
        }
    }

    private void handleChangeStatus(ViewGroup sRadioGroup, ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            // The SRadio test comes first because SRadio is itself a ViewGroup, so a radio's own
            // children are never searched.
            if (childAt instanceof SRadio) {
                dealChangeStatus(sRadioGroup, (SRadio) childAt);
            } else if (childAt instanceof ViewGroup){
                handleChangeStatus(sRadioGroup, (ViewGroup) childAt);
            }
        }

    }

    private void dealChangeStatus(View sRadioGroup, SRadio childAt) {
        // The selected radio writes its value into the group; other radios are unchecked only when
        // enabled, so a disabled radio that is checked stays checked.
        if (childAt == this) {
            // 改变状态
            Object tag = childAt.getTag();
            if (tag != null) {
                SRadioProps props = (SRadioProps) tag;
                Object sRadioFormTag = ((SRadioGroup)sRadioGroup).getTag();
                if (sRadioFormTag != null) {
                    SRadioGroupProps formProps = (SRadioGroupProps) sRadioFormTag;
                    // This value comes from the radio's value prop, stored by the manager.
                    formProps.setValue(props.getValue());
                }
            }
        } else if (!childAt.isDisable && childAt.isChecked){
            // 去掉选中状态
            childAt.setChecked(false);
        }
    }

    public void setColor(int color) {
        sRadioIcon.setColor(color);
    }

    public void setDisable(boolean isDisable) {
        this.isDisable = isDisable;
        if (isDisable) {
            sRadioIcon.setIconType(SRadioIcon.s_DISABLE);
        } else {
            // Re-enabling redraws the icon from the stored checked flag, replacing the disabled
            // look.
            setChecked(isChecked);
        }
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        if (isChecked) {
            sRadioIcon.setIconType(SRadioIcon.s_SELECTED);
        } else {
            sRadioIcon.setIconType(SRadioIcon.s_NO_SELECTED);
        }
    }

}
