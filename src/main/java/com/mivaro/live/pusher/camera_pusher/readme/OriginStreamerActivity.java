/*
 * Runs a camera live-push screen: it reads a StreamSource.Builder from the launching intent, binds
 * the built source to a full-screen SuningStreamView and wraps it in a SuningStreamer. When the
 * source has a stream URL, pushing starts automatically two seconds later; otherwise only the
 * preview runs. Activity lifecycle calls are forwarded to the streamer. A LiveControlDialog offers
 * camera switching, muting and a watermark toggle. Stream callbacks refresh the elapsed-time and
 * byte-rate labels on the UI thread, and a camera failure or a confirmed close tears the streamer
 * down and overlays an EndLiveFragment.
 */
package com.mivaro.live.pusher.camera_pusher.readme;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selterel.authority.utils.PermissionCheck;
import com.selterel.base.androidcomponent.base.BaseActivity;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.sn_stream.SuningStreamView;
import com.selterel.sn_stream.SuningStreamer;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.CustomVideoSource;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.LzStreamListener;
import com.selterel.utils.android.BitmapUtil;
import com.selterel.utils.android.ScreenUtil;
import com.mivaro.live.pusher.R;
import com.mivaro.live.pusher.camera_pusher.endpage.EndLiveFragment;
import com.mivaro.live.pusher.controller.ControlSets;
import com.mivaro.live.pusher.controller.LiveControlDialog;
import com.mivaro.live.pusher.controller.LiveControlListener;
import com.mivaro.live.pusher.utils.PusherUtil;

public class OriginStreamerActivity extends BaseActivity implements LzStreamListener {

