package com.mivaro.snlive.login_core.util.scene;

import android.app.Application;
import android.content.Context;

import com.mivaro.mmds.Collector;

/**
 * The risk-analysis token of a scene (login, register ...) that a sign-in request carries: the
 * device data that the collector gathers for that scene.
 */
public class SceneTokenGenerator {

    public static String generate(Context context, Collector.SCENE scene) {
        Application application = context == null ? null : (Application) context.getApplicationContext();
        return Collector.getInstance().getMMDS(application, scene);
    }
}
