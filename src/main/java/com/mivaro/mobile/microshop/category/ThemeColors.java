/*
 * Holds a single public static int constant named themeColor.
 */
package com.mivaro.mobile.microshop.category;

public class ThemeColors {

    public static final int themeColor = 0xF9EF1BE0;

}
