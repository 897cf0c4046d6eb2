/*
 * Turns an array of one-character strings into a Character array and reorders it in place with
 * random swaps.
 */
package com.mivaro.mobile.epa.kits.safekeyboard;

import com.mivaro.mobile.epa.kits.utils.LogUtils;

/**
 * 乱序工具类
 */
@Deprecated
public class ShuffelUtil {

    /**
     * 乱序
     *
     * @param toShuffel 待乱序的数组，每个元素必修为单个字符
     * @return 乱序后的Character[]
     */
    public static Character[] shuffel(String[] toShuffel) {
        Character[] target = new Character[toShuffel.length];
        for (int i = 0; i < toShuffel.length; i++) {
            // Only the first character of each string is kept. Longer strings are logged and
            // truncated, and an empty string makes charAt(0) throw.
            if (toShuffel[i].length() > 1) {
                LogUtils.v("ShuffelUtil", "Error " + toShuffel[i]);
            }
            target[i] = toShuffel[i].charAt(0);
        }
        // swapping stage: choose random swap targets
        for (int i = 0; i < target.length - 1; ++i) {
            int a = (int) (target.length * Math.random()); // [0, length)
            swap(target, i, a);
        }
        return target;
    }

    public static void swap(Character[] a, int i, int j) {
        if (i == j) {
            return;
        }
        Character t = a[i];
        a[i] = a[j];
        a[j] = t;
    }
}
