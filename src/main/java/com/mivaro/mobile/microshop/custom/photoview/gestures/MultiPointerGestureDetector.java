/*
 * Extends BaseGestureDetector so that drags follow a single active pointer among several. Before
 * each event reaches the parent logic, onTouchEvent updates the active pointer id and converts it
 * into activePointerIndex. The overridden getActiveX and getActiveY then read coordinates at that
 * index. When the active finger lifts while another stays down, the other finger becomes active.
 * lastX and lastY are reset to its position, so the next move does not produce a jump.
 */
package com.mivaro.mobile.microshop.custom.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;

import com.mivaro.mobile.microshop.custom.photoview.MotionEventHelper;

public class MultiPointerGestureDetector extends BaseGestureDetector {

	 /**
	  * Holds INVALID_POINTER_ID outside a gesture, that is, before the first down and after an up
	  * or cancel.
	  */
	 private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	 private int activePointerIndex = 0;

	public MultiPointerGestureDetector(Context context) {
		super(context);
	}

	@Override
	float getActiveX(MotionEvent ev) {
		try {
			// findPointerIndex returns -1 when the id is not in the event, and that index throws.
			// In that case the catch falls back to the event's primary pointer.
			return ev.getX(activePointerIndex);
		} catch (Exception e) {
			return ev.getX();
		}
	}

	@Override
	float getActiveY(MotionEvent ev) {
		try {
			return ev.getY(activePointerIndex);
		} catch (Exception e) {
			return ev.getY();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		 final int action = ev.getAction();
		    switch (action & MotionEvent.ACTION_MASK) {
		        case MotionEvent.ACTION_DOWN:
		            activePointerId = ev.getPointerId(0);
		            break;
		        case MotionEvent.ACTION_CANCEL:
		        case MotionEvent.ACTION_UP:
		            activePointerId = MotionEvent.INVALID_POINTER_ID;
		            break;
		        case MotionEvent.ACTION_POINTER_UP:
		            // The index of the pointer that went up, as MotionEventHelper extracts it from
		            // the action.
		            final int pointerIndex = MotionEventHelper.getPointerIndex(action);
		            final int pointerId = ev.getPointerId(pointerIndex);
		            if (pointerId == activePointerId) {
		                // This was our active pointer going up. Choose a new
		                // active pointer and adjust accordingly.
		                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
		                activePointerId = ev.getPointerId(newPointerIndex);
		                lastX = ev.getX(newPointerIndex);
		                lastY = ev.getY(newPointerIndex);
		            }
		            break;
		    }
		    // Recomputed on every event, because pointer indices can shift as fingers go down and
		    // up. Outside a gesture it looks up pointer id 0.
		    activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
		    return super.onTouchEvent(ev);
	}

}
