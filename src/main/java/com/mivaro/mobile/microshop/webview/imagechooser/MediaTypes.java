package com.mivaro.mobile.microshop.webview.imagechooser;

/**
 * Tells images from videos by their MIME type ("image/..." or "video/...").
 */
public class MediaTypes {

    private MediaTypes() {
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
