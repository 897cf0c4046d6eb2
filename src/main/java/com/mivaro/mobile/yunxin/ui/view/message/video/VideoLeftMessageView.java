/*
 * Row for received videos: it supplies the left-hand layout, returns true from isServerMsg, and
 * after the shared binding lets the base class choose between the progress ring and the play icon.
 */
package com.mivaro.mobile.yunxin.ui.view.message.video;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * Description:消息类型为视频小视频
 */

public class VideoLeftMessageView extends BaseVideoMessageView {
    public VideoLeftMessageView(Context context) {
        this(context, null);
    }

    public VideoLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_video_left_view;
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg,
                            ConversationEntity conversation, List<MsgEntity> list, int position) {
        super.showMessage(activity, msg, conversation, list, position);

        // This runs after super.showMessage so that mMessage is already bound when its download
        // state is read.
        showDownLoadProgressOrPlayIcon();
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
