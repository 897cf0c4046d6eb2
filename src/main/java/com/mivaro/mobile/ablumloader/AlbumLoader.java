package com.mivaro.mobile.ablumloader;

import android.content.Context;
import android.provider.MediaStore;

import java.util.LinkedList;
import java.util.List;

/**
 * The device's pictures (media store), newest first: all of them, and grouped into albums by
 * folder. Runs on a worker thread.
 */
public class AlbumLoader {
    private final Context context;
    private List<ImageInfo.SingleImageInfo> images;

    public AlbumLoader(Context context) {
        this.context = context;
    }

    private List<ImageInfo.SingleImageInfo> images() {
        if (images == null) {
            images = MediaStoreAlbums.queryItems(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        }
        return images;
    }

    /**
     * One ImageInfo per folder holding pictures.
     */
    public List<ImageInfo> loadImageInfos() {
        return MediaStoreAlbums.groupByFolder(images());
    }

    public List<ImageInfo.SingleImageInfo> loadAllImages() {
        return images();
    }

    /**
     * The albums to choose from: the folders with pictures, with their counts.
     */
    public LinkedList<ImageInfo> loadAlbums(List<ImageInfo> imageInfos) {
        return MediaStoreAlbums.buildAlbums(imageInfos);
    }
}
