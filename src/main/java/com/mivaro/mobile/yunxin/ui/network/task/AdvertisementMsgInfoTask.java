package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心广告位：成功（code 1000）时数据为广告会话列表（conversationType 5，点击地址 apsClickUrl）
 */
public class AdvertisementMsgInfoTask extends YXBaseTask {

    private static final String TAG = "AdvertisementMsgInfoTask";

    private final Context context;
    private String positionId;
    private String deviceId;
    private String cityCode;

    public AdvertisementMsgInfoTask(Context context) {
        this.context = context;
    }

    public void setParams(String positionId, String deviceId, String cityCode) {
        this.positionId = positionId;
        this.deviceId = deviceId;
        this.cityCode = cityCode;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getAdvertisementMsgInfoUrl();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = super.getRequestBody();
        params.add(new BasicNameValuePair("positionId", positionId));
        params.add(new BasicNameValuePair("deviceId", deviceId));
        params.add(new BasicNameValuePair("cityCode", cityCode));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject response) {
        SuningLog.i(TAG, "_fun#onNetResponse:response = " + response);
        if (response == null || !"1000".equals(response.optString("code"))) {
            return new CommonNetResult<>(false, null);
        }
        JSONArray data = response.optJSONArray("data");
        List<ConversationEntity> list = new ArrayList<>();
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            ConversationEntity conversation = new ConversationEntity();
            conversation.setConversationType(5);
            conversation.setChannelId("adv_" + positionId + "_" + i);
            conversation.setContactName(item.optString("title"));
            conversation.setContactUrl(item.optString("imgUrl"));
            conversation.setApsClickUrl(item.optString("apsClickUrl"));
            MsgEntity msg = new MsgEntity();
            msg.setMsgContent(item.optString("desc"));
            msg.setMsgTime(System.currentTimeMillis());
            conversation.setLastMsgEntity(msg);
            list.add(conversation);
        }
        return new CommonNetResult<>(true, list);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return new CommonNetResult<>(false, null);
    }
}
