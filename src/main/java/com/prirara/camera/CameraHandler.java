/*
 * Runs camera control on the Looper passed to the constructor. Each message code drives one step
 * of a shared CameraHelper instance, such as setup, configure, preview start, switch, shutdown,
 * flash or focus. Setup (1001) picks a preview size and posts 1002, which configures the camera
 * and reports events, then posts 1003 to start the preview. Switching (1005) releases the camera
 * and posts 1001 again, and mSwitchCameraFlag carries that state across the three messages.
 * Results go to listeners as Bundles tagged with an integer "event" code, and waitForNotify pairs
 * with the notifyX calls at the end of setup and shutdown.
 */
package com.prirara.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.prirara.utils.Condition;
import com.prirara.utils.IEvent;

import java.lang.reflect.Method;

class CameraHandler extends Handler {
    private IEvent mCameraEvent;
    /**
     * Static, so all instances share it, and each constructor reassigns it from
     * CameraHelper.getInstance().
     */
    private static CameraHelper mCameraHelper;
    private SurfaceTexture mSurfaceTexture;
    private Camera.Size mPreviewSize;
    /**
     * Index of the camera last set up successfully, or -1 for none; setup compares it with the
     * helper's index to decide whether to reopen.
     */
    private int mCameraCurIndex;
    private int mWidth;
    private int mHeight;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mOrientation;
    private boolean mCameraOpened;
    private Condition mCondition;
    /**
     * Set by switch (1005) and stop (1012); cleared after preview starts, when setup is skipped,
     * or when configure finds no preview size.
     */
    private boolean mSwitchCameraFlag;
    /**
     * Second listener that receives only the current camera index, after a first setup and after a
     * switch restarts preview.
     */
    private ICameraEvent mCameraEvent2;

    CameraHandler(Looper looper, Context context) {
        super(looper);
        // Starting at -1 means the first setup message sees a mismatch with the helper's index and
        // opens the camera.
        mCameraCurIndex = -1;
        mOrientation = 0;
        mCameraOpened = false;
        mCondition = new Condition();
        mCameraHelper = CameraHelper.getInstance();

        int w;
        int h;
        // API 17 and later expose getRealMetrics for the full physical display size. Older
        // versions take the raw size by reflection, and on those the context must be an Activity
        // or the cast throws.
        if (Build.VERSION.SDK_INT > 16) {
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(
                    Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
            w = realDisplayMetrics.widthPixels;
            h = realDisplayMetrics.heightPixels;
        } else {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                w = (Integer) mGetRawW.invoke(display);
                h = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                Log.e("CameraHandler", "Couldn't use reflection to get the real display metrics.");
                w = display.getWidth();
                h = display.getHeight();
            }
        }

        // These are overwritten by arg1 and arg2 of the first setup message unless a switch is in
        // progress.
        mScreenWidth = w;
        mScreenHeight = h;
        mCameraEvent2 = null;
        Log.e("CameraHandler", "CameraHandler||Screen size mScreenWidth = " + mScreenWidth + " mScreenHeight = " + mScreenHeight);
    }

    /**
     * The same listener is handed to the helper; onCameraOpenFailed and the 1011 path call it
     * without a null check, so set it before those messages arrive.
     */
    void setCameraEventCallBack(IEvent cameraEventListener) {
        mCameraEvent = cameraEventListener;
        mCameraHelper.setEventCallBack(mCameraEvent);
    }

    void setCameraEventCallBack2(ICameraEvent cameraEventListener) {
        mCameraEvent2 = cameraEventListener;
    }

    int getCameraIndex() {
        return mCameraCurIndex;
    }

    /**
     * Changes only the helper's index; mCameraCurIndex follows on the next successful setup.
     */
    void setCameraIndex(int index) {
        mCameraHelper.setCameraIndex(index);
    }

    int getCameraOrientation() {
        return mOrientation;
    }

    /**
     * Released by notifyX at the end of the setup (1001) and shutdown (1006) messages.
     */
    void waitForNotify() {
        mCondition.waitX();
    }

    boolean IsCameraOpened() {
        return mCameraOpened;
    }

