/*
 * Row for sent videos: it supplies the right-hand layout and returns false from isServerMsg. While
 * the message status is 1 it shows the ring with the message's progress; otherwise it uses the
 * shared ring-or-icon choice.
 */
package com.mivaro.mobile.yunxin.ui.view.message.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * Description:消息类型为视频小视频
 */

public class VideoRightMessageView extends BaseVideoMessageView {


    public VideoRightMessageView(Context context) {
        this(context, null);
    }

    public VideoRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_video_right_view;
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg,
                            ConversationEntity conversation, List<MsgEntity> list, int position) {
        super.showMessage(activity, msg, conversation, list, position);


        // This guard comes after the parent call, because the status and progress checks below
        // dereference mMessage.
        if (mMessage == null) {
            return;
        }
        if (mMessage.getMsgStatus() == 1) {
            ViewUtils.setViewVisibility(mVideoPlayIcon, View.GONE);
            ViewUtils.setViewVisibility(mDownloadProgress, View.VISIBLE);
            mDownloadProgress.setProgress(mMessage.getMsgStatus() == 1 ? mMessage.getProgress() : 100);
            // Once the ring reads 100, the icon comes back even though the status is still 1, so a
            // finished transfer looks playable without waiting for a status change.
            if (mDownloadProgress.getProgress() == 100) {
                ViewUtils.setViewVisibility(mDownloadProgress, View.GONE);
                ViewUtils.setViewVisibility(mVideoPlayIcon, View.VISIBLE);
            }
        } else {
            // For every status other than 1, the same download-state rules as received videos
            // apply.
            showDownLoadProgressOrPlayIcon();
        }
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }
}
