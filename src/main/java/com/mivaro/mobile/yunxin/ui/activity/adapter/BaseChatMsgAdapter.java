package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.widget.BaseAdapter;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GifResourseEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表适配器基类：消息列表、当前会话、表情表与 presenter，子类按消息类型给出视图
 */
public abstract class BaseChatMsgAdapter extends BaseAdapter {

    protected final SuningBaseActivity mActivity;
    protected final List<MsgEntity> mMsgList;
    protected ConversationEntity mConversation;
    protected final YXChatPresenter mPresenter;
    protected HashMap<String, GifResourseEntity> mGifresMap;
    /**
     * 群聊：群成员（按用户 id）与自己的成员信息，交给群消息视图显示发送者
     */
    protected Map<String, GroupMemberEntity> mGroupMembers;
    protected GroupMemberEntity mCurrentMember;

    public BaseChatMsgAdapter(SuningBaseActivity activity, List<MsgEntity> msgList, ConversationEntity conversation,
                              YXChatPresenter presenter) {
        mActivity = activity;
        mMsgList = msgList;
        mConversation = conversation;
        mPresenter = presenter;
    }

    public void setCurConversation(ConversationEntity conversation) {
        mConversation = conversation;
    }

    public void putExtraInfo(Map<String, GroupMemberEntity> groupMembers) {
        mGroupMembers = groupMembers;
    }

    public void putExtraInfo(GroupMemberEntity currentMember) {
        mCurrentMember = currentMember;
    }

    public void setGifresMap(HashMap<String, GifResourseEntity> gifresMap) {
        mGifresMap = gifresMap;
    }

    @Override
    public int getCount() {
        return mMsgList == null ? 0 : mMsgList.size();
    }

    @Override
    public MsgEntity getItem(int position) {
        return position >= 0 && position < getCount() ? mMsgList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
