package com.mivaro.mobile.mp.snview.simage;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * The image component's modes: scale modes (scaleToFill, aspectFit, aspectFill, widthFix,
 * heightFix) that scale the whole picture, and cut modes (top, bottom, center, left, right and
 * the four corners) that show one part of it unscaled.
 */
public class SImageMode {
    private static final String[] CUT_TYPES = {
            "top", "bottom", "center", "left", "right",
            "top left", "top right", "bottom left", "bottom right"
    };

    public static boolean isCutType(String mode) {
        for (String type : CUT_TYPES) {
            if (type.equals(mode)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isScaleType(String mode) {
        return "scaleToFill".equals(mode) || "aspectFit".equals(mode) || "aspectFill".equals(mode)
                || "widthFix".equals(mode) || "heightFix".equals(mode);
    }

    public static ScalingUtils.ScaleType toScaleType(String mode) {
        if ("scaleToFill".equals(mode)) {
            return ScalingUtils.ScaleType.FIT_XY;
        } else if ("aspectFill".equals(mode)) {
            return ScalingUtils.ScaleType.CENTER_CROP;
        }
        // aspectFit, widthFix and heightFix show the whole picture
        return ScalingUtils.ScaleType.FIT_CENTER;
    }
}
