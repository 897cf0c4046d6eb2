/*
 * Extends the React Native view manager so plain views carry tag data, click and long-click
 * handling and deferred border colors, and can send an empty event to JavaScript. The name,
 * dataSet, bindEventNames and tagName props and all border colors are stored on the view's
 * SBaseViewTag. After the parent applies a prop batch, onAfterUpdateTransaction draws the stored
 * colors, with borderColor standing in for any of left, right, top and bottom that have no color
 * of their own.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactViewManager extends ReactViewManager {

    /**
     * Writes the name prop to the tag; a null tag drops it and a tag of another class throws
     * ClassCastException, as in every tag setter here.
     */
    @ReactProp(name = "name")
    public void setViewNameTag(View view, String value) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setNameTag(value);
        }
    }

    /**
     * Sends eventName with an empty map to the JavaScript side for the view's id through
     * RCTEventEmitter. The view's context must be a ReactContext or the cast throws
     * ClassCastException.
     */
    public void sendEmptyEvent2Js(View view, String eventName) {
        WritableMap param = Arguments.createMap();
        ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), eventName, param);
    }

    @ReactProp(name = "dataSet")
    public void setdataSet(View view, ReadableMap value) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setDataSet(value);
        }
    }

    @ReactProp(name = "bindEventNames")
    public void setJSEventNames(View view, ReadableArray value) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setEventList(value);
        }
    }

    @ReactProp(name = "tagName")
    public void setTagName(View view, String value) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setTagName(value);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return SEventContants.getEventsMapBuilder().build();
    }

    /**
     * Main-looper handler owned by this manager and reused for the long-click setup of each view
     * it wires.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ReactViewGroup view) {
        // Parent emitters are added first; the tag's click listener needs a tag, while long-click
        // setup runs regardless.
        super.addEventEmitters(reactContext, view);
        final SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setEventListener(new SEventClickHelper.SEventListener(view));
        }
        SEventClickHelper.setLongClick(mHandler, view);
    }

    //border color属性下标对应的Spacing类型：全部、左、右、上、下、start、end
    protected static final int[] SPACING_TYPES = {
            8, 0, 2, 1, 3, 4, 5,
    };

    /**
     * Keeps non-null colors only, keyed by index in names (0 borderColor, 1 left, 2 right, 3 top,
     * 4 bottom, 5 start, 6 end); the view is not touched until onAfterUpdateTransaction.
     */
    @Override
    @ReactPropGroup(customType = "Color", names = {
            "borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor",
            "borderStartColor", "borderEndColor"
    })
    public void setBorderColor(ReactViewGroup view, int index, Integer borderColor) {
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {
            if (borderColor != null) {
                viewTag.getBorderColors().put(index, borderColor);
            }
        }
    }

    @Override
    protected void onAfterUpdateTransaction(ReactViewGroup view) {
        super.onAfterUpdateTransaction(view);
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {

            // New map per pass, so the fallback fill below leaves the tag's stored colors as they
            // were.
            Map<Integer, Integer> newCopymap = new HashMap<>();

            Map<Integer, Integer> viewColors = viewTag.getBorderColors();
            // Copies every side color; index 0 is skipped because it is only a fallback, never
            // drawn under its own spacing side.
            for (Map.Entry<Integer, Integer> entry : viewColors.entrySet()) {
                if (entry.getKey() != 0) {
                    newCopymap.put(entry.getKey(), entry.getValue());
                }
            }
            // Fills only 1 to 4 that are still missing, so start and end never inherit. Stored {0:
            // red, 1: red, 3: blue} ends as {1: red, 3: blue, 2: red, 4: red}.
            if (viewColors.containsKey(0)) {
                //有borderColor的时候，上下左右没渲染过值的，用此borderColor补充
                Integer borderColor = viewColors.get(0);
                if (!newCopymap.containsKey(1)) {
                    newCopymap.put(1, borderColor);
                }
                if (!newCopymap.containsKey(2)) {
                    newCopymap.put(2, borderColor);
                }
                if (!newCopymap.containsKey(3)) {
                    newCopymap.put(3, borderColor);
                }
                if (!newCopymap.containsKey(4)) {
                    newCopymap.put(4, borderColor);
                }
            }
            //渲染值
            for (Map.Entry<Integer, Integer> entry : newCopymap.entrySet()) {
                // Keys are distinct sides, so HashMap order has no effect.
                setRealBorderColor(view, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Splits an ARGB int into float rgb (low 24 bits) and alpha (high byte via unsigned shift):
     * 0x80FFFFFF gives rgb 16777215 and alpha 128, both exact in float. The prop index, 0 to 6,
     * selects the side through SPACING_TYPES; a null color would give NaN for both.
     */
    private void setRealBorderColor(ReactViewGroup view, int index, Integer borderColor) {
        float rgb = borderColor == null ? Float.NaN : (float) (borderColor & 0x00FFFFFF);
        float alpha = borderColor == null ? Float.NaN : (float) (borderColor >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }

}
