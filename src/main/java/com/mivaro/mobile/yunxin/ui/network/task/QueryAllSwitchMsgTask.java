/*
 * Posts the app code and current user id as JSON to the switch-query endpoint and converts the
 * reply's "data" object into a list of DisturbInfoEntity. Only entries whose value is "2" or "4"
 * become entities, each holding the key as category code and the value as an int status. A success
 * result is returned only for code "0"; any other code, a null reply, a parsing failure or a
 * network error yields null.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.DisturbInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类开关信息查询
 */
public class QueryAllSwitchMsgTask extends FormJsonBaseTask {

    private static final String TAG = "QueryAllSwitchMsgTask";
    private String mAppCode = YunXinConfig.getInstance().getAppCode();
    private Context mContext;
    private String floorId;

    public QueryAllSwitchMsgTask(Context context) {
        this.mContext = context;
    }

    @Override
    public String getUrl() {
        String urlString = YunxinChatConfig.getInstance(mContext).getChatTimelyYunXinGetAllSwitchUrl();
        SuningLog.w(TAG, "_fun#getUrl url = " + urlString);
        return urlString;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getPostBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("appCode", mAppCode);
            body.put("custNo", YXUserService.getInstance().getUserId());//用户id

        } catch (JSONException e) {
            SuningLog.e(TAG, "_fun#getPostBody:occurred exception e = " + e);
        }
        return body.toString();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.w(TAG, "_fun#onNetResponse jsonObject = " + jsonObject);
        try {
            if (jsonObject != null) {
                // Code "0" means success; getJSONObject throws when "data" is missing or not an
                // object, sending control to the catch, which logs a failure statistic and returns
                // null.
                if ("0".equals(jsonObject.optString("code"))) {
                    //成功的返回码是0
                    JSONObject data = jsonObject.getJSONObject("data");
                    List<DisturbInfoEntity> infoList = new ArrayList<>();
                    Iterator<String> iterator = data.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        DisturbInfoEntity entity = new DisturbInfoEntity();
                        if (!TextUtils.isEmpty(key)) {
                            String value = data.optString(key);
                            // Other values are dropped: data {"a":"2","b":"1","c":"4"} gives
                            // entries a with status 2 and c with status 4, while b is skipped; an
                            // empty key is skipped too.
                            if ("2".equals(value) || "4".equals(value)) {
                                entity.setCategoryCode(key.toString());
                                entity.setStatus(Integer.parseInt(data.optString(key)));
                                infoList.add(entity);
                            }
                        }

                    }

                    // An empty data object still gives a success result with an empty list.
                    return new CommonNetResult<>(true, infoList);

                }
            } else {

                // A null reply is only written to the log, with no failure statistic, and falls
                // through to null.
                SuningLog.w(TAG, "_fun#onNetResponse:response jsonObject is null");
            }


        } catch (Exception e) {
            LogStatisticsUtils.getInstance(mContext).doLogStatisticsFail(mContext, "云信消息中心", getUrl(), LogStatisticsUtils.getLogCode("appmcclass", "2102"), "接口成功数据为空", this.getClass());
            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }

        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        return null;
    }

}
