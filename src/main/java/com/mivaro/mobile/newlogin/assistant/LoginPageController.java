/*
 * Drives a login screen with two modes, SMS verification-code login and account/password login,
 * kept as two layouts of which one is visible at a time. The constructor reads a remote switch and
 * binds views. init() then selects the mode, lazily builds the matching form helper
 * (LoginAccountAssistant or LoginFormHelper) and stores it in currentDispose, to which the logon
 * button, onResume and onPause delegate. Clicks on back, logon and the mode switch go through
 * onClick, while the password-error and no-account dialogs call back into setLoginMode. Network
 * results arrive through onResult, and third-party login callbacks from intents and activity
 * results are handed to the union layout's login helper.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.ElementTracker;
import com.mivaro.mobile.login.LoginTracking;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.newlogin.task.VerifyTicketTask;
import com.mivaro.mobile.newlogin.module.NeedVerifyCodeNewModel;
import com.mivaro.mobile.newlogin.ui.LoginNewActivity;
import com.mivaro.mobile.newlogin.view.CustomAccountView;
import com.mivaro.mobile.newlogin.view.CustomAccountViewForDx;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.mobile.newlogin.view.CustomPasswordView;
import com.mivaro.mobile.newlogin.view.CustomPrivacyProtocolView;
import com.mivaro.mobile.newlogin.view.LoginCustomerWidgetView;
import com.mivaro.mobile.newlogin.view.UnionLayout;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

/**
 * 登录辅助类，负责账号登录与短信登录的切换，
 * 并处理登录页的点击事件
 */
public class LoginPageController implements View.OnClickListener,SuningNetTask.OnResultListener{
    /**
     * 短信登录
     */
    private static final int LOGINTYPE_DX = 0;
    /**
     * 账号登录
     */
    private static final int LOGINTYPE_ZM = 1;

    /**
     * Starts in SMS mode. setLoginMode may overwrite it with account mode when the SMS tab switch
     * is off, and toggleLoginType flips it between the two values.
     */
    private int loginType = LOGINTYPE_DX;

    private LinearLayout zmLayout, dxLayout;
    private ImageView titleBackView;
    private TextView titleView;
    private CustomAccountView accountView;
    private CustomAccountViewForDx accountViewDx;
    private View dxPhoneLine, zmPhoneLine;
    private CustomPasswordView passwordView;
    private View picVerifyLine;
    private SlidingButtonLayout zmSlidingLayout, dxSlidingLayout;
    private CustomNewPicVerifyCodeView zmVerifyCodeView, dxVerifyCodeView;
    private Button logonButton;
    private TextView switchLoginTypeView,phoneLoginNote;

    /**
     * findViews reads this during construction, when it can only be false, so the union views
     * start visible. setUnionHidden sets it later, and while it is true setLoginMode keeps the
     * customer widget in account mode.
     */
    private boolean unionHidden;

    private LoginCustomerWidgetView customerWidgetView;

    private LoginNewActivity activity;
    /**
     * 当前登录方式的处理
     */
    public LoginBaseDispose currentDispose;
    /**
     * Each helper is built once and then reused, so switching modes hands back the same helper
     * object for each form.
     */
    private LoginFormHelper zmDispose;
    private LoginAccountAssistant dxDispose;
    private boolean pendingReset;

    //联合登录容器
    private UnionLayout unionLayout;
    private UnionLoginHelper unionHandler;
    private RelativeLayout unionTopLayout;




    /**
     * Holds the ticket from a successful task 110 result. While it is non-empty,
     * fetchVerifyCodeIfNeeded makes no further requests.
     */
    private String verifyToken;
    /**
     * True from when task 110 is started until its result comes back through onResult, which
     * blocks duplicate requests in between.
     */
    private volatile boolean verifyCodeRequesting;


    private CustomPrivacyProtocolView privacyView;

    /**
     * Set once from the remote switch in the constructor. When false, the mode-switch link is
     * invisible and any request for SMS mode falls back to account mode.
     */
    private boolean tabMessageEnabled;

    /**
     * The switch value must be read before findViews, because findViews uses tabMessageEnabled to
     * set the mode-switch link's visibility. For example, a value of "1" (also the default)
     * enables the SMS tab, and any other value, including null, disables it.
     */
    public LoginPageController(LoginNewActivity activity) {
        this.activity = activity;
        //设置开关
        Object switchVal = SwitchManager.getInstance(activity).getSwitchValue("logintabmes", "1");
        tabMessageEnabled = "1".equals(switchVal);
        findViews();
    }

