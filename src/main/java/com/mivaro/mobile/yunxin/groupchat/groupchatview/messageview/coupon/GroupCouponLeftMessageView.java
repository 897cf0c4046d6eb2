/*
 * A concrete coupon card that inherits the claim handling, supplies its own layout and reports
 * every message as a server message, which limits the menu to one item and enables avatar
 * long-click.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

public class GroupCouponLeftMessageView extends BaseCouponGetMessageView {

    public GroupCouponLeftMessageView(Context context) {
        this(context, null);
    }

    public GroupCouponLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_coupon_left_view;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
