/*
 * Runs a full-screen camera live push. initData reads a serialized stream builder from the intent,
 * builds the StreamSource against a streamer view added in initView, and creates a CameraPusher
 * that follows the activity lifecycle. When the source has a push URL, streaming starts 2 s after
 * setup and an overlay shows elapsed time and bytes per second from notifyStreamAVStatus. Without
 * a URL the screen is preview only and the overlay is hidden. Reconnect failure, camera failure or
 * a confirmed close destroys the pusher and overlays EndLiveFragment with the begin time and a
 * message. The shared handler is cleared on that path and in onDestroy, so a pending auto-start
 * cannot reach a destroyed pusher.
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
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.data.StreamSource;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;
import com.selterel.streamproxy.widget.LzStreamerLayout;
import com.selterel.utils.android.ScreenUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;
import com.mivaro.live.pusher.camera_pusher.CameraPusher;
import com.mivaro.live.pusher.camera_pusher.endpage.EndLiveFragment;
import com.mivaro.live.pusher.controller.ControlSets;
import com.mivaro.live.pusher.controller.LiveControlDialog;
import com.mivaro.live.pusher.controller.LiveControlListener;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.live.pusher.manager.LzWeakNetManager;
import com.mivaro.live.pusher.utils.PusherUtil;

public class CleanPusherActivity extends BaseActivity implements ComStreamListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initView; initData passes its inner stream view to the builder, so initView must
     * run first.
     */
    private LzStreamerLayout streamerLayout;//直播预览
    private CameraPusher cameraPusher;
    private LiveControlDialog controlDialog;

    private View liveStatus;
    private TextView liveTimeTv;
    private TextView liveBytesTv;
    /**
     * Copied from the begin time in each status report and stays 0 until the first one arrives.
     * showLiveEnd passes it as totalTime, so a live that never reported shows zero seconds.
     */
    private long liveBeginTime = 0;
    private StreamSource streamSource;
    /**
     * Created with the activity, so it posts to the main thread. Its only job is the delayed
     * auto-start, which showLiveEnd and onDestroy cancel by clearing it.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 980, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // requestWindowFeature has to run before any content view is set, so the title removal and
        // window flags are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_clean_push;
    }

    @Override
    public void initView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        liveStatus = findViewById(R.id.liveStatus);
        liveTimeTv = findViewById(R.id.liveTimeTv);
        liveBytesTv = findViewById(R.id.liveBytesTv);

        // Built in code and stretched to fill frameContainer; the end page is later added to a
        // separate container, rl_content.
        streamerLayout = new LzStreamerLayout(this);

        ((FrameLayout) findViewById(R.id.frameContainer)).addView(streamerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 982, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        StreamSource.Builder builder = null;
        try {
            // The catch also covers a bad extra, such as a failed cast. In that case builder stays
            // null and the activity finishes.
            if (getIntent().hasExtra("STREAM_DATA")) {
                builder = (StreamSource.Builder) getIntent().getSerializableExtra("STREAM_DATA");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (builder != null) {
            // The front camera and zoom are forced on whatever the caller set. Orientation follows
            // the builder's landscape flag.
            builder.setFrontCamera(true)
                    .setZoomEnabled(true);
            setRequestedOrientation(!builder.isLandSpace() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            finish();
            // Returning here matters: building the source from a null builder would throw.
            return;
        }
        streamSource = builder.build(streamerLayout.getLzStreamView());

        // An empty URL means camera preview only, so the timer overlay is hidden and initStreamer
        // gets autoStream=false.
        boolean isStreamUrlEmpty = TextUtils.isEmpty(streamSource.getStreamUrl());
        liveStatus.setVisibility(isStreamUrlEmpty ? View.GONE : View.VISIBLE);//如果是摄像头模式，直接隐藏直播计时
        initStreamer(!isStreamUrlEmpty);//绑定直播view，有推流地址时自动开始推流
    }

    @Override
    public void onResume() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The pusher can be null if initData finished early before initStreamer ran, hence the
        // null checks here and in onPause and onDestroy.
        if (cameraPusher != null) {
            cameraPusher.resume();
        }
    }

    @Override
    public void onPause() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (cameraPusher != null) {
            cameraPusher.pause();
        }
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 985, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Drops a pending auto-start so startStreaming cannot run after the pusher is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (cameraPusher != null) {
            cameraPusher.destroy();
        }
    }

    @Override
    public void initListener() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Handles control id 120, the watermark switch registered below. Every other id, and every
        // successful watermark change, returns false.
        controlDialog = LiveControlDialog.initDialog(null, new LiveControlListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean doLiveControl(ControlSets sets) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sets}, this, changeQuickRedirect, false, 993, new Class[]{ControlSets.class}, Boolean.TYPE);
                if(proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                if (sets.id == 120) {
                    // If recording has not started, this shows a toast, flips sets.on back to undo
                    // the switch, and returns true.
                    if (cameraPusher == null || !cameraPusher.isRecordStarted()) {//未开始推流时不能设置，恢复开关状态
                        ToastUtil.show("开始推流后才可以设置哦");
                        sets.on = !sets.on;
                        return true;
                    }
                    if (sets.on) {//添加动态水印
                        // Uses the bitmap cached under a fixed key. On the first use it decodes a
                        // mipmap, scales it to 50x50 and caches it, so later toggles reuse it.
                        Bitmap bitmap = com.selterel.utils.android.BitmapUtil.getInstance().getBitmap("ic_ad_image_key");
                        if (bitmap == null) {
                            bitmap = com.selterel.utils.android.BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.btn_rec_option_h), 50, 50);
                            com.selterel.utils.android.BitmapUtil.getInstance().putBitmap("ic_ad_image_key", bitmap);
                        }
                        // Places the image near the bottom-right corner, 30 px in from the right
                        // and 24 px up from the bottom. In landscape, screen height is used for x
                        // and screen width for y. Example, portrait 1080x1920 with a 50x50 bitmap:
                        // x=1080-50-30=1000, y=1920-50-24=1846.
                        int x = (streamSource.isLandSpace() ? ScreenUtil.getInstance().getScreenHeight() : ScreenUtil.getInstance().getScreenWidth()) - bitmap.getWidth() - 30;
                        int y = (streamSource.isLandSpace() ? ScreenUtil.getInstance().getScreenWidth() : ScreenUtil.getInstance().getScreenHeight()) - bitmap.getHeight() - 24;
                        cameraPusher.updateImage("water_mark", bitmap, x, y, 1);
                    } else {//取消动态水印
                        // Passing a null bitmap under the same "water_mark" key turns the
                        // watermark off.
                        cameraPusher.updateImage("water_mark", null, 1);
                    }
                }
                return false;
            }
        }, null);
        // Registers the switch with its initial state set to false.
        controlDialog.addControlData(new ControlSets(120, "取消水印", "动态水印", R.mipmap.switch_on, R.mipmap.switch_off, false));

        findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 994, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                controlDialog.show(getSupportFragmentManager(), "CONTROLLER");//更多设置
            }
        });
        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 995, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                closeConfirm();
            }
        });
    }

    @Override
    public String[] requiredPermissions() {
        return PermissionCheck.permissions;
    }

    /***
     * 初始化推流器
     * @param autoStream 是否自动启动推流
     */
    private void initStreamer(boolean autoStream) {
        if(PatchProxy.proxy(new Object[]{new Byte(autoStream ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 987, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The listener and preview config are set before the stream proxy is installed. After
        // that, either the delayed start is scheduled or the screen stays in preview.
        cameraPusher = new CameraPusher(this);
        cameraPusher.setStreamListener(this);
        cameraPusher.initPreviewConfig(streamSource);
        // Supplies the app's preload and weak-network managers; the reconnect manager and push API
        // factories return null.
        cameraPusher.streamProxy(new LzStreamProxy() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public IPreLoadManager createPreLoadManager() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 996, new Class[0], IPreLoadManager.class);
                if(proxyResult.isSupported) {
                    return (IPreLoadManager) proxyResult.result;
                }
                return new LzPreLoadManager();
            }

            @Override
            public IWeakNetManager createWeakNetManager() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 997, new Class[0], IWeakNetManager.class);
                if(proxyResult.isSupported) {
                    return (IWeakNetManager) proxyResult.result;
                }
                return new LzWeakNetManager();
            }

            @Override
            public IReconnectManager createReconnectManager() {
                return null;
            }

            @Override
            public IStreamPushApi createStreamPushApi() {
                return null;
            }
        });

        if (autoStream) {
            // Starts pushing 2000 ms after setup, calling startStreaming with null. The runnable
            // sits in the shared handler, so showLiveEnd or onDestroy can cancel it before it
            // fires.
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 998, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtil.show("开始推流");
                    cameraPusher.startStreaming(null);
                }
            }, 2000);
        }
    }

    /**
     * 显示直播结束页面
     *
     * @param msg 结束提示信息
     */
    private void showLiveEnd(String msg) {
        if(PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 988, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancels a pending auto-start before destroying the pusher, so it cannot fire afterwards.
        handler.removeCallbacksAndMessages(null);
        if (cameraPusher != null) {
            cameraPusher.destroy();
        }
        EndLiveFragment liveFragment = new EndLiveFragment();
        Bundle args = new Bundle();
        // The raw begin timestamp is passed; EndLiveFragment works out the elapsed time itself.
        // Because both keys are always set, an empty msg shows the fragment's default end text
        // rather than hiding anything.
        args.putLong("totalTime", liveBeginTime);
        args.putString("message", msg);
        liveFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Tagged with the class's simple name so onKeyUp can find it.
        transaction.add(R.id.rl_content, liveFragment, EndLiveFragment.class.getSimpleName());
        // Allowing state loss lets the end page be added even after the activity has saved its
        // state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStateChanged(StreamState state, StreamAVOptions streamAVOptions) {
        if(PatchProxy.proxy(new Object[]{state, streamAVOptions}, this, changeQuickRedirect, false, 989, new Class[]{StreamState.class, StreamAVOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the two failure states end the live. A weak network shows a toast, and STREAMING
        // does nothing here.
        if (state == StreamState.RECONNECT_FAIL) {
            showLiveEnd("重连失败，直播结束");
        } else if (state == StreamState.OPEN_CAMERA_FAIL) {
            showLiveEnd("摄像头打开失败，直播结束");
        } else if (state == StreamState.WEAK_NETWORK_BEGIN) {//弱网提示
            // Picks the harsher message when more than 8 frame losses are reported; for example,
            // fpsLostTimes=9 selects the first text.
            if (streamAVOptions.netWeakTimes >= 0) {
                String message = streamAVOptions.fpsLostTimes > 8 ? "网络故障，当前无法进行直播" : "当前网络环境较差，请立即更换网络";
                ToastUtil.show(message);
            }
        } else if (state == StreamState.STREAMING) {

        }
    }

    @Override
    public void notifyStreamAVStatus(final StreamAVOptions streamAVOptions) {
        if(PatchProxy.proxy(new Object[]{streamAVOptions}, this, changeQuickRedirect, false, 990, new Class[]{StreamAVOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        // Adopts whatever begin time the report carries, so a changed begin time resets the
        // displayed duration.
        if (liveBeginTime != streamAVOptions.beginTime) {
            liveBeginTime = streamAVOptions.beginTime;
        }
        // Formatting happens on the calling thread; the views are touched only inside
        // runOnUiThread.
        final String time = PusherUtil.getFormatTime(liveBeginTime, true);
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 999, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (liveTimeTv != null)
                    liveTimeTv.setText(time);
                if (liveBytesTv != null)
                    liveBytesTv.setText(streamAVOptions.avBytesPs + "/s");
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 991, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if(proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // If the end page is visible, back gets default handling. Otherwise the press goes through
        // closeConfirm and is consumed.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(EndLiveFragment.class.getSimpleName());
            if (fragment != null && fragment.isVisible()) {
                return super.onKeyUp(keyCode, event);
            }
            closeConfirm();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void closeConfirm() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //推流中弹框确认，否则直接关闭
        if (cameraPusher != null && (cameraPusher.isApiStarted() || cameraPusher.isRecordStarted())) {
            PusherUtil.showDialog(this, R.layout.pusher_dialog_close, "是否关闭当前直播", "关闭直播", "继续直播", true,new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(DialogInterface dialog, int which) {
                    if(PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1000, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Stops the stream and then shows the end page with an empty message.
                    // showLiveEnd then destroys the pusher.
                    cameraPusher.stopStreaming();
                    //返回结束页面
                    showLiveEnd("");
                }
            }, null);
        } else {
            // Leaving here relies on onDestroy to clear the handler and destroy the pusher.
            finish();
        }
    }
}
