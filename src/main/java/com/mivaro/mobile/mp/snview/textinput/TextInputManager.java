/*
 * Registers the SMPInput native component, creates TextInput views, and turns the component's
 * props into Android input filters, input types, a selection and the window soft-input mode. It
 * also wires each view's listeners so that text changes, focus, blur, editor submit and keyboard
 * hide reach JS as events, and it observes keyboard height through the host activity. The last
 * known keyboard height and one deferred focus callback live in the manager and are shared by all
 * of its views. A focus that arrives before any height is known waits until
 * onKeyboardHeightChanged reports a positive height.
 */
package com.mivaro.mobile.mp.snview.textinput;

import android.app.Instrumentation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.text.ReactBaseTextShadowNode;
import com.facebook.react.views.textinput.ReactEditText;
import com.mivaro.mobile.mp.SMPActivity;
import com.mivaro.mobile.mp.SMPContext;
import com.mivaro.mobile.mp.keyboard.KeyboardHeightObserver;
import com.mivaro.mobile.mp.keyboard.KeyboardHideEvent;
import com.mivaro.mobile.mp.snview.base.SBaseReactTextInputManager;
import com.mivaro.mobile.mp.snview.base.SBaseViewTag;
import com.mivaro.mobile.mp.util.SMPLog;

import java.util.LinkedList;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Input
 */

public class TextInputManager extends SBaseReactTextInputManager implements LifecycleEventListener, KeyboardHeightObserver {

    /**
     * Component name that JS uses for this view; getName returns it too.
     */
    private static final String REACT_CLASS = "SMPInput";
    /**
     * Shared zero-length array, installed when no filter remains after a removal.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];
    private ReactApplicationContext context;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Last positive keyboard height in pixels reported to the observer. It is 0 until the first
     * report and keeps its last positive value after the keyboard hides.
     */
    private int keyboardHeight;
    /**
     * Focus event waiting for the first keyboard height. Only one is held, so a later deferred
     * focus replaces an earlier one.
     */
    private Callback mKeyborardCallback;

    public TextInputManager(ReactApplicationContext context) {
        SMPLog.i(getName(), "init");
        this.context = context;
        // Registers for host lifecycle callbacks so that onHostDestroy can drop the context and
        // the pending callback.
        context.addLifecycleEventListener(this);
    }

    @Override
    public ReactBaseTextShadowNode createShadowNodeInstance() {
        SMPLog.i(getName(), "createShadowNodeInstance");
        return new TextInputShadowNode();
    }

    @Override
    public void onDropViewInstance(ReactEditText view) {
        SMPLog.i(getName(), "onDropViewInstance");
        super.onDropViewInstance(view);
    }

    @Override
    public Class<? extends LayoutShadowNode> getShadowNodeClass() {
        SMPLog.i(getName(), "getShadowNodeClass");
        return TextInputShadowNode.class;
    }

    @Override
    public ReactEditText createViewInstance(ThemedReactContext context) {
        SMPLog.i(REACT_CLASS, "createViewInstance");
        // Each created view registers this manager with the activity as a keyboard height
        // observer. Nothing is registered when the activity lookup returns null.
        SMPActivity activity = SMPContext.getSMPActivity(this.context);
        if (activity != null) {
            activity.addKeyboardHeightObserver(this);
        }
        ReactEditText view = new TextInput(context);
        view.setTag(new SBaseViewTag());
        return view;
    }

