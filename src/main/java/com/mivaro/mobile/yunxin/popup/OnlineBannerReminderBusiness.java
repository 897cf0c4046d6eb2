/*
 * Turns an online-reminder push packet into a stored PushMsgEntity and, for silent level 3, into a
 * popup activity. buildPushMsgFromPacket validates the packet, drops messages whose destroy or
 * expire times have passed, copies and normalises the storage content, then either runs
 * handleReminderPop at once or schedules it on the inherited handler while the static
 * YXBaseChatService.mReminderFlag is 1. handleReminderPop clears that flag, fills the push fields,
 * starts PopOnlineBannerReminderActivity when the preference switch is on and the app is in the
 * foreground, and sets silent back to 0.
 */
package com.mivaro.mobile.yunxin.popup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.biz.impl.PushMsgBusiness;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.bean.GalveDorInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The message, silent flag, header and push content stay in fields, which handleReminderPop reads.
 * The next packet overwrites them, so a delayed run puts its own packet's values back first.
 */
public class OnlineBannerReminderBusiness extends PushMsgBusiness {

    private static final String TAG = "OnlineBannerReminderBusiness";
    private PushMsgEntity msg;
    private Double silent;
    private Header head;
    private Map<String, ?> pushContent;

    public OnlineBannerReminderBusiness(Context context, YXUserService YXUserService) {
        super(context, YXUserService);
    }

    @Override
    public boolean isExpiredMsg(PushMsgEntity pushMsg) {
        // A pushExpireTime for which PushUtils.getMsgIsExpired returns "0" is treated as expired;
        // an empty one falls through to the superclass rule. pushMsg must not be null.
        if (!TextUtils.isEmpty(pushMsg.getPushExpireTime())
                && "0".equals(PushUtils.getMsgIsExpired(pushMsg.getPushExpireTime()))) {
            return true;
        }
        return super.isExpiredMsg(pushMsg);
    }

    @Override
    public void updatePushMsgWhenNotify(PushMsgEntity pushMsg) {
        // Push-side action, path and params replace the stored ones only when a push action is
        // present; with an empty push action the storage values stay.
        if (!TextUtils.isEmpty(pushMsg.getPushMsgAction())) {
            pushMsg.setMsgAction(pushMsg.getPushMsgAction());
            pushMsg.setMsgPath(pushMsg.getPushMsgPath());
            pushMsg.setMsgParams(pushMsg.getPushMsgParams());
        }
    }

    /**
     * Every null or empty argument is written as "", so the JSON always carries all five keys; any
     * exception is logged and null is returned instead.
     */
    private String getExpiredJsonString(String expireAction, String expireHref,
                                        String skipType, String from, String bodyId) {
        try {
            String jsonStringResult = null;
            JSONObject object = new JSONObject();
            object.put("expireAction", TextUtils.isEmpty(expireAction) ? "" : expireAction);
            object.put("expireHref", TextUtils.isEmpty(expireHref) ? "" : expireHref);
            object.put("skipType", TextUtils.isEmpty(skipType) ? "" : skipType);
            object.put("from", TextUtils.isEmpty(from) ? "" : from);
            object.put("bodyId", TextUtils.isEmpty(bodyId) ? "" : bodyId);
            jsonStringResult = object.toString();
            return jsonStringResult;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getExpiredJsonString:" + e);
            return null;
        }

    }

