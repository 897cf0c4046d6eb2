/*
 * Shows a delayed-shipping confirmation card in a chat list and records the user's answer.
 * showMessage decodes the message's JSON content into a DelayDeliveryMsgEntity. bindData then
 * fills the title, product and order fields, and initBtnStatus picks the button state from the
 * stored card status. A tap on agree or disagree posts the choice through
 * DelayDeliveryConfirmProcessor. On success it writes the new status back into the message with
 * Gson, saves it through the presenter, adds a local notice and sends any returned content as a
 * receipt message. A tap on the card body opens order details, and subclasses supply the layout.
 */
package com.mivaro.mobile.yunxin.ui.view.message.delay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.DelayDeliveryMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.DelayDeliveryConfirmProcessor;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;

import java.util.List;

/**
 * 发货延期卡片 Template-2
 */
public abstract class BaseDelayDeliveryMessageView extends BaseHeaderMessageView implements View.OnClickListener {

    protected static final String TAG = "BaseDelayDeliveryMessageView";

    /**
     * Card status codes kept in the entity's cardStatus; they differ from the "0"/"1" answer codes
     * that sendDelayDelivery sends to the server.
     */
    private final String USABLE_STATUS = "1";//未操作（可用）
    private final String CONSENT_STATUS = "2";//用户同意
    private final String DISAGREE_STATUS = "3";//用户不同意
    private final String timeout_status = "4";//confirm 已过期

    private RelativeLayout mOrderConfirmContent;
    private TextView mConfirmTitle;
    private RoundImageView mProductIcon;
    private TextView mProductName;
    private TextView mProductPrice;
    private TextView mProductNum;
    private TextView mOrderTimeTv;
    private TextView mApplyTextTv;
    private Button mDisagreeBtn;
    private Button mConsentBtn;
    /**
     * Decoded content of the message now shown; it is null when decoding fails, and every click
     * branch checks it before acting.
     */
    private DelayDeliveryMsgEntity mMsgContent;

    public BaseDelayDeliveryMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        // All three click listeners point to this view's onClick, which tells them apart by view
        // id; the subclass layout must define every id here, since the results are used without
        // null checks.
        mOrderConfirmContent = (RelativeLayout) findViewById(R.id.order_confirm_content);
        mConfirmTitle = (TextView) findViewById(R.id.confirm_title);

