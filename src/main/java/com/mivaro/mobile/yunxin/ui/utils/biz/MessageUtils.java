package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.NotifyUnreadMsgNumEntity;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCardInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoDialogEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSendText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 消息内容的编解码与判断
 */
public class MessageUtils {

    private static final String TAG = "MessageUtils";

    /**
     * 自己发出的消息可撤回的时限
     */
    private static final long CANCEL_TIME_LIMIT = 2 * 60 * 1000L;

    /**
     * 是否显示撤回：自己发出、已发送成功（非发送中、非失败）且未超过撤回时限的消息
     */
    public static boolean isShowCancelOption(MsgEntity msg) {
        if (msg == null || msg.getMsgDirect() == 1 || msg.getMsgStatus() == 1 || msg.getMsgStatus() == 2) {
            return false;
        }
        return System.currentTimeMillis() - msg.getMsgTime() <= CANCEL_TIME_LIMIT;
    }

    /**
     * 列表和位置是否有效
     */
    public static boolean checkMsgListParams(List<?> list, int position) {
        return list != null && position >= 0 && position < list.size();
    }

    public static boolean isRobotStrObjListEmpty(List<RobotMsgTemplate.StrObj> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (RobotMsgTemplate.StrObj strObj : list) {
            if (strObj != null && !TextUtils.isEmpty(strObj.getText())) {
                return false;
            }
        }
        return true;
    }

    public static boolean isRobotPreSaleStrObjListEmpty(List<Template2MsgEntity.StrObj> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (Template2MsgEntity.StrObj strObj : list) {
            if (strObj != null && !TextUtils.isEmpty(strObj.getText())) {
                return false;
            }
        }
        return true;
    }

