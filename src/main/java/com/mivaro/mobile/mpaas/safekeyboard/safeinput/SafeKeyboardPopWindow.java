/*
 * Shows a custom keyboard view in its own window, added at the bottom of the screen through
 * WindowManager, for one bound safe edit text. The Builder collects the settings and the private
 * constructor applies them, inflating and measuring the keyboard first. A touch-up on the bound
 * field calls showPopup, which sets the showing flag, posts a delayed scroll message (what 1) and
 * a delayed add-window message (what 2) to the handler, and moves focus to the field while hiding
 * the system soft input. The keyboard's enter, hidden and back actions and the field losing focus
 * all call dismiss, which cancels a pending add, removes the window and notifies the callback. The
 * showing and scrolled flags are shared between showPopup and dismissWindow, so a second show is
 * ignored until a dismiss has run.
 */
package com.mivaro.mobile.mpaas.safekeyboard.safeinput;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.mpaas.safekeyboard.R;
import com.mivaro.mobile.mpaas.safekeyboard.attach.InputAttacher;
import com.mivaro.mobile.mpaas.safekeyboard.util.Logger;
import com.mivaro.mobile.mpaas.safekeyboard.weakhandler.WeakHandler;

import java.util.Objects;

/**
 * @brief 软键盘控制
 */
class SafeKeyboardPopWindow implements WeakHandler.MessageListener {
    private Context context;

    private BaseSafeEditText editText;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Usable screen height in pixels, with the navigation bar height subtracted when a bar is
     * detected.
     */
    private int screenHeight;

    private int keyboardHeight;

    /**
     * Screen y coordinate of the keyboard's top edge once shown, used by showPopup to tell whether
     * the field would be covered.
     */
    private int keyboardY;

    /**
     * Set when showPopup posts a scroll message; dismissWindow clears it and scrolls the target
     * back to 0.
     */
    private boolean scrolled;

    private boolean longDelay = false;

    /**
     * Set as soon as showPopup runs, about 100 ms before the window is actually added, and cleared
     * only by dismissWindow.
     */
    private boolean showing = false;

    private NewSafeKeyboard keyboard;

    private DismissListener dismissListener;

    private KeyboardCallback callback;

    private boolean suppressTouch;

    private boolean secureMode = false;

    /**
     * Delivers messages back to onMessage: what 1 scrolls by arg1, what 2 adds the keyboard
     * window.
     */
    private WeakHandler<SafeKeyboardPopWindow> handler = new WeakHandler<>(this);

    private Builder builder;

    private SafeKeyboardPopWindow(Builder builder) {
        this.builder = builder;
        applyBuilder();
    }

    /**
     * initKeyboard must run first because bindEditText, setSecureMode and setKeyboardMode all act
     * on the inflated keyboard, and setSecureMode does not null-check it; a null builder context
     * throws NullPointerException with the message "context == null".
     */
    private void applyBuilder() {
        Objects.requireNonNull(builder.context,"context == null");
        initKeyboard(builder.context);
        if (builder.editText != null) {
            bindEditText(builder.editText);
        }
        secureMode = builder.secure;
        if (secureMode) {
            setSecureMode(secureMode);
        }
        // The builder offset is used as the keyboard's number style, not as a pixel offset.
        setKeyboardMode(builder.offset);
        if (builder.activity != null) {
            // Replaces the context only after initKeyboard, so measuring uses the builder context
            // while showKeyboardWindow gets its WindowManager from the activity when one was
            // given.
            context = builder.activity;
        }
        if (builder.attacher!=null && builder.editText!=null){
            builder.attacher.attach(builder.editText);
        }
        this.callback=builder.callback;
    }

    /**
     * Inflates the keyboard, wires its enter, hidden and back actions to dismiss, and works out
     * keyboardHeight and keyboardY from the display metrics.
     */
    @SuppressLint("InflateParams")
    private void initKeyboard(Context context) {
        this.context =context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Logger.log("NewSafeKeyboardPopWindow", "checkDeviceHasNavigationBar(context) = " + hasNavigationBar(context));
        Logger.log("NewSafeKeyboardPopWindow", "getNavigationBarHeight(context) = " + getNavigationBarHeight3(context));
        Logger.log("NewSafeKeyboardPopWindow", "metrics.heightPixels = " + metrics.heightPixels);
        screenHeight = metrics.heightPixels;
        // For example, heightPixels 2000 with a 96 px bar gives screenHeight 1904.
        if (hasNavigationBar(context)) {
            screenHeight = metrics.heightPixels - getNavigationBarHeight3(context);
        }
        keyboard = (NewSafeKeyboard) inflater.inflate(R.layout.snsecurity_keyboard_new_layout, null);
        keyboard.setOnEnterListener(new NewSafeKeyboard.OnEnterListener() {
            @Override
            public void onEnter() {
                dismiss();
            }
        });
        keyboard.setOnHiddenListener(new NewSafeKeyboard.OnHiddenListener() {
            @Override
            public void onHidden() {
                dismiss();
            }
        });
        keyboard.setOnBackListener(new NewSafeKeyboard.OnBackListener() {
            @Override
            public void onBack() {
                dismiss();
            }
        });

        keyboard.setVisibility(View.VISIBLE);
        keyboard.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyboardHeight = keyboard.getMeasuredHeight();
        Logger.log("NewSafeKeyboardPopWindow", "metrics.density " + metrics.density);
        // If measuring yields no height, fall back to 300 dp; at density 3.0 that is 900 px.
        if (keyboardHeight <= 0) {
            keyboardHeight = (int) (300 * metrics.density);
        }
        Logger.log("NewSafeKeyboardPopWindow", "screenHeight " + screenHeight);
        // With screenHeight 1904 and keyboardHeight 900, keyboardY is 1004.
        keyboardY = screenHeight -  keyboardHeight;

        Logger.log("NewSafeKeyboardPopWindow", "keyboardY " + keyboardY);
    }