    /**
     * Keeps every filter that is not a length filter. Null removes all LengthFilter entries, while
     * a number replaces existing ones in place or appends one. For example, with maxlength 20, [A,
     * Length(10)] becomes [A, Length(20)] and [A] becomes [A, Length(20)]; with null, [A,
     * Length(10)] becomes [A].
     */
    @ReactProp(name = "maxlength", defaultInt = 140)
    public void setMaxlength(ReactEditText view, @Nullable Integer maxlength) {
        InputFilter[] currentFilters = view.getFilters();
        InputFilter[] newFilters = EMPTY_FILTERS;

        if (maxlength == null) {
            if (currentFilters.length > 0) {
                LinkedList<InputFilter> list = new LinkedList();
                for (int i = 0; i < currentFilters.length; i++) {
                    // Copies the non-length filters. If none remain, EMPTY_FILTERS is installed.
                    if (currentFilters[i] instanceof InputFilter.LengthFilter == false) {
                        list.add(currentFilters[i]);
                    }
                }
                if (!list.isEmpty()) {
                    newFilters = list.toArray(new InputFilter[list.size()]);
                }
            }
        } else {
            if (currentFilters.length > 0) {
                boolean replaced = false;
                for (int i = 0; i < currentFilters.length; i++) {
                    if (currentFilters[i] instanceof InputFilter.LengthFilter) {
                        // Writes into the array returned by getFilters. setFilters below then
                        // installs that same array.
                        currentFilters[i] = new InputFilter.LengthFilter(maxlength);
                        replaced = true;
                    }
                }
                if (!replaced) {
                    newFilters = new InputFilter[currentFilters.length + 1];
                    System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
                    newFilters[currentFilters.length] = new InputFilter.LengthFilter(maxlength);
                } else {
                    newFilters = currentFilters;
                }
            } else {
                newFilters = new InputFilter[1];
                newFilters[0] = new InputFilter.LengthFilter(maxlength);
            }
        }
        view.setFilters(newFilters);
    }

