/*
 * Fetches a contact's profile for a chat id and session id and maps the reply's "body" object into
 * a ContactEntity tagged with the app code "YWQ". setParams must run before execution, since the
 * request body reads the fields then, and picSize is always sent as "4". onNetResponse returns a
 * successful CommonNetResult only when "body" is present and "custNum" is non-empty. Every other
 * case, including network errors, yields null rather than a failed result.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetYWQContactInfoTask extends SuningJsonTask {
    private static final String TAG = "GetYWQContactInfoTask";
    private String sessionId;
    /**
     * chatId defaults to "" while sessionId has no default and is sent as null if setParams is
     * never called.
     */
    private String chatId = "";
    private String picSize = "4";

    private Context context;

    public GetYWQContactInfoTask(Context context){
        this.context = context;
    }

    public void setParams(String chatId, String sessionId) {
        this.sessionId = sessionId;
        this.chatId = chatId;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("chatID", chatId));
        list.add(new BasicNameValuePair("sessionId", sessionId));
        list.add(new BasicNameValuePair("picSize", picSize));
        return list;
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getChatTimelyYunXinGetYWQContactInfoUrl();
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject jsonObject) {
        SuningLog.i(TAG, "_fun#onNetResponse:jsonObject = " + jsonObject);
        if (jsonObject == null) {
            SuningLog.w(TAG, "_fun#onNetResponse:response is null");
            return null;
        }
        try {
            JSONObject symphonyObj = jsonObject.optJSONObject("body");
            // A missing "body" skips the block and ends in null, not in a failed CommonNetResult.
            if (symphonyObj != null) {
                ContactEntity contactInfo = new ContactEntity();
                contactInfo.setContactId(symphonyObj.optString("custNum"));
                // The encoded contact id is the same custNum value; the reply supplies no separate
                // encoded id.
                contactInfo.setEnContactId(contactInfo.getContactId());
                // Checked after both ids are set, so a missing custNum ("" from optString) drops
                // the whole reply with null.
                if (TextUtils.isEmpty(contactInfo.getContactId())) {
                    return null;
                }
                contactInfo.setAppCode("YWQ");
                contactInfo.setPortraitUrl(symphonyObj.optString("custIcon"));
                contactInfo.setPhoneNumber(symphonyObj.optString("mobileNum"));
                // The nickname is filled from the "custId" field; no name field is read.
                contactInfo.setNickName(symphonyObj.optString("custId"));
                // Sex is fixed at -1, since none of the fields read from this reply carry it.
                contactInfo.setSex(-1);
                SuningLog.i(TAG, "_fun#onNetResponse:contactInfo = " + contactInfo);
                return new CommonNetResult<>(true, contactInfo);
            }
        } catch (Exception e) {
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
        return "GetInfoByParTask{" +
                "sessionId='" + sessionId + '\'' +
                ", chatId='" + chatId + '\'' +
                ", picSize='" + picSize + '\'' +
                '}';
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
