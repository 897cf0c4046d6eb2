package com.mivaro.mobile.util;

/**
 * A file name that holds no characters a file system refuses: the MD5 of the name, keeping its
 * extension.
 */
public class FileNameEncoder {

    public static String encode(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String extension = dot > slash && dot >= 0 ? name.substring(dot) : "";
        return HashUtil.hash(name) + extension;
    }
}
