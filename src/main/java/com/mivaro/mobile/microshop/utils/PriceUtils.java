package com.mivaro.mobile.microshop.utils;

/**
 * The shop's Utils, under the name the price pages use for its amount arithmetic.
 */
public class PriceUtils extends Utils {
}
