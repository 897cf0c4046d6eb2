/*
 * Runs the screen that binds a phone number to the account described by the UnionLogonModel passed
 * in the intent. The user enters a phone number, may have to pass an image-code or slide check,
 * requests an SMS or voice code, and submits the bind. onCreate builds the views, reads the
 * slide-verify switch and starts a config request; the outcome of that request in onResult decides
 * whether the extra check is shown. All three network tasks report to onResult, which tells them
 * apart by ids 101, 1001 and 1002. The input flags feed createHeaderAction, which gates the next
 * button, and a successful bind opens the success screen, whose OK result is passed back before
 * this screen finishes.
 */
package com.mivaro.mobile.login.unionLogin.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.NetUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.gif.GifImageView;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.ImageCodeController;
import com.mivaro.mobile.login.custom.sliderbutton.SlidingButtonLayout;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.custom.verificationCode.SmsCodeObserver;
import com.mivaro.mobile.login.register.request.CheckShowTask;
import com.mivaro.mobile.login.register.request.SendSmsCodeTask;
import com.mivaro.mobile.login.register.ui.RegisterRuleTextHelper;
import com.mivaro.mobile.login.register.ui.RegisterVoiceVerifycodeDialog;
import com.mivaro.mobile.login.unionLogin.task.BindPhoneTask;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.login.util.PhoneNumberUtil;
import com.mivaro.mobile.login.util.ClickFilter;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.io.InputStream;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the result listener for every network task it starts. onResult dispatches on the task
 * id, so each new task needs its own id and a matching branch there.
 */
public class UnionLogonBindPhoneActivity1 extends LoginBaseActivity implements SuningNetTask.OnResultListener{
    /**
     * The voice-code link view and the dialing view are toggled against each other by the
     * countdown listener, by the voice dialog and by showVoiceSuccessCountdown.
     */
    private LinearLayout voiceVerifyCodeView;
    private LinearLayout voiceVerifyCodeSuccessView;
    private GifImageView dialingIcon;
    private TextView getVoiceCodeText;
    //手机号
    private EditText phoneEdit;
    private DelImgView phoneDeleteView;
    //图形验证码
    private EditText picVerifyCodeInput;
    private DelImgView checkCodeDeleteView;
    private ImageView  checkAgainImage;
    //短信验证码
    private EditText checkCodeInput;
    private DelImgView verifyCodeDeleteView;
    //协议
    private CheckBox ruleCheckBox;
    private TextView suningLinkText;
    private Button nextButton;
    private LinearLayout verifyCodeLayout;
    private RegetCodeButton regetCodeButton;
    private SlidingButtonLayout slideButtonLayout;

    /**
     * Bound to checkCodeInput in initViews. Its code-filled flag is set true after each successful
     * send and false after error 800, and onDestroy unregisters it.
     */
    private SmsCodeObserver smsCodeObserver;
    private UnionLogonModel unionModel;
    /**
     * Trimmed phone text, refreshed at the start of sendVoiceCode and of checkAndSubmit. The send
     * task, the bind task and the success intent all read this copy rather than the field.
     */
    private String phone;
    /**
     * Set only by getRegType while a code is being requested. submitBindRequest then reuses it,
     * and it is passed to the success screen as "scene", so the bind carries the type of the most
     * recent code request.
     */
    private String regType;
    /**
     * Raw SMS code captured by checkAndSubmit and sent by submitBindRequest.
     */
    private String checkCode;
    /**
     * Each flag records only whether its field is non-empty. The text watchers update them and
     * createHeaderAction combines them; format checks happen later, in checkAndSubmit.
     */
    private boolean phoneFilled = false;
    private boolean picCodeFilled = false;
    private boolean checkCodeFilled = false;

    /**
     * A value from 0 to 3, mapped from the provider string in initViews; it stays 0 when the model
     * is null or the string is unknown. It selects the statistics event ids, the icons and header,
     * the rule text and the page statistics name.
     */
    private int providerType;
    /**
     * Counts presses of the resend button and is passed to setCodeType after each successful send.
     * Voice requests do not raise it.
     */
    private int resendCount;
    /**
     * Starts true, so the button can enable without the checkbox being touched. Only an uncheck
     * event clears it.
     */
    private boolean protocolAgreed = true;
    private ImageCodeController picVerifyHelper;
    /**
     * Switch value read in onCreate, defaulting to "0". With "0" the image code is used when the
     * extra check is required, and with "1" the slide button is used. In slide mode, any other
     * value makes the request builders return without a task.
     */
    private String slideVerifySwitch;
    /**
     * Result string delivered by the slide button when a drag finishes. It is reset to "" whenever
     * the slide view is shown again, so an earlier drag never counts.
     */
    private String slideResult;
    /**
     * True when the extra check is required. setVerifyMode sets it from the config result, from
     * error 802 and from srsapp1018/1019. While it is false, the image code and slide result are
     * ignored by the gating and the requests.
     */
    private Boolean slideVerifyMode = false;

