/*
 * Abstract group video row built on the image row, adding a thumbnail, a play icon and a round
 * download progress bar. A tap on the thumbnail or the icon resolves a playable file in a fixed
 * order: first the path in getMsgContent, then a cache file named by the MD5 of the remote URL,
 * and only after both are missing a download. On a non-wifi network the download waits for a
 * confirmation unless the static ChatUtils flag is already set. When a download succeeds the
 * player opens, but only while the activity is resumed. Subclasses call
 * showDownLoadProgressOrPlayIcon after showMessage to choose between the progress bar and the play
 * icon.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage.BaseGroupImageMessageView;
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

import java.io.File;
import java.util.List;

/**
 * 视频消息 展示 抽象父类
 */
public abstract class BaseGroupVideoMessageView extends BaseGroupImageMessageView {
    /*** 缩略图*/
    protected ProRoundImageView mVideoPlayImage;
    /*** 缩略图播放按钮*/
    protected ImageView mVideoPlayIcon;
    /*** 下载进度*/
    protected RoundProgressBar mDownloadProgress;

    public BaseGroupVideoMessageView(Context context) {
        super(context);
    }

    public BaseGroupVideoMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mVideoPlayIcon = findViewById(R.id.play);
        mVideoPlayImage = findViewById(R.id.video_icon);
        mDownloadProgress = findViewById(R.id.downloadProgress);
        // Listeners are attached here because the views exist only after the findViewById calls
        // above, and the thumbnail and the icon share the same handlers.
        initListener();
    }

    private void initListener() {

        mVideoPlayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPlayVideo();
            }
        });
        mVideoPlayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoPlayVideo();
            }
        });
        mVideoPlayIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                // Returning true consumes the long press, so no click and no playback follows the
                // menu.
                return true;
            }
        });
        mVideoPlayImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showMenu();
                return true;
            }
        });

    }

    private void gotoPlayVideo() {
        // The feature switch is checked first; when context is null the check is skipped and
        // playback carries on.
        if (context != null && !YunXinSwitch.getConfigVideoVoiceSwitch(context)) {
            if (mActivity != null) {
                mActivity.displayToast("小视频业务暂时关闭，无法播放视频");
            }
            return;
        }
        if (mMessage == null) {
            return;
        }
        //先从本地取
        String videoMsgFileUrl = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent());
        // If the file at the path parsed from getMsgContent exists, it plays at once with no cache
        // lookup and no network access.
        File videoFile = new File(videoMsgFileUrl);
        if (videoFile.exists()) {
            goToVideoPlay(videoMsgFileUrl);
            return;
        }
        String videoMsgFileUrl1 = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent1());
        // The cache name is the MD5 of the remote URL plus ".mp4", so every message that points at
        // the same URL resolves to the same cache file.
        final String path = FilesUtils.cacheVideoDirectory() + MD5Utils.md5(videoMsgFileUrl1)+".mp4";
        File cacheVideo = new File(path);
        if (cacheVideo.exists()) {
            goToVideoPlay(path);
            return;
        }

        // A final copy is needed so the anonymous dialog listener below can capture it.
        final String fileUrl = videoMsgFileUrl1;
        // Any network type other than "wifi" brings up the prompt unless the static
        // ChatUtils.mAllowPlayByMobileNetwork is true, so one confirmation allows mobile-data
        // downloads for every later video in the process.
        if (!"wifi".equals(NetworkUtil.getNetType(mActivity)) && !ChatUtils.mAllowPlayByMobileNetwork) {
            mActivity.displayChatAlertMessage(
                    "流量提醒",
                    "当前为非wifi网络，即将消耗" + MessageUtils.getVideoMsgFileSize(mMessage.getMsgContent1()) + "流量",
                    "取消",
                    null,
                    "确认",
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the confirm button sets the flag; cancel has a null listener,
                            // so cancelling leaves the flag false and the prompt appears again
                            // next time.
                            ChatUtils.mAllowPlayByMobileNetwork = true;
                            // The isDownloading guard stops repeated taps from starting a second
                            // download for the same message.
                            if (!mMessage.isDownloading()) {
                                downloadVideo(fileUrl);
                            }
                        }
                    });
        } else {
            if (!mMessage.isDownloading()) {
                downloadVideo(fileUrl);
            }
        }
    }


    private void downloadVideo(final String videoMsgFileUrl) {
        // The network check runs only when mActivity is non-null.
        if (mActivity != null && !NetworkUtil.isNetworkAvailable(mActivity)) {
            mActivity.displayToast("网络连接失败，请检查网络设置");
            return;
        }
        // The play icon is swapped for the progress bar before the download starts; the callbacks
        // below never swap them back, so the next bind through showDownLoadProgressOrPlayIcon
        // decides what is shown.
        ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
        ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
        DownloadUtils.downloadVideoFile(mMessage, videoMsgFileUrl, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String fileUrl, final String msgContent) {
                if (mVideoPlayImage != null) {
                    // Posting to the thumbnail's queue moves the player launch onto the UI thread;
                    // the msgContent given by the listener is what gets passed to the player.
                    mVideoPlayImage.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity != null && mActivity.isMyResumed()) {
                                goToVideoPlay(msgContent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownloadFailed() {
                // The failure toast appears only if the activity is resumed when the callback
                // fires, and it is shown through runOnUiThread.
                if (mActivity != null && mActivity.isMyResumed()) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.displayToast("下载文件失败");
                        }
                    });
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
            }
        });
    }

    private void goToVideoPlay(String msgContent) {
        ActivityJumpUtils.goToPlayVideo(mActivity, msgContent);
    }

    /**
     * The empty override leaves out the header image for video rows.
     */
    protected void showHeaderImageView(SuningBaseActivity activity, MsgEntity message) {

    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> messages, int position) {
        super.showMessage(activity, message, conversationEntity, messages, position);
        if (mMessage == null || mVideoPlayImage == null) {
            return;
        }
        String videoMsgThumbnailUrl = MessageUtils.getVideoMsgThumbnailUrl(mMessage);
        if (videoMsgThumbnailUrl != null) {
            // The tag holds the thumbnail URL last loaded into this reused view, so rebinding a
            // message with the same URL u skips loadImage and loads only when the URL changes.
            if (mVideoPlayImage.getTag() == null || !videoMsgThumbnailUrl.equals(mVideoPlayImage.getTag().toString())) {
                if (context != null) {
                    loadImage(mVideoPlayImage, videoMsgThumbnailUrl);
                }
            }
        } else {
            // A null URL shows the default drawable and also sets the tag to null, so the next
            // non-null URL always loads.
            mVideoPlayImage.setImageResource(R.drawable.default_background_small);
        }
        mVideoPlayImage.setTag(videoMsgThumbnailUrl);
    }

    /**
     * Needs a non-null mMessage. The bar shows when the entity is marked as downloading, or when
     * DownloadUtils reports a download in progress for its remote URL, even one started for
     * another entity.
     */
    protected void showDownLoadProgressOrPlayIcon() {
        if (mMessage.isDownloading()) {
            mDownloadProgress.setProgress(mMessage.getProgress());
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
            return;
        } else {
            String videoMsgFileUrl1 = MessageUtils.getVideoMsgFileUrl(mMessage.getMsgContent1());
            if (!TextUtils.isEmpty(videoMsgFileUrl1) && DownloadUtils.isDownloading(videoMsgFileUrl1)) {
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
                ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
                return;
            }
        }
        ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
        ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
    }

}
