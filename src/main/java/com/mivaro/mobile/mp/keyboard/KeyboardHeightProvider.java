/*
 * Measures the soft keyboard's height with an invisible popup that is zero pixels wide and full
 * height, and that resizes with the input method. Changes are reported to a
 * KeyboardHeightObserver. On each global layout of the popup, the content view height is compared
 * with the bottom of the popup's visible display frame. The difference is cached and is forwarded,
 * with the current orientation, only when it changes. Call start() after the activity's content
 * view is attached to a window, and close() to drop the observer and dismiss the popup.
 */
package com.mivaro.mobile.mp.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.util.SMPLog;

/**
 * The keyboard height provider, this class uses a PopupWindow
 * to calculate the window height when the floating keyboard is opened and closed.
 */
public class KeyboardHeightProvider extends PopupWindow {

    private static final String TAG = "KeyboardHeightProvider";

    /** The squeezedHeight to get the available area. */
    private int squeezedHeight=0;
    /**
     * Last non-zero height recorded while in landscape.
     */
    private int keyboardLandscapeHeight;
    /**
     * Last non-zero height recorded while in portrait.
     */
    private int keyboardPortraitHeight;

    private KeyboardHeightObserver observer;

    private Activity activity;
    private View popupView;
    private View parentView;

    public KeyboardHeightProvider(Activity mActivity) {

        super(mActivity);
        this.activity = mActivity;

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflater.inflate(R.layout.smp_keyboard_height_popupwindow, null, false);
        setContentView(this.popupView);

        // ADJUST_RESIZE makes the popup's window shrink when the keyboard appears, so its visible
        // frame bottom moves up. INPUT_METHOD_NEEDED keeps the popup laid out against the input
        // method, so it sees that resize.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = mActivity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering content. Full height lets its visible frame
        // span the whole screen height.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    public void start() {
        // showAtLocation needs the anchor's window token, which is null before the content view is
        // attached, and showing without one fails. The isShowing check stops a second show.
        if (!isShowing() && parentView.getWindowToken() != null) {
            // A transparent background keeps the popup invisible.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * The observer is cleared before dismissing, so any layout pass triggered by the dismissal
     * reaches no observer.
     */
    public void close() {
        this.observer = null;
        dismiss();
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private void handleOnGlobalLayout() {

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int displayHeight = rect.bottom;
        int contentHeight = activity.findViewById(Window.ID_ANDROID_CONTENT).getHeight();
        // Example: a content height of 2000 and a visible frame bottom of 1200 give 800 as the
        // keyboard height. When the keyboard is closed and the bottom equals the content height,
        // the result is 0.
        int heightDifference = contentHeight - displayHeight;

        // Repeated layouts with the same difference are ignored. Because the cache starts at 0, a
        // first layout with no keyboard reports nothing.
        if (squeezedHeight != heightDifference) {
            squeezedHeight = heightDifference;
            if(SMPLog.logEnabled){
                SMPLog.i(TAG, "onGlobalLayout contentHeight=" + contentHeight + " and popupBottom=" + displayHeight + " squeezedHeight= " + squeezedHeight+ " ，触发高度变化事件");
            }
            int orientation = getScreenOrientation();
            // Zero means the keyboard closed. It is reported without overwriting the stored
            // per-orientation heights.
            if (heightDifference == 0) {
                notifyKeyboardHeightChanged(0, orientation);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                keyboardPortraitHeight = heightDifference;
                notifyKeyboardHeightChanged(heightDifference, orientation);
            } else {
                keyboardLandscapeHeight =  heightDifference;
                notifyKeyboardHeightChanged(heightDifference, orientation);
            }
        }else {
            if(SMPLog.logEnabled){
                SMPLog.i(TAG, "onGlobalLayout contentHeight=" + contentHeight + " and popupBottom=" + displayHeight + " squeezedHeight= " + squeezedHeight+" ，和上次没有变化，不触发高度变化事件。");
            }
        }
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }
}
