/*
 * Stand-in for React Native (com.facebook.react): no JS engine or renderer is rebuilt; this keeps
 * the mini-program host code running. Only the members the host code calls.
 */
package com.facebook.react.views.textinput;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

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

    @ReactProp(name = "secureTextEntry", defaultBoolean = false)
    public void setSecureTextEntry(ReactEditText view, boolean password) {
        int type = view.getInputType();
        if (password) {
            type = (type & ~InputType.TYPE_MASK_VARIATION)
                    | ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER
                    ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            type &= ~(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        view.setInputType(type);
    }

    @ReactProp(name = "placeholderTextColor", customType = "Color")
    public void setPlaceholderTextColor(ReactEditText view, Integer color) {
        if (color != null) {
            view.setHintTextColor(color);
        }
    }

    @ReactProp(name = "editable", defaultBoolean = true)
    public void setEditable(ReactEditText view, boolean editable) {
        view.setEnabled(editable);
    }

    /** Maps the JS return key names ("done", "go", "next", "search", "send") to IME actions. */
    @ReactProp(name = "returnKeyType")
    public void setReturnKeyType(ReactEditText view, String returnKeyType) {
        int action = EditorInfo.IME_ACTION_DONE;
        if ("go".equals(returnKeyType)) {
            action = EditorInfo.IME_ACTION_GO;
        } else if ("next".equals(returnKeyType)) {
            action = EditorInfo.IME_ACTION_NEXT;
        } else if ("search".equals(returnKeyType)) {
            action = EditorInfo.IME_ACTION_SEARCH;
        } else if ("send".equals(returnKeyType)) {
            action = EditorInfo.IME_ACTION_SEND;
        }
        view.setImeOptions(action);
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
