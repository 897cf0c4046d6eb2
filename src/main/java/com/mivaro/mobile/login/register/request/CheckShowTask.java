package com.mivaro.mobile.login.register.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页是否要加图片或滑块验证：服务端答复成功（COMPLETE/R0000）时不需要，其余（含网络错误）时需要
 */
public class CheckShowTask extends SuningJsonTask {

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the class name and the register requests under the reg host (app/*.do)
        return SuningUrl.REG_SUNING_COM + "app/checkshow.do";
    }

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceId", LoginManager.getInstance().getDeviceNo()));
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject ret = ((JSONObject) json).optJSONObject("ret");
        String code = ret == null ? "" : ret.optString("code");
        return new BasicNetResult("COMPLETE".equalsIgnoreCase(code) || "R0000".equals(code));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false);
    }
}
