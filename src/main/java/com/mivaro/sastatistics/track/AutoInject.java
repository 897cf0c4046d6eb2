/*
 * Static entry points that forward click, list-item click and touch events to the AutoTrackManager
 * singleton. Null inputs are dropped before anything is forwarded.
 */
package com.mivaro.sastatistics.track;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

public class AutoInject {

    public static final String AUTO_EXT = "auto_ext";
    /**
     * String.hashCode is defined by the language, so these int keys are the same on every run and
     * device.
     */
    public static final int AUTO_EXT_CODE = AUTO_EXT.hashCode();
    public static final int VIEW_NAME =  "view_sn_name".hashCode();

    /**
     * 捕获OnClick事件
     * @param view
     */
    public static void injectOnClick(View view) {
        if (view == null) return;
        AutoTrackManager.getInstance().trackClick(view);
    }

    /**
     * 捕获触摸事件
     * @param motionEvent
     */
    public static void injectDispatchTouchEvent(MotionEvent motionEvent) {
        if(motionEvent == null) return;
        AutoTrackManager.getInstance().trackTouchEvent(motionEvent);
    }

    /**
     * Only the clicked row view is tracked; parent, position and id are ignored, and a null view
     * is dropped by injectOnClick.
     */
    public static void injectOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        injectOnClick(view);
    }
}
