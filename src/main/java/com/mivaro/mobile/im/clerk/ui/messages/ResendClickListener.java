package com.mivaro.mobile.im.clerk.ui.messages;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mivaro.mobile.im.clerk.entity.message.Messages;

/**
 * The failed mark of a message of the clerk: asks whether to send it again and, if so, hands it to
 * the chat screen's handler (message 203 resends).
 */
class ResendClickListener implements View.OnClickListener {

    private final ChatAdapter adapter;
    private final Messages message;
    private final View failedView;

    ResendClickListener(ChatAdapter adapter, Messages message, View failedView) {
        this.adapter = adapter;
        this.message = message;
        this.failedView = failedView;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.context)
                .setMessage(adapter.getResendText(message.getContentType()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        failedView.setVisibility(View.INVISIBLE);
                        if (adapter.handler != null) {
                            adapter.handler.obtainMessage(203, message).sendToTarget();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
