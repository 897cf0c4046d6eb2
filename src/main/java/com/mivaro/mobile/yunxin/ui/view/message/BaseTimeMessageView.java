/*
 * Decides whether to show a time stamp above each message and sets its text. showMessage formats
 * the message time and always shows it for the first item, and for the second item when the first
 * has type 216. Otherwise it shows the time when DataUtils.msgTimeIsShow accepts it against the
 * previous timed message found by getLastMsgTime. Type 214 messages take their time from the
 * following message, or from DataUtils.getStepMessageTime when nothing follows. getScrollTop
 * accounts for a visible stamp when the list scrolls to this item.
 */
package com.mivaro.mobile.yunxin.ui.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

/**
 * 消息时间戳
 */
public abstract class BaseTimeMessageView extends BaseMenuMessageView {
    protected TextView mTimeView;

    public BaseTimeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversation, List<MsgEntity> messageList, int position) {
        super.showMessage(activity, message, conversation, messageList, position);
        // The list and position come from the super class's bind; without them no neighbour can be
        // compared, so the time view keeps its previous state.
        if (message == null || mTimeView == null || mMessageList == null) {
            return;
        }

        final String msgType = message.getMsgType();
        if ("214".equals(msgType)) {
            welcomeTimeStr();
        } else {
            //如果当前消息是第一条消息时,则显示时间戳
            final String timeStr = DataUtils.getMsgShowDate(message.getMsgTime(), true);
            if (!TextUtils.isEmpty(timeStr)) {
                // The first item has no earlier message to compare with, so its time always shows.
                if (mPosition == 0) {
                    ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
                    mTimeView.setText(timeStr);
                } else {
                    // A second item that follows a type 216 message is treated like a first item
                    // and always shows its time.
                    if (mPosition == 1) {
                        MsgEntity firstMsg = mMessageList.get(mPosition - 1);
                        if (firstMsg != null && "216".equals(firstMsg.getMsgType())) {
                            ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
                            mTimeView.setText(timeStr);
                            return;
                        }
                    }
                    // For example, at position 5, if items 4 and 3 are type 131 or have no time,
                    // item 2's time is compared; if no item qualifies, 0 is passed.
                    long lastMsgTime = getLastMsgTime();
                    if (DataUtils.msgTimeIsShow(message.getMsgTime(), lastMsgTime)) {
                        ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
                        mTimeView.setText(timeStr);
                    } else {
                        ViewUtils.setViewVisibility(mTimeView, View.GONE);
                    }
                }
            } else {
                ViewUtils.setViewVisibility(mTimeView, View.GONE);
            }
        }

    }

    private void welcomeTimeStr() {
        String showTime;
        // The index check alone ensures a next item exists; when this message is last, the time
        // comes from getStepMessageTime instead.
        if (mMessageList.size() >= 2 && mPosition+1 < mMessageList.size()) {
            MsgEntity nextEntity = mMessageList.get(mPosition + 1);// 下一条
            showTime = DataUtils.getMsgShowDate(nextEntity.getMsgTime(), true);
        } else {
            showTime = DataUtils.getMsgShowDate(DataUtils.getStepMessageTime(), true);
        }
        if (!TextUtils.isEmpty(showTime)) {
            ViewUtils.setViewVisibility(mTimeView, View.VISIBLE);
            mTimeView.setText(showTime);
        } else {
            ViewUtils.setViewVisibility(mTimeView, View.GONE);
        }
    }

    @Override
    protected void findView() {
        super.findView();
        try {
            // A failed lookup is swallowed, and showMessage then returns early because mTimeView
            // is null.
            mTimeView = findViewById(R.id.item_time);
        } catch (Exception e) {
        }
    }

    public long getLastMsgTime() {
        if (mMessageList != null) {
            // Scans backward from the item before this one, skipping nulls, times of 0 or less,
            // and types 131 and 216; it returns 0 when nothing qualifies, including at position 0.
            for (int i = mPosition - 1; i >= 0; i--) {
                MsgEntity entity = mMessageList.get(i);
                if (entity != null && entity.getMsgTime() > 0 && !"131".equals(entity.getMsgType())
                        && !"216".equals(entity.getMsgType())) {
                    return mMessageList.get(i).getMsgTime();
                }
            }
        }
        return 0;
    }

    @Override
    protected int getScrollTop() {
        // INVISIBLE still counts here. For example, top 400, 50 dp converted to 150 px and a stamp
        // height of 40 give 400 + 150 + 40 − 1 = 589.
        if (mTimeView != null && mTimeView.getVisibility() != GONE) {
            //不要刚好停留在头部顶点
            return getTop() + DimenUtils.dip2px(getContext(), 50) + mTimeView.getHeight() - 1;
        }
        return super.getScrollTop();
    }
}
