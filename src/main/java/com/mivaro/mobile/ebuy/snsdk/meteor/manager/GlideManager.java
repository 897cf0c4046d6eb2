package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.content.Context;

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

    @Override
    public Booster get(Context context) {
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

    private Booster booster(RequestManager requestManager) {
        GlideBooster booster = new GlideBooster(requestManager, defaultPlaceHolderResId);
        booster.onStart();
        return booster;
    }
}
