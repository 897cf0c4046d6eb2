/*
 * Adds group-chat behaviour to image bubbles on top of the generic image message view. showMessage
 * lets the parent bind the image, then builds a fresh BaseGroupMessageView helper. It then
 * resolves the sender from the member map, which drives the name, role and avatar and is kept in
 * mMessageFrom for the avatar click handlers. Delete, cancel, avatar actions and the default head
 * resource go through the helper. The menu depends on whether the subclass reports a server
 * message and on the current member's role.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.BaseGroupMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.message.image.BaseImageMessageView;

import java.util.List;
import java.util.Map;

public abstract class BaseGroupImageMessageView extends BaseImageMessageView {
    private TextView mTvName, mTvRole;
    /**
     * Keyed by sender id (msg.getFrom()). It must be set before showMessage, since a null or empty
     * map makes handleNameAndAvatar show only the default head and a blank name.
     */
    protected Map<String, GroupMemberEntity> mGroupMembers;
    /**
     * Read only by getMenuItems, to decide whether the manager-only entry is offered.
     */
    private GroupMemberEntity currentMember;
    protected BaseGroupMessageView mBaseView;
    /**
     * Sender resolved during the last showMessage; null when the sender is not in the map or no
     * map was set.
     */
    private GroupMemberEntity mMessageFrom;

    public BaseGroupImageMessageView(Context context) {
        super(context);
    }

    public BaseGroupImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getMenuItems() {
        // No bound message means no menu. Own messages put the cancel entry first only when
        // MessageUtils allows it. Received messages add entry 5 only for a manager, so a manager
        // viewing a received image gets {1, 5}.
        if (mMessage != null) {
            if (!isServerMsg()) {
                if (MessageUtils.isShowCancelOption(mMessage)) {
                    return new int[] { 2, 1 };
                }
                return new int[] { 1 };
            } else {
                if (GroupMemberCheckHelper.userIsManager(currentMember)) {
                    return new int[] { 1, 5 };
                }
                return new int[] { 1 };
            }
        }
        return null;
    }

    @Override
    protected void findView() {
        super.findView();
        mTvName = (TextView) findViewById(R.id.item_name);
        mTvRole = (TextView) findViewById(R.id.item_role);
    }

    @Override
    protected void forceDelete() {
        mBaseView.forceDelete(mMessage, mActivity);
    }

    public void setGroupMembers(Map<String, GroupMemberEntity> groupMembers) {
        mGroupMembers = groupMembers;
    }

    public void setCurrentMember(GroupMemberEntity currentMember) {
        this.currentMember = currentMember;
    }

    @Override
    protected void confirmDelete() {
        if (mBaseView != null) {
            mBaseView.confirmDelete(mMessage, mMessageList, mCurConversation);
        }
    }

    @Override
    protected void cancel() {
        if (mBaseView != null) {
            mBaseView.cancel(mActivity, mMessage);
        }
    }

    @Override
    protected void copy() {
        // Records a click event before the parent performs the copy.
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid",
                "14311$@$1431102$@$143110201");
        super.copy();
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity curConverdation,
            List<MsgEntity> messageList, int position) {
        super.showMessage(activity, message, curConverdation, messageList, position);
        // The crown icon from the parent layout is always hidden in group chat.
        if (mSuperCrownIV != null) {
            mSuperCrownIV.setVisibility(View.GONE);
        }
        // A new helper is built on every bind. Before the first bind, mBaseView is null and
        // getDefaultHeaderRes returns the local fallback icon.
        mBaseView = new BaseGroupMessageView(mPresenter, context);
        mMessageFrom = handleNameAndAvatar(message, mTvName, mTvRole, mHeaderView);
    }

    @Override
    protected int getDefaultHeaderRes() {
        if (mBaseView != null) {
            return mBaseView.getDefaultHeadRes();
        }
        return R.drawable.icon_default_contact_head;
    }

    /**
     * 显示群组头像以及名称
     */
    public GroupMemberEntity handleNameAndAvatar(MsgEntity msg, TextView nameView, TextView roleView, ImageView head) {
        GroupMemberEntity member = null;
        // When any of the three views is missing, nothing is drawn. The method only looks up the
        // sender, returning null if msg or the map is null.
        if (nameView != null && roleView != null && head != null) {
            // Without the helper or any member data, the name is cleared, the default head is
            // shown and null is returned.
            if (mBaseView == null || mGroupMembers == null || mGroupMembers.isEmpty()) {
                nameView.setText("");
                head.setImageResource(getDefaultHeaderRes());
                return member;
            }
            member = mGroupMembers.get(msg.getFrom());
            // Called even for an unknown sender, leaving the helper to handle a null member.
            mBaseView.showGroupLeftName(member, nameView, roleView);
            if (member != null) {
                try {
                    // A user preference controls portrait loading. Any exception while reading it
                    // or starting the load falls back to the default head.
                    if (YunxinPreferenceUtil.getShowUserPicSwitch(context)) {
                        String url = member.getGroupMemberPortraitUrl();
                        Meteor.with(context).loadImage(url, head, getDefaultHeaderRes());
                    }else{ // 不允许查看用户头像,直接显示默认头像
                        head.setImageResource(com.mivaro.mobile.yunxin.R.drawable.couhe_h);
                    }
                } catch (Exception e) {
                    head.setImageResource(getDefaultHeaderRes());
                }
            } else {
                // For a sender missing from the map, the default head and a blank name are shown.
                head.setImageResource(getDefaultHeaderRes());
                nameView.setText("");
            }
            return member;
        } else {
            if (msg != null && mGroupMembers != null) {
                member = mGroupMembers.get(msg.getFrom());
            }
            return member;
        }
    }

    @Override
    protected void onAvatarLongClick() {
        // Long-press is acted on only for received messages; own bubbles ignore it.
        if (!isServerMsg()) {
            return;
        }
        if (mBaseView != null) {
            mBaseView.onAvatarLongClick(mMessageFrom);
        }
    }

    @Override
    protected void onAvatarClick() {
        if (mBaseView != null) {
            mBaseView.onAvatarClick(mMessageFrom);
        }
    }
}
