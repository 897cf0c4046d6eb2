/*
 * Gives the vertical React Native scroll view the same per-view tag data, click and long-click
 * wiring and border color handling that the horizontal manager adds. Prop values for dataSet,
 * bindEventNames, tagName and the border colors are kept on the view's SBaseViewTag. The border
 * colors are turned into real view borders only in onAfterUpdateTransaction, where borderColor
 * fills in any of the four physical sides left unset. JavaScript can also send jsRenderOver, which
 * ends in the empty afterJsRenderOver hook.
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
import com.facebook.react.views.scroll.ReactScrollView;
import com.facebook.react.views.scroll.ReactScrollViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactScrollViewManager extends ReactScrollViewManager {

    /**
     * Puts jsRenderOver into the parent's command map so JavaScript can dispatch it by name as id
     * 257.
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
     * Checked ahead of the parent's ids in receiveCommand, so it must not equal any of them or the
     * parent command would be shadowed.
     */
    private static final int COMMAND_NATIVE_INIT = 257;

    @Override
    public void receiveCommand(ReactScrollView view, int commandId, @Nullable ReadableArray args) {
        // For 257 the args are ignored and a null view fails the assertion before the hook runs;
        // other ids are passed to the parent.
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
     * A missing tag makes this and the other tag setters do nothing; a tag of another class throws
     * ClassCastException on the cast.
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
     * One main-looper handler per manager, shared by every view this manager sets up for long
     * clicks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ReactScrollView view) {
        // The parent's emitters are added before the tag listener; setLongClick runs even when the
        // view has no tag.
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
     * Stores each non-null color under its index in names (0 borderColor, 1 left, 2 right, 3 top,
     * 4 bottom, 5 start, 6 end) and leaves drawing to onAfterUpdateTransaction.
     */
    @Override
    @ReactPropGroup(customType = "Color", names = {
            "borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor",
            "borderStartColor", "borderEndColor"
    })
    public void setBorderColor(ReactScrollView view, int index, Integer borderColor) {
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {
            if (borderColor != null) {
                viewTag.getBorderColors().put(index, borderColor);
            }
        }
    }

    @Override
    protected void onAfterUpdateTransaction(ReactScrollView view) {
        super.onAfterUpdateTransaction(view);
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {

            // Holds the colors to draw now; a new map each time, so the tag's stored colors are
            // not changed by the fill-in below.
            Map<Integer, Integer> newCopymap = new HashMap<>();

            Map<Integer, Integer> viewColors = viewTag.getBorderColors();
            // Copies every side color except index 0, which has no side of its own to be drawn on
            // directly.
            for (Map.Entry<Integer, Integer> entry : viewColors.entrySet()) {
                if (entry.getKey() != 0) {
                    newCopymap.put(entry.getKey(), entry.getValue());
                }
            }
            // Fills in only indexes 1 to 4 that no own prop set. Stored {0: green, 1: black}
            // yields {1: black, 2: green, 3: green, 4: green}; start and end stay unset.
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
                // Keys are distinct sides, so HashMap order does not matter.
                setRealBorderColor(view, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * rgb takes the low 24 bits and alpha the high 8 bits via an unsigned shift, so 0xFF00FF00
     * gives rgb 65280 and alpha 255, both exact as floats. SPACING_TYPES turns the prop index into
     * the side constant the view expects; an index outside 0 to 6 would throw.
     */
    private void setRealBorderColor(ReactScrollView view, int index, Integer borderColor) {
        float rgb = borderColor == null ? Float.NaN : (float) (borderColor & 0x00FFFFFF);
        float alpha = borderColor == null ? Float.NaN : (float) (borderColor >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }

    /**
     * Called only from receiveCommand for jsRenderOver; empty here so subclasses can supply
     * behavior.
     */
    public void afterJsRenderOver(ReactScrollView view) {
    }
}
