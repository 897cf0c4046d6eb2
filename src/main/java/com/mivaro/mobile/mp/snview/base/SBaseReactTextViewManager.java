/*
 * Extends the React Native text view manager so text views carry tag data, click and long-click
 * handling and deferred border colors. The name, dataSet, bindEventNames and tagName props and the
 * border colors are all kept on the view's SBaseViewTag. Border colors are drawn only after the
 * parent finishes a prop batch, when borderColor fills whichever of left, right, top and bottom
 * have no color of their own.
 */
package com.mivaro.mobile.mp.snview.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.text.ReactTextViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class SBaseReactTextViewManager extends ReactTextViewManager {

    /**
     * Stores the name prop on the tag; like the other tag setters, it ignores a null tag and
     * throws ClassCastException on a tag of another class.
     */
    @ReactProp(name = "name")
    public void setViewNameTag(View view, String value) {
        SBaseViewTag tag = (SBaseViewTag) view.getTag();
        if (tag != null) {
            tag.setNameTag(value);
        }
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
     * Main-looper handler shared by all views of this manager for long-click handling.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ReactTextView view) {
        // Parent emitters come first; the click listener is set only when a tag exists, long click
        // always.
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
     * Stores only non-null colors, keyed by position in names (0 borderColor through 6
     * borderEndColor); drawing waits for onAfterUpdateTransaction.
     */
    @Override
    @ReactPropGroup(customType = "Color", names = {
            "borderColor", "borderLeftColor", "borderRightColor",
            "borderTopColor", "borderBottomColor",
            "borderStartColor", "borderEndColor"
    })
    public void setBorderColor(ReactTextView view, int index, Integer borderColor) {
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {
            if (borderColor != null) {
                viewTag.getBorderColors().put(index, borderColor);
            }
        }
    }

    @Override
    protected void onAfterUpdateTransaction(ReactTextView view) {
        super.onAfterUpdateTransaction(view);
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {

            // Rebuilt each pass from the tag's stored colors, which persist between transactions,
            // so all stored sides are re-drawn every time.
            Map<Integer, Integer> newCopymap = new HashMap<>();

            Map<Integer, Integer> viewColors = viewTag.getBorderColors();
            // Side colors pass through; index 0 has no spacing side of its own and is only used as
            // a fallback.
            for (Map.Entry<Integer, Integer> entry : viewColors.entrySet()) {
                if (entry.getKey() != 0) {
                    newCopymap.put(entry.getKey(), entry.getValue());
                }
            }
            // Only 1 to 4 are filled, never 5 or 6. With {0: black, 4: red, 5: blue} the result is
            // {4: red, 5: blue, 1: black, 2: black, 3: black}.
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
                // Distinct keys mean HashMap iteration order has no effect on the result.
                setRealBorderColor(view, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Converts an ARGB int to the float rgb and alpha pair the view takes: 0xCC112233 gives rgb
     * 1122867 from the low 24 bits and alpha 204 from the unsigned top byte, exact in float.
     * SPACING_TYPES maps index 0 to 6 to a side; null would yield NaN.
     */
    private void setRealBorderColor(ReactTextView view, int index, Integer borderColor) {
        float rgb = borderColor == null ? Float.NaN : (float) (borderColor & 0x00FFFFFF);
        float alpha = borderColor == null ? Float.NaN : (float) (borderColor >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }

}
