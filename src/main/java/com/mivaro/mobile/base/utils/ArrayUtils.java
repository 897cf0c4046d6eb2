package com.mivaro.mobile.base.utils;

/**
 * Null-safe array reads.
 */
public class ArrayUtils {

    /**
     * The element at index, null when the array is null or shorter.
     */
    public static <T> T getElement(T[] array, int index) {
        if (array == null || index < 0 || index >= array.length) {
            return null;
        }
        return array[index];
    }
}
