package com.mivaro.mobile.im.clerk.common;

import android.app.Activity;

import com.mivaro.mobile.im.clerk.control.messages.MessagesController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The clerk chat's shared state: the media screens opened from a chat (closed together when the
 * chat ends or a picture is sent), the open chat's session, the server time offset and the uploads
 * in progress.
 */
public class ActivityStack {

    public static final List<Activity> activities = new ArrayList<Activity>();

    /** The session of the chat on screen, "" when none is. */
    public static String currentSessionId = "";

    public static boolean isChatForeground;

    /** Server time minus device time in ms; 0 until read from the stored login timestamp. */
    public static long serverTimeOffset;

    public static boolean webLoginFlag;

    /** Upload progress by message id; callers synchronize on the map. */
    public static final Map<String, MessagesController.UploadProgressInfo> uploadProgressMap =
            new HashMap<String, MessagesController.UploadProgressInfo>();

    /** Ids of messages whose file is being uploaded; callers synchronize on the set. */
    public static final Set<String> uploadingMessageIds = new HashSet<String>();

    public static void add(Activity activity) {
        activities.add(activity);
    }
}
