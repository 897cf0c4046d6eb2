/*
 * Reads the display's pixel size and density from the context. It derives width and height scale
 * factors against a 720 by 1280 reference. It then swaps both pairs when the screen's orientation
 * disagrees with the configured device type. The constructor runs these steps in that order, so
 * the scales are computed from the unswapped sizes and then swapped along with them.
 */
package com.mivaro.mobile.microshop.home.vi;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenMetrics {
    protected float density;
    protected int screenWidth;
    protected int screenHeight;
    protected double widthScale;
    protected double heightScale;

    protected ScreenMetrics(Context context) {
        readDisplayMetrics(context);
        computeScales();
        orientToPhone();
    }

    private void readDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.density = dm.density;
    }

    private void computeScales() {
        this.widthScale = this.screenWidth * 1.0 / 720.0;
        this.heightScale = this.screenHeight * 1.0 / 1280.0;
    }

    private void orientToPhone() {
        boolean ratio = this.screenWidth > this.screenHeight;
        boolean app = ViSettingConstants.deviceType == ViSettingConstants.DeviceType.PHONE;
        // phones are measured in portrait, pads in landscape
        if (ratio == app){
            // E.g. a phone reporting 1920 by 1080 has both flags true, so its sizes become 1080 by
            // 1920 and the scales follow.
            swapSizes();
            swapScales();
        }
    }

    private void swapSizes() {
        int tSize = screenHeight;
        screenHeight = screenWidth;
        screenWidth = tSize;
    }

    private void swapScales(){
        double tScale = heightScale;
        heightScale = widthScale;
        widthScale = tScale;
    }

}
