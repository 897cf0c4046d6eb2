/*
 * Records camera frames into an H.264 encoder by drawing the camera view's GL output onto the
 * encoder's input surface. Two HandlerThreads split the work: the encoding thread creates, feeds,
 * retunes and releases the MediaVideoEncoder, while the process thread binds an EGL window surface
 * to the encoder input using the camera view's shared context and draws each frame into it.
 * start() posts an encoder init and blocks until it finishes. A successful init, or a later
 * updateSharedContext call, triggers the EGL binding, and handleCameraData lets frames through
 * only after that binding. Each frame is handed to the process thread and its caller waits while
 * it is drawn, after which an encode request reads encoder output into MediaOptions and reports
 * progress; stop() posts the release and release() ends both threads.
 */
package com.prirara.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import com.prirara.camera.CameraGLSurfaceView;
import com.prirara.camera.ICameraData;
import com.prirara.camera.ICameraView;
import com.prirara.utils.Command;
import com.prirara.utils.Condition;
import com.prirara.utils.EGLBase;
import com.prirara.utils.IEvent;
import com.prirara.utils.ISimpleEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.util.ArrayList;

import static com.prirara.utils.Message.MSG_CDP_ENCODE_IMAGE;
import static com.prirara.utils.Message.MSG_CDP_UPDATE_CONTEXT;
import static com.prirara.utils.Message.MSG_CDP_UPDATE_IMAGE;
import static com.prirara.utils.Message.MSG_ENCODER_ENCODE;
import static com.prirara.utils.Message.MSG_ENCODER_FLUSH;
import static com.prirara.utils.Message.MSG_ENCODER_INIT;
import static com.prirara.utils.Message.MSG_ENCODER_RELEASE;
import static com.prirara.utils.Message.MSG_ENCODER_SYNC;
import static com.prirara.utils.Message.MSG_ENCODER_UPDATE_BITRATE;

/**
 * Implements ICameraData so the camera view created in init() can hand this object its EGL context
 * and each rendered texture frame.
 */
public class MediaVideoTrack implements ICameraData {
    private final static String TAG = "MediaVideoTrack";
    /**
     * Created, and set back to null, only on the encoding thread under mEncoderLock. It is null
     * between stop() and the next start(), and after a failed init.
     */
    private MediaVideoEncoder mVideoEncoder = null;
    private String mFile;
    private MediaOptions mMediaOptions;
    private boolean mRequestRelease;
    private int mWidth;
    private int mHeight;
    private ICameraView mCameraView;
    private boolean mStop;
    /**
     * Moves to RECORDING_ON on the first unpaused frame in handleCameraData and back to
     * RECORDING_OFF in stop().
     */
    private int mRecordStatus;
    /**
     * Set true by a successful encoder init and false by stop(). handleCameraData forwards frames
     * only while it is true.
     */
    private boolean mVideoRecordStatus;
    private IEvent mVideoEventCallback;
    private Context mContext;

    private AMediaSink mMediaSink;
    /**
     * GL context of the camera view, received through updateSharedContext. internalPrepare creates
     * its EGLBase sharing this context, so the camera's GL objects are usable when drawing into
     * the encoder surface.
     */
    private EGLContext mSharedContext;
    private EGLBase mEgl;
    private EGLBase.EglSurface mInputSurface;
    /**
     * Encoder input surface, fetched under mEncoderLock in internalPrepare and cleared once the
     * EGL window surface has been built from it.
     */
    private Object mSurface;
    private long mStartTimestampNs;
    /**
     * Both start clocks are taken together in onEncoderInit; the millisecond one is what
     * getStartTimestamp reports.
     */
    private long mStartTimestampMs;
    private boolean mEndOfStream;
    private boolean mIsInit = false;

    //视频帧时间戳
    private long mLaseFrameTimestamp;
    private long mCurrentFrameTimestamp;
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;

    private int mVideoKeyBitrate;
    private int mVideoTimeStamp;
    private int hasFirstFrame = -1;
    private boolean mRebuildContextFlag;

    private boolean mIsFirstPartOfMP4s;

    /**
     * Guards the mVideoEncoder reference between its creation and release on the encoding thread
     * and the checks made in internalPrepare and updateSharedContext, so the reference is not
     * swapped while they read it.
     */
    private final Object mEncoderLock;

    /**
     * Paces frame delivery: handleFrameAvailable waits on it after posting a draw, and the process
     * handler notifies it at the end of every message it handles.
     */
    private Condition mCondition;

    /**
     * Blocks start() until the encoding thread has run onEncoderInit and stored the outcome in
     * mEncoderInitialized.
     */
    private Condition mWaitEncoderInitialized;
    private boolean mEncoderInitialized;

    private ISimpleEvent mFinishedEvent;