    /**
     * Links the resend button's countdown to the visibility of the voice-code link.
     */
    private RegetCodeButton.CountDownListener countDownListener = new RegetCodeButton.CountDownListener() {
        @Override
        public void onFinished(int totalSeconds) {
            hideVoiceLayout(totalSeconds);
        }
        @Override
        public void onProgress(int currentSeconds) {
            showVoiceLayout(currentSeconds);
        }
    };

    /**
     * Runs when the countdown ends. Only a total above 4, such as the 60 set in initViews, hides
     * both voice views; a total of 4 or less leaves them as they were.
     */
    private void hideVoiceLayout(int totalSeconds) {
        if (totalSeconds > 4) {
            voiceVerifyCodeView.setVisibility(View.GONE);
            voiceVerifyCodeSuccessView.setVisibility(View.GONE);
        }
    }
    /**
     * Called on each countdown tick. Values below 4 show the voice link and hide the dialing view,
     * and values of 4 or more hide both: a tick of 3 shows the link, while a tick of 10 hides it.
     */
    protected void showVoiceLayout(int currentSeconds) {
        if (currentSeconds < 4) {
            voiceVerifyCodeView.setVisibility(View.VISIBLE);
            voiceVerifyCodeSuccessView.setVisibility(View.GONE);
        } else {
            voiceVerifyCodeView.setVisibility(View.GONE);
            voiceVerifyCodeSuccessView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_unionlogon_bindphone1, true);
        setActionViewVisible(false);
        // The views must exist before the config request starts, because its result calls
        // setVerifyMode, which touches the verify layouts.
        initViews();
        readSlideVerifySwitch();
        // The reply to this request (id 101) decides slideVerifyMode. Until it arrives, the extra
        // check stays in the state onResume left it in.
        requestRegisterConfig();
    }

    private void readSlideVerifySwitch() {
        // The default "0" selects the image code when the switch is not configured.
        slideVerifySwitch = SwitchManager.getInstance(this).getSwitchValue("regslideverify", "0");
    }

