package com.mivaro.mobile.util;

/**
 * The app's log (Logger) under the name some classes use.
 */
public class LogUtils extends Logger {
}
