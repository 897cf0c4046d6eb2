/*
 * Hosts a VideoRecordView for recording a short video and reports the result. The view's callbacks
 * post messages to mHandler, which does all UI work. For a finished recording, a thumbnail is
 * saved as .png in the video cache directory, and a local broadcast with action
 * INTENT_ACTION_RECORD_SUCCESS carries the file path and the caller's from extra before the page
 * finishes. Failures show a toast and finish; the too-short, recording and back-to-record states
 * only toggle the back button. The page also finishes when it stops or the back button is tapped.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.FilesUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.view.VideoRecordView;

import java.io.File;

/**
 * 小视频录制页面
 */
public class SmallVideoRecordActivity extends SuningBaseActivity implements View.OnClickListener {

    /**
     * Action of the local broadcast sent on success. It carries the extras path and from.
     */
    public static final String INTENT_ACTION_RECORD_SUCCESS = "intent.action.video.record.success";
    private final String TAG = "SmallVideoRecordActivity";
    private VideoRecordView mVideoRecordView;
    private LinearLayout mBackView;
    private SuningBaseActivity mActivity;
    /**
     * Value of the from extra of the launching intent, passed back unchanged in the success
     * broadcast.
     */
    private String from;
    /**
     * Distinct what codes posted by the record listener and compared against msg.what in mHandler.
     */
    private final int MSG_RECORD_VIDEO_SUCCESS = 7880704;
    private final int MSG_RECORD_VIDEO_FAILED = 7880705;
    private final int MSG_RELEASE_RECORD_CAMAER = 7880706;
    private final int MSG_RECORD_VIDEO_TO_SHORT = 7880707;
    private final int MSG_IS_RECORDING = 7880708;
    private int MSG_BACK_TO_RECORD = 7880709;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive once either activity reference is null or finishing are
            // dropped, so a late callback neither broadcasts nor shows a toast.
            if (mActivity == null || that == null || mActivity.isFinishing() || that.isFinishing()) {
                SuningLog.w(TAG, "_fun#handleMessage:current activity is finish!");
                return;
            }
            //录制成功
            if (msg.what == MSG_RECORD_VIDEO_SUCCESS) {
                // msg.obj is the recorded File that onRecordSuccess attached.
                File checkFile = (File) msg.obj;
                Intent intent = new Intent(INTENT_ACTION_RECORD_SUCCESS);
                intent.putExtra("path", checkFile.getAbsolutePath());
                intent.putExtra("from", from);
                LocalBroadcastManager.getInstance(that).sendBroadcast(intent);
                finish();
            }
            //录制失败
            if (msg.what == MSG_RECORD_VIDEO_FAILED) {
                if (mActivity != null) {
                    mActivity.displayToast("录制视频失败");
                }
                finish();
            } else if (msg.what == MSG_RECORD_VIDEO_TO_SHORT) {
                if (mBackView != null) {
                    mBackView.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == MSG_IS_RECORDING) {
                if (mBackView != null) {
                    mBackView.setVisibility(View.GONE);
                }
            } else if (msg.what == MSG_BACK_TO_RECORD) {
                if (mBackView != null) {
                    mBackView.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    private VideoRecordView.OnRecordListener mOnRecordListener = new VideoRecordView.OnRecordListener() {
        @Override
        public void onRecordSuccess(File filePath) {
            SuningLog.i(TAG, "_fun#onRecordSuccess:file = " + (filePath != null ? filePath.getAbsolutePath() : null));
            // A null, missing or zero-length file is reported as a failure.
            if (filePath == null || !filePath.exists() || filePath.length() <= 0) {
                Message message = new Message();
                message.what = MSG_RECORD_VIDEO_FAILED;
                mHandler.sendMessage(message);
            } else {
                //录制成功后保存快照图到缓存目录
                Bitmap bitmap = PictureUtils.getVideoThumbnail(filePath.getAbsolutePath());
                // The thumbnail is optional: a null or recycled bitmap skips saving, and success
                // is still reported.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // indexOf finds the first dot, so clip.mp4 gives clip.png and a.b.mp4 gives
                    // a.png. A name without a dot gets no thumbnail.
                    int lastIndex = filePath.getName().indexOf(".");
                    if (lastIndex != -1) {
                        PictureUtils.saveBitmap(bitmap, FilesUtils.
                                cacheVideoDirectory() + filePath.getName().substring(0, lastIndex) + ".png");
                    }
                }
                Message message = new Message();
                message.what = MSG_RECORD_VIDEO_SUCCESS;
                message.obj = filePath;
                mHandler.sendMessage(message);
            }

        }

        @Override
        public void onRecordTimeTooShort() {
            mHandler.sendEmptyMessage(MSG_RECORD_VIDEO_TO_SHORT);
        }

        @Override
        public void onRecordFailed() {
            mHandler.sendEmptyMessage(MSG_RECORD_VIDEO_FAILED);
        }

        @Override
        public void onRecording() {
            mHandler.sendEmptyMessage(MSG_IS_RECORDING);
        }

        @Override
        public void onBackRecord() {
            mHandler.sendEmptyMessage(MSG_BACK_TO_RECORD);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_small_video_recoder);
        from = getIntent().getStringExtra("from");
        // If view setup throws, the failure is logged to statistics and the page stays open
        // without a record listener attached.
        try {
            initView(getWindow().getDecorView());
        } catch (Exception e) {
            LogStatisticsUtils.getInstance(this).doLogStatisticsFail(this, "云信会话页面",
                    "", LogStatisticsUtils.getLogCode("appyxvideo", "2100018"), "异常:");
        }

    }

    private void initView(View rootView) {
        mVideoRecordView = (VideoRecordView) rootView.findViewById(R.id.videoView);
        mVideoRecordView.setOnRecordListener(mOnRecordListener);
        mBackView = (LinearLayout) findViewById(R.id.back);
        mBackView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping finishes the page, so a recording screen that goes to the background is not
        // shown again.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信消息-小视频";
    }

}
