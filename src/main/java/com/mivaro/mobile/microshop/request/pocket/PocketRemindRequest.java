package com.mivaro.mobile.microshop.request.pocket;

import android.os.Handler;

import com.mivaro.mobile.microshop.request.ClerkTask;

import java.util.Collections;

/**
 * Asks to be reminded when the pocket grab session at beginDate starts: 944 done, 945 failure.
 */
public class PocketRemindRequest {

    private final Handler handler;

    public PocketRemindRequest(Handler handler) {
        this.handler = handler;
    }

    public void request(String beginDate) {
        // path not in the tree: guessed from the class name (reminder of a pocket grab session)
        new ClerkTask(ClerkTask.url("remindPocketSession.do"), 1, Collections.singletonList(handler), 944, 945)
                .param("beginDate", beginDate).execute();
    }
}
