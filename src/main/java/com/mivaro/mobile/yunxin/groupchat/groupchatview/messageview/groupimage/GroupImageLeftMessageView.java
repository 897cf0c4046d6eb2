/*
 * Shows received group images. After the base class binds the sender's name and avatar, it loads
 * the image from the remote URL in getMsgContent1, or a placeholder when that URL is empty. The
 * layout is the left-aligned group image item.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class GroupImageLeftMessageView extends BaseGroupImageMessageView {

    public GroupImageLeftMessageView(Context context) {
        super(context);
    }

    public GroupImageLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curConverdation,
            List<MsgEntity> messageList, int position) {
        super.showMessage(activity, message, curConverdation, messageList, position);
        if (mMessage == null || mChatImageView == null) {
            return;
        }
        String imgUrl = mMessage.getMsgContent1();
        mChatImageView.setProgress(100);// 服务器消息,100%
        if (!TextUtils.isEmpty(imgUrl)) {
            // The view's tag holds the last loaded URL, so a recycled view bound again to the same
            // URL skips the reload.
            if (mChatImageView.getTag() == null || !imgUrl.equals(mChatImageView.getTag().toString())) {// 发生了变化，重新加载
                if (context != null) {
                    loadImage(mChatImageView, imgUrl);
                }
            }
        } else {
            mChatImageView.setImageResource(R.drawable.default_background_small);
        }
        // The tag is updated even for an empty URL, so a later non-empty URL differs and triggers
        // a load.
        mChatImageView.setTag(imgUrl);
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return com.mivaro.mobile.yunxin.groupchat.R.layout.item_chat_group_image_left_view;

    }

    /**
     * Left empty; the avatar is drawn by handleNameAndAvatar in the base class instead.
     */
    @Override
    protected void showHeaderImageView(SuningBaseActivity activity, final MsgEntity message) {
    }


}
