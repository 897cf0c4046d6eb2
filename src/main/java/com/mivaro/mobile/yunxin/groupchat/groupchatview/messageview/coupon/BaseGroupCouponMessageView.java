/*
 * Draws a coupon card message in a group chat. findView looks up the card's text views and
 * attaches a long-click menu. showMessage parses the message content as JSON into mActInfo, fills
 * the card from it and records a one-time exposure. Subclasses get mActInfo, mCouponLayout and
 * mGroupType, add tap handling and read the same parsed state. Menu, cancel, delete and avatar
 * actions go to the base class's execute methods, and isServerMsg decides which menu items and
 * avatar long-click are allowed.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.List;

public abstract class BaseGroupCouponMessageView extends BaseGroupStateMessageView {

    /**
     * Coupon data parsed from the current message's JSON content in showMessage; it stays null
     * until a message parses.
     */
    protected CouponActInfoEntity mActInfo;

    private TextView mTvName;
    private TextView mTvRole;

    // 优惠券公共部分
    private TextView mSymbolTV;
    private TextView mCouponText;
    private TextView mCouponGetText;
    private TextView mCouponValue;
    private TextView mCouponName;
    private TextView mCouponRule;
    protected View mCouponLayout;
    private View mUnClickLayerView;

    /**
     * Sender returned by handleNameAndAvatar in showMessage and reused by the avatar click
     * handlers.
     */
    private GroupMemberEntity mMessageFrom;

    /**
     * Set by setGroupType and 0 until then; showMessage and subclasses branch on it, so it should
     * be set before a message is bound.
     */
    protected int mGroupType;

    public BaseGroupCouponMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupType(int groupType) {
        mGroupType = groupType;
    }

    @Override
    protected void findView() {
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mSymbolTV = (TextView) findViewById(R.id.symbol_TV);
        mCouponText = (TextView) findViewById(R.id.couponText);
        mCouponGetText = (TextView) findViewById(R.id.couponGetText);
        mCouponValue = (TextView) findViewById(R.id.couponValue);
        mCouponName = (TextView) findViewById(R.id.couponName);
        mCouponRule = (TextView) findViewById(R.id.couponRule);
        mCouponLayout = findViewById(R.id.couponLayout);
        mUnClickLayerView = findViewById(R.id.unClickLayerView);

        // Long-press opens the message menu and returns true to consume the event, so no tap claim
        // follows it.
        mCouponLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msg, ConversationEntity conversation, List<MsgEntity> messageBeans, int position) {
        super.showMessage(activity, msg, conversation, messageBeans, position);
        if (mSuperCrownIV != null) {
            mSuperCrownIV.setVisibility(View.GONE);
        }
        // Name and avatar are filled before the null checks, so this step runs even when the
        // message or conversation is missing.
        mMessageFrom = handleNameAndAvatar(msg, mTvName, mTvRole, mHeaderView);

        if (msg == null) {
            return;
        }
        if (mCurConversation == null) {
            return;
        }
        String msgContent = msg.getMsgContent();

        // Malformed content is caught here, and mActInfo is checked for null before any view is
        // filled.
        try {
            Gson gson = new Gson();
            mActInfo = gson.fromJson(msgContent, CouponActInfoEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 此处需要添加非空判断
        if (null != mActInfo) {
            // Preferential type "2" puts the coupon value in the large symbol slot and a fixed
            // suffix in the value slot. Any other type shows a fixed symbol character at 18sp and
            // the value in the large slot.
            if ("2".equals(mActInfo.getPreferentialType())) {
                int sizeCouponValue = this.getResources().getDimensionPixelSize(R.dimen.yx_android_public_text_size_50px);
                mSymbolTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeCouponValue);
                mSymbolTV.setText(mActInfo.getCouponValue());
                mCouponValue.setText("折");
            } else {
                mSymbolTV.setText((char) 165 + "");
                mSymbolTV.setTextSize(18);
                int sizeCouponValue = this.getResources().getDimensionPixelSize(R.dimen.yx_android_public_text_size_50px);
                mCouponValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeCouponValue);
                mCouponValue.setText(mActInfo.getCouponValue());
            }
            mCouponName.setText(mActInfo.getPromotionLabel());
            mCouponRule.setText(generateRuleText(mActInfo.getCouponType(), mActInfo.getCouponRuleName()));

            CouponUtils.setCouponText(mUnClickLayerView, mCouponText, mCouponGetText, mActInfo.getCouponState());
        }

        // Exposure is reported once per message and only for group type 2; the flag is set only in
        // that branch, so messages of other types stay unmarked.
        if (!msg.isExposeured()) {
            if (mGroupType == 2) {
                InterestGroupHidePointUtils.exposureHidePoints(10, msg.getGroupId(), mCurConversation.getGroupCatalogId());
                msg.setExposeured(true);
            }
        }
    }

    /**
     * Builds "[type]rule" with only the rule name coloured. For example, type "A" and rule "B"
     * give "[A]B" with the span over indexes 3 to 4. An empty type gives just "B", spanned from 0,
     * and both empty give an empty string.
     */
    private CharSequence generateRuleText(String couponType, String couponRuleName) {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(couponType)) {
            spBuilder.append("[");
            spBuilder.append(couponType);
            spBuilder.append("]");
        }

        if (!TextUtils.isEmpty(couponRuleName)) {
            int start = spBuilder.length();
            spBuilder.append(couponRuleName);
            spBuilder.setSpan(new ForegroundColorSpan(0xff101010), start, spBuilder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spBuilder;
    }

    /**
     * Returns menu item codes in display order, or null when no message is bound; the cancel
     * option is added only for non-server messages that MessageUtils allows.
     */
    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            if (isServerMsg()) {// 服务端发过来的消息仅提供删除消息的功能
                return new int[]{1};
            } else {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{2, 1};
                } else {
                    return new int[]{1};
                }
            }
        } else {
            return null;
        }
    }

    @Override
    protected void cancel() {
        executeCancelMsg();
    }

    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void onAvatarLongClick() {
        // Avatar long-click acts only on server messages.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

}
