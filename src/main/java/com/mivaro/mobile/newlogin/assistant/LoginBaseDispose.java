/*
 * Shared base for the login screens of LoginNewActivity: it owns the picture-code controller and
 * the slider, remembers which human check the server demanded, and turns each login result into
 * the next step for the user. A successful result runs afterLogin and caches the nickname. A
 * needVerifyCode result records the check type and, for the puzzle type, requests a risk token
 * through task 110, which onResult stores in rcToken. Other failures with a response body end in a
 * toast, a web page or a dialog, followed by the subclass hook onLoginFailed. initCaptcha reads
 * rcToken when called, so the captcha gets a token only after that request has succeeded, and it
 * passes the captcha answer on through onCaptchaResult.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDatabaseHelper;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.ImageCodeController;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.register.config.KeyConfig;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.newlogin.task.UnionLoginRequest;
import com.mivaro.mobile.newlogin.callback.LoginCallback;
import com.mivaro.mobile.newlogin.task.VerifyTicketTask;
import com.mivaro.mobile.newlogin.module.LoginResultModel;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.DeviceFpManager;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

abstract class LoginBaseDispose implements LoginCallback, SuningNetTask.OnResultListener {

    LoginNewActivity activity;
    CustomNewPicVerifyCodeView snapPreview;
    SlidingButtonLayout slidingButtonLayout;

    String tkyRpcId;
    String snapShotTicket;
    String account;
    /**
     * Compiled once and shared by every instance; matches 1 followed by ten digits.
     */
    private static Pattern phonePattern = Pattern.compile("^1\\d{10}$");
    ImageCodeController capHelper;
    SuningDatabaseHelper spEnhance;
    /**
     * Set by a needVerifyCode result and not cleared in this class; retryVerifyIfNeeded needs it
     * together with isIarVerify.
     */
    boolean isNeedVerily = false;
    protected String serMes;
    boolean gotoFa;
    /**
     * True while a ticket request with id 110 is pending; onResult clears it, and
     * RetryVerifyIfNeeded sends nothing while it is set.
     */
    public volatile boolean inProgress;
    boolean showVerify;
    /**
     * Filled from a successful ticket request; once non-empty, no further request is sent.
     */
    public String rcToken;
    OnShowPassWrongDialogListener onShowPassWrongDialogListener;

    /**
     * Keeps the ticket string the slider reports when a drag finishes, storing it in slideTicket.
     */
    private SlidingButtonLayout.OnFinshDragListener onFinshDragListener = new SlidingButtonLayout.OnFinshDragListener() {
        @Override
        public void onFinishDrag(String codStrArg) {
            slideTicket = codStrArg;
        }
    };
    String slideTicket;
    private static Pattern twelveDigitPattern = Pattern.compile("\\d{12}$");
    protected String mErrorCd;

    /**
     * Copied from the last needVerifyCode response: whether the slider or the puzzle check is
     * required.
     */
    boolean isSlide, isIarVerify;

    LoginBaseDispose(LoginNewActivity activity, CustomNewPicVerifyCodeView snapPreview, SlidingButtonLayout slidingButtonLayout, boolean showVerify) {
        this.activity = activity;
        this.snapPreview = snapPreview;
        this.slidingButtonLayout = slidingButtonLayout;
        this.showVerify = showVerify;
        // snapPreview and slidingButtonLayout must be non-null: the picture-code controller is
        // bound to the preview's image and input views under scene logonImg, and the drag listener
        // is attached to the slider.
        spEnhance = LoginManager.getInstance().getDatabase();
        capHelper = new ImageCodeController(this.activity, this.snapPreview.getVerifyImageView(), this.snapPreview.getCodeInput());
        capHelper.setSceneId("logonImg");
        this.slidingButtonLayout.setOnFinishDragListener(onFinshDragListener);
    }

    boolean isPhoneNumber(String account) {
        return !TextUtils.isEmpty(account) && !!phonePattern.matcher(account).matches();
    }

    /**
     * Builds account_timestamp_iarVerifyCode, with the timestamp in the 17-digit yyyyMMddHHmmssSSS
     * form, and RSA-encrypts it. The prd environment, matched without case, uses the secondary
     * public key and every other environment the tertiary one; any exception yields an empty
     * string.
     */
    String sendLogonReqForIar() {
        try {
            KeyConfig keyConfig = new KeyConfig();

            String publicModulus = "prd".equalsIgnoreCase(SuningUrl.ENVIRONMENT) ? keyConfig.getPublicKeySecondary() : keyConfig.getPublicKeyTertiary();
            // rsa密钥

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            // 获取时间yyyyMMddHHmmssSSS
            String currDate = simpleDateFormat.format(new Date());
            // 拼接参数
            StringBuffer logonInfo = new StringBuffer();
            // A null account is appended as the text null, since StringBuffer does so.
            logonInfo.append(account).append("_").append(currDate).append("_").append("iarVerifyCode");
            // rsa加密
            return SNEncryptionUtil.encryptRSA(logonInfo.toString(), publicModulus);
        } catch (Exception e) {
            SuningLog.e("Exception sendLogonReqForIar");
        }
        return "";
    }

    public void retryVerifyIfNeeded() {
        // Only the puzzle check needs a risk token; slider and picture checks never reach the
        // request.
        if (isNeedVerily && isIarVerify) {
            RetryVerifyIfNeeded(account);
        }
    }

    private void RetryVerifyIfNeeded(String account) {
        if (inProgress)
            return;
        if (TextUtils.isEmpty(rcToken)) {
            VerifyTicketTask rcTask = new VerifyTicketTask(account);
            rcTask.setId(110);
            rcTask.setOnResultListener(this);
            rcTask.execute();
            inProgress = true;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive after the activity is gone or finishing, or for a canceled task, are
        // dropped, so inProgress stays set in that case.
        if (activity == null || (task.isCanceled()) || (activity != null && activity.isFinishing()))
            return;
        if (task.getId() == 110) {
            inProgress = false;
            // A failed request leaves rcToken empty and inProgress cleared, so the next
            // retryVerifyIfNeeded call asks again.
            if (result.isSuccess()) {
                rcToken = (String) result.getData();
            }
        }
    }

    @Override
    public void onLoginResult(LoginResultModel model) {
        if (activity == null || (activity != null && activity.isFinishing()))
            return;
        // The loading indicator is hidden before any branch, including success.
        activity.hideLoading();
        if (model.isSuccess()) {
            // Runs the after-login steps, caches the nickname, and renews the device-fingerprint
            // token only when the result reports it expired.
            activity.getUserService().afterLogin(false);
            queryUserNckName();
            if (model.isDfpTokenExpired()) {
                DeviceFpManager.updateToken();
            }
        } else {
            JSONObject json = model.getResponse();
            // A missing response body is reported as a network error and, unlike the other
            // failures, does not call onLoginFailed.
            if (json == null) {
                showToast("网络异常");
            } else {
                String errCode = model.getErrorCode();
                if ("badPassword.msg2".equalsIgnoreCase(errCode)
                        || "badPassword.msg1".equalsIgnoreCase(errCode)) {
                    if (json.optBoolean("isGraped")) {
                        showToast(activity.getString(R.string.login_act_logon_error_26));
                    } else {
                        int remainTimes = json.optInt("remainTimes");
                        // Only the value 100002 together with badPassword.msg1 leads to the
                        // wrong-password dialog; any other count falls to the toast below.
                        boolean showRegisterBtn = remainTimes == 100002;
                        if (showRegisterBtn && "badPassword.msg1".equalsIgnoreCase(errCode)) {
                            boolean isTab = "1".equals(SwitchManager.getInstance(activity).getSwitchValue("logintabmes", "1"));
                            // The dialog offers normal registration only for an 11-digit phone
                            // account while the logintabmes switch, which defaults to 1, is on;
                            // without a listener a plain toast is shown.
                            boolean showNormalRegister = !TextUtils.isEmpty(account) && isPhoneNumber(account) && isTab;
                            if (onShowPassWrongDialogListener != null)
                                onShowPassWrongDialogListener.showPassWrongDialog(account, showNormalRegister);
                            else
                                showToast(activity.getString(R.string.login_act_logon_error_4));
                        } else {
                            // More than three remaining tries gives the generic message; otherwise
                            // {0} becomes the count, so 2 shows 2, and a missing remainTimes reads
                            // as 0 through optInt.
                            String tipMsg = remainTimes > 3 ? activity.getString(R.string.login_act_logon_error_4) : activity.getString(R.string.login_act_logon_account_lock).replace("{0}", Integer.toString(remainTimes));
                            showToast(tipMsg);
                        }
                    }
                } else if ("needVerifyCode".equalsIgnoreCase(errCode)) {
                    boolean isUseSlideVerifycode = json.optBoolean("isUseSlideVerifycode");
                    boolean isIarVerifyCode = json.optBoolean("isIarVerifyCode");
                    // The puzzle flag wins over the slider flag when both are set.
                    if (isIarVerifyCode) {
                        showToast("请输入拼图验证码");
                    } else {
                        if (isUseSlideVerifycode)
                            showToast("请滑动滑动验证码");
                        else
                            showToast("请输入图片验证码");
                    }
                    // The flags are stored before the retry call because retryVerifyIfNeeded reads
                    // them.
                    isNeedVerily = true;
                    isSlide = isUseSlideVerifycode;
                    isIarVerify = isIarVerifyCode;
                    retryVerifyIfNeeded();
                } else if ("CARD_PASSWORD_VERIFY_SUCCESS".equalsIgnoreCase(errCode) || "CARD_PASSWORD_VERIFY_FAILED".equalsIgnoreCase(errCode) ||
                        "CARD_PASSWORD_INITIAL".equalsIgnoreCase(errCode)) {
                    openOfflineCardLogin();
                } else if ("highRiskAccount".equalsIgnoreCase(errCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errCode)) {
                    // optString gives an empty string when snapshotId is absent, so the URL then
                    // ends in ticket= with nothing after it.
                    String ticket = json.optString("snapshotId");
                    String snapShotUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
                    openWebUrl(snapShotUrl + ticket);
                } else if ("maliciousRegister".equalsIgnoreCase(errCode)) {
                    String ticket = json.optString("snapshotId");
                    String snapShotUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
                    openWebUrl(snapShotUrl + ticket);
                } else if ("suspiciousLogin".equalsIgnoreCase(errCode)) {
                    String ticket = json.optString("snapshotId");
                    String snapShotUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=";
                    openWebUrl(snapShotUrl + ticket);
                } else if ("maliciousRegister".equalsIgnoreCase(errCode)) {
                    String ticket = json.optString("snapshotId");
                    String snapShotUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
                    openWebUrl(snapShotUrl + ticket);
                } else if ("lockedBySelf".equalsIgnoreCase(errCode)) {
                    String ticket = json.optString("snapshotId");
                    String snapShotUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=";
                    // Locked accounts get a dialog first; only its confirm button opens the page.
                    showFailDialog(snapShotUrl + ticket);
                } else if ("hkAccountNotAvailable".equalsIgnoreCase(errCode)) {
                    showToast(activity.getString(R.string.login_act_logon_error_hk));
                } else if ("E4700440".equalsIgnoreCase(errCode) || "E4700456".equalsIgnoreCase(errCode) || "E4700A37".equalsIgnoreCase(errCode)) {
                    if (onShowPassWrongDialogListener != null) {
                        // Uses the same logintabmes switch as the password dialog and passes it to
                        // the switch dialog; without a listener only a toast is shown.
                        boolean isTab = "1".equals(SwitchManager.getInstance(activity).getSwitchValue("logintabmes", "1"));
                        onShowPassWrongDialogListener.showSwitchDialog(isTab);
                    } else
                        showToast(activity.getString(R.string.login_act_logon_error_21));
                } else {
                    // Any other code is turned into text by UnionLoginRequest.getFailureMessage.
                    showToast(UnionLoginRequest.getFailureMessage(errCode)); // 未知错误
                }
                // needVerifyCode is left out so the current attempt stays open while the user
                // completes the check and logs in again.
                if (!"needVerifyCode".equalsIgnoreCase(errCode)) {
                    onLoginFailed();
                }
            }
        }
    }

    public abstract void onLoginFailed();

    /**
     * Caches the nickname under sp_last_union_nickname and writes an empty string on a null user
     * or a failed query, so an earlier name is overwritten either way.
     */
    private void queryUserNckName() {
        activity.getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {

            @Override
            public void onQuerySuccess(UserInfo user) {
                if (user != null) {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", user.nickName);
                } else {
                    SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
                }
            }

            @Override
            public void onQueryFail(int errorCode, String errorMsg) {
                SuningSP.getInstance().putPreferencesVal("sp_last_union_nickname", "");
            }

        });
    }

    public abstract void onLoginFinish();

    private void showFailDialog(final String sUrl) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebUrl(sUrl);
            }
        };
        // The cancel button has no listener and only closes the dialog; the confirm button opens
        // sUrl.
        activity.showAlertDialog(null, activity.getText(R.string.login_fail_dialog_content_hint), false,
                activity.getText(R.string.app_dialog_cancel), R.color.color_222222, R.color.white, null,
                activity.getText(R.string.login_fail_dialog_confirmbtn_hint), R.color.login_tab_select_line, R.color.white, listener);
    }

    private void showToast(String content) {
        activity.displayToast(content);
    }

    protected void openWebUrl(String sUrl) {
        new ActivityRouter(activity).openInBackground(sUrl);
    }

    private void openOfflineCardLogin() {
        new ActivityRouter(activity).openInBackground(SuningUrl.REG_SUNING_COM + "wap/offlinecardlogin.do");
    }

    /**
     * A null view is ignored; destroy true selects login_tab_color_ff5c54 and false selects
     * pub_color_six_login as the background.
     */
    protected void setHighlight(boolean destroy, View view) {
        if (view == null) {
            return;
        }
        if (destroy) {
            view.setBackgroundColor(activity.getResources().getColor(R.color.login_tab_color_ff5c54));
        } else {
            view.setBackgroundColor(activity.getResources().getColor(R.color.pub_color_six_login));
        }
    }

    /**
     * Implemented by the screen to replace the default toasts for wrong passwords and for the
     * E4700 error codes with dialogs.
     */
    public interface OnShowPassWrongDialogListener {
        void showPassWrongDialog(String account, boolean showNormalRegister);

        void showSwitchDialog(boolean isTab);
    }

    public void setPassWrongDialogListener(OnShowPassWrongDialogListener onShowPassWrongDialogListener) {
        this.onShowPassWrongDialogListener = onShowPassWrongDialogListener;
    }

    protected void initCaptcha() {
        String captachaEnv = SuningUrl.ENVIRONMENT;
        // The prexg environment name is handed to the captcha SDK as xgpre; every other name is
        // passed unchanged.
        if ("prexg".equals(captachaEnv)) {
            captachaEnv = "xgpre";
        }
        // rcToken is read now, so it is still null if the ticket request has not succeeded yet.
        SnCaptchaApp.getInstance().init(activity, rcToken, 0, 0, captachaEnv);
        SnCaptchaApp.getInstance().setDialogTextView(activity.getString(R.string.login_zm_pding),
                activity.getString(R.string.login_zm_environment_is_ok));
        SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
            @Override
            public void snDialogReady() {
            }

            @Override
            public void snDialogClose() {
            }

            @Override
            public void snDialogSuccess() {
            }

            // Cancelling shows a toast; the ready, close and success callbacks do nothing, and the
            // result token goes to onCaptchaResult.
            @Override
            public void snCancelDialog() {
                AmountFormatter.showToast(activity, R.string.login_iar_cancle);
            }

            @Override
            public void snDialogOnError() {
                // An error only hides the loading indicator, and only while the activity is still
                // alive.
                if (activity == null || (activity != null && activity.isFinishing()))
                    return;
                activity.hideLoading();
            }

            @Override
            public void snGetDialogResult(String tokenResult) {
                onCaptchaResult(tokenResult);
            }

        });
    }

    /**
     * Receives the token the captcha dialog returns; subclasses decide how to use it.
     */
    protected abstract void onCaptchaResult(String tokenResult);
}