    /**
     * True while the encoder input surface still needs an EGL window surface. Set by both start()
     * overloads, stop() and internalRelease, and cleared by a completed internalPrepare.
     * handleCameraData drops every frame while it is true.
     */
    private boolean mRequestSetEglContext;

    private int mEncodeWidth;
    private int mEncodeHeight;
    /**
     * Starts true, becomes false after a successful encoder init or resumeVideoRecorder(), and
     * true again on stop() or pauseVideoRecorder(). Frames are dropped while it is true.
     */
    private boolean mRecordPause;

    private int mExpectedCameraPreviewWidth;
    private int mExpectedCameraPreviewHeight;

    /**
     * Chooses the draw path in the process handler. It is also passed to the encoder, and inverted
     * to CMD_CREATE_SURFACE_FILTER.
     */
    private boolean mNeedBaseTime;

    private HandlerThread mEncodingThread;
    private EncodingHandler mEncodingHandler;

    private HandlerThread mCameraDataProcessThread;
    private CameraDataProcessHandler mCameraDataProcessHandler;

    // Runs encoder init, release, encode, bitrate update, flush and sync
    private class EncodingHandler extends Handler {

        private EncodingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // mEncoderInitialized must be written before notifyX, because start() reads it as
                // soon as its wait returns. The EGL binding is queued only on success, since
                // internalPrepare needs a live encoder surface.
                case MSG_ENCODER_INIT: {
                    int result = onEncoderInit();
                    mEncoderInitialized = (result == 0);
                    mWaitEncoderInitialized.notifyX();
                    if (result == 0 && mRequestSetEglContext) {
                        mCameraDataProcessHandler.sendEmptyMessage(MSG_CDP_UPDATE_CONTEXT);
                    }
                }
                break;
                // Posted by stop() on this same looper, so it runs only after any encode messages
                // already queued ahead of it.
                case MSG_ENCODER_RELEASE: {
                    onEncoderRelease();
                }
                break;
                case MSG_ENCODER_ENCODE: {
                    onEncoderEncode();
                }
                break;
                // arg1 is the measured bitrate and arg2 the target, as packed by
                // updateEncoderParams.
                case MSG_ENCODER_UPDATE_BITRATE: {
                    updateEncoderBitrate(msg.arg1, msg.arg2);
                }
                break;
                case MSG_ENCODER_FLUSH:
                    if (mVideoEncoder != null) {
                        mVideoEncoder.flush();
                    }
                    break;
                case MSG_ENCODER_SYNC:
                    if (mVideoEncoder != null) {
                        mVideoEncoder.sync();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Runs EGL preparation, frame drawing and encode requests
    private class CameraDataProcessHandler extends Handler {

        private CameraDataProcessHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Exceptions are caught here so that the handler still reaches the notify at the
                // end and a waiting frame producer is released.
                case MSG_CDP_UPDATE_CONTEXT: {
                    try {
                        internalPrepare();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Both paths render through CMD_DRAW_TO_SURFACE and queue an encode. The live path
                // also keeps wall-clock frame times and passes an empty Bundle instead of null.
                case MSG_CDP_UPDATE_IMAGE: {
                    try {
                        if (mNeedBaseTime) {    //mNeedBaseTime = false不需要时间戳
                            onUpdateImage4Record();
                        } else {
                            onUpdateImage4Live();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Forwards an encode request only when an EGL surface is bound and the encoding
                // handler exists.
                case MSG_CDP_ENCODE_IMAGE: {
                    if (mEgl != null && mInputSurface != null && mEncodingHandler != null) {
                        mEncodingHandler.sendEmptyMessage(MSG_ENCODER_ENCODE);
                    }
                }
                break;
                default:
                    break;
            }
            // Runs for every message type, including context updates, so a caller of
            // handleFrameAvailable never stays blocked on a message that failed or did nothing.
            mCondition.notifyX();
        }
    }

    private boolean mIsUpdatingVideoEncoderConfig = false;

    private float[] mTexMatrix;

    private long mFirstVideoTimeStamp = 0;
    private int mRotation = 0;
    private float mSpeed = 1.0f;

    public SurfaceView getSurfaceView() {
        return (SurfaceView) mCameraView;
    }

    public ICameraView getCameraView() {
        return mCameraView;
    }

    /**
     * Both worker threads start here and run until release(); the camera view is not created until
     * init(). The default bitrate is 800000, and frames stay paused until an encoder starts.
     */
    public MediaVideoTrack(Context context, ISimpleEvent finishedEvent,
            int expectedWidth, int expectedHeight) {
        mContext = context;
        mVideoKeyBitrate = 800000;
        mVideoTimeStamp = 0;
        mSharedContext = null;
        mIsFirstPartOfMP4s = false;
        mRequestSetEglContext = false;

        mEncodeWidth = 256;
        mEncodeHeight = 0;
        mRecordPause = true;

        mEncoderLock = new Object();
        mCondition = new Condition();
        mWaitEncoderInitialized = new Condition();
        mEncoderInitialized = false;

        mFinishedEvent = finishedEvent;

        mNeedBaseTime = true;
        mExpectedCameraPreviewWidth = expectedWidth;
        mExpectedCameraPreviewHeight = expectedHeight;
        // The no-argument start() encodes at this size.
        mWidth = expectedWidth;
        mHeight = expectedHeight;

        mEncodingThread = new HandlerThread(" mvp-encoding");
        mEncodingThread.start();
        mEncodingHandler = new EncodingHandler(mEncodingThread.getLooper());

        mCameraDataProcessThread = new HandlerThread("mvp-process");
        mCameraDataProcessThread.start();
        mCameraDataProcessHandler = new CameraDataProcessHandler(mCameraDataProcessThread.getLooper());
    }

    /**
     * Takes effect when the next encoder format is built in getVideoMediaFormat, and serves as the
     * base that updateEncoderBitrate steps from.
     */
    public void setBitrate(int bitrate) {
        mVideoKeyBitrate = bitrate;
    }

    public void setBaseInfo(boolean b) {
        mNeedBaseTime = b;
    }

    /**
     * Each camera-view command in the methods below is skipped without error when init() has not
     * created the view.
     */
    public void switchFlash(boolean flag) {
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("flashState", flag);
            mCameraView.control(Command.CMD_CAMERA_FLASH_SWITCH, arguments);
        }
    }

    public void switchCamera() {
        if (mCameraView != null) {
            mCameraView.control(Command.CMD_CAMERA_SWITCH, null);
        }
    }

    /**
     * ft 0 selects a filter by template name. The int overload of updateFilterParam sends ft 1
     * with a parameter type instead.
     */
    public void addFilter(String name, int mode) {
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("ft", 0);
            arguments.putString("template", name);
            arguments.putInt("mode", mode);
            mCameraView.control(Command.CMD_FILTER_ADD, arguments);
        }
    }

    public void removeFilter(String name) {
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("ft", 0);
            arguments.putString("template", name);
            mCameraView.control(Command.CMD_FILTER_REMOVE, arguments);
        }
    }

    /**
     * This path-based variant uses the CMD_ST_FILTER commands, which are separate from the
     * template filters above.
     */
    public void addFilter(String path) {
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putString("path", path);
            mCameraView.control(Command.CMD_ST_FILTER_ADD, arguments);
        }
    }

