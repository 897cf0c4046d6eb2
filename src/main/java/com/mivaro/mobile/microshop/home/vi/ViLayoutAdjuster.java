/*
 * Holds one process-wide instance, built from the application context, that wraps a ScreenMetrics
 * and a DpConverter. It offers dp conversion and view resizing. Resizing turns a design size into
 * a fraction of a 720-wide reference and maps the -1 and -2 sentinels to match-parent and
 * wrap-content markers. It then writes pixel sizes scaled from the first value returned by
 * DensityUtils.getScreenSize.
 */
package com.mivaro.mobile.microshop.home.vi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public final class ViLayoutAdjuster {
    private ScreenMetrics metrics;
    private DpConverter converter;

    private ViLayoutAdjuster(Context context) {
        this.metrics = new ScreenMetrics(context);
        converter = new DpConverter(metrics);
    }

    public static ViLayoutAdjuster getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * This is built on the first getInstance call, with the application as its context.
         */
        private static ViLayoutAdjuster instance = new ViLayoutAdjuster(SuningApplication.getInstance());
    }

    public double convert(double dp) {
        return converter.scaleDp(dp);
    }

    public void adjustView(Context context, View view, float w, float h) {
        if (view != null) {
            applyScale(context, view, w, h);
        }

    }

    /**
     *
     * @param w
     *            fill_parent{-1},wrap_content{-2}
     * @param h
     *            同 w
     */
    private static void applyScale(Context context, View octo, float w, float h) {
        float sw;
        float sh;
        // Values within 0.1 of -1 become -0.5 and values near -2 become -1.5, so imprecise float
        // sentinels still match; any other value, e.g. 360, becomes 0.5.
        sw = (w < -0.9f && w > -1.1f) ? -0.5f : (w < -1.9f && w > -2.1f) ? -1.5f : w / 720;
        sh = (h < -0.9f && h > -1.1f) ? -0.5f : (h < -1.9f && h > -2.1f) ? -1.5f : h * 1.0f / 720;
        applyLayoutSize(context, octo, sw, sh);
    }

    private static void applyLayoutSize(Context context, View octo, float sw, float sh) {
        // -0.5 lands in the first range (match parent) and -1.5 in the second (wrap content); the
        // view must already have layout params.
        if (sw < 0 && sw > -1.1f) {
            octo.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (sw < -1.1f) {
            octo.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // E.g. fraction 0.5 with a screen size of 1080 gives 540.5, truncated to 540, so
            // adding 0.5 rounds to nearest.
            octo.getLayoutParams().width = (int) (DensityUtils.getScreenSize(context)[0] * sw + 0.5f);
        }
        if (sh < 0 && sh > -1.1f) {
            octo.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (sh < -1.1f) {
            octo.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Height is also scaled from element 0 of getScreenSize, the same base as width.
            octo.getLayoutParams().height = (int) (DensityUtils.getScreenSize(context)[0] * sh + 0.5f);
        }
        octo.setLayoutParams(octo.getLayoutParams());
    }
}
