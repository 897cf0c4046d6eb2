package com.mivaro.mobile.util;

/**
 * FileUtils under the name some classes use.
 */
public class FileUtil extends FileUtils {
}
