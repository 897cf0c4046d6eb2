package com.selterel.tga.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A module's application: initializeLogic registers its logics with a priority, onCreate runs
 * them (higher priority first, equal ones in the order registered) with the host Application, and
 * the application callbacks reach each of them.
 */
public abstract class MdAppImpl {

    private final Application mdApplication;
    private final List<BaseApplicationLogic> logics = new ArrayList<>();
    private final List<Integer> priorities = new ArrayList<>();

    public MdAppImpl(Application application) {
        this.mdApplication = application;
    }

    public abstract void initializeLogic();

    public abstract boolean isHost(String packageName);

    /** The router service of this process. */
    public abstract ComponentName getLocalRouter();

    protected void registerApplicationLogic(int priority, BaseApplicationLogic logic) {
        if (logic == null) {
            return;
        }
        int index = 0;
        while (index < priorities.size() && priorities.get(index) >= priority) {
            index++;
        }
        priorities.add(index, priority);
        logics.add(index, logic);
    }

    public void onCreate() {
        initializeLogic();
        for (BaseApplicationLogic logic : logics) {
            logic.setApplication(mdApplication);
            logic.onCreate();
        }
    }

    public void onTerminate() {
        for (BaseApplicationLogic logic : logics) {
            logic.onTerminate();
        }
    }

    public void onLowMemory() {
        for (BaseApplicationLogic logic : logics) {
            logic.onLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        for (BaseApplicationLogic logic : logics) {
            logic.onTrimMemory(level);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BaseApplicationLogic logic : logics) {
            logic.onConfigurationChanged(newConfig);
        }
    }
}
