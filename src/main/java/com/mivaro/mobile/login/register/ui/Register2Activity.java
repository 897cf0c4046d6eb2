/*
 * Runs the second registration step, where the user types the verification code sent to the
 * account, sets a password, accepts the protocol and submits. Intent extras from the previous step
 * supply the account and an optional verifyCode/uuid pair, which the send-code and register
 * requests include only when both are non-empty. Requests go through executeTask with an id, and
 * onJsonResult routes code-send, submit and SMS-content replies by that id, while onResult handles
 * the identification polls. An alternative path opens the SMS app with content from the server and
 * sets returnFromSmsApp, so onResume then polls the server for the identification and fills it
 * into the code field. A successful registration hands the account, password and reply fields back
 * to the caller through setResult and finishes.
 */
package com.mivaro.mobile.login.register.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.newlogin.view.SwitchButtonViewNew;
import com.mivaro.mobile.login.custom.verificationCode.RegetCodeButton;
import com.mivaro.mobile.login.custom.verificationCode.SmsCodeObserver;
import com.mivaro.mobile.login.register.request.SendSmsCodeTask;
import com.mivaro.mobile.login.register.request.SmsContentTask;
import com.mivaro.mobile.login.register.request.SmsIdentificationTask;
import com.mivaro.mobile.login.register.request.RegisterTask;
import com.mivaro.mobile.login.util.AccountEncryptor;
import com.mivaro.mobile.login.util.PasswordChecker;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.mobile.login.util.ClickFilter;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.view.DelImgView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register2Activity extends LoginBaseActivity implements SuningNetTask.OnResultListener {
  /**
   * Request ids that onJsonResult and onResult switch on; requestVoiceCode and requestEppCode both
   * use REQ_VOICE_ID, so both replies take the same success and error branch.
   */
  private final int REQ_VOICE_ID = 101;
  private final int REQ_SUBMIT_ID = 102;
  private final int REQ_SMS_ID = 103;
  private final int REQ_IDENTIFY_ID = 104;
  private String account;
  private EditText checkCodeInput;
  private String checkCode;
  private SwitchButtonViewNew passwordShowSwitch;
  private CheckBox protocolCheckBox;
  private EditText passwordInput;
  private String password;
  private long registerStartTime;
  /**
   * Kept in step with the two inputs by the text watchers; updateSubmitButton needs both true,
   * plus protocolAccepted, to enable submit.
   */
  private boolean passwordFilled;
  private boolean checkCodeFilled;
  private TextView voiceCodeView;
  private Button submitButton;
  private TextView protocolLinkView;
  private LinearLayout voiceVerifyLayout;
  private LinearLayout voiceVerifySuccessLayout;
  private SmsCodeObserver smsCodeObserver;
  private GifImageView dialingIconView;
  private RegetCodeButton regetCodeButton;
  private DelImgView passwordDeleteView;
  private DelImgView checkCodeDeleteView;
  private String uuid;
  private String verifyCode;
  private String verifyCodeType;
  /**
   * Incremented on each tap of the resend button and later passed to regetCodeButton.setCodeType
   * in onCodeSent.
   */
  private int resendCount;
  /**
   * Set when the SMS app is launched for the SMS-content path; onResume clears it and starts the
   * identification polling, so polling begins only after the user comes back.
   */
  private boolean returnFromSmsApp;
  private TextView customerServiceView;
  /**
   * Starts true, so until the user unchecks the box only the code and password must be filled for
   * submit to be enabled.
   */
  private boolean protocolAccepted = true;
  /**
   * Becomes true once polling ends with a code, an error or the retry limit; onResult and the poll
   * runnable read it to decide between hiding and showing the loading indicator.
   */
  private boolean identifyFinished = false;
  /**
   * Counts identification polls after the first; reset to 0 in onResume before polling restarts.
   */
  private int identifyRetryCount;
  /**
   * Listener for the 90-second resend countdown; its ticks keep the voice-code areas hidden and
   * its finish decides whether the voice-code entry appears.
   */
  private RegetCodeButton.CountDownListener countDownListener = new RegetCodeButton.CountDownListener() {
        @Override
        public void onProgress(int seconds) {
          hideVoiceLayouts(seconds);
        }

        @Override
        public void onFinished(int codeType) {
          showVoiceLayouts(codeType);
        }
      };
  CompoundButton.OnCheckedChangeListener protocolCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          if (isChecked) {
            protocolAccepted = true;
            // Only the checked state is logged; unchecking shows a reminder toast and disables
            // submit through updateSubmitButton.
            StatisticsTools.setClickEvent("1150205");
          } else {
            showToastRes(R.string.register_please_read_protocol);
            protocolAccepted = false;
          }
          updateSubmitButton();
        }
      };
  TextWatcher checkCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          // Any non-empty text counts as filled here; the minimum length of 4 is checked only when
          // submitting.
          checkCodeFilled = !TextUtils.isEmpty(s.toString());
          updateSubmitButton();
        }
      };
  TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
          passwordFilled = !TextUtils.isEmpty(s.toString());
          updateSubmitButton();
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Setup order matters: readIntentArgs must run before initViews, because initViews formats the
    // account into the sent-code notice.
    setContentViewWithOptionalHeader(R.layout.activity_register2, true);
    setActionViewVisible(false);
    setHeaderTitleRes(R.string.register_check_phone);
    readIntentArgs();
    initViews();
    getPageStatisticsData().setPageName(getPageStatisticsName());
    getPageStatisticsData().setLayer1("10009");
    getPageStatisticsData().setLayer3("null/null");
    getPageStatisticsData().setLayer4(getString(R.string.layer4_register_pwd));
  }

  @Override
  public String getPageStatisticsName() {
    return getString(R.string.page_register_statistic_step2);
  }

  private void readIntentArgs() {
    Intent intent = getIntent();
    account = intent.getStringExtra("mAccount");
    verifyCode = intent.getStringExtra("code");
    uuid = intent.getStringExtra("uuid");
    verifyCodeType = intent.getStringExtra("verifycodetype");
  }

  /**
   * Wires every view: the SMS code observer, text and focus listeners, the resend countdown, the
   * voice or SMS alternative chosen by a remote switch, the password visibility toggle, the dial
   * action, and a delayed keyboard prompt on the code field.
   */
  private void initViews() {
    ((TextView) findViewById(R.id.code_sent_notice_tv)).setText(getString(
        R.string.register_verify_code_sended_notice, account));

    checkCodeInput = findViewById(R.id.check_code_input);
    // The observer is given the code input; its filled flag is set true here and in onCodeSent,
    // and set false in handleCodeError.
    smsCodeObserver = new SmsCodeObserver(new Handler(), this, checkCodeInput);
    smsCodeObserver.onCodeReceived();
    smsCodeObserver.setCodeFilled(true);
    checkCodeDeleteView = findViewById(R.id.img_delete2);
    checkCodeDeleteView.setOperEditText(checkCodeInput);
    checkCodeInput.addTextChangedListener(checkCodeWatcher);
    passwordInput = findViewById(R.id.password);
    passwordInput.addTextChangedListener(passwordWatcher);
    passwordDeleteView = findViewById(R.id.img_delete);
    passwordDeleteView.setOperEditText(passwordInput);
    protocolCheckBox = (CheckBox) findViewById(R.id.rule_checkbox);
    protocolLinkView = (TextView) findViewById(R.id.linksuning);
    submitButton = findViewById(R.id.btn_ok);
    // Submit stays disabled until the watchers and the protocol listener report that all three
    // conditions hold.
    submitButton.setEnabled(false);
    passwordShowSwitch = (SwitchButtonViewNew) findViewById(R.id.ll_login_password_show);
    regetCodeButton = (RegetCodeButton) findViewById(R.id.get_phone_check_code_again_register);
    regetCodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resendCount++;

        requestEppCode();
      }
    });
    // The countdown runs for 90 seconds from screen start, because a code was already sent in the
    // previous step.
    regetCodeButton.setTotalSeconds(90);
    regetCodeButton.startCountDown();
    regetCodeButton.setCountDownListener(countDownListener);
    new RegisterRuleTextHelper(this, protocolLinkView);
    protocolCheckBox.setOnCheckedChangeListener(protocolCheckListener);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        submitRegister();
      }
    });

    voiceVerifyLayout = (LinearLayout) findViewById(R.id.get_voice_verifycode_view);
    voiceVerifySuccessLayout = (LinearLayout) findViewById(R.id.get_voice_verifycode_view_success);
    dialingIconView = (GifImageView) findViewById(R.id.register_dialing_icon);
    voiceCodeView = (TextView) findViewById(R.id.tv_get_voice_code);
    SwitchManager switchManager = SwitchManager.getInstance(this);
    // The remote switch "regcheckchoice" defaults to "0"; only the value "1" offers a voice code,
    // and any other value offers the send-an-SMS path through requestSmsCode.
    if ("1".equals(switchManager.getSwitchValue("regcheckchoice", "0"))) {
      voiceCodeView.setText(R.string.register_get_voice_verifycode);
      StatisticsTools.setClickEvent("1030235");
      voiceCodeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          requestVoiceCode();
        }
      });
    } else {
      voiceCodeView.setText(R.string.register_get_sms_content);
      voiceCodeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          StatisticsTools.setClickEvent("1030238");
          requestSmsCode();
        }
      });
    }
    passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // 密码框
        if (hasFocus) {
          if (!ClickFilter.isFastClick()) {
            StatisticsTools.setClickEvent("1150301");
          }
        }
        // The clear button is visible only while the field has focus and holds text; losing focus
        // always hides it.
        if (hasFocus && !TextUtils.isEmpty(passwordInput.getText())) {
          passwordDeleteView.setVisibility(View.VISIBLE);
        } else {
          passwordDeleteView.setVisibility(View.INVISIBLE);
        }
      }
    });
    checkCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          if (!ClickFilter.isFastClick()) {
            StatisticsTools.setClickEvent("1150203");
          }
        }
        if (hasFocus && !TextUtils.isEmpty(checkCodeInput.getText())) {
          checkCodeDeleteView.setVisibility(View.VISIBLE);
        } else {
          checkCodeDeleteView.setVisibility(View.INVISIBLE);
        }
      }
    });
    passwordShowSwitch.setStateListener(new SwitchButtonViewNew.OnStateChangeListener() {
      @Override
      public void onStateChanged(boolean open) {
        if (open) {
          passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
          passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation method resets the cursor, so it is moved back to the end of
        // the text.
        passwordInput.setSelection(passwordInput.getText().length());
        StatisticsTools.setClickEvent("1150302");
      }
    });

    customerServiceView = (TextView) findViewById(R.id.tv_contact_customer_service);
    customerServiceView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        StatisticsTools.setClickEvent("1030242");
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // The dial intent is started only if some app can handle it, so devices without a dialer
        // do nothing instead of throwing.
        intent.setData(Uri.parse("tel:" + "4000000000"));
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        }
      }
    });

    // After 2000 ms the code field takes focus and the soft keyboard is both requested and
    // force-toggled open.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        checkCodeInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) checkCodeInput.getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.showSoftInput(checkCodeInput, 0);
          imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
      }
    }, 2000);

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Hides the keyboard when the screen leaves the foreground; the null check covers a pause
    // before initViews has assigned the field.
    if (checkCodeInput != null) {
      InputMethodManager imm =
          (InputMethodManager) checkCodeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(checkCodeInput.getWindowToken(), 0);
      }
    }
  }

  /**
   * Reads the dialing GIF asset into a byte array sized by available(); any exception is logged
   * and yields null, which makes showLoadingGif skip the animation.
   */
  private byte[] readDialingGif() {
    try {
      InputStream is = getAssets().open("register_dialing_gray.gif");
      int length = is.available();
      byte[] bytes = new byte[length];
      is.read(bytes);
      is.close();
      return bytes;
    } catch (Exception e) {
      SuningLog.e("may", e);
      return null;
    }
  }

  private void requestSmsCode() {
    // Sends the account both as is and through AccountEncryptor; the reply goes to the REQ_SMS_ID
    // branch of onJsonResult.
    SmsContentTask task = new SmsContentTask(account, AccountEncryptor.encrypt(account));
    task.setId(REQ_SMS_ID);
    executeTask(task);
  }

  /**
   * Posts one identification request 3000 ms later; replies arrive in onResult through the
   * listener set on the task, not through executeTask.
   */
  private void scheduleIdentifyPoll() {
    if (identifyRetryCount < 5){
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          SmsIdentificationTask task = new SmsIdentificationTask(account);
          task.setId(REQ_IDENTIFY_ID);
          task.setOnResultListener(Register2Activity.this);
          task.execute();

          // The loading indicator appears only while polling is unfinished, and onResult dismisses
          // it once identifyFinished turns true.
          if (!identifyFinished) {
            showLoading();
          }
        }
      }, 3000);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Resuming for any other reason, such as returning from the dialer, does not start polling.
    if (returnFromSmsApp) {
      returnFromSmsApp = false;
      identifyRetryCount = 0;
      identifyFinished = false;
      scheduleIdentifyPoll();
    }
  }

  protected void updateSubmitButton() {
    if (checkCodeFilled && passwordFilled && protocolAccepted) {
      submitButton.setEnabled(true);
    } else {
      submitButton.setEnabled(false);
    }
  }

  /**
   * Asks the server to deliver a voice code with type "REG_NORMAL_VOICE"; the extended constructor
   * is used only when both verifyCode and uuid are non-empty.
   */
  private void requestVoiceCode() {
    SendSmsCodeTask task;
    if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(uuid)) {
      task = new SendSmsCodeTask(account, "REG_NORMAL_VOICE", true, verifyCode, uuid);
    } else {
      task = new SendSmsCodeTask(account, "REG_NORMAL_VOICE", true);
    }

    task.setId(REQ_VOICE_ID);
    executeTask(task);
  }

  /**
   * Validates in order and stops at the first failure with a toast: empty password, a message from
   * PasswordChecker, length outside 6 to 20 or forbidden characters or a failed ResourceUtils
   * check, then a code shorter than 4. For example, "abc 123" passes length but fails because it
   * contains a space.
   */
  private void submitRegister() {
    password = passwordInput.getText().toString();
    checkCode = checkCodeInput.getText().toString();

    // Character class of forbidden password characters: angle brackets, ASCII and full-width
    // semicolons, curly single quotes and the space, escaped as "\\ ".
    String pattern = "[<>；;‘’\\ ]";
    Pattern p = Pattern.compile(pattern);
    Matcher m = p.matcher(password);

    if (TextUtils.isEmpty(password)) {
      showToastRes(R.string.sorry_password_cant_null);
      return;
    }

    // PasswordChecker.validate is called twice, once to test for a message and once to show it; a
    // non-empty result means rejection.
    if (!TextUtils.isEmpty(PasswordChecker.validate(password))) {
      showToast(PasswordChecker.validate(password));
      return;
    }

    if (password.length() < 6 || password.length() > 20 || m.find() || !ResourceUtils.isValidPassword(password)) {
      showToastRes(R.string.show_failer_pwd);
      return;
    }

    if (TextUtils.isEmpty(checkCode) || checkCode.length() < 4) {
      showToastRes(R.string.pls_input_correct_code);
      return;
    }

    StatisticsTools.setClickEvent("1150303");
    BPSTools.start(this, getResources().getString(R.string.statistic_bp_register));

    // Start time for the success timing report; onJsonResult reports elapsed time only when this
    // is non-zero, that is after a submit in this activity.
    registerStartTime = System.currentTimeMillis();

    RegisterTask registerTask;
    if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(uuid)) {
      registerTask =
              new RegisterTask(account, password, checkCode, "REG_NORMAL_EPP", verifyCode, uuid);
    } else {
      registerTask = new RegisterTask(account, password, checkCode, "REG_NORMAL_EPP");
    }

    registerTask.setId(REQ_SUBMIT_ID);
    executeTask(registerTask);
  }

  /**
   * Resends the code with type "REG_NORMAL_EPP" using the same verifyCode/uuid rule as
   * requestVoiceCode; the reply shares the REQ_VOICE_ID handling.
   */
  private void requestEppCode() {
    StatisticsTools.setClickEvent("1150202");
    SendSmsCodeTask task;
    if (!TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(uuid)) {
      task = new SendSmsCodeTask(account, "REG_NORMAL_EPP", true, verifyCode, uuid);
    } else {
      task = new SendSmsCodeTask(account, "REG_NORMAL_EPP", true);
    }

    task.setId(REQ_VOICE_ID);
    executeTask(task);
  }

  @Override
  public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
    // For voice or resend requests success restarts the countdown in onCodeSent, while failures go
    // to handleErrorResult by error code.
    if (task.getId() == REQ_VOICE_ID) {
      if (result.isSuccess()) {
        onCodeSent();
      } else {
        handleErrorResult(result);
      }
    } else if (task.getId() == REQ_SUBMIT_ID) {
      if (result.isSuccess()) {
        StatisticsTools.register(account);

        if (registerStartTime != 0) {
          long cost = System.currentTimeMillis() - registerStartTime;
          BPSTools.success(this, getString(R.string.statistic_bp_register), cost);
        }

        // The success payload is cast to a String map; missing keys yield null extras, which the
        // caller receives unchanged.
        HashMap<String, String> dataMap = (HashMap<String, String>) result.getData();
        String couponTicket = dataMap.get("couponTicket");
        String eppUrl = dataMap.get("eppUrl");
        String eppNewUrl = dataMap.get("eppNewUrl");
        String eppToKen = dataMap.get("eppToken");
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        intent.putExtra("couponTicket", couponTicket);
        intent.putExtra("eppUrl", eppUrl);
        intent.putExtra("eppNewUrl", eppNewUrl);
        intent.putExtra("eppToken", eppToKen);
        // The account and a registration-login flag are stored in shared preferences before the
        // result is set and the screen closes.
        SuningSP.getInstance().putPreferencesVal("register_account", account);
        SuningSP.getInstance().putPreferencesVal("is_Register_Login", true);
        setResult(RESULT_OK, intent);
        finish();
      } else {
        // Error code 2 shows the network toast and records a failure against the registration URL;
        // other failures show the server message only when it is non-empty.
        if (result.getErrorCode() == 2) {
          showToastRes(R.string.login_network_error);
          BPSTools.fail(LoginManager.getApplication(), ResourceUtils.getString(R.string.statistic_bp_register),
              SuningUrl.REG_SUNING_COM + "app/registernew.do", "2",
                  ResourceUtils.getString(R.string.login_network_error));
          return;
        }

        String message = (String) result.getData();
        if (TextUtils.isEmpty(message)) {
          return;
        }
        showToast(message);
      }
    } else if (task.getId() == REQ_SMS_ID) {
      // A null bundle is treated as failure whatever isSuccess says, showing the generic error.
      Bundle bundle = (Bundle) result.getData();
      if (bundle == null) {
        showToast(getString(R.string.act_register_error_25));
        return;
      }

      if (result.isSuccess()) {
        returnFromSmsApp = true;

        // The SMS app opens addressed to receiveNum with smsContent prefilled, and the user sends
        // it manually; returnFromSmsApp is set first so polling starts on return.
        String phoneNum = bundle.getString("receiveNum");
        Uri uri = Uri.parse("smsto:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", bundle.getString("smsContent"));
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(intent);
        }
      } else {
        String resultMsg = bundle.getString("resultMsg");
        showToast(TextUtils.isEmpty(resultMsg) ? getString(R.string.act_register_error_25) : resultMsg);
      }
    }
  }

  @Override
  public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
    // Polling trace: each empty success with identifyRetryCount below 4 schedules the next poll,
    // then increments. Counts go 0, 1, 2, 3, 4 over five replies, and the fifth empty reply shows
    // the identification error, so there are at most five requests about 3 seconds apart.
    if (task.getId() == REQ_IDENTIFY_ID) {
      Bundle bundle = (Bundle) result.getData();
      if (bundle == null) {
        showToast(getString(R.string.act_register_error_25));
        identifyFinished = true;
        dismissLoading();
        return;
      }

      if (result.isSuccess()) {
        String identification;
        // A non-empty identification is written into the code field, which triggers
        // checkCodeWatcher and may enable submit.
        if (!TextUtils.isEmpty(identification = bundle.getString("identification"))) {
          checkCodeInput.setText(identification);
          identifyFinished = true;
        } else {
          if (identifyRetryCount < 4){
            scheduleIdentifyPoll();
            identifyRetryCount++;
          } else {
            showToastRes(R.string.register_sms_identification_error);
            identifyFinished = true;
          }
        }
      } else {
        String resultMsg = bundle.getString("resultMsg");
        showToast(TextUtils.isEmpty(resultMsg) ? getString(R.string.act_register_error_25) : resultMsg);
        identifyFinished = true;
      }
    }

    // Only finished polling hides the loader; a scheduled retry keeps it up until the next reply.
    if (identifyFinished) {
      dismissLoading();
    }
  }

  /**
   * Maps error codes from a failed code send to a reaction; code 2 and the 796 to 802 range are
   * handled, and any other code is ignored silently.
   */
  private void handleErrorResult(SuningNetResult result) {
    switch (result.getErrorCode()) {
      case 2:
        showToastRes(R.string.login_network_error);
        return;
      case 796:
        // The dialog is shown before its listener is set; choosing the voice option swaps the
        // voice entry for the success layout and plays the dialing animation.
        RegisterVoiceVerifycodeDialog dialog = new RegisterVoiceVerifycodeDialog(this);
        dialog.show();
        dialog.setListener(new RegisterVoiceVerifycodeDialog.OnVoiceVerifycodeListener() {
          @Override
          public void onVoiceVerifycodeRequested() {
            StatisticsTools.setClickEvent("1030237");
            voiceVerifyLayout.setVisibility(View.GONE);
            voiceVerifySuccessLayout.setVisibility(View.VISIBLE);
            showLoadingGif();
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
        handleCodeError(result);
        break;
      case 802:
        // The toast depends on verifyCodeType from the intent, where only "0" and "1" have
        // messages, but the activity finishes in every case.
        if ("0".equals(verifyCodeType)) {
          showToastRes(R.string.get_voice_verify_code_pic_code_error);
        } else if ("1".equals(verifyCodeType)) {
          showToastRes(R.string.get_voice_verify_code_siller_code_error);
        }
        finish();
        break;
      default:
        break;
    }
  }

  /**
   * Plays the asset GIF for 20000 ms, then stops it and hides both voice areas; the asset is read
   * twice, and nothing happens if it cannot be read.
   */
  private void showLoadingGif() {
    if (readDialingGif() != null) {
      dialingIconView.setBytes(readDialingGif());
      dialingIconView.startAnimation();

      new Handler().postDelayed(new Runnable() {
        public void run() {
          dialingIconView.clearAnimation();
          voiceVerifyLayout.setVisibility(View.GONE);
          voiceVerifySuccessLayout.setVisibility(View.GONE);
        }
      }, 20000);
    }
  }

  private void handleCodeError(SuningNetResult result) {
    String errorMessage = result.getErrorMessage();
    if (!TextUtils.isEmpty(errorMessage)) {
      showToast(errorMessage);
    }
    // Clears the observer's filled flag after a code error; onCodeSent sets it back to true.
    smsCodeObserver.setCodeFilled(false);
  }

  /**
   * Restarts the countdown and gives the button the current resend count as its code type, then
   * puts focus back on the code field.
   */
  private void onCodeSent() {
    showToastRes(R.string.login_alreadySendVerificationCode);
    regetCodeButton.startCountDown();
    regetCodeButton.setCodeType(resendCount);
    if (!checkCodeInput.hasFocus()) {
      checkCodeInput.requestFocus();
    }
    smsCodeObserver.setCodeFilled(true);
  }

  /**
   * Returning true stops the default back action; leaving happens only through the confirm button
   * of the exit dialog.
   */
  @Override
  protected boolean shouldInterceptBack() {
    StatisticsTools.setClickEvent("1030301");
    showExitDialog();
    return true;
  }

  private void showExitDialog() {
    View.OnClickListener confirmListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        StatisticsTools.setClickEvent("1030240");
        Register2Activity.this.finish();
      }
    };

    View.OnClickListener cancelListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        StatisticsTools.setClickEvent("1030241");
      }
    };

    SpannableString message = new SpannableString(getString(R.string.register_exit_alert_content_new));

    // The confirm button finishes the activity, while the cancel button only logs a click and
    // leaves the user on the screen.
    showConfirmDialog(null, message, false, getText(R.string.app_menu_exit), R.color.white, confirmListener,
        getText(R.string.register_continue_get_red_packet), R.color.login_tab_select_line, cancelListener);
  }

  /**
   * Hides both voice code areas once the count is above 4.
   */
  private void hideVoiceLayouts(int seconds) {
    // Called on each countdown tick, so the voice areas stay hidden while more than 4 seconds
    // remain.
    if (seconds > 4) {
      voiceVerifyLayout.setVisibility(View.GONE);
      voiceVerifySuccessLayout.setVisibility(View.GONE);
    }

  }

  /**
   * Shows the voice code entry while the count is below 4, otherwise hides both voice code areas.
   */
  protected void showVoiceLayouts(int seconds) {
    // Here called with the codeType given to the countdown's onFinished, not with seconds, even
    // though the parameter is named that way.
    if (seconds < 4) {
      voiceVerifyLayout.setVisibility(View.VISIBLE);
      voiceVerifySuccessLayout.setVisibility(View.GONE);
    } else {
      voiceVerifyLayout.setVisibility(View.GONE);
      voiceVerifySuccessLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the GIF and unregisters the SMS observer; the null checks cover a destroy before
    // initViews assigned them.
    if (dialingIconView != null) {
      dialingIconView.stopAnimation();
    }
    if (smsCodeObserver != null) {
      smsCodeObserver.unregister();
    }
  }
}
