/*
 * Shows a red packet rain card in group chat and reacts to taps on it. showMessage decodes the
 * content JSON into a RedPacketRainEntity and hides the whole item when the content, context,
 * conversation or decoded entity is missing. Otherwise it fills the title, subtitle and opened
 * cover, and installs a click listener that captures the entity's type, times and group ids. A tap
 * after the end time, or on an opened rain, asks the group presenter to refresh the ended rain and
 * shows an end toast. Otherwise a preheat card either jumps in or shows a countdown, an ongoing
 * card jumps in, and exposure is reported once per message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.List;

public abstract class BaseRedPacketRainView extends BaseGroupStateMessageView {

    private GroupMemberEntity mMessageFrom;

    private TextView mTvName;

    private TextView mTvRole;
    private View mContainer;
    private TextView mCover;
    private RelativeLayout mLayout;
    private TextView mTvRadPacketTitle;
    private TextView mTvRadPacketDesc;

    public BaseRedPacketRainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mContainer = findViewById(R.id.item_container);
        mTvName = findViewById(R.id.item_name);
        mTvRole = findViewById(R.id.item_role);
        mCover = findViewById(R.id.tv_rad_packet_rain_cover);
        mLayout = findViewById(R.id.chat_layout);
        mTvRadPacketTitle = findViewById(R.id.tv_red_packet_rain_title);
        mTvRadPacketDesc = findViewById(R.id.tv_red_packet_rain_desc);
    }


    @Override
    protected int getDefaultHeaderRes() {
        return R.drawable.icon_default_contact_head;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity msgEntity, ConversationEntity nowConversationEntity, List<MsgEntity> msgEntityList, final int position) {
        super.showMessage(activity, msgEntity, nowConversationEntity, msgEntityList, position);
        // Hiding mContainer instead of just returning keeps a reused item from still showing an
        // earlier message's card.
        if (msgEntity == null || TextUtils.isEmpty(msgEntity.getMsgContent()) || context == null || mCurConversation == null) {
            hideContainer();
            return;
        }
        // A null decode result is handled the same way as missing content.
        final RedPacketRainEntity entity = MessageUtils.decodeObjectFromJson(msgEntity.getMsgContent(), RedPacketRainEntity.class);
        if (entity == null) {
            hideContainer();
            return;
        }
        displayContainer();
        mMessageFrom = handleNameAndAvatar(msgEntity, mTvName, mTvRole, mHeaderView);
        mTvRadPacketTitle.setText(entity.getRedRainTitle());
        mTvRadPacketDesc.setText(entity.getSubtitle());
        // The cover is shown exactly when openState is true, the same flag that sends taps into
        // the ended branch.
        if (entity.isOpenState()) {
            mCover.setVisibility(View.VISIBLE);
        } else {
            mCover.setVisibility(View.GONE);
        }
        // Values are copied into finals for the listener, which is replaced on each bind, so a tap
        // always uses the data of the latest bind.
        final String type = entity.getType();
        final long startTimeMillis = entity.getStartTimeMillis();
        final long endTimeMillis = entity.getEndTimeMillis();
        final String groupId = msgEntity.getGroupId();
        final String groupCatalogId = mCurConversation.getGroupCatalogId();

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = DataUtils.getStepMessageTime();
                // Ended check is inclusive: with end 1000 and now 1000 the rain already counts as
                // ended.
                if (currentTimeMillis >= endTimeMillis || entity.isOpenState()) {
                    //红包雨已结束或已打开
                    if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
                        ((YXGroupChatPresenter) mPresenter).refreshRedPacketRainEnd(entity.getActivityCode(), entity.getTimePeriodCode());
                    }
                    ToastUtils.showToast(context, context.getResources().getString(R.string.red_packer_rain_end));
                    return;
                }

                // Types other than TYPE_PRE and TYPE_ING do nothing on tap past the ended check
                // and report no click.
                if (TextUtils.equals(type, RedPacketRainEntity.TYPE_PRE)) {
                    //预热
                    long delayMills = startTimeMillis - System.currentTimeMillis();
                    // A negative delay means the start has passed, so it jumps in; a delay of
                    // exactly zero falls into the countdown and shows 0 seconds.
                    if (delayMills < 0) {
                        if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
                            ((YXGroupChatPresenter) mPresenter).jumpRedPacketRain(entity);
                        }
                    } else {
                        // Example: delayMills 125500 gives restTimeS 125 and minutes 2, so the
                        // minutes format gets 2 and 5; delayMills 45000 gives 45 with the seconds
                        // format.
                        int restTimeS = (int) delayMills / 1000;
                        int minutes = restTimeS / 60;
                        String minutesFormat = context.getResources().getString(R.string.minutes_left);
                        String secondFormat = context.getResources().getString(R.string.second_left);

                        if (minutes > 0) {
                            ToastUtils.showToast(context, String.format(minutesFormat, minutes, restTimeS - minutes * 60));
                        } else {
                            ToastUtils.showToast(context, String.format(secondFormat, restTimeS - minutes * 60));
                        }
                    }
                    // The preheat click is reported whether it jumped or only showed the
                    // countdown; 16 and 17 pair with preheat and ongoing here and in the exposure
                    // report below.
                    InterestGroupHidePointUtils.commonCardClickHidePoints("14311", "1431102", 16, groupId, groupCatalogId, "");
                } else if (TextUtils.equals(type, RedPacketRainEntity.TYPE_ING)) {
                    //进行中
                    if (mPresenter != null && mPresenter instanceof YXGroupChatPresenter) {
                        ((YXGroupChatPresenter) mPresenter).jumpRedPacketRain(entity);
                    }
                    InterestGroupHidePointUtils.commonCardClickHidePoints("14311", "1431102", 17, groupId, groupCatalogId, "");
                }
            }
        });

        // The message's exposure flag stops repeat reports when the item is bound again; it is set
        // only when the type matched and a report was sent.
        if (!msgEntity.isExposeured()) {
            if (TextUtils.equals(type, RedPacketRainEntity.TYPE_PRE)) {
                InterestGroupHidePointUtils.exposureHidePoints(16, msgEntity.getGroupId(), mCurConversation.getGroupCatalogId());
                msgEntity.setExposeured(true);
            } else if (TextUtils.equals(type, RedPacketRainEntity.TYPE_ING)) {
                InterestGroupHidePointUtils.exposureHidePoints(17, msgEntity.getGroupId(), mCurConversation.getGroupCatalogId());
                msgEntity.setExposeured(true);
            }
        }
    }

    private void hideContainer() {
        mContainer.setVisibility(View.GONE);
    }

    private void displayContainer() {
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public int[] getMenuItems() {
        if (mMessage != null) {
            // One menu item, code 1, once a message is bound; LeftRedPacketRainView overrides this
            // to return null.
            return new int[]{1};
        }
        return null;
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void onAvatarLongClick() {
        // Avatar long-press only proceeds for messages that isServerMsg reports as server ones.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }

    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }


}
