/*
 * Presenter for the group chat screen, built on YXChatPresenter. Most methods forward a UI request
 * to the attached IBaseGroupChatView: mentioning a member, force-deleting a message, opening
 * member details, saving a red packet key, opening red packet rain and refreshing after it ends.
 * Each of these does nothing when isViewAttached reports no view. sendMsgReadPacket and
 * uploadOpenGroup skip that check: they go to the YXGroupChatMsgHelper singleton and to a new
 * UploadOpenGroupTask.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview;

import android.content.Context;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.UploadOpenGroupTask;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.RedPacketRainEntity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

public class YXGroupChatPresenter extends YXChatPresenter {

    public YXGroupChatPresenter(IBaseGroupChatView view) {
        super(view);
    }

    public IBaseGroupChatView getGroupView() {
        // The constructor only accepts an IBaseGroupChatView, and this cast of the inherited view
        // relies on that.
        return (IBaseGroupChatView) mView;
    }

    public void at(GroupMemberEntity item) {
        // The request is dropped when no view is attached, so late callbacks never reach a screen
        // that has gone.
        if (!isViewAttached()) {
            return;
        }
        getGroupView().at(item);
    }

    public void forceDelete(MsgEntity msgEntity) {
        if (!isViewAttached()) {
            return;
        }
        getGroupView().forceDelete(msgEntity);
    }

    /**
     * @功能描述: 发送群点读包请求
     * @param groupId 群id
     * @param msgVersion 消息版本
     * @param redPacketId 红包id
     */
    public void sendMsgReadPacket(String groupId, long msgVersion, String redPacketId) {
        // This call does not depend on the view, so the request is still sent after the screen is
        // detached.
        YXGroupChatMsgHelper.getInstance().sendMsgReadPacket(groupId, msgVersion, redPacketId);
    }

    /**
     * @功能描述: 上传开启群红包记录
     */
    public void uploadOpenGroup(Context context, String redPacketId) {
        // Each call builds and runs a new task whose only parameter is the red packet id.
        UploadOpenGroupTask task = new UploadOpenGroupTask(context);
        task.setParams(redPacketId);
        task.execute();
    }

    /**
     * @功能描述: 跳转至群成员详情页
     */
    public void jumpGroupMemberDetail(GroupMemberEntity member) {
        if (!isViewAttached()) {
            return;
        }
        getGroupView().jumpGroupMemberDetailView(member);
    }

    /**
     * @功能描述: 保存口令红包记录
     */
    public void addRedPacketOpenKey(String redPacketId, String redPacketKey) {
        if (!isViewAttached()) {
            return;
        }
        getGroupView().addRedPacketOpenKey(redPacketId, redPacketKey);
    }

    /**
     * @功能描述: 跳转至红包雨
     */
    public void jumpRedPacketRain(RedPacketRainEntity redPacketRainEntity) {
        if (!isViewAttached()) {
            return;
        }
        getGroupView().jumpRedPacketRain(redPacketRainEntity);
    }

    /**
     * @功能描述: 红包雨结束后刷新
     */
    public void refreshRedPacketRainEnd(String msgId, String redPacketRainId) {
        if (!isViewAttached()) {
            return;
        }
        // The view method has a different name from this one: refreshRedPacketRain receives both
        // ids unchanged.
        getGroupView().refreshRedPacketRain(msgId, redPacketRainId);
    }
}