    /**
     * Binds every view through the activity, so the activity's content view must already be set.
     * It also routes taps on back, logon and the mode switch to this class's onClick, and the
     * password view's forgot-password link to openForgetPassword.
     */
    private void findViews() {
        zmLayout = (LinearLayout) activity.findViewById(R.id.ll_new_zm);
        dxLayout = (LinearLayout) activity.findViewById(R.id.ll_new_dx);
        titleBackView = (ImageView) activity.findViewById(R.id.iv_login_title_back);
        accountView = (CustomAccountView) activity.findViewById(R.id.custom_login_account_number);
        accountViewDx = (CustomAccountViewForDx) activity.findViewById(R.id.custom_login_account_dx_number);
        dxPhoneLine = activity.findViewById(R.id.floating_login_phone_line_dx);
        zmPhoneLine = activity.findViewById(R.id.floating_login_phone_line_zm);
        passwordView = (CustomPasswordView) activity.findViewById(R.id.login_password_zm);
        passwordView.setForgetListener(new CustomPasswordView.ForgetPassWordListener() {
            @Override
            public void onForgetClick() {
                openForgetPassword();
            }
        });
        picVerifyLine = activity.findViewById(R.id.login_phone_pic_verifycode_line_zm);
        dxSlidingLayout = (SlidingButtonLayout) activity.findViewById(R.id.phone_sliding_layout_dx);
        zmSlidingLayout = (SlidingButtonLayout) activity.findViewById(R.id.phone_sliding_layout_zm);
        dxVerifyCodeView = (CustomNewPicVerifyCodeView) activity.findViewById(R.id.cpvcv_login_phone_verifycode_dx);
        zmVerifyCodeView = (CustomNewPicVerifyCodeView) activity.findViewById(R.id.cpvcv_login_phone_verifycode_zm);
        phoneLoginNote = (TextView) activity.findViewById(R.id.tv_phone_login_note);
        logonButton = (Button) activity.findViewById(R.id.btn_logon_first);
        switchLoginTypeView = (TextView) activity.findViewById(R.id.tv_swich_login_type);
        // INVISIBLE rather than GONE keeps the link's space in the layout when the SMS tab is
        // disabled.
        switchLoginTypeView.setVisibility(tabMessageEnabled? View.VISIBLE:View.INVISIBLE);

        unionLayout = (UnionLayout) activity.findViewById(R.id.union_parent);
        unionTopLayout = (RelativeLayout) activity.findViewById(R.id.rl_union_top);

        titleView = (TextView) activity.findViewById(R.id.tv_login_main_title);

        if (unionHidden) {
            unionLayout.setVisibility(View.GONE);
            unionTopLayout.setVisibility(View.GONE);
        } else {
            unionLayout.setVisibility(View.VISIBLE);
            unionTopLayout.setVisibility(View.VISIBLE);
        }

        unionLayout.setActivity(activity);

        customerWidgetView = (LoginCustomerWidgetView) activity.findViewById(R.id.ll_login_title_custom);
        titleBackView.setOnClickListener(this);
        logonButton.setOnClickListener(this);
        switchLoginTypeView.setOnClickListener(this);

        customerWidgetView.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        privacyView = (CustomPrivacyProtocolView) activity.findViewById(R.id.privacy_view);

    }

    /**
     * Any value other than SMS is normalized to account mode, so setLoginMode(5) behaves like
     * setLoginMode(1). loginType is stored before the show method runs, because refreshCurrentPage
     * inside that method reads loginType to pick which form to reset.
     */
    public void setLoginMode(int type) {
        if (type != LOGINTYPE_DX) {
            type = LOGINTYPE_ZM;
        }
        loginType = type;

        // While union login is hidden, the widget stays in account mode whatever page is shown.
        customerWidgetView.setMode(unionHidden ? LOGINTYPE_ZM : type);

        switch (type) {
            case LOGINTYPE_DX:
                //短信登录开关关闭时，改用账号登录
                if (tabMessageEnabled) {
                    showDxLogin();
                } else {
                    loginType = LOGINTYPE_ZM;
                    showAccountLogin();
                }
                break;
            case LOGINTYPE_ZM:
                showAccountLogin();
                break;
            default:
                showDxLogin();
                break;
        }
    }


