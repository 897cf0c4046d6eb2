/*
 * Requests the quick-reply labels for a chat channel and turns the reply into a list of
 * ChatLabelEntity objects carried by a RobotFirstLoadResult. Callers fill the request fields with
 * setParams before the task runs; the session id is captured once, in the constructor.
 * onNetResponse reads one of two reply shapes. If isRobotModel is "0" and the label keys appear,
 * it reads a flat "label" array. Otherwise it parses the whole reply as a robot service template
 * and flattens its dialog menu. An empty reply, a parse exception or a network error gives a null
 * result, and an empty reply also records a failure statistic.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryBackLabelListTask extends SuningJsonTask {

    private static final String TAG = "QueryBackLabelListTask";

    /**
     * Request fields stay null until setParams runs, which turns null or empty values into "".
     */
    private String channelId;
    private String companyId;
    private String shopCode;
    private String customerCode;
    private String sessionId;
    private String bizSeq;
    private String bizCode;

    private Context context;

    public QueryBackLabelListTask(Context context) {
        // The session id is read only here, so a session that changes after construction is not
        // reflected in the request.
        this.sessionId = ConnectionManager.getInstance().getSessionId();
        this.context = context;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // Looks up the endpoint through the application context, so this task's context is not
        // held by the config lookup.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyYunXinChatGetBackLabelListUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Form pairs sent as the request body; channel is fixed and appCode comes from the global
        // config, while the rest come from setParams and the constructor.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("channelId", channelId));
        params.add(new BasicNameValuePair("sessionId", sessionId));
        params.add(new BasicNameValuePair("companyId", companyId));
        params.add(new BasicNameValuePair("shopCode", shopCode));
        params.add(new BasicNameValuePair("channel", "9"));
        params.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        params.add(new BasicNameValuePair("bizSeq", bizSeq));
        params.add(new BasicNameValuePair("bizCode", bizCode));
        SuningLog.i(TAG, "_fun#onNetResponse" + params);
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        // A null reply or one that serializes to an empty string is treated as "success with no
        // data" and logged as a failure statistic.
        if (response == null || TextUtils.isEmpty(response.toString())) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            // Looks up the local conversation record so the failure log can include the shop code
            // and contact name; without a record only the channel id is logged.
            ConversationEntity conversationEntity = DataBaseManager.queryChannelNameAndShopCodeByChannelId(context, channelId);
            if (conversationEntity != null) {
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context
                        , "云信会话页面", getUrl()
                        , LogStatisticsUtils.getLogCode("apptag", "2102")
                        , "接口成功数据为空,店铺编码：" + conversationEntity.getShopCode() + "_通道名称：" + conversationEntity.getContactName() + "_通道ID：" + channelId
                        , this.getClass());
            } else {
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context
                        , "云信会话页面", getUrl()
                        , LogStatisticsUtils.getLogCode("apptag", "2102")
                        , "接口成功数据为空,通道ID：" + channelId
                        , this.getClass());
            }
            return null;
        }
        SuningLog.i(TAG, "_fun#onNetResponse" + response);

        // The result is created as successful before parsing, and every return path below except
        // the catch hands back this object.
        RobotFirstLoadResult result = new RobotFirstLoadResult(true);
        List<ChatLabelEntity> labelEntityList = new ArrayList<>();

        String allData;
        try {
            allData = response.toString();
            // The key checks search the whole serialized reply, not just the label array, so a
            // reply with isRobotModel "0" but no "labelName" text anywhere takes the robot branch
            // instead.
            if ("0".equals(response.optString("isRobotModel")) && allData.contains("labelName") && allData.contains("labelCode")) {//后端标签逻辑
                String jsonArray = response.optString("label");
                // optString returns the text of the "label" value, so this works whether the
                // server sends an array or a string holding an array; anything else throws and the
                // catch returns null.
                JSONArray settingArray = new JSONArray(jsonArray);
                JSONObject object;
                for (int index = 0; index < settingArray.length(); index++) {
                    // A non-object element throws a ClassCastException, which discards the whole
                    // reply, not just that element.
                    object = (JSONObject) settingArray.get(index);
                    if (object != null) {
                        ChatLabelEntity labelEntity = new ChatLabelEntity();
                        labelEntity.setChannelId(channelId);
                        labelEntity.setUserId(customerCode);
                        labelEntity.setLabels(object.optString("labelName"));
                        labelEntity.setActionType(object.optString("labelType"));
                        labelEntity.setActionCode(object.optString("labelCode"));
                        labelEntity.setActionParams(object.optString("labelRouterParameter"));
                        // Backend labels are marked with attribute 2, while robot menu entries
                        // below use 1.
                        labelEntity.setLabelAttr(2);
                        String pageCode = object.optString("pageCode");
                        String blockCode = object.optString("blockCode");
                        String elementCode = object.optString("elementCode");
                        // The tracking value is set only when all three codes are present, e.g.
                        // "p1", "b2" and "e3" give "p1$@$b2$@$e3"; otherwise it stays unset.
                        if (!TextUtils.isEmpty(pageCode) && !TextUtils.isEmpty(blockCode) && !TextUtils.isEmpty(elementCode))
                            labelEntity.setBuryPointValue(pageCode + "$@$" + blockCode + "$@$" + elementCode);
                        labelEntityList.add(labelEntity);
                    }
                }
                result.setLabelEntityList(labelEntityList);
                return result;
            } else {//机器人逻辑
                Gson gson = new Gson();
                // The robot reply carries its template as a JSON string, so it is parsed a second
                // time into RobotMsgTemplate.
                RobotServiceMsgTemplate robotServiceMsgTemplate = gson.fromJson(response.toString(), RobotServiceMsgTemplate.class);
                result.setRobotServiceMsg(robotServiceMsgTemplate);
                String template = robotServiceMsgTemplate.getTemplate();
                robotServiceMsgTemplate.setTemplateObj(gson.fromJson(template, RobotMsgTemplate.class));

                RobotMsgTemplate templateObj = robotServiceMsgTemplate.getTemplateObj();
                if (templateObj != null) {
                    RobotMsgTemplate.Dialog dialog = templateObj.getDialog();
                    if (dialog != null) {
                        List<RobotMsgTemplate.SMenu> sMenuList = dialog.getsMenuList();
                        // With no menu entries the label list is never set on the result, but the
                        // result still carries the robot message.
                        if (sMenuList != null && sMenuList.size() > 0) {
                            for (RobotMsgTemplate.SMenu sMenu : sMenuList) {
                                if (sMenu == null) continue;
                                ChatLabelEntity labelEntity = new ChatLabelEntity();
                                labelEntity.setChannelId(channelId);
                                labelEntity.setUserId(customerCode);
                                labelEntity.setLabels(sMenu.getText());
                                labelEntity.setLabelAttr(1);
                                RobotMsgTemplate.EventObj event = sMenu.getEvent();
                                if (event != null) {
                                    // The channel id is written into the event before it is
                                    // serialized, so the stored event JSON includes it.
                                    event.setChannelId(channelId);
                                    String jsonEvent = gson.toJson(event);
                                    labelEntity.setRobotEvent(jsonEvent);
                                    labelEntity.setActionType(event.getType());
                                    labelEntity.setActionCode(event.getAdTypeCode());
                                    // Only events whose type is "url", in any letter case, carry
                                    // an action parameter, which is the event's URL.
                                    if ("url".equalsIgnoreCase(event.getType())) {
                                        labelEntity.setActionParams(event.getUrl());
                                    }
                                }
                                labelEntityList.add(labelEntity);
                            }
                            result.setLabelEntityList(labelEntityList);
                        }
                    }
                }
                return result;
            }
        } catch (Exception e) {
            // Any exception in either branch ends here, and the caller gets no result rather than
            // a partial list.
            SuningLog.w(TAG, "_fun#onNetResponse fromJson() exception");
            return null;
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }


    /**
     * Each argument that is null or empty is stored as "" so the request body never sends null
     * values.
     */
    public void setParams(String channelId, String companyId, String shopCode, String customerCode, String bizSeq, String bizCode) {
        this.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        this.companyId = TextUtils.isEmpty(companyId) ? "" : companyId;
        this.shopCode = TextUtils.isEmpty(shopCode) ? "" : shopCode;
        this.customerCode = TextUtils.isEmpty(customerCode) ? "" : customerCode;
        this.bizSeq = TextUtils.isEmpty(bizSeq) ? "" : bizSeq;
        this.bizCode = TextUtils.isEmpty(bizCode) ? "" : bizCode;
    }

    @Override
    public String toString() {
        // The text lists channel, company, shop, bizSeq, bizCode and the context, but not
        // customerCode or sessionId.
        return "RobotCommandTask{" +
                "channelId='" + channelId + '\'' +
                ", companyId='" + companyId + '\'' +
                ", shopCode='" + shopCode + '\'' +
                ", bizSeq='" + bizSeq + '\'' +
                ", bizCode='" + bizCode + '\'' +
                ", context=" + context +
                '}';
    }
}
