/*
 * Drives a phone-binding screen for a third-party account login: it wires the views, asks the
 * server whether a captcha is needed, sends an SMS code and finally submits the bind request.
 * Every network task reports back through onResult, which tells tasks apart by id: 1002 bind, 1003
 * risk check, 1004 captcha token, 1005 SMS send. Shared fields such as needVerifyCode,
 * useIarVerifyCode, riskType, captchaToken, iarToken and smsTicket carry state between these
 * steps. When a captcha is required, the path is risk check, token request, captcha dialog,
 * confirm dialog, SMS send and then bind. Success is reported to the listener set with
 * setUnionLoginListener.
 */
package com.mivaro.mobile.newlogin.assistant;

import android.graphics.Color;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.captcha.SnCaptchaApp;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.task.CheckAccountTask;
import com.mivaro.mobile.login.common.task.SendSmsCodeTask;
import com.mivaro.mobile.login.custom.ImageCodeController;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.register.ui.RegisterVoiceVerifycodeDialog;
import com.mivaro.mobile.login.unionLogin.task.BindTicketTask;
import com.mivaro.mobile.login.util.AmountFormatter;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.newlogin.task.UnionLoginRequest;
import com.mivaro.mobile.login.util.ResourceUtil;
import com.mivaro.mobile.newlogin.module.RdsyNeedVerifyCodeModel;
import com.mivaro.mobile.newlogin.module.RdsySendSmsCodeModel;
import com.mivaro.mobile.newlogin.module.Risk;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.newlogin.task.VerifyTicketTask;
import com.mivaro.mobile.newlogin.ui.UnionLoginMessageDialog;
import com.mivaro.mobile.newlogin.view.CustomNewPicVerifyCodeView;
import com.mivaro.mobile.newlogin.view.DeleImgView;
import com.mivaro.mobile.newlogin.view.RegetCdButton;
import com.mivaro.mobile.newlogin.view.VertifyCodeView;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 联合登录绑定处理
 *
 */
public class UnionLoginBandDispose implements SuningNetTask.OnResultListener {
    /**
     * Host activity that supplies the views, toasts, loading indicator and dialogs; onResult
     * ignores results once it is finishing.
     */
    private LoginBaseActivity mContext;
    /**
     * Supplies the provider type read in initProviderView and the bind ticket passed to
     * BindTicketTask; submitUnionLogin calls it without a null check.
     */
    private UnionLogonModel mUnionLogonModel;

    /**
     * Stays 0 when the model is null or its provider type matches none of the four known strings;
     * it is passed to AgreementTextHelper.
     */
    private int mLoginType;//0: wx, 1: qq, 2: yfb, 3: ali pay
    private ImageCodeController mImageCodeController;//图片验证码控制器
    /**
     * Null until loadSlideSwitch runs. onLoginClick treats "1" as slide mode and "0" as image-code
     * mode, and updateSlideVisibility resets it to "".
     */
    private String NG_REGISLIEPATH_ZM;//滑动验证和图片验证码的开关
    /**
     * Accepts exactly 11 digits starting with 1; for example "12345678901" matches, while
     * "2345678901" (10 digits) and "+12345678901" do not.
     */
    private static Pattern phonePattern = Pattern.compile("^1\\d{10}$");
    private IUnionLoginListener mListener;
    /**
     * 验证码重发次数
     */
    private int mResendCount = 1;

    /**
     * Written only by protocolCheckListener; onLoginClick refuses to continue while it is false.
     */
    private boolean mIsProtocolChecked = false;

    /**
     * Set from the risk check (1003) and from a failed SMS send (1005); together with
     * useIarVerifyCode it sends requestVerifyCode down the captcha path.
     */
    boolean needVerifyCode = false;
    /**
     * Created lazily on first use and reused; its confirm button triggers sendSmsCode.
     */
    private UnionLoginMessageDialog confirmDialog;
    /**
     * Created lazily in showIarDialog and reused; its confirm button sends the SMS together with
     * the captcha result.
     */
    private UnionLoginMessageDialog iarDialog;
    boolean useIarVerifyCode;
     /**
      * Keeps a second captcha token request from starting while one is in flight; it is set after
      * launch and cleared in the 1004 result.
      */
     public volatile boolean requesting;
    /**
     * Captcha result from onCaptchaResult; it is sent as the verify token with the SMS and, in
     * submitUnionLogin, wrapped in a PUZZLE Risk.
     */
    private String iarToken;
    /**
     * Filled by a successful 1004 result; once non-empty, later requests skip the token fetch and
     * show the captcha directly.
     */
    public String captchaToken;
    /**
     * Ticket from the last successful SMS send (1005); it stays null until one succeeds and is
     * passed to BindTicketTask.
     */
    private String smsTicket;
    /**
     * Set by the risk check and refreshed by a failed SMS send; forwarded to every
     * SendSmsCodeTask.
     */
    String riskType;
    /**
     * Set only by the risk check result and forwarded to every SendSmsCodeTask.
     */
    String rdsyNeedTicket;