    /**
     * Shows the account form, hides the SMS form and moves input focus to the account field.
     * refreshCurrentPage runs before the null check below and, through getZmDispose, already
     * creates the helper, so zmDispose is set by then. The shown form's helper becomes
     * currentDispose as the last step.
     */
    private void showAccountLogin() {
        zmLayout.setVisibility(View.VISIBLE);
        dxLayout.setVisibility(View.GONE);
        accountViewDx.getAccountInput().clearFocus();
        accountView.getAccountInput().requestFocus();
        if (pendingReset) {
            pendingReset = false;
        }
        refreshCurrentPage();
        // The switch link names the other mode, so in account mode it shows the SMS-login text.
        switchLoginTypeView.setText(activity.getString(R.string.login_new_dx_txt));
        titleView.setText(activity.getString(R.string.login_new_zm_txt2));
        logonButton.setText(activity.getString(R.string.login_logon));
        if (zmDispose == null) {
            zmDispose = new LoginFormHelper(activity, accountView, passwordView, zmPhoneLine, picVerifyLine, zmVerifyCodeView, zmSlidingLayout,
                    new LoginBaseDispose.OnShowPassWrongDialogListener() {
                        @Override
                        public void showPassWrongDialog(String msg, boolean showRegisterStatus) {
                            showPasswordErrorDialog(msg, showRegisterStatus);
                        }

                        @Override
                        public void showSwitchDialog(boolean showRegisgStatus) {
                            showNoAccountDialog(showRegisgStatus);
                        }
                    });
        }
        currentDispose = zmDispose;
    }

    /**
     * Follows the same steps as showAccountLogin for the SMS form, except that the logon button
     * gets the get-verification-code label.
     */
    private void showDxLogin() {
        dxLayout.setVisibility(View.VISIBLE);
        zmLayout.setVisibility(View.GONE);
        accountView.getAccountInput().clearFocus();
        accountViewDx.getAccountInput().requestFocus();
        if (pendingReset) {
            pendingReset = false;
        }
        refreshCurrentPage();
        switchLoginTypeView.setText(activity.getString(R.string.login_new_zm_txt2));
        logonButton.setText(activity.getString(R.string.login_get_verifycode));
        titleView.setText(activity.getString(R.string.login_new_dx_txt_));
        if (dxDispose == null) {
            dxDispose = new LoginAccountAssistant(activity, accountViewDx, dxPhoneLine,
                    dxVerifyCodeView, dxSlidingLayout);
        }
        currentDispose = dxDispose;
    }

    /**
     * Resets the form of the mode held in loginType by calling its helper's onLoginFailed. The
     * helper is created first if it does not exist yet.
     */
    private void refreshCurrentPage() {
        if (loginType == LOGINTYPE_DX) {
            getDxDispose().onLoginFailed();
        } else {
            getZmDispose().onLoginFailed();
        }
    }

    /**
     * Lazy getter that builds the account-form helper with the account-mode views. Its listener
     * routes password-error and no-account requests to this class's dialogs.
     */
    private LoginFormHelper getZmDispose() {
        if (zmDispose == null) {
            zmDispose = new LoginFormHelper(activity, accountView, passwordView, zmPhoneLine, picVerifyLine, zmVerifyCodeView, zmSlidingLayout,
                    new LoginBaseDispose.OnShowPassWrongDialogListener() {
                        @Override
                        public void showPassWrongDialog(String msg, boolean showRegisterStatus) {
                            showPasswordErrorDialog(msg, showRegisterStatus);
                        }
                        @Override
                        public void showSwitchDialog(boolean showRegisgStatus) {
                            showNoAccountDialog(showRegisgStatus);
                        }
                    });
        }
        return zmDispose;
    }


    /**
     * Lazy getter for the SMS-form helper. focusActiveAccount and the password-error dialog use
     * it, so the helper exists even if SMS mode was never shown.
     */
    private LoginAccountAssistant getDxDispose() {
        if (dxDispose == null) {
            dxDispose = new LoginAccountAssistant(activity, accountViewDx, dxPhoneLine,
                    dxVerifyCodeView, dxSlidingLayout);
        }
        return dxDispose;
    }

