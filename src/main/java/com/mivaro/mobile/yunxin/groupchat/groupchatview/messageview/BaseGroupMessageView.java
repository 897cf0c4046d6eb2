/*
 * Carries out the group-chat message actions that a message row triggers: deleting a message from
 * the local database and the displayed list, confirming a forced delete, recalling a sent message,
 * and showing the sender's name and role label. Each instance keeps the presenter and context
 * given at construction, and several actions report a click event through a shared reporting hook.
 * Deleting updates storage first, then the conversation's last message if the deleted one was
 * last, and tells the presenter last, passing the position found before any removal. Some
 * presenter calls cast the presenter to the group presenter.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.manager.SendMessageMonitor;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.List;

/**
 * Toast ,dialog 封装
 */
public class BaseGroupMessageView {
    /**
     * May be null; every method that uses it checks for null first.
     */
    private YXChatPresenter mPresenter;
    /**
     * Supplies string resources for the dialogs and is the context handed to the database calls.
     */
    private Context context;

    public BaseGroupMessageView(YXChatPresenter mPresenter, Context context){
        this.mPresenter = mPresenter;
        this.context = context;
    }

    public void confirmDelete(MsgEntity mMessage, List<MsgEntity> mMessageList, ConversationEntity mCurConversation){
        // Reported before the null check, so the click is counted even when nothing is deleted.
        YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid","14311$@$1431102"+"$@$"+"143110202");

        if(mMessageList == null || mCurConversation == null || mMessage == null){
            return ;
        }

        // 先将队列中的消息取消发送
        SendMessageMonitor.getInstance().cancelTrack(mMessage.getMsgId());
        /////////////更新显示内外存列表和消息数据库/////////////

        int mAdapterSize = mMessageList.size();
        // Position is taken before anything is removed; it is -1 when the message is not in the
        // list, and the presenter receives it unchanged.
        int pro = mMessageList.indexOf(mMessage);
        /////////////从消息数据库删除并更新时间/////////////
        YXGroupChatDataBaseManager.deleteGroupMessageByMsgId(context, mMessage.getMsgId());
        // The conversation summary changes only when the deleted message is the list's last one:
        // with 5 items and pro 4, item 3 becomes the new last message; with a single item, i is -1
        // and null is stored. If the message is missing and the list is empty, pro -1 also equals
        // size-1, and null is stored.
        if(pro == mAdapterSize - 1 ){
            MsgEntity lastMsg = null;
            int i = mAdapterSize - 2;
            if( i >= 0 ){
                lastMsg = mMessageList.get(i);
            }
            YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(context, lastMsg, mCurConversation.getContactId());
        }
        // 将删除的消息在界面上进行删除
        if(mPresenter!= null){
            // Removal from the displayed list is left to the presenter, after storage and the
            // conversation summary are updated.
            mPresenter.deleteMessage(pro , mMessage);
        }
    }
    /**
     * Row views use this shared-module drawable as their default avatar.
     */
    public int getDefaultHeadRes(){
        return com.mivaro.mobile.yunxin.R.drawable.icon_default_contact_head;
    }

    /**
     * 强制删除
     * @param mMessage
     * @param mActivity
     */
    public void forceDelete(final MsgEntity mMessage, SuningBaseActivity mActivity){
        if(mMessage == null || mActivity == null){
            return ;
        }
        // The confirm button performs the forced delete only through a group presenter, and it
        // reports the click whether or not the delete ran.
        View.OnClickListener rightListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mPresenter!= null && mPresenter instanceof  YXGroupChatPresenter && mMessage!=null){
                    ((YXGroupChatPresenter)mPresenter).forceDelete(mMessage);
                }
                YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid","14311$@$1431102"+"$@$"+"143110204");
            }
        };
        View.OnClickListener leftListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 应用端的操作：取消
            }
        };
        // Arguments run message text, then the cancel label and listener for the left button, then
        // the confirm label and listener for the right button.
        mActivity.displayChatAlertMessage(context.getResources().getString(R.string.chat_confirm_froce_delete), context.getResources().getString(com.mivaro.mobile.yunxin.R.string.chat_dialog_cancel), leftListener, context.getResources().getString(com.mivaro.mobile.yunxin.R.string.chat_dialog_confirm), rightListener);
    }

    /**
     * 确定撤回某一条消息
     */
    public void cancel(SuningBaseActivity mActivity,final MsgEntity cancelMsgEntity){
        // Reported before the activity check, as in the delete path.
        YunXinDepend.getInstance().setCustomEvent("comclick","pageid$@$modid$@$eleid","14311$@$1431102"+"$@$"+"143110203");
        if(mActivity == null){
            return ;
        }
        // The network is checked first, so no recall request is sent while offline; the alert then
        // has a single button whose listener is empty.
        if (!NetworkUtil.isNetworkAvailable(mActivity.that)) {
            // 弹出当前无网络的提示信息
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            };
            mActivity.displayChatAlertMessage(context.getResources().getString(R.string.chat_cancel_not_error),
                    context.getResources().getString(com.mivaro.mobile.yunxin.R.string.chat_dialog_confirm), listener, true);
        } else {
            // 撤回发送成功的 消息
            if(MessageUtils.isShowCancelOption(cancelMsgEntity)){
                // 可以撤回消息
                if(mPresenter != null){
                    // The loading view is shown only when a presenter exists to send the recall;
                    // nothing in this method hides it again.
                    mActivity.displayInnerLoadView("消息撤回中...");
                    mPresenter.sendCancelMessage(cancelMsgEntity);
                }
            }else{
                // 弹出已经超出了撤回时限的吐司
                mActivity.displayToast("撤回消息超过2min");
            }
        }
    }

    /**
     * Both TextViews are used without a null check, so callers must pass real views. Role code "1"
     * shows the administrator label and "2" the group owner label; any other value, or a null
     * member, hides the role view and leaves the name blank or set.
     */
    public void showGroupLeftName(GroupMemberEntity groupMember, TextView tvItemName,TextView tvItemRole){
            if(groupMember == null){
                tvItemName.setText("");
                tvItemRole.setVisibility(View.GONE);
            }else{
                if (TextUtils.isEmpty(groupMember.getName())) {
                    tvItemName.setText("");
                } else {
                    tvItemName.setText(groupMember.getName());
                }
                if ("1".equals(groupMember.getGroupMemberRole())) {
                    tvItemRole.setVisibility(View.VISIBLE);
                    tvItemRole.setText("管理员");
                } else if ("2".equals(groupMember.getGroupMemberRole())) {
                    tvItemRole.setVisibility(View.VISIBLE);
                    tvItemRole.setText("群主");
                } else {
                    tvItemRole.setVisibility(View.GONE);
                }
            }

    }
    /**
     * The member key is the sender id alone; the second argument does not affect it.
     */
    public String createMemberKey(String from, String to) {
        return from;
    }

    /**
     * Only null is checked before the cast, so a non-null presenter here must be a group
     * presenter.
     */
    public void onAvatarClick(GroupMemberEntity groupMember){
        if(mPresenter != null){
            ((YXGroupChatPresenter) mPresenter).jumpGroupMemberDetail(groupMember);
        }
    }
    public void onAvatarLongClick(GroupMemberEntity groupMember){

        // Hands the member to the presenter's at method; presenters of any other type are ignored.
        if(mPresenter != null && mPresenter instanceof YXGroupChatPresenter){
            ((YXGroupChatPresenter)mPresenter).at(groupMember);
        }
    }
}
