/*
 * Stand-in for the Matisse media picker (com.zhihu.matisse): its picker screens are not rebuilt;
 * choosing hands over to the system picker and capturing to the system camera. Only the members
 * the host code calls.
 */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    private final WeakReference<Activity> mContext;

    private Matisse(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mContext.get();
    }

    /** Paths of the picked items in a picker result. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = uri.getPath();
            if ("content".equals(uri.getScheme()) && MatisseHolder.activity != null) {
                Cursor cursor = null;
                try {
                    cursor = MatisseHolder.activity.getContentResolver().query(uri,
                            new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } catch (RuntimeException e) {
                    // the uri's own path stays
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            paths.add(path);
        }
        return paths;
    }

    /** The activity of the last picker start, to resolve content uris of its result. */
    static final class MatisseHolder {
        static Activity activity;
    }
}
