/*
 * Collects a phone number and an SMS code, asks the server to send and then verify the code, and
 * on success moves on to SetPasswordFragment with both values added to the arguments. onCreateView
 * builds the views first and then the ActivationApi with its two listeners. Clicks on the SMS and
 * next buttons go through onClick, and the server results come back to SmsSendListener and
 * BindResultListener. Both text fields feed one rule that enables the next button. The 60-second
 * countdown on the SMS button is created in onActivityCreated and started only after a successful
 * send.
 */
package com.mivaro.mobile.paysdk.pay.activation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.activation.net.ActivationApi;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.TimeCount;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

/**
 * 绑定手机
 *
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "a";

    /**
     * Host activity, cast in initViews; BindResultListener calls replaceFragment on it to move to
     * the password step.
     */
    private BaseActivity activity;

    private EditText phoneInput;

    private EditText smsCodeInput;

    private View noticeLayout;

    private TextView salesText;

    private Button getSmsButton;

    private Button nextButton;

    /**
     * Phone number with spaces removed, set again on every click in onClick and later passed on as
     * activateMobileNo.
     */
    private String phoneNumber;

    /**
     * Read only when next is clicked, and later passed on to the password step as "code".
     */
    private String smsCode;

    private NewPaySafeKeyboardPopWindow phoneKeyboard;

    protected NewPaySafeKeyboardPopWindow safeKeyboard;

    private ActivationApi activationController;

    private SmsSendListener smsSendListener;

    private BindResultListener verifyListener;

    /**
     * Receives the result of sendSmsCode.
     */
    private class SmsSendListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse signedResponse) {
            // The loading dialog is dismissed before the validity check, so it closes even when
            // the fragment is no longer usable.
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), BindPhoneFragment.this)) {
                return;
            }
            if (signedResponse.isSuccess()) {
                ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                // The countdown starts only when the server reports success, so after a failed
                // send the button can be used again at once.
                countDownTimer.start();
            } else {
                // A failure without a message shows nothing.
                if (signedResponse.getMessage() != null) {
                    ToastUtil.showMessage(signedResponse.getMessage());
                }
            }
        }
    }

    /**
     * Receives the result of validateBindCode.
     */
    private class BindResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse signedResponse) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), BindPhoneFragment.this)) {
                return;
            }
            if (signedResponse.isSuccess()) {
                Fragment activateCodeFragment = new SetPasswordFragment();
                // The fragment's own arguments bundle is reused, so the code and number added here
                // also stay in it; it must be non-null, which initViews already requires.
                Bundle bundle = getArguments();
                bundle.putString("code", smsCode);
                bundle.putString("activateMobileNo", phoneNumber);
                activateCodeFragment.setArguments(bundle);
                activity.replaceFragment(activateCodeFragment, SetPasswordFragment.TAG, true);
            } else {
                String message = signedResponse.getMessage();
                if (message == null) {
                    return;
                }
                // 较长的错误信息用对话框展示，较短的用Toast
                if (message.length() > 15) {
                    Bundle showDialogBundle = new Bundle();
                    CustomDialog2.setContent(showDialogBundle, signedResponse.getMessage());
                    CustomDialog2.setRightBtnText(showDialogBundle, R.string.paysdk_dialog_confirm);
                    CustomDialog2.setRightClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                        }
                    });
                    CustomDialog2.showDialog(getFragmentManager(), showDialogBundle);
                    // Returning here keeps the toast below from also showing.
                    return;
                }
                ToastUtil.showMessage(signedResponse.getMessage());
            }
        }
    }

    private TimeCount countDownTimer;

    /**
     * Wires both listeners into the api; onCreateView runs it right after initViews, before any
     * click can reach onClick.
     */
    private void initController() {
        activationController = new ActivationApi();

        smsSendListener = new SmsSendListener();
        verifyListener = new BindResultListener();
        activationController.setSmsListener(smsSendListener);
        activationController.setValidateListener(verifyListener);
    }

    private void initViews(View rootView) {
        activity = (BaseActivity) getActivity();
        noticeLayout = rootView.findViewById(R.id.notice_layout);
        salesText = (TextView) rootView.findViewById(R.id.paysdk_sales_maqruee);
        phoneInput = (EditText) rootView.findViewById(R.id.epp_phonenumber);
        phoneKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), phoneInput, 4);
        phoneKeyboard.setLongPress(true);
        smsCodeInput = (EditText) rootView.findViewById(R.id.epp_sms_code);
        View smsCodeDel = rootView.findViewById(R.id.smscode_delete);
        // The limits 6 and 13 given to the clear-button helpers match the exact lengths the text
        // watchers below require.
        EditTextHelper.bindDigitClearButton(smsCodeInput, smsCodeDel, 6);
        safeKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), smsCodeInput, 3);
        safeKeyboard.setLongPress(true);
        getSmsButton = (Button) rootView.findViewById(R.id.epp_getsms_code);
        ImageView phoneDel = (ImageView) rootView.findViewById(R.id.epp_phonenumber_delete);
        EditTextHelper.bindClearButton(phoneInput, phoneDel, 13);
        nextButton = (Button) rootView.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        getSmsButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Next is enabled only when the phone field holds exactly 13 characters
                        // and the code field exactly 6. This counts the raw text, while onClick
                        // strips spaces from the phone before validating.
                        if (phoneInput.getText().length() == 13 && smsCodeInput.getText().length() == 6) {
                            nextButton.setEnabled(true);
                        } else {
                            nextButton.setEnabled(false);
                        }
                    }
                });
        smsCodeInput.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same rule as the phone watcher, so an edit to either field re-evaluates
                        // the button.
                        if (phoneInput.getText().length() == 13 && smsCodeInput.getText().length() == 6) {
                            nextButton.setEnabled(true);
                        } else {
                            nextButton.setEnabled(false);
                        }

                    }
                });
        // The notice shows only when the arguments carry a non-empty salesDesc; getArguments()
        // must not be null here.
        if (!TextUtils.isEmpty(getArguments().getString("salesDesc"))) {
            noticeLayout.setVisibility(View.VISIBLE);
            salesText.setText(getArguments().getString("salesDesc"));
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 60000 ms in total with a tick every 1000 ms, bound to the SMS button. It is built here
        // because getSmsButton is set in onCreateView, which runs earlier. The finish callback
        // does nothing.
        countDownTimer = new TimeCount(60000, 1000, getSmsButton, new TimeCount.TimeCountFinishListener() {
            @Override
            public void onCountFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The phone is checked before the button is identified, so both the SMS and the next
        // button need a valid number. Every space is removed, so a number typed in spaced groups
        // becomes digits only.
        phoneNumber = phoneInput.getText().toString().trim().replaceAll(" ", "");
        if (!InputValidator.isValidPhone(phoneNumber)) {
            ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk_enter_right_phonenumber));
            return;
        }
        if (id == R.id.epp_getsms_code) {
            // The loading dialog shown here is dismissed in SmsSendListener.
            LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
            activationController.sendSmsCode(phoneNumber);
            return;
        }
        if (id == R.id.next) {
            smsCode = smsCodeInput.getText().toString();
            // The code must pass InputValidator.isValidUsername before any request is sent.
            if (!InputValidator.isValidUsername(smsCode)) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_sms_error_tip));
                return;
            }
            LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
            // The field text is sent again here; it equals the smsCode just read.
            activationController.validateBindCode(phoneNumber, smsCodeInput.getText().toString());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paysdk_fragment_eppbindphone_layout, container, false);
        setTitleText(getString(R.string.paysdk_title_bind_phone));
        interceptClicks(rootView);
        initViews(rootView);
        initController();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (activationController != null) {
            activationController.register();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both keyboard popups are closed on pause so neither stays open once the fragment leaves
        // the foreground.
        if (phoneKeyboard != null) {
            phoneKeyboard.dismiss();
        }
        if (safeKeyboard != null) {
            safeKeyboard.dismiss();
        }
    }

}