    /**
     * 需要验证码时，为当前账号请求校验票据
     *
     * @param needPic 是否需要验证码
     */
    private void fetchVerifyCodeIfNeeded(boolean needPic) {
        //避免重复请求,若已有票据就不再请求
        if (!needPic || verifyCodeRequesting || !TextUtils.isEmpty(verifyToken)) {
            return;
        }
        // Example: with needPic true, no request in flight and an empty token, a task is started
        // for the account-mode account and the flag is set. A second call before the result
        // arrives stops at the guard above. onResult clears the flag on task 110's result whether
        // or not it succeeded.
        VerifyTicketTask task = new VerifyTicketTask(accountView.getAccount());
        // The id lets onResult recognize this result; case 110 there stores the ticket.
        task.setId(110);
        task.setOnResultListener(this);
        task.execute();
        verifyCodeRequesting = true;
    }

    /**
     * Flips between the two modes and reapplies the result. With the SMS switch off, setLoginMode
     * turns a flip to SMS back into account mode.
     */
    private void toggleLoginType() {
        if (loginType == LOGINTYPE_ZM) {
            loginType = LOGINTYPE_DX;
        } else {
            loginType = LOGINTYPE_ZM;
        }
        setLoginMode(loginType);
    }

    /**
     * 打开页面时显示默认的登录方式（短信登录，开关关闭时为账号登录）并让其账号输入框获得焦点
     */
    public void init() {
        setLoginMode(loginType);
        // Runs after setLoginMode because focusActiveAccount reads loginType to decide which field
        // gets focus.
        focusActiveAccount();
    }

    /**
     * 返回键始终可用，由cancelLogin处理
     */
    public boolean isBackDisabled() {
        return false;
    }

    /**
     * Prefills only the account-mode account field.
     */
    public void setAccountName(String account) {
        accountView.setAccount(account);
    }

    /**
     * Clears the stored "logonNewAccount" preference, then opens the forgot-password page. When an
     * account is entered, it is encrypted with SNEncryptionUtil.encryptRSA and appended as the
     * username query parameter. With an empty account, or if encryption throws, the page opens
     * without that parameter.
     */
    private void openForgetPassword() {
        SuningSP.getInstance().putPreferencesVal("logonNewAccount", "");
        String openUrl = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
        String accountName = accountView.getAccount();
        if (TextUtils.isEmpty(accountName)) {
            new ActivityRouter(activity).openInBackground(openUrl);
            return;
        }
        String account;
        try {
            account = SNEncryptionUtil.encryptRSA(accountName,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCGIJ8Lzt5hI1eilBEt7iBwrhYxeShwRE6kpn1WrcYM" +
                            "+w/F2/XABitbtHffoELKJvz5DSGwyaB8CP11cJPUQ1Sy8bsaHarJLS+EsLdXMvli" +
                            "/H+qW48B9mnGRiccvzFR0rJ6lgZI1t+E3CHNyfh7SBPea6qvMVqOO3A2qBj6i9z5" +
                            "/wIDAQAB");
        } catch (Exception e) {
            new ActivityRouter(activity).openInBackground(openUrl);
            return;
        }
        new ActivityRouter(activity).openInBackground(openUrl + "?username=" + account);
    }

    /**
     * Opens the registration page; onClick uses it for the register/forgot link while in SMS mode.
     */
    private void openRegister() {
        String openUrl = SuningUrl.REG_SUNING_COM + "wap/companystep1_show1.do";
        new ActivityRouter(activity).openInBackground(openUrl);
    }

    /**
     * Hides the keyboard, posts a login-cancel UserEvent on the default EventBus, sets result code
     * 3 and finishes the activity. Taps on the back icon in onClick end up here.
     */
    public void cancelLogin() {
        AmountFormatter.hideKeyboard(activity);
        EventBus.getDefault().post(new UserEvent(UserEvent.TYPE_LOGIN_CANCEL));
        activity.setResult(3);
        activity.finish();
    }

