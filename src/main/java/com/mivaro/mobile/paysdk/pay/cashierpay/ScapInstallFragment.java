/*
 * Walks the user through installing a signing certificate before a payment is submitted: the user
 * types an ID number on a secure keyboard, and a chain of four requests checks it, applies for a
 * certificate, activates it and submits a signed payment. Each request goes through one shared
 * requester and is answered by its own listener, which on response code "0000" starts the next
 * step. The check response, serial number and certificate request id are kept in fields between
 * steps, so the steps must run in that order. The last step sends the regular or the loan payment
 * request, depending on which cashier bean arrived in the arguments. Its listener then shows an
 * unfreeze, face, SMS or switch-mode step, or exits the SDK with a result code.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.FragmentActivity;

import cfca.mobile.constant.CFCAPublicConstant;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.scap.service.CertService;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.ConfirmDialog;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.FraudFaceDialog;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.LoanPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapActivateResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapApplyResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapCheckResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierRequestBase;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.ScapRequestHelper;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.FunctionUtils2;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

import java.util.HashMap;
import java.util.Map;

/**
 * scap安全组件安装页面。
 * 输入证件号校验后申请证书，激活证书后用证书签名提交支付。
 */
public class ScapInstallFragment extends BaseFragment {

    /**
     * Regular cashier data from the arguments; when non-null it supplies the user name and sends
     * the final payment as request 1014 to PaymentListener.
     */
    private CashierResponseInfoBean cashierBean;
    /**
     * Loan cashier data, used only when cashierBean is null; the name then comes from it and the
     * final payment is sent as request 1033.
     */
    private CashierLoanResponseInfoBean loanCashierBean;
    private TextView complianceLabel;

    /**
     * Holds the ID number typed through the safe keyboard; getCardNumber strips spaces from it
     * before it is checked or sent.
     */
    private EditText idCardEdit;
    /**
     * Created in initViews, so onPause and the next-button click both depend on onCreateView
     * having run first.
     */
    private NewPaySafeKeyboardPopWindow safeKeyboard;
    private ImageView deleteView;
    private Button nextButton;
    private TextView userNameView;

    /**
     * One requester shared by all four steps; each dispatch passes a request code, the listener to
     * answer and the payload class to parse into.
     */
    CashierRequestBase paymentRequester;

    /**
     * One listener per step, created once in onCreate and reused, so a repeated step reports to
     * the same object.
     */
    NetDataListener<SignedResponse> checkListener;
    NetDataListener<SignedResponse> applyListener;
    NetDataListener<SignedResponse> activateListener;
    NetDataListener<SignedResponse> paymentListener;
    NetDataListener<SignedResponse> loanPaymentListener;

    /**
     * Saved by startApply and read by buildSmsBundle, so the apply request can only be built after
     * a successful check.
     */
    ScapCheckResponse checkResponse;
    String userName;
    /**
     * Set by ApplyListener on success; buildSignBundle signs with it and showPayFailDialog records
     * it, both later in the chain.
     */
    private String serialNumber; //证书申请返回
    private String certReqId;  //证书申请返回

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either bean may be null; the name lookup below and submitPayment both test cashierBean
        // first.
        cashierBean = getArguments().getParcelable("cashierBean");
        loanCashierBean = getArguments().getParcelable("loanCashierBean");
        // 取第一个账户的昵称用于显示
        if (cashierBean != null) {
            // get(0) requires a non-empty account list; only the first account's nick name is
            // shown.
            userName = cashierBean.getEppAccountUserInfoList().get(0).getNickName();
        } else if (loanCashierBean != null) {
            userName = loanCashierBean.getEppAccountUserInfoList().get(0).getNickName();
        }

        paymentRequester = new ScapRequestHelper<>();

