/*
 * Submits one feedback report together with a snapshot of the device and network. The caller
 * constructs the task, calls setParams to store the report fields, and the request body is then
 * assembled from those fields plus values read from the device when the body is built. Both
 * encryption hooks return true. The reply is parsed into a BaseNetEntity, and the success flag is
 * true only when the server's result code is 0. Unlike the two query tasks, a transport error
 * still yields a CommonNetResult, marked as failed.
 */
package com.mivaro.mobile.yunxin.ui.network.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.base.AppInfoUtils;
import com.mivaro.mobile.yunxin.base.DeviceInfoUtils;
import com.mivaro.mobile.yunxin.ui.bean.feedback.BaseNetEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedbackSubmitTask extends SuningJsonTask {

    private static final String TAG = "FeedbackTypeListTask";

    private Context context;
    private String customerId;
    private String problemSource;
    private String problemDescribe;
    /**
     * The media link fields are optional: after setParams they hold "" when unset, and
     * getRequestBody leaves them out of the body altogether.
     */
    private String imgUrlA;
    private String imgUrlB;
    private String imgUrlC;
    private String videoUrl;
    private String videoImgUrl;
    /**
     * 客户标识
     */
    private int customerIdentity;
    /**
     * 手机号码
     */
    private String phoneNumber;
    /**
     * Fixed value, sent as the utm parameter; no setter changes it.
     */
    private String utm = "004";


    public FeedbackSubmitTask(Context context) {
        this.context = context;
    }

    @Override
    public String getUrl() {
        // Read from the YunxinChatConfig instance on each call.
        return YunxinChatConfig.getInstance(context.getApplicationContext()).getFeedbackSubmitUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        // customerId, problemSource, problemDescribe and phoneNumber are always sent, even as "",
        // because setParams has already replaced null with an empty string.
        paramList.add(new BasicNameValuePair("customerId", customerId));
        paramList.add(new BasicNameValuePair("problemSource", problemSource));
        paramList.add(new BasicNameValuePair("problemDescribe", problemDescribe));
        // Each media key is added only when its value is non-empty. For example, if only imgUrlA
        // is "a.jpg", the body gets imgUrlA and none of the other four media keys.
        if(!TextUtils.isEmpty(imgUrlA)){
            paramList.add(new BasicNameValuePair("imgUrlA", imgUrlA));
        }
        if(!TextUtils.isEmpty(imgUrlB)){
            paramList.add(new BasicNameValuePair("imgUrlB", imgUrlB));
        }
        if(!TextUtils.isEmpty(imgUrlC)){
            paramList.add(new BasicNameValuePair("imgUrlC", imgUrlC));
        }
        if(!TextUtils.isEmpty(videoUrl)){
            paramList.add(new BasicNameValuePair("videoUrl", videoUrl));
        }
        if(!TextUtils.isEmpty(videoImgUrl)){
            paramList.add(new BasicNameValuePair("videoImgUrl", videoImgUrl));
        }
        // Sent as decimal text, so 2 becomes "2".
        paramList.add(new BasicNameValuePair("customerIdentity", customerIdentity + ""));
        paramList.add(new BasicNameValuePair("phoneNumber", phoneNumber));
        paramList.add(new BasicNameValuePair("utm", utm));
        // The device, network, app and location values below are read again each time the body is
        // built, so they reflect the state at request time, not at setParams time.
        paramList.add(new BasicNameValuePair("deviceOs", "Android " + android.os.Build.VERSION.RELEASE));
        paramList.add(new BasicNameValuePair("terminal", android.os.Build.MODEL));
        paramList.add(new BasicNameValuePair("network", NetworkUtil.getCurrentNetworkType(context)));
        paramList.add(new BasicNameValuePair("channel", AppInfoUtils.getChannel()));
        paramList.add(new BasicNameValuePair("operators", NetworkUtil.getCurrentNetworkOprater(context)));
        paramList.add(new BasicNameValuePair("mobilePhoneMf", Build.BRAND));
        paramList.add(new BasicNameValuePair("appVersion", RuntimeUtils.getAppVersion()));
        paramList.add(new BasicNameValuePair("ipAddr", ChatUtils.getLocalIpAddress(context)));
        paramList.add(new BasicNameValuePair("province", DeviceInfoUtils.getProvinceName()));
        paramList.add(new BasicNameValuePair("city", DeviceInfoUtils.getCityName()));

        return paramList;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject object) {
        SuningLog.i(TAG, "_fun#onNetResponse");
        // A missing body returns null, with no logging and no failed result.
        if (object == null) {
            return null;
        }

        BaseNetEntity entity = null;
        boolean isSuccess = true;

        try {
            // A parse exception is swallowed and leaves entity null, which the check below treats
            // as a failure.
            entity = new Gson().fromJson(object.toString(), BaseNetEntity.class);
        } catch(Exception e){ }

        // Success requires both a parsed entity and a result code of 0; a code of 1, for example,
        // gives false.
        if(entity != null && entity.getResCode() == 0){
            isSuccess = true;
        }else{
            isSuccess = false;
        }
        if(!isSuccess){
            // Only failures are logged, with the raw JSON appended so the server's reply can be
            // seen in the statistics.
            LogStatisticsUtils.getInstance(context).doLogStatisticsFail(context, "云信建议反馈页面", getUrl(), LogStatisticsUtils.getLogCode("appfeedbackcommit", "2101"), "提交意见反馈失败" + object.toString(), this.getClass());
        }
        return new CommonNetResult<BaseNetEntity>(isSuccess, entity);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        SuningLog.w(TAG, "_fun#onNetErrorResponse");

        // Transport errors return a failed result with no entity, so callers get a non-null result
        // here, unlike the list tasks.
        return new CommonNetResult<>(false, null);
    }

    @Override
    public int getMethod() {
        // Returns 1, while both query tasks return 0.
        return 1;
    }

    @Override
    public int getTimeoutMs() {
        // The timeout is whatever DataUtils.delay5SecLater gives for 3000, narrowed to int.
        return (int) DataUtils.delay5SecLater(3000L);
    }

    /**
     * Both encryption flags return true for this task, covering the response here and the request
     * below.
     */
    public boolean encryptResponseBody() {
        return true;
    }

    public boolean encryptRequestBody() {
        return true;
    }

    public void setParams(String customerId, String problemSource, String problemDescribe,
                          String imgUrlA, String imgUrlB, String imgUrlC,
                          String videoUrl, String videoImgUrl,
                          int customerIdentity, String phoneNumber) {
        // Every string argument that is null or empty becomes "". customerIdentity is stored as
        // given. Call this before the task runs; until then all the fields are null.
        this.customerId = TextUtils.isEmpty(customerId) ? "" : customerId;
        this.problemSource = TextUtils.isEmpty(problemSource) ? "" : problemSource;
        this.problemDescribe = TextUtils.isEmpty(problemDescribe) ? "" : problemDescribe;
        this.imgUrlA = TextUtils.isEmpty(imgUrlA) ? "" : imgUrlA;
        this.imgUrlB = TextUtils.isEmpty(imgUrlB) ? "" : imgUrlB;
        this.imgUrlC = TextUtils.isEmpty(imgUrlC) ? "" : imgUrlC;
        this.videoUrl = TextUtils.isEmpty(videoUrl) ? "" : videoUrl;
        this.videoImgUrl = TextUtils.isEmpty(videoImgUrl) ? "" : videoImgUrl;
        this.customerIdentity = customerIdentity;
        this.phoneNumber = TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
    }
}
