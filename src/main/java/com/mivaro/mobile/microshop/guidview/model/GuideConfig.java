/*
 * Holds the settings of one guide page (highlight list, mask colour, padding, view id array,
 * inflate callback, cancel flag and enter and exit animations) and exposes them through read-only
 * getters. getRelativeGuides derives an extra view of the same data by collecting the
 * RelativeGuide attached to each highlight's options.
 */
package com.mivaro.mobile.microshop.guidview.model;

import android.view.animation.Animation;

import com.mivaro.mobile.microshop.guidview.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

public class GuideConfig {

    private List<HighLight> highLights;

    private int maskColor;

    private int padding;

    private int viewIds[];

    private OnLayoutInflatedListener layoutInflatedListener;

    private boolean cancelable;

    private Animation enterAnimation;

    private Animation exitAnimation;

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public int getPadding() {return padding;}

    public int[] getViewIds() {return viewIds;}

    public OnLayoutInflatedListener getLayoutInflatedListener() {
        return layoutInflatedListener;
    }

    public boolean getCancelable() {return cancelable;}

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    /**
     * Builds a fresh list on every call, in highlight order, and skips highlights whose options or
     * relativeGuide is null. For example, two highlights where only the second carries a guide
     * yield a one-element list. A null highLights field makes the loop throw NullPointerException.
     */
    public List<RelativeGuide> getRelativeGuides() {
        List<RelativeGuide> relativeGuides = new ArrayList<>();
        for (HighLight highLight : highLights) {
            HighLightOptions options = highLight.getOptions();
            if (options == null || options.relativeGuide == null)
                continue;
            relativeGuides.add(options.relativeGuide);
        }
        return relativeGuides;
    }

}
