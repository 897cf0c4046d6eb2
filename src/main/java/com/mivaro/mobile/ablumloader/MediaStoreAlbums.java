package com.mivaro.mobile.ablumloader;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures or videos the media store knows (newest first) and groups them by folder.
 * Shared by AlbumLoader (pictures) and AlbumScanner (videos).
 */
final class MediaStoreAlbums {

    private MediaStoreAlbums() {
    }

    /**
     * The items of the collection, newest first; with rootPath only those under it.
     */
    static List<ImageInfo.SingleImageInfo> queryItems(Context context, Uri collection, String rootPath) {
        List<ImageInfo.SingleImageInfo> items = new ArrayList<>();
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, "orientation"};
        String selection = null;
        String[] selectionArgs = null;
        if (rootPath != null && rootPath.length() > 0) {
            selection = MediaStore.MediaColumns.DATA + " LIKE ?";
            selectionArgs = new String[]{rootPath + "%"};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(collection, projection, selection, selectionArgs,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return items;
            }
            int orientationColumn = cursor.getColumnIndex("orientation");
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageInfo.SingleImageInfo item = new ImageInfo.SingleImageInfo();
                long id = cursor.getLong(0);
                item.id = String.valueOf(id);
                item.ablum = path;
                item.uri = ContentUris.withAppendedId(collection, id);
                item.angle = orientationColumn >= 0 && !cursor.isNull(orientationColumn)
                        ? String.valueOf(cursor.getInt(orientationColumn)) : "0";
                items.add(item);
            }
        } catch (RuntimeException e) {
            // No permission to read the media store: no items.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * One ImageInfo per folder, in the order the folders' newest items come.
     */
    static List<ImageInfo> groupByFolder(List<ImageInfo.SingleImageInfo> items) {
        Map<String, ImageInfo> folders = new LinkedHashMap<>();
        for (ImageInfo.SingleImageInfo item : items) {
            File parent = new File(item.ablum).getParentFile();
            String folderPath = parent == null ? "" : parent.getPath();
            ImageInfo folder = folders.get(folderPath);
            if (folder == null) {
                folder = new ImageInfo();
                folder.id = folderPath.hashCode();
                folder.path = folderPath;
                folder.displayName = parent == null ? folderPath : parent.getName();
                folder.tag = new ArrayList<>();
                folders.put(folderPath, folder);
            }
            folder.tag.add(item);
        }
        return new ArrayList<>(folders.values());
    }

    /**
     * The folders that hold items, with their counts, none chosen yet.
     */
    static LinkedList<ImageInfo> buildAlbums(List<ImageInfo> folders) {
        LinkedList<ImageInfo> albums = new LinkedList<>();
        if (folders == null) {
            return albums;
        }
        for (ImageInfo folder : folders) {
            if (folder.tag == null || folder.tag.isEmpty()) {
                continue;
            }
            folder.picturecount = String.valueOf(folder.tag.size());
            folder.isCheckAblum = "0";
            albums.add(folder);
        }
        return albums;
    }
}
