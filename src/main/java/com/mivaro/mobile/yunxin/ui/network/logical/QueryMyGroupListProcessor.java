package com.mivaro.mobile.yunxin.ui.network.logical;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoListEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.task.FormJsonBaseTask;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 我的群聊，按页查询（与订阅号消息同一服务：JSON 请求体带 custNo、pageNo，答复 code 为 "0" 时 data 中有 totalPage
 * 与本页的 dataList）。成功以 589892 交给 handler（obj 为 GroupInfoListEntity），失败为 589893
 */
public class QueryMyGroupListProcessor {

    private static final String TAG = "QueryMyGroupListProcessor";

    private final Context context;
    private final Handler handler;

    public QueryMyGroupListProcessor(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void post(final String custNum, final int pageNum) {
        FormJsonBaseTask task = new FormJsonBaseTask() {
            @Override
            public int getMethod() {
                return 1;
            }

            @Override
            public String getUrl() {
                return YunxinChatConfig.getInstance(context).getChatTimelyYunXinMyGroupListQueryUrl();
            }

            @Override
            public String getPostBody() {
                JSONObject requestBody = new JSONObject();
                try {
                    requestBody.put("appCode", YunXinConfig.getInstance().getAppCode());
                    requestBody.put("custNo", custNum);
                    requestBody.put("sessionId", ConnectionManager.getInstance().getSessionId());
                    requestBody.put("pageNo", pageNum);
                } catch (JSONException e) {
                    SuningLog.e(TAG, "_fun#getPostBody:" + e);
                }
                return requestBody.toString();
            }

            @Override
            public SuningNetResult onNetResponse(JSONObject json) {
                GroupInfoListEntity entity = parseGroupList(json);
                return new CommonNetResult<>(entity != null, entity);
            }

            @Override
            public SuningNetResult onNetErrorResponse(SuningNetError error) {
                return new CommonNetResult<>(false, null);
            }
        };
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    YXHandlerResult.send(handler, 589892, result.getData());
                } else {
                    YXHandlerResult.send(handler, 589893, null);
                }
            }
        });
        task.execute();
    }

    /**
     * 答复中的一页群，失败时为 null
     */
    static GroupInfoListEntity parseGroupList(JSONObject json) {
        if (json == null || !"0".equals(json.optString("code"))) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        try {
            JSONArray dataList = data.optJSONArray("dataList");
            List<GroupInfoEntity> list = dataList == null ? null : new Gson().<List<GroupInfoEntity>>fromJson(dataList.toString(),
                    new TypeToken<List<GroupInfoEntity>>() {
                    }.getType());
            return new GroupInfoListEntity(list, data.optInt("totalPage"));
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#parseGroupList:" + e);
            return null;
        }
    }
}