    private TextView remarkView;
    private ImageView payWayIcon;
    private TextView titleView;
    private EditText phoneInput;
    private DeleImgView clearButton;
    private CustomNewPicVerifyCodeView picVerifyView;
    private VertifyCodeView smsCodeView;
    private RegetCdButton resendButton;
    private SlidingButtonLayout slideLayout;
    private CheckBox ruleCheckBox;
    private TextView ruleLinkView;
    private Button loginButton;
    private TextView hintView;
    /**
     * Written by the drag-finish callback and cleared when the slider is shown again; in slide
     * mode onLoginClick needs it non-empty.
     */
    private String slideValue;
    /**
     * Captured in onLoginClick just before checkNetworkAndLogin, so submitUnionLogin sends the
     * code as it was at click time.
     */
    private String smsCode;

    /**
     * Order matters: initViews must run first because initProviderView and initResendButton use
     * the views it looks up. The risk check runs last, so needVerifyCode is usually known before
     * the user asks for a code. With the phone field still empty, that check uses the no-argument
     * CheckAccountTask.
     */
    public UnionLoginBandDispose(LoginBaseActivity ctx, UnionLogonModel logonModel) {
        mContext = ctx;
        mUnionLogonModel = logonModel;
        initViews();
        initProviderView();
        initResendButton();
        requestRiskCheck();
    }

