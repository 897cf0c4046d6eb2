/*
 * Runs two jobs while the dialog is shown and reports each one. The first requests a custom share
 * link for the content's detail URL, then copies the share text plus that link to the clipboard.
 * The second enqueues the video URL with DownloadManager into the public Movies directory. Each
 * job keeps a state field (0 pending, 1 succeeded, 2 failed) that the show* methods set, and every
 * show* call ends in updateShareButton. A BroadcastReceiver watches for the download to finish,
 * and a Handler message sent 30 seconds after enqueue cancels the download if it is still pending.
 * onDestroyView unregisters the receiver, removes an unfinished download and drops pending
 * messages.
 */
package com.mivaro.mobile.microshop.found.dialog;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.mobile.microshop.found.ui.activity.VideoPlayerActivity;
import com.mivaro.mobile.microshop.home.bean.BatchCustomLinkBean;
import com.mivaro.mobile.microshop.home.request.BatchCustomLinkTask;
import com.mivaro.mobile.microshop.popularize.bean.CreateShareLinkBean;
import com.mivaro.mobile.microshop.share.util.ShareUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.weex.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 视频下载弹框
 */
public class VideoDownloadDialog extends BaseDialog implements View.OnClickListener {
    private ImageView processTextView;
    private ImageView processVideoView;
    private ImageView flagTextView;
    private ImageView flagVideoView;
    private TextView textStatusView;
    private TextView videoStatusView;
    private Button shareButton;
    /**
     * Set only by newInstance. It is used for system services, registering the receiver, the
     * screen width and resuming playback on cancel.
     */
    private Activity activity;
    private DownloadHandler handler;
    private DownloadReceiver2 downloadReceiver;
    private long contentId;
    /**
     * The id that DownloadManager.enqueue returns. The receiver, the timeout handler and
     * cancelVideoDownload all use it to pick out this dialog's download.
     */
    private long downloadId;
    private String shareText;
    private String downloadUrl;
    private boolean autoPlay;
    private boolean useTemplateParams;
    private boolean isYigou;
    private boolean isAlternateChannel;
    /**
     * Text job state: 0 while pending, 1 once the text is copied, 2 on failure. It changes only
     * through showTextSucceeded and showTextFailed.
     */
    private int textDownloadState = 0;
    /**
     * Video job state, with the same 0/1/2 meaning. onDestroyView treats any value other than 1 as
     * unfinished.
     */
    private int videoDownloadState = 0;
    private HashMap<String, CreateShareLinkBean> linkCache
            = new HashMap<>();

    /**
     * Fields are set directly rather than through arguments, so all inputs come from this call.
     */
    public static VideoDownloadDialog newInstance(String text, String downloadUrl, boolean autoPlay, Activity activity, long contentId) {
        VideoDownloadDialog dialog = new VideoDownloadDialog();
        dialog.shareText = text;
        dialog.downloadUrl = downloadUrl;
        dialog.autoPlay = autoPlay;
        dialog.activity = activity;
        dialog.contentId = contentId;
        return dialog;
    }

