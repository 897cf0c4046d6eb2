/*
 * Renders a group chat raffle card whose title, subtitle, image and link come from the message's
 * JSON content, and wires its menu, avatar and delete or cancel actions to the base class helpers.
 * showMessage binds the sender header first. It then parses the content with Gson and installs a
 * click listener that opens the card's route and records a click event. Subclasses supply the
 * layout and isServerMsg, which decides the menu entries and whether a long press on the avatar
 * does anything.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouprafflecard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupStateMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * 抽奖卡片消息视图
 */
public abstract class BaseRaffleCardMessageView extends BaseGroupStateMessageView {
    private ImageView mPic;
    private TextView mTitle; //标题
    private TextView mSubTitle;//小标题
    private RelativeLayout mChatLayout;
    private TextView mTvName;
    private TextView mTvRole;
    /**
     * Sender of the bound message, set on each showMessage and read by the avatar click and
     * long-press handlers.
     */
    private GroupMemberEntity mMessageFrom;

    public BaseRaffleCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void findView() {
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
        mPic = (ImageView) findViewById(R.id.iv_raffle_pic);
        mTitle = (TextView) findViewById(R.id.tv_raffle_title);
        mSubTitle = (TextView) findViewById(R.id.tv_raffle_subtitle);

        mChatLayout = (RelativeLayout) findViewById(R.id.chat_layout);

        // Returning true consumes the long press, so the chat layout's click listener does not
        // also fire and open the card.
        mChatLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu();
                return true;
            }
        });
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message,
                               ConversationEntity curConversation, List<MsgEntity> messageList, int pos) {
        super.showMessage(activity, message, curConversation, messageList, pos);

        // Runs before content parsing, so the name, role and avatar are shown even when the JSON
        // is empty or cannot be parsed.
        mMessageFrom = handleNameAndAvatar(message, mTvName, mTvRole, mHeaderView);

        if (!TextUtils.isEmpty(message.getMsgContent())) {
            try {
                Gson gson = new Gson();
                final YXRaffleCardEntity entity = gson.fromJson(message.getMsgContent(), YXRaffleCardEntity.class);
                // A null entity, like a parse failure caught below, leaves the title, subtitle,
                // image and click listener as they were before this call.
                if (entity == null) {
                    return;
                }
                mTitle.setText(entity.getTitle());
                mSubTitle.setText(entity.getDes());
                YXImageUtils.loadImageWithDefault(context, mPic, entity.getImageUrl(), R.drawable.default_background_small);
                final String routeUrl = entity.getRouteUrl();

                final String groupId = message.getGroupId();
                // Group and catalog ids are captured now, so the click handler reports the
                // conversation this message was bound with.
                final String catelogId = mCurConversation.getGroupCatalogId();

                mChatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty route skips navigation, but the click event below is still
                        // recorded.
                        if (!TextUtils.isEmpty(routeUrl)) {
                            PageForwarder.forwardToHome(context, routeUrl);
                        }
                        InterestGroupHidePointUtils.commonCardClickHidePoints("14311", "1431102", 15, groupId, catelogId, routeUrl);
                    }
                });

            } catch (Exception e) {
                // 内容解析失败时不显示卡片信息
            }
        }

    }

    @Override
    public int[] getMenuItems() {
        // Own messages (isServerMsg false) get {2, 1} when MessageUtils allows cancelling,
        // otherwise {1}. Messages from others get {1, 5} for a group manager and {1} for everyone
        // else. With no bound message null is returned.
        if (mMessage != null) {
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[]{2, 1};
                } else {
                    return new int[]{1};
                }
            } else {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                    return new int[]{1, 5};
                } else {
                    return new int[]{1};
                }

            }
        }

        return null;
    }

    @Override
    protected int getDefaultHeaderRes() {
        return R.drawable.icon_default_contact_head;
    }

    @Override
    protected void onAvatarClick() {
        executeClickAvatar(mMessageFrom);
    }

    @Override
    protected void onAvatarLongClick() {
        // A long press on the avatar only acts on messages from other members; own messages ignore
        // it.
        if (!isServerMsg()) {
            return;
        }
        executeLongClickAvatar(mMessageFrom);
    }


    @Override
    protected void confirmDelete() {
        executeDeleteMsg();
    }


    @Override
    protected void cancel() {
        executeCancelMsg();
    }

}
