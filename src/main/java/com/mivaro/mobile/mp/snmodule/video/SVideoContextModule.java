/*
 * Gives React Native script code control over native video player views, and lets it pick, record
 * and save video files. Each player call turns an id into an SVideoController: first through a
 * five-entry LRU cache that addIntoCache fills, then by a depth-first search of the current
 * activity's content view. The work is posted onto that view's queue so it runs on the UI thread.
 * Picking a video chains a source choice, a runtime permission request and a camera or gallery
 * activity. Two single-slot callback fields hold the pending steps, and onRequestPermissionsResult
 * and onActivityResult each fire theirs once and then clear it.
 */
package com.mivaro.mobile.mp.snmodule.video;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.zalnera.feedback.FeedBackListener;
import com.zalnera.feedback.FeedBackManager;
import com.mivaro.mobile.mp.R;
import com.mivaro.mobile.mp.SMPManager;
import com.mivaro.mobile.mp.snmodule.SBaseModule;
import com.mivaro.mobile.mp.snmodule.image.Glide4Engine;
import com.mivaro.mobile.mp.snview.svideo.SVideoController;
import com.mivaro.mobile.mp.util.CheckPermissionUtils;
import com.mivaro.mobile.mp.util.SMPLog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;

/**
 * Registered under MODULE_NAME. It listens for activity results to finish camera and gallery
 * picks, and for permission grants to resume a pick that was waiting on a permission.
 */
@ReactModule(name = SVideoContextModule.MODULE_NAME)
public class SVideoContextModule extends SBaseModule implements ActivityEventListener, PermissionListener {


    /**
     * Local play states written into mPlayStatus by play, replay, pause and stop; they are
     * separate from the numeric codes returned by the controller's getStatus.
     */
    private static final int STATUS_INIT = 1;
    private static final int STATUS_START = 2;
    private static final int STATUS_PAUSE = 3;
    private static final int STATUS_STOP = 4;

    /**
     * One field shared by every player id, so it holds whatever the most recent call on any player
     * wrote, not a per-video state.
     */
    private int mPlayStatus = STATUS_INIT;

    public SVideoContextModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Holds at most five controllers; once full, LruCache evicts the least recently used entry
        // on the next put.
        mSVideoControllerLruCache = new LruCache<>(5);
        // This registration is what routes camera and gallery results into onActivityResult below.
        reactContext.addActivityEventListener(this);
        // Runs on every module construction, deleting matching files before any new capture
        // begins.
        clearTmpFile();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Used to send the media-scan broadcast and to obtain the feedback manager.
     */
    ReactApplicationContext reactContext;
    /**
     * Keyed by the native id string that script code passes to each player method.
     */
    private LruCache<String, SVideoController> mSVideoControllerLruCache;

    /**
     * Holds only one pending permission continuation; a new request replaces the earlier one
     * before it is answered.
     */
    private Callback mRequestPermissionsCallback;
    /**
     * Holds only one pending camera or gallery continuation; set before the activity is launched
     * and cleared after it fires.
     */
    private Callback mOnActivityResultCallback;

    /**
     * Removing an id that is not cached leaves the cache unchanged; later lookups for that id fall
     * back to the view-tree search.
     */
    public void removeCache(String sVideoNativeId) {
        mSVideoControllerLruCache.remove(sVideoNativeId);
    }

    /**
     * Putting an id that already exists replaces its controller and marks it most recently used.
     * LruCache rejects a null id or controller with a NullPointerException.
     */
    public void addIntoCache(String sVideoNativeId, SVideoController sVideoController) {
        mSVideoControllerLruCache.put(sVideoNativeId, sVideoController);
    }

    /**
     * 创建 video 组件的上下文：查找节点对应的 SVideoController。
     *
     * @param sVideoNativeId sVideoNative 节点 id
     */
    @ReactMethod
    public void createVideoContext(String sVideoNativeId) {
        // A null or empty id returns here, before any lookup.
        if (TextUtils.isEmpty(sVideoNativeId)) {
            return;
        }
        // The found controller is not stored, so every later call on this id repeats the lookup.
        findSVideoControllerByNative(sVideoNativeId);
    }

