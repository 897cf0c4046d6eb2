/*
 * Converts the on-screen rectangle of a map view into geographic bounds. It projects the view's
 * top-left and bottom-right corners through the map's Projection and wraps both points in a
 * LatLngBounds.
 */
package com.mivaro.mobile.mp.map.helper;

import android.graphics.Point;
import android.view.View;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapViewUtil {
    public static LatLngBounds getLatLngBounds(View view, Projection projection) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0]; //获取组件当前位置的横坐标
        int top = location[1];
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // The corners come from the view's screen position plus its size: a view at (0, 200) sized
        // 1080 by 1500 gives corners (0, 200) and (1080, 1700).
        int right = left + viewWidth;
        int bottom = top + viewHeight;

        Point pointLeftTop = new Point();
        pointLeftTop.x = left;
        pointLeftTop.y = top;

        Point pointRightBottoms = new Point();
        pointRightBottoms.x = right;
        pointRightBottoms.y = bottom;

        LatLng leftTopLatLng = projection.fromScreenLocation(pointLeftTop);
        LatLng rightBottomsLatLng = projection.fromScreenLocation(pointRightBottoms);
        List<LatLng> mLatLngs = new ArrayList<>();
        mLatLngs.add(leftTopLatLng);
        mLatLngs.add(rightBottomsLatLng);
        // The builder takes both projected corners and builds bounds that span them.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        return builder.include(mLatLngs).build();
    }
}
