package com.mivaro.mobile.microshop.utils;

/**
 * The statistics helpers under the name the team pages call them by.
 */
public class StatisticsUtil extends StatisticsUtils {
}
