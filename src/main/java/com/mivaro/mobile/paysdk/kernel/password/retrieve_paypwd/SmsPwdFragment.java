/*
 * Second retrieval step: the user enters an ID number plus an SMS or voice verification code. The
 * arguments passed in say whether a code was already sent, give the masked phone, and give the
 * delivery type. ResetPwdNetDataHelper both sends codes and validates them. A successful send
 * starts a 60-second countdown and may change the delivery type. A successful validation replaces
 * this page with RetrievePwdFragment, passing along the same arguments plus "idNo". smsMode and
 * smsValidateType together decide which delivery the switch offers and which type goes with
 * validation.
 */
package com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd;

import android.content.Context;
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

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.base.BaseActivity;
import com.mivaro.mobile.paysdk.kernel.base.BaseFragment;
import com.mivaro.mobile.paysdk.kernel.password.manager.ResetPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.password.model.CashierBean;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.ResourceUtil;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.TimeCount;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;

/**
 * 找回支付密码-短信验证获取短验
 */
public class SmsPwdFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Hosting activity cast in initHelper, so this fragment must be hosted by
     * RetrievePayPwdActivity.
     */
    private RetrievePayPwdActivity retrieveActivity = null;
    private EditText idCardEdit;
    private EditText smsCodeEdit;
    private InputWatcher inputWatcher;
    private Button smsButton;
    private ImageView deleteImage;
    /**
     * 获取短验倒计时
     */
    private TimeCount countDown;
    private Button nextButton;
    private ResetPwdNetDataHelper netHelper;
    private NewPaySafeKeyboardPopWindow keyBoard;
    private SmsValidateListener validateListener;//校验短验证监听

    private String findType;
    private String hidePhone;
    private boolean isSendSms;
    private TextView tipText;
    /**
     * True selects SMS wording and the SMS type; false selects voice-call wording and the voice
     * type.
     */
    private boolean smsMode = true;
    private TextView switchText;
    /**
     * Defaults to "1" when no "smsValidateType" argument is given. updateSwitchVisibility rewrites
     * the value "3" into "1" or "2" according to smsMode.
     */
    private String smsValidateType = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_retrieve_paypwd_sms, null);
        disableClicks(view);
        Bundle bundle = getArguments();
        // getBoolean gives false when the key is missing, so no countdown starts on entry.
        isSendSms = bundle.getBoolean("isSendSMS");
        if (getArguments().containsKey("hidePhone")) {
            hidePhone = getArguments().getString("hidePhone");
        }
        if (getArguments().containsKey("smsValidateType")) {
            smsValidateType = getArguments().getString("smsValidateType");
        }
        initHelper();
        initViews(view);
        return view;
    }

    private void initHelper() {
        retrieveActivity = (RetrievePayPwdActivity) getActivity();
        retrieveActivity.setBackPressed(false);
        inputWatcher = new InputWatcher();
        netHelper = new ResetPwdNetDataHelper();
        validateListener = new SmsValidateListener();
        netHelper.setSmsValidateListener(validateListener);
        // A successful send starts the countdown, shows the tip, takes the new delivery type from
        // extraInfo and refreshes the switch. A failed send shows the message and turns the switch
        // back on in blue, undoing the greying done in onClick.
        netHelper.setSmsSendListener(new NetDataListener<CashierBean>() {
            @Override
            public void onResponse2(CashierBean result) {
                LoadingDialog2.getInstance().hide();
                // Views are only touched while the activity is alive and the fragment is attached.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }

                if ("0000".equals(result.getResponseCode())) {
                    countDown.start();
                    tipText.setVisibility(View.VISIBLE);
                    showSendSuccessTip();
                    smsValidateType = result.getExtraInfo();
                    updateSwitchVisibility();
                } else {
                    ToastUtil.showMessage(result.getResponseMsg());
                    switchText.setEnabled(true);
                    switchText.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_blue));
                }
            }
        });
    }

    private void initViews(View view) {
        deleteImage = (ImageView) view.findViewById(R.id.paysdk_delete);
        idCardEdit = (EditText) view.findViewById(R.id.paysdk_IdCard);
        keyBoard = new NewPaySafeKeyboardPopWindow(getActivity(), idCardEdit, 1);

        EditTextHelper.bindClearVisibility(idCardEdit, deleteImage);
        EditTextHelper.addFormatWatcher(idCardEdit, 20);

        tipText = (TextView) view.findViewById(R.id.paysdk2_sms_pwd_find);
        // INVISIBLE keeps the tip's space in the layout, so showing it later does not shift the
        // fields below.
        tipText.setVisibility(View.INVISIBLE);
        switchText = (TextView) view.findViewById(R.id.paysdk2_sms_get_switch);
        switchText.setOnClickListener(this);
        smsCodeEdit = (EditText) view.findViewById(R.id.paysdk_sms_code_edit);
        smsButton = (Button) view.findViewById(R.id.paysdk_sms_get_verify_btn);
        smsButton.setOnClickListener(this);
        // Counts 60000 ms in 1000 ms ticks on smsButton. When it finishes, the switch becomes
        // usable again.
        countDown = new TimeCount(60 * 1000, 1 * 1000, smsButton, new TimeCount.TimeCountFinishListener() {
            @Override
            public void onCountFinished() {
                switchText.setEnabled(true);
                switchText.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_blue));
            }
        });
        // Runs before the isSendSms branch so the tip text follows the mode derived from the
        // argument, e.g. type "2" sets smsMode false and the tip shows the voice-call text.
        updateSwitchVisibility();

        if (isSendSms) {
            countDown.start();
            showSendSuccessTip();
        }

        nextButton = (Button) view.findViewById(R.id.paysdk_next);
        nextButton.setOnClickListener(this);

        idCardEdit.addTextChangedListener(inputWatcher);
        smsCodeEdit.addTextChangedListener(inputWatcher);
        bindFocusListener(idCardEdit, deleteImage, keyBoard);
    }

    private void showSendSuccessTip() {
        tipText.setVisibility(View.VISIBLE);
        // Toast and tip wording follow smsMode; the masked phone from the arguments is inserted
        // into the tip.
        if (smsMode) {
            ToastUtil.showMessage("短信发送成功");
            tipText.setText("已向" + hidePhone + "发送短信，验证码10分钟内有效。");
        } else {
            ToastUtil.showMessage("请注意接听语音验证码");
            tipText.setText("已向" + hidePhone + "进行语音电话呼叫");
        }
    }

    private void updateSwitchVisibility() {
       // Example: type "3" with smsMode true becomes "1" and the switch offers voice; with smsMode
       // false it becomes "2" and the switch offers SMS.
       if ("3".equals(smsValidateType)){
           switchText.setVisibility(View.VISIBLE);
           if (smsMode) {
               smsValidateType = "1";
               switchText.setText("使用语音验证码");
           } else {
               smsValidateType = "2";
               switchText.setText("使用短信验证码");
           }
       } else if ("2".equals(smsValidateType)){
           smsMode = false;
           switchText.setVisibility(View.GONE);
       } else {
           smsMode = true;
           switchText.setVisibility(View.GONE);
       }
    }

    /**
     * 绑定输入框焦点监听事件
     *
     * @param editView
     * @param btnDeleteSMSCode
     * @param payKeyboard
     */
    private void bindFocusListener(final EditText editView, final View btnDeleteSMSCode,
            final NewPaySafeKeyboardPopWindow payKeyboard) {
        editView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The secure keyboard closes on focus loss. The delete icon shows only while the
                // field has focus and text.
                if (!view.hasFocus()) {
                    payKeyboard.dismiss();
                }
                if (hasFocus && !TextUtils.isEmpty(editView.getText().toString())) {
                    btnDeleteSMSCode.setVisibility(View.VISIBLE);
                } else {
                    btnDeleteSMSCode.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The switch is greyed while the send is pending; the failure branch or the countdown's
        // finish callback re-enables it.
        if (id == R.id.paysdk_sms_get_verify_btn) {
            LoadingDialog2.getInstance().show(getActivity(), ResourceUtil.getStringResource(R.string.paysdk_loading));
            // The switch is greyed out while a send is pending; a failed send or the countdown's
            // finish callback re-enables it.
            switchText.setEnabled(false);
            switchText.setTextColor(ResourceUtil.getColor2(R.color.paysdk_color_border_line));
            netHelper.sendValidateSms();
        } else if (id == R.id.paysdk_next) {
            // The secure keyboard is closed before the loading dialog appears.
            keyBoard.dismiss();
            LoadingDialog2.getInstance().show(getActivity(), ResourceUtil.getStringResource(R.string.paysdk_loading));
            Bundle arguments = getArguments();
            findType = arguments.getString("findType");
            String cardNo = arguments.getString("quickCardNo");
            String payOrderId = arguments.getString("payOrderId");
            // Spaces are removed and letters lowercased, e.g. a trailing "X" is sent as "x".
            String num = getIdCardNo().toLowerCase();
            String smsCode = smsCodeEdit.getText().toString();
            String[] merchantOrderIds = arguments.getStringArray("merchantOrderIds");
            // Sends the current smsValidateType, which updateSwitchVisibility may have rewritten.
            netHelper.validateCertNoAndSms(cardNo, payOrderId, num, smsCode, merchantOrderIds, smsValidateType);
        } else if (id == R.id.paysdk2_sms_get_switch) {
            // Flips the mode, then lets updateSwitchVisibility recompute the type and switch label
            // from it.
            smsMode = !smsMode;
            updateSwitchVisibility();
        }
    }

    @Override
    public void onResume() {
        // The title is set on every resume so it is restored when returning to this page.
        setTitle("找回支付密码");
        StatisticUtil.trackResume((Context) getActivity(), ResourceUtil.getStringResource(R.string.sdk_static_pay_findpwd_msg));
        super.onResume();
    }

    @Override
    public void onPause() {
        StatisticUtil.trackPause(getActivity(), ResourceUtil.getStringResource(R.string.sdk_static_pay_findpwd_msg), "RetrievePwdSMSFragment");
        super.onPause();
        // The secure keyboard popup is closed so it does not stay over the next screen.
        keyBoard.dismiss();
    }

    class SmsValidateListener implements NetDataListener<CashierBean> {
        @Override
        public void onResponse2(CashierBean result) {
            LoadingDialog2.getInstance().hide();
            // A null reply, a missing activity or a detached fragment ends handling here.
            if (result == null || getActivity() == null || isDetached()) {
                return;
            }

            if (getActivity().isFinishing()) {
                return;
            }

            if ("0000".equals(result.getResponseCode())) {
                // The same arguments Bundle is reused, so the next page also receives the card
                // number, order id and other values passed into this one.
                Bundle bundle = getArguments();
                findType = bundle.getString("findType");
                bundle.putString("idNo", getIdCardNo());
                bundle.putString("findType", findType);
                FunctionUtils2.hideSoftInput(getActivity());
                RetrievePwdFragment retrievePwdNewFragment = new RetrievePwdFragment();
                // This page is replaced rather than stacked, so back navigation does not return to
                // the code entry.
                retrievePwdNewFragment.setArguments(bundle);
                ((BaseActivity) getActivity()).replaceFragment(retrievePwdNewFragment, RetrievePwdFragment.TAG, true);
            } else {
                ToastUtil.showMessage(result.getResponseMsg());
                LoadingDialog2.getInstance().hide();
            }
        }

    }
    private String getIdCardNo() {
        // Only spaces are stripped; other whitespace stays.
        return idCardEdit.getText().toString().replace(" ", "");
    }

    class InputWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length test on the code field passes for any length, so the button depends only
            // on the ID field having at least one non-space character.
            if (getIdCardNo().length() > 0 && smsCodeEdit.length() >= 0) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
            // The text color is reset to white after every change, whichever state the button
            // takes.
            nextButton.setTextColor(ResourceUtil.getColor2(R.color.paysdk_colorWhite));
        }
    }
}
