/*
 * Detects the soft keyboard by watching this layout's bottom edge across layout passes and reports
 * changes to keyboardListener as integer codes. The first layout records the resting bottom and
 * sends -1. A later bottom above that resting edge, and different from the previous one, sends -3.
 * A return to the resting bottom while marked visible sends -2.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class KeyboardLayout extends RelativeLayout {

    private static final String TAG = KeyboardLayout.class.getSimpleName();

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set on the first onLayout; initialBottom is the bottom from that pass and is treated as the
     * keyboard-hidden position.
     */
    private boolean initialized;
    private int initialBottom;
    private int lastBottom;
    private boolean keyboardVisible;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            initialized = true;
            initialBottom = b;
            lastBottom = b;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardState(-1);
            }
            return;
        }
        // Example: with a resting bottom of 1800, a pass at 1000 sends -3. A second pass at 1000
        // sends nothing because it equals lastBottom, while a pass at 900 would send -3 again.
        if (initialized && initialBottom > b) {
            if (b != lastBottom) {
                keyboardVisible = true;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardState(-3);
                }
                Log.w(TAG, "show keyboard.......");
            }
        }
        if (initialized && keyboardVisible && initialBottom == b) {
            keyboardVisible = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardState(-2);
            }
            Log.w(TAG, "hide keyboard.......");
        }
        lastBottom = b;
    }

    private KeyboardListener keyboardListener;

    /**
     * A listener set after the first layout pass never receives the -1 code.
     */
    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }
}
