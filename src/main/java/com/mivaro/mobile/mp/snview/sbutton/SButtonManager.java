/*
 * Exposes SButton to React as SMPButton, laid out as text through ReactTextShadowNode, and drives
 * its hover feedback. Each view gets an SViewTag holding an SViewProps. The hover and formType
 * props fill that SViewProps, and the long-press code reads it. addEventEmitters stores a click
 * listener, a long-click listener and a long-click runnable on the tag, then passes the button and
 * the main-thread handler to SEventClickHelper. A long press on a button that has a hoverClass
 * sends onHoverStateChange true, then false after hoverStayTime milliseconds.
 */
package com.mivaro.mobile.mp.snview.sbutton;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.views.text.ReactTextShadowNode;
import com.facebook.react.views.text.ReactTextUpdate;
import com.facebook.react.views.text.TextInlineImageSpan;
import com.mivaro.mobile.mp.snview.base.SBaseReactTextAnchorViewManager;
import com.mivaro.mobile.mp.snview.sevent.SEventClickHelper;
import com.mivaro.mobile.mp.snview.sview.SViewProps;
import com.mivaro.mobile.mp.snview.sview.SViewTag;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * 按钮的管理类，负责按钮的属性管理、样式和点击等动作的处理、
 */
public class SButtonManager extends SBaseReactTextAnchorViewManager<SButton, ReactTextShadowNode> {



    /**
     * These are formType values, but setFormType stores whatever string arrives without comparing
     * it to them.
     */
    public static final String FORMTYPE_SUBMIT = "submit";
    public static final String FORMTYPE_RESET = "reset";
    public static final String ONHOVERSTATECHANGE = "onHoverStateChange";

    private static final String REACT_CLASS = "SMPButton";
    private Handler mHandler;

    public SButtonManager() {
        // The handler is bound to the main looper, so the delayed hover reset runs on the UI
        // thread. The same handler is passed to SEventClickHelper.setLongClick.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public SButton createViewInstance(ThemedReactContext context) {
        SButton button = new SButton(context);
        // Every prop setter and the long-click listener cast getTag to SViewTag, so this tag must
        // be in place before any of them run.
        SViewProps props = new SViewProps();
        SViewTag sViewTag = new SViewTag();
        sViewTag.setsViewProps(props);
        button.setTag(sViewTag);
        return button;
    }

    //设置按钮的类型
    @ReactProp(name = "type")
    public void setType(SButton zhibo, String value) {
        zhibo.setType(value);
    }

    @ReactProp(defaultBoolean = false, name = "loading")
    public void setLoading(SButton zhibo, boolean value) {
    }

    //是否镂空，暂时未实现
    @ReactProp(defaultBoolean = false, name = "plain")
    public void setPlain(SButton zhibo, boolean value) {
    }

    @ReactProp(name = "title")
    public void setTitle(SButton zhibo, String value) {
        zhibo.setText(value);
    }


    //更新文本，含内联图片时先更新图片
    @Override
    public void updateExtraData(SButton root, Object extraData) {
        // extraData comes from the ReactTextShadowNode. Inline image spans are updated against
        // this view before setText, so the new text is shown with its images attached.
        ReactTextUpdate update = (ReactTextUpdate) extraData;
        if (update.containsImages()) {
            TextInlineImageSpan.possiblyUpdateInlineImageSpans(update.getText(), root);
        }
        root.setText(update);
    }

    @Override
    protected void onAfterUpdateTransaction(SButton view) {
        super.onAfterUpdateTransaction(view);
        // This runs once the whole prop batch has been applied, so updateView sees type, title and
        // the hover settings together.
        view.updateView();
    }



    @Override
    public ReactTextShadowNode createShadowNodeInstance() {
        return new ReactTextShadowNode();
    }

    @Override
    public Class<ReactTextShadowNode> getShadowNodeClass() {
        return ReactTextShadowNode.class;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> map = super.getExportedCustomDirectEventTypeConstants();
        // The event is registered as a direct event under its own name, which matches the name
        // sendHoverStateMessage emits.
        map.put(ONHOVERSTATECHANGE, MapBuilder.of("registrationName", ONHOVERSTATECHANGE));

        return map;
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final SButton button) {
        // super.addEventEmitters is not called. The listeners and the runnable are stored on the
        // tag, and the button is handed to SEventClickHelper.
        SViewTag tag = (SViewTag) button.getTag();
        tag.setEventListener(new SEventClickHelper.SEventListener(button));
        tag.setListener(new SViewOnLongClickListener());
        Runnable runnable = new SEventClickHelper.SViewLongClickRunnable(button);
        tag.setSViewLongClickRunnable(runnable);
        SEventClickHelper.setLongClick(mHandler, button);
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "hoverClass")
    public void setHoverClass(SButton button, ReadableMap value) {
        SViewTag tag = (SViewTag) button.getTag();
        SViewProps props = tag.getsViewProps();
        // The map's contents are ignored. Only the fact that a hoverClass was given turns on hover
        // events in the long-click listener.
        props.setHasHoverClass(true);
    }

    @ReactProp(defaultBoolean = false, name = "hoverStopPropagation")
    public void setHoverStopPropagation(SButton button, boolean value) {
        SViewTag tag = (SViewTag) button.getTag();
        SViewProps props = tag.getsViewProps();
        props.setHoverStopPropagation(value);
    }

    @ReactProp(defaultInt = 50, name = "hoverStartTime")
    public void setHoverStartTime(SButton button, int value) {
        SViewTag tag = (SViewTag) button.getTag();
        SViewProps props = tag.getsViewProps();
        props.setHoverStartTime(value);
    }

    @ReactProp(defaultInt = 400, name = "hoverStayTime")
    public void setHoverStayTime(SButton button, int value) {
        // This value becomes the postDelayed delay in milliseconds. With the default of 400, hover
        // turns off 400 ms after the long press starts it.
        SViewTag tag = (SViewTag) button.getTag();
        SViewProps props = tag.getsViewProps();
        props.setHoverStayTime(value);
    }



    @ReactProp(name = "formType")
    public void setFormType(SButton button, String value) {
        SViewTag tag = (SViewTag) button.getTag();
        SViewProps props = tag.getsViewProps();
        props.setFormType(value);
    }

    private class SViewOnLongClickListener implements View.OnLongClickListener {

        SViewOnLongClickListener() {
        }

        @Override
        public boolean onLongClick(final View v) {
            SViewTag viewTag = (SViewTag) v.getTag();
            SViewProps props = viewTag.getsViewProps();
            // Without a hoverClass, the long press is still consumed by returning true, but no
            // hover event is sent.
            if (!props.isHasHoverClass()) {
                return true;
            }
            sendHoverStateMessage(v, true);
            // Each long press schedules its own reset. If two presses fall within hoverStayTime,
            // each one sends false when its own delay ends.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendHoverStateMessage(v, false);
                }
            }, props.getHoverStayTime());
            return true;
        }
    }

    private void sendHoverStateMessage(View view, boolean hoverState) {
        WritableMap params = Arguments.createMap();
        params.putBoolean("hoverState", hoverState);
        // The view id is the React tag that the JS handler for onHoverStateChange is registered
        // against.
        int viewTag = view.getId();
        ((ReactContext) view.getContext())
                .getJSModule(RCTEventEmitter.class)
                .receiveEvent(viewTag, ONHOVERSTATECHANGE, params);

    }
}
