package com.mivaro.statistics.db;

import android.database.Cursor;

/**
 * Closing cursors that may be null or closed already.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static void closeQuietly(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ignored) {
            // nothing left to do
        }
    }

    public static void close(Cursor cursor) {
        closeQuietly(cursor);
    }
}
