/*
 * An EditText that works with a bound NewSafeKeyboard. It registers itself as its own focus, touch
 * and key listener, so it can show the safe keyboard when a finger lifts, hide the system input
 * method after each touch, and dismiss the safe keyboard when focus leaves or Back is pressed. On
 * focus loss it posts a message to its Handler instead of dismissing directly, so regaining focus
 * before the message runs cancels the dismissal. The keyboard's pendingClose flag mirrors that
 * pending state. An UpDownListener is told up() when the keyboard is shown and down() when it is
 * dismissed.
 */
package com.mivaro.mobile.epa.kits.safekeyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mivaro.mobile.epa.customsecuritykeyboard.safekeyboard.NewSafeKeyboard;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.common.App_Config;
import com.mivaro.mobile.epa.kits.utils.LogUtils;

/**
 * 输入框：整合了安全键盘的输入框
 */
public class SafeEditText extends EditText implements View.OnFocusChangeListener, View.OnKeyListener,
        View.OnTouchListener {

    /**
     * Null until setBindNewSafeKeyboard is called, and every handler checks it before use, so an
     * unbound view behaves like a plain EditText with the system input method suppressed.
     */
    private NewSafeKeyboard mSafeKeyboard = null;

    /**
     * Message codes for the handler below: HIDE_KEYBOARD dismisses the safe keyboard, and
     * HIDE_OUT_KEYBOARD hides the system input method.
     */
    private static final int HIDE_KEYBOARD = 0X01;
    private static final int HIDE_OUT_KEYBOARD = 2;

    /**
     * The outside focus listener is kept here because setOnFocusChangeListener is overridden, so
     * the view's real listener slot keeps pointing at this object.
     */
    private OnFocusChangeListener mOnFocusChangeListener;
    private UpDownListener mUpDownListener;

    public SafeEditText(Context context) {
        super(context);
        init();
    }

    public SafeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public interface UpDownListener {
        public void up();

        public void down();
    }

    /**
     * Hides the system soft input for this view's window through the application context's
     * InputMethodManager. With HIDE_NOT_ALWAYS it is not hidden if it was shown with SHOW_FORCED.
     */
    public void KeyBoardCancle() {
        Context context = EpaKitsApplication.getInstance();// 从系统服务中获取软键盘管理器
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        int flags = InputMethodManager.HIDE_NOT_ALWAYS;
        //隐藏Android输入法窗口
        imm.hideSoftInputFromWindow(getWindowToken(), flags);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d("SafeEditText", "onFocusChange +hasFocus" + v.getId() + hasFocus);
        if (mSafeKeyboard != null) {
            if (hasFocus) {
                // Cancels a dismissal queued by an earlier focus loss, so moving focus away and
                // straight back keeps the safe keyboard open.
                handler.removeMessages(HIDE_KEYBOARD);
                mSafeKeyboard.pendingClose = false;
            } else {
                // The dismissal is posted instead of run here, which gives a quick refocus the
                // chance to remove it first.
                handler.sendEmptyMessage(HIDE_KEYBOARD);
                mSafeKeyboard.pendingClose = true;
            }
        }

        // The outside listener runs after the keyboard handling, whatever the keyboard state.
        if (mOnFocusChangeListener != null)
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is consumed only while the safe keyboard is visible; otherwise returning false lets
        // Back reach the normal handling.
        if (mSafeKeyboard != null && keyCode == KeyEvent.KEYCODE_BACK
                && mSafeKeyboard.isVisible) {
            mSafeKeyboard.dismissKeyboard();
            if (mUpDownListener != null)
                mUpDownListener.down();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false also lets the standard dispatch call onTouchEvent for the same event.
        onTouchEvent(event);
        return false;
    }

    /**
     * 获得焦点时弹出绑定的安全键盘，并隐藏系统输入法
     *
     * @param hasFocus
     */
    public void ongetOnfouces(boolean hasFocus) {

        // The keyboard is shown only if it is neither shown nor flagged visible, so repeated focus
        // calls don't reopen it. The caret move and the system input hiding happen whether or not
        // focus was gained.
        if (hasFocus) {
            if (mSafeKeyboard != null && !mSafeKeyboard.isShown() && !mSafeKeyboard.isVisible) {

                mSafeKeyboard.showKeyboard();
                if (mUpDownListener != null) {
                    mUpDownListener.up();
                }
            }
        }
        setSelection(getText().length());

        KeyBoardCancle();
    }

    /**
     * 抬起手指时弹出安全键盘，并隐藏系统输入法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        LogUtils.d("SafeEditText", "editTextPhoneNo onTouchEvent");
        // In the auto-test configuration the view keeps standard EditText touch handling and never
        // opens the safe keyboard.
        if (App_Config.IS_AUTO_TEST) {
            return super.onTouchEvent(event);

        }
        // The view is disabled and unfocusable only while the base handler runs, so that handler
        // cannot take focus or raise the system input method. All three flags are restored right
        // after the call.
        setEnabled(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        boolean res = super.onTouchEvent(event);
        setEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // The keyboard opens only on ACTION_UP, so a press followed by a drag does not show it
        // until the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP && mSafeKeyboard != null
                && !mSafeKeyboard.isShown() && !mSafeKeyboard.isVisible) {
            mSafeKeyboard.showKeyboard();
            LogUtils.d("SafeEditText", "editTextPhoneNo mSafeKeyboard.showKeyboard()");
            if (mUpDownListener != null) {
                mUpDownListener.up();
            }
        }
        setSelection(getText().length());
        // Focus is requested only after the focus flags are restored; before that, the request
        // would be ignored.
        requestFocus();
        KeyBoardCancle();

        return res;
    }

    /**
     * Calls super because this class overrides setOnFocusChangeListener. setListener reattaches
     * all three listeners through init.
     */
    public void removeListener() {
        super.setOnFocusChangeListener(null);
        super.setOnTouchListener(null);
        super.setOnKeyListener(null);
    }

    /**
     * The binding goes both ways; the argument must not be null, because bindEditText is called on
     * it.
     */
    public void setBindNewSafeKeyboard(NewSafeKeyboard mSafeKeyboard) {
        this.mSafeKeyboard = mSafeKeyboard;
        mSafeKeyboard.bindEditText(this);
    }

    /**
     * Unbinds on the keyboard side first, then drops the reference; it is safe to call when
     * nothing is bound.
     */
    public void removeNewSafeKeyboard() {
        if(this.mSafeKeyboard != null) {
            this.mSafeKeyboard.removeBindedEditText();
        }
        
        this.mSafeKeyboard = null;
    }
    
    public void setListener() {
        init();
    }

    /**
     * Stores the listener instead of replacing the internal one, which must stay registered for
     * the safe keyboard to work.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    private void init() {
        super.setOnFocusChangeListener(this);
        super.setOnTouchListener(this);
        super.setOnKeyListener(this);
    }

    public void setUpDownListener(UpDownListener listener) {
        this.mUpDownListener = listener;
    }

    /**
     * Uses the Looper of the thread that constructs the view. On HIDE_KEYBOARD it dismisses the
     * keyboard, and reports down(), only when the keyboard is still visible.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mSafeKeyboard != null && HIDE_KEYBOARD == msg.what) {
                if (mSafeKeyboard.isVisible) {
                    mSafeKeyboard.dismissKeyboard();
                    if (mUpDownListener != null)
                        mUpDownListener.down();
                }
            }else if(HIDE_OUT_KEYBOARD == msg.what){
                KeyBoardCancle();
            }

        }

        ;
    };

}
