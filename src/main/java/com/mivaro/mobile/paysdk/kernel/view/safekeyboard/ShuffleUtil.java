/*
 * Turns an array of single-character strings into a Character array in random order; shuffleChars
 * converts and then shuffles using swap.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

/**
 * ShuffleUtil
 */

public class ShuffleUtil {

    public static Character[] shuffleChars(String[] array) {
        int length = array.length;
        Character[] charArray = new Character[length];

        for (int i = 0; i < array.length; i++) {
            // Only the first character of each string is kept; a longer string is logged and
            // truncated, and an empty string throws at charAt(0).
            if (array[i].length() > 1) {
                EpaLog.debug("ShuffelUtil", "Error " + array[i]);
            }
            charArray[i] = array[i].charAt(0);
        }
        // Each position from 0 to length-2 is swapped with a random index in [0, length): for
        // length 10 and a random value of 0.37, (int)(10 * 0.37) = 3. An empty or one-element
        // array comes back unchanged.
        for (int i = 0; i < length -1 ; i++)
            swap(charArray, i, (int) (length * Math.random()));
        return charArray;
    }

    public static void swap(Character[] a, int i, int j) {
        if (i == j) {
            return;
        }
        Character tmp = a[i];
        a[i] = a[j];
        a[j] = tmp;
    }

}
