/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.animation;

import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.List;

/** Animations run together. */
public class AnimationSet extends Animation {
    private final List<Animation> animations = new ArrayList<>();

    public void addAnimation(Animation animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    @Override
    void apply(Marker marker) {
        for (Animation animation : animations) {
            animation.apply(marker);
        }
    }
}
