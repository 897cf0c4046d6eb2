/*
 * Bridges the native switch widget to React under the name SMPSwitch. Each view gets a tag object
 * that holds its checked flag. The checked prop and taps update that flag and the widget, while a
 * shared checked-change listener turns widget changes into bindchange events through the UI
 * manager's event dispatcher. setOn detaches both listeners while it changes the widget. A color
 * prop rebuilds the track as a state list, and a custom shadow node gives layout the switch's
 * natural size.
 */
package com.mivaro.mobile.mp.snview.sswitch;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.snview.base.SBaseSimpleViewManager;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.Map;

import javax.annotation.Nullable;

public class SSwitchViewManager extends SBaseSimpleViewManager<SSwitch> {

    private static final String REACT_CLASS = "SMPSwitch";

    public static final String BINDCHANGE = "onbindchange";

    /**
     * One listener instance is shared by all switches. It casts the button's context to
     * ReactContext, which holds because views are built from the ThemedReactContext, and it uses
     * the view id as the event target.
     */
    private static final CompoundButton.OnCheckedChangeListener ON_CHECKED_CHANGE_LISTENER =
            new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ((ReactContext) buttonView.getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher()
                            .dispatchEvent(new SSwitchChangeEvent(buttonView.getId(), isChecked));
                }
            };

    /**
     * The tap handler flips the flag stored in the view's tag and pushes the new value to the
     * widget, so the tag and the widget state move together.
     */
    protected static final View.OnClickListener ON_TAP_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SSwtichTag sSwtichTag = (SSwtichTag) v.getTag();
            boolean isChecked = sSwtichTag.isChecked();
            sSwtichTag.setChecked(!isChecked);
            ((SSwitch) v).setOn(!isChecked);
        }
    };

    @Override
    protected SSwitch createViewInstance(ThemedReactContext reactContext) {
        // Text is hidden, and the track and thumb come from selector drawables. The tag set here
        // must exist before any prop setter or the tap handler casts getTag.
        SSwitch sw = new SSwitch(reactContext);
        sw.setShowText(false);
        sw.setTrackResource(R.drawable.smp_drawable_switch_track_selector);
        sw.setThumbResource(R.drawable.smp_drawable_switch_thumb_selector);
        SSwtichTag sSwtichTag = new SSwtichTag();
        sw.setTag(sSwtichTag);
        return sw;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Adds bindchange as a direct event to whatever the base class exports, with the same
        // string as its registration name.
        Map<String, Object> export = super.getExportedCustomDirectEventTypeConstants();
        export.put(BINDCHANGE, MapBuilder.of("registrationName", BINDCHANGE));
        return export;
    }

    @ReactProp(name = "type")
    public void setSwitchType(SSwitch view, String enable) {
    }

    @ReactProp(name = "disabled", defaultBoolean = false)
    public void setEnabled(SSwitch view, boolean disabled) {
        view.setEnabled(!disabled);
    }

    @ReactProp(name = "checked", defaultBoolean = false)
    public void setCheckedStatus(SSwitch view, boolean checked) {
        // Keeps the tag's flag in step with the prop before the widget is updated, so the next tap
        // toggles from the prop's value.
        SSwtichTag sSwtichTag = (SSwtichTag) view.getTag();
        sSwtichTag.setChecked(checked);
        setOn(view, checked);
    }

    @ReactProp(name = "color", customType = "Color")
    public void setBackgroundColor(SSwitch view, @Nullable Integer color) {
        if (color == null) {
            return;
        }
        try {
            // The radius is 25 dp converted to pixels. RoundRectShape takes eight values, an x and
            // a y radius for each corner, and here no inner rectangle.
            int dryolRadius = (int) PixelUtil.toPixelFromDIP(25);
            RoundRectShape roundRectShape = new RoundRectShape(
                    new float[]{dryolRadius, dryolRadius, dryolRadius, dryolRadius, dryolRadius, dryolRadius, dryolRadius, dryolRadius}
                    , null, null);
            // The unchecked track is a white fill with a fixed stroke color, set through
            // StrackDrawable.
            StrackDrawable strackDrawable = new StrackDrawable();
            strackDrawable.setShape(roundRectShape);
            strackDrawable.setStrokeColor(Color.parseColor("#dcdcdc"));
            strackDrawable.getPaint().setColor(Color.WHITE);
            strackDrawable.getPaint().setStyle(Paint.Style.FILL);

            ShapeDrawable strackLightDrawable = new ShapeDrawable(roundRectShape);
            strackLightDrawable.getPaint().setColor(color);
            strackLightDrawable.getPaint().setStyle(Paint.Style.FILL);

            // Order matters because StateListDrawable uses the first matching entry. The checked
            // entry must come before the empty state set, which matches every state and so acts as
            // the fallback.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_checked}, strackLightDrawable);
            stateListDrawable.addState(new int[]{}, strackDrawable);
            view.setTrackDrawable(stateListDrawable);
        } catch (Exception e) {
            SMPLog.e(e.getMessage());
        }
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new ReactSwitchShadowNode();
    }

    @Override
    public Class getShadowNodeClass() {
        return ReactSwitchShadowNode.class;
    }

    public void setOn(SSwitch view, boolean on) {
        // Both listeners are detached first, so a value change made by setOn cannot reach them,
        // and then they are reattached.
        view.setOnCheckedChangeListener(null);
        view.setOnClickListener(null);
        view.setOn(on);
        view.setOnCheckedChangeListener(ON_CHECKED_CHANGE_LISTENER);
        view.setOnClickListener(ON_TAP_LISTENER);
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, SSwitch view) {
        super.addEventEmitters(reactContext, view);
        // Only the checked-change listener is attached here. The tap listener is attached only in
        // setOn, so taps go unhandled until setOn has run once.
        view.setOnCheckedChangeListener(ON_CHECKED_CHANGE_LISTENER);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * A Yoga measure function that ignores the given constraints and returns the natural size of a
     * switch. The size is cached in the node after the first measure.
     */
    static class ReactSwitchShadowNode extends LayoutShadowNode implements YogaMeasureFunction {
        private boolean mMeasured;
        private int mWidth;
        private int mHeight;

        private ReactSwitchShadowNode() {
            initMeasureFunction();
        }

        /**
         * The copy keeps the cached size and the measured flag, so a copied node skips measuring
         * again.
         */
        private ReactSwitchShadowNode(
                ReactSwitchShadowNode node) {
            mWidth = node.mWidth;
            mHeight = node.mHeight;
            mMeasured = node.mMeasured;
            initMeasureFunction();
        }

        private void initMeasureFunction() {
            setMeasureFunction(this);
        }

        public ReactSwitchShadowNode mutableCopy() {
            return new ReactSwitchShadowNode(this);
        }

        @Override
        public long measure(
                YogaNode node,
                float width,
                YogaMeasureMode widthMode,
                float height,
                YogaMeasureMode heightMode) {
            if (!mMeasured) {
                // A temporary switch with text hidden is measured with UNSPECIFIED specs, which
                // lets it report its natural width and height in pixels.
                SSwitch switchView = new SSwitch(getThemedContext());
                switchView.setShowText(false);
                final int spec = View.MeasureSpec.makeMeasureSpec(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        View.MeasureSpec.UNSPECIFIED);
                switchView.measure(spec, spec);

                mWidth = switchView.getMeasuredWidth();
                mHeight = switchView.getMeasuredHeight();
                mMeasured = true;
            }

            return YogaMeasureOutput.make(mWidth, mHeight);
        }
    }

}