    /**
     * Runs the steps that showPopup posted with a delay; case 1 scrolls the target view to arg1 if
     * one exists, case 2 adds the window.
     */
    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 1:
                View view = getScrollTarget();
                if (view != null) {
                    view.scrollTo(0, message.arg1);
                }
                break;
            case 2:
                this.showKeyboardWindow();
                break;
            default:
                break;
        }
    }

    //显示键盘
    private void showKeyboardWindow() {
        // The same layoutParams object is created once and reused for every later show; a failed
        // addView is only logged, while showing stays true.
        keyboard.setVisibility(View.VISIBLE);
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        // NOT_FOCUSABLE keeps input focus on the edit text in the app window, and NOT_TOUCH_MODAL
        // lets touches outside the keyboard reach the windows behind it.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            //FLAG_SECURE 防止截屏录屏
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_SECURE;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        try {
            windowManager.addView(keyboard, layoutParams);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Treats the lack of a permanent menu key as having a navigation bar; below API 14 hasMenuKey
     * stays true, so this returns false.
     */
    private boolean hasNavigationBar(Context context) {
        boolean hasMenuKey = true;
        if (Build.VERSION.SDK_INT >= 14) {
            hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        return !hasMenuKey;
    }


    /**
     * Forwards the mode to the keyboard's number style; it does nothing before initKeyboard has
     * created the keyboard.
     */
    public void setKeyboardMode(int mode) {
        if (keyboard != null) {
            keyboard.setNumberStyle(mode);
        }
    }
    /**
     * 基类编辑框绑定
     */
    public void bindEditText(BaseSafeEditText safeEditText) {
        this.editText = safeEditText;
        if (keyboard != null && safeEditText != null) {
            // The cast requires the bound field to be an SNSafeEditText, otherwise
            // ClassCastException is thrown here.
            keyboard.setEditText((SNSafeEditText) safeEditText);
            safeEditText.setOnTouchListener(new View.OnTouchListener() {

                long downTime;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // downTime is kept per listener, so the UP branch can measure how long the
                    // press lasted.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        downTime = SystemClock.elapsedRealtime();
                        //如果键盘已经显示,不用处理touch事件
                        if (showing && suppressTouch) {
                            return false;
                        }
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        // While the keyboard is showing with touch suppression on, a press held
                        // longer than the system long-press timeout is passed back to the field
                        // instead of reopening the keyboard.
                        if (showing && suppressTouch && downTime != 0) {
                            if (SystemClock.elapsedRealtime() - downTime > ViewConfiguration.getLongPressTimeout()) {
                                return false;
                            }
                        }

                        // An SNSafeEditText gets the first chance at the UP event; the keyboard is
                        // shown only when the field does not consume it.
                        if (view instanceof SNSafeEditText) {
                            SNSafeEditText editText = (SNSafeEditText) view;
                            boolean consumed = editText.handleTouchEvent(motionEvent);
                            if (!consumed) {//handleTouchEvent 未消费事件时再处理
                                showPopup((EditText) view, motionEvent);
                            }
                        } else {
                            showPopup((EditText) view, motionEvent);
                        }
                    }
                    // Consuming every other event keeps the field's default touch handling from
                    // running, including any that would bring up the system keyboard.
                    return true;
                }
            });
            safeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Reads the view's current focus rather than the hasFocus argument; losing
                    // focus dismisses the keyboard and fires onKeyboardHide.
                    if (!v.hasFocus()) {
                        dismiss();
                    }
                }
            });
        }
    }
    /**
     * Looks up the platform dimension "navigation_bar_height"; if the identifier is not found (0),
     * it falls back to 96 px.
     */
    private int getNavigationBarHeight3(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (id > 0) {
            result = resources.getDimensionPixelSize(id);
        }else {
            result = 96;
        }
        return result;
    }
    /**
     * HIDE_NOT_ALWAYS hides the system soft input unless it was shown explicitly.
     */
    public void hideSoftInput(EditText edittext) {
        if (edittext != null) {
            InputMethodManager imm = (InputMethodManager) edittext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 绑定当前EditText
     */
    public boolean focusEditText(EditText editText, MotionEvent event) {
        // Focuses the field and puts the cursor at the end of its text, then hides the system soft
        // input so only this keyboard is visible; the event is not used and the result is always
        // true.
        editText.requestFocus();
        editText.setSelection(editText.length());
        hideSoftInput(editText);
        return true;
    }


    /**
     * 展示弹框
     */
    protected void showPopup(EditText edit, MotionEvent event) {
        // If both the argument and the bound field are null, getLocationOnScreen throws
        // NullPointerException.
        if (edit == null) {
            edit = this.editText;
        }
        if (!this.showing) {
            this.showing = true;
            //需要显示弹层
            Message message;
            int[] location = new int[2];
            edit.getLocationOnScreen(location);
            int curPosition = location[1];
            View view = this.getScrollTarget();
            if (view != null) {
                curPosition += view.getScrollY();
                Logger.log("NewSafeKeyboardPopWindow", "showPop ==getScrollY" + view.getScrollY());
            }
            // curPosition becomes how far the field's bottom edge lies below the keyboard top; for
            // example, a top of 1500 and a height of 100 against keyboardY 1004 gives 596.
            curPosition = curPosition + edit.getHeight() - keyboardY;
            // Overlaps of 5 px or less are ignored; larger ones are capped at keyboardHeight, so
            // 596 stays 596 with a 900 px keyboard, while 1200 would become 900.
            if (curPosition > 5) {
                curPosition = curPosition > keyboardHeight ? keyboardHeight : curPosition;

                this.scrolled = true;
                message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = curPosition;
                int delay = this.longDelay ? 2000 : 100;
                handler.sendMessageDelayed(message, delay);
            }

            // The window is added after 100 ms rather than at once, so a dismiss within that time
            // can cancel it through removeMessages(2).
            message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessageDelayed(message, 100);

            this.focusEditText(edit, event);
        }
        // onKeyboardShow fires on every call, even when the keyboard is already showing.
        if (callback != null) {
            callback.onKeyboardShow();
        }

    }

    /**
     * Passes true so the dismiss listener, if set, is also notified.
     */
    public void dismiss() {
        dismissWindow(true);
        if (callback != null) {
            // onKeyboardHide fires even if the window was not showing.
            callback.onKeyboardHide();
        }
    }

    /**
     * 隐藏键盘弹框
     */
    public void dismissWindow(boolean userList) {
        // The scroll is reset even when the window is not showing, because a scroll message may
        // already have run.
        if (this.scrolled) {
            this.scrolled = false;
            View view = getScrollTarget();
            if (view != null) {
                view.scrollTo(0, 0);
            }
        }
        if (this.showing) {
            this.showing = false;
            try {
                if (handler != null) {
                    // Removing a pending add message stops a show that is still within its 100 ms
                    // delay from adding the window after the dismiss.
                    handler.removeMessages(2);
                }
                // If the window was never added, or windowManager is still null, the exception is
                // caught and logged, and the dismiss listener is skipped.
                windowManager.removeViewImmediate(keyboard);
                if (this.dismissListener != null && userList) {
                    this.dismissListener.onDismiss();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }


    /**
     * 设置加密模式
     *
     * @param secureMode true 加密
     */
    public void setSecureMode(boolean secureMode) {
        // Passes the flag to the keyboard's setShuffleEnabled; the keyboard must already exist.
        this.secureMode = secureMode;
        keyboard.setShuffleEnabled(this.secureMode);
    }

    /**
     * Returns null, so the scroll steps in onMessage, showPopup and dismissWindow find no view to
     * move.
     */
    private View getScrollTarget() {
        return null;
    }

    /**
     * 弹框消失监听
     */
    public interface DismissListener {
        /**
         * 弹框消失调用
         */
        void onDismiss();
    }

    /**
     * Collects the settings that applyBuilder applies in the constructor; only the context is
     * required, and the setters are package-private.
     */
    public static class Builder<T extends BaseSafeEditText> {

        private Context context;
        private T editText;
        private int offset=0;
        private Activity activity;
        private boolean secure=false;
        private InputAttacher attacher;
        private KeyboardCallback callback;


        Builder(Context context) {
            this.context = context;
        }

        Builder setEditText(T editText) {
            this.editText = editText;
            return this;
        }

        Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        Builder setCallback(KeyboardCallback callback){
            this.callback = callback;
            return this;
        }

        public SafeKeyboardPopWindow build() {
            return new SafeKeyboardPopWindow(this);
        }
    }

}
