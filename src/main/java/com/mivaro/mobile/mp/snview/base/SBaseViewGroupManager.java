/*
 * Base React Native view-group manager that keeps per-view props in an SBaseViewTag stored as the
 * view's tag and forwards native events to JavaScript. The prop setters write into that tag only
 * when a tag is present. addEventEmitters wires up click and long-press handling. After each prop
 * batch, onAfterUpdateTransaction turns the stored border colours into ReactViewGroup border
 * calls. Subclasses must set a tag compatible with SBaseViewTag for these props to take effect,
 * and their views must be ReactViewGroup for the border pass to work.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.Spacing;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.yoga.YogaConstants;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class SBaseViewGroupManager<T extends ViewGroup> extends ViewGroupManager<T> {

    /**
     * Indexed by each name's position in setBorderColor's prop group. Index 0 is the overall
     * border, 1 to 4 are left, right, top and bottom, and 5 and 6 are start and end, so this order
     * must match that name list.
     */
    protected static final int[] SPACING_TYPES = {
            Spacing.ALL,
            Spacing.LEFT,
            Spacing.RIGHT,
            Spacing.TOP,
            Spacing.BOTTOM,
            Spacing.START,
            Spacing.END,
    };
    /**
     * Main-looper handler, created once per manager and passed to SEventClickHelper.setLongClick
     * for every view that gets event emitters.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 执行事件回调
     * @param targetView
     */
    public void sendEmptyEvent2Js(View targetView, String jsEventName) {
        WritableMap data = Arguments.createMap();
        // The view's context must be a ReactContext. The event carries an empty map and is
        // addressed by the view's React tag, which is its id.
        ReactContext reactContext = (ReactContext) targetView.getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(targetView.getId(), jsEventName, data);
    }

    public void sendCliclEvent2Js(View targetView) {
        // Taps reach JavaScript under the event name onbindtap.
        sendEmptyEvent2Js(targetView, "onbindtap");
    }

    @ReactProp(name = "name")
    public void setViewNameTag(View view, @Nullable String name) {
        // Views without a tag silently ignore this prop, and the other tag-backed setters below
        // follow the same pattern.
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setNameTag(name);
        }
    }

    @ReactProp(name = "dataSet")
    public void setdataSet(View view, @Nullable ReadableMap dataSet) {
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setDataSet(dataSet);
        }
    }

    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, @Nullable ReadableArray jsEventNames) {
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setEventList(jsEventNames);
        }
    }

    @ReactProp(name = "tagName")
    public void setTagName(View view, String tagName) {
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            baseViewTag.setTagName(tagName);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Direct, non-bubbling event names come entirely from the SEventContants builder.
        return SEventContants.getEventsMapBuilder()
                .build();
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
        super.addEventEmitters(reactContext, view);
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            // Only tagged views get the event listener, but long-click handling is installed on
            // every view.
            baseViewTag.setEventListener(new SEventClickHelper.SEventListener(view));
        }
        SEventClickHelper.setLongClick(mHandler, view);
    }

    @ReactPropGroup(
            names = {
                    ViewProps.BORDER_COLOR,
                    ViewProps.BORDER_LEFT_COLOR,
                    ViewProps.BORDER_RIGHT_COLOR,
                    ViewProps.BORDER_TOP_COLOR,
                    ViewProps.BORDER_BOTTOM_COLOR,
                    ViewProps.BORDER_START_COLOR,
                    ViewProps.BORDER_END_COLOR
            },
            customType = "Color")
    public void setBorderColor(ReactViewGroup view, int index, Integer color) {
        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null && color != null) {
            // Colours are only collected here, keyed by prop index. Applying them waits for
            // onAfterUpdateTransaction so the overall colour can be merged with per-side colours
            // whatever order the props arrive in. A null colour leaves any earlier entry in place.
            baseViewTag.getBorderColors().put(index, color);
        }
    }

    @Override
    protected void onAfterUpdateTransaction(T view) {
        super.onAfterUpdateTransaction(view);

        SBaseViewTag baseViewTag = (SBaseViewTag) view.getTag();
        if (baseViewTag != null) {
            // Per-side entries (keys 1 to 6) are copied first so they win over the overall colour.
            // For example, ALL red plus LEFT blue yields a blue left side and red right, top and
            // bottom sides, while start and end are never filled from ALL.
            Map<Integer, Integer> filteredBorderColors = new HashMap<>();
            Map<Integer, Integer> allBorderColors = baseViewTag.getBorderColors();
            for (Map.Entry<Integer, Integer> entry: allBorderColors.entrySet()) {
                if (entry.getKey() != 0) {
                    filteredBorderColors.put(entry.getKey(), entry.getValue());
                }
            }
            // 整体边框色只补充未单独设置的四条边
            if (allBorderColors.containsKey(0)) {
                Integer allBorderColor = allBorderColors.get(0);
                if (!filteredBorderColors.containsKey(1)) {
                    filteredBorderColors.put(1, allBorderColor);
                }
                if (!filteredBorderColors.containsKey(2)) {
                    filteredBorderColors.put(2, allBorderColor);
                }
                if (!filteredBorderColors.containsKey(3)) {
                    filteredBorderColors.put(3, allBorderColor);
                }
                if (!filteredBorderColors.containsKey(4)) {
                    filteredBorderColors.put(4, allBorderColor);
                }
            }

            // Every resolved side is reapplied on each transaction, because the collected colours
            // stay in the tag between batches.
            for (Map.Entry<Integer, Integer> filteredBorderColor : filteredBorderColors.entrySet()) {
                setRealBorderColor((ReactViewGroup) view, filteredBorderColor.getKey(), filteredBorderColor.getValue());
            }
        }
    }

    private void setRealBorderColor(ReactViewGroup view, int index, @Nullable Integer color) {
        float rgbComponent =
                color == null ? YogaConstants.UNDEFINED : (float) ((int)color & 0x00ffffff);
        float alphaComponent =
                color == null ? YogaConstants.UNDEFINED : (float) ((int)color >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgbComponent, alphaComponent);
    }
}
