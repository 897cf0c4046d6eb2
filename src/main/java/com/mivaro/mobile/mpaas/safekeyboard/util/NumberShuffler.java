/*
 * Clears the given list, refills it with the digits 0 to 9 as strings and shuffles them with
 * SecureRandom, returning that same list; earlier contents are discarded.
 */
package com.mivaro.mobile.mpaas.safekeyboard.util;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 0-9随机排序数及摆放顺序，避免固定摆放
 */
public class NumberShuffler {
    /**
     * 对0-9随机排序
     */
    public static List<String> shuffleDigits(List<String> deviceNumKeys) {
        deviceNumKeys.clear();
        for (int i = 0; i < 10; i++) {
            deviceNumKeys.add(String.valueOf(i));
        }
        Collections.shuffle(deviceNumKeys, new SecureRandom());
        return deviceNumKeys;
    }
}
