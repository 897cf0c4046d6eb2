/*
 * Plays one video whose URL, author details and content id arrive as intent extras, with a
 * presenter doing the playback and calling back into this screen to drive the play button, seek
 * bar and loading dialog. The playing flag is shared by the lifecycle callbacks, the click handler
 * and complete(), and it decides whether onResume starts playback. For a logged-in user, a
 * download click enqueues the video with the system DownloadManager, queues a 30-second timeout
 * message on a handler and registers a receiver that records the final status; the timeout cancels
 * the download only if no status has arrived. The same click requests a custom share link and
 * copies the count text plus that link to the clipboard. A network receiver shows a toast whenever
 * the connection changes to a network that is not Wi-Fi.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.videoplayer.utils.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.found.framework.PlayerPresenter2;
import com.mivaro.mobile.microshop.found.framework.contract.ControlContract;
import com.mivaro.mobile.microshop.found.request.ShareContentTask;
import com.mivaro.mobile.microshop.found.ui.view.PlayerView;
import com.mivaro.mobile.microshop.home.bean.BatchCustomLinkBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.BatchCustomLinkTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.weex.ScreenUtils;
import com.mivaro.service.ebuy.service.user.LoginListener;

import java.lang.ref.WeakReference;

/**
 * Full-screen player for one material video. Playback is driven by a ZalneRa presenter through
 * ControlContract, and the screen can also save the video to the device and copy share text.
 */
