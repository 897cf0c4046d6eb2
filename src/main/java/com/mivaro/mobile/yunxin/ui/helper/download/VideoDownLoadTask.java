/*
 * Wraps the base download task for one video message, turning its progress and end hooks into
 * ImageMsgEvent broadcasts keyed by the message id. Progress is throttled against the state held
 * on the MsgEntity. Success and failure both tell the optional completion listener the download
 * URL, post a complete event, and then run the base hook.
 */
package com.mivaro.mobile.yunxin.ui.helper.download;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;

/**
 * 视频下载任务
 *
 */

public class VideoDownLoadTask extends BrokenPointDownloadTask {

    private MsgEntity mMsgEntity;
    private OnCompleteListener mListener;

    public VideoDownLoadTask(MsgEntity info,
                             String downloadUrl,
                             String savePath,
                             String key,
                             OnDownloadListener listener,
                             OnCompleteListener completeListener) {
        super(downloadUrl, savePath, key, listener);
        mMsgEntity = info;
        mListener = completeListener;
    }

    @Override
    protected void downloadProgress(int progress) {
        super.downloadProgress(progress);

        // Without a message entity there is no id to post under, so progress goes only to the base
        // task.
        if (mMsgEntity != null) {
            // When the entity is not flagged as downloading, every value is posted. Otherwise only
            // multiples of 10 that differ from the entity's stored progress are posted: 37 is
            // skipped, and 40 is skipped if the entity already holds 40.
            if (!mMsgEntity.isDownloading()) {
                notifyUpdateProgress(progress);
            } else if (progress % 10 == 0) {
                if (mMsgEntity.getProgress() != progress) {
                    notifyUpdateProgress(progress);
                }
            }
        }
    }

    private void notifyUpdateProgress(int progress) {
        ImageMsgEvent event;
        event = new ImageMsgEvent(MsgAction.ACTION_DOWNLOAD_PROGRESS, mMsgEntity.getMsgId());
        event.setProgress(progress);
        EventNotifier.getInstance().notifyEvent(event);
    }

    @Override
    protected void downloadFail() {
        if (mListener != null) {
            // Receives downloadUrl, which fills the parameter named key.
            mListener.downloadComplete(downloadUrl);
        }
        if (mMsgEntity != null) {
            ImageMsgEvent event;
            event = new ImageMsgEvent(MsgAction.ACTION_DOWNLOAD_COMPLETE, mMsgEntity.getMsgId());
            EventNotifier.getInstance().notifyEvent(event);
        }
        super.downloadFail();
    }

    @Override
    protected void downloadSuccess() {
        if (mListener != null) {
            mListener.downloadComplete(downloadUrl);
        }
        if (mMsgEntity != null) {
            ImageMsgEvent event;
            event = new ImageMsgEvent(MsgAction.ACTION_DOWNLOAD_COMPLETE, mMsgEntity.getMsgId());
            EventNotifier.getInstance().notifyEvent(event);
        }
        super.downloadSuccess();
    }

    public interface OnCompleteListener {
        void downloadComplete(String key);
    }

}
