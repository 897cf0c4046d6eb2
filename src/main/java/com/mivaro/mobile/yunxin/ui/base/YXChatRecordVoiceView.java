package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.helper.media.VoiceRecorder;

/**
 * 按住说话：按下开始录音，松开发送（不足一秒不发），上滑松开取消；提示文字经 RecordListener 显示
 */
public class YXChatRecordVoiceView extends LinearLayout {

    public interface RecordListener {
        void onShowVoiceTip(String tip);

        void onSendVoice(VoiceRecorder recorder);
    }

    private static final long MIN_DURATION = 1000;

    private final VoiceRecorder mRecorder = new VoiceRecorder();
    private RecordListener mRecordListener;
    private float mDownY;
    private boolean isRecording;

    public YXChatRecordVoiceView(Context context) {
        super(context);
    }

    public YXChatRecordVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordListener(RecordListener listener) {
        mRecordListener = listener;
    }

    public void openVoice(SuningBaseActivity activity, ConversationEntity conversation) {
        setVisibility(VISIBLE);
        showTip("按住 说话");
    }

    public void closeVoice() {
        if (isRecording) {
            mRecorder.stop();
            isRecording = false;
        }
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                isRecording = mRecorder.start(getContext());
                showTip(isRecording ? "松开 发送" : "录音失败");
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    showTip(isCancelMove(event) ? "松开手指，取消发送" : "松开 发送");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!isRecording) {
                    return true;
                }
                isRecording = false;
                long duration = mRecorder.stop();
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL || isCancelMove(event)) {
                    showTip("按住 说话");
                } else if (duration < MIN_DURATION) {
                    showTip("说话时间太短");
                } else {
                    showTip("按住 说话");
                    if (mRecordListener != null) {
                        mRecordListener.onSendVoice(mRecorder);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean isCancelMove(MotionEvent event) {
        return mDownY - event.getY() > getHeight();
    }

    private void showTip(String tip) {
        if (mRecordListener != null) {
            mRecordListener.onShowVoiceTip(tip);
        }
    }
}
