package com.mivaro.mobile.util;

/**
 * StringUtils under the name some classes use.
 */
public class StringUtil extends StringUtils {
}
