package com.zalnera.feedback;

import android.content.Context;

import com.mivaro.oneplayer.commonutils.file.DirectoryManager;
import com.mivaro.oneplayer.feedback.IFeedBackInfoListener;
import com.mivaro.oneplayer.feedback.IFeedBackListener;

/**
 * Player feedback (user, error code and message, track list): hands on to the player's own
 * FeedBackManager, which posts the report to feedBackUrl and uploads the player's logs to
 * feedBackUploadUrl under the id that the report gets.
 */
public class FeedBackManager {

    // urls not in the tree: guessed from the player's FeedbackSendTask (a report post) and UploadLogTask (a log upload)
    public static String feedBackUrl = "https://feedback.example/feedback/send.do";
    public static String feedBackUploadUrl = "https://feedback.example/feedback/upload.do";

    private static FeedBackManager instance;
    private Context context;

    public static synchronized FeedBackManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeedBackManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void uploadFeedBack(final String userIDASCIICode, final String errcode, String errmsg, final String trackList,
                               final FeedBackListener listener) {
        com.mivaro.oneplayer.feedback.FeedBackManager manager = com.mivaro.oneplayer.feedback.FeedBackManager.getInstance();
        manager.setContext(context);
        manager.setInfoListener(new IFeedBackInfoListener() {
            @Override
            public String feedBackURL() {
                return feedBackUrl;
            }

            @Override
            public String feedBackUploadURL() {
                return feedBackUploadUrl;
            }

            @Override
            public String getLogPath() {
                return DirectoryManager.getLogDir(context);
            }

            @Override
            public String getIdentifyCode() {
                return userIDASCIICode;
            }

            @Override
            public String getChannel() {
                return null;
            }

            @Override
            public String getDiskID() {
                return null;
            }

            @Override
            public String getErrorCode() {
                return errcode;
            }

            @Override
            public String getPlayer() {
                return null;
            }

            @Override
            public String getPhone() {
                return null;
            }

            @Override
            public String getBackUrl() {
                return null;
            }

            @Override
            public String getExtra1() {
                return trackList;
            }

            @Override
            public String getExtra2() {
                return null;
            }
        });
        // every log file of the player goes into the upload
        manager.setFilterListener(() -> null);
        manager.sendFeedBack(null, errmsg, null, true, false, null, null, null, new IFeedBackListener() {
            @Override
            public void onSuccess(int feedBackId) {
                if (listener != null) {
                    listener.onSuccess(feedBackId);
                }
            }

            @Override
            public void onFail(String error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }
}
