package com.mivaro.mobile.login.register.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢注认证：用姓名、身份证号与短信验证码核对号码原主。成功时结果为服务端的处理方式（"1"去登录或找回密码、
 * "2"设置密码完成注册、"3"改用邮箱注册）；失败时为服务端提示
 */
public class EppRegisterValidateTask extends SuningJsonTask {

    private final String mobileNum;
    private final String name;
    private final String idCardNo;
    private final String checkCode;

    public EppRegisterValidateTask(String mobileNum, String name, String idCardNo, String checkCode) {
        this.mobileNum = mobileNum;
        this.name = name;
        this.idCardNo = idCardNo;
        this.checkCode = checkCode;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the class name and the register requests under the reg host (app/*.do)
        return SuningUrl.REG_SUNING_COM + "app/eppregistervalidate.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobileNum", mobileNum));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("idCardNo", idCardNo));
        params.add(new BasicNameValuePair("code", checkCode));
        params.add(new BasicNameValuePair("scene", "REG_NORMAL_EPP"));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject result = (JSONObject) json;
        JSONObject ret = result.optJSONObject("ret");
        String code = ret == null ? "" : ret.optString("code");
        if ("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code)) {
            JSONObject data = result.optJSONObject("data");
            return new BasicNetResult(true, data == null ? "" : data.optString("validateResult"));
        }
        return new BasicNetResult(false, ret == null ? "" : ret.optString("msg"));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, 2, error.getMessage());
    }
}
