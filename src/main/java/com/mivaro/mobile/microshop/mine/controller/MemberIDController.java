/*
 * Resolves a member id for the current customer number. It serves a bean cached in preferences
 * under union_id when that bean's customer number matches, and otherwise issues a network task.
 * The customer number comes from the user service's custNum, then from its user info, then from an
 * asynchronous lookup through getCustNo. requestMemberId queues the caller's callback in a shared
 * list and runs the task. resultListener caches a successful bean and hands the result, or null,
 * to all callbacks queued at that moment.
 */
package com.mivaro.mobile.microshop.mine.controller;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.mine.request.MemberIdTask;
import com.mivaro.service.ebuy.bean.MemberIdBean;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberIDController {
    private static MemberIDController instance;

    public static MemberIDController getInstance() {
        if (instance == null) {
            synchronized (MemberIDController.class) {
                instance = new MemberIDController();
            }
        }
        return instance;
    }

    public interface MemberIdCallback {
        void onMemberIdReceived(MemberIdBean bean);
    }

    /**
     * Callbacks waiting for the next member-id response. Access is guarded by synchronizing on the
     * list itself; addCallback fills it and notifyCallbacks empties it.
     */
    private List<MemberIdCallback> callbacks = new ArrayList<>();

    /**
     * One listener is shared by every MemberIdTask this controller starts, and it reacts only to
     * the task id set in requestMemberId. A failed request or one without data still calls
     * notifyCallbacks, with null, so waiters hear back on failure too.
     */
    SuningNetTask.OnResultListener resultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (task == null || result == null) {
                return;
            }
            MemberIdBean bean = null;
            switch (task.getId()) {
                case 5579281:
                    if (result.isSuccess() && result.getData() != null) {
                        bean = (MemberIdBean) result.getData();
                        // Only successful beans are cached, so a failed request leaves any earlier
                        // cached bean in place.
                        SuningSP.getInstance().putObject("union_id", bean);
                    }
                    notifyCallbacks(bean);
                    break;
            }
        }
    };

    private void notifyCallbacks(MemberIdBean bean) {
        synchronized (callbacks) {
            // 先取出并清空等待中的回调，再逐个通知
            List<MemberIdCallback> pending = new ArrayList<>(callbacks);
            // Clearing before the loop means a callback that starts another request from inside
            // onMemberIdReceived registers for that next response and is not called again from
            // this snapshot. The lock is reentrant, so that nested addCallback does not block.
            callbacks.clear();
            for (int i = 0; i < pending.size(); i++) {
                pending.get(i).onMemberIdReceived(bean);
            }
        }
    }

    /**
     * Precondition: activity is non-null. Example: a cached bean with custNo 100 and a logged-in
     * custNum of 100 returns the cached bean synchronously, while a custNum of 200 makes
     * getMemberIdByCustNo start a fresh network request.
     */
    public void getMemberId(final SuningActivity activity, MemberIdCallback callback) {
        if (SuningSP.getInstance().getPreferencesObj("union_id") != null
                && SuningSP.getInstance().getPreferencesObj("union_id") instanceof MemberIdBean) {//有union_id缓存
            if (activity.getUserService() != null && !TextUtils.isEmpty(activity.getUserService().getCustNum())) {
                getMemberIdByCustNo(activity, activity.getUserService().getCustNum(), callback);
            } else if (activity.getUserService() != null && activity.getUserService().getUserInfo() != null && !TextUtils.isEmpty(activity.getUserService().getUserInfo().custNum)) {
                getMemberIdByCustNo(activity, activity.getUserService().getUserInfo().custNum, callback);
            } else {
                // Neither source has a customer number yet, so it is fetched asynchronously. A
                // failed lookup delivers null or an empty string, which getMemberIdByCustNo
                // answers with a null bean.
                getCustNo(activity, new CustNoCallback() {
                    @Override
                    public void onBack(String custNo) {
                        getMemberIdByCustNo(activity, custNo, callback);
                    }
                });
            }
        } else {   //无union_id缓存,重新获取
            fetchMemberIdFromService(activity, callback);
        }

    }

    private void getMemberIdByCustNo(SuningActivity activity, String custNo, MemberIdCallback callback) {
        if (TextUtils.isEmpty(custNo)) {
            callback.onMemberIdReceived(null);
            return;
        }
        MemberIdBean memberIdBean = (MemberIdBean) SuningSP.getInstance().getPreferencesObj("union_id");
        if (memberIdBean == null) {
            //缓存为空
            callback.onMemberIdReceived(null);
            return;
        }
        // A cache entry belongs to one customer, and comparing numbers stops a bean saved for
        // another account from being returned.
        if (custNo.equals(memberIdBean.getCustNo())) {//与缓存的custNo相同
            callback.onMemberIdReceived(memberIdBean);
        } else {
            fetchMemberIdFromService(activity, callback);
        }
    }

    public interface UserInfoCallback {
        void onBack(UserInfo userInfo);
    }

    /**
     * Folds the user service's success and failure callbacks into one callback, passing null on
     * failure. A null userInfoCallback is allowed.
     */
    public void queryUserInfo2(SuningActivity activity, UserInfoCallback userInfoCallback) {
        activity.getUserService().queryUserInfo(false, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo userInfo) {
                if (userInfoCallback != null) {
                    userInfoCallback.onBack(userInfo);
                }
            }

            @Override
            public void onQueryFail(int errorCode, String errorMsg) {
                if (userInfoCallback != null) {
                    userInfoCallback.onBack(null);
                }
            }
        });
    }

    public interface CustNoCallback {
        void onBack(String customerNo);
    }

    /**
     * Returns without calling back when activity is null. Known numbers go through resolveCustNo;
     * otherwise user info is queried. A null UserInfo yields an empty string and a failed query
     * yields null, so callers must treat both as missing.
     */
    public void getCustNo(final SuningActivity activity, final CustNoCallback custNoCallback) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(activity.getUserService().getCustNum())) {
            resolveCustNo(activity.getUserService().getCustNum(), custNoCallback);
        } else if (activity.getUserService().getUserInfo() != null && !TextUtils.isEmpty(activity.getUserService().getUserInfo().custNum)) {
            resolveCustNo(activity.getUserService().getUserInfo().custNum, custNoCallback);
        } else {
            activity.getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                @Override
                public void onQuerySuccess(UserInfo userInfo) {
                    if (custNoCallback != null) {
                        if (userInfo != null) {
                            resolveCustNo(userInfo.custNum, custNoCallback);
                        } else {
                            custNoCallback.onBack("");
                        }
                    }
                }

                @Override
                public void onQueryFail(int errorCode, String errorMsg) {
                    if (custNoCallback != null) {
                        custNoCallback.onBack(null);
                    }
                }
            });

        }
    }

    /**
     * Passes custNo through only once a member id exists. With a cached non-empty memberId it
     * answers at once; otherwise it requests one and answers custNo on success or an empty string
     * on failure.
     */
    private void resolveCustNo(final String custNo, final CustNoCallback custNoCallback) {
        MemberIdBean memberIdBean = (MemberIdBean) SuningSP.getInstance().getPreferencesObj("union_id");
        if (memberIdBean != null && !TextUtils.isEmpty(memberIdBean.getMemberId())) {
            custNoCallback.onBack(custNo);
        }else {//缓存中无memberId,重新请求
            requestMemberId(custNo, new MemberIdCallback() {
                @Override
                public void onMemberIdReceived(MemberIdBean bean) {
                    if (bean != null) {
                        custNoCallback.onBack(custNo);
                    } else {
                        custNoCallback.onBack("");
                    }
                }
            });
        }
    }

    /**
     * When getUserService() returns null, no request is made and the callback is never called.
     */
    private void fetchMemberIdFromService(final SuningActivity activity, final MemberIdCallback callback) {
        if (activity.getUserService() != null) {
            if (!TextUtils.isEmpty(activity.getUserService().getCustNum())) {
                requestMemberId(activity.getUserService().getCustNum(), callback);
            } else if (activity.getUserService().getUserInfo() != null && !TextUtils.isEmpty(activity.getUserService().getUserInfo().custNum)) {
                requestMemberId(activity.getUserService().getUserInfo().custNum, callback);
            } else {
                getCustNo(activity, new CustNoCallback() {
                    @Override
                    public void onBack(String custNo) {
                        requestMemberId(custNo, callback);
                    }
                });
            }

        }

    }

    /**
     * Each call logs a click statistic, registers the callback and starts a new task. addCallback
     * ignores null and uses equals to drop duplicates. Calls made before the first response share
     * one notification, because resultListener drains the whole list on the first matching result.
     */
    public void requestMemberId(String custNoLong, MemberIdCallback callback) {
        StatisticsTools.setClickEvent("103001001");
        addCallback(callback);
        MemberIdTask memberIdTask = new MemberIdTask();
        memberIdTask.setId(5579281);
        memberIdTask.setCustNo(custNoLong);
        memberIdTask.setOnResultListener(resultListener);
        memberIdTask.execute();
    }

    private void addCallback(MemberIdCallback callback) {
        if (callback == null)
            return;
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }
}
