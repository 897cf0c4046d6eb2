/*
 * Turns a six-digit resource code into an id by picking an IObtainResId from the code's first two
 * digits and passing the code to it. Codes of any other length, or with an unlisted prefix, give
 * -1.
 */
package com.mivaro.plugin;

import com.mivaro.plugin.res.ComResIdUtils;
import com.mivaro.plugin.res.ComSmallResIdUtils;
import com.mivaro.plugin.res.IObtainResId;

public class ResIdResolver {

    /**
     * Gets resource id.
     *
     * @param resCode resource identity
     * @return ID id
     */
    public static int getResId(int resCode) {
        // Uses the normal-size lookup.
        return getResId(resCode, false);
    }

    /**
     * Gets resource id.
     *
     * @param resCode    resource identity
     * @param isSmallRes small size resource
     * @return ID id
     */
    public static int getResId(int resCode, boolean isSmallRes) {
        String key = String.valueOf(resCode);
        if (key.length() == 6) {
            int resId = -1;
            IObtainResId IObtainResId = null;
            // For 103045 the prefix is 10. A negative code such as -12345 is also six characters
            // long, gives prefix -1 and falls to default.
            int prefix = Integer.valueOf(key.substring(0, 2));
            switch (prefix) {
                case 10:
                    // Only prefix 10 uses isSmallRes. Prefix 20 always uses ComResIdUtils.
                    if (!isSmallRes) {
                        IObtainResId = new ComResIdUtils();
                    } else {
                        IObtainResId = new ComSmallResIdUtils();
                    }
                    break;
                case 20:
                    IObtainResId = new ComResIdUtils();
                    break;
                default:
                    break;
            }
            if (IObtainResId != null) {
                resId = IObtainResId.getResId(resCode);
            }
            return resId;
        }
        return -1;
    }

}