    public static <T> T decodeObjectFromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#decodeObjectFromJson:" + e);
            return null;
        }
    }

    /**
     * 机器人消息中发送的文字：{"text": 显示文字, "sendText": 发送文字}，优先取显示文字；不是 JSON 时原样返回
     */
    public static String decodeRobotSentTextJson(String json) {
        RobotSendText sendText = decodeRobotSendTextFromJson(json);
        if (sendText == null) {
            return json;
        }
        return !TextUtils.isEmpty(sendText.getText()) ? sendText.getText() : sendText.getSendText();
    }

    public static RobotSendText decodeRobotSendTextFromJson(String json) {
        return decodeObjectFromJson(json, RobotSendText.class);
    }

    /**
     * 机器人特殊文字消息：取其中的 text，不是 JSON 时原样返回
     */
    public static String decodeRobotSpecicalTextJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString("text", json);
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * 机器人筛选消息：各筛选项文字逐行拼接
     */
    public static String decodeFilterObjJson(String json) {
        RobotMsgTemplate.FilterBean filterBean = decodeObjectFromJson(json, RobotMsgTemplate.FilterBean.class);
        if (filterBean == null || filterBean.getFilterList() == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (RobotMsgTemplate.FilterObj filterObj : filterBean.getFilterList()) {
            if (filterObj == null || TextUtils.isEmpty(filterObj.getText())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(filterObj.getText());
        }
        return builder.toString();
    }

    /**
     * 发送给机器人的意图选择文字
     */
    public static String createRobotSentTextIntentionJson(String sendText, String text, String userQuestion, String intentionType) {
        try {
            JSONObject object = new JSONObject();
            object.put("sendText", sendText == null ? "" : sendText);
            object.put("text", text == null ? "" : text);
            object.put("userQuestion", userQuestion == null ? "" : userQuestion);
            object.put("intentionType", intentionType == null ? "" : intentionType);
            return object.toString();
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#createRobotSentTextIntentionJson:" + e);
            return "";
        }
    }

    public static String createRobotMsgTemplate(RobotMsgTemplate template) {
        return template == null ? "" : new Gson().toJson(template);
    }

    public static OrderCardInfoEntity getOrderCardInfo(String json) {
        OrderCardInfoEntity entity = decodeObjectFromJson(json, OrderCardInfoEntity.class);
        return entity == null ? new OrderCardInfoEntity() : entity;
    }

    public static String convertOrderEntityToJson(OrderCardInfoEntity entity) {
        return entity == null ? "" : new Gson().toJson(entity);
    }

    public static RobotMsgTemplate decodeRobotMsgTemplate(String json) {
        return decodeObjectFromJson(json, RobotMsgTemplate.class);
    }

    /**
     * 发送给机器人的文字：text 为显示文字，sendText 为发送文字
     */
    public static String createRobotSentTextJson(String text, String sendText) {
        try {
            JSONObject object = new JSONObject();
            object.put("text", text == null ? "" : text);
            object.put("sendText", sendText == null ? "" : sendText);
            return object.toString();
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#createRobotSentTextJson:" + e);
            return "";
        }
    }

    public static MsgEntity getMessageById(List<MsgEntity> list, String msgId) {
        if (list == null || TextUtils.isEmpty(msgId)) {
            return null;
        }
        for (MsgEntity entity : list) {
            if (entity != null && msgId.equals(entity.getMsgId())) {
                return entity;
            }
        }
        return null;
    }

    public static MsgEntity getMsgByMsgType(List<MsgEntity> list, String msgType) {
        if (list == null || TextUtils.isEmpty(msgType)) {
            return null;
        }
        for (MsgEntity entity : list) {
            if (entity != null && msgType.equals(entity.getMsgType())) {
                return entity;
            }
        }
        return null;
    }

    public static boolean hasDirectMsgByMsgType(List<MsgEntity> list, String msgType) {
        return getMsgByMsgType(list, msgType) != null;
    }

    public static void deleteMsgByMsgId(List<MsgEntity> list, String msgId) {
        if (list == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        java.util.Iterator<MsgEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            MsgEntity entity = iterator.next();
            if (entity != null && msgId.equals(entity.getMsgId())) {
                iterator.remove();
            }
        }
    }

    public static void deleteMsgByMsgType(List<MsgEntity> list, String msgType) {
        if (list == null || TextUtils.isEmpty(msgType)) {
            return;
        }
        java.util.Iterator<MsgEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            MsgEntity entity = iterator.next();
            if (entity != null && msgType.equals(entity.getMsgType())) {
                iterator.remove();
            }
        }
    }

    /**
     * 删除列表中的邀请评价消息
     */
    public static void deleteEvaluation(List<MsgEntity> list) {
        if (list == null) {
            return;
        }
        java.util.Iterator<MsgEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            MsgEntity entity = iterator.next();
            if (entity != null && entity.isEvaluateMsg()) {
                iterator.remove();
            }
        }
    }

    public static void setMsgContent(List<MsgEntity> list, String msgId, String content) {
        MsgEntity entity = getMessageById(list, msgId);
        if (entity != null) {
            entity.setMsgContent(content);
        }
    }

    /**
     * 更新消息发送状态，time 大于 0 时一并更新消息时间
     *
     * @return 列表中有该消息时为 true
     */
    public static boolean setMsgStatus(List<MsgEntity> list, String msgId, int status, long time) {
        MsgEntity entity = getMessageById(list, msgId);
        if (entity == null) {
            return false;
        }
        entity.setMsgStatus(status);
        if (time > 0) {
            entity.setMsgTime(time);
        }
        return true;
    }

    public static void setMsgProgress(List<MsgEntity> list, String msgId, int progress) {
        MsgEntity entity = getMessageById(list, msgId);
        if (entity != null) {
            entity.setProgress(progress);
        }
    }

    public static void setMsgDownLoadProgress(List<MsgEntity> list, String msgId, int progress) {
        MsgEntity entity = getMessageById(list, msgId);
        if (entity != null) {
            entity.setDownloading(true);
            entity.setProgress(progress);
        }
    }

    public static void setMsgDownLoadComplete(List<MsgEntity> list, String msgId) {
        MsgEntity entity = getMessageById(list, msgId);
        if (entity != null) {
            entity.setDownloading(false);
            entity.setProgress(100);
        }
    }

    /**
     * 列表中收到的消息全部置为已读
     */
    public static void updateDataListToRead(List<MsgEntity> list) {
        if (list == null) {
            return;
        }
        for (MsgEntity entity : list) {
            if (entity != null && entity.getMsgDirect() == 1) {
                entity.setReadState(1);
            }
        }
    }

    /**
     * 更新列表中收到的消息的头像
     */
    public static void updateMsgHeaderUrl(List<MsgEntity> list, String headerUrl) {
        if (list == null || TextUtils.isEmpty(headerUrl)) {
            return;
        }
        for (MsgEntity entity : list) {
            if (entity != null && entity.getMsgDirect() == 1) {
                entity.setMsgHeaderUrl(headerUrl);
            }
        }
    }

    /**
     * 当前用户的未读消息数（以数字显示）
     */
    public static NotifyUnreadMsgNumEntity getNotifyUnreadMsgEntity(Context context) {
        NotifyUnreadMsgNumEntity entity = new NotifyUnreadMsgNumEntity();
        entity.setUnreadNum(DataBaseManager.queryAllMessageUnReadNum(context));
        entity.setUnreadStyle(NotifyUnreadMsgNumEntity.MSG_UNREAD_STYLE_NUM);
        return entity;
    }

    /**
     * 把未读数交给宿主显示
     */
    public static void notifyUpdateUnreadMsg(YXUserService userService, NotifyUnreadMsgNumEntity entity) {
        if (userService == null || entity == null) {
            return;
        }
        userService.updateUnreadMsg(entity.getUnreadNum(), entity.getUnreadStyle());
    }

    /**
     * 小冰（扫单聊机器人）消息
     */
    public static boolean isXiaoBingMsg(MsgEntity msg) {
        return msg != null && msg.isXiaoBingMsg();
    }

    /**
     * 机器人订单消息中的订单商品，各为一条订单弹窗明细
     */
    public static List<OrderInfoDialogEntity> getRobotOrdersFromRobotMsg(RobotMsgTemplate template) {
        List<OrderInfoDialogEntity> list = new ArrayList<>();
        if (template == null || template.getDialog() == null || template.getDialog().getOrderList() == null) {
            return list;
        }
        for (OrderItemInfoDetailEntity detail : template.getDialog().getOrderList()) {
            if (detail != null) {
                OrderInfoDialogEntity entity = new OrderInfoDialogEntity();
                entity.setDetail(true);
                entity.setDetailEntity(detail);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 打开订单弹窗的机器人消息（模板 1007）
     */
    public static boolean isOpenDialogRobotMsg(MsgEntity msg) {
        return msg != null && msg.getRobotMsgTemplate() != null && "1007".equals(msg.getRobotMsgTemplate().getTemplateCode());
    }

    /**
     * 文字中的商品详情链接，各为一项待查询的商品影子（index 为第几个链接，start/end 为在文字中的位置）
     */
    public static List<GoodsShadowResultEntity> getGoodHttps(String content) {
        List<GoodsShadowResultEntity> list = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return list;
        }
        Matcher matcher = Pattern.compile("(?i)https?://[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]+").matcher(content);
        while (matcher.find()) {
            String url = matcher.group();
            if (GoodsUrlUtil.pcOrWapDetailUrl(url).size() >= 2) {
                GoodsShadowResultEntity entity = new GoodsShadowResultEntity();
                entity.index = list.size();
                entity.requestUrl = url;
                entity.start = matcher.start();
                entity.end = matcher.end();
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 语音（121）与小视频（122）消息的内容：本地文件路径 fileUrl、大小 fileSize（字节）与时长 duration（毫秒）；
     * 文件不存在时为空
     */
    public static String getMediaMsgContentByMsgType(Context context, String msgType, File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        try {
            JSONObject object = new JSONObject();
            object.put("fileUrl", file.getAbsolutePath());
            object.put("fileSize", file.length());
            long duration = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
            } catch (Exception e) {
                SuningLog.w("MessageUtils", "_fun#getMediaMsgContentByMsgType: no duration for " + msgType);
            } finally {
                retriever.release();
            }
            object.put("duration", duration);
            return object.toString();
        } catch (Exception e) {
            SuningLog.e("MessageUtils", "_fun#getMediaMsgContentByMsgType:" + e);
            return "";
        }
    }

    /**
     * 小视频消息内容中的文件地址
     */
    public static String getVideoMsgFileUrl(String content) {
        JSONObject object = parseJson(content);
        return object == null ? null : object.optString("fileUrl", null);
    }

    /**
     * 小视频的大小，以 M 为单位，如 "1.5M"
     */
    public static String getVideoMsgFileSize(String content) {
        JSONObject object = parseJson(content);
        long size = object == null ? 0 : object.optLong("fileSize");
        return String.format(java.util.Locale.CHINA, "%.1fM", size / 1024f / 1024f);
    }

    /**
     * 小视频的封面地址（内容中的 thumbnailUrl），没有时为 null
     */
    public static String getVideoMsgThumbnailUrl(MsgEntity msg) {
        if (msg == null) {
            return null;
        }
        JSONObject object = parseJson(TextUtils.isEmpty(msg.getMsgContent1()) ? msg.getMsgContent() : msg.getMsgContent1());
        String url = object == null ? null : object.optString("thumbnailUrl", null);
        return TextUtils.isEmpty(url) ? null : url;
    }

    private static JSONObject parseJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 评价成功的分隔提示（227）；之前已有过时为更新评价的提示
     */
    public static MsgEntity getEvaluateSuccessMsg(ConversationEntity conversation, boolean hasReliefMsg) {
        String content = hasReliefMsg ? "您已更新评价，感谢您的反馈" : "感谢您的评价";
        return ChatUtils.createTipMessage(conversation, content, 1, "227", DataUtils.getStepMessageTime());
    }
}
