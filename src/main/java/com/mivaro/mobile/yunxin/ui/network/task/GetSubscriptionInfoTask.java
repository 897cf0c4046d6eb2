/*
 * Requests one subscription's details from the server and turns the JSON reply into a
 * SubscriptionEntity that carries a ConversationEntity for its parent. Callers construct the task
 * with a Context and call setParams before it runs, because getRequestBody reads the fields at
 * that point. The endpoint comes from YunxinChatConfig. onNetResponse returns a successful
 * CommonNetResult only when the code is "1000" and both "data" and "data.parent" are objects. Any
 * other code gives a failed result, while a null reply, a missing object or an exception gives
 * null, as does onNetErrorResponse.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSubscriptionInfoTask extends SuningJsonTask {
    private static final String TAG = "GetSubscriptionInfoTask";
    private int categoryType;
    /**
     * Read once from the YunXinConfig singleton when the task is constructed, so a later change to
     * the configured app code does not reach an existing task.
     */
    private String appCode = YunXinConfig.getInstance().getAppCode();
    /**
     * Defaults to an empty string, so the body carries "" if setParams is never called;
     * subscriptionCode has no default and stays null.
     */
    private String userCode = "";
    private String subscriptionCode;

    private Context context;


    public GetSubscriptionInfoTask(Context context){

        this.context = context;
    }

    /**
     * The subscription code given here is sent under the key "categoryCode", not under a
     * subscription key.
     */
    public void setParams(String userCode, String subscriptionCode, int categoryType) {
        this.userCode = userCode;
        this.subscriptionCode = subscriptionCode;
        this.categoryType = categoryType;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("userCode", userCode));
        list.add(new BasicNameValuePair("appCode", appCode));
        // Sent as decimal text: a categoryType of 2 becomes "2", and the unset default becomes
        // "0".
        list.add(new BasicNameValuePair("categoryType", String.valueOf(categoryType)));
        list.add(new BasicNameValuePair("categoryCode", subscriptionCode));
        return list;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinQuerySubscriptionInfoUrl();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        if (jsonObject == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            // optString yields "" when "code" is absent; that fails the comparison and leads to
            // the failed result rather than null.
            String code = jsonObject.optString("code");
            if ("1000".equals(code)) {
                JSONObject subscriptionObj = jsonObject.optJSONObject("data");
                if (subscriptionObj == null) {
                    SuningLog.w(TAG, "_fun#onNetResponse:response body is null");
                    return null;
                }
                SubscriptionEntity entity = new SubscriptionEntity();
                entity.setSubscriptionName(subscriptionObj.optString("name"));
                entity.setSubscriptionDesc(subscriptionObj.optString("categoryDesc"));
                entity.setSubscriptionLogo(subscriptionObj.optString("headImage"));
                // optInt returns 0 for a missing or non-numeric key, so absent numeric fields here
                // and in the parent block silently become 0.
                entity.setSubscriptionState(subscriptionObj.optInt("isRecommend"));
                entity.setUnReadShowType(subscriptionObj.optInt("msgIdentification"));
                // The update time is the local clock when the reply is parsed, not a value taken
                // from the reply.
                entity.setLastUpdateTime(DataUtils.getDateMillis());
                entity.setSubscriptionCode(subscriptionObj.optString("categoryCode"));
                entity.setSubscriptionType(subscriptionObj.optInt("categoryFrom"));
                entity.setSubscriptionTypeName(subscriptionObj.optString("fromName"));
                entity.setCategoryType(subscriptionObj.optInt("categoryType"));
                entity.setWelcomes(subscriptionObj.optString("welcomes"));
                entity.setCategoryId(subscriptionObj.optString("id"));
                // A freshly fetched subscription is always stored as not deleted (0).
                entity.setDeleteState(0);
                entity.setShopCode(subscriptionObj.optString("sourceCategoryCode"));
                entity.setSubscriptionTag(subscriptionObj.optString("tag"));

                JSONObject parentObj = subscriptionObj.optJSONObject("parent");
                // Without a parent object the whole reply is discarded with null, even though the
                // subscription fields above were already read.
                if (parentObj == null) {
                    SuningLog.w(TAG, "_fun#onNetResponse:response parent is null");
                    return null;
                }
                ConversationEntity parentEntity = new ConversationEntity();
                parentEntity.setCategoryType(parentObj.optInt("categoryType"));
                String parentCode = parentObj.optString("categoryCode");
                // The parent's raw categoryCode passes through
                // PushUtils.prefixSubscriptionChannelId, so the stored channel id differs from the
                // code in the reply.
                parentEntity.setChannelId(PushUtils.prefixSubscriptionChannelId(parentCode));
                parentEntity.setContactName(parentObj.optString("name"));
                parentEntity.setContactUrl(parentObj.optString("headImage"));
                // Contact type and conversation type both get the fixed value 3, one as text and
                // one as an int.
                parentEntity.setContactType(String.valueOf(3));
                parentEntity.setConversationType(3);
                parentEntity.setLeaf(parentObj.optInt("isLeafNode"));
                parentEntity.setShowDescription(parentObj.optString("categoryDesc"));
                // The parent reuses the child's welcome text; no welcome field is read from the
                // parent object.
                parentEntity.setWelcomeMsg(entity.getWelcomes());
                parentEntity.setShowNum(1);
                parentEntity.setShowUp(parentObj.optInt("showSpan"));
                parentEntity.setCategoryId(parentObj.optString("id"));
                entity.setParent(parentEntity);
                return new CommonNetResult<>(true, entity);
            } else {
                return new CommonNetResult<>(false, null);
            }
        } catch (Exception e) {
            // An exception while building either entity is only logged and falls through to null,
            // the same outcome as a null reply.
            SuningLog.e(TAG, "_fun#onNetResponse:json exception = " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    @Override
    public String toString() {
        return "GetSubscriptionInfoTask{" +
                "categoryType=" + categoryType +
                ", appCode='" + appCode + '\'' +
                ", userCode='" + userCode + '\'' +
                ", categoryCode='" + subscriptionCode + '\'' +
                '}';
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
