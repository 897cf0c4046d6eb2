/*
 * Edit text that sends delete presses to a listener. It wraps the input connection so that a
 * one-character backward delete from the input method becomes DEL key events. Any DEL key-down is
 * then given to delKeyListener, when one is set, in place of the normal handling.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.PaySafeEditText;

/**
 * SDK专用输入框
 */
public class SdkSecurityEditText extends PaySafeEditText {

    /**
     * While null, DEL keys go through the normal editing path.
     */
    private OnDelKeyEventListener delKeyListener;

    public interface OnDelKeyEventListener {
        void onDelKey();
    }

    public SdkSecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection handed to the input method goes through the wrapper, so both
        // overrides below see its calls.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {
        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some input methods delete with deleteSurroundingText(1, 0) rather than key events.
            // Turning this into a down and up DEL pair sends it through sendKeyEvent. The result
            // is true only if both events report handled.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down is taken over. The matching key-up still goes to super, and when a
            // listener is set the key-down never reaches normal editing.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (delKeyListener != null) {
                    delKeyListener.onDelKey();
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }
    }

}
