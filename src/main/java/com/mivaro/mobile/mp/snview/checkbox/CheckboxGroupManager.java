/*
 * Registers the SMPCheckboxGroup native view and turns child checkbox changes into a bubbling
 * onbindchange event. CheckboxManager finds the nearest CheckboxGroup ancestor and invokes the
 * callback installed here with the checked flag and the value. The callback updates the group's
 * selection, then sends {detail: {value: [checked values]}} to JavaScript for the group's id.
 */
package com.mivaro.mobile.mp.snview.checkbox;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mivaro.mobile.mp.snview.base.SBaseViewGroupManager;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class CheckboxGroupManager extends SBaseViewGroupManager<CheckboxGroup> {

    private static final String REACT_CLASS = "SMPCheckboxGroup";

    @Override
    protected CheckboxGroup createViewInstance(ThemedReactContext reactContext) {
        return new CheckboxGroup(reactContext);
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, CheckboxGroup checkboxGroup) {
        super.addEventEmitters(reactContext, checkboxGroup);

        checkboxGroup.setOnBindChangedCallback(new Callback() {
            @Override
            public void invoke(Object... args) {
                // Argument order and types are fixed by CheckboxManager.handleEvent2CheckboxGroup:
                // a Boolean, then a String. Any other caller must match this or the casts throw.
                checkboxGroup.checkChange((Boolean) args[0], (String) args[1]);

                WritableMap valueDetailMap = Arguments.createMap();
                // The list is read after checkChange, so the event reflects the updated selection.
                valueDetailMap.putArray("value", checkboxGroup.checkedValues());
                WritableMap eventDetailMap = Arguments.createMap();
                eventDetailMap.putMap("detail", valueDetailMap);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                        checkboxGroup.getId(),
                        "onbindchange",
                        eventDetailMap);
            }
        });
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        // Starts from the inherited map when there is one so its entries are kept, and falls back
        // to a new map when the parent returns null.
        Map<String, Object> eventTypeConstants = super.getExportedCustomBubblingEventTypeConstants();
        if (eventTypeConstants == null) {
            eventTypeConstants = new HashMap<String, Object>();
        }
        // The bubbled registration name equals the event name, so JavaScript listens with the prop
        // onbindchange.
        eventTypeConstants.put("onbindchange",
                MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindchange")));
        return eventTypeConstants;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
