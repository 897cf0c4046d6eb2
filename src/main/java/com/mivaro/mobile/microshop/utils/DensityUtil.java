package com.mivaro.mobile.microshop.utils;

/**
 * The dp/pixel helpers under the name the team pages call them by.
 */
public class DensityUtil extends DensityUtils {
}
