/*
 * Collects an SMS verification code, a personal name and an identity-card number for the phone
 * account passed in by the launching screen, and submits them for server-side validation. The
 * three text watchers keep the submit button enabled only while all fields are non-empty, and
 * submitRegistration repeats stricter local checks before sending EppRegisterValidateTask.
 * Finished requests come back through onJsonResult, which routes by task id: code-send results
 * drive the countdown and voice-code views, and the validation reply "1", "2" or "3" picks a
 * dialog or a follow-up screen whose result onActivityResult passes up. A separate polling path,
 * armed by smsPending and started from onResume, repeatedly runs SmsIdentificationTask and fills
 * the code field when a value arrives.
 */
package com.mivaro.mobile.login.register.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.statistics.BPSTools;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.gif.GifImageView;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.custom.verificationCode.SmsCodeObserver;
import com.mivaro.mobile.login.custom.view.FloatUpWebDialog;
import com.mivaro.mobile.login.register.request.SendSmsCodeTask;
import com.mivaro.mobile.login.register.request.SmsIdentificationTask;
import com.mivaro.mobile.login.register.request.EppRegisterValidateTask;
import com.mivaro.mobile.login.util.IdentityCardUtil;
import com.mivaro.mobile.login.util.ClickFilter;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the result listener for its own tasks; each task is tagged with one of the request ids
 * below before it runs, and the callbacks branch on that id.
 */
