/*
 * Shows the user's own group images. It prefers the local file path in getMsgContent and falls
 * back to the remote URL in getMsgContent1 when that file is missing. Returning false from
 * isServerMsg gives these bubbles the own-message menu and makes them ignore avatar long-presses.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.BitmapUtils;

import java.util.List;

public class GroupImageRightMessageView extends BaseGroupImageMessageView {

    public GroupImageRightMessageView(Context context) {
        super(context);
    }

    public GroupImageRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return com.mivaro.mobile.yunxin.groupchat.R.layout.item_chat_group_image_right_view;

    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curConverdation,
            List<MsgEntity> messageList, int position) {
        super.showMessage(activity, message, curConverdation, messageList, position);
        if (mMessage == null || mChatImageView == null) {
            return;
        }
        String imgPath = mMessage.getMsgContent();
        int progress = mMessage.getProgress();
        int status = mMessage.getMsgStatus();
        // Progress comes from the message only when its status equals 1; any other status shows
        // 100. For example, status 1 with progress 40 shows 40, while status 2 with progress 40
        // shows 100.
        mChatImageView.setProgress(status == 1 ? progress : 100);
        // 不存在本地图片,加载url
        if (TextUtils.isEmpty(imgPath) || !BitmapUtils.fileIsExists(imgPath)) {
            // This overrides the progress set above. When the local file is gone, the remote copy
            // is shown, so the bubble is marked complete.
            mChatImageView.setProgress(100);
            imgPath = mMessage.getMsgContent1();
        }
        if (!TextUtils.isEmpty(imgPath)) {//图片路径不为空
            // The tag stores whichever source was loaded, so a switch from the local path to the
            // URL counts as a change and reloads once.
            if (mChatImageView.getTag() == null || !imgPath.equals(mChatImageView.getTag().toString())) { // 发生了变化，重新加载
                if (context != null) {
                    loadImage(mChatImageView, imgPath);
                }
            }
        } else {
            mChatImageView.setImageResource(R.drawable.default_background_small);
        }
        // The tag is updated even when both sources are empty, so a later non-empty path or URL
        // triggers a load.
        mChatImageView.setTag(imgPath);
    }
}