        mProductIcon = (RoundImageView) findViewById(R.id.product_icon);
        mProductName = (TextView) findViewById(R.id.product_name);
        mProductPrice = (TextView) findViewById(R.id.product_price);
        mProductNum = (TextView) findViewById(R.id.product_num);
        mOrderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        mApplyTextTv = (TextView) findViewById(R.id.apply_text_tv);
        mDisagreeBtn = (Button) findViewById(R.id.disagree_btn);
        mConsentBtn = (Button) findViewById(R.id.consent_btn);
        mDisagreeBtn.setOnClickListener(this);
        mConsentBtn.setOnClickListener(this);
        mOrderConfirmContent.setOnClickListener(this);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity conversation, List<MsgEntity> messages, int position) {
        super.showMessage(activity, msg, conversation, messages, position);
        // A null message returns after the base bind, so fields from an earlier bind stay in
        // place.
        if (msg == null) {
            return;
        }
        String content = msg.getMsgContent();
        // The decode result may be null, in which case bindData returns without touching the
        // views.
        this.mMsgContent = Template2MsgHelper.decodeDelayDeliveryFromJsonStr(content);
        bindData();

    }

    private void bindData() {
        if (this.mMsgContent == null) {
            return;
        }
        // An empty title falls back to the string resource so the card header is never blank.
        String title = TextUtils.isEmpty(this.mMsgContent.getTitle()) ? mActivity.getString(R.string.yx_delay_delivery_msg_title) : this.mMsgContent.getTitle();
        ViewUtils.setViewText(this.mConfirmTitle, title);
        YXImageUtils.loadImageWithDefault(mActivity, this.mProductIcon, this.mMsgContent.getCommodityImage(), R.drawable.default_background_band_edge_small);
        ViewUtils.setViewText(this.mProductName, this.mMsgContent.getCommodityDesc());
        // The price string is the currency-symbol resource followed by the formatted price; 27 is
        // passed through unchanged to setPriceTextView.
        StringUtils.setPriceTextView(getContext(),
                this.mProductPrice,
                27,
                context.getString(R.string.prcie_symbol) +
                        StringUtils.formateNormalPrice(this.mMsgContent.getPrice(), true));
        // With no commodity count the quantity line is cleared rather than formatted around an
        // empty value.
        String productNum = "";
        if (!TextUtils.isEmpty(this.mMsgContent.getCommodityNum())) {
            productNum = mActivity.getString(R.string.yx_delay_delivery_msg_goods_num, this.mMsgContent.getCommodityNum());
        }
        ViewUtils.setViewText(this.mProductNum, productNum);
        ViewUtils.setViewText(this.mOrderTimeTv, this.mMsgContent.getOrderTime());
        ViewUtils.setViewText(this.mApplyTextTv, mActivity.getString(R.string.yx_delay_delivery_msg_apply_text, this.mMsgContent.getDeliveryTime()));
        initBtnStatus();
    }

    private void initBtnStatus() {
        //cardStatus 推送卡片时客户端会修改该标记
        String status = mMsgContent.getCardStatus();
        // An empty status counts as not yet answered, the same as "1". If DataUtils reports the
        // message time past its limit (called with 300), status "4" is saved and a local notice is
        // posted; this call leaves the buttons as they are, and a later bind of the saved message
        // reaches timeOut().
        if (TextUtils.isEmpty(status) || USABLE_STATUS.equals(status)) {
            if (DataUtils.isMsgTime24HoursLater(mActivity, mMessage.getMsgTime(), 300)) {
                updateMessage(timeout_status);
                mPresenter.sendLocalMsg("108",
                        mActivity.getString(R.string.yx_delay_delivery_timeout));
            } else {
                usable();
            }
        } else if (CONSENT_STATUS.equals(status)) {
            consent();
        } else if (DISAGREE_STATUS.equals(status)) {
            disagree();
        } else {
            // Any status other than empty, "1", "2" or "3" falls here, so unknown values show the
            // locked, expired state.
            timeOut();
        }
    }

    @Override
    public int[] getMenuItems() {
        // The card offers no menu item ids.
        return new int[0];
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each branch also needs decoded content, so taps before a successful decode do nothing.
        if (viewId == R.id.disagree_btn && mMsgContent != null) {
            //不同意
            sendDelayDelivery("1");
        } else if (viewId == R.id.consent_btn && mMsgContent != null) {
            //同意
            sendDelayDelivery("0");
        } else if (viewId == R.id.order_confirm_content && mMsgContent != null) {
            //跳转到订单详情页面
            ActivityJumpUtils.gotoOrderdetails(mActivity, mMsgContent.getOrderId(), mMsgContent.getCompanyCode());
        }
    }

    /**
     * 用户反馈   0：同意；1：拒绝
     *
     * @param result
     */
    private void sendDelayDelivery(String result) {
        DelayDeliveryConfirmProcessor delayDeliveryConfirmProcessor = new DelayDeliveryConfirmProcessor(mActivity, new DelayDeliveryConfirmProcessor.DelayDeliveryConfirmBack() {
            @Override
            public void success(String result, String content) {
                // The callback's result parameter hides the outer one; only an echoed "0" or "1"
                // changes the card status, while the receipt step runs on every success.
                if ("0".equals(result)) {
                    updateMessage(CONSENT_STATUS);
                    mPresenter.sendLocalMsg("108", mActivity.getString(R.string.yx_delay_delivery_consent));
                } else if ("1".equals(result)) {
                    updateMessage(DISAGREE_STATUS);
                    mPresenter.sendLocalMsg("108", mActivity.getString(R.string.yx_delay_delivery_disagree));
                }
                sendReceiptMsg(content);
            }
        });
        // The session id comes from the ConnectionManager singleton; the sender and chat id come
        // from the message, and the other fields come from the decoded card.
        delayDeliveryConfirmProcessor.post(
                ConnectionManager.getInstance().getSessionId(),
                mMsgContent.getOrderId(),
                mMsgContent.getReportNo(),
                mMsgContent.getCompanyCode(),
                result,
                mMessage.getFrom(),
                mMsgContent.getCompanyId(),
                mMessage.getChatId(),
                mMsgContent.getDeliveryTime()
        );
    }

    /**
     * 不同意
     */
    private void disagree() {
        // After a refusal only the disagree button stays visible, and it is disabled so the choice
        // cannot be changed.
        ViewUtils.setViewVisibility(mDisagreeBtn, View.VISIBLE);
        ViewUtils.setViewVisibility(mConsentBtn, View.GONE);
        setBtnEnable(false);
    }

    /**
     * 同意
     */
    private void consent() {
        ViewUtils.setViewVisibility(mDisagreeBtn, View.GONE);
        ViewUtils.setViewVisibility(mConsentBtn, View.VISIBLE);
        setBtnEnable(false);
    }

    /**
     * 过期
     */
    private void timeOut() {
        // The expired state keeps both buttons visible but disabled, unlike the answered states,
        // which hide one button.
        ViewUtils.setViewVisibility(mDisagreeBtn, View.VISIBLE);
        ViewUtils.setViewVisibility(mConsentBtn, View.VISIBLE);
        setBtnEnable(false);
    }

    /**
     * 未操作
     */
    private void usable() {
        ViewUtils.setViewVisibility(mDisagreeBtn, View.VISIBLE);
        ViewUtils.setViewVisibility(mConsentBtn, View.VISIBLE);
        setBtnEnable(true);
    }

    /**
     * 设置按钮可用
     *
     * @param enable
     */
    private void setBtnEnable(boolean enable) {
        mDisagreeBtn.setEnabled(enable);
        mConsentBtn.setEnabled(enable);
    }

    private void updateMessage(String cardStatus) {
        // The status is set on mMsgContent in place before encoding. If Gson throws, encode stays
        // null and the stored message is not updated, though the in-memory entity already holds
        // the new status.
        if (this.mMessage != null && this.mMsgContent != null) {
            this.mMsgContent.setCardStatus(cardStatus);
            String encode = null;
            try {
                encode = new Gson().toJson(this.mMsgContent, DelayDeliveryMsgEntity.class);
            } catch (Exception ex) {
                SuningLog.e("BaseDelayDeliveryMessageView", "_fun#updateMessage e = " + ex);
            }
            if (!TextUtils.isEmpty(encode)) {
                this.mMessage.setMsgContent(encode);
                mPresenter.updateMessage(mMessage);
            }
        }
    }

    /**
     * 回执消息
     */
    private void sendReceiptMsg(String content) {
        // Null or empty content sends nothing; otherwise the content goes to the presenter with
        // the fixed code 17.
        if (!TextUtils.isEmpty(content)) {
            mPresenter.sendMessage(17, content, null, null);
        }
    }
}
