/*
 * Records camera and microphone input into an MP4 sink and reports progress to a caller-supplied
 * IEvent as Bundles tagged under EVENT_TAG. init builds the sink, the audio and video tracks and a
 * dedicated HandlerThread. Most public calls pack their arguments into a Message and post it, so
 * the handle* methods run one at a time on that thread, while switchCamera, setMirror,
 * setImageFilter, zoom and privacyMode act at once on the caller's thread. Callbacks from the
 * camera, renderer, sink and tracks are either forwarded to the user straight away or posted back
 * to the handler. mPublishState orders the calls: init moves 0 to 1, a start request goes through
 * 2 to 3 or 4, a stop moves to 5, and release runs handleQuit, which tears everything down and
 * returns to 0. Sink write errors start a Timer-driven loop that tries to reopen the sink.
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
import android.view.OrientationEventListener;
import android.view.SurfaceView;

import com.prirara.camera.ICameraView;
import com.prirara.media.AMediaSink;
import com.prirara.media.MediaAudioTrack;
import com.prirara.media.MediaMp4Sink;
import com.prirara.media.MediaVideoTrack;
import com.prirara.utils.Command;
import com.prirara.utils.Condition;
import com.prirara.utils.IEvent;
import com.plu.jkcracker.gpuimagefilterforandroid.PluAdjusterVisitor;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Mp4Coder {

    /**
     * Event codes are offsets from 512, so the defined ones run from 512 to 543, with offsets 21
     * and 28 unused.
     */
    private static final int EVENT_PUBLISH_BASE = 512;

    /**
     * Event codes delivered to the caller's IEvent under EVENT_TAG
     */
    public static final int EVENT_INIT_PUBLISH_RESULT = EVENT_PUBLISH_BASE;
    public static final int EVENT_START_PUBLISH_RESULT = EVENT_PUBLISH_BASE + 1;
    public static final int EVENT_PUBLISH_ERROR = EVENT_PUBLISH_BASE + 2;
    public static final int EVENT_STOP_PUBLISH_RESULT = EVENT_PUBLISH_BASE + 3;
    public static final int EVENT_ADD_VIDEO_FILTER_RESULT = EVENT_PUBLISH_BASE + 4;
    public static final int EVENT_REMOVE_VIDEO_FILTER_RESULT = EVENT_PUBLISH_BASE + 5;
    public static final int EVENT_SWITCH_CAMERA_RESULT = EVENT_PUBLISH_BASE + 6;
    public static final int EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT = EVENT_PUBLISH_BASE + 7;
    public static final int EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT = EVENT_PUBLISH_BASE + 8;
    public static final int EVENT_TURN_LIGHT_RESULT = EVENT_PUBLISH_BASE + 9;
    public static final int EVENT_PAUSE_SURFACE_VIEW_RESULT = EVENT_PUBLISH_BASE + 10;
    public static final int EVENT_RESUME_SURFACE_VIEW_RESULT = EVENT_PUBLISH_BASE + 11;
    public static final int EVENT_VIDEO_ENCODER_CONFIG_UPDATE = EVENT_PUBLISH_BASE + 12;
    public static final int EVENT_STREAMINFO_UPDAATE = EVENT_PUBLISH_BASE + 13;
    public static final int EVENT_RECEIVED_MEDIADATA = EVENT_PUBLISH_BASE + 14;
    public static final int EVENT_RECONNECT_SERVER = EVENT_PUBLISH_BASE + 15;
    public static final int EVENT_RESOURCE_RELEASE = EVENT_PUBLISH_BASE + 16;
    public static final int EVENT_UPDATE_URL = EVENT_PUBLISH_BASE + 17;
    public static final int EVENT_REPORT_STATISTIC = EVENT_PUBLISH_BASE + 18;
    public static final int EVENT_INITIALIZATION_FINISHED = EVENT_PUBLISH_BASE + 19;
    public static final int EVENT_FACE_DETECT_INIT_FINISHED = EVENT_PUBLISH_BASE + 20;
    public static final int EVENT_CAMERA_FOCUS_COORDINATE = EVENT_PUBLISH_BASE+22;
    public static final int EVENT_MIRROR_RESULT = EVENT_PUBLISH_BASE+23;
    public static final int EVENT_ADD_IMAGE = EVENT_PUBLISH_BASE + 24;
    public static final int EVENT_REMOVE_IMAGE = EVENT_PUBLISH_BASE + 25;
    public static final int EVENT_UPDATE_IMAGE = EVENT_PUBLISH_BASE + 26;
    public static final int EVENT_UPDATE_FILTER = EVENT_PUBLISH_BASE + 27;
    public static final int EVENT_CAMERA_ERROR= EVENT_PUBLISH_BASE + 29;
    public static final int EVENT_CALLBACK_MEDIADATA= EVENT_PUBLISH_BASE + 30;
    public static final int EVENT_CALLBACK_TIMESTAMP= EVENT_PUBLISH_BASE + 31;


    /**
     * Upper end of the publisher event range: 512 + 200 = 712.
     */
    public static final int EVENT_PUBLSIH_MAX = EVENT_PUBLISH_BASE + 200;



    /**
     * The same keys are read from bundles arriving from the camera, renderer and media callbacks
     * and written into bundles sent to the user: EVENT_TAG holds the event code, and EVENT_ARG1
     * and EVENT_ARG2 hold a result or extra value.
     */
    public static final String EVENT_TAG = "event";
    public static final String EVENT_ARG1 = "arg1";
    public static final String EVENT_ARG2 = "arg2";
    public static final String EVENT_STATISTICS = "info";

    public static final int PUBLISH_DISCONNECT = 0;
    public static final int PUBLISH_RECONNECT_SUCCESS = 1;
    public static final int HORIZONTAL_SCREEN_PUB_MODE = 0;
    public static final int VERTICAL_SCREEN_PUB_MODE = 1;



    private final static String TAG = "Mp4Coder";

    /**
     * Set once EVENT_UPDATE_URL has been sent, so repeated write errors during one outage produce
     * a single notice; init and a successful reconnect clear it.
     */
    private boolean mUpdatedUrl;
    private Context mContext = null;


    /**
     * mReconnCountDuraingAReconn keeps the number of failed reopens that came before the last
     * successful one, and mReconnCountDuringAPublish counts every reopen attempt; init resets both
     * to 0.
     */
    private int mReconnCountDuraingAReconn;
    private int mReconnCountDuringAPublish;

    private MediaAudioTrack mAudio;
    private boolean mHasAudio = true;
    private MediaVideoTrack mVideo;


    /**
     * Set when a switch command goes to the camera view and cleared only when the camera reports
     * the result, so switch requests made in between are ignored.
     */
    private boolean mIsCameraSwitching = false;

    private int mVideoEncoderConfigIndex = 0;
    private long mLastVideoEncoderConfigUpdateTime = 0;
    private float mAccumulateRate = 0.f;
    private int mNetworkUpdateCount = 0;


    private int mUserSetEncodeWidth;
    private int mUserSetEncodeHeight;

    /**
     * The last snapped orientation (0, 90, 180 or 270), kept between listener callbacks so that
     * angles outside the snap windows repeat it.
     */
    private int mRotation;
    private int mWidth;
    private int mHeight;
    private String mPublishUrl;
    /**
     * -1 before any start, 0 once the sink is open or reopened, and 1 while a reconnect is
     * pending; a timer run that finds 0 ends the reconnect cycle.
     */
    private int mChannelState = -1;

    /**
     * Values set in this class: 0 not initialized, 1 after init, 2 while starting, 3 publishing, 4
     * start failed, 5 stopped.
     */
    private int mPublishState = 0;

    /**
     * Chooses the high (0), middle (1) or low (2) bitrate from the table applied when the camera
     * reports event 8; the default is the middle one.
     */
    private int mVideoMode = 1;

    private IEvent mPublisherCallback;

    /**
     * Passed to the video track by init and later replaced by the camera type reported in a switch
     * result.
     */
    private int mCameraType = 0;

    private AMediaSink mSink;
    private boolean mReconnectedTimerIsWorking = false;
    /**
     * Counts failed reopens in the current reconnect cycle; success, giving up, handleStop and a
     * run outside state 3 reset it.
     */
    private int mReconnCount = 0;

    private int mPubMode = 0;

    /**
     * Holds the last value handled by handleTurnLight, whether or not a video track existed to act
     * on it.
     */
    private boolean mLightState;

    /**
     * Stays false until getMaxZoom sees a positive hardware maximum; it chooses between camera
     * zoom and texture zoom in handleZoom.
     */
    private boolean isZoomSupported = false;
    /**
     * release waits on this from the caller's thread, and handleQuit signals it from the handler
     * thread.
     */
    private Condition mExitCondition = new Condition();

    public Mp4Coder() {
        mContext = null;
        mLightState = false;
        // Starting at 0 is what lets the first init pass its state check.
        mPublishState = 0;
        // handleQuit cancels and drops it, so no reconnect timer can run after release; a later
        // init makes a new one.
        mTimer = new Timer();
        mIsCameraSwitching = false;
    }


    /**
     * Only takes effect if called before init, because init hands mCameraType to the video track.
     */
    public void setCameraType(int type)
    {
        mCameraType = type;
    }


    /**
     * Returns -1 for a non-positive size or a null listener, and -5 unless the state is 0, so
     * calling init a second time needs release first. The handler is created before the tracks so
     * that camera events reported during or after mVideo.init can be posted to it; sendMessage
     * drops them while the handler is null.
     */
    public int init(Context context, int width, int height, int pubMode, IEvent listener) {
        if (width <= 0 || height <= 0 || listener == null) {
            Log.e(TAG, "LivePublisher1||init|invalid parameters");
            return -1;
        }
        if (mPublishState != 0) {

            Log.e(TAG, "Publisher||init|wrong state, mPublishState = " + mPublishState);
            return -5;
        }
        mContext = context;
        mPublisherCallback = listener;
        // A fresh started thread replaces the field's initial one, so each init has a live looper
        // even after handleQuit quit the previous thread.
        mThread = new HandlerThread("Mp4Coder");
        mThread.start();
        // handleQuit cancels the Timer and sets it to null, and a cancelled Timer cannot schedule
        // again, so a new one is made here.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mPublisherHandler = new PublisherHandler(mThread.getLooper());

        //Set width and height
        mWidth = width;
        mHeight = height;
        mPubMode = pubMode;

        mContext = context;

        // The sink, audio track and video track each get their own PublisherMediaEventHandler, so
        // write errors from any of them reach the same reconnect logic.
        mSink = new MediaMp4Sink();

        ((MediaMp4Sink) mSink).setEventCallBack(new PublisherMediaEventHandler());

        mAudio = new MediaAudioTrack(mContext, null);
        // The audio bitrate is fixed here; the video bitrate is chosen later, when the camera
        // reports event 8.
        mAudio.setBitrate(20000);
        mAudio.setAudioCallBack(new PublisherMediaEventHandler());
        mAudio.init(null, null);

        mVideo = new MediaVideoTrack(mContext, null, width, height);
        mVideo.setBaseInfo(false);
        mVideo.init(mCameraType, new CameraEventCallback(), new RenderEvent(), pubMode);
        // This camera view belongs to the video track; switch, image, filter and mirror commands
        // are sent to it through control.
        mCameraGLSurfaceView = mVideo.getCameraView();
        mVideo.setVideoCallBack(new PublisherMediaEventHandler());



        // State 1 marks a finished init, which handlePublishStartRequest accepts.
        mPublishState = 1;
        mUpdatedUrl = false;
        this.mReconnCountDuraingAReconn = 0;
        this.mReconnCountDuringAPublish = 0;

        Log.e(TAG, "LivePublisher1||init|succeed, width = " + mWidth + " mHeight = " + mHeight
                + " mPublisherCallback = " + mPublisherCallback);
        return 0;
    }

    /**
     * When the handler exists, blocks the calling thread until handleQuit, running on the handler
     * thread, signals mExitCondition.
     */
    public void release() {
        // Before init there is no handler and nothing to wait for, so release returns at once.
        if (mPublisherHandler == null) {
            return;
        }
        sendQuitNotifyTheadExit();
        // Blocks until handleQuit runs notifyX at the end of its teardown.
        mExitCondition.waitX();
        Log.d(TAG, "LivePublisher1||release|was invoked");
    }

    public int setVideoMode(int mode) {
        // Any mode other than 0, 1 or 2 is logged and leaves mVideoMode unchanged; a valid mode
        // only affects the bitrate chosen the next time the camera reports event 8.
        if (mode != 0 && mode != 1 && mode != 2) {
            Log.e(TAG, "LivePublisher1||setVideoMode|invalid parameters");
            return 0;
        }
        mVideoMode = mode;
        Log.d(TAG, "LivePublisher1||setVideoMode|succeed, video mode = " + mVideoMode);
        return 0;
    }

    /**
     * The bundle it forwards was built by the handler and carries only the event tag.
     */
    private int handleInitResult(Bundle bundle) {
        notifyPublisherEvent2User(bundle);
        return 0;
    }

    public int handlePauseSurfaceView() {
        // Returns -1 before init and after release, when there is no camera view, and 0 otherwise.
        if (mCameraGLSurfaceView == null) {
            return -1;
        } else {

            Log.d(TAG, "LivePublisher1||pauseSurfaceView|mCameraGLSurfaceView.onPause()");
            return 0;
        }
    }


    public int handleResumeSurfaceView() {
        // Follows the same -1/0 rule as handlePauseSurfaceView.
        if (mCameraGLSurfaceView == null) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * @param url    The output location passed to the media sink
     * @param rotate The rotation applied to the recorded video
     * @return 0: the request was queued
     */
    public int startRecord(String url, int rotate) {
        // The request is queued, so the start runs on the handler thread and its real outcome
        // arrives later as EVENT_START_PUBLISH_RESULT; before init the message is dropped and no
        // result is ever sent.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISH_START;
        msg.obj = url;
        msg.arg1 = rotate;
        this.sendMessage(msg);
        return 0;
    }


    /**
     * Opens the sink, then starts audio, then video; when a later step fails, the earlier ones are
     * undone and the state becomes 4, so a new start is accepted. The user receives -4 for a bad
     * url or state, the sink's own code when open fails, -24 for audio, -25 for video and 0 on
     * success; the handler ignores the return value.
     */
    private int handlePublishStartRequest(Message msg) {
        int ret;

        String url = (String) msg.obj;


        //check input param
        if ("".equals(url) ||
                mPublishState == 0 ||
                mPublishState == 2 ||
                mPublishState == 3) {
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -4);
            return 0;
        }

        mPublishUrl = url;
        mPublishState = 2;

        //1- open the sink the tracks write into
        ret = mSink.open(mPublishUrl, mWidth, mHeight, msg.arg1, true, true);
        if (ret != 0) {
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, ret);
            mPublishState = 4;
            return -3;
        }
        // Marks the sink open, so a reconnect timer run that comes later sees the channel as up.
        mChannelState = 0;

        //2- when audio media track started successful, audio data will be written into the sink
        ret = mAudio.start(44100, 2, 16, mSink, true);
        if (ret != 0) {
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -24);
            mPublishState = 4;
            mSink.close();
            return -3;
        }


        mLastVideoEncoderConfigUpdateTime = SystemClock.uptimeMillis();

        //3- video data will be written into the sink
        mVideo.setRotation(msg.arg1);
        ret = mVideo.start(mPublishUrl, mWidth, mHeight, false, mSink);
        // Audio has already started at this point, so it is stopped and released before the sink
        // is closed.
        if (ret != 0) {
            mAudio.stop();
            mAudio.release();
            notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, -25);
            mPublishState = 4;
            mSink.close();
            return -3;
        }

        notifyPublisherEvent2User(EVENT_START_PUBLISH_RESULT, 0);
        // Reconnect timer runs and requests to play audio into the stream require state 3.
        mPublishState = 3;

        Log.d(TAG, "LivePublisher1||startPublish| start publish success");

        return 0;
    }

    /**
     * Stop the current recording
     *
     * @return 0: the request was queued
     */
    public int stopRecord() {
        // Queued like startRecord; the result arrives as EVENT_STOP_PUBLISH_RESULT.
        sendMessage(PublishCommand.CMD_PUBLISH_STOP);
        Log.d(TAG, "LivePublisher1||stopPublish|invoked");
        return 0;
    }


    private void handlePublishStopRequest() {

        // A second stop does nothing. handleStop also sets state 5 when reconnects give up, so a
        // stopRecord after that sends no STOP result.
        if (mPublishState == 5) {
            return;
        }

        // The tracks are stopped before the sink they write into is closed.
        if (mAudio != null) {
            mAudio.stop();
        }
        if (mVideo != null) {
            mVideo.stop();
        }
        if (mSink != null) {
            mSink.close();
        }
        mPublishState = 5;
        notifyPublisherEvent2User(EVENT_STOP_PUBLISH_RESULT, 0);
        Log.d(TAG, "LivePublisher1||startPublish| stop publish safely");
    }


    private ICameraView mCameraGLSurfaceView = null;

    public SurfaceView getSurfaceView() {
        // Returns the video track's view, so it depends on init having created mVideo.
        return mVideo.getSurfaceView();
    }

    public void setMicrophoneMute(boolean mute) {
        // The flag goes through the handler as arg1, with 1 meaning mute.
        sendMessage(PublishCommand.CMD_SET_MICROPHONE_MUTE, mute == false ? 0 : 1);
    }

    private void handleMicrophoneMute(Message msg) {
        mAudio.setMicrophoneMute(msg.arg1 == 1 ? true : false);
    }

    /**
     * The text is sent under the key "statistics", on the handler thread.
     */
    private void handleStatistics(String info) {
        if (mPublisherCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EVENT_TAG, EVENT_REPORT_STATISTIC);
            bundle.putString("statistics", info);

            mPublisherCallback.onEvent(bundle);
        }
    }

    /**
     * Queued by camera event 8 after the video bitrate is set, so the user sees
     * EVENT_INITIALIZATION_FINISHED only after the bitrate is chosen.
     */
    private void handleInitializationFinished() {
        if (mPublisherCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EVENT_TAG, EVENT_INITIALIZATION_FINISHED);

            mPublisherCallback.onEvent(bundle);
        }
    }

    private int handlePlayAudioToLiveStream(Message msg) {
        // Outside state 3 the user gets -5 right away.
        if (mPublishState != 3) {
            notifyPublisherEvent2User(EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -5);
            return -1;
        }

        AssetFileDescriptor[] filesAssets = null;
        String[] filesPath = null;
        // arg1 0 means msg.obj holds an AssetFileDescriptor array, and any other value means an
        // array of paths.
        if (msg.arg1 == 0) {
            filesAssets = (AssetFileDescriptor[]) msg.obj;
        } else {
            filesPath = (String[]) msg.obj;
        }
        notifyPublisherEvent2User(EVENT_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -1);
        return -1;
    }

    private int handleStopPlayAudioToLiveStream(Message msg) {
        AssetFileDescriptor[] filesAssets = null;
        String[] filesPath = null;
        if (msg.arg1 == 0) {
            filesAssets = (AssetFileDescriptor[]) msg.obj;
        } else {
            filesPath = (String[]) msg.obj;
        }
        notifyPublisherEvent2User(EVENT_STOP_PLAY_AUDIO_TO_LIVE_STREAM_RESULT, -1);
        return -1;
    }


    /**
     * msg.obj is the Boolean that turnLight boxed; the state is recorded and 0 is reported even
     * when there is no video track.
     */
    private int handleTurnLight(Message msg) {
        if (mVideo != null) {
            mVideo.switchFlash((boolean) msg.obj);
        }

        mLightState = (boolean) msg.obj;
        notifyPublisherEvent2User(EVENT_TURN_LIGHT_RESULT, 0);
        return 0;
    }

    /**
     * Only 0 and 1 pass; anything else returns -1. The request runs at once on the calling thread
     * instead of being queued. handleSwitchCameraRequset does not read msg, so camera_type only
     * passes the check above; the type actually in use comes back as arg2 of the result.
     */
    public int switchCamera(int camera_type) {

        if (camera_type != 1) {
            if (camera_type != 0)
                return -1;
        }

        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_CAMERA_SWITCH;
        msg.arg1 = camera_type;
        handleSwitchCameraRequset(msg);
        return 0;
    }

    /**
     * Null before init and after handleQuit; every sendMessage overload drops its message while it
     * is null.
     */
    private PublisherHandler mPublisherHandler = null;


    /**
     * Returns -1 when there is no camera view. While a switch is in progress, further requests
     * return 0 and do nothing.
     */
    private int handleSwitchCameraRequset(Message msg) {
        if (mCameraGLSurfaceView == null) {
            return -1;
        }

        if (mIsCameraSwitching) {
            return 0;
        }
        mIsCameraSwitching = true;
        mCameraGLSurfaceView.control(Command.CMD_CAMERA_SWITCH, null);
        return 0;
    }

    /**
     * Runs when the camera's event 5 is posted back: arg1 is the result passed on to the user, and
     * arg2 becomes the current camera type.
     */
    private int eventHandleSwitchCamera(Message msg) {
        mIsCameraSwitching = false;
        mCameraType = msg.arg2;
        notifyPublisherEvent2User(EVENT_SWITCH_CAMERA_RESULT, msg.arg1);
        return 0;
    }


    /**
     * Runs on whatever thread the camera reports from. Events 7 and 5 are posted to the handler,
     * while 2 and 6 retag the incoming bundle and forward it directly, so its other keys reach the
     * user too. Other codes are dropped.
     */
    private class CameraEventCallback implements IEvent {

        @Override
        public void onEvent(Bundle info) {
            int event = info.getInt(EVENT_TAG);

            switch (event) {
                case 7:
                    Message msg = Message.obtain();
                    msg.what = EVENT_INIT_PUBLISH_RESULT;
                    msg.arg1 = info.getInt(EVENT_ARG1);
                    sendMessage(msg);
                    break;
                case 2:
                    info.putInt(EVENT_TAG, EVENT_CAMERA_ERROR);
                    notifyPublisherEvent2User(info);
                    break;
                case 8:
                    // pick the video bitrate from the resolution and the video mode
                    if (mWidth * mHeight >= 1280 * 720) {
                        if (mVideo != null) {
                            switch (mVideoMode) {
                                case 0:
                                    mVideo.setBitrate(3000000);
                                    break;
                                case 1:
                                    mVideo.setBitrate(2000000);
                                    break;
                                case 2:
                                    mVideo.setBitrate(1000000);
                                    break;
                                default:
                                    mVideo.setBitrate(2000000);
                                    break;
                            }
                        }
                    } else if (mWidth * mHeight >= 960 * 540) {
                        if (mVideo != null) {
                            switch (mVideoMode) {
                                case 0:
                                    mVideo.setBitrate(1500000);
                                    break;
                                case 1:
                                    mVideo.setBitrate(1000000);
                                    break;
                                case 2:
                                    mVideo.setBitrate(750000);
                                    break;
                                default:
                                    mVideo.setBitrate(1000000);
                                    break;
                            }
                        }
                    } else {
                        if (mVideo != null) {
                            switch (mVideoMode) {
                                case 0:
                                    mVideo.setBitrate(800000);
                                    break;
                                case 1:
                                    mVideo.setBitrate(600000);
                                    break;
                                case 2:
                                    mVideo.setBitrate(400000);
                                    break;
                                default:
                                    mVideo.setBitrate(600000);
                                    break;
                            }

                        }
                    }

                    // The camera can report before the handler exists or after handleQuit has
                    // cleared it, so the post is skipped then.
                    if (mPublisherHandler != null) {
                        mPublisherHandler.sendEmptyMessage(PublishCommand.CMD_INITIALIZATION_FINISHED);
                    }

                    Log.d(TAG,"Camera||CameraEventCallback event EVENT_RESOLUTION mWidth = " +mWidth + " mHeight = " + mHeight);
                    break;

                case 6:
                    info.putInt(EVENT_TAG, EVENT_CAMERA_FOCUS_COORDINATE);
                    notifyPublisherEvent2User(info);
                    break;
                case 5:
                    msg = Message.obtain();
                    msg.what = EVENT_SWITCH_CAMERA_RESULT;
                    msg.arg1 = info.getInt(EVENT_ARG1);
                    msg.arg2 = info.getInt(EVENT_ARG2);
                    sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Ignores null bundles and unknown codes. 301 sends a new bundle that holds only the tag; 302
     * to 306 forward only EVENT_ARG1 under a new tag; 307 retags the incoming bundle and forwards
     * it whole. Each forward runs on the renderer's reporting thread.
     */
    private class RenderEvent implements IEvent {

        @Override
        public void onEvent(Bundle info) {
            if (info == null) return;
            int event = info.getInt(EVENT_TAG);

            switch (event) {
                case 301:
                    Bundle bundle = new Bundle();
                    bundle.putInt(EVENT_TAG, EVENT_FACE_DETECT_INIT_FINISHED);
                    notifyPublisherEvent2User(bundle);
                    break;
                case 302:
                    notifyPublisherEvent2User(EVENT_MIRROR_RESULT, info.getInt(EVENT_ARG1));
                    break;
                case 303:
                    notifyPublisherEvent2User(EVENT_UPDATE_IMAGE, info.getInt(EVENT_ARG1));
                    break;
                case 304:
                    notifyPublisherEvent2User(EVENT_ADD_IMAGE, info.getInt(EVENT_ARG1));
                    break;
                case 305:
                    notifyPublisherEvent2User(EVENT_REMOVE_IMAGE, info.getInt(EVENT_ARG1));
                    break;
                case 306:
                    notifyPublisherEvent2User(EVENT_UPDATE_FILTER, info.getInt(EVENT_ARG1));
                    break;
                case 307:
                    info.putInt(EVENT_TAG, EVENT_CALLBACK_MEDIADATA);
                    notifyPublisherEvent2User(info);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by the sink and both tracks. Write errors are posted to the handler as
     * CMD_STREAM_WRITE_ERROR_AUDIO and CMD_STREAM_WRITE_ERROR_VIDEO instead of being handled on the
     * reporting thread.
     */
    class PublisherMediaEventHandler implements IEvent {

        @Override
        public void onEvent(Bundle info) {

            // Events 2 and 4 are queued as write errors, 6 and 7 are posted under the raw codes
            // 257 and 258, and 12 is retagged and forwarded straight away; any other code is
            // ignored.
            int event = info.getInt(EVENT_TAG);
            Message msg = null;
            switch (event) {

                case 2:
                    handleAudioStreamWriteError(null);
                    break;
                case 4:
                    handleVideoStreamWriteError(null);
                    break;
                case 6:
                    msg = Message.obtain();
                    msg.what = 257;
                    sendMessage(msg);
                    break;
                case 7:
                    msg = Message.obtain();
                    msg.what = 258;
                    sendMessage(msg);
                    break;
                case 12:
                    info.putInt(EVENT_TAG, EVENT_CALLBACK_TIMESTAMP);
                    notifyPublisherEvent2User(info);
                    break;
            }

        }
    }

    private class PublisherOrientationListener extends OrientationEventListener {

        private PublisherOrientationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int angle) {
            // ORIENTATION_UNKNOWN, reported when the device lies flat, changes nothing.
            if (angle == ORIENTATION_UNKNOWN) {

            } else {
                // Angles within 10 degrees of a right angle snap to it, with the bounds excluded.
                // For example, 95 gives 90 and 355 gives 0, while 45 or exactly 10 leaves
                // mRotation as it was, and that old value is still posted.
                if ((angle > 350) || (angle < 10)) {  // 0
                    mRotation = 0;
                } else if ((angle > 80) && (angle < 100)) { // 90
                    mRotation = 90;
                } else if ((angle > 170) && (angle < 190)) { // 180
                    mRotation = 180;
                } else if ((angle > 260) && (angle < 280)) { // 270
                    mRotation = 270;
                }

                // The rotation is posted instead of applied here, so the video track changes on
                // the handler thread.
                if (mPublisherHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = PublishCommand.CMD_PUBLISHER_SET_ROTATION;
                    msg.arg1 = mRotation;
                    mPublisherHandler.sendMessage(msg);
                }
            }
        }
    }


    /**
     * Does nothing once release has cleared mVideo.
     */
    private void onSetRotation(int rotate) {
        if (mVideo != null) {
            mVideo.setRotation(rotate);
        }
    }


    /**
     * One switch dispatches three kinds of what values: EVENT_* codes posted back from callbacks,
     * PublishCommand codes and the raw 257 and 258. Every handle* method it calls runs on this
     * looper's thread, one message at a time.
     */
    class PublisherHandler extends Handler {

        private PublisherHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = new Bundle();
            int msgType = msg.what;
            switch (msgType) {
                case EVENT_INIT_PUBLISH_RESULT:
                    bundle.putInt(EVENT_TAG, msg.what);
                    handleInitResult(bundle);
                    break;
                case EVENT_VIDEO_ENCODER_CONFIG_UPDATE:
                    bundle.putInt(EVENT_TAG, msg.what);
                    notifyPublisherEvent2User(bundle);
                    // falls through to the start request
                case PublishCommand.CMD_PUBLISH_START:
                    handlePublishStartRequest(msg);
                    break;
                case PublishCommand.CMD_PUBLISH_STOP:
                    handlePublishStopRequest();
                    break;
                case PublishCommand.CMD_CAMERA_SWITCH:
                    handleSwitchCameraRequset(msg);
                    break;
                case EVENT_SWITCH_CAMERA_RESULT:
                    eventHandleSwitchCamera(msg);
                    break;
                case PublishCommand.CMD_SET_MICROPHONE_MUTE:
                    handleMicrophoneMute(msg);
                    break;
                case PublishCommand.CMD_PUBLISHER_SET_ROTATION:
                    onSetRotation(msg.arg1);
                    break;
                case PublishCommand.CMD_PLAY_AUDIO_TO_STREAM_START:
                    handlePlayAudioToLiveStream(msg);
                    break;
                case PublishCommand.CMD_PLAY_AUDIO_TO_STREAM_STOP:
                    handleStopPlayAudioToLiveStream(msg);
                    break;
                case PublishCommand.CMD_TURN_FLASHLIGHT_ON:
                    handleTurnLight(msg);
                    break;
                case PublishCommand.CMD_SURFACEVIEW_PAUSE:
                    handlePauseSurfaceView();
                    break;
                case PublishCommand.CMD_SURFACEVIEW_RESUME:
                    handleResumeSurfaceView();
                    break;
                case PublishCommand.CMD_STREAM_WRITE_ERROR_AUDIO:
                    // EVENT_UPDATE_URL goes out at most once per outage, before the reconnect
                    // logic runs; audio and video errors share the same flag.
                    Mp4Coder.this.notifyPublisher2UpdateUrl(EVENT_UPDATE_URL);
                    handleAudioWriteError(msg);
                    break;
                case PublishCommand.CMD_STREAM_WRITE_ERROR_VIDEO:
                    Mp4Coder.this.notifyPublisher2UpdateUrl(EVENT_UPDATE_URL);
                    handleVideoWriteError(msg);
                    break;
                case PublishCommand.CMD_RECONNECT_TIMER_MSG:
                    handleRtmpReconnectTimer(msg);
                    break;
                case PublishCommand.CMD_QUIT:
                    // handleQuit quits this looper, so messages still queued behind CMD_QUIT are
                    // not handled.
                    handleQuit();
                    break;
                case PublishCommand.CMD_INITIALIZATION_FINISHED:
                    Mp4Coder.this.handleInitializationFinished();
                    break;
                case 257:
                case 258:
                    bundle.putInt(EVENT_TAG, msg.what);
                    notifyPublisherEvent2User(bundle);
                    handlePublishStartRequest(msg);
                    break;
                case PublishCommand.CMD_PUBLISHER_SET_FILTER:
                    onUpdatePluFilter(msg);
                    break;
                case PublishCommand.CMD_PUBLISHER_ADD_IMAGE:
                    onAddImageTosurface(msg);
                    break;
                case PublishCommand.CMD_PUBLISHER_REMOVE_IMAGE:
                    onRemoveImage(msg);
                    break;
                case PublishCommand.CMD_PUBLISHER_UPDATE_BITMAP:
                    onUpdateImageByBitmap(msg);
                    break;
                case PublishCommand.CMD_PUBLISHER_UPDATE_URL:
                    onUpdateImageByUrl(msg);
                    break;
                case PublishCommand.CMD_PUBLISHER_UPDATE_MIRROR:
                    onUpdateMirror(msg);
                    break;
                case PublishCommand.CMD_REPORT_STATISTIC:
                    handleStatistics((String) msg.obj);
                    break;
                default:
                    Log.e(TAG, "LivePublisher1||PublisherHandler handleMessage|unknown message");
                    break;
            }
        }
    }

    /**
     * These run on the handler thread and pass the caller's bundle to the camera view unchanged;
     * they need the camera view to exist.
     */
    void onAddImageTosurface(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_ADD_IMAGE_TO_SURFACE, bundle);
    }

    void onRemoveImage(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_REMOVE_IMAGE_TO_SURFACE, bundle);
    }

    void onUpdateImageByBitmap(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_BITMAP_UPDATE_IMAGE_SURFACE, bundle);
    }

    void onUpdateImageByUrl(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_URL_UPDATE_IMAGE_SURFACE, bundle);
    }

    /**
     * setMirror also calls this directly on the caller's thread, bypassing the queue.
     */
    void onUpdateMirror(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_UPDATE_MIRROR_SURFACE, bundle);
    }

    /**
     * setImageFilter also calls this directly on the caller's thread.
     */
    void onUpdatePluFilter(Message msg) {
        Bundle bundle = msg.getData();
        mCameraGLSurfaceView.control(Command.CMD_UPDATE_PLU_FILTER, bundle);
    }

    /**
     * @param imagePath The image path in phone to add to render
     * @param x         The image x ccord in surface
     * @param y         The image y ccord in surface
     * @param isscreen  The x ,y value is correspond to screen or image self
     * @return 0: the result ok
     */
    public int addImageToSurface(String imagePath, int x, int y, boolean isscreen) {
        // The bundle keys template, mXOffset, mYOffset and isScreen are passed as they are to the
        // camera view; a returned 0 only means the request was queued or, before init, dropped.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_ADD_IMAGE;
        Bundle bundle = new Bundle();
        bundle.putString("template", imagePath);
        bundle.putInt("mXOffset", x);
        bundle.putInt("mYOffset", y);
        bundle.putBoolean("isScreen", isscreen);
        msg.setData(bundle);
        sendMessage(msg);
        return 0;
    }

    /**
     * @param imagePath The image path in phone to remove from surface
     * @return 0: the result ok
     */
    public int removeImage(String imagePath) {
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_REMOVE_IMAGE;
        Bundle bundle = new Bundle();
        bundle.putString("template", imagePath);
        msg.setData(bundle);
        sendMessage(msg);
        return 0;
    }

    /**
     * @param imagePath The image path in phone to update bitmap in surface
     * @param bitmap    The bitmap to update value
     * @return 0: the result ok
     */
    public int updateImage(String imagePath, Bitmap bitmap) {
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_UPDATE_BITMAP;
        Bundle bundle = new Bundle();
        bundle.putString("template", imagePath);
        // The Bitmap travels inside the Bundle as a Parcelable.
        bundle.putParcelable("bitmap", bitmap);
        msg.setData(bundle);
        sendMessage(msg);
        return 0;
    }

    /**
     * @param imagePath The image path in phone to update in surface
     * @param url       The image url or path to update
     * @return 0: the result ok
     */
    public int updateImage(String imagePath, String url) {
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_UPDATE_URL;
        Bundle bundle = new Bundle();
        bundle.putString("template", imagePath);
        bundle.putString("path", url);
        msg.setData(bundle);
        sendMessage(msg);
        return 0;
    }

    /**
     * @param ishorzontalMirror The value to set camera to mirror
     * @return 0: the result ok
     */
    public int setMirror(boolean ishorzontalMirror) {
        // The mirror is applied at once on the calling thread, not through the handler.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_UPDATE_MIRROR;
        Bundle bundle = new Bundle();
        bundle.putBoolean("mirror", ishorzontalMirror);
        msg.setData(bundle);
        onUpdateMirror(msg);
        return 0;
    }


    /**
     * @param isOn The value to control camera to turn on light(true) or turn off light(false)
     * @return 0: the result ok
     */
    public int turnLight(boolean isOn) {


        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_TURN_FLASHLIGHT_ON;
        // isOn is autoboxed into msg.obj, and handleTurnLight unboxes it.
        msg.obj = isOn;
        sendMessage(msg);
        return 0;
    }

    /**
     * @param key          The key from user to change
     * @param filterName   The filter name to set
     * @param resourcePath The filter source path to set
     * @return 0: the result ok
     */
    public int setImageFilter(String key, String filterName, String resourcePath) {
        // The filter command runs at once on the calling thread.
        Message msg = Message.obtain();
        msg.what = PublishCommand.CMD_PUBLISHER_SET_FILTER;
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("filterName", filterName);
        bundle.putString("resourcePath", resourcePath);
        msg.setData(bundle);
        onUpdatePluFilter(msg);
        return 0;

    }


    /**
     * Returns the camera's maximum when it is positive and switches hardware zoom on. Otherwise it
     * returns 30 and leaves handleZoom on texture zoom; for example, a reported 0 gives 30. Before
     * init or after release it returns -1.
     */
    public int getMaxZoom() {
        if (mVideo != null) {
            int maxZoom = mVideo.getMaxZoom();
            if (maxZoom > 0) {
                isZoomSupported = true;
                return maxZoom;
            } else {
                isZoomSupported = false;
                return 30;
            }
        } else {
            return -1;
        }
    }

    /**
     * Uses hardware zoom only after getMaxZoom has found support; until then every value goes to
     * texture zoom.
     */
    public void handleZoom(int value) {
        if (mVideo != null) {
            if (isZoomSupported) {
                mVideo.handleZoom(value);
            } else {
                mVideo.handleZoomByTexture(value);
            }
        }
    }

    public void setParam(String param, ArrayList<PluAdjusterVisitor> filter_list) {
        if (mVideo != null) {
            mVideo.setParam(param, filter_list);
        }
    }


    /**
     * Both this and privacyMode return -1 when there is no video track, that is before init or
     * after release.
     */
    public int readBufferPixelToBitmap() {
        if (mVideo != null) {
            return mVideo.readBufferPixelToBitmap();
        } else {
            return -1;
        }
    }

    public int privacyMode(boolean isOn) {
        if (mVideo != null) {
            return mVideo.privacyMode(isOn);
        } else {
            return -1;
        }
    }

    /**
     * A Timer made by the constructor or by init; its thread runs the reconnect tasks until
     * handleQuit cancels it.
     */
    private Timer mTimer;

    /**
     * One-shot: a single task posts msgType once, interval ms later. Repeats happen only because
     * handleRtmpReconnectTimer schedules again after each failure. Returns -1 when the Timer has
     * been dropped.
     */
    private int setTimer(final int msgType, int interval) {
        if (mTimer == null) {
            return -1;
        }

        TimerTask timerTask = new TimerTask() {
            public void run() {
                Message message = Message.obtain();
                message.what = msgType;  // message.what属性为我们具体区分每条message的值。
                // The state is read on the timer thread when the task fires, so a task left over
                // after handleQuit posts nothing.
                if (mPublishState != 0) {
                    mPublisherHandler.sendMessage(message);
                }
            }
        };
        mTimer.schedule(timerTask, interval);
        return 0;
    }

    private int clearTimer() {
        // Returns -1 when there is no Timer, which is the case once handleQuit has run.
        if (mTimer == null) {
            return -1;
        }

        mTimer.cancel();  // cancel掉之后就不能再次schedule任务了。但是schedule方法复用可以多次设置时间
        return 0;
    }

    /**
     * Audio and video write errors both land here. The flag keeps one outage from starting two
     * timer chains. It is cleared only on success, on giving up, by handleStop, or by a run that
     * finds the publisher no longer publishing.
     */
    private int handleRtmpReconnect(Message msg) {
        // A second write error during the same outage is ignored here.
        if (mReconnectedTimerIsWorking == true) {
            Log.e(TAG, "LivePublisher1||handleRtmpReconnect|the time is working now, please wait ......");
            return 0;
        }

        // Marks the channel down; the first reopen attempt runs 6000 ms later on the handler
        // thread.
        this.mChannelState = 1;
        setTimer(PublishCommand.CMD_RECONNECT_TIMER_MSG, 6000);
        this.mReconnectedTimerIsWorking = true;

        Log.e(TAG, "LivePublisher1||handleRtmpReconnect| reconnect");
        return 0;
    }

    /**
     * Runs on the handler thread 6000 ms after each schedule. Each failed reOpen schedules the
     * next run and increments mReconnCount, so giving up takes six failures. The seventh run sees
     * a count of 6, about 42 s after the first write error. Any run that finds the publisher out
     * of state 3 (publishing), or mChannelState back at 0, ends the cycle and clears the count.
     */
    private int handleRtmpReconnectTimer(Message msg) {
        int ret;
        // A stop or release between runs ends the cycle without reopening.
        if (mPublishState != 3) {
            mReconnectedTimerIsWorking = false;
            mReconnCount = 0;
            return 0;
        }
        if (this.mChannelState == 0) {
            mReconnectedTimerIsWorking = false;
            mReconnCount = 0;
            Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mChannelState == RtmpChannelState.OPEN");
            return 0;
        }

        // The count is reported before each attempt, so the first run reports 0 and the run that
        // gives up reports 6.
        Bundle bundle = new Bundle();
        bundle.putInt(EVENT_TAG, EVENT_RECONNECT_SERVER);
        bundle.putInt(EVENT_ARG1, mReconnCount);
        bundle.putInt(EVENT_ARG2, 0);
        notifyPublisherEvent2User(bundle);


        // Giving up reports -22 as EVENT_PUBLISH_ERROR and stops through handleStop, which sends
        // no STOP result.
        if (mReconnCount > 5) {
            // stop publish
            ret = -22;
            notifyPublisherEvent2User(EVENT_PUBLISH_ERROR, ret);
            handleStop();
            Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mReconnCount > PublishConfig.RTMP_RECONNECT_COUNT_MAX");
            return ret;
        }

        // The sink is reopened with the url that the last successful start saved.
        mSink.setUrl(this.mPublishUrl);
        ret = mSink.reOpen();
        // Every attempt is counted here, whether it fails or succeeds.
        ++this.mReconnCountDuringAPublish;
        if (ret != 0) {
            this.mChannelState = 1;
            setTimer(PublishCommand.CMD_RECONNECT_TIMER_MSG, 6000);
            ++mReconnCount;
            Log.e(TAG, "LivePublisher1||handleRtmpReconnectTimer|mSink.reconnect(), ret = "
                    + ret + " mReconnCount = " + mReconnCount);
        } else {
            // For example, two failed reopens followed by a success leave 2 here before
            // mReconnCount is reset.
            this.mReconnCountDuraingAReconn = mReconnCount;
            this.mChannelState = 0;
            mReconnectedTimerIsWorking = false;
            mReconnCount = 0;
            this.mUpdatedUrl = false;
            Log.e(TAG, "LivePublisher1||handleRtmpReconnect| reconnect succeed");
        }

        return 0;
    }

    /*
        write stream error event handle below
     */
    private int handleAudioWriteError(Message msg) {
        // Write errors reported after a stop are ignored, so no reconnect cycle starts.
        if (mPublishState == 5) return 0;
        handleRtmpReconnect(msg);
        return 0;
    }

    private int handleVideoWriteError(Message msg) {
        if (mPublishState == 5) return 0;
        handleRtmpReconnect(msg);
        return 0;
    }

    /**
     * These can be called from the sink's or a track's own thread; they only queue the error, and
     * msg is ignored.
     */
    int handleAudioStreamWriteError(Message msg) {
        sendMessage(PublishCommand.CMD_STREAM_WRITE_ERROR_AUDIO);
        return 0;
    }

    int handleVideoStreamWriteError(Message msg) {
        sendMessage(PublishCommand.CMD_STREAM_WRITE_ERROR_VIDEO);
        return 0;
    }

    private int sendQuitNotifyTheadExit() {
        // Queued behind any pending work, so earlier requests are handled before the teardown.
        sendMessage(PublishCommand.CMD_QUIT);
        return 0;
    }

    private int handleQuit() {
        // At state 0 nothing is released and mExitCondition is not signalled.
        if (mPublishState == 0) {
            return 0;
        }

        // This runs from handleMessage, so myLooper is the handler thread's looper; quitting it
        // lets the current message finish but discards the queued ones.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
        // The camera view is destroyed before the tracks are released.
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
        mCameraGLSurfaceView = null;
        // Clearing the handler makes every later sendMessage call a no-op, and the setTimer task
        // checks state 0, so nothing reaches the quit looper.
        mPublisherHandler = null;
        clearTimer();
        mTimer = null;
        mPublishState = 0;

        mThread.quit();

        Log.e(TAG, "LivePublisher1||handleQuit| release safely");
        // Wakes the thread blocked in release, only after all fields are cleared and the state is
        // back at 0.
        mExitCondition.notifyX();
        return 0;
    }

    /**
     * Works like handlePublishStopRequest, but also clears the reconnect flags and sends the user
     * nothing; the reconnect timer calls it when it gives up.
     */
    private int handleStop() {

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
        mPublishState = 5;
        mReconnectedTimerIsWorking = false;
        mReconnCount = 0;

        Log.d(TAG, "LivePublisher1||handleStop| stop publish safely");
        return 0;
    }

    /**
     * The callback runs on the caller's thread, which may be the handler thread or a camera,
     * renderer or track thread.
     */
    private int notifyPublisherEvent2User(Bundle info) {
        if (mPublisherCallback == null) {
            return 0;
        }
        mPublisherCallback.onEvent(info);
        return 0;
    }


    private int notifyPublisherEvent2User(int msgType, int ret) {
        if (mPublisherCallback == null) {
            return 0;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(EVENT_TAG, msgType);
        bundle.putInt(EVENT_ARG1, ret);
        mPublisherCallback.onEvent(bundle);
        return 0;
    }

    /**
     * Sends once per outage; the flag is set only when a callback exists to receive the event.
     */
    private int notifyPublisher2UpdateUrl(int msgType) {
        if (this.mUpdatedUrl) {
            return 0;
        }
        if (mPublisherCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(EVENT_TAG, msgType);
            bundle.putInt(EVENT_ARG1, 0);
            mPublisherCallback.onEvent(bundle);
            this.mUpdatedUrl = true;
        }
        return 0;
    }


    /**
     * The three overloads drop their message when the handler is null, before init or after
     * handleQuit.
     */
    private void sendMessage(int msg) {
        if (mPublisherHandler != null) {
            mPublisherHandler.sendEmptyMessage(msg);
        }
    }

    private void sendMessage(int msg, int arg) {
        if (mPublisherHandler != null) {
            Message message = Message.obtain();
            message.what = msg;
            message.arg1 = arg;
            mPublisherHandler.sendMessage(message);
        }
    }

    private void sendMessage(Message msg) {
        if (mPublisherHandler != null) {
            mPublisherHandler.sendMessage(msg);
        }
    }

    /**
     * init replaces this instance with a new started thread before any message is sent.
     */
    private HandlerThread mThread = new HandlerThread("Mp4Coder");
}