    public void removeFilter() {
        if (mCameraView != null) {
            mCameraView.control(Command.CMD_ST_FILTER_REMOVE, null);
        }
    }

    public void updateFilterParam(String name, float value) {
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("ft", 0);
            arguments.putString("template", name);
            arguments.putFloat("pv", value);
            mCameraView.control(Command.CMD_FILTER_UPDATE, arguments);
        }
    }

    public void updateFilterParam(int type, float value) {
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("ft", 1);
            arguments.putInt("pt", type);
            arguments.putFloat("pv", value);
            mCameraView.control(Command.CMD_FILTER_UPDATE, arguments);
        }
    }

    public void addSticker(String name) {
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putString("path", name);
            mCameraView.control(Command.CMD_STICKER_ADD, arguments);
        }
    }

    public void removeSticker() {
        if (mCameraView != null) {
            mCameraView.control(Command.CMD_STICKER_REMOVE, null);
        }
    }

    public void initGesture(byte[] gesture, String path) {
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putByteArray("gm", gesture);
            arguments.putString("path", path);
            mCameraView.control(Command.CMD_GESTURE_ENABLE, arguments);
        }
    }

    public void releaseGesture() {
        if (mCameraView != null) {
            mCameraView.control(Command.CMD_GESTURE_DISABLE, null);
        }
    }

    /**
     * Stored so that an encoder created later also receives it in onEncoderInit. An encoder that
     * is already running is updated directly.
     */
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putFloat("speed", speed);
            mCameraView.control(Command.CMD_CONTROL_SPEED_SET, arguments);
        }
        if (mVideoEncoder != null) {
            mVideoEncoder.setRecordingSpeed(speed);
        }
    }

    public void setRotation(int rotation) {
        // Stored for the next encoder init and for CMD_SET_ENCODE_SURFACE_ORIENTAION during EGL
        // binding.
        mRotation = rotation;
        if (mCameraView != null) {
            Bundle arguments = new Bundle();
            arguments.putInt("rotation", rotation);
            mCameraView.control(Command.CMD_CONTROL_ROTATION_SET, arguments);
        }
    }

    void setContext(Context context) {
    }

    public void activityOnPause() {
        if (mCameraView != null) {
            mCameraView.onPause();
        }
    }

    public void activityOnResume() {
        if (mCameraView != null) {
            mCameraView.onResume();
        }
    }

    /**
     * Must run before start(file, ...), stop() and release(), which depend on mIsInit or the
     * camera view. It creates the view at the expected preview size and registers this object for
     * its frame and context callbacks. The result is always 0.
     */
    public int init(int type, IEvent cameraCallback,
            IEvent filterCallback, int arg) {
        mCameraView = new CameraGLSurfaceView(mContext, mExpectedCameraPreviewWidth,
                mExpectedCameraPreviewHeight, arg);
        mCameraView.setCameraDataCallback(this);
        mCameraView.setupSurfaceView(type, cameraCallback, filterCallback);
        mMediaOptions = new MediaOptions();
        mIsInit = true;
        Log.e(TAG, "MediaVideoTrack||init|init 0");
        return 0;
    }

    /**
     * mCameraView is dereferenced without a check, so init() must have run first.
     */
    public void release() {
        if (mRequestRelease) {
            return;
        }
        mRequestRelease = true;
        // Messages already queued, such as a release posted by stop(), are still handled before
        // each thread ends. Repeated calls are ignored.
        quitLooperThread(mEncodingThread);
        quitLooperThread(mCameraDataProcessThread);
        mCameraView.onDestroy();
        mIsInit = false;
        Log.e(TAG, "MediaVideoTrack||release|safely release");
    }

    /**
     * Below API 18 quit() is used, which ends the looper without handling messages still queued,
     * including a pending encoder release.
     */
    private static void quitLooperThread(HandlerThread thread) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            thread.quitSafely();
        } else {
            thread.quit();
        }
    }

    /**
     * Returns -1 before init(), otherwise 0 if the encoder started and 1 if it did not. The call
     * blocks until the encoding thread answers. The EGL binding then happens asynchronously, so
     * frames are dropped until it completes. If an encoder already exists, onEncoderInit keeps it
     * and the call reports success.
     */
    public int start(String file, int encodeWidth, int encodeHeight, boolean isFirstPartOfMP4s, AMediaSink sink) {
        if (!mIsInit) {
            return -1;
        }
        mIsFirstPartOfMP4s = isFirstPartOfMP4s;
        mFile = file;
        mEncodeWidth = encodeWidth;
        mEncodeHeight = encodeHeight;
        mMediaSink = sink;
        mStop = false;
        mRequestSetEglContext = true;
        Message encoderInitMsg = Message.obtain();
        encoderInitMsg.what = MSG_ENCODER_INIT;
        mEncodingHandler.sendMessage(encoderInitMsg);
        mWaitEncoderInitialized.waitX();
        Log.e(TAG, "MediaVideoTrack||startVideo|start video, w = " + mEncodeWidth + " height = " + mHeight
                + " ew = " + mEncodeHeight + " eh = " + mEncodeHeight);
        Bundle arguments = new Bundle();
        arguments.putInt("arg1", mEncodeWidth);
        arguments.putInt("arg2", mEncodeHeight);
        // The encode size is sent right away, and internalPrepare sends it again when it binds the
        // surface.
        mCameraView.control(Command.CMD_SET_ENCODE_SIZE, arguments);
        return mEncoderInitialized ? 0 : 1;
    }

    /**
     * Unlike the other overload, this one does not check mIsInit. It keeps the previous file, sink
     * and first-part flag, and encodes at the size given to the constructor.
     */
    public int start() {
        mEncodeWidth = mWidth;
        mEncodeHeight = mHeight;
        mStop = false;
        mRequestSetEglContext = true;
        Message encoderInitMsg = Message.obtain();
        encoderInitMsg.what = MSG_ENCODER_INIT;
        mEncodingHandler.sendMessage(encoderInitMsg);
        mWaitEncoderInitialized.waitX();
        Log.e(TAG, "MediaVideoTrack||startVideo|start video publish, w = " + mWidth + " h = " + mHeight
                + " ew = " + mEncodeWidth + " eh = " + mEncodeHeight);
        return mEncoderInitialized ? 0 : 1;
    }

    /**
     * Ignored before init() or when already stopped. The gating flags are set before the release
     * is posted, so frame delivery stops at once. The encoder itself is released later on the
     * encoding thread, which then fires the finished event.
     */
    public void stop() {
        if (!mIsInit) {
            Log.e(TAG, "MediaVideoTrack||stopVideo|not init");
            return;
        }
        if (mStop) {
            return;
        }
        if (null != mVideoEventCallback) {
            // Reports event 103, with the last progress timestamp as len, before the encoder shuts
            // down.
            onStopEvent();
        }
        mEndOfStream = true;
        mVideoRecordStatus = false;
        mMediaOptions.setEndOfStream(false);
        mRecordPause = true;
        mRecordStatus = RECORDING_OFF;
        mEncoderInitialized = false;
        Message encoderReleaseMsg = Message.obtain();
        encoderReleaseMsg.what = MSG_ENCODER_RELEASE;
        mEncodingHandler.sendMessage(encoderReleaseMsg);
        // The encoder surface is going away, so the next start must bind a fresh EGL surface.
        mRequestSetEglContext = true;
        mStop = true;
        Log.e(TAG, "MediaVideoTrack||stopVideo|exit safely");
    }

    public void setVideoCallBack(IEvent ie) {
        mVideoEventCallback = ie;
    }

    /**
     * Only gates frames in handleCameraData and handleFrameAvailable; the encoder keeps running
     * while paused.
     */
    void pauseVideoRecorder() {
        mRecordPause = true;
    }

    void resumeVideoRecorder() {
        mRecordPause = false;
    }

    void cameraEventCallback(final Message msg) {
        Log.d(TAG, "cameraEventCallback");
    }

    /**
     * Wall-clock milliseconds taken when the encoder last started successfully.
     */
    long getStartTimestamp() {
        return mStartTimestampMs;
    }

    /**
     * Only stores the values and returns early when both are unchanged. No message is posted, so a
     * running encoder is not reconfigured here.
     */
    void updateVideoEncoderConfig(int bitrate, int width) {
        if (mIsUpdatingVideoEncoderConfig) {
            return;
        }
        if (bitrate == mVideoKeyBitrate && width == mEncodeWidth) {
            return;
        }
        mVideoKeyBitrate = bitrate;
        mEncodeWidth = width;
        Log.e(TAG, "MediaVideoTrack||updateVideoEncoderConfig| bitrate = " + bitrate + " encodeWidth = " + width);
    }

    /**
     * Queued on the encoding thread so the adjustment is serialized with encode and release
     * messages.
     */
    public void updateEncoderParams(int bitrate, int fps) {
        Message msg = Message.obtain();
        msg.what = MSG_ENCODER_UPDATE_BITRATE;
        msg.arg1 = bitrate;
        msg.arg2 = fps;
        mEncodingHandler.sendMessage(msg);
    }

    /**
     * Runs on the encoding thread and does nothing if no encoder exists when the message is
     * handled. The same holds for syncEncoder.
     */
    public void flushEncoder() {
        if (mEncodingHandler != null) {
            mEncodingHandler.sendEmptyMessage(MSG_ENCODER_FLUSH);
        }
    }

    public void syncEncoder() {
        if (mEncodingHandler != null) {
            mEncodingHandler.sendEmptyMessage(MSG_ENCODER_SYNC);
        }
    }

    /**
     * Returns null below API 18. Otherwise it builds an AVC format with surface input at the
     * current mVideoKeyBitrate. Width and height arrive already swapped for 90 or 270 degree
     * rotation.
     */
    private MediaFormat getVideoMediaFormat(int width, int height) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        MediaFormat format = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC,
                width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoKeyBitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Requests constant-bitrate mode on API 21 and above. The frame rate is fixed at 25
            // with a key frame every second.
            format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            format.setInteger(MediaFormat.KEY_BIT_RATE, mVideoKeyBitrate);
        }
        return format;
    }

    private void frameAvailable(final int texName, final float[] mtx, final long timestamp) {
        handleFrameAvailable(texName, mtx, System.nanoTime() - mStartTimestampNs);
    }

    /**
     * Drops the frame when stopped, paused, at end of stream or releasing. Otherwise it posts a
     * draw to the process thread and waits on mCondition until that thread has handled a message,
     * so the caller is held back while the frame is drawn.
     */
    private void handleFrameAvailable(final int texName, final float[] mtx, final long timestamp) {
        if (mStop) {
            return;
        }
        if (mRecordPause || mEndOfStream) {
            return;
        }
        if (mRequestRelease) {
            return;
        }
        mTexMatrix = mtx;
        Message camera = Message.obtain();
        camera.what = MSG_CDP_UPDATE_IMAGE;
        Bundle arguments = new Bundle();
        camera.setData(arguments);
        mCameraDataProcessHandler.sendMessage(camera);
        mCondition.waitX();
    }

    /**
     * Runs on the process thread and needs both the encoder input surface and the camera's shared
     * context. If either is missing, it returns with mRequestSetEglContext still true, so the next
     * trigger retries. The new EGLBase is made current on this thread, which is where both draw
     * methods later render.
     */
    private void internalPrepare() {
        if (!mRequestSetEglContext) {
            return;
        }
        synchronized (mEncoderLock) {
            if (mVideoEncoder == null) {
                return;
            }
            mSurface = mVideoEncoder.getInputSurface();
        }
        if (mSharedContext == null || mSurface == null) {
            return;
        }
        // internalRelease sets the request flag again, and it is cleared only at the end of this
        // method once every command has been sent.
        internalRelease();
        mEgl = new EGLBase(mSharedContext, false, true);
        mInputSurface = mEgl.createFromSurface(mSurface);
        mInputSurface.makeCurrent();
        Bundle arguments = new Bundle();
        arguments.putInt("arg1", mEncodeWidth);
        arguments.putInt("arg2", mEncodeHeight);
        mCameraView.control(Command.CMD_SET_ENCODE_SIZE, arguments);
        // The same Bundle is passed on, so CMD_SET_ENCODE_SURFACE_ORIENTAION and
        // CMD_CREATE_SURFACE_FILTER still carry the arg2 encode height set for
        // CMD_SET_ENCODE_SIZE.
        arguments.putInt("arg1", mRotation);
        arguments.putBoolean("isFirstPartofMP4s", mIsFirstPartOfMP4s);
        mCameraView.control(Command.CMD_SET_ENCODE_SURFACE_ORIENTAION, arguments);
        // 1 when no base time is needed
        arguments.putInt("arg1", mNeedBaseTime ? 0 : 1);
        mCameraView.control(Command.CMD_CREATE_SURFACE_FILTER, arguments);
        mRequestSetEglContext = false;
        mSurface = null;
    }

    /**
     * Repeated calls find both fields null and only set the request flag.
     */
    private void internalRelease() {
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mEgl != null) {
            mEgl.release();
            mEgl = null;
        }
        mRequestSetEglContext = true;
    }

    @Override
    public void destroySharedContext() {
        internalRelease();
    }

    @Override
    public int updateSharedContext(EGLContext context) {
        mSharedContext = context;
        synchronized (mEncoderLock) {
            // When no encoder exists yet, the MSG_CDP_UPDATE_CONTEXT posted after a successful
            // MSG_ENCODER_INIT does the binding instead.
            if (mVideoEncoder != null && mRequestSetEglContext) {
                if (mCameraDataProcessHandler != null) {
                    mCameraDataProcessHandler.sendEmptyMessage(MSG_CDP_UPDATE_CONTEXT);
                }
            }
        }
        return 0;
    }

    @Override
    public void pushLastIframe() {
        if (mVideoEncoder != null) {
            mVideoEncoder.pushLastIframe();
        }
    }

    @Override
    public void handleCameraData(int textureId, float[] texMatrix, long timestamp) {
        if (mRequestRelease) {
            return;
        }
        if (mRequestSetEglContext) {
            return;
        }
        if (mRecordPause == false) {
            if (mRecordStatus == RECORDING_OFF) {
                mRecordStatus = RECORDING_ON;
                mRebuildContextFlag = true;
            }
            if (mRebuildContextFlag) {
                mRebuildContextFlag = false;
            }
            if (mVideoRecordStatus) {
                frameAvailable(textureId, texMatrix, timestamp);
            }
        }
    }

    /**
     * For rotation 90 or 270, width and height are swapped; for example, an encode size of
     * 720x1280 with rotation 90 builds a 1280x720 format. On an init or start failure, the encoder
     * reference is dropped and the nonzero code is returned. On success, the pause and
     * end-of-stream gates open and both start clocks are taken.
     */
    private int onEncoderInit() {
        synchronized (mEncoderLock) {
            if (mVideoEncoder == null) {
                int result;
                mVideoEncoder = new MediaVideoEncoder();
                mVideoEncoder.setBaseInfo(mNeedBaseTime);
                if (mRotation != 270 && mRotation != 90) {
                    result = mVideoEncoder.init(getVideoMediaFormat(mEncodeWidth, mEncodeHeight), mMediaSink);
                } else {
                    result = mVideoEncoder.init(getVideoMediaFormat(mEncodeHeight, mEncodeWidth), mMediaSink);
                }
                mVideoEncoder.setRecordingSpeed(mSpeed);
                if (result != 0) {
                    mVideoEncoder = null;
                    return result;
                }
                result = mVideoEncoder.start();
                if (result != 0) {
                    mVideoEncoder = null;
                    return result;
                }
                mSurface = mVideoEncoder.getInputSurface();
                mRecordPause = false;
                mEndOfStream = false;
                mVideoRecordStatus = true;
                mStartTimestampNs = System.nanoTime();
                mStartTimestampMs = System.currentTimeMillis();
            }
        }
        return 0;
    }

    /**
     * The encoder is marked as having no more data, then stopped and released under the lock. The
     * finished event with value 1 fires even when no encoder existed.
     */
    private void onEncoderRelease() {
        synchronized (mEncoderLock) {
            if (mVideoEncoder != null) {
                mVideoEncoder.setNoMoredata();
                mVideoEncoder.stop();
                mVideoEncoder.release();
                mVideoEncoder = null;
            }
        }
        if (mFinishedEvent != null) {
            mFinishedEvent.onEvent(1);
        }
    }

    /**
     * Event 102 carries the file path and the last output timestamp stored by onEncoderEncode.
     */
    private void onUpdateProgressEvent() {
        Bundle arguments = new Bundle();
        arguments.putInt("event", 102);
        arguments.putString("filePath", mFile);
        arguments.putLong("timestamp", mVideoTimeStamp);
        mVideoEventCallback.onEvent(arguments);
    }

    private void onStopEvent() {
        Bundle arguments = new Bundle();
        arguments.putInt("event", 103);
        arguments.putString("filePath", mFile);
        arguments.putInt("len", mVideoTimeStamp);
        mVideoEventCallback.onEvent(arguments);
    }

    /**
     * Pulls encoded output into mMediaOptions. The timestamp left there becomes the progress
     * value, truncated to int, and the first nonzero one is kept in mFirstVideoTimeStamp.
     */
    private void onEncoderEncode() {
        if (mVideoEncoder == null) {
            return;
        }
        mVideoEncoder.read(mMediaOptions);
        if (mVideoEventCallback != null) {
            long timeStamp = mMediaOptions.getTimeStamp();
            if (mFirstVideoTimeStamp == 0) {
                mFirstVideoTimeStamp = timeStamp;
            }
            mVideoTimeStamp = (int) timeStamp;
            onUpdateProgressEvent();
        }
    }

    /**
     * Steps mVideoKeyBitrate by 50000 toward the target, with limits set by the encode area. If
     * the measured value is more than 50 below the target, the bitrate goes down. Example: at
     * 1280x720 with 1020000, measured 900 and target 1000, the step gives 970000, which is raised
     * to the 1000000 floor and then applied.
     */
    private void updateEncoderBitrate(int actualBitrate, int targetBitrate) {
        if (actualBitrate < targetBitrate - 50) {
            int bitrate = mVideoKeyBitrate - 50000;
            // 921600 equals 1280x720 and 518400 equals 960x540. The floors for the three tiers are
            // 1000000, 750000 and 400000.
            if (mEncodeHeight * mEncodeWidth >= 921600) {
                if (bitrate < 1000000) {
                    bitrate = 1000000;
                }
            } else if (mEncodeHeight * mEncodeWidth >= 518400) {
                if (bitrate < 750000) {
                    bitrate = 750000;
                }
            } else {
                if (bitrate < 400000) {
                    bitrate = 400000;
                }
            }
            if (bitrate == mVideoKeyBitrate) {
                return;
            }
            mVideoKeyBitrate = bitrate;
            if (mVideoEncoder != null) {
                mVideoEncoder.setBitrate(bitrate);
            }
        } else {
            // Goes up when the measured value is more than 50 above the target, or when the target
            // is below 1000, 750 or 400 for the respective tier. Caps are 3000000, 1500000 and
            // 800000. Example: at 1280x720 with 2980000, measured 1100 and target 1000, the step
            // gives 3030000, which is capped to 3000000 and applied; the next call returns early.
            int bitrate = 0;
            if (mEncodeHeight * mEncodeWidth >= 921600) {
                if (actualBitrate > targetBitrate + 50
                        || targetBitrate < 1000) {
                    bitrate = mVideoKeyBitrate + 50000;
                    if (bitrate > 3000000) {
                        bitrate = 3000000;
                    }
                    if (bitrate == mVideoKeyBitrate && targetBitrate >= 1000) {
                        return;
                    }
                }
            } else if (mEncodeHeight * mEncodeWidth >= 518400) {
                if (actualBitrate > targetBitrate + 50
                        || targetBitrate < 750) {
                    bitrate = mVideoKeyBitrate + 50000;
                    if (bitrate > 1500000) {
                        bitrate = 1500000;
                    }
                    if (bitrate == mVideoKeyBitrate && targetBitrate >= 750) {
                        return;
                    }
                }
            } else {
                if (actualBitrate > targetBitrate + 50
                        || targetBitrate < 400) {
                    bitrate = mVideoKeyBitrate + 50000;
                    if (bitrate > 800000) {
                        bitrate = 800000;
                    }
                    if (bitrate == mVideoKeyBitrate && targetBitrate >= 400) {
                        return;
                    }
                }
            }
            // bitrate stays 0 when the measured value is within 50 of the target and the target is
            // at or above the tier threshold, so nothing changes.
            if (bitrate != 0) {
                mVideoKeyBitrate = bitrate;
                if (mVideoEncoder != null) {
                    mVideoEncoder.setBitrate(bitrate);
                }
            }
        }
    }

    /**
     * Requires init(), because the view is used unguarded. The result is always 0.
     */
    public int addScreenImage(int x, int y, Bitmap bmp) {
        Bundle arguments = new Bundle();
        arguments.putInt("mXOffset", x);
        arguments.putInt("mYOffset", y);
        arguments.putParcelable("bmp", bmp);
        mCameraView.control(Command.CMD_ADD_SCREEN_IMAGE, arguments);

        return 0;
    }

    /**
     * Does the same draw, timestamp and encode steps as onUpdateImage4Record. It returns before
     * drawing until internalPrepare has bound the surface.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private void onUpdateImage4Live() {
        mCurrentFrameTimestamp = System.currentTimeMillis();
        if (0 == mLaseFrameTimestamp)
            mLaseFrameTimestamp = mCurrentFrameTimestamp;
        try {
            if (mEgl == null || mInputSurface == null) {
                return;
            }
            mInputSurface.makeCurrent();

            Bundle arguments = new Bundle();
            mCameraView.control(Command.CMD_DRAW_TO_SURFACE, arguments);

            // glFinish makes the draw complete before the buffer is swapped to the encoder input.
            GLES20.glFinish();
            if (startNanoTime == 0) {
                startNanoTime = (Build.VERSION.SDK_INT > 17) ? SystemClock.elapsedRealtimeNanos() : 0;
            }
            long currentTimeNano;
            if (Build.VERSION.SDK_INT > 17) {
                currentTimeNano = SystemClock.elapsedRealtimeNanos();
            } else {
                currentTimeNano = 0;
            }
            // On API levels above 17, this is the elapsedRealtimeNanos offset from the first drawn
            // frame. For example, the first frame gets 0 and a frame drawn 40 ms later gets
            // 40000000.
            long recordingTime = currentTimeNano - startNanoTime;
            mInputSurface.setPresentationTime(recordingTime);
            mInputSurface.swap();
            // Swapping submits the frame to the encoder input surface, and the encode message then
            // drains output on the encoding thread.
            mEncodingHandler.sendEmptyMessage(MSG_ENCODER_ENCODE);
            mLaseFrameTimestamp = mCurrentFrameTimestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both draw paths and set on the first drawn frame. Nothing in this class resets it.
     */
    private long startNanoTime = 0;

    @SuppressWarnings("UnnecessaryLocalVariable")
    private void onUpdateImage4Record() {
        if (mEgl == null || mInputSurface == null) {
            return;
        }
        mInputSurface.makeCurrent();
        mCameraView.control(Command.CMD_DRAW_TO_SURFACE, null);

        GLES20.glFinish();
        if (startNanoTime == 0) {
            startNanoTime = (Build.VERSION.SDK_INT > 17) ? SystemClock.elapsedRealtimeNanos() : 0;
        }
        long currentTimeNano;
        if (Build.VERSION.SDK_INT > 17) {
            currentTimeNano = SystemClock.elapsedRealtimeNanos();
        } else {
            currentTimeNano = 0;
        }
        long recordingTime = currentTimeNano - startNanoTime;
        mInputSurface.setPresentationTime(recordingTime);
        mInputSurface.swap();
        mEncodingHandler.sendEmptyMessage(MSG_ENCODER_ENCODE);
    }

    //点击点放
    public void handleZoomByTexture(int delta) {
        ((CameraGLSurfaceView) mCameraView).handleZoomByTexture(delta);
    }

    /**
     * Casts mCameraView without a null check, so init() must have run.
     */
    public void setParam(String filterName, ArrayList<PluAdjusterVisitor> myList) {
        ((CameraGLSurfaceView) mCameraView).setParam(filterName, myList);
    }

    /**
     * Returns -1 when no camera view exists. The readBufferPixelToBitmap, privacyMode and pause
     * pass-throughs below follow the same rule.
     */
    public int getMaxZoom() {
        if (mCameraView != null)
            return ((CameraGLSurfaceView) mCameraView).getMaxZoom();
        else
            return -1;
    }

    //手势点放大
    public void handleZoom(int zoom) {
        // Skipped silently when init() has not created the camera view.
        if (mCameraView != null)
            ((CameraGLSurfaceView) mCameraView).handleZoom(zoom);
    }

    public int readBufferPixelToBitmap() {
        if (mCameraView != null)
            return ((CameraGLSurfaceView) mCameraView).readBufferPixelToBitmap();
        else
            return -1;
    }

    public int privacyMode(boolean flags){
        if (mCameraView != null)
            return ((CameraGLSurfaceView) mCameraView).privacyMode(flags);
        else
            return -1;
    }
    public int pause(boolean flags){
        if (mCameraView != null)
            return ((CameraGLSurfaceView) mCameraView).pause(flags);
        else
            return -1;
    }

}
