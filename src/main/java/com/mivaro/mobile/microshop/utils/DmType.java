package com.mivaro.mobile.microshop.utils;

/**
 * Kinds of the launch DM overlay shown on the main screen.
 */
public class DmType {

    public static final String H5 = "h5";

    public static final String GIF = "gif";

    public static final String IMAGE = "image";
}
