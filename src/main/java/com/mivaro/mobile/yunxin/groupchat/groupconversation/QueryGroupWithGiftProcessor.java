/*
 * Request task that enters a gift-invitation group and reports the rewards it returns; the task
 * also serves as its own processor. post stores the group id and activity code, then executes the
 * request only when both are non-empty. getRequestBody sends them together with the connection
 * session id, a device fingerprint token and a fixed channel. getModuleClass names
 * EnterGroupWithGiftEntity as the type this task works with. The result listener passes a
 * non-empty reward list to onSuccess; any other outcome is logged as a statistics failure and
 * reported through onFail(null).
 */
package com.mivaro.mobile.yunxin.groupchat.groupconversation;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.bean.EnterGroupWithGiftEntity;
import com.mivaro.mobile.yunxin.groupchat.groupqrcode.network.BaseGroupJsonTask;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.service.ebuy.utils.DeviceFpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入邀请礼包群
 */
public class QueryGroupWithGiftProcessor extends BaseGroupJsonTask<EnterGroupWithGiftEntity> {
    protected static String TAG = "QueryGroupWithGiftProcessor";

    /**
     * If this is null, results are dropped in onResult without logging.
     */
    private GroupResultListener mListener;
    private String mGroupId;
    private String mActivityCode;
    private Context context;

    public QueryGroupWithGiftProcessor(Context context,GroupResultListener listener) {
        this.mListener = listener;
        this.context = context;
    }

    /**
     * The fields are stored before the check, but an empty id or code returns quietly, and the
     * listener is never called.
     */
    public void post(String groupId, String activityCode) {
        mGroupId = groupId;
        mActivityCode = activityCode;
        if (TextUtils.isEmpty(groupId)
                || TextUtils.isEmpty(activityCode)) {
            return;
        }
        // Attached on every post, before execute, so the result reaches this task's own listener.
        setOnResultListener(onResultListener);
        execute();
    }

    @Override
    public String getUrl() {
        return YunxinChatConfig.getInstance(context).getEnterGroupWithGiftUrl();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        // The session id is read when the body is built, not when post was called.
        nameValues.add(new BasicNameValuePair("sessionId", ConnectionManager.getInstance().getSessionId()));

        nameValues.add(new BasicNameValuePair("groupId", mGroupId));
        nameValues.add(new BasicNameValuePair("dfpToken", DeviceFpManager.getToken()));
        // Always sent as an empty value.
        nameValues.add(new BasicNameValuePair("detect", ""));
        nameValues.add(new BasicNameValuePair("channel", "MOBILE"));
        nameValues.add(new BasicNameValuePair("activityCode", mActivityCode));

        return nameValues;
    }

    @Override
    protected Class<EnterGroupWithGiftEntity> getModuleClass() {
        return EnterGroupWithGiftEntity.class;
    }

    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            // Without a listener, nothing happens, not even the statistics log.
            if (mListener == null) return;
            if (null != result && result.isSuccess()) {
                CommonNetResult<EnterGroupWithGiftEntity> commonNetResult = (CommonNetResult) result;
                EnterGroupWithGiftEntity entity = commonNetResult.getData();
                // Any code other than "N" is accepted only if rewards exist. For example, code "Y"
                // with an empty reward list still fails.
                if (entity == null || "N".equals(entity.getReturnCode())||entity.getRewardList() == null || entity.getRewardList().size() == 0) {
                    LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                            context,
                            "云信群聊页面",
                            getUrl(),
                            LogStatisticsUtils.getLogCode(
                                    "searchmembernumber",
                                    "2102"),
                            "接口成功数据为空,群ID_"+mGroupId, getClass());

                    // No reason string is given on any failure path.
                    mListener.onFail(null);
                } else {
                    mListener.onSuccess(entity.getRewardList());
                }

            } else {
                // Covers a null result or one that is not marked successful.
                SuningLog.w(TAG, "_fun#onResult:result is empty");
                LogStatisticsUtils.getInstance(context).doLogStatisticsFail(
                        context,
                        "云信群聊页面",
                        getUrl(),
                        LogStatisticsUtils.getLogCode(
                                "searchmembernumber",
                                "2102"),
                        "接口成功数据为空,群ID_"+mGroupId, getClass());

                mListener.onFail(null);
            }
        }
    };

    @Override
    public int getMethod() {
        return 0;
    }

    public interface GroupResultListener {
        /**
         * Receives the non-empty reward list from a successful reply.
         */
        void onSuccess(List<EnterGroupWithGiftEntity.Reward> rewardList);
        /**
         * Every call in this class passes null.
         */
        void onFail(String createGroupFailReason);
    }


    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError suningNetError) {
        // Network errors return null and are not logged.
        return null;
    }
}
