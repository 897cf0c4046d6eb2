package com.mivaro.mobile.im.clerk.ui.messages;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.view.message.ChatPhotoView;
import com.mivaro.mobile.microshop.R;

/**
 * The views of one chat row, kept as the row's tag: the time header, the sender's photo and name,
 * the message's own view (subclasses) and, for the clerk's messages, the sending and failed marks.
 */
abstract class ChatViewHolder {

    final ChatAdapter adapter;
    final Context context;
    TextView timeView;
    TextView nameView;
    ChatPhotoView photoView;
    ProgressBar sendingView;
    ImageView failedView;

    ChatViewHolder(ChatAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.context;
    }

    /** The view that shows the message itself. */
    protected abstract View createContentView();

    /** The clerk's own messages stand on the right. */
    protected boolean isOutgoing() {
        return false;
    }

    /** Rows without a sender (notices) have no photo, name or send state. */
    protected boolean hasSender() {
        return true;
    }

    /** Builds the row: time header over [photo][name, message] (mirrored for outgoing rows). */
    View createView() {
        int padding = DensityUtil2.dip2px(context, 8.0F);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);

        timeView = new TextView(context);
        timeView.setGravity(Gravity.CENTER);
        timeView.setVisibility(View.GONE);
        row.addView(timeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity((isOutgoing() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
        row.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        nameView = new TextView(context);
        nameView.setVisibility(View.GONE);
        body.addView(nameView);
        body.addView(createContentView());
        if (!hasSender()) {
            line.setGravity(Gravity.CENTER);
            line.addView(body);
            return row;
        }
        photoView = new ChatPhotoView(context);
        sendingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        sendingView.setVisibility(View.INVISIBLE);
        failedView = new ImageView(context);
        failedView.setImageResource(R.drawable.message_chat_erro_ico);
        failedView.setVisibility(View.INVISIBLE);
        if (isOutgoing()) {
            line.addView(sendingView);
            line.addView(failedView);
            line.addView(body);
            line.addView(photoView);
        } else {
            line.addView(photoView);
            line.addView(body);
        }
        return row;
    }
}