    /**
     * "digit" and "number" select the number input class. Any other value, including null, selects
     * plain text and removes any TextInputFilter. The pattern given to TextInputFilter is a
     * negated character class, so [^0-9] matches every non-digit and [^0-9.] every character other
     * than a digit or dot. The filter array is then updated with the same keep, replace or append
     * steps as setMaxlength, applied to TextInputFilter entries.
     */
    @ReactProp(name = "type")
    public void setType(ReactEditText view, @Nullable String type) {
        String numeric = null;
        if ("digit".equals(type)) {
            view.setInputType(InputType.TYPE_CLASS_NUMBER);
            numeric = "[^0-9.]";
        } else if ("number".equals(type)) {
            view.setInputType(InputType.TYPE_CLASS_NUMBER);
            numeric = "[^0-9]";
        } else {
            // 普通输入框（包括idcard）
            view.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        InputFilter[] currentFilters = view.getFilters();
        InputFilter[] newFilters = EMPTY_FILTERS;

        if (numeric == null) {
            if (currentFilters.length > 0) {
                LinkedList<InputFilter> list = new LinkedList();
                for (int i = 0; i < currentFilters.length; i++) {
                    if (currentFilters[i] instanceof TextInputFilter == false) {
                        list.add(currentFilters[i]);
                    }
                }
                if (!list.isEmpty()) {
                    newFilters = list.toArray(new InputFilter[list.size()]);
                }
            }
        } else {
            if (currentFilters.length > 0) {
                boolean replaced = false;
                for (int i = 0; i < currentFilters.length; i++) {
                    if (currentFilters[i] instanceof TextInputFilter) {
                        currentFilters[i] = new TextInputFilter(numeric);
                        replaced = true;
                    }
                }
                if (!replaced) {
                    newFilters = new InputFilter[currentFilters.length + 1];
                    System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
                    newFilters[currentFilters.length] = new TextInputFilter(numeric);
                } else {
                    newFilters = currentFilters;
                }
            } else {
                newFilters = new InputFilter[1];
                newFilters[0] = new TextInputFilter(numeric);
            }
        }
        view.setFilters(newFilters);
    }

    @ReactProp(name = "placeholderClass")
    public void setPlaceHolderClass(ReactEditText view, @Nullable String placeholderClass) {
    }

    @ReactProp(name = "password", defaultBoolean = false)
    public void setPassword(ReactEditText view, boolean isPassword) {
        setSecureTextEntry(view, isPassword);
    }

    /**
     * Reads only the color key, as an int color. Other style keys are ignored, and a null map
     * changes nothing.
     */
    @ReactProp(name = "placeholderStyle")
    public void setPlaceHolderStyle(ReactEditText view, ReadableMap styles) {
        if (styles != null) {
            if (styles.hasKey("color")) {
                int placeholderColor = styles.getInt("color");
                setPlaceholderTextColor(view, placeholderColor);
            }
        }
    }

    /**
     * Inverted: disabled true makes the view not editable.
     */
    @ReactProp(name = "disabled", defaultBoolean = false)
    public void setDisabled(ReactEditText view, boolean isDisabled) {
        setEditable(view, !isDisabled);
    }

    /**
     * Passes the value unchanged to the base class's return key type setter.
     */
    @ReactProp(name = "confirmType")
    public void setConfirmType(ReactEditText view, @Nullable String confirmType) {
        setReturnKeyType(view, confirmType);
    }

    @ReactProp(name = "confirmHold", defaultBoolean = false)
    public void setConfirmHold(ReactEditText view, boolean blurOnSubmit) {
    }

    /**
     * 设置光标的位置
     *
     * @param view
     * @param cursor 位置
     */
    @ReactProp(name = "cursor")
    public void setCursor(ReactEditText view, int cursor) {
        // Negative values are ignored. Larger values are clamped to the text end, so cursor 10 on
        // "abc" puts the caret at 3 with nothing selected.
        if (cursor < 0) {
            return;
        }
        int position = Math.min(cursor, view.getText().length());
        view.setSelection(position, position);
    }

    /**
     * Only stores the start on the view. It is applied together with selectionEnd in
     * onAfterUpdateTransaction. The cast holds because createViewInstance creates only TextInput
     * views.
     */
    @ReactProp(name = "selectionStart")
    public void setSelectionStart(ReactEditText view, int selectionStart) {
        ((TextInput) view).setSelectionStart(selectionStart);
    }

    @ReactProp(name = "selectionEnd")
    public void setSelectionEnd(ReactEditText view, int selectionEnd) {
        ((TextInput) view).setSelectionEnd(selectionEnd);
    }

    /**
     * Stored flag that setSoftInputMode turns into adjust-pan when true and adjust-nothing when
     * false.
     */
    @ReactProp(name = "adjustPosition", defaultBoolean = true)
    public void setAdjustPosition(ReactEditText view, boolean adjustPosition) {
        ((TextInput) view).setAdjustPosition(adjustPosition);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        SMPLog.i(getName(), "onCatalystInstanceDestroy");
    }

    /**
     * Runs after every prop of one update has been set. Selection bounds sent in the same update
     * are therefore both stored before checkAndSetSelection validates them. The soft-input mode is
     * then reapplied from adjustPosition.
     */
    @Override
    protected void onAfterUpdateTransaction(ReactEditText view) {
        SMPLog.i(getName(), "onAfterUpdateTransaction");
        super.onAfterUpdateTransaction(view);
        ((TextInput) view).checkAndSetSelection();
        setSoftInputMode(((TextInput) view));
    }

    @Override
    public
    @Nullable
    Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        SMPLog.i(getName(), "getExportedCustomBubblingEventTypeConstants");
        // Adds the component's own bubbling events to the base map. Each JS handler name equals
        // its event name.
        Map<String, Object> custom = super.getExportedCustomBubblingEventTypeConstants();
        custom.putAll(MapBuilder.<String, Object>builder()
                .put("onbindconfirm",
                        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindconfirm")))
                .put("onChangeText",
                        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onChangeText")))
                .put(TextInputFocusEvent.EVENT_NAME,
                        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindfocus")))
                .put(TextInputBlurEvent.EVENT_NAME,
                        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onbindblur")))
                .put("onKeyboardHide",
                        MapBuilder.of("phasedRegistrationNames", MapBuilder.of("bubbled", "onKeyboardHide")))
                .build());
        return custom;
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final ReactEditText view) {
        SMPLog.i(getName(), "addEventEmitters");
        super.addEventEmitters(reactContext, view);

        // Text change reporting is added next to whatever listeners the base call attached.
        view.addTextChangedListener(new TextInputTextWatcher(reactContext, view));
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final EventDispatcher eventDispatcher =
                        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
                if (hasFocus) {
                    // With no height known yet, the focus event is stored and later sent by
                    // onKeyboardHeightChanged, using the dispatcher captured here.
                    if (keyboardHeight == 0) {
                        // 键盘高度未知时，等键盘弹出后再发送focus事件
                        mKeyborardCallback = new Callback() {
                            @Override
                            public void invoke(Object... args) {
                                // keyboardHeight is read when the callback runs, so the event
                                // carries the height that triggered it.
                                eventDispatcher.dispatchEvent(new TextInputFocusEvent(view, keyboardHeight));
                            }
                        };
                    } else {
                        eventDispatcher.dispatchEvent(new TextInputFocusEvent(view, keyboardHeight));
                    }
                } else {
                    eventDispatcher.dispatchEvent(new TextInputBlurEvent(view));
                }
            }
        });
        // Submit handling goes to TextInputOnEditorActionListener, which also decides whether the
        // key press is consumed.
        view.setOnEditorActionListener(new TextInputOnEditorActionListener(reactContext, view));
        ((TextInput) view).setKeyboardHideCallback(new Callback() {
            @Override
            public void invoke(Object... args) {
                // Runs when the keyboard closes while this input has focus and the window is in
                // adjust-nothing mode. It reports the view id and the current text.
                EventDispatcher eventDispatcher =
                        reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
                eventDispatcher.dispatchEvent(new KeyboardHideEvent(view.getId(), view.getText().toString()));
                SMPLog.i(getName(), "onKeyboardHide");
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 点击输入框时重置软键盘模式
                    setSoftInputMode((TextInput) view);
                }

                // Returning false leaves the touch to the view, so focusing and caret placement
                // still happen.
                return false;
            }
        });

    }

