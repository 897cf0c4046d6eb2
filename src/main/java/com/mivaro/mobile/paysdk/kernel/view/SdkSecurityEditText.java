/*
 * Secure edit field that reports delete presses to a listener. onCreateInputConnection wraps the
 * input method's connection, so both a DEL key-down event and a one-character
 * deleteSurroundingText call reach the listener. When a listener is set, that delete is consumed
 * and does not reach the target connection.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.PaySafeEditText;

/**
 * 可监听删除键的安全输入框
 *
 */
public class SdkSecurityEditText extends PaySafeEditText {

    private OnDelKeyEventListener delKeyListener;

    public SdkSecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);

        // A new wrapper is made each time a connection is created; passing true for mutable allows
        // its target to be replaced later.
        CustomInputConnectionWrapper inputConnectionWrapper = new CustomInputConnectionWrapper(connection, true);

        return inputConnectionWrapper;
    }

    public void setDelKeyListener(OnDelKeyEventListener listener) {
        delKeyListener = listener;
    }

    public interface OnDelKeyEventListener {
        void onDelKey();
    }

    private class CustomInputConnectionWrapper extends InputConnectionWrapper {

        public CustomInputConnectionWrapper(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down is intercepted, so the matching key-up still goes to the target
            // even when the listener consumed the down.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if(null != delKeyListener){
                        delKeyListener.onDelKey();
                        return true;
                    }
                }
            }
            return super.sendKeyEvent(event);
        }

        //删除一个字符时转为发送删除键按下/抬起事件
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some soft keyboards delete by calling this method instead of sending a key, so a
            // single backward delete is turned into key events that pass through sendKeyEvent.
            // With a listener set, the down returns true and the up is forwarded, so the result is
            // the target's answer for the up. Without a listener, the up is skipped if the target
            // rejects the down.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
