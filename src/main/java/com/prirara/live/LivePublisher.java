/*
 * Runs a camera-and-microphone live publisher: it opens an RTMP sink, starts audio and video
 * tracks that write into it, and reports progress to one user IEvent callback as Bundles keyed by
 * event, arg1 and arg2. init builds the sink, the tracks and a HandlerThread. Start, stop, light,
 * mute, audio-to-stream, image and quit requests are posted as Messages and run one at a time by
 * PublisherHandler, while filter, camera, mirror, zoom and surface pause calls act at once on the
 * caller's thread. Sink, track, camera and render callbacks either relabel their Bundle for the
 * user or post a message back to the handler. A write error starts a reconnect cycle in which a
 * java.util.Timer posts a tick every 6 seconds until reOpen succeeds, publishing ends or the retry
 * count passes 5. mPublishState orders the lifecycle init, startPublish, stopPublish, release, and
 * release blocks until the handler thread has torn everything down.
 */
package com.prirara.live;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import com.prirara.camera.CameraHelper;
import com.prirara.camera.ICameraView;
import com.prirara.media.AMediaSink;
import com.prirara.media.MediaAudioTrack;
import com.prirara.media.MediaRTMPSink;
import com.prirara.media.MediaVideoTrack;
import com.prirara.utils.Command;
import com.prirara.utils.Condition;
import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * User event codes are EVENT_PUBLISH_BASE (0x200, i.e. 512) plus offsets 0 through 31, each offset
 * used exactly once though not declared in order. EVENT_TAG is the same "event" key that the
 * media, camera and render callbacks read, and EVENT_ARG1 is the same "arg1" key. This lets the
 * handlers relabel an incoming Bundle in place with putInt and pass it on with its other keys
 * intact.
 */
public class LivePublisher {

    /**
     * tag
     */
    public static final String EVENT_TAG = "event";

    /**
     * argument 1
     */
    public static final String EVENT_ARG1 = "arg1";

    /**
     * argument 2
     */
    public static final String EVENT_ARG2 = "arg2";

    /**
     * statistics
     */
    public static final String EVENT_STATISTICS = "info";

    /**
     * the base of the publish event
     */
    private final static int EVENT_PUBLISH_BASE = 0x200;

    /**
     * result of initialization
     */
    public final static int EVENT_INIT_PUBLISH_RESULT = EVENT_PUBLISH_BASE;

    /**
     * result of starting to publish
     */
    public final static int EVENT_START_PUBLISH_RESULT = EVENT_PUBLISH_BASE + 1;

    /**
     * Some errors occur
     */
    public final static int EVENT_PUBLISH_ERROR = EVENT_PUBLISH_BASE + 2;

    /**
     * result of stopping to publish
     */
    public final static int EVENT_STOP_PUBLISH_RESULT = EVENT_PUBLISH_BASE + 3;

    /**
     * Add static layer filter: ok
     */
    public final static int EVENT_ADD_VIDEO_FILTER_RESULT = EVENT_PUBLISH_BASE + 4;

    /**
     * remove static layer filter: ok
     */
    public final static int EVENT_REMOVE_VIDEO_FILTER_RESULT = EVENT_PUBLISH_BASE + 5;

    /**
     * switches camera: complete switching
     */
    public final static int EVENT_SWITCH_CAMERA_RESULT = EVENT_PUBLISH_BASE + 6;

    /**
     * result of playing audio to the live stream
     */
    public final static int EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT = EVENT_PUBLISH_BASE + 7;

    /**
     * result of stopping to play audio to the live stream
     */
    public final static int EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT = EVENT_PUBLISH_BASE + 8;

    /**
     * turn on/off  flash: ok
     */
    public final static int EVENT_TURN_LIGHT_RESULT = EVENT_PUBLISH_BASE + 9;

    /**
     * notify user to pause publisher: ok
     */
    public final static int EVENT_PAUSE_SURFACE_VIEW_RESULT = EVENT_PUBLISH_BASE + 10;

    /**
     * notify user to resume publisher: ok
     */
    public final static int EVENT_RESUME_SURFACE_VIEW_RESULT = EVENT_PUBLISH_BASE + 11;

    /**
     * update video encoder config : ok
     */
    public final static int EVENT_VIDEO_ENCODER_CONFIG_UPDATE = EVENT_PUBLISH_BASE + 12;

    /**
     * stream info has been updated
     */
    public final static int EVENT_STREAMINFO_UPDAATE = EVENT_PUBLISH_BASE + 13;

    /**
     * media data has been received
     */
    public final static int EVENT_RECEIVED_MEDIADATA = EVENT_PUBLISH_BASE + 14;

    /**
     * reconnect rtmp
     */
    public final static int EVENT_RECONNECT_SERVER = EVENT_PUBLISH_BASE + 15;

    /**
     * resource release
     */
    public final static int EVENT_RESOURCE_RELEASE = EVENT_PUBLISH_BASE + 16;

    /**
     * update url
     */
    public final static int EVENT_UPDATE_URL = EVENT_PUBLISH_BASE + 17;

    /**
     * report statistics
     */
    public final static int EVENT_REPORT_STATISTIC = EVENT_PUBLISH_BASE + 18;

    /**
     * the initialization has been finished
     */
    public final static int EVENT_INITIALIZATION_FINISHED = EVENT_PUBLISH_BASE + 19;

    /**
     * the initialization face detect has been finished
     */
    public final static int EVENT_FACE_DETECT_INIT_FINISHED = EVENT_PUBLISH_BASE + 20;

    /**
     * the camera focus coordinate
     */
    public final static int EVENT_CAMERA_FOCUS_COORDINATE = EVENT_PUBLISH_BASE + 22;

    /**
     * the update to the publisher bandwidth
     */
    public final static int EVENT_UPDATE_BANDWIDTH_RESULT = EVENT_PUBLISH_BASE + 21;

    /**
     * the mirror has been updated
     */
    public final static int EVENT_MIRROR_RESULT = EVENT_PUBLISH_BASE + 23;

    /**
     * the update the image the surface
     */
    public final static int EVENT_UPDATE_IMAGE = EVENT_PUBLISH_BASE + 26;

    /**
     * the add the image the surface
     */
    public final static int EVENT_ADD_IMAGE = EVENT_PUBLISH_BASE + 24;

    /**
     * the remove the image the surface
     */
    public final static int EVENT_REMOVE_IMAGE = EVENT_PUBLISH_BASE + 25;

    /**
     * the filter has been update
     */
    public final static int EVENT_UPDATE_FILTER = EVENT_PUBLISH_BASE + 27;

    /**
     * the camera has error
     */
    public final static int EVENT_CAMERA_ERROR = EVENT_PUBLISH_BASE + 28;

    /**
     * the camera has stop work
     */
    public final static int EVENT_STOP_CAMERA_RESULT = EVENT_PUBLISH_BASE + 29;


    /**
     * send Media data to the call back
     */
    public final static int EVENT_CALLBACK_MEDIADATA = EVENT_PUBLISH_BASE + 30;

    /**
     * data has been dropped
     */
    public final static int EVENT_CALLBACK_DROP = EVENT_PUBLISH_BASE + 31;

    /**
     * Upper bound of the publisher event range: 0x200 + 200 = 712, well above the highest declared
     * event, 0x200 + 31 = 543.
     */
    public final static int EVENT_PUBLSIH_MAX = EVENT_PUBLISH_BASE + 200;


    /**
     * cannot connect to rtmp server
     */
    public final static int PUBLISH_DISCONNECT = 0;

    /**
     * has reconnected to server
     */
    public final static int PUBLISH_RECONNECT_SUCCESS = 1;

    /*horizontal screen*/
    public final static int HORIZONTAL_SCREEN_PUB_MODE = 0;

    /*vertical screen*/
    public final static int VERTICAL_SCREEN_PUB_MODE = 1;

