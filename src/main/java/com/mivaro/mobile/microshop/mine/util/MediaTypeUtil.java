/*
 * Maps a file extension to a broad media category, "audio", "video" or "photo", using a fixed
 * table built once when the class loads. getMediaType lowercases its argument before the lookup
 * and returns null for any extension missing from the table.
 */
package com.mivaro.mobile.microshop.mine.util;

import java.util.HashMap;
import java.util.Map;

public class MediaTypeUtil {
    private static final Map<String, String> extensionTypes;

    static {
        extensionTypes = new HashMap<String, String>();
        extensionTypes.put("mp3", "audio");
        extensionTypes.put("mid", "audio");
        extensionTypes.put("midi", "audio");
        extensionTypes.put("asf", "audio");
        extensionTypes.put("wm", "audio");
        extensionTypes.put("wma", "audio");
        extensionTypes.put("wmd", "audio");
        extensionTypes.put("amr", "audio");
        extensionTypes.put("wav", "audio");
        extensionTypes.put("3gpp", "audio");
        extensionTypes.put("mod", "audio");
        extensionTypes.put("mpc", "audio");

        extensionTypes.put("fla", "video");
        extensionTypes.put("flv", "video");
        extensionTypes.put("wmv", "video");
        extensionTypes.put("avi", "video");
        extensionTypes.put("rm", "video");
        extensionTypes.put("rmvb", "video");
        // "3gp" maps to video, while "3gpp" in the audio group maps to audio.
        extensionTypes.put("3gp", "video");
        extensionTypes.put("mp4", "video");
        extensionTypes.put("mov", "video");
        extensionTypes.put("swf", "video");
        // The entry under the literal key "null" is what getMediaType returns for a null
        // extension.
        extensionTypes.put("null", "video");

        extensionTypes.put("jpg", "photo");
        extensionTypes.put("jpeg", "photo");
        extensionTypes.put("png", "photo");
        extensionTypes.put("bmp", "photo");
        extensionTypes.put("gif", "photo");
        extensionTypes.put("webp", "photo");
    }

    public static String getMediaType(String fileExtension) {
        // Trace: null gives "video" through the "null" entry, "MP4" becomes "mp4" and gives
        // "video", and "txt" gives null.
        String result = extensionTypes.get("null");
        if (fileExtension != null) {
            result = extensionTypes.get(fileExtension.toLowerCase());
        }
        return result;
    }
}
