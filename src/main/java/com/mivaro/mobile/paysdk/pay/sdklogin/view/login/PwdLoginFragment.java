/*
 * Runs the password login screen: it reads an account and a password, can put the user through a
 * sliding check first, and then asks SdkLoginPresenter to log in. The cashier button starts one of
 * two paths, chosen by the loginButtonSwitch extra. The first goes straight to doLogin. The second
 * goes requestSliderTicket, then verifySlider, then onSliderVerified, and ends in doLogin or in
 * another slider round. The fields sliderTicket and deviceId carry state between these async
 * steps. When login succeeds, NewPayEntryActivity opens with the response and the host activity
 * finishes. Known failure codes open dialogs that lead to the account web activity.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.PaySlidingVerifyUtils;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.utils.button.ButtonStyles;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.sdklogin.presenter.SdkLoginPresenter;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.PresenterFragment;
import com.mivaro.mobile.paysdk.pay.sdklogin.view.SdkAccountWapActivity;

/**
 * 密码登录 Fragment
 */
public class PwdLoginFragment extends PresenterFragment implements View.OnClickListener {

    private EditText idEditText;
    private EditText pwdEditText;
    private TextView findPwdView;
    private TextView registerView;
    private Button cashierButton;

    /**
     * Holds the trimmed values that doLogin last sent to the presenter.
     */
    private String account;
    private String password;
    /**
     * Set once for each fragment instance in the constructor, so verifyCaptcha and verifyPayOrder
     * send the same value.
     */
    private String deviceId;
    /**
     * Sent as the login type to both verifyCaptcha and verifyPayOrder.
     */
    private final String loginType = "1";
    private boolean pwdVisible = true;
    /**
     * Read from the host activity's intent. When true, the cashier button runs the slider path
     * before login.
     */
    private boolean loginButtonSwitch;
    private ImageView pwdVisibleToggle;

    /**
     * Written by the captcha and order-verify responses and read by verifySlider, so it always
     * holds the newest ticket.
     */
    private String sliderTicket;

    private NewPaySafeKeyboardPopWindow idKeyboard;
    private NewPaySafeKeyboardPopWindow pwdKeyboard;
    public PwdLoginFragment() {
        deviceId = StringUtil2.generateRequestId();
    }