    private static final String TAG = "LivePublisher1";
    /**
     * Set in init and handed to both tracks and to mSink.open.
     */
    private Context mContext = null;
    private boolean mHasAudio = true;
    private AMediaSink mSink;
    private MediaAudioTrack mAudio;
    private MediaVideoTrack mVideo;
    /**
     * Guards camera switch and stop requests: set when either is issued, cleared by the switch
     * result event or by resumeCamera.
     */
    private boolean mIsCameraSwitching = false;
    /**
     * Makes EVENT_UPDATE_URL reach the user at most once per outage: set when it is sent, cleared
     * by init and by a successful reOpen.
     */
    private boolean mUpdatedUrl;
    private int mVideoEncoderConfigIndex = 0;
    /**
     * Stamped with SystemClock.uptimeMillis() just before the video track starts.
     */
    private long mLastVideoEncoderConfigUpdateTime = 0;/* milisecond */
    private float mAccumulateRate = 0;
    private int mNetworkUpdateCount = 0;
    /**
     * -1 until the first start, 0 once a start reaches the audio step or a reOpen succeeds, 1
     * while a reconnect cycle is pending.
     */
    private int mChannelState = -1;
    /**
     * Copy of mReconnCount taken when a reOpen succeeds, i.e. how many failed attempts came before
     * it.
     */
    private int mReconnCountDuraingAReconn;
    /**
     * Counts every reOpen attempt, failed or not, since the last init.
     */
    private int mReconnCountDuringAPublish;
    /**
     * Lifecycle state: 0 not initialized (constructor, after handleQuit), 1 after init, 2 while
     * opening, 3 publishing, 4 start failed, 5 stopped. A start is accepted only in states 1, 4
     * and 5.
     */
    private int mPublishState = 0;
    /**
     * Bitrate tier read when the camera reports its resolution: 0 high, 1 middle, 2 low.
     * setVideoMode keeps it within 0..2.
     */
    private int mVideoMode = 1;/*default is middle mode*/
    /**
     * Camera resolution given to init; the product of width and height picks the bitrate tier, and
     * both are passed to mVideo.start.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Passed to mVideo.init, so it only picks the camera when set before init; afterwards it is
     * updated from the switch result's arg2.
     */
    private int mCameraType = 0;
    /**
     * True from the first write error until reOpen succeeds, the timer finds the channel open or
     * the publisher no longer publishing, or handleStop runs.
     */
    private boolean mReconnectedTimerIsWorking = false;
    /**
     * Failed reOpen attempts in the current reconnect cycle; reset to 0 whenever a cycle ends.
     */
    private int mReconnCount = 0;
    private Timer mTimer;
    /**
     * Holds init's mirrorHorizontal argument, which is also passed to mVideo.init.
     */
    private int mPubMode = 0;
    private int mRotation = 0;
    /**
     * Last URL taken by startPublish or setPublishUrl; every reconnect attempt sets it on the sink
     * again.
     */
    private String mPublishUrl;

    /**
     * Written only by getMaxZoom; until that runs, handleZoom takes the texture path.
     */
    private boolean isZoomSupported=false;

    private int mUserSetEncodeWidth;
    private int mUserSetEncodeHeight;

    /**
     * Latches true on the first non-null bitmap in road mode; no code here sets it back to false.
     */
    private boolean isPushBmp = false;
    /**
     * Both are null until setLogPath runs, and writeTxtToFile does nothing while either is null.
     */
    private String logPath = null;
    private String logName = null;

    /**
     * <p>
     * ###################################Initialization###################################
     * </p>
     */

    /**
     * LivePublisher1 constructor.
     */
    public LivePublisher() {
        // Leaves mPublishState at 0, the only state in which init is accepted.
        mContext = null;
        mLightState = false;
        mPublishState = 0;
        // Reconnect ticks are scheduled on this Timer; handleQuit cancels it and sets it to null,
        // and a later init makes a new one.
        mTimer = new Timer();
        mIsCameraSwitching = false;
    }

    /**
     * Read only by init, so it has to be set before init to choose the camera.
     */
    public void setCameraType(int cameraType) {
        mCameraType = cameraType;
    }

    /**
     * Only stores the URL; startPublish overwrites it with its own argument.
     */
    public void setPublishUrl(String url) {
        mPublishUrl = url;
    }

    /**
     * draw a bitmap about @path on Gpu<br>
     *
     * @param path new filter which will add to superimpose filters
     */
    public void addFilter(String path) {
        // The second argument to mVideo.addFilter is 1 here and 0 in replaceFilter; that is the
        // only difference between the two. Nothing happens before init creates mVideo.
        if(null!=mVideo){
            mVideo.addFilter(path, 1);
        }
    }

    /**
     * draw a bitmap about @path on Gpu<br>
     *
     * @param path new filter which will replace superimpose filters
     */
    public void replaceFilter(String path) {
        if(null!=mVideo){
            mVideo.addFilter(path, 0);
        }
    }
    /**
     * Like the other mVideo pass-throughs, this does nothing before init and after release,
     * because handleQuit sets mVideo to null.
     */
    public void removeFilter(String path) {
        if(null!=mVideo){
            mVideo.removeFilter(path);
        }
    }

    /**
     * fType is not forwarded; the track gets only the string key and the value.
     */
    public void updateFilterParameter(int fType, String key, float value) {
        if(null!=mVideo){
            mVideo.updateFilterParam(key, value);
        }
    }

    /**
     * Same as updateFilterParameter but with an integer key; fType again stays here.
     */
    public void updateFilterParam(int fType, int of, float value) {
        if(null!=mVideo){
            mVideo.updateFilterParam(of, value);
        }
    }

    public void addFilter(byte[] data, byte[] dataPath) {
        if (null != mVideo) {
            mVideo.addFilter("");
        }
    }

    /**
     * Calls the track's no-argument removeFilter, which differs from removing one filter by path.
     */
    public void removeFilter() {
        if (null != mVideo) {
            mVideo.removeFilter();
        }
    }

    /**
     * draw a bitmap about @path on Gpu<br>
     *
     * @param path new sticker which will add to superimpose
     */
    public void addSticker(String path) {
        if (null != mVideo) {
            mVideo.addSticker(path);
        }
    }

    /**
     * clear the current sticker which are superimposed on the gpu
     */
    public void removeSticker() {
        if (null != mVideo) {
            mVideo.removeSticker();
        }
    }


    /**
     * open gesture recognize model
     *
     * @param data
     */
    public void enableGestureRecognition(byte[] data, String init) {
        // Hands the model bytes and the init string straight to the track; disableGestureRecognize
        // calls releaseGesture to undo it.
        if (null != mVideo) {
            mVideo.initGesture(data, init);
        }
    }

    /**
     * release the gesture recognize
     */
    public void disableGestureRecognize() {
        if (null != mVideo) {
            mVideo.releaseGesture();
        }
    }

    /**
     * Fixes the log file name once, from the current time to the second, so every later
     * writeTxtToFile call appends to the same file until setLogPath runs again. The name is joined
     * to path by plain string concatenation, so path needs its trailing separator for the file to
     * land inside that directory.
     */
    public void setLogPath(String path) {
        logPath = path;
        logName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".txt";
    }

