/*
 * Network task that asks the server for a group's members and turns the reply into
 * GroupMemberEntity objects. setParams has to be called before execute, because getRequestBody
 * reads the stored session, group and member ids. onNetResponse reads a "body" string, parses it
 * as JSON a second time, and requires returnCode "Y" and a non-empty "members" array. It then maps
 * each element into an entity and wraps the list in a successful CommonNetResult. Every failure
 * path returns null, and most of them also log a statistics failure tagged with the group id.
 */
package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.PinyinUtils;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据groupId,搜索群成员
 *
 */
public class QueryGroupMemberInfoTask extends SuningJsonTask{
    private static final String TAG = "QueryGroupMemberInfoTask";

    private Context context;

    /**
     * These default to empty strings, and setParams keeps them that way, so the request never
     * carries a null value.
     */
    private String sessionId = "";
    private String groupId = "";
    private String groupMemberId = "";

    public QueryGroupMemberInfoTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        // The application context is used so the config lookup does not hold the caller's context.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getChatTimelyYunXinGetGroupMemberInfoUrl();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {

        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("sessionId", sessionId));
        nameValues.add(new BasicNameValuePair("groupId", groupId));
         //群友 userId
        nameValues.add(new BasicNameValuePair("groupMemberId", groupMemberId));
        // The app code comes from global config, not from setParams.
        nameValues.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));

        return nameValues;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {

        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);

        // A null reply is logged with code 2102, while reply-content errors below use 2101.
        if (null == jsonObject) {
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                    context,
                    "云信群聊页面",
                    getUrl(),
                    LogStatisticsUtils.getLogCode(
                            "searchmembernumber",
                            "2102"),
                    "接口成功数据为空,群ID_"+groupId, getClass());

            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }

        try {

            // The payload is a JSON string nested inside the outer object, so it has to be parsed
            // again.
            String body = jsonObject.optString("body");
            // An empty body returns null without any statistics log.
            if(TextUtils.isEmpty(body))
                return null;

            JSONObject object = new JSONObject(body);
            String returnCode = object.optString("returnCode");
            String memberList = object.optString("members");
            // The code is compared case-insensitively, so "y" passes. For example, "N", or a
            // missing members field, is logged with that code and returns null.
            if(!"Y".equalsIgnoreCase(returnCode)||TextUtils.isEmpty(memberList)){

                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                        context,
                        "云信群聊页面",
                        getUrl(),
                        LogStatisticsUtils.getLogCode(
                                "searchmembernumber",
                                "2101"),
                        "群成员查询异常,群ID_"+groupId+",code_"+returnCode, getClass());
                return null;
            }

            JSONArray listArray = new JSONArray(memberList);
            // An empty array falls through to the final return null, and nothing is logged.
            if(listArray.length() > 0){

                final List<GroupMemberEntity> groupMember = new ArrayList<>();

                for (int i = 0; i < listArray.length(); i++) {
                    // A non-object element gives null here. The exception that follows is caught
                    // below, so the whole reply returns null.
                    JSONObject childObject = listArray.optJSONObject(i);
                    GroupMemberEntity groupMemberEntity = new GroupMemberEntity();

                    groupMemberEntity.setFriendId(childObject.optString("userId")); //群友 userId
                    // The group id is taken from the request parameters, not from the member JSON.
                    groupMemberEntity.setGroupId(groupId);
                    groupMemberEntity.setAppCode(childObject.optString("appCode"));
                    groupMemberEntity.setName(childObject.optString("nickName"));

                    // This has to follow setName, since the pinyin is derived from the name just
                    // stored.
                    groupMemberEntity.setHumpPinYin(PinyinUtils.getHumpPinyin(groupMemberEntity.getName()));

                    groupMemberEntity.setUserName(childObject.optString("userName"));
                    groupMemberEntity.setGroupMemberPortraitUrl(childObject.optString("userImage"));
                    groupMemberEntity.setGroupMemberRole(childObject.optString("userRole"));
                    groupMemberEntity.setIsMemberForbidden(childObject.optString("isForbiddenTalk"));
                    groupMemberEntity.setMemberState(childObject.optString("userState"));
                    // Each entry is stamped with the locally logged-in user's id.
                    groupMemberEntity.setCurrentUserId(DataBaseManager.getLoginId(context));
                    groupMemberEntity.setIsRobot(childObject.optString("isRobot"));

                    groupMember.add(groupMemberEntity);
                }
                // The processor casts this data back to List of GroupMemberEntity.
                SuningNetResult commonNetResult = new CommonNetResult<List<GroupMemberEntity>>(true, groupMember);

                return commonNetResult;
            }

        } catch (Exception e) {
            // Parse errors and any other exception end here. They are logged with 2101 but without
            // a return code, and then reach return null.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                    context,
                    "云信群聊页面",
                    getUrl(),
                    LogStatisticsUtils.getLogCode(
                            "searchmembernumber",
                            "2101"),
                    "群成员查询异常,群ID_"+groupId, getClass());

            SuningLog.w(TAG, "_fun#onNetResponse error: " + e);
        }
        return null;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Transport errors return null and are not sent to the statistics log.
        SuningLog.w(TAG, "_fun#onNetErrorResponse");
        return null;
    }

    /**
     * Null or empty inputs are stored as empty strings.
     */
    public void setParams(String sessionId, String groupId, String groupMemberId) {
        this.sessionId = TextUtils.isEmpty(sessionId)?"":sessionId;
        this.groupId = TextUtils.isEmpty(groupId)?"":groupId;
        this.groupMemberId = TextUtils.isEmpty(groupMemberId)?"":groupMemberId;
    }

    @Override
    public String toString() {
        // The processor logs this before execute, so it shows the exact parameters sent.
        return "QueryGroupMemberInfoTask{" +
                "context=" + context +
                ", sessionId='" + sessionId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupMemberId='" + groupMemberId + '\'' +
                '}';
    }


}
