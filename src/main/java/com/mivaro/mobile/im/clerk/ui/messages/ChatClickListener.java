package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;

import com.mivaro.mobile.microshop.R;

/**
 * Taps in the chat screen's input bar (ChatMenuView) and on the new-messages tip.
 */
class ChatClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    ChatClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_switch) {
            activity.toggleInputMode();
        } else if (id == R.id.change_chat_type) {
            activity.toggleRecordActions();
        } else if (id == R.id.bq_imageview) {
            activity.toggleFacePanel();
        } else if (id == R.id.send_msg) {
            activity.sendTextMessage();
        } else if (id == R.id.send_msg_jiahao) {
            activity.toggleOtherActions();
        } else if (id == R.id.tv_received_msg_count_tip) {
            activity.scrollToBottom();
        }
    }
}
