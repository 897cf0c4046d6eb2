/*
 * Collects feedback fields into a FeedbackDetail and sends it through FeedbackSendTask. When log
 * upload is requested, the id that comes back is passed to an UploadLogTask, which zips and posts
 * the log files. One shared instance holds the context, the info listener, the file filter and the
 * caller's result listener. The info listener supplies the URLs and device fields. setContext()
 * and setInfoListener() must be called before sendFeedBack(), and a failure at any step reaches
 * the caller's listener as onFail with a message.
 */
package com.mivaro.oneplayer.feedback;

import android.content.Context;

import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 反馈管理类
 */
public class FeedBackManager implements IFeedBackManager {

    /**
     * Held weakly so the singleton does not keep the context alive; once the context is collected,
     * sendFeedBack() reports "context object is null !".
     */
    private Reference<Context> contextRef;

    private IFeedBackInfoListener infoListener;
    /**
     * Overwritten by each sendFeedBack() call and read again inside the send callback, so a call
     * still in flight reports to whichever listener was set last.
     */
    private IFeedBackListener feedBackListener;
    /**
     * Passed on to each UploadLogTask to choose which log files go into the zip.
     */
    private IFeedBackFilterListener filterListener;

    /**
     * The JVM creates the instance when Holder is first loaded, which happens on the first
     * getInstance() call.
     */
    private static class Holder {
        private static final FeedBackManager instance = new FeedBackManager();
    }

    private FeedBackManager() {

    }

    public static FeedBackManager getInstance() {
        return Holder.instance;
    }

    public void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void setInfoListener(IFeedBackInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setFilterListener(IFeedBackFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Posts the feedback first, then, if isNeedUpLoadLog is set, zips and uploads the logs under
     * the returned id. The call needs setContext() and an info listener that returns a non-null
     * feedBackURL, or it fails at once. The listener is used without a null check, so it must be
     * non-null.
     */
    public void sendFeedBack(String seq, String context, String contact, boolean isNeedUpLoadLog, boolean isOpenDebug, String debugUploadLogTime,
                             String vodid, String cid, IFeedBackListener listener) {
        feedBackListener = listener;
        final FeedbackDetail feedbackDetail = new FeedbackDetail();
        feedbackDetail.setSeq(seq);
        feedbackDetail.setVodid(vodid);
        feedbackDetail.setCid(cid);
        feedbackDetail.setContext(context);
        feedbackDetail.setContact(contact);
        feedbackDetail.setNeedUploadLog(Boolean.valueOf(isNeedUpLoadLog));
        String feedBackURL = null;
        if (infoListener != null) {
            feedBackURL = infoListener.feedBackURL();
            feedbackDetail.setIdentifyCode(infoListener.getIdentifyCode());
            feedbackDetail.setChannel(infoListener.getChannel());
            feedbackDetail.setDiskId(infoListener.getDiskID());
            feedbackDetail.setErrorCode(infoListener.getErrorCode());// 这个是错误码，填上
            feedbackDetail.setPlayer(infoListener.getPlayer());
            feedbackDetail.setPhone(infoListener.getPhone());
            feedbackDetail.setBackUrl(infoListener.getBackUrl());
            feedbackDetail.setExtra1(infoListener.getExtra1());
            feedbackDetail.setExtra2(infoListener.getExtra2());
        }
        // Both a context and a feedback URL are required; without an info listener the URL stays
        // null and control goes to the else branch.
        if (contextRef != null && feedBackURL != null) {
            Context context1 = contextRef.get();
            if (context1 == null) {
                feedBackListener.onFail("context object is null !");
                return;
            }
            FeedbackSendTask task = new FeedbackSendTask(context1, feedBackURL, new IFeedBackListener() {
                @Override
                public void onSuccess(int feedBackId) {
                    // An id of -1 counts as a failed send, and so does an info listener that is
                    // null by the time this callback runs.
                    if (null != infoListener && -1 != feedBackId) {
                        if (!isNeedUpLoadLog) {
                            feedBackListener.onSuccess(feedBackId);
                            return;
                        }
                        String uploadLogURL = infoListener.feedBackUploadURL();
                        if (uploadLogURL != null) {
                            String tempLogPath = infoListener.getLogPath();
                            // Creates an empty, uniquely named zip file in the cache directory for
                            // the upload task to fill; if creation fails the path is "" and
                            // UploadLogTask returns at once.
                            String zipLogPath = createZipFile(context1);
                            LogUtils.error("logPath: " + tempLogPath + " zipPath: " + zipLogPath);
                            // The upload runs on its own thread, and the caller's listener hears
                            // its outcome instead of this send result.
                            UploadLogTask uploadLogTask = new UploadLogTask(uploadLogURL, tempLogPath, zipLogPath, feedBackId, feedbackDetail, feedBackListener);
                            uploadLogTask.setFilterListener(filterListener);
                            uploadLogTask.start();
                        } else {
                            feedBackListener.onFail("feedback's uploadURL is null!");
                        }
                    } else {
                        feedBackListener.onFail("get feedback id fail!");
                    }
                }

                @Override
                public void onFail(String error) {
                    if (feedBackListener != null) {
                        feedBackListener.onFail(error);
                    }
                }
            });
            task.execute(feedbackDetail);
        } else {
            feedBackListener.onFail("feedback module's param is null!");

        }
    }


    /**
     * Builds <cacheDir>/oneplayer/<current millis>.zip, creating the folder and the file when they
     * are missing; at millis 1000 the path is <cacheDir>/oneplayer/1000.zip. Returns "" when the
     * file cannot be created.
     */
    private static String createZipFile(Context context) {

        File path = context.getCacheDir();
        File logFolder = new File(path + "/oneplayer");
        File zipFile = new File(path + "/oneplayer/" + System.currentTimeMillis() + ".zip");
        if (!logFolder.exists()) {
            logFolder.mkdirs();
        }
        if (!zipFile.exists()) {
            try {
                LogUtils.info("FeedBackManager", "newFile:" + zipFile.createNewFile());
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return zipFile.getAbsolutePath();
    }
}
