/*
 * Drives the account-and-password login form. The constructor wires listeners into the account and
 * password views and loads saved history. Typing fills a drop-down with matching history names and
 * mail-domain completions, and a popup lists recent accounts. Choosing an account or leaving its
 * field sends task 109, whose answer sets the inherited isNeedVerily, isIarVerify and isSlide
 * flags that retryVerifyIfNeeded and onLoginFinish read. onLoginFinish validates input, builds the
 * request and logs in. Success triggers a member-id query (task 1014) that either opens a plugin
 * activity or saves the login history and closes the screen.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.dl.ebuy.dynamicload.internal.DLIntent;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.dao.LoginHistoryDao;
import com.mivaro.mobile.login.common.model.LoginHistory;
import com.mivaro.mobile.login.common.task.VerifyCodeTask;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.register.config.KeyConfig;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.newlogin.adapter.MailAdapter;
import com.mivaro.mobile.newlogin.adapter.MaskedTextAdapter;
import com.mivaro.mobile.newlogin.task.VerifyTicketTask;
import com.mivaro.mobile.newlogin.module.LoginRequestModel;
import com.mivaro.mobile.newlogin.module.LoginResultModel;
import com.mivaro.mobile.newlogin.module.MyMail;
import com.mivaro.mobile.newlogin.module.NeedVerifyCodeNewModel;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.view.CustomAccountView;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.mobile.newlogin.view.CustomPasswordView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.system.DeviceInfoService;
import com.mivaro.service.ebuy.service.user.task.QueryMemberIdTask;
import com.mivaro.service.ebuy.utils.DimenUtils;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class LoginFormHelper extends LoginBaseDispose
        implements SuningNetTask.OnResultListener {

    /**
     * The short list is offered when the input ends right after '@'; the long list is filtered by
     * the text typed after '@'. syncUserNickname indexes the short list with 0 to 4, so it must
     * keep at least five entries.
     */
    private static final String[] commonMailDomains = {"qq.com", "163.com", "126.com", "sina.com", "sohu.com"};
    private static final String[] extendedMailDomains = {"qq.com", "163.com", "126.com", "sohu.com", "sina.com",
            "hotmail.com", "foxmail.com", "139.com", "189.cn", "tom.com", "hotmail.com.cn", "sina.cn", "vip.qq.com",
            "vip.sina.com", "vip.163.com", "wo.com.cn", "21cn.com", "yeah.net", "netease.com"};

    /**
     * A password is accepted only if its length runs from this value up to 20, inclusive.
     */
    private final int minPasswordLength = 6;
    public CustomAccountView accountView;
    private CustomPasswordView passwordView;
    private View accountFocusView;
    private View passwordFocusView;
    /**
     * Set once the account input reports its layout. Until then syncUserNickname fills suggestions
     * for non-empty input but does not show the drop-down.
     */
    private boolean accountFocused = false;
    private String password;
    private MailAdapter mailAdapter;
    /**
     * The history popup is created on the first icon layout only; later layouts refresh its list
     * in place.
     */
    private boolean popupFirstShow = true;
    private MaskedTextAdapter<String> accountAdapter;
    /**
     * One list instance is shared with accountAdapter. loadAccountNames refills it instead of
     * replacing it, so the adapter keeps seeing the current names.
     */
    private List<String> accountNames;
    private PopupWindow accountPopup;
    private List<LoginHistory> loginHistories;
    /**
     * Together these gate openOfflineCardLogin: a ticket request runs only while none is pending
     * and no token is held. Once stored, the token decides in applyCaptchaRisk whether the puzzle
     * dialog is used.
     */
    private volatile boolean captchaLoading;
    private String captchaToken;

    public LoginFormHelper(LoginNewActivity activity,
                           CustomAccountView accountView,
                           CustomPasswordView passwordView,
                           View accountFocusView,
                           View passwordFocusView,
                           CustomNewPicVerifyCodeView customNewPicVerifyCodeView,
                           SlidingButtonLayout slidingButtonLayout,
                           OnShowPassWrongDialogListener dialogListener) {
        super(activity, customNewPicVerifyCodeView, slidingButtonLayout, true);
        this.accountFocusView = accountFocusView;
        this.passwordFocusView = passwordFocusView;
        setPassWrongDialogListener(dialogListener);
        this.accountView = accountView;
        this.passwordView = passwordView;
        mailAdapter = new MailAdapter(activity);
        this.accountView.setLoginMode(1);
        this.accountView.getAccountInput().setAdapter(mailAdapter);
        // A threshold of 1 lets the suggestion drop-down appear after the first typed character.
        this.accountView.getAccountInput().setThreshold(1);
        this.accountView.setAccountListener(accountListener);
        passwordView.setPasswordListener(passwordListener);

        // Reads login history and the last logon account, and may prefill the account field; no
        // verification request is sent from here.
        requestIarCode();
    }

    /**
     * Builds the popup without showing it; onChooseClick shows it later. onIconLayout supplies the
     * width and height.
     */
    private void showHistoryPopup(final List<LoginHistory> loginHistories, int width, int height, final ImageView anchor) {
        View popupView = createHistoryView(loginHistories);
        accountPopup = new PopupWindow(popupView, width, height);
        accountPopup.setTouchable(true);
        accountPopup.setFocusable(true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        accountPopup.setBackgroundDrawable(new BitmapDrawable());
        accountPopup.setOutsideTouchable(true);
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the down arrow that onChooseClick replaced, and returns focus to the
                // account field unless the password field has taken it.
                anchor.setImageResource(R.drawable.login_triangle_down_bg);
                if (!passwordView.isPasswordFocused()) {
                    accountView.getAccountInput().requestFocus();
                }
            }
        });
    }

    private View createHistoryView(final List<LoginHistory> loginHistories) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.login_view_accountchoose_new, null);
        contentView.setFocusableInTouchMode(true);
        // The listener consumes every key, but only a back or menu key-down dismisses the popup.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                        accountPopup.dismiss();
                    }
                }
                return true;
            }
        });
        loadAccountNames(loginHistories);
        ListView accountLv = (ListView) contentView.findViewById(R.id.lv_loginhistory);
        accountAdapter = new MaskedTextAdapter<>(activity, R.layout.login_view_accountchoose_item_new,
                android.R.id.text1, accountNames);
        accountLv.setAdapter(accountAdapter);
        accountLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking an account clears the password, moves focus there and calls
                // onLoginFailed, so the verification requirement is queried for the newly chosen
                // account.
                accountView.setAccount(accountNames.get(position));
                accountView.getAccountInput().clearFocus();
                passwordView.setPassword("");
                passwordView.requestPasswordFocus();
                accountPopup.dismiss();
                onLoginFailed();
            }
        });
        TextView clearTv = (TextView) contentView.findViewById(R.id.history_clear);
        clearTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Wipes stored history and empties the in-memory list held by the field, which the
                // parameter shadows here. accountNames stays as it is until the next
                // loadAccountNames call.
                new LoginHistoryDao(spEnhance).deleteAllHistoryUser();
                LoginFormHelper.this.loginHistories.clear();
                accountPopup.dismiss();
                accountView.setChooseAccountVisibility(View.GONE);
                accountView.setAccount("");
                passwordView.setPassword("");
            }
        });
        return contentView;
    }

    private CustomAccountView.LoginAccountListener accountListener = new CustomAccountView.LoginAccountListener() {

        @Override
        public void onChooseClick() {
            // Assumes the popup already exists, which holds once onIconLayout has run; the 37dp
            // x-offset shifts it right of the view's left edge.
            if (!accountPopup.isShowing()) {
                accountView.getChooseAccountIcon().setImageResource(R.drawable.login_triangle_up_bg);
                accountPopup.showAsDropDown(accountView, DimenUtils.dip2px(activity, 37f), 0);
            }
        }

        @Override
        public void onInputLayout() {
            accountFocused = true;
        }

        @Override
        public void onIconLayout() {
            if (popupFirstShow) {
                // Width is the screen width minus 74dp; height wraps the list.
                showHistoryPopup(loginHistories, activity.getScreenWidth2() - DimenUtils.dip2px(activity, 74f), ViewGroup.LayoutParams.WRAP_CONTENT, accountView.getChooseAccountIcon());
                popupFirstShow = false;
            } else {
                // Refills the shared name list so the existing adapter and popup reflect any
                // history change without rebuilding the popup.
                loadAccountNames(loginHistories);
                accountAdapter.notifyDataSetChanged();
                accountPopup.update();
            }
        }

        @Override
        public void onAccountTextChanged(Editable s) {
            account = accountView.getAccount();
            // gotoFa tracks whether the current account looks like a phone number. Suggestions are
            // recomputed only while the account field has focus.
            gotoFa = isPhoneNumber(account);
            if (accountView.isAccountFocused()) {
                syncUserNickname();
            }
        }

        @Override
        public void onAccountFocusChange(boolean isFocus) {
            // Leaving the account field triggers the verification check for whatever account the
            // field now holds.
            if (!isFocus) {
                onLoginFailed();
            }
            setHighlight(isFocus, accountFocusView);
        }
    };

    private CustomPasswordView.LoginPasswordListener passwordListener = new CustomPasswordView.LoginPasswordListener() {

        @Override
        public void onPasswordTextChanged(Editable s) {
            password = passwordView.getPassword();
        }

        @Override
        public void onPasswordFocusChange(boolean isFocus) {
            setHighlight(isFocus, passwordFocusView);
        }

        @Override
        public void onShowPasswordChanged(boolean visibility) {
            if (visibility) {
                passwordView.getPasswordInput().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordView.getPasswordInput().setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // After the transformation method is switched, the cursor is placed at the end of the
            // text.
            passwordView.getPasswordInput().setSelection(passwordView.getPassword().length());
        }
    };

    @Override
    public void onLoginFailed() {
        account = accountView.getAccount();
        if (!TextUtils.isEmpty(account)) {
            VerifyCodeTask task = new VerifyCodeTask(account);
            task.setId(109);
            task.setOnResultListener(this);
            task.execute();
        }
    }

    @Override
    protected void onCaptchaResult(String s) {

    }

    @Override
    public void retryVerifyIfNeeded() {
        // The three modes are exclusive and checked in this order: IAR, then slide, else image.
        // IAR hides both on-screen widgets and only fetches a ticket. Slide resets the slider and
        // clears slideTicket, so the user must slide again. Image shows the preview and loads a
        // fresh picture.
        if (isNeedVerily) {
            if (isIarVerify) {
                openOfflineCardLogin();
                slidingButtonLayout.setVisibility(View.GONE);
                snapPreview.setVisibility(View.GONE);
            } else if (isSlide) {
                slidingButtonLayout.setVisibility(View.VISIBLE);
                slidingButtonLayout.reset();
                slideTicket = "";

                snapPreview.setVisibility(View.GONE);
            } else {
                snapPreview.setVisibility(View.VISIBLE);
                capHelper.loadImage2();
                slidingButtonLayout.setVisibility(View.GONE);
            }
        } else {
            slidingButtonLayout.setVisibility(View.GONE);
            snapPreview.setVisibility(View.GONE);
        }
    }

    /**
     * 读取登录历史和上次登录的账号
     */
    private void requestIarCode() {
        LoginHistoryDao loginHistoryDao = new LoginHistoryDao(spEnhance);
        loginHistories = loginHistoryDao.getTop5LoginHistory();

        // The last logon account prefills the field only when PhoneNumberUtil's mode is 1, the
        // value set in onResult after a successful login. If the account looks like a phone
        // number, it is also copied into snapShotTicket and gotoFa is set.
        tkyRpcId = LoginManager.getInstance().getUserService().getLogonAccount();
        if (!TextUtils.isEmpty(tkyRpcId)) {

            if (loginHistories != null && !loginHistories.isEmpty()) {
                accountView.setChooseAccountVisibility(View.VISIBLE);
            } else {
                accountView.setChooseAccountVisibility(View.GONE);
            }
            if (PhoneNumberUtil.getMode() == 1) {
                accountView.getAccountInput().setText(tkyRpcId);
                account = tkyRpcId;
            }
            if (isPhoneNumber(tkyRpcId)) {
                gotoFa = true;
                snapShotTicket = tkyRpcId;
            } else {
                gotoFa = false;
            }
        } else {
            if (loginHistories != null && !loginHistories.isEmpty()) {
                accountView.setChooseAccountVisibility(View.VISIBLE);
            } else {
                accountView.setChooseAccountVisibility(View.GONE);
            }
        }
    }

    private void loadAccountNames(List<LoginHistory> loginHistories) {
        // A null history list yields an empty name list, and null entries are skipped, so the
        // popup can show fewer names than there are history entries.
        int size = loginHistories != null ? loginHistories.size() : 0;
        if (accountNames == null) {
            accountNames = new ArrayList<>();
        }
        accountNames.clear();
        for (int i = 0; i < size; i++) {
            LoginHistory loginHistory = loginHistories.get(i);
            if (loginHistory != null)
                accountNames.add(loginHistory.getUsername());
        }
    }

    /**
     * 根据输入填充账号下拉提示（历史账号与邮箱后缀）
     */
    private void syncUserNickname() {
        // Suggestions are rebuilt from scratch on every call.
        mailAdapter.getItems().clear();
        String currentLoginKey = accountView.getAccount();
        // Empty input shows the now-empty drop-down, and any exception while showing it is caught
        // and ignored.
        if (currentLoginKey.length() < 1) {
            if (activity != null && !activity.isFinishing()) {
                try {
                    mailAdapter.notifyDataSetChanged();
                    accountView.getAccountInput().setDropDownAnchor(R.id.custom_login_account_number);
                    accountView.getAccountInput().setDropDownVerticalOffset(1);
                    accountView.getAccountInput().showDropDown();
                } catch (Exception e) {
                }
            }
            return;
        }
        // The whole input must start with a letter, digit, underscore or hyphen, followed only by
        // those characters, dots and '@'. For example "ab c" stops here and adds no suggestions.
        if (!Pattern.compile("[\\w-][\\w.@-]*$", Pattern.CASE_INSENSITIVE).matcher(currentLoginKey).matches()) {
            return;
        }
        LoginHistoryDao loginHistoryDao = new LoginHistoryDao(spEnhance);
        // History names containing the input come first, and a mail completion below is skipped
        // when an equal history name is already listed.
        List<LoginHistory> loginHistories = loginHistoryDao.getContainsInputLoginHistory(currentLoginKey);
        int size = loginHistories != null && !loginHistories.isEmpty() ? loginHistories.size() : 0;
        for (int i = 0; i < size; i++) {
            mailAdapter.getItems().add(loginHistories.get(i).getUsername());
        }
        if (currentLoginKey.length() > 1 && currentLoginKey.contains("@") && !currentLoginKey.contains("@@")) {
            String[] userNameArray = currentLoginKey.split("\\@");
            if (userNameArray.length < 2) {
                for (int i = 0; i < 5; ++i) {
                    String resultStr = userNameArray[0] + "@" + commonMailDomains[i];
                    if (!mailAdapter.getItems().contains(resultStr)) {
                        mailAdapter.getItems().add(new MyMail(currentLoginKey + commonMailDomains[i]));
                    }
                }
            } else if (userNameArray.length == 2) {
                for (int i = 0; i < extendedMailDomains.length; ++i) {
                    String resultStr = userNameArray[0] + "@" + extendedMailDomains[i];
                    if (!mailAdapter.getItems().contains(resultStr) && extendedMailDomains[i].startsWith(userNameArray[1])
                            && !extendedMailDomains[i].equals(userNameArray[1])) {
                        mailAdapter.getItems().add(new MyMail(resultStr));
                    }
                }
            }
        } else {
            // With no mail completion and no matching history there is nothing to show, so an open
            // drop-down is closed.
            if (loginHistories == null || loginHistories.isEmpty()) {
                if (activity != null && !activity.isFinishing()) {
                    try {
                        accountView.getAccountInput().dismissDropDown();
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (accountFocused) {
            mailAdapter.notifyDataSetChanged();
            if (activity != null && !activity.isFinishing()) {
                accountView.getAccountInput().setDropDownAnchor(R.id.custom_login_account_number);
                accountView.getAccountInput().setDropDownVerticalOffset(1);
                accountView.getAccountInput().showDropDown();
            }
        }
    }

    /**
     * 获取IAR验证所需的票据
     */
    private void openOfflineCardLogin() {
        // At most one ticket request runs at a time, and none once a token is held. onResult for
        // task 110 clears the flag whether or not the request succeeded, so a failed request can
        // be retried on the next verification pass.
        if (!captchaLoading && TextUtils.isEmpty(captchaToken)) {
            VerifyTicketTask task = new VerifyTicketTask(accountView.getAccount());
            task.setId(110);
            task.setOnResultListener(this);
            task.execute();
            captchaLoading = true;
        }
    }

    @Override
    public void onLoginFinish() {
        AmountFormatter.hideKeyboard(activity);
        // validateInput also refreshes account and password from the views, so the request below
        // uses what is on screen.
        if (!validateInput()) {
            return;
        }
        LoginRequestModel loginRequestModel = new LoginRequestModel();
        String publicKey;
        KeyConfig keyConfig = new KeyConfig();
        String environment = SuningUrl.ENVIRONMENT;

        // The "prd" environment, compared case-insensitively, uses the primary public key; every
        // other value uses the tertiary key.
        if ("prd".equalsIgnoreCase(environment)) {
            publicKey = keyConfig.getPublicKeyPrimary();
        } else {
            publicKey = keyConfig.getPublicKeyTertiary();
        }

        String encryptedPassword = "";
        // If encryption throws, the encrypted field is sent empty.
        try {
            encryptedPassword = SNEncryptionUtil.encryptRSA(password, publicKey);
        } catch (Exception e) {

        }
        loginRequestModel.setmVersion("1.0")
                .setLoginName(account)
                .setPassword(password)
                .setEncrypedPassword(encryptedPassword)
                .setmLocation(LoginManager.getInstance().getLocationService());
        DeviceInfoService deviceInfoService = LoginManager.getInstance().getDeviceInfoService();
        if (deviceInfoService != null) {
            loginRequestModel.setAppVersion(deviceInfoService.versionName);
        }
        // Each path calls showLoading just before login. Paths that stop early (image code not
        // valid, no slide ticket yet) send nothing and leave loading hidden.
        if (isNeedVerily) {
            if (isIarVerify) {
                applyCaptchaRisk(loginRequestModel);
            } else {
                if (!isSlide) {
                    if (capHelper.validateInput()) {
                        loginRequestModel.setmRisk(new Risk(Risk.Type.IMAGE, capHelper.getInputCode(), capHelper.getUuid()));
                        activity.showLoading();
                        com.mivaro.mobile.newlogin.manager.LoginManager.getInstance().getLoginImpl().login(loginRequestModel, this);
                    }
                } else {
                    if (TextUtils.isEmpty(slideTicket)) {
                        AmountFormatter.showToastRes(activity, R.string.login_act_login_slide_to_right);
                    } else {
                        loginRequestModel.setmRisk(new Risk(Risk.Type.SLIDE, slideTicket));
                        activity.showLoading();
                        com.mivaro.mobile.newlogin.manager.LoginManager.getInstance().getLoginImpl().login(loginRequestModel, this);
                    }
                }
            }
        } else {
            activity.showLoading();
            com.mivaro.mobile.newlogin.manager.LoginManager.getInstance().getLoginImpl().login(loginRequestModel, this);
        }
    }

    private void applyCaptchaRisk(final LoginRequestModel loginRequestModel) {
        // Without a ticket, the login goes out at once with an OTHER risk from sendLogonReqForIar.
        // With a ticket, the puzzle dialog is set up and login is sent only from
        // snGetDialogResult; cancelling shows a toast and sends nothing.
        if (TextUtils.isEmpty(captchaToken)) {
            loginRequestModel.setmRisk(new Risk(Risk.Type.OTHER, sendLogonReqForIar()));
            activity.showLoading();
            com.mivaro.mobile.newlogin.manager.LoginManager.getInstance().getLoginImpl().login(loginRequestModel, this);
        } else {
            String environment = SuningUrl.ENVIRONMENT;
            // Only "prexg" is renamed, to "xgpre"; other environment names pass through unchanged.
            String env = "prexg".equals(environment) ? "xgpre" : environment;
            SnCaptchaApp.getInstance().init(activity, captchaToken, 0, 0, env);
            SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
                @Override
                public void snDialogReady() {

                }

                @Override
                public void snDialogSuccess() {

                }

                @Override
                public void snGetDialogResult(String result) {
                    // An empty dialog result falls back to the same OTHER risk used when no ticket
                    // exists.
                    if (TextUtils.isEmpty(result)) {
                        loginRequestModel.setmRisk(new Risk(Risk.Type.OTHER, sendLogonReqForIar()));
                    } else {
                        loginRequestModel.setmRisk(new Risk(Risk.Type.PUZZLE, result));
                    }
                    activity.showLoading();
                    // LoginFormHelper.this is needed because a plain this here would be the
                    // anonymous listener, not the result callback.
                    com.mivaro.mobile.newlogin.manager.LoginManager.getInstance().getLoginImpl().login(loginRequestModel, LoginFormHelper.this);
                }

                @Override
                public void snDialogClose() {

                }

                @Override
                public void snCancelDialog() {
                    AmountFormatter.showToastRes(activity, R.string.login_iar_cancle);
                }

                @Override
                public void snDialogOnError() {

                }
            });
        }
    }

    private boolean validateInput() {
        // Network is checked first, so with no network no field error toast appears.
        if (!activity.isNetworkAvailable2()) {
            activity.showNoNetworkTip();
            return false;
        }

        account = accountView.getAccount();
        password = passwordView.getPassword();
        if (TextUtils.isEmpty(account)) {
            AmountFormatter.showToastRes(activity, R.string.login_act_logon_no_username);
            return false;
        } else if (TextUtils.isEmpty(password) || password.length() < minPasswordLength || password.length() > 20) {
            AmountFormatter.showToastRes(activity, R.string.login_act_logon_pwd_error_tip1);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive while the screen is finishing, or for canceled tasks, are dropped.
        if (activity == null || task.isCanceled() || activity.isFinishing()) {
            return;
        }
        switch (task.getId()) {
            case 109:
                // A failed request or null data leaves the previous flags and the widgets as they
                // were.
                if (result.isSuccess()) {
                    NeedVerifyCodeNewModel needVerifyCodeModel = (NeedVerifyCodeNewModel) result.getData();
                    if (needVerifyCodeModel != null) {
                        isNeedVerily = needVerifyCodeModel.isNeedVerifyCode();
                        isIarVerify = needVerifyCodeModel.isUseIarVertifycode();
                        isSlide = needVerifyCodeModel.isUseSlideVerifycode();

                        retryVerifyIfNeeded();
                    }
                }
                break;
            case 110:
                captchaLoading = false;
                if (result.isSuccess()) {
                    // The token is kept only on success; after a failure it stays empty, so
                    // openOfflineCardLogin may ask again.
                    captchaToken = (String) result.getData();
                }
                break;
            case 1014:
                if (result.isSuccess()) {
                    // The data is cast to Boolean. True opens the identity activity from a plugin
                    // package in a new task without finishing this screen; false records the login
                    // and closes the screen.
                    boolean status = (Boolean) result.getData();
                    SuningLog.i("zmdlogin" + status);
                    if (status) {
                        DLIntent intent;
                        intent = new DLIntent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPluginPackage("com.mivaro.mobile.microshop.base.initial");
                        intent.setPluginClass("com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        intent.setClassName(activity, "com.mivaro.mobile.microshop.base.initial.GrouperIdentityActivity");
                        activity.startActivity(intent);
                    } else {
                        // Mode 1 makes the next requestIarCode prefill the last logon account.
                        PhoneNumberUtil.setMode(1);
                        saveLoginHistory();
                        // Callers that came from an auth flow receive RESULT_FIRST_USER.
                        if (activity.fromAuth) {
                            activity.setResult(Activity.RESULT_FIRST_USER);
                        }
                        activity.finish();
                    }
                } else {
                    if (activity == null) {
                        return;
                    }
                    Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void queryMemberId() {
        // Id 1014 routes the answer to the member-id branch of onResult.
        QueryMemberIdTask task = new QueryMemberIdTask();
        task.setId(1014);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public void onLoginResult(LoginResultModel result) {
        // The base handling runs first, even when the screen is finishing.
        super.onLoginResult(result);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            queryMemberId();
        } else {
            String errorCode = result.getErrorCode();
            // For these three error codes the password field is emptied so the user retypes it;
            // other failures keep it.
            if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode)
                    || "E4700A37".equalsIgnoreCase(errorCode)) {
                if (passwordView != null && passwordView.getPassword().length() > 0) {
                    passwordView.setPassword("");
                }
            }
        }
    }

    /**
     * 保存用户登录历史
     */
    private void saveLoginHistory() {
        // Nothing is saved without an account. The entry is stamped with the device's current time
        // in "yyyy-MM-dd HH:mm:ss" form.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        LoginHistoryDao loginHistoryDao = new LoginHistoryDao(spEnhance);
        LoginHistory loginHistory = new LoginHistory();

        loginHistory.setUsername(account);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        loginHistory.setDate(str);
        loginHistoryDao.createOrUpdateLoginHistory(loginHistory);
    }

}
