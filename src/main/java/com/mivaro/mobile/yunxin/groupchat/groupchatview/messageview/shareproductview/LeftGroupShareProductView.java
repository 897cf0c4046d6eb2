/*
 * Left-hand variant of the share card view: it supplies the left layout and reports isServerMsg as
 * true, which in the base class enables avatar long presses and the manager-dependent menu branch.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.shareproductview;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

public class LeftGroupShareProductView extends BaseGroupShareProductView {
    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_share_product_left_view;
    }

    public LeftGroupShareProductView(Context context) {
        super(context, null);
    }

    @Override
    public void showMessage(SuningBaseActivity context, MsgEntity msg, ConversationEntity curConversation, List<MsgEntity> msgEntities, int position) {
        super.showMessage(context, msg, curConversation, msgEntities, position);
        // Radii are reapplied after every bind: 6dp top-left, 21dp top-right, square bottom
        // corners; at density 3 that is 18px and 63px.
        if (mProductView != null && this.context != null) {
            mProductView.resetProductImgRadius(DimenUtils.dip2px(this.context, 6), DimenUtils.dip2px(this.context, 21), 0, 0);
        }
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }


}
