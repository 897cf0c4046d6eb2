package com.mivaro.mobile.ablumloader;

import android.content.Context;
import android.net.Uri;

import com.mivaro.mobile.imageloader.util.ImageCacheUtils;

import java.io.File;
import java.io.IOException;

/**
 * Describes a picture file (a photo just taken) as an album item: its path, uri and the rotation
 * its EXIF data asks for.
 */
public class ImageInfoReader {
    private final Context context;
    private final String path;

    public ImageInfoReader(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    /**
     * @param scan true to have the media store take the file in as well
     */
    public ImageInfo.SingleImageInfo read(boolean scan) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no picture at " + path);
        }
        if (scan) {
            new PhotoScanner(context, path).scan(false);
        }
        ImageInfo.SingleImageInfo info = new ImageInfo.SingleImageInfo();
        info.ablum = file.getAbsolutePath();
        info.uri = Uri.fromFile(file);
        info.angle = String.valueOf(ImageCacheUtils.getKey(path));
        return info;
    }
}