    /**
     * Changes the whole activity window, so the input most recently touched or updated decides pan
     * versus nothing for every input.
     */
    private void setSoftInputMode(TextInput input) {
        SMPActivity activity = SMPContext.getSMPActivity(context);
        if (activity != null) {
            activity.getWindow().setSoftInputMode(input.isAdjustPosition() ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN :
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

    }

    /**
     * 特殊机型适配
     */
    private void compatSpecialDevice(final ReactContext context, final TextInput textInput) {
        if ((Build.MANUFACTURER.equalsIgnoreCase("samsung") || Build.BRAND.equalsIgnoreCase("samsung"))) {
            if (Build.VERSION.SDK_INT >= 23) {
                final View decorView = SMPContext.getSMPActivity(context).getWindow().getDecorView();
                final int navigationBarHeight = getNavigationBarHeight(context);
                textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            int visibility = decorView.getSystemUiVisibility();
                            if (!((visibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == visibility)) {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            }
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(textInput.getWindowToken(),
                                    0, null);
                        }
                    }
                });
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(textInput, InputMethodManager.SHOW_FORCED, new SpecialResultReceiver(mHandler, decorView, navigationBarHeight));
            }

        }
    }

    @Override
    public void onHostResume() {
        SMPLog.i(getName(), "onHostResume");
    }

    @Override
    public void onHostPause() {
        SMPLog.i(getName(), "onHostPause");
    }

    @Override
    public void onHostDestroy() {
        SMPLog.i(getName(), "onHostDestroy");
        // With the callback cleared, a deferred focus event is never sent after the host is
        // destroyed.
        this.context = null;
        mKeyborardCallback = null;
    }

    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 软键盘弹出后隐藏导航栏，并发送空格与删除键
     */
    private class SpecialResultReceiver extends ResultReceiver {

        private final View decorView;
        private final int navigationBarHeight;

        public SpecialResultReceiver(Handler handler, View decorView, int navigationBarHeight) {
            super(handler);
            this.decorView = decorView;
            this.navigationBarHeight = navigationBarHeight;
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            int full = decorView.getHeight();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom == full) {
                int visibility = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
            if (rect.bottom + navigationBarHeight >= full) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_SPACE);
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            SMPLog.e(e.getMessage());
                        }
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                    }
                }).start();
            }
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * A positive height updates keyboardHeight and flushes a deferred focus event once. Zero or
     * negative means the keyboard closed. The focused TextInput's keyboard-hide callback then
     * runs, but only when the window is in adjust-nothing mode.
     */
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (height > 0) {
            keyboardHeight = height;
            if (mKeyborardCallback != null) {
                mKeyborardCallback.invoke();
                mKeyborardCallback = null;
            }
        } else {
            SMPActivity activity = SMPContext.getSMPActivity(context);
            if (activity != null && activity.getWindow().getAttributes().softInputMode ==
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
                View focusView = activity.getWindow().getCurrentFocus();
                if (focusView instanceof TextInput) {
                    ((TextInput) focusView).getKeyboardHideCallback().invoke();
                }
            }
        }
    }
}
