/*
 * Sends a team's new name and declaration to the server's update endpoint. The caller builds the
 * task with a team id, then calls setName, setDeclaration or both before it runs. getRequestBody
 * always includes teamId but adds each text field only when it is non-empty. A reply with code "1"
 * succeeds, and its data object, if any, is parsed into an ApiResponse payload.
 */
package com.mivaro.mobile.microshop.campus.team;

import android.text.TextUtils;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.campus.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName     :  UpdateTeamBaseInfoTask
 * Description   :  修改团队信息
 *
 */
public class UpdateTeamBaseInfoTask extends SuningJsonTask {
    /**
     * name and declaration stay null until their setters run, and a null or empty value is left
     * out of the request.
     */
    private String name;
    private String declaration;
    private String teamId;

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    public UpdateTeamBaseInfoTask(String teamId) {
        this.teamId = teamId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    @Override
    public String getUrl() {
        return UrlConfig.supisHost + "/supis-web/gameTeam/private/updateGameTeamBaseInfo.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // teamId is sent even when it is null or empty, unlike the two optional fields.
        pairs.add(new BasicNameValuePair("teamId", teamId));
        // Because empty values are skipped, this task cannot send an empty name or declaration.
        // Setting only the declaration, for example, posts just teamId and declaration.
        if (!TextUtils.isEmpty(name)) {
            pairs.add(new BasicNameValuePair("name", name));
        }
        if (!TextUtils.isEmpty(declaration)) {
            pairs.add(new BasicNameValuePair("declaration", declaration));
        }

        return pairs;
    }

    /**
     * A null body or any code but "1" gives false with no message. A code of "1" without data
     * gives true with a null payload, so the flag alone reports success.
     */
    public SuningNetResult parseResponse(JSONObject rootObj) {
        if (rootObj == null) {
            return new BasicNetResult(Boolean.FALSE);
        }
        String code = rootObj.optString("code");
        if (!"1".equals(code)) {
            return new BasicNetResult(Boolean.FALSE);
        }
        JSONObject dataObj = rootObj.optJSONObject("data");
        if (dataObj == null) {
            return new BasicNetResult(Boolean.TRUE, null);
        }
        return new BasicNetResult(true, ApiResponse.fromJson(dataObj));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A transport failure yields false without a message, the same shape as a bad code.
        return new BasicNetResult(Boolean.FALSE);
    }

    @Override
    public int getMethod() {
        return 1;
    }

}
