package com.mivaro.mobile.im.clerk.view.message;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.ui.messages.ChatAdapter;
import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a long-pressed chat message: copy (text messages) and delete.
 */
public class MessageLongPressMenu {

    private final Context context;
    private final Messages message;
    private final ChatAdapter adapter;

    public MessageLongPressMenu(Context context, Messages message, ChatAdapter adapter) {
        this.context = context;
        this.message = message;
        this.adapter = adapter;
    }

    public void show() {
        final boolean text = message.getContentType() == 1;
        List<CharSequence> items = new ArrayList<CharSequence>();
        if (text) {
            items.add(context.getText(R.string.copy_message));
        }
        items.add(context.getText(R.string.im_delete));
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new CharSequence[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (text && which == 0) {
                            copy();
                        } else {
                            delete();
                        }
                    }
                })
                .show();
    }

    private void copy() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && message.getMsgBody() != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getMsgBody()));
        }
    }

    private void delete() {
        if (MessagesController.getInstance().deleteByMessageId(message.getId())) {
            adapter.getMessages().remove(message);
            adapter.notifyDataSetChanged();
        }
    }
}
