/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.map;

/** Outline of a shape: width in px and color. */
public final class Stroke {
    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
