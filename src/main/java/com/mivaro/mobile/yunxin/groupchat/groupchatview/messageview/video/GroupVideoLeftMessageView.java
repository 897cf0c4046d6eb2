/*
 * Left-side (incoming) video row with its own layout. After the base binding it chooses between
 * the progress bar and the play icon from the download state, and it always reports itself as a
 * server message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * 左边视频缩略图消息View
 */
public class GroupVideoLeftMessageView extends BaseGroupVideoMessageView {
    public GroupVideoLeftMessageView(Context context) {
        this(context, null);
    }

    public GroupVideoLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_video_left_view;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, final MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> messages, int position) {
        super.showMessage(activity, message, conversationEntity, messages, position);
        // Runs after the thumbnail binding, so the progress bar and play icon match the current
        // download state of this message.
        showDownLoadProgressOrPlayIcon();
    }


    @Override
    protected boolean isServerMsg() {
        // Every left row counts as a server message, with no isReceiveMsg check as in the notice
        // view.
        return true;
    }
}
