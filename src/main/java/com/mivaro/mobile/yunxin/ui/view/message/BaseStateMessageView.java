/*
 * Shows send and read status next to messages the local user sent: a super VIP crown, a read
 * label, and a progress spinner or an error icon chosen by the send status. findView looks these
 * views up only for non-server messages, and showMessage returns at once for server messages. The
 * error icon's click asks the presenter to resend the message at its list position.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * 消息阅读状态
 */
public abstract class BaseStateMessageView extends BaseHeaderMessageView {
    protected TextView mReadStateView;
    protected ImageView mErrorView;
    protected ProgressBar mSendState;
    protected ImageView mSuperCrownIV;//超级VIP皇冠

    public BaseStateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        try {
            // Server messages skip the lookups, so these fields stay null for them; an exception
            // during the lookup is swallowed and leaves the remaining fields unset.
            if (!isServerMsg()) {
                mReadStateView = findViewById(R.id.item_readState);
                mErrorView = findViewById(R.id.item_error);
                mSendState = findViewById(R.id.item_progress);
                mSuperCrownIV = findViewById(R.id.super_crown_iv);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void showMessage(SuningBaseActivity activity, final MsgEntity message, ConversationEntity conversation, List<MsgEntity> messageList, int position) {
        super.showMessage(activity, message, conversation, messageList, position);
        if (isServerMsg() || message == null) {
            return;
        }

        //超级VIP皇冠的显示
        if (mSuperCrownIV != null && mActivity != null) {
            // The crown depends only on the current user's VIP status, never on the message, and
            // it shows only when user info is present.
            YXUserService userService = YXUserService.getInstance();
            if (userService != null && userService.getUserInfo() != null && userService.isSupperVIP()) {
                //显示皇冠
                mSuperCrownIV.setVisibility(View.VISIBLE);
            } else {
                //不显示皇冠
                mSuperCrownIV.setVisibility(View.GONE);
            }
        }

        // The label appears only when the activity enables read state and the message status is 3;
        // in every other case it is made INVISIBLE, so it keeps its space in the layout.
        if (isShowReadState() && message.getMsgStatus() == 3) {
            // Read flag 1 gives the first text in gray; otherwise the second text in the price
            // color appears only if the unread switch is on, and if not the label is GONE.
            if (1 == message.getReadFlag()) {
                //已读
                ViewUtils.setViewVisibility(mReadStateView, View.VISIBLE);
                mReadStateView.setText("\u5df2\u8bfb");
                mReadStateView.setTextColor(ContextCompat.getColor(context, R.color.yx_good_detail_divider_gray));
            } else if (YxSwitchManager.getInstance().getNeedShowUnReadSwitch(context)) {
                //未读
                ViewUtils.setViewVisibility(mReadStateView, View.VISIBLE);
                mReadStateView.setText("\u672a\u8bfb");
                mReadStateView.setTextColor(ContextCompat.getColor(context, R.color.yx_commodity_price));
            } else {
                ViewUtils.setViewVisibility(mReadStateView, View.GONE);
            }
        } else {
            ViewUtils.setViewVisibility(mReadStateView, View.INVISIBLE);
        }

        // Status 1 shows the spinner, 3 hides both views, and 2 shows the error icon; any other
        // value leaves both views as they were.
        int msgStatus = message.getMsgStatus();
        if (msgStatus == 1) {
            ViewUtils.setViewVisibility(mErrorView, View.INVISIBLE);
            ViewUtils.setViewVisibility(mSendState, View.VISIBLE);
        } else if (msgStatus == 3) {
            ViewUtils.setViewVisibility(mErrorView, View.INVISIBLE);
            ViewUtils.setViewVisibility(mSendState, View.INVISIBLE);
        } else if (msgStatus == 2) {
            ViewUtils.setViewVisibility(mErrorView, View.VISIBLE);
            ViewUtils.setViewVisibility(mSendState, View.INVISIBLE);
            // The click uses the position and message from this bind, so a resend targets the item
            // shown here.
            mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPresenter != null) {
                        mPresenter.onResendMessage(position, message);
                    }
                }
            });
        }
    }

    /**
     * Returns false when no activity is attached, which leaves the read label INVISIBLE.
     */
    private boolean isShowReadState() {
        if (mActivity != null) {
            return mActivity.isShowReadState();
        }
        return false;
    }

}