public class GrabAuthActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * requestSmsCode also tags its task with voiceRequestId, so resent SMS codes share the
     * voice-code success and error handling in onJsonResult.
     */
    private final int voiceRequestId = 101;
    private final int submitRequestId = 102;
    /**
     * Results with this id carry a Bundle holding the number and text for an outgoing SMS; a
     * successful one sets smsPending.
     */
    private final int smsRequestId = 103;
    /**
     * Tags the delayed SmsIdentificationTask polls, which onResult handles.
     */
    private final int checkRequestId = 104;
    /**
     * Set by startBp just before a validation request is sent.
     */
    private long submitStartTime;
    private EditText checkCodeInput;
    private Button submitButton;
    private EditText nameInput;
    private EditText identityCardInput;
    /**
     * The three filled flags mirror whether each input is non-empty; createHeaderAction combines
     * them into the submit button state.
     */
    private boolean checkCodeFilled = false;
    private boolean nameFilled = false;
    private boolean identityCardFilled = false;
    private DelImgView checkCodeDeleteView;
    private DelImgView nameDeleteView;
    private DelImgView identityCardDeleteView;
    /**
     * account, code and uuid come from the launching intent; code and uuid go into code requests
     * only when both are non-empty.
     */
    private String account;
    private String code;
    private String uuid;
    /**
     * Snapshot of the inputs taken in submitRegistration; verifyCode is handed to
     * RegisterGrabPasswordActivity when the server replies "2".
     */
    private String verifyCode;
    private String accountName;
    private String identityCardNumber;
    private RegetCodeButton getCodeButton;
    /**
     * Counts taps on the resend button; onVerifyCodeSent passes it to setCodeType.
     */
    private int resendCount;
    private SmsCodeObserver verifyCodeController;
    private String verifyCodeType;
    private LinearLayout voiceCodeLayout;
    private LinearLayout voiceSuccessLayout;
    private TextView voiceCodeText;
    private GifImageView dialingIcon;
    /**
     * Marks the polling sequence as finished (code found, retries used up or request failed), so
     * the loading indicator is dismissed and not shown again by a pending poll.
     */
    private boolean identificationDone = false;
    /**
     * Set when the SMS compose screen is launched; onResume consumes it once to start polling.
     */
    private boolean smsPending;
    /**
     * Number of follow-up polls already scheduled in the current sequence; reset to 0 in onResume.
     */
    private int retryCount;
    /**
     * Switch value read in initViews; "1" makes the already-registered dialog offer phone login
     * and return result code 4 with extra "phone", any other value returns code 3 with extra
     * "account".
     */
    private String loginTabMode = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent data must be read before initViews, because the notice text is formatted with
        // account.
        setContentViewWithOptionalHeader(R.layout.activity_grabauth, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.register_verify_id);
        getIntentData();
        initViews();
        // The rebind warning is shown on every creation, on top of the freshly built form.
        showRebindWarning();
        getPageStatisticsData().setPageName(getPageStatisticsName());//页面名称
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_register_grabauth));
    }

    @Override
    public String getPageStatisticsName() {
        return getString(R.string.page_register_statistic_step2);
    }

    private void getIntentData() {
        account = getIntent().getStringExtra("mAccount");
        code = getIntent().getStringExtra("code");
        uuid = getIntent().getStringExtra("uuid");
        verifyCodeType = getIntent().getStringExtra("verifycodetype");
    }

    /**
     * Wires every input to its clear icon, filters and watcher, starts the resend countdown and
     * registers statistics listeners.
     */
    private void initViews() {
        TextView phoneView = (TextView) findViewById(R.id.code_sent_notice_tv);
        phoneView.setText(getString(R.string.register_verify_code_sended_notice,
                account));

        checkCodeInput = (EditText) findViewById(R.id.check_code_input);
        checkCodeDeleteView = (DelImgView) findViewById(R.id.img_delete_verifycode);
        // Binds the clear icon to its field; the watcher then tracks emptiness for the submit
        // button.
        checkCodeDeleteView.setOperEditText(checkCodeInput);
        checkCodeInput.addTextChangedListener(checkCodeWatcher);

        nameInput = (EditText) findViewById(R.id.name);
        //中文按两个字符计算的长度限制
        nameInput.setFilters(new InputFilter[]{new ChineseLengthFilter(30)});
        nameInput.addTextChangedListener(nameWatcher);
        nameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("894005006");
            }
        });
        nameDeleteView = (DelImgView) findViewById(R.id.img_delete_name);
        nameDeleteView.setOperEditText(nameInput);

        identityCardInput = (EditText) findViewById(R.id.identity_card);
        // Length is capped at 20 characters, and letters typed in lowercase are stored upper-cased
        // before IdentityCardUtil checks them.
        identityCardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter.AllCaps()});
        identityCardInput.addTextChangedListener(identityCardWatcher);
        identityCardDeleteView = (DelImgView) findViewById(R.id.img_delete_identity_card);
        identityCardDeleteView.setOperEditText(identityCardInput);

        submitButton = (Button) findViewById(R.id.btn_ok);
        // Stays disabled until all three watchers report non-empty text.
        submitButton.setEnabled(false);
        getCodeButton = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again_register);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count rises before the request, so onVerifyCodeSent passes the updated value
                // to setCodeType.
                resendCount++;
                requestSmsCode();
            }
        });
        // A 90-second countdown starts as soon as the screen is built; its listener then drives
        // the voice-code rows.
        getCodeButton.setTotalSeconds(90);//实现button倒计时90秒
        getCodeButton.startCountDown();
        getCodeButton.setCountDownListener(countDownListener);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("894005008");
                submitRegistration();
            }
        });

        voiceCodeLayout = (LinearLayout) findViewById(R.id.get_voice_verifycode_view);
        voiceSuccessLayout = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
        dialingIcon = (GifImageView) findViewById(R.id.register_dialing_icon);
        voiceCodeText = (TextView) findViewById(R.id.tv_get_voice_code);
        voiceCodeText.setText(R.string.register_get_voice_verifycode);
        // This event is logged once during setup, not when the text is tapped.
        StatisticsTools.setClickEvent("894005002");
        voiceCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVoiceCode();
            }
        });

        /**统计相关**/
        identityCardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gains are logged only when ClickFilter.isFastClick returns false.
                if (hasFocus && !ClickFilter.isFastClick()) {
                    StatisticsTools.setClickEvent("894005007");
                }
            }
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !ClickFilter.isFastClick()) {
                    StatisticsTools.setClickEvent("894005006");
                }
            }
        });

        checkCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !ClickFilter.isFastClick()) {
                    StatisticsTools.setClickEvent("894005001");
                }
            }
        });
        // Read last in setup; used only when the validation reply is "1".
        loginTabMode = SwitchManager.getInstance(this).getSwitchValue("logintabmes", "0");

    }

    /**
     * Both callbacks receive the count reported by the button; onProgress only hides the voice
     * rows while it is above 4, and onFinished decides whether the voice-code entry appears.
     */
    private RegetCodeButton.CountDownListener countDownListener = new RegetCodeButton.CountDownListener() {
        @Override
        public void onProgress(int mTotalSeconds) {
            /**语音验证码业务提示**/
            hideVoiceLayouts(mTotalSeconds);
        }

        @Override
        public void onFinished(int mTotalSeconds) {
            /**语音验证码业务提示**/
            updateVoiceLayouts(mTotalSeconds);
        }

    };

    /**
     * Weighted length limit: every character counts one and each character in U+4E00–U+9FA5 counts
     * one extra; an insert is accepted or rejected as a whole.
     */
    private class ChineseLengthFilter implements InputFilter {
        int MAX_EN;
        String regEx_zh = "[\\u4e00-\\u9fa5]";

        public ChineseLengthFilter(int max_en) {
            this.MAX_EN = max_en;
        }

        /**
         * 中文长度的过滤器
         */

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String str = dest.toString();

            // l1 weighs the whole current text, including any range being replaced. Example: a
            // name of two CJK characters gives 2 + 2 = 4; pasting "ab" adds 2, total 6, which is
            // within 30, so the paste is kept.
            int l1 = str.length() + countMatch(regEx_zh, str);
            int l2 = source.toString().length() + countMatch(regEx_zh, source.toString());

            // Returning "" drops the whole inserted text rather than cutting it to fit; returning
            // source keeps it unchanged.
            if ((l1 + l2) > MAX_EN) {
                return "";
            }

            return source;
        }

        /**
         * 计算匹配到的中文字符的个数
         */
        private int countMatch(String regex, String string) {
            // The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one
            // per match; the result is the number of CJK characters in the string.
            int count = 0;
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(string);
            while (matcher.find()) {

                for (int i = 0; i <= matcher.groupCount(); i++) {
                    count++;
                }
            }
            return count;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen leaves the foreground, using the code field's
        // window token.
        if (checkCodeInput != null) {
            InputMethodManager imm = (InputMethodManager) checkCodeInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(checkCodeInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Reads the asset into a buffer sized by available() with a single read call; on any exception
     * it logs and returns null, which makes playVoiceAnimation skip the animation.
     */
    private byte[] loadDialingGif() {
        try {
            InputStream is = getAssets().open("register_dialing_gray.gif");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (Exception e) {
            SuningLog.e("may", e);
        }
        return null;
    }

    /**
     * Posts one SmsIdentificationTask 3 seconds later on a new Handler; the retryCount < 5 check
     * is made at scheduling time, not when the task runs. Loading is shown after the task starts
     * unless polling has already finished.
     */
    private void scheduleIdentificationCheck() {
        if (retryCount < 5) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SmsIdentificationTask task = new SmsIdentificationTask(
                            account);
                    task.setId(checkRequestId);
                    task.setOnResultListener(GrabAuthActivity.this);
                    task.execute();
                    if (!identificationDone)
                        showLoading();
                }
            }, 3000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the SMS compose screen starts a fresh poll sequence exactly once: the
        // flag is cleared and the counter and done flag are reset before the first check is
        // scheduled.
        if (smsPending) {
            smsPending = false;
            retryCount = 0;
            identificationDone = false;
            scheduleIdentificationCheck();
        }
    }

    /**
     * Each watcher only records whether the field is empty after the change and re-evaluates the
     * submit button; content rules are checked at submit time.
     */
    TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String msgP = editable.toString();
            nameFilled = !TextUtils.isEmpty(msgP);
            createHeaderAction();
        }
    };

    TextWatcher identityCardWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String msgP = editable.toString();
            identityCardFilled = !TextUtils.isEmpty(msgP);
            createHeaderAction();
        }
    };

    TextWatcher checkCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String msgP = s.toString();
            checkCodeFilled = !TextUtils.isEmpty(msgP);
            createHeaderAction();
        }
    };

    /**
     * Enables submit only when all three flags are true; for example, code and name filled with
     * the ID field empty keeps it disabled.
     */
    protected void createHeaderAction() {
        if (checkCodeFilled && nameFilled && identityCardFilled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Requests a code of type REG_NORMAL_VOICE; the longer constructor carrying code and uuid is
     * used only when both intent extras are non-empty, otherwise the three-argument form.
     */
    private void requestVoiceCode() {
        SendSmsCodeTask task;
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(uuid)) {
            task = new SendSmsCodeTask(account, "REG_NORMAL_VOICE", true, code, uuid);
        } else {
            task = new SendSmsCodeTask(account, "REG_NORMAL_VOICE", true);
        }
        task.setId(voiceRequestId);
        executeTask(task);
    }

    /**
     * Validation stops at the first failing rule and shows its toast; no request is sent until all
     * rules pass.
     */
    private void submitRegistration() {

        verifyCode = checkCodeInput.getText().toString();
        accountName = nameInput.getText().toString();
        identityCardNumber = identityCardInput.getText().toString();
        // Codes shorter than 4 characters are rejected even though the button is enabled for any
        // non-empty code.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
            showToastRes(R.string.pls_input_correct_code);
            return;
        }
        if (TextUtils.isEmpty(accountName)) {
            showToastRes(R.string.register_empty_name_error);
            return;
        }
        // Names may contain only characters in U+4E00–U+9FA5 and Latin letters; "Li Na" fails
        // because of the space, as would digits or dots.
        Pattern pattern = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z]*$");
        if (!pattern.matcher(accountName).matches()) {
            showToastRes(R.string.register_name_illegal);
            return;
        }

        // Both an empty value and one rejected by IdentityCardUtil.isValid share one message.
        if (TextUtils.isEmpty(identityCardNumber) || !IdentityCardUtil.isValid(identityCardNumber)) {
            showToastRes(R.string.register_empty_identity_card_error);
            return;
        }
        // Timing starts only after the local checks pass, so rejected inputs are not measured.
        startBp();
        EppRegisterValidateTask task = new EppRegisterValidateTask(account,
                accountName, identityCardNumber, verifyCode);
        task.setId(submitRequestId);
        executeTask(task);

    }

    private void startBp() {
        BPSTools.start(this, getResources().getString(R.string.statistic_bp_register));
        submitStartTime = System.currentTimeMillis();
    }

    /**
     * Same as requestVoiceCode but with type REG_NORMAL_EPP; tagged voiceRequestId, its result
     * reaches onVerifyCodeSent or handleVoiceError exactly as a voice request would.
     */
    private void requestSmsCode() {
        SendSmsCodeTask task;
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(uuid)) {
            task = new SendSmsCodeTask(account, "REG_NORMAL_EPP", true, code, uuid);
        } else {
            task = new SendSmsCodeTask(account, "REG_NORMAL_EPP", true);
        }
        task.setId(voiceRequestId);
        executeTask(task);
    }

    /**
     * Request 1 is RegisterGrabPasswordActivity and request 2 is EmailRegisterActivity; on
     * RESULT_OK from either, their data is passed up unchanged and this screen closes. Any other
     * outcome leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == 1) {
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 2) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * Branches on the task id. For validation, success data is a status string for
     * handleCheckResult, while failure data, when non-empty, is shown as the message.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (task.getId() == voiceRequestId) {
            if (result.isSuccess()) {
                onVerifyCodeSent();
            } else {
                handleVoiceError(result);
            }
        } else if (task.getId() == submitRequestId) {
            if (result.isSuccess()) {
                String data = (String) result.getData();
                handleCheckResult(data);
            } else {
                String data = (String) result.getData();
                if (!TextUtils.isEmpty(data)) {
                    showToast(data);
                }
            }
        } else if (task.getId() == smsRequestId) {
            // A null Bundle shows a generic error before success is even checked.
            Bundle data = (Bundle) result.getData();
            if (data == null) {
                showToast(getString(R.string.act_register_error_25));
                return;
            }
            if (result.isSuccess()) {
                // Marks that the user is leaving for the SMS app; onResume then starts polling for
                // the identification code.
                smsPending = true;
                // Opens a compose screen addressed to receiveNum with smsContent prefilled, both
                // taken from the reply Bundle.
                Uri smsToUri = Uri.parse("smsto:" + data.getString("receiveNum"));
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", data.getString("smsContent"));
                startActivity(intent);
            } else {
                String resultMsg = data.getString("resultMsg");
                // Falls back to a generic message when resultMsg is empty.
                showToast((TextUtils.isEmpty(resultMsg)) ? getString(R.string.act_register_error_25) : data.getString("resultMsg"));
            }
        }
    }

    /**
     * Maps the validation status: "1" offers a choice between a web page and returning to login,
     * "2" continues to RegisterGrabPasswordActivity with the account and entered code, "3" offers
     * email registration or leaving. Any other value does nothing.
     */
    private void handleCheckResult(String data) {
        if ("1".equals(data)) {
            View.OnClickListener btnNegListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("894005009");//埋点
                    // Clears the stored login account before opening the page built from the base
                    // URL constant in the background; this screen stays open.
                    SuningSP.getInstance().putPreferencesVal("logonAccount", "");
                    String url = SuningUrl.AQ_SUNING_COM + "asc/wap/forgetpsw/show_1.do";
                    new ActivityRouter(GrabAuthActivity.this).openInBackground(url);
                }
            };
            View.OnClickListener btnPosListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("894005010");//埋点
                    Intent intent = new Intent();
                    if ("1".equals(loginTabMode)) {
                        intent.putExtra("phone", account);
                        setResult(4, intent);
                    } else {
                        intent.putExtra("account", account);
                        setResult(3, intent);
                    }

                    finish();
                }
            };
            // Only the positive button label differs between the two modes.
            if ("1".equals(loginTabMode)) {
                showConfirmDialog(null, getText(R.string.register_validate_dialog_msg1), false
                        , getText(R.string.register_validate_dialog_neg_text1), R.color.white, btnNegListener
                        , getText(R.string.register_validate_dialog_pos_text1_phone_login), R.color.login_tab_select_line, btnPosListener);
            } else {
                showConfirmDialog(null, getText(R.string.register_validate_dialog_msg1), false
                        , getText(R.string.register_validate_dialog_neg_text1), R.color.white, btnNegListener
                        , getText(R.string.register_validate_dialog_pos_text1_account_login), R.color.login_tab_select_line, btnPosListener);
            }
        } else if ("2".equals(data)) {
            Intent intent = new Intent(this, RegisterGrabPasswordActivity.class);
            intent.putExtra("mAccount", account);
            intent.putExtra("verifyCode", verifyCode);
            // Its RESULT_OK is passed up by onActivityResult as request 1.
            startActivityForResult(intent, 1);
        } else if ("3".equals(data)) {
            View.OnClickListener btnNegListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("894005011");//埋点
                    // Result code 5 carries no data.
                    setResult(5);
                    finish();
                }
            };
            View.OnClickListener btnPosListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsTools.setClickEvent("894005012");//埋点
                    Intent intent = new Intent(GrabAuthActivity.this, EmailRegisterActivity.class);
                    // Handled in onActivityResult as request 2.
                    startActivityForResult(intent, 2);
                }
            };
            showConfirmDialog(null, getText(R.string.register_validate_dialog_msg3), false
                    , getText(R.string.register_validate_dialog_neg_text3), R.color.white, btnNegListener
                    , getText(R.string.register_validate_dialog_pos_text3), R.color.login_tab_select_line, btnPosListener);
        }
    }

    /**
     * Handles poll replies. A non-empty identification fills the code field, which triggers its
     * watcher; an empty one schedules another poll while retryCount < 4. Trace: onResume schedules
     * poll 1 at count 0, empty replies schedule polls 2 to 5 as the count goes 1 to 4, and an
     * empty fifth reply shows the error, so at most five polls run about 3 seconds apart.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (task.getId() == checkRequestId) {
            Bundle data = (Bundle) result.getData();
            if (data == null) {
                showToast(getString(R.string.act_register_error_25));
                return;
            }
            if (result.isSuccess()) {
                String identification = data.getString("identification");
                if (!TextUtils.isEmpty(identification)) {
                    checkCodeInput.setText(identification);
                    identificationDone = true;
                } else {
                    if (retryCount < 4) {
                        scheduleIdentificationCheck();
                        // The count rises after scheduling, but the check inside
                        // scheduleIdentificationCheck has already passed because the count here is
                        // at most 3.
                        retryCount++;
                    } else {
                        showToastRes(R.string.register_sms_identification_error);
                        identificationDone = true;
                    }
                }
            } else {
                String resultMsg = data.getString("resultMsg");
                showToast((TextUtils.isEmpty(resultMsg)) ? getString(R.string.act_register_error_25) : data.getString("resultMsg"));
                identificationDone = true;
            }
        }
        // Runs for every task delivered to this method, so loading is dismissed whenever polling
        // has finished.
        if (identificationDone) {
            dismissLoading();
        }
    }

    /**
     * Maps the error code to a message; 802 also closes the screen, 796 opens a dialog to request
     * a voice call, 800 shows the server's own message, and other codes are silent.
     */
    private void handleVoiceError(SuningNetResult result) {

        switch (result.getErrorCode()) {
            case 2:
                showToastRes(R.string.login_network_error);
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
            case 802:
                showToastRes(R.string.get_verify_code_error);
                finish();
                break;

            case 796:

                // The dialog's listener swaps the voice entry for the success row and starts the
                // dialing animation.
                RegisterVoiceVerifycodeDialog dialog = new RegisterVoiceVerifycodeDialog(
                        this);
                dialog.show();
                dialog.setListener(new RegisterVoiceVerifycodeDialog.OnVoiceVerifycodeListener() {
                    @Override
                    public void onVoiceVerifycodeRequested() {
                        StatisticsTools.setClickEvent("894005003");
                        /**语音验证码业务提示**/
                        voiceCodeLayout.setVisibility(View.GONE);
                        voiceSuccessLayout.setVisibility(View.VISIBLE);
                        playVoiceAnimation();
                    }
                });
                break;

            case 800:
                showResultError(result);
                break;

            default:
                break;
        }
    }

    /**
     * Plays the asset GIF and hides both voice rows after 20 seconds; if the asset cannot be
     * loaded, nothing is scheduled and the rows keep their current visibility.
     */
    private void playVoiceAnimation() {
        byte[] gif = loadDialingGif();
        if (gif != null) {
            dialingIcon.setBytes(gif);
            dialingIcon.startAnimation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialingIcon.clearAnimation();
                    voiceCodeLayout.setVisibility(View.GONE);
                    voiceSuccessLayout.setVisibility(View.GONE);
                }
            }, 20000);
        }
    }

    /**
     * Shows the server message if there is one and, when a code observer exists, marks the code as
     * not filled.
     */
    private void showResultError(SuningNetResult result) {
        String errorString = result.getErrorMessage();
        if (!TextUtils.isEmpty(errorString))
            showToast(errorString);
        if (verifyCodeController != null) {
            verifyCodeController.setCodeFilled(false);
        }
    }

    /**
     * Restarts the countdown, passes the resend count to the button and moves focus to the code
     * field so the user can type at once.
     */
    private void onVerifyCodeSent() {
        showToastRes(R.string.login_alreadySendVerificationCode);
        getCodeButton.startCountDown();
        getCodeButton.setCodeType(resendCount);

        if (!checkCodeInput.hasFocus()) {
            checkCodeInput.requestFocus();
        }
        if (verifyCodeController != null) {
            verifyCodeController.setCodeFilled(true);
        }
    }

    /**
     * Returning true consumes Back; the screen closes only through the exit choice of the dialog.
     */
    @Override
    protected boolean shouldInterceptBack() {
        StatisticsTools.setClickEvent("894005013");
        showExitDialog();
        return true;
    }

    private void showExitDialog() {
        View.OnClickListener btnNegListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // The continue choice does nothing here, so the user stays on this screen.
        View.OnClickListener btnPosListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        showConfirmDialog(null, getText(R.string.register_exit_alert_content), false
                , getText(R.string.app_menu_exit), R.color.white, btnNegListener
                , getText(R.string.register_continue), R.color.login_tab_select_line, btnPosListener);
    }

    /**
     * 语音验证码业务
     **/
    private void hideVoiceLayouts(int mTotalSeconds) {
        // While counting, both voice rows stay hidden as long as the reported seconds exceed 4; at
        // 4 or less they are left as they are.
        if (mTotalSeconds > 4) {
            voiceCodeLayout.setVisibility(View.GONE);
            voiceSuccessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * At finish, a reported value of 4 or more keeps both rows hidden and anything below 4 shows
     * the voice-code entry; for example 0 shows it and 4 hides it.
     */
    protected void updateVoiceLayouts(int mTotalSeconds) {
        if (mTotalSeconds >= 4) {
            voiceCodeLayout.setVisibility(View.GONE);
            voiceSuccessLayout.setVisibility(View.GONE);
        } else {
            voiceCodeLayout.setVisibility(View.VISIBLE);
            voiceSuccessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dialing GIF and unregisters the code observer if either exists.
        if (dialingIcon != null) {
            dialingIcon.stopAnimation();
        }
        if (verifyCodeController != null) {
            verifyCodeController.unregister();
        }

    }

    /**
     * Shows a bundled HTML page in a floating dialog; the key listener returns true for Back,
     * consuming it so Back does not dismiss the dialog.
     */
    private void showRebindWarning() {
        FloatUpWebDialog dialog = new FloatUpWebDialog(this, "file:///android_asset/login_rebind_warn.html");
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
    }
}
