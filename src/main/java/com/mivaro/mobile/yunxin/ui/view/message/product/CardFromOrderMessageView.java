/*
 * Order card row. showMessage binds the base view, sets the card's top margin from the row
 * position, and then fills the image, order code, price, time and status from the message's
 * products info. The send button builds an order-card JSON from the same products info and hands
 * it to the presenter as a new message. isServerMsg follows the message's receive flag, so the
 * side comes from the message's direction and not from this class.
 */
package com.mivaro.mobile.yunxin.ui.view.message.product;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.ProRoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;

import java.util.List;

public class CardFromOrderMessageView extends BaseMessageView implements View.OnClickListener {

    private TextView mOrderCode;
    private TextView mOrderPrice;
    private TextView mOrderTime;
    private TextView mOrderStatus;
    private TextView mOrderSend;
    private ProRoundImageView mOrderImage;
    /**
     * Card container whose top margin resetTopMargin adjusts.
     */
    private View mContentView;

    public CardFromOrderMessageView(Context context) {
        this(context, null);
    }

    public CardFromOrderMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_from_order_view;
    }

    @Override
    protected void findView() {
        super.findView();
        mOrderImage = (ProRoundImageView) findViewById(R.id.order_image);
        mOrderCode = (TextView) findViewById(R.id.order_code);
        mOrderPrice = (TextView) findViewById(R.id.order_price);
        mOrderTime = (TextView) findViewById(R.id.order_time);
        mOrderStatus = (TextView) findViewById(R.id.order_status);
        mOrderSend = (TextView) findViewById(R.id.order_send);
        mContentView = findViewById(R.id.order_info);
        // Only the send button gets this view as its click listener, and onClick tells it apart by
        // identity.
        mOrderSend.setOnClickListener(this);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity entity,
                            List<MsgEntity> chatRecords, int unReadMsgCount) {
        super.showMessage(activity, msg, entity, chatRecords, unReadMsgCount);
        // Runs before the null checks, so the margin is set even when no order data is bound.
        // Position 0 gets the smaller margin.
        resetTopMargin(mPosition == 0);
        if (mMessage == null || mMessage.getProductsInfo() == null) {
            return;
        }
        // The image loads only for a non-empty URL. Otherwise mOrderImage keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(mMessage.getProductsInfo().getOrUrl()) && context != null) {
            Meteor.with(context).loadImage(msg.getProductsInfo().getOrUrl(), mOrderImage, R.drawable.default_background_band_edge_small);
        }
        mOrderCode.setText(msg.getProductsInfo().getOr());
        // The raw order price is formatted by ChatUtils.getGoodsPrice before display, the same
        // call the product card uses.
        String orderPrice = ChatUtils.getGoodsPrice(msg.getProductsInfo().getOrPrice());
        mOrderPrice.setText(orderPrice);
        mOrderTime.setText(msg.getProductsInfo().getOrTime());
        mOrderStatus.setText(msg.getProductsInfo().getOrStatus());
    }

    private void resetTopMargin(boolean isTop) {
        // Edits the existing params in place, and the new margin is read on the container's next
        // layout. Position 0 gets 10dp and any other position 20dp; at density 2.0 that is about
        // 20px or 40px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        if (isTop) {
            layoutParams.topMargin = DimenUtils.dip2px(getContext(), 10);
        } else {
            layoutParams.topMargin = DimenUtils.dip2px(getContext(), 20);
        }
    }

    @Override
    protected boolean isServerMsg() {
        return mMessage != null && mMessage.isReceiveMsg();
    }

    @Override
    public void onClick(View v) {
        // Identity check against the stored send button.
        if (mOrderSend == v) {
            // createOrderCardJson returns an empty string when the message or its products info is
            // missing.
            String content = createOrderCardJson();
            // The same JSON string goes in as both the second and the fourth argument.
            mPresenter.sendMessage(7, content, null, content);
        }
    }

    private String createOrderCardJson() {
        if (mMessage == null || mMessage.getProductsInfo() == null) {
            return "";
        }
        // Copies the order fields from products info into an OrderCardInfoEntity, fixes quantity
        // at "1" whatever the order held, and lets MessageUtils serialize it.
        OrderCardInfoEntity orderCardInfo = new OrderCardInfoEntity();
        orderCardInfo.setOmsOrderId(mMessage.getProductsInfo().getOmsOrderId());
        orderCardInfo.setOrderDate(mMessage.getProductsInfo().getOrTime());
        orderCardInfo.setOrderImageUrl(mMessage.getProductsInfo().getOrUrl());
        orderCardInfo.setOrderNo(mMessage.getProductsInfo().getOr());
        orderCardInfo.setOrderPrice(mMessage.getProductsInfo().getOrPrice());
        orderCardInfo.setProductNo(mMessage.getProductsInfo().getPno());
        orderCardInfo.setQuantity("1");
        orderCardInfo.setVendorCode(mMessage.getProductsInfo().getVendorCode());
        orderCardInfo.setOrderItemId(mMessage.getProductsInfo().getOrItemId());
        return MessageUtils.convertOrderEntityToJson(orderCardInfo);
    }


}
