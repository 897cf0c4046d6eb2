/*
 * Exposes the radio group to React and turns its clicks into events. SRadio triggers the click
 * with performClick after it stores the chosen value in the group's props tag. The listener then
 * sends an onbindchange event carrying that value, followed by the base class's click event.
 */
package com.mivaro.mobile.mp.snview.sradio;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;
import com.mivaro.mobile.mp.snview.sevent.EventUtil;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * description: SRadioGroup的Manager类
 */
public class SRadioGroupManager extends SBaseViewGroupManager<SRadioGroup> {


    private static final String REACT_CLASS = "SMPRadioGroup";


    @Override
    protected SRadioGroup createViewInstance(ThemedReactContext reactContext) {
        SRadioGroup sRadioGroup = new SRadioGroup(reactContext);
        // Selected radios write their value into this props tag, and handleSendEvent reads it
        // back.
        sRadioGroup.setTag(new SRadioGroupProps());
        return sRadioGroup;
    }



    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, SRadioGroup view) {
        super.addEventEmitters(reactContext, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // send data
                handleSendEvent(v);
                sendCliclEvent2Js(v);
            }
        });
    }


    private void handleSendEvent(View v) {
        // Without a props tag no change event is sent, though the click event still follows.
        Object tag = ((SRadioGroup) v).getTag();
        if (tag == null){
            return;
        }
        String checkedValue = ((SRadioGroupProps) tag).getValue();
        WritableMap params = Arguments.createMap();
        params.putString("value", checkedValue);
        WritableMap event = Arguments.createMap();
        // JS receives the value nested as detail.value.
        event.putMap("detail", params);

        EventUtil.putCurrentTarget(v, event);
        ReactContext reactContext = (ReactContext) v.getContext();
        // The event is addressed by the group's view id, so it reaches the matching JS component.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(v.getId(), "onbindchange", event);
    }


    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> export = super.getExportedCustomDirectEventTypeConstants();
        // Registering the name lets the JS onbindchange prop receive the direct event sent above.
        export.put("onbindchange", MapBuilder.of("registrationName", "onbindchange"));
        return export;
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
