package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview;

import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

/**
 * 有收到方（左侧）样式的群消息视图：显示发送者昵称、角色、头像并处理头像点击
 */
public interface IGroupViewHasLeftView {

    GroupMemberEntity handleNameAndAvatar(MsgEntity message, TextView name, TextView role, ImageView header);

    void executeClickAvatar(GroupMemberEntity groupMember);

    void executeLongClickAvatar(GroupMemberEntity groupMember);
}
