/*
 * Left-side text view for messages the app cannot interpret. The parent still renders the
 * message's content first, then this class overwrites the text with the message's show tip. It
 * also replaces the long-click handling, so that only the copy menu appears and the copy action
 * uses that same tip.
 */
package com.mivaro.mobile.yunxin.ui.view.message.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class NotRecognizeMessageView extends TextLeftMessageView {

    public NotRecognizeMessageView(Context context) {
        super(context);
    }

    public NotRecognizeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curConversation, List<MsgEntity> mMessageList, int position) {
        super.showMessage(activity, message, curConversation, mMessageList, position);
        if (message == null) {
            return;
        }
        // Replaces the span text set by the parent, so no links or expressions from the content
        // are shown.
        mTextView.setText(mMessage.getShowTip());
        // This listener replaces the parent's, so long press no longer toggles the URL spans and
        // only opens the menu.
        mTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return false;
            }
        });
    }

    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            // Only menu item 1 is offered for any non-null message.
            return new int[]{1};
        } else {
            return null;
        }
    }

    @Override
    protected String getMenuCopyText() {
        return mMessage.getShowTip();
    }
}
