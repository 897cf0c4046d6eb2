/*
 * Claims a coupon posted in a group chat message. post() stores the message and its activity info,
 * then runs this network task. getRequestBody() builds the form fields from that stored state. The
 * result listener turns the server's error code into callbacks on the caller's
 * GroupResultListener. After a success or sold-out code, the coupon state inside the activity info
 * is rewritten, serialized back into the message content and saved to the group message database,
 * so the bubble keeps its new state.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean.CouponGetEntity;
import com.mivaro.mobile.yunxin.ui.bean.CouponActInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGroupCouponProcessor extends BaseGroupJsonTask<CouponGetEntity> {
    protected static String TAG = "CouponGetProcessor";
    private MsgEntity mMsgEntity;
    private CouponActInfoEntity mActInfo;
    /**
     * Sent unchanged as the detect form field, even when null.
     */
    private String detect;
    /**
     * Sent only when non-empty; otherwise the token field is left out of the request.
     */
    private String token;
    private Context context;
    /**
     * onComplete follows onSuccess and the sold-out onFail only. It is not called after onRisk,
     * after the generic failure, or when the response is empty or has no entity.
     */
    public interface GroupResultListener {
        public void onSuccess(String msg);
        public void onFail(String msg);
        public void onComplete();
        public void onRisk(String url);
    }

    private SuningNetTask.OnResultListener onResultListener = new SuningNetTask.OnResultListener() {

        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

            // Checked here because analysisGetCouponResult calls mListener directly. With no
            // listener, the response is dropped and nothing is saved.
            if (mListener == null) {
                return;
            }
            if (result != null && result.isSuccess()) {
                // A successful result is cast to CommonNetResult, whose data is the
                // CouponGetEntity named by getModuleClass.
                CommonNetResult commonresult = (CommonNetResult) result;
                CouponGetEntity entity = (CouponGetEntity)commonresult.getData();
                if(entity == null) {
                    // onFail(null) gives the caller no text to show, which is also the case for a
                    // failed or null result below.
                    mListener.onFail(null);
                    return;
                }
                analysisGetCouponResult(entity.getErrorCode(),entity.getTicket());
            } else {
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                mListener.onFail(null);
            }

        }
    };

    private GroupResultListener mListener;

    public ReceiveGroupCouponProcessor(Context context, GroupResultListener listener) {
        mListener = listener;
        this.context = context;
    }
    /**
     * <p> 处理领券结果
     * <p> 0:领券成功  5、7:券被抢光  10、12:需要风险验证
     * @param errorCode
     * @param certTicket
     */
    public void analysisGetCouponResult(String errorCode, String certTicket) {
        // Codes are compared with equals on the string literals, so a null or unknown errorCode
        // falls through to the generic failure branch.
        if("0".equals(errorCode)) {
            // Status "1" is stored after success and "2" after a sold-out code. Risk and other
            // codes leave the stored message untouched.
            saveGetCouponMsgEntity("1");
            mListener.onSuccess("领取成功,请前往\"我的优惠券\"查看");
            mListener.onComplete();
        }else if("5".equals(errorCode) || "7".equals(errorCode)) {
            saveGetCouponMsgEntity("2");
            mListener.onFail("好遗憾，券被抢光了！");
            mListener.onComplete();
        }else if("10".equals(errorCode) || "12".equals(errorCode)) {
            // 风险验证,交给调用方处理
            mListener.onRisk(certTicket);
        }else {
            mListener.onFail("领取失败，请重试~");
        }
    }

    /**
     * Runs only when post() received both a message and activity info. It mutates the shared
     * mActInfo, serializes the whole object with Gson, and writes that same JSON to the in-memory
     * message and the database so the two match.
     */
    private void saveGetCouponMsgEntity(String status) {
        if (mMsgEntity != null && mActInfo != null) {
            mActInfo.setCouponState(status);
            String contentStr = new Gson().toJson(mActInfo);
            mMsgEntity.setMsgContent(contentStr);
            YXGroupChatDataBaseManager.updateGroupMessageContent(context, mMsgEntity,contentStr);
        }
    }

    /**
     * Fields are assigned before the null check, so a call with nulls still overwrites them. The
     * request only runs when both entities are present, which getRequestBody relies on because it
     * dereferences them without checks.
     */
    public void post(MsgEntity msgEntity, CouponActInfoEntity actInfo, String detect, String token) {
        this.mMsgEntity = msgEntity;
        this.mActInfo = actInfo;
        this.detect = detect;
        this.token = token;
        if (msgEntity != null && actInfo != null) {
            // The listener is attached on every call, just before execute().
            setOnResultListener(onResultListener);
            this.execute();
        }
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getReceiveGroupCouponUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        // The session id is read from the IM connection at the moment the body is built, not when
        // post() was called.
        nvps.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));
        nvps.add(new BasicNameValuePair("groupId", mMsgEntity.getGroupId()));
        nvps.add(new BasicNameValuePair("couponPuber", mMsgEntity.getFrom()));
        nvps.add(new BasicNameValuePair("activityId", mActInfo.getActivityId()));
        nvps.add(new BasicNameValuePair("activitySecretKey", mActInfo.getActivitySecretKey()));
        nvps.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        nvps.add(new BasicNameValuePair("detect", detect));
        nvps.add(new BasicNameValuePair("channel", "MOBILE"));
        nvps.add(new BasicNameValuePair("ticketChannel", mActInfo.getCouponType()));
        nvps.add(new BasicNameValuePair("appCode", YunXinConfig.getInstance().getAppCode()));
        // The same config app code is sent under both appCode and sessionAppCode.
        nvps.add(new BasicNameValuePair("sessionAppCode", YunXinConfig.getInstance().getAppCode()));
        nvps.add(new BasicNameValuePair("appVersion", RuntimeUtils.getAppVersion()));
        if(!TextUtils.isEmpty(token)) {
            nvps.add(new BasicNameValuePair("token", token));
        }
        return nvps;
    }

    @Override
    protected Class<CouponGetEntity> getModuleClass() {
        return CouponGetEntity.class;
    }
    @Override
    public int getMethod() {
        return 0;
    }
    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return null;
    }
}
