/*
 * Builds a string of count characters, each a digit, a lowercase letter or an uppercase letter
 * picked with SecureRandom. A count of zero or less gives "".
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import java.security.SecureRandom;

public class RandomStringUtils {

    public static String randomAlphanumeric(int count) {

        SecureRandom r = new SecureRandom();
        StringBuffer sb = new StringBuffer(8);
        if (count < 0) return "";
        for (int k = 0; k < count; k++) {
            // The unsigned shift clears the sign bit so the remainder is never negative. A tmp of
            // 0 gives a digit, 1 gives 'a' plus offset (97) and 2 gives 'A' plus offset (65).
            int tmp = (r.nextInt() >>> 1) % 3;
            if (0 == tmp)
                sb.append((r.nextInt() >>> 1) % 10);
            else if (1 == tmp)
                sb.append((char) (((r.nextInt() >>> 1) % 26) + 97));
            else
                sb.append((char) (((r.nextInt() >>> 1) % 26) + 65));
        }
        return sb.toString();
    }
}
