package com.mivaro.mobile.mp.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.mivaro.mobile.mp.filesystem.SMPPath;

import java.io.File;

/**
 * The Uri of an image path of a mini program: a url or a content/file uri stays; an absolute path
 * is a file; any other path is relative to the mini program's own folder.
 */
public class LocalImageUri {

    public static Uri get(ReactContext context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        if (path.startsWith(File.separator) && new File(path).exists()) {
            return Uri.fromFile(new File(path));
        }
        String relative = path.startsWith(File.separator) ? path.substring(1) : path;
        return Uri.fromFile(new File(SMPPath.getSMPPath(context), relative));
    }
}
