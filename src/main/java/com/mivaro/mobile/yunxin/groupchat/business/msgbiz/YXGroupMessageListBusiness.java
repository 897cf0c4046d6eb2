/*
 * Handles the server response to a request for a range of group chat messages. response requires
 * retCode "10000", then reads the groupId and the start and end sequence numbers. getMsgList turns
 * each raw map into a MsgEntity. Null, invalid or already stored messages are dropped after each
 * one passes through GroupMessageUtils.handleNoticeMessage. The remaining messages are inserted
 * into the database and the section cache, and member info is then fetched for senders not yet
 * stored. After the retCode check, every path that does not throw ends by notifying listeners of
 * the sequence range, even when nothing new was stored.
 */
package com.mivaro.mobile.yunxin.groupchat.business.msgbiz;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.business.BaseYXGroupBusiness;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupconversation.QueryGroupMemberInfoProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取群聊消息列表
 */

public class YXGroupMessageListBusiness extends BaseYXGroupBusiness {

    private static final String TAG = "YXGroupMessageListBusiness";

    public YXGroupMessageListBusiness(Context context) {
        super(context);
    }

    @Override
    public void response(Map<String, ?> response) {
        try {
            // Any other retCode returns without notifying listeners of the range.
            String retCode = (String) response.get("retCode");
            if (!"10000".equals(retCode)) {
                return;
            }
            String groupId = (String) getValue(response, "groupId");
            long startMsgSeq = StringUtils.parseLongValue((String) getValue(response, "startMsgSeq"));
            long endMsgSeq = StringUtils.parseLongValue((String) getValue(response, "endMsgSeq"));
            //判断list是否不存在
            List<Map<String, ?>> list = (List<Map<String, ?>>) getValue(response, "list");
            if (list == null) {
                YXGroupChatMsgHelper.notifyGroupChatNewMsgList(groupId, startMsgSeq, endMsgSeq);
                return;
            }
            // getMsgList yields exactly one entity per raw map, in the same order, so index i
            // below also picks the matching raw map from list.
            List<MsgEntity> msgList = getMsgList(list);
            if (msgList == null || msgList.isEmpty()) {
                YXGroupChatMsgHelper.notifyGroupChatNewMsgList(groupId, startMsgSeq, endMsgSeq);
                return;
            }
            List<MsgEntity> entityList = new ArrayList<MsgEntity>();
            int size = msgList.size();
            for (int i = 0; i < size; i++) {
                MsgEntity msgEntity = msgList.get(i);
                // Nulls are skipped before isInvalidMsg, which would otherwise dereference them.
                if (msgEntity == null || isInvalidMsg(msgEntity)) {
                    continue;
                }
                // The raw map is passed along with the entity; a null result drops the message.
                MsgEntity msg = GroupMessageUtils.handleNoticeMessage(context, msgEntity, getUserId(), list.get(i), false);
                // Deduplicates against the database by msgId, so a message fetched again is not
                // inserted twice.
                if (msg != null && !YXGroupChatDataBaseManager.existGroupMsgByMsgId(context, msg.getMsgId())) {
                    entityList.add(msg);
                }
            }
            // Database insert, cache update and member lookup run only when at least one new
            // message survived.
            if (!entityList.isEmpty()) {
                //更新缓存，更新本地数据
                YXGroupChatDataBaseManager.insertGroupMessageList(context, entityList);
                //批量更新缓存
                YXGroupChatMsgHelper.getInstance().updateSectionWhenReceiveMsg(context, entityList, groupId);
                //拉取用户信息
                doGetGroupMembersInfo(entityList);
            }

            YXGroupChatMsgHelper.notifyGroupChatNewMsgList(groupId, startMsgSeq, endMsgSeq);
        } catch (Exception e) {
            // An exception ends handling here without the range notification.
            SuningLog.w(TAG, "_fun#response: occurred exception = " + e);
        }

    }

    /**
     * Maps each server field onto a MsgEntity; every fetched message gets status 3.
     */
    private List<MsgEntity> getMsgList(List<Map<String, ?>> list) {
        List<MsgEntity> entityList = new ArrayList<MsgEntity>();
        String userId = getUserId();
        for (Map<String, ?> map : list) {
            MsgEntity msg = new MsgEntity();
            msg.setMsgId((String) map.get("msgID"));
            String from = (String) map.get("userId");
            // With no sender, from and direction stay unset; otherwise direction is 0 when the
            // sender is the current user and 1 for anyone else.
            if (!TextUtils.isEmpty(from)) {
                msg.setFrom(from);
                msg.setMsgDirect(from.equals(userId) ? 0 : 1);
            }
            msg.setGroupId((String) map.get("groupId"));
            msg.setChatType((String) map.get("chatType"));
            msg.setAppCode((String) map.get("userAppCode"));
            msg.setNickName((String) map.get("userNickName"));
            msg.setMsgVersion(StringUtils.parseLongValue((String) map.get("msgSeq")));
            String msgType = (String) map.get("msgType");
            msg.setMsgType(msgType);
            msg.setMsgTime(DataUtils.getMessageTime((String) map.get("time")));
            msg.setDeviceType((String) map.get("deviceType"));
            String msgContent = (String) map.get("msgCentent");
            // Types "101", "121" and "122" store their content in msgContent1; all other types use
            // msgContent.
            if ("101".equals(msgType) || "121".equals(msgType) || "122".equals(msgType)) {
                msg.setMsgContent1(msgContent);
            } else {
                msg.setMsgContent(msgContent);
            }
            msg.setMsgStatus(3);
            // The default tip text tells the user their version is too old and asks them to
            // upgrade to view the message.
            msg.setIsShowTip(showUnrecognizedMsg((String) map.get("showType")) ? 1 : 0);
            msg.setShowTip(TextUtils.isEmpty((String) map.get("showTips")) ? "[由于当前版本过低无法查看此消息，请升级至新版后查看]" : (String) map.get("showTips"));
            entityList.add(msg);
        }
        return entityList;
    }

