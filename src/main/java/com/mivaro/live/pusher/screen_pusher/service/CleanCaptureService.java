/*
 * Runs screen-capture live streaming as a bindable Android service and relays stream events to a
 * bound view. A start command lazily builds one CapturePusher, configured from the shared
 * ScreenLiveSettings source and from a stream proxy that supplies the manager and push-API
 * implementations. The view attaches through ViewBinder.initIAView and drives streaming with
 * startCapture and stopCapture. startCapture posts a notification, marks the session live, opens a
 * control window and starts pushing. stopCapture removes the notification, stops pushing, releases
 * settings and reports EXIT_SERVICE. State and AV-status callbacks from the pusher reach the view
 * only while one is attached.
 */
package com.mivaro.live.pusher.screen_pusher.service;

import android.app.PendingIntent;
import android.content.Intent;

import com.selterel.base.mvp.bindservice.BaseBindService;
import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.streamproxy.config.StreamState;
import com.selterel.streamproxy.data.StreamAVOptions;
import com.selterel.streamproxy.stream.ComStreamListener;
import com.selterel.streamproxy.stream.LzStreamProxy;
import com.selterel.streamproxy.stream.api.IStreamPushApi;
import com.selterel.streamproxy.stream.preLoad.IPreLoadManager;
import com.selterel.streamproxy.stream.reconnect.IReconnectManager;
import com.selterel.streamproxy.stream.weaknet.IWeakNetManager;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;
import com.mivaro.live.pusher.constant.PusherConstant;
import com.mivaro.live.pusher.manager.LzPreLoadManager;
import com.mivaro.live.pusher.manager.LzReconnectManager;
import com.mivaro.live.pusher.manager.LzStreamPushApi;
import com.mivaro.live.pusher.manager.LzWeakNetManager;
import com.mivaro.live.pusher.screen_pusher.CapturePusher;
import com.mivaro.live.pusher.screen_pusher.ScreenLiveSettings;
import com.mivaro.live.pusher.screen_pusher.window.MainControlWindow;

