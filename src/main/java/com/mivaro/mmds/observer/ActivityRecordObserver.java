package com.mivaro.mmds.observer;

import android.app.Activity;

import com.mivaro.mmds.WindowHookHandler;

import java.util.HashMap;

/**
 * 活动观察者
 */
public class ActivityRecordObserver extends ActivityObserver {

    public final HashMap<String, WindowHookHandler> handlers = new HashMap<>();

    public ActivityRecordObserver(int type) {
        super(type);
    }

    @Override
    public void onActivityAttached(Activity activity) {
        WindowHookHandler handler = null;
        // Handlers are keyed by activity class, so only the first attached instance of a class
        // gets a hook.
        if (!handlers.containsKey(activity.getClass().toString())) {
            // 创建钩子
            handler = new WindowHookHandler(activity);
            handlers.put(activity.getClass().toString(), handler);
            handler.hook();
        }
    }

    @Override
    public void onActivityDetached(Activity activity) {
        WindowHookHandler handler = null;
        String key = activity.getClass().toString();
        // Detaching any instance of that class unhooks and removes the shared handler.
        if (handlers.containsKey(key)) {
            handler = handlers.get(key);
            if (handler != null) {
                handler.unhook(key);
            }
            handlers.remove(key);
        }
    }
}
