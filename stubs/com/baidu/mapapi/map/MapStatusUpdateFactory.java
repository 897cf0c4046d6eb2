/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(final MapStatus mapStatus) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus current, int width, int height) {
                return mapStatus;
            }
        });
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus.Builder(current).target(latLng).build();
            }
        });
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus.Builder(current).target(latLng).zoom(zoom).build();
            }
        });
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return newLatLngBounds(bounds, 0, 0);
    }

    /** Centres on the bounds at the largest zoom that shows them in the view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate(new MapStatusUpdate.Change() {
            @Override
            public MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
                int w = width > 0 ? width : viewWidth;
                int h = height > 0 ? height : viewHeight;
                float zoom = Projection.zoomToFit(bounds, w, h);
                return new MapStatus.Builder(current).target(bounds.getCenter()).zoom(zoom).build();
            }
        });
    }
}