public class CleanCaptureService extends
        BaseBindService<ICaptureView<ICaptureActView>, ICaptureActView> implements
        ComStreamListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily in initCapture and destroyed in onDestroy. startLiveApi and stopStreamingApi
     * use it without a null check, so they need onStartCommand to have run first.
     */
    protected CapturePusher capturePusher;
    /**
     * Set by ViewBinder.initIAView and cleared in onUnbind. Every forward checks it for null, so
     * events raised while no view is bound are dropped.
     */
    protected ICaptureActView actListener = null;
    private final String roomId;
    private ScreenLiveSettings.IWinControl winControl;

    public CleanCaptureService() {
        roomId = "10000204";
        // This control ignores switchPrivacy calls. startCapture hands it to ScreenLiveSettings.
        winControl = new ScreenLiveSettings.IWinControl() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void switchPrivacy(boolean privacy) {
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{intent, Integer.valueOf(flags), Integer.valueOf(startId)},
                this, changeQuickRedirect, false, 1227, new Class[]{Intent.class, Integer.TYPE,
                Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The base class handles the command first and its return value is passed back unchanged.
        // initCapture skips work once a pusher exists, so repeated start commands reuse the same
        // pusher.
        int startCommand = super.onStartCommand(intent, flags, startId);
        initCapture();
        return startCommand;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect,
                false, 1228, new Class[]{Intent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The listener is cleared before the base unbind runs, so later stream callbacks are not
        // delivered to a view that has gone away.
        this.actListener = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1229, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The null check covers a service that is destroyed without ever receiving a start
        // command.
        if (this.capturePusher != null) {
            this.capturePusher.destroy();
        }
        // Releases the shared settings after the pusher is torn down, just as stopStreamingApi
        // does after it stops streaming.
        ScreenLiveSettings.release();
        Logger.log(">>>Service-----onDestroy!!!");
    }

    @Override
    public ICaptureView createBinder(Intent intent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect,
                false, 1230, new Class[]{Intent.class}, ICaptureView.class);
        if (result.isSupported) {
            return (ICaptureView) result.result;
        }
        // Each call returns a fresh binder. The view becomes attached only when the binder's
        // initIAView is called.
        return new ViewBinder();
    }

    public void initCapture() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1231, new Class[0],
                Void.TYPE).isSupported) {
            return;
        } else if (this.capturePusher == null) {
            this.capturePusher = new CapturePusher(this);
            // The listener is set before the preview config and the proxy, so state changes raised
            // during setup already reach onStateChanged.
            this.capturePusher.setStreamListener(this);
            this.capturePusher.initPreviewConfig(ScreenLiveSettings.instance().source);
            // The proxy acts as a factory. Each create method builds a new instance, and a patch
            // may replace it.
            this.capturePusher.streamProxy(new LzStreamProxy() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public IPreLoadManager createPreLoadManager() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                            changeQuickRedirect, false, 1236, new Class[0],
                            IPreLoadManager.class);
                    if (result.isSupported) {
                        return (IPreLoadManager) result.result;
                    }
                    return new LzPreLoadManager();
                }

                @Override
                public IReconnectManager createReconnectManager() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                            changeQuickRedirect, false, 1237, new Class[0],
                            IReconnectManager.class);
                    if (result.isSupported) {
                        return (IReconnectManager) result.result;
                    }
                    return new LzReconnectManager();
                }

                @Override
                public IWeakNetManager createWeakNetManager() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                            changeQuickRedirect, false, 1238, new Class[0],
                            IWeakNetManager.class);
                    if (result.isSupported) {
                        return (IWeakNetManager) result.result;
                    }
                    return new LzWeakNetManager();
                }

                @Override
                public IStreamPushApi createStreamPushApi() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this,
                            changeQuickRedirect, false, 1239, new Class[0],
                            IStreamPushApi.class);
                    if (result.isSupported) {
                        return (IStreamPushApi) result.result;
                    }
                    return new LzStreamPushApi(CleanCaptureService.this);
                }
            });
        }
    }

    public void startLiveApi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1232, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.show("开启直播");
        // The control window is created and published in the shared settings before streaming
        // starts, so it is already reachable when the stream begins.
        MainControlWindow controlWindow = new MainControlWindow(getApplicationContext());
        controlWindow.createWindow(true);
        ScreenLiveSettings.instance().controlWindow = controlWindow;
        // Takes its URL from the same ScreenLiveSettings source used by initPreviewConfig in
        // initCapture.
        this.capturePusher.startStreaming(ScreenLiveSettings.instance().source.getStreamUrl());
    }

    public void stopStreamingApi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Streaming stops before the settings are released. The view then receives EXIT_SERVICE
        // with null options, so its handler must accept null.
        this.capturePusher.stopStreaming();
        ScreenLiveSettings.release();
        if (this.actListener != null) {
            this.actListener.onStateChanged(StreamState.EXIT_SERVICE, null);
        }
    }

    @Override
    public void onStateChanged(StreamState state, StreamAVOptions streamAVOptions) {
        if (PatchProxy.proxy(new Object[]{state, streamAVOptions}, this, changeQuickRedirect, false,
                1234, new Class[]{StreamState.class, StreamAVOptions.class}, Void.TYPE)
                .isSupported) {
            return;
        } else if (this.actListener != null) {
            // Passes the pusher's state and options through unchanged.
            this.actListener.onStateChanged(state, streamAVOptions);
        }
    }

    @Override
    public void notifyStreamAVStatus(StreamAVOptions options) {
        if (PatchProxy.proxy(new Object[]{options}, this, changeQuickRedirect, false, 1235,
                new Class[]{StreamAVOptions.class}, Void.TYPE).isSupported) {
            return;
        } else if (this.actListener != null) {
            this.actListener.notifyStreamAVStatus(options);
        }
    }

    class ViewBinder extends BaseBindService<ICaptureView<ICaptureActView>, ICaptureActView>.BaseBinder
            implements ICaptureView<ICaptureActView> {

        public static ChangeQuickRedirect changeQuickRedirect;

        ViewBinder() {
            super();
        }

        public void initIAView(Object ia) {
            // The argument is cast to ICaptureActView, so any other type throws ClassCastException
            // before the listener is stored.
            super.initIAView((ICaptureActView) ia);
            // Storing the view here is what lets onStateChanged, notifyStreamAVStatus and
            // stopStreamingApi reach it.
            CleanCaptureService.this.actListener = (ICaptureActView) ia;
        }

        @Override
        public void startCapture() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1240,
                    new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            // An existing broadcast intent with request code 0 is reused, and its extras are
            // replaced.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    CleanCaptureService.this.getApplicationContext(), 0,
                    new Intent(PusherConstant.ACTION_START), PendingIntent.FLAG_UPDATE_CURRENT);
            // The foreground notification, tied to the broadcast intent above, is posted before
            // any streaming work begins.
            CleanCaptureService.this.initNotification(pendingIntent, "苏小拍", "正在录屏推流...",
                    R.mipmap.ic_launcher_round);
            // The live flag and the window control are set before startLiveApi, so both are in
            // place when the control window is created.
            ScreenLiveSettings.isLiving = true;
            ScreenLiveSettings.instance().winControl = CleanCaptureService.this.winControl;
            CleanCaptureService.this.startLiveApi();
        }

        @Override
        public void stopCapture() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241,
                    new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            // The notification is removed before streaming stops. stopStreamingApi then sends
            // EXIT_SERVICE to the bound view.
            CleanCaptureService.this.removeNotification();
            CleanCaptureService.this.stopStreamingApi();
        }
    }
}
