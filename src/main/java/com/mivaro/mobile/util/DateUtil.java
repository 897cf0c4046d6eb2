package com.mivaro.mobile.util;

/**
 * DateUtils under the name some classes use.
 */
public class DateUtil extends DateUtils {
}
