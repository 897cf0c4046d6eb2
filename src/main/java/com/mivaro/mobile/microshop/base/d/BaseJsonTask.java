/*
 * Turns a JSON reply into a BasicNetResult by checking a common envelope, then hands the payload
 * to the subclass. onNetResponse casts the raw reply and passes it to parseResponse. A null reply
 * or a missing "head" object fails, and a "successFlg" of "0" fails with the error code. Otherwise
 * the "data" object goes to parseData, and its return value becomes the result's data. Transport
 * errors become a failed result carrying 1000 and the error object.
 */
package com.mivaro.mobile.microshop.base.d;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseJsonTask extends SuningJsonTask {

    @Override
    public SuningNetResult onNetResponse(Object result) {
        return parseResponse((JSONObject) result);
    }

    /**
     *  通用的成功/错误
     */
    public SuningNetResult parseResponse(JSONObject response) {
        SuningLog.i(BaseJsonTask.class.getSimpleName(), "--- onNetResponse " + response);
        if (response == null) {
            return new BasicNetResult(false);
        }
        JSONObject head = response.optJSONObject("head");
        if (head == null) {
            return new BasicNetResult(false);
        }
        if ("0".equals(head.optString("successFlg"))) {//返回失败
            String errorCode = head.optString("errorCode");
            head.optString("errorMsg");
            // An errorCode of "0001" is reported as the Integer 10086 instead of the code string,
            // so callers get a different data type for this one case.
            if("0001".equals(errorCode)) {
                return new BasicNetResult(false, Integer.valueOf(10086));
            }
            return new BasicNetResult(false, errorCode);
        }
        JSONObject body = response.optJSONObject("data");
        // With no "data" object the success flag comes from allowsEmptyData, which is false unless
        // a subclass overrides it, and the result carries no data.
        if (body == null) {
            return new BasicNetResult(allowsEmptyData());
        }

        return new BasicNetResult(true, parseData(body));
    }

    /**
     * 子类重载的具体数据解析方法
     */
    protected abstract Object parseData(JSONObject body);

    /**
     * 是否允许数据为空
     */
    protected boolean allowsEmptyData() {
        return false;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.e("onNetErrorResponse::");
        return new BasicNetResult(false, 1000, error);
    }


    @Override
    public List<NameValuePair> getRequestBody() {
        SuningLog.i(BaseJsonTask.class.getSimpleName(), "--- getRequestBody ");
        // The method is public and not final, so subclasses can override it to supply request
        // parameters.
        return null;
    }
}
