/*
 * Registers the SMPCheckBox native view and stages its props in a CheckboxProps tag, applying them
 * to the Checkbox once per update batch. A tap toggles the box, notifies the nearest CheckboxGroup
 * ancestor and sends onbindtap. State changes reported by the icon's drawing also notify the
 * group. onAfterUpdateTransaction does not call the base implementation, so the base border-colour
 * merge does not run for this view.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import android.view.View;
import android.view.ViewParent;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;

public class CheckboxManager extends SBaseViewGroupManager<
        Checkbox> {

    private static final String REACT_CLASS = "SMPCheckBox";
    /**
     * Shared pixel size for the icon, refreshed to 23dp on every createViewInstance and read by
     * the Checkbox constructor.
     */
    public static int maxMinWidthHeightPx;

    @Override
    public Checkbox createViewInstance(ThemedReactContext reactContext) {
        maxMinWidthHeightPx = (int) PixelUtil.toPixelFromDIP(23);
        Checkbox checkbox = new Checkbox(reactContext);
        // The props tag is set before any prop setter runs, and the setters cast it without a null
        // check.
        checkbox.setTag(new CheckboxProps());
        return checkbox;
    }

    @ReactProp(name = "value")
    public void setValue(Checkbox view, String value) {
        CheckboxProps checkboxProps = (CheckboxProps) view.getTag();
        checkboxProps.setValue(value);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(Checkbox view, boolean disabled) {
        CheckboxProps checkboxProps = (CheckboxProps) view.getTag();
        checkboxProps.setDisabled(disabled);
    }

    @ReactProp(name = "checked")
    public void setChecked(Checkbox view, boolean checked) {
        CheckboxProps checkboxProps = (CheckboxProps) view.getTag();
        checkboxProps.setChecked(checked);
    }

    @ReactProp(customType = "Color", name = "scolor")
    public void setColor(Checkbox view, Integer color) {
        CheckboxProps checkboxProps = (CheckboxProps) view.getTag();
        checkboxProps.setColor(color);
    }

    @Override
    protected void onAfterUpdateTransaction(Checkbox view) {
        CheckboxProps checkboxProps = (CheckboxProps) view.getTag();
        String value = checkboxProps.getValue();
        Integer color = checkboxProps.getColor();
        boolean checked = checkboxProps.isChecked();
        boolean disabled = checkboxProps.isDisabled();

        view.setValue(value);
        // A null colour keeps the icon's current colour.
        if (color != null) {
            view.setColor(color);
        }
        // Checked is applied before disabled, so a disabled box shows the disabled look and
        // re-enabling keeps the look set here.
        view.setChecked(checked);
        view.setDisableCheckBox(disabled);
    }

    @Override
    public void updateExtraData(Checkbox root, Object extraData) {
        // Any extra data triggers the 4dp margin reset; its contents are ignored.
        root.resetMargin();
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, final Checkbox checkbox) {
        super.addEventEmitters(reactContext, checkbox);
        checkbox.setOnCheckBoxCheckedListener(new CheckboxIcon.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CheckboxIcon view, boolean checked) {
                handleEvent2CheckboxGroup(checkbox);
            }
        });

        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // changeStatus runs first, so the group and JavaScript see the toggled state. When
                // the box is disabled it does nothing, but the group callback and the tap event
                // still fire.
                checkbox.changeStatus();
                handleEvent2CheckboxGroup(checkbox);
                sendCliclEvent2Js(view);
            }
        });
    }

    private void handleEvent2CheckboxGroup(Checkbox view) {
        // 获取当前checkbox所在的checkboxGroup
        CheckboxGroup targetCheckboxGroup = findParentCheckboxGroup(view);
        if (targetCheckboxGroup != null) {
            // 通知checkboxGroup中的选中值发生了改变
            targetCheckboxGroup.getOnBindChangedCallback().invoke(view.isChecked(), view.getValue());
        }
    }

    /**
     * 递归寻找父类的checkboxGroup
     */
    private CheckboxGroup findParentCheckboxGroup(View target) {
        // Walks up through View parents until it finds a CheckboxGroup. It returns null once it
        // reaches a parent that is not a View or runs out of parents, as for a checkbox outside
        // any group.
        ViewParent targetParent = target.getParent();
        if (targetParent instanceof CheckboxGroup) {
            return (CheckboxGroup) targetParent;
        }
        if (targetParent instanceof View) {
            return findParentCheckboxGroup((View) targetParent);
        }
        return null;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
