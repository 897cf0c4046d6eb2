/*
 * Right-side (outgoing) video row with its own layout. A message with status 1 shows the progress
 * bar filled from getProgress, and any other status falls back to the download-state logic of the
 * base class. It never reports itself as a server message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * 右边视频缩略图消息View.
 */
public class GroupVideoRightMessageView extends BaseGroupVideoMessageView {


    public GroupVideoRightMessageView(Context context) {
        this(context, null);
    }

    public GroupVideoRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_video_right_view;
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> messages, int position) {
        super.showMessage(activity, message, conversationEntity, messages, position);
        if (mMessage == null) {
            return;
        }
        //设置播放按钮和进度
        if (mMessage.getMsgStatus() == 1) {
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
            // Inside this branch the status is always 1, so the value is always getProgress.
            int progress = mMessage.getMsgStatus() == 1 ? mMessage.getProgress() : 100;
            mDownloadProgress.setProgress(progress);
            // The value is read back from the bar; for example, 100 hides the bar and restores the
            // play icon, while 60 leaves the bar showing.
            int curProgress = mDownloadProgress.getProgress();
            if (curProgress == 100) {
                ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
            }
        } else{
            // Every other status uses the shared download-state check.
            showDownLoadProgressOrPlayIcon();
        }
    }


    @Override
    protected boolean isServerMsg() {
        return false;
    }
}
