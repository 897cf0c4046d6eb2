/*
 * Second SMS check step of quick pay. When the view is created, the fragment creates a
 * QuickPayRequest with SmsSendListener as its callback and sends an SMS request at once, using the
 * fragment arguments. A "0000" response starts the resend countdown, stores the CashierSendSms
 * payload and writes payOrderId and maskPhone back into the same arguments bundle, so a later
 * resend sends the updated values. Confirm is enabled only when exactly six characters are
 * entered. It hands the stored payload and the code to the SecondSmsListener that the host must
 * set; back exits the SDK with ABORT.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.utils.TimeCount;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;

public class QPayBankSecondSMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "QPayBankSecondSMSFragment";
    private QuickPayRequest qpayManager;
    private SecondSmsListener secondSmsListener;

    private EditText smsCodeInput;
    private Button sendSmsButton;
    private Button confirmButton;
    private TextView hintText;
    private Button backButton;
    /**
     * Put in front of the masked phone number in the hint text.
     */
    private String hintPrefix = "已发送验证码至";
    private NewPaySafeKeyboardPopWindow keyboard;

    /**
     * The fragment's own arguments bundle; it is both the request payload and the place where send
     * results are saved.
     */
    private Bundle arguments;
    private TimeCount timeCount;
    String maskPhone;
    /**
     * Stays null until a send returns "0000", so a confirm before that passes null to the
     * listener.
     */
    private CashierSendSms sendSmsResult;

    /**
     * Lets onResume open the keyboard only the first time the fragment resumes.
     */
    protected boolean firstResume = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_epp_sec_smscheck_layout, container, false);
        interceptClicks(view);
        bindViews(view);
        // Sends the first SMS request right after the views exist, because the response handler
        // uses timeCount and other fields set in bindViews.
        initSmsManager();
        return view;
    }


    private void bindViews(View view) {
        hintText = (TextView) view.findViewById(R.id.dialog_content);
        // Reads maskPhone from the arguments once, while the views are bound; later updates to
        // that key do not refresh this text.
        showMaskedPhone();

        smsCodeInput = (EditText) view.findViewById(R.id.epp_sms_code);
        keyboard = new NewPaySafeKeyboardPopWindow(getActivity(), smsCodeInput, 3);
        keyboard.setAutoShow(true);
        smsCodeInput.addTextChangedListener(smsTextWatcher);
        View clear = view.findViewById(R.id.smscode_delete);
        EditTextHelper.bindDigitClearButton(smsCodeInput, clear, 6);

        sendSmsButton = (Button) view.findViewById(R.id.epp_getsms_code);
        sendSmsButton.setOnClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.dd_right);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
        backButton = (Button) view.findViewById(R.id.dd_left);
        backButton.setOnClickListener(this);
        // The countdown is started only from a successful send response; its finish callback does
        // nothing.
        timeCount = new TimeCount(60000, 1000, sendSmsButton, new TimeCount.TimeCountFinishListener() {
            @Override
            public void onCountFinished() {
            }
        });
    }

    private void initSmsManager() {
        qpayManager = new QuickPayRequest();
        qpayManager.setQuickPaySmsCallback(new SmsSendListener());
        requestSmsCode();
    }

    private void requestSmsCode() {
        // The loading dialog opened here is closed by SmsSendListener when the response arrives.
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        qpayManager.sendQuickPaySms(arguments);
    }

    private void dismissKeyboard() {
        if (keyboard != null) {
            keyboard.dismiss();
        }
    }

    void showMaskedPhone() {
        maskPhone = StringUtil2.getBundleString(arguments, "maskPhone", "");
        // With no phone number in the arguments, a generic hint string is shown instead of the
        // prefix.
        if (TextUtils.isEmpty(maskPhone)) {
            hintText.setText(PayResourceUtils.getString3(R.string.paysdk_sms_no_phone_text));
        } else {
            String phone = hintPrefix + maskPhone;
            hintText.setText(phone);
        }
    }

    TextWatcher smsTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Leading and trailing spaces are trimmed first; only a length of exactly 6 enables
            // confirm, so "12345" and "1234567" both leave it disabled while "123456" enables it.
            String sms = smsCodeInput.getText().toString().trim();
            if (sms.length() == 6) {
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The secure keyboard is closed before any button action, whatever button was clicked.
        dismissKeyboard();
        int viewId = view.getId();
        if (viewId == R.id.epp_getsms_code) {
            requestSmsCode();
        } else if (viewId == R.id.dd_right) {
            // With no listener set, confirm does nothing.
            if (secondSmsListener != null) {
                secondSmsListener.onSmsConfirmed(sendSmsResult, smsCodeInput.getText().toString().trim());
            }
        } else if (viewId == R.id.dd_left) {
            // The left button leaves the whole SDK with ABORT instead of going back one step.
            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
        }
    }

    @Override
    public void onPause() {
        // The keyboard is a popup window, so it is closed before the fragment is paused.
        dismissKeyboard();
        super.onPause();
    }

    public void setSecondSmsListener(SecondSmsListener secondSmsListener) {
        this.secondSmsListener = secondSmsListener;
    }

    private class SmsSendListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse signedResponse) {
            // The loading dialog is closed before the validity check, so it closes even when the
            // fragment is no longer valid.
            LoadingDialog2.getInstance().dismiss();
            // Stops here if the activity or fragment is no longer valid, because the code below
            // uses views, resources and the arguments bundle.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), QPayBankSecondSMSFragment.this)) {
                return;
            }
            String resultCode = signedResponse.getResponseCode();
            // Only "0000" is handled as a successful send; any other code shows the server
            // message, if there is one, and leaves all state unchanged.
            if ("0000".equals(resultCode)) {
                timeCount.start();
                sendSmsResult = (CashierSendSms) signedResponse.getPayload();
                String hidePhone = sendSmsResult.getSmsInfo().getHidePhone();
                if (TextUtils.isEmpty(hidePhone)) {
                    ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                } else {
                    ToastUtil.showMessage(getString(R.string.paysdk_phone_send_success, hidePhone));
                }

                // A payOrderId that is empty or is the literal text "null" is not stored, so an
                // earlier valid id in the arguments is kept.
                if (!TextUtils.isEmpty(sendSmsResult.getPayOrderId()) && !"null".equals(sendSmsResult.getPayOrderId())) {
                    arguments.putString("payOrderId", sendSmsResult.getPayOrderId());
                }
                if (!TextUtils.isEmpty(hidePhone)) {
                    arguments.putString("maskPhone", hidePhone);
                }
            } else {
                if (signedResponse.getResponseMsg() != null) {
                    ToastUtil.showMessage(signedResponse.getResponseMsg());
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the first resume; because onPause closes the keyboard, it does not reopen
        // on later resumes.
        if (keyboard != null && firstResume) {
            firstResume = false;
            keyboard.show();
        }
    }

    /**
     * Set by the host through setSecondSmsListener; it receives the last successful send result
     * and the trimmed six-character code.
     */
    public interface SecondSmsListener {
        void onSmsConfirmed(CashierSendSms response, String sms);
    }
}
