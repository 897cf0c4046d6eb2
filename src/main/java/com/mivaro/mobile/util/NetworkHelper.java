package com.mivaro.mobile.util;

/**
 * NetworkUtils under the name some classes use.
 */
public class NetworkHelper extends NetworkUtils {
}
