/*
 * Calls the doCheckRegularMemAndPushRedPack endpoint with the device number and a fixed denType.
 * On a successful reply it stores the returned memberId in shared preferences under cipher_order
 * and reports true; every other outcome reports false.
 */
package com.mivaro.mobile.login.common.task;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/******************************************************************************
 * <pre>
 * 描述：			检查是否是联盟商会员并发红包
 * </pre>
 ******************************************************************************/
public class BindUnionTask extends SuningJsonTask {


    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResult((JSONObject) response);
    }

    @Override
    public String getUrl() {
        return SuningUrl.M_SUNING_COM + "mts-web/redpackpush/private/doCheckRegularMemAndPushRedPack.do";
    }

    @Override
    public int getMethod() {
        // The only task shown whose getMethod returns 0 rather than 1.
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> parameter = new ArrayList<NameValuePair>();
        parameter.add(new BasicNameValuePair("deviceNo", LoginManager.getInstance().getDeviceNo()));
        parameter.add(new BasicNameValuePair("denType", "02"));
        return parameter;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        // Success needs both code "1" and a data object; a null response, any other code or a
        // missing data object each give a false result and store nothing.
        if (jsonObject != null && "1".equals(jsonObject.optString("code"))) {
            JSONObject jobCode = jsonObject.optJSONObject("data");
            if (jobCode != null) {
                String memberId = jobCode.optString("memberId");
                SuningLog.i("BindNetUnionTask memberId " + memberId);
                //将联盟商会员信息存入sp中
                SuningSP.getInstance().putPreferencesVal("cipher_order", memberId);
                // The member id is already written before this true result is returned, so it is
                // saved by the time the caller sees success.
                return new BasicNetResult(true);
            }
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Network errors give a plain failure without the error message, unlike LoginTask2 and
        // VerifyCodeTask.
        return new BasicNetResult(false);
    }

}
