/*
 * Embeds a video player in a product-detail list item, with a cover image, start/play/stop/sound
 * buttons, two seek bars and a full-screen toggle. A caller must run inflateView first: bindViews
 * finds the views, creates a PlayerPresenter2 that calls back through the ControlContract.View
 * methods, and builds the Handler that auto-hides controls. Clicks and seek-bar drags change the
 * flags playing, stopButtonShown and hasDuration, and those flags decide which controls the
 * handler, complete and pausePlayback show. Each play start re-registers a network receiver that
 * warns when the device is off Wi-Fi. releasePlayer tears down the presenter, receiver and
 * handler.
 */
package com.mivaro.mobile.microshop.popularize.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.util.NetworkUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.dialog.LoadingDialog;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.found.framework.PlayerPresenter2;
import com.mivaro.mobile.microshop.found.framework.contract.ControlContract;
import com.mivaro.mobile.microshop.found.ui.view.CommotyDetailPlayerView;
import com.mivaro.mobile.microshop.popularize.CarrefourCCCommodityActivity;
import com.mivaro.mobile.microshop.popularize.CommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.PgCommodityActivityNew;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.weex.ScreenUtils;

/**
 * Acts as its own click, touch, seek-bar and presenter-view listener, so every callback reads and
 * writes the same fields; the host activity passed as context is cast to concrete activity types
 * in several methods.
 */
public class VideoAndImageVideoView extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, ControlContract.View {
    /**
     * Played by presenter.playUrl in startPlay; stays empty until setVideoSource is called.
     */
    String videoUrl = "";
    String imageUrl = "";
    /**
     * Duration label from setVideoData; when empty, refreshPlayState replaces it with a value
     * formatted from the presenter, and updateProgress recomputes it while it reads "00:00".
     */
    String durationText;
    private View itemView;
    private ImageView playButton, stopButton, soundButton;
    public ImageView bgImage;
    public View noTimePlayButton;//没有时长时候的播放按钮
    private Context context;
    private View itemContainer;//视频放大缩小布局类
    public View startPlayLayout;
    private TextView startPlayText;
    private ImageView changeSizeButton, coverImage;
    private TextView startTimeText, totalTimeText;
    private SeekBar seekBar, downSeekBar;
    private CommotyDetailPlayerView playerView;
    private ProductDetailBean productDetail;
    private ControlContract.Presenter presenter;
    private LoadingDialog.LoadingController loadingDialog;
    /**
     * Message what=0, posted 3000 ms ahead after each interaction, hides the controls; it is
     * nulled in releasePlayer, so the click and seek paths that post to it need a handler that has
     * not been released.
     */
    public ControlHandler handler;
    private boolean stopButtonShown = false;//控制按钮是否显示

    /**
     * Empty subclass so the field has a public named type; initHandler supplies the anonymous
     * body.
     */
    public static class ControlHandler extends Handler {
    }

    /**
     * Only stores the context; no views exist until inflateView runs.
     */
    public VideoAndImageVideoView(Context context) {
        super(context);
        setContext(context);
    }

    public VideoAndImageVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Inflates the item layout with attachToRoot false and returns it to the caller instead of
     * adding it to this ConstraintLayout, so every child view lives in the returned itemView.
     */
    public View inflateView(ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(R.layout.banner_video_and_image_item, parent, false);
        bindViews();
        return itemView;
    }

    /**
     * Set in startPlay and cleared only in complete, so a paused video still counts as playing
     * here.
     */
    public boolean playing;//是否已开始播放

