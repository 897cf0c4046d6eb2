/*
 * Shows a bot message made of an optional product card, text and a list of claimable coupons.
 * findView wires the views once and builds the coupon adapter, whose click callback claims a
 * coupon and saves the resulting status back into the message. showMessage parses the message JSON
 * into mMsgContent through bindData. The claim, save and expand-toggle paths later reserialize
 * that same object into the message, so the coupon statuses and the expanded state are kept with
 * the message content.
 */
package com.mivaro.mobile.yunxin.ui.view.message.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.transaction.service.model.GetEbuyCouponResult;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.activity.adapter.RelevantCouponAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.RelevantCouponEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseHeaderMessageView;
import com.mivaro.mobile.yunxin.ui.view.template.CouponView;
import com.mivaro.mobile.yunxin.ui.view.template.ProductItemView;
import com.mivaro.mobile.yunxin.ui.view.textview.EmojiTextView;

import java.util.List;

/**
 * 优惠券相关商品消息类型
 */
public class RelevantCouponLeftMessageView extends BaseHeaderMessageView implements View.OnClickListener {
    protected static final String TAG = "RelevantCouponLeftMessageView";
    private ProductItemView mProductView;
    private EmojiTextView mContentTv;
    private RelativeLayout mRecyclerViewLayout;
    private RecyclerView mCouponsRecyclerView;
    private RelativeLayout mCtrlLayout;
    private TextView mCtrlTv;
    private ImageView mCtrlIv;

    /**
     * Created once in findView and reused for every bound message; bindData only swaps its data.
     */
    private RelevantCouponAdapter adapter;
    /**
     * Parsed content of the bound message, null before binding or when parsing yields nothing.
     * Claim results and the expand toggle change it and write it back as JSON.
     */
    private RelevantCouponEntity mMsgContent;

    public RelevantCouponLeftMessageView(Context context) {
        this(context, null);
    }

