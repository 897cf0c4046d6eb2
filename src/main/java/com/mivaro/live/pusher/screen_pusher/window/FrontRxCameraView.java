/*
 * Shows the front camera's live preview in a movable floating window, sized to the screen
 * orientation. createWindow opens the camera through an RxCamera chain that opens it, binds it to
 * the TextureView and starts the preview, and removeWindow closes it. A configuration change
 * resizes the view and restarts the preview by closing and then reopening the camera. The camera
 * field and the openGeneration counter are shared between the UI thread and the open chain, so
 * window creation and removal are synchronized, and each open run checks whether a removal
 * happened while it was in flight.
 */
package com.mivaro.live.pusher.screen_pusher.window;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selterel.coreviews.floatwindow.BaseFloatWindow;
import com.selterel.utils.android.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.live.pusher.R;
import com.mivaro.live.pusher.screen_pusher.ScreenLiveSettings;
import com.mivaro.live.pusher.screen_pusher.rxcamera.RxCamera;
import com.mivaro.live.pusher.screen_pusher.rxcamera.config.RxCameraConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class FrontRxCameraView extends BaseFloatWindow {
    /**
     * Patch hook read by every PatchProxy.proxy guard below; when a patch reports the call as
     * supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextureView textureView;
    /**
     * Last camera handed over by an open run; closeCamera acts only when this is non-null.
     */
    private RxCamera camera;
    /**
     * Counts removals. An open run captures it at start and drops its camera if the value changed
     * before the camera arrived: captured 0, removeWindow raises it to 1, so the run closes the
     * camera and emits nothing.
     */
    private volatile int openGeneration;

    public FrontRxCameraView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.float_window_rx_camera;
    }

    @Override
    public void initView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1242, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        textureView = (TextureView) findViewById(R.id.camera_surface);
    }

    @Override
    public void initParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Anchors the window to the top-left corner so x and y are pixel offsets from it; it
        // starts 20 px from the left and 200 px down.
        winParams.gravity = Gravity.LEFT | Gravity.TOP;
        winParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        winParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        winParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

        winParams.x = 20;
        winParams.y = 200;

        // Sizes the preview for the orientation the window is created in.
        updateCameraSize(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onWindowClick(boolean isHead) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1244, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        updateCameraSize(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        // The new size is applied first, then the preview is closed and reopened so the camera is
        // bound again after the layout change.
        restartPreview();
    }

    @Override
    public boolean isBySide() {
        return false;
    }

    @Override
    public boolean canMove() {
        return true;
    }

    private void updateCameraSize(boolean isLand) {
        if (PatchProxy.proxy(new Object[]{isLand ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1245, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Relies on initView having set textureView and on its parent being a RelativeLayout.
        // Landscape swaps the two dimensions: portrait is float_camera_width wide by
        // float_camera_height tall, and landscape uses them the other way round.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        params.width = getResources().getDimensionPixelOffset(isLand ? R.dimen.float_camera_height : R.dimen.float_camera_width);
        params.height = getResources().getDimensionPixelOffset(isLand ? R.dimen.float_camera_width : R.dimen.float_camera_height);
        textureView.setLayoutParams(params);
    }

    @Override
    public synchronized void createWindow(boolean atLeft) {
        if (PatchProxy.proxy(new Object[]{atLeft ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 1246, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The window is added before the camera opens, so the TextureView the chain binds to is
        // attached by then.
        super.createWindow(atLeft);
        openCamera();
    }

    @Override
    public synchronized void removeWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Raised before closing, so an open run still in flight sees a different generation and
        // releases its camera instead of binding it.
        openGeneration++;
        // With a null callback, closeCamera falls back to one that only logs the result.
        closeCamera(null);
        super.removeWindow();
    }

    private void restartPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reopening happens in the close callback, so the new open starts only after the old
        // camera's close result arrives on the main thread. If no camera is stored yet,
        // closeCamera does nothing and this callback never runs.
        closeCamera(new Consumer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void accept(Boolean bool) throws Exception {
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 1251, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                FrontRxCameraView.this.openCamera();
            }
        });
    }

    private void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Front camera with autofocus and 15 and 30 as the preferred frame-rate bounds. The
        // preview size follows the stream source's orientation: 480x360 when landscape, 360x480
        // otherwise.
        RxCameraConfig config = new RxCameraConfig.Builder()
                .useFrontCamera()
                .setAutoFocus(true)
                .setPreferPreviewFrameRate(15, 30)
                .setPreferPreviewSize(ScreenLiveSettings.instance().source.isLandSpace() ? new Point(480, 360) : new Point(360, 480), false)
                .setHandleSurfaceEvent(true)
                .build();

        Logger.log("config: " + config);
        // Snapshot compared later against openGeneration to detect a removeWindow during the
        // asynchronous open.
        final int generation = openGeneration;

        RxCamera.open(getContext(), config)
                .flatMap(new Function<RxCamera, ObservableSource<RxCamera>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public ObservableSource<RxCamera> apply(@NonNull RxCamera rxCamera) throws Exception {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rxCamera}, this, changeQuickRedirect, false, 1255, new Class[]{RxCamera.class}, ObservableSource.class);
                        if (proxy.isSupported) {
                            return (ObservableSource) proxy.result;
                        }
                        Logger.log("isopen: " + rxCamera.isOpenCamera() + ", thread: " + Thread.currentThread());
                        // Locked on the view so this check cannot interleave with removeWindow.
                        // The camera is stored before the check so that closeCamera has it to
                        // close. Returning an empty source then ends the chain with no binding, no
                        // preview and no success callback.
                        synchronized (FrontRxCameraView.this) {
                            FrontRxCameraView.this.camera = rxCamera;
                            if (generation != openGeneration) {
                                closeCamera(null);
                                return Observable.empty();
                            }
                        }
                        // Binding the preview surface must complete before startPreview in the
                        // next step.
                        return rxCamera.bindTexture(textureView);
                    }
                })
                .flatMap(new Function<RxCamera, ObservableSource<RxCamera>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public ObservableSource<RxCamera> apply(@NonNull final RxCamera rxCamera) throws Exception {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rxCamera}, this, changeQuickRedirect, false, 1254, new Class[]{RxCamera.class}, ObservableSource.class);
                        if (proxy.isSupported) {
                            return (ObservableSource) proxy.result;
                        }
                        Logger.log("isbindsurface: " + rxCamera.isBindSurface() + ", thread: " + Thread.currentThread());
                        return rxCamera.startPreview();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxCamera>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void accept(@NonNull RxCamera rxCamera) throws Exception {
                        if (PatchProxy.proxy(new Object[]{rxCamera}, this, changeQuickRedirect, false, 1252, new Class[]{RxCamera.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Same object already stored in the first step; set again once the preview
                        // has started.
                        FrontRxCameraView.this.camera = rxCamera;
                        Logger.log("open camera success: " + String.valueOf(FrontRxCameraView.this.camera));
                    }
                }, new Consumer<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void accept(@NonNull Throwable th) throws Exception {
                        if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 1253, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Open, bind or preview failures end here with only a log line; the camera
                        // field may still hold the camera stored by the first step.
                        Logger.log("open camera error: " + th.getMessage());
                    }
                });
    }

    private void closeCamera(Consumer<Boolean> onFinished) {
        if (PatchProxy.proxy(new Object[]{onFinished}, this, changeQuickRedirect, false, 1250, new Class[]{Consumer.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no stored camera, nothing is closed and onFinished is never called.
        if (camera != null) {
            if (onFinished == null) {
                onFinished = new Consumer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void accept(@NonNull Boolean bool) throws Exception {
                        if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 1256, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logger.log("close camera finished, success: " + bool);
                    }
                };
            }
            // The close is subscribed only after a 600 ms delay, and its boolean result is
            // delivered to onFinished on the main thread. Errors are only logged, so onFinished
            // does not run when closing fails.
            camera
                    .closeCameraWithResult()
                    .delaySubscription(600, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onFinished, new Consumer<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void accept(@NonNull Throwable th) throws Exception {
                            if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 1257, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Logger.log(">>>closeCameraWithResult:" + th.toString());
                        }
                    });
        }
    }

}
