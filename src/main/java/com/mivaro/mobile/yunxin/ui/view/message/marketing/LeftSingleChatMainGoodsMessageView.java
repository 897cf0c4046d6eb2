/*
 * Left-side variant of the recommended-product message: it reports itself as a server message,
 * uses the left layout, offers no menu items, and after the base binding gives the
 * goods-with-coupon area its own background.
 */
package com.mivaro.mobile.yunxin.ui.view.message.marketing;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

public class LeftSingleChatMainGoodsMessageView extends BaseSingleChatMainGoodsMessageView {

    public LeftSingleChatMainGoodsMessageView(Context context) {
        // Passes null attributes so the view can be created from code.
        this(context, null);
    }

    public LeftSingleChatMainGoodsMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_single_chat_main_left_view;
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity entity, ConversationEntity conversation, List<MsgEntity> msgList, int index) {
        super.showMessage(activity, entity, conversation, msgList, index);
        // findViewById returns null when the layout lacks that id, so the background is set only
        // if the area exists.
        if (mGoodsWithCouponLayout != null) {
            mGoodsWithCouponLayout.setBackgroundResource(R.drawable.bg_top_conversation);
        }
    }
}
