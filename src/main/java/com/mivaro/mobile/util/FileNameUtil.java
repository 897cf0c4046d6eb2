package com.mivaro.mobile.util;

/**
 * File names of downloads.
 */
public class FileNameUtil {

    /**
     * The last path part of an address without its query, e.g. "a.jpg" of
     * "http://host/p/a.jpg?x=1"; the hash of the address when that part is empty.
     */
    public static String fromUrl(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? HashUtil.hash(url) : name;
    }
}
