package com.mivaro.mobile.ebuy.snsdk.meteor.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;

import com.mivaro.mobile.ebuy.snsdk.meteor.Booster;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.BoosterFragment;
import com.mivaro.mobile.ebuy.snsdk.meteor.booster.ImageLoaderBooster;

/**
 * Boosters on the SDK {@link com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader}. Each activity gets one booster,
 * kept in a headless {@link BoosterFragment} so that it is destroyed with the activity; other contexts share one
 * booster for the whole process.
 */
public class ImageLoaderManager implements BoosterManager {
    private static final String FRAGMENT_TAG = "com.mivaro.mobile.ebuy.snsdk.meteor.ImageLoaderBooster";

    private int defaultPlaceHolderResId;
    private Booster mApplicationBooster;

    public ImageLoaderManager(int defaultPlaceHolderResId) {
        this.defaultPlaceHolderResId = defaultPlaceHolderResId;
    }

    public void setDefaultPlaceHolderResId(int defaultPlaceHolderResId) {
        this.defaultPlaceHolderResId = defaultPlaceHolderResId;
    }

    @Override
    public Booster get(Context context) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return applicationBooster(context);
        }
        FragmentManager fm = activity.getFragmentManager();
        BoosterFragment fragment = (BoosterFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new BoosterFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        if (fragment.getBooster() == null) {
            Booster booster = new ImageLoaderBooster(activity, defaultPlaceHolderResId);
            booster.onStart();
            fragment.setBooster(booster);
        }
        return fragment.getBooster();
    }

    @Override
    public Booster get(android.app.Fragment fragment) {
        return get(fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext());
    }

    @Override
    public Booster get(androidx.fragment.app.Fragment fragment) {
        return get(fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext());
    }

    private synchronized Booster applicationBooster(Context context) {
        if (mApplicationBooster == null) {
            mApplicationBooster = new ImageLoaderBooster(context.getApplicationContext(), defaultPlaceHolderResId);
            mApplicationBooster.onStart();
        }
        return mApplicationBooster;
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
}
