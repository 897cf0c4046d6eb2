/*
 * EditText that opens the custom keyboard attached through attachKeyboard instead of the system
 * input method. Each touch goes through onTouchEvent. There the base handling runs while the field
 * cannot take focus, the custom keyboard is shown on ACTION_UP, and then the field is focused and
 * the system keyboard hidden. Losing focus posts a message that hides the custom keyboard, and the
 * back key hides it directly.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

public class PaySafeEditText extends EditText implements View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener {
    private OnFocusChangeListener focusChangeListener;
    private UpDownListener udl;
    private PayNewSafeKeyboard keyboard;
    private Context context;
    /**
     * The view registers itself through super, because the setOnFocusChangeListener override below
     * stores an outside listener instead of installing it.
     */
    private void setupListeners() {
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        super.setOnKeyListener(this);
    }

    public PaySafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
        this.context = context;
    }

    public interface UpDownListener {
        void onShow();

        void onHide();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 hides the custom keyboard only if it is still requested when the message
            // runs; message 2 hides the system keyboard.
            if (keyboard != null && 1 == msg.what) {
                if (keyboard.keyboardRequested) {
                    keyboard.hide();
                    if (udl != null) {
                        udl.onHide();
                    }
                }
            } else if (2 == msg.what) {
                hideSoftInput();
            }
        }
    };

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EpaLog.debug("paySafeEditText", "onFocusChange +hasFocus" + v.getId() + hasFocus);
        if (keyboard != null) {
            if (hasFocus) {// 获得焦点时取消待执行的隐藏键盘消息
                // Regaining focus before message 1 is handled cancels the pending hide, so moving
                // focus away and straight back leaves the keyboard up.
                handler.removeMessages(1);
                keyboard.keyboardShown = false;
            } else {
                handler.sendEmptyMessage(1);
                keyboard.keyboardShown = true;
            }
        }
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyboard != null && keyCode == KeyEvent.KEYCODE_BACK && keyboard.keyboardRequested) {
            keyboard.hide();
            if (udl != null) {
                udl.onHide();
            }
            // Consuming BACK while the keyboard is requested closes only the keyboard.
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onTouchEvent(event);
        // Returning false lets normal touch dispatch still call onTouchEvent for this event after
        // the listener.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EpaLog.debug("paySafeEditText", "editTextPhoneNo onTouchEvent");
        // While the field is disabled and not focusable, the base handling cannot start the system
        // keyboard or move focus; the flags are restored right after.
        setEnabled(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        boolean result = super.onTouchEvent(event);
        setEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (keyboard != null && !keyboard.isShown()) {
                if (!keyboard.keyboardRequested) {
                    keyboard.show();
                    EpaLog.debug("SafeEditText", "editTextPhoneNo mSafeKeyboard.showKeyboard()");
                    if (udl != null) {
                        udl.onShow();
                    }
                }
            }
        }
        // Keeps the caret at the end of the text after every touch event.
        PaySafeEditText.this.setSelection(PaySafeEditText.this.getText().length());
        requestFocus();
        hideSoftInput();
        return result;
    }


    public void attachKeyboard(PayNewSafeKeyboard keyboard) {
        this.keyboard = keyboard;
        // Links both ways so the keyboard knows which field it types into.
        this.keyboard.attachEditText(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

}
