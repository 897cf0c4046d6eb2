package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;

/**
 * Hands out the {@link Booster} of one engine for a context (an activity gets its own, bound to its lifecycle).
 */
public interface BoosterManager {

    Booster get(Context context);

    Booster get(android.app.Fragment fragment);

    Booster get(androidx.fragment.app.Fragment fragment);
}
