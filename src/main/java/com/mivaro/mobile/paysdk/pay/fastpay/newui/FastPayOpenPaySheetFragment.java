/*
 * Shows a bottom-sheet screen that invites the user to turn on one-click payment, filled from lead
 * and security data in the fragment arguments, and runs the enable flow. Tapping the open button
 * first tries fingerprint verification and falls back to a password fragment; a verified
 * fingerprint message is sent in a network request whose reply FastPayResultListener handles. That
 * listener branches on the response code and result scene to show a status dialog through
 * SingleClickPayManager, then after a delay exits the SDK, backs out, shows an error, or continues
 * to SMS or face verification. Closing from the title bar asks for confirmation before cancelPay
 * ends the flow.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.newui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.fingerprint.PaySdkFingerprintPayUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.FastPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayFailInfoList;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayPrivilegeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayPwdInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySecurity;
import com.mivaro.mobile.paysdk.pay.cashierpay.service.SingleClickPayManager;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.RootActivity;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.fastpay.CashierFastPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;

import java.util.HashMap;
import java.util.Map;

public class FastPayOpenPaySheetFragment extends BaseFragment {

    private ImageView iconView;

    private LinearLayout recommendLayout;

    private LinearLayout protocolLayout;

    private TextView protocolText;
    private TextView tipsText;

    private RelativeLayout openButton;

    private RelativeLayout promotionLayout;

    private TextView promotionText;

    private TextView openButtonText;

    boolean isPre;

    /**
     * Read from the arguments and copied into every bundle passed to the next step; cancelPay uses
     * it to choose between the give-up dialog and an ABORT callback, and the scene "3" branch
     * reassigns it before deciding how to leave.
     */
    boolean isEbuy;

    /**
     * Lead data that drives the sheet's text, images, privilege rows, protocol link and
     * abandon-dialog wording; every display step checks it for null.
     */
    private SingleClickPayNewLeadInfo leadInfo;

    /**
     * Security data from the arguments; startOpenPay takes the password info from it to pick
     * between fingerprint and password verification.
     */
    private SingleClickPaySecurity security;

    /**
     * Created in onCreateView before setupContent runs, because loadBackground and loadPrivileges
     * both call it.
     */
    ImageLoader imageLoader;

    private SheetPayTitleBar titleBar;

    /**
     * Copied from the SNPay singleton once, at creation; the scene "3" branch later updates the
     * singleton field, not this copy.
     */
    String cashierSerialNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The booleans default to false when absent, while either parcelable may be missing and
        // come back null.
        Bundle bundle = getArguments();
        leadInfo = bundle.getParcelable("singleClickPayLeadInfo");
        security = bundle.getParcelable("singleClickPaySecurity");
        isPre = bundle.getBoolean("isPre", false);
        isEbuy = bundle.getBoolean("isEbuy", false);
        cashierSerialNo = SNPay.getInstance().showCashierSerialNo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_fastpay_openpaysheet, null);
        interceptClicks(view);
        // Order matters: the loader must exist and initViews must bind the views before
        // setupContent writes text and starts image loads into them.
        imageLoader = new NetImageLoader();
        initViews(view);
        setupContent();
        return view;
    }

    @Override
    public void onPause() {
        // Pause and resume report the same page parameters, a detail event on pause and a page
        // event on resume.
        AnalyticsHelper.trackFragmentPageDetail(this, pageTrackParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, pageTrackParams());
    }

    private void initViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.paysdk_fastpay_openpay_icon);
        recommendLayout = (LinearLayout) view.findViewById(R.id.paysdk_fastpay_openpay_recommend_layout);
        protocolLayout = (LinearLayout) view.findViewById(R.id.paysdk_fastpay_openpay_protocal_layout);
        protocolText = (TextView) view.findViewById(R.id.paysdk_fastpay_openpay_protocal);
        openButton = (RelativeLayout) view.findViewById(R.id.paysdk_fastpay_openpay_btn);
        promotionLayout = (RelativeLayout) view.findViewById(R.id.paysdk_fastpay_openpay_promotion);
        promotionText = (TextView) view.findViewById(R.id.paysdk_fastpay_openpay_promotion_txt);
        openButtonText = (TextView) view.findViewById(R.id.paysdk_fastpay_openpay_btn_txt);
        tipsText = (TextView) view.findViewById(R.id.paysdk_app_openpay_fastpay_tips);
        // The tips and promotion views are shown only when their text is non-empty; otherwise they
        // keep the visibility set by the layout.
        if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getScpLeadTips())) {
            tipsText.setText(leadInfo.getScpLeadTips());
            tipsText.setVisibility(View.VISIBLE);
        }
        if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getScpPromotionTips())) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionText.setText(leadInfo.getScpPromotionTips());
        }
        titleBar = (SheetPayTitleBar) view.findViewById(R.id.sheet_pay_simple_titlebar);
        titleBar.setContent(R.string.paysdk_fastpay_lead_text, R.drawable.paysdk2_close, 1001);
        // Only action id 0 is handled: it records close statistics and asks for confirmation
        // instead of closing at once, and any other id is ignored.
        titleBar.setListener(new SheetPayTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int actionId) {
                if (actionId == 0) {
                    AnalyticsHelper.initStatistics(closeTrackParams());
                    showAbandonDialog();
                }
            }
        });
    }

    private void setupContent() {
        openButtonText.setText(R.string.paysdk_app_fastpay_new_openpay_text);
        // The protocol row gets its label and click only when both the name and the URL are
        // non-empty; the name is inserted into the localized template by String.format.
        if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getScpProtocolName())
                && !TextUtils.isEmpty(leadInfo.getScpProtocolUrl())) {
            String label = String.format(PayResourceUtils.getString3(R.string.paysdk_first_protal), leadInfo.getScpProtocolName());
            protocolText.setText(label);
            protocolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.openHelpCenter(getActivity(), leadInfo.getScpProtocolUrl());
                }
            });
        }
        // Statistics are updated with the open-button parameters when the sheet is built, and
        // initialized again with the same parameters on each tap.
        AnalyticsHelper.updateStatistics(openTrackParams());
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(openTrackParams());
                startOpenPay();
            }
        });
        loadBackground();
        loadPrivileges();
    }

    private void loadBackground() {
        // A null leadInfo or a bad URL throws before any request is made, and the exception is
        // only logged; a load error is ignored too, so the icon keeps its layout image.
        try {
            imageLoader.get(leadInfo.getScpBgPictureUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                    if (response != null) {
                        if (response.getBitmap() != null) {
                            Bitmap bitmap = response.getBitmap();
                            iconView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } catch (Exception e) {
            EpaLog.error("logoUrl is illegal " + e.getMessage());
        }
    }

    private void loadPrivileges() {
        // One item view is inflated per privilege and appended to recommendLayout; an empty or
        // null list adds nothing.
        if (leadInfo != null && leadInfo.getScpPrivilegeList() != null && leadInfo.getScpPrivilegeList().size() != 0) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            LinearLayout.LayoutParams itemLayoutParams;
            View item;
            int index = 0;
            for (SingleClickPayPrivilegeInfo privilegeInfo : leadInfo.getScpPrivilegeList()) {
                item = inflater.inflate(R.layout.paysdk_fragment_fastpayguide_item, null);
                // Weight 1.0 with full width lets the items share the row equally; each item after
                // the first gets a 19 dp left margin, so three privileges get margins of 0, 19 and
                // 19 dp.
                itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                if (index > 0) {
                    itemLayoutParams.setMargins(PayResourceUtils.dpToPx(getActivity(), 19f), 0, 0, 0);
                }
                ImageView markIcon = (ImageView) item.findViewById(R.id.paysdk_fastpay_mark_icon);
                TextView markName = (TextView) item.findViewById(R.id.paysdk_fastpay_mark_name);
                TextView markTips = (TextView) item.findViewById(R.id.paysdk_fastpay_mark_tips);
                ImageLoader.ImageListener listener = ImageListeners.createImageListener(markIcon, R.drawable.paysdk_fastpay_default_logo);
                // A bad logo URL is logged and the item is still added with its name and
                // description, showing the default logo set on the listener.
                try {
                    imageLoader.get(privilegeInfo.getScpPrivilegeLogoUrl(), listener);
                } catch (Exception e) {
                    EpaLog.error("logoUrl is illegal " + e.getMessage());
                }
                markName.setText(privilegeInfo.getScpPrivilegeName());
                markTips.setText(privilegeInfo.getScpPrivilegeDesc());
                recommendLayout.addView(item, itemLayoutParams);
                index++;
            }
        }
    }

    private void startOpenPay() {
        // Final so both callbacks can reach it: the fallback path hands it to showPwdFragment.
        final SingleClickPayPwdInfo pwdInfo = security.getOcpayPwd();
        verifyFingerprint(pwdInfo, new OnFastPayFingerCheckListener() {
            @Override
            public void onFingerprintUnavailable() {
                showPwdFragment(pwdInfo);
            }

            @Override
            public void onFingerprintVerified(String ifaaMessage) {
                // A simple dialog is shown before the request; FastPayResultListener later
                // replaces or dismisses it through SingleClickPayManager.
                SingleClickPayManager.getInstance().showSimpleDialog(getFragmentManager());
                Bundle params = new Bundle();
                params.putString("ifaaMessage", ifaaMessage);
                params.putString("singleClickPaySerialNo", leadInfo.getSingleClickPaySerialNo());
                FastPayNetHelper netHelper = new FastPayNetHelper();
                // The request carries the fingerprint message and the lead's serial number under
                // request code 1026, and its reply is parsed as FastPaymentResponse.
                netHelper.dispatchRequest(params, 1026, new FastPayResultListener(), FastPaymentResponse.class);
            }
        });
    }

    private void verifyFingerprint(SingleClickPayPwdInfo pwdInfo, final OnFastPayFingerCheckListener listener) {
        final FragmentActivity activity = getActivity();
        // All four checks must pass to offer fingerprint: the server flag, IFAA readiness, a user
        // status of 2 for the stored token, and a non-empty server response; failing any one goes
        // straight to the password fragment.
        if (pwdInfo.isFingerprint() && IfaaSdkHelper.isIfaaReady(1)
                && IfaaSdkHelper.checkUserStatus(1, pwdInfo.getFingerPrintToken()) == 2
                && !TextUtils.isEmpty(pwdInfo.getIfaaServerResponse())) {
            // Choosing password input, a failure with any error code, and a success with an empty
            // message all fall back to the password fragment; only a non-empty message counts as
            // verified.
            PaySdkFingerprintPayUtil.getInstance().showFpPayVerifyDialog(activity, pwdInfo.getIfaaServerResponse(), new PaySdkFingerprintPayUtil.FpPayVerifyListener() {
                @Override
                public void onPasswordInput() {
                    listener.onFingerprintUnavailable();
                }

                @Override
                public void onFail(int errorCode) {
                    listener.onFingerprintUnavailable();
                }

                @Override
                public void onSuccess(String message) {
                    if (TextUtils.isEmpty(message)) {
                        listener.onFingerprintUnavailable();
                        return;
                    }
                    listener.onFingerprintVerified(message);
                }
            });
        } else {
            listener.onFingerprintUnavailable();
        }
    }

    /**
     * Reached from the scene "4" branch after its delay, with the full response so the success URL
     * can be forwarded.
     */
    private void startSingleClickPay(FastPaymentResponse paymentResponse) {
        EpaLog.error("FastPayOpenPaySheetFragment --- toSingleClickPayAuth---isEbuy:" + isEbuy);
        SingleClickPayResult payResult = paymentResponse.getSingleClickPayResult();
        if (payResult != null) {
            // Shared by the SMS and face paths: when the next step reports GOBACK or ABORT the
            // sheet calls cancelPay through goBack, and any other result is left to that step.
            SNFastPayManager.OpenListener openListener = new SNFastPayManager.OpenListener() {
                @Override
                public void onResult(KernelConfig.CashierResult result, Bundle data) {
                    switch (result) {
                        case GOBACK:
                        case ABORT:
                            goBack();
                            break;
                        default:
                            break;
                    }
                }
            };

            // A face element in the result takes precedence, so the SMS path below runs only when
            // none is present.
            if (payResult.getValidateFaceElement() != null) {
                startFaceAuth(payResult, openListener);
                return;
            }
            Bundle params = new Bundle();
            if (payResult != null) {
                params.putParcelable("singleClickPaySmsInfo", payResult.getSecurity().getOcpaySms());
            }
            // The success URL is added only when pay info is present, so the next step may receive
            // no url key.
            if (paymentResponse.getSingleClickPayInfo() != null) {
                params.putString("url", paymentResponse.getSingleClickPayInfo().getSinglePaySuccessUrl());
            }
            params.putBoolean("isEbuy", isEbuy);
            params.putBoolean("payToVerify", true);
            SNFastPayManager.getInstance().payToVerifySms(getActivity(), params, openListener);
        }
    }

    /**
     * Like the SMS path it forwards the SMS info and isEbuy, but also sets isFromSinglePay and
     * passes the face element separately.
     */
    private void startFaceAuth(SingleClickPayResult payResult, SNFastPayManager.OpenListener openListener) {
        EpaLog.error("FastPayOpenPaySheetFragment --- singleClickPayFaceAuth---isEbuy:" + isEbuy);
        ValidateFaceElement faceElement = payResult.getValidateFaceElement();
        // This local shadows the field: it is the security block from the payment result, not the
        // one read from the arguments.
        SingleClickPaySecurity security = payResult.getSecurity();
        Bundle params = new Bundle();
        params.putParcelable("singleClickPaySmsInfo", security.getOcpaySms());
        params.putBoolean("isFromSinglePay", true);
        params.putBoolean("payToVerify", true);
        params.putBoolean("isEbuy", isEbuy);
        SNFastPayManager.getInstance().openFaceVerify(getActivity(), params, openListener, faceElement);
    }

    /**
     * The two outcomes of a fingerprint attempt: fall back to password, or proceed with the
     * verified message.
     */
    private interface OnFastPayFingerCheckListener {
        void onFingerprintUnavailable();

        void onFingerprintVerified(String ifaaMessage);
    }

    /**
     * A simplePass of "1" opens SimpleFastPayFragment and "2" opens DenseFastPayFragment; any
     * other value leaves the sheet where it is, and a null pwdInfo does nothing.
     */
    public void showPwdFragment(SingleClickPayPwdInfo pwdInfo) {
        if (pwdInfo != null) {
            String simplePass = pwdInfo.getSimplePass();
            Fragment fragment = null;
            if (simplePass.equals("1")) {
                fragment = new SimpleFastPayFragment();
            } else if (simplePass.equals("2")) {
                fragment = new DenseFastPayFragment();
            }
            // This fragment's own arguments bundle is reused, so the password fragment receives
            // the same lead and security data; the added flags are also written into this
            // fragment's arguments.
            Bundle bundle = getArguments();
            bundle.putBoolean("isFromNewOpenPay", true);
            bundle.putBoolean("payToVerify", true);
            bundle.putBoolean("isEbuy", isEbuy);
            if (fragment != null) {
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The four animations are enter, exit, pop-enter and pop-exit, and the back-stack
                // entry makes Back slide the sheet back in.
                transaction.setCustomAnimations(
                        R.anim.sheet_pay_horizontal_right_in, R.anim.sheet_pay_horizontal_left_out,
                        R.anim.sheet_pay_horizontal_left_in, R.anim.sheet_pay_horizontal_right_out
                );
                transaction.replace(R.id.sheet_pay_base_container, fragment, null);
                transaction.addToBackStack((String) null);
                transaction.commit();
            }
        }
    }

    private void showPayError(String code, String msg) {
        // The host activity is cast to RootActivity, so this throws ClassCastException under any
        // other host.
        CashierFastPayErrorHandler handler = new CashierFastPayErrorHandler(FastPayOpenPaySheetFragment.this, (RootActivity) getActivity());
        // The retry callback is empty, so a retry action in the error UI does nothing further
        // here.
        handler.setPayErrorListener(new CashierFastPayErrorHandler.PayErrorHandlerInterface() {
            @Override
            public void onRetry() {
            }
        });
        handler.handleErrorAction(code, msg, isEbuy, true);
    }

    private void showAbandonDialog() {
        Bundle params = new Bundle();
        // The dialog cannot be dismissed by outside taps or Back, so one of its two buttons must
        // be chosen.
        params.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(params, "残忍放弃");
        CustomDialog2.setRightBtnText(params, "继续开通");
        // The server's stay label is used when present; otherwise a built-in sentence is shown.
        if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getScpStayLabel())) {
            CustomDialog2.setContent(params, leadInfo.getScpStayLabel());
        } else {
            CustomDialog2.setContent(params, "只差一步，开通即可享受极速支付体验。");
        }
        CustomDialog2.setTitleColor(params, R.color.paysdk_color_333333);
        CustomDialog2.setTitleBold(params, true);
        CustomDialog2.setTitle(params, "确定要放弃开通一键付？");
        CustomDialog2.setLeftBtnColor(params, R.color.paysdk_color_333333);
        // The left button records statistics, closes the dialog and ends the flow through
        // cancelPay.
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(continueTrackParams());
                CustomDialog2.dismissDialog();
                cancelPay();
            }
        });
        // The right button records statistics and only closes the dialog, leaving the user on the
        // sheet.
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(abandonTrackParams());
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), params);
    }

    /**
     * Callers on the verification and scene "3" paths come here; it ends the flow exactly as the
     * abandon button does.
     */
    private void goBack() {
        cancelPay();
    }

    /**
     * Each tracking builder returns a new map; the four click builders share the page and module
     * ids and differ only in the element id.
     */
    private Map<String, String> closeTrackParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100090011");
        params.put("modid", "div20200623140755007");
        params.put("eleid", "pit20200623140825453");
        return params;
    }

    private Map<String, String> continueTrackParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100090011");
        params.put("modid", "div20200623140755007");
        params.put("eleid", "pit20200921113954157");
        return params;
    }

    private Map<String, String> abandonTrackParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100090011");
        params.put("modid", "div20200623140755007");
        params.put("eleid", "pit20200921114111527");
        return params;
    }

    private Map<String, String> openTrackParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100090011");
        params.put("modid", "div20200623140755007");
        params.put("eleid", "pit20200623140847219");
        return params;
    }

    /**
     * Paired with the localized sheet name, these parameters are used by onResume and onPause.
     */
    private Map<String, String> pageTrackParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100090011");
        params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_fastpay_sheet));
        return params;
    }

    /**
     * Finishing the activity comes first; then isEbuy decides whether the give-up dialog appears
     * or the fast-pay manager gets an ABORT result with no data.
     */
    public void cancelPay() {
        EpaLog.error("FastPayOpenPaySheetFragment --- executeCancelBtn---isEbuy:" + isEbuy);
        getActivity().finish();
        PayKernelApplication.setInitialized(true);
        if (isEbuy) {
            SDKUtils.showGiveUpDialog(true);
        } else {
            SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
        }
    }

    /**
     * Non-static so it can read the fragment's lead data and isEbuy and call its navigation
     * methods.
     */
    public class FastPayResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(final SignedResponse response) {
            // A reply that arrives after the activity or fragment is no longer usable is dropped
            // without touching any UI.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), FastPayOpenPaySheetFragment.this)) {
                return;
            }
            VolleyError error = response.getError();
            // A transport error shows the generic server-error text with an empty code instead of
            // inspecting the payload.
            if (error != null) {
                showPayError("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }
            final FastPaymentResponse paymentResponse = (FastPaymentResponse) response.getPayload();
            // For a "0000" code the scene picks the next step; an empty or unrecognized scene
            // takes no further action here.
            if ("0000".equals(response.getResponseCode())) {
                String payResultScene = paymentResponse.getPayResultScene();
                final SingleClickPayResult result = paymentResponse.getSingleClickPayResult();
                if (!TextUtils.isEmpty(payResultScene)) {
                    if ("1".equals(payResultScene)) {
                        // After the success dialog appears, the SDK exits with SUCCESS 2000 ms
                        // later.
                        SingleClickPayManager.getInstance().showSuccess(result != null ? result.getPaySuccessInfo() : null);
                        final Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                            }
                        }, 2000);
                    } else if ("3".equals(payResultScene)) {
                        String errorInfo = "";
                        // The text joins the channel and description of the first failure detail;
                        // a missing link or empty list is caught, leaving errorInfo empty, and a
                        // null result fails here the same way.
                        try {
                            SingleClickPayFailInfoList failInfoList = result.getCyclePayFailInfo().getCyclePayFailDetailList().get(0);
                            errorInfo = failInfoList.getCyclePayFailChannel() + failInfoList.getCyclePayFaiDesc();
                        } catch (NullPointerException | IndexOutOfBoundsException e) {
                            //do-nothing
                        }
                        // A new serial number replaces the SDK-wide one only when the server sends
                        // a non-empty value.
                        if (!TextUtils.isEmpty(paymentResponse.getShowCashierSerialNo())) {
                            SNPay.getInstance().showCashierSerialNo = paymentResponse.getShowCashierSerialNo();
                        }
                        SingleClickPayManager.getInstance().showFailure(errorInfo);
                        final Handler handler2 = new Handler();
                        handler2.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SingleClickPayManager.getInstance().dismissDialog();
                                // A call-cashier type of "1" sets isEbuy and passes the server's
                                // failure title, or the localized default when that title is
                                // absent, to SDKUtils; any other type clears isEbuy, so cancelPay
                                // reports ABORT instead of the give-up dialog.
                                if (result != null && "1".equals(result.getCallCashierType())) {
                                    isEbuy = true;
                                    String failTitle = PayResourceUtils.getString3(R.string.paysdk_fastpay_failed);
                                    SDKUtils.handleSingleClickError(result.getCyclePayFailInfo() != null && !TextUtils.isEmpty(result.getCyclePayFailInfo().getCyclePayFailTiTle()) ? result.getCyclePayFailInfo().getCyclePayFailTiTle() : failTitle, true);
                                } else {
                                    isEbuy = false;
                                    goBack();
                                }
                            }
                        }, 1000);
                    } else if ("6".equals(payResultScene)) {
                        // Shows the tips dialog with empty text, then after 1000 ms closes it and
                        // exits the SDK with CONTINUE_PAY_TIMEOUT.
                        SingleClickPayManager.getInstance().showTips("");
                        final Handler handler3 = new Handler();
                        handler3.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SingleClickPayManager.getInstance().dismissDialog();
                                SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_TIMEOUT);
                            }
                        }, 1000);
                    } else if ("4".equals(payResultScene)) {
                        // Shows a processing dialog for 1000 ms before continuing to SMS or face
                        // verification with the same response.
                        SingleClickPayManager.getInstance().showProcessing(PayResourceUtils.getString3(R.string.paysdk_fastpay_loading_verify));
                        final Handler handler5 = new Handler();
                        handler5.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SingleClickPayManager.getInstance().dismissDialog();
                                startSingleClickPay(paymentResponse);
                            }
                        }, 1000);
                    }
                }
            } else {
                // A non-"0000" code builds the failure text the same way; a null payload here is
                // also caught and leaves it empty.
                String errorInfo = "";
                try {
                    SingleClickPayFailInfoList failInfoList = paymentResponse.getSingleClickPayResult().getCyclePayFailInfo().getCyclePayFailDetailList().get(0);
                    errorInfo = failInfoList.getCyclePayFailChannel() + failInfoList.getCyclePayFaiDesc();
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    //do-nothing
                }
                SingleClickPayManager.getInstance().showFailure(errorInfo);
                final Handler handler4 = new Handler();
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 1000 ms the failure dialog closes and the server's own code and
                        // message go to the error handler.
                        SingleClickPayManager.getInstance().dismissDialog();
                        String code = response.getResponseCode();
                        String msg = response.getResponseMsg();
                        showPayError(code, msg);
                    }
                }, 1000);
            }
        }
    }
}
