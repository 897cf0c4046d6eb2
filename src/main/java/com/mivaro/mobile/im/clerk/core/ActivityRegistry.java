package com.mivaro.mobile.im.clerk.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The clerk program's live screens, in the order they were created, each under the id that
 * register hands back. ActionTracker delivers its messages to them.
 */
public class ActivityRegistry {

    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    private int nextId;

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * @return the id of the screen; an action sent with this id as its flag reaches this screen only
     */
    public synchronized String register(Activity activity) {
        for (Map.Entry<String, Activity> entry : activities.entrySet()) {
            if (entry.getValue() == activity) {
                return entry.getKey();
            }
        }
        String id = activity.getClass().getSimpleName() + "#" + (++nextId);
        activities.put(id, activity);
        return id;
    }

    public synchronized void unregister(Activity activity) {
        activities.values().remove(activity);
    }

    /** The registered screens, optionally only the one with the given id (null or "" for all). */
    public synchronized List<Activity> getActivities(String id) {
        List<Activity> list = new ArrayList<Activity>();
        if (id == null || id.length() == 0) {
            list.addAll(activities.values());
        } else if (activities.containsKey(id)) {
            list.add(activities.get(id));
        }
        return list;
    }
}
