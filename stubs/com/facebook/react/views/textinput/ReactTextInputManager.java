/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.textinput;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class ReactTextInputManager extends BaseViewManager<ReactEditText, LayoutShadowNode> {

    @Override
    public String getName() {
        return "AndroidTextInput";
    }

    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        return new ReactEditText(context);
    }

    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        return new ReactTextInputShadowNode();
    }

    @Override
    public Class<? extends LayoutShadowNode> getShadowNodeClass() {
        return ReactTextInputShadowNode.class;
    }

    @Override
    public void updateExtraData(ReactEditText view, Object extraData) {
    }

    @ReactProp(name = "blurOnSubmit")
    public void setBlurOnSubmit(ReactEditText view, Boolean blurOnSubmit) {
        view.setBlurOnSubmit(blurOnSubmit == null || blurOnSubmit);
    }

    @ReactProp(name = "placeholder")
    public void setPlaceholder(ReactEditText view, String placeholder) {
        view.setHint(placeholder);
    }

    @Override
    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.<String, Object>builder()
                .put("topSubmitEditing", MapBuilder.of("phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onSubmitEditing", "captured", "onSubmitEditingCapture")))
                .put("topEndEditing", MapBuilder.of("phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onEndEditing", "captured", "onEndEditingCapture")))
                .put("topFocus", MapBuilder.of("phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onFocus", "captured", "onFocusCapture")))
                .put("topBlur", MapBuilder.of("phasedRegistrationNames",
                        MapBuilder.of("bubbled", "onBlur", "captured", "onBlurCapture")))
                .build();
    }
}