    /**
     * True only when showType parses as a JSON object whose "capp" reads as 1 via optInt:
     * {"capp":1} gives true, while {"capp":2}, {} or text that is not JSON give false.
     */
    private boolean showUnrecognizedMsg(String showType) {
        if (TextUtils.isEmpty(showType)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(showType);
            if (object.has("capp")) {
                if (object.optInt("capp") == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    /**
     * 判断是否是无效消息
     *
     * @return true无效 false有效
     */
    private boolean isInvalidMsg(MsgEntity msgEntity) {
        // A message with no groupId is always invalid, whatever its type.
        if (TextUtils.isEmpty(msgEntity.getGroupId())) {
            return true;
        }

        // Types in this list of nineteen are always valid; any other type is kept only if it is
        // flagged to show its tip.
        if (!"100".equals(msgEntity.getMsgType()) &&
                !"101".equals(msgEntity.getMsgType()) &&
                !"121".equals(msgEntity.getMsgType()) &&
                !"122".equals(msgEntity.getMsgType()) &&
                !"123".equals(msgEntity.getMsgType()) &&
                !"401".equals(msgEntity.getMsgType()) &&
                !"418".equals(msgEntity.getMsgType()) &&
                !"405".equals(msgEntity.getMsgType()) &&
                !"406".equals(msgEntity.getMsgType()) &&
                !"409".equals(msgEntity.getMsgType()) &&
                !"410".equals(msgEntity.getMsgType()) &&
                !"413".equals(msgEntity.getMsgType()) &&
                !"414".equals(msgEntity.getMsgType()) &&
                !"416".equals(msgEntity.getMsgType()) &&
                !"417".equals(msgEntity.getMsgType()) &&
                !"412".equals(msgEntity.getMsgType()) &&
                !"411".equals(msgEntity.getMsgType()) &&
                !"415".equals(msgEntity.getMsgType()) &&
                !"400".equals(msgEntity.getMsgType())) {
            // Example: type "999" with showType {"capp":1} has isShowTip 1 and is kept, while the
            // same type without that flag is dropped.
            return msgEntity.getIsShowTip() == 1 ? false : true;
        }
        return false;
    }

    /**
     * Builds a "userId@appCode|userId@appCode" list of senders missing from the local member table
     * and asks the server for their details.
     */
    private void doGetGroupMembersInfo(List<MsgEntity> msgEntityList) {
        if (msgEntityList == null || msgEntityList.size() == 0) {
            return;
        }
        Map<String, MsgEntity> map = new HashMap<String, MsgEntity>();
        for (MsgEntity msgEntity : msgEntityList) {
            if (msgEntity == null || TextUtils.isEmpty(msgEntity.getFrom())) {
                continue;
            }
            // Keyed by sender, so each sender appears once; for repeated senders the last entity
            // supplies the appCode and groupId checked below.
            map.put(msgEntity.getFrom(), msgEntity);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, MsgEntity> entry : map.entrySet()) {
            MsgEntity entity = entry.getValue();
            if (!YXGroupChatDataBaseManager.existGroupMemberByUserId(context, entity.getFrom(), entity.getGroupId())) {
                stringBuilder.append(entity.getFrom());
                stringBuilder.append("@");
                stringBuilder.append(entity.getAppCode());
                stringBuilder.append("|");
            }
        }
        if (stringBuilder.length() > 0) {
            // Removes only the trailing separator: for unknown senders a (app x) and b (app y) the
            // result is "a@x|b@y", in HashMap order.
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("|"));
        }
        String userIds = stringBuilder.toString();
        // The whole batch is queried under the first entity's groupId.
        String groupId = msgEntityList.get(0).getGroupId();
        // No request is made when every sender is already known, the groupId is empty or the
        // network is unavailable.
        if (!TextUtils.isEmpty(userIds) && !TextUtils.isEmpty(groupId) && NetworkUtil.isNetworkAvailable(context)) {
            QueryGroupMemberInfoProcessor groupMemberInfoProcessor = new QueryGroupMemberInfoProcessor(context, new QueryGroupMemberInfoProcessor.CallBackListener() {
                @Override
                public void onResult(List<GroupMemberEntity> groupChatUserInfo) {
                    if (groupChatUserInfo != null && groupChatUserInfo.size() > 0) {
                        // Results are stored when they arrive, so later lookups find these members
                        // locally.
                        YXGroupChatDataBaseManager.addOrUpdateGroupMember(context, groupChatUserInfo);
                    }
                }
            });
            groupMemberInfoProcessor.get(groupId, userIds);
        }
    }


    @Override
    public String getBizType() {
        return "0406";
    }

}
