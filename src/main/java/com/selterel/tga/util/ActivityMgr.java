package com.selterel.tga.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's open activities, in the order they came, and the host's context.
 */
public class ActivityMgr {

    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized void addActivity(Activity activity) {
        if (activity != null && !ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    /** Forgets an activity that has been destroyed. */
    public static synchronized void destroyActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /** Finishes and forgets every open activity of the class. */
    public static synchronized void removeActivity(Class<? extends Activity> type) {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            if (type.isInstance(activity)) {
                ACTIVITIES.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /** Finishes every open activity; keepTop leaves the last one open. */
    public static synchronized void finishAllActivity(boolean keepTop) {
        int end = keepTop ? ACTIVITIES.size() - 1 : ACTIVITIES.size();
        for (int i = 0; i < end; i++) {
            Activity activity = ACTIVITIES.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (keepTop && end >= 0) {
            Activity top = ACTIVITIES.get(end);
            ACTIVITIES.clear();
            ACTIVITIES.add(top);
        } else {
            ACTIVITIES.clear();
        }
    }
}