        checkListener = new CheckListener();
        applyListener = new ApplyListener();
        activateListener = new ActivateListener();
        paymentListener = new PaymentListener();
        loanPaymentListener = new LoanPaymentListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paysdk_fragment_scap_layout, container,
                false);
        String title = getString(com.mivaro.mobile.paysdk.pay.R.string.paysdk_title_scap_install);
        setTitle(title);
        //初始化控件
        complianceLabel = (TextView) rootView.findViewById(com.mivaro.mobile.paysdk.pay.R.id.compilanceLab);
        // The session id label is shown only when a session id exists; a null or empty one hides
        // it.
        if (!TextUtils.isEmpty(PaySdkConfig.getSessionId())) {
            complianceLabel.setVisibility(View.VISIBLE);
            complianceLabel.setText(PaySdkConfig.getSessionId());
        } else
            complianceLabel.setVisibility(View.GONE);

        interceptClicks(rootView);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the secure keyboard popup whenever the fragment pauses, so it is not left open
        // over another screen.
        safeKeyboard.dismiss();
    }

    /**
     * 初始化控件
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        userNameView = (TextView) rootView.findViewById(com.mivaro.mobile.paysdk.pay.R.id.user_name);
        // Masks the start of the nick name. Longer than three characters: the first two are
        // dropped and two stars lead, e.g. "abcdef" becomes "**cdef". Three or fewer: only the
        // first is replaced, e.g. "abc" becomes "*bc" and "a" becomes "*". A null or empty name
        // leaves the layout's own text.
        if (userName != null && userName.length() > 0) {
            String userName2 = null;
            if (userName.length() > 3) {
                userName2 = "*" + new StringBuilder(userName).replace(0, 2, "*").toString();
            } else {
                userName2 = new StringBuilder(userName).replace(0, 1, "*").toString();
            }
            userNameView.setText(userName2);
        }
        idCardEdit = (EditText) rootView.findViewById(com.mivaro.mobile.paysdk.pay.R.id.idcard_num);
        deleteView = (ImageView) rootView.findViewById(com.mivaro.mobile.paysdk.pay.R.id.id_peoplevalue_delete);
        EditTextHelper.bindClearVisibility(idCardEdit, deleteView);
        EditTextHelper.addFormatWatcher(idCardEdit, 20);
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables next whenever the number, after trimming and removing spaces, is
                // non-empty; no length or format check is made here, that is left to the check
                // request.
                String card = getCardNumber();
                if (card.length() > 0) {
                    nextButton.setEnabled(true);
                } else
                    nextButton.setEnabled(false);
            }
        });
        nextButton = (Button) rootView.findViewById(com.mivaro.mobile.paysdk.pay.R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard and shows loading, then starts the chain with the check
                // request (code 1011); CheckListener dismisses the loading dialog whatever the
                // outcome.
                safeKeyboard.dismiss();
                LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
                paymentRequester.dispatchRequest(buildCardBundle(), 1011, checkListener, ScapCheckResponse.class);
            }
        });
        safeKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), idCardEdit, 1);
        safeKeyboard.setLongPress(true);

        //输入框焦点按钮显示
        bindFocusListener(idCardEdit, deleteView, safeKeyboard);

    }

    /**
     * 输入框获取焦点时，相应出现不同view
     *
     * @param editText
     * @param deleteIcon
     * @param safeKeyboard
     */
    private void bindFocusListener(final EditText editText, final View deleteIcon,
                                   final NewPaySafeKeyboardPopWindow safeKeyboard) {
        // Losing focus closes the keyboard; the clear icon is visible only while the field is
        // focused and not empty, and hidden on blur even if text remains.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    // 此时键盘需要消失
                    safeKeyboard.dismiss();
                }
                if (hasFocus) {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        deleteIcon.setVisibility(View.GONE);
                    } else {
                        deleteIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 支付失败提示
     * 点击取消 关闭中间件返回支付失败
     * 使用其他支付方式，则进入支付方式选择
     */
    private void showPayFailDialog(String info, final String entryParam) {
        // PaymentListener calls this only after ApplyListener has set serialNumber, so the
        // cashier's security data gains the serial of the certificate just installed.
        if (cashierBean != null) {
            cashierBean.getSecurity().updateCerSeirlNumberList(serialNumber);
        }

        String messageTip;
        // An empty prompt from the server falls back to the generic payment-failed text.
        if (TextUtils.isEmpty(info)) {
            messageTip = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
        } else {
            messageTip = info;
        }
        Bundle paymentFailedArgs = new Bundle();
        CustomDialog2.setLeftBtnText(paymentFailedArgs, R.string.paysdk_cancel);
        // Cancel closes the dialog and exits the SDK with ABORT.
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                //关闭中间件，返回支付失败
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        CustomDialog2.setContent(paymentFailedArgs, messageTip);
        CustomDialog2.setRightBtnText(paymentFailedArgs, R.string.paysdk_select_other_payment);
        // The other button reopens payment-mode selection with the checked mode from the arguments
        // and the server's pay-mode tips, then finishes the hosting activity.
        CustomDialog2.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();

                //关闭dialog，进入支付方式选择dialog
                SDKUtils.startNoPwdPayEntry(getActivity(), getArguments().getInt("checkedModel"), entryParam);
                getActivity().finish();
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), paymentFailedArgs);
    }

    /**
     * Builds extras for the regular cashier's face-verification step, copying mode, amount,
     * installment and simple-pass values from the fragment's arguments. The bean goes under the
     * key "chasierBean", the same key the SMS branch in PaymentListener uses, while the front
     * variant uses "cashierBean"; readers must match these spellings.
     */
    private void fillPaymentBundle(Bundle args, PaymentResponse response) {
        args.putParcelable("chasierBean", cashierBean);
        // payMode is copied only when the arguments contain it.
        if (getArguments().containsKey("payMode"))
            args.putParcelableArrayList("payMode", getArguments().getParcelableArrayList("payMode"));
        args.putInt("checkedModel", getArguments().getInt("checkedModel"));//支付方式
        args.putParcelable("paySms", response); //短信
        args.putLong("payMoney", getArguments().getLong("payMoney"));//支付金额
        String simplePass = getArguments().getString("simplePass");
        // The boolean stored here records whether simplePass equals "2"; any other value,
        // including null, stores false.
        if ("2".equals(simplePass))
            args.putBoolean("", true);
        else
            args.putBoolean("", false);
        args.putString("installment", getArguments().getString("installment"));
        args.putString("simplePass", simplePass);
    }

    /**
     * Front-cashier variant: only the bean and the payment response are passed on.
     */
    private void fillFrontPaymentBundle(Bundle args, PaymentResponse response) {
        args.putParcelable("cashierBean", cashierBean);
        args.putParcelable("paySms", response);
    }


    /**
     * Failure dialog for the front cashier: one non-cancelable back button that stores the
     * server's pay-mode tips on the SNPay instance and exits the SDK with UPDATE.
     */
    private void showFrontFailDialog(String info,final String payModeTips) {
        String messageTip;
        if (TextUtils.isEmpty(info)) {
            messageTip = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
        } else {
            messageTip = info;
        }
        Bundle paymentFailedArgs = new Bundle();
        CustomDialog2.setLeftBtnText(paymentFailedArgs, R.string.paysdk_front_back);
        CustomDialog2.setContent(paymentFailedArgs, messageTip);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SNPay.getInstance().setUpdatePayModeTips(payModeTips);
                SDKUtils.exitSDK(SNPay.PayResultCode.UPDATE);
            }
        });
        paymentFailedArgs.putBoolean("isCancelable", false); //不可取消
        CustomDialog2.showDialog(getFragmentManager(), paymentFailedArgs);

    }

    /**
     * 请求参数-证件号校验
     *
     * @return
     */
    private Bundle buildCardBundle() {
        // Body of the check request: the space-free ID number and the current pay order id from
        // SNPay.
        Bundle body = new Bundle();
        body.putString("", getCardNumber());
        body.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        return body;
    }

    private Bundle buildSmsBundle() {
        // Body of the second request, answered by ApplyListener: the certSmsSessionId from the
        // saved check response, the order id and the host app's name and package. checkResponse
        // must already be set, which startApply does just before calling this.
        Bundle body = new Bundle();
        body.putString("certSmsSessionId", checkResponse.getCertSmsSessionId());
        body.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        body.putString("appName", FunctionUtils2.getAppName((Context) getActivity()));
        body.putString("appPackage", getActivity().getPackageName());
        return body;
    }

    private String getCardNumber() {
        return idCardEdit.getText().toString().trim().replace(" ", "");
    }

    private Bundle buildApplyBundle(ScapApplyResponse response) {
        // Body of the third request, answered by ActivateListener: the request id and serial
        // number returned by the apply step, the order id and a freshly made certificate request.
        Bundle body = new Bundle();
        body.putString("", response.getCerReqId());
        body.putString("cerSeirlNumber", response.getSn()); //接口需求
        body.putString("payOrderId", SNPay.getInstance().getPayOrderId());
        // Generates a PKCS#10 certificate request on the device, synchronously while the body is
        // built, from the distinguished name returned by the apply step; the certificate type is
        // taken by position from the library enum.
        String pkcs = CertService.getInstance().generateCertReq(getActivity(), response.getDn(), "", CFCAPublicConstant.CERT_TYPE.values()[1], CFCAPublicConstant.CERT_SYS.SINGLE_CERT);
        body.putString("pkcs10", pkcs);

        return body;
    }

    private Bundle buildSignBundle() {
        // Writes the certificate identifiers, the data to sign and its signature into the
        // fragment's own arguments bundle and returns that bundle, so the payment request also
        // carries every argument the fragment was started with.
        getArguments().putString("", serialNumber);
        getArguments().putString("", certReqId);

        // The content to sign is derived from the current pay order id; it is stored as signData
        // and read back for signing, so the signed and the sent data are the same string.
        String signData = CertService.getInstance().buildQueryParams(SNPay.getInstance().getPayOrderId());

        getArguments().putString("signData", signData);

        // Signs with the key of the certificate identified by serialNumber, using a SHA-1 hash and
        // a PKCS#1 signature; this needs the certificate imported by ActivateListener first.
        String sign = CertService.getInstance().signHash(getActivity(), "", serialNumber, getArguments().getString("signData", ""), CFCAPublicConstant.HASH_TYPE.HASH_SHA1, CFCAPublicConstant.SIGN_FORMAT.SIGN_PKCS1);
        getArguments().putString("signValue", sign);

        return getArguments();
    }

    /**
     * 证书申请返回后，激活证书
     */
    class ApplyListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            // Each step listener keeps the same order: dismiss loading first, ignore the response
            // if the activity or fragment is no longer valid, show a generic error on a null
            // response, and treat only response code "0000" as success.
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), ScapInstallFragment.this))
                return;

            if (response == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            // The payload is cast before the code is checked but is only read on success.
            ScapApplyResponse model = (ScapApplyResponse) response.getPayload();
            if ("0000".equals(response.getResponseCode())) {
                // Loading is shown again because the next step's listener dismisses it.
                LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
                // Both values are kept for the signing step and the failure dialog, which run
                // later in the chain.
                serialNumber = model.getSn();
                certReqId = model.getCerReqId();
                // Third request (code 1013); on failure the server message is shown and the user
                // stays on this page.
                paymentRequester.dispatchRequest(buildApplyBundle(model), 1013, activateListener, ScapActivateResponse.class);
            } else {
                ToastUtil.showMessage(response.getResponseMsg());
            }
        }
    }

    /**
     * 校验证件号
     */
    class CheckListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            // Answers the check request: success passes the payload to startApply, anything else
            // shows the server message so the user can correct the number.
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), ScapInstallFragment.this))
                return;

            if (response == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            ScapCheckResponse model = (ScapCheckResponse) response.getPayload();
            if ("0000".equals(response.getResponseCode())) {
                startApply(model);
            } else {
                ToastUtil.showMessage(response.getResponseMsg());
            }
        }
    }

    class ActivateListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse response) {
            // Answers the third request: on success the returned signing certificate PEM is
            // imported locally, and only a successful import lets the payment be signed and
            // submitted.
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), ScapInstallFragment.this))
                return;

            if (response == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            ScapActivateResponse model = (ScapActivateResponse) response.getPayload();
            if ("0000".equals(response.getResponseCode())) {

                boolean status = CertService.getInstance().importCertificate(getActivity(), model.getSignCertPem());
                if (status) {
                    //证书激活成功，执行支付
                    LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
                    submitPayment();
                } else {
                    // A failed import offers a single cancel button that exits the SDK with
                    // FAILURE.
                    ConfirmDialog.setConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                        }
                    });
                    ConfirmDialog.setButtonAndContent(PayResourceUtils.getString3(R.string.paysdk_cancel), "");
                    ConfirmDialog.showConfirm(getFragmentManager());
                }
            } else {
                // A non-success code shows the server message without leaving the page.
                ToastUtil.showMessage(response.getResponseMsg());
            }
        }
    }

    class PaymentListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            // Answers the regular payment request. It is dispatched only when cashierBean is
            // non-null, so cashierBean is used unchecked below; in every branch an empty
            // payModeKey selects the regular cashier and a non-empty one the front cashier.
            LoadingDialog2.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), ScapInstallFragment.this)) {
                return;
            }

            if (response == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            final PaymentResponse paymentResponse = (PaymentResponse) response.getPayload();
            if ("0000".equals(response.getResponseCode())) { //接口请求成功
                // An unfreeze prompt ends handling here; the user continues from that dialog.
                if (handleUnfreeze(paymentResponse.getUnfreezeInfo())) {
                    return;
                }
                // The anti-fraud face check is tested before the mode switch and SMS. Its
                // non-cancelable dialog either starts face verification with risk-dialog handling
                // or exits with ABORT.
                if (paymentResponse.isNeedCsiAntiFraudAndFace()) {
                    Bundle faceBundle = new Bundle();
                    faceBundle.putBoolean("isCancelable", false);
                    faceBundle.putBoolean("mIsTipsShow", true);
                    faceBundle.putBoolean("mIsMarkShow", true);
                    faceBundle.putString("mTitle", "");
                    faceBundle.putString("mContent", paymentResponse.getCsiAntiFraudAndFaceMsg());
                    faceBundle.putString("mTips", "继续支付将获取设备相机权限进行人脸识别以核验身份");
                    faceBundle.putString("mLeftBtnTxt", "");
                    faceBundle.putString("mRightBtnTxt", "");
                    FraudFaceDialog.showDialog(getFragmentManager(), faceBundle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FraudFaceDialog.close();
                            // The extras are built at click time, choosing the regular or front
                            // bundle by payModeKey.
                            Bundle args = new Bundle();
                            if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                                fillPaymentBundle(args, paymentResponse);
                                args.putBoolean("isFrontCashier", false);
                                args.putBoolean("isFromSinglePay", false);
                            } else {
                                fillFrontPaymentBundle(args, paymentResponse);
                                args.putBoolean("isFrontCashier", true);
                                args.putBoolean("isFromSinglePay", false);
                            }
                            FaceVerifyController controller = new FaceVerifyController();
                            controller.verifyFaceWithRiskDialog(getActivity(), args, paymentResponse.getValidateFaceElement(), false);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    });
                    return;
                }
                //判断是否需要切换成无密或免密
                if (paymentResponse.isSwitchPayModeNoPwd()) { //支付失败，选择其他支付方式
                    // A switch to no-password mode means this payment failed: the regular cashier
                    // can pick another mode, the front cashier exits with UPDATE.
                    if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                        showPayFailDialog(paymentResponse.getSwitchPayModePrompt(), paymentResponse.getPayModeTips());
                    } else {
                        showFrontFailDialog(paymentResponse.getSwitchPayModePrompt(), paymentResponse.getPayModeTips());
                    }
                    return;
                }

                //支付结果短信验证码
                if (paymentResponse.isNeedSms()) {
                    // SMS confirmation opens the regular or front SMS activity; this fragment is
                    // not finished and stays underneath.
                    Intent intent;
                    if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                        intent = new Intent(getActivity(), SMSCheckActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("chasierBean", cashierBean);
                        mBundle.putInt("checkedModel", getArguments().getInt("checkedModel"));
                        mBundle.putParcelable("paySms", paymentResponse);
                        mBundle.putLong("payMoney", getArguments().getLong("payMoney"));
                        mBundle.putString("installment", getArguments().getString("installment"));
                        mBundle.putString("simplePass", getArguments().getString("simplePass"));
                        if (getArguments().containsKey("payMode"))
                            mBundle.putParcelableArrayList("payMode", getArguments().getParcelableArrayList("payMode"));
                        intent.putExtras(mBundle);
                    } else {
                        intent = new Intent(getActivity(), FrontSmsCheckActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("cashierBean", cashierBean);
                        mBundle.putParcelable("paySms", paymentResponse);
                        intent.putExtras(mBundle);
                    }
                    startActivity(intent);
                } else if (paymentResponse.getValidateFaceElement() != null) {
                    // Without SMS, a face element from the server starts plain face verification
                    // with the same extras as the anti-fraud path.
                    Bundle args = new Bundle();
                    if (TextUtils.isEmpty(cashierBean.getPayModeKey())) {
                        fillPaymentBundle(args, paymentResponse);
                        args.putBoolean("isFrontCashier", false);
                        args.putBoolean("isFromSinglePay", false);
                    } else {
                        fillFrontPaymentBundle(args, paymentResponse);
                        args.putBoolean("isFrontCashier", true);
                        args.putBoolean("isFromSinglePay", false);
                    }
                    FaceVerifyController controller = new FaceVerifyController();
                    controller.verifyFace(getActivity(), args, paymentResponse.getValidateFaceElement());
                } else {
                    // Success with nothing more to verify: a returned order id replaces the stored
                    // one before exiting with SUCCESS, an empty one keeps the old id.
                    if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                        SNPay.getInstance().setPayOrderId(paymentResponse.getPayOrderId());
                    }
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            } else {
                // Any non-success code shows the server message with one button that exits with
                // FAILURE; unlike the earlier steps the user cannot retry here.
                ConfirmDialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    }
                });
                ConfirmDialog.setButtonAndContent(PayResourceUtils.getString3(R.string.paysdk_cancel), response.getResponseMsg());
                ConfirmDialog.showConfirm(getFragmentManager());
            }
        }
    }

    public class LoanPaymentListener implements NetDataListener<SignedResponse> {
        @Override
        public void onResponse2(SignedResponse response) {
            // Answers the loan payment request, sent only when cashierBean is null and
            // loanCashierBean is not. Only SMS or direct success are handled, without the
            // unfreeze, face or mode-switch branches of PaymentListener.
            LoadingDialog2.getInstance().dismiss();

            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), ScapInstallFragment.this)) {
                return;
            }

            if (response == null) {
                ToastUtil.showMessage(PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            final LoanPaymentResponse paymentResponse = (LoanPaymentResponse) response.getPayload();
            if ("0000".equals(response.getResponseCode())) {
                if (paymentResponse.isNeedSms()) {
                    // Loan SMS confirmation receives the loan bean, the response and the bean's
                    // payModeKey.
                    Intent intent = new Intent(getActivity(), LoanSmsActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("cashierBean", loanCashierBean);
                    mBundle.putParcelable("loanPaymentResponse", paymentResponse);
                    mBundle.putString("payModeKey", loanCashierBean.getPayModeKey());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    if (!TextUtils.isEmpty(paymentResponse.getPayOrderId())) {
                        SNPay.getInstance().setPayOrderId(paymentResponse.getPayOrderId());
                    }
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            } else {
                ConfirmDialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    }
                });
                ConfirmDialog.setButtonAndContent(PayResourceUtils.getString3(R.string.paysdk_cancel), response.getResponseMsg());
                ConfirmDialog.showConfirm(getFragmentManager());
            }
        }
    }


    // 证书申请
    void startApply(ScapCheckResponse model) {
        // Must store the check payload before buildSmsBundle reads it on the next line.
        checkResponse = model;

        // Second request (code 1012); its listener dismisses this loading dialog.
        LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_paying_str));
        paymentRequester.dispatchRequest(buildSmsBundle(), 1012, applyListener, ScapApplyResponse.class);
    }

    // 证书激活后，用证书签名提交支付
    void submitPayment() {
        // cashierBean wins when both beans are present; if neither exists no request is sent.
        if (cashierBean != null) {
            // buildSignBundle runs only here, after ActivateListener has imported the certificate
            // the signature needs.
            paymentRequester.dispatchRequest(buildSignBundle(), 1014, paymentListener, PaymentResponse.class);
        } else if (loanCashierBean != null) {
            paymentRequester.dispatchRequest(buildSignBundle(), 1033, loanPaymentListener, LoanPaymentResponse.class);
        }
    }

    void setTitle(String title) {
        FragmentActivity activity = getActivity();
        // The title is set only when the host is a BaseActivity; other hosts keep their own title.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitle(title);
        }
    }

    /**
     * 判断是否需要解冻处理
     *
     * @param unfreezeInfo
     * @return boolean true 表示已弹出解冻提示，false 表示无需解冻
     */
    public boolean handleUnfreeze(UnfreezeInfo unfreezeInfo) {
        boolean hasDeal = false;
        // Shows the unfreeze prompt only when the info, its URL and its message are all present,
        // and returns true so PaymentListener stops. For example a message with an empty URL
        // returns false and payment handling goes on.
        if (unfreezeInfo != null && !TextUtils.isEmpty(unfreezeInfo.getUnfreezeUrl()) && !TextUtils.isEmpty(unfreezeInfo.getUnfreezeMsg())) {
            hasDeal = true;
            // The base tracking parameters are logged when the prompt is shown; each button logs
            // its own variant.
            AnalyticsHelper.updateStatistics(buildTrackParams());
            final Activity activity = getActivity();
            Bundle args = new Bundle();
            args.putBoolean("isCancelable", false);
            CustomDialog2.setLeftBtnText(args, R.string.paysdk_card_sign_dialog_exit);
            CustomDialog2.setRightBtnText(args, R.string.paysdk_dialog_user_unfreeze);
            CustomDialog2.setBackgroundRes(args, R.drawable.paysdk_bg_buttongray_normal);
            CustomDialog2.setContent(args, unfreezeInfo.getUnfreezeMsg());
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only dismisses the dialog; the user stays on this page.
                    AnalyticsHelper.initStatistics(buildUnfreezeCloseParams());
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.initStatistics(buildUnfreezeConfirmParams());
                    CustomDialog2.dismissDialog();
                    // Opens the unfreeze page from the activity captured when the dialog was
                    // built; its result callback is empty, so this page does not react to the
                    // outcome.
                    SNFundUnfreezeManager.getInstance().startUnfreezeH5(activity, unfreezeInfo.getUnfreezeUrl(), new SNFundUnfreezeManager.FundUnfreezeListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult cashierResult) {

                        }
                    });
                }
            });
            CustomDialog2.showDialog(getFragmentManager(), args);
        }
        return hasDeal;
    }

    /**
     * 跟踪基本参数
     *
     * @return Map<String, String>
     */
    public Map<String, String> buildTrackParams() {
        // Returns a new map on each call, so the confirm and close variants can overwrite eleid
        // without affecting each other.
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "");
        params.put("modid", "div20200220130112235");
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildUnfreezeConfirmParams() {
        // Base parameters with eleid replaced, logged when the user confirms unfreezing.
        Map<String, String> params = buildTrackParams();
        params.put("eleid", "");
        return params;
    }

    private Map<String, String> buildUnfreezeCloseParams() {
        // Base parameters with eleid replaced, logged when the user closes the unfreeze prompt.
        Map<String, String> params = buildTrackParams();
        params.put("eleid", "");
        return params;
    }

}
