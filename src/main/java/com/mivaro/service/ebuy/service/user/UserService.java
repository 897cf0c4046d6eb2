/*
 * Manages the app's login session and the user's shipping receivers. It starts password, phone,
 * union and cookie-based auto-login network tasks, then hands each outcome to queued callbacks and
 * event-bus events. Tasks registered with this object come back through onResult and are routed by
 * their numeric id; the phone and union tasks report through their own listeners instead. Two
 * flags hold the login state, isLogined and isIdRmeSetted, and isLogin treats either one as logged
 * in; that check gates the user-info and receiver queries. Account names and receivers are stored
 * in preferences, encrypted with PBECoder under a fixed eight-character literal that is also
 * prepended to the plaintext and stripped on read. onApplicationCreate must run first so the
 * context and location service are set; every successful login ends in afterLogin, which reloads
 * the stored receivers and refreshes the receiver list.
 */
package com.mivaro.service.ebuy.service.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.j256.ormlite.support.ConnectionSource;
import com.mivaro.service.ebuy.SNApplication;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.SuningService;
import com.mivaro.service.ebuy.service.base.event.EventBusProvider;
import com.mivaro.service.ebuy.service.base.event.MessageEvent;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.location.LocationService;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.service.user.task.AutoLoginTask;
import com.mivaro.service.ebuy.service.user.task.CorrectReceiverTask;
import com.mivaro.service.ebuy.service.user.task.LoginTask;
import com.mivaro.service.ebuy.service.user.task.LogoutTask;
import com.mivaro.service.ebuy.service.user.task.PhoneLoginTask;
import com.mivaro.service.ebuy.service.user.task.QueryMemberIdTask;
import com.mivaro.service.ebuy.service.user.task.QueryReceiverList2Task;
import com.mivaro.service.ebuy.service.user.task.QueryReceiverListTask;
import com.mivaro.service.ebuy.service.user.task.QueryUserInfoTask;
import com.mivaro.service.ebuy.service.user.task.UnionLoginTask;
import com.mivaro.service.ebuy.service.user.util.CookieKeeper;
import com.mivaro.service.ebuy.utils.PBECoder;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserService implements SuningNetTask.OnResultListener, SuningService {
    /**
     * Key suffixes for the encrypted default-receiver slot and for its older plaintext form.
     * getReceiverSPKey prefixes the new key with the logged-in customer number, so each account
     * gets its own slot. The constructor moves values from the old key to the new one.
     */
    private static final String KEY_DEFAULT_NEW_RECEIVER = "default_new_receiver";
    private static final String KEY_DEFAULT_RECEIVER = "default_receiver";

    /**
     * Ids given to the tasks this service starts; onResult switches on them to choose a handler.
     * TASK_IS_GROUPER marks the member-id query that finishes an auto-login.
     */
    private static final int TASK_LOGIN = 1;
    private static final int TASK_LOGOUT = 2;
    private static final int TASK_QUERY_USER_INFO = 4;
    private static final int TASK_QUERY_RECEIVER_LIST = 5;
    private static final int TASK_AUTO_LOGIN = 6;
    private static final int TASK_QUERY_RECEIVER_LIST2 = 7;
    private static final int TASK_CORRECT_RECEIVER = 8;
    public static final int TASK_IS_GROUPER = 1014;

    /**
     * Suffixes for the selected-receiver slot, new encrypted form and old plaintext form; they are
     * keyed per account the same way as the default-receiver keys.
     */
    private static final String KEY_SELECTED_NEW_RECEIVER = "selected_new_receiver";
    private static final String KEY_SELECTED_RECEIVER = "selected_receiver";

    /**
     * Set to the user name of the latest password login call.
     */
    private String loginAccount;
    @Deprecated
    public int unreadMsgNum = 0;

    /**
     * Failure kinds put into the callback Bundle under "loginFailType". LOGIN_FAIL_BAD_NETWORK is
     * also compared with a result's data type to tell a network failure from any other failure
     * that has no JSON body.
     */
    public static final int LOGIN_FAIL_NEED_VERIFICODE = 1001;
    public static final int LOGIN_FAIL_NOT_ONLINE_MEMBER = 1002;
    public static final int LOGIN_FAIL_HIGH_RISK = 1003;
    public static final int LOGIN_FAIL_LOGON_PROTECT = 1004;
    public static final int LOGIN_FAIL_MALICIOURSS_REGISTER = 1005;
    public static final int LOGIN_FAIL_LOCKED_BY_SELF = 1006;
    public static final int LOGIN_FAIL_OTHER_ERROR = 1007;
    public static final int LOGIN_FAIL_IS_GRAPED = 1008;
    public static final int LOGIN_FAIL_BAD_PASSWORD = 1009;
    public static final int LOGIN_FAIL_BAD_NETWORK = 1010;
    public static final int LOGIN_FAIL_PHONE_VERIFY_LOGIN_ERROR = 1011;
    public static final int LOGIN_FAIL_UNION_LOGIN_ERROR = 1012;
    public static final int LOGIN_FAIL_HK_LOGIN_ERROR = 1013;

    /**
     * Each login or query kind keeps its latest task so that a new request can cancel a run of the
     * same kind that is still going.
     */
    private LoginTask mLoginTask;
    private PhoneLoginTask mPhoneLoginTask;
    private UnionLoginTask mUnionLoginTask;
    private LogoutTask mLogoutTask;
    private QueryUserInfoTask mQueryUserInfoTask;
    private QueryReceiverListTask mQueryReceiverListTask;
    private QueryReceiverList2Task mQueryReceiverList2Task;

    /**
     * Application context, set in onApplicationCreate; it stays null until then, which is why
     * onResult checks it before logging.
     */
    private Context mContext;

    /**
     * Cached profile. queryUserInfo returns it unless forced; it is cleared on logout and when a
     * query fails.
     */
    private UserInfo userInfo;
    /**
     * isLogined becomes true only in afterLogin, once the server has confirmed the login.
     * isIdRmeSetted becomes true as soon as the ids_r_me cookie is in the cookie store. isLogin
     * ORs the two flags.
     */
    private boolean isLogined = false;
    public boolean isIdRmeSetted = false;

    private LocationService mLocationService;
    /**
     * Clears the selected receiver whenever the location service reports a city change.
     * updateReceiver passes this watcher as the one to exclude, so the address change it makes
     * itself does not clear the receiver it has just selected.
     */
    private LocationService.CityWatcher mCityWatcher = new LocationService.CityWatcher() {
        @Override
        public void onCityChanged(SNAddress oldAddress, SNAddress newAddress) {
            SuningLog.d("UserServie", "City Changed, clear Receiver.");
            clearSelectReceiver();
        }
    };

    /**
     * Result of the older receiver query; getReceiverList exposes it.
     */
    @Deprecated
    private List<SNReceiver> receiverList;
    /**
     * Result of queryReceiverList2. It is set to null before every forced refresh, and its default
     * entry can replace the stored default and selected receivers.
     */
    private List<SNReceiver> receiverList2;
    /**
     * Default and selected receivers. afterLogin reloads them from the per-account preference
     * slots, and each is held as a copy made by a JSON round trip rather than the caller's object.
     */
    private SNReceiver mDefaultReceiver;
    private SNReceiver mSelectedReceiver;

    /**
     * Set from the boolean returned by the member-id query during auto-login.
     */
    public boolean isSgTeamLeader = false;

    /**
     * Database watcher whose create and upgrade hooks do nothing.
     */
    private SuningDBWatcher mDBWatcher = new SuningDBWatcher() {
        @Override
        public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
                              int newVersion) {
        }
    };

    /**
     * Pending callbacks for each kind of request. A non-empty list means a request of that kind is
     * in flight, so a new caller is only queued. The result handler calls every entry and then
     * clears the list.
     */
    private List<LoginCallback> mLoginCallbacks = new ArrayList<LoginCallback>();
    private List<LogoutCallback> mLogoutCallbacks = new ArrayList<LogoutCallback>();
    private List<QueryUserInfoCallback> mQueryUserInfoCallbacks = new ArrayList<QueryUserInfoCallback>();
    @Deprecated
    private List<QueryReceiverListCallback> mQueryReceiverListCallback = new ArrayList<QueryReceiverListCallback>();
    private List<QueryReceiverListCallback> mQueryReceiverList2Callback = new ArrayList<QueryReceiverListCallback>();

    /**
     * Moves legacy plaintext preferences into the encrypted keys and blanks the old ones, so a
     * second construction finds nothing left to move.
     */
    public UserService() {
        //update logonAccount form old save to new
        String logonAccount = SuningSP.getInstance().getPreferencesVal("logonAccount", "");
        if (!TextUtils.isEmpty(logonAccount)) {
            saveLogonAccount(logonAccount);
            SuningSP.getInstance().putPreferencesVal("logonAccount", "");
        }
        String registerAccount = SuningSP.getInstance().getPreferencesVal("register_account", "");
        if (!TextUtils.isEmpty(registerAccount)) {
            saveRegisterAccount(registerAccount);
            SuningSP.getInstance().putPreferencesVal("register_account", "");
        }
        // The old receiver keys are the stored customer number plus the old suffix. The old value
        // is blanked first, then written back encrypted with the literal prefix under the new
        // per-account key.
        String defaultReceiver = SuningSP.getInstance().getPreferencesVal(getCustNum()+KEY_DEFAULT_RECEIVER, "");
        if (!TextUtils.isEmpty(defaultReceiver)) {
            SuningSP.getInstance().putPreferencesVal(getCustNum()+KEY_DEFAULT_RECEIVER, "");
            try {
                String ret = PBECoder.encode("Sn@12345", "Sn@12345" + defaultReceiver);
                SuningSP.getInstance().putPreferencesVal(getReceiverSPKey(KEY_DEFAULT_NEW_RECEIVER), ret);
            } catch (Exception e) {
                SuningLog.e("update defaultReceiver err " + e.toString());
            }
        }
        // Same migration for the selected receiver.
        String selectedReceiver = SuningSP.getInstance().getPreferencesVal(getCustNum() + KEY_SELECTED_RECEIVER, "");
        if (!TextUtils.isEmpty(selectedReceiver)) {
            SuningSP.getInstance().putPreferencesVal(getCustNum()+KEY_SELECTED_RECEIVER, "");
            try {
                String ret = PBECoder.encode("Sn@12345", "Sn@12345" + selectedReceiver);
                SuningSP.getInstance().putPreferencesVal(getReceiverSPKey(KEY_SELECTED_NEW_RECEIVER), ret);
            } catch (Exception e) {
                SuningLog.e("update selectedReceiver err " + e.toString());
            }
        }
    }

    /**
     * Stores the login account encrypted. An empty name writes an empty string, which clears the
     * slot. If encryption throws, the error is only logged and the earlier stored value stays.
     */
    public void saveLogonAccount(String logonAccount) {
        if (TextUtils.isEmpty(logonAccount)) {
            SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
            return;
        }
        try {
            String ret = PBECoder.encode("Sn@12345", "Sn@12345" + logonAccount);
            SuningSP.getInstance().putPreferencesVal("logonNewAccount", ret);
        } catch (Exception e) {
            SuningLog.e("saveLogonAccount err " + e.toString());
        }
    }

    /**
     * Decrypts the stored account and drops the eight-character prefix added by saveLogonAccount.
     * For example, saving "user01" stores the 14-character prefix+"user01", and substring(8)
     * returns "user01". A missing value or any exception gives "".
     */
    public String getLogonAccount() {
        try {
            String logonAccount = SuningSP.getInstance().getPreferencesVal("logonNewAccount",
                    "");
            if (!TextUtils.isEmpty(logonAccount)) {
                return PBECoder.decrypty("Sn@12345", logonAccount).substring(8);
            }
        } catch (Exception e) {
            SuningLog.e("getLogonAccount err " + e.toString());
        }
        return "";
    }

    /**
     * Same encrypted storage as saveLogonAccount, for the registration account under its own key.
     */
    public void saveRegisterAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            SuningSP.getInstance().putPreferencesVal("registerNewAccount", "");
            return;
        }
        try {
            String ret = PBECoder.encode("Sn@12345", "Sn@12345" + account);
            SuningSP.getInstance().putPreferencesVal("registerNewAccount", ret);
        } catch (Exception e) {
            SuningLog.e("saveLogonAccount err " + e.toString());
        }
    }

    /**
     * Reverse of saveRegisterAccount: decrypt, strip the eight-character prefix, and return ""
     * when the value is absent or decoding fails.
     */
    public String getRegisterAccount() {
        try {
            String logonAccount = SuningSP.getInstance().getPreferencesVal("registerNewAccount", "");
            if (!TextUtils.isEmpty(logonAccount)) {
                return PBECoder.decrypty("Sn@12345", logonAccount).substring(8);
            }
        } catch (Exception e) {
            SuningLog.e("getLogonAccount err " + e.toString());
        }
        return "";
    }

    /**
     * Reads the receiver in the per-account slot for spKey, decrypts it, strips the prefix and
     * parses the JSON. The result is null when the slot is empty or anything throws, so callers
     * must handle null.
     */
    private SNReceiver getSPReceiver(String spKey) {
        String receiverInfo = SuningSP.getInstance().getPreferencesVal(getReceiverSPKey(spKey),
                "");
        if (!TextUtils.isEmpty(receiverInfo)) {
            try {
                return SNReceiver.getSNReceiver(PBECoder.decrypty("Sn@12345",
                        receiverInfo).substring(8));
            } catch (Exception e) {
                SuningLog.e("get sp receiver err " + e.toString());
            }
        }
        return null;
    }

    /**
     * Writes the receiver's JSON, encrypted, into the per-account slot. A null receiver or empty
     * JSON writes "", which is how clearSelectReceiver empties the slot; a blank key is ignored.
     */
    private void saveSPReceiver(SNReceiver receiver, String spKey) {
        if (TextUtils.isEmpty(spKey)) {
            return;
        }
        String receiverInfo = receiver == null ? "" : receiver.toJSONString();
        if (TextUtils.isEmpty(receiverInfo)) {
            SuningSP.getInstance().putPreferencesVal(getReceiverSPKey(spKey), "");
        } else {
            try {
                String ret = PBECoder.encode("Sn@12345", "Sn@12345" + receiverInfo);
                SuningSP.getInstance().putPreferencesVal(getReceiverSPKey(spKey), ret);
            } catch (Exception e) {
                SuningLog.e("saveSPReceiver err " + e.toString());
            }
        }
    }

    /**
     * Prefixes the suffix with the customer number only while isLogin is true; otherwise the
     * prefix is "". The key a receiver lands under therefore depends on the login state at the
     * moment of the call.
     */
    private String getReceiverSPKey(String key) {
        return getLoginCustNum() + key;
    }

    /**
     * Wires in the context and location service, subscribes to city changes, then tries to restore
     * the login cookie. If a saved cookie exists, isLogin is already true right after startup,
     * before any network check.
     */
    @Override
    public void onApplicationCreate(SNApplication application) {
        mContext = application.getApplication();
        mLocationService = application.getLocationService();
        mLocationService.addCityChangedListener(mCityWatcher);
        checkAndSetLoginCookie();
    }

    /**
     * Registers a login waiter under the list's lock. A null callback is ignored and a duplicate
     * is added only once, so it is notified once.
     */
    private void addLoginCallback(LoginCallback loginCallback) {
        if (loginCallback != null) {
            synchronized (mLoginCallbacks) {
                if (!mLoginCallbacks.contains(loginCallback)) {
                    mLoginCallbacks.add(loginCallback);
                }
            }
        }
    }

    /**
     * Delivers one login outcome to every waiter, then empties the list, so each registration is
     * notified at most once and the next login starts with no waiters.
     */
    private void setLoginCallback(boolean success, Bundle result) {
        synchronized (mLoginCallbacks) {
            if (!mLoginCallbacks.isEmpty()) {
                for (LoginCallback callback : mLoginCallbacks) {
                    callback.onLoginResult(success, result);
                }
                mLoginCallbacks.clear();
            }
        }
    }

    /**
     * Queues a logout waiter. Null and duplicate callbacks are skipped.
     */
    private void addLogoutCallback(LogoutCallback logoutCallback) {
        if (logoutCallback != null) {
            synchronized (mLogoutCallbacks) {
                if (!mLogoutCallbacks.contains(logoutCallback)) {
                    mLogoutCallbacks.add(logoutCallback);
                }
            }
        }
    }

    /**
     * Notifies all logout waiters with the outcome and empties the list; logout uses an empty list
     * to mean that no logout is in flight.
     */
    private void callbackLogoutResult(boolean success) {
        synchronized (mLogoutCallbacks) {
            if (!mLogoutCallbacks.isEmpty()) {
                for (LogoutCallback callback : mLogoutCallbacks) {
                    callback.onLogoutResult(success);
                }
                mLogoutCallbacks.clear();
            }
        }
    }

    /**
     * Queues a user-info waiter. Null and duplicate callbacks are skipped.
     */
    private void addQuerUserInfoCallback(QueryUserInfoCallback queryUserInfoCallback) {
        if (queryUserInfoCallback != null) {
            synchronized (mQueryUserInfoCallbacks) {
                if (!mQueryUserInfoCallbacks.contains(queryUserInfoCallback)) {
                    mQueryUserInfoCallbacks.add(queryUserInfoCallback);
                }
            }
        }
    }

    /**
     * Queues a waiter for the older receiver query. Null and duplicate callbacks are skipped.
     */
    @Deprecated
    private void addQueryReceiverListCallback(QueryReceiverListCallback queryReceiverListCallback) {
        if (queryReceiverListCallback != null) {
            synchronized (mQueryReceiverListCallback) {
                if (!mQueryReceiverListCallback.contains(queryReceiverListCallback)) {
                    mQueryReceiverListCallback.add(queryReceiverListCallback);
                }
            }
        }
    }

    /**
     * Queues a waiter for queryReceiverList2. Null and duplicate callbacks are skipped.
     */
    private void addQueryReceiverList2Callback(QueryReceiverListCallback queryReceiverListCallback) {
        if (queryReceiverListCallback != null) {
            synchronized (mQueryReceiverList2Callback) {
                if (!mQueryReceiverList2Callback.contains(queryReceiverListCallback)) {
                    mQueryReceiverList2Callback.add(queryReceiverListCallback);
                }
            }
        }
    }

    /**
     * Null-safe check: a task field that was never assigned counts as not running.
     */
    private <T> boolean isTaskRunning(SuningNetTask<T> mTask) {
        return mTask != null && mTask.isRunning();
    }

    /**
     * Single result entry point for the tasks registered here. Canceled tasks are dropped, which
     * is how a login replaced by a newer call stays silent. Ids not listed in the switch do
     * nothing.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (task.isCanceled()) {
            return;
        }

        switch (task.getId()) {
            // Last step of auto-login. On success the boolean data is stored as the team-leader
            // flag and the session is completed as an automatic login. On failure isLogined is
            // reset and the auto-login failure event is posted.
            case TASK_IS_GROUPER:
                if (result.isSuccess()) {
                    isSgTeamLeader = (boolean) result.getData();
                    afterLogin(true);
                } else {
                    isLogined = false;
                    EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_AUTO_LOGIN_FAIL));
                }
                break;
            case TASK_LOGIN:
                onPassportLoginResult(result);
                break;
            case TASK_LOGOUT:
                onLogoutResult(result);
                break;
            case TASK_QUERY_USER_INFO:
                // The user-info task is logged to the custom log only when a context exists, that
                // is, after onApplicationCreate.
                if (mContext != null) {
                    CustomLogManager.get(mContext).collect(task, "会员",
                            "查询会员信息");
                }
                onQueryUserInfoResult(result);
                break;
            case TASK_QUERY_RECEIVER_LIST:
                onQueryReceiverListResult(result);
                break;
            case TASK_AUTO_LOGIN:
                onAutoLoginResult(result);
                break;
            case TASK_QUERY_RECEIVER_LIST2:
                onQueryReceiverList2Result(result);
                break;
            case TASK_CORRECT_RECEIVER:
                onCorrectReResult(task, result);
                break;

        }

    }

    /**
     * 密码自动登陆
     */
    public void autoLogin() {
        if (checkAndSetLoginCookie()) {
            AutoLoginTask autoLoginTask = new AutoLoginTask(mContext);
            autoLoginTask.setId(TASK_AUTO_LOGIN);
            autoLoginTask.setOnResultListener(this);
            autoLoginTask.execute();
        }
    }

    /**
     * Second step of auto-login. Its id routes the result to the TASK_IS_GROUPER branch of
     * onResult.
     */
    private void queryMemberId() {
        QueryMemberIdTask task = new QueryMemberIdTask();
        task.setId(TASK_IS_GROUPER);
        task.setOnResultListener(this);
        task.execute();
    }

    /**
     * A failed auto-login sets isLogined to false and posts TYPE_AUTO_LOGIN_FAIL. isIdRmeSetted is
     * not touched here, so isLogin can remain true on the cookie alone.
     */
    private void onAutoLoginResult(SuningNetResult result) {
        SuningLog.i("onAutoLoginResult ......." + result.isSuccess());
        if (result.isSuccess()) {
            queryMemberId();
        } else {
            isLogined = false;
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_AUTO_LOGIN_FAIL));
        }
    }

    /**
     * Password login with a token. A running login task is canceled first, so its result is
     * dropped in onResult. The callback joins the waiters, so callers queued by earlier calls
     * receive this login's outcome.
     */
    @Deprecated
    public synchronized void login(String userName, String password, String verifyCode, String SNNumber,
            String token, LoginCallback loginCallback) {
        if (isTaskRunning(mLoginTask)) {
            mLoginTask.cancel();
        }
        addLoginCallback(loginCallback);

        this.loginAccount = userName;
        mLoginTask = new LoginTask(userName, password, verifyCode, SNNumber, token, mLocationService);
        mLoginTask.setContext(mContext);
        mLoginTask.setId(TASK_LOGIN);
        mLoginTask.setOnResultListener(this);
        mLoginTask.execute();
    }

    /**
     * Same flow as the other password logins, with platform and image fields passed to the task.
     */
    @Deprecated
    public synchronized void login(String userName, String password, String verifyCode, String SNNumber,
            String token, String plantform, String trianglePhoto, LoginCallback loginCallback) {
        if (isTaskRunning(mLoginTask)) {
            mLoginTask.cancel();
        }
        addLoginCallback(loginCallback);

        this.loginAccount = userName;
        mLoginTask = new LoginTask(userName, password, verifyCode, SNNumber, token, plantform,
                trianglePhoto, mLocationService);
        mLoginTask.setContext(mContext);
        mLoginTask.setId(TASK_LOGIN);
        mLoginTask.setOnResultListener(this);
        mLoginTask.execute();
    }

    /**
     * Same flow, without a token.
     */
    @Deprecated
    public synchronized void login(String userName, String password, String verifyCode,
            String SNNumber, LoginCallback loginCallback) {
        if (isTaskRunning(mLoginTask)) {
            mLoginTask.cancel();
        }
        addLoginCallback(loginCallback);

        this.loginAccount = userName;
        mLoginTask = new LoginTask(userName, password, verifyCode, SNNumber, mLocationService);
        mLoginTask.setContext(mContext);
        mLoginTask.setId(TASK_LOGIN);
        mLoginTask.setOnResultListener(this);
        mLoginTask.execute();
    }

    /**
     * Same flow, with a token and platform but no image field.
     */
    @Deprecated
    public synchronized void login(String userName, String password, String verifyCode,
            String SNNumber, String token, String plantform, LoginCallback loginCallback) {
        if (isTaskRunning(mLoginTask)) {
            mLoginTask.cancel();
        }
        addLoginCallback(loginCallback);

        this.loginAccount = userName;
        mLoginTask = new LoginTask(userName, password, verifyCode, SNNumber, token, plantform,mLocationService);
        mLoginTask.setContext(mContext);
        mLoginTask.setId(TASK_LOGIN);
        mLoginTask.setOnResultListener(this);
        mLoginTask.execute();
    }

    /**
     * Runs a task the caller has built, injecting the context, location service, id and listener.
     * A null task returns before the callback is registered, so that callback is never called.
     */
    public synchronized void login(LoginTask loginTask, LoginCallback loginCallback) {
        if (loginTask == null) {
            return;
        }
        if (isTaskRunning(mLoginTask)) {
            mLoginTask.cancel();
        }
        addLoginCallback(loginCallback);

        this.loginAccount = loginTask.getLoginName();
        mLoginTask = loginTask;
        mLoginTask.setContext(mContext);
        mLoginTask.setLocationService(mLocationService);
        mLoginTask.setId(TASK_LOGIN);
        mLoginTask.setOnResultListener(this);
        mLoginTask.execute();
    }

    /**
     * SMS phone login. This task reports through its own listener rather than onResult, and
     * success finishes with afterLogin(false).
     */
    public synchronized void phoneLogin(Context context, String phoneNumber,
            String smsCode, String location, String deviceId,
            String operators, String network, LoginCallback loginCallback) {
        if (isTaskRunning(mPhoneLoginTask)) {
            mPhoneLoginTask.cancel();
        }
        addLoginCallback(loginCallback);
        this.mPhoneLoginTask = new PhoneLoginTask(context, phoneNumber, smsCode, location, deviceId,
                operators, network);
        this.mPhoneLoginTask
                .setAutoPhoneLoginListener(new PhoneLoginTask.AutoPhoneLoginListener() {
                    @Override
                    public void autoPhoneLoginSucess() {
                        afterLogin(false);
                    }

                    @Override
                    public void phoneLoginFail(BasicNetResult result) {
                        // With no JSON body, the failure is reported as a phone-verify error.
                        JSONObject object = (JSONObject) result.getData();
                        if (object == null) {
                            Bundle data = new Bundle();
                            data.putInt("loginFailType", LOGIN_FAIL_PHONE_VERIFY_LOGIN_ERROR);
                            setLoginCallback(false, data);
                        }
                    }

                    @Override
                    public void autoPhoneLoginFail(BasicNetResult result) {
                        // A failure with no body is sorted by data type into a network failure
                        // (carrying the error code) or another error. A JSON body goes through
                        // dealLoginFail to map the server's error code.
                        JSONObject object = (JSONObject) result.getData();
                        if (object == null) {
                            Bundle data = new Bundle();
                            if (result.getDataType() == LOGIN_FAIL_BAD_NETWORK) {
                                data.putInt("loginFailType", LOGIN_FAIL_BAD_NETWORK);
                                data.putString("loginFailErrorcode", String.valueOf(result.getErrorCode()));
                            } else {
                                data.putInt("loginFailType", LOGIN_FAIL_OTHER_ERROR);
                            }
                            setLoginCallback(false, data);
                        } else {
                            dealLoginFail(object);
                        }
                    }
                });
        this.mPhoneLoginTask.execute();
    }


    /**
     * Phone login built from the phone number alone, with no context passed. Cancellation, waiter
     * handling and result mapping are the same as in the longer overload.
     */
    public synchronized void phoneLogin(String phoneNumber, LoginCallback loginCallback) {
        if (isTaskRunning(mPhoneLoginTask)) {
            mPhoneLoginTask.cancel();
        }
        addLoginCallback(loginCallback);
        this.mPhoneLoginTask = new PhoneLoginTask(phoneNumber);
        this.mPhoneLoginTask
                .setAutoPhoneLoginListener(new PhoneLoginTask.AutoPhoneLoginListener() {
                    @Override
                    public void autoPhoneLoginSucess() {
                        afterLogin(false);
                    }

                    @Override
                    public void phoneLoginFail(BasicNetResult result) {
                        JSONObject object = (JSONObject) result.getData();
                        if (object == null) {
                            Bundle data = new Bundle();
                            data.putInt("loginFailType", LOGIN_FAIL_PHONE_VERIFY_LOGIN_ERROR);
                            setLoginCallback(false, data);
                        }
                    }

                    @Override
                    public void autoPhoneLoginFail(BasicNetResult result) {
                        JSONObject object = (JSONObject) result.getData();
                        if (object == null) {
                            Bundle data = new Bundle();
                            if (result.getDataType() == LOGIN_FAIL_BAD_NETWORK) {
                                data.putInt("loginFailType", LOGIN_FAIL_BAD_NETWORK);
                                data.putString("loginFailErrorcode", String.valueOf(result.getErrorCode()));
                            } else {
                                data.putInt("loginFailType", LOGIN_FAIL_OTHER_ERROR);
                            }
                            setLoginCallback(false, data);
                        } else {
                            dealLoginFail(object);
                        }
                    }
                });
        this.mPhoneLoginTask.execute();
    }

    /**
     * Union login. Like phone login, it reports through its own listener, and success finishes
     * with afterLogin(false).
     */
    public synchronized void unionLogin(String userName, String password, LoginCallback loginCallback) {
        if (isTaskRunning(mUnionLoginTask)) {
            mUnionLoginTask.cancel();
        }
        addLoginCallback(loginCallback);
        this.mUnionLoginTask = new UnionLoginTask(userName,password);
        mUnionLoginTask.setContext(mContext);
        this.mUnionLoginTask
                .setAutoUnionLoginListener(new UnionLoginTask.AutoUnionLoginListener() {
                    @Override
                    public void autoUnionLoginSucess() {
                        afterLogin(false);
                    }

                    @Override
                    public void unionLoginFail(BasicNetResult result) {
                        // With no JSON body, the failure is reported as a union-login error.
                        JSONObject object = (JSONObject) result.getData();
                        if (object == null) {
                            Bundle data = new Bundle();
                            data.putInt("loginFailType", LOGIN_FAIL_UNION_LOGIN_ERROR);
                            setLoginCallback(false, data);
                        }
                    }

                    @Override
                    public void autoUnionLoginFail(BasicNetResult result) {
                        // Same failure split as the phone flow: network or other error when there
                        // is no body, dealLoginFail when there is one.
                        JSONObject object = (JSONObject) result.getData();
                        if (object == null) {
                            Bundle data = new Bundle();
                            if (result.getDataType() == LOGIN_FAIL_BAD_NETWORK) {
                                data.putInt("loginFailType", LOGIN_FAIL_BAD_NETWORK);
                                data.putString("loginFailErrorcode", String.valueOf(result.getErrorCode()));
                            } else {
                                data.putInt("loginFailType", LOGIN_FAIL_OTHER_ERROR);
                            }
                            setLoginCallback(false, data);
                        } else {
                            dealLoginFail(object);
                        }
                    }
                });
        this.mUnionLoginTask.execute();
    }

    /**
     * 登陆返回处理
     */
    public void onPassportLoginResult(SuningNetResult result) {
        if (result.isSuccess()) {
            afterLogin(false,(boolean)result.getData());
        } else {
            JSONObject object = (JSONObject) result.getData();
            if (object == null) {
                Bundle data = new Bundle();
                if (result.getDataType() == LOGIN_FAIL_BAD_NETWORK) {
                    data.putInt("loginFailType", LOGIN_FAIL_BAD_NETWORK);
                    data.putString("loginFailErrorcode", String.valueOf(result.getErrorCode()));
                } else {
                    data.putInt("loginFailType", LOGIN_FAIL_OTHER_ERROR);
                }
                setLoginCallback(false, data);
            } else {
                dealLoginFail(object);
            }
        }
    }

    /**
     * 登陆错误返回处理
     */
    public void dealLoginFail(JSONObject result) {
        Bundle data = new Bundle();
        String errorCode = result.optString("errorCode");
        String snapshotId = result.optString("snapshotId");
        // Verify-code failures fill the bundle only when the JSON has a needVerifyCode field;
        // without it, waiters get an empty bundle.
        if ("needVerifyCode".equalsIgnoreCase(errorCode)) {

            if (result.has("needVerifyCode")) {
                boolean needVerifyCode = result.optBoolean("needVerifyCode");
                boolean isUseSlideVerifycode = result.optBoolean("isUseSlideVerifycode");
                data.putInt("loginFailType", LOGIN_FAIL_NEED_VERIFICODE);
                data.putString("loginFailErrorcode", errorCode);
                data.putBoolean("loginFailNeedVerify", needVerifyCode);
                data.putBoolean("loginFailSliderVerify", isUseSlideVerifycode);
            }
        } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errorCode)
                || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errorCode)
                || "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errorCode)) {
            data.putInt("loginFailType", LOGIN_FAIL_NOT_ONLINE_MEMBER);
            data.putString("loginFailErrorcode", errorCode);
        } else if ("highRiskAccount".equalsIgnoreCase(errorCode)
                || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            data.putInt("loginFailType", LOGIN_FAIL_HIGH_RISK);
            data.putString("loginFailErrorcode", errorCode);
            data.putString("loginFailSnapshotId", snapshotId);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            data.putInt("loginFailType", LOGIN_FAIL_LOGON_PROTECT);
            data.putString("loginFailErrorcode", errorCode);
            data.putString("loginFailSnapshotId", snapshotId);
        } else if("maliciousRegister".equalsIgnoreCase(errorCode)){
            data.putInt("loginFailType", LOGIN_FAIL_MALICIOURSS_REGISTER);
            data.putString("loginFailErrorcode", errorCode);
            data.putString("loginFailSnapshotId", snapshotId);
        } else if("lockedBySelf".equalsIgnoreCase(errorCode)){
            data.putInt("loginFailType", LOGIN_FAIL_LOCKED_BY_SELF);
            data.putString("loginFailErrorcode", errorCode);
            data.putString("loginFailSnapshotId", snapshotId);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)){
            data.putInt("loginFailType", LOGIN_FAIL_HK_LOGIN_ERROR);
            data.putString("loginFailErrorcode", errorCode);
        } else if ("badPassword.msg2".equalsIgnoreCase(errorCode)
                || "badPassword.msg1".equalsIgnoreCase(errorCode)) {
            // For a bad password, the isGraped flag takes precedence; only when it is false are
            // the remaining attempts reported.
            boolean isGraped = result.optBoolean("isGraped");
            if (isGraped) {
                data.putInt("loginFailType", LOGIN_FAIL_IS_GRAPED);
                data.putString("loginFailErrorcode", errorCode);
            } else {
                int remainTimes = result.optInt("remainTimes");
                data.putInt("loginFailType", LOGIN_FAIL_BAD_PASSWORD);
                data.putString("loginFailErrorcode", errorCode);
                data.putInt("loginFailRemainTimes", remainTimes);
            }
        } else {
            data.putInt("loginFailType", LOGIN_FAIL_OTHER_ERROR);
            data.putString("loginFailErrorcode", errorCode);
        }
        setLoginCallback(false, data);
    }


    /**
     * Completes a password login. The session is marked confirmed and the cookies are read before
     * anything else. For a manual login, cookies are persisted and waiters get dfpTokenExpired.
     * Because isLogin is now true, the receiver keys include the customer number, so the stored
     * receivers are read from this account's slots, and the list refresh re-selects the stored
     * address.
     */
    public void afterLogin(boolean isAuto,boolean dfpTokenExpired) {
    	isLogined = true;
    	SuningCaller.getInstance().getCookies();
        if (!isAuto) {
            saveLoginCookie();
            Bundle data = new Bundle();
            data.putBoolean("dfpTokenExpired",dfpTokenExpired);
            setLoginCallback(true, data);
        }

        statisticLoginInfo();
        if (isAuto) {
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_AUTO_LOGIN));
        } else {
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGIN));
        }

        mDefaultReceiver = getSPReceiver(KEY_DEFAULT_NEW_RECEIVER);
        mSelectedReceiver = getSPReceiver(KEY_SELECTED_NEW_RECEIVER);
        updateReceiver(mSelectedReceiver == null ? null : mSelectedReceiver.getAddressNo());
    }

    /**
     * Completes a login that has no token flag. Unlike the two-argument overload, it persists
     * cookies for automatic logins too. Manual-login waiters get a null bundle, so they must not
     * assume extras on success.
     */
    public void afterLogin(boolean isAuto) {
        isLogined = true;
    	SuningCaller.getInstance().getCookies();
        saveLoginCookie();
        if (!isAuto) {
        	setLoginCallback(true, null);
        }

        statisticLoginInfo();
        if (isAuto) {
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_AUTO_LOGIN));
        } else {
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGIN));
        }
        
        mDefaultReceiver = getSPReceiver(KEY_DEFAULT_NEW_RECEIVER);
        mSelectedReceiver = getSPReceiver(KEY_SELECTED_NEW_RECEIVER);
        updateReceiver(mSelectedReceiver == null ? null : mSelectedReceiver.getAddressNo());
    }

    /**
     * 保存自动登陆所需的cookie
     */
    private void saveLoginCookie() {
        String id_r_me = SuningCaller.getInstance().getCookieValue("ids_r_me");
        String tgc = SuningCaller.getInstance().getCookieValue("TGC");
        String authId = SuningCaller.getInstance().getCookieValue("authId");
        String tradeMA = SuningCaller.getInstance().getCookieValue("tradeMA");
        String rolloutLdc = SuningCaller.getInstance().getCookieValue("rolloutLdc");
        // only log whether the cookies are present, never their values
        SuningLog.d("saveAccountInfo", "save id_rm_me: " + !TextUtils.isEmpty(id_r_me) + "; save tgc: "
                + !TextUtils.isEmpty(tgc) + "; tradeMA: " + !TextUtils.isEmpty(tradeMA) + "; rolloutLdc: "
                + !TextUtils.isEmpty(rolloutLdc));
        if (!TextUtils.isEmpty(id_r_me)) {
            CookieKeeper.saveCookiesNew(id_r_me, tgc, authId, tradeMA, rolloutLdc);
        }
    }

    /**
     * 保存用来密码自动登陆的cookie
     *
     */
    public void saveAccountLoginCookie() {
        String id_r_me = SuningCaller.getInstance().getCookieValue("ids_r_me");
        String tgc = SuningCaller.getInstance().getCookieValue("TGC");
        String authId = SuningCaller.getInstance().getCookieValue("authId");
        String tradeMA = SuningCaller.getInstance().getCookieValue("tradeMA");
        String rolloutLdc = SuningCaller.getInstance().getCookieValue("rolloutLdc");
        SuningLog.d("saveAccountLoginCookie","save id_rm_me: " + !TextUtils.isEmpty(id_r_me) + "; save tgc: "
                + !TextUtils.isEmpty(tgc) + "; tradeMA: " + !TextUtils.isEmpty(tradeMA) + "; rolloutLdc: "
                + !TextUtils.isEmpty(rolloutLdc));
        if (!TextUtils.isEmpty(id_r_me)) {
            CookieKeeper.saveCookiesNew(id_r_me, tgc, authId, tradeMA, rolloutLdc);
        }

    }

    /**
     * Reports the login to statistics, preferring the decrypted account plus cached profile and
     * falling back to the stored customer number. It also blanks any stored password preference.
     */
    private void statisticLoginInfo() {
        String logonAccount = getLogonAccount();
        if (!TextUtils.isEmpty(logonAccount) && userInfo != null) {
            Bundle data = new Bundle();
            data.putString("loginName", logonAccount);
            data.putString("membershipNumber", userInfo.custNum);
            data.putString("userId", userInfo.userId);
            StatisticsTools.login(data);
        } else {
            String logonCustNum = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
            if (!TextUtils.isEmpty(logonCustNum)) {
                Bundle data = new Bundle();
                data.putString("membershipNumber", logonCustNum);
                StatisticsTools.login(data);
            }
        }

        if (!TextUtils.isEmpty(SuningSP.getInstance().getPreferencesVal("logonPassword", ""))) {
            // 清除登陆的密码
            SuningSP.getInstance().putPreferencesVal("logonPassword", "");
        }
    }

    /**
     * 验证自动登陆所需的cookie是否存在并设置（自动登陆所需的cookie仅为id_rm_me）
     */
    public synchronized boolean checkAndSetLoginCookie() {
        boolean result = false;
        HttpCookie cookie = SuningCaller.getInstance().getCookie("ids_r_me");
        if (cookie != null) {
            result = true;
            isIdRmeSetted = true;
            SuningLog.i("---auto login---", "cookie already exist");
        } else {
            result = setLoginCookie();
            if (result) {
                isIdRmeSetted = true;
                SuningLog.i("---auto login---", "cookie setted");
            } else {
                SuningLog.i("---auto login---", "cookie doesnt exist");
            }
        }
        return result;
    }

    /**
     * Rebuilds the session cookies from storage. The stored bundle is read only when the
     * idrmeNewCookie marker preference is non-empty, and the method returns false without an
     * ids_r_me value or if either URI fails to parse.
     */
    private boolean setLoginCookie() {
        String id_r_me = "";
        String tgc = "";
        String authId = "";
        String tradeMA = "";
        String rolloutLdc = "";

        Bundle cookie = null;
        if (!TextUtils.isEmpty(SuningSP.getInstance().getPreferencesVal("idrmeNewCookie", ""))) {
            cookie = CookieKeeper.getCookiesNew();
        }


        if (cookie != null) {
            id_r_me = cookie.getString("idrme");
            tgc = cookie.getString("tgc");
            authId = cookie.getString("authId");
            tradeMA = cookie.getString("tradeMA");
            rolloutLdc = cookie.getString("rolloutLdc");

            SuningLog.i("---cookieLogin", "get id_rm_me: " + !TextUtils.isEmpty(id_r_me) + "; tgc: "
                    + !TextUtils.isEmpty(tgc) + "; authId: " + !TextUtils.isEmpty(authId) + "; tradeMA: "
                    + !TextUtils.isEmpty(tradeMA) + "; rolloutLdc: " + !TextUtils.isEmpty(rolloutLdc));
        }

        if (TextUtils.isEmpty(id_r_me)) {
            return false;
        }

        URI url = null;
        try {
            url = new URI(SuningUrl.PASSPORT_SUNING_COM + "ids/login");
        } catch (URISyntaxException e) {
            SuningLog.e("setLoginCookie", e);
            return false;
        }

        URI domain = null;
        try {
            // The cookie domain depends on the build environment; only its host part is used for
            // the domain-scoped cookies below.
            if ("prd".equals(SuningUrl.ENVIRONMENT)) {
                domain = new URI(".mivaro.com");
            } else {
                domain = new URI(".cnsuning.com");
            }

        } catch (URISyntaxException e) {
            SuningLog.e("setLoginCookie", e);
            return false;
        }

        // ids_r_me and TGC are set as secure cookies with no domain, bound to the passport login
        // URL with paths "/" and "/ids/".
        HttpCookie cookie1 = new HttpCookie("ids_r_me", id_r_me);
        cookie1.setVersion(0);
        cookie1.setDomain(null);
        cookie1.setPath("/");
        cookie1.setSecure(true);

        HttpCookie cookie2 = new HttpCookie("TGC", tgc);
        cookie2.setVersion(0);
        cookie2.setDomain(null);
        cookie2.setPath("/ids/");
        cookie2.setSecure(true);

        // authId and custno are scoped to the environment's domain host. custno comes from the
        // stored customer number and may be empty.
        HttpCookie cookie3 = new HttpCookie("authId", authId);
        cookie3.setVersion(0);
        cookie3.setDomain(domain.getHost());
        cookie3.setPath("/");

        String custNum = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
        HttpCookie cookie4 = new HttpCookie("custno", custNum);
        cookie4.setVersion(0);
        cookie4.setDomain(domain.getHost());
        cookie4.setPath("/");

        SuningCaller.getInstance().addCookie(url, cookie1);
        SuningCaller.getInstance().addCookie(url, cookie2);
        SuningCaller.getInstance().addCookie(domain, cookie3);
        SuningCaller.getInstance().addCookie(domain, cookie4);
        // tradeMA and rolloutLdc are optional and are added only when a value was stored.
        if (!TextUtils.isEmpty(tradeMA)) {
            HttpCookie cookie5 = new HttpCookie("tradeMA", tradeMA);
            cookie5.setVersion(0);
            cookie5.setDomain(domain.getHost());
            cookie5.setPath("/");
            SuningCaller.getInstance().addCookie(domain, cookie5);
        }
        if (!TextUtils.isEmpty(rolloutLdc)) {
            HttpCookie cookie6 = new HttpCookie("rolloutLdc", rolloutLdc);
            cookie6.setVersion(0);
            cookie6.setDomain(domain.getHost());
            cookie6.setPath("/");
            SuningCaller.getInstance().addCookie(domain, cookie6);
        }
        
        return true;
    }

    /**
     * If not logged in, the callback gets success at once. If waiters already exist, a logout is
     * in flight and the callback only joins them. Otherwise a LogoutTask starts and its result
     * arrives in onLogoutResult.
     */
    public synchronized void logout(LogoutCallback logoutCallback) {
        if (!isLogin()) {
            if (logoutCallback != null) {
                logoutCallback.onLogoutResult(true);
            }
            SuningLog.e("logout", "has logout.");
            return;
        }

        if (!mLogoutCallbacks.isEmpty()) {
            addLogoutCallback(logoutCallback);
            SuningLog.d("logout", "on logouting...");
            return;
        }

        SuningLog.i("logout", "start to logout...");
        addLogoutCallback(logoutCallback);
        mLogoutTask = new LogoutTask();
        mLogoutTask.setId(TASK_LOGOUT);
        mLogoutTask.setOnResultListener(this);
        mLogoutTask.execute();
    }

    /**
     * Same local cleanup as a successful network logout, run without a server call; queued logout
     * waiters are told it succeeded and TYPE_LOGOUT is posted.
     */
    public void logoutByWeb(){
        isLogined = false;
        userInfo = null;
        if (receiverList != null) {
            receiverList.clear();
            receiverList = null;
        }
        if (receiverList2 != null) {
            receiverList2.clear();
            receiverList2 = null;
        }
        clearAllCookies();
        clearTGCcookie();
        StatisticsTools.loginOut();
        callbackLogoutResult(true);
        EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
    }

    /**
     * Only on success are the session, cached profile and receiver lists cleared, the cookies
     * wiped and TYPE_LOGOUT posted. On failure, waiters get false and all state stays.
     */
    private void onLogoutResult(SuningNetResult result) {
        if (result.isSuccess()) {
            isLogined = false;
            userInfo = null;
            if (receiverList != null) {
                receiverList.clear();
                receiverList = null;
            }
            if (receiverList2 != null) {
                receiverList2.clear();
                receiverList2 = null;
            }
            clearAllCookies();
            clearTGCcookie();
            StatisticsTools.loginOut();
            callbackLogoutResult(true);
            EventBusProvider.postEvent(new UserEvent(UserEvent.TYPE_LOGOUT));
        } else {
            callbackLogoutResult(false);
        }
    }

    /**
     * Wipes the persisted cookie set and both saved account names and lowers isIdRmeSetted. After
     * this, checkAndSetLoginCookie cannot restore the session, so autoLogin does nothing.
     */
    private void clearTGCcookie() {
        CookieKeeper.clearCookies();
        isIdRmeSetted = false;
        SuningSP.getInstance().putPreferencesVal("logonAccount", "");
        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
    }

    /**
     * Not logged in: fails at once with code 5015. Not forced with a cached profile: returns the
     * cache and rewrites the stored level. A query in flight: only queues. Otherwise it starts a
     * task with the decrypted logon account.
     */
    public synchronized void queryUserInfo(boolean isForced, QueryUserInfoCallback queryUserInfoCallback) {
        if (!isLogin()) {
            if (queryUserInfoCallback != null) {
                queryUserInfoCallback.onQueryFail(5015, "");
            }
            SuningLog.e("queryUserInfo", "query user info, not login.");
            return;
        }

        if ((!isForced) && (userInfo != null)) {
            SuningSP.getInstance().putPreferencesVal("logonCustLevel", userInfo.custLevelNum);
            if (queryUserInfoCallback != null) {
                queryUserInfoCallback.onQuerySuccess(userInfo);
            }
            SuningLog.d("queryUserInfo", "query user info, user info exsit.");
            return;
        }

        if (!mQueryUserInfoCallbacks.isEmpty()) {
            addQuerUserInfoCallback(queryUserInfoCallback);
            SuningLog.i("queryUserInfo", "query user info, on querying...");
            return;
        }

        SuningLog.d("queryUserInfo", "start to query user info...");
        addQuerUserInfoCallback(queryUserInfoCallback);
        String customNumberEncryted = this.getLogonAccount();
        mQueryUserInfoTask = new QueryUserInfoTask(customNumberEncryted);
        mQueryUserInfoTask.setId(TASK_QUERY_USER_INFO);
        mQueryUserInfoTask.setOnResultListener(this);
        mQueryUserInfoTask.execute();
    }

    /**
     * On success, the previous profile's EPP bind and real-name flags are carried onto the new
     * object before it replaces the cache, and the level is saved. On failure the cache is
     * cleared, so waiters get success or failure based on whether a profile is now held.
     */
    private void onQueryUserInfoResult(SuningNetResult result) {
        if (result.isSuccess()) {
        	boolean hasEppBind = false;
        	boolean hasEppRealName = false;
        	
        	if (userInfo!=null) {
        		hasEppBind = userInfo.getEppBindState();
        		hasEppRealName = userInfo.getEppRealNameState();
        	}
            userInfo = (UserInfo) result.getData();
            if (userInfo != null) {
            	userInfo.setEppBindState(hasEppBind);
            	userInfo.setEppRealNameStat(hasEppRealName);
                SuningSP.getInstance().putPreferencesVal("logonCustLevel", userInfo.custLevelNum);
                
                Bundle data = new Bundle();
                data.putString("loginName", userInfo.userName);
                data.putString("membershipNumber", userInfo.custNum);
                data.putString("userId", userInfo.userId);
                StatisticsTools.login(data);
            }
        } else {
            userInfo = null;
        }

        synchronized (mQueryUserInfoCallbacks) {
            if (!mQueryUserInfoCallbacks.isEmpty()) {
                if (userInfo != null) {
                    for (QueryUserInfoCallback callback : mQueryUserInfoCallbacks) {
                        callback.onQuerySuccess(userInfo);
                    }
                } else {
                    for (QueryUserInfoCallback callback : mQueryUserInfoCallbacks) {
                        callback.onQueryFail(result.getErrorCode(), result.getErrorMessage());
                    }
                }
                mQueryUserInfoCallbacks.clear();
            }
        }
    }

    /**
     * Drops both cached lists and forces a refresh with a callback that does nothing. Its effect
     * comes from the default-receiver handling in onQueryReceiverList2Result.
     */
    @Deprecated
    public void performReceiverListUpdate() {
        if (receiverList != null) {
            receiverList.clear();
            receiverList = null;
        }
        if (receiverList2 != null) {
            receiverList2.clear();
            receiverList2 = null;
        }
        queryReceiverList2(true, new QueryReceiverListCallback() {
            @Override
            public void onQuerySuccess(List<SNReceiver> results) {}

            @Override
            public void onQueryFail(int errorCode, String errorMessage) {}
        });
    }

    /**
     * Forces a receiver refresh and then selects the entry whose address number matches, with
     * server correction. A null or empty number only refreshes. If no entry matches and the
     * current selection carries that number, the selection is cleared.
     */
    public void updateReceiver(final String addressNo) {
        SuningLog.d("UserService", "updateReceiver: " + (addressNo == null ? "" : addressNo));
        if (receiverList != null) {
            receiverList.clear();
            receiverList = null;
        }
        if (receiverList2 != null) {
            receiverList2.clear();
            receiverList2 = null;
        }
        queryReceiverList2(true, new QueryReceiverListCallback() {
            @Override
            public void onQuerySuccess(List<SNReceiver> results) {
                if (results == null) {
                    return;
                }
                if (TextUtils.isEmpty(addressNo)) {
                    return;
                }
                boolean isFound = false;
                for (SNReceiver receiver : results) {
                    if (receiver == null) {
                        continue;
                    }
                    if (receiver.getAddressNo().equals(addressNo)) {
                        updateReceiver(receiver, true);
                        isFound = true;
                        break;
                    }
                }
                // Reached when the address was removed on the server, so a stale selection is not
                // kept.
                if (!isFound && mSelectedReceiver != null && mSelectedReceiver.getAddressNo().equals(addressNo)) {
                    clearSelectReceiver();
                }
            }

            @Override
            public void onQueryFail(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Forces a refresh and selects the first receiver whose city code, district code, name and
     * address content all equal the arguments. The city code, district code and name must be
     * non-empty.
     */
    public void updateReceiver(final String cPDCode, final String dPDCode, final String receiverName, final String addressContent) {
        if (TextUtils.isEmpty(cPDCode) || TextUtils.isEmpty(dPDCode) || TextUtils.isEmpty(receiverName)) {
            SuningLog.w("UserService", "B2C code or phone is null.");
            return;
        }
        SuningLog.d("UserService", "updateReceiver: " + addressContent);
        if (receiverList != null) {
            receiverList.clear();
            receiverList = null;
        }
        if (receiverList2 != null) {
            receiverList2.clear();
            receiverList2 = null;
        }
        queryReceiverList2(true, new QueryReceiverListCallback() {
            @Override
            public void onQuerySuccess(List<SNReceiver> results) {
                if (results == null) {
                    return;
                }
                for (SNReceiver receiver : results) {
                    if (receiver == null) {
                        continue;
                    }
                    SNAddress address = receiver.getAddress();
                    if (address == null) {
                        continue;
                    }
                    if (address.getCityPDCode().equals(cPDCode)
                            && address.getDistrictPDCode().equals(dPDCode)
                            && receiver.getReceiverName().equals(receiverName)
                            && receiver.getAddressContent().equals(addressContent)) {
                        updateReceiver(receiver, true);
                        break;
                    }
                }
            }

            @Override
            public void onQueryFail(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * A null or illegal receiver is ignored. The receiver is persisted and a JSON copy kept, then
     * its address is pushed to the location service with mCityWatcher excluded so that push does
     * not clear the new selection. The corrected result is applied with false, which stops further
     * correction rounds.
     */
    public void updateReceiver(SNReceiver receiver, boolean isNeedCorrectReceiver) {
        if (receiver == null || receiver.isIllegal()) {
            return;
        }
        saveSPReceiver(receiver, KEY_SELECTED_NEW_RECEIVER);
        mSelectedReceiver = SNReceiver.getSNReceiver(receiver.toJSONString());
        mLocationService.updateAddressExclude(mSelectedReceiver.getAddress(), mCityWatcher);
        if (!isNeedCorrectReceiver) {
            return;
        }
        correctReceiver(mSelectedReceiver, new QueryReceiverCallback() {
            @Override
            public void onQueryResult(SNReceiver result) {
                if (result != null) {
                    updateReceiver(result, false);
                }
            }
        });
    }

    /**
     * Empties both the in-memory selection and its per-account preference slot.
     */
    private void clearSelectReceiver() {
        mSelectedReceiver = null;
        saveSPReceiver(null, KEY_SELECTED_NEW_RECEIVER);
    }

    /**
     * Hides the selection while logged out, even though the field may still hold a value.
     */
    public SNReceiver getSelectedReceiver() {
        if (isLogin()) {
            return mSelectedReceiver;
        }
        return null;
    }

    /**
     * Older receiver query with the same gates as queryReceiverList2: fail with 5015 when logged
     * out, reuse the cache unless forced, and queue while a query is in flight.
     */
    @Deprecated
    public synchronized void queryReceiverList(boolean isForced, QueryReceiverListCallback queryReceiverListCallback) {
        if (!isLogin()) {
            if (queryReceiverListCallback != null) {
                queryReceiverListCallback.onQueryFail(5015, "");
            }
            SuningLog.e("queryReceiverList", "query receiver list, not login.");
            return;
        }

        if ((!isForced) && (receiverList != null)) {
            if (queryReceiverListCallback != null) {
                queryReceiverListCallback.onQuerySuccess(receiverList);
            }
            SuningLog.d("queryReceiverList", "query receiver list, receiver list exsit.");
            return;
        }

        if (!mQueryReceiverListCallback.isEmpty()) {
            addQueryReceiverListCallback(queryReceiverListCallback);
            SuningLog.i("queryReceiverList", "query receiver list, on querying...");
            return;
        }

        SuningLog.d("queryReceiverList", "start to query receiver list...");
        addQueryReceiverListCallback(queryReceiverListCallback);
        mQueryReceiverListTask = new QueryReceiverListTask("2");
        mQueryReceiverListTask.setId(TASK_QUERY_RECEIVER_LIST);
        mQueryReceiverListTask.setOnResultListener(this);
        mQueryReceiverListTask.execute();
    }

    /**
     * Fails with 5015 when logged out and returns the cached list unless forced. Any in-flight
     * query absorbs new callers, so all waiters share one response, delivered by
     * onQueryReceiverList2Result.
     */
    public synchronized void queryReceiverList2(boolean isForced, QueryReceiverListCallback queryReceiverListCallback) {
        if (!isLogin()) {
            if (queryReceiverListCallback != null) {
                queryReceiverListCallback.onQueryFail(5015, "");
            }
            SuningLog.e("queryReceiverList", "query receiver list 2, not login.");
            return;
        }

        if ((!isForced) && (receiverList2 != null)) {
            if (queryReceiverListCallback != null) {
                queryReceiverListCallback.onQuerySuccess(receiverList2);
            }
            SuningLog.d("queryReceiverList", "query receiver list 2, receiver list exsit.");
            return;
        }

        if (!mQueryReceiverList2Callback.isEmpty()) {
            addQueryReceiverList2Callback(queryReceiverListCallback);
            SuningLog.i("queryReceiverList", "query receiver list 2, on querying...");
            return;
        }

        SuningLog.d("queryReceiverList", "start to query receiver list 2...");
        addQueryReceiverList2Callback(queryReceiverListCallback);
        mQueryReceiverList2Task = new QueryReceiverList2Task();
        mQueryReceiverList2Task.setId(TASK_QUERY_RECEIVER_LIST2);
        mQueryReceiverList2Task.setOnResultListener(this);
        mQueryReceiverList2Task.execute();
    }

    /**
     * Sends a receiver to the server for correction. The callback rides on the task as its tag and
     * is recovered in onCorrectReResult. With no receiver or no address it is answered with null
     * at once.
     */
    public void correctReceiver(SNReceiver needCorrectRecevier, QueryReceiverCallback callback) {
        if (needCorrectRecevier == null || needCorrectRecevier.getAddress() == null) {
            if (callback != null) {
                callback.onQueryResult(null);
            }
            return;
        }
        SuningLog.d("correctReceiver", "start to correct receiver...");
        CorrectReceiverTask task = new CorrectReceiverTask(needCorrectRecevier);
        task.setId(TASK_CORRECT_RECEIVER);
        task.setOnResultListener(this);
        task.setTag(callback);
        task.execute();
    }

    /**
     * Removes illegal entries in place. A successful but empty list still counts as success for
     * waiters; only a failed call sets the list to null and reports the error.
     */
    private void onQueryReceiverListResult(SuningNetResult result) {
        if (result.isSuccess()) {
            receiverList = (List<SNReceiver>) result.getData();
            if (receiverList != null) {
                for (Iterator<SNReceiver> iterator = receiverList.iterator(); iterator.hasNext();) {
                    SNReceiver snReceiver = iterator.next();
                    if (snReceiver.isIllegal()) {
                        iterator.remove();
                    }
                }
            }
        } else {
            receiverList = null;
        }

        synchronized (mQueryReceiverListCallback) {
            if (!mQueryReceiverListCallback.isEmpty()) {
                if (receiverList != null) {
                    for (QueryReceiverListCallback callback : mQueryReceiverListCallback) {
                        callback.onQuerySuccess(receiverList);
                    }
                } else {
                    for (QueryReceiverListCallback callback : mQueryReceiverListCallback) {
                        callback.onQueryFail(result.getErrorCode(), result.getErrorMessage());
                    }
                }
                mQueryReceiverListCallback.clear();
            }
        }
    }

    /**
     * Removes null and illegal entries. An entry marked default replaces the stored default and
     * becomes the selection, but only when its address number differs from the current default's.
     * For example, stored default "A" and server default "B" means B is saved and selected, while
     * an unchanged "A" leaves the user's current selection alone.
     */
    private void onQueryReceiverList2Result(SuningNetResult result) {
        if (result.isSuccess()) {
            receiverList2 = (List<SNReceiver>) result.getData();
            if (receiverList2 != null) {
                for (Iterator<SNReceiver> iterator = receiverList2.iterator(); iterator.hasNext();) {
                    SNReceiver snReceiver = iterator.next();
                    if (snReceiver == null || snReceiver.isIllegal()) {
                        iterator.remove();
                        continue;
                    }
                    if (snReceiver.isDefaultReceiver()) {
                        if (mDefaultReceiver == null || !mDefaultReceiver.getAddressNo().equals(snReceiver.getAddressNo())) {
                            saveSPReceiver(snReceiver, KEY_DEFAULT_NEW_RECEIVER);
                            mDefaultReceiver = SNReceiver.getSNReceiver(snReceiver.toJSONString());
                            updateReceiver(snReceiver, true);
                        }
                    }
                }
            }
        } else {
            receiverList2 = null;
        }

        synchronized (mQueryReceiverList2Callback) {
            if (!mQueryReceiverList2Callback.isEmpty()) {
                if (receiverList2 != null) {
                    for (QueryReceiverListCallback callback : mQueryReceiverList2Callback) {
                        callback.onQuerySuccess(receiverList2);
                    }
                } else {
                    for (QueryReceiverListCallback callback : mQueryReceiverList2Callback) {
                        callback.onQueryFail(result.getErrorCode(), result.getErrorMessage());
                    }
                }
                mQueryReceiverList2Callback.clear();
            }
        }
    }

    /**
     * Passes the corrected receiver, or null on failure, to the callback stored as the task's tag;
     * tags of another type are ignored.
     */
    private void onCorrectReResult(SuningNetTask task, SuningNetResult result) {
        if ((task.getTag() != null) && (task.getTag() instanceof QueryReceiverCallback)) {
            ((QueryReceiverCallback) task.getTag()).onQueryResult(result.isSuccess() ? (SNReceiver) result.getData() : null);
        }
    }

    @Override
    public void onApplicationDestroy(SNApplication application) {
    }

    @Override
    public void onApplicationExit(SNApplication application) {
    }

    /**
     * True once the server has confirmed a login, or as soon as a stored auto-login cookie has
     * been put back in the cookie store.
     */
    public boolean isLogin() {
        return isLogined || isIdRmeSetted;
    }

    /**
     * 密码自动登陆 已经登陆
     */
    public boolean isConvincedLogin() {
        return isLogined;
    }

    /**
     * Checks for a stored ids_r_me value without changing the cookie store or any flag.
     */
    public boolean actAutoLogin() {
        Bundle bundle = null;
        if(!TextUtils.isEmpty(SuningSP.getInstance().getPreferencesVal("idrmeNewCookie", ""))){
            bundle = CookieKeeper.getCookiesNew();
        }

        if (bundle != null && !TextUtils.isEmpty(bundle.getString("idrme"))) {
        	return true;
        }
        return false;
    }

    /**
     * Setting false also lowers the cookie flag, so isLogin becomes false as well.
     */
    public void setLoginState(boolean isLogin) {
        this.isLogined = isLogin;
        if (!isLogin) {
            isIdRmeSetted = false;
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the cached profile but keeps the previous EPP bind and real-name flags; null is
     * ignored rather than clearing the cache.
     */
    public void setUserInfo(UserInfo userInfo) {
    	if (userInfo!=null) {
    		boolean hasEppBind = false;
            boolean hasEppRealName = false;
            
            if (this.userInfo!=null) {
            	hasEppBind = this.userInfo.getEppBindState();
            	hasEppRealName = this.userInfo.getEppRealNameState();
    		}
            
    		this.userInfo = userInfo;
    		this.userInfo.setEppBindState(hasEppBind);
        	this.userInfo.setEppRealNameStat(hasEppRealName);
    	}
    }

    /**
     * Read from preferences whatever the login state; getLoginCustNum adds the login check.
     */
    public String getCustNum() {
        return SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
    }

    /**
     * Empty while logged out. getReceiverSPKey relies on this to pick the receiver key.
     */
    public String getLoginCustNum() {
        if (isLogin()) {
            return getCustNum();
        } else {
            return "";
        }
    }

    /**
     * Persists the latest message type and count text, storing "" when the text is empty, then
     * posts the event; getLatestMessage rebuilds the event from these two values.
     */
    public synchronized void updateMessage(MessageEvent event) {
        if (event == null) {
            return;
        }
        SuningSP.getInstance().putPreferencesVal("yunxin_message_type", event.messageType);
        String messageNum = TextUtils.isEmpty(event.numText) ? "" : event.numText;
        SuningSP.getInstance().putPreferencesVal("yunxin_message_num_text", messageNum);
        EventBusProvider.postEvent(event);
    }

    /**
     * Defaults to type 0 and "" when nothing has been stored.
     */
    public MessageEvent getLatestMessage() {
        int messageType = SuningSP.getInstance().getPreferencesVal("yunxin_message_type", 0);
        String messageNumText = SuningSP.getInstance().getPreferencesVal("yunxin_message_num_text", "");
        return new MessageEvent(messageType, messageNumText);
    }

    /**
     * Level written by the user-info query; "" if no query has stored one.
     */
    public String getCustLevel() {
        String defaultCustLevel = "";
        defaultCustLevel = SuningSP.getInstance().getPreferencesVal("logonCustLevel", "");
        return defaultCustLevel;
    }

    /**
     * Returns a new empty list when nothing is cached, so callers never get null.
     */
    public List<SNReceiver> getReceiverList() {
        return receiverList == null ? new ArrayList<SNReceiver>() : receiverList;
    }

    /**
     * On failure the bundle holds loginFailType and, depending on the case, an error code,
     * snapshot id, verify flags or remaining attempts. On success it may be null or hold
     * dfpTokenExpired.
     */
    public interface LoginCallback {
        // extra:{loginFailType,loginFailErrorcode}
        void onLoginResult(boolean success, Bundle extra);
    }

    public interface LogoutCallback {
        void onLogoutResult(boolean success);
    }

    public interface QueryUserInfoCallback {
        void onQuerySuccess(UserInfo userInfo);

        void onQueryFail(int errorCode, String errorMessage);
    }

    public interface QueryReceiverListCallback {
        void onQuerySuccess(List<SNReceiver> results);

        void onQueryFail(int errorCode, String errorMessage);
    }

    public interface QueryReceiverCallback {
        void onQueryResult(SNReceiver receiver);
    }

    private void autologinResult() {
    }

    /**
     * 清除其他登陆所用的cookie
     */
    private void clearAllCookies() {
        String[] cookieList = new String[]{"__snuotr", "_snmp", "_snmz", "_snmc", "_snml",
                "_snma", "_snmb", "_snsr", "_snms"};
        List<Map<URI, HttpCookie>> cacheList = new ArrayList<Map<URI, HttpCookie>>();
        for (String key : cookieList) {
            Map<URI, HttpCookie> map = SuningCaller.getInstance().getUriCookie(key);
            cacheList.add(map);
        }

        SuningCaller.getInstance().removeAllCookies();

        for (Map<URI, HttpCookie> map : cacheList) {
            keepCookie(map);
        }
    }

    /**
     * Puts each captured cookie back under its URI. A null or empty map is ignored, and entries
     * with a null key or value are skipped.
     */
    private void keepCookie(Map<URI, HttpCookie> cookieMap) {
        if (cookieMap != null && !cookieMap.isEmpty()) {
            for (Map.Entry<URI, HttpCookie> entry : cookieMap.entrySet()) {
                if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                SuningLog.d("keepCookie", entry.getKey().toString() + " : " + entry.getValue().toString());
                SuningCaller.getInstance().addCookie(entry.getKey(), entry.getValue());
            }
        }
    }

}
