/*
 * Puts the image and video uploaders behind a single listener interface. uploadImage chooses the
 * new or old image processor by a switch and passes its success, progress and failure on to the
 * caller's listener. uploadImageForFeedback reuses it with the feedback upload URL and ruleId 2.
 * uploadVideo starts the video processor on a new thread and reads a thumbnail URL from the
 * returned message's JSON content before reporting success.
 */
package com.mivaro.mobile.yunxin.base;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.NewUploadFileProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.UploadFileProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.UploadVideoProcessor;

import org.json.JSONObject;

public class UploadUtils {
    private static final String TAG = "UploadUtils";

    public static void uploadImage(Context context, String imagePath, String uploadImgUrl, final OnUploadFileListener onUploadFileListener, int ruleId) {
        // Missing input returns silently, and the listener gets no failure callback either.
        if (context == null || TextUtils.isEmpty(imagePath) || onUploadFileListener == null) {
            return;
        }
        // An empty URL falls back to the configured chat upload URL; the feedback path always
        // passes its own.
        if (TextUtils.isEmpty(uploadImgUrl)) {
            uploadImgUrl = YunxinChatConfig.getInstance(context).getChatTimelyOnLineUploadImgUrl();
        }
        // Both branches adapt the same listener in the same way; only the processor class differs.
        if (YxSwitchManager.getInstance().getNeedUseNewUploaderSwitch(context)) {
            new NewUploadFileProcessor(context, new UploadFileProcessor.UploadFileListener() {
                @Override
                public void onSuccess(String imageUrl) {
                    onUploadFileListener.onUploadImageSuccess(imageUrl);
                }

                @Override
                public void onProgress(int progress) {
                    onUploadFileListener.onUploadProgress(progress);
                }

                @Override
                public void onFailed() {
                    onUploadFileListener.onUploadFailed();
                }
            }, uploadImgUrl, ruleId).upload(imagePath);
        } else {
            new UploadFileProcessor(context, new UploadFileProcessor.UploadFileListener() {
                @Override
                public void onSuccess(String imageUrl) {
                    onUploadFileListener.onUploadImageSuccess(imageUrl);
                }

                @Override
                public void onProgress(int progress) {
                    onUploadFileListener.onUploadProgress(progress);
                }

                @Override
                public void onFailed() {
                    onUploadFileListener.onUploadFailed();

                }
            }, uploadImgUrl, ruleId).upload(imagePath);
        }
    }

    public static void uploadImageForFeedback(Context context, String imagePath, final OnUploadFileListener onUploadFileListener) {
        uploadImage(context, imagePath, YunxinChatConfig.getInstance(context).getFeedbackUploadImageUrl(), onUploadFileListener, 2);
    }

    public static void uploadVideo(final Context context, String videoPath, final OnUploadFileListener onUploadFileListener) {
        if (context == null || TextUtils.isEmpty(videoPath) || onUploadFileListener == null) {
            return;
        }
        // Each call starts its own thread; nothing limits how many uploads run at once.
        new Thread(new UploadVideoProcessor(context, videoPath, new UploadVideoProcessor.UploadVideoListener() {
            @Override
            public void onSuccess(MsgEntity msgEntity, String url) {
                SuningLog.i(TAG, "_fun#UploadVideoProcessor:upload success url = " + url);
                // A null message still counts as success and reports a null thumbnail.
                if (msgEntity == null) {
                    onUploadFileListener.onUploadVideoSuccess(url, null);
                    return;
                }
                String thumbnailUrl = null;
                String json = msgEntity.getMsgContent1();
                // Example: content {"thumbnailUrl":"a.jpg"} gives "a.jpg". If the key is missing,
                // optString gives an empty string, and if the content fails to parse, thumbnailUrl
                // stays null.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    thumbnailUrl = jsonObject.optString("thumbnailUrl");
                    SuningLog.i(TAG, "run:video file upload thumbnailUrl = " + thumbnailUrl);
                } catch (Exception e) {
                }
                onUploadFileListener.onUploadVideoSuccess(url, thumbnailUrl);
            }

            @Override
            public void onProgress(MsgEntity msgEntity, int progress) {
                onUploadFileListener.onUploadProgress(progress);
            }

            @Override
            public void onFailed(MsgEntity videoMsg) {
                SuningLog.i(TAG, "onFailed videoMsg = " + videoMsg);
                onUploadFileListener.onUploadFailed();
            }
        })).start();
    }

    /**
     * Image uploads end in onUploadImageSuccess and video uploads in onUploadVideoSuccess;
     * progress and failure are shared by both.
     */
    public interface OnUploadFileListener {
        void onUploadImageSuccess(String imageUrl);

        void onUploadVideoSuccess(String videoUrl, String thumbUrl);

        void onUploadProgress(int progress);

        void onUploadFailed();
    }
}
