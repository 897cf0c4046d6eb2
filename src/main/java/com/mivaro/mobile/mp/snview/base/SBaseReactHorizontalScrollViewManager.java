/*
 * Extends the React Native horizontal scroll view manager so each scroll view keeps extra data on
 * its SBaseViewTag and gets click and long-click handling. The dataSet, bindEventNames and tagName
 * props and all seven border color props are written to that tag rather than applied at once.
 * After the parent manager finishes a prop batch, onAfterUpdateTransaction reads the stored border
 * colors, copies the general borderColor onto sides that have no color of their own, and pushes
 * the result to the view. A jsRenderOver command from JavaScript reaches afterJsRenderOver, an
 * empty public hook that subclasses may override.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.scroll.ReactHorizontalScrollView;
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactHorizontalScrollViewManager extends ReactHorizontalScrollViewManager {
    /**
     * Adds the jsRenderOver entry to the map the parent returns, so JavaScript can send this
     * command by name and have it arrive in receiveCommand as 257.
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commandMap = super.getCommandsMap();
        commandMap.put(COMMAND_NATIVE_INIT_NAME, COMMAND_NATIVE_INIT);
        return commandMap;
    }

    private static final String COMMAND_NATIVE_INIT_NAME = "jsRenderOver";
    /**
     * Must differ from every command id the parent handles, because receiveCommand tests for it
     * before falling back to super.
     */
    private static final int COMMAND_NATIVE_INIT = 257;

    @Override
    public void receiveCommand(ReactHorizontalScrollView view, int commandId, @Nullable ReadableArray args) {
        // Command 257 fails fast on a null view and then calls afterJsRenderOver, ignoring args;
        // any other id goes to the parent with its args unchanged.
        switch (commandId) {
            case COMMAND_NATIVE_INIT:
                Assertions.assertNotNull(this);
                Assertions.assertNotNull(view);
                afterJsRenderOver(view);
                break;
            default:
                super.receiveCommand(view, commandId, args);
        }
    }

    /**
     * Each prop setter here expects the view's tag to be an SBaseViewTag or null: a null tag drops
     * the value silently, and any other tag type throws ClassCastException.
     */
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
     * Main-thread handler owned by this manager instance and handed to SEventClickHelper for every
     * view it wires up.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ReactHorizontalScrollView view) {
        // Parent emitters are registered first; the click listener is set only when the view has a
        // tag, but long-click handling is set up either way.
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
     * Nothing is drawn here: only non-null colors are stored, keyed by the prop's position in
     * names, from 0 for borderColor to 6 for borderEndColor, and they are applied later in
     * onAfterUpdateTransaction.
     */
    @Override
    @ReactPropGroup(customType = "Color", names = {
            "borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor",
            "borderStartColor", "borderEndColor"
    })
    public void setBorderColor(ReactHorizontalScrollView view, int index, Integer borderColor) {
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {
            if (borderColor != null) {
                viewTag.getBorderColors().put(index, borderColor);
            }
        }
    }

    @Override
    protected void onAfterUpdateTransaction(ReactHorizontalScrollView view) {
        super.onAfterUpdateTransaction(view);
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {

            // Built fresh on each pass from the tag's map, which this code never clears, so every
            // stored side is applied again after each transaction.
            Map<Integer, Integer> newCopymap = new HashMap<>();

            Map<Integer, Integer> viewColors = viewTag.getBorderColors();
            // Side entries are copied as stored; index 0 is left out because it is never applied
            // under its own spacing type, only copied to sides below.
            for (Map.Entry<Integer, Integer> entry : viewColors.entrySet()) {
                if (entry.getKey() != 0) {
                    newCopymap.put(entry.getKey(), entry.getValue());
                }
            }
            // Only left, right, top and bottom (1 to 4) inherit borderColor; start and end (5, 6)
            // get a color only from their own props. With stored {0: red, 3: blue} the result is
            // {3: blue, 1: red, 2: red, 4: red}: top blue, the other three sides red.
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
                // Each key is a different side, so the HashMap's unspecified iteration order does
                // not change the outcome.
                setRealBorderColor(view, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Splits a packed ARGB int into the float RGB and alpha the view's setBorderColor takes, and
     * maps the prop index through SPACING_TYPES to a spacing side. For 0x80FF0000 the low 24 bits
     * give rgb 16711680 and the unsigned shift gives alpha 128; both fit a float exactly. A null
     * color becomes NaN for both; index must be 0 to 6.
     */
    private void setRealBorderColor(ReactHorizontalScrollView view, int index, Integer borderColor) {
        float rgb = borderColor == null ? Float.NaN : (float) (borderColor & 0x00FFFFFF);
        float alpha = borderColor == null ? Float.NaN : (float) (borderColor >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }

    /**
     * Empty hook reached through the jsRenderOver command; subclasses may override it to act when
     * that command arrives.
     */
    public void afterJsRenderOver(ReactHorizontalScrollView view) {
    }
}
