/*
 * Shows a coupon chat message. showMessage parses the message's JSON content into a coupon object
 * and passes it to the CouponView that findView looked up. A long press on that coupon opens the
 * menu, and getMenuItems picks the menu entries from the bound message and the chat context.
 * Subclasses supply the row layout by overriding getLayoutId.
 */
package com.mivaro.mobile.yunxin.ui.view.message.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;

import java.util.List;

public class BaseCouponMessageView extends BaseStateMessageView {
    private CouponView mCouponView;
    /**
     * Set by each showMessage call with a non-null message; if parsing throws, the value from the
     * previous message stays.
     */
    protected Template2MsgEntity.CouponObj mActInfo;


    public BaseCouponMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mCouponView = findViewById(R.id.coupon_view);
        // The listener is attached once here, so every message later bound to this view shares the
        // same long-press handling.
        mCouponView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                // Returning true consumes the long press, so no other click handling on the coupon
                // runs after the menu opens.
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Subclasses replace this 0 with a real layout resource, as CouponRightMessageView does.
        return 0;
    }


    @Override
    public int[] getMenuItems() {
        // Entry 2 is chosen only inside the chat fragment, when MessageUtils allows the cancel
        // option and the chat type is "1". Any other bound message gets entry 1, and no bound
        // message gets null.
        int[] result;
        if (mMessage != null) {
            if (isChatFragment()) {
                if (MessageUtils.isShowCancelOption(mMessage) && "1".equals(mMessage.getChatType())) {
                    result = new int[]{2};
                } else {
                    result = new int[]{1};
                }
            } else {
                result = new int[]{1};
            }
        } else {
            return null;
        }
        return result;
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> messageList, int position) {
        super.showMessage(activity, message, conversation, messageList, position);
        // The crown icon from the parent view is hidden for coupon messages.
        if (mSuperCrownIV != null) {
            mSuperCrownIV.setVisibility(View.GONE);
        }
        if (message != null) {
            String content = message.getMsgContent();
            // A parse failure is only logged. Empty or null content parses to null, which skips
            // init below.
            try {
                mActInfo = new Gson().fromJson(content, Template2MsgEntity.CouponObj.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mActInfo != null) {
                mCouponView.init(mActInfo, false);
            }
        }
    }

    private void onCouponClick() {
        mCouponView.getCoupon(mActivity, new CouponView.OnGetCouponCallback() {
            @Override
            public void onResult(GetEbuyCouponResult result) {
                String resultCode = result.getResultCode();
                if ("0".equals(resultCode)) { // 领券成功
                    mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                } else if ("4".equals(resultCode) || "4003".equals(resultCode)) {// 券已领完
                    mActivity.displayToast("好遗憾，券被抢光了！");
                } else {
                    mActivity.displayToast(result.getResultMsg());
                }
            }
        });
    }
}
