/*
 * Renders a chat message whose content is a JSON order-check record, and lets the user confirm it
 * or ask to modify it. showMessage parses the content with Gson, fills in the product, quantity,
 * price and recipient views, then hands the record to handleButtons, which styles and wires the
 * two buttons according to its modifiable flag. Confirming sets the flag to "11", and a modify
 * result stores the returned flag. Either way the record is re-encoded to JSON and written both to
 * the database and to the in-memory message, so the next bind shows the new state. showMessage
 * relies on the views looked up in findView.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCheckEntitiy;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.OrderCheckProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;

import org.json.JSONObject;

/**
 * message view for orderConfirm
 */

public class OrderCheckMessageView extends BaseStateMessageView {
    private static final String TAG = "OrderCheckMessageView";
    private TextView mTitleTv;
    private TextView mName;
    private ImageView mImageImg;
    private TextView mMainContentTv;
    /**
     * Modify/state button: its label reflects the modifiable flag, and clicking it starts the
     * modify request in handleButtonClick.
     */
    private TextView mLeftBtn;
    /**
     * Confirm button; visible only while the flag is "1" or "0", and hidden once clicked.
     */
    private TextView mRightBtn;

    private TextView mGoodsNum;
    private TextView mTotalPrice;
    private TextView mConsignee;
    private TextView mAddress;
    private TextView mPhoneNum;

    private ViewGroup orderConfirmLayout;

    public OrderCheckMessageView(Context context) {
        this(context, null);
    }