    @Override
    protected PushMsgEntity buildPushMsgFromPacket(Packet<Map<String, ?>> packet) {
        if (null == packet) {
            SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: packet is null");
            return null;
        }
        // head is stored before the null checks, so even a packet rejected for a null body
        // overwrites the shared field.
        head = packet.getHead();
        Map<String, ?> body = packet.getBody();
        if (null == head || null == body) {
            SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: header or body is null");
            return null;
        }
        try {
            msg = new PushMsgEntity();
            msg.setMsgId((String) body.get("msgId"));
            msg.setMsgTime(DataUtils.getMessageTime(head.getDate()));
            // silent must arrive as a Double; if it is missing, intValue throws and the catch
            // below yields null.
            silent = (Double) body.get("silent");
            msg.setIsSilent(silent.intValue());
            Map<String, ?> content = (Map<String, ?>) body.get("content");
            if (null == content) {
                SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: content is null");
                return null;
            }
            Map<String, ?> policy = (Map<String, ?>) content.get("policy");
            if (null != policy) {
                msg.setPushType((String) getValue(policy, "pushType"));
                String isDisplay = (String) getValue(policy, "display");
                // display is remapped: "1" stays "1", "0" becomes "2", and anything else, null
                // included, becomes "1".
                if ("1".equals(isDisplay)) {
                    msg.setIsDisplay(isDisplay);
                } else if ("0".equals(isDisplay)) {
                    msg.setIsDisplay("2");
                } else {
                    msg.setIsDisplay("1");
                }
                msg.setMsgTimeToLive((String) getValue(policy, "destroyTime"));
                // A message whose destroyTime PushUtils.isTimeToLive flags is dropped before the
                // expire times are even read.
                if (PushUtils.isTimeToLive(msg.getMsgTimeToLive())) {
                    SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: the push msg is time to live");
                    return null;
                }
                msg.setExpireTime((String) getValue(policy, "expireTime"));
                msg.setPushExpireTime((String) getValue(policy, "pushExpireTime"));
                // Calls the isExpiredMsg override above, which checks pushExpireTime before
                // deferring to the superclass; without a policy this check is skipped entirely.
                if (isExpiredMsg(msg)) {
                    SuningLog.w(TAG, "_fun#response: expired push message ");
                    return null;
                }
            } else {
                SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: policy is null");
            }
            Map<String, ?> storageContent = (Map<String, ?>) content.get("msgContent");
            pushContent = (Map<String, ?>) content.get("pushContent");
            // At least one of msgContent or pushContent is required; pushContent alone is enough
            // to keep the message.
            if (null == storageContent && null == pushContent) {
                SuningLog.w(TAG, "_fun#buildPushMsgFromPacket: msgContent and pushContent is null");
                return null;
            }
            if (null != storageContent) {
                msg.setMsgTitle((String) getValue(storageContent, "title"));
                msg.setMsgContent((String) getValue(storageContent, "content"));
                msg.setMsgType((String) getValue(storageContent, "category"));
                Object img = getValue(storageContent, "imgs");
                if (null != img) {
                    msg.setMsgImgs(getImagesFromPushContent((List<?>) img));
                }
                String label = (String) getValue(storageContent, "detailLabel");
                // A label longer than 20 by StringUtils.getContentByteLength is cleared to "";
                // expireMask and alt below get the same limit.
                if (StringUtils.getContentByteLength(label) > 20) {
                    label = "";
                }
                msg.setMsgDetailLabel(label);
                msg.setMsgRemark((String) getValue(storageContent, "remark"));
                msg.setMsgTemplet((String) getValue(storageContent, "templet"));
                // Only templets 1 to 9 and 12 are accepted; any other value, null included, falls
                // back to "1".
                if (!("1".equals(msg.getMsgTemplet()) || "2".equals(msg.getMsgTemplet())
                        || "3".equals(msg.getMsgTemplet()) || "4".equals(msg.getMsgTemplet())
                        || "5".equals(msg.getMsgTemplet()) || "6".equals(msg.getMsgTemplet())
                        || "7".equals(msg.getMsgTemplet()) || "8".equals(msg.getMsgTemplet())
                        || "9".equals(msg.getMsgTemplet()) || "12".equals(msg.getMsgTemplet()))) {
                    msg.setMsgTemplet("1");
                }
                // Templet "6" shows its title as the content, and becomes "102" when the message's
                // category type is above zero.
                if ("6".equals(msg.getMsgTemplet())) {
                    if (msg.getCategoryType() > 0) {
                        msg.setMsgTemplet("102");
                    }
                    msg.setMsgContent(msg.getMsgTitle());
                }
                String expired = (String) getValue(storageContent, "expireMask");
                if (StringUtils.getContentByteLength(expired) > 20) {
                    expired = "";
                }
                msg.setMsgExpiredMark(expired);
                msg.setMsgAction((String) getValue(storageContent, "actionType"));
                msg.setMsgPath((String) getValue(storageContent, "action"));
                msg.setMsgParams((String) storageContent.get("actionParam"));
                String expiredLabel = (String) getValue(storageContent, "alt");
                if (StringUtils.getContentByteLength(expiredLabel) > 20) {
                    expiredLabel = "";
                }
                msg.setMsgExpiredLabel(expiredLabel);
                JSONArray array = null;
                // The array is built whenever the key exists, so a present but null or empty items
                // list still stores "[]"; an absent key leaves msgItems unset.
                if (storageContent.containsKey("items")) {
                    List<?> list = (List<?>) storageContent.get("items");
                    array = new JSONArray();
                    JSONObject obj = null;
                    if (null != list) {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                obj = new JSONObject();
                                // Each item must be a map, or the ClassCastException makes the
                                // whole message null. Keys are renamed on the way: actionParam
                                // becomes adId, action becomes href, images becomes itemImgs.
                                Map<String, ?> item = (Map<String, ?>) list.get(i);
                                obj.put("action", item.get("actionType"));
                                obj.put("adId", item.get("actionParam"));
                                obj.put("href", item.get("action"));
                                obj.put("itemImgs", getImagesFromPushContent((List<?>) item.get("images")));
                                obj.put("itemTitle", item.get("title"));
                                obj.put("content", item.get("content"));
                                array.put(obj);
                            }
                        }
                    }
                }
                if (null != array) {
                    msg.setMsgItems(array.toString());
                }
            }
            // While mReminderFlag is 1, the popup waits 6000 ms and runs then only if the flag is
            // still 1. The push fields are filled before the message is returned.
            if (YXBaseChatService.mReminderFlag == 1) {
                if (null != pushContent) {
                    fillPushFields(msg, pushContent, head);
                }
                final PushMsgEntity pendingMsg = msg;
                final Double pendingSilent = silent;
                final Header pendingHead = head;
                final Map<String, ?> pendingPushContent = pushContent;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (YXBaseChatService.mReminderFlag == 1) {
                            msg = pendingMsg;
                            silent = pendingSilent;
                            head = pendingHead;
                            pushContent = pendingPushContent;
                            handleReminderPop();
                        }
                    }
                }, 6 * 1000);
            } else {
                // Runs before the three setters below, so the popup is built from the message
                // before isExpired, readState and pushContactType are set.
                handleReminderPop();
            }
            // These three values are set on every message that gets this far, whichever branch
            // ran.
            msg.setIsExpired("1");
            msg.setReadState(0);
            msg.setPushContactType(1);
            return msg;
        } catch (Exception e) {
            SuningLog.i(TAG, "_fun#buildPushMsgFromPacket: happend exception = " + e);
        }
        return null;
    }

    public void handleReminderPop() {
        // The flag is cleared first, even when the checks below return early, so a pending delayed
        // run that fires afterwards finds it 0 and does nothing.
        YXBaseChatService.mReminderFlag = 0;
        if (null == pushContent || null == msg || null == silent || null == head) {
            return;
        }
        // Fills the push fields from the stored pushContent; in the delayed path they were already
        // filled when the packet was built.
        fillPushFields(msg, pushContent, head);
        // Only silent level 3 pops up; other levels just clear the flag and reset silent.
        if (silent.intValue() == 3) {
            if (YunxinPreferenceUtil.getPopRemindSwitch(context) && !PushUtils.isBackground()) {
                Intent intent = new Intent(context, PopOnlineBannerReminderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("msgContent", (String) getValue(pushContent, "content"));
                intent.putExtra("msgTitle", (String) getValue(pushContent, "title"));
                intent.putExtra("msgImage", (String) getValue(pushContent, "image"));
                intent.putExtra("isMsgFromYunxin", true);
                intent.putExtra("isGeneralPushMessage", false);
                intent.putExtra("type", "1");
                intent.putExtra("messageType", String.valueOf(msg.getIsSilent()));
                intent.putExtra("categoryType", String.valueOf(msg.getCategoryType()));
                intent.putExtra("pushChannelId", PushUtils.prefixPushChannelId(msg.getMsgType()));
                intent.putExtra("pushLastMsgId", msg.getMsgId());
                // href is computed before msgAction and msgPath are replaced by the pushContent
                // values below, while userData and targeturl see the replaced ones.
                intent.putExtra("href", PushUtils.getHrefFromPushMsg(msg));
                msg.setMsgAction((String) getValue(pushContent, "actionType"));
                msg.setMsgPath((String) getValue(pushContent, "action"));
                intent.putExtra("userData", PushUtils.getNoDisplayPushMsgUserData(msg));
                //解析mapExt
                Map<String, ?> mapExt = (Map<String, ?>) getValue(pushContent, "mapExt");
                //解析yxExt
                Map<String, ?> yxExtMap = (Map<String, ?>) getValue(pushContent, "yxExt");
                intent.putExtra("pointId", (String) getValue(mapExt, "pointId"));
                intent.putExtra("targeturl", msg.getMsgPath());
                // tierTime is read by the popup as seconds and must be numeric, since
                // Integer.parseInt throws NumberFormatException otherwise.
                String tierStayTime = (String) getValue(yxExtMap, "tierTime");
                if (!TextUtils.isEmpty(tierStayTime)) {
                    intent.putExtra("tierStayTime", Integer.parseInt(tierStayTime));
                }
                intent.putExtra("tierPromotionStyle", (String) getValue(yxExtMap, "tierStyle"));
                context.startActivity(intent);
                //push消息收集
                if (null != msg) {
                    GalveDorInfo galveDorInfo = new GalveDorInfo(msg.getMsgId(), "0");
                    GalveDorManager.collectPushInfo(context, galveDorInfo);
                }
            }
        }
        // Reset whether or not the popup appeared, so a further call that does not first restore
        // silent finds 0 instead of 3.
        silent = 0D;
    }

    /**
     * Copies title, content, sound, image and action fields from a push content map, then stores
     * expand JSON built with the header's from and id; header must be non-null.
     */
    private void fillPushFields(PushMsgEntity pushMsg, Map<String, ?> content, Header header) {
        pushMsg.setPushTitle((String) getValue(content, "title"));
        pushMsg.setPushContent((String) getValue(content, "content"));
        pushMsg.setMsgSound((String) getValue(content, "sound"));
        pushMsg.setPushImage((String) getValue(content, "image"));
        pushMsg.setPushMsgAction((String) getValue(content, "actionType"));
        pushMsg.setPushMsgPath((String) getValue(content, "action"));
        pushMsg.setPushMsgParams((String) content.get("actionParam"));
        String expiredType = null;
        // Reads as "0" or (not "1" and not "2"): push action "1" or "2" gives skipType "2", and
        // every other value, null included, gives "-1".
        expiredType = "0".equals(pushMsg.getPushMsgAction())
                || !"1".equals(pushMsg.getPushMsgAction())
                && !"2".equals(pushMsg.getPushMsgAction())
                ? "-1" : "2";
        // expireAction takes the stored msgAction, not the push action, while expireHref takes the
        // push path.
        pushMsg.setMsgExpand(getExpiredJsonString(pushMsg.getMsgAction(), pushMsg.getPushMsgPath(),
                expiredType, header.getFrom(), header.getId()));
    }


    @Override
    public String getBizType() {
        return "0302";
    }
}
