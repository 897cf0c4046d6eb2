/*
 * Asks the server to delete the member's nickname or avatar picture, chosen by the type value set
 * before sending. setType must be called before the request is built, because getRequestBody reads
 * the field; if it is never set, 0 is sent. When head.successFlg is "1", parseResult builds a
 * PersonalInfoBean from the data object and stamps it with the same type, so the caller can tell
 * which field was removed.
 */
package com.mivaro.mobile.microshop.mine.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.mine.bean.PersonalInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 删除昵称或者头像
 */
public class DeletePersonalInfoTask extends SuningJsonTask {

    private int type;

    public SuningNetResult onNetResponse(Object jsonObject) {
        return parseResult((JSONObject) jsonObject);
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return UrlConfig.sumisUrl + "member/deleteNickNameAndPic.json";
    }

    public int getMethod() {
        return 0;
    }

    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValues = new ArrayList<>();
        // Concatenating with "" turns the int into decimal text, so 2 is sent as "2".
        nameValues.add(new BasicNameValuePair("type", "" + type));
        return nameValues;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }

        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return new BasicNetResult(false, head.optString("errorMsg"));
        }

        // data may be absent, and it is passed to PersonalInfoBean unchanged even when it is null.
        JSONObject dataObject = jsonObject.optJSONObject("data");

        PersonalInfoBean bean = new PersonalInfoBean(dataObject);
        // The type comes from this task, not from the reply, so it reflects what was requested.
        bean.setType(type);

        return new BasicNetResult(true, bean);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a failed result with an empty message.
        return new BasicNetResult(false, "");
    }
}
