package com.mivaro.mobile.microshop.view;

/**
 * The screen DefinedScrollView shows last, and whether it is kept from taking touches.
 */
public class ScreenState {

    public static int screenIndex;

    public static boolean interceptDisabled;
}
