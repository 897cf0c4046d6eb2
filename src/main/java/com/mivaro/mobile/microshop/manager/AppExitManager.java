package com.mivaro.mobile.microshop.manager;

import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.microshop.entity.FeedbackReply;
import com.mivaro.mobile.microshop.request.BaseRequestManager;
import com.mivaro.mobile.microshop.request.ClerkTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;

/**
 * The clerk program's own business with its server: the version switches (update check), signing
 * out, and the clerk's feedback with its replies.
 */
public class AppExitManager extends BaseRequestManager {

    private static final AppExitManager INSTANCE = new AppExitManager();

    public static AppExitManager getInstance() {
        return INSTANCE;
    }

    /** The update check when the main page starts. */
    public void start() {
        checkUpdate();
    }

    /**
     * 817 Bundle of the version switches (switchTitle, switchValue, fourceUpdateValue, switchUrl,
     * switchDetail, diffUpdateValue, diffUrl) that ImBaseActivity.checkForUpdate compares; 818
     * Bundle(message) when they cannot be had.
     */
    public void checkUpdate() {
        // path not in the tree: guessed from the keys ImBaseActivity.checkForUpdate reads (version switches)
        get("queryVersionSwitch.do", 817, 818).messageKey("message").parser(new ClerkTask.Parser() {
            @Override
            public Object parse(Object data) {
                return ClerkTask.toBundle(data);
            }
        }).execute();
    }

    /**
     * Signs the clerk out at the passport (the settings page's log-off), as blh/PassportService does
     * (ids/logout with jsonViewType; res_code "0" = done); 782 done, 783 failure.
     */
    public void cancelUpdate() {
        new ClerkTask(SuningUrl.PASSPORT_SUNING_COM + "ids/logout", 1, snapshot(), 782, 783).success("res_code", "0")
                .param("jsonViewType", "true").execute();
    }

    /** 821 sent, 822 failure. */
    public void sendFeedback(String content) {
        // path not in the tree: guessed from the method name (the clerk's feedback)
        post("sendFeedback.do", 821, 822).param("content", content).execute();
    }

    /** The replies to the clerk's feedback of one type; 930 List of FeedbackReply, 931 failure. */
    public void loadReplies(String offset, String size, String type) {
        // path not in the tree: guessed from the method name (replies to the clerk's feedback)
        get("queryFeedbackReplies.do", 930, 931).param("offset", offset).param("size", size).param("type", type)
                .as(new TypeToken<ArrayList<FeedbackReply>>() { }.getType()).execute();
    }
}
