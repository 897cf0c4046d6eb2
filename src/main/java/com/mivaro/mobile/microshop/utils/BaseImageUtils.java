/*
 * Empty base class that BitmapDownloadUtils extends; it declares no members.
 */
package com.mivaro.mobile.microshop.utils;

public class BaseImageUtils {
}
