/*
 * A Fragment that rebroadcasts its lifecycle callbacks, configuration changes, saved state and
 * activity results to registered LifecycleListener objects. Each override runs the Fragment
 * superclass method first, then calls the matching method on every listener in the order they were
 * added. Listeners are iterated over a copy of the list, so a listener may add or remove listeners
 * during a callback without a ConcurrentModificationException; the change applies from the next
 * callback. The list is created on the first add, and until then each callback only runs the
 * superclass method.
 */
package com.mivaro.mobile.components.media.view;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LifecycleFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first addLifecycleListener call. Holds each listener at most once, in
     * insertion order.
     */
    private List<LifecycleListener> mLifecycleListenerList;
    public final static String TAG = "LifecycleFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2938, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (mLifecycleListenerList != null) {
            // A listener added during this loop does not receive this onCreate, while one removed
            // during it still does.
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2939, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStart();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2940, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2941, new Class[0], void.class).isSupported) {
            return;
        }
        super.onPause();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], void.class).isSupported) {
            return;
        }
        super.onStop();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 2943, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        // Super runs first, so listeners write into the same Bundle after the Fragment's own state
        // has been saved.
        super.onSaveInstanceState(outState);
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onSaveInstanceState(outState);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 2944, new Class[]{Configuration.class}, void.class).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2945, new Class[0], void.class).isSupported) {
            return;
        }
        // The list is not cleared here, so listeners stay registered after onDestroy until they
        // are removed.
        super.onDestroy();
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onDestroy();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the other callbacks, this one has no PatchProxy guard, so it always forwards the
        // request code, result code and data unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : new ArrayList<>(mLifecycleListenerList)) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        if(PatchProxy.proxy(new Object[]{lifecycleListener}, this, changeQuickRedirect, false, 2946, new Class[]{LifecycleListener.class}, void.class).isSupported) {
            return;
        }
        if (mLifecycleListenerList == null) {
            mLifecycleListenerList = new ArrayList<>();
        }
        // Duplicates are detected with equals, so adding the same listener twice leaves one entry
        // at its original position.
        if (!mLifecycleListenerList.contains(lifecycleListener)) {
            mLifecycleListenerList.add(lifecycleListener);
        }
    }

    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
        if(PatchProxy.proxy(new Object[]{lifecycleListener}, this, changeQuickRedirect, false, 2947, new Class[]{LifecycleListener.class}, void.class).isSupported) {
            return;
        }
        // Removing before any add, or removing a listener that was never added, does nothing.
        if (mLifecycleListenerList == null) {
            return;
        }
        if (mLifecycleListenerList.contains(lifecycleListener)) {
            mLifecycleListenerList.remove(lifecycleListener);
        }
    }


    /**
     * Implementers must supply all nine methods. Each one is called after the fragment's
     * superclass has handled the same event.
     */
    public interface LifecycleListener {
        void onCreate(Bundle savedInstanceState);

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onSaveInstanceState(Bundle outState);

        void onConfigurationChanged(Configuration newConfig);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();
    }


}
