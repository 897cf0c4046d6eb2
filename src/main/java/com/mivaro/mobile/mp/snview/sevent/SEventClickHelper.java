/*
 * Turns Android touches on React Native views into named JS events and form actions. setLongClick
 * installs a touch listener on a view. For every MotionEvent it updates seven reusable SnmpEvent
 * objects (touchstart through longtap) and hands each phase to the view's SEventListener. It then
 * calls itself on each ancestor with the same event, so hover runnables on ancestor views are
 * posted on the shared Handler or removed. SEventListener builds the event payloads and emits them
 * through RCTEventEmitter. It walks ancestors for capture and bubble delivery, and for buttons it
 * collects or clears the controls of the enclosing form before sending a submit or reset event.
 */
package com.mivaro.mobile.mp.snview.sevent;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.view.ReactViewGroup;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.canvas.CanvasTextureView;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.snview.checkbox.Checkbox;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxGroup;
import com.mivaro.mobile.mp.snview.checkbox.CheckboxProps;
import com.mivaro.mobile.mp.snview.sbutton.SButton;
import com.mivaro.mobile.mp.snview.sform.SFormTag;
import com.mivaro.mobile.mp.snview.simage.SImage;
import com.mivaro.mobile.mp.snview.spicker.SPicker;
import com.mivaro.mobile.mp.snview.spicker.SPickerValue;
import com.mivaro.mobile.mp.snview.sradio.SRadio;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroup;
import com.mivaro.mobile.mp.snview.sradio.SRadioGroupProps;
import com.mivaro.mobile.mp.snview.sradio.SRadioProps;
import com.mivaro.mobile.mp.snview.sscrollview.SScrollView;
import com.mivaro.mobile.mp.snview.sslider.SSlider;
import com.mivaro.mobile.mp.snview.sswitch.SSwitch;
import com.mivaro.mobile.mp.snview.sswitch.SSwtichTag;
import com.mivaro.mobile.mp.snview.sview.SReactViewGroup;
import com.mivaro.mobile.mp.snview.sview.SViewProps;
import com.mivaro.mobile.mp.snview.sview.SViewTag;
import com.mivaro.mobile.mp.util.SMPLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class SEventClickHelper {
    private static final String TAG = "SEventClickHelper";

    /**
     * Holds the view through a WeakReference, so once the view has been collected both run and
     * sendHoverStateCancelMessage do nothing even if the runnable is still queued on a Handler.
     */
    public static class SViewLongClickRunnable implements Runnable {
        private WeakReference<View> weakReference;

        public SViewLongClickRunnable(View v) {
            weakReference = new WeakReference<>(v);
        }

        @Override
        public void run() {
            View view = weakReference.get();
            if (view != null) {
                Object tag = view.getTag();
                // The view's tag must be an SViewTag; any other tag type throws ClassCastException
                // here, and a null listener just skips the call.
                View.OnLongClickListener onLongClickListener = ((SViewTag) tag).getListener();
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(view);
                }
            }
        }

        /**
         * 发送手指离开事件
         */
        public void sendHoverStateCancelMessage() {
            View view = weakReference.get();
            if (view != null) {
                // Tells JS the hover state ended by emitting onHoverStateChange with hoverState
                // false, addressed by the view's id; the view's context must be a ReactContext for
                // the cast below.
                WritableMap event = Arguments.createMap();
                event.putBoolean("hoverState", false);
                ReactContext reactContext = (ReactContext) view.getContext();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onHoverStateChange", event);
            }
        }

    }


    public static class SEventListener {
        private WeakReference<View> weakReference;
        /**
         * Set by the touch listener to the view that was actually touched, before any phase is
         * handled; produceEventData reports it as sourceTarget, while currentTarget is whichever
         * view is receiving the event.
         */
        private View sourceView;

        public SEventListener(View view) {
            this.weakReference = new WeakReference<>(view);
        }

        public void sendClickMessage(View source, SBaseViewTag tag, String eventName, SnmpEvent event) {
            if (SMPLog.logEnabled) {
                SMPLog.i(TAG, "sendClickMessage view = " + source.getId() + " ] eventName = " + eventName);
            }
            if (source != null) {
                // The payload is the common target/touches map from produceEventData plus a detail
                // map with the touch point in dp.
                WritableMap event1 = produceEventData(source, eventName, tag, event);
                WritableMap writableMap = Arguments.createMap();

                // Page coordinate plus the local touch offset converted from pixels to dp and
                // truncated; e.g. pageX 100 and getX 60px at density 3 give 100 + 20 = 120.
                writableMap.putInt("x", event.getPageX() + (int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getX()));
                writableMap.putInt("y", event.getPageY() + (int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getY()));
                event1.putMap("detail", writableMap);

                ReactContext reactContext = (ReactContext) source.getContext();
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(source.getId(), eventName, event1);
            }
        }


        public void setSourceView(View sourceView) {
            this.sourceView = sourceView;
        }

        /**
         * Returns an empty map when the view is null or its tag is not an SBaseViewTag, otherwise
         * id, tagName and a fresh dataset map with the tag's data merged in.
         */
        public WritableMap getSourceTargetMap(View sourceView) {
            WritableMap source = Arguments.createMap();
            if (sourceView != null) {
                Object viewTag = sourceView.getTag();
                if (viewTag != null && viewTag instanceof SBaseViewTag) {
                    WritableMap dataSet = Arguments.createMap();
                    if (((SBaseViewTag) viewTag).getDataSet() != null) {
                        dataSet.merge(((SBaseViewTag) viewTag).getDataSet());
                    }
                    // The id comes from the native-id tag slot, not from view.getId(), and is null
                    // when that slot was never set.
                    source.putString("id", (String) sourceView.getTag(R.id.view_tag_native_id));
                    source.putString("tagName", ((SBaseViewTag) viewTag).getTagName());
                    source.putMap("dataset", dataSet);
                }
            }
            return source;
        }


        public WritableMap getDetailMap(SnmpEvent snmpEvent) {
            WritableMap detailMap = Arguments.createMap();
            // Same formula as the detail map in sendClickMessage: page offset plus local touch
            // position in dp.
            detailMap.putInt("x", snmpEvent.getPageX() + (int) PixelUtil.toDIPFromPixel(snmpEvent.getMotionEvent().getX()));
            detailMap.putInt("y", snmpEvent.getPageY() + (int) PixelUtil.toDIPFromPixel(snmpEvent.getMotionEvent().getY()));
            return detailMap;

        }

        public WritableNativeArray getTouches(View view, SnmpEvent snmpEvent) {
            // Always a one-element array describing the current pointer; identifier is the view
            // id, pageX/pageY use the page-plus-local formula, and clientX/clientY are the raw
            // screen coordinates converted to dp.
            WritableNativeArray touches = new WritableNativeArray();
            WritableMap touche = Arguments.createMap();
            touche.putInt("identifier", view.getId());
            touche.putInt("pageX", snmpEvent.getPageX() + (int) PixelUtil.toDIPFromPixel(snmpEvent.getMotionEvent().getX()));
            touche.putInt("pageY", snmpEvent.getPageY() + (int) PixelUtil.toDIPFromPixel(snmpEvent.getMotionEvent().getY()));
            touche.putInt("clientX", (int) PixelUtil.toDIPFromPixel(snmpEvent.getMotionEvent().getRawX()));
            touche.putInt("clientY", (int) PixelUtil.toDIPFromPixel(snmpEvent.getMotionEvent().getRawY()));
            touches.pushMap(touche);
            return touches;
        }


        /**
         * Capture-phase walk: the method recurses to the parent before looking at this view, so
         * views are handled from the outermost ancestor down to the touched one. For example, with
         * parent A and child B both registering the capture-bind name, A is sent the event first
         * and then B; if A registers the capture-catch name, A is sent it, captureCatched is set
         * and B is skipped.
         */
        public void handleDownJSEvent(View view, SnmpEvent snmpEvent) {
            if (view == null) {
                return;
            }


            view.getClass().getName();
            android.view.ViewParent parent = view.getParent();
            if (parent != null && parent instanceof View) {
                handleDownJSEvent((View) parent, snmpEvent);
            }
            Object tag = view.getTag();
            // isCaptureCatched is checked after the ancestor recursion has run, so a catch set
            // higher in the tree blocks every deeper view.
            if (tag != null && tag instanceof SBaseViewTag && !snmpEvent.isCaptureCatched()) {
                SBaseViewTag sBaseViewTag = (SBaseViewTag) tag;
                ArrayList<Object> eventList = sBaseViewTag.getEventList();
                // A catch registration wins over a bind registration on the same view; only the
                // catch name is sent there.
                if (eventList.contains(snmpEvent.getCaptureCatchEventName())) {
                    sendClickMessage(view, sBaseViewTag, snmpEvent.getCaptureCatchEventName(), snmpEvent);
                    snmpEvent.setCaptureCatched();
                } else if (eventList.contains(snmpEvent.getCaptureBindEventName()) && !snmpEvent.isCaptureCatched()) {
                    sendClickMessage(view, sBaseViewTag, snmpEvent.getCaptureBindEventName(), snmpEvent);
                }
            }

        }

        /**
         * Bubble-phase walk: this view is handled first and then its parent, stopping as soon as a
         * view with the catch name sets catched. For example, child B with only the bind name and
         * parent A with the catch name: B gets bind, A gets catch, and nothing above A is visited.
         */
        public void handleUpJSEvent(View view, SnmpEvent snmpEvent) {
            if (view == null) {
                return;
            }
            view.getClass().getName();

            Object tag = view.getTag();

            if (tag != null && tag instanceof SBaseViewTag) {
                SBaseViewTag sBaseViewTag = (SBaseViewTag) tag;
                ArrayList<Object> eventList = sBaseViewTag.getEventList();
                if (eventList.contains(snmpEvent.getCatchEventName())) {
                    // When a view registers both names it gets the catch event and then the bind
                    // event, and the walk still stops at this view.
                    sendClickMessage(view, sBaseViewTag, snmpEvent.getCatchEventName(), snmpEvent);
                    if (eventList.contains(snmpEvent.getBindEventName())) {
                        sendClickMessage(view, sBaseViewTag, snmpEvent.getBindEventName(), snmpEvent);
                    }
                    snmpEvent.setCatched();
                } else if (eventList.contains(snmpEvent.getBindEventName())) {
                    sendClickMessage(view, sBaseViewTag, snmpEvent.getBindEventName(), snmpEvent);
                }
            }
            android.view.ViewParent parent = view.getParent();
            // The parent is visited only while no view so far has caught the event.
            if (parent != null && parent instanceof View && !snmpEvent.isCatched()) {
                handleUpJSEvent((View) parent, snmpEvent);
            }

        }

        /**
         * Only an SButton whose tag is an SViewTag takes part; formType "reset" or "submit"
         * selects the action, and any other or empty value does nothing, as does a button with no
         * enclosing form.
         */
        public void doBtnFormEvent(View sourceView, SBaseViewTag sBaseViewTag, SnmpEvent eventName) {
            if (sourceView instanceof SButton && sBaseViewTag instanceof SViewTag) {
                String formType = ((SViewTag) sBaseViewTag).getsViewProps().getFormType();
                if (!TextUtils.isEmpty(formType)) {
                    if ("reset".equals(formType)) {
                        ReactViewGroup sFormView = findParentSFormView(sourceView);
                        if (sFormView != null) {
                            sFormReset(sFormView, eventName);
                        }
                    } else if ("submit".equals(formType)) {
                        ReactViewGroup sFormView = findParentSFormView(sourceView);
                        if (sFormView != null) {
                            sFormSubmit(sFormView, eventName);
                        }
                    }
                }
            }
        }

        /**
         * 查询父布局中的form view
         */
        private ReactViewGroup findParentSFormView(View view) {
            // The search includes the view itself and climbs until it finds a ReactViewGroup
            // tagged with SFormTag, returning null at the top of the hierarchy.
            if (view != null && view instanceof ReactViewGroup) {
                Object formTag = view.getTag();
                if (formTag instanceof SFormTag) {
                    return (ReactViewGroup) view;
                }
            }
            if (view.getParent() != null && view.getParent() instanceof View) {
                return findParentSFormView((View) view.getParent());
            }
            return null;
        }

        public void sFormSubmit(ReactViewGroup view, SnmpEvent eventName) {
            SFormTag sTag = (SFormTag) view.getTag();
            // Order matters: values are collected into the form tag, sent, and then cleared, so
            // each submit reports only the values read for that submit.
            collectSubmitData(view, sTag);
            sendSubmitEvent(view, "onbindsubmit", sTag, eventName);
            sTag.clear();
        }

        public void sFormReset(ReactViewGroup view, SnmpEvent eventName) {

            // Controls are cleared before the reset event is sent, so JS sees the reset already
            // applied.
            reset(view);
            sendResetEvent(view, "onbindreset", (SFormTag) view.getTag(), eventName);
        }

        /**
         * Depth-first pass over the form's children. Each toggle control has both its tag props
         * and the view itself set to unchecked so the two stay in agreement. Sliders go to 0.0,
         * text fields to an empty string, and pickers keep their value. A matched control is not
         * descended into, except a radio group, which is cleared and then walked so its radios are
         * unchecked too.
         */
        private void reset(ViewGroup viewGroup) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof EditText) {
                    ((EditText) view).setText("");
                } else if (view instanceof SSwitch) {
                    ((SSwtichTag) view.getTag()).setChecked(false);
                    ((SSwitch) view).setOn(false);
                } else if (view instanceof SRadio) {
                    ((SRadioProps) view.getTag()).setChecked(false);
                    ((SRadio) view).setChecked(false);
                } else if (view instanceof Checkbox) {
                    ((CheckboxProps) view.getTag()).setChecked(false);
                    ((Checkbox) view).setChecked(false);
                } else if (view instanceof SSlider) {
                    ((SSlider) view).setValue(0.0);
                } else if (view instanceof SPicker) {
                    // SPicker 不重置
                } else if (view instanceof SRadioGroup) {
                    ((SRadioGroupProps) view.getTag()).setValue("");

                    // The group's stored value is emptied first, then its children are walked so
                    // each SRadio inside is unchecked as well.
                    reset((ViewGroup) view);
                } else if (view instanceof ViewGroup) {
                    reset((ViewGroup) view);
                }
            }
        }


        /**
         * Records a value only for controls whose SBaseViewTag carries a non-empty name. A named
         * control is read and not descended into, while any other ViewGroup, including an unnamed
         * one, is walked recursively. Text is trimmed, and a radio group with no value is stored
         * as an empty string.
         */
        private void collectSubmitData(ViewGroup viewGroup, SFormTag sFormTag) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = viewGroup.getChildAt(i);
                String nameTag = null;
                if (view.getTag() instanceof SBaseViewTag) {
                    nameTag = ((SBaseViewTag) view.getTag()).getNameTag();
                }
                if (!TextUtils.isEmpty(nameTag) && view instanceof EditText) {
                    sFormTag.addChildValue(nameTag, ((EditText) view).getText().toString().trim());
                } else if (!TextUtils.isEmpty(nameTag) && view instanceof SSwitch) {
                    sFormTag.addChildValue(nameTag, ((SSwitch) view).isChecked());
                } else if (!TextUtils.isEmpty(nameTag) && view instanceof SPicker) {
                    sFormTag.addChildValue(nameTag, ((SPicker) view).getValue());
                } else if (!TextUtils.isEmpty(nameTag) && view instanceof SSlider) {
                    sFormTag.addChildValue(nameTag, ((SSlider) view).getValue());
                } else if (!TextUtils.isEmpty(nameTag) && view instanceof SRadioGroup) {
                    String value = ((SRadioGroupProps) view.getTag()).getValue();
                    if (value == null) {
                        value = "";
                    }
                    sFormTag.addChildValue(nameTag, value);
                } else if (!TextUtils.isEmpty(nameTag) && view instanceof CheckboxGroup) {
                    sFormTag.addChildValue(nameTag, ((CheckboxGroup) view).checkedValues());
                } else if (view instanceof ViewGroup) {
                    collectSubmitData((ViewGroup) view, sFormTag);
                }
            }
        }


        /**
         * 发送submit事件消息
         */
        private void sendSubmitEvent(ReactViewGroup view, String eventName, SFormTag sFormTag, SnmpEvent event) {
            // 组装value
            WritableMap value = Arguments.createMap();
            // Each collected value is written into the JS map according to its runtime type;
            // values of any type not listed here are left out of value.
            for (Map.Entry<String, Object> entry : sFormTag.getChildValues().entrySet()) {
                if (entry.getValue() instanceof Boolean) {
                    value.putBoolean(entry.getKey(), (boolean) entry.getValue());
                } else if (entry.getValue() instanceof String) {
                    value.putString(entry.getKey(), (String) entry.getValue());
                } else if (entry.getValue() instanceof Integer) {
                    value.putInt(entry.getKey(), (int) entry.getValue());
                } else if (entry.getValue() instanceof Double) {
                    value.putDouble(entry.getKey(), (double) entry.getValue());
                } else if (entry.getValue() instanceof WritableMap) {
                    value.putMap(entry.getKey(), (WritableMap) entry.getValue());
                } else if (entry.getValue() instanceof WritableArray) {
                    value.putArray(entry.getKey(), (WritableArray) entry.getValue());
                } else if (entry.getValue() instanceof Dynamic) {
                    if (((Dynamic) entry.getValue()).getType() == ReadableType.String) {
                        value.putString(entry.getKey(), ((Dynamic) entry.getValue()).asString());
                    } else if (((Dynamic) entry.getValue()).getType() == ReadableType.Number) {
                        // Numbers from a Dynamic are written through asInt, so a fractional number
                        // loses its fraction.
                        value.putInt(entry.getKey(), ((Dynamic) entry.getValue()).asInt());
                    } else if (((Dynamic) entry.getValue()).getType() == ReadableType.Array) {
                        value.putArray(entry.getKey(), convertArray(((Dynamic) entry.getValue()).asArray()));
                    }
                } else if (entry.getValue() instanceof SPickerValue) {
                    SPickerValue sPickerValue = (SPickerValue) entry.getValue();
                    // SPickerValue carries its own type marker, which picks int, string or array
                    // output; other markers add nothing.
                    if (sPickerValue.getType() == SPickerValue.TYPE_INT) {
                        value.putInt(entry.getKey(), sPickerValue.getValueInt());
                    } else if (sPickerValue.getType() == SPickerValue.TYPE_STRING) {
                        value.putString(entry.getKey(), sPickerValue.getValueString());
                    } else if (sPickerValue.getType() == SPickerValue.TYPE_ARRAY) {
                        value.putArray(entry.getKey(), sPickerValue.getValueArray());
                    }
                }
            }
            WritableMap event1 = produceEventData(view, eventName, sFormTag, event);

            WritableMap writableMap = Arguments.createMap();
            // The submit detail has the same x/y formula as a click, plus the collected value map
            // and the form's native id as formId.
            writableMap.putInt("x", event.getPageX() + (int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getX()));
            writableMap.putInt("y", event.getPageY() + (int) PixelUtil.toDIPFromPixel(event.getMotionEvent().getY()));
            writableMap.putMap("value", value);
            writableMap.putString("formId", (String) view.getTag(R.id.view_tag_native_id));
            event1.putMap("detail", writableMap);

            ReactContext reactContext = (ReactContext) view.getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), eventName, event1);
        }

        /**
         * Builds the fields every emitted event shares: currentTarget from the receiving view and
         * its tag, sourceTarget from the stored sourceView, type from the SnmpEvent name and a
         * single-entry touches array. The tag must be non-null.
         */
        private WritableMap produceEventData(View source, String eventName, SBaseViewTag tag, SnmpEvent event) {
            WritableMap dataSet = Arguments.createMap();
            if (tag.getDataSet() != null) {
                dataSet.merge(tag.getDataSet());
            }

            WritableMap target = Arguments.createMap();
            target.putString("id", (String) source.getTag(R.id.view_tag_native_id));
            target.putString("tagName", tag.getTagName());
            target.putMap("dataset", dataSet);

            WritableMap event1 = Arguments.createMap();
            event1.putMap("currentTarget", target);
            event1.putMap("sourceTarget", getSourceTargetMap(sourceView));
            event1.putString("type", event.getEvent());
            event1.putArray("touches", getTouches(source, event));

            return event1;
        }

        /**
         * 发送reset事件消息
         */
        private void sendResetEvent(ReactViewGroup view, String eventName, SFormTag sFormTag, SnmpEvent snmpEvent) {
            // Same layout as the submit event but without a value map; the detail carries only x,
            // y and formId.
            WritableMap event = produceEventData(view, eventName, sFormTag, snmpEvent);

            WritableMap writableMap = Arguments.createMap();
            writableMap.putInt("x", snmpEvent.getPageX() + (int) PixelUtil.toDIPFromPixel(snmpEvent.getMotionEvent().getX()));
            writableMap.putInt("y", snmpEvent.getPageY() + (int) PixelUtil.toDIPFromPixel(snmpEvent.getMotionEvent().getY()));
            writableMap.putString("formId", (String) view.getTag(R.id.view_tag_native_id));
            event.putMap("detail", writableMap);

            ReactContext reactContext = (ReactContext) view.getContext();
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), eventName, event);
        }


        /**
         * Every element is read with getInt and pushed into a new native array, so the input is
         * treated as a list of numbers; an empty array gives an empty array.
         */
        private WritableNativeArray convertArray(ReadableArray value) {
            WritableNativeArray warray = new WritableNativeArray();
            int size = value.size();
            for (int i = 0; i < size; i++) {
                warray.pushInt(value.getInt(i));
            }
            return warray;

        }

    }

    /**
     * Finds the nearest SScrollView, starting at the view itself, whose tag name is "rootView",
     * climbing past scroll views with other tag names; returns null when there is none. Each
     * scroll view found must have an SBaseViewTag.
     */
    private static SScrollView getSBaseScollView(View view) {
        SScrollView _scroll = findParentScrollView(view);
        if (_scroll == null) {
            return null;
        }
        SBaseViewTag sBaseViewTag = (SBaseViewTag) _scroll.getTag();
        if ("rootView".equals(sBaseViewTag.getTagName())) {
            return _scroll;
        } else {
            // The search restarts from the scroll view's parent, because findParentScrollView
            // includes its argument and would otherwise return the same scroll view again.
            return getSBaseScollView((View) _scroll.getParent());
        }
    }


    /**
     * Returns [x, y, width, height] in pixels, where x and y add up getLeft/getTop of the child
     * and of each ancestor below rootView. For example, a child at (10, 20) inside a parent at (5,
     * 100) whose parent is rootView gives [15, 120, w, h]. With a null rootView the sum runs to
     * the top of the hierarchy.
     */
    private static int[] measureLayout(final View childView, final View rootView) {
        int[] buffer = new int[4];
        int relativeOffsetX = 0;
        int relativeOffsetY = 0;
        // When the child is the root itself the offset stays at 0,0.
        if (childView != rootView) {

            relativeOffsetX = Math.round(childView.getLeft());
            relativeOffsetY = Math.round(childView.getTop());
            View viewParent = null;
            if (childView.getParent() instanceof View) {
                viewParent = (View) childView.getParent();
            }
            while (viewParent != null && viewParent != rootView && viewParent instanceof View) {
                relativeOffsetX += Math.round(viewParent.getLeft());
                relativeOffsetY += Math.round(viewParent.getTop());
                View newViewParent = null;
                if (viewParent.getParent() instanceof View) {
                    newViewParent = (View) viewParent.getParent();
                }
                viewParent = newViewParent;

            }
        }

        buffer[0] = relativeOffsetX;
        buffer[1] = relativeOffsetY;
        buffer[2] = childView.getWidth();
        buffer[3] = childView.getHeight();

        return buffer;
    }


    /**
     * Replaces any existing touch listener on the view. The anonymous listener's fields are per
     * view and persist across events. Android calls onTouch with v equal to longClickView, and the
     * method then calls itself for each ancestor with the same MotionEvent, so those recursive
     * calls share the same state.
     */
    public static void setLongClick(final Handler handler, final View longClickView) {

        longClickView.setOnTouchListener(new View.OnTouchListener() {
            // Movement threshold in pixels on each axis, since event.getX/getY are local pixel
            // coordinates; it separates tap from drag and cancels a pending hover.
            private int TOUCH_MAX = 50;
            private int mLastMotionX;
            private int mLastMotionY;
            SnmpEvent touchstart;
            SnmpEvent touchmove;
            SnmpEvent touchcancel;
            SnmpEvent touchend;
            SnmpEvent tap;
            SnmpEvent longpress;
            SnmpEvent longtap;
            long downTime;
            int times;
            int[] mMeasureBuffer;
            SScrollView rootSScrollView;
            // Set once a view with hoverStopPropagation has handled hover, so the ancestor calls
            // that follow skip hover handling; cleared after the ancestor chain returns.
            boolean isHoverStopPropagation = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The root scroll view is found lazily and cached; while none is found the lookup
                // is repeated on every call.
                if (rootSScrollView == null) {
                    SScrollView _scroll = getSBaseScollView(longClickView);
                    if (_scroll != null) {
                        rootSScrollView = _scroll;
                    }
                }
                if (v == longClickView) {
                    // Recomputed on every event handled for the touched view, so the offsets
                    // follow layout changes; ancestor calls skip it.
                    mMeasureBuffer = measureLayout(longClickView, rootSScrollView);
                }
                // The seven SnmpEvent objects are created once, on the first call, and reused for
                // every later touch; root scroll view and measurement are handed to them only at
                // this point.
                if (touchcancel == null) {
                    touchstart = new SnmpEvent("touchstart", v);
                    touchmove = new SnmpEvent("touchmove", v);
                    touchcancel = new SnmpEvent("touchcancel", v);
                    touchend = new SnmpEvent("touchend", v);
                    tap = new SnmpEvent("tap", v);
                    longpress = new SnmpEvent("longpress", v);
                    longtap = new SnmpEvent("longtap", v);

                    touchstart.setRootSScrollView(rootSScrollView);
                    touchmove.setRootSScrollView(rootSScrollView);
                    touchcancel.setRootSScrollView(rootSScrollView);
                    touchend.setRootSScrollView(rootSScrollView);
                    tap.setRootSScrollView(rootSScrollView);
                    longpress.setRootSScrollView(rootSScrollView);
                    longtap.setRootSScrollView(rootSScrollView);

                    touchstart.setMeasureLayout(mMeasureBuffer);
                    touchmove.setMeasureLayout(mMeasureBuffer);
                    touchcancel.setMeasureLayout(mMeasureBuffer);
                    touchend.setMeasureLayout(mMeasureBuffer);
                    tap.setMeasureLayout(mMeasureBuffer);
                    longpress.setMeasureLayout(mMeasureBuffer);
                    longtap.setMeasureLayout(mMeasureBuffer);
                }
                // All events get the current MotionEvent on every call, including the ancestor
                // calls, which pass the same MotionEvent object.
                touchstart.setMotionEvent(event);
                touchmove.setMotionEvent(event);
                touchcancel.setMotionEvent(event);
                touchend.setMotionEvent(event);
                tap.setMotionEvent(event);
                longpress.setMotionEvent(event);
                longtap.setMotionEvent(event);

                final int x = (int) event.getX();
                final int y = (int) event.getY();
                Object tag1 = v.getTag();
                if (tag1 instanceof SBaseViewTag) {
                    SEventListener eventListener = ((SBaseViewTag) tag1).getEventListener();
                    // JS touch events are dispatched only while v is the touched view; ancestor
                    // calls skip this switch and take part only in hover handling.
                    if (eventListener != null && v == longClickView) {
                        eventListener.setSourceView(longClickView);
                        // 根据事件类型执行
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                // The down time and position are kept for the tap/long-press
                                // decision on ACTION_UP.
                                downTime = SystemClock.uptimeMillis();
                                mLastMotionX = x;
                                mLastMotionY = y;
                                touchstart.handleEvents(eventListener);
                                break;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                long mMotionTime = SystemClock.uptimeMillis();
                                // 距上次touchmove至少300ms才再次触发
                                long sinceLastMove = mMotionTime - touchmove.getActionFinishedTime();
                                // For example, if the last touchmove finished at 1000 ms, moves at
                                // 1100 and 1250 ms are dropped and one at 1300 ms is sent.
                                if (sinceLastMove >= 300L) {
                                    touchmove.handleEvents(eventListener);
                                }

                                break;
                            }
                            case MotionEvent.ACTION_CANCEL: {
                                touchcancel.handleEvents(eventListener);
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                // touchend is always sent on release. After that, if the finger
                                // stayed within TOUCH_MAX on both axes, a press over 350 ms sends
                                // longpress then longtap, and a shorter one sends tap. For
                                // example, down at 1000 ms and up at 1400 ms is 400 ms, giving
                                // longpress and longtap; a 60 px drift sends neither.
                                touchend.handleEvents(eventListener);
                                int diffX = Math.abs(mLastMotionX - x);
                                int diffY = Math.abs(mLastMotionY - y);
                                if (diffX <= TOUCH_MAX && diffY <= TOUCH_MAX) {
                                    long mMotionTime = SystemClock.uptimeMillis();
                                    long pressDuration = mMotionTime - downTime;
                                    if (pressDuration > 350L) {
                                        longpress.handleEvents(eventListener);
                                        longtap.handleEvents(eventListener);
                                    } else {
                                        tap.handleEvents(eventListener);

                                        // 按钮的form表单处理
                                        try {
                                            // Form submit/reset runs only on a short tap, and its
                                            // exceptions are logged so a form problem does not
                                            // break the rest of the touch handling.
                                            eventListener.doBtnFormEvent(v, (SBaseViewTag) tag1, tap);
                                        } catch (Exception e) {
                                            SMPLog.e(TAG, e.toString());
                                        }
                                    }
                                } else {
                                    SMPLog.e(TAG, "水平方向或者垂直方向移动距离超过阈值，不触发tap事件了");
                                }
                                break;
                            }
                        }
                    }
                    // 处理hover状态
                    if (tag1 instanceof SViewTag && !isHoverStopPropagation && (v instanceof SReactViewGroup || v instanceof SButton)) {
                        SViewTag sViewTag = (SViewTag) v.getTag();
                        SViewProps sViewProps = sViewTag.getsViewProps();
                        SViewLongClickRunnable listenerRunable = sViewTag.getSViewLongClickRunnable();
                        // 根据事件类型执行
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                if (listenerRunable != null) {
                                    mLastMotionX = x;
                                    mLastMotionY = y;
                                    // The hover runnable fires after hoverStartTime ms unless it
                                    // is removed first by a move beyond TOUCH_MAX, by ACTION_UP or
                                    // by ACTION_CANCEL.
                                    handler.postDelayed(listenerRunable, sViewProps.getHoverStartTime());
                                }
                                break;
                            }
                            case MotionEvent.ACTION_MOVE: {
                                int diffX = Math.abs(mLastMotionX - x);
                                int diffY = Math.abs(mLastMotionY - y);
                                // Shares mLastMotionX/Y with the touch branch; once the finger
                                // drifts beyond TOUCH_MAX the pending hover runnable is dropped
                                // and the hover never starts.
                                if ((diffX > TOUCH_MAX || diffY > TOUCH_MAX) && listenerRunable != null) {
                                    handler.removeCallbacks(listenerRunable);
                                }
                                break;
                            }
                            case MotionEvent.ACTION_CANCEL: {
                                if (listenerRunable != null) {
                                    handler.removeCallbacks(listenerRunable);
                                    listenerRunable.sendHoverStateCancelMessage();
                                }
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                if (listenerRunable != null) {
                                    listenerRunable.sendHoverStateCancelMessage();
                                }
                                // removeCallbacksAndMessages(null) clears every pending callback
                                // and message on this Handler, not only this view's runnable.
                                handler.removeCallbacksAndMessages(null);
                                break;
                            }
                        }
                        // The flag is set after this view's hover handling, and the parent is
                        // visited only later, so every ancestor skips hover for this event.
                        if (sViewProps.isHoverStopPropagation()) {
                            isHoverStopPropagation = true;
                        }
                    }
                }

                ViewParent parent = v.getParent();
                // 向父view传递
                if (parent != null && parent instanceof View) {
                    // The parent is handled with the same MotionEvent, and its return value is
                    // ignored.
                    onTouch((View) parent, event);
                }
                // Cleared after the whole ancestor chain has returned, so the next event starts
                // with hover propagation open.
                isHoverStopPropagation = false;
                // Runs once per level as the recursion unwinds, resetting these five SnmpEvent
                // objects.
                reset(touchstart, touchmove, touchcancel, touchend, tap);
                // An ancestor scroll view has scrolling turned off here, and a scroll view that is
                // itself the touched view keeps it on. The ancestors' calls run before the touched
                // view's frame finishes, so the block below then turns the nearest enclosing
                // scroll view back on, leaving outer scroll views disabled.
                if (v instanceof SScrollView) {
                    ((SScrollView) v).setScrollEnabled(false);
                    if (v == longClickView) {
                        ((SScrollView) v).setScrollEnabled(true);
                    }
                }
                if (v == longClickView) {
                    SScrollView sScrollView = findParentScrollView((View) longClickView.getParent());
                    if (sScrollView != null) {
                        sScrollView.setScrollEnabled(true);
                    }
                }

                // Only the touched view's return value reaches Android. SButton, SImage, SPicker
                // and CanvasTextureView always consume the event, other views defer to their own
                // onTouchEvent, and ancestor calls return false.
                if (v == longClickView) {
                    // 这些view直接消费事件
                    if ((v instanceof SButton)
                            || (v instanceof SImage) || (v instanceof SPicker)
                            || (v instanceof CanvasTextureView)) {
                        return true;

                    } else {
                        return v.onTouchEvent(event);
                    }

                }
                return false;
            }

        });

    }

    /**
     * Null entries are skipped, so the call is harmless for events that were never created.
     */
    private static void reset(SnmpEvent... snmpEvents) {
        for (SnmpEvent s : snmpEvents) {
            if (s != null) {
                s.reset();
            }
        }
    }


    /**
     * The search includes the view itself and climbs through View parents, returning null when no
     * SScrollView is found.
     */
    private static SScrollView findParentScrollView(View view) {
        if (view != null && view instanceof SScrollView) {
            return (SScrollView) view;
        }
        if (view.getParent() != null && view.getParent() instanceof View) {
            return findParentScrollView((View) view.getParent());
        }
        return null;
    }


}