    /**
     * A cache hit returns straight away. On a miss it searches the view tree under
     * android.R.id.content of the current activity. It returns null when there is no activity, no
     * window or no matching attached controller. A controller found in the tree is not added to
     * the cache.
     */
    private SVideoController findSVideoControllerByNative(String sVideoNativeId) {
        SVideoController sVideoController = mSVideoControllerLruCache.get(sVideoNativeId);
        if (sVideoController == null) {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    // The decor view is cast to ViewGroup so that findViewById and the recursive
                    // search can walk its children.
                    ViewGroup decorView = (ViewGroup) window.getDecorView();
                    ViewGroup rootView = decorView.findViewById(android.R.id.content);
                    sVideoController = findSVideoControllerView(rootView, sVideoNativeId);
                }
            }
        }
        return sVideoController;
    }

    /**
     * 通过 FeedBackManager 上传反馈信息（不使用第一个参数）
     */
    @ReactMethod
    public void updateLogFileAPI(String projectId, String userIDASCIICode, String errcode, String errmsg, String trackList) {
        // The outcome only reaches the log through the listener; the script caller gets no return
        // value and no callback.
        FeedBackManager.getInstance(reactContext).uploadFeedBack(userIDASCIICode, errcode, errmsg, trackList, new FeedBackListener() {
            @Override
            public void onSuccess(int i) {
                Log.e("SVideoController", "onSucess:" + i);
            }

            @Override
            public void onFail(String s) {
                Log.e("SVideoController", "onFail:" + s);
            }
        });
    }

    /**
     * 获取视频的播放状态
     */
    @ReactMethod
    public void getPlayStatusWithVideoId(final String sVideoNativeId, final Callback onPlayStatusCallback) {
        // When no controller matches the id, onPlayStatusCallback is never invoked.
        final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    // Read inside the posted runnable so the player is queried on the UI thread.
                    // The cast to int keeps only the low 32 bits, so a long above 2147483647 wraps
                    // to a negative number.
                    long duration = sVideoController.getDuration();
                    long currentTime = sVideoController.getCurrentTime();
                    boolean isPlaying = sVideoController.isPlaying();
                    boolean isFullScreen = sVideoController.isFullScreen();
                    WritableMap detailMap = Arguments.createMap();
                    detailMap.putInt("duration", (int) duration);
                    detailMap.putInt("currentTime", (int) currentTime);
                    detailMap.putBoolean("isPlaying", isPlaying);
                    detailMap.putBoolean("isFullScreen", isFullScreen);
                    // The callback receives the shape {detail: {duration, currentTime, isPlaying,
                    // isFullScreen}}.
                    WritableMap retMap = Arguments.createMap();
                    retMap.putMap("detail", detailMap);
                    onPlayStatusCallback.invoke(retMap);
                }
            });
        }
    }

    /**
     * 重新播放
     */
    @ReactMethod
    public void replay(String sVideoNativeId) {
        // The lookup runs on the bridge thread; only replay itself is posted to the view.
        final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    if (sVideoController != null) {
                        sVideoController.replay();
                        mPlayStatus = STATUS_START;
                    }
                }
            });
        }
    }

    /**
     * 播放
     */
    @ReactMethod
    public void play(final String sVideoNativeId) {
        final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    if (sVideoController != null) {
                        // Branches on the controller's status code. Codes 0, 10 and 5 start
                        // playback through handlePlay, 8 resumes, and 7 stops and then plays
                        // again. Any other code does nothing and leaves mPlayStatus unchanged.
                        if (sVideoController.getStatus() == 0) {
                            handlePlay(sVideoNativeId);
                            mPlayStatus = STATUS_START;
                        } else if (sVideoController.getStatus() == 10) {
                            handlePlay(sVideoNativeId);
                            mPlayStatus = STATUS_START;
                        } else if (sVideoController.getStatus() == 5) {
                            handlePlay(sVideoNativeId);
                            mPlayStatus = STATUS_START;
                        } else if (sVideoController.getStatus() == 8) {
                            sVideoController.resume();
                            mPlayStatus = STATUS_START;
                        } else if (sVideoController.getStatus() == 7) {
                            // stop and handlePlay each post their own runnable. When both find the
                            // same controller, the stop is queued ahead of performPlay and runs
                            // first.
                            stop(sVideoNativeId);
                            handlePlay(sVideoNativeId);
                            mPlayStatus = STATUS_START;
                        }
                    }
                }
            });
        }
    }

    /**
     * show点拨红包
     */
    @ReactMethod
    public void showVideoFloatView(final String sVideoNativeId, final String content, final int period, final Callback redClickCallback) {
        // Nothing is shown, and redClickCallback is never invoked, when no controller matches the
        // id.
        final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    sVideoController.showRedPacket(content, period, redClickCallback);
                }
            });
        }
    }

    /**
     * Does its own lookup and posts again. When called from inside play's runnable, performPlay
     * therefore runs in a later UI-thread pass, not at once. Exceptions from performPlay are
     * logged and not reported to the script.
     */
    private void handlePlay(final String sVideoNativeId) {
        final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        sVideoController.performPlay();
                    } catch (Exception e) {
                        SMPLog.e(e.toString());
                    }
                }
            });
        }
    }

    /**
     * 暂停视频
     */
    @ReactMethod
    public void pause(String sVideoNativeId) {
        // mPlayStatus becomes STATUS_PAUSE only if the controller reports status 8 after pause
        // returns; any other status leaves it unchanged.
        final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    sVideoController.pause();
                    if (sVideoController.getStatus() == 8) {
                        mPlayStatus = STATUS_PAUSE;
                    }
                }
            });
        }
    }

    /**
     * 结束视频播放
     */
    @ReactMethod
    public void stop(final String sVideoNativeId) {
        // Resets mPlayStatus to STATUS_INIT after the controller stops.
        final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    sVideoController.stop();
                    mPlayStatus = STATUS_INIT;
                }
            });
        }
    }

    /**
     * 跳转到指定位置
     */
    @ReactMethod
    public void seek(String sVideoNativeId, final int position) {
        // Exceptions thrown during the lookup or the post are logged here. Ones raised later
        // inside the runnable are outside this try block.
        try {
            final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    if (sVideoController != null) {
                        sVideoController.seek(position);
                    }
                }
            });
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
    }

    /***
     * 播放速率
     */
    @ReactMethod
    public void playbackRate(String sVideoNativeId, double rate) {

    }

    /**
     * 发送弹幕
     */
    @ReactMethod
    public void sendDanmu(String sVideoNativeId, final ReadableMap danmu) {
        // Both values are read on the bridge thread before posting, so the runnable only captures
        // the plain strings.
        final String color = danmu.getString("color");
        final String text = danmu.getString("text");
        final SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.post(new Runnable() {
                @Override
                public void run() {
                    // White is the fallback. Any parse failure, including a null or misspelled
                    // color, keeps it, while "#FF0000" or a named color such as "red" is parsed.
                    int fontColor = Color.WHITE;
                    try {
                        fontColor = Color.parseColor(color);
                    } catch (Exception e) {
                    }
                    sVideoController.addDanmaku(text, fontColor, false);
                }
            });
        }
    }

    /**
     * 按指定方向进入或退出全屏
     */
    public void requestFullScreen(String sVideoNativeId, int direction) {
        SVideoController sVideoController = findSVideoControllerByNative(sVideoNativeId);
        if (sVideoController != null) {
            sVideoController.handleDirection(direction, false);
        }
    }

    /**
     * 请求进入全屏
     */
    @ReactMethod
    public void requestFullScreen(String sVideoNativeId) {
        // Direction -90 is the value this module uses to enter full screen.
        requestFullScreen(sVideoNativeId, -90);
    }

    /**
     * 退出全屏
     */
    @ReactMethod
    public void exitFullScreen(String sVideoNativeId) {
        // Direction 0 is the value this module uses to leave full screen.
        requestFullScreen(sVideoNativeId, 0);
    }

    @ReactMethod
    public void resignVideo(String videoId) {

    }

    @ReactMethod
    public void becomeVideo(String videoId) {

    }

    /**
     * 拍摄或从手机相册中选视频，返回视频的临时文件路径。
     */
    @ReactMethod
    public void chooseVideo(final ReadableMap options, final Callback success, final Callback failure) {
        // With no activity, failure is invoked with no arguments and nothing else happens.
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            failure.invoke();
            return;
        }


        boolean useAlbum = true;
        boolean useCamera = true;
        ReadableArray sourceTypeArr;
        String sourceTypeStr;

        if (options.hasKey("sourceType")) {
            // 指定了 sourceType 时只启用其中列出的来源
            useAlbum = false;
            useCamera = false;
            sourceTypeArr = options.getArray("sourceType");
            int count = sourceTypeArr.size();
            for (int i = 0; i < count; i++) {
                sourceTypeStr = sourceTypeArr.getString(i);
                // Entries other than "album" and "camera" are ignored. If sourceType lists
                // neither, both flags stay false, no branch below runs, and neither callback is
                // ever invoked.
                if (sourceTypeStr.equals("album")) {
                    useAlbum = true;
                } else if (sourceTypeStr.equals("camera")) {
                    useCamera = true;
                }
            }
        }
        // With both sources allowed, a single-choice dialog offers index 0 for camera and index 1
        // for album. Tapping an item starts that flow and closes the dialog. Closing it without a
        // choice invokes no callback.
        if (useAlbum && useCamera) {
            new AlertDialog.Builder(currentActivity)
                    .setTitle("选择视频")
                    .setSingleChoiceItems(new String[]{"拍摄", "从相册选择"}, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == 0) {
                                takeVideoWithPermission(options, success, failure);
                            } else if (which == 1) {
                                chooseVideoWithPermission(options, success, failure);
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (useAlbum) {
            chooseVideoWithPermission(options, success, failure);
        } else if (useCamera) {
            takeVideoWithPermission(options, success, failure);
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so capture starts at once. Otherwise
     * the CAMERA permission goes through CheckPermissionUtils first.
     */
    private void takeVideoWithPermission(final ReadableMap options, final Callback success, final Callback failure) {
        if (Build.VERSION.SDK_INT < 23) {//6.0才用动态权限
            takeVideo(options, success, failure);
            return;
        }
        Context context = getReactApplicationContext().getBaseContext();
        String[] neededPermission = CheckPermissionUtils.getNeededPermission(context, new String[]{Manifest.permission.CAMERA});
        // An empty array from getNeededPermission counts as nothing lacking, so capture proceeds
        // without a request.
        if (lacksPermissions(context, neededPermission)) {
            PermissionAwareActivity activity = getPermissionAwareActivity();
            mRequestPermissionsCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    // args[0] is the grantResults array passed in by onRequestPermissionsResult. A
                    // single denied entry fails the whole flow.
                    int[] grantResults = (int[]) args[0];
                    boolean hasDenied = false;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            hasDenied = true;
                        }
                    }
                    if (hasDenied) {
                        failure.invoke();
                    } else {
                        takeVideo(options, success, failure);
                    }
                }
            };
            // Throws IllegalStateException if the host activity is missing or not a
            // PermissionAwareActivity. The answer returns through onRequestPermissionsResult,
            // which uses whichever continuation is pending.
            activity.requestPermissions(neededPermission, PERMISSION_REQUEST_CODE, this);
        } else {
            takeVideo(options, success, failure);
        }
    }

    /**
     * With no current activity nothing is dispatched and neither callback is invoked.
     */
    private void takeVideo(final ReadableMap options, final Callback success, final Callback failure) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            final MediaStoreCompat mediaStoreCompat = new MediaStoreCompat(currentActivity);
            mediaStoreCompat.setCaptureStrategy(SMPManager.getInstance().getCaptureStrategy());
            boolean compress = false;
            // maxDuration is honored only up to 60. For example, 30 gives a limit of 30, while 120
            // fails the check and the default 60 stays. Zero or negative values pass through
            // unchanged.
            int durationLimit = 60;
            if (options.hasKey("compressed")) {
                compress = options.getBoolean("compressed");
            }
            if (options.hasKey("maxDuration")) {
                int temp = options.getInt("maxDuration");
                if (temp <= 60) {
                    durationLimit = temp;
                }
            }
            mediaStoreCompat.setDurationLimit(durationLimit);
            // Set before the capture intent is dispatched so that onActivityResult finds it when
            // the camera returns.
            mOnActivityResultCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    int resultCode = (int) args[0];
                    if (resultCode != Activity.RESULT_OK) {
                        failure.invoke();
                        return;
                    }
                    // The path comes from the same mediaStoreCompat that created the capture,
                    // which the closure keeps alive.
                    String videoPath = mediaStoreCompat.getCurrentVideoPath();
                    invokeChooseVideoCallback(Collections.singletonList(videoPath), success, failure);
                }
            };
            // The request code is PERMISSION_REQUEST_CODE; onActivityResult does not check it.
            mediaStoreCompat.dispatchCaptureIntent(currentActivity, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Same gate as takeVideoWithPermission, but for WRITE_EXTERNAL_STORAGE before the gallery
     * picker is opened.
     */
    private void chooseVideoWithPermission(final ReadableMap options, final Callback success, final Callback failure) {
        if (Build.VERSION.SDK_INT < 23) {//6.0才用动态权限
            toChooseVideo(options, success, failure);
            return;
        }
        Context context = getReactApplicationContext().getBaseContext();
        String[] neededPermission = CheckPermissionUtils.getNeededPermission(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (lacksPermissions(context, neededPermission)) {
            PermissionAwareActivity activity = getPermissionAwareActivity();
            mRequestPermissionsCallback = new Callback() {
                @Override
                public void invoke(Object... args) {
                    // Any denied entry in grantResults fails the pick; all granted opens the
                    // picker.
                    int[] grantResults = (int[]) args[0];
                    boolean hasDenied = false;
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            hasDenied = true;
                        }
                    }
                    if (hasDenied) {
                        failure.invoke();
                    } else {
                        toChooseVideo(options, success, failure);
                    }
                }
            };
            activity.requestPermissions(neededPermission, PERMISSION_REQUEST_CODE, this);
        } else {
            toChooseVideo(options, success, failure);
        }
    }

    private void toChooseVideo(final ReadableMap options, final Callback success, final Callback failure) {
        // Set before launching the picker; args[1] is the result Intent that Matisse reads the
        // selected paths from.
        mOnActivityResultCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                int resultCode = (int) args[0];
                Intent data = (Intent) args[1];
                if (resultCode != Activity.RESULT_OK) {
                    failure.invoke();
                    return;
                }
                List<String> videoPaths = Matisse.obtainPathResult(data);
                invokeChooseVideoCallback(videoPaths, success, failure);
            }
        };

        // The Matisse picker shows only video MIME types, allows one selection, uses four grid
        // columns and loads thumbnails through Glide. Its result comes back through
        // onActivityResult.
        Matisse.from(getCurrentActivity())
                .choose(MimeType.ofVideo())
                .countable(true)
                .theme(R.style.Matisse_Dracula)
                .maxSelectable(1)
                .spanCount(4)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(CAMERA_VIDEO_TYPE);
    }

    /**
     * Request code for the gallery picker; onActivityResult does not compare it, so any result
     * resolves the pending callback.
     */
    int CAMERA_VIDEO_TYPE = 3;

    /**
     * Uses only the first path. A null or empty list fails. Metadata comes from preparing a
     * MediaPlayer on the file. If any step throws, the fields not yet read stay 0 and success is
     * still invoked.
     */
    private void invokeChooseVideoCallback(List<String> videoPaths, Callback success, Callback failure) {
        if (videoPaths == null || videoPaths.isEmpty()) {
            failure.invoke();
            return;
        }
        String path = videoPaths.get(0);

        MediaPlayer mediaPlayer = new MediaPlayer();
        long duration = 0;
        int width = 0;
        int height = 0;
        long size = 0;
        try {
            mediaPlayer.setDataSource(new File(path).getPath());
            mediaPlayer.prepare();
            // MediaPlayer reports duration in milliseconds, and width and height in pixels.
            duration = mediaPlayer.getDuration();
            width = mediaPlayer.getVideoWidth();
            height = mediaPlayer.getVideoHeight();
            // Integer division gives whole kilobytes, rounded down. For example, 2,560,000 bytes
            // gives 2500. A missing file gives -1 / 1024, which Java truncates to 0.
            size = getFileSize(new File(path)) / 1024;
        } catch (Exception e) {
            SMPLog.e(e.toString());
        }
        WritableMap retMap = Arguments.createMap();
        retMap.putString("tempFilePath", path);
        retMap.putDouble("duration", duration);
        retMap.putDouble("size", size);
        retMap.putInt("width", width);
        retMap.putInt("height", height);
        success.invoke(retMap);
    }

    /**
     * 通知媒体库扫描视频文件，使其出现在系统相册中。
     */
    @ReactMethod
    public void saveVideoToPhotosAlbum(String filePath, Callback success, Callback failure) {
        // Success is reported as soon as the scan broadcast is sent, without waiting for the scan
        // and without checking that the file exists. Only a null path fails.
        if (filePath != null) {
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            reactContext.sendBroadcast(intent);
            success.invoke("saveVideoToPhotosAlbum success");
        } else {
            failure.invoke("filePath params no found");
        }

    }

    /**
     * Depth-first search in child order; the first match wins. A controller matches when its
     * R.id.view_tag_native_id tag equals the id and it is still attached. Children of a controller
     * are not searched, and children that are not ViewGroups are skipped.
     */
    private SVideoController findSVideoControllerView(ViewGroup viewGroup, String nativeId) {
        if (viewGroup instanceof SVideoController) {
            String viewNativeId = (String) viewGroup.getTag(R.id.view_tag_native_id);
            SVideoController sVideoController = (SVideoController) viewGroup;
            if (nativeId.equals(viewNativeId) && sVideoController.isIsDetachedFromWindow() == false) {
                return sVideoController;
            }
        } else {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = viewGroup.getChildAt(i);
                SVideoController sVideoController = null;
                if (childView instanceof ViewGroup) {
                    ViewGroup childGroupView = (ViewGroup) childView;
                    sVideoController = findSVideoControllerView(childGroupView, nativeId);
                    if (sVideoController != null) {
                        return sVideoController;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Ignores activity and requestCode and hands resultCode and data to the pending continuation.
     * Clearing it after the call means a later result with nothing pending is dropped.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mOnActivityResultCallback != null) {
            mOnActivityResultCallback.invoke(resultCode, data);
            mOnActivityResultCallback = null;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * On a freshly opened FileInputStream for a regular file, available() is the full byte count.
     * The method returns -1 when the file does not exist.
     */
    private long getFileSize(File f) throws Exception {
        long size = -1;
        if (f.exists()) {
            FileInputStream fRead = new FileInputStream(f);
            size = fRead.available();
        }
        return size;
    }

    /**
     * Creates the public Pictures directory when it is missing. It then deletes every entry whose
     * name contains "tmp" anywhere, case-sensitive: "video_tmp.mp4" is deleted but "TMP.mp4" is
     * kept. listFiles returns null when the directory cannot be listed.
     */
    public void clearTmpFile() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        int lenght = 0;
        if (files != null) {
            lenght = files.length;
            for (int i = 0; i < lenght; i++) {
                if (files[i].getName().contains("tmp")) {
                    files[i].delete();
                }

            }
        }
    }

    /**
     * Throws IllegalStateException rather than returning null, so callers need no null check; the
     * exception reaches the chooseVideo caller.
     */
    private PermissionAwareActivity getPermissionAwareActivity() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            throw new IllegalStateException("Tried to use permissions API while not attached to an "
                    + "Activity.");
        } else if (!(activity instanceof PermissionAwareActivity)) {
            throw new IllegalStateException("Tried to use permissions API but the host Activity doesn't"
                    + " implement PermissionAwareActivity.");
        }
        return (PermissionAwareActivity) activity;
    }

    /**
     * Ignores requestCode and passes grantResults on as args[0]. Returning true tells React Native
     * this listener has finished and can be removed.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRequestPermissionsCallback != null) {
            mRequestPermissionsCallback.invoke(grantResults, getPermissionAwareActivity());
            mRequestPermissionsCallback = null;
        }
        return true;
    }

    /**
     * Returns true at the first denied permission. An empty list returns false.
     */
    private boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checked against the application's base context, not the activity.
     */
    private boolean lacksPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * The name script code uses to look up this module in NativeModules.
     */
    static final String MODULE_NAME = "SVideoContextModule";
    /**
     * Shared by both permission requests and the camera capture intent.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;
}