    /**
     * Looks up every view by id from the activity, so the activity layout must contain all of them
     * or the later calls fail on null.
     */
    private void initViews() {
        payWayIcon = (ImageView) mContext.findViewById(R.id.login_iv_pay_way);
        remarkView = (TextView) mContext.findViewById(R.id.login_tv_pay_remark);
        phoneInput = (EditText) mContext.findViewById(R.id.et_union_phone);
        clearButton = (DeleImgView) mContext.findViewById(R.id.img_union_delete);
        picVerifyView = (CustomNewPicVerifyCodeView) mContext.findViewById(R.id.cpvcv_login_phone_verifycode_zm);
        smsCodeView = (VertifyCodeView) mContext.findViewById(R.id.member_vcv_ver_code);
        resendButton = (RegetCdButton) mContext.findViewById(R.id.tv_down_time);
        slideLayout = (SlidingButtonLayout) mContext.findViewById(R.id.phone_sliding_layout_zm);
        ruleCheckBox = (CheckBox) mContext.findViewById(R.id.cb_new_rule_checkbox);
        ruleLinkView = (TextView) mContext.findViewById(R.id.cb_new_rule_linksuning);
        loginButton = (Button) mContext.findViewById(R.id.union_login_btn);
        titleView = (TextView) mContext.findViewById(R.id.tv_login_new_title_name);
        hintView = (TextView) mContext.findViewById(R.id.tv_union_login_hint);

        // Generic title; initProviderView overwrites it when the provider type is recognised.
        titleView.setText(mContext.getString(R.string.login_new_union_title));
        clearButton.bindEditText(phoneInput);
        titleView.setVisibility(View.VISIBLE);
        phoneInput.setHintTextColor(mContext.getResources().getColor(R.color.color_999999));
        picVerifyView.setVerifyImage(6.5);
        // From now on, every edit that leaves a valid number starts a fresh risk check.
        phoneInput.addTextChangedListener(phoneTextWatcher);
        phoneInput.requestFocus();
        ruleCheckBox.setOnCheckedChangeListener(protocolCheckListener);

        // Wraps the image and input of picVerifyView; onLoginClick uses it to validate input in
        // image mode, and updateSlideVisibility uses it to reload the image.
        mImageCodeController = new ImageCodeController(mContext, picVerifyView.getVerifyImageView(), picVerifyView.getCodeInput());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick();
            }
        });
        // Only the latest drag result is kept; it is never validated here beyond being non-empty.
        slideLayout.setOnFinishDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinishDrag(String s) {
                slideValue = s;
            }
        });
        smsCodeView.setTextInputing(smsInputListener);

        PhoneNumberUtil.setupInput(mContext, phoneInput);
    }

    /**
     * Reads the "regslideverify" switch into NG_REGISLIEPATH_ZM; updateSlideVisibility compares it
     * with "1" and treats any other value as image-code mode.
     */
    private void loadSlideSwitch() {
        NG_REGISLIEPATH_ZM = SwitchManager.getInstance(mContext).getSwitchValue("regslideverify", "0");
    }


    /**
     * Picks the icon, title, statistics layer and remark text by comparing the provider type
     * string. When the model is non-null its provider type must be non-null, because equals is
     * called on it. When nothing matches, the icon and title stay unchanged and the remark name is
     * empty.
     */
    private void initProviderView() {
        String remark = "";
        if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            mLoginType = 0;
            payWayIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
            titleView.setText(mContext.getString(R.string.login_unionlogon_pagetitle_wechat));
            remark = mContext.getString(R.string.login_unionlogon_success_wechat);
            mContext.getPageStatisticsData().setLayer4(mContext.getString(R.string.login_layer4_wx_bind));
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppQQProvider")) {
            mLoginType = 1;
            payWayIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
            titleView.setText(mContext.getString(R.string.login_unionlogon_pagetitle_qq));
            mContext.getPageStatisticsData().setLayer4(mContext.getString(R.string.login_layer4_qq_bind));
            remark = mContext.getString(R.string.login_unionlogon_success_qq);
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("EppProvider")) {
            mLoginType = 2;
            payWayIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            titleView.setText(mContext.getString(R.string.login_unionlogon_pagetitle_yfb));
            mContext.getPageStatisticsData().setLayer4(mContext.getString(R.string.login_layer4_yfb_bind));
            remark = mContext.getString(R.string.login_unionlogon_success_yfb);
        } else if (mUnionLogonModel != null && mUnionLogonModel.getProviderType().equals("AppAlipayProvider")) {
            mLoginType = 3;
            payWayIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_icon_unionlogon_zfb));
            titleView.setText(mContext.getString(R.string.login_unionlogon_pagetitle_zfb));
            mContext.getPageStatisticsData().setLayer4(mContext.getString(R.string.login_layer4_zfb_bind));
            remark = mContext.getString(R.string.login_unionlogon_success_zfb);
        }
        // Built for its effect on ruleLinkView; no reference to it is kept.
        new AgreementTextHelper(mContext, ruleLinkView, mLoginType);
        setRemarkText(remark);
    }

    /**
     * Each click counts a resend and runs the same validation path as the first request; the
     * countdown is 60 and finishing it goes to countDownListener.
     */
    private void initResendButton() {
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mResendCount++;
                requestVerifyCode();
            }
        });
        resendButton.setTotalSeconds(60);
        resendButton.setCountDownListener(countDownListener);
        resendButton.setText(mContext.getString(R.string.login_get_verifycode));
    }


    /**
     * Checks the number first. Then, if the server asked for a captcha of the IAR kind, it either
     * fetches a token or shows the captcha and returns. In every other case, including
     * needVerifyCode with IAR off, it shows the confirm dialog, whose confirm button sends the
     * SMS.
     */
    private void requestVerifyCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mContext.showToastRes(R.string.login_hotelbook_info_linker_phone_null_check);
            return;
        }
        if (!isValidPhone(phone)) {
            mContext.showToastRes(R.string.login_register_right_phone_number);
            return;
        }
        if (needVerifyCode) {
            if (useIarVerifyCode) {
                if (TextUtils.isEmpty(captchaToken)) {
                    requestCaptchaToken();
                } else {
                    showCaptcha();
                }
                return;

            }

        }
        if (confirmDialog == null) {
            confirmDialog = new UnionLoginMessageDialog(mContext, cancelClickListener, confirmClickListener);
        }
        confirmDialog.show();
    }
   /**
    * Does nothing while a request is in flight or once a token is held. The phone is passed only
    * when the untrimmed text is valid: " 12345678901" with a leading space fails the pattern and
    * uses the no-argument task.
    */
   private void requestCaptchaToken() {
        if (!requesting && TextUtils.isEmpty(captchaToken)) {
            VerifyTicketTask task = new VerifyTicketTask();
            if(isValidPhone(phoneInput.getText().toString())) {
                task = new VerifyTicketTask(phoneInput.getText().toString());
            }
            task.setId(1004);
            task.setOnResultListener(this);
            task.execute();
            mContext.showLoading();
            requesting = true;
        }

    }
    /**
     * Empty or null input returns false before the regex is applied.
     */
    private boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phonePattern.matcher(phone).matches();
    }
    /**
     * Sends the SMS without a captcha token, carrying the risk fields from the last risk check;
     * the result arrives as task 1005.
     */
    private void sendSmsCode() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mContext.showToastRes(R.string.login_hotelbook_info_linker_phone_null_check);
            return;
        }
        SendSmsCodeTask task;
        if (!needVerifyCode) {
            task = new SendSmsCodeTask(phone);
        } else {
            task = new SendSmsCodeTask(phone);
        }
        task.setId(1005);
        task.setRiskType(riskType);
        task.setRdsyNeedTicket(rdsyNeedTicket);
        task.setOnResultListener(this);
        task.execute();
        mContext.showLoading();
    }

    /**
     * Acts only while NG_REGISLIEPATH_ZM is null or empty. On error it loads the switch, then
     * shows the slider (clearing slideValue) when the value is "1", or shows a fresh image code
     * otherwise. On success it resets the switch to "" and hides both views.
     */
    private void updateSlideVisibility(boolean isError) {
        if (!TextUtils.isEmpty(NG_REGISLIEPATH_ZM)) {
            return;
        }
        if (isError) {
            loadSlideSwitch();
            if ("1".equals(NG_REGISLIEPATH_ZM)) {//开
                picVerifyView.setVisibility(View.GONE);
                slideLayout.setVisibility(View.VISIBLE);
                slideLayout.reset();
                slideValue = "";
            } else {//关
                picVerifyView.setVisibility(View.VISIBLE);
                slideLayout.setVisibility(View.GONE);
                mImageCodeController.loadImage2();
                picVerifyView.getCodeInput().setText("");
            }
        } else {
            // An empty value keeps later calls eligible and makes onLoginClick skip both the image
            // and the slide checks.
            NG_REGISLIEPATH_ZM = "";
            picVerifyView.setVisibility(View.GONE);
            slideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 输入手机验证码监听
     */
    private VertifyCodeView.TextInputing smsInputListener = new VertifyCodeView.TextInputing() {
        @Override
        public void onFirstCharEntered() {
            hintView.setVisibility(View.GONE);
        }

        @Override
        public void onFirstCharCleared() {
            hintView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 校验手机号是否正确、是否可用
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isValidPhone(s.toString())) {
                resendButton.setTextColor(mContext.getResources().getColorStateList(R.color.pub_login_color_twenty_one));
                requestRiskCheck();
            } else {
                resendButton.setTextColor(mContext.getResources().getColorStateList(R.color.Silver));

            }
        }
    };


    /**
     * “发送验证码”倒计时监听
     */
    private RegetCdButton.CountDownListener countDownListener = new RegetCdButton.CountDownListener() {
        @Override
        public void onElapsed(int time) {

        }

        @Override
        public void onFinish(int finishedValue) {
            if (isValidPhone(phoneInput.getText().toString())) {
                resendButton.setTextColor(mContext.getResources().getColorStateList(R.color.pub_login_color_twenty_one));
            } else {
                resendButton.setTextColor(mContext.getResources().getColorStateList(R.color.Silver));
            }
        }
    };

    /**
     * This listener is attached only to confirmDialog, so the dialog exists whenever it fires.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmDialog.dismiss();
        }
    };

    /**
     * Dismisses before sending; the result arrives in onResult as task 1005, which hides the
     * loading indicator.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmDialog.dismiss();
            sendSmsCode();
            mContext.showLoading();
        }
    };

    /**
     * 用户协议选择监听
     */
    private CompoundButton.OnCheckedChangeListener protocolCheckListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mIsProtocolChecked = true;
            } else {
                mIsProtocolChecked = false;
                mContext.showToastRes(R.string.login_register_please_read_protocol);
            }
        }
    };


    /**
     * 登录
     */
    private void onLoginClick() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mContext.showToastRes(R.string.login_please_enter_email_or_tel);
            return;
        }
        if (!isValidPhone(phone)) {
            mContext.showToastRes(R.string.login_register_right_phone_number);
            return;
        }
        //判断是否启用滑动
        if ("0".equals(NG_REGISLIEPATH_ZM) && !mImageCodeController.validateInput()) {
            return;
        }
        if ("1".equals(NG_REGISLIEPATH_ZM) && TextUtils.isEmpty(slideValue)) {//滑动校验
            mContext.showToastRes(R.string.login_act_login_slide_to_right);
            return;
        }
        smsCode = smsCodeView.getCode();

        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 4) {
            mContext.showToastRes(R.string.login_pls_input_correct_code);
            return;
        }
        if (!mIsProtocolChecked) {
            mContext.showToastRes(R.string.login_register_please_read_protocol);
            return;
        }
        checkNetworkAndLogin();
    }

    /**
     * 网络是否可用，是则登录
     */
    private void checkNetworkAndLogin() {
        NetworkInfo networkInfo = NetUtils.getActiveNetwork(mContext);
        if (networkInfo == null || !networkInfo.isConnected()) {
            mContext.showToastRes(R.string.myebuy_network_withoutnet);
            return;
        }
        // The loading indicator shown here is dismissed in onResult when the bind task (1002)
        // returns.
        mContext.showLoading();
        submitUnionLogin();
    }


    /**
     * 短信验证
     */
    private void submitUnionLogin() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mContext.showToastRes(R.string.login_hotelbook_info_linker_phone_null_check);
            return;
        }
        // A Risk is attached only when the IAR captcha is in use and has produced a token;
        // otherwise null is sent.
        Risk risk = null;
        if (needVerifyCode && useIarVerifyCode) {
            if (!TextUtils.isEmpty(iarToken)) {
                risk = new Risk(Risk.Type.PUZZLE, iarToken);
            }

        }
        BindTicketTask ticketTask = new BindTicketTask(phone, smsCode, smsTicket, mUnionLogonModel.getBindTicket(),risk);
        ticketTask.setId(1002);
        ticketTask.setOnResultListener(this);
        ticketTask.execute();
    }

    /**
     * Runs silently, with no loading indicator. Its 1003 result only updates the verification
     * flags and risk fields, and a failure leaves them unchanged.
     */
    private void requestRiskCheck() {
        CheckAccountTask task = new CheckAccountTask();
        if(isValidPhone(phoneInput.getText().toString())) {
            task = new CheckAccountTask(phoneInput.getText().toString());
        }
        task.setId(1003);
        task.setOnResultListener(this);
        task.execute();
    }

    /**
     * Opens the given URL through ActivityRouter.openInBackground.
     */
    private void openUrl(String str) {
        ActivityRouter activityRouter;
        activityRouter = new ActivityRouter(mContext);
        activityRouter.openInBackground(str);
    }

    /**
     * The confirm button opens the given URL; the cancel button has no listener, and the dialog is
     * created with false as its third argument.
     */
    private void showFailDialog(final String str) {
        View.OnClickListener submitClick = new View.OnClickListener() {
            public void onClick(View v) {
                openUrl(str);
            }
        };

        mContext.showAlertDialog(null,
                mContext.getText(R.string.login_fail_dialog_content_hint),
                false,
                mContext.getText(R.string.app_dialog_cancel),
                R.color.color_222222,
                R.color.white,
                null,
                mContext.getText(R.string.login_fail_dialog_confirmbtn_hint),
                R.color.login_tab_select_line,
                R.color.white,
                submitClick);
    }

    /**
     * Turns a failed bind response into an action. Account-risk codes open a security page with
     * the snapshotId appended as the ticket, "lockedBySelf" first asks through a dialog, and some
     * codes map to fixed messages. optString gives "" for a missing errorCode, which falls through
     * to UnionLoginRequest.getFailureMessage. A null object gives a network toast.
     */
    private void handleRiskError(JSONObject object) {
        if (null == object) {
            mContext.showToast("网络异常");
            return;
        }


        String snapshotId, str;
        String errorCode = object.optString("errorCode");
        if ("highRiskAccount".equalsIgnoreCase(errorCode) || "suspectedHighRiskAccount".equalsIgnoreCase(errorCode)) {
            snapshotId = object.optString("snapshotId");
            str = SuningUrl.AQ_SUNING_COM + "asc/wap/highrisk/getinfo_1.do?ticket=";
            str = str + snapshotId;
            openUrl(str);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            snapshotId = object.optString("snapshotId");
            str = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
            str = str + snapshotId;
            openUrl(str);
        } else if ("suspiciousLogin".equalsIgnoreCase(errorCode)) {
            snapshotId = object.optString("snapshotId");
            str = SuningUrl.AQ_SUNING_COM + "asc/wap/loginpro/getinfo.do?ticket=";
            str = str + snapshotId;
            openUrl(str);
        } else if ("maliciousRegister".equalsIgnoreCase(errorCode)) {
            snapshotId = object.optString("snapshotId");
            str = SuningUrl.AQ_SUNING_COM + "asc/wap/maliciousreg/getinfo_1.do?ticket=";
            str = str + snapshotId;
            openUrl(str);
        } else if ("lockedBySelf".equalsIgnoreCase(errorCode)) {
            snapshotId = object.optString("snapshotId");
            str = SuningUrl.AQ_SUNING_COM + "asc/wap/lockaccount/show_1.do?ticket=";
            str = str + snapshotId;
            // Unlike the other risk codes, this page is opened only when the user confirms the
            // dialog.
            showFailDialog(str);
        } else if ("hkAccountNotAvailable".equalsIgnoreCase(errorCode)) {
            mContext.showToastRes(R.string.login_act_logon_error_hk);
        } else if ("E4700440".equalsIgnoreCase(errorCode) || "E4700456".equalsIgnoreCase(errorCode) || "E4700A37".equalsIgnoreCase(errorCode)) {
            mContext.showToast(mContext.getString(R.string.login_act_logon_error_21));
        } else {
            mContext.showToast(UnionLoginRequest.getFailureMessage(errorCode));
        }
    }

    /**
     * Every result first checks that the activity is alive and hides the loading indicator, then
     * branches on the task id. Ids 101 and 1001 are handled here too. Any id not matched falls to
     * the last branch, which casts the data to a String message.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (mContext != null && !mContext.isFinishing()) {
            mContext.dismissLoading();
            if (task.getId() == 101) {
                CustomLogManager.get(mContext).collect(task, ResourceUtil.getString(R.string.login_module_name_member), ResourceUtil.getString(R.string.login_interface_desc_risk));
                if (result.isSuccess()) {
                    updateSlideVisibility(false);
                } else {
                    updateSlideVisibility(true);
                }
            } else if (task.getId() == 1003) {
                if (result.isSuccess()) {
                    RdsyNeedVerifyCodeModel model = (RdsyNeedVerifyCodeModel) result.getData();
                    if (model != null) {
                        needVerifyCode = model.isNeedVerifyCode();
                        useIarVerifyCode = model.isUseIarVertifycode();
                        riskType = model.getRiskType();
                        rdsyNeedTicket = model.getRdsyNeedTicket();
                    }
                }

            } else if (task.getId() == 1004) {
                mContext.dismissLoading();
                requesting = false;
                if (result.isSuccess()) {
                    captchaToken = (String) result.getData();
                    showCaptcha();
                }

            } else if (task.getId() == 1005) {
                mContext.dismissLoading();
                RdsySendSmsCodeModel model = (RdsySendSmsCodeModel) result.getData();
                // "COMPLETE" means the SMS went out; any other status, or none, is a failure. The
                // returned ticket is needed later by the bind task.
                if (result.isSuccess() && model != null && "COMPLETE".equals(model.getStatus())) {
                    smsTicket = model.getTicket();
                    mContext.showToastRes(R.string.login_alreadySendVerificationCode2);
                    resendButton.startCountDown();
                    resendButton.setCallbackType(mResendCount);
                    smsCodeView.resetFocus();
                } else {
                    handleSendSmsResult(model);
                }
            } else if (task.getId() == 1001) {
                CustomLogManager.get(mContext).collect(task, ResourceUtil.getString(R.string.login_module_name_member), ResourceUtil.getString(R.string.login_interface_desc_send_message));
                if (result.isSuccess()) {
                    mContext.showToastRes(R.string.login_alreadySendVerificationCode);
                    resendButton.startCountDown();
                    resendButton.setCallbackType(mResendCount);
                    smsCodeView.resetFocus();
                } else {
                    handleSendCodeError(result);
                }
            } else if (task.getId() == 1002) {
                CustomLogManager.get(mContext).collect(task, ResourceUtil.getString(R.string.login_module_name_member), ResourceUtil.getString(R.string.login_interface_desc_check_message_code_new));
                if (result.isSuccess()) {
                    if (mListener != null) {
                        mListener.onUnionLoginSuccess("", "");
                    }
                } else {
                    Object obj = result.getData();
                    if (obj == null) {
                        mContext.showToastRes(R.string.login_network_error);
                    } else if (obj instanceof String) {
                        showSmsErrorMessage((String) result.getData());
                    } else {
                        handleRiskError((JSONObject) result.getData());
                    }
                }
            } else {
                String errorMsg = (String) result.getData();
                if (!TextUtils.isEmpty(errorMsg)) {
                    mContext.showToast(errorMsg);
                }
            }


        }
    }

    /**
     * Maps numeric send errors to messages. 796 offers a voice-code dialog whose request callback
     * does nothing. 802 re-evaluates the verification view and picks the toast by the switch mode.
     * For example, with the switch at "1", 802 shows the slider error.
     */
    private void handleSendCodeError(SuningNetResult result) {
        int errcode = result.getErrorCode();
        switch (errcode) {
            case 800:
                showErrorMessage(result);
                break;
            case 2:
                mContext.showToastRes(R.string.login_network_error);
                break;
            case 796:
                RegisterVoiceVerifycodeDialog dialog = new RegisterVoiceVerifycodeDialog(mContext);
                // The dialog is shown only while the activity is alive, but its listener is still
                // set afterwards.
                if (!mContext.isFinishing()) {
                    dialog.show();
                }
                dialog.setListener(new RegisterVoiceVerifycodeDialog.OnVoiceVerifycodeListener() {
                    @Override
                    public void onVoiceVerifycodeRequested() {
                    }
                });
                break;
            case 797:
                mContext.showToastRes(R.string.login_get_voice_verify_code_failed);
                break;
            case 798:
                mContext.showToastRes(R.string.login_get_voice_verify_code_time_used_up);
                break;
            case 799:
                mContext.showToastRes(R.string.login_get_voice_verify_code_not_in_right_time);
                break;
            case 802:
                updateSlideVisibility(true);
                if ("0".equals(NG_REGISLIEPATH_ZM)) {
                    mContext.showToastRes(R.string.login_get_voice_verify_code_pic_code_error);
                } else if ("1".equals(NG_REGISLIEPATH_ZM)) {
                    mContext.showToastRes(R.string.login_get_voice_verify_code_siller_code_error);
                }
                break;
            default:
                mContext.showToastRes(R.string.login_network_error);
                break;
        }
    }

    /**
     * Shows the server's own error message, and nothing when it is empty.
     */
    private void showErrorMessage(SuningNetResult result) {
        String msg = result.getErrorMessage();
        if (!TextUtils.isEmpty(msg)) {
            mContext.showToast(msg);
        }
    }

    /**
     * Starts from the "too frequent" default and replaces it by code. An empty result shows no
     * toast: for example, "SLR_ERR_0002" with IAR off sets msg to "". "SLR_ERR_0011" only logs and
     * keeps the default, so the default is still shown. Unknown codes get the network error
     * string, and an empty code returns early with it.
     */
    private void showSmsErrorMessage(String code) {
        String msg = "操作过于频繁，请您稍后再试";
        if (TextUtils.isEmpty(code)) {
            mContext.showToastRes(R.string.login_network_error);
            return;
        }
        if("SLR_ERR_0002".equals(code)){
            if (useIarVerifyCode) {
                msg = useIarVerifyCode ? ResourceUtil.getString(R.string.login_act_phone_get_verify_code_error4) :ResourceUtil.getString(R.string.login_act_phone_get_verify_code_error3);
            } else {
                msg = "";
            }

        }else if("SLR_ERR_0003".equals(code)||"SLR_ERR_0014".equals(code)){
            if (useIarVerifyCode) {
                msg = useIarVerifyCode ? ResourceUtil.getString(R.string.login_get_voice_verify_code_iar_code_error) :ResourceUtil.getString(R.string.login_get_voice_verify_code_siller_code_error);
            } else {
                msg = "";
            }

        }else if("SLR_ERR_0004".equals(code)||"SLR_ERR_0007".equals(code)){
            msg = "短信验证码错误或已失效，请重新输入";

        }else if("SLR_ERR_0010".equals(code)){
            msg = ResourceUtil.getString(R.string.login_get_voice_verify_code_time_used_up);

        }else if("SLR_ERR_0011".equals(code)){
            SuningLog.i("操作过于频繁，请您稍后再试");

        }else if("SLR_ERR_0012".equals(code)){
            msg = "您当日累计获取短信验证码已达上限，请您次日再试";

        }else if("SLR_ERR_0013".equals(code)){
            msg = ResourceUtil.getString(R.string.login_get_voice_verify_code_not_in_right_time);

        }else if("SLR_ERR_9999".equals(code)){
            msg = ResourceUtil.getString(R.string.login_get_voice_verify_code_failed);

        }else {
            msg = ResourceUtil.getString(R.string.login_network_error);
        }
        if (!TextUtils.isEmpty(msg))
            mContext.showToast(msg);
    }

    /**
     * Refreshes riskType and both verification flags from the failed send. With IAR required and
     * code "R0004", it goes straight to the captcha (token fetch or show) and shows no message.
     * Without any verification required, it starts a new risk check. In all other cases it shows
     * the server message, if any.
     */
    private void handleSendSmsResult(RdsySendSmsCodeModel model) {
        if (model == null) {
            mContext.showToastRes(R.string.login_network_error_msg);
            return;
        }
        riskType = model.getRiskType();
        needVerifyCode = model.isNeedVerifyCode();
        useIarVerifyCode = model.isUseIarVertifycode();
        String code = model.getCode();
        if (needVerifyCode) {
            if (useIarVerifyCode && TextUtils.equals(code, "R0004")) {
                if (TextUtils.isEmpty(captchaToken)) {
                    requestCaptchaToken();
                } else {
                    showCaptcha();
                }
                return;
            }

        }else{
            requestRiskCheck();
        }
        String msg = model.getMsg();
        if (!TextUtils.isEmpty(msg)) {
            mContext.showToast(msg);
        }


    }

    /**
     * Maps the environment value "prexg" to "xgpre" before starting the captcha with the held
     * token. The result goes to onCaptchaResult, cancelling shows a toast, and an error hides the
     * loading indicator if the activity is alive.
     */
    protected void showCaptcha() {
        String environment = SuningUrl.ENVIRONMENT;
        if ("prexg".equals(environment)) {
            environment = "xgpre";
        }
        SnCaptchaApp.getInstance().init(mContext, captchaToken, 0, 0, environment);
        SnCaptchaApp.getInstance().setDialogTextView(mContext.getString(R.string.login_zm_pding), mContext.getString(R.string.login_zm_environment_is_ok));
        SnCaptchaApp.getInstance().setSnListener(new SnCaptchaApp.SnListener() {
            @Override
            public void snDialogReady() {
            }

            @Override
            public void snDialogSuccess() {
            }


            @Override
            public void snGetDialogResult(String result) {
                onCaptchaResult(result);
            }

            @Override
            public void snCancelDialog() {
                AmountFormatter.showToast(mContext, R.string.login_iar_cancle);
            }

            @Override
            public void snDialogClose() {
            }

            @Override
            public void snDialogOnError() {
                if (mContext != null && !mContext.isFinishing()) {
                    mContext.dismissLoading();
                }
            }

        });
    }
  /**
   * An empty result counts as a server error and refreshes the risk check. Otherwise, with a phone
   * present, the user is asked to confirm sending the SMS.
   */
  public void onCaptchaResult(String result) {
        iarToken = result;
        if (TextUtils.isEmpty(iarToken)) {
            mContext.showToast("服务器异常，请稍后再试");
            requestRiskCheck();
        } else {
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                mContext.showToastRes(R.string.login_hotelbook_info_linker_phone_null_check);
            } else {
               showIarDialog();
            }
        }


    }

    /**
     * Checks the number again, because it may have changed while the captcha was open. The dialog
     * is built once; its confirm sends the SMS with the "iarVerifyCode" type and the token held at
     * click time, and the result arrives as 1005.
     */
    private void showIarDialog() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mContext.showToastRes(R.string.login_hotelbook_info_linker_phone_null_check);

            return;
        }else if (!isValidPhone(phone)) {
            mContext.showToastRes(R.string.login_register_right_phone_number);
            return;
        }
        if (iarDialog == null) {
            iarDialog = new UnionLoginMessageDialog(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(iarDialog!=null){
                        iarDialog.dismiss();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(iarDialog!=null){
                        iarDialog.dismiss();
                    }
                    // the dialog is reused, so read the number entered now
                    String currentPhone = phoneInput.getText().toString().trim();
                    SendSmsCodeTask sendSmsCodeTask = new SendSmsCodeTask(currentPhone);
                    sendSmsCodeTask.setVerifyType("iarVerifyCode");
                    // Read from the field at click time, so a reused dialog sends the latest
                    // captcha result.
                    sendSmsCodeTask.setVerifyToken(iarToken);
                    sendSmsCodeTask.setRiskType(riskType);
                    sendSmsCodeTask.setRdsyNeedTicket(rdsyNeedTicket);
                    sendSmsCodeTask.setId(1005);
                    sendSmsCodeTask.setOnResultListener(UnionLoginBandDispose.this);
                    sendSmsCodeTask.execute();
                    mContext.showLoading();
                }
            });
        }
        iarDialog.show();

    }

    /**
     * Builds the remark text from five parts: the left text, the provider name, the joiner, the
     * phone text and the right text. The name and phone text each carry the colour #ff333333, and
     * an empty name gives a zero-length span. The movement method lets clickable spans in the text
     * respond, and the transparent highlight hides the press colour.
     */
    private void setRemarkText(String name) {
        String and = mContext.getResources().getString(R.string.login_new_unionlogon_txt_phone);

        SpannableString aliPayAccount = new SpannableString(name);
        SpannableString phone = new SpannableString(and);

        ForegroundColorSpan span_alipayAccount = new ForegroundColorSpan(Color.parseColor("#ff333333"));
        ForegroundColorSpan span_phone = new ForegroundColorSpan(Color.parseColor("#ff333333"));

        aliPayAccount.setSpan(span_alipayAccount, 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        phone.setSpan(span_phone, 0, and.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        remarkView.setText(mContext.getString(R.string.login_new_unionlogon_txt_left));
        remarkView.append(aliPayAccount);
        remarkView.append(mContext.getString(R.string.login_and2));
        remarkView.append(phone);
        remarkView.append(mContext.getString(R.string.login_new_unionlogon_txt_right));

        remarkView.setMovementMethod(LinkMovementMethod.getInstance());
        remarkView.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Must be set before a bind succeeds; when it is null, a successful bind (1002) produces no
     * callback.
     */
    public void setUnionLoginListener(IUnionLoginListener listener) {
        mListener = listener;

    }

    /**
     * This class always calls it with an empty ticket and an empty user name.
     */
    public interface IUnionLoginListener {
        void onUnionLoginSuccess(String ticket, String userName);
    }
}