    public RelevantCouponLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_relevant_coupon_left_view;
    }

    @Override
    protected void findView() {
        super.findView();
        mProductView = findViewById(R.id.product_view);
        mContentTv = findViewById(R.id.content_tv);
        mRecyclerViewLayout = findViewById(R.id.recycler_view_layout);
        mCouponsRecyclerView = findViewById(R.id.coupons_recycler_view);
        mCtrlLayout = findViewById(R.id.ctrl_layout);
        mCtrlTv = findViewById(R.id.ctrl_tv);
        mCtrlIv = findViewById(R.id.ctrl_iv);

        mProductView.setOnClickListener(this);
        mCtrlLayout.setOnClickListener(this);
        adapter = new RelevantCouponAdapter(getContext(), new RelevantCouponAdapter.ClickCallBackListener() {
            @Override
            public void onClick(CouponView couponView, Template2MsgEntity.CouponObj couponObj) {
                // A coupon tap arriving before an activity is set is ignored, because the claim
                // request and the toasts both need it.
                if (mActivity == null) {
                    return;
                }
                SuningLog.i(TAG, "CouponsClick：" + couponObj.getCouponName());
                couponView.getCoupon(couponObj, mActivity, new CouponView.OnGetCouponCallback() {
                    @Override
                    public void onResult(GetEbuyCouponResult result) {
                        String resultCode = result.getResultCode();
                        if ("0".equals(resultCode)) { // 领券成功
                            // Status "1" is saved on success and "2" when coupons are exhausted.
                            // Any other code only shows a toast and leaves the stored status
                            // unchanged.
                            saveGetCouponMsgEntity("1", couponObj);
                            mActivity.displayToast("领取成功,请前往\"我的优惠券\"查看");
                            SuningLog.d(TAG, "易购领券成功-> ");
                            adapter.notifyDataSetChanged();// 修改item状态
                        } else if ("4".equals(resultCode) || "4003".equals(resultCode)) {// 券已领完
                            saveGetCouponMsgEntity("2", couponObj);
                            mActivity.displayToast("好遗憾，券被抢光了！");
                            SuningLog.d(TAG, "易购领券失败-> " + result.getResultMsg());
                            SuningLog.d(TAG, "易购领券失败手机号-> " + result.getMobileNum());
                            adapter.notifyDataSetChanged();// 修改item状态
                        } else {
                            mActivity.displayToast(result.getResultMsg());
                        }
                    }
                });
            }
        });
        // Vertical scrolling is switched off, so the coupon list never scrolls inside its message
        // row.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(RecyclerView.VERTICAL);
        mCouponsRecyclerView.setLayoutManager(manager);
        mCouponsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> messageList, int position) {
        super.showMessage(activity, message, conversation, messageList, position);
        // When checkMsgListParams rejects the list and position, binding is skipped and the views
        // keep the previous message's data.
        if (message != null && MessageUtils.checkMsgListParams(messageList, position)) {
            bindData(message);
        }
    }

    private void bindData(MsgEntity message) {
        // A null parse result leaves every view as it was for the previous message.
        mMsgContent = Template2MsgHelper.relevantCouponFromJsonStr(message.getMsgContent());
        if (mMsgContent != null) {
            Template2MsgEntity.ProductObj productObj = mMsgContent.getProductObj();
            if (productObj != null) {
                ViewUtils.setViewVisibility(mProductView, View.VISIBLE);
                mProductView.setPrrceTextSize(16);
                mProductView.setData(mMsgContent.getProductObj());
            } else {
                ViewUtils.setViewVisibility(mProductView, View.GONE);
            }
            mContentTv.setRobotText(mMsgContent.getContent(), mPresenter);
            adapter.setData(mMsgContent.getCouponList());
            // The coupon area is hidden when the list is empty.
            ViewUtils.setViewVisibility(mRecyclerViewLayout, ListUtil.isEmpty(mMsgContent.getCouponList()) ? View.GONE : View.VISIBLE);
            // The expand toggle appears only when there are more coupons than the adapter's max
            // item count. For example, with a maximum of 3, four coupons show it and three hide
            // it.
            ViewUtils.setViewVisibility(mCtrlLayout, adapter.getDataSize() <= adapter.getMaxItem() ? View.GONE : View.VISIBLE);
            // Restores the expanded or collapsed state saved in the message content.
            showAllItem(mMsgContent.isShowAll());
        }
    }

    /**
     * Does nothing unless a message, the coupon and the parsed content are all present. The whole
     * of mMsgContent is written both to the in-memory message and to the database row matched by
     * message id.
     */
    private void saveGetCouponMsgEntity(String status, Template2MsgEntity.CouponObj couponObj) {
        if (mMessage != null && couponObj != null && mMsgContent != null) {
            // The status changes before serializing. If toJson throws, the in-memory coupon
            // already has the new status while the message and the database keep the old content.
            couponObj.setCouponStatus(status);
            try {
                String content = new Gson().toJson(mMsgContent);
                mMessage.setMsgContent(content);
                DataBaseManager.updateMessageContent(context, content, "", mMessage.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isServerMsg() {
        // Returns true, which marks this row as a server message.
        return true;
    }

    @Override
    protected void showHeaderImageView(SuningBaseActivity activity, MsgEntity message) {
        // The header shows the current conversation's contact image, with the robot drawable as
        // placeholder, instead of anything from the message itself.
        Meteor.with(activity).loadImage(mCurConversation.getContactUrl(), mHeaderView, R.drawable.ic_conversation_robot);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ctrl_layout) {
            if (adapter == null || mMsgContent == null) return;
            // Only flips and stores the flag. In this class the label, arrow and adapter change
            // only through showAllItem, which runs from bindData, so they update when the message
            // is bound again.
            updateMessage(!mMsgContent.isShowAll());
        } else if (id == R.id.product_view) {
            // Product taps are forwarded only when the parsed content has a product with a
            // non-null event.
            if (mMsgContent != null && mMsgContent.getProductObj() != null && mMsgContent.getProductObj().getEvent() != null) {
                SuningLog.i(TAG, "ProductClickUrl：" + mMsgContent.getProductObj().getEvent());
                mPresenter.doRobotClickEvent(null, mMsgContent.getProductObj().getEvent(), "");
            }
        }
    }

    /**
     * The expanded state shows a collapse label with an up arrow. The collapsed state shows an
     * expand label with a down arrow. The adapter is told which state to display.
     */
    private void showAllItem(boolean isShowAll) {
        if (isShowAll) {
            ViewUtils.setViewText(mCtrlTv, "收起");
            mCtrlIv.setImageResource(R.drawable.icon_up_arrow);
        } else {
            ViewUtils.setViewText(mCtrlTv, "展开");
            mCtrlIv.setImageResource(R.drawable.icon_down_arrow);
        }
        if (adapter != null) adapter.setIsShowAll(isShowAll);
    }

    private void updateMessage(boolean isShowAll) {
        if (mMessage != null && mMsgContent != null) {
            mMsgContent.setShowAll(isShowAll);
            // If serialization throws, content stays null, and the empty check below then skips
            // both the message update and the presenter call.
            String content = null;
            try {
                content = new Gson().toJson(mMsgContent, RelevantCouponEntity.class);
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#updateMessage" + " e = " + e);
            }
            if (!TextUtils.isEmpty(content)) {
                mMessage.setMsgContent(content);
                mPresenter.updateMessage(mMessage);
            }
        }
    }

    @Override
    public int[] getMenuItems() {
        // Returns an empty array instead of null, so this row offers no long-press menu entries
        // even when a message is bound.
        return new int[0];
    }

}
