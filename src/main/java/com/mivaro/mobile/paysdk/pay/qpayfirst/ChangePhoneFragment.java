/*
 * Lets the user enter a different reserved phone number for the card being bound, then requests an
 * SMS code for it. onCreate reads payMoney and a CardBinCheck from the arguments Bundle, takes the
 * default phone from the bank property list, and prepares a QuickPayRequest whose callback is
 * SmsSendListener. onCreateView wires the input field, a secure keyboard that opens on the first
 * resume, and the next button. On a "0000" reply, the same arguments Bundle is passed on to
 * AddCardSmsFragment, by then holding the request fields and the SMS result.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankSignInfo;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;

/**
 * 更改手机号界面
 *
 */
public class ChangePhoneFragment extends BaseFragment {

    private TextView tipText;
    private ImageView deleteIcon;
    private EditText phoneInput;
    private Button nextButton;
    private View rootView;
    private BaseActivity activity;
    private TextView compilanceLabel;

    /**
     * Set from the bank's "cellPhone" property. It stays null when there is none, and the tip text
     * is then left unchanged.
     */
    String defaultPhone;

    /**
     * The fragment's own argument Bundle. Request fields and SMS results are written back into it,
     * so the next fragment receives everything.
     */
    private Bundle arguments;
    private long payMoney;
    private CardBinCheck cardBinCheck;
    private NewPaySafeKeyboardPopWindow keyboard;
    /**
     * Makes the keyboard pop up automatically only on the first onResume, not on later returns to
     * this fragment.
     */
    private boolean keyboardPending = true;
    private QuickPayRequest requestHelper;
    private SmsSendListener smsListener;


