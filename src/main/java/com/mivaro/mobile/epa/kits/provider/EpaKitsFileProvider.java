package com.mivaro.mobile.epa.kits.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares the kits' own files (camera output, share images) with other apps. From Android N on a
 * file:// uri may not leave the app, so a content uri of this provider is handed out instead.
 */
public class EpaKitsFileProvider extends FileProvider {

    /** The authority under which the provider is declared: the host package plus this suffix. */
    public static final String AUTHORITY_SUFFIX = ".epakits.fileprovider";

    public static String getAuthority(Context context) {
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    /**
     * A uri for the file that every Android version accepts: a file uri below N, a content uri of
     * this provider from N on.
     */
    public static Uri getUriForFileAdaptAll(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }
}
