package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * 上传小视频（在调用方开的线程上运行）：传到媒体上传地址，成功时交回一条小视频消息（内容为本地文件信息，
 * content1 为 fileUrl 与 thumbnailUrl）与视频地址
 */
public class UploadVideoProcessor implements Runnable {

    private static final String TAG = "UploadVideoProcessor";

    public interface UploadVideoListener {
        void onSuccess(MsgEntity msgEntity, String url);

        void onProgress(MsgEntity msgEntity, int progress);

        void onFailed(MsgEntity videoMsg);
    }

    private final Context context;
    private final String videoPath;
    private final UploadVideoListener listener;

    public UploadVideoProcessor(Context context, String videoPath, UploadVideoListener listener) {
        this.context = context;
        this.videoPath = videoPath;
        this.listener = listener;
    }

    @Override
    public void run() {
        final MsgEntity videoMsg = new MsgEntity();
        videoMsg.setMsgType("122");
        videoMsg.setMsgContent(MessageUtils.getMediaMsgContentByMsgType(context, "122", new File(videoPath)));
        String url = UploadFileProcessor.uploadFile(YunxinChatConfig.getInstance(context).getChatTimelyOnLineUploadMediaUrl(),
                videoPath, 1, new UploadFileProcessor.UploadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        if (listener != null) {
                            listener.onProgress(videoMsg, progress);
                        }
                    }
                });
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            listener.onFailed(videoMsg);
            return;
        }
        try {
            JSONObject content1 = new JSONObject();
            content1.put("fileUrl", url);
            content1.put("thumbnailUrl", "");
            videoMsg.setMsgContent1(content1.toString());
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#run:" + e);
        }
        listener.onSuccess(videoMsg, url);
    }
}
