package com.mivaro.mobile.epa.riskinfomodule.util;

import com.mivaro.mmds.Collector;
import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.riskinfomodule.RiskInfoProxy;

/**
 * The risk module's door to the MMDS collector: sets it up with the app's key and reads its data
 * for a scene.
 */
public class MmdsManager {

    private static final MmdsManager INSTANCE = new MmdsManager();

    private MmdsManager() {
    }

    public static MmdsManager getInstance() {
        return INSTANCE;
    }

    public void init(String key) {
        Collector.getInstance().init(EpaKitsApplication.getInstance(), key, "");
    }

    public String getSceneParam(RiskInfoProxy.MmdsScene scene) {
        return Collector.getInstance().getMMDS(Collector.SCENE.valueOf(scene.name()));
    }

    /** The data for the scene of that name ("Login", "Rush" ...); OTHER for a name it doesn't know. */
    public String getParam(String key) {
        for (Collector.SCENE scene : Collector.SCENE.values()) {
            if (scene.name().equalsIgnoreCase(key)) {
                return Collector.getInstance().getMMDS(scene);
            }
        }
        return Collector.getInstance().getMMDS(Collector.SCENE.OTHER);
    }
}
