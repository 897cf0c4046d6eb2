/*
 * Sends a deposit order request for a given amount and turns the JSON reply into a result object.
 * getUrl, getMethod and getRequestBody describe the request, while onNetResponse and
 * onNetErrorResponse turn the reply or error into the result. onNetResponse casts the reply to
 * JSONObject and passes it to parseResponse. On success the result carries a query-style string
 * built from the reply's data fields, and on a failure code it carries a message chosen by
 * getErrorMessage.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task;

import android.os.Build;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubmitOrderTask extends SuningJsonTask {
    /**
     * Holds decimal text from the caller, which stays a string until getRequestBody parses it.
     */
    private String amount;

    @Override
    public SuningNetResult onNetResponse(Object o) {
        return parseResponse((JSONObject)o);
    }

    public SubmitOrderTask(String amount){
        this.amount = amount;
    }

    @Override
    public String getUrl() {
        // Appends a fixed path to the base address held in UrlConfig.supisUrl.
        return UrlConfig.supisUrl + "/sgmOrderDeposit/private/submitOrder.do";
    }

    @Override
    public int getMethod() {
        // Returns 1, whereas TerminateActivityTask and WithdrawTask both return 0 here.
        return 1;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> params = new ArrayList<>();

        // Parsing then calling toString keeps the scale but drops leading zeros, so "010.50" is
        // sent as "10.50". Null text throws NullPointerException and non-numeric text throws
        // NumberFormatException, and neither is caught in this method.
        BigDecimal amountStr = new BigDecimal(this.amount);
        params.add(new BasicNameValuePair("amount", amountStr.toString()));
        params.add(new BasicNameValuePair("channelType", "3"));
        params.add(new BasicNameValuePair("phoneType", "02"));
        // appVersion is added only when the login manager supplies a device info service, and
        // otherwise the request simply omits that field.
        DeviceInfoService deviceInfoService = LoginManager.getInstance().getDeviceInfoService();
        if (deviceInfoService != null) {
            params.add(new BasicNameValuePair("appVersion", deviceInfoService.versionName));
        }
        // Build.MODEL is the device model name reported by the platform.
        params.add(new BasicNameValuePair("phoneModule", Build.MODEL));
        params.add(new BasicNameValuePair("payType", "1"));

        return params;
    }

    /**
     * A null reply gives a plain failure result. A code of "1" together with a data object gives
     * success carrying the joined string. Every other case gives a failure that carries a message.
     */
    public SuningNetResult parseResponse(JSONObject response){
        if (response != null){
            String code = response.optString("code");
            String resultString = "";
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                // Joins thirteen data fields in a fixed order as key=value pairs separated by &,
                // copying each value as optString returns it. A missing field leaves an empty
                // value, as in "...&version=&signature=abc".
                resultString = "returnUrl=" + data.optString("returnUrl")
                        + "&orders=" + data.optString("orders") + "&merchantNo="
                        + data.optString("merchantNo") + "&merchantDomain="
                        + data.optString("merchantDomain") + "&publicKeyIndex="
                        + data.optString("publicKeyIndex") + "&signAlgorithm="
                        + data.optString("signAlgorithm") + "&inputCharset="
                        + data.optString("inputCharset") + "&notifyUrl="
                        + data.optString("notifyUrl") + "&submitTime="
                        + data.optString("submitTime") + "&buyerMerchantUserNo="
                        + data.optString("buyerMerchantUserNo") + "&buyerUserNo="
                        + data.optString("buyerUserNo") + "&version="
                        + data.optString("version") + "&signature="
                        + data.optString("signature");
            }

            // The literal key names are always appended, so resultString is empty only when "data"
            // was absent or not an object.
            if ("1".equals(code) && !TextUtils.isEmpty(resultString)){
                return new BasicNetResult(true, resultString);
            }else {
                // A code of "1" without a data object also lands here. Because "1" matches none of
                // the codes in getErrorMessage, it yields the default message.
                String errorMessage = getErrorMessage(code);
                return new BasicNetResult(errorMessage);
            }
        }else{
            return new BasicNetResult(false);
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Any network-level error becomes a failure result with no message attached.
        return new BasicNetResult(false);
    }

    /**
     * Compares the code with TextUtils.equals, which accepts null, against the exact strings
     * "0001" through "0020" and returns the matching Chinese message. Any other code keeps the
     * default recharge-failed message, and that includes null, "" and "1", since "1" does not
     * match "0001".
     */
    private String getErrorMessage(String errorCode) {
        String errorString = "充值失败，请稍后重试！";
        if (TextUtils.equals(errorCode, "0001")) {
            errorString = "会员编码不能为空";
        } else if (TextUtils.equals(errorCode, "0002")) {
            errorString = "终端类型不能为空";
        } else if (TextUtils.equals(errorCode, "0003")) {
            errorString = "暂不支持PC充值";
        } else if (TextUtils.equals(errorCode, "0004")) {
            errorString = "手机类型不能为空";
        } else if (TextUtils.equals(errorCode, "0005")) {
            errorString = "客户端版本号不能为空";
        } else if (TextUtils.equals(errorCode, "0006")) {
            errorString = "手机型号不能为空";
        } else if (TextUtils.equals(errorCode, "0007")) {
            errorString = "暂不支持APP充值";
        } else if (TextUtils.equals(errorCode, "0008")) {
            errorString = "不支持的终端类型";
        } else if (TextUtils.equals(errorCode, "0009")) {
            errorString = "不支持的会员类型";
        } else if (TextUtils.equals(errorCode, "0010")) {
            errorString = "需要先进行实名认证";
        } else if (TextUtils.equals(errorCode, "0011")) {
            errorString = "用户账户信息异常";
        } else if (TextUtils.equals(errorCode, "0012")) {
            errorString = "充值功能不可用";
        } else if (TextUtils.equals(errorCode, "0013")) {
            errorString = "单笔充值金额超过充值上限";
        } else if (TextUtils.equals(errorCode, "0014")) {
            errorString = "单笔充值金额低于充值下限";
        } else if (TextUtils.equals(errorCode, "0015")) {
            errorString = "账户总金额超过充值总额上限";
        } else if (TextUtils.equals(errorCode, "0016")) {
            errorString = "redis锁定中";
        } else if (TextUtils.equals(errorCode, "0017")) {
            errorString = "OMS业务数据异常-内部处理错误";
        } else if (TextUtils.equals(errorCode, "0018")) {
            errorString = "EPP业务数据异常-内部处理错误";
        } else if (TextUtils.equals(errorCode, "0019")) {
            errorString = "联盟订单入库异常-内部处理错误";
        } else if (TextUtils.equals(errorCode, "0020")) {
            errorString = "该用户为HMD用户";
        }

        return errorString;
    }
}
