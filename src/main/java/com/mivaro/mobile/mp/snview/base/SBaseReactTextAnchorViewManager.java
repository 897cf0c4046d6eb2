/*
 * Generic, abstract base for text anchor view managers that adds the shared tag props, click and
 * long-click wiring and border color handling. The dataSet, bindEventNames and tagName values and
 * the border colors are written to the view's SBaseViewTag. After each prop batch, stored colors
 * are drawn, with borderColor standing in for any of the four physical sides left unset. Border
 * drawing casts the view to ReactTextView, so T must be ReactTextView or a subclass of it.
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
import com.facebook.react.views.text.ReactBaseTextShadowNode;
import com.facebook.react.views.text.ReactTextAnchorViewManager;
import com.facebook.react.views.text.ReactTextView;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sevent.SEventContants;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public abstract class SBaseReactTextAnchorViewManager<T extends View, K extends ReactBaseTextShadowNode> extends ReactTextAnchorViewManager<T, K> {

    /**
     * The tag setters need the view's tag to be an SBaseViewTag or null; null drops the value,
     * another class throws ClassCastException.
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
     * Main-looper handler held by this manager and given to SEventClickHelper for each view's long
     * click.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final T view) {
        // Runs the parent's emitter setup first; the click listener needs a tag, but long-click
        // setup runs for every view.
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
     * Only records non-null colors by prop index, 0 for borderColor to 6 for borderEndColor; they
     * are drawn after the batch in onAfterUpdateTransaction.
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
    protected void onAfterUpdateTransaction(T view) {
        super.onAfterUpdateTransaction(view);
        SBaseViewTag viewTag = (SBaseViewTag) view.getTag();
        if (viewTag != null) {

            // A fresh map each pass, so filling in sides does not alter the colors kept on the
            // tag.
            Map<Integer, Integer> newCopymap = new HashMap<>();

            Map<Integer, Integer> viewColors = viewTag.getBorderColors();
            // Keeps all side colors and skips index 0, which is only used to fill gaps below.
            for (Map.Entry<Integer, Integer> entry : viewColors.entrySet()) {
                if (entry.getKey() != 0) {
                    newCopymap.put(entry.getKey(), entry.getValue());
                }
            }
            // Indexes 1 to 4 with no own value take borderColor; 5 and 6 do not. Stored {0: gray,
            // 2: white} gives {2: white, 1: gray, 3: gray, 4: gray}.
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
                // Throws ClassCastException unless T is ReactTextView or a subclass.
                setRealBorderColor((ReactTextView) view, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Unpacks an ARGB int: the low 24 bits as rgb and the high 8 bits, via unsigned shift, as
     * alpha, so 0x40000000 gives rgb 0 and alpha 64. Both values fit a float exactly. The index, 0
     * to 6, is mapped through SPACING_TYPES to the side constant; a null color would give NaN.
     */
    private void setRealBorderColor(ReactTextView view, int index, Integer borderColor) {
        float rgb = borderColor == null ? Float.NaN : (float) (borderColor & 0x00FFFFFF);
        float alpha = borderColor == null ? Float.NaN : (float) (borderColor >>> 24);
        view.setBorderColor(SPACING_TYPES[index], rgb, alpha);
    }
}
