package com.mivaro.mobile.im.clerk.control.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.mobile.database.InsertOperation;
import com.mivaro.mobile.database.QueryOperation;
import com.mivaro.mobile.database.UpdateOperation;
import com.mivaro.mobile.im.clerk.db.ChatEnvironment;
import com.mivaro.mobile.im.clerk.entity.Sessions;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The clerk's chat list: one Sessions row per chat, kept in the chat database.
 */
public class SessionManager {

    private static final String TAG = "SessionManager";

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    private ChatEnvironment db() {
        return ChatEnvironment.getInstance();
    }

    /** @return the session, or null when there is none for the id */
    public synchronized Sessions getSession(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }
        Cursor c = null;
        try {
            c = db().query(new QueryOperation(ChatEnvironment.TABLE_SESSIONS, null, "sessionId=?",
                    new String[] { sessionId }, null, null, null));
            return c != null && c.moveToFirst() ? toSession(c) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public boolean hasSession(String sessionId) {
        return getSession(sessionId) != null;
    }

    public boolean containsSession(String sessionId) {
        return hasSession(sessionId);
    }

    /** All sessions, pinned ones first, then the newest. */
    public synchronized ArrayList<Sessions> getSessions() {
        ArrayList<Sessions> list = new ArrayList<Sessions>();
        Cursor c = null;
        try {
            c = db().query(new QueryOperation(ChatEnvironment.TABLE_SESSIONS, null, null, null, null,
                    null, null));
            while (c != null && c.moveToNext()) {
                list.add(toSession(c));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Collections.sort(list);
        return list;
    }

    /** A new session (not stored yet) for the chat with sessionId, showing the given last message. */
    public Sessions createSession(String sessionId, int sessionType, CharSequence latestMessage) {
        Sessions session = new Sessions();
        session.setSessionId(sessionId);
        session.setSessionType(sessionType);
        session.setLastestMessage(latestMessage);
        session.setLastestTime(System.currentTimeMillis());
        return session;
    }

    /** Stores a new session (or replaces the stored one). */
    public synchronized boolean saveSession(Sessions session) {
        if (session == null || TextUtils.isEmpty(session.getSessionId())) {
            return false;
        }
        if (hasSession(session.getSessionId())) {
            return updateSession(session);
        }
        return db().insert(new InsertOperation(ChatEnvironment.TABLE_SESSIONS, toValues(session))) > 0;
    }

    public synchronized boolean updateSession(Sessions session) {
        if (session == null || TextUtils.isEmpty(session.getSessionId())) {
            return false;
        }
        return db().update(new UpdateOperation(ChatEnvironment.TABLE_SESSIONS, toValues(session),
                "sessionId=?", new String[] { session.getSessionId() })) > 0;
    }

    /** Moves the session's latest time (after a message of it was sent or resent). */
    public synchronized boolean updateSession(String sessionId, long latestTime) {
        ContentValues values = new ContentValues();
        values.put("lastestTime", latestTime);
        return db().update(new UpdateOperation(ChatEnvironment.TABLE_SESSIONS, values, "sessionId=?",
                new String[] { sessionId })) > 0;
    }

    /** Marks the session's messages as seen; an empty id marks every session. */
    public synchronized boolean updateSession(String sessionId) {
        ContentValues values = new ContentValues();
        values.put("unreadNum", 0);
        if (TextUtils.isEmpty(sessionId)) {
            return db().update(new UpdateOperation(ChatEnvironment.TABLE_SESSIONS, values, null, null)) >= 0;
        }
        return db().update(new UpdateOperation(ChatEnvironment.TABLE_SESSIONS, values, "sessionId=?",
                new String[] { sessionId })) > 0;
    }

    /** The unread messages of all sessions but the given one (null or "" counts all). */
    public synchronized int getUnreadCount(String exceptSessionId) {
        int count = 0;
        for (Sessions session : getSessions()) {
            if (!session.getSessionId().equals(exceptSessionId)) {
                count += session.getUnreadNum();
            }
        }
        Logger.debug(TAG, "unread: " + count);
        return count;
    }

    private static ContentValues toValues(Sessions session) {
        ContentValues values = new ContentValues();
        values.put("sessionId", session.getSessionId());
        values.put("sessionType", session.getSessionType());
        values.put("unreadNum", session.getUnreadNum());
        values.put("lastestMessage", session.getLastestMessage() == null ? null
                : session.getLastestMessage().toString());
        values.put("lastestTime", session.getLastestTime());
        values.put("isTop", session.getIsTop());
        values.put("imgpath", session.getImgpath());
        values.put("isSaveToContact", session.getIsSaveToContact());
        values.put("title", session.getTitle());
        values.put("imageMode", session.getImageMode());
        return values;
    }

    private static Sessions toSession(Cursor c) {
        Sessions session = new Sessions();
        session.setSessionId(c.getString(c.getColumnIndex("sessionId")));
        session.setSessionType(c.getInt(c.getColumnIndex("sessionType")));
        session.setUnreadNum(c.getInt(c.getColumnIndex("unreadNum")));
        session.setLastestMessage(c.getString(c.getColumnIndex("lastestMessage")));
        session.setLastestTime(c.getLong(c.getColumnIndex("lastestTime")));
        session.setIsTop(c.getInt(c.getColumnIndex("isTop")));
        session.setImgpath(c.getString(c.getColumnIndex("imgpath")));
        session.setIsSaveToContact(c.getInt(c.getColumnIndex("isSaveToContact")));
        session.setTitle(c.getString(c.getColumnIndex("title")));
        session.setImageMode(c.getString(c.getColumnIndex("imageMode")));
        return session;
    }
}