    /**
     * Relies on state set in onCreate; it is called from onCreateView.
     */
    private void initViews(View view) {
        activity = (BaseActivity) getActivity();
        setTitleText(PayResourceUtils.getString3(R.string.paysdk_qpay_changephone_title));

        compilanceLabel = (TextView) view.findViewById(R.id.compilanceLab);
        // The session extra text is shown as a compliance label and is hidden when empty.
        if (!TextUtils.isEmpty(PaySdkConfig.getSessionExtra())) {
            compilanceLabel.setVisibility(View.VISIBLE);
            compilanceLabel.setText(PaySdkConfig.getSessionExtra());
        } else {
            compilanceLabel.setVisibility(View.GONE);
        }
        tipText = (TextView) view.findViewById(R.id.change_phone_tip);
        nextButton = (Button) view.findViewById(R.id.next);
        deleteIcon = (ImageView) view.findViewById(R.id.bank_reservedphone_delete);
        phoneInput = (EditText) view.findViewById(R.id.epp_phone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            // Enables or disables the next button based on the field's text at the moment this
            // watcher fires.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateNextButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The secure keyboard types into phoneInput and accepts long presses.
        keyboard = new NewPaySafeKeyboardPopWindow(getActivity(), phoneInput, 4);
        keyboard.setLongPress(true);
        EditTextHelper.bindClearButton(phoneInput, deleteIcon, 13);
        bindFocusListener(phoneInput, deleteIcon, keyboard);
        // Closes the secure keyboard, then validates the number and sends the SMS request.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboard.dismiss();
                requestSmsCode();
            }
        });
    }

    /**
     * Hides the keyboard when the field loses focus. The delete icon shows only while the field is
     * focused and has text.
     */
    private void bindFocusListener(final EditText phoneInput, final View deleteIcon, final NewPaySafeKeyboardPopWindow keyboard) {
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!view.hasFocus()) {
                    keyboard.dismiss();
                }
                if (hasFocus && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Scans every property, so if several have elementKey "cellPhone" the last one wins.
     * cardBinCheck and its list must be non-null.
     */
    private void loadDefaultPhone() {
        for (BankSignInfo bankSignInfo : cardBinCheck.getBankPropertyInfoList()) {
            if ("cellPhone".equals(bankSignInfo.getElementKey())) {
                defaultPhone = bankSignInfo.getDefultVale();
            }
        }
    }

    /**
     * Registers SmsSendListener as the send-SMS callback, so replies arrive in its onResponse2.
     */
    private void initRequestHelper() {
        requestHelper = new QuickPayRequest();
        smsListener = new SmsSendListener();
        requestHelper.setSendSmsCallback(smsListener);
    }
    /**
     * 请求发送验证码
     */
    private void requestSmsCode() {
        // Validation runs before the loading dialog appears, so an invalid number only produces a
        // toast.
        if (!isPhoneValid()) {
            ToastUtil.showMessage(R.string.paysdk_phone_wrong_tip);
            return;
        }
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
        // Builds quick-sign-pay data from the card check result. quickAuthId is left empty, and
        // payMoney is stored as a decimal string, so 1500 becomes "1500".
        PayModeBean bean = new PayModeBean();
        bean.setPayTypeCode(cardBinCheck.getPayTypeCode());
        bean.setRcsCode(cardBinCheck.getRcsCode());
        bean.setPayChannelCode(cardBinCheck.getPayChannelCode());
        bean.setProviderCode(cardBinCheck.getProviderCode());
        bean.setQuickAuthId("");
        bean.setQuickPayScene("QuickSignPay");
        bean.setPayMoney(payMoney + "");
        arguments.putParcelable("payModeBean", bean);
        // 促销
        if (cardBinCheck.getPromotion() != null) {
            // Sales info and coupons are copied only when present; combined pay info is copied
            // only when the list is non-empty.
            if (cardBinCheck.getPromotion().getEppSalesInfoV2() != null) {
                arguments.putParcelableArrayList("salesModeStamp", cardBinCheck.getPromotion().getEppSalesInfoV2().getSalesInfo());
            }
            // 优惠券
            if (cardBinCheck.getPromotion().getEppCouponsInfo() != null) {
                if (cardBinCheck.getPromotion().getEppCouponsInfo().getCouponsInfo() != null) {
                    arguments.putParcelableArrayList("selectedCoupons", cardBinCheck.getPromotion().getEppCouponsInfo().getCouponsInfo());
                }
            }
            // 组合支付
            if (cardBinCheck.getPromotion() != null) {
                if (cardBinCheck.getPromotion().getEppCombPayInfo() != null && cardBinCheck.getPromotion().getEppCombPayInfo().size() > 0) {
                    arguments.putParcelableArrayList("otherCombPayInfo", cardBinCheck.getPromotion().getEppCombPayInfo());
                }
            }
        }
        // Fills the SMS request fields. The phone number is the normalized text from getPhoneText.
        arguments.putString("smsType", "SVS");
        arguments.putString("totalFee", payMoney + "");
        arguments.putString("bankName", cardBinCheck.getBankName());
        arguments.putString("mobileNo", getPhoneText());
        arguments.putString("cardType", cardBinCheck.getCardType());
        // The card number is copied from the "cardNum" key, defaulting to an empty string.
        arguments.putString("cardNo", StringUtil2.getBundleString(arguments, "cardNum", ""));
        // The reply arrives asynchronously in SmsSendListener, which closes the loading dialog.
        requestHelper.sendSms(arguments);
    }

    /**
     * A number is valid when it has exactly 11 characters after normalizing. For example, "138
     * 0000 0000" becomes "13800000000", which has length 11 and passes.
     */
    private boolean isPhoneValid() {
        String phone = getPhoneText();
        if (phone.equals("") || phone.length() != 11) {
            return false;
        } else {
            return true;
        }
    }

    private void updateNextButton() {
        if (TextUtils.isEmpty(getPhoneText())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    /**
     * Trims the text and removes every space, so spaced input is validated and sent without
     * spaces.
     */
    private String getPhoneText() {
        String mobileStr = phoneInput.getText().toString().trim();
        mobileStr = mobileStr.replace(" ", "");
        return mobileStr;
    }

    /**
     * Fills the tip with the default phone through a format resource. With no default phone, the
     * layout's own text stays.
     */
    void showTipText() {
        if (!TextUtils.isEmpty(defaultPhone)) {
            tipText.setText(PayResourceUtils.getFormattedString(R.string.paysdk_qpay_changephone_tip_text, defaultPhone));
        }
    }

    /**
     * The arguments must be non-null and hold "cardBinCheck", because loadDefaultPhone reads it
     * immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        payMoney = arguments.getLong("payMoney");
        cardBinCheck = arguments.getParcelable("cardBinCheck");
        loadDefaultPhone();
        initRequestHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paysdk2_fragment_epp_changephone_layout, container, false);
        initViews(rootView);
        showTipText();
        return rootView;
    }

    /**
     * Closes the keyboard before pausing so it does not stay open over other screens.
     */
    @Override
    public void onPause() {
        if (keyboard != null) {
            keyboard.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // keyboardPending is cleared before the keyboard is shown, so later resumes leave it
        // closed.
        if (keyboard != null && keyboardPending) {
            keyboardPending = false;
            keyboard.show();
        }
    }
    /**
     * Handles the send-SMS reply. The loading dialog is dismissed first in every case, even when
     * the fragment is no longer valid.
     */
    private class SmsSendListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            LoadingDialog2.getInstance().dismiss();
            // Stops if the activity or fragment is gone, so no toast or fragment transaction runs
            // on a dead host.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), ChangePhoneFragment.this)) {
                return;
            }
            if (response == null) {
                return;
            }
            // "0000" marks success; any other code takes the failure branch.
            if ("0000".equals(response.getResponseCode())) {
                CashierSendSms cashierSendSms = (CashierSendSms) response.getPayload();
                // The toast names the masked phone when one is returned, otherwise it shows a
                // generic success message.
                String maskPhone = cashierSendSms.getSmsInfo().getHidePhone();
                if (TextUtils.isEmpty(maskPhone)) {
                    ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                } else {//传入掩码手机号
                    ToastUtil.showMessage(getString(R.string.paysdk_phone_send_success, maskPhone));
                }
                // payOrderId is stored only when it is non-empty and not the literal string
                // "null".
                if (!TextUtils.isEmpty(cashierSendSms.getPayOrderId()) && !"null".equals(cashierSendSms.getPayOrderId())) {
                    arguments.putString("payOrderId", cashierSendSms.getPayOrderId());
                }
                if (!TextUtils.isEmpty(maskPhone)) {
                    arguments.putString("maskPhone", maskPhone);
                }
                arguments.putParcelable("cashierSms", cashierSendSms);
                // Flags for the SMS screen that the bank phone was entered here. The fragment is
                // added under the tag "QPayBankSMSFragment".
                arguments.putBoolean("isNeedBankPhone", true);
                Fragment smsFragment = new AddCardSmsFragment();
                smsFragment.setArguments(arguments);
                activity.addFragment(smsFragment, "QPayBankSMSFragment", true);
            } else {
                // On failure with a help link, a help dialog shows the message and the link.
                // Without a link, the message is toasted if present, otherwise nothing is shown.
                if (TextUtils.isEmpty(response.getHelpLink())) {
                    if (!TextUtils.isEmpty(response.getResponseMsg())) {
                        ToastUtil.showMessage(response.getResponseMsg());
                    }
                } else {
                    FunctionUtils2.showHelpDialog(getActivity(), response.getResponseMsg(), response.getHelpLink());
                }
            }
        }
    }
}
