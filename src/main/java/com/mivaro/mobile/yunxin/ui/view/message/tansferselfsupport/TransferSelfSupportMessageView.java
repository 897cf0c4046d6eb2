/*
 * Concrete left-side, server-sent clickable-text message that supplies its own layout to the
 * shared clickable-text base.
 */
package com.mivaro.mobile.yunxin.ui.view.message.tansferselfsupport;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

public class TransferSelfSupportMessageView extends BaseClickableTextMessageView {

    public TransferSelfSupportMessageView(Context context) {
        this(context, null);
    }

    public TransferSelfSupportMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_msg_transfer_self_support;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    @Override
    public int[] getMenuItems() {
        // A null array means this message offers no long-press menu entries.
        return null;
    }
}
