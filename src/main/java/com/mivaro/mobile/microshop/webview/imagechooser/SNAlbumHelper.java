/*
 * Queries the MediaStore files table for images or videos and returns them as SNAlbumItem lists,
 * newest first by date taken. queryAlbums moves the work onto AsyncTask's thread pool, builds the
 * media-type filter, runs queryItems and posts the list back to the main thread for the callback.
 * queryItems reads id, MIME type, size and duration from each row, and keeps videos only when
 * isValidDuration accepts their duration. Each getInstance call returns a new helper bound to the
 * context's content resolver.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.AsyncRunner;

import java.util.ArrayList;
import java.util.List;

public class SNAlbumHelper {
    private static final Uri filesUri = MediaStore.Files.getContentUri("external");
    /**
     * Column order here does not matter, because rows are read by name through getColumnIndex.
     */
    private static final String[] projection = new String[]{
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DURATION
    };

    private static String[] MediaTypeArgs(int type) {
        return new String[]{String.valueOf(type)};
    }

    private ContentResolver resolver;
    private Uri uri;
    private String sortOrder;
    private String[] columns;

    private SNAlbumHelper(Context context) {
        this.resolver = context.getContentResolver();
        this.uri = filesUri;
        this.columns = projection;
        this.sortOrder = MediaStore.Files.FileColumns.DATE_TAKEN + " DESC";
    }

    public static SNAlbumHelper getInstance(Context context) {
        return new SNAlbumHelper(context);
    }

    public interface OnQueryAlbumResultCallBack {
        void onQueryResult(@NonNull List<SNAlbumItem> items);
    }

    public void queryAlbums(final int mediaType, final OnQueryAlbumResultCallBack callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Both cases exclude zero-size rows; only the media type argument changes.
                // mediaType 2 selects MEDIA_TYPE_VIDEO, and any other value selects
                // MEDIA_TYPE_IMAGE.
                String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
                String[] selectionArgs = MediaTypeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                if (mediaType == 2) {
                    selectionArgs = MediaTypeArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
                }

                final List<SNAlbumItem> list = queryItems(mediaType, selection, selectionArgs);

                // queryItems always returns a list, never null, so the callback's @NonNull
                // contract holds even when the query fails.
                AsyncRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onQueryResult(list);
                    }
                });
            }
        });
    }

    private List<SNAlbumItem> queryItems(int mediaType, String selection, String[] selectionArgs) {
        List<SNAlbumItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = ContentResolverCompat.query(resolver, uri, columns, selection, selectionArgs, sortOrder, (CancellationSignal) null);
            if (cursor != null) {
                try {
                    // getCount makes the query run now; if it throws, the cursor is closed first
                    // and the exception reaches the outer catch, which logs it and leaves the list
                    // empty.
                    cursor.getCount();
                } catch (RuntimeException ex) {
                    cursor.close();
                    throw ex;
                }
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION));
                    SNAlbumItem item = new SNAlbumItem(id, mimeType, size, duration);
                    // A 12000 ms video is kept, while a 45000 ms one or one with duration 0 is
                    // dropped; image rows are kept whatever their duration.
                    if (mediaType == 2) {
                        if (isValidDuration(duration)) {
                            items.add(item);
                        }
                    } else {
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged; rows added before it are still returned.
            SuningLog.e("SNAlbumHelper", e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    // Skips closing when the getCount failure path has already closed the cursor.
                    if (!cursor.isClosed()) cursor.close();
                } catch (Exception e) {
                    SuningLog.e("SNAlbumHelper", e.getMessage());
                }
            }
        }

        return items;
    }

    /**
     * Duration is in milliseconds and must be 1 to 30000 inclusive: exactly 30000 passes, 30001
     * fails.
     */
    public static boolean isValidDuration(long duration) {
        return duration > 0 && duration <= 30000L; //单位：ms
    }
}
