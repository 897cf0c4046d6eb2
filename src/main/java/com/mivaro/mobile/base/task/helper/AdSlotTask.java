/*
 * Builds and parses an ad-slot request. One of four static factories fills a privately constructed
 * instance with the current city, a slot id from UrlConfig, an encrypted device id, the device IP
 * and fixed page, module and type codes. The networking base class then reads getUrl and
 * getRequestBody and passes the JSON reply to onNetResponse, which delegates to parseResult. A
 * "code" of "0" gives a successful BasicNetResult carrying an AdSlotBean. A null reply, any other
 * code, or a network error gives a failed result.
 */
package com.mivaro.mobile.base.task.helper;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.mobile.base.util.DeviceInfo2;
import com.mivaro.mobile.base.util.LocationUtil;
import com.mivaro.mobile.base.task.bean.AdSlotBean;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobie.ebuy.encrypt.Encryptor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 广告任务类
 */
public class AdSlotTask extends SuningJsonTask {
    private final String placeholder = "";

    private final String clientType = "ard"; //clt	客户端类型
    private final String utmSource = "tuike";//utmSource	渠道号

    /**
     * Filled by the factory from one of UrlConfig's channel codes; each factory uses a different
     * one.
     */
    private String slotId;   //slotId	广告坑位id
    /**
     * Empty when the raw device id is empty or encryption throws, because encrypt maps both cases
     * to an empty string.
     */
    private String deviceId; //deviceId	加密后的设备id
    private String city;     //city	城市
    private final String siteId = "eYv";  //siteId	请求来源站点
    private String pageCode;  //pageCode	入口页面pageCode
    private String moduleId; //moduleId	入口模块moduleId
    private String terminalIp; //terminalIp	IP地址
    private String adType;   //adType	广告类型
    // 非空时才作为 recFlag 参数上传
    private String recFlag = "";

    @Override
    public SuningNetResult onNetResponse(Object object) {
        // A reply that is not a JSONObject makes this cast throw ClassCastException; a null reply
        // passes the cast and parseResult turns it into a failure.
        return parseResult((JSONObject)object);
    }

    private AdSlotTask() {

    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Reads the static UrlConfig.smpHost on every call, so the URL uses whatever host value is
        // set when the request is built.
        String url = UrlConfig.smpHost + "/api/tuike/m";
        return url;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        // Ten pairs are always added in this fixed order, with values taken from the fields as the
        // factory left them. recFlag becomes an eleventh pair only when it is not empty.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("slotId", slotId));
        nameValuePairs.add(new BasicNameValuePair("deviceId", deviceId));
        nameValuePairs.add(new BasicNameValuePair("clt", clientType));
        nameValuePairs.add(new BasicNameValuePair("utmSource", utmSource));
        nameValuePairs.add(new BasicNameValuePair("city", city));
        nameValuePairs.add(new BasicNameValuePair("siteId", siteId));
        nameValuePairs.add(new BasicNameValuePair("pageCode", pageCode));
        nameValuePairs.add(new BasicNameValuePair("moduleId", moduleId));
        nameValuePairs.add(new BasicNameValuePair("terminalIp", terminalIp));
        nameValuePairs.add(new BasicNameValuePair("adType", adType));
        // Every factory sets recFlag to "1", so their tasks send it; only the field's empty
        // default leaves it out.
        if (!TextUtils.isEmpty(recFlag)) {
            nameValuePairs.add(new BasicNameValuePair("recFlag", recFlag));
        }
        return nameValuePairs;
    }

    public SuningNetResult parseResult(JSONObject jsonObject) {
        //请求失败，返回
        if (null==jsonObject) {
            return new BasicNetResult(false);
        }

        // 判断返回码不为0，既为失败
        String code = jsonObject.optString("code");
        // optString turns a numeric 0 into "0", so both 0 and "0" pass. A missing code yields ""
        // and fails, as does "00".
        if (!TextUtils.equals(code, "0")) {
            return new BasicNetResult(false);
        }

        // The whole reply object is handed to AdSlotBean.parse, not just a nested field.
        AdSlotBean adSlotBean = AdSlotBean.parse(jsonObject);

        BasicNetResult basicNetResult = new BasicNetResult(true, adSlotBean);

        return basicNetResult;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // The error details are dropped, so callers see the same plain failure as a bad code.
        return new BasicNetResult(false);
    }

    /**
     * City, device id and IP are read here, when the task is created, not when the request is
     * sent. The four factories differ only in slot id, pageCode, moduleId and adType.
     */
    public static AdSlotTask createDclcmcTask(Context context) {
        AdSlotTask adSlotTask = new AdSlotTask();

        adSlotTask.city = LocationUtil.getCity();
        adSlotTask.slotId = UrlConfig.channelCodeA;
        adSlotTask.deviceId = encrypt(DeviceInfo2.getDeviceId(context));
        adSlotTask.recFlag = "1";
        adSlotTask.pageCode = "o6Cs";
        adSlotTask.moduleId = "dclcmc";
        adSlotTask.terminalIp = DeviceInfo2.getIpAddress(context);
        adSlotTask.adType = "101";

        return adSlotTask;
    }

    public static AdSlotTask createRmhdTask(Context context) {
        AdSlotTask adSlotTask = new AdSlotTask();

        adSlotTask.city = LocationUtil.getCity();
        adSlotTask.slotId = UrlConfig.channelCodeB;
        adSlotTask.deviceId = encrypt(DeviceInfo2.getDeviceId(context));
        adSlotTask.recFlag = "1";
        adSlotTask.pageCode = "gAmpv";
        adSlotTask.moduleId = "rmhd";
        adSlotTask.terminalIp = DeviceInfo2.getIpAddress(context);
        adSlotTask.adType = "102";

        return adSlotTask;
    }

    public static AdSlotTask createBannerTask(Context context) {
        AdSlotTask adSlotTask = new AdSlotTask();

        adSlotTask.city = LocationUtil.getCity();
        adSlotTask.slotId = UrlConfig.channelCodeC;
        adSlotTask.deviceId = encrypt(DeviceInfo2.getDeviceId(context));
        adSlotTask.recFlag = "1";
        adSlotTask.pageCode = "AGe15jAAaA";
        adSlotTask.moduleId = "banner";
        adSlotTask.terminalIp = DeviceInfo2.getIpAddress(context);
        adSlotTask.adType = "103";

        return adSlotTask;
    }

    public static AdSlotTask createHotwordTask(Context context) {
        AdSlotTask adSlotTask = new AdSlotTask();

        adSlotTask.city = LocationUtil.getCity();
        adSlotTask.slotId = UrlConfig.channelCodeD;
        adSlotTask.deviceId = encrypt(DeviceInfo2.getDeviceId(context));
        adSlotTask.recFlag = "1";
        adSlotTask.pageCode = "tkinputPage";
        adSlotTask.moduleId = "hotword";
        adSlotTask.terminalIp = DeviceInfo2.getIpAddress(context);
        adSlotTask.adType = "104";

        return adSlotTask;
    }

    /**
     * Never throws. Null or empty input skips Encryptor entirely, and any exception from it is
     * swallowed, so the request still goes out with an empty deviceId.
     */
    private static String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return Encryptor.encrypt(value);
        } catch (Exception e) {
            return "";
        }
    }
}