    private void initViews(View view) {
        // A missing extra gives false, so by default the button logs in directly with no slider
        // step.
        loginButtonSwitch = getActivity().getIntent().getBooleanExtra("loginButtonSwitch", false);
        cashierButton = (Button) view.findViewById(R.id.paysdk2_pwd_old_logon_to_cashier);
        // Must come after cashierButton is assigned, because setupCashierButton styles the button
        // and sets its listener.
        setupCashierButton();

        idEditText = (EditText) view.findViewById(R.id.paysdk2_pwd_logon_id_et);
        idEditText.addTextChangedListener(idWatcher);
        pwdEditText = (EditText) view.findViewById(R.id.paysdk2_pwd_logon_pwd_et);
        pwdEditText.addTextChangedListener(pwdWatcher);
        pwdVisibleToggle = (ImageView) view.findViewById(R.id.paysdk2_pwd_login_pwd_visible);
        pwdVisibleToggle.setOnClickListener(this);
        findPwdView = (TextView) view.findViewById(R.id.paysdk2_pwd_logon_pwd_find);
        findPwdView.setClickable(true);
        findPwdView.setOnClickListener(this);
        // Each keyboard is bound to one field. Both are dismissed before login and on pause.
        idKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), idEditText);
        pwdKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), pwdEditText);
        // The password starts masked, matching pwdVisible = true.
        pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // 注册
        registerView = (TextView) view.findViewById(R.id.paysdk2_pwd_logon_pwd_register);
        registerView.setClickable(true);
        registerView.setOnClickListener(this);
    }

    /**
     * Takes the token from a passed slider check and asks the server whether to go on. No loading
     * dialog is shown on this path.
     */
    private void onSliderVerified(String sliderToken) {
        SdkLoginPresenter sdkLoginPresenter = (SdkLoginPresenter) presenter;

        sdkLoginPresenter.verifyPayOrder(
            "", sliderToken, deviceId, loginType,
            new SdkLoginPresenter.SdkLoginPresenterCallback() {
                @Override
                public void onSuccess(CashierResponseInfoBean cashierResponseInfoBean) {
                    // A flag of "1" means the check is accepted and login goes ahead. Any other
                    // value returns a new ticket, so verifySlider runs again, and this can repeat
                    // for as many rounds as the server asks.
                    if ("1".equals(cashierResponseInfoBean.getVerifyFlag())) {
                        doLogin();
                    } else {
                        sliderTicket = cashierResponseInfoBean.getSliderTicket();
                        verifySlider();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    ToastUtil.showMessage(errorMsg);
                }
            });
    }

    /**
     * Builds a dialog the user cannot cancel for a login error. The type picks the button labels:
     * 0 is re-enter password / register, 1 is retry / forget password, 2 is cancel / forget
     * password. Any other type sets no button texts.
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
                CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_retry);
                CustomDialog2.setRightBtnText(bundle, R.string.paysdk_forget_pwd);
                break;
            case 2:
                CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
                CustomDialog2.setRightBtnText(bundle, R.string.paysdk_forget_pwd);
        }

        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                // For type 0 the right button opens the register page (isRegist true). For types 1
                // and 2 it opens the find-password page.
                if (type != 0) {
                    gotoAccountWap(false);
                    return;
                }
                gotoAccountWap(true);
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    /**
     * Opens SdkAccountWapActivity. isRegist chooses between registration (true) and the
     * find-password flow (false), the same split onClick uses.
     */
    private void gotoAccountWap(boolean isRegist) {
        Intent intent = new Intent(getActivity(), SdkAccountWapActivity.class);
        intent.putExtra("isRegist", isRegist);
        getActivity().startActivity(intent);
    }

    /**
     * Asks for a first slider ticket under a loading dialog. Both outcomes close the dialog, and
     * success goes on to verifySlider.
     */
    private void requestSliderTicket() {
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        ((SdkLoginPresenter) presenter).verifyCaptcha(
                loginType, deviceId, "", new SdkLoginPresenter.SdkLoginPresenterCallback() {
                    @Override
                    public void onSuccess(CashierResponseInfoBean cashierResponseInfoBean) {
                        LoadingDialog2.getInstance().dismiss();
                        sliderTicket = cashierResponseInfoBean.getSliderTicket();
                        verifySlider();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LoadingDialog2.getInstance().dismiss();
                        ToastUtil.showMessage(errorMsg);
                    }
                });
    }

    /**
     * Shows the button and gives it the inactive primary style until updateButtonState sees both
     * fields filled.
     */
    private void setupCashierButton() {
        cashierButton.setVisibility(View.VISIBLE);
        ButtonStyles.applyPrimaryButtonStyle(cashierButton, false);
        cashierButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginButtonSwitch) {
                    requestSliderTicket();
                } else {
                    doLogin();
                }
            }
        });
    }

    private void verifySlider() {
        // If startSlidingVerify returns false, no slider is shown and login goes ahead at once.
        if (!PaySlidingVerifyUtils
                .startSlidingVerify(getActivity(), sliderTicket,
                        new PaySlidingVerifyUtils.SNPaySlidingVerifyListener() {
                            @Override
                            public void onVerifySuccess(String sliderToken) {
                                onSliderVerified(sliderToken);
                            }

                            @Override
                            public void onVerifyFailed() {
                            }
                        })) {
            doLogin();
        }
    }

    /**
     * Hides both keyboards, reads and trims the fields, and calls login under a loading dialog
     * that loginCallback closes.
     */
    private void doLogin() {
        idKeyboard.dismiss();
        pwdKeyboard.dismiss();

        account = idEditText.getText().toString().trim();
        password = pwdEditText.getText().toString().trim();

        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        ((SdkLoginPresenter) presenter).login(account, password, loginCallback);
    }

    private void dismissKeyboards() {
        if (idKeyboard != null)
            idKeyboard.dismiss();
        if (pwdKeyboard != null)
            pwdKeyboard.dismiss();
    }

    /**
     * Handles the presenter's login result for doLogin.
     */
    SdkLoginPresenter.SdkLoginPresenterCallback loginCallback = new SdkLoginPresenter.SdkLoginPresenterCallback() {
        @Override
        public void onSuccess(CashierResponseInfoBean cashierResponseInfoBean) {
            LoadingDialog2.getInstance().dismiss();
            // Marks the SDK as started before the cashier activity opens with the response under
            // the key "cashierBean".
            SNPay.getInstance().setSdkStarted(true);
            Intent intent = new Intent(getActivity(), NewPayEntryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", cashierResponseInfoBean);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().finish();
        }
        @Override
        public void onFailure(String errorCode, String errorMsg) {
            LoadingDialog2.getInstance().dismiss();
            // The error codes 0059, 0060 and 0061 map to dialog types 0, 1 and 2. Other codes show
            // a toast only when a message is present.
            if ("0059".equals(errorCode)) {
                showErrorDialog(errorMsg, 0);
            } else if ("0060".equals(errorCode)) {
                showErrorDialog(errorMsg, 1);
            } else if ("0061".equals(errorCode)) {
                showErrorDialog(errorMsg, 2);
            } else if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showMessage(errorMsg);
            }
        }
    };

    TextWatcher idWatcher = new TextWatcher() {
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
    TextWatcher pwdWatcher = new TextWatcher() {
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
     * trimmed texts are non-empty, so "  " in the password field keeps it inactive.
     */
    private void updateButtonState() {
        String idText = idEditText.getText().toString().trim();
        String pwdText = pwdEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(idText) && !TextUtils.isEmpty(pwdText)) {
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
        if (id == R.id.paysdk2_pwd_login_pwd_visible) {
            // pwdVisible true means masked (pwd_off icon). False shows plain text.
            pwdVisible = !pwdVisible;
            if (pwdVisible) {
                pwdVisibleToggle.setImageResource(R.drawable.paysdk2_pwd_off);
                pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                pwdVisibleToggle.setImageResource(R.drawable.paysdk2_pwd_on);
                pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            pwdEditText.setSelection(pwdEditText.length());
        } else if (id == R.id.paysdk2_pwd_logon_pwd_find) {
            gotoAccountWap(false);
        } else if (id == R.id.paysdk2_pwd_logon_pwd_register) {
            gotoAccountWap(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk2_pwd_login_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        // Hides both keyboards so neither popup stays on screen after the fragment pauses. The
        // null checks cover the case where initViews has not run.
        dismissKeyboards();
        super.onPause();
    }
    protected SdkLoginPresenter createPresenter() {
        return new SdkLoginPresenter();
    }
}
