/*
 * Base view for an order card in the chat: showMessage parses the message content as JSON into an
 * OrderCardInfoEntity and fills the image, order number, price, date and item count. Tapping the
 * card routes to an order page only when a vendor code is present and the order-route switch is on
 * at tap time; a long press opens the menu whose items getMenuItems chooses. Subclasses supply the
 * layout and the side the card sits on. findView must have run before showMessage, because the
 * bound views come from it.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseOrderCardMessageView extends BaseStateMessageView {

    private String TAG = "BaseOrderCardMessageView";

    private ImageView ivOrderImage;
    private TextView tvOrderId;
    private TextView tvQuantity;
    private TextView tvOrderAmount;
    private TextView tvOrderCardTime;
    private LinearLayout llOrderLayout;

    public BaseOrderCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when there is no message. In the chat fragment, a message for which
     * MessageUtils shows the cancel option and whose chat type is "1" gets {2}; every other case
     * gets {1}.
     */
    @Override
    public int[] getMenuItems() {
        int menuItems[] = null;
        if (mMessage != null) {
            if (isChatFragment()) {
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    menuItems = new int[]{2};
                } else {
                    menuItems = new int[]{1};
                }
            } else {
                menuItems = new int[]{1};
            }
        }
        return menuItems;
    }

    @Override
    protected void findView() {
        super.findView();
        ivOrderImage = (ImageView) findViewById(R.id.chat_order_img);
        tvOrderId = (TextView) findViewById(R.id.chat_order_no_value);
        tvOrderAmount = (TextView) findViewById(R.id.chat_order_price_value);
        tvOrderCardTime = (TextView) findViewById(R.id.chat_order_time_value);
        tvQuantity = (TextView) findViewById(R.id.chat_order_quantity);
        llOrderLayout = (LinearLayout) findViewById(R.id.chat_order_layout);
    }

    @Override
    public void showMessage(final SuningBaseActivity act, MsgEntity message, ConversationEntity session, List<MsgEntity> list, int position) {
        super.showMessage(act, message, session, list, position);
        if (message == null) {
            return;
        }
        // Starts from an empty entity, so a parse failure still binds blank fields instead of
        // returning.
        OrderCardInfoEntity entity = new OrderCardInfoEntity();
        try {
            // Building a JSONObject first throws for content that is not a JSON object, before
            // MessageUtils reads it; any exception is logged and binding goes on.
            JSONObject content = new JSONObject(message.getMsgContent());
            String json = content.toString();
            entity = MessageUtils.getOrderCardInfo(json);
        } catch (Exception e) {
            SuningLog.e(TAG, "exception=" + e);
        }
        // MessageUtils may return null, in which case nothing below is bound.
        if (entity == null) {
            return;
        }
        // Without an activity the image load is skipped and the image view keeps whatever it
        // showed before.
        if (act != null) {
            Meteor.with(act).loadImage(entity.getOrderImageUrl(), ivOrderImage, R.drawable.default_notice_background_small);
        }
        tvOrderId.setText(entity.getOrderNo());
        String price = entity.getOrderPrice();
        // A null or empty price shows as ¥0.00; otherwise the text is prefixed as given, so "12.5"
        // becomes "¥12.5" with no reformatting.
        String rmb = TextUtils.isEmpty(price) ? "¥" + "0.00" : "¥" + price;
        tvOrderAmount.setText(rmb);
        tvOrderCardTime.setText(entity.getOrderDate());
        // An empty quantity hides the count; otherwise a value such as "3" is shown followed by a
        // fixed suffix.
        if (TextUtils.isEmpty(entity.getQuantity())) {
            ViewUtils.setViewVisibility(tvQuantity, View.GONE);
        } else {
            ViewUtils.setViewVisibility(tvQuantity, View.VISIBLE);
            tvQuantity.setText(entity.getQuantity() + "种商品");
        }
        // When the vendor code is empty the click listener is set to null, which also clears any
        // listener left from an earlier showMessage on this view.
        if (TextUtils.isEmpty(entity.getVendorCode())) {
            //没有商户编码的卡片消息不能点击跳转
            llOrderLayout.setOnClickListener(null);
        } else {
            // The route key joins order number and vendor code, so order 123 with vendor 456 gives
            // "123_456".
            final String adId = entity.getOrderNo() + "_" + entity.getVendorCode();
            llOrderLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch is checked on each tap, so a change takes effect without
                    // rebinding.
                    if (YxSwitchManager.getInstance().getNeedRouteOrderSwitch(act)) {
                        ActivityJumpUtils.pageRouter(mActivity.that, 0, 1033, adId, null);
                    }
                }
            });
        }
        // Runs on every showMessage call and replaces the long-click listener each time.
        initListener();
    }

    /**
     * Returning true consumes the long press, so no click is delivered after it.
     */
    private void initListener() {
        llOrderLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });
    }

}
