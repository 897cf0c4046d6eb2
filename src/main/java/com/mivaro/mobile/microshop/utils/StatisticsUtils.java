package com.mivaro.mobile.microshop.utils;

/**
 * The page and event statistics of TrackUtils, under the name some shop pages use.
 */
public class StatisticsUtils extends TrackUtils {
}
