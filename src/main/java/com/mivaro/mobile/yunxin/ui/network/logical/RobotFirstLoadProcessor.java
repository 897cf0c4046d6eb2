package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.task.YXFormPostTask;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import org.json.JSONObject;

import java.util.UUID;

/**
 * 机器人首次接入：取机器人欢迎话术，回调结果与由它生成的机器人消息（140）
 */
public class RobotFirstLoadProcessor {

    private static final String TAG = "RobotFirstLoadProcessor";

    public interface OnRobotFirstLoadListener {
        void onResult(RobotFirstLoadResult result, boolean isSuccess, MsgEntity firstMsg);
    }

    private final Context context;
    private final OnRobotFirstLoadListener listener;

    public RobotFirstLoadProcessor(Context context, OnRobotFirstLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void post(String or, String channelId, String custNum, String companyId, String snType, String subChannelId,
                     String bizSeq, String bizCode) {
        YXFormPostTask task = new YXFormPostTask(YunxinChatConfig.getInstance(context).getChatTimelyYunXinRobot());
        task.addParam("or", or).addParam("channelId", channelId).addParam("customerCode", custNum)
                .addParam("companyId", companyId).addParam("snType", snType).addParam("subChannelId", subChannelId)
                .addParam("bizSeq", bizSeq).addParam("bizCode", bizCode);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                RobotServiceMsgTemplate template = parseRobotReply(result);
                RobotFirstLoadResult loadResult = null;
                if (template != null) {
                    loadResult = new RobotFirstLoadResult(true);
                    loadResult.setRobotServiceMsg(template);
                }
                notifyResult(listener, loadResult, channelId);
            }
        });
        task.execute();
    }

    /**
     * 响应即机器人话术，其 template 为话术模板的 JSON 文本；解析不了时为 null
     */
    static RobotServiceMsgTemplate parseRobotReply(SuningNetResult result) {
        JSONObject response = result == null ? null : (JSONObject) result.getData();
        if (response == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            RobotServiceMsgTemplate template = gson.fromJson(response.toString(), RobotServiceMsgTemplate.class);
            if (template != null && template.getTemplate() != null) {
                template.setTemplateObj(gson.fromJson(template.getTemplate(), RobotMsgTemplate.class));
            }
            return template;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#parseRobotReply:" + e);
            return null;
        }
    }

    /**
     * 机器人话术生成的机器人消息（140，收到的、已读），没有话术时为 null
     */
    static MsgEntity createRobotMsg(RobotServiceMsgTemplate template, String channelId) {
        if (template == null || template.getTemplateObj() == null) {
            return null;
        }
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(UUID.randomUUID().toString().replace("-", ""));
        msg.setChannelId(channelId);
        msg.setMsgType("140");
        msg.setMsgContent(template.getTemplate());
        msg.setRobotMsgTemplate(template.getTemplateObj());
        msg.setMsgDirect(1);
        msg.setReadState(1);
        msg.setMsgTime(DataUtils.getStepMessageTime());
        return msg;
    }

    /**
     * 把结果交给监听：结果中有机器人话术时生成机器人消息（140）
     */
    static void notifyResult(OnRobotFirstLoadListener listener, RobotFirstLoadResult result, String channelId) {
        if (listener == null) {
            return;
        }
        MsgEntity firstMsg = createRobotMsg(result == null ? null : result.getRobotServiceMsg(), channelId);
        listener.onResult(result, result != null && result.isSuccess(), firstMsg);
    }
}