    /**
     * Finds every view, wires the listeners and resolves providerType from the intent's model.
     * Everything that reads these fields depends on this running first.
     */
    private void initViews(){
        voiceVerifyCodeView = (LinearLayout) findViewById(R.id.get_voice_verifycode_view);
        voiceVerifyCodeSuccessView = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
        dialingIcon = (GifImageView) findViewById(R.id.register_dialing_icon);
        getVoiceCodeText = (TextView) findViewById(R.id.tv_get_voice_code);
        getVoiceCodeText.setText(R.string.register_get_voice_verifycode);
        getVoiceCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event id is picked by providerType, and type 2 records nothing. The voice
                // link then requests a code without raising resendCount.
                if (providerType == 0) {
                    StatisticsTools.setClickEvent("1160222");
                } else if (providerType == 1) {
                    StatisticsTools.setClickEvent("1170222");
                } else if (providerType == 3) {
                    StatisticsTools.setClickEvent("1040222");
                }
                // Passing false makes getRegType choose the voice variant of the registration
                // type.
                sendVoiceCode(false);
            }
        });
        //下一步
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (providerType == 0) {
                    StatisticsTools.setClickEvent("1160228");
                } else if (providerType == 1) {
                    StatisticsTools.setClickEvent("1170228");
                } else if (providerType == 3) {
                    StatisticsTools.setClickEvent("1040228");
                }
                checkAndSubmit();
            }

        });
        // Starts disabled; the phone watcher and createHeaderAction enable it once the inputs are
        // present.
        nextButton.setEnabled(false);
        verifyCodeLayout = (LinearLayout)findViewById(R.id.verification_code_layout);
        slideButtonLayout = (SlidingButtonLayout)findViewById(R.id.register_sliding_layout);
        slideButtonLayout.setOnFinishDragListener(new SlidingButtonLayout.OnFinshDragListener() {
            @Override
            public void onFinishDrag(String siller) {
                if (providerType == 0) {
                    StatisticsTools.setClickEvent("1160230");
                } else if (providerType == 1) {
                    StatisticsTools.setClickEvent("1170230");
                } else if (providerType == 3) {
                    StatisticsTools.setClickEvent("1040230");
                }
                // Stores the drag result for the send and bind requests, then recomputes the
                // button, because under switch "1" a non-empty slideResult is part of its rule.
                slideResult = siller;
                createHeaderAction();
            }
        });
        ruleCheckBox = (CheckBox) findViewById(R.id.rule_checkbox);
        ruleCheckBox.setOnCheckedChangeListener(protocolCheckListener);
        // The launching intent must carry a bundle extra named "bundle" that holds a serializable
        // "model". getBundleExtra returns null when that extra is absent.
        unionModel = (UnionLogonModel) getIntent().getBundleExtra("bundle").getSerializable("model");
        ImageView unionIcon = (ImageView) findViewById(R.id.unionlogon_icon);
        ImageView redbabyIcon = (ImageView) findViewById(R.id.unionlogon_bind_icon);
        // Each provider string sets providerType, the provider icon and the statistics layer4.
        // Only types 0, 1 and 3 set a header title, and types 2 and 3 swap the bind icon when the
        // login mode is 2.
        if (unionModel != null && unionModel.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            providerType = 0;
            unionIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
            setHeaderTitleRes(R.string.unionlogon_pagetitle_wechat);
            getPageStatisticsData().setLayer4(getString(R.string.layer4_wx_bind));
        } else if (unionModel != null && unionModel.getProviderType().equals("AppQQProvider")) {
            providerType = 1;
            unionIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
            setHeaderTitleRes(R.string.unionlogon_pagetitle_qq);
            getPageStatisticsData().setLayer4(getString(R.string.layer4_qq_bind));
        } else if (unionModel != null && unionModel.getProviderType().equals("EppProvider")) {
            providerType = 2;
            unionIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            if(LoginManager.getInstance().getLoginMode() == 2) {
                redbabyIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
            getPageStatisticsData().setLayer4(getString(R.string.layer4_yfb_bind));
        } else if (unionModel != null && unionModel.getProviderType().equals("AppAlipayProvider")) {
            providerType = 3;
            unionIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_zfb));
            setHeaderTitleRes(R.string.unionlogon_pagetitle_zfb);
            if(LoginManager.getInstance().getLoginMode() == 2) {
                redbabyIcon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
            getPageStatisticsData().setLayer4(getString(R.string.layer4_zfb_bind));
        }
        // Runs after providerType is resolved, because getPageStatisticsName switches on it.
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");

        suningLinkText = (TextView)findViewById(R.id.linksuning);
        // Created only after providerType is set, since the helper receives it.
        new RegisterRuleTextHelper(this,suningLinkText, providerType);
        phoneEdit = (EditText) findViewById(R.id.phone);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                phoneFilled = !TextUtils.isEmpty(editable.toString());
                // This 11-digit check sets the button, but createHeaderAction runs right after it,
                // and that method's result is the state that remains.
                if (!TextUtils.isEmpty(editable.toString()) && editable.toString().length() == 11 && PhoneNumberUtil.isPhoneNumber(editable.toString())) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                createHeaderAction();
            }
        });
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !ClickFilter.isFastClick()) {
                    if (providerType == 0) {
                        StatisticsTools.setClickEvent("1160231");
                    } else if (providerType == 1) {
                        StatisticsTools.setClickEvent("1170231");
                    } else if (providerType == 3) {
                        StatisticsTools.setClickEvent("1040231");
                    }
                }
            }
        });
        phoneDeleteView = (DelImgView)findViewById(R.id.img_delete);
        // Each delete view is tied to the edit text it clears.
        phoneDeleteView.setOperEditText(phoneEdit);
        //图形验证码
        checkCodeDeleteView = (DelImgView)findViewById(R.id.img_delete_check_code);
        picVerifyCodeInput = (EditText)findViewById(R.id.pic_verify_code_et);
        checkCodeDeleteView.setOperEditText(picVerifyCodeInput);
        picVerifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The image-code flag only matters in slide mode under switch "0".
                picCodeFilled = !TextUtils.isEmpty(editable.toString());
                createHeaderAction();
            }
        });
        picVerifyCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !ClickFilter.isFastClick()) {
                    if (providerType == 0) {
                        StatisticsTools.setClickEvent("1160225");
                    } else if (providerType == 1) {
                        StatisticsTools.setClickEvent("1170225");
                    } else if (providerType == 3) {
                        StatisticsTools.setClickEvent("1040225");
                    }
                }
            }
        });
        checkAgainImage = (ImageView)findViewById(R.id.get_img_check_again);
        // Owns the image code: it loads the image, validates picVerifyCodeInput, and supplies the
        // code and uuid used by the send and bind tasks.
        picVerifyHelper = new ImageCodeController(this, (ImageView) findViewById(R.id.img_verified), picVerifyCodeInput);
        //短信验证码
        checkCodeInput = (EditText)findViewById(R.id.check_code_input);
        checkCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The SMS-code flag is required in every mode of createHeaderAction.
                checkCodeFilled = !TextUtils.isEmpty(editable.toString());
                createHeaderAction();
            }
        });
        checkCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !ClickFilter.isFastClick()) {
                    if (providerType == 0) {
                        StatisticsTools.setClickEvent("1160232");
                    } else if (providerType == 1) {
                        StatisticsTools.setClickEvent("1170232");
                    } else if (providerType == 3) {
                        StatisticsTools.setClickEvent("1040232");
                    }
                }
            }
        });
        regetCodeButton = (RegetCodeButton)findViewById(R.id.get_phone_check_code_again);
        regetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (providerType == 0) {
                    StatisticsTools.setClickEvent("1160221");
                } else if (providerType == 1) {
                    StatisticsTools.setClickEvent("1170221");
                } else if (providerType == 3) {
                    StatisticsTools.setClickEvent("1040221");
                }
                // Only the resend button raises resendCount. It passes true, so getRegType picks
                // the SMS variant.
                resendCount++;
                sendVoiceCode(true);
            }
        });
        // Sets the countdown length; countDownListener reacts to each tick and to the end of the
        // countdown.
        regetCodeButton.setTotalSeconds(60);
        regetCodeButton.setCountDownListener(countDownListener);
        verifyCodeDeleteView = (DelImgView)findViewById(R.id.img_delete_verifycode);
        verifyCodeDeleteView.setOperEditText(checkCodeInput);
        // The observer receives a Handler created here on the UI thread, together with the code
        // input it works with.
        smsCodeObserver = new SmsCodeObserver(new Handler(), this, checkCodeInput);
        smsCodeObserver.onCodeReceived();
        smsCodeObserver.setCodeFilled(true);
    }

    /**
     * Reads the whole asset into one array sized by available(). Any exception is logged and null
     * is returned, which makes showVoiceSuccessCountdown skip the animation.
     */
    private byte[] readDialingGif() {
        try {
            InputStream is = getAssets().open("register_dialing_gray.gif");
            byte[] result = new byte[is.available()];
            is.read(result);
            is.close();
            return result;
        } catch (Exception e) {
            SuningLog.e("may", e);
        }

        return null;
    }

    /**
     * Validates before any request, in this order: a non-empty phone, then the pattern of 1
     * followed by ten digits, then the extra check for the current switch. A failed image
     * validation returns here without a toast.
     */
    private void sendVoiceCode(boolean needVerifyCode) {
        // The trimmed value is stored in phone so the request and a later bind reuse it.
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToastRes(R.string.hotelbook_info_linker_phone_null_check);
            return;
        }
        if (!isValidPhone(phone)) {
            showToastRes(R.string.register_right_phone_number);
            return;
        }
        // In image mode the code is validated here and again while the request is being built.
        if (slideVerifyMode && "0".equals(slideVerifySwitch)) {
            if (!picVerifyHelper.validateInput()) {
                return;
            }
        }
        if (slideVerifyMode && "1".equals(slideVerifySwitch)) {
            if (TextUtils.isEmpty(slideResult)) {
                showToastRes(R.string.act_login_slide_to_right);
                return;
            }
        }
        sendVerifyCodeRequest(needVerifyCode);
        // The loading indicator is cleared at the start of onResult.
        showLoading();
    }
    /**
     * Builds one of three request forms. In slide mode with switch "1" it sends slideResult with
     * the literal "siller"; with switch "0" it sends the typed image code and the controller's
     * uuid. Outside slide mode it sends only the phone and type, and any other switch value in
     * slide mode builds no task.
     */
    private void sendVerifyCodeRequest(boolean needVerifyCode) {
        SendSmsCodeTask task = null;
        if (slideVerifyMode) {
            if ("1".equals(slideVerifySwitch) && !TextUtils.isEmpty(slideResult)) {
                task = new SendSmsCodeTask(phone, getRegType(needVerifyCode),
                        true, slideResult, "siller");
            } else if ("0".equals(slideVerifySwitch)) {
                if (picVerifyHelper.validateInput()) {
                    task = new SendSmsCodeTask(phone, getRegType(needVerifyCode),
                            true, picVerifyHelper.getInputCode(), picVerifyHelper.getUuid());
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            task = new SendSmsCodeTask(phone, getRegType(needVerifyCode), true);
        }
        // Id 1001 routes the reply to the send-code branch of onResult.
        task.setId(1001);
        task.setOnResultListener(this);
        task.execute();
    }
    /**
     * Requires exactly 11 digits starting with 1: "12345678901" matches, while "2345678901" (ten
     * digits) and "1234567890a" fail. The pattern is compiled again on every call.
     */
    private boolean isValidPhone(String phone){
        Pattern p = Pattern.compile("^1\\d{10}$");
        return !TextUtils.isEmpty(phone) && p.matcher(phone).matches();
    }

    /**
     * Maps the provider string and channel to a type. For the three named providers, true gives
     * the SMS type (for example "REG_QQ") and false gives the voice type ("REG_QQ_VOICE"). Any
     * other provider gets "REG_UNION_EPP" whatever the flag, and the result is also stored in
     * regType for the bind.
     */
    private String getRegType(boolean needVerifyCode) {
        if (unionModel.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            if (needVerifyCode) {
                regType = "REG_WEBCHAT";
            } else {
                regType = "REG_WEBCHAT_VOICE";
            }
        } else if (unionModel.getProviderType().equals("AppQQProvider")) {
            if (needVerifyCode) {
                regType = "REG_QQ";
            } else {
                regType = "REG_QQ_VOICE";
            }
        } else if(unionModel.getProviderType().equals("AppAlipayProvider")){
            if(needVerifyCode){
                regType = "REG_ALIPAY";
            } else {
                regType = "REG_ALIPAY_VOICE";
            }
        } else {
            regType = "REG_UNION_EPP";
        }
        return regType;
    }

    /**
     * Id 101 marks the config reply; onResult turns its success into no extra check and its
     * failure into a required check.
     */
    private void requestRegisterConfig() {
        CheckShowTask task = new CheckShowTask();
        task.setId(101);
        task.setOnResultListener(this);
        task.execute();
    }

    /**
     * The single rule for the next button, re-run after every input change. Outside slide mode it
     * needs the phone, the SMS code and agreement; switch "0" adds the image code, and switch "1"
     * adds a non-empty slideResult. Example: under switch "1", with phone and code typed, the box
     * checked and slideResult "", the button stays disabled until a drag finishes.
     */
    protected void createHeaderAction() {
        if (slideVerifyMode){
            if (("0".equals(slideVerifySwitch) && phoneFilled && picCodeFilled && protocolAgreed && checkCodeFilled)
                    || ("1".equals(slideVerifySwitch) && phoneFilled && !TextUtils.isEmpty(slideResult)
                    && protocolAgreed && checkCodeFilled)) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            if (phoneFilled &&  checkCodeFilled && protocolAgreed) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    }

    /**
     * Records the mode and shows the matching check. Switch "1" shows the slide button and clears
     * slideResult; any other value shows the image code, reloading the image and clearing its
     * input. Disabling the mode hides both views.
     */
    private void setVerifyMode(boolean enabled) {
        slideVerifyMode = enabled;
        if (enabled) {
            if ("1".equals(slideVerifySwitch)) {
                verifyCodeLayout.setVisibility(View.GONE);
                slideButtonLayout.setVisibility(View.VISIBLE);
                slideButtonLayout.reset();
                slideResult = "";
            } else {
                verifyCodeLayout.setVisibility(View.VISIBLE);
                slideButtonLayout.setVisibility(View.GONE);
                picVerifyHelper.loadImage2();
                picVerifyCodeInput.setText("");
            }
        } else {
            verifyCodeLayout.setVisibility(View.GONE);
            slideButtonLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Repeats the phone and extra-check validation from sendVoiceCode, then requires an SMS code
     * of at least 6 characters. "12345" is rejected and "123456" passes, and there is no upper
     * limit. The network is checked only after all of this.
     */
    private void checkAndSubmit() {
        phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToastRes(R.string.please_enter_email_or_tel);
            return;
        } else if (!isValidPhone(phone)) {
            showToastRes(R.string.register_right_phone_number);
            return;
        }
        if (slideVerifyMode && "0".equals(slideVerifySwitch)) {
            if (!picVerifyHelper.validateInput()) {
                return;
            }
        }
        if (slideVerifyMode && "1".equals(slideVerifySwitch)) {
            if (TextUtils.isEmpty(slideResult)) {
                showToastRes(R.string.act_login_slide_to_right);
                return;
            }
        }
        // The code is not trimmed, so spaces count toward the length.
        checkCode = checkCodeInput.getText().toString();
        if (!TextUtils.isEmpty(checkCode)) {
            if (checkCode.length() < 6) {
                showToastRes(R.string.pls_input_correct_code);
                return;
            }
        } else {
            showToastRes(R.string.pls_input_correct_code);
            return;
        }
        checkNetworkAndSubmit();
    }

    /**
     * Requires a connected active network. Loading is shown before the bind task starts and is
     * cleared in onResult. Type 0 logs one event id and every other type logs the second.
     */
    private void checkNetworkAndSubmit() {
        NetworkInfo activeNetwork = NetUtils.getActiveNetwork(this);
        if (activeNetwork != null && activeNetwork.isConnected()) {
            showLoading();
            submitBindRequest();
            if (providerType == 0) {
                StatisticsTools.setClickEvent("1160505");
            } else {
                StatisticsTools.setClickEvent("1170905");
            }
        } else {
            showToastRes(R.string.network_withoutnet);
        }
    }

    /**
     * Mirrors sendVerifyCodeRequest with the same three forms, except that here the image uuid
     * comes before the typed code. regType is whatever the last code request left in it.
     */
    private void submitBindRequest() {
        BindPhoneTask task = null;
        if (slideVerifyMode) {
            if ("1".equals(slideVerifySwitch) && !TextUtils.isEmpty(slideResult)) {
                task = new BindPhoneTask(phone, "siller",
                        slideResult, checkCode, unionModel, regType);
            } else if ("0".equals(slideVerifySwitch)) {
                if (picVerifyHelper.validateInput()) {
                    task = new BindPhoneTask(phone,
                            picVerifyHelper.getUuid(), picVerifyHelper.getInputCode(),
                            checkCode, unionModel, regType);
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            task = new BindPhoneTask(phone,checkCode, unionModel, regType);
        }
        // Id 1002 routes the reply to the bind branch of onResult.
        task.setId(1002);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public String getPageStatisticsName() {
        switch (providerType) {
            case 0:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_wx);
            case 1:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_qq);
            case 2:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_yfb);
            default:
                return getString(R.string.unionlogon_pagetitle_statistic_step1_wx);
        }
    }

    //拖动滑块判断
    @Override
    protected void onResume() {
        super.onResume();
        if (nextButton != null) {
            nextButton.setEnabled(false);
        }
        if (slideVerifyMode) {
            if ("1".equals(slideVerifySwitch)) {
                if (verifyCodeLayout != null && slideButtonLayout != null) {
                    verifyCodeLayout.setVisibility(View.GONE);
                    slideButtonLayout.setVisibility(View.VISIBLE);
                    slideButtonLayout.reset();
                    slideResult = "";
                    return;
                }
            }

            if ("0".equals(slideVerifySwitch)) {
                if (verifyCodeLayout != null && slideButtonLayout != null) {
                    verifyCodeLayout.setVisibility(View.VISIBLE);
                    slideButtonLayout.setVisibility(View.GONE);
                    picVerifyHelper.loadImage2();
                    picVerifyCodeInput.setText("");
                }
            }
        } else {
            verifyCodeLayout.setVisibility(View.GONE);
            slideButtonLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Every reply passes through here. Loading is dismissed first, even for the config
        // request, which never showed it.
        dismissLoading();
        if (task.getId() == 101) {
            if (result.isSuccess()) {
                setVerifyMode(false);
            } else {
                setVerifyMode(true);
            }
        } else if (task.getId() == 1001) {
            if (result.isSuccess()) {
                showToastRes(R.string.login_alreadySendVerificationCode);
                // Starts the resend countdown, which drives the voice link through
                // countDownListener.
                regetCodeButton.startCountDown();
                regetCodeButton.setCodeType(resendCount);
                smsCodeObserver.setCodeFilled(true);
            } else {
                handleVerifyCodeError(result);
            }
        } else if (task.getId() == 1002) {
            if (result.isSuccess()) {
                // A successful bind carries a Bundle. Only "COMPLETE_SRS" or "COMPLETE_ONLINE"
                // leads on; any other code ends with nothing shown.
                Bundle data = (Bundle) result.getData();
                String code = data.getString("code");
                if ("COMPLETE_SRS".equals(code) || "COMPLETE_ONLINE".equals(code)) {
                    gotoBindSuccess(data.getString("accessToken"),data.getString("custNum"));
                }
            } else {
                // A failed bind carries a JSONObject, and handleBindError does nothing when that
                // object is null.
                JSONObject jsonObject = (JSONObject) result.getData();
                handleBindError(jsonObject);
            }
        } else {
            // For ids other than the three known ones, the data is cast to a String and shown when
            // it is non-empty.
            String message = (String) result.getData();
            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }
    }

    /**
     * Opens the success screen only when both accessToken and custNum are non-empty. Its result
     * comes back through onActivityResult under request code 3.
     */
    private void gotoBindSuccess(String accessToken, String custNum) {
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(custNum)) {
            Intent intent = new Intent(UnionLogonBindPhoneActivity1.this, UnionLogonBindSuccessActivity.class);
            intent.putExtra("account", phone);
            intent.putExtra("model", unionModel);
            intent.putExtra("accessToken", accessToken);
            intent.putExtra("custNum", custNum);
            intent.putExtra("scene", regType);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Maps send-code error codes to reactions; codes that are not listed produce no feedback. Code
     * 802 switches to verify mode and then recomputes the button, because setVerifyMode clears
     * slideResult or the image input.
     */
    private void handleVerifyCodeError(SuningNetResult result) {
        int errorCode = result.getErrorCode();
        switch (errorCode) {
            case 2:
                showToastRes(R.string.login_network_error);
                break;
            case 796:
                RegisterVoiceVerifycodeDialog dialog = new RegisterVoiceVerifycodeDialog(UnionLogonBindPhoneActivity1.this);

                // The dialog is shown only while the activity is not finishing. Its listener is
                // attached after show and switches the voice views to the dialing state.
                if (!UnionLogonBindPhoneActivity1.this.isFinishing()) {
                    dialog.show();
                }
                dialog.setListener(new RegisterVoiceVerifycodeDialog.OnVoiceVerifycodeListener() {
                    @Override
                    public void onVoiceVerifycodeRequested() {
                        if (providerType == 0) {
                            StatisticsTools.setClickEvent("1160224");
                        } else if (providerType == 1) {
                            StatisticsTools.setClickEvent("1170224");
                        } else if (providerType == 3) {
                            StatisticsTools.setClickEvent("1040224");
                        }
                        voiceVerifyCodeView.setVisibility(View.GONE);
                        voiceVerifyCodeSuccessView.setVisibility(View.VISIBLE);
                        showVoiceSuccessCountdown();
                    }
                });
                break;
            case 797:
                showToastRes(R.string.get_voice_verify_code_failed);
                break;
            case 798:
                showToastRes(R.string.get_voice_verify_code_time_used_up);
                break;
            case 799:
                showToastRes(R.string.get_voice_verify_code_not_in_right_time);
                break;
            case 800:
                handleCodeFailure(result);
                break;
            case 802:
                setVerifyMode(true);
                if (slideVerifyMode && "0".equals(slideVerifySwitch)) {
                    showToastRes(R.string.get_voice_verify_code_pic_code_error);
                } else if (slideVerifyMode && "1".equals(slideVerifySwitch)) {
                    showToastRes(R.string.get_voice_verify_code_siller_code_error);
                }
                createHeaderAction();
                break;
        }
    }

    /**
     * Plays the dialing gif, then after 20000 ms (20 seconds) stops it and hides both voice views.
     * If the gif cannot be read, nothing changes.
     */
    private void showVoiceSuccessCountdown() {
        if (readDialingGif() != null) {
            dialingIcon.setBytes(readDialingGif());
            dialingIcon.startAnimation();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialingIcon.clearAnimation();
                    voiceVerifyCodeView.setVisibility(View.GONE);
                    voiceVerifyCodeSuccessView.setVisibility(View.GONE);
                }
            }, 20000);
        }
    }

    /**
     * Shows the server message if there is one, and clears the observer's code-filled flag.
     */
    private void handleCodeFailure(SuningNetResult result) {
        String message = result.getErrorMessage();
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
        smsCodeObserver.setCodeFilled(false);
    }

    /**
     * Turns a bind error code into one toast. srsapp1018 and srsapp1019 (in any case) switch to
     * verify mode and choose the message by switch; codes that match no branch use the server's
     * "msg" or a generic text. Branches are tested in order, so a code listed in two groups gets
     * the first group's message.
     */
    private void handleBindError(JSONObject jsonObject) {
        if (jsonObject != null) {
            String message = null;
            String code = jsonObject.optString("code");
            if ("srsapp1018".equalsIgnoreCase(code) || "srsapp1019".equalsIgnoreCase(code)) {
                setVerifyMode(true);
                if (slideVerifyMode && "0".equals(slideVerifySwitch)) {
                    message = getString(R.string.get_voice_verify_code_pic_code_error);
                } else if (slideVerifyMode && "1".equals(slideVerifySwitch)) {
                    message = getString(R.string.get_voice_verify_code_siller_code_error);
                }
            } else if ("1101".equals(code) || "1104".equals(code) || "1105".equals(code)
                    || "1106".equals(code) || "1107".equals(code) || "1108".equals(code) || "1109".equals(code)
                    || "1110".equals(code)) {
                message = ResourceUtils.getString(R.string.act_register_error_26);
                // Clearing the SMS input makes checkCodeFilled false through the watcher, which
                // disables the button.
                checkCodeInput.setText("");
            } else if ("1103".equals(code)) {
                message = ResourceUtils.getString(R.string.act_register_error_27);
            } else if ("E001_commerceExit".equalsIgnoreCase(code) || "E4700464".equals(code)) {
                message = getString(R.string.act_logon_error_5);
            } else if ("E4700051".equals(code) || "E006_cardNoNull".equals(code)
                    || "E001001".equals(code) || "E001002".equals(code) || "R0099".equals(code) || "EI9999".equals(code)) {
                message = getString(R.string.act_register_error_25);
            } else if ("E4700451".equals(code)) {
                message = ResourceUtils.getString(R.string.act_register_error_29);
            } else if ("E4700443".equals(code)) {
                message = ResourceUtils.getString(R.string.act_logon_error_9);
            } else if ("E4700A05".equals(code)) {
                message = ResourceUtils.getString(R.string.act_register_error_30);
            } else if ("E4700N07".equals(code)) {
                message = ResourceUtils.getString(R.string.act_register_error_32);
            } else if ("E470N114".equals(code)) {
                message = ResourceUtils.getString(R.string.act_logon_error_28);
            } else if ("E4700487".equals(code)) {
                message = ResourceUtils.getString(R.string.act_register_error_33);
            } else if ("E4700A42".equals(code) || "E4700N39".equals(code)
                    || "E4700N40".equals(code) || "E4700N41".equals(code)) {
                message = ResourceUtils.getString(R.string.act_logon_error_24);
            } else if ("E4700051".equals(code) || "E006_cardNoNull".equals(code)
                    || "E001001".equals(code) || "E001002".equals(code) || "R0099".equals(code)) {
                message = ResourceUtils.getString(R.string.act_register_error_13);
            } else {
                message = jsonObject.optString("msg");
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.act_register_error_13);
                }
            }

            if (!TextUtils.isEmpty(message)) {
                showToast(message);
            }
        }
    }

    /**
     * Unchecking the box shows a reminder and blocks the next button, while checking it logs an
     * event for types 0, 1 and 3. In both cases the button rule is recomputed afterwards.
     */
    CompoundButton.OnCheckedChangeListener protocolCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                protocolAgreed = true;
                if (providerType == 0) {
                    StatisticsTools.setClickEvent("1160220");
                } else if (providerType == 1) {
                    StatisticsTools.setClickEvent("1170220");
                } else if (providerType == 3) {
                    StatisticsTools.setClickEvent("1040220");
                }
            } else {
                showToastRes(R.string.register_please_read_protocol);
                protocolAgreed = false;
            }
            createHeaderAction();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the gif and unregisters the SMS observer, guarding both against a null field.
        super.onDestroy();
        if (dialingIcon != null) {
            dialingIcon.stopAnimation();
        }
        if (smsCodeObserver != null) {
            smsCodeObserver.unregister();
        }
    }
}
