/*
 * The left-side variant of the invitation-to-evaluate card. It supplies its own layout and returns
 * true from isServerMsg, so the base showMessage decodes and binds the product content.
 */
package com.mivaro.mobile.yunxin.ui.view.message.evaluate;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

/**
 * 邀请评价(左侧)
 *
 */

public class InvitationEvaluateLeftMessageView extends BaseInvitationEvaluateMessageView {
    // java方式实例化时调用
    public InvitationEvaluateLeftMessageView(Context context) {
        this(context, null);
    }

    // xml实例化时调用
    public InvitationEvaluateLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_invitation_evaluate_left_view;
    }

    @Override
    protected void findView() {
        super.findView();

    }

    @Override
    protected boolean isServerMsg() {
        // Returning true is what lets the base class bind product data for this card.
        return true;
    }
}
