/*
 * Right-hand variant of the share card view: it supplies the right layout and reports isServerMsg
 * as false, which in the base class ignores avatar long presses and picks the menu by
 * MessageUtils.isShowCancelOption.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

public class RigthtGroupShareProductView extends BaseGroupShareProductView {
    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_share_product_right_view;
    }

    public RigthtGroupShareProductView(Context context) {
        super(context, null);
    }

    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity msg, ConversationEntity curConversation, List<MsgEntity> msgEntities, int position) {
        super.showMessage(context, msg, curConversation, msgEntities, position);
        // Mirrors the left variant's corners: 21dp top-left, 6dp top-right, square bottom corners,
        // reapplied after every bind.
        if (mProductView != null && this.context != null) {
            mProductView.resetProductImgRadius(DimenUtils.dip2px(this.context, 21), DimenUtils.dip2px(this.context, 6), 0, 0);
        }
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }


}
