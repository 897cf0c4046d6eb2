/*
 * Shows a message type that cannot be rendered as a left-side group text, replacing the body with
 * the message's show tip. It keeps the sender header, menu and analytics of the text view.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * 不可识别消息
 */
public class GroupUnrecognizedMessageView extends GroupTextLeftMessageView {

    public GroupUnrecognizedMessageView(Context context) {
        super(context);
    }

    public GroupUnrecognizedMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 显示消息
     */
    @Override
    protected void showMessage(SuningBaseActivity activity, MsgEntity entity, ConversationEntity curConversation,
                               List<MsgEntity> messageList, int pos) {
        super.showMessage(activity, entity, curConversation, messageList, pos);
        // super.showMessage has already bound the regular text; the tip overwrites it only when a
        // message is bound.
        if (mMessage == null) {
            return;
        }
        mTextView.setText(mMessage.getShowTip());
    }


    @Override
    protected String getMenuCopyText() {
        // Copy takes the tip, so the copied text matches what is displayed rather than the raw
        // content.
        return mMessage.getShowTip();
    }


}