    void release() {
        mCameraHelper.release();
    }

    /**
     * Stays 0 until a setup message chooses a preview size.
     */
    int getPreviewWidth() {
        return mPreviewSize != null ? mPreviewSize.width : 0;
    }

    int getPreviewHeight() {
        return mPreviewSize != null ? mPreviewSize.height : 0;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: { // set surface texture
                mSurfaceTexture = (SurfaceTexture) msg.obj;
                // Clearing the index forces the next setup to reopen the camera onto the new
                // texture.
                mCameraCurIndex = -1;
                break;
            }
            case 1001: { // set up camera
                Log.e("MSG_SETUP", "MSG_SETUP");
                if (mCameraHelper != null) {

                    // During a switch the setup message comes from sendEmptyMessage, so its args
                    // and Bundle ints read as 0; skipping this keeps the earlier requested size
                    // and screen dimensions.
                    if (!mSwitchCameraFlag) {
                        mWidth = msg.getData().getInt("expectedWidth");
                        mHeight = msg.getData().getInt("expectedHeight");
                        mScreenWidth = msg.arg1;
                        mScreenHeight = msg.arg2;
                    }

                    // Example: after switching from camera 0, the helper reports 1 while
                    // mCameraCurIndex is 0, so setup runs. If the two match, setup is skipped and
                    // the switch ends.
                    if (mCameraCurIndex != mCameraHelper.getCameraIndex()) {
                        int result = mCameraHelper.setup(mSurfaceTexture, mWidth);
                        Log.e("MSG_SETUP", "MSG_SETUP:" + result);
                        if (result == 0) {
                            // The size is chosen from the requested and screen dimensions; message
                            // 1002 receives it as args but configures from mPreviewSize.
                            mPreviewSize = CameraUtils.getOptimalPreviewSize(mCameraHelper.getParameters(), mWidth, mHeight, mScreenWidth, mScreenHeight);
                            if (mPreviewSize != null) {
                                sendMessage(obtainMessage(1002, mPreviewSize.width, mPreviewSize.height));
                                mCameraCurIndex = mCameraHelper.getCameraIndex();
                                mOrientation = mCameraHelper.getCameraOrientation();
                                if(mCameraEvent2 != null)
                                {
                                    mCameraEvent2.onEvent(mCameraCurIndex);
                                }
                            }
                        } else if (result == -2) {
                            // camera busy, retry shortly
                            Message message = Message.obtain(msg);
                            // Copying the message keeps its Bundle and args, so the retry reads
                            // the same requested size; it repeats every 10 ms with no retry count
                            // while setup keeps returning -2.
                            message.what = 1001;
                            sendMessageDelayed(message, 10L);
                        } else {
                            onCameraOpenFailed();
                        }

                        // A -2 result leaves this false until a retry succeeds.
                        mCameraOpened = result == 0;
                    } else {
                        mSwitchCameraFlag = false;
                    }
                }

                // Runs for every setup message, including skipped, retried and failed ones, so a
                // waiter is released even when no camera opened.
                mCondition.notifyX();
                break;
            }
            case 1002: { // configure camera
                if (mCameraHelper != null) {
                    // Read but unused; configuration takes mPreviewSize directly.
                    int width = msg.arg1;
                    int height = msg.arg2;
                    if (mPreviewSize != null) {
                        mCameraHelper.configure(mPreviewSize);
                        // Reports four events in order: opened (0), flash (4), publish init (7)
                        // and resolution (8).
                        if (mCameraEvent != null) {
                            onCameraOpenedEvent(mPreviewSize.width, mPreviewSize.height, mCameraHelper.getCameraIndex(), mCameraHelper.getCameraOrientation(), mCameraHelper.isSupportedSwitch());
                            onCameraFlashEvent(mCameraHelper.hasFlash(), mCameraHelper.getFlashState());
                            onPublishInitEvent();
                            onPublishResolutionEvent(mPreviewSize.width, mPreviewSize.height);
                        }

                        sendEmptyMessage(1003);
                    } else {
                        // With no preview size there is nothing to start, so a pending switch ends
                        // here without message 1003.
                        mSwitchCameraFlag = false;
                    }
                }
                break;
            }
            case 1003: { // start preview
                if (mCameraHelper != null) {
                    mCameraHelper.startPreview();
                    // The flag separates a restart after a switch from a first start; only the
                    // restart fires switch event 5 and the index listener.
                    if (mSwitchCameraFlag) {
                        if (mCameraEvent != null) {
                            onCameraSwitchEvent();
                        }
                        if(mCameraEvent2 != null)
                        {
                            mCameraEvent2.onEvent(mCameraCurIndex);
                        }
                    }
                    mSwitchCameraFlag = false;
                }
                break;
            }
            case 1005: { // switch camera
                if (mCameraHelper != null) {
                    mSwitchCameraFlag = true;
                    mCameraHelper.stopPreview();
                    mCameraHelper.release();
                    // Any index other than 1 becomes 1, and 1 becomes 0; for example 0→1, 1→0,
                    // 2→1.
                    int switchIndex = mCameraHelper.getCameraIndex() != 1 ? 1 : 0;
                    mCameraHelper.setCameraIndex(switchIndex);
                    // This empty setup message relies on the switch flag to keep the stored sizes.
                    sendEmptyMessage(1001);
                }
                break;
            }
            case 1006: { // shut down
                if (mCameraHelper != null) {
                    mCameraHelper.release();
                    // With the index at -1, a later setup message reopens the camera.
                    mCameraCurIndex = -1;
                    mCameraOpened = false;
                }
                mCondition.notifyX();
                break;
            }
            case 1007: { // flash light
                int key = msg.arg1;
                if (mCameraHelper != null) {
                    // arg1 of 0 turns the flash on and any other value turns it off; the resulting
                    // state is then reported.
                    if (key == 0) {
                        mCameraHelper.flashlightOn();
                    } else {
                        mCameraHelper.flashlightOff();
                    }
                    if (mCameraEvent != null) {
                        onCameraFlashEvent(mCameraHelper.hasFlash(), mCameraHelper.getFlashState());
                    }
                }
                break;
            }
            case 1008: { // focus
                if (mCameraHelper != null) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        int x = bundle.getInt("xpos");
                        int y = bundle.getInt("ypos");
                        int w = bundle.getInt("w");
                        int h = bundle.getInt("h");
                        // Focus uses the Bundle's position and size; the event reports only the
                        // position.
                        mCameraHelper.focusControl(x, y, w, h);
                        if (mCameraEvent != null) {
                            onCameraFocusEvent(x, y);
                        }
                    }
                }
                break;
            }
            case 1011: { // open camera and start preview on a surface holder
                int cameraKey = msg.arg1;
                // This path does not use the surface texture or preview size selection. It opens
                // by arg1, configures with the helper's own size, shows on the SurfaceHolder in
                // obj, and leaves mCameraCurIndex and mCameraOpened unchanged.
                if (!mCameraHelper.open(cameraKey)) {
                    onCameraOpenFailed();
                    return;
                }

                mCameraHelper.configure();
                onCameraOpenedEvent(mCameraHelper.getPreviewSize().width, mCameraHelper.getPreviewSize().height, mCameraHelper.getCameraIndex(), mCameraHelper.getCameraOrientation(), mCameraHelper.isSupportedSwitch());
                int orientation = msg.arg2;
                SurfaceHolder holder = (SurfaceHolder) msg.obj;
                mCameraHelper.setDisplayOrientation(orientation);
                mCameraHelper.setPreviewDisplay(holder);
                // Preview starts through the same message used after configure, with the switch
                // flag deciding whether switch events fire.
                sendEmptyMessage(1003);
                break;
            }
            case 1012: { // stop camera
                if (mCameraHelper != null) {
                    // Setting the flag makes a following setup message reuse the stored sizes
                    // instead of its own args.
                    mSwitchCameraFlag = true;
                    mCameraHelper.stopPreview();
                    mCameraHelper.release();
                    mCameraCurIndex = -1;
                    mCameraOpened = false;
                    if (mCameraEvent != null) {
                        onCameraStopEvent();
                    }
                }
                break;
            }
            case 1013: { // set up and start
                if (mCameraHelper != null) {
                    // Only forwards to the setup message, which in turn chains configure and
                    // preview start.
                    sendEmptyMessage(1001);
                }
                break;
            }
            case 1004: { // stop preview
                if (mCameraHelper != null) {
                    mCameraHelper.stopPreview();
                    // Detaching the display after stopping lets message 1011 later attach a
                    // different holder.
                    mCameraHelper.setPreviewDisplay(null);
                }
                break;
            }
            case 1010: // set preview callback
                if(mCameraHelper != null) {
                    // obj must be a Camera.PreviewCallback, or this cast throws.
                    mCameraHelper.setPreviewCall((Camera.PreviewCallback)msg.obj);
                }
                break;
        }
    }

    /**
     * Event 0 carries preview width and height as "pw" and "ph", the camera index, its orientation
     * in degrees, and whether switching is supported.
     */
    private void onCameraOpenedEvent(int videoWidth, int videoHeight, int cameraIndex, int cameraOrientation, boolean canSwitch) {
        Bundle bundle = new Bundle();
        bundle.putInt("event", 0);
        bundle.putInt("pw", videoWidth);
        bundle.putInt("ph", videoHeight);
        bundle.putInt("id", cameraIndex);
        bundle.putInt("degree", cameraOrientation);
        bundle.putBoolean("canSwitch", canSwitch);
        mCameraEvent.onEvent(bundle);
    }

    private void onCameraFlashEvent(boolean hasFlash, boolean flashState) {
        Bundle bundle = new Bundle();
        bundle.putInt("event", 4);
        bundle.putBoolean("hasFlash", hasFlash);
        bundle.putBoolean("flashState", flashState);
        mCameraEvent.onEvent(bundle);
    }

    private void onPublishInitEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("event", 7);
        bundle.putInt("arg1", 0);
        mCameraEvent.onEvent(bundle);
    }

    private void onPublishResolutionEvent(int videoWidth, int videoHeight) {
        Bundle bundle = new Bundle();
        bundle.putInt("event", 8);
        bundle.putInt("arg1", videoWidth);
        bundle.putInt("arg2", videoHeight);
        mCameraEvent.onEvent(bundle);
    }

    /**
     * Event 5 carries the camera index in arg2; it is sent only after the switched camera's
     * preview has started.
     */
    private void onCameraSwitchEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("event", 5);
        bundle.putInt("arg1", 0);
        bundle.putInt("arg2", mCameraCurIndex);
        mCameraEvent.onEvent(bundle);
    }

    private void onCameraStopEvent() {
        Log.e("LiveTestActivity", "onCameraStopEvent");
        Bundle bundle = new Bundle();
        bundle.putInt("event", 10);
        bundle.putInt("arg1", 0);
        mCameraEvent.onEvent(bundle);
    }

    /**
     * Unlike the other senders this one checks the listener itself, although its only caller also
     * checks.
     */
    private void onCameraFocusEvent(int x, int y) {
        if (mCameraEvent != null) {
            Bundle bundleEvent = new Bundle();
            bundleEvent.putInt("event", 6);
            bundleEvent.putInt("arg1", x);
            bundleEvent.putInt("arg2", y);
            mCameraEvent.onEvent(bundleEvent);
        }
    }

    /**
     * Event 2 with arg1 7 reports an open failure, attaching the helper's detail text as "info".
     */
    private void onCameraOpenFailed() {
        Bundle bundle = new Bundle();
        bundle.putInt("event", 2);
        bundle.putInt("arg1", 7);
        bundle.putString("info", mCameraHelper.getDetailMessage());
        mCameraEvent.onEvent(bundle);
    }

    /**
     * Returns -1 when there is no helper; otherwise the helper's value is passed through
     * unchanged.
     */
    public int getMaxZoom() {
        if (mCameraHelper != null) {
            return mCameraHelper.getMaxZoom();
        }
        return -1;
    }

    public void handleZoom(int factor) {
        if (mCameraHelper != null) {
            mCameraHelper.handleZoom(factor);
        }
    }
}
