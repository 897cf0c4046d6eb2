/*
 * Exposes SRadio to React. The prop setters record value, disabled, checked and color in the
 * SRadioProps tag and copy the visible ones onto the view. A click on the radio runs its selection
 * logic before the base click event is sent. onAfterUpdateTransaction reapplies the disabled flag
 * after each prop batch.
 */
package com.mivaro.mobile.mp.snview.sradio;

import android.view.View;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.text.ReactTextUpdate;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.util.SceenUtils;

/**
 * description: SRadio的RNManager类
 */
public class SRadioManager extends SBaseViewGroupManager<SRadio> {

    private static final String REACT_CLASS = "SMPRadio";

    /**
     * icon的最大和最小尺寸
     */
    public static int maxMinWidthHeightPx;
    private static int sceenWidth;
    private static int sceenHeight;


    @Override
    protected SRadio createViewInstance(ThemedReactContext reactContext) {
        // icon尺寸: 23dp 转 px, 取整
        maxMinWidthHeightPx = (int) PixelUtil.toPixelFromDIP(23.0f);
        sceenWidth = SceenUtils.getSceenWidth(reactContext);
        sceenHeight = SceenUtils.getSceenHeight(reactContext);

        // maxMinWidthHeightPx must be set before this constructor runs, because SRadio's init
        // sizes its icon from it; the static value is shared by all radios.
        SRadio framework = new SRadio(reactContext);
        // SRadio reads this props tag when it copies its value into the group, and the setters
        // below write to it.
        framework.setTag(new SRadioProps());
        return framework;
    }


    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, final SRadio view) {
        super.addEventEmitters(reactContext, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 处理自身的选中状态
                view.handleSelectStatus(v);
                // send data
                sendCliclEvent2Js(v);
            }
        });
    }


    @Override
    public void updateExtraData(SRadio root, Object extraData) {
        if (extraData instanceof ReactTextUpdate) {
            ReactTextUpdate reactTextUpdate = (ReactTextUpdate) extraData;
            reactTextUpdate.getText();
        }
    }


    @Override
    protected void onAfterUpdateTransaction(SRadio view) {
        super.onAfterUpdateTransaction(view);
        // 处理disable
        Object tag = view.getTag();
        SRadioProps props = (SRadioProps) tag;
        // Reapplying disabled last lets the disabled icon win over a checked icon set earlier in
        // the same batch, whatever the prop order.
        view.setDisable(props.isDisabled());
    }

    @ReactProp(name = "value")
    public void setValue(SRadio view, String value) {
        Object tag = view.getTag();
        SRadioProps props = (SRadioProps) tag;
        // Only stored here; the group reads it when this radio is selected.
        props.setValue(value);
    }

    @ReactProp(name = "disabled")
    public void setDisabled(SRadio view, boolean disabled) {
        Object tag = view.getTag();
        SRadioProps props = (SRadioProps) tag;
        props.setDisabled(disabled);
        view.setDisable(disabled);
    }

    @ReactProp(name = "checked")
    public void setChecked(SRadio view, boolean isChecked) {
        Object tag = view.getTag();
        SRadioProps props = (SRadioProps) tag;
        props.setChecked(isChecked);
        // A checked prop updates only this view, without touching the group's value or the other
        // radios.
        view.setChecked(isChecked);
    }

    @ReactProp(name="scolor", customType = "Color")
    public void setColor(SRadio view, Integer color){
        Object tag = view.getTag();
        SRadioProps props = (SRadioProps) tag;
        props.setColor(color);
        // A null color is recorded in the props but not forwarded, so the icon keeps its current
        // color.
        if (color != null) {
            view.setColor(color);
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