    /**
     * Also creates and attaches the presenter, so it must run before setVideoData, whose
     * refreshPlayState calls the presenter.
     */
    private void bindViews() {
        playButton = itemView.findViewById(R.id.yzm_btn_play);
        stopButton = itemView.findViewById(R.id.yzm_btn_stop);
        startPlayLayout = itemView.findViewById(R.id.ll_start_play);
        bgImage = itemView.findViewById(R.id.iv_bg_video);
        noTimePlayButton = itemView.findViewById(R.id.no_time_btn_play);
        playerView = itemView.findViewById(R.id.yzm_player_view);
        soundButton = itemView.findViewById(R.id.sound);
        startPlayText = itemView.findViewById(R.id.tv_to_start_play);
        startPlayLayout.setOnClickListener(this);
        bgImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        playerView.setOnClickListener(this);
        noTimePlayButton.setOnClickListener(this);

        // The view is attached before initializeCompact so the presenter can call back into this
        // view as soon as playback events arrive.
        presenter = new PlayerPresenter2();
        presenter.attachView(this);
        // Seek bar, time texts and resize button are looked up inside playerView, while the bottom
        // seek bar and cover are looked up in itemView.
        ViewGroup controlView = (ViewGroup) playerView.getPlayerView();
        seekBar = playerView.findViewById(R.id.player_seek_bar);
        downSeekBar = itemView.findViewById(R.id.player_down_seek_bar);
        totalTimeText = playerView.findViewById(R.id.tv_all_time);
        startTimeText = playerView.findViewById(R.id.tv_start_time);
        // Uses the same id as bgImage, so coverImage and bgImage point to one view.
        coverImage = itemView.findViewById(R.id.iv_bg_video);
        changeSizeButton = playerView.findViewById(R.id.iv_change_big);
        changeSizeButton.setOnClickListener(this);

        ((PlayerPresenter2) presenter).initializeCompact(context, controlView, null);
        loadingDialog = new LoadingDialog.LoadingController();
        loadingDialog.setCancelable(true);

        // Both bars share the listeners, so dragging either one seeks and updates the same
        // start-time text.
        seekBar.setOnSeekBarChangeListener(this);
        downSeekBar.setOnSeekBarChangeListener(this);
        // See onTouch: stops the enclosing scrolling parent from taking the drag.
        seekBar.setOnTouchListener(this);
        downSeekBar.setOnTouchListener(this);

        initHandler();
    }

