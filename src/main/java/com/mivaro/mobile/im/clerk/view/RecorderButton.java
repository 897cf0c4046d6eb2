/*
 * Turns a button into a press-to-record control that reports every step to a RecordCallback.
 * Pressing starts a VoiceRecorder, sliding off and back on reports move-out and move-in, and
 * releasing stops the recording. setup must run before any touch, because the touch, click and
 * long-click handlers call the callback and the recorder directly. Between events the touch
 * listener keeps its state in the fields recording, lastTouchInside, outOfBounds and canRecord. It
 * returns false, so the button's own click and long-click handling still runs.
 */
package com.mivaro.mobile.im.clerk.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.im.clerk.control.messages.VoiceRecorder;
import com.mivaro.mobile.util.Logger;

import java.io.IOException;

/**
 * 处理录音按钮
 */
public class RecorderButton extends Button {
    Context context;
    //是否取消
    boolean cancelled = false;
    //是否触摸到按钮范围
    boolean touchInside = true;
    //上次是否触摸到。因为touchInside为触摸过程进行实时监控。如果从点击录音时，手指立即离开屏幕，可以判断有无进行按钮的触摸事件
    boolean lastTouchInside = true;
    //是否录制中
    boolean recording = false;
    //是否已在未录制时滑出按钮
    boolean outOfBounds = false;
    //是否可以进行录音
    boolean canRecord = true;
    RecordCallback listener;
    // record处理类
    VoiceRecorder recorder;


    public RecorderButton(Context context) {
        super(context);
        initListeners();
    }

    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public RecorderButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * 初始化所有监听事件
     */
    private void initListeners() {
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press resets the per-gesture flags, so the previous gesture's state
                        // cannot decide how this one ends.
                        recording = false;
                        outOfBounds = false;
                        lastTouchInside = true;
                        //SD卡已装入
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            canRecord = true;
                            listener.onPrepare();
                            // canRecord is read again after onPrepare, so anything that clears the
                            // field during that callback keeps recording from starting.
                            if (canRecord) {
                                //SD卡已装入
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    try {
                                        Logger.debug("tester", "onLongClick");
                                        recorder.startRecording();//开始录音
                                        // Set only after startRecording returns. If it throws,
                                        // recording stays false and the release is handled as a
                                        // press that never recorded.
                                        recording = true;
                                    } catch (Exception e) {
                                        Logger.error("WD", "异常", e);
                                    }
                                }
                            }
                        } else {
                            canRecord = false;
                            listener.onNoSdCard();
                        }

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Release and cancel are handled alike, so a gesture taken over by a
                        // parent view still stops the recorder.
                        listener.onRecordingChanged(false);
                        //SD卡已装入
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // While recording, stopRecording is passed false when the finger's
                            // last tracked position was on the button and true when it was
                            // outside; lastTouchInside decides, not the final touchInside.
                            if (!recording) {
                                //在没有录制的情况下松开
                                listener.onReset();
                            } else {
                                //说明正在录制中
                                if (lastTouchInside) {
                                    //手指在按钮内
                                    try {
                                        if (recorder != null) {
                                            recorder.stopRecording(false);//录制结束
                                        }
                                    } catch (IOException e1) {
                                        Logger.error("WD", "Exception", e1);
                                    }
                                } else {
                                    try {
                                        if (recorder != null) {
                                            recorder.stopRecording(true);
                                        }
                                    } catch (IOException e) {
                                        Logger.error("WD", "Exception", e);
                                    }
                                }
                            }
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // 获取手指所在点坐标
                        float x = event.getRawX();
                        float y = event.getRawY();
                        //判断手指是否在按钮区域开始移动
                        touchInside = isTouchInside((int) x, (int) y);

                        // Callbacks fire only when the finger changes sides, not on every move
                        // inside or outside.
                        if (lastTouchInside != touchInside) {
                            //移入按钮区域
                            if (touchInside) {
                                listener.onMoveIn();
                            }
                            //从按钮区域移出外
                            else {
                                //尚未开始录制
                                if (!recording) {
                                    outOfBounds = true;
                                    listener.onCancel(null, 0);
                                    // This break skips the update below, so lastTouchInside stays
                                    // true. Each later move outside the button, while not
                                    // recording, calls onCancel again.
                                    break;
                                } else {
                                    listener.onMoveOut();
                                }
                            }
                        }
                        //记录最后一次坐标相对于按钮区域的情况
                        lastTouchInside = touchInside;
                        break;
                }
                return false;
            }
        });
        //点击按钮
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // This is reached through the button's own click handling, which still runs
                // because the touch listener returns false.
                listener.onEnd();
            }
        });
        //长按时开始录制
        this.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                //SD卡已装入
                if (canRecord && !recording && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    try {
                        Logger.debug("tester", "onLongClick");
                        recorder.startRecording();
                        recording = true;
                    } catch (IOException e) {
                        Logger.error("WD", "Exception", e);
                    }
                }
                return false;
            }
        });
    }

    /**
     * 判断是否在按钮内点击位置
     */
    private boolean isTouchInside(final int x, final int y) {
        Rect f = new Rect();
        // Fills f with the part of the button visible on screen. A point over a clipped or
        // covered-off part counts as outside.
        this.getGlobalVisibleRect(f);

        //判断是否在该区域
        if (f.contains(x, y)) {
            return true;
        }
        return false;
    }


    public void setup(Context context, RecordCallback l) {
        listener = l;
        this.context = context;
        // The recorder is built with the same callback, so recorder and listener both stay null
        // until setup runs.
        recorder = new VoiceRecorder(this.context, listener);
    }

    /**
     * Records into the file dir + fileName (the screen names it when recording begins).
     */
    public void startRecording(String dir, String fileName) {
        try {
            // The path is the plain concatenation, so dir must end with a path separator for the
            // file to land inside it.
            recorder.start(dir + fileName);
        } catch (IOException e) {
            Logger.error("WD", "Exception", e);
        }
    }

    /**
     * 发送消息
     */
    public void sendMessage(String fName, String fDuration) {
        // Does nothing when setup has not run yet.
        if (recorder != null) {
            recorder.sendMessage(fName, fDuration);
        }
    }
}
