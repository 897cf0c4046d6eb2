package com.mivaro.mobile.im.clerk.ui.messages;

import android.view.View;
import android.widget.TextView;

/**
 * A headline (notice) row: its text only.
 */
class HeadlineViewHolder extends ChatViewHolder {

    TextView contentView;

    HeadlineViewHolder(ChatAdapter adapter) {
        super(adapter);
    }

    @Override
    protected View createContentView() {
        contentView = new TextView(context);
        return contentView;
    }

    @Override
    protected boolean hasSender() {
        return false;
    }
}
