package com.mivaro.mobile.ablumloader;

import android.content.Context;
import android.provider.MediaStore;

import java.util.LinkedList;
import java.util.List;

/**
 * The device's videos under a storage root (media store), newest first: all of them, and grouped
 * into albums by folder. Runs on a worker thread.
 */
public class AlbumScanner {
    private final Context context;
    private final String rootPath;
    private List<ImageInfo.SingleImageInfo> videos;

    public AlbumScanner(Context context, String rootPath) {
        this.context = context;
        this.rootPath = rootPath;
    }

    private List<ImageInfo.SingleImageInfo> videos() {
        if (videos == null) {
            videos = MediaStoreAlbums.queryItems(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rootPath);
        }
        return videos;
    }

    /**
     * One ImageInfo per folder holding videos.
     */
    public List<ImageInfo> loadAlbums() {
        return MediaStoreAlbums.groupByFolder(videos());
    }

    public List<ImageInfo.SingleImageInfo> loadAllItems() {
        return videos();
    }

    /**
     * The albums to choose from: the folders with videos, with their counts.
     */
    public LinkedList<ImageInfo> buildAlbumList(List<ImageInfo> albums) {
        return MediaStoreAlbums.buildAlbums(albums);
    }
}
