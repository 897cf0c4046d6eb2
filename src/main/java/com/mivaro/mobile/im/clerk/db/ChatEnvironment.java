package com.mivaro.mobile.im.clerk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.mobile.database.DeleteOperation;
import com.mivaro.mobile.database.InsertOperation;
import com.mivaro.mobile.database.QueryOperation;
import com.mivaro.mobile.database.UpdateOperation;
import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.util.Logger;

import java.util.List;

/**
 * The clerk chat's database: the Messages table, with the operations MessagesController runs on it
 * and the mapping between a row and a Messages, and the Sessions table (the chat list).
 */
public class ChatEnvironment extends SQLiteOpenHelper {

    private static final String DB_NAME = "clerk_chat.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_SESSIONS = "Sessions";

    private static ChatEnvironment instance;

    public static synchronized ChatEnvironment getInstance() {
        if (instance == null) {
            instance = new ChatEnvironment(IMPlusApplication.getInstance());
        }
        return instance;
    }

    private ChatEnvironment(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Messages (messageId TEXT PRIMARY KEY, sessionId TEXT, sender TEXT,"
                + " receiver TEXT, contentType INTEGER, messageType TEXT, messageBody TEXT,"
                + " remotePath TEXT, localPath TEXT, fileDuration INTEGER, time INTEGER,"
                + " sendFlag INTEGER, iconLocalPath TEXT, iconRemotePath TEXT, isRead INTEGER,"
                + " fileSize TEXT, sequence TEXT)");
        db.execSQL("CREATE INDEX idx_messages_session ON Messages (sessionId, time)");
        db.execSQL("CREATE TABLE Sessions (sessionId TEXT PRIMARY KEY, sessionType INTEGER,"
                + " unreadNum INTEGER, lastestMessage TEXT, lastestTime INTEGER, isTop INTEGER,"
                + " imgpath TEXT, isSaveToContact INTEGER, title TEXT, imageMode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(InsertOperation operation) {
        return operation.execute(getWritableDatabase());
    }

    public long update(UpdateOperation operation) {
        return operation.execute(getWritableDatabase());
    }

    public long delete(DeleteOperation operation) {
        return operation.execute(getWritableDatabase());
    }

    public Cursor query(QueryOperation operation) {
        return operation.execute(getReadableDatabase());
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Runs insert, update and delete operations in one transaction.
     *
     * @return the number of operations run, or -1 when the batch failed and was rolled back
     */
    public long applyBatch(List operations) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object operation : operations) {
                if (operation instanceof InsertOperation) {
                    ((InsertOperation) operation).execute(db);
                } else if (operation instanceof UpdateOperation) {
                    ((UpdateOperation) operation).execute(db);
                } else if (operation instanceof DeleteOperation) {
                    ((DeleteOperation) operation).execute(db);
                }
            }
            db.setTransactionSuccessful();
            return operations.size();
        } catch (RuntimeException e) {
            Logger.debugException("ChatEnvironment", e);
            return -1;
        } finally {
            db.endTransaction();
        }
    }

    /** The full row of a message. */
    public ContentValues messageToValues(Messages message) {
        ContentValues values = new ContentValues();
        values.put("messageId", message.getId());
        values.put("sessionId", message.getSession_id());
        values.put("sender", message.getFrom());
        values.put("receiver", message.getTo());
        values.put("contentType", message.getContentType());
        values.put("messageType", message.getType());
        values.put("messageBody", message.getMsgBody());
        values.put("remotePath", message.getRemotePath());
        values.put("localPath", message.getLocalPath());
        values.put("fileDuration", message.getMediaDuration());
        values.put("time", message.getTime());
        values.put("sendFlag", message.getSendFlag());
        values.put("iconLocalPath", message.getIconLocalPath());
        values.put("iconRemotePath", message.getIconRemotePath());
        values.put("isRead", message.getIsRead());
        values.put("fileSize", message.getFilesize());
        values.put("sequence", message.getSequence());
        return values;
    }

    /** The message of the cursor's current row; columns the query left out keep their defaults. */
    public Messages cursorToMessage(Cursor c) {
        Messages message = new Messages();
        message.setId(getString(c, "messageId"));
        message.setSession_id(getString(c, "sessionId"));
        message.setFrom(getString(c, "sender"));
        message.setTo(getString(c, "receiver"));
        message.setContentType(getInt(c, "contentType"));
        message.setType(getString(c, "messageType"));
        message.setMsgBody(getString(c, "messageBody"));
        message.setRemotePath(getString(c, "remotePath"));
        message.setLocalPath(getString(c, "localPath"));
        message.setMediaDuration(getInt(c, "fileDuration"));
        int time = c.getColumnIndex("time");
        if (time >= 0) {
            message.setTime(c.getLong(time));
        }
        message.setSendFlag(getInt(c, "sendFlag"));
        message.setIconLocalPath(getString(c, "iconLocalPath"));
        message.setIconRemotePath(getString(c, "iconRemotePath"));
        message.setIsRead(getInt(c, "isRead"));
        message.setFilesize(getString(c, "fileSize"));
        message.setSequence(getString(c, "sequence"));
        return message;
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 ? c.getString(index) : null;
    }

    private static int getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index >= 0 ? c.getInt(index) : 0;
    }
}