    /**
     * Each message 0 hides controls in one of two ways, picked by stopButtonShown when the message
     * runs.
     */
    private void initHandler() {
        handler = new ControlHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // While playing with the stop button shown, hides it and makes the top
                    // controls INVISIBLE, keeping their space.
                    if (stopButtonShown) {
                        stopButton.setVisibility(View.GONE);
                        setControlsVisible(false);
                    } else {
                        // Otherwise the top controls go GONE, not INVISIBLE, so they release their
                        // layout space, and only the thin bottom bar stays.
                        totalTimeText.setVisibility(View.GONE);
                        startTimeText.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        changeSizeButton.setVisibility(View.GONE);
                        downSeekBar.setVisibility(View.VISIBLE);
                    }
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Decides, in complete and pausePlayback, whether the labelled start area or the plain play
     * button comes back.
     */
    public boolean hasDuration;//视频是否有时长

    /**
     * Container must be a direct RecyclerView item, because the orientation toggles cast its
     * layout params to RecyclerView.LayoutParams.
     */
    public void setVideoSource(final String videoUrl, final View container) {
        this.videoUrl = videoUrl;
        itemContainer = container;
    }

    /**
     * Requires inflateView to have run, since refreshPlayState writes to bound views and the
     * presenter.
     */
    public void setVideoData(String startPlayTime, String coverImage) {
        durationText = startPlayTime;
        imageUrl = coverImage;
        refreshPlayState();
    }

    /**
     * Requires the context to be a CommodityActivityNew and setVideoSource to have set
     * itemContainer; the current orientation decides the direction.
     */
    public void toggleOrientationCommodity() {
        CommodityActivityNew activity = (CommodityActivityNew) context;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏变竖屏
            // Back to portrait: the item returns to a fixed 375 dp height and the bottom bar is
            // shown again.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemContainer.getLayoutParams();
            lp.height = DensityUtils.dipToPx(context, 375.0F);
            itemContainer.setLayoutParams(lp);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setBottomVisible(true);
            changeSizeButton.setImageResource(R.mipmap.change_big);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏变横屏
            // To landscape: the list scrolls to the top first so the video item is the visible
            // one, and its height is set to the screen width measured before the rotation takes
            // effect.
            activity.recyclerView.scrollToPosition(0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemContainer.getLayoutParams();
            lp.height = ScreenUtils.getScreenWidth((Activity) context);
            itemContainer.setLayoutParams(lp);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.setBottomVisible(false);
            changeSizeButton.setImageResource(R.mipmap.change_small);
        }
    }

    /**
     * Same steps as toggleOrientationCommodity, for a PgCommodityActivityNew context.
     */
    public void toggleOrientationPg() {
        PgCommodityActivityNew activity = (PgCommodityActivityNew) context;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏变竖屏
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemContainer.getLayoutParams();
            lp.height = DensityUtils.dipToPx(context, 375.0F);
            itemContainer.setLayoutParams(lp);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setBottomVisible(true);
            changeSizeButton.setImageResource(R.mipmap.change_big);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏变横屏
            activity.recyclerView.scrollToPosition(0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemContainer.getLayoutParams();
            lp.height = ScreenUtils.getScreenWidth((Activity) context);
            itemContainer.setLayoutParams(lp);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.setBottomVisible(false);
            changeSizeButton.setImageResource(R.mipmap.change_small);
        }
    }

    @SuppressLint("CheckResult")
    private void refreshPlayState() {
        // Empty or null label: the total time comes from presenter.getCurrentPosition, and only
        // the plain play button is shown, with no labelled start area.
        if (TextUtils.isEmpty(durationText)) {
            hasDuration = false;
            // Before playback the position is likely zero, giving a "00:00" label that
            // updateProgress later replaces.
            durationText = ((PlayerPresenter2) presenter).formatDuration(presenter.getCurrentPosition());
            startPlayLayout.setVisibility(GONE);
            noTimePlayButton.setVisibility(VISIBLE);
            totalTimeText.setText(durationText);
        } else {
            hasDuration = true;
            startPlayText.setText(durationText);
            totalTimeText.setText(durationText);
            startPlayLayout.setVisibility(VISIBLE);
            noTimePlayButton.setVisibility(GONE);
        }
        // Loads imageUrl into the shared cover view on every call.
        Meteor.with(context)
                .loadImage(imageUrl, coverImage);
    }

    /**
     * Starts true; the value given to setLowVolume is kept equal to this flag, so startPlay
     * reapplies the last sound choice.
     */
    private boolean soundOn = true;

    @Override
    public void onClick(View v) {
        // All four start targets (start area, plain play button, play button, cover) share one
        // path, so a resumed video restarts through playUrl, with tracking and receiver
        // registration.
        switch (v.getId()) {
            case R.id.ll_start_play:
            case R.id.no_time_btn_play:
            case R.id.yzm_btn_play:
            case R.id.iv_bg_video:
                startPlay();
                break;
            // Pausing shows the play button, clears stopButtonShown and restarts the hide timer,
            // so the later message takes the GONE branch.
            case R.id.yzm_btn_stop:
                presenter.suspend();
                playButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
                setControlsVisible(false);
                stopButtonShown = false;
                handler.removeMessages(0);
                Message message2 = Message.obtain();
                message2.what = 0;
                handler.sendMessageDelayed(message2, 3000);
                break;
            case R.id.yzm_player_view:
                // Any tap on the player resets the 3000 ms hide timer before toggling.
                handler.removeMessages(0);//触发点击事件立刻重置消息
                Message message = Message.obtain();
                message.what = 0;
                handler.sendMessageDelayed(message, 3000);
                // While playing, a tap toggles the stop button and top controls together.
                if (stopButtonShown && !playButton.isShown()) {
                    if (stopButton.isShown()) {
                        stopButton.setVisibility(View.GONE);
                        setControlsVisible(false);
                    } else {
                        stopButton.setVisibility(View.VISIBLE);
                        setControlsVisible(true);
                    }
                } else if (playButton.isShown() || noTimePlayButton.isShown() || startPlayLayout.isShown()) {
                    // While a start or play button is showing, a tap swaps the top controls and
                    // the bottom bar; startTimeText's visibility stands for the state of the whole
                    // group.
                    if (!startTimeText.isShown()) {
                        startTimeText.setVisibility(View.VISIBLE);
                        totalTimeText.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        changeSizeButton.setVisibility(View.VISIBLE);
                        downSeekBar.setVisibility(View.GONE);
                    } else {
                        startTimeText.setVisibility(View.GONE);
                        totalTimeText.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        downSeekBar.setVisibility(View.VISIBLE);
                        changeSizeButton.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.sound:
                // The button's selected state is flipped first and then read, so selected means
                // muted and unselected means sound on.
                soundButton.setSelected(!soundButton.isSelected());
                if (!soundButton.isSelected()) {
                    ((PlayerPresenter2) presenter).setLowVolume(true);
                    soundOn = true;
                } else {//无声
                    ((PlayerPresenter2) presenter).setLowVolume(false);
                    soundOn = false;
                }
                break;
            case R.id.iv_change_big:
                // Contexts of any other type ignore the resize button.
                if (context instanceof CommodityActivityNew) {
                    toggleOrientationCommodity();
                } else if (context instanceof PgCommodityActivityNew) {
                    toggleOrientationPg();
                } else if (context instanceof CarrefourCCCommodityActivity) {
                    toggleOrientationCarrefour();
                }
                break;
            default:
                break;
        }
    }

    /**
     * These two flags choose which fixed tracking key startPlay sends; pg wins if both are set.
     */
    private boolean isPgTrack;//pg统计
    private boolean isCommodityTrack;//商品详情统计

    public void setPgTrack(boolean pgTrack) {
        isPgTrack = pgTrack;
    }

    public void setCommodityTrack(boolean commodityTrack) {
        isCommodityTrack = commodityTrack;
    }

    /**
     * Every start, including a resume from pause, runs this whole path.
     */
    private void startPlay() {
        // Registered before playback, so the Wi-Fi warning can appear as playback begins.
        registerNetworkReceiver();
        playing = true;
        coverImage.setVisibility(GONE);
        soundButton.setVisibility(VISIBLE);
        startPlayLayout.setVisibility(GONE);
        noTimePlayButton.setVisibility(GONE);
        // Plays videoUrl as it stands, including the empty default when setVideoSource was never
        // called.
        presenter.playUrl(videoUrl);
        ((PlayerPresenter2) presenter).setLowVolume(soundOn);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        setControlsVisible(true);
        stopButtonShown = true;
        // Shows the full controls and schedules them to hide 3000 ms later, removing any pending
        // hide first.
        handler.removeMessages(0);
        Message message2 = Message.obtain();
        message2.what = 0;
        handler.sendMessageDelayed(message2, 3000);

        // Sends one of three fixed click events; the branch depends only on the two track flags.
        if (isPgTrack) {//pg统计
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                    .withPrimaryKey("bsO3DPaaAa")
                    .withTitle("cz")
                    .withSubtitle("djcksp")
                    .build());
        } else if (isCommodityTrack) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                    .withPrimaryKey("bUiEVdaAAA")
                    .withTitle("cz")
                    .withSubtitle("djcksp")
                    .build());
        } else {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                    .withPrimaryKey("hH7K")
                    .withTitle("ztsp")
                    .withSubtitle("bfan")
                    .build());
        }
    }

    public void setProductDetail(ProductDetailBean productDetail) {
        this.productDetail = productDetail;
    }

    private BroadcastReceiver networkReceiver;
    /**
     * Last network type seen; the receiver compares against it so repeated broadcasts for the same
     * type do nothing.
     */
    private String networkType;

    private void registerNetworkReceiver() {
        // Unregisters a receiver from an earlier start, so repeated starts keep one registration.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Stores the current type before registering, so the first broadcast of an unchanged state
        // does not toast again.
        networkType = NetworkUtils.getNetworkType(context);
        // Warns straight away when playback starts off Wi-Fi.
        if (!NetworkUtils.isWifiConnected(context)) {
            ToastHelper.showTextToast(context, R.string.found_not_wifi);
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String netType = NetworkUtils.getNetworkType(context);
                // Only a change of type passes; after it, a toast shows when some network is up
                // but it is not Wi-Fi, and nothing shows when the network is lost.
                if (TextUtils.equals(networkType, netType)) {
                    return;
                }
                networkType = netType;
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (!NetworkUtils.isWifiConnected(context)) {
                        ToastHelper.showTextToast(context, R.string.found_not_wifi);
                    }
                }
            }
        };
        context.registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public void initializeSeekBarData() {
        seekBar.setProgress(0);
        // Seek-bar units are seconds: the presenter value in milliseconds is divided by 1000, e.g.
        // 95500 ms gives a max of 95.
        int duration = presenter.getCurrentPosition() / 1000;
        seekBar.setMax(duration);
        startTimeText.setText(((PlayerPresenter2) presenter).formatDuration(0L));
        downSeekBar.setProgress(0);
        downSeekBar.setMax(duration);
    }

    @SuppressLint("CheckResult")
    @Override
    public void updateProgress(int progress, String timeText) {
        // Animated setProgress(int, boolean) exists only from Android N, so older versions jump
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(progress, true);
            downSeekBar.setProgress(progress, true);
        } else {
            seekBar.setProgress(progress);
            downSeekBar.setProgress(progress);
        }
        // Replaces the placeholder label from refreshPlayState once the presenter gives a
        // position, e.g. 65000 ms becomes the formatted total text.
        if (TextUtils.equals("00:00", durationText)) {
            durationText = ((PlayerPresenter2) presenter).formatDuration(presenter.getCurrentPosition());
            totalTimeText.setText(durationText);
        }
    }

    @Override
    public void showPauseView() {
    }

    @Override
    public void showVideoLoadingView() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingController();
        }
        // Requires the context to be a SuningActivity; the controller is recreated when
        // releasePlayer has nulled it.
        loadingDialog.show(((SuningActivity) context).getFragmentManager());
    }

    @Override
    public void hideVideoLoadingView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showControlView(String playerMessage) {
    }

    @Override
    public void showPlayView() {
    }

    /**
     * Called by the presenter at the end of playback; it resets the flags so the next tap starts
     * through startPlay again.
     */
    @Override
    public void complete() {
        playing = false;
        stopButton.setVisibility(View.GONE);
        soundButton.setVisibility(View.GONE);
        setControlsVisible(false);
        stopButtonShown = false;
        downSeekBar.setVisibility(View.VISIBLE);//底部进度条显示
        // In landscape the cover stays hidden and the plain play button shows; in portrait the
        // cover returns with the start area or the plain button, depending on hasDuration.
        if (context instanceof CommodityActivityNew) {
            int orientation = ((CommodityActivityNew) context).getResources().getConfiguration().orientation;
            //横屏隐藏封面，竖屏显示封面(有时长显示时长播放区域，没时长显示播放按钮)
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                coverImage.setVisibility(View.GONE);
                startPlayLayout.setVisibility(GONE);
                noTimePlayButton.setVisibility(VISIBLE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                if (hasDuration) {
                    startPlayLayout.setVisibility(VISIBLE);
                } else {
                    noTimePlayButton.setVisibility(VISIBLE);
                }
            }
        } else {
            // Any context that is not a CommodityActivityNew is cast to PgCommodityActivityNew
            // here.
            int orientation = ((PgCommodityActivityNew) context).getResources().getConfiguration().orientation;
            //横屏隐藏封面，竖屏显示封面(有时长显示时长播放区域，没时长显示播放按钮)
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                coverImage.setVisibility(View.GONE);
                startPlayLayout.setVisibility(GONE);
                noTimePlayButton.setVisibility(VISIBLE);
            } else {
                coverImage.setVisibility(View.VISIBLE);
                if (hasDuration) {
                    startPlayLayout.setVisibility(VISIBLE);
                } else {
                    noTimePlayButton.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Progress is in seconds and formatDuration takes milliseconds, so progress 12 is formatted
     * from 12000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //有进度条动的时候同时要修改开始时长
        startTimeText.setText(((PlayerPresenter2) presenter).formatDuration(progress * 1000));
    }

    /**
     * Dragging before any play has started begins playback first, so the seek has a player to act
     * on.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (!playing) {
            startPlay();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the bar's seconds to milliseconds; e.g. progress 10 gives a target of 10000.
        int progress = seekBar.getProgress() * 1000;
        int buffer = 1000;
        // When the current position is less than 1000 ms past the target, the target becomes the
        // current position: position 10500 and target 10000 give 500, so the seek goes to 10500; a
        // target ahead of the position also gives a value below 1000.
        int value = presenter.getCurrentPosition() - progress;
        if (value < buffer) {
            progress = progress + value;
        }
        presenter.seekTo(progress);
        playButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
        stopButtonShown = true;
        Message message2 = Message.obtain();
        message2.what = 0;
        handler.sendMessageDelayed(message2, 3000);
    }

    /**
     * Only acts once inflateView has made a presenter; the UI it restores depends on whether
     * playback ever started.
     */
    public void pausePlayback() {
        if (presenter != null) {
            presenter.suspend();
            // Never started: the labelled start area or plain play button shows again; started:
            // the play button shows and those start affordances stay hidden.
            if (!playing) {
                if (hasDuration) {
                    startPlayLayout.setVisibility(View.VISIBLE);
                } else {
                    noTimePlayButton.setVisibility(View.VISIBLE);
                }
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                if (hasDuration) {
                    startPlayLayout.setVisibility(View.GONE);
                } else {
                    noTimePlayButton.setVisibility(View.GONE);
                }
            }
            stopButton.setVisibility(View.GONE);
            setControlsVisible(false);
            stopButtonShown = false;
        }
    }

    /**
     * Calls presenter.stop and changes no views.
     */
    public void resumePlayback() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    /**
     * Frees the player, unregisters the receiver, and drops the dialog and handler; later clicks
     * would reach the nulled handler.
     */
    public void releasePlayer() {
        if (presenter != null) {
            presenter.release();
            presenter.detachView();
        }
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }


    /**
     * 控制视频的进度条和全屏切换属于部分是否可见
     */
    public void setControlsVisible(boolean visible) {
        // VISIBLE shows the top controls and hides the bottom bar; false makes them INVISIBLE,
        // keeping their layout space, and shows the bottom bar.
        if (visible) {
            totalTimeText.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            changeSizeButton.setVisibility(View.VISIBLE);
            downSeekBar.setVisibility(View.GONE);
        } else {
            totalTimeText.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
            startTimeText.setVisibility(View.INVISIBLE);
            changeSizeButton.setVisibility(View.INVISIBLE);
            downSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the detail pages when the screen turns. In landscape (full screen) the top
     * controls are hidden and only the bottom progress bar stays; in portrait the controls keep
     * the state they had, since tapping the player or the auto-hide timer set them.
     */
    public void onScreenOrientationChanged(boolean portrait) {
        if (!portrait) {
            setControlsVisible(false);
        }
    }

    /**
     * Same steps as the other toggles for a CarrefourCCCommodityActivity, except that
     * setBottomBarScroll is called instead of setBottomVisible.
     */
    public void toggleOrientationCarrefour() {
        CarrefourCCCommodityActivity activity = (CarrefourCCCommodityActivity) context;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏变竖屏
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemContainer.getLayoutParams();
            lp.height = DensityUtils.dipToPx(context, 375.0F);
            itemContainer.setLayoutParams(lp);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setBottomBarScroll(true);
            changeSizeButton.setImageResource(R.mipmap.change_big);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏变横屏
            activity.recyclerView.scrollToPosition(0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemContainer.getLayoutParams();
            lp.height = ScreenUtils.getScreenWidth((Activity) context);
            itemContainer.setLayoutParams(lp);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.setBottomBarScroll(false);
            changeSizeButton.setImageResource(R.mipmap.change_small);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);//停止触摸父控件防止进度条有时候滑动不了
        // Returning false lets the seek bar still handle the event itself.
        return false;
    }
}