    @Override
    public void onClick(View view) {
        // Taps for which AmountFormatter.isFastClick(400) returns true are ignored before any
        // handling.
        if (AmountFormatter.isFastClick(400)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_login_title_back) {// back
            cancelLogin();
        } else if (id == R.id.btn_logon_first) {
            ElementTracker.track(new LoginTracking.EventBuilder().setPageId("Aocm4EAAaA").setAreaCode("an").setElementCode("dl").build());//'登录'按钮
            // Login proceeds only when the privacy box is ticked. Otherwise a toast asks for it
            // and currentDispose is not touched.
            if (!privacyView.isChecked()) {
                showToast(activity,activity.getString(R.string.login_privacy_not_checked));
            } else {
                currentDispose.onLoginFinish();
            }
        } else if (id == R.id.tv_swich_login_type) {
            ElementTracker.track(new LoginTracking.EventBuilder().setPageId("Aocm4EAAaA").setAreaCode("an").setElementCode("yzmdl").build());//切换登录方式按钮
            toggleLoginType();
        } else if (id == R.id.tv_swich_reg_to_forget_pw) {
            // The same link opens the forgot-password page in account mode and the registration
            // page in SMS mode.
            if (loginType == LOGINTYPE_ZM) {
                openForgetPassword();
            } else {
                openRegister();
            }
        }
    }

    public boolean isPrivacyChecked() {
        return privacyView.isChecked();
    }

    /**
     * Builds a short Toast from an inflated custom layout and centers it on screen. Because the
     * method is static, it needs only a Context.
     */
    public static void showToast(Context context,String msg){
        View toast_layout = LayoutInflater.from(context).inflate(R.layout.toast_view,null,false);
        TextView text = (TextView) toast_layout.findViewById(R.id.text);
        text.setText(msg);
        android.widget.Toast toast = new android.widget.Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toast_layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

        // Results that arrive after the activity is finishing, or that belong to a canceled task,
        // are dropped without touching any state.
        if (activity == null || activity.isFinishing() || task.isCanceled()) {
            return;
        }
        switch (task.getId()) {
            case 109:
                //是否需要验证码
                NeedVerifyCodeNewModel model = (NeedVerifyCodeNewModel) result.getData();
                if (model != null) {
                    fetchVerifyCodeIfNeeded(model.isUseIarVertifycode());
                }
                break;
            case 110:
                // The flag is cleared before the success check, so a failed fetch lets the next
                // call request again. A success stores the ticket, which then blocks further
                // requests.
                verifyCodeRequesting = false;
                if (result.isSuccess()){
                    verifyToken = (String) result.getData();
                }
                break;
            default:
                break;
        }
    }


    /**
     * On resume, delegates to the current form helper's retryVerifyIfNeeded.
     */
    public void onResume() {
        currentDispose.retryVerifyIfNeeded();
    }

    /**
     * Pausing resets the current form through the helper's onLoginFailed.
     */
    public void onPause() {
        currentDispose.onLoginFailed();
    }

    /**
     * Fetches the union login helper from the union layout on each call and returns if there is
     * none. An intent with extras forwards its "code" extra to the helper's handler as a message
     * with what 7. A null intent, or one without extras, opens the OAuth page instead.
     */
    public void onIntent(Intent intent) {
        //联合登录授权回调
        unionHandler = unionLayout.getLoginAssistant();

        if (unionHandler == null) {
            return;
        }
        if (intent != null && intent.getExtras() != null) {//获取code，交给联合登录处理
            final String code = intent.getExtras().getString("code");
            if (code != null && unionHandler.handler != null) {
                unionHandler.handler.sendMessage(unionHandler.handler.obtainMessage(7, code));
            }
        } else {
            unionLayout.getLoginAssistant().openOauthPage();
        }
    }

    /**
     * Works like onIntent but only forwards the code; when there are no extras it does nothing.
     */
    public void handleIntentCode(Intent intent) {
        unionHandler = unionLayout.getLoginAssistant();

        if (unionHandler == null) {
            return;
        }
        if (intent != null && intent.getExtras() != null) {//获取code，交给联合登录处理
            final String newCode = intent.getStringExtra("code");
            if (newCode != null && unionHandler.handler != null) {
                unionHandler.handler.sendMessage(unionHandler.handler.obtainMessage(7, newCode));
            }
        }
    }