    public OrderCheckMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_order_check_view;
    }

    @Override
    protected void findView() {
        super.findView();
        orderConfirmLayout = (ViewGroup) findViewById(R.id.order_confirm_content);
        mTitleTv = (TextView) findViewById(R.id.confirm_title);
        mImageImg = (ImageView) findViewById(R.id.confirm_image);
        mMainContentTv = (TextView) findViewById(R.id.confirm_content_main);
        mLeftBtn = (TextView) findViewById(R.id.confirm_right_button);
        mName = (TextView) findViewById(R.id.order_confirm_name);

        mConsignee = findItemInfoView(R.id.check_content_consignee, R.string.order_check_name);
        mPhoneNum = findItemInfoView(R.id.check_content_mobPhoneNum, R.string.order_check_phone);
        mAddress = findItemInfoView(R.id.check_content_address, R.string.order_check_address);

        mGoodsNum = (TextView) findViewById(R.id.order_check_num);
        mTotalPrice = (TextView) findViewById(R.id.order_check_price);

        mRightBtn = (TextView) findViewById(R.id.confirm_right2_button);
    }

    /**
     * Each recipient row is a sub-layout holding a tv_key label and a tv_value field; this sets
     * the label from keyRes and returns the value view. Any exception, such as a missing row, is
     * logged and yields null, which showMessage checks before using the rows.
     */
    private TextView findItemInfoView(int viewId, int keyRes) {
        try {
            View recipientView = findViewById(viewId);
            TextView recipientKeyView = (TextView) recipientView.findViewById(R.id.tv_key);
            recipientKeyView.setText(keyRes);
            return (TextView) recipientView.findViewById(R.id.tv_value);
        } catch (Exception e) {
            SuningLog.e(TAG, "#_fun" + "findItemInfoView: e = " + e.getMessage());
        }
        return null;
    }

    @Override
    public void showMessage(SuningBaseActivity act, MsgEntity msgEntry, ConversationEntity conEntry,
                            List<MsgEntity> msgEntries, int position) {
        super.showMessage(act, msgEntry, conEntry, msgEntries, position);

        mName.setText(R.string.order_check_service_helper);
        // All three recipient value views must exist, and the activity, message and context held
        // by the base class must be set; otherwise the time, header, card and name views are
        // hidden and nothing is bound.
        if (mConsignee != null && mPhoneNum != null && mAddress != null) {
            if (mActivity == null || mMessage == null || context == null) {
                hideAllView();
                return;
            }
        } else {
            hideAllView();
            return;
        }

        mTitleTv.setText("亲,请您核对订单信息");

        // Empty or unparsable content gives null and hides the card; otherwise the card is made
        // visible again, because an earlier call on this view may have hidden it.
        final OrderCheckEntitiy entitiy = getcontentInfo(mMessage.getMsgContent());
        if (entitiy == null) {
            hideAllView();
            return;
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, orderConfirmLayout);
        }

        mMainContentTv.setText(entitiy.getCmmdtyName());

        String cmmdtyNum = entitiy.getSaleQtyTotal();

        // A missing quantity is shown as 1, and a missing amount below as "0.00".
        if (TextUtils.isEmpty(cmmdtyNum)) {
            cmmdtyNum = "1";
        }
        mGoodsNum.setText(context.getString(R.string.order_check_goods_num, cmmdtyNum));

        String totalPrice = entitiy.getTotalAmount();

        if (TextUtils.isEmpty(totalPrice)) {
            totalPrice = "0.00";
        }

        totalPrice = "￥" + totalPrice;

        SpannableString spannableString = new SpannableString(totalPrice);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DimenUtils.sp2px(context, 16));
        // Enlarges the text between the currency sign and the last two characters to 16sp; for
        // "￥12.50" (length 6) the span covers indices 1 to 4 exclusive, "12.", and leaves "50" at
        // normal size. Strings of length 3 or less, such as "￥12", get no span because the end
        // would not pass the start.
        if (totalPrice.length() - 2 > 1) {
            spannableString.setSpan(absoluteSizeSpan, 1, totalPrice.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTotalPrice.setText(spannableString);


        mConsignee.setText(entitiy.getConsignee());
        mAddress.setText(entitiy.getAddress());
        mPhoneNum.setText(entitiy.getMobPhoneNum());

        YXImageUtils.loadImageWithDefault(context, mImageImg, entitiy.getCmmdtyImg(), R.drawable.default_background_small);

        handleButtons(entitiy);
    }

    private void hideAllView() {
        ViewUtils.setViewsVisibility(View.GONE, mTimeView);
        ViewUtils.setViewsVisibility(View.GONE, mHeaderView);
        ViewUtils.setViewsVisibility(View.GONE, orderConfirmLayout);
        ViewUtils.setViewsVisibility(View.GONE, mName);
    }

    /**
     * Flag "1" enables the modify button and every other value disables it. Labels: "1" or "0"
     * show the modify text with confirm visible, "11" shows the confirmed text with confirm
     * hidden, and any other value is shown as the label itself.
     */
    private void handleButtons(final OrderCheckEntitiy contentInfo) {
        // 1,可修改订单
        if ("1".equals(contentInfo.getModifiable())) {
            changeButtonState(true);
        } else {
            changeButtonState(false);
        }
        if ("1".equals(contentInfo.getModifiable()) || "0".equals(contentInfo.getModifiable())) {
            mLeftBtn.setText("修改");
            ViewUtils.setViewVisibility(mRightBtn, View.VISIBLE);
        } else if ("11".equals(contentInfo.getModifiable())) {
            mLeftBtn.setText("已确认");
            ViewUtils.setViewVisibility(mRightBtn, View.GONE);
        } else {
            mLeftBtn.setText(contentInfo.getModifiable());
            ViewUtils.setViewVisibility(mRightBtn, View.GONE);
        }

        try {
            String tempInfo = "";
            // The modify URL field is itself JSON, and only its "app" entry is used as the jump
            // target, or "" when the field is empty. A parse error jumps to the catch, so neither
            // click listener is set in that call.
            if (!TextUtils.isEmpty(contentInfo.getModifiyUrl())) {
                tempInfo = new JSONObject(contentInfo.getModifiyUrl()).optString("app");
            }

            final String jumpUrl = tempInfo;
            mLeftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleButtonClick(jumpUrl, contentInfo);
                }
            });

            mRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The UI switches to the confirmed state at once, before the state is
                    // persisted.
                    ViewUtils.setViewVisibility(mRightBtn, View.GONE);
                    mLeftBtn.setText("已确认");
                    changeButtonState(false);

                    saveEnsureState(contentInfo);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a bound message or context. Otherwise it marks the record "11", the
     * value handleButtons treats as confirmed, and writes the JSON to the database by message id
     * and to mMessage, so a later showMessage renders it as confirmed.
     */
    private void saveEnsureState(OrderCheckEntitiy contentInfo) {
        if (mMessage == null || context == null) {
            return;
        }
        contentInfo.setModifiable("11");
        String content = encodeOrderCheckContent(contentInfo);
        DataBaseManager.updateMessageContent(context, content, "", mMessage.getMsgId());
        mMessage.setMsgContent(content);
    }

    /**
     * Enabled state and text colour change together: grey 666666 when clickable, lighter CCCCCC
     * when not.
     */
    private void changeButtonState(boolean enabled) {
        if (mLeftBtn != null) {
            mLeftBtn.setEnabled(enabled);
            if (enabled) {
                mLeftBtn.setTextColor(ContextCompat.getColor(context, R.color.yx_color_666666));
            } else {
                mLeftBtn.setTextColor(ContextCompat.getColor(context, R.color.yx_color_CCCCCC));
            }
        }
    }

    /**
     * Records a click event with fixed identifiers, then posts the record's modify payload.
     * mMessage is captured before the asynchronous call, so the result is stored on the message
     * that was clicked even if this view is bound to another message meanwhile.
     */
    private void handleButtonClick(final String jumpUrl, final OrderCheckEntitiy entitiy) {
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060008");
        String modifyDto = entitiy.getCheckModifyDto();
        final MsgEntity clickedMessage = mMessage;
        OrderCheckProcessor checkProcessor = new OrderCheckProcessor(context);
        checkProcessor.post(modifyDto, new OrderCheckProcessor.OrderCheckListener() {
            @Override
            public void onResult(OrderCheckEntitiy result) {
                // A null result is ignored. An after-sale flag of "1" routes to the jump URL taken
                // from the modify URL's "app" entry.
                if (result != null) {
                    if ("1".equals(result.getAtferSaleFlag())) {
                        ActivityJumpUtils.pageRouter(context, 0, "1002", jumpUrl, null);
                    } else {
                        // An empty modifiable value leaves everything unchanged. Otherwise the
                        // button is disabled, the new flag is saved as in saveEnsureState, the
                        // flag text is shown as a toast, and the presenter is told about the
                        // result.
                        if (TextUtils.isEmpty(result.getModifiable())) {
                            return;
                        }
                        changeButtonState(false);

                        if (clickedMessage != null && context != null) {
                            entitiy.setModifiable(result.getModifiable());
                            String content = encodeOrderCheckContent(entitiy);
                            DataBaseManager.updateMessageContent(context, content, "", clickedMessage.getMsgId());
                            clickedMessage.setMsgContent(content);
                        }

                        mActivity.displayToast(result.getModifiable());

                        if (mPresenter != null && context != null && mCurConversation != null) {
                            mPresenter.handleCheckBtnClick(mCurConversation, result);
                        }
                    }
                }
            }
        });
    }

    /**
     * Serializes the whole record with Gson; if that throws, the error is logged and an empty
     * string is returned.
     */
    private String encodeOrderCheckContent(OrderCheckEntitiy entitiy) {
        String content = "";
        try {
            Gson gson = new Gson();
            content = gson.toJson(entitiy);
        } catch (Exception e) {
            SuningLog.e(TAG, "#fun_encodeOrderCheckContent : toJson error = " + e);
        }
        return content;
    }

    /**
     * Returns null for empty content or when Gson throws on malformed JSON, and showMessage hides
     * the card in either case.
     */
    private OrderCheckEntitiy getcontentInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        OrderCheckEntitiy entitiy = null;
        try {
            Gson gson = new Gson();
            entitiy = gson.fromJson(content, OrderCheckEntitiy.class);
        } catch (Exception e) {
            SuningLog.e(TAG, e.getMessage());
        }
        return entitiy;
    }

    @Override
    public int[] getMenuItems() {
        // No item menu is offered for this message type.
        return null;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

    @Override
    protected void showHeaderImageView(SuningBaseActivity act, final MsgEntity msgEntry) {
        // Loads the conversation's contact image rather than anything from msgEntry, with the
        // small default background as placeholder, and only when both the conversation and the
        // header view exist.
        if (mCurConversation != null && mHeaderView != null) {
            YXImageUtils.loadImageWithDefault(context, mHeaderView, mCurConversation.getContactUrl(), R.drawable.default_background_small);
        }
    }
}