    /**
     * Appends one line with a bracketed timestamp and a CRLF ending. The file is opened in "rwd"
     * mode, which writes content through to storage, seeked to its current length so the write
     * appends, and closed on every call. Any exception is only logged, so a failed log write does
     * not reach the caller.
     */
    private void writeTxtToFile(String strcontent) {
        if (logPath != null && logName != null) {
            makeFilePath(logPath, logName);
            String strFilePath = logPath + logName;
            // 每次写入时，都换行写
            String strContent = "[" + new java.text.SimpleDateFormat("yyyyMMddHHmmss")
                                .format(new java.util.Date(System.currentTimeMillis())) + "]" + strcontent + "\r\n";
            try {
                File file = new File(strFilePath);
                if (!file.exists()) {
                    Log.d("TestFile", "Create the file:" + strFilePath);
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                RandomAccessFile raf = new RandomAccessFile(file, "rwd");
                raf.seek(file.length());
                raf.write(strContent.getBytes());
                raf.close();
            } catch (Exception e) {
                Log.e("TestFile", "Error on write File:" + e);
            }
        }
    }

    //生成文件
    private File makeFilePath(String filePath, String fileName) {
        // Creates the directory one level deep, then the empty file. It returns the File even when
        // creation failed, and writeTxtToFile ignores the return value.
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    //生成文件夹
    private static void makeRootDirectory(String filePath) {
        // mkdir does not create missing parents; writeTxtToFile falls back to
        // getParentFile().mkdirs() when the file still does not exist.
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {

                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }


    /**
     * The user's event sink; every notify helper checks it for null before calling it.
     */
    private IEvent mPublisherCallback;
    /**
     * release waits on it, and handleQuit signals it after teardown on the handler thread is done.
     */
    private Condition mExitCondition = new Condition();
    /**
     * Replaced by a freshly started thread in each init, because a Java thread can be started only
     * once.
     */
    private HandlerThread mThread = new HandlerThread("LivePublisher1");
    private ICameraView mCameraGLSurfaceView = null;
    /**
     * Null before init and after handleQuit; the sendMessage helpers drop requests silently while
     * it is null.
     */
    private PublisherHandler mPublisherHandler = null;

    /**
     * Init the LivePublisher.
     *
     * @param context
     * @param width            the camera resolution width
     * @param height           the camera resolution height
     * @param mirrorHorizontal the publish mode, HORIZONTAL_SCREEN_PUB_MODE or VERTICAL_SCREEN_PUB_MODE
     * @param publisherCB      LivePublisher1 state callback
     * @return 0 if init succeeded, <0 if error occurred.
     */
    public int init(Context context, int width, int height, int mirrorHorizontal, IEvent publisherCB) {
        // Parameters are validated first, then the state: a second init without release returns
        // -5, because mPublishState stays non-zero until handleQuit resets it. The handler thread
        // is created before the tracks, so callbacks fired during track setup are not dropped by
        // the null check in sendMessage. Example: init(ctx, 1280, 720, VERTICAL_SCREEN_PUB_MODE,
        // cb) returns 0 and leaves mPublishState at 1.
        if (width <= 0 || height <=0 || publisherCB == null) {/*invalid parameters*/
            Log.e(TAG, "LivePublisher1||init|invalid parameters");
            return -1;
        }

        if (mPublishState != 0) {/*wrong state*/
            Log.e(TAG, "Publisher||init|wrong state, mPublishState = " + mPublishState);
            return -5;
        }
        mContext = context;
        mPublisherCallback = publisherCB;

        mThread = new HandlerThread("LivePublisher1");
        mThread.start();
        // handleQuit cancels and nulls the timer, so an init after release needs a new one.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mPublisherHandler = new PublisherHandler(mThread.getLooper());
        
        mWidth = width;
        mHeight = height;
        mPubMode = mirrorHorizontal;
        mContext = context;

        /*rtmp*/
        mSink = new MediaRTMPSink();
        ((MediaRTMPSink) mSink).setEventCallBack(new PublisherMediaEventHandler());
        /*audio*/
        mAudio = new MediaAudioTrack(mContext, null);
        // The audio bitrate is fixed at 20000 here; setVideoMode does not change it.
        mAudio.setBitrate(20000);
        // Sink, audio and video each get their own PublisherMediaEventHandler instance with the
        // same dispatch, so a write error from any of them enters the same reconnect path.
        mAudio.setAudioCallBack(new PublisherMediaEventHandler());
        mAudio.init(null, null);

        /*video*/
        mVideo = new MediaVideoTrack(mContext, null, width, height);
        mVideo.setBaseInfo(false);
        mVideo.init(
                mCameraType,
                new CameraEventCallback(),
                new RenderEvent(),
                mirrorHorizontal);
        // Taken from the track after its init; the camera, mirror, image and filter commands all
        // go through this view.
        mCameraGLSurfaceView = mVideo.getCameraView();
        mVideo.setVideoCallBack(new PublisherMediaEventHandler());

        // From here on startPublish is accepted.
        mPublishState = 1;/*init duration*/
        mUpdatedUrl = false;
        mReconnCountDuraingAReconn = 0;
        mReconnCountDuringAPublish = 0;

        Log.e(TAG, "LivePublisher1||init|succeed, "
                + "width = " + mWidth
                + " mHeight = " + mHeight
                + " mPublisherCallback = " + mPublisherCallback);
        return 0;
    }

    
    /**
     * In road mode nothing is pushed until a non-null bitmap has arrived once; after that every
     * call pushes, even one with a null bitmap. In both modes the track receives the fixed
     * arguments (0, null, 0L), not the bitmap. mVideo is used without a null check, so init must
     * come first.
     */
    public void handleCameraData(Bitmap bit, boolean isRoad) {
        if (isRoad == true) {
            if (isPushBmp == false && bit != null) {
                isPushBmp = true;
            }

            if (isPushBmp == true) {
                mVideo.handleCameraData(0, null, 0L);/*for push bitmap*/
            }
        } else {
            mVideo.handleCameraData(0, null, 0L);
        }
    }


    /**
     * <p>
     * ###################################Release###################################
     * </p>
     */
    public void release() {
        // Does nothing before init. Otherwise it posts CMD_QUIT and blocks the caller in waitX
        // until handleQuit calls notifyX. It must not be called on the handler thread itself,
        // where the quit message could not run while that thread is blocked.
        if (mPublisherHandler == null) {
            return;
        }
        sendQuitNotifyTheadExit();
        mExitCondition.waitX();
        Log.d(TAG, "LivePublisher1||release|was invoked");
    }

    /**
     * <p>
     * ###################################Get Config###################################
     * </p>
     */

    /**
     * @param videoMode 0:high mode
     *                  1:middle mode
     *                  2:low mode
     */
    public int setVideoMode(int videoMode) {
        // Takes effect only when the camera next reports its resolution, so call it before the
        // preview starts. Out-of-range values are logged and leave mVideoMode unchanged; both
        // paths return 0.
        if ((videoMode < 0 || videoMode > 2)) {/*invalid parameters*/
            Log.e(TAG, "LivePublisher1||setVideoMode|invalid parameters");
            return 0;
        }
        mVideoMode = videoMode;
        Log.d(TAG, "LivePublisher1||setVideoMode|succeed, video mode = " + mVideoMode);
        return 0;
    }

    /**
     * <p>
     * ###################################Handles Event###################################
     * </p>
     */
    private int handleInitResult(Bundle param) {
        notifyPublisherEvent2User(param);
        return 0;
    }

    /**
     * pause publisher
     */
    public int pauseSurfaceView() {
        // Runs on the caller's thread: it pauses the camera view, then flushes the video encoder.
        // Returns -1 before init or after release.
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        mCameraGLSurfaceView.onPause();
        if(mVideo != null){
            mVideo.flushEncoder();
        }
        Log.d(TAG, "LivePublisher1||pauseSurfaceView|mCameraGLSurfaceView.onPause()");
        return 0;
    }

    /**
     * Reached through CMD_SURFACEVIEW_PAUSE; it only confirms that the view exists, because the
     * pausing itself is done by pauseSurfaceView.
     */
    public int handlePauseSurfaceView() {
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        Log.d(TAG, "LivePublisher1||pauseSurfaceView|mCameraGLSurfaceView.onPause()");
        return 0;
    }


    /**
     * resume publisher
     */
    public int resumeSurfaceView() {
        // Counterpart of pauseSurfaceView: it resumes the view, then asks the encoder to sync.
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        mCameraGLSurfaceView.onResume();
        if (mVideo != null) {
            mVideo.syncEncoder();
        }

        Log.d(TAG, "LivePublisher1||resumeSurfaceView|mCameraGLSurfaceView.onResume()");
        return 0;
    }

    public int handleResumeSurfaceView() {
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        return 0;
    }

    /**
     * Always returns 0; the outcome arrives later from the handler thread as
     * EVENT_START_PUBLISH_RESULT. Before init the message is dropped and no event follows.
     */
    public int startPublish(String url) {
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISH_START;/*start publish request*/
        msg.obj = url;
        sendMessage(msg);
        return 0;
    }

    /**
     * An empty URL, or state 0, 2 or 3, is rejected with -4. States 1, 4 and 5 may start, so
     * publishing can be retried after a failure or a stop. The steps run in the order sink, audio,
     * video because both tracks are given mSink to write into. Each failure closes the sink and
     * sets state 4.
     */
    private int handlePublishStartRequest(Message msg) {
        String tUrl = (String) msg.obj;
        if ("".equals(tUrl) || mPublishState == 0 || mPublishState == 2 || mPublishState == 3) {/*wrong state*/
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -4);
            Log.e(TAG, "1");
            writeTxtToFile("EVENT_START_PUBLISH_RESULT ERROR_PUBLISH_OPEN_IN_WRONG_STATE");
            return 0;
        }

        mPublishUrl = tUrl;
        /*update state*/
        mPublishState = 2;

        /*open url*/
        int ret = mSink.open(mContext, tUrl, true, true);

        // On an open failure the user gets open's own return code; the audio and video failures
        // report the fixed codes -24 and -25.
        if (ret != 0) {
            Log.e(TAG, "2");
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, ret);
            writeTxtToFile("EVENT_START_PUBLISH_RESULT mSink.open:" + ret);
            mPublishState = 4;
            return -3;
        }

        /*start audio*/
        mChannelState = 0;
        // PCM at 44100 Hz, 2 channels, 16-bit samples, written into the sink opened above.
        ret = mAudio.start(44100, 2, 16, mSink, false);
        if (ret != 0) {
            Log.e(TAG, "3");
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -24);
            writeTxtToFile("EVENT_START_PUBLISH_RESULT mAudio.start:" + ret);
            mPublishState = 4;
            //close open when audio cant't open
            mSink.close();
            return -3;
        }

        /*start video*/
        mLastVideoEncoderConfigUpdateTime = SystemClock.uptimeMillis();
        // If this fails, audio is already running, so it is stopped and released before the sink
        // is closed.
        ret = mVideo.start(mPublishUrl, mWidth, mHeight, false, mSink);

        if (ret != 0) {
            Log.e(TAG, "4");
            mAudio.stop();
            mAudio.release();
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -25);
            writeTxtToFile("EVENT_START_PUBLISH_RESULT mVideo.start:" + ret);
            mPublishState = 4;
            //close open when video cant't open
            mSink.close();
            return -3;
        }
        notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, 0);
        writeTxtToFile("EVENT_START_PUBLISH_RESULT success:" + mPublishUrl);

        // Only state 3 lets audio-to-stream requests through and keeps reconnect ticks retrying.
        mPublishState = 3;
        Log.e(TAG, "LivePublisher1||startPublish| start publish success:");
        return 0;
    }



    /**
     * stop publishing
     *
     * @return
     */
    public int stopPublish() {
        // Asynchronous; completion is reported as EVENT_STOP_PUBLISH_RESULT with arg1 0.
        sendMessage(PublishCommand.CMD_PUBLISH_STOP);/*stop publish request*/
        Log.d(TAG, "LivePublisher1||stopPublish|invoked");
        return 0;
    }

    /**
     * handle the stop requeset from the activity
     */
    private void handlePublishStopRequest() {
        // A repeated stop in state 5 returns without a second event. Otherwise the writers, audio
        // then video, are stopped before the sink they write to is closed. A pending reconnect
        // tick then sees a state other than 3 and ends its cycle.
        if (mPublishState == 5) {
            return;
        }
        if (mAudio != null) {
            mAudio.stop();
        }
        if (mVideo != null) {
            mVideo.stop();
        }
        if (mSink != null) {
            mSink.close();
        }
        mPublishState = 5;/*for stop duration*/

        notifyPublisherEvent2User(EVENT_STOP_PUBLISH_RESULT, 0);
        writeTxtToFile("EVENT_STOP_PUBLISH_RESULT success:" + mPublishUrl);
        Log.d(TAG, "LivePublisher1||startPublish| stop publish safely");
    }

    /**
     * <p>
     * #######################get surfaceview############################
     * </p>
     */
    public SurfaceView getSurfaceView() {
        // mVideo is used without a null check, so this must be called after init.
        return mVideo.getSurfaceView();
    }

    /**
     * Asks the shared CameraHelper instance and does not depend on init.
     */
    public boolean isSupportedFlash() {
        return CameraHelper.getInstance().isSupportedFlash();
    }

    /*is use to notify user light state*/
    private boolean mLightState;

    /**
     * <p>
     * ###################################Flash###################################
     * </p>
     */
    public int turnLight(boolean state) {
        // The Boolean is boxed into msg.obj and unboxed again by handleTurnLight.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_TURN_FLASHLIGHT_ON;/*light request*/
        msg.obj = state;
        sendMessage(msg);
        return 0;
    }

    /**
     * Records the light state even without a video track and always reports arg1 0.
     */
    private int handleTurnLight(Message msg) {
        if (mVideo != null) {
            mVideo.switchFlash((Boolean) msg.obj);
        }
        mLightState = (Boolean) msg.obj;
        notifyPublisherEvent2User(EVENT_TURN_LIGHT_RESULT, 0);

        return 0;
    }

    /**
     * switch camera
     */
    public int switchCamera(int type) {
        // Accepts only 0 or 1 and returns -1 for anything else. The request is then handled at
        // once on the caller's thread instead of being posted; the camera's switch event later
        // comes back as EVENT_SWITCH_CAMERA_RESULT.
        if (type == 1 || type == 0) {
            //do nothing.
        } else {
            return -1;
        }
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_CAMERA_SWITCH;/*switch camera request*/
        msg.arg1 = type;
        handleSwitchCameraRequset(msg);
        return 0;
    }
    
    /**
     * Synchronous, like switchCamera; the camera's stop event is reported to the user as
     * EVENT_STOP_CAMERA_RESULT.
     */
    public int stopCamera() {
        handleStopCameraRequset();
        return 0;
    }
    public int resumeCamera() {
        handleResumeCameraRequset();
        return 0;
    }
    /**
     * While a switch or a stop is in flight, another request returns 0 without effect. The flag
     * stays set until the switch result or resumeCamera clears it.
     */
    private int handleSwitchCameraRequset(Message msg) {
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        if (mIsCameraSwitching) {
            return 0;
        }
        mIsCameraSwitching = true;
        mCameraGLSurfaceView.control(Command.CMD_CAMERA_SWITCH, null);/*switch camera*/
        return 0;
    }
    private int handleStopCameraRequset() {
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        // This shares mIsCameraSwitching with switching. eventHandleSwitchCamera and
        // handleResumeCameraRequset clear it; while it is set both stop and switch requests are
        // no-ops returning 0.
        if (mIsCameraSwitching) {
            return 0;
        }
        mIsCameraSwitching = true;
        mCameraGLSurfaceView.control(Command.CMD_CAMERA_STOP, null);/*stop camera*/
        return 0;
    }
    /**
     * Clears the switching flag unconditionally, so after a resume the camera can be switched or
     * stopped again.
     */
    private int handleResumeCameraRequset() {
        if (mCameraGLSurfaceView == null) {
            return -1;
        }
        mIsCameraSwitching = false;
        mCameraGLSurfaceView.control(Command.CMD_CAMERA_RESUME, null);/*resume camera*/
        return 0;

    }
    /**
     * Runs on the handler thread when the camera reports a switch: arg1 goes to the user as the
     * result, and arg2 becomes the new mCameraType.
     */
    private int eventHandleSwitchCamera(Message msg) {
        mIsCameraSwitching = false;
        mCameraType = msg.arg2;
        notifyPublisherEvent2User(EVENT_SWITCH_CAMERA_RESULT, msg.arg1);
        return 0;
    }

    /**
     * The flag travels as arg1, 1 meaning muted.
     */
    public void setMicrophoneMute(boolean state) {
        int arg = state ? 1 : 0;
        sendMessage(PublishCommand.CMD_SET_MICROPHONE_MUTE, arg);/*microphone mute*/
    }

    private void handleMicrophoneMute(Message msg) {
        mAudio.setMicrophoneMute(msg.arg1 == 1);
    }

    /**
     * <p>
     * ###################################Statistics Callback###################################
     * </p>
     */
    class LiveStatisticsCallback implements ILiveStatistics {
        /**
         * Moves each statistics string onto the handler thread, where handleStatistics hands it to
         * the user under the key "statistics". After release the handler is null and reports are
         * dropped.
         */
        @Override
        public void onStatistics(String info) {
            if (null != mPublisherHandler) {
                Message msg = Message.obtain();
                msg.what = PublishCommand.CMD_REPORT_STATISTIC;/*report statistics*/
                msg.obj = info;
                mPublisherHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Unlike the notify helpers, this builds its own Bundle with a string payload instead of arg1.
     */
    private void handleStatistics(String info) {
        if (mPublisherCallback != null) {
            Bundle param = new Bundle();
            param.putInt(EVENT_TAG, EVENT_REPORT_STATISTIC);
            param.putString("statistics", info);
            mPublisherCallback.onEvent(param);
        }
    }

    /**
     * the initialization has been finished
     */
    private void handleInitializationFinished() {
        // Posted from the camera resolution event once the bitrate has been set.
        if (mPublisherCallback != null) {
            Bundle param = new Bundle();
            param.putInt(EVENT_TAG, EVENT_INITIALIZATION_FINISHED);
            mPublisherCallback.onEvent(param);
        }
    }

    /**
     * <p>
     * ###################################Audio to stream###################################
     * </p>
     */

    /**
     * start play audio from resource
     */
    public int playAudioToLiveStream(int flag, AssetFileDescriptor... fd) {
        // Checks only that the array is non-null and that flag is 0 or 1; the flag itself is not
        // put in the message. arg1 0 marks the descriptor variant for the handler.
        if (fd == null || (flag != 0 && flag != 1)) {
            return -1;
        }
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PLAY_AUDIO_TO_STREAM_START;/*play audio to stream request*/
        msg.arg1 = 0;/*from resource*/
        msg.obj = fd;
        sendMessage(msg);
        return 0;
    }

    /**
     * start play audio from sdcard
     */
    public int playAudioToLiveStream(int flag, String... path) {
        // Same as the descriptor overload, with arg1 1 marking file paths.
        if (path == null || (flag != 0 && flag != 1)) {
            return -1;
        }

        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PLAY_AUDIO_TO_STREAM_START;/*play audio to stream request*/
        msg.arg1 = 1;/*from sdcard*/
        msg.obj = path;
        sendMessage(msg);
        return 0;
    }

    /**
     * Outside state 3 it reports -5. In state 3 it casts msg.obj according to the source marker in
     * arg1 and reports -1. It returns -1 in both cases, and the handler ignores the return value.
     */
    private int handlePlayAudioToLiveStream(Message msg) {
        if (mPublishState != 3) {
            notifyPublisherEvent2User(EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -5);
            return -1;
        }
        if (msg.arg1 == 0) {/*from resource*/
            AssetFileDescriptor[] fd = (AssetFileDescriptor[]) msg.obj;
        } else {/*from sdcard*/
            String[] src = (String[]) msg.obj;
        }
        notifyPublisherEvent2User(EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -1);

        return -1;
    }

    /**
     * stop play audio from resource
     */
    public int stopPlayAudioToLiveStream(AssetFileDescriptor... fd) {
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PLAY_AUDIO_TO_STREAM_STOP;/*stop play audio to stream request*/
        msg.arg1 = 0;/*from resource*/
        msg.obj = fd;
        sendMessage(msg);
        return 0;
    }

    /**
     * stop play audio from sdcard
     */
    public int stopPlayAudioToLiveStream(String... path) {
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PLAY_AUDIO_TO_STREAM_STOP;/*stop play audio to stream request*/
        msg.arg1 = 1;/*from sdcard*/
        msg.obj = path;
        sendMessage(msg);
        return 0;
    }

    /**
     * Reports EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT with -1 for either source, with no state
     * check.
     */
    private int handleStopPlayAudioToLiveStream(Message msg) {


        if (msg.arg1 == 0) {/*from resource*/
            AssetFileDescriptor[] fd = (AssetFileDescriptor[]) msg.obj;
        } else {/*from sdcard*/
            String[] src = (String[]) msg.obj;
        }

        notifyPublisherEvent2User(EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -1);

        return -1;
    }

    /**
     * <p>
     * ###################################Timer for challer###################################
     * </p>
     */
    private int setTimer(final int type, int milliseconds) {
        // Schedules a single run, not a repeating one, after the given delay on the Timer's own
        // thread. The task reposts type as a message only while mPublishState is non-zero, so a
        // tick that fires after teardown is dropped. Returns -1 once handleQuit has nulled the
        // timer.
        if (mTimer == null) {
            return -1;
        }
        TimerTask taskWrite = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = type;
                if (mPublishState != 0) {/*published or startted*/
                    mPublisherHandler.sendMessage(msg);
                }
            }
        };
        mTimer.schedule(taskWrite, milliseconds);
        return 0;
    }

    /**
     * A cancelled java.util.Timer throws IllegalStateException on any later schedule, which is why
     * handleQuit also sets the field to null.
     */
    private int clearTimer() {
        if (mTimer == null) {
            return -1;
        }
        mTimer.cancel();
        return 0;
    }

    /**
     * Starts a reconnect cycle; it is reached from an audio or video write error. Only the first
     * error starts a cycle: later ones are logged and ignored until the flag clears. The first
     * tick fires 6000 ms later.
     */
    private int handleRtmpReconnect(Message msg) {
        if (mReconnectedTimerIsWorking) {
            Log.e(TAG, "LivePublisher1||handleRtmpReconnect|the time is working now, please wait ......");
            return 0;
        }

        writeTxtToFile("LivePublisher1||handleRtmpReconnect| reconnect");
        mChannelState = 1;/*for mSink.reconnect()*/
        // From here the timer thread posts CMD_RECONNECT_TIMER_MSG back to the handler, and
        // handleRtmpReconnectTimer either reschedules itself or ends the cycle.
        setTimer(PublishCommand.CMD_RECONNECT_TIMER_MSG, 6000);/*reconnect timer*/
        mReconnectedTimerIsWorking = true;
        Log.e(TAG, "LivePublisher1||handleRtmpReconnect| reconnect");
        return 0;
    }

    /**
     * Each tick ends the cycle if publishing has stopped or the channel is already open. Otherwise
     * it reports EVENT_RECONNECT_SERVER with the current count and tries reOpen. Example: counts 0
     * through 5 each get one attempt, and each failure reschedules 6 s later. After six failures
     * the seventh tick, about 42 s after the error, sees 6 > 5, reports -22 and stops.
     */
    private int handleRtmpReconnectTimer(Message msg) {
        if (mPublishState != 3) {
            mReconnectedTimerIsWorking = false;
            mReconnCount = 0;
            return 0;
        }
        if (mChannelState == 0) {
            mReconnectedTimerIsWorking = false;
            mReconnCount = 0;
            Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mChannelState == RtmpChannelState.OPEN");
            writeTxtToFile("LivePublisher1||handleRtmpReconnectTimer|mChannelState|RtmpChannelState.OPEN");
            return 0;
        }

        /*update state to UI*/
        Bundle param = new Bundle();
        // arg1 is the number of failed attempts so far in this cycle; arg2 is always 0.
        param.putInt(EVENT_TAG, EVENT_RECONNECT_SERVER);
        param.putInt(EVENT_ARG1, mReconnCount);
        param.putInt(EVENT_ARG2, 0);
        notifyPublisherEvent2User(param);

        if (mReconnCount > 5) {/*cannot reconnected*/
            notifyPublisherEvent2User(EVENT_PUBLISH_ERROR, -22);
            // handleStop also clears the reconnect flag and count, so a later startPublish begins
            // with a fresh cycle. No EVENT_STOP_PUBLISH_RESULT is sent on this path; the user gets
            // EVENT_PUBLISH_ERROR instead.
            handleStop();
            Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mReconnCount > PublishConfig.RTMP_RECONNECT_COUNT_MAX");
            return -22;
        }

        /*try to reconnect*/
        writeTxtToFile("LivePublisher1||handleRtmpReconnectTimer|mSink.reconnect()");
        // The URL is set again before every attempt, so the sink reconnects to the address of the
        // last start.
        mSink.setUrl(mPublishUrl);
        int ret = mSink.reOpen();
        mReconnCountDuringAPublish++;
        if (ret != 0) {
            mChannelState = 1;/*for go continue try*/
            setTimer(PublishCommand.CMD_RECONNECT_TIMER_MSG, 6000);/*reconnect timer*/
            mReconnCount++;
            Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mSink.reconnect(), "
                    + "ret = " + ret
                    + " mReconnCount = " + mReconnCount);
            writeTxtToFile("LivePublisher1||handleRtmpReconnectTimer|mSink.reconnect(), ret = " + ret + " mReconnCount = " + mReconnCount);
        } else {
            // Success resets the cycle and clears mUpdatedUrl, so the next outage sends
            // EVENT_UPDATE_URL again.
            mReconnCountDuraingAReconn = mReconnCount;/*for log*/
            mChannelState = 0;
            mReconnectedTimerIsWorking = false;
            mReconnCount = 0;
            mUpdatedUrl = false;
            Log.e(TAG, "LivePublisher1||handleRtmpReconnect| reconnect succeed");
            writeTxtToFile("LivePublisher1||handleRtmpReconnect| reconnect succeed");
        }
        return 0;
    }

    private int sendQuitNotifyTheadExit() {
        sendMessage(PublishCommand.CMD_QUIT);/*quit*/
        return 0;
    }

    /**
     * In state 0 nothing was initialized, so it returns at once. Otherwise the looper is told to
     * quit first: the current message still finishes, and messages still queued, such as reconnect
     * ticks or requests, are discarded. notifyX comes last, so release returns only after every
     * component has been released.
     */
    private int handleQuit() {
        /*if not came, prevent to free again*/
        if (mPublishState == 0) {
            return 0;
        }

        /*quit*/
        Looper looper = Looper.myLooper();
        // Looper.myLooper() is the handler thread's looper here, because handleQuit runs inside
        // handleMessage.
        if (looper != null) {
            looper.quit();
        }

        mCameraGLSurfaceView.onDestroy();

        if (mAudio != null) {
            mAudio.release();
            mAudio = null;
        }
        if (mVideo != null) {
            mVideo.release();
            mVideo = null;
        }
        if (mSink != null) {
            mSink.close();
            mSink = null;
        }

        /*change state*/
        mCameraGLSurfaceView = null;
        // With the handler null, later sendMessage calls and statistics reports become no-ops.
        mPublisherHandler = null;
        clearTimer();
        mTimer = null;
        // Back to 0, so init can run again on this object.
        mPublishState = 0;/*prevent free again*/
        mThread.quit();

        Log.e(TAG, "LivePublisher1||handleQuit| release safely");
        mExitCondition.notifyX();
        return 0;
    }

    /**
     * <p>
     * ###################################Notify User###################################
     * </p>
     */
    private int notifyPublisherEvent2User(Bundle param) {
        // Both notify variants drop the event when no callback is set. They call the user
        // synchronously on whatever thread they run on: the handler thread, or the thread that
        // invoked a media, camera or render callback.
        if (null == mPublisherCallback) {
            return 0;
        }
        mPublisherCallback.onEvent(param);
        return 0;
    }

    /**
     * Builds a Bundle holding only the tag and arg1; callers that need more keys use the Bundle
     * variant.
     */
    private int notifyPublisherEvent2User(int event, int arg1) {
        if (null == mPublisherCallback) {
            return 0;
        }
        Bundle param = new Bundle();
        param.putInt(EVENT_TAG, event);
        param.putInt(EVENT_ARG1, arg1);
        mPublisherCallback.onEvent(param);
        return 0;
    }

    /**
     * Sends once per outage. Both write-error cases call it before the reconnect check, so the
     * first error of an outage informs the user and later ones are silenced by mUpdatedUrl. If no
     * callback is set, the flag stays false.
     */
    private int notifyPublisher2UpdateUrl(int event) {
        if (mUpdatedUrl) {
            return 0;
        }
        if (mPublisherCallback != null) {
            Bundle param = new Bundle();
            param.putInt(EVENT_TAG, event);
            param.putInt(EVENT_ARG1, 0);
            mPublisherCallback.onEvent(param);
            mUpdatedUrl = true;
        }
        return 0;
    }

    /*audio event*/
    int handleAudioStreamWriteError(Message msg) {
        // Called from PublisherMediaEventHandler on the caller's thread; posting moves the
        // reconnect decision onto the handler thread, where the reconnect cycle runs.
        sendMessage(PublishCommand.CMD_STREAM_WRITE_ERROR_AUDIO);/*rtmp connection broken while writing audio*/
        return 0;
    }

    /*video event*/
    int handleVideoStreamWriteError(Message msg) {
        sendMessage(PublishCommand.CMD_STREAM_WRITE_ERROR_VIDEO);/*rtmp connection broken while writing video*/
        return 0;
    }

    /**
     * Reached only through CMD_PUBLISHER_SET_ROTATION on the handler thread; does nothing without
     * a video track.
     */
    private void onSetRotation(int rotation) {
        if(null!=mVideo){
            mVideo.setRotation(rotation);
        }

    }




    /**
     * stop the pub
     *
     * @return
     */
    private int handleStop() {
        // Internal stop used when reconnecting gives up. It does the same teardown as
        // handlePublishStopRequest, behind the same state-5 guard, and also resets the reconnect
        // flag and count.
        if (mPublishState == 5) {
            return 0;
        }
        if (mAudio != null) {
            mAudio.stop();
        }
        if (mVideo != null) {
            mVideo.stop();
        }
        if (mSink != null) {
            mSink.close();
        }
        mPublishState = 5;/*for stop duration*/
        mReconnectedTimerIsWorking = false;
        mReconnCount = 0;

        Log.d(TAG, "LivePublisher1||handleStop| stop publish safely");
        return 0;
    }

    /**
     * A write error that arrives after a stop is ignored instead of starting a reconnect cycle.
     */
    private int handleAudioWriteError(Message msg) {
        if (mPublishState == 5) {
            return 0;
        }
        handleRtmpReconnect(msg);
        return 0;
    }

    /**
     * Same rule as for audio write errors.
     */
    private int handleVideoWriteError(Message msg) {
        if (mPublishState == 5) {
            return 0;
        }
        handleRtmpReconnect(msg);
        return 0;
    }

    /**
     * <p>
     * ###################################Handles Message###################################
     * </p>
     */
    class PublisherHandler extends Handler {

        private PublisherHandler(Looper looper) {
            super(looper);
        }

        /**
         * Posted requests run one at a time in arrival order on the publisher thread. Message.what
         * mixes EVENT_* codes, PublishCommand codes and the raw codes 257 and 258 posted by
         * PublisherMediaEventHandler.
         */
        @Override
        public void handleMessage(Message msg) {
            // A fresh Bundle for each message; only the init-result and forwarding cases fill it.
            Bundle param = new Bundle();
            switch (msg.what) {
                /*init*/
                case EVENT_INIT_PUBLISH_RESULT: {
                    param.putInt(EVENT_TAG, msg.what);
                    param.putInt(EVENT_ARG1, msg.arg1);
                    handleInitResult(param);
                    break;
                }
                /*media events*/
                case 257:
                // 257 and 258 come from media events 6 and 7 and reach the user with those raw
                // numbers as the event tag. EVENT_VIDEO_ENCODER_CONFIG_UPDATE shares this
                // forwarding path.
                case 258:
                /*update video encoder config*/
                case EVENT_VIDEO_ENCODER_CONFIG_UPDATE: {
                    param.putInt(EVENT_TAG, msg.what);
                    notifyPublisherEvent2User(param);
                    break;
                }
                /*start publish request*/
                case PublishCommand.CMD_PUBLISH_START: {
                    handlePublishStartRequest(msg);
                    break;
                }
                /*stop publish request*/
                case PublishCommand.CMD_PUBLISH_STOP: {
                    handlePublishStopRequest();
                    break;
                }

                /*release*/
                case PublishCommand.CMD_QUIT: {
                    handleQuit();
                    break;
                }/*swich camera result*/
                case EVENT_SWITCH_CAMERA_RESULT: {
                    eventHandleSwitchCamera(msg);
                    break;
                }
                /*camera request*/
                case PublishCommand.CMD_CAMERA_SWITCH: {
                    handleSwitchCameraRequset(msg);
                    break;
                }
                /*audio write error*/
                case PublishCommand.CMD_STREAM_WRITE_ERROR_AUDIO: {
                    notifyPublisher2UpdateUrl(EVENT_UPDATE_URL);
                    handleAudioWriteError(msg);
                    break;
                }
                /*video write error*/
                case PublishCommand.CMD_STREAM_WRITE_ERROR_VIDEO: {
                    notifyPublisher2UpdateUrl(EVENT_UPDATE_URL);
                    handleVideoWriteError(msg);
                    break;
                }
                /*reconnect timer*/
                case PublishCommand.CMD_RECONNECT_TIMER_MSG: {
                    handleRtmpReconnectTimer(msg);
                    break;
                }
                /*microphone mute*/
                case PublishCommand.CMD_SET_MICROPHONE_MUTE: {
                    handleMicrophoneMute(msg);
                    break;
                }
                /*light*/
                case PublishCommand.CMD_TURN_FLASHLIGHT_ON: {
                    handleTurnLight(msg);
                    break;
                }
                /*pause SurfaceView*/
                case PublishCommand.CMD_SURFACEVIEW_PAUSE: {
                    handlePauseSurfaceView();
                    break;
                }
                /*resume SurfaceView*/
                case PublishCommand.CMD_SURFACEVIEW_RESUME: {
                    handleResumeSurfaceView();
                    break;
                }
                /*play audio to stream*/
                case PublishCommand.CMD_PLAY_AUDIO_TO_STREAM_START: {
                    handlePlayAudioToLiveStream(msg);
                    break;
                }/*stop play audio to the stream*/
                case PublishCommand.CMD_PLAY_AUDIO_TO_STREAM_STOP: {
                    handleStopPlayAudioToLiveStream(msg);
                    break;
                }
                /*report statistics*/
                case PublishCommand.CMD_REPORT_STATISTIC: {
                    handleStatistics((String) msg.obj);
                    break;
                }
                /*initialization finished*/
                case PublishCommand.CMD_INITIALIZATION_FINISHED: {
                    handleInitializationFinished();
                    break;
                }
                /*set rotation*/
                case PublishCommand.CMD_PUBLISHER_SET_ROTATION: {
                    onSetRotation(msg.arg1);
                    break;
                }
                /*add image to surface*/
                case PublishCommand.CMD_PUBLISHER_ADD_IMAGE: {
                    onAddImageTosurface(msg);
                    break;
                }
                /*remove image*/
                case PublishCommand.CMD_PUBLISHER_REMOVE_IMAGE: {
                    onRemoveImage(msg);
                    break;
                }
                /*update image by bitmap*/
                case PublishCommand.CMD_PUBLISHER_UPDATE_BITMAP: {
                    onUpdateImageByBitmap(msg);
                    break;
                }
                /*update image by path*/
                case PublishCommand.CMD_PUBLISHER_UPDATE_URL: {
                    onUpdateImageByUrl(msg);
                    break;
                }
                /*update mirror*/
                case PublishCommand.CMD_PUBLISHER_UPDATE_MIRROR: {
                    onUpdateMirror(msg);
                    break;
                }
                /*update plu filter*/
                case PublishCommand.CMD_PUBLISHER_SET_FILTER: {
                    onUpdatePluFilter(msg);
                    break;
                }
                default: {
                    Log.e(TAG, "LivePublisher1||PublisherHandler handleMessage|unknown message");
                    break;
                }
            }
        }
    }

    /*send message to quit*/
    private void sendMessage(int mSG) {
        // All three helpers drop the message silently while the handler is null, that is, before
        // init and after release.
        if (mPublisherHandler != null) {
            mPublisherHandler.sendEmptyMessage(mSG);
        }
    }

    /*send message*/
    private void sendMessage(int mSG, int arg) {
        if (mPublisherHandler != null) {
            Message msg = Message.obtain();
            msg.what = mSG;
            msg.arg1 = arg;
            mPublisherHandler.sendMessage(msg);
        }
    }

    /*send message*/
    private void sendMessage(Message msg) {
        if (mPublisherHandler != null) {
            mPublisherHandler.sendMessage(msg);
        }
    }

    /**
     * The keys template, mXOffset, mYOffset and isScreen set by addImageToSurface pass unchanged
     * to the view.
     */
    void onAddImageTosurface(Message msg) {
        Bundle data = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_ADD_IMAGE_TO_SURFACE, data);/*add image to surface*/
    }


    void onRemoveImage(Message msg) {
        Bundle data = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_REMOVE_IMAGE_TO_SURFACE, data);/*remove image from surface*/
    }

    void onUpdateImageByBitmap(Message msg) {
        Bundle data = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_BITMAP_UPDATE_IMAGE_SURFACE, data);/*update image by bitmap*/
    }

    void onUpdateImageByUrl(Message msg) {
        Bundle data = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_URL_UPDATE_IMAGE_SURFACE, data);/*update image by path*/
    }

    void onUpdateMirror(Message msg) {
        Bundle data = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_UPDATE_MIRROR_SURFACE, data);/*set mirror*/
    }

    void onUpdatePluFilter(Message msg) {
        Bundle data = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_UPDATE_PLU_FILTER, data);/*set plu image filter*/
    }

    /**
     * <p>
     * ################## publisher event######################
     * </p>
     */

    class PublisherMediaEventHandler implements IEvent {

        /**
         * Runs on the thread of the sink or track that raised the event. Write errors are posted
         * to the handler; bandwidth and drop events are relabeled and given to the user right
         * here; codes 6 and 7 are posted as 257 and 258.
         */
        @Override
        public void onEvent(Bundle param) {
            int event = param.getInt("event");
            switch (event) {
                /*alert to reconnect: video write error*/
                case 4: {
                    handleVideoStreamWriteError(null);
                    break;
                }
                /*alert to reconnect: audio write error*/
                case 2: {
                    handleAudioStreamWriteError(null);
                    break;
                }
                /*bit rate info*/
                case 5: {
                    // The values are logged, then the same Bundle, whose arg1 and arg2 still hold
                    // them, is relabeled EVENT_UPDATE_BANDWIDTH_RESULT. putInt replaces the
                    // incoming code because EVENT_TAG is the "event" key.
                    int outBandWidth = param.getInt("arg1");
                    int inputBandWidth = param.getInt("arg2");
                    writeTxtToFile("outBandWidth:" + outBandWidth + " inputBandWidth:" + inputBandWidth);

                    param.putInt(EVENT_TAG, EVENT_UPDATE_BANDWIDTH_RESULT);
                    notifyPublisherEvent2User(param);
                    break;
                }
                // Drop notices use the same in-place relabeling, so whatever keys the track
                // supplied reach the user.
                case 11: {//when the DropData come
                    param.putInt(EVENT_TAG, EVENT_CALLBACK_DROP);
                    notifyPublisherEvent2User((param));
                    break;
                }
                case 6: {
                    Message msg = Message.obtain();
                    msg.what = 257;
                    sendMessage(msg);
                    break;
                }
                case 7: {
                    Message msg = Message.obtain();
                    msg.what = 258;
                    sendMessage(msg);
                    break;
                }
                default: {
                    break;
                }
            }

        }
    }

    /**
     * <p>
     * ################## Camera event######################
     * </p>
     */
    private class CameraEventCallback implements IEvent {

        @Override
        public void onEvent(Bundle param) {
            // Turns camera codes into user events. The switch and init results are posted so they
            // run on the handler thread; the other codes go to the user at once.
            int event = param.getInt("event");
            switch (event) {
                /*camera error*/
                case 2: {
                    writeTxtToFile("EVENT_CAMERA_ERROR");
                    {
                        // The incoming Bundle keeps its other keys and is relabeled
                        // EVENT_CAMERA_ERROR.
                        param.putInt(EVENT_TAG, EVENT_CAMERA_ERROR);
                        notifyPublisherEvent2User(param);
                        break;
                    }
                }
                /*camera stop*/
                case 10: {
                    writeTxtToFile("EVENT_CAMERA_STOP");
                    Log.e("LiveTestActivity", "EVENT_CAMERA_STOP");

                    // Relabeled EVENT_STOP_CAMERA_RESULT. This does not clear mIsCameraSwitching;
                    // only resumeCamera or a switch result does.
                    param.putInt(EVENT_TAG, EVENT_STOP_CAMERA_RESULT);
                    notifyPublisherEvent2User(param);

                    break;
                }

                /*camera switch*/
                case 5: {
                    // arg1 is the switch result for the user and arg2 the new camera type. Posting
                    // lets eventHandleSwitchCamera clear the switching flag on the handler thread.
                    writeTxtToFile("EVENT_CAMERA_SWITCH");
                    Message msg = Message.obtain();
                    msg.what = EVENT_SWITCH_CAMERA_RESULT;
                    msg.arg1 = param.getInt(EVENT_ARG1);
                    msg.arg2 = param.getInt(EVENT_ARG2);
                    sendMessage(msg);
                    break;
                }
                /*resolution*/
                case 8: {
                    // The bitrate comes from the pixel count of the init resolution and
                    // mVideoMode, with modes 0/1/2 meaning high/middle/low. At least 921600 pixels
                    // (1920*480) gives 3000000/2000000/1000000; at least 518400 (720*720) gives
                    // 1500000/1000000/750000; anything smaller gives 800000/600000/400000.
                    writeTxtToFile("EVENT_CAMERA_RESOLUTION");

                    /*config bit rate*/
                    if (mWidth * mHeight >= 1920 * 480) {
                        // Example: 1280x720 is exactly 921600 pixels, so it lands in the top tier
                        // and middle mode sets 2000000. 960x540 is 518400 pixels and gets 1000000;
                        // 640x480 is 307200 pixels and gets 600000.
                        if (mVideo != null) {
                            if (mVideoMode == 0) {

                                mVideo.setBitrate(3000000);
                            } else if (mVideoMode == 1) {

                                mVideo.setBitrate(2000000);
                            } else if (mVideoMode == 2) {

                                mVideo.setBitrate(1000000);
                            } else {
                                mVideo.setBitrate(2000000);
                            }
                        }
                    } else if (mWidth * mHeight >= 720 * 720) {
                        if (mVideo != null) {
                            if (mVideoMode == 0) {
                                mVideo.setBitrate(1500000);
                            } else if (mVideoMode == 1) {
                                mVideo.setBitrate(1000000);
                            } else if (mVideoMode == 2) {
                                mVideo.setBitrate(750000);
                            } else {
                                mVideo.setBitrate(1000000);
                            }
                        }
                    } else {
                        if (mVideo != null) {
                            if (mVideoMode == 0) {
                                mVideo.setBitrate(800000);
                            } else if (mVideoMode == 1) {
                                mVideo.setBitrate(600000);
                            } else if (mVideoMode == 2) {
                                mVideo.setBitrate(400000);
                            } else {
                                mVideo.setBitrate(600000);
                            }
                        }
                    }

                    /*wait message queue had been created*/
                    if (mPublisherHandler != null) {
                        // Has its own null check, so the notice is skipped if the resolution
                        // arrives while no handler exists.
                        mPublisherHandler.sendEmptyMessage(PublishCommand.CMD_INITIALIZATION_FINISHED);/*initialization finished*/
                    }

                    Log.d(TAG, "Camera||CameraEventCallback event EVENT_RESOLUTION"
                            + " mWidth = " + mWidth + " mHeight = " + mHeight);
                    break;
                }

                /*focus coordinate*/
                case 6: {
                    // Focus coordinates pass through in the incoming Bundle under the new tag.
                    param.putInt(EVENT_TAG, EVENT_CAMERA_FOCUS_COORDINATE);
                    notifyPublisherEvent2User(param);
                    break;
                }
                /*media codec init result*/
                case 7: {
                    // The media codec init result is posted with arg1 and reaches the user through
                    // handleInitResult as EVENT_INIT_PUBLISH_RESULT.
                    writeTxtToFile("EVENT_INIT_PUBLISH_RESULT");

                    {
                        Message msg = Message.obtain();
                        msg.what = EVENT_INIT_PUBLISH_RESULT;
                        msg.arg1 = param.getInt("arg1");
                        sendMessage(msg);
                        break;

                    }
                }
                default: {

                }
            }
        }
    }

    /**
     * Maps render codes 301 to 307 onto user events. 301 gets a new Bundle holding only the tag,
     * 302 to 306 forward only arg1, and 307 relabels the incoming Bundle so its media data keys
     * reach the user.
     */
    private class RenderEvent implements IEvent {
        @Override
        public void onEvent(Bundle param) {
            if(param==null){
                return;
            } else {
                // Reads the code through EVENT_TAG, which is the same "event" key the other
                // callbacks read directly.
                switch(param.getInt(EVENT_TAG)) {
                    /*face detect init finished*/
                    case 301: {
                        Bundle bundle = new Bundle();
                        bundle.putInt(EVENT_TAG, EVENT_FACE_DETECT_INIT_FINISHED);
                        notifyPublisherEvent2User(bundle);
                        break;
                    }

                    /*horizontal mirror updated*/
                    case 302:{
                        notifyPublisherEvent2User(EVENT_MIRROR_RESULT, param.getInt(EVENT_ARG1));
                        break;
                    }
                    case 303:{
                        notifyPublisherEvent2User(EVENT_UPDATE_IMAGE, param.getInt(EVENT_ARG1));
                        break;
                    }
                    case 304:{
                        notifyPublisherEvent2User(EVENT_ADD_IMAGE, param.getInt(EVENT_ARG1));
                        break;
                    }
                    case 305: {
                        notifyPublisherEvent2User(EVENT_REMOVE_IMAGE, param.getInt(EVENT_ARG1));
                        break;
                    }
                    case 306: {
                        notifyPublisherEvent2User(EVENT_UPDATE_FILTER, param.getInt(EVENT_ARG1));
                        break;
                    }
                    /*media data callback*/
                    case 307:{
                        param.putInt(EVENT_TAG, EVENT_CALLBACK_MEDIADATA);
                        notifyPublisherEvent2User(param);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Synchronous, and it goes neither through the view nor through the handler. mVideo is used
     * without a null check, so init must come first.
     */
    public int addScreenImage(int order, int posX, Bitmap bit) {
        return mVideo.addScreenImage(order, posX, bit);
    }
    /**
     * add image to the surface
     *
     * @param template     the name of the picture
     * @param mXOffset     the x offset
     * @param mYOffset     the y offset
     * @param isNeedUpdate stored as "isScreen"
     * @return 0 success, otherwise fail
     */
    public int addImageToSurface(String template, int mXOffset, int mYOffset, boolean isNeedUpdate) {
        // Posted; the Bundle is read on the handler thread by onAddImageTosurface. Returns 0 even
        // when the message is dropped before init.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_ADD_IMAGE;/*add image to surface*/

        Bundle param = new Bundle();
        param.putString("template", template);
        param.putInt("mXOffset", mXOffset);
        param.putInt("mYOffset", mYOffset);
        param.putBoolean("isScreen", isNeedUpdate);
        msg.setData(param);
        sendMessage(msg);

        return 0;
    }

    /**
     * remove image from the surface
     *
     * @param template the picture you want to remove's name
     * @return 0 success, otherwise fail
     */
    public int removeImage(String template) {
        // Only the template name is sent; the view decides which image it refers to.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_REMOVE_IMAGE;/*remove image*/
        Bundle param = new Bundle();
        param.putString("template", template);
        msg.setData(param);
        sendMessage(msg);
        return 0;
    }


    /**
     * update image on the surface
     *
     * @param template the picture you want to replace's name
     * @param bit      the picture you want to replace with
     * @return 0 success, otherwise fail
     */
    public int updateImage(String template, Bitmap bit) {
        // The bitmap travels as a Parcelable under the key "bitmap", next to the template name.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_UPDATE_BITMAP;/*update image by bitmap*/
        Bundle param = new Bundle();
        param.putString("template", template);
        param.putParcelable("bitmap", bit);
        msg.setData(param);
        sendMessage(msg);
        return 0;
    }

    /**
     * update image on the surface
     *
     * @param template the picture you want to replace's name
     * @param path     the picture's path
     * @return 0 success, otherwise fail
     */
    public int updateImage(String template, String path) {
        // Path variant; the view receives template and path.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_UPDATE_URL;/*update image by path*/
        Bundle param = new Bundle();
        param.putString("template", template);
        param.putString("path", path);
        msg.setData(param);
        sendMessage(msg);
        return 0;
    }

    /**
     * setMirror
     *
     * @param mirror
     * @return
     */
    public int setMirror(boolean mirror) {
        // The Message only carries the Bundle: onUpdateMirror runs directly on the caller's thread
        // and reads just the data, so msg.what plays no part in dispatch here.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_UPDATE_MIRROR;/*update mirror*/
        Bundle param = new Bundle();
        param.putBoolean("mirror", mirror);
        msg.setData(param);
        onUpdateMirror(msg);
        return 0;
    }

    /**
     * set PLU Filter
     *
     * @param
     * @return
     */
    public int setImageFilter(String key, String filterName, String resourcePath) {
        // Same direct pattern as setMirror, passing key, filterName and resourcePath to the view.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_SET_FILTER;/*update plu filter*/
        Bundle param = new Bundle();
        param.putString("key", key);
        param.putString("filterName", filterName);
        param.putString("resourcePath", resourcePath);
        msg.setData(param);
        onUpdatePluFilter(msg);
        return 0;
    }

    /**
     * @return the max zoom, 30 if the camera zoom is not supported, -1 without video
     */
    public int getMaxZoom() {

        // Also decides how handleZoom works: a positive maximum from the track marks camera zoom
        // as supported; otherwise 30 is returned and later zooms are done on the texture. Call it
        // before handleZoom, because the flag starts false.
        if (mVideo != null) {
            int maxZoom = mVideo.getMaxZoom();
            if (maxZoom > 0) {
                isZoomSupported = true;
                return maxZoom;
            }
            isZoomSupported = false;
            return 30;
        }
        return -1;

    }

    /**
     * @param z
     */
    public void handleZoom(int z) {

        // Does nothing before init; which zoom path runs depends on the last getMaxZoom result.
        if(mVideo!=null) {
            if(isZoomSupported) {
                mVideo.handleZoom(z);
            } else {
                mVideo.handleZoomByTexture(z);
            }

        }
    }

    /**
     * Forwards the adjuster list for the given key to the track; does nothing without a video
     * track.
     */
    public void setParam(String key, ArrayList<PluAdjusterVisitor> m){
        if(null!=mVideo){
            mVideo.setParam(key,m);
        }
    }
    /**
     * 读取预览流到缓冲区并转换成bitmap
     */
    public int readBufferPixelToBitmap(){
        // Returns the track's result, or -1 before init and after release.
        if(null!=mVideo){
            return mVideo.readBufferPixelToBitmap();
        }
        return -1;
    }
    /*
     * privacy mode  open/close
     * */
    public int privacyMode(boolean flag){
        // Same -1 convention as readBufferPixelToBitmap; the flag goes straight to the track.
        if(mVideo != null){
            return mVideo.privacyMode(flag);
        }
        return -1;
    }

    /*
    * pause publish
    * */
    public int pause(boolean flag){
        // Same convention; the flag is passed straight to the video track.
        if(mVideo != null){
            return mVideo.pause(flag);
        }
        return -1;
    }

    public void setFilterParam(String filtername,String key,float value){
    }
}
