package com.mivaro.mobile.im.clerk.ui.emoji;

/** The name under which the message receiver finds stored emoji pictures: ui.emotion.EmojiPathResolver's. */
public class EmojiPathResolver extends com.mivaro.mobile.im.clerk.ui.emotion.EmojiPathResolver {

    public static String resolveThumbPath(String packageId, String fileName) {
        return getFirstPath(packageId, fileName);
    }

    public static String resolvePath(String packageId, String fileName) {
        return getSecondPath(packageId, fileName);
    }
}
