/*
 * Builds random strings of digits and ASCII letters from SecureRandom. Each iteration appends
 * exactly one character, so the result length equals count.
 */
package com.mivaro.mobile.epa.symencrypt.util;

import java.security.SecureRandom;

/**
 * 生成随机字串的工具类。
 */
public class RandomUtil {

    public static String randomAlphanumeric(int count) {
        int lower, upper;
        SecureRandom secureRandom = new SecureRandom();
        // A negative count gives an empty string, and so does zero, since the loop never runs.
        if (count < 0)
            return "";
        lower = 97;
        upper = 65;
        // 相当于设置StringBuffer的初始容量
        StringBuffer buffer = new StringBuffer(8);
        int dva, a;
        for (int i = 0; i < count; i++) {
            // The >>> 1 shift clears the sign bit, so every remainder is non-negative. A 0 picks a
            // digit, 1 picks lower case and 2 picks upper case.
            dva = (secureRandom.nextInt() >>> 1) % 3;
            // 随机产生一个值
            if (dva == 0) {
                // 0~9
                buffer.append((secureRandom.nextInt() >>> 1) % 10);
            } else {
                // 随机产生a-z
                if (dva == 1) {
                    // 97 is 'a', so a remainder of 2 gives 'c'. 65 plays the same role for the
                    // upper-case branch.
                    a = lower + ((secureRandom.nextInt() >>> 1) % 26);
                    // 放入到字符串缓冲对象中
                    buffer.append((char) a);
                } else {
                    // 随机生成A-Z
                    a = upper + ((secureRandom.nextInt() >>> 1) % 26);
                    // 放入到字符串缓冲对象中
                    buffer.append((char) a);
                }
            }
        }

        return buffer.toString();
    }
}
