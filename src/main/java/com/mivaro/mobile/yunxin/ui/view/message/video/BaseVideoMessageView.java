/*
 * Chat row for video messages: after the parent finds its views, it takes the play icon, thumbnail
 * and progress ring and sends taps to playback and long presses to the menu. A tap first checks a
 * feature switch, then tries the file at the path read from getMsgContent, then a cached copy
 * named by the MD5 of the remote URL, and only then downloads, asking first on a non-WiFi network
 * unless mobile playback was already allowed. showMessage reloads the thumbnail only when its URL
 * differs from the one in the view tag, and subclasses call showDownLoadProgressOrPlayIcon to
 * choose between the ring and the icon.
 */
package com.mivaro.mobile.yunxin.ui.view.message.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.download.DownloadUtils;
import com.mivaro.mobile.yunxin.ui.helper.download.OnDownloadListener;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.MD5Utils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.view.common.RoundProgressBar;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.image.BaseImgShowMessageView;

import java.io.File;
import java.util.List;

/**
 * Description:消息基类   视频
 */
public abstract class BaseVideoMessageView extends BaseImgShowMessageView {
    //图片
    protected ProRoundImageView mVideoPlayImage;
    //播放按钮
    protected ImageView mVideoPlayIcon;
    //下载进度条
    protected RoundProgressBar mDownloadProgress;

    public BaseVideoMessageView(Context context) {
        super(context);
    }

    public BaseVideoMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();

        mVideoPlayIcon = findViewById(R.id.play);
        mVideoPlayImage = findViewById(R.id.video_icon);
        mDownloadProgress = findViewById(R.id.downloadProgress);

