package com.mivaro.mobile.microshop;

/**
 * Styleable attribute sets of the app's custom views, read by position (see res/values/attrs.xml).
 */
public final class RoundRectStyleable {

    /**
     * Round color, progress color, stroke width, text color, text size, max, text visible, style.
     */
    public static final int[] ROUND_PROGRESS_BAR = R.styleable.RoundProgressBar;

    /**
     * Show back, title.
     */
    public static final int[] NavigateBar = R.styleable.NavigateBar;

    /**
     * Checked background, unchecked background, checked text color, unchecked text color.
     */
    public static final int[] attrs = R.styleable.CheckBoxWithText;

    /**
     * Corner radius x, corner radius y.
     */
    public static final int[] ROUND_ANGLE_IMAGE_VIEW = R.styleable.RoundAngleImageView;

    /**
     * Corner radius x, corner radius y.
     */
    public static final int[] RoundRectImageView = R.styleable.RoundRectImageView;

    public static final int[] roundRectImageView = R.styleable.RoundRectImageView;

    private RoundRectStyleable() {
    }
}
