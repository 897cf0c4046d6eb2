/*
 * Supplies the left-side after-sale progress card layout to BaseAlterationMessageView and reports
 * itself as a server message, one of the conditions the base showMessage checks before decoding
 * the template and filling the card.
 */
package com.mivaro.mobile.yunxin.ui.view.message.aftersale;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

public class AlterationLeftMessageView extends BaseAlterationMessageView {

    public AlterationLeftMessageView(Context context) {
        this(context, null);
    }

    public AlterationLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_alteration_card_left_view;
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
