package com.mivaro.mobile.im.clerk.view;

/**
 * Small tests the custom views use.
 */
class CheckUtils {

    static boolean isNull(Object object) {
        return object == null;
    }

    /** True when all bits of flag are set in flags. */
    static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