    /**
     * Created in initView and passed to sourceBuilder.build in initData, so initData depends on
     * initView having run first.
     */
    private SuningStreamView streamerLayout;
    private SuningStreamer streamerPusher;
    /**
     * Mirrors the beginTime last reported by notifyStreamAVStatus and is handed to the end page as
     * "totalTime"; it stays 0 if no status update ever arrived.
     */
    private long liveBeginTime = 0;
    private View liveStatus;
    private TextView liveTimeTv;
    private TextView liveBytesTv;
    private LiveControlDialog controlDialog;
    private StreamSource streamSource;
    /**
     * Both stay null unless initStreamer scheduled an automatic start, which is why every use of
     * them is null-checked.
     */
    private Handler startHandler;
    private Runnable startRunnable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so the window setup
        // comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_clean_push;
    }

    @Override
    public void initView() {
        liveStatus = findViewById(R.id.liveStatus);
        liveTimeTv = findViewById(R.id.liveTimeTv);
        liveBytesTv = findViewById(R.id.liveBytesTv);
        streamerLayout = new SuningStreamView(this);
        FrameLayout parent = findViewById(R.id.frameContainer);
        parent.addView(streamerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData(Bundle saveInstance) {
        StreamSource.Builder sourceBuilder = null;
        try {
            // Any failure while reading or casting the extra is swallowed here, leaving
            // sourceBuilder null so the screen closes below.
            if (getIntent().hasExtra("STREAM_DATA"))
                sourceBuilder = (StreamSource.Builder) getIntent().getSerializableExtra("STREAM_DATA");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sourceBuilder == null) {
            finish();
            return;
        }
        // Front camera and zoom are forced on whatever the caller put in the builder.
        sourceBuilder.setFrontCamera(true)
                .setZoomEnabled(true);
        setRequestedOrientation(sourceBuilder.isLandSpace() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.streamSource = sourceBuilder.build(streamerLayout);
        // A null or empty URL means preview-only mode: the live status bar is hidden and no
        // automatic start is scheduled.
        boolean hasStreamServer = !TextUtils.isEmpty(streamSource.getStreamUrl());
        liveStatus.setVisibility(hasStreamServer ? View.VISIBLE : View.GONE);
        initStreamer(hasStreamServer);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (streamerPusher != null)
            streamerPusher.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (streamerPusher != null)
            streamerPusher.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a start that is still pending, so the delayed runnable cannot call startStreaming
        // after the streamer is destroyed.
        if (startHandler != null)
            startHandler.removeCallbacks(startRunnable);
        if (streamerPusher != null)
            streamerPusher.destroy();
    }

    @Override
    public void initListener() {
        controlDialog = LiveControlDialog.initDialog(null, new LiveControlListener() {
            @Override
            public boolean doLiveControl(final ControlSets controlSets) {
                switch (controlSets.id) {
                    // switch camera
                    case 110:
                        if (streamerPusher != null)
                            streamerPusher.switchCamera();
                        break;
                    // mute microphone
                    case 111:
                        if (streamerPusher != null)
                            streamerPusher.mute(controlSets.on);
                        break;
                    // dynamic watermark
                    case 120:
                        // Before streaming has started, the request is refused and controlSets.on
                        // is flipped back so the switch returns to its previous state; this path
                        // returns true, while every other path returns false.
                        if (streamerPusher == null || !streamerPusher.isStarted()) {
                            ToastUtil.show("开始推流后才可以设置哦");
                            controlSets.on = !controlSets.on;
                            return true;
                        }

                        if (controlSets.on) {
                            // The scaled icon is cached under this key, so decoding and scaling
                            // run only the first time the watermark is turned on.
                            Bitmap bitmap = BitmapUtil.getInstance().getBitmap("ic_ad_image_key");
                            if (bitmap == null) {
                                bitmap = BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.btn_rec_option_h), 50, 50);
                                BitmapUtil.getInstance().putBitmap("ic_ad_image_key", bitmap);
                            }

                            // In landscape the screen height and width are swapped, so the margins
                            // are taken from the visible edges. For example, a 1080x1920 portrait
                            // screen and a 50-pixel bitmap give x = 1080 - 30 - 50 = 1000 and y =
                            // 1920 - 24 - 50 = 1846, which puts the image near the bottom-right
                            // corner.
                            int offsetWidth = (streamSource.isLandSpace() ? ScreenUtil.getInstance().getScreenHeight() : ScreenUtil.getInstance().getScreenWidth()) - 30;
                            int offsetHeigth = (streamSource.isLandSpace() ? ScreenUtil.getInstance().getScreenWidth() : ScreenUtil.getInstance().getScreenHeight()) - 24;
                            streamerPusher.updateImage("water_mark", bitmap, offsetWidth - bitmap.getWidth(), offsetHeigth - bitmap.getHeight(), 1);
                        } else {
                            // Passing a null bitmap under the same "water_mark" name is how the
                            // overlay is removed.
                            streamerPusher.updateImage("water_mark", null, 1);
                        }

                        break;
                    default:
                        break;
                }
                return false;
            }
        }, null);

        // Adds the watermark switch in the off state, matching the false value that case 120 first
        // receives.
        controlDialog.addControlData(new ControlSets(120, "取消水印", "动态水印", R.mipmap.switch_on, R.mipmap.switch_off, false));

        findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlDialog.show(getSupportFragmentManager(), "CONTROLLER");
            }
        });

        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeConfirm();
            }
        });
    }

    @Override
    public String[] requiredPermissions() {
        return PermissionCheck.permissions;
    }

    /**
     * 初始化推流服务
     */
    private void initStreamer(boolean isFastPush) {
        streamerPusher = new SuningStreamer(this);
        // The listener is attached before the preview is configured, so state changes raised
        // during setup, such as a camera-open failure, already reach onStateChanged.
        streamerPusher.setStreamListener(this);
        streamerPusher.initPreviewConfig(streamSource, new StreamAVOptions());
        if (isFastPush) {
            startRunnable = new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("开始推流");
                    streamerPusher.startStreaming(streamSource);
                }
            };
            startHandler = new Handler();
            // The 2000 ms delay lets the preview start before pushing begins; the runnable reads
            // the streamerPusher and streamSource fields when it fires.
            startHandler.postDelayed(startRunnable, 2000);
        }
    }


    /**
     * 显示断流
     */
    private void showLiveEnd(String msg) {
        // Cancels any pending automatic start and releases the streamer before the end page is
        // shown.
        if (startHandler != null) startHandler.removeCallbacks(startRunnable);
        if (streamerPusher != null) streamerPusher.destroy();
        Fragment endLiveFragment = new EndLiveFragment();
        Bundle bundle = new Bundle();
        // The end page receives the last reported begin time rather than a duration computed here.
        bundle.putLong("totalTime", liveBeginTime);
        bundle.putString("message", msg);
        endLiveFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rl_content, endLiveFragment, EndLiveFragment.class.getSimpleName());
        // commitAllowingStateLoss lets this transaction go through even when it runs after the
        // activity's state has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStateChanged(final StreamState state, final StreamAVOptions streamAvOptions) {
        // Only a camera-open failure ends the session; RECONNECT and STREAMING are received but
        // trigger nothing.
        if (state == StreamState.OPEN_CAMERA_FAIL) {
            showLiveEnd("摄像头打开失败，直播结束");
        } else if (state == StreamState.RECONNECT) {
        } else if (state == StreamState.STREAMING) {
        }
    }

    @Override
    public void notifyStreamAVStatus(final StreamAVOptions streamAvOptions) {
        if (liveBeginTime != streamAvOptions.beginTime)
            liveBeginTime = streamAvOptions.beginTime;
        // The time text and byte rate are captured here and then applied through runOnUiThread, so
        // the labels are only touched on the UI thread.
        final String time = PusherUtil.getFormatTime(liveBeginTime, true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (liveTimeTv != null)
                    liveTimeTv.setText(time);
                if (liveBytesTv != null)
                    liveBytesTv.setText(streamAvOptions.avBytesPs + "/s");
            }
        });
    }

    @Override
    public CustomVideoSource onTextureCustomProcess(CustomVideoSource videoSource) {
        // Frames pass through unchanged; no custom texture processing is applied.
        return videoSource;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Fragment endLiveFragment = getSupportFragmentManager().findFragmentByTag(EndLiveFragment.class.getSimpleName());
            // Back goes through the close confirmation unless the end page is already showing; in
            // that case the default key handling runs instead.
            if (endLiveFragment == null || !endLiveFragment.isVisible()) {
                closeConfirm();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void closeConfirm() {
        // If streaming never started, the activity finishes without asking. Otherwise confirming
        // the dialog stops streaming and shows the end page with an empty message.
        if (streamerPusher == null || !streamerPusher.isStarted()) {
            finish();
        } else {
            PusherUtil.showDialog(OriginStreamerActivity.this, R.layout.pusher_dialog_close, "是否关闭当前直播", "关闭直播", "继续直播", true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    streamerPusher.stopStreaming();
                    showLiveEnd("");
                }
            }, null);
        }
    }

}
