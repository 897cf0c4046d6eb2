package com.mivaro.mobile.im.clerk.ui.emotion;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.config.AppConfig;

import java.io.File;

/**
 * Where the pictures of a shop emotion message are kept. The message names the emotion package (its
 * id, and its folder on the server) and the picture's file name; each picture is kept twice on the
 * device, once as shown in the chat (first) and once for the enlarged view (second).
 * <p>
 * The server's folder layout is not in the tree: both copies are fetched from the package folder's
 * file of that name.
 */
public class EmojiPathResolver {

    private static final String emotionDir = AppConfig.storagePath + "/emotion";

    /** Address of the picture shown in the chat. */
    public static String getBigPanelUrl(String packageUrl, String fileName) {
        return join(packageUrl, fileName);
    }

    /** Address of the picture for the enlarged view. */
    public static String getPcPanelUrl(String packageUrl, String fileName) {
        return join(packageUrl, fileName);
    }

    public static String getSmallLocalPath(String packageId, String fileName) {
        return emotionDir + "/" + packageId + "/" + fileName;
    }

    public static String getBigLocalPath(String packageId, String fileName) {
        return emotionDir + "/" + packageId + "/big/" + fileName;
    }

    /** The stored chat picture, or "" when it is not on the device yet. */
    public static String getFirstPath(String packageId, String fileName) {
        return existing(getSmallLocalPath(packageId, fileName));
    }

    /** The stored enlarged picture, or "" when it is not on the device yet. */
    public static String getSecondPath(String packageId, String fileName) {
        return existing(getBigLocalPath(packageId, fileName));
    }

    private static String join(String folder, String fileName) {
        if (TextUtils.isEmpty(folder)) {
            return fileName;
        }
        return folder.endsWith("/") ? folder + fileName : folder + "/" + fileName;
    }

    private static String existing(String path) {
        return new File(path).isFile() ? path : "";
    }
}
