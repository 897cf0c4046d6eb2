/*
 * Stand-in for the map vendor SDK (com.baidu.mapapi): the map renderer and the online search are
 * not rebuilt. The map keeps its state (camera, overlays, location, listeners) so the host code
 * runs; a search answers with no results. Only the members the host code calls.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Screen points to coordinates by the Web Mercator projection of the current camera. */
public final class Projection {
    private static final double TILE = 256;
    private final MapStatus status;
    private final int width;
    private final int height;
    private final int[] origin;

    Projection(MapStatus status, int width, int height, int[] origin) {
        this.status = status;
        this.width = width;
        this.height = height;
        this.origin = origin;
    }

    private static double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    private static double toX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double toY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng center = status.target != null ? status.target : new LatLng(0, 0);
        double size = worldSize(status.zoom);
        double x = toX(center.longitude, size) + (point.x - origin[0] - width / 2.0);
        double y = toY(center.latitude, size) + (point.y - origin[1] - height / 2.0);
        double longitude = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng center = status.target != null ? status.target : new LatLng(0, 0);
        double size = worldSize(status.zoom);
        int x = (int) Math.round(toX(latLng.longitude, size) - toX(center.longitude, size) + width / 2.0 + origin[0]);
        int y = (int) Math.round(toY(latLng.latitude, size) - toY(center.latitude, size) + height / 2.0 + origin[1]);
        return new Point(x, y);
    }

    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        if (width <= 0 || height <= 0) {
            return 12f;
        }
        double spanX = toX(bounds.northeast.longitude, TILE) - toX(bounds.southwest.longitude, TILE);
        double spanY = toY(bounds.southwest.latitude, TILE) - toY(bounds.northeast.latitude, TILE);
        double zoomX = spanX <= 0 ? 21 : Math.log(width / spanX) / Math.log(2);
        double zoomY = spanY <= 0 ? 21 : Math.log(height / spanY) / Math.log(2);
        return (float) Math.max(3, Math.min(21, Math.min(zoomX, zoomY)));
    }
}
