package com.mivaro.sastatistics.track;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.sastatistics.StatisticsProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * Records the clicks that AutoInject catches as "click" events: the view's name (its VIEW_NAME
 * tag, else its id name, else its class) and where the last touch went down.
 */
public final class AutoTrackManager {

    private static final AutoTrackManager INSTANCE = new AutoTrackManager();

    private float lastX;
    private float lastY;

    private AutoTrackManager() {
    }

    public static AutoTrackManager getInstance() {
        return INSTANCE;
    }

    public void trackClick(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("view", getViewName(view));
        map.put("page", view.getContext().getClass().getName());
        map.put(AutoInject.AUTO_EXT, Math.round(lastX) + "," + Math.round(lastY));
        StatisticsProcessor.setCustomEvent("click", map);
    }

    public void trackTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = motionEvent.getRawX();
            lastY = motionEvent.getRawY();
        }
    }

    private static String getViewName(View view) {
        Object name = view.getTag(AutoInject.VIEW_NAME);
        if (name != null) {
            return name.toString();
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException ignored) {
                // an id made in code has no name
            }
        }
        return view.getClass().getName();
    }
}
