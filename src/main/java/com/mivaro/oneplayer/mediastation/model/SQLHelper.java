/*
 * Stores video records and cid records in two SQLite tables and maps rows back into Video and
 * CidInfo objects. A cid row points at its video through the video's identify: getCidInfo follows
 * that link with two queries, and deleteByIdentify removes both sides. Reads and inserts catch
 * exceptions, log them, and return an empty list, null or nothing. Deletes and the timestamp
 * update let exceptions reach the caller.
 */
package com.mivaro.oneplayer.mediastation.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.mediastation.model.CidInfo;
import com.mivaro.oneplayer.commonutils.mediastation.model.Video;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SQLHelper {

    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        // Android's query builder omits empty clauses, so every row is returned, ordered by
        // timestamp ascending (oldest first).
        Cursor cursor = database.query("video", null, "", null, "", "", "timestamp");

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Video video = new Video();
                    video.url = cursor.getString(cursor.getColumnIndex(VideoSQLiteOpenHelper.video.url));
                    video.timestamp = ParseUtil.parseLong(cursor.getString(cursor.getColumnIndex(VideoSQLiteOpenHelper.video.timestamp)));
                    video.identify = cursor.getString(cursor.getColumnIndex(VideoSQLiteOpenHelper.video.identify));
                    video.status = cursor.getInt(cursor.getColumnIndex(VideoSQLiteOpenHelper.video.status));
                    // Timestamp and fileSize are read as strings and parsed to long by ParseUtil.
                    video.fileSize = ParseUtil.parseLong(cursor.getString(cursor.getColumnIndex(VideoSQLiteOpenHelper.video.fileSize)));
                    videos.add(video);
                }
            }
        } catch (Exception e) {
            LogUtils.error("mediastation : getVideos exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return videos;
    }

    public List<String> getCids() {
        List<String> cids = new ArrayList<>();
        String columnName = VideoSQLiteOpenHelper.cidInfo.cid;
        // Only the cid column is fetched; rows with a null or empty cid are skipped below.
        Cursor cursor = database.query("cid_Info", new String[]{columnName}, "", null, "", "", "");

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String cid = cursor.getString(cursor.getColumnIndex(columnName));
                    if(!TextUtils.isEmpty(cid)) {
                        cids.add(cid);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("mediastation : getCids exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return cids;
    }

    public void addVideo(Video video) {

        try {
            LogUtils.debug("mediastation :" + video.identify + ",添加到数据库中");
            // The values are bound in the same order as the column list. Inserting an identify
            // that already exists violates the primary key; the resulting exception is logged and
            // no row is written.
            String addSQL = "INSERT INTO video (fileSize, status, identify, timestamp, url) VALUES (?, ?, ?, ?, ?)";
            database.execSQL(addSQL, new Object[]{video.fileSize,
                    video.status,
                    video.identify,
                    video.timestamp,
                    video.url});
        } catch (Exception e) {
            LogUtils.error("mediastation : addVideo exception" + e.getMessage());
        }

    }

    public void addCidInfo(CidInfo cidInfo) {
        try {
            // Table and column names come from the helper's constants; only the values are bound
            // as arguments.
            String addSQL = String.format("INSERT INTO %s (%s,%s,%s,%s) VALUES (?,?,?,?)",
                    VideoSQLiteOpenHelper.TABLE_NAME_CID_INFO,
                    VideoSQLiteOpenHelper.cidInfo.cid,
                    VideoSQLiteOpenHelper.cidInfo.expireTm,
                    VideoSQLiteOpenHelper.cidInfo.ft,
                    VideoSQLiteOpenHelper.cidInfo.videoIdentify);
            // The cid is the primary key, so inserting an existing cid fails and is only logged. A
            // null cidInfo.video also ends here as a caught exception.
            database.execSQL(addSQL, new Object[]{cidInfo.cid,
                    cidInfo.expireTm,
                    cidInfo.ft,
                    cidInfo.video.identify});
        } catch (Exception e) {
            LogUtils.error("mediastation : addCidInfo exception" + e.getMessage());
        }
    }

    public CidInfo getCidInfo(String cid, int ft) {
        // ft is passed as text. SQLite applies the INTEGER column's affinity when comparing, so a
        // value such as "3" matches the stored 3.
        Cursor cursor = database.query(VideoSQLiteOpenHelper.TABLE_NAME_CID_INFO, null, VideoSQLiteOpenHelper.cidInfo.cid + " = ? AND " + VideoSQLiteOpenHelper.cidInfo.ft + " = ?", new String[]{cid, ft + ""}, "", "", "");
        Cursor video_cursor = null;
        try {
            // Only the first row is used; cid is the primary key, so at most one row exists. The
            // result is null when no cid row exists, when its video row is missing, or when an
            // exception occurs.
            if (cursor.moveToFirst()) {
                String identify = cursor.getString(cursor.getColumnIndex(VideoSQLiteOpenHelper.cidInfo.videoIdentify));
                // expireTm is read as an int count of seconds; VideoManager compares it with the
                // current time in seconds.
                int expireTm = cursor.getInt(cursor.getColumnIndex(VideoSQLiteOpenHelper.cidInfo.expireTm));
                video_cursor = database.query("video", null, VideoSQLiteOpenHelper.video.identify + " = ?", new String[]{identify}, "", "", "");
                if (video_cursor.moveToFirst()) {
                    Video video = new Video();
                    video.identify = identify;
                    video.url = video_cursor.getString(video_cursor.getColumnIndex(VideoSQLiteOpenHelper.video.url));
                    video.timestamp = ParseUtil.parseLong(video_cursor.getString(video_cursor.getColumnIndex(VideoSQLiteOpenHelper.video.timestamp)));
                    video.status = video_cursor.getInt(video_cursor.getColumnIndex(VideoSQLiteOpenHelper.video.status));
                    video.fileSize = video_cursor.getLong(video_cursor.getColumnIndex(VideoSQLiteOpenHelper.video.fileSize));
                    // The pooled CidInfo is filled with the cid and ft that were asked for and a
                    // freshly built Video.
                    CidInfo cidInfo = CidInfo.obtainFromPool();
                    cidInfo.cid = cid;
                    cidInfo.video = video;
                    cidInfo.ft = ft;
                    cidInfo.expireTm = expireTm;
                    return cidInfo;
                }
            }
        } catch (Exception e) {
            LogUtils.error("mediastation : getCidInfo exception" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (video_cursor != null) {
                video_cursor.close();
            }
        }

        return null;

    }

    /**
     * Removes the video row and then every cid row linked to it, as two separate statements. A
     * failure in either propagates to the caller.
     */
    public void deleteByIdentify(String identify) {
        String SQL = "DELETE FROM video WHERE identify = ?";
        database.execSQL(SQL, new Object[]{identify});

        String cidSQL = "DELETE FROM cid_Info WHERE videoIdentify = ?";
        database.execSQL(cidSQL, new Object[]{identify});
    }

    /**
     * Only the timestamp column changes; if no row has this identify, nothing is updated.
     */
    public void updateTimestamp(Video video) {
        String SQL = "UPDATE video SET timestamp = ? WHERE identify = ?";
        database.execSQL(SQL, new Object[]{video.timestamp, video.identify});
    }

    /**
     * Defines the schema. The nested constant classes give the column names that the queries above
     * use.
     */
    private static class VideoSQLiteOpenHelper extends SQLiteOpenHelper {

        private static final String TABLE_NAME_VIDEO = "video";
        public static final String TABLE_NAME_CID_INFO = "cid_Info";

        public static final class video {
            public static final String url = "url";
            public static final String timestamp = "timestamp";
            public static final String identify = "identify";
            public static final String status = "status";
            public static final String fileSize = "fileSize";
        }

        public static final class cidInfo {
            public static final String cid = "cid";
            public static final String videoIdentify = "videoIdentify";
            public static final String ft = "ft";
            public static final String expireTm = "expireTm";
        }

        protected VideoSQLiteOpenHelper() {
            super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createVideoTable(db);
            createCidInfoTable(db);
        }

        private void createCidInfoTable(SQLiteDatabase db) {
            // Each cid appears once. The REFERENCES clause is enforced by SQLite only when foreign
            // keys are enabled on the connection.
            String createTableSQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_CID_INFO + " (" +
                    cidInfo.cid + " VARCHAR (255) PRIMARY KEY," +
                    cidInfo.videoIdentify + " VARCHAR (255) REFERENCES " + TABLE_NAME_VIDEO + " (" + video.identify + ")," +
                    cidInfo.ft + " INTEGER," +
                    cidInfo.expireTm + " VARCHAR (255))";
            db.execSQL(createTableSQL);
        }

        private void createVideoTable(SQLiteDatabase db) {
            // identify is the primary key, so each video is stored at most once.
            String createTableSQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_VIDEO + " (" +
                    video.url + " TEXT," +
                    video.timestamp + " INTEGER," +
                    video.identify + " VARCHAR (255) PRIMARY KEY," +
                    video.status + " INTEGER," +
                    video.fileSize + " INTEGER)";
            db.execSQL(createTableSQL);
        }

        /**
         * On upgrade, only the cid table is created if it is missing; the existing video table and
         * its rows are left as they are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createCidInfoTable(db);
        }
    }

    private SQLiteDatabase database;

}