    @Override
    public String getDialogName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_material_video_download, container, false);
        // No title bar and a transparent window background, so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setupViews(view);
        // The handler must exist before onViewCreated, because startVideoDownload posts the
        // timeout to it.
        handler = new DownloadHandler(this);
        return view;
    }

    private void setupViews(View view) {
        initViews(view);
        bindClicks(view);
        startLoadingAnimation();
    }

    private void initViews(View view) {
        processTextView = view.findViewById(R.id.process_text);
        processVideoView = view.findViewById(R.id.process_video);
        flagTextView = view.findViewById(R.id.flag_text);
        flagVideoView = view.findViewById(R.id.flag_video);
        textStatusView = view.findViewById(R.id.tv_text);
        videoStatusView = view.findViewById(R.id.tv_video);
        shareButton = view.findViewById(R.id.btn_share2wx);
    }

    private void bindClicks(View view) {
        shareButton.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    private void startLoadingAnimation() {
        if (getActivity() == null) {
            return;
        }
        Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.video_download);
        // One Animation object drives both spinners. Clearing it on one view does not stop the
        // other.
        rotateAnimation.setFillAfter(false);
        processTextView.startAnimation(rotateAnimation);
        processVideoView.startAnimation(rotateAnimation);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flagTextView.setVisibility(View.GONE);
        flagVideoView.setVisibility(View.GONE);
        processTextView.setVisibility(View.VISIBLE);
        processVideoView.setVisibility(View.VISIBLE);
        textStatusView.setText(getString(R.string.download_text_ing));
        videoStatusView.setText(getString(R.string.download_video_ing));
        shareButton.setVisibility(View.GONE);
        // Resets both rows to their in-progress look and hides the share button, then starts both
        // jobs.
        requestShareLink();
    }

    private void requestShareLink() {
        // For contentId 42 this requests mobileBaseUrl +
        // "/bcdetail.htm?contentId=42&share_source=tk".
        requestCustomLink(UrlConfig.mobileBaseUrl + "/bcdetail.htm?contentId=" + contentId + "&share_source=tk");
        startVideoDownload();
    }


    private void copyToClipboard(String link) {
        if (getActivity() == null) {
            return;
        }
        // The text job fails only when both the share text and the link are empty. One of them is
        // enough to copy.
        if (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(link)) {
            showTextFailed();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service the method returns early, so the text state stays 0 and the
        // share button stays hidden.
        if (clipboard == null) {
            return;
        }

        StringBuilder textToCopy = new StringBuilder();
        textToCopy.append(shareText);
        if (!TextUtils.isEmpty(link)) {
            textToCopy.append("\n");
            // The link goes on a new line under the share text, formatted through the
            // share_editecontex string resource.
            textToCopy.append(getResources().getString(R.string.share_editecontex, link));
        }
        clipboard.setText(textToCopy.toString());
        showTextSucceeded();
    }

    private void showTextFailed() {
        textDownloadState = 2;
        textStatusView.setText(getString(R.string.download_text_fail));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        processTextView.clearAnimation();
        processTextView.setVisibility(View.GONE);
        flagTextView.setVisibility(View.VISIBLE);
        flagTextView.setImageResource(R.mipmap.download_failed);
        updateShareButton();
    }

    private void showTextSucceeded() {
        textDownloadState = 1;
        textStatusView.setText(getString(R.string.download_text_success));
        textStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        processTextView.clearAnimation();
        processTextView.setVisibility(View.GONE);
        flagTextView.setVisibility(View.VISIBLE);
        flagTextView.setImageResource(R.mipmap.download_succeeded);
        updateShareButton();
    }

    private void startVideoDownload() {
        if (getActivity() == null) {
            return;
        }
        // An empty URL marks the video failed at once, with no download, receiver or timeout.
        if (TextUtils.isEmpty(downloadUrl)) {
            showVideoFailed();
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setVisibleInDownloadsUi(false);
        // The file is named from the current time in milliseconds with ".mp4" added, so each
        // download gets its own name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");
        request.allowScanningByMediaScanner();
        downloadId = downloadManager.enqueue(request);
        // Message 1 fires after 30 * 1000 ms and fails the video only if it is still pending.
        handler.sendEmptyMessageDelayed(1, 30 * 1000);
        downloadReceiver = new DownloadReceiver2(this);
        IntentFilter downloadComplete = new IntentFilter();
        downloadComplete.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver gets every download-complete broadcast. onReceive narrows the query to
        // downloadId.
        activity.registerReceiver(downloadReceiver, downloadComplete);
    }

    private void showVideoSucceeded() {
        videoDownloadState = 1;
        processVideoView.clearAnimation();
        processVideoView.setVisibility(View.GONE);
        flagVideoView.setVisibility(View.VISIBLE);
        flagVideoView.setImageResource(R.mipmap.download_succeeded);
        videoStatusView.setText(getString(R.string.download_video_success));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    private void showVideoFailed() {
        videoDownloadState = 2;
        processVideoView.clearAnimation();
        processVideoView.setVisibility(View.GONE);
        flagVideoView.setVisibility(View.VISIBLE);
        flagVideoView.setImageResource(R.mipmap.download_failed);
        videoStatusView.setText(getString(R.string.download_video_fail));
        videoStatusView.setTextColor(getResources().getColor(R.color.color_999999));
        updateShareButton();
    }

    /**
     * requestCustomLink passes "" on every failure path that reaches here, so copying falls back
     * to the share text alone.
     */
    private void onLinkResolved(String link) {
        if (getActivity() == null) {
            return;
        }
        copyToClipboard(link);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // The width is 72% of the screen, truncated to an int. For example, 1080 px gives
            // (int) 777.6 = 777. The height wraps its content.
            window.setLayout((int) (ScreenUtils.getScreenWidth(activity) * 0.72),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearAnimations();
        // The receiver is non-null only if startVideoDownload got as far as enqueueing.
        if (downloadReceiver != null && activity != null) {
            activity.unregisterReceiver(downloadReceiver);
        }
        // Any download that has not succeeded is removed, including one still running or already
        // marked failed.
        if (videoDownloadState != 1) {
            cancelVideoDownload();
        }
        if (handler != null) {
            // Drops the pending 30-second message, so the timeout never runs after the view is
            // gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void clearAnimations() {
        processTextView.clearAnimation();
        processVideoView.clearAnimation();
    }

    private void cancelVideoDownload() {
        if (activity == null) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        downloadManager.remove(downloadId);
    }

    @Override
    public void onClick(View v) {
        // Both buttons send a CommodityDetail2 to UnionStatisticsUtil.trackClick. When
        // useTemplateParams is set, its key and title come from isAlternateChannel and isYigou,
        // and only the subtitle differs between share and cancel. Otherwise both buttons send the
        // same fixed builder values, with contentId as bonus text.
        switch (v.getId()) {
            case R.id.btn_share2wx:
                CommodityDetail2 commodityDetail2;
                if (useTemplateParams) {
                    commodityDetail2 = new CommodityDetail2.Builder().build();
                    if (isAlternateChannel) {
                        commodityDetail2.setPrimaryKeyAlt("AUayzjAAAa");
                    } else {
                        commodityDetail2.setPrimaryKeyAlt("hH7K");
                    }
                    if (isYigou) {
                        commodityDetail2.setTitle("yigou");
                    } else {
                        commodityDetail2.setTitle("pingou");
                    }
                    commodityDetail2.setSubtitle("qwxfx");
                } else {
                    commodityDetail2 = new CommodityDetail2.Builder()
                            .withPrimaryKey("AhF0TrAaaa")
                            .withTitle("sucai")
                            .withSubtitle("qwxfx")
                            .withBonusText(contentId + "")
                            .withPriceText("article")
                            .build();
                }
                UnionStatisticsUtil.trackClick(commodityDetail2);
                // After tracking, sharing passes control to ShareUtils with the activity. The
                // dialog is not dismissed.
                ShareUtils.openWeiXin(activity);
                break;
            case R.id.btn_cancel:
                if (useTemplateParams) {
                    commodityDetail2 = new CommodityDetail2.Builder().build();
                    if (isAlternateChannel) {
                        commodityDetail2.setPrimaryKeyAlt("AUayzjAAAa");
                    } else {
                        commodityDetail2.setPrimaryKeyAlt("hH7K");
                    }
                    if (isYigou) {
                        commodityDetail2.setTitle("yigou");
                    } else {
                        commodityDetail2.setTitle("pingou");
                    }
                    commodityDetail2.setSubtitle("qx");
                } else {
                    commodityDetail2 = new CommodityDetail2.Builder()
                            .withPrimaryKey("AhF0TrAaaa")
                            .withTitle("sucai")
                            .withSubtitle("qwxfx")
                            .withBonusText(contentId + "")
                            .withPriceText("article")
                            .build();
                }
                UnionStatisticsUtil.trackClick(commodityDetail2);
                // Cancel restores the player's playing flag to the autoPlay value from newInstance
                // and resumes playback, but only when the host is a VideoPlayerActivity.
                if (activity != null && activity instanceof VideoPlayerActivity) {
                    ((VideoPlayerActivity) activity).setPlaying(autoPlay);
                    ((VideoPlayerActivity) activity).resumePlayback();
                }
                dismiss();
                break;
        }
    }


    private void updateShareButton() {
        // The share button appears only after both jobs leave 0, even if both failed.
        if (textDownloadState == 0 || videoDownloadState == 0) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the dialog weakly, so the registered receiver does not keep the dialog alive.
     */
    private static class DownloadReceiver2 extends BroadcastReceiver {
        private WeakReference<VideoDownloadDialog> activityRef;

        private DownloadReceiver2(VideoDownloadDialog activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                // Queries only this dialog's download, because the broadcast covers every
                // download.
                query.setFilterById(activityRef.get().downloadId);
                Cursor cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = cursor.getInt(columnIndex);
                    int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = cursor.getInt(columnReason);
                    // Only the two end states update the UI. Any other status leaves the video
                    // pending, so the timeout can still fail it.
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (activityRef.get() != null) {
                                activityRef.get().showVideoSucceeded();
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (activityRef.get() != null) {
                                activityRef.get().showVideoFailed();
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Weak reference for the same reason as the receiver: a delayed message must not keep the
     * dialog alive.
     */
    private static class DownloadHandler extends Handler {

        WeakReference<VideoDownloadDialog> dialogRef;

        DownloadHandler(VideoDownloadDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (dialogRef == null) {
                        return;
                    }
                    if (dialogRef.get() == null) {
                        return;
                    }
                    if (dialogRef.get().activity == null) {
                        return;
                    }
                    // Acts only while the video is still pending: it removes the download and
                    // marks it failed. A download that already finished is left alone.
                    if (dialogRef.get().videoDownloadState == 0) {
                        DownloadManager downloadManager = (DownloadManager) dialogRef.get().activity.
                                getSystemService(Context.DOWNLOAD_SERVICE);
                        if (downloadManager == null) {
                            return;
                        }
                        downloadManager.remove(dialogRef.get().downloadId);
                        dialogRef.get().showVideoFailed();
                    }
                    break;
            }
        }
    }

    /**
     * Maps every outcome to a link for onLinkResolved. Code "1" with non-empty content gives that
     * content, and any other success or a failed request gives "". A successful result with null
     * or non-BatchCustomLinkBean data returns without calling onLinkResolved, which leaves the
     * text job pending.
     */
    private void requestCustomLink(String urlSource) {
        BatchCustomLinkTask task = new BatchCustomLinkTask();
        task.setContent(urlSource);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult result) {
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof BatchCustomLinkBean)) {
                        return;
                    }
                    BatchCustomLinkBean data = (BatchCustomLinkBean) result.getData();
                    if (!TextUtils.isEmpty(data.getCode())) {
                        if (TextUtils.equals(data.getCode(), "1") && !TextUtils.isEmpty(data.getCustomLinkContent())) {
                            onLinkResolved(data.getCustomLinkContent());
                        } else {
                            onLinkResolved("");
                        }
                    } else {
                        onLinkResolved("");
                    }
                } else {
                    onLinkResolved("");
                }
            }
        });
        task.execute();
    }

    /**
     * These flags only choose the statistics fields built in onClick, so they must be set before
     * the user taps a button.
     */
    public void setShareParams(boolean useTemplateParams, boolean isYigou, boolean isAlternateChannel) {
        this.useTemplateParams = useTemplateParams;
        this.isYigou = isYigou;
        this.isAlternateChannel = isAlternateChannel;
    }
}
