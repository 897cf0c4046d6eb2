/*
 * Text field that takes input through a PayNewSafeKeyboard instead of the system soft keyboard. A
 * touch opens the safe keyboard when the finger lifts, then hides the system keyboard. Losing
 * focus queues a handler message that hides the safe keyboard, and regaining focus cancels that
 * message. The back key closes the safe keyboard while it is requested. The view acts as its own
 * focus, touch and key listener, keeps a caller's focus listener aside so both run, and tells
 * upDownListener, when set, about each show and hide.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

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
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PayNewSafeKeyboard;

public class PaySafeEditText extends EditText implements View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener {

    private PayNewSafeKeyboard safeKeyboard;

    private Context context;

    public PaySafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindListeners();
        this.context = context;
    }

    /** 绑定监听事件 */
    private void bindListeners() {
        // Uses the superclass setter because this class overrides setOnFocusChangeListener to
        // store an outside listener, so calling the override here would never register this view.
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        super.setOnKeyListener(this);
    }

    /** 隐藏系统键盘 */
    public void hideKeyboard() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocuschangeListener) {
        // Stores the caller's listener instead of replacing this view's own, so onFocusChange
        // still runs the keyboard logic and then passes the event on.
        externalFocusListener = onFocuschangeListener;
    }

    public interface UpDownListener {
        void onShow();
        void onHide();
    }

    private UpDownListener upDownListener;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EpaLog.debug("paySafeEditText", "onFocusChange +hasFocus" + v.getId() + hasFocus);
        if (safeKeyboard != null) {
            if (hasFocus) {
                // Regaining focus cancels a hide queued by an earlier loss of focus, so a quick
                // focus bounce leaves the safe keyboard open.
                handler.removeMessages(1);
                safeKeyboard.keyboardShown = false;
            } else {
                // The hide is posted rather than done at once, so it can still be cancelled if
                // focus comes back before the message runs.
                handler.sendEmptyMessage(1);
                safeKeyboard.keyboardShown = true;
            }
        }
        if (externalFocusListener != null) {
            externalFocusListener.onFocusChange(v, hasFocus);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Message 1 hides the safe keyboard only if it was requested, then notifies
            // upDownListener. Message 2 hides the system soft keyboard.
            if (safeKeyboard != null && 1 == message.what) {
                if (safeKeyboard.keyboardRequested) {
                    safeKeyboard.hide();
                    if(upDownListener != null){
                        upDownListener.onHide();
                    }
                }
            } else if (2 == message.what) {
                hideKeyboard();
            }
        }
    };

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (safeKeyboard != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (safeKeyboard.keyboardRequested) {
                    safeKeyboard.hide();
                    if(upDownListener != null){
                        upDownListener.onHide();
                    }
                    // Returning true consumes this back press so that only the keyboard closes.
                    // When no keyboard is requested, the key passes on.
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        onTouchEvent(event);
        // Returning false lets the framework call onTouchEvent as well, so each event can reach
        // onTouchEvent twice.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EpaLog.debug("paySafeEditText", "editTextPhoneNo onTouchEvent");

        // The base class handles the event while the field is disabled and unfocusable, so this
        // touch does not make it take focus; all three flags are restored right after.
        setEnabled(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        boolean result = super.onTouchEvent(event);
        setEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The safe keyboard opens only when the finger lifts, and only if it is neither showing
        // nor already requested.
        if ((MotionEvent.ACTION_UP == event.getAction()) && (safeKeyboard != null && (!safeKeyboard.isShown()) && (!safeKeyboard.keyboardRequested))) {
            safeKeyboard.show();
            EpaLog.debug("SafeEditText", "editTextPhoneNo mSafeKeyboard.showKeyboard()");
            if(upDownListener != null){
                upDownListener.onShow();
            }
        }
        // Moves the cursor to the end of the text and takes focus explicitly, then hides the
        // system keyboard in case taking focus brought it up.
        setSelection(getText().length());
        requestFocus();
        hideKeyboard();
        return result;
    }

    private OnFocusChangeListener externalFocusListener;

}
