/*
 * Declares no members of its own, so implementers need only provide View.OnTouchListener's
 * onTouch(View, MotionEvent).
 */
package com.baidu.ar;

import android.view.View;

public interface IDuMix extends View.OnTouchListener {
}
