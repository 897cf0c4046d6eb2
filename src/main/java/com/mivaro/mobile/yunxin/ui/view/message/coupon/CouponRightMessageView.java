/*
 * Right-hand variant of the coupon message row. It inflates its own layout and reports a
 * non-server message, and it reuses all binding and menu logic from BaseCouponMessageView.
 */
package com.mivaro.mobile.yunxin.ui.view.message.coupon;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

public class CouponRightMessageView extends BaseCouponMessageView {
    public CouponRightMessageView(Context context) {
        this(context,null);
    }

    public CouponRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_coupon_right_view;
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }
}
