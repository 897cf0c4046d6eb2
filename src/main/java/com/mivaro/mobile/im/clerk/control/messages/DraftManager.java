package com.mivaro.mobile.im.clerk.control.messages;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.entity.Sessions;

import java.util.HashMap;
import java.util.Map;

/**
 * The drafts of the chats: the text left in a chat's input box when the chat is left, shown there
 * again when the chat is opened. Kept in the program's settings (store 16), one key a session.
 */
public class DraftManager {

    private static final String KEY_PREFIX = "draft_";

    private static final DraftManager INSTANCE = new DraftManager();

    private final Map<String, String> drafts = new HashMap<String, String>();

    public static DraftManager getInstance() {
        return INSTANCE;
    }

    /** Keeps text as the session's draft; an empty text removes the draft. */
    public synchronized void saveDraft(Context context, Sessions session, String text) {
        if (session == null || TextUtils.isEmpty(session.getSessionId())) {
            return;
        }
        String value = text == null ? "" : text;
        drafts.put(session.getSessionId(), value);
        ClientConfig.putString(16, KEY_PREFIX + session.getSessionId(), value);
    }

    /** The session's draft, or "". */
    public synchronized String getDraft(String sessionId) {
        String draft = drafts.get(sessionId);
        if (draft == null) {
            draft = ClientConfig.getString(16, KEY_PREFIX + sessionId, "");
            drafts.put(sessionId, draft);
        }
        return draft;
    }

    /** Forgets the drafts held in memory; the stored ones are read again when asked for. */
    public synchronized void reset() {
        drafts.clear();
    }
}
