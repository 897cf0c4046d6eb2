package com.mivaro.mobile.im.clerk.imageloader;

/**
 * Names of the stored avatar files.
 */
class ImageFileNames {

    static String userFileName(String userId) {
        return "head_" + userId;
    }

    static String groupFileName(String groupId) {
        return "group_" + groupId;
    }
}
