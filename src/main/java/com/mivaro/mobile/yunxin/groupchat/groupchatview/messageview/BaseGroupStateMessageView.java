/*
 * Shared base for group-chat message rows: it adds member lookup, the sender's name, role and
 * avatar display, and routes row actions to a BaseGroupMessageView helper. The member map and
 * current member are pushed in through the two setters. The helper is rebuilt on every showMessage
 * from the row's presenter and context. Until the first showMessage the helper is null, so the
 * execute methods do nothing and handleNameAndAvatar blanks the name and shows the default avatar.
 * Subclasses call the protected execute methods from their menu and avatar hooks.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.view.message.BaseStateMessageView;

import java.util.List;
import java.util.Map;

public abstract class BaseGroupStateMessageView extends BaseStateMessageView implements IGroupViewHasLeftView,IGroupViewHoldsMember{

    /**
     * Keyed by the message's from value; may be null or empty until setGroupMembers is called.
     */
    protected Map<String, GroupMemberEntity> mGroupMembers;
    /**
     * Set from outside; subclasses pass it to the manager check when building menus.
     */
    protected GroupMemberEntity currentMember;
    protected BaseGroupMessageView mBaseView;

    public BaseGroupStateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void showMessage(SuningBaseActivity activity, MsgEntity message,
                               ConversationEntity curConversation, List<MsgEntity> msgList, int position) {
        super.showMessage(activity, message, curConversation, msgList, position);
        // Built after the parent bind, using whatever presenter the row holds at that point.
        mBaseView = new BaseGroupMessageView(mPresenter,context);
    }
    @Override
    public GroupMemberEntity handleNameAndAvatar(MsgEntity message, final TextView name, final TextView role, ImageView header) {
        GroupMemberEntity groupMember = null;
        // If either label view is missing, only the lookup runs: no view is touched, and a null
        // message yields null.
        if (null == name || null == role) {
            if (null != message && mGroupMembers != null) {
                groupMember = mGroupMembers.get(message.getFrom());
            }
            return groupMember;
        }
        // The display path needs the helper and a non-empty member map, and the message must be
        // non-null here because it is not checked again.
        if(mBaseView != null && mGroupMembers!=null && !mGroupMembers.isEmpty()){
            groupMember = mGroupMembers.get(message.getFrom());
            mBaseView.showGroupLeftName(groupMember,name,role);
            if (groupMember != null) {
                // The avatar shows the member's portrait, with the default head as placeholder,
                // when the picture preference is on. It shows a fixed drawable when the preference
                // is off, and the default head if either step throws.
                try {
                    if (YunxinPreferenceUtil.getShowUserPicSwitch(context)) {
                        Meteor.with(context).loadImage(groupMember.getGroupMemberPortraitUrl(), header, getDefaultHeaderRes());
                    } else {
                        setHeaderViewImageRes(header, R.drawable.couhe_h);
                    }
                } catch (Exception e) {
                    setHeaderViewImageRes(header, getDefaultHeaderRes());
                }
            }else{
                // For an unknown sender, showGroupLeftName has already cleared the name and hidden
                // the role, and the avatar falls back to the default.
                setHeaderViewImageRes(header, getDefaultHeaderRes());
                name.setText("");
            }
        }else{
            name.setText("");
            setHeaderViewImageRes(header, getDefaultHeaderRes());
        }
        return groupMember;
    }

    /**
     * Null-safe, so rows without an avatar view can share the lookup code.
     */
    private void setHeaderViewImageRes(ImageView header, int defaultRes) {
        if (null == header) {
            return;
        }
            header.setImageResource(defaultRes);
    }


    @Override
    public void setGroupMembers(Map<String, GroupMemberEntity> mGroupMembers) {
        this.mGroupMembers = mGroupMembers;
    }

    @Override
    public void setCurrentMember(GroupMemberEntity currentMember) {
        this.currentMember = currentMember;
    }

    /**
     * These executors and the loading helpers do nothing when their helper or activity is missing.
     */
    @Override
    public void executeClickAvatar(GroupMemberEntity groupMember){
        if(mBaseView != null){
            mBaseView.onAvatarClick(groupMember);
        }
    }
    @Override
    public void executeLongClickAvatar(GroupMemberEntity groupMember){
        if(mBaseView != null){
            mBaseView.onAvatarLongClick(groupMember);
        }
    }
    protected void executeDeleteMsg(){
        if(mBaseView != null){
            mBaseView.confirmDelete(mMessage,mMessageList,mCurConversation);
        }
    }
    protected void executeCancelMsg(){
        if(mBaseView != null){
            mBaseView.cancel(mActivity,mMessage);
        }
    }
    protected void executeForceDeleteMsg(){
        if(mBaseView != null){
            mBaseView.forceDelete(mMessage,mActivity);
        }
    }
    protected void displayInnerLoading(){
        if(mActivity != null){
            mActivity.displayInnerLoadView();
        }
    }
    protected void hideInnerLoading(){
        if(mActivity != null){
            mActivity.hideInnerLoadView();
        }
    }
}
