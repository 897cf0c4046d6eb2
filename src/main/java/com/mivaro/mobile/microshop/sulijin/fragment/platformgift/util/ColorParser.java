/*
 * Parses a color string into a color int, returning defaultColor instead of throwing for bad or
 * missing input.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.util;

import android.graphics.Color;

public class ColorParser {
    public static int parseColor(String colorString, int defaultColor) {

        try {
            try {
                return Color.parseColor(colorString);
            } catch (IllegalArgumentException e) {
                System.out.println("颜色转换问题");
                return defaultColor;
            }
        } catch (Throwable e) {
            // Catches anything other than IllegalArgumentException and returns the default without
            // printing.
            return defaultColor;
        }
    }
}
