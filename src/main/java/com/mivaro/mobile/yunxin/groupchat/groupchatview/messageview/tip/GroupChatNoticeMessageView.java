/*
 * Renders a group chat system tip as one line of text, rewriting the message content first for
 * three message types: "10009" (a recalled message), "10008" (a forced deletion) and "400" (a
 * notice holding {nickName} or {admin} placeholders). The sender's display name comes from the
 * member map supplied through setGroupMembers, with the raw sender id used when that sender is not
 * in the map. The map has to be set before showMessage runs. Otherwise the method stops right
 * after the base class binding and the tip text is left as it was. Both the copy text and the menu
 * items are null.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.tip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.view.message.BaseTimeMessageView;

import java.util.List;
import java.util.Map;

/**
 * 通用的系统提示消息View
 */
public class GroupChatNoticeMessageView extends BaseTimeMessageView {
    /*** 提示文本*/
    protected TextView mCommonTipText;

    /**
     * Keyed by the sender id that MsgEntity.getFrom() returns; null until setGroupMembers is
     * called.
     */
    private Map<String,GroupMemberEntity> groupMembers;
    protected GroupMemberEntity mMessageFrom;

    public GroupChatNoticeMessageView(Context context) {
        this(context, null);
    }


    public GroupChatNoticeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void findView() {
        super.findView();
        mCommonTipText = findViewById(R.id.tip_text);
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> messages, int position) {
        super.showMessage(activity, message, conversationEntity, messages, position);
        if(mMessage == null || groupMembers==null){
            return ;
        }
        // The lookup yields null when the sender is missing from the map, so each branch below
        // falls back to the raw sender id.
        mMessageFrom=groupMembers.get(mMessage.getFrom());
        if ("10009".equals(message.getMsgType())) {
            // 撤回
            if (mMessage.isReceiveMsg()) {
                String fromName="";
                if(mMessageFrom!=null){
                    fromName=mMessageFrom.getName();
                }else{
                    fromName=mMessage.getFrom();
                }
                // The rewritten text is stored back on the MsgEntity, so it stays with the entity
                // rather than only with this view; for example, a receiver sees "<name>撤回了一条消息"
                // while the sender gets the fixed text below.
                mMessage.setMsgContent(fromName+"撤回了一条消息");
            } else {
                mMessage.setMsgContent("您撤回了一条消息");
            }
        }else if("10008".equals(message.getMsgType())){
            mMessage.setMsgContent("已被强制删除");
        }else if("400".equals(message.getMsgType())){
            // Only content that still holds one of the placeholders is rewritten; any other "400"
            // content is shown exactly as received.
            if(mMessage.getMsgContent().contains("{nickName}") || mMessage.getMsgContent().contains("{admin}")){
                String fromName="";
                if(mMessageFrom!=null){
                    fromName=mMessageFrom.getName();
                }else{
                    fromName=mMessage.getFrom();
                }
                // Both the raw sender id and the resolved name are passed, so the helper has both
                // forms to work with.
                String content = GroupMessageUtils.replaceContentHasSpecialStr(context,mMessage.getMsgContent(),mMessage.getFrom(),fromName);
                mMessage.setMsgContent(content);
            }
        }
        ViewUtils.setViewVisibility(mCommonTipText, View.VISIBLE);
        mCommonTipText.setText(mMessage.getMsgContent());
    }

    /*** 返回布局id*/
    protected int getLayoutId() {
        return R.layout.item_chat_group_notice_view;
    }

    @Override
    protected String getMenuCopyText() {
        return null;
    }

    @Override
    public int[] getMenuItems() {
        return null;
    }

    @Override
    protected boolean isServerMsg() {
        // Received messages count as server messages and sent ones do not; a null message gives
        // false.
        return mMessage != null && mMessage.isReceiveMsg();
    }

    public void setGroupMembers(Map<String, GroupMemberEntity> groupMembers) {
        this.groupMembers = groupMembers;
    }
}