    /**
     * Passes activity results unchanged to the union login helper when one exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        unionHandler = unionLayout.getLoginAssistant();

        if (unionHandler == null) {
            return;
        }

        unionHandler.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows one of two dialogs with the same password-error text. Without register status, it
     * offers a cancel button that does nothing and a find-password button. With register status,
     * it offers find password or a switch to SMS login that also shows msg through the SMS helper.
     */
    private void showPasswordErrorDialog(final String msg, boolean showRegisterStatus) {
        View.OnClickListener cancelListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };
        View.OnClickListener forgetPassword=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForgetPassword();
            }
        };
        if (!showRegisterStatus) {
            //显示cancel和忘记密码的提示
            activity.showConfirmDialog(null, activity.getText(R.string.login_act_logon_pwd_error_tip2),
                    false, activity.getText(R.string.app_dialog_cancel), R.color.black, R.color.white, cancelListener,
                    activity.getText(R.string.login_act_logon_find_pwd), R.color.white,R.color.login_tab_select_line,forgetPassword);
        } else {
            //显示忘记密码和手机号登录的选择
            View.OnClickListener loginIfRegListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setLoginMode(LOGINTYPE_DX);
                    getDxDispose().showToast(msg);
                }
            };
            activity.showConfirmDialog(null, activity.getText(R.string.login_act_logon_pwd_error_tip2),
                    true, activity.getText(R.string.login_act_logon_find_pwd), R.color.black, R.color.white, forgetPassword,
                    activity.getText(R.string.login_logon_phone_tab), R.color.white, R.color.login_tab_color_ff5c54,loginIfRegListener);
        }
    }

    /**
     * Uses loginType to choose the field. The active mode's account field gets focus and the soft
     * keyboard, and the other mode's field loses focus. Each step is posted to its view so it runs
     * later from the UI thread's message queue, and any exception thrown there is swallowed.
     */
    public void focusActiveAccount() {
        if (loginType != LOGINTYPE_ZM) {
            final CustomAccountViewForDx dxview = getDxDispose().accountView;
            dxview.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CustomAccountViewForDx finalAccountView = dxview;
                        finalAccountView.getAccountInput().clearFocus();
                        finalAccountView.getAccountInput().requestFocus();
                        PhoneNumberUtil.showSoftInput(activity, finalAccountView.getAccountInput());
                    } catch (Exception e) {
                    }
                }
            });

            final CustomAccountView zmAccountView = getZmDispose().accountView;
            zmAccountView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        zmAccountView.getAccountInput().clearFocus();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            final CustomAccountView zmAccountView = getZmDispose().accountView;
            zmAccountView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        zmAccountView.getAccountInput().clearFocus();
                        zmAccountView.getAccountInput().requestFocus();
                        PhoneNumberUtil.showSoftInput(activity, zmAccountView.getAccountInput());
                    } catch (Exception e) {
                    }
                }
            });

            final CustomAccountViewForDx dxview = getDxDispose().accountView;
            dxview.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CustomAccountViewForDx finalAccountView = dxview;
                        finalAccountView.getAccountInput().clearFocus();
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    /**
     * Stores the flag and hides both union views. It sets the customer widget to account mode
     * immediately, and setLoginMode keeps it there afterwards.
     */
    public void setUnionHidden(boolean hidden) {
        unionHidden = hidden;
        if (unionLayout != null) {
            unionLayout.setVisibility(View.GONE);
        }
        if (unionTopLayout != null) {
            unionTopLayout.setVisibility(View.GONE);
        }
        customerWidgetView.setMode(LOGINTYPE_ZM);
    }
    /**
     * 账号未注册时提示用户，可切换到短信登录
     *
     * @param showRegisgStatus 是否显示切换提示框
     */
    private void showNoAccountDialog(boolean showRegisgStatus) {
        // When showRegisgStatus is true, the dialog offers cancel, which does nothing, or a switch
        // to SMS login. Otherwise only a toast is shown.
        if (showRegisgStatus) {
            activity.showConfirmDialog(null, activity.getText(R.string.login_new_no_account), true,
                    activity.getText(R.string.myebuy_custom_card_cancel), R.color.black,R.color.white,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }, activity.getText(R.string.login_new_dx_txt), R.color.white, R.color.login_tab_select_line,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoginMode(LOGINTYPE_DX);
                        }
                    });
        } else {
            activity.showToastRes(R.string.login_act_logon_error_21);
        }
    }
    /**
     * Calls releaseHandler on the union login helper if one exists.
     */
    public void onDestroy() {
        if(unionLayout.getLoginAssistant() != null){
            unionLayout.getLoginAssistant().releaseHandler();
        }
    }
}
