/*
 * Records that a coupon was claimed from a group chat message. The request is built from the
 * message, the coupon activity and a coupon number. post stores these three inputs in fields
 * before it calls execute, so getRequestBody, which the base task calls to build the form
 * parameters, reads the values of the latest post. The URL comes from YunxinChatConfig for the
 * given context. The reply is read as a BaseGroupEntity whose message is only logged, and nothing
 * is handed back to the caller.
 */
package com.mivaro.mobile.yunxin.groupchat.groupvoucher.network;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean.BaseGroupEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * description:店铺领券埋点处理
 */

public class CouponGetUpdataHidePaintProcessor extends BaseGroupJsonTask<BaseGroupEntity> {
    protected static String TAG = "CouponGetUpdataHidePaintProcessor";
    private Context context;
    private CouponActInfoEntity mActInfo;
    private MsgEntity mMsgEntity;
    private String couponNo ;
    public CouponGetUpdataHidePaintProcessor(Context context) {
        this.context = context;
    }

    /**
     * Nothing is sent unless both the message and the activity are non-null; couponNoSub is stored
     * as given, even when null. The listener is attached on every call before execute, so the
     * result always goes to the logging callback below.
     */
    public void post(MsgEntity entity, CouponActInfoEntity actInfo, String couponNoSub) {
        if (entity != null && actInfo != null) {
            mMsgEntity = entity;
            mActInfo = actInfo;
            couponNo = couponNoSub ;
            setOnResultListener(onResultListener);
            execute();
        }
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getGroupSendCouponRecordUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The session id is read from ConnectionManager when the body is built, not when post is
        // called.
        nameValuePairs.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        nameValuePairs.add(new BasicNameValuePair("groupId", mMsgEntity.getGroupId()));
        nameValuePairs.add(new BasicNameValuePair("activityId", mActInfo.getActivityId()));
        nameValuePairs.add(new BasicNameValuePair("activityName", mActInfo.getActivityName()));
        nameValuePairs.add(new BasicNameValuePair("sendUserId", mMsgEntity.getFrom()));
        nameValuePairs.add(new BasicNameValuePair("couponNo", couponNo));
        nameValuePairs.add(new BasicNameValuePair("promotionLabel", mActInfo.getPromotionLabel()));
        // Hyphens in the end time are turned into slashes before sending.
        nameValuePairs.add(new BasicNameValuePair("verifyEndTime", formatVerifyEndTime(mActInfo.getVerifyEndTime())));
        nameValuePairs.add(new BasicNameValuePair("msgId", mMsgEntity.getMsgId()));
        // The message version is sent as its decimal string, so 7 becomes "7".
        nameValuePairs.add(new BasicNameValuePair("msgSeq", String.valueOf(mMsgEntity.getMsgVersion())));
        nameValuePairs.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        return nameValuePairs;
    }

    /**
     * Null or empty input yields an empty string. Otherwise every hyphen becomes a slash, so
     * "a-b-c" becomes "a/b/c", and text without hyphens comes back unchanged.
     */
    private String formatVerifyEndTime(String verifyEndTime) {
        String time = "";
        if (!TextUtils.isEmpty(verifyEndTime)) {
            if (verifyEndTime.contains("-")) {
                time = verifyEndTime.replace("-", "/");
            } else {
                time = verifyEndTime;
            }
        }
        return time;
    }

    @Override
    protected Class<BaseGroupEntity> getModuleClass() {
        return BaseGroupEntity.class;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * Created with the instance, so it is already set when post attaches it.
     */
    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
            // A missing or unsuccessful result is logged at warning level and dropped, with no
            // retry.
            if (suningNetResult == null || !suningNetResult.isSuccess()) {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                return;
            }
            // The cast matches the module class declared by getModuleClass.
            BaseGroupEntity result = (BaseGroupEntity) suningNetResult.getData();
            if (result == null) return;
            SuningLog.w(TAG, "店铺领券埋点：" + result.getReturnMsg());
        }
    };

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }
}