        // This has to run after the three lookups above, because initListener dereferences
        // mVideoPlayIcon and mVideoPlayImage at once, so a layout without R.id.play or
        // R.id.video_icon fails here.
        initListener();
    }

    /**
     * 事件监听
     */
    private void initListener() {
        // The icon and the thumbnail share one tap path and one long-press path, so touching
        // either part of the bubble acts the same.
        mVideoPlayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPlayVideo();
            }
        });
        mVideoPlayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPlayVideo();
            }
        });
        mVideoPlayIcon.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                // Returning true consumes the long press, so releasing the finger does not also
                // start playback.
                return true;
            }
        });
        mVideoPlayImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });
    }

    /**
     * 跳转到视频播放界面，本地没有视频文件时先下载
     */
    private void gotoPlayVideo() {
        //业务开关
        if (context != null && !YunXinSwitch.getConfigVideoVoiceSwitch(context)) {
            // The switch is checked only when context is non-null; with a null context playback
            // goes on without it.
            if (mActivity != null) {
                mActivity.displayToast("\u5c0f\u89c6\u9891\u4e1a\u52a1\u6682\u65f6\u5173\u95ed\uff0c\u65e0\u6cd5\u64ad\u653e\u89c6\u9891");
            }
            return;
        }

        if (mMessage == null) {
            return;
        }
        // A file at the path from getMsgContent is played directly, with no network or cache step.
        String filePath = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent());
        if (new File(filePath).exists()) {
            goToVideoPlay(filePath);
        } else {
            //url
            final String fileUrl = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent1());
            //本地存储路径
            String savePath = FilesUtils.cacheVideoDirectory() + MD5Utils.md5(fileUrl)
                    + ".mp4";
            // The cache name depends only on the URL, for example cacheVideoDirectory() + md5(url)
            // + ".mp4", so every tap on the same URL finds the file that an earlier download
            // saved.
            if (new File(savePath).exists()) {
                goToVideoPlay(savePath);
            } else {
                // ChatUtils.mAllowPlayByMobileNetwork is a shared static flag, so after one
                // confirmation, later taps on any video skip the dialog while the flag stays set.
                if ("wifi".equals(NetworkUtil.getNetType(mActivity)) || ChatUtils.mAllowPlayByMobileNetwork) {
                    //不在下载，接着下载
                    if (!mMessage.isDownloading()) {
                        // The isDownloading guard stops repeated taps from starting a second
                        // download for the same message.
                        downloadVideo(fileUrl);
                    }
                } else {
                    // The cancel button gets a null listener, so it only closes the dialog;
                    // confirm sets the shared flag and starts the download.
                    mActivity.displayChatAlertMessage("\u6d41\u91cf\u63d0\u9192",
                            "\u5f53\u524d\u4e3a\u975eWIFI\u7f51\u7edc\uff0c\u5373\u5c06\u6d88\u8017"
                                    + MessageUtils.getVideoMsgFileSize(mMessage.getMsgContent1()) + "\u6d41\u91cf",
                            "\u53d6\u6d88", null, "\u786e\u8ba4", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChatUtils.mAllowPlayByMobileNetwork = true;
                            if (!mMessage.isDownloading()) {
                                downloadVideo(fileUrl);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 下载视频
     */
    private void downloadVideo(String downloadUrl) {
        // The offline check comes before the visibility changes, so the ring is not shown for a
        // download that never starts.
        if (mActivity != null && !NetworkUtil.isNetworkAvailable(mActivity)) {
            mActivity.displayToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
            return;
        }
        ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
        ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
        DownloadUtils.downloadVideoFile(mMessage, downloadUrl, new OnDownloadListener() {

            @Override
            public void onDownloadSuccess(String fileUrl, final String localPath) {
                if (mVideoPlayImage != null) {
                    // The callback may not run on the main thread, so playback is posted through
                    // the view; it opens only if the activity is still resumed, so a download that
                    // ends after the user has left does not open the player.
                    mVideoPlayImage.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mActivity != null && mActivity.isMyResumed()) {
                                goToVideoPlay(localPath);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                // As on success, the failure toast appears only while the activity is resumed, and
                // runOnUiThread moves it onto the UI thread.
                if (mActivity != null && mActivity.isMyResumed()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.displayToast("\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25");
                        }
                    });
                }
            }

        });
    }

    /**
     * 进入到视频播放界面
     *
     * @param filePath 视频文件路径
     */
    private void goToVideoPlay(String filePath) {
        ActivityJumpUtils.goToPlayVideo(mActivity, filePath);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg,
                            ConversationEntity conversation, final List<MsgEntity> list, int position) {
        // The parent call runs first; the checks below read mMessage and context after it.
        super.showMessage(activity, msg, conversation, list, position);

        if (mMessage == null || mVideoPlayImage == null) {
            return;
        }
        String imgUrl = MessageUtils.getVideoMsgThumbnailUrl(mMessage);
        if (imgUrl != null) {
            // The tag holds the last URL loaded, so a rebound row whose URL is still "a" skips the
            // reload; a different URL or an empty tag triggers it.
            if (mVideoPlayImage.getTag() == null || !imgUrl.equals(mVideoPlayImage.getTag().toString())) {
                if (context != null) {
                    loadImage(mVideoPlayImage, imgUrl);
                }
            }
        } else {
            // With no thumbnail URL the default image is set and the tag becomes null, so the next
            // non-null URL always loads.
            mVideoPlayImage.setImageResource(R.drawable.default_background_small);
        }
        mVideoPlayImage.setTag(imgUrl);
    }

    /**
     * 显示下载进度条或者播放图标
     */
    protected void showDownLoadProgressOrPlayIcon() {
        String localPath = "";
        // Order matters: the message's own downloading flag wins and also sets the progress; an
        // empty remote URL gives the play icon; a download that DownloadUtils tracks for that URL
        // shows the ring without setting a progress value.
        if (mMessage.isDownloading()) {
            mDownloadProgress.setProgress(mMessage.getProgress());
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
        } else if (TextUtils.isEmpty(localPath = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent1()))) {
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
        } else if (DownloadUtils.isDownloading(localPath)) {
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
        }
    }

}
