package com.mivaro.mobile.ebuy.snsdk.meteor;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.meteor.booster.ErrorBooster;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.BoosterManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.GlideManager;
import com.mivaro.mobile.ebuy.snsdk.meteor.manager.ImageLoaderManager;

/**
 * Entry point for image loading: {@code Meteor.with(context).loadImage(url, imageView, placeholder)}. {@link #init}
 * chooses the engine, Glide or the SDK ImageLoader, and the default placeholder; until then Glide is used.
 */
public class Meteor {
    private static final Meteor INSTANCE = new Meteor();

    private BoosterManager boosterManager;

    private Meteor() {
    }

    public static Meteor get() {
        return INSTANCE;
    }

    /**
     * @param useGlide true for Glide, false for the SDK ImageLoader
     * @param defaultPlaceHolderResId shown by loads that name no placeholder
     */
    public synchronized void init(boolean useGlide, int defaultPlaceHolderResId) {
        boosterManager = useGlide ? new GlideManager(defaultPlaceHolderResId)
                : new ImageLoaderManager(defaultPlaceHolderResId);
    }

    private synchronized BoosterManager manager() {
        if (boosterManager == null) {
            boosterManager = new GlideManager(-1);
        }
        return boosterManager;
    }

    public static Booster with(Context context) {
        if (context == null) {
            return new ErrorBooster();
        }
        return get().manager().get(context);
    }

    public static Booster with(android.app.Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return new ErrorBooster();
        }
        return get().manager().get(fragment);
    }

    public static Booster with(androidx.fragment.app.Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return new ErrorBooster();
        }
        return get().manager().get(fragment);
    }
}
