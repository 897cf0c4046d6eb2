/*
 * Registers the slider as the React Native view "SMPSlider". The manager creates SSlider
 * instances, and a shadow node measures one of them once so that Yoga can lay it out. JS props go
 * to SSlider setters or to the seek bar's drawables. A seek bar listener sends a changing event on
 * every progress change and a change event when the touch stops; both event names are exported as
 * direct events whose registration name equals the event name.
 */
package com.mivaro.mobile.mp.snview.sslider;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;

import java.util.Map;

import javax.annotation.Nullable;

public class SSliderManager extends SBaseSimpleViewManager<SSlider> {
    private static final String REACT_CLASS = "SMPSlider";
    /**
     * The same default style goes to the real view and to the measuring copy, so their sizes
     * match.
     */
    private static final int STYLE = android.R.attr.seekBarStyle;

    @Override
    protected SSlider createViewInstance(final ThemedReactContext context) {
        final SSlider slider = new SSlider(context, null, STYLE);
        slider.setTag(new SBaseViewTag());
        return slider;
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new SSliderShadowNode();
    }

    /**
     * Measures a throwaway SSlider once and caches its size. It ignores the width, height and
     * modes that Yoga passes, so the node always reports the slider's natural size.
     */
    static class SSliderShadowNode extends LayoutShadowNode implements YogaMeasureFunction {
        private int mWidth;
        private int mHeight;
        private boolean mMeasured;

        private SSliderShadowNode() {
            initMeasureFunction();
        }

        /**
         * The copy keeps the cached size and flag, so it does not measure again, and it registers
         * itself as its own measure function.
         */
        private SSliderShadowNode(SSliderShadowNode node) {
            mWidth = node.mWidth;
            mHeight = node.mHeight;
            mMeasured = node.mMeasured;
            initMeasureFunction();
        }

        private void initMeasureFunction() {
            setMeasureFunction(this);
        }

        @Override
        public long measure(
                YogaNode node,
                float width,
                YogaMeasureMode widthMode,
                float height,
                YogaMeasureMode heightMode) {
            if (!mMeasured) {
                SSlider sSlider = new SSlider(getThemedContext(), null, STYLE);
                // UNSPECIFIED mode lets the slider report its natural size without a parent
                // constraint.
                final int spec = View.MeasureSpec.makeMeasureSpec(
                        ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
                sSlider.measure(spec, spec);
                mWidth = sSlider.getMeasuredWidth();
                mHeight = sSlider.getMeasuredHeight();
                mMeasured = true;
            }
            return YogaMeasureOutput.make(mWidth, mHeight);
        }
    }

    @Override
    public Class getShadowNodeClass() {
        return SSliderShadowNode.class;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Starting from the superclass map keeps the events it exports; a new map is made only if
        // it returns null.
        Map<String, Object> eventTypeMap = super.getExportedCustomDirectEventTypeConstants();
        if (eventTypeMap == null) {
            eventTypeMap = MapBuilder.newHashMap();
        }
        eventTypeMap.put(SSliderChaneEvent.EVENT_NAME, MapBuilder.of("registrationName", SSliderChaneEvent.EVENT_NAME));
        eventTypeMap.put(SSliderChangingEvent.EVENT_NAME, MapBuilder.of("registrationName", SSliderChangingEvent.EVENT_NAME));
        return eventTypeMap;
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final SSlider view) {
        super.addEventEmitters(reactContext, view);
        final SSlider slider = view;
        view.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the integer position into the real value; the last position maps
                // exactly to max.
                double realProgress = slider.toRealProgress(progress);
                slider.updateShowValue(realProgress);
                // This also fires when SSlider.updateValue moves the thumb, with fromUser false,
                // so JS can tell those moves apart from drags.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new SSliderChangingEvent(slider.getId(), realProgress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The change event is sent only when a touch is released, never when the value
                // prop moves the thumb.
                double realProgress = slider.toRealProgress(seekBar.getProgress());
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new SSliderChaneEvent(slider.getId(), realProgress));
            }
        });
    }

    /**
     * Each range setter repositions the stored value, so the order in which React applies min,
     * max, step and value does not change where the thumb ends up.
     */
    @ReactProp(name = "min", defaultDouble = 0d)
    public void setMin(SSlider slider, double value) {
        slider.setMinValue(value);
    }

    @ReactProp(name = "max", defaultDouble = 0d)
    public void setMax(SSlider slider, double value) {
        slider.setMaxValue(value);
    }

    /**
     * When JS omits step it becomes 1, so SSlider's 128-step fallback applies only when JS passes
     * 0.
     */
    @ReactProp(name = "step", defaultDouble = 1d)
    public void setStep(SSlider slider, double value) {
        slider.setStep(value);
    }

    @ReactProp(name = "disabled", defaultBoolean = false)
    public void setDisable(SSlider slider, boolean disabled) {
        // Both the container and the inner seek bar are toggled, because the seek bar is the view
        // that handles touches.
        slider.setEnabled(!disabled);
        slider.getSeekBar().setEnabled(!disabled);
    }

    @ReactProp(name = "value", defaultDouble = 0d)
    public void setValue(SSlider slider, double value) {
        slider.setValue(value);
    }

    @ReactProp(name = "activeColor", customType = "Color")
    public void setActiveColor(SSlider slider, @Nullable Integer activeColor) {
        // Takes the drawable for the current state and tints its progress layer, the filled part
        // of the track. SRC_IN keeps the layer's shape and replaces its colour, and a null colour
        // removes the filter.
        LayerDrawable layerDrawable = (LayerDrawable) slider.getSeekBar().getProgressDrawable().getCurrent();
        Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if (activeColor == null) {
            progressDrawable.clearColorFilter();
        } else {
            progressDrawable.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @ReactProp(name = "backgroundColor", customType = "Color")
    public void setBackgroundColor(SSlider slider, @Nullable Integer backgroundColor) {
        LayerDrawable layerDrawable = (LayerDrawable) slider.getSeekBar().getProgressDrawable().getCurrent();
        // The background layer is the unfilled part of the track and is tinted the same way as the
        // active colour.
        Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
        if (backgroundColor == null) {
            progressDrawable.clearColorFilter();
        } else {
            progressDrawable.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @ReactProp(name = "blockColor", customType = "Color")
    public void setBlockColor(SSlider slider, @Nullable Integer blockColor) {
        if (blockColor == null) {
            // A null colour restores the thumb's own colour.
            slider.getSeekBar().getThumb().clearColorFilter();
        } else {
            slider.getSeekBar().getThumb().setColorFilter(blockColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @ReactProp(name = "blockSize", defaultInt = 28)
    public void setBlockSize(SSlider slider, int blockSize) {
        // blockSize is used as raw pixels for the thumb bounds, with no density scaling.
        slider.getSeekBar().getThumb().setBounds(0, 0, blockSize, blockSize);
    }

    @ReactProp(name = "showValue", defaultBoolean = false)
    public void setShowValue(SSlider slider, boolean showValue) {
        slider.setShowValue(showValue);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
