/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.animation;

import android.view.animation.Interpolator;

import com.baidu.mapapi.map.Marker;

/** A marker animation. The renderer is not rebuilt: running it sets the end state at once. */
public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    long duration;
    AnimationListener listener;
    Interpolator interpolator;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    abstract void apply(Marker marker);

    /** Applies the animation's end state to the marker, telling the listener of start and end. */
    public void run(Marker marker) {
        if (listener != null) {
            listener.onAnimationStart();
        }
        apply(marker);
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
