/*
 * Shows a chat card that invites the user to evaluate a product, and opens a routed page when the
 * card is tapped. findView caches the card's views, makes this view the click listener of the
 * order layout and hides the price row. showMessage runs the base rendering first. It then decodes
 * the message JSON into mMsgContent and fills in the name, image and tips, but only for server
 * messages with valid list parameters. onClick reads that same decoded entity to build the route
 * argument, so a tap does nothing until a message has been bound. Subclasses supply the layout and
 * the server-message flag.
 */
package com.mivaro.mobile.yunxin.ui.view.message.evaluate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.InvitationEvaluateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

/**
 * 邀请评价
 *
 */

public abstract class BaseInvitationEvaluateMessageView extends BaseHeaderMessageView implements View.OnClickListener {
    protected static final String TAG = BaseInvitationEvaluateMessageView.class.getSimpleName();
    private TextView mDesTv;
    private ImageView mProductIconIV;                                        //商品图片
    private TextView mProductNameTV;                                      //商品名称
    private LinearLayout mProductPriceLl;                                   //商品信息布局
    /**
     * Decoded content of the bound message, replaced on each bind; null until one decodes
     * successfully, which keeps onClick from routing.
     */
    private InvitationEvaluateMsgEntity mMsgContent;                          //自定义消息内容体
    private LinearLayout chat_order_layout;                                        //评价信息布局

    public BaseInvitationEvaluateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mDesTv = (TextView) findViewById(R.id.des_tv);
        mProductIconIV = (ImageView) findViewById(R.id.product_icon);
        mProductNameTV = (TextView) findViewById(R.id.product_name);
        mProductPriceLl = (LinearLayout) findViewById(R.id.product_price_ll);
        chat_order_layout = (LinearLayout) findViewById(R.id.chat_order_layout);
        // Only this layout reacts to taps; onClick filters by its id.
        chat_order_layout.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the price row keeps its space in the layout while showing
        // nothing.
        ViewUtils.setViewVisibility(mProductPriceLl, View.INVISIBLE);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity currentMsg, ConversationEntity
            entity, List<MsgEntity> data, int position) {
        super.showMessage(activity, currentMsg, entity, data, position);
        // Subclasses decide through isServerMsg whether the card is filled; a null message or list
        // parameters rejected by checkMsgListParams leave the views as the base rendering left
        // them.
        if (!isServerMsg() || currentMsg == null || !MessageUtils.checkMsgListParams(data, position)) {
            return;
        }
        bindData(currentMsg);
    }

    //数据显示
    private void bindData(MsgEntity currentMsg) {
        //消息体
        mMsgContent = Template2MsgHelper.decodeInvitationEvaluateFromJsonStr(currentMsg.getMsgContent());
        // The decoder's result may be null, in which case the previous texts and image stay on the
        // reused view.
        if (mMsgContent != null) {
            //商品名称
            ViewUtils.setViewText(mProductNameTV, mMsgContent.getCommodityName());
            //商品图片
            YXImageUtils.loadImageWithDefault(mActivity,mProductIconIV,mMsgContent.getImgUrl(),R.drawable.default_background_band_edge_small);
            //描述
            ViewUtils.setViewText(mDesTv, mMsgContent.getTips());
        }
    }

    @Override
    public int[] getMenuItems() {
        // An empty array rather than null.
        return new int[0];
    }

    //点击监听事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_order_layout) {
            // Both the commodity code and the shop id must be non-empty; the shop id check also
            // means getAdid never appends a null shop id.
            if (mMsgContent != null && !TextUtils.isEmpty(mMsgContent.getCommodityCode())
                    && !TextUtils.isEmpty(mMsgContent.getShopId())) {
                // The route argument is the underscore-joined id string from getAdid.
                ActivityJumpUtils.pageRouter(mActivity, 0
                        , "1105",
                        getAdid(), null);
            }
        }

    }

    /**
     * Builds nine slots separated by eight underscores: four order ids, three always-empty slots,
     * the shop id and a trailing empty slot. Empty or null order ids become empty slots, so the
     * slot positions never shift. Example: orderId "A", orderItemId empty, omsOrderId "B",
     * omsOrderItemId "C", shopId "S" gives "A__B_C____S_".
     */
    private String getAdid() {
        String orderId = mMsgContent.getOrderId();
        String orderItemId = mMsgContent.getOrderItemId();
        String omsOrderId = mMsgContent.getOmsOrderId();
        String omsOrderItemId = mMsgContent.getOmsOrderItemId();
        String shopId = mMsgContent.getShopId();
        //以"_"连接的订单与店铺参数
        String adid = new StringBuilder()
                .append(TextUtils.isEmpty(orderId) ? "" : orderId).append("_")
                .append(TextUtils.isEmpty(orderItemId) ? "" : orderItemId).append("_")
                .append(TextUtils.isEmpty(omsOrderId) ? "" : omsOrderId).append("_")
                .append(TextUtils.isEmpty(omsOrderItemId) ? "" : omsOrderItemId).append("_")
                .append("").append("_")
                .append("").append("_")
                .append("").append("_")
                .append(shopId).append("_")
                .append("")
                .toString();
        return adid;
    }

    @Override
    protected void showHeaderImageView(SuningBaseActivity activity, MsgEntity msg) {
        // The header image comes from the conversation's contact URL, not from the message, with
        // the robot icon as the fallback drawable.
        Meteor.with(activity).loadImage(mCurConversation.getContactUrl(), mHeaderView, R.drawable.ic_conversation_robot);
    }
}
