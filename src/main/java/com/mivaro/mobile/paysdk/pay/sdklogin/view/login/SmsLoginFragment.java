/*
 * Runs the SMS or voice code login screen. getSmsButton calls requestSms, which passes a risk
 * check through riskCallback and then sends a code through smsCallback. The cashier button calls
 * loginWithSms, which checks the code and logs in, also through smsCallback. The fields useVoice
 * and smsValidateType together decide which kind of code is asked for and what the mode switch
 * shows. The switch is disabled while a code request is under way. It is turned back on when the
 * request fails or when the 60 s countdown ends. When login succeeds, NewPayEntryActivity opens
 * and the host activity finishes.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetworkErrorMessage;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.TimeCount;
import com.mivaro.mobile.paysdk.pay.common.utils.button.ButtonStyles;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.bean.SdkLoginRiskBean;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.bean.SdkLoginSmsBean;
import com.mivaro.mobile.paysdk.pay.sdklogin.presenter.SdkLoginSmsPresenter;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.PresenterFragment;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkAccountWapActivity;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkLoginTabFragment;

public class SmsLoginFragment extends PresenterFragment implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText smsEditText;
    private TextView smsTipView;
    private Button getSmsButton;
    private TextView switchView;
    private TextView registerView;
    private Button cashierButton;

    private TimeCount timeCount;
    /**
     * True selects the text-message path (SMS success toast and tip) and false the voice path. The
     * value is sent with every risk, send and verify call.
     */
    private boolean useVoice = true;
    private NewPaySafeKeyboardPopWindow idKeyboard;
    private NewPaySafeKeyboardPopWindow smsKeyboard;
    /**
     * Replaced in initViews by the host intent's extra. "3" lets the user switch modes, "2" forces
     * voice, and anything else, including a missing extra, forces SMS.
     */
    private String smsValidateType = "1";

    /**
     * Saved by requestSms so that riskCallback can send the code to the same number after the
     * async risk check.
     */
    private String phone;
    private String smsCode;

    private void initViews(View view) {
        phoneEditText = (EditText) view.findViewById(R.id.paysdk2_sms_logon_id_et);
        phoneEditText.addTextChangedListener(phoneWatcher);
        switchView = (TextView) view.findViewById(R.id.paysdk2_sms_logon_get_switch);
        switchView.setOnClickListener(this);
        smsEditText = (EditText) view.findViewById(R.id.paysdk2_sms_logon_sms_et);
        smsEditText.addTextChangedListener(smsWatcher);
        getSmsButton = (Button) view.findViewById(R.id.paysdk2_sms_logon_get_sms);
        getSmsButton.setOnClickListener(this);
        // 60 s countdown in 1 s steps, shown on the get-code button. The mode switch is re-enabled
        // when the countdown finishes or when a code request fails.
        timeCount = new TimeCount(60000, 1000, true, getSmsButton, new TimeCount.TimeCountFinishListener() {
            @Override
            public void onCountFinished() {
                switchView.setEnabled(true);
                switchView.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
            }
        });
        smsTipView = (TextView) view.findViewById(R.id.paysdk2_sms_logon_pwd_find);
        // INVISIBLE keeps the tip's layout space. It becomes visible once a code has been sent.
        smsTipView.setVisibility(View.INVISIBLE);

        cashierButton = (Button) view.findViewById(R.id.paysdk2_sms_logon_to_cashier);
        cashierButton.setOnClickListener(this);
        ButtonStyles.applyPrimaryButtonStyle(cashierButton, false);

        idKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), phoneEditText);
        smsKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), smsEditText, 3);
        // The code field takes digits only.
        smsEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        registerView = (TextView) view.findViewById(R.id.paysdk2_sms_logon__register);
        registerView.setClickable(true);
        registerView.setOnClickListener(this);

        // getStringExtra gives null when the extra is absent. updateSwitchView then matches
        // neither "3" nor "2", sets useVoice to true and hides the switch.
        smsValidateType = getActivity().getIntent().getStringExtra("smsValidateType");
        updateSwitchView();
    }
    /**
     * Builds a dialog the user cannot cancel. Type 0 offers to clear the fields or to register.
     * Type 1 offers to switch to the password tab or to clear the fields for another try.
     */
    private void showErrorDialog(String message, final int type) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setContent(bundle, message);

        switch (type) {
            case 0:
                CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_login_pwd_input);
                CustomDialog2.setRightBtnText(bundle, R.string.paysdk_login_pwd_register);
                break;
            case 1:
                CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_login_pwd_tab_text);
                CustomDialog2.setRightBtnText(bundle, R.string.paysdk_login_sms_change_text);
        }
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 clears both fields. Any other type asks the parent SdkLoginTabFragment to
                // toggle tabs, so this branch needs that parent.
                if (type == 0) {
                    phoneEditText.getText().clear();
                    smsEditText.getText().clear();
                } else {
                    ((SdkLoginTabFragment) getParentFragment()).toggleTab();
                }

                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                // The right button closes the dialog first. Type 0 then opens registration, and
                // other types clear both fields.
                if (type == 0) {
                    gotoAccountWap(true);
                } else {
                    phoneEditText.getText().clear();
                    smsEditText.getText().clear();
                }

            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    /**
     * Sends the phone number, the code and the current mode to verifySms under a loading dialog.
     * Every smsCallback method closes that dialog.
     */
    private void loginWithSms(String phone, String smsCode) {
        LoadingDialog2.getInstance()
            .show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        ((SdkLoginSmsPresenter) presenter).verifySms(phone, smsCode, useVoice, smsCallback);
    }


    private void gotoAccountWap(boolean isRegist) {
        Intent intent = new Intent(getActivity(), SdkAccountWapActivity.class);
        intent.putExtra("isRegist", isRegist);
        getActivity().startActivity(intent);
    }

    private void dismissKeyboards() {
        if (idKeyboard != null)
            idKeyboard.dismiss();
        if (smsKeyboard != null)
            smsKeyboard.dismiss();
    }

    /**
     * Does the same as the countdown's finish listener. The failure paths call it so that a failed
     * request does not leave the mode switch locked.
     */
    private void enableSwitchView() {
        switchView.setEnabled(true);
        switchView.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_text_color_blue));
    }

    /**
     * Shared by sendSmsCode and verifySms. onSuccess finishes login, onSmsSent starts the
     * countdown, and the two error methods report problems.
     */
    SdkLoginSmsPresenter.SdkLoginSmsPresenterCallback smsCallback = new SdkLoginSmsPresenter.SdkLoginSmsPresenterCallback() {
        @Override
        public void onSuccess(CashierResponseInfoBean cashierResponseInfoBean) {
            LoadingDialog2.getInstance().dismiss();
            SNPay.getInstance().setSdkStarted(true);
            Intent intent = new Intent(getActivity(), NewPayEntryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", cashierResponseInfoBean);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
        }
        @Override
        public void onSmsSent(SdkLoginSmsBean loginSmsBean, String loginType) {
            LoadingDialog2.getInstance().dismiss();
            // The switch stays disabled from requestSms until this 60 s countdown ends.
            timeCount.start();
            updateSwitchView();
            smsTipView.setVisibility(View.VISIBLE);
            if (useVoice) {
                ToastUtil.showMessage(R.string.paysdk_sms_send_succ);
                // The tip text is filled with the token from the response. SMS mode and voice mode
                // use different templates and toasts.
                smsTipView.setText(PayResourceUtils
                        .getFormattedString(R.string.paysdk_login_sms_codetip_text,
                                new Object[]{loginSmsBean.getToken()}));
            } else {
                ToastUtil.showMessage(R.string.paysdk_voice_send_succ);
                smsTipView.setText(PayResourceUtils
                        .getFormattedString(R.string.paysdk_login_voice_codetip_text,
                                new Object[]{loginSmsBean.getToken()}));
            }
        }
        @Override
        public void onFailure(String errorCode, String errorMsg) {
            LoadingDialog2.getInstance().dismiss();
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showMessage(errorMsg);
            }
        }

        @Override
        public void onSmsError(String errorCode, String errorMsg) {
            LoadingDialog2.getInstance().dismiss();
            // Unlike onFailure, this turns the switch back on, then maps 0059 to dialog type 0 and
            // 0062 to type 1. Other codes show a toast only when a message is present.
            enableSwitchView();
            if ("0059".equals(errorCode)) {
                showErrorDialog(errorMsg, 0);
            } else if ("0062".equals(errorCode)) {
                showErrorDialog(errorMsg, 1);
            } else if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showMessage(errorMsg);
            }
        }
    };

    /**
     * Brings the switch and useVoice in line with smsValidateType. For example, with type "3" and
     * useVoice true the switch reads "使用语音验证码", and the parent tab gets setSmsTabText(false).
     */
    private void updateSwitchView() {
        if ("3".equals(this.smsValidateType)) {
            switchView.setVisibility(View.VISIBLE);
            if (useVoice) {
                switchView.setText("使用语音验证码");
            } else {
                switchView.setText("使用短信验证码");
            }
        } else if ("2".equals(this.smsValidateType)) {
            useVoice = false;
            switchView.setVisibility(View.GONE);
        } else {
            useVoice = true;
            switchView.setVisibility(View.GONE);
        }
        // The parent fragment can be null, for example when this runs from initViews before the
        // fragment has been attached to a parent, so the tab text is updated only if there is one.
        if(((SdkLoginTabFragment)getParentFragment()) != null ){
            ((SdkLoginTabFragment)getParentFragment()).setSmsTabText(!useVoice);
        }
    }

    /**
     * Handles the risk check that comes before a code is sent.
     */
    SdkLoginSmsPresenter.SdkLoginRiskControlPresenterCallback riskCallback = new SdkLoginSmsPresenter.SdkLoginRiskControlPresenterCallback() {
        @Override
        public void onVolleyError(VolleyError error) {
            LoadingDialog2.getInstance().dismiss();
            ToastUtil.showMessage(NetworkErrorMessage.getErrorMessage(error));
            enableSwitchView();
        }
        @Override
        public void onSuccess(SdkLoginRiskBean sdkLoginRiskBean) {
            // A riskTitle of "0" passes the check. The loading dialog stays open while sendSmsCode
            // runs, and smsCallback closes it. Any other value shows riskMessage and ends the
            // request.
            if (sdkLoginRiskBean.getRiskTitle().equals("0")) {
                ((SdkLoginSmsPresenter)presenter).
                    sendSmsCode(phone, useVoice, smsCallback);
            } else {
                LoadingDialog2.getInstance().dismiss();
                ToastUtil.showMessage(sdkLoginRiskBean.getRiskMessage());
                enableSwitchView();
            }
        }
        @Override
        public void onFailure(String errorCode, String errorMsg) {
            LoadingDialog2.getInstance().dismiss();
            ToastUtil.showMessage(errorMsg);
            enableSwitchView();
        }
    };



    /**
     * Locks the mode switch and greys it out, saves the trimmed phone number, and starts the risk
     * check. An empty number only shows an account error toast.
     */
    private void requestSms() {
        switchView.setEnabled(false);
        switchView.setTextColor(PayResourceUtils.getColor3(R.color.paysdk_color_border_line));
        phone = phoneEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(phone)) {
            LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
            ((SdkLoginSmsPresenter) presenter)
                .sendRiskControlSms(phone, useVoice, riskCallback);
        } else {
            ToastUtil.showMessage(R.string.paysdk_login_sms_account_error_text);
        }
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonState();
        }
    };
    TextWatcher smsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            updateButtonState();
        }
    };

    /**
     * Runs after every edit to either field. The button gets the active style only when both
     * trimmed texts are non-empty.
     */
    private void updateButtonState() {
        String phoneText = phoneEditText.getText().toString().trim();
        String smsText = smsEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneText) && !TextUtils.isEmpty(smsText)) {
            ButtonStyles.applyPrimaryButtonStyle(cashierButton, true);
        } else {
            ButtonStyles.applyPrimaryButtonStyle(cashierButton, false);
        }
    }

    @Override
    protected Object createPresenterObject() {
        return createPresenter();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paysdk2_sms_logon_get_sms) {
            requestSms();
        } else if (id == R.id.paysdk2_sms_logon_to_cashier) {
            // Reads and trims the phone number and the code at tap time, then hands them to
            // loginWithSms.
            phone = phoneEditText.getText().toString().trim();
            smsCode = smsEditText.getText().toString().trim();
            loginWithSms(phone, smsCode);
        } else if (id == R.id.paysdk2_sms_logon__register) {
            gotoAccountWap(true);
        } else if (id == R.id.paysdk2_sms_logon_get_switch) {
            // Flips the mode and redraws the switch. In mode "3", true becomes false, the switch
            // then reads "使用短信验证码", and the tab gets setSmsTabText(true).
            useVoice = !useVoice;
            updateSwitchView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk2_sms_login_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        // Hides both keyboard popups before pausing. The null checks cover the case where
        // initViews has not run.
        dismissKeyboards();
        super.onPause();
    }

    protected SdkLoginSmsPresenter createPresenter() {
        return new SdkLoginSmsPresenter();
    }
}
