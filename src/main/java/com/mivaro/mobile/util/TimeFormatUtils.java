package com.mivaro.mobile.util;

/**
 * DateUtils under the name some classes use.
 */
public class TimeFormatUtils extends DateUtils {
}
