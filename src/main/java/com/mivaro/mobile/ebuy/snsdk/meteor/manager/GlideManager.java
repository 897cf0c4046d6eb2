package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.GlideBooster;

/**
 * Boosters on Glide. Glide binds each request manager to the lifecycle of the activity or fragment it was
 * created for, and keeps its own memory and disk caches.
 */
public class GlideManager implements BoosterManager {
    private int defaultPlaceHolderResId;

    public GlideManager(int defaultPlaceHolderResId) {
        this.defaultPlaceHolderResId = defaultPlaceHolderResId;
    }

    public void setDefaultPlaceHolderResId(int defaultPlaceHolderResId) {
        this.defaultPlaceHolderResId = defaultPlaceHolderResId;
    }

    /** A finishing or destroyed activity gets a booster of the application, which Glide does not bind to it. */
    @Override
    public Booster get(Context context) {
        Activity activity = findActivity(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return booster(Glide.with(context.getApplicationContext()));
        }
        return booster(Glide.with(context));
    }

    @Override
    public Booster get(android.app.Fragment fragment) {
        return booster(Glide.with(fragment));
    }

    @Override
    public Booster get(androidx.fragment.app.Fragment fragment) {
        return booster(Glide.with(fragment));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private Booster booster(RequestManager requestManager) {
        GlideBooster booster = new GlideBooster(requestManager, defaultPlaceHolderResId);
        booster.onStart();
        return booster;
    }
}
