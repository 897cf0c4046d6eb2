/*
 * Received variant of the shared-product message view: it supplies the left layout, counts as a
 * server message so the avatar long-press acts, and offers no menu items.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shopproductview;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * 描述:接收的分享商品信息
 */
public class LeftGroupShopProductView extends BaseGroupShopProductView {
    public LeftGroupShopProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftGroupShopProductView(Context context) {
        this(context, null);
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_shop_product_left_view;
    }
}