@SuppressWarnings("WrongConstant")
public class MaterialVideoPlayerActivity extends SuningActivity
        implements View.OnClickListener, ControlContract.View {

    /**
     * Passed as the last argument of presenter.initialize together with the pause and mid ad
     * containers.
     */
    private String adTag = null;// 广告标签

    private ControlContract.Presenter presenter;

    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    private Handler messageHandler;

    private PlayerView playerView;
    private CircleImageView headIcon;
    private TextView nicknameView;

    private ImageView playButton;
    private ImageView stopButton;
    private SeekBar seekBar;

    private ViewGroup pauseAdView;
    private ViewGroup midAdView;

    private String videoUrl;
    private String authorHeadUrl;
    private String authorNickname;

    /**
     * Last network type seen; the network receiver compares against it so that repeated broadcasts
     * for the same type are ignored.
     */
    private int networkType;
    private BroadcastReceiver networkReceiver;
    private DownloadCompleteReceiver downloadReceiver;

    private LoadingDialog.LoadingController loadingDialog;

    private View downloadButton;
    private long contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found before initPresenter, because showAuthorInfo and
        // presenter.initialize use them, and the handler must exist before any download can queue
        // its timeout message.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_video_play);
        StatusBarUtils.setTranslucent(this, true);
        initViews();
        messageHandler = new MessageHandler(this);
        initPresenter();
        registerNetworkReceiver();
    }


    private void initViews() {
        findViews();
        bindListeners();
    }

    private void findViews() {
        playerView = findViewById(R.id.player_view);
        headIcon = findViewById(R.id.head_icon);
        nicknameView = findViewById(R.id.nickname);

        playButton = findViewById(R.id.btn_play);
        stopButton = findViewById(R.id.btn_stop);



        seekBar = findViewById(R.id.player_seek_bar);
        // Hidden from the start; updateProgress and initializeSeekBarData still write to it.
        seekBar.setVisibility(View.GONE);
        downloadButton = findViewById(R.id.btn_download);
    }

    private void bindListeners() {
        findViewById(R.id.btn_play).setOnClickListener(this);
        findViewById(R.id.btn_download).setOnClickListener(this);
        findViewById(R.id.player_view).setOnClickListener(this);
        findViewById(R.id.icon_back).setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
    }

    private String bigPic;
    private String smallPic;
    private String count;

    private void initPresenter() {
        // Extras must be read before showAuthorInfo, which displays the author fields they fill.
        readIntentExtras();
        showAuthorInfo();
        presenter = new PlayerPresenter2();
        presenter.attachView(this);

        ViewGroup playerContainer = (ViewGroup) playerView.getPlayerView();
        pauseAdView = findViewById(R.id.player_pause_ad_view);
        midAdView = findViewById(R.id.player_mid_ad_view);
        presenter.initialize(this, pauseAdView, midAdView, playerContainer, adTag);

        // Shown right away as cancelable; it goes away when the presenter calls
        // hideVideoLoadingView.
        loadingDialog = new LoadingDialog.LoadingController();
        loadingDialog.setCancelable(true);
        loadingDialog.show(getFragmentManager());
    }

    private void readIntentExtras() {

        // Without an intent or extras, videoUrl stays null, so onResume never plays and
        // startDownload returns at once.
        if (getIntent() == null)
            return;
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return;

        videoUrl = extras.getString("video_url");
        authorHeadUrl = extras.getString("author_head_url");
        authorNickname = extras.getString("author_nickname");
        // contentId falls back to 0, and the three strings fall back to empty; an empty count
        // later makes copyShareText copy nothing.
        contentId = extras.getLong("CONTENTID", 0);
        bigPic = extras.getString("BIGPIC", "");
        smallPic = extras.getString("SMALLPIC", "");
        count = extras.getString("COUNT", "");

    }

    private void showAuthorInfo() {
        downloadButton.setVisibility(View.VISIBLE);
        nicknameView.setVisibility(View.VISIBLE);
        headIcon.setVisibility(View.VISIBLE);
        ScreenUtils.adaptScreen(this);
        if (!TextUtils.isEmpty(authorHeadUrl))
            Meteor.with(this).loadImage(authorHeadUrl, headIcon);
        nicknameView.setText(authorNickname);
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The current type is recorded before the receiver is registered, so a broadcast that
        // reports the same type shows no second toast.
        networkType = NetworkUtils.getNetworkType(this);
        if (!NetworkUtils.isWifiNetwork(this)) {
            Toast toast = Toast.makeText(this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = NetworkUtils.getNetworkType(MaterialVideoPlayerActivity.this);
                if (networkType == type) {
                    return;
                }
                networkType = type;
                // Only an available non-Wi-Fi connection shows the toast; losing the network
                // entirely just updates networkType.
                if (NetworkUtils.isNetworkAvailable(MaterialVideoPlayerActivity.this) && !NetworkUtils.isWifiNetwork(MaterialVideoPlayerActivity.this)) {
                    Toast toast = Toast.makeText(MaterialVideoPlayerActivity.this, getString(R.string.found_not_wifi), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        };
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Starts true so the first onResume begins playback; pause, back and completion set it false,
     * and clicks toggle it.
     */
    private boolean playing = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Because onPause always clears playing, coming back from the background leaves the video
        // stopped with the play button visible until the user taps.
        if (presenter != null && playing && !TextUtils.isEmpty(videoUrl)) {
            presenter.playUrl(videoUrl);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing playing here is what keeps onResume from restarting the video; the play button
        // is shown so the user can resume by hand.
        if (presenter != null) {
            presenter.resume();
            playing = false;
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before it is detached; each receiver is unregistered only if
        // it was created, and downloadReceiver exists only after a download was started.
        if (presenter != null) {
            presenter.release();
            presenter.detachView();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        // The play button, the stop button and the player surface share one toggle: when playing,
        // playback is suspended and the play button shown; otherwise the URL is played again and
        // the loading dialog shown.
        switch (v.getId()) {
            case R.id.btn_play:
            case R.id.btn_stop:
            case R.id.player_view:
                if (presenter != null) {
                    if (playing) {
                        playing = false;
                        presenter.suspend();
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        playing = true;
                        playButton.setVisibility(View.GONE);
                        presenter.playUrl(videoUrl);
                        showVideoLoadingView();
                    }
                }
                break;
            // Back suspends playback, records a click statistic carrying the content id as bonus
            // text, then closes the screen.
            case R.id.icon_back:
                if (presenter != null) {
                    playing = false;
                    presenter.suspend();
                }
                CommodityDetail2 backClickInfo = new CommodityDetail2.Builder().withPrimaryKey("au42xBaAaa")
                        .withTitle("fhan").withSubtitle("fhan")
                        .withBonusText(contentId + "").build();
                UnionStatisticsUtil.trackClick(backClickInfo);
                finish();

                break;


            // Records a click statistic first, then for a logged-in user pauses playback, starts
            // the download, requests the share link and sends a record of type "2"; a user who is
            // not logged in is sent to the login screen.
            case R.id.btn_download:
                CommodityDetail2 downloadClickInfo = new CommodityDetail2.Builder().withPrimaryKey("au42xBaAaa")
                        .withTitle("xzsc").withSubtitle("xzsc")
                        .withBonusText(contentId + "").build();
                UnionStatisticsUtil.trackClick(downloadClickInfo);

                IntentNavigator navigator = new IntentNavigator(this);
                if (getUserService() != null && getUserService().isLogin()) {
                    if (presenter != null) {
                        if (playing) {
                            playing = true;
                            presenter.suspend();
                            playButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if (getUserService().isLogin()) {
                        startDownloadSafely();
                        requestContentDetail(contentId);
                        sendPlayRecord("2", "" + contentId);
                    } else {

                        gotoLogin(new LoginListener() {
                            @Override
                            public void onLoginResult(int i) {
                                if (i == 1) {
                                    startDownloadSafely();
                                    requestContentDetail(contentId);
                                }
                            }
                        });
                    }

                } else {
                    navigator.goToLogin();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Only results whose task id is 8197 are handed to handleDetailResult; all others stop at
        // the superclass.
        if (task != null && result != null) {
            if (task.getId() == 8197) {
                handleDetailResult(result);
            }
        }
    }

    private void handleDetailResult(SuningNetResult result) {
    }

    private void requestContentDetail(long contentId) {
        // Builds the detail-page URL for this content id with share_source=tk; BatchCustomLinkTask
        // turns it into custom link content for sharing.
        String content = UrlConfig.mobileBaseUrl + "/bcdetail.htm?contentId=" + contentId + "&share_source=tk";
        BatchCustomLinkTask request = new BatchCustomLinkTask();
        request.setContent(content);
        request.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (task instanceof BatchCustomLinkTask) {
                    if (result.isSuccess() && result.getData() != null && result.getData() instanceof BatchCustomLinkBean) {
                        BatchCustomLinkBean data = (BatchCustomLinkBean) result.getData();
                        // Any code other than "1", or an empty link, ends the flow without
                        // touching the clipboard.
                        if (TextUtils.isEmpty(data.getCode()) || !TextUtils.equals(data.getCode(), "1")) {
                            return;
                        }
                        if (TextUtils.isEmpty(data.getCustomLinkContent())) {
                            return;
                        }

                        copyShareText(count, data.getCustomLinkContent());
                    }
                }

            }
        });
        request.execute();
    }

    @Override
    public void initializeSeekBarData() {
        seekBar.setProgress(0);
        int duration = presenter.getCurrentPosition() / 1000;
        seekBar.setMax(duration);
    }

    @Override
    public void complete() {
        // With playing false, the next tap restarts through playUrl and onResume will not
        // autoplay.
        playing = false;
    }

    @Override
    public void showControlView(String s) {

    }

    @Override
    public void showPauseView() {

    }

    @Override
    public void showPlayView() {
        playButton.setVisibility(View.VISIBLE);
        playButton.setImageResource(R.mipmap.video_play);
    }


    @Override
    public void updateProgress(int progress, String totality) {
        // The animated setProgress(int, boolean) overload exists only from API 24, so older
        // devices use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            seekBar.setProgress(progress, true);
        else
            seekBar.setProgress(progress);
    }

    @Override
    public void showVideoLoadingView() {
        // Recreates the controller if it is null; a controller made here keeps its default
        // cancelability, while the one from initPresenter is set cancelable.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingController();
        }
        loadingDialog.show(getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    private void sendPlayRecord(String shareType, String contentId) {
        // Loading type 1 is set before execute; the download path passes share type "2" and the
        // content id as text.
        ShareContentTask shareTask = new ShareContentTask();
        shareTask.setLoadingType(1);
        shareTask.setShareParams(shareType, contentId);
        shareTask.execute();
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek bar works in seconds, so its progress is turned back into milliseconds
            // before seeking.
            int endTime = seekBar.getProgress() * 1000;
            int delta = presenter.getCurrentPosition() - endTime;
            // If the target is less than one second behind the current position or anywhere ahead
            // of it, endTime plus delta equals the current position; for example, at 40,000 ms
            // dragging to 60 gives delta -20,000 and a seek to 40,000, while dragging to 30 gives
            // delta 10,000 and a seek to 30,000.
            if (delta < 1000)
                endTime = endTime + delta;
            presenter.seekTo(endTime);
            ViewUtils2.setVisibility(playButton, View.GONE);
        }
    };

    /**
     * Id returned by enqueue; the timeout handler removes the download by it, and the completion
     * receiver queries it.
     */
    private long downloadId;
    /**
     * Stays 0 until the completion receiver stores a DownloadManager status; the timeout acts only
     * while it is still 0.
     */
    private int downloadStatus = 0;

    /**
     * 开始下载
     */
    private void startDownload() {

        // With no URL nothing is enqueued, so no timeout is queued and no receiver is registered.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoUrl));
        // Hidden from the system downloads list, so the toasts here are the only feedback.
        request.setVisibleInDownloadsUi(false);

        // The file is named after the current time in milliseconds with an .mp4 suffix, placed in
        // the public Movies directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, System.currentTimeMillis() + ".mp4");

        // Lets the media scanner index the finished file so gallery apps can see it.
        request.allowScanningByMediaScanner();
        downloadId = manager.enqueue(request);


        // Message what=1 fires after 30,000 ms and cancels the download if no completion status
        // has been recorded.
        messageHandler.sendEmptyMessageDelayed(1, 1000 * 30);

        // 注册广播接收者
        downloadReceiver = new DownloadCompleteReceiver(this);
        // The receiver is registered after enqueue, and a new one is created for each download
        // started.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
    }

    /**
     * Holds the activity weakly so that the delayed timeout message does not keep a finished
     * screen alive; if the activity has been collected, the message does nothing.
     */
    private static class MessageHandler extends Handler {
        WeakReference<MaterialVideoPlayerActivity> activityRef;

        MessageHandler(MaterialVideoPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (activityRef != null
                            && activityRef.get() != null) {
                        if (activityRef.get() != null) {
                            // 下载超时仍无结果时取消下载
                            if (activityRef.get().downloadStatus != 0)
                                return;
                            // Removing by id cancels the download and deletes any partial file,
                            // then a failure toast is shown.
                            DownloadManager manager = (DownloadManager) activityRef.get().getSystemService(DOWNLOAD_SERVICE);
                            if (manager == null) {
                                return;
                            }
                            manager.remove(activityRef.get().downloadId);
                            ToastHelper.showTextToast(activityRef.get(), R.string.save_pic_failure);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE is sent for every finished download, whether it succeeded or
     * failed, so the receiver filters the query by this screen's downloadId.
     */
    private static class DownloadCompleteReceiver extends BroadcastReceiver {
        private WeakReference<MaterialVideoPlayerActivity> activityRef;

        private DownloadCompleteReceiver(MaterialVideoPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                DownloadManager manager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                if (manager == null) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                // The activity is read through the weak reference here before any null check.
                query.setFilterById(activityRef.get().downloadId);
                Cursor cursor = manager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // Storing the status makes downloadStatus non-zero, which stops the 30-second
                    // timeout from cancelling the download.
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                    activityRef.get().downloadStatus = status;
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            if (activityRef.get() != null) {
                                ToastHelper.showTextToast(context, R.string.save_success);
                            }
                            break;
                        case DownloadManager.STATUS_FAILED:
                            if (activityRef.get() != null) {
                                ToastHelper.showTextToast(context, R.string.save_fail);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }


    /**
     * 尝试开始下载
     */
    public void startDownloadSafely() {
        // Swallows any exception from startDownload, such as IllegalStateException when the public
        // Movies directory cannot be created or IllegalArgumentException for a URL that is not
        // http or https, so the share-link request and record still run.
        try {
            startDownload();
        } catch (Exception e) {
        }
    }

    /**
     * 复制分享文案到剪贴板
     */
    private void copyShareText(String activitys, String customLink) {
        // An empty count means nothing is copied; otherwise the clipboard gets the count text, a
        // newline, then the formatted share string containing the link.
        if (!TextUtils.isEmpty(activitys)) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm == null) {
                return;
            }
            cm.setText(activitys + "\n" + getString(R.string.share_editecontex, customLink));

        }
    }
}
