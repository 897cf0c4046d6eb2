/*
 * Runs the SMS-code step of a quick-pay card signing: it shows the amount, promotion and masked
 * phone, lets the user request a new code, and submits the code to sign the card and pay. onCreate
 * reads the cashier response, card-bin check and earlier send-SMS result from the arguments, and
 * onCreateView builds the views and the request helpers. A submit goes through submitSmsOrCert,
 * which may first run a certificate apply-then-activate exchange; verifySmsAndPay then checks the
 * code and payWithSms fills the fragment's own argument Bundle and sends it. QuickPayCallback
 * takes the response down one branch: unfreeze, anti-fraud, dual price, card info, second SMS,
 * face check, guide screens or exit dialogs. The args Bundle is shared mutable state: values
 * written by one submission stay in it for the next.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cfca.mobile.constant.CFCAPublicConstant;

import com.android.volley.VolleyError;
import com.mivaro.mobile.epa.kits.utils.AmountUtils;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.faceverify.PaySdkKernelFaceVerifyManager;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.scap.service.CertService;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.InputValidator;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.ConfirmDialog;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.FraudFaceDialog;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.activation.EppActivateActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.AccountInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapActivateResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapApplyResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.ScapRequestHelper;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.PayRequestCode;
import com.mivaro.mobile.paysdk.pay.common.SourcePriceDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.StringUtil2;
import com.mivaro.mobile.paysdk.pay.common.utils.TimeCount;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SdkPopWindow;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;
import com.mivaro.mobile.paysdk.pay.config.EnvironmentConfig;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.password.GuideSetPayPwdActivity;
import com.mivaro.mobile.paysdk.pay.password.fastpay.FastPayGuideActivity;
import com.mivaro.mobile.paysdk.pay.password.flashingpay.FlashingPayActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.QuickPaymentResponse;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;
import com.mivaro.mobile.paysdk.pay.qpaysec.QPaySecActivity;
import com.mivaro.mobile.paysdk.pay.sdkllogin_pay.LoginPaySuccessActivity;

import java.util.HashMap;
import java.util.Map;

public class AddCardSmsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of whichever layout onCreateView inflated; the no-SMS help popup is centred on it.
     */
    private View rootView;
    /**
     * Cashier data parcelled under "cashierBean"; it supplies the order info, the first account
     * entry, security settings and the single-click back lead info.
     */
    private CashierResponseInfoBean cashierResponse;
    private OrderInfoBean orderInfo;
    private CardBinCheck cardBinCheck;
    /**
     * Starts as the send-SMS result passed in the arguments. A successful resend or a confirmed
     * second SMS replaces it, so later submissions use the newest session id, serial number and
     * quick-auth values.
     */
    private CashierSendSms cashierSendSms;
    private AccountInfoBean accountInfo;
    private EditText smsCodeInput;
    private Button getSmsButton;
    private Button nextButton;
    private TimeCount timeCount;
    private TextView moneyTip;
    private TextView saleMoneyTip;
    private TextView saleMoneyTipYuan;
    private TextView saleDetailLabel;
    private TextView saleMoneyLabel;
    private TextView saleMoneyComma;
    private TextView salePreDiscount;
    private TextView saleDiscount;
    private LinearLayout moneyLayout;
    private LinearLayout saleLayout;
    /**
     * Read from the arguments with a default of 0. It goes into every PayModeBean as a decimal
     * string and into the bind-user success screen as a long.
     */
    private long payMoney;
    private String installment;
    private QuickPayRequest quickPayPresenter;
    private QuickPayCallback quickPayCallback;
    private SendSmsCallback sendSmsCallback;
    private SecondSmsCallback secondSmsCallback;
    /**
     * The fragment's own arguments Bundle, edited in place. Request data (payOrderId, payModeBean,
     * SMS fields, card info, face token, flags) builds up in it across submissions, and the whole
     * Bundle is handed to each request.
     */
    private Bundle args;
    /**
     * Stamped just before each signQuickPay call. QuickPayCallback subtracts it from the current
     * time to report the request's cost.
     */
    private long requestStartTime = 0l;
    private boolean isQPaySec;
    /**
     * Taken from the host activity's intent extra "isFrontCashier" with a default of false. It
     * picks the analytics cashier code, the callback URL handling, the failure dialog buttons and
     * the exit codes.
     */
    boolean isFrontCashier;
    private BaseActivity baseActivity;
    private String statisticsKey;
    /**
     * Masked phone number read from the arguments in initViews. It drives updatePhoneTip and is
     * copied into the second-SMS bundle.
     */
    String maskPhone;

    protected TextView noPhoneTip;
    protected TextView phoneTip;
    /**
     * Handler given by the card-info fragment when the user confirms CVV2 or expiry.
     * showErrorMessage posts to it, so it needs that confirm callback to have run first.
     */
    private Handler resultHandler;
    /**
     * True when the send-SMS result has no final pay amount and the host is QPaySecActivity or
     * QPayFirstActivity. It picks the smaller layout, skips every money and promotion view, and
     * turns off the page analytics in onPause and onResume.
     */
    private boolean isEppMode;
    protected TextView phoneLabel;

    // 新签发证书的序列号及请求id
    private String cerSerialNo, cerReqId;
    private NewPaySafeKeyboardPopWindow safeKeyboard;

    /**
     * Lets onResume show the secure keyboard only once, on the first resume; it is cleared as soon
     * as the keyboard is shown.
     */
    protected boolean keyboardNeedShow = true;

    /**
     * 防钓鱼弹框点击继续支付的标识
     */
    private Map<String, Boolean> antiFraudFlags = new HashMap<>();

    /**
     * Handles the certificate apply and activate requests, which are told apart by the request
     * codes 1012 and 1013. The two listeners below receive their results.
     */
    CashierRequestBase cashierRequester;
    NetDataListener<SignedResponse> scapApplyCallback;
    NetDataListener<SignedResponse> scapActivateCallback;
    private TextView noSmsProtocolView;

    /**
     * The get-SMS, next and protocol builders start from the SMS page map and set only the module
     * id. The click and expose variants for the get-SMS button give the same values.
     */
    private Map<String, String> buildGetSmsClickParams() {
        Map<String, String> params = buildSmsPageMap();
        params.put("modid", "div20200810115459119");
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildGetSmsExposeParams() {
        Map<String, String> params = buildSmsPageMap();
        params.put("modid", "div20200810115459119");
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildNextClickParams() {
        Map<String, String> params = buildSmsPageMap();
        params.put("modid", "div20200810115732567");
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildProtocolClickParams() {
        Map<String, String> params = buildSmsPageMap();
        params.put("modid", "div20200810120021322");
        params.put("eleid", "");
        return params;
    }


    /**
     * Despite the name, these two fill the analytics for the "yes" and "no" buttons of
     * showNotCompleteDialog.
     */
    private Map<String, String> buildUnfreezeContinueParams() {
        Map<String, String> params = buildSmsPageMap();
        params.put("modid", "div20200811094237464");
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildUnfreezeCancelParams() {
        Map<String, String> params = buildSmsPageMap();
        params.put("modid", "div20200811094237464");
        params.put("eleid", "");
        return params;
    }

    /**
     * These two start from buildPageParams rather than the SMS page map, so they carry that
     * method's module id. The unfreeze dialog buttons report them.
     */
    private Map<String, String> buildPayFailCancelParams() {
        Map<String, String> params = buildPageParams();
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildPayFailExposeParams() {
        Map<String, String> params = buildPageParams();
        params.put("eleid", "");
        return params;
    }

    /**
     * 根据证书申请结果构建证书激活参数
     */
    private Bundle buildCertBundle(ScapApplyResponse applyResponse) {
        // Bundle for the activation request: the request id and serial number from the apply
        // response, the current global pay order id, and a PKCS#10 request built by CertService
        // from the returned DN.
        Bundle params = new Bundle();
        params.putString("", applyResponse.getCerReqId());
        params.putString("cerSeirlNumber", applyResponse.getSn());// 证书序列号
        params.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        // 构建证书请求
        String csr = CertService.getInstance().generateCertReq(getActivity(), applyResponse.getDn(), "", CFCAPublicConstant.CERT_TYPE.values()[1], CFCAPublicConstant.CERT_SYS.SINGLE_CERT);
        // The request is built on this device by CertService, using the DN the apply response
        // returned.
        params.putString("pkcs10", csr);
        return params;
    }

    private void initViews(View parent) {
        // initMoneyViews must run before refreshPromotion, which writes to the money views, and
        // maskPhone must be read before updatePhoneTip shows it.
        setTitleText(PayResourceUtils.getString3(R.string.paysdk_head_title_fillin_phone_sms));
        noPhoneTip = (TextView) parent.findViewById(R.id.sms_no_phone_tip);
        phoneTip = (TextView) parent.findViewById(R.id.sms_phone_tip);
        phoneLabel = (TextView) parent.findViewById(R.id.sms_phone_lab);
        initMoneyViews(parent);
        maskPhone = StringUtil2.getBundleString(args, "maskPhone", "");
        updatePhoneTip();
        refreshPromotion();
        smsCodeInput = (EditText) parent.findViewById(R.id.epp_sms_code);
        // The secure keyboard is tied to the code field and shown from onResume; hideKeyboard
        // closes it on every click and on pause.
        safeKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), smsCodeInput,3);
        safeKeyboard.setLongPress(true);
        getSmsButton = (Button) parent.findViewById(R.id.epp_getsms_code);
        getSmsButton.setOnClickListener(this);
        nextButton = (Button) parent.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        // Next stays off until smsCodeWatcher sees exactly six characters.
        nextButton.setEnabled(false);
        smsCodeInput.addTextChangedListener(smsCodeWatcher);

        smsCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus records the get-SMS click analytics; losing focus records
                // nothing.
                if(hasFocus){
                    AnalyticsHelper.initStatistics(buildGetSmsClickParams());
                }
            }
        });
        // 绑定短信验证码输入删除按钮和清空输入框
        View deleteButton = parent.findViewById(R.id.smscode_delete);
        // The limit of 6 passed here matches the six-character length the watcher needs to enable
        // Next.
        EditTextHelper.bindDigitClearButton(smsCodeInput, deleteButton, 6);

        noSmsProtocolView = (TextView) parent.findViewById(R.id.paysdk2_no_sms_protoy);
        noSmsProtocolView.setOnClickListener(this);

        // A countdown of 60,000 ms with a 1,000 ms tick, so 60 ticks on the get-SMS button. It
        // starts at once, because the arguments already hold a send-SMS result, and
        // SendSmsCallback starts it again after each successful resend.
        timeCount = new TimeCount(60000, 1000, getSmsButton,
                new TimeCount.TimeCountFinishListener() {

                    @Override
                    public void onCountFinished() {

                    }
                });
        timeCount.start();
    }

    /**
     * Turns Next on or off by the trimmed length alone: "12345" turns it off, "123456" or " 123456
     * " turns it on, and seven characters turn it off again. Digits and the server rule are
     * checked later, in verifySmsAndPay.
     */
    TextWatcher smsCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Reads the field again rather than the Editable, so the trim covers the whole current
        // text.
        @Override
        public void afterTextChanged(Editable s) {
            String smsCode = smsCodeInput.getText().toString().trim();
            if (smsCode.length() == 6) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }
    };
    /**
     * The normal face-check path passes true for the first-verification flag. The anti-fraud face
     * dialog calls verifyFaceWithFlag directly with false.
     */
    private void verifyFace(FragmentActivity activity, final ValidateFaceElement validateFaceElement) {
        verifyFaceWithFlag(activity, validateFaceElement, true);
    }

    /**
     * Saves the face token and serial in args so the next pay request carries them. It then
     * submits again through submitSmsCode, which skips the code checks and the loading dialog that
     * verifySmsAndPay adds.
     */
    private void onFaceTokenResult(String faceToken, String serialNo) {
        args.putString("faceToken", faceToken);
        args.putString("faceSerialNo", serialNo);
        // 人脸后继续支付(短信)
        if (PayKernelApplication.isEpaHost()) {
            new Thread() {
                @Override
                public void run() {
                    submitSmsCode(smsCodeInput.getText().toString().trim());
                }
            }.start();
        } else {
            submitSmsCode(smsCodeInput.getText().toString().trim());
        }
    }

    /**
     * When the card-info fragment is already on screen, the server's tip goes to it through
     * showErrorMessage instead of opening a second one. Otherwise it closes a paying CustomDialog2
     * and opens the card-info screen.
     */
    private void handleNeedCardInfo(QuickPaymentResponse response) {
        if (isCardInfoShowing()) {
            showErrorMessage(response.getCheckCvv2OrExpDateTips());
        } else {
            dismissDialog();
            QPaySignCardInfoFragment cardInfoFragment = new QPaySignCardInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("titleName", response.getCheckCvv2OrExpDateTips());
            bundle.putBoolean("", response.isNeedCvv2());
            bundle.putBoolean("needDate", response.isNeedExpDate());
            cardInfoFragment.setArguments(bundle);
            // Back asks whether to leave the payment. Confirm stores CVV2, expiry and the reply
            // handler in args and submits again through the checked path, so a further
            // need-card-info response reaches the open fragment.
            cardInfoFragment.setCardInfoListener(new QPaySignCardInfoFragment.getCardInfoListener() {
                @Override
                public void onBack() {
                    showNotCompleteDialog();
                }

                @Override
                public void onConfirm(String cvv2, String expDate, Handler handler) {
                    args.putString("", cvv2);
                    args.putString("expDate", expDate); // 有效期
                    resultHandler = handler; // 接口返回错误信息时报传给CardInfo。
                    submitSms(smsCodeInput.getText().toString().trim());
                }
            });

            // The tag must stay the same as the one isCardInfoShowing looks up, or a repeat
            // response would stack another card-info screen.
            baseActivity.addFullscreenFragment(cardInfoFragment, "QPaySingCardInfoFragment", true);
        }
    }

    /**
     * Sends paySmsFlag false. Only the second-SMS confirm path calls verifySmsAndPay with true.
     */
    private void submitSms(String smsCode) {
        verifySmsAndPay(smsCode, false);
    }

    /**
     * In Epp mode none of these views are looked up and they stay null, so code that touches them
     * checks !isEppMode first. The sale detail label gets its click listener only here.
     */
    private void initMoneyViews(View root) {
        if (!isEppMode) {
            moneyLayout = (LinearLayout) root.findViewById(R.id.money_lay);
            moneyTip = (TextView) root.findViewById(R.id.sms_money_tip);
            saleMoneyTip = (TextView) root.findViewById(R.id.sms_sale_money_tip);
            saleMoneyTipYuan = (TextView) root.findViewById(R.id.sms_sale_money_tip_yuan);
            saleDetailLabel = (TextView) root.findViewById(R.id.sms_sale_detail_lab);
            saleMoneyLabel = (TextView) root.findViewById(R.id.sms_sale_money_lab);
            saleMoneyComma = (TextView) root.findViewById(R.id.sms_sale_money_comma);
            salePreDiscount = (TextView) root.findViewById(R.id.sms_sale_money_pre_discount);
            saleDiscount = (TextView) root.findViewById(R.id.sms_sale_money_discount);
            saleLayout = (LinearLayout) root.findViewById(R.id.sale_lay);

            // 设置事件监听
            saleDetailLabel.setOnClickListener(this);
        }
    }

    /**
     * Skips the digit and rule checks and the loading dialog; only the face-token resubmit uses
     * it.
     */
    private void submitSmsCode(String smsCode) {
        payWithSms(smsCode, false);
    }

    /**
     * 刷新订单金额
     */
    private void refreshPromotion() {

        // The whole refresh is skipped in Epp mode. The money tip always shows the converted final
        // amount; an empty amount can only get this far when the host is neither QPaySecActivity
        // nor QPayFirstActivity.
        if (!isEppMode) {
            moneyTip.setText(AmountUtils.convertF2Y(cashierSendSms.getFinalPayAmount()));
            if (TextUtils.isEmpty(cashierSendSms.getFinalPayAmount())) {
                saleMoneyTip.setVisibility(View.GONE);
            }
            if (cashierSendSms.getPromotionTips() != null) {
                // With promotion tips but no details, the sale row is hidden and the money row
                // gets a 30 dp top margin. The branch with no promotion tips at all does the same.
                if ((cashierSendSms.getPromotionTips().getPromotionDetails() == null) || (cashierSendSms.getPromotionTips().getPromotionDetails().size() == 0)) {
                    saleLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moneyLayout.getLayoutParams();
                    layoutParams.setMargins(0, PayResourceUtils.dpToPx(getActivity(), 30), 0, 0);
                    moneyLayout.setLayoutParams(layoutParams);
                } else {
                    saleLayout.setVisibility(View.VISIBLE);
                    // label records whether a promotion name exists, and that decides the comma
                    // between the name and the discount. A name plus discount tips shows the
                    // comma; no name hides it even when a discount is shown.
                    boolean label = true;
                    boolean salePriceLabel = false;
                    // 如果优惠文案不为空展示优惠多少元或者优惠规则
                    if (cashierSendSms.getPromotionTips().getPromotionName() != null) {
                        // Only the empty string counts as "no random amount", so a null onlyRandom
                        // also takes the first branch and hides the money label. Both branches set
                        // the same tip text; only the second also shows the yuan suffix.
                        if (!"".equals(cashierSendSms.getPromotionTips().getPromotionName().getOnlyRandom())) {
                            salePriceLabel = true;
                            saleMoneyLabel.setVisibility(View.GONE);
                        } else {
                            saleMoneyLabel.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(cashierSendSms.getPromotionTips().getPromotionName().getShowTips())) {

                            label = true;
                            if (salePriceLabel) {
                                saleMoneyTip.setText(cashierSendSms.getPromotionTips().getPromotionName().getShowTips());
                            } else {
                                saleMoneyTip.setText(cashierSendSms.getPromotionTips().getPromotionName().getShowTips());
                                saleMoneyTipYuan.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        label = false;
                        saleMoneyLabel.setVisibility(View.GONE);
                    }
                    if (cashierSendSms.getPromotionTips().getDiscountTips() != null) {
                        if (label) {
                            saleMoneyComma.setVisibility(View.VISIBLE);
                        } else {
                            saleMoneyComma.setVisibility(View.GONE);
                        }
                        salePreDiscount.setVisibility(View.VISIBLE);
                        salePreDiscount.setText(cashierSendSms.getPromotionTips().getDiscountTips().getFeeLable());

                        saleDiscount.setVisibility(View.VISIBLE);
                        saleDiscount.setText(cashierSendSms.getPromotionTips().getDiscountTips().getActivityDiscount());
                    } else {
                        saleMoneyComma.setVisibility(View.GONE);
                        salePreDiscount.setVisibility(View.GONE);
                        saleDiscount.setVisibility(View.GONE);
                    }
                }
                // Exposure analytics are sent only when promotion tips exist, whether or not they
                // have details.
                AnalyticsHelper.updateStatistics(buildSmsPageMapWithModId());

            } else {
                saleLayout.setVisibility(View.GONE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moneyLayout.getLayoutParams();
                layoutParams.setMargins(0, PayResourceUtils.dpToPx(getActivity(), 30), 0, 0);
                moneyLayout.setLayoutParams(layoutParams);
            }
        }


    }

    /**
     * 弹出再次支付弹窗
     */
    private void showPayAgainDialog(String message) {
        // This local Bundle hides the args field; it only configures the dialog. Cancel aborts the
        // SDK and the right button restarts the common pay flow.
        Bundle args = new Bundle();
        CustomDialog2.setLeftBtnText(args, R.string.paysdk_cancel);
        CustomDialog2.setRightBtnText(args, R.string.paysdk_dialog_payagain_text);
        CustomDialog2.setContent(args, message);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.reCommonPay(getActivity());
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), args);

    }

    private void initPresenters() {
        // One QuickPayRequest carries three listeners: sendSms results go to SendSmsCallback,
        // signQuickPay results go to QuickPayCallback, and raw results go to SecondSmsCallback.
        // The certificate helper is separate and gets its listener for each dispatch.
        quickPayPresenter = new QuickPayRequest();
        sendSmsCallback = new SendSmsCallback();
        quickPayPresenter.setSendSmsCallback(sendSmsCallback);

        quickPayCallback = new QuickPayCallback();
        quickPayPresenter.setQuickPayCallback(quickPayCallback);

        secondSmsCallback = new SecondSmsCallback();
        quickPayPresenter.setQuickPayRawCallback(secondSmsCallback);

        //证书申请，证书激活
        cashierRequester = new ScapRequestHelper();
        scapApplyCallback = new ScapApplyCallback();
        scapActivateCallback = new ScapActivateCallback();
    }

    /**
     * Handles the result of a code resend started by requestSms. The loading dialog is closed
     * first, even when the fragment is no longer valid.
     */
    private class SendSmsCallback implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse result) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), AddCardSmsFragment.this)) return;
            // On success the countdown restarts and cashierSendSms is replaced, so the next
            // submission uses the new session id and serial number.
            if ("0000".equals(result.getResponseCode())) {

                timeCount.start();

                cashierSendSms = (CashierSendSms) result.getPayload();

                // This local hides the maskPhone field. Only args gets the new value; the field
                // and the phone label keep what they had.
                String maskPhone = cashierSendSms.getSmsInfo().getHidePhone();

                if (TextUtils.isEmpty(maskPhone)) {
                    ToastUtil.showMessage(getString(R.string.paysdk_sms_send_success));
                } else {
                    ToastUtil.showMessage(getString(R.string.paysdk_phone_send_success, maskPhone));
                }

                //如果返回的payOrderId不为空且不为null的情况下，以返回的为准
                if (!TextUtils.isEmpty(cashierSendSms.getPayOrderId()) && !"null".equals(cashierSendSms.getPayOrderId())) {
                    args.putString("payOrderId", cashierSendSms.getPayOrderId());
                }
                if (!TextUtils.isEmpty(maskPhone)) {
                    args.putString("maskPhone", maskPhone);

                }
            } else {
                if (result.getResponseMsg() != null) {
                    ToastUtil.showMessage(result.getResponseMsg());
                }
            }
        }
    }

    /**
     * 构建通用支付参数
     */
    private Bundle buildPayParams() {
        // Request body for the certificate apply call (code 1012): the global pay order id plus
        // the host app's name and package.
        Bundle params = new Bundle();
        params.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        params.putString("appName", FunctionUtils2.getAppName(getActivity()));
        params.putString("appPackage", getActivity().getPackageName());
        return params;
    }

    /**
     * Builds a new Bundle for the second-SMS screen instead of handing over args. payOrderId is
     * taken from the SMS result, then the order info, then the global pay order id, whichever is
     * first non-empty. The card and order details are copied from this.args.
     */
    private Bundle buildSecondSmsBundle() {
        Bundle args = new Bundle();
        args.putString("maskPhone", maskPhone);
        if (!TextUtils.isEmpty(cashierSendSms.getPayOrderId())) {
            args.putString("payOrderId", cashierSendSms.getPayOrderId());
        } else if (!TextUtils.isEmpty(orderInfo.getPayOrderId())) {
            args.putString("payOrderId", orderInfo.getPayOrderId());
        } else {
            args.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        }
        args.putString("smsType", "");
        args.putStringArray("merchantOrderIds", this.args.getStringArray("merchantOrderIds"));
        args.putString("orderType", this.args.getString("orderType"));
        // Same payment mode as requestSms, but it copies quick-auth id and type unchanged even
        // when empty. payMoney 1250 becomes the string "1250".
        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayChannelCode(cardBinCheck.getPayChannelCode());
        payModeBean.setPayTypeCode(cardBinCheck.getPayTypeCode());
        payModeBean.setProviderCode(cardBinCheck.getProviderCode());
        payModeBean.setRcsCode(cardBinCheck.getRcsCode());
        payModeBean.setQuickAuthId(cashierSendSms.getQuickAuthId());
        payModeBean.setQuickAuthType(cashierSendSms.getQuickAuthType());
        payModeBean.setQuickPayScene("QuickSignPay");
        payModeBean.setPayMoney(payMoney + "");
        args.putParcelable("payModeBean", payModeBean);
        args.putParcelableArrayList("salesModeStamp", this.args.getParcelableArrayList("salesModeStamp"));
        args.putParcelableArrayList("selectedCoupons", this.args.getParcelableArrayList("selectedCoupons"));
        args.putParcelableArrayList("otherCombPayInfo", this.args.getParcelableArrayList("otherCombPayInfo"));
        args.putString("bankName", this.args.getString("bankName"));
        args.putString("certNo", this.args.getString("certNo"));
        args.putString("cardType", this.args.getString("cardType"));
        args.putString("", this.args.getString(""));
        args.putString("expYear", this.args.getString("expYear"));
        args.putString("expMonth", this.args.getString("expMonth"));
        args.putString("mobileNo", this.args.getString("mobileNo"));
        args.putString("cardHolderName", this.args.getString("cardHolderName"));
        args.putString("cardNo", this.args.getString("cardNo"));
        return args;
    }

    private void requestSms() {
        // The loading dialog shown here is closed by SendSmsCallback.
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));

        // Only two fallbacks here: the SMS result's payOrderId, then the order info's. The global
        // pay order id is not used.
        if (!TextUtils.isEmpty(cashierSendSms.getPayOrderId())) {
            args.putString("payOrderId", cashierSendSms.getPayOrderId());
        } else {
            args.putString("payOrderId", orderInfo.getPayOrderId());
        }
        PayModeBean payModeBean = new PayModeBean();
        payModeBean.setPayChannelCode(cardBinCheck.getPayChannelCode());
        payModeBean.setPayTypeCode(cardBinCheck.getPayTypeCode());
        payModeBean.setProviderCode(cardBinCheck.getProviderCode());
        payModeBean.setRcsCode(cardBinCheck.getRcsCode());
        // With no quick-auth id an empty id is sent and the type is not set.
        if (!TextUtils.isEmpty(cashierSendSms.getQuickAuthId())) {
            payModeBean.setQuickAuthId(cashierSendSms.getQuickAuthId());
            payModeBean.setQuickAuthType(cashierSendSms.getQuickAuthType());
        } else {
            payModeBean.setQuickAuthId("");
        }
        payModeBean.setQuickPayScene("QuickSignPay");
        payModeBean.setPayMoney(payMoney + "");
        // payModeBean stays in args after this call, so a later signQuickPay sends the same
        // payment mode.
        args.putParcelable("payModeBean", payModeBean);
        quickPayPresenter.sendSms(args);
    }

    /**
     * Asks FunctionUtils2 to match the server's certificate serial list against certificates on
     * the device; an empty result means no match. It needs getSecurity() to be non-null, which
     * submitSmsOrCert checks first.
     */
    private boolean hasCert() {
        String[] certArray = cashierResponse.getSecurity().getCerSeirlNumberList();
        String certSNsWithAlias = FunctionUtils2.getCertSerialNumber(getActivity(), certArray);
        return !certSNsWithAlias.equals("");
    }

    private void openSecondSms() {

        // The confirm callback replaces cashierSendSms only when the second screen passes a new
        // result. It then submits through verifySmsAndPay with isCardWrong true, which sends
        // paySmsFlag true.
        QPayBankSecondSMSFragment bankSms = new QPayBankSecondSMSFragment();
        bankSms.setArguments(buildSecondSmsBundle());
        bankSms.setSecondSmsListener(new QPayBankSecondSMSFragment.SecondSmsListener() {
            @Override
            public void onSmsConfirmed(CashierSendSms sendSms, String smsCode) {
                if (sendSms != null) {
                    cashierSendSms = sendSms;
                }
                verifySmsAndPay(smsCode, true);
            }
        });
        ((BaseActivity) getActivity()).addFragment(bankSms, "QPayBankSecondSMSFragment", true);
    }

    private class QuickPayCallback implements NetDataListener<SignedResponse> {

        /**
         * Each branch below returns, so the first matching condition wins. A reply with both
         * unfreeze info and needPaySms shows only the unfreeze dialog.
         */
        @Override
        public void onResponse2(SignedResponse result) {
            // Both the pay loading and the face-check loading from startFaceVerify are closed
            // before the validity check, so they close even when the fragment is gone.
            LoadingDialog2.getInstance().dismiss();

            stopFaceVerify();

            String payCostTime = "";
            // payCostTime counts from the SDK's start time and is filled only when CashierConfig
            // is enabled. payCost below counts from requestStartTime.
            if (CashierConfig.getInstance().isEnabled()) {
                payCostTime = String.valueOf(System.currentTimeMillis() - SNPay.getInstance().getStartTime());
            }

            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), AddCardSmsFragment.this)) return;

            // On a network error it reports the error class and message against the sign URL. A
            // CustomDialog2 with its right button off gets its buttons reset and a paying
            // SourcePriceDialog goes back to idle, so either can be pressed again; an open
            // card-info screen gets a server-error text. No other message is shown.
            if (result.getError() != null) {
                VolleyError error = result.getError();
                String servletName = EnvironmentConfig.getInstance2().baseUrl + "pays/signQuickPays.do";
                AnalyticsHelper.reportResult(statisticsKey, servletName, error.getClass().getSimpleName(), " $ " + error.getMessage());
                if ((CustomDialog2.getInstance() != null) && CustomDialog2.getInstance().isRightButtonDisabled()) {
                    CustomDialog2.getInstance().resetButtons();
                }
                if ((SourcePriceDialog.getInstance() != null) && SourcePriceDialog.getInstance().isPaying()) {
                    SourcePriceDialog.getInstance().showIdleState();
                }
                if (isCardInfoShowing()) {
                    showErrorMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                }
                return;
            }
            long payCost = System.currentTimeMillis() - requestStartTime;
            AnalyticsHelper.reportCost(statisticsKey, payCost);
            if ("0000".equals(result.getResponseCode())) {

                // Read before any branch; it decides the pay-password guide below and the split
                // between the activated and not-activated result paths.
                boolean alreadyActivate = accountInfo.isIsActivate();
                final QuickPaymentResponse response = (QuickPaymentResponse) result.getPayload();
                // 返回的payOrderId不为空时以返回的为准
                if (!TextUtils.isEmpty(response.getPayOrderId())) {
                    SNPay.getInstance().setPayOrderId(response.getPayOrderId());
                    args.putString("payOrderId", response.getPayOrderId());
                }

                if (isFrontCashier && !TextUtils.isEmpty(response.getPaySuccessUrl())) {
                    SNPay.getInstance().setCallbackUrl(response.getPaySuccessUrl());
                }

                // handleUnfreeze returns true only when it has shown its dialog; the paying
                // dialogs are closed after it, before returning.
                if (handleUnfreeze(response.getUnfreezeInfo())) {
                    dismissDialogs();
                    return;
                }
                // Dialog that cannot be cancelled. Continue closes it and starts a face check with
                // the first-verification flag set to false; the other button aborts the SDK.
                if (response.isNeedCsiAntiFraudAndFace()) {
                    dismissDialogs();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isCancelable",false);
                    bundle.putBoolean("mIsTipsShow", true);
                    bundle.putBoolean("mIsMarkShow", true);
                    bundle.putString("mTitle", "");
                    bundle.putString("mContent", response.getCsiAntiFraudAndFaceMsg());
                    bundle.putString("mTips", "\u7ee7\u7eed\u652f\u4ed8\u5c06\u83b7\u53d6\u8bbe\u5907\u76f8\u673a\u6743\u9650\u8fdb\u884c\u4eba\u8138\u8bc6\u522b\u4ee5\u6838\u9a8c\u8eab\u4efd");
                    bundle.putString("mLeftBtnTxt", "");
                    bundle.putString("mRightBtnTxt", "");
                    FraudFaceDialog.showDialog(getFragmentManager(), bundle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FraudFaceDialog.close();
                            verifyFaceWithFlag(getActivity(), response.getValidateFaceElement(), false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    });
                    return;
                }
                //针对双价格添加原价支付逻辑
                if (response.getOriginaPricePayElement() != null) {
                    dismissDialogs();

                    Bundle bundle = new Bundle();
                    bundle.putString("title", response.getOriginaPricePayElement().getOriginaPriceTips());
                    bundle.putString("priceTxt", response.getOriginaPricePayElement().getOriginaPrice() + "");
                    SourcePriceDialog.setPayClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SourcePriceDialog.getInstance().showPayingState();
                            args.putString("reqSource", "10");
                            submitSms(smsCodeInput.getText().toString().trim());
                        }
                    });
                    SourcePriceDialog.setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SourcePriceDialog.getInstance().dismissDialog();
                            // 重新支付逻辑
                            if (isQPaySec && SNPay.getInstance().isAggregatePay) {
                                Bundle args = getArguments();
                                int checkedModel = args.getInt("checkedModel");
                                SDKUtils.startNoPwdPayEntry(getActivity(), checkedModel, SNPay.getInstance().aggregateChannelInfo);
                            } else {
                                SDKUtils.startNewPayEntry(getActivity(), PayRequestCode.requestCode);
                            }
                            getActivity().finish();
                        }
                    });

                    bundle.putBoolean("isCancelable",false);
                    SourcePriceDialog.showDialog(getFragmentManager(), bundle);
                    return;
                }
                //针对防钓鱼拦截做处理
                if (response.isNeedCsiAntiFraud()) {
                    dismissDialogs();
                    Bundle bundle = new Bundle();
                    CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_card_sign_dialog_continue);
                    CustomDialog2.setLeftBtnColor(bundle, R.color.paysdk_color_333333);
                    CustomDialog2.setRightBtnText(bundle, R.string.paysdk_card_sign_dialog_exit);
                    CustomDialog2.setWarning(bundle, true);
                    CustomDialog2.setTitle(bundle, R.string.paysdk_card_sign_dialog_title);
                    CustomDialog2.setTitleColor(bundle, R.color.paysdk_color_333333);
                    CustomDialog2.setTitleBold(bundle, true);
                    CustomDialog2.setContent(bundle, response.getCsiAntiFraudMsg());
                    CustomDialog2.setBackgroundRes(bundle, R.drawable.paysdk_bg_buttongray_normal);
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.getInstance().showPayingState();
                            antiFraudFlags.put("csiAntiFraudGoPay", true);
                            submitSms(smsCodeInput.getText().toString().trim());

                        }
                    });
                    CustomDialog2.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }

                    });
                    bundle.putBoolean("isCancelable",false);
                    CustomDialog2.showDialog(getFragmentManager(), bundle);
                    return;
                }

                // A need-CVV2 or need-expiry reply opens or updates the card-info screen; its
                // confirm submits again.
                if (response.isNeedCvv2() || response.isNeedExpDate()) {
                    dismissDialogs();
                    handleNeedCardInfo(response);
                    return;
                }

                //二次短信入口
                if (response.isNeedPaySms()) {
                    dismissDialogs();
                    openSecondSms();
                    return;
                }

                //人脸检测
                if (response.getValidateFaceElement() != null) {
                    if (!TextUtils.isEmpty(response.getValidateFaceElement().getNeedFace()) && "1".equals(response.getValidateFaceElement().getNeedFace())) {
                        // 需要人脸验证
                        verifyFace(getActivity(), response.getValidateFaceElement());
                    } else if ("0".equals(response.getValidateFaceElement().getVerifyStatus())) {
                        PaySdkKernelFaceVerifyManager.getInstance().showFailedDialog(getChildFragmentManager(), args, new PaySdkKernelFaceVerifyManager.FaceVerifyListener() {
                            @Override
                            public void onCancel() {
                                onFaceVerifySuccess();
                            }

                            @Override
                            public void onRetry() {
                                verifyFace(getActivity(), response.getValidateFaceElement());
                            }

                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onSuccess(String faceToken) {
                            }
                        });
                    }
                    return;
                }

                // Runs before the pay statistics and before payFinished is set. An activated
                // account with a SET_PAY_PWD lead goes to the password guide and the host
                // finishes.
                if (response.getLeadInfo() != null && "SET_PAY_PWD".equals(response.getLeadInfo().getLeadType()) && alreadyActivate) {
                    Intent intent = new Intent(getActivity(), GuideSetPayPwdActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }

                // From here on the payment is treated as finished, whichever guide or exit
                // follows.
                SDKUtils.reportPayStats("", payCostTime);

                SNPay.getInstance().setPayFinished(true);

                // 完善支付信息开关，1：打开
                final String completeUserInfoSwitch = response.getCompleteUserInfoSwitch();
                // Activated account: a bind-user guide opens the login success screen with the
                // amount and bind-SMS switch; any other case goes to handleQuickPayResult.
                if (alreadyActivate) {
                    if (PayLeadChecker.getInstance().isBindUserGuide(response.getLeadInfo())) {
                        Intent intent = new Intent(getActivity(), LoginPaySuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("payMoney", payMoney);
                        bundle.putBoolean("bindSmsSwitch", response.isBindSmsSwitch());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().finish();
                        return;

                    } else {
                        handleQuickPayResult(response);
                    }
                } else {
                    // Not activated: the activation screen opens only when aliasType is non-empty,
                    // not "3", and the switch is "1". An aliasType of "3" goes to
                    // handleQuickPayResult whatever the switch says. The host is not finished
                    // here.
                    if (!TextUtils.isEmpty(accountInfo.getAliasType())
                            && !"3".equals(accountInfo.getAliasType())) {
                        if (!TextUtils.isEmpty(completeUserInfoSwitch) && "1".equals(completeUserInfoSwitch)) {
                            Intent intent = new Intent(getActivity(), EppActivateActivity.class);
                            Bundle bundle = new Bundle();
                            // Quick-auth id and type are passed only when the SMS result has an
                            // id.
                            if (!TextUtils.isEmpty(cashierSendSms.getQuickAuthId())) {
                                bundle.putString("quickAuthId", cashierSendSms.getQuickAuthId());
                                bundle.putString("quickAuthType", cashierSendSms.getQuickAuthType());
                            }
                            bundle.putString("totalFee", args.getString("totalFee"));
                            bundle.putString("mobileNo", args.getString("mobileNo"));
                            bundle.putString("aliasType", accountInfo.getAliasType());
                            bundle.putBoolean("isBindPhone", accountInfo.isIsBindPhone());
                            bundle.putBoolean("isNeedBankPhone", getArguments().getBoolean("isNeedBankPhone")); // 是否需要银行卡预留手机号标识
                            bundle.putString("userName", accountInfo.getUserName());
                            bundle.putString("userAccount", accountInfo.getAccountNo());
                            bundle.putString("salesDesc", response.getSalesDesc());
                            bundle.putBoolean("leadJotPay", response.isLeadJotPay());//是否展示速支付营销
                            bundle.putParcelable("leadInfo", response.getLeadInfo());
                            bundle.putString("", response.getJotPayTip());
                            bundle.putString("jotPayAgreement", response.getJotPayAgreement()); //速支付协议
                            intent.putExtras(bundle);
                            getActivity().startActivity(intent);
                        } else {
                            handleQuickPayResult(response);
                        }
                    } else {
                        handleQuickPayResult(response);
                    }
                }

            } else {

                // Business failure: statistics are still reported. A CustomDialog2 with its right
                // button off is closed so that the error dialog can replace it.
                SDKUtils.reportPayStats("", payCostTime);

                String errorCode = result.getResponseCode();
                String errorMsg = result.getResponseMsg();
                if ((CustomDialog2.getInstance() != null) && CustomDialog2.getInstance().isRightButtonDisabled()) {
                    CustomDialog2.dismissDialog();
                }

                // A help link wins over every code below. The listed codes either show a toast
                // (0218, 0219) or a confirm dialog. 0220 only closes its dialog and keeps the user
                // on this page, while 0206, 0234 and 0235/0236 exit with ABORT, SUCCESS and ERROR.
                if(!TextUtils.isEmpty(result.getHelpLink())){
                    com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.showHelpDialog(getActivity(),errorMsg,result.getHelpLink());
                } else if ("0218".equals(errorCode) || "0219".equals(errorCode)) {
                    ToastUtil.showMessage(errorMsg);
                }
                else if ("0206".equals(errorCode)) {
                    Bundle args = new Bundle();
                    CustomDialog2.setLeftBtnText(args, R.string.paysdk_confrim);
                    CustomDialog2.setContent(args, errorMsg);
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    });
                    args.putBoolean("isCancelable",false);
                    CustomDialog2.showDialog(getFragmentManager(), args);
                } else if ("0220".equals(errorCode)) {
                    Bundle args = new Bundle();
                    CustomDialog2.setLeftBtnText(args, R.string.paysdk_confrim);
                    CustomDialog2.setContent(args, errorMsg);
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            CustomDialog2.dismissDialog();
                        }
                    });
                    CustomDialog2.showDialog(getFragmentManager(), args);
                } else if ("0234".equals(errorCode)) {

                    Bundle args = new Bundle();
                    CustomDialog2.setLeftBtnText(args, R.string.paysdk_confrim);
                    CustomDialog2.setContent(args, errorMsg);
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                        }
                    });
                    args.putBoolean("isCancelable", false);
                    CustomDialog2.showDialog(getFragmentManager(), args);
                } else if ("0235".equals(errorCode) || "0236".equals(errorCode)) {

                    Bundle args = new Bundle();
                    CustomDialog2.setLeftBtnText(args, R.string.paysdk_confrim);
                    CustomDialog2.setContent(args, errorMsg);
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                        }
                    });
                    args.putBoolean("isCancelable", false);
                    CustomDialog2.showDialog(getFragmentManager(), args);
                } else {
                    // Message fallback for other codes: an empty message with code "9999" becomes
                    // the failed tip followed by "(9999)", and with no code it is just the tip.
                    if (TextUtils.isEmpty(errorMsg)) {
                        if (!TextUtils.isEmpty(errorCode)) {
                            errorMsg = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip) + '(' + errorCode + ')';
                        } else {
                            errorMsg = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
                        }
                    }
                    Bundle args = new Bundle();
                    // The front cashier gets a single back button that exits with
                    // ADD_CARD_SUCCESS_PAY_FAIL, after restoring the aggregate channel for a
                    // QPaySec host. Otherwise cancel exits with FAILURE and the right button marks
                    // isFromSignFailed and restarts the common pay flow.
                    if (isFrontCashier) {
                        CustomDialog2.setLeftBtnText(args, R.string.paysdk_front_back);
                    } else {
                        CustomDialog2.setLeftBtnText(args, R.string.paysdk_cancel);
                        CustomDialog2.setRightBtnText(args, R.string.paysdk_select_other_payment);
                    }
                    CustomDialog2.setContent(args, errorMsg);
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                            if (isFrontCashier) {
                                if (isQPaySec) {
                                    if (SNPay.getInstance().isAggregatePay) {
                                        SNPay.getInstance().setPayChannel(SNPay.getInstance().aggregateChannelInfo);
                                    }
                                }
                                SDKUtils.exitSDK(SNPay.PayResultCode.ADD_CARD_SUCCESS_PAY_FAIL);
                            } else {
                                SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                            }

                        }
                    });
                    if (!isFrontCashier) {
                        CustomDialog2.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog2.dismissDialog();
                                if (isFrontCashier) {
                                    SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
                                } else {
                                    SNPay.getInstance().getExtras().putBoolean("isFromSignFailed", true);
                                    SDKUtils.reCommonPay(getActivity());
                                }

                            }

                        });
                    }
                    args.putBoolean("isCancelable", false);
                    CustomDialog2.showDialog(getFragmentManager(), args);
                }
            }
        }

    }

    /**
     * 异常信息返回第二次验证码页面
     */
    public void showErrorMessage(String errorMsg) {
        // Posts to the card-info fragment's handler: an empty message sends isFragmentClose true,
        // and a non-empty one sends the text with isFragmentClose false.
        Message message = new Message();
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(errorMsg)) {
            // 该状态下回到验证码确认页面
            bundle.putBoolean("isFragmentClose", true);
        } else {
            bundle.putString("errorMsg", errorMsg);
            bundle.putBoolean("isFragmentClose", false);
        }

        message.setData(bundle);
        resultHandler.sendMessage(message);
    }

    /**
     * 解冻处理
     */
    public boolean handleUnfreeze(final UnfreezeInfo unfreezeInfo) {
        // Needs both a URL and a message. Without them it returns false, and QuickPayCallback
        // moves on to its next check.
        if (unfreezeInfo == null ||
                TextUtils.isEmpty(unfreezeInfo.getUnfreezeUrl()) ||
                TextUtils.isEmpty(unfreezeInfo.getUnfreezeMsg())) {
            return false;
        }
        AnalyticsHelper.updateStatistics(buildPageParams());

        final Activity activity = getActivity();
        Bundle args = new Bundle();
        args.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(args, R.string.paysdk_card_sign_dialog_exit);
        CustomDialog2.setRightBtnText(args, R.string.paysdk_dialog_user_unfreeze);
        CustomDialog2.setBackgroundRes(args, R.drawable.paysdk_bg_buttongray_normal);
        CustomDialog2.setContent(args, unfreezeInfo.getUnfreezeMsg());
        // The left button only closes the dialog and keeps the user on this page. The right one
        // opens the unfreeze H5 page and does nothing with its result.
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildPayFailCancelParams());
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildPayFailExposeParams());
                CustomDialog2.dismissDialog();
                SNFundUnfreezeManager.getInstance().startUnfreezeH5(activity, unfreezeInfo.getUnfreezeUrl(), new SNFundUnfreezeManager.FundUnfreezeListener() {
                    @Override
                    public void onResult(KernelConfig.CashierResult cashierResult) {
                    }
                });
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), args);
        return true;
    }

    void submitSmsOrCert() {
        // A certificate is needed only when the security block exists, requires certificates for
        // all payments, and none is installed. Then the chain is apply → activate → import →
        // submitSms; otherwise the code is submitted at once. The click is tracked either way.
        if (cashierResponse.getSecurity() != null && cashierResponse.getSecurity().isAllNeedCert() && !hasCert()) {
            requestCertApply();
        } else {
            submitSms(smsCodeInput.getText().toString().trim());
        }
        AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_statistics_signcard_sms_code));
    }

    /**
     * 请求证书申请
     */
    void requestCertApply() {
        // The loading dialog shown here is closed by ScapApplyCallback, which shows it again for
        // the activation step.
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
        cashierRequester.dispatchRequest(buildPayParams(), 1012, scapApplyCallback, ScapApplyResponse.class);
    }

    /**================================================统计相关**************/

    public Map<String, String> buildPageParams() {
        // Base analytics map with only page, module and element ids; the unfreeze dialog and the
        // pay-fail builders use it.
        Map<String, String> params = new HashMap<>();
        params.put("pageid", ""); //页面id
        params.put("modid", "div20200220130112235");//模块id
        params.put("eleid", ""); //元素id
        return params;
    }

    public void handleQuickPayResult(QuickPaymentResponse response) {
        // Tracks the add-card success page. A needPayAgain of "1" shows the pay-again dialog
        // instead of any guide.
        AnalyticsHelper.trackFragmentPage(this, buildAddCardSuccessMap());
        if (response.getNeedPayAgain() != null && response.getNeedPayAgain().equals("1")) {
            showPayAgainDialog(response.getPromotionFailTips());
            return;
        }
        String jotPayTip = response.getJotPayTip();
        String jotPayAgreement = response.getJotPayAgreement();
        // Guides are tried in this order and the first match wins. The single-click, fingerprint
        // and jot-pay guides are skipped when noGuideFlag is set, and with no match the SDK exits
        // with SUCCESS. The simple-password guide opens the pay success screen without exiting.
        if (PayLeadChecker.getInstance().isSimplePwdGuide(response.getLeadInfo())) {
            // 启动支付结果页面
            Intent intent = new Intent(getActivity(), PaySuccessActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("payOrderId", response.getPayOrderId());
            bundle.putString("uuid", response.getUuid());
            bundle.putString("totalFee", response.getFinalPayAmount());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if (PayLeadChecker.getInstance().isIdCardGuide(response.getLeadInfo())) {
            // 新账户冻结引导
            SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), response.getLeadInfo().getNineElementGuideUrl(), "",false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result) {
                    // The freeze guide exits with SUCCESS only on a SUCCESS result; any other
                    // result leaves the flow where it is.
                    switch (result) {
                        case SUCCESS:
                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (PayLeadChecker.getInstance().isSingleClickIdCardGuide(response.getSingleClickPayLeadInfo())) {
            // 新账户冻结引导
            SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), response.getSingleClickPayLeadInfo().getNineElementGuideUrl(), "",false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result) {
                    switch (result) {
                        case SUCCESS:
                            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (PayLeadChecker.getInstance().isScpGuide(response.getLeadInfo())) {
            SNFastPayManager.getInstance().openNewFastPay(getActivity(), response.getLeadInfo().getLeadType(), response.getSingleClickPayLeadInfo());
        } else if (!SNPay.getInstance().noGuideFlag && PayLeadChecker.getInstance().isSingleClickGuide(response.getLeadInfo())) {
            Intent singleClickGuide = new Intent(getActivity(), FastPayGuideActivity.class);
            // This guide takes its lead info from the cashier response's single-click back lead
            // info, not from the pay response.
            singleClickGuide.putExtra("singleClickPayLeadInfo", cashierResponse.getSingleClickPayBackLeadInfo());
            startActivity(singleClickGuide);
        } else if (!SNPay.getInstance().noGuideFlag && PayLeadChecker.getInstance().isFingerPrintGuide(response.getLeadInfo())) {
            PayLeadChecker.getInstance().openFingerPrintGuide(getActivity(),
                    false, PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE,"");
        } else if (!SNPay.getInstance().noGuideFlag && PayLeadChecker.getInstance().isJotPayGuide(response.getLeadInfo())) {
            // 速支付微营销
            Intent jotPayGuide = new Intent(getActivity(), FlashingPayActivity.class);
            // A null jot-pay tip is sent as an empty string; the agreement is passed unchanged.
            jotPayGuide.putExtra("", jotPayTip != null ? jotPayTip : ""); //针对营销为空，不为null
            jotPayGuide.putExtra("jotPayAgreement", jotPayAgreement);
            startActivity(jotPayGuide);
        } else {
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        }
    }


    @Override
    public void onClick(View view) {
        // The secure keyboard is closed before any click is handled.
        hideKeyboard();
        int id = view.getId();
        // Resend: records the exposure and a click text that depends on the cashier type, then
        // calls requestSms.
        if (id == R.id.epp_getsms_code) {//获取验证码
            AnalyticsHelper.initStatistics(buildGetSmsExposeParams());
            if (isFrontCashier){
                AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_getsms_code));
            }else{
                AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_standard_getsms_code));
            }
            requestSms();
        } else if (id == R.id.next) {
            AnalyticsHelper.initStatistics(buildNextClickParams());
            submitSmsOrCert();
        } else if (id == R.id.sms_sale_detail_lab) {
            // Only reachable in non-Epp mode, the only mode where the label gets a listener. It
            // shows the promotion details from the current SMS result full screen.
            AnalyticsHelper.initStatistics(buildSaleClickMap());
            FunctionUtils2.hideSoftKeyboard(getActivity());
            PromotionTipsFragment promotionFragment = new PromotionTipsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("promotions", cashierSendSms.getPromotionTips().getPromotionDetails());
            promotionFragment.setArguments(bundle);
            ((BaseActivity) getActivity()).pushFullscreenFragment(promotionFragment, "QPayPromotionFragment", true);
        } else if (id == R.id.paysdk2_no_sms_protoy) {
            AnalyticsHelper.initStatistics(buildProtocolClickParams());
            // Shows the no-SMS help URL from EnvironmentConfig in a full-size popup centred on
            // rootView.
            SdkPopWindow popWindow = new SdkPopWindow(baseActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popWindow.showUrl(EnvironmentConfig.getInstance2().noSmsTipUrl, PayResourceUtils.getString3(R.string.paysdk_no_sms_tip));
            popWindow.showAtCenter(rootView);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statisticsKey = "";
        // The arguments need "cashierBean" with at least one account entry, since get(0) on an
        // empty list throws IndexOutOfBoundsException, and a non-null "cashierSms", whose final
        // amount is read below.
        args = getArguments();
        cashierResponse = args.getParcelable("cashierBean");
        isFrontCashier = getActivity().getIntent().getBooleanExtra("isFrontCashier", false);
        orderInfo = cashierResponse.getOrderInfo();
        accountInfo = cashierResponse.getEppAccountUserInfoList().get(0);
        cardBinCheck = args.getParcelable("cardBinCheck");
        cashierSendSms = args.getParcelable("cashierSms");
        payMoney = args.getLong("payMoney", 0);
        installment = args.getString("installment");
        baseActivity = (BaseActivity) getActivity();
        if (baseActivity instanceof QPaySecActivity) {
            isQPaySec = true;
        } else {
            isQPaySec = false;
        }
        // Epp mode needs both an empty final amount and a QPaySec or QPayFirst host. An empty
        // amount under another host keeps the full layout.
        if (baseActivity instanceof QPaySecActivity && TextUtils.isEmpty(cashierSendSms.getFinalPayAmount())) {
            isEppMode = true;
        } else if (baseActivity instanceof QPayFirstActivity && TextUtils.isEmpty(cashierSendSms.getFinalPayAmount())) {
            isEppMode = true;
        } else {
            isEppMode = false;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The layout must match isEppMode, because initMoneyViews looks up the money ids only
        // outside Epp mode.
        if (isEppMode) {
            rootView = inflater.inflate(R.layout.paysdk_fragment_eppsmscheck_layout, container, false);
        } else {
            rootView = inflater.inflate(R.layout.paysdk_fragment_addcard_smscheck_layout, container, false);
        }
        // initViews runs before initPresenters. Clicks are only handled after the view is
        // returned, so the request helpers exist by then.
        interceptClicks(rootView);
        initViews(rootView);
        initPresenters();
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (quickPayPresenter != null) {
            quickPayPresenter.register();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // If the add-credit-card fragment is in the same manager, its setTitle runs before this
        // view is destroyed.
        if (getFragmentManager().findFragmentByTag(QPayAddCreditCardFragment.class.getSimpleName()) != null) {
            ((QPayAddCreditCardFragment) getFragmentManager().findFragmentByTag(QPayAddCreditCardFragment.class.getSimpleName())).setTitle();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        hideKeyboard();
        // Page detail analytics are sent on pause and page analytics on resume, both only outside
        // Epp mode.
        if (!isEppMode) {
            AnalyticsHelper.trackFragmentPageDetail(this, buildSmsPageMap());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isEppMode)
            AnalyticsHelper.trackFragmentPage(this, buildSmsPageMap());
        // Shows the keyboard only on the first resume after creation.
        if (safeKeyboard != null && keyboardNeedShow) {
            keyboardNeedShow = false;
            safeKeyboard.show();
        }
    }

    /**
     * Closes a CustomDialog2 whose right button is off and a SourcePriceDialog that is paying.
     * Every success branch of QuickPayCallback calls it before showing its own screen.
     */
    private void dismissDialogs() {
        if ((CustomDialog2.getInstance() != null) && CustomDialog2.getInstance().isRightButtonDisabled()) {
            CustomDialog2.dismissDialog();
        }
        if ((SourcePriceDialog.getInstance() != null) && SourcePriceDialog.getInstance().isPaying()) {
            SourcePriceDialog.getInstance().dismissDialog();
        }
    }

    /**
     * Closes only the CustomDialog2; handleNeedCardInfo uses it when it opens the card-info
     * screen.
     */
    private void dismissDialog() {
        if (CustomDialog2.getInstance() != null && CustomDialog2.getInstance().isRightButtonDisabled()) {
            CustomDialog2.dismissDialog();
        }
    }

    private boolean isCardInfoShowing() {
        // Checks that a fragment with this tag exists in the activity's support manager, not that
        // it is visible.
        QPaySignCardInfoFragment visibleFragment = (QPaySignCardInfoFragment) baseActivity.getSupportFragmentManager().findFragmentByTag("QPaySingCardInfoFragment");
        return visibleFragment != null;
    }

    /**
     * 显示退出支付框
     */

    private void showNotCompleteDialog() {
        // The content goes in under the raw key "content" rather than through setContent. "No"
        // closes the dialog and stays; "yes" aborts the SDK.
        Bundle args = new Bundle();
        args.putString("content", PayResourceUtils.getString3(R.string.paysdk_pay_not_complete));
        args.putString("leftTxt", PayResourceUtils.getString3(R.string.paysdk_no));
        args.putString("rightTxt", PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftBtnText(args, PayResourceUtils.getString3(R.string.paysdk_no));
        CustomDialog2.setRightBtnText(args, PayResourceUtils.getString3(R.string.paysdk_yes));
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildUnfreezeCancelParams());
                CustomDialog2.dismissDialog();
            }

        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(buildUnfreezeContinueParams());
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), args);
    }

    private void hideKeyboard() {
        if (safeKeyboard != null) {
            safeKeyboard.dismiss();
        }
    }

    /**
     * 构建添加卡支付成功统计参数
     */
    private Map<String, String> buildAddCardSuccessMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_pay_success));
        // Cashier code "01" for the front cashier and "02" otherwise; orderType is added only when
        // order info exists.
        map.put("cashier", isFrontCashier ? "01" : "02");
        if (cashierResponse != null && cashierResponse.getOrderInfo() != null)
            map.put("orderType", cashierResponse.getOrderInfo().getOrderType());
        return map;
    }

    /**
     * 快捷无卡短信页面统计参数
     */
    private Map<String, String> buildSmsPageMap() {
        // Shared base for the SMS page analytics; most click and module builders above start from
        // it and add a module id.
        Map<String, String> map = new HashMap<>();
        map.put("pageid", "");
        map.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_addcard_sms));
        map.put("cashier", isFrontCashier ? "01" : "02");
        if (cashierResponse != null && cashierResponse.getOrderInfo() != null)
            map.put("orderType", cashierResponse.getOrderInfo().getOrderType());
        return map;
    }

    /**
     * Gives the same map as buildSaleClickMap; refreshPromotion reports it as exposure and the
     * sale click reports the other.
     */
    private Map<String, String> buildSmsPageMapWithModId() {
        Map<String, String> map = buildSmsPageMap();
        map.put("modid", "div20200810115210767");
        map.put("eleid", "");
        return map;
    }

    /**
     * 营销点击参数
     */
    private Map<String, String> buildSaleClickMap() {
        Map<String, String> map = buildSmsPageMap();
        map.put("modid", "div20200810115210767");
        map.put("eleid", "");
        return map;
    }

    /**
     * 更新手机号码显示
     */
    void updatePhoneTip(){
        // With no masked phone only the no-phone tip shows; otherwise the tip and the number are
        // shown.
        if(TextUtils.isEmpty(maskPhone)){
            noPhoneTip.setVisibility(View.VISIBLE);
            phoneTip.setVisibility(View.GONE);
            phoneLabel.setVisibility(View.GONE);
        }else{
            noPhoneTip.setVisibility(View.GONE);
            phoneTip.setVisibility(View.VISIBLE);
            phoneLabel.setVisibility(View.VISIBLE);
            phoneLabel.setText(maskPhone);
        }
    }

    private void verifyFaceWithFlag(final FragmentActivity activity, final ValidateFaceElement validateFaceElement, boolean firstVerifyFace) {
        // On success the face-check loading is shown and the token is submitted; QuickPayCallback
        // closes that loading when the reply comes. Confirm and cancel both call
        // onFaceVerifySuccess.
        PaySdkKernelFaceVerifyManager.getInstance().startVerifyWithAuthority(getActivity(), "", validateFaceElement, new PaySdkKernelFaceVerifyManager.FaceVerifyListener() {
            @Override
            public void onConfirm() {
                onFaceVerifySuccess();
            }

            @Override
            public void onSuccess(String faceToken) {
                startFaceVerify();
                onFaceTokenResult(faceToken, validateFaceElement.getFaceSerialNo());
            }

            @Override
            public void onCancel() {
                onFaceVerifySuccess();
            }

            @Override
            public void onRetry() {
            }
        },firstVerifyFace);
    }

    private void startFaceVerify() {
        // Cancelling this loading calls onFaceVerifySuccess, like the other cancel paths.
        PaySdkKernelFaceVerifyManager.getInstance().showLoadingDialog(getFragmentManager(), args, new PaySdkKernelFaceVerifyManager.FaceVerifyListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onSuccess(String authCode) {

            }

            @Override
            public void onCancel() {
                onFaceVerifySuccess();
            }

            @Override
            public void onRetry() {

            }
        });
    }

    private void stopFaceVerify() {
        PaySdkKernelFaceVerifyManager.getInstance().dismissLoading();
    }

    /**
     * Called from cancel and confirm paths as well. The front cashier exits with ADD_CARD_SUCCESS;
     * otherwise the prepare activity is launched.
     */
    private void onFaceVerifySuccess() {
        if (isFrontCashier) {
            SDKUtils.exitSDK(SNPay.PayResultCode.ADD_CARD_SUCCESS);
        } else {
            SDKUtils.launchPrepareActivity(getActivity());
        }
    }

    private void verifySmsAndPay(String smsCode, boolean isCardWrong) {
        // The code must be all digits, so "12a456" gives the first toast. It must then match the
        // rule stored in args under "phoneValidateCodeRule", or the second toast is shown.
        String smsRule = StringUtil2.getBundleString(args, "phoneValidateCodeRule", "");
        if (!InputValidator.isAllDigits(smsCode)) {
            ToastUtil.showMessage(R.string.paysdk_sms_error_tip);
        } else if (!StringUtil2.matchesRegex(smsCode, smsRule)) {
            ToastUtil.showMessage(R.string.paysdk2_sms_error_tip);
        } else {
            FunctionUtils2.hideSoftKeyboard(baseActivity);
            // The loading dialog is skipped only when the anti-fraud flag is stored as true,
            // because then the anti-fraud dialog shows its paying state instead. Before any
            // anti-fraud dialog the key is absent and loading is shown.
            if (antiFraudFlags.containsKey("csiAntiFraudGoPay")) {
                if (!antiFraudFlags.get("csiAntiFraudGoPay")) { // 第一次弹框
                    LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
                }
            } else {
                LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
            }
            if (PayKernelApplication.isEpaHost()) {
                new Thread() {
                    @Override
                    public void run() {
                        payWithSms(smsCode, isCardWrong);
                    }
                }.start();
            } else {
                payWithSms(smsCode, isCardWrong);
            }
        }
    }

    private void payWithSms(String smsCode, boolean isCardWrong) {
        // paySmsFlag is true only after a second-SMS confirm. payOrderId comes from the SMS
        // result, falling back to the order info.
        args.putBoolean("paySmsFlag", isCardWrong);
        if (!TextUtils.isEmpty(cashierSendSms.getPayOrderId())) {
            args.putString("payOrderId", cashierSendSms.getPayOrderId());
        } else {
            args.putString("payOrderId", orderInfo.getPayOrderId());
        }
        args.putString("smsCode", smsCode);
        args.putString("smsType", cashierSendSms.getSmsType());
        // Optional fields are written only when non-empty. Because args is kept between calls, a
        // value from an earlier submission stays if the new one is empty.
        if (!TextUtils.isEmpty(installment)) {
            args.putString("installment", installment);
        }
        // The SMS info from the current send-SMS result must be non-null; it gives the session id
        // and serial number.
        args.putString("smsSessionId", cashierSendSms.getSmsInfo().getSmsSessionId());
        args.putString("paySerialNum", cashierSendSms.getSmsInfo().getPaySerialNum());
        if (!TextUtils.isEmpty(cashierSendSms.getMsgCount())) {
            args.putString("msgCount", cashierSendSms.getMsgCount());
        }
        if (!TextUtils.isEmpty(args.getString("signScene"))) {
            args.putString("signScene", args.getString("signScene"));
        }
        if (!TextUtils.isEmpty(args.getString("uuidStr"))) {
            args.putString("uuidStr", args.getString("uuidStr"));
        }
        if (!TextUtils.isEmpty(args.getString("signature"))) {
            args.putString("signature", args.getString("signature"));
        }
        if (!TextUtils.isEmpty(args.getString("signTime"))) {
            args.putString("signTime", args.getString("signTime"));
        }
        if (!TextUtils.isEmpty(args.getString("signTypeFlag"))) {
            args.putString("signTypeFlag", args.getString("signTypeFlag"));
        }
        if (!TextUtils.isEmpty(args.getString("reqSource"))) {
            args.putString("reqSource", args.getString("reqSource"));
        }
        // 需要证书时附带证书签名
        if (cashierResponse.getSecurity() != null) {
            args.putBoolean("needCert", cashierResponse.getSecurity().isAllNeedCert());
            if (cashierResponse.getSecurity().isAllNeedCert()) {
                String[] certArray = cashierResponse.getSecurity().getCerSeirlNumberList();
                String certSNsWithAlias = FunctionUtils2.getCertSerialNumber(getActivity(), certArray);
                if (!certSNsWithAlias.equals("")) {
                    args.putBoolean("isNeedCert", true);
                    args.putString("", certSNsWithAlias);
                    //签名原文
                    args.putString("signData", CertService.getInstance().buildQueryParams(args.getString("payOrderId")));
                    args.putString("signValue",
                            CertService.getInstance().signHash(getActivity(), "", certSNsWithAlias, args.getString("signData", ""), CFCAPublicConstant.HASH_TYPE.HASH_SHA1, CFCAPublicConstant.SIGN_FORMAT.SIGN_PKCS1));
                }
            }
        }
        //csiAntiFraudGoPay 强制再次支付的防钓鱼标识不存在的情况下做默认处理
        if(antiFraudFlags.containsKey("csiAntiFraudGoPay")){
            args.putBoolean("csiAntiFraudGoPay", antiFraudFlags.get("csiAntiFraudGoPay"));
        }else{
            args.putBoolean("csiAntiFraudGoPay", false); // 不带强制再次支付标识
        }
        // Only the non-front cashier sets cashierType to "1"; the front cashier leaves any earlier
        // value in args.
        if (!isFrontCashier) {
            args.putString("cashierType", "1");
        }
        // The start time is stamped just before sending so that the reported cost covers only this
        // request.
        requestStartTime = System.currentTimeMillis();
        AnalyticsHelper.reportFailure(statisticsKey);
        quickPayPresenter.signQuickPay(args);
    }

    private class SecondSmsCallback implements NetDataListener<SignedResponse> {

        /**
         * A network error ends this callback silently. On success the second-SMS screen opens;
         * otherwise a help link dialog or a toast shows the server message.
         */
        @Override
        public void onResponse2(SignedResponse result) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), AddCardSmsFragment.this)) return;
            if (result.getError() != null) {
                return;
            }

            if ("0000".equals(result.getResponseCode())) {
                openSecondSms();

            } else {
                String errorMsg = result.getResponseMsg();
                if(!TextUtils.isEmpty(result.getHelpLink())){
                    com.mivaro.mobile.paysdk.kernel.utils.FunctionUtils2.showHelpDialog(getActivity(),errorMsg,result.getHelpLink());
                }else if (errorMsg != null) {
                    ToastUtil.showMessage(errorMsg);
                }

            }
        }

    }

    /**
     * 申请接口回调
     */
    class ScapApplyCallback implements NetDataListener<SignedResponse> {

        /**
         * A null result shows a server-error toast. On success the apply response's serial number
         * and request id are saved, and activation (code 1013) is dispatched with loading shown
         * again. A failure shows the server message.
         */
        @Override
        public void onResponse2(SignedResponse result) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), AddCardSmsFragment.this)) return;
            if (result == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            ScapApplyResponse applyResponse = (ScapApplyResponse) result.getPayload();

            if ("0000".equals(result.getResponseCode())) {
                LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
                cerSerialNo = applyResponse.getSn();
                cerReqId = applyResponse.getCerReqId();
                cashierRequester.dispatchRequest(buildCertBundle(applyResponse), 1013, scapActivateCallback, ScapActivateResponse.class);
            } else { // 如果申请失败，则提示申请失败
                ToastUtil.showMessage(result.getResponseMsg());
            }
        }
    }

    class ScapActivateCallback implements NetDataListener<SignedResponse> {

        /**
         * After activation the returned certificate is imported. On import the new serial is added
         * to the security list so that payWithSms will sign with it, and the code is submitted. If
         * the import fails, a dialog exits the SDK with FAILURE.
         */
        @Override
        public void onResponse2(SignedResponse result) {
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), AddCardSmsFragment.this)) return;
            if (result == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            ScapActivateResponse activateResponse = (ScapActivateResponse) result.getPayload();
            if ("0000".equals(result.getResponseCode())) {
                if (CertService.getInstance().importCertificate(getActivity(), activateResponse.getSignCertPem())) {
                    LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
                    if (cashierResponse != null) {
                        cashierResponse.getSecurity().updateCerSeirlNumberList(cerSerialNo);
                    }
                    submitSms(smsCodeInput.getText().toString().trim());
                } else {
                    ConfirmDialog.setConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                        }
                    });
                    ConfirmDialog.setButtonAndContent(PayResourceUtils.getString3(R.string.paysdk_cancel), "");
                    ConfirmDialog.showConfirm(getFragmentManager());
                }
            } else {
                ToastUtil.showMessage(result.getResponseMsg());
            }
        }
    }
}
