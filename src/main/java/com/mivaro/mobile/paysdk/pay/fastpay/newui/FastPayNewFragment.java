/*
 * Shows a guide screen that leads the user to upgrade, open, or open-and-pay with one-click
 * payment, then runs whichever flow its arguments select. onCreate reads the lead info, security
 * data, only-open and pre flags and lead type from the arguments, and onCreateView binds the views
 * before refreshView sets texts, click handlers, the background picture and privilege rows. The
 * pay button branches on lead type and then on only-open: an upgrade request answered by
 * UpgradeListener, an activation through PasswordActionHelper, or a fingerprint check that either
 * sends a pay request answered by PayResultListener or falls back to a password fragment. Cancel
 * tracks the exit and ends the SDK or the activity according to the same flags.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.newui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.fingerprint.PaySdkFingerprintPayUtil;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.SingleClickPaySmsCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.FastPaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayPrivilegeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayPwdInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySecurity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickUpdateResponse;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.PayDialogUtil;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.pay.fastpay.CashierFastPayErrorHandler;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper;
import com.mivaro.mobile.paysdk.pay.fastpay.net.FastPayNetHelper2;
import com.mivaro.mobile.paysdk.pay.fastpay.ui.FastPaySuccessFragment;
import com.mivaro.mobile.paysdk.pay.password.helper.PasswordActionHelper;

import java.util.HashMap;
import java.util.Map;

public class FastPayNewFragment extends BaseFragment {

    /**
     * Created in onCreateView before refreshView runs, so loadBackground and addPrivilegeItems
     * depend on that order.
     */
    ImageLoader imageLoader;
    private ImageView iconView;
    private RelativeLayout recommendLayout;
    private TextView recommendTitle;
    private LinearLayout recommendContainer;
    private LinearLayout protocolLayout;
    private TextView protocolText;
    private Button payButton;
    private TextView cancelLabel;
    /**
     * Read once from SNPay in onCreate and sent with the upgrade, cancel-upgrade and status
     * requests; a later change to the SNPay order id does not update this field.
     */
    String payOrderId;
    private SingleClickPayNewLeadInfo leadInfo;
    private SingleClickPaySecurity security;
    /**
     * A lead type of "UPDATE_SCP" takes precedence over onlyOpen in refreshView, onPayClick and
     * cancelPay, so onlyOpen only matters when the lead type is anything else.
     */
    boolean onlyOpen;
    boolean isPre;
    String leadType;
    /**
     * One listener instance is created in onCreate and reused for every upgrade request.
     */
    private UpgradeListener updateListener;


    /**
     * Fills the view fields that refreshView and the image callbacks use, so it must run before
     * refreshView.
     */
    private void bindViews(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.paysdk_fastpay_icon);
        recommendLayout = (RelativeLayout) rootView.findViewById(R.id.paysdk_fastpay_recommend);
        recommendTitle = (TextView) rootView.findViewById(R.id.paysdk_fastpay_recommend_title);
        recommendContainer = (LinearLayout) rootView.findViewById(R.id.paysdk_fastpay_recommend_layout);
        protocolLayout = (LinearLayout) rootView.findViewById(R.id.paysdk_fastpay_protocal_layout);
        protocolText = (TextView) rootView.findViewById(R.id.paysdk_fastpay_protocal);
        payButton = (Button) rootView.findViewById(R.id.paysdk_fastpay_btn);
        cancelLabel = (TextView) rootView.findViewById(R.id.paysdk_fastpay_cancel_lab);
    }

    /**
     * Calls onVerified with the IFAA message only when the fingerprint flag is set, the IFAA SDK
     * is ready, the user status check returns 2, the server response is non-empty and the dialog
     * succeeds with a non-empty message; every other outcome, including a password-input choice or
     * a failure code, goes to onFallback.
     */
    private void verifyFingerprint(SingleClickPayPwdInfo pwdInfo, final OnFastPayFingerCheckListener listener) {
        final Activity activity = getActivity();
        if (pwdInfo.isFingerprint() && IfaaSdkHelper.isIfaaReady(1)
                && IfaaSdkHelper.checkUserStatus(1, pwdInfo.getFingerPrintToken()) == 2
                && !TextUtils.isEmpty(pwdInfo.getIfaaServerResponse())) {
            // Starts a timing statistic that the success callback closes with trackPause.
            StatisticUtil.trackResume((Context) activity, PayResourceUtils.getString3(R.string.paysdk_static_singlepay_standard_finger_pay));
            PaySdkFingerprintPayUtil.getInstance().showFpPayVerifyDialog(activity, pwdInfo.getIfaaServerResponse(),
                    new PaySdkFingerprintPayUtil.FpPayVerifyListener() {

                        @Override
                        public void onSuccess(String ifaaMsg) {
                            StatisticUtil.trackPause(activity, PayResourceUtils.getString3(R.string.paysdk_static_singlepay_standard_finger_pay), "FastPayNewFragment");
                            // An empty message is treated as a failed check, so the user is sent
                            // to password input instead of paying.
                            if (!TextUtils.isEmpty(ifaaMsg)) {
                                listener.onVerified(ifaaMsg);
                            } else {
                                listener.onFallback();
                            }
                        }

                        @Override
                        public void onPasswordInput() {
                            listener.onFallback();
                        }

                        @Override
                        public void onFail(int responseCode) {
                            listener.onFallback();
                        }
                    });
        } else {
            listener.onFallback();
        }
    }

    /**
     * Passes the SMS info from the result's security data, together with front-cashier and
     * single-pay flags, to FaceVerifyController along with the face element.
     */
    private void launchFaceVerify(SingleClickPayResult resultInfo) {
        ValidateFaceElement element = resultInfo.getValidateFaceElement();
        SingleClickPaySecurity security = resultInfo.getSecurity();
        Bundle bundle = new Bundle();
        bundle.putParcelable("singleClickPaySmsInfo", security.getOcpaySms());
        bundle.putBoolean("isFrontCashier", true);
        bundle.putBoolean("isFromSinglePay", true);
        FaceVerifyController controller = new FaceVerifyController();
        controller.verifyFace(getActivity(), bundle, element);
    }

    /**
     * Delegates display of the code and message to CashierFastPayErrorHandler; the retry callback
     * registered here takes no action.
     */
    private void showError(String errorCode, String errorMessage) {
        CashierFastPayErrorHandler errorHandler = new CashierFastPayErrorHandler(this, (BaseActivity) getActivity());
        errorHandler.setPayErrorListener(new CashierFastPayErrorHandler.PayErrorHandlerInterface() {

            @Override
            public void onRetry() {
            }
        });
        errorHandler.handleError(errorCode, errorMessage);
    }

    /**
     * In upgrade mode the recommend area is shown with the server's upgrade tips as its title, or
     * a fixed text when the tips are empty; otherwise the area is hidden and the button and cancel
     * texts depend on onlyOpen.
     */
    private void refreshView() {
        if ("UPDATE_SCP".equals(leadType)) {
            payButton.setText(R.string.paysdk_app_fastpay_new_update_text);
            recommendLayout.setVisibility(View.VISIBLE);
            String title = leadInfo.getScpUpdateTips();
            if (TextUtils.isEmpty(title)) {
                title = "升级一键付可享";
            }
            recommendTitle.setText(title);
            cancelLabel.setText(R.string.paysdk_app_fastpay_cancel_update_text);
        } else {
            recommendLayout.setVisibility(View.GONE);
            if (onlyOpen) {
                payButton.setText(R.string.paysdk_app_fastpay_new_open_text);
                cancelLabel.setText(R.string.paysdk_app_fastpay_new_cancel_text);
            } else {
                payButton.setText(R.string.paysdk_app_fastpay_new_openpay_text);
                cancelLabel.setText(R.string.paysdk_app_fastpay_cancel_text);
            }
        }
        if (leadInfo != null) {
            // The protocol link gets its text and click handler only when both name and URL are
            // non-empty; otherwise the layout keeps its inflated text and has no listener.
            if (!TextUtils.isEmpty(leadInfo.getScpProtocolName()) && !TextUtils.isEmpty(leadInfo.getScpProtocolUrl())) {
                String formatText = PayResourceUtils.getString3(R.string.paysdk_first_protal);
                String protocolName = leadInfo.getScpProtocolName();
                protocolText.setText(String.format(formatText, protocolName));
                protocolLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Click tracking is sent before the action in each of the three handlers.
                        AnalyticsHelper.initStatistics(protocolTrackParams());
                        ActivityUtils.openHelpCenter(getActivity(), leadInfo.getScpProtocolUrl());
                    }
                });
            }
        }
        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(payTrackParams());
                onPayClick();
            }
        });
        cancelLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(cancelTrackParams());
                cancelPay();
            }
        });
        // These two run last because they need leadInfo, the bound views and imageLoader.
        loadBackground();
        addPrivilegeItems();
    }

    /**
     * The null listener and response class mean the reply to this status request is not handled
     * here.
     */
    private void requestPayStatus() {
        FastPayNetHelper2 helper = new FastPayNetHelper2();
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", payOrderId);
        helper.dispatchRequest(bundle, 1043, null, null);
    }

    /**
     * Scales the picture to the full screen width keeping its aspect ratio, then cuts the height
     * by 5%; for a 1080-pixel screen and a 540x300 bitmap, ratio is 2.0 and height is 300 * 2.0 *
     * 0.95 = 570.
     */
    private void loadBackground() {
        // An exception from the request is logged and the icon is left as inflated.
        try {
            imageLoader.get(leadInfo.getScpBgPictureUrl(), new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                    // Volley's ImageLoader can call onResponse with no bitmap yet while a request
                    // is still pending, so only a real bitmap changes the view.
                    if (container != null && container.getBitmap() != null) {
                        Bitmap bitmap = container.getBitmap();
                        int viewWidth = DeviceInfo2.getScreenWidth();
                        float ratio = ((float) viewWidth) / bitmap.getWidth();
                        float viewHeight = bitmap.getHeight() * ratio * 0.95f;
                        ViewGroup.LayoutParams params = iconView.getLayoutParams();
                        params.width = viewWidth;
                        params.height = (int) viewHeight;
                        iconView.setLayoutParams(params);
                        iconView.setImageBitmap(bitmap);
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

    /**
     * Returns early when there is no lead info or the privilege list is null or empty; otherwise
     * inflates one row per privilege and appends it to the recommend container.
     */
    private void addPrivilegeItems() {
        if (leadInfo == null || leadInfo.getScpPrivilegeList() == null || leadInfo.getScpPrivilegeList().size() == 0) {
            return;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        int count = 0;
        for (SingleClickPayPrivilegeInfo privi : leadInfo.getScpPrivilegeList()) {
            View child = inflater.inflate(R.layout.paysdk_fragment_fastpayguide_item, null);
            // Every row gets the same weight of 1.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Only the second and later rows get a 19dp left margin, so three rows get margins of
            // 0, 19dp and 19dp.
            if (count > 0) {
                params.setMargins(PayResourceUtils.dpToPx(getActivity(), 19), 0, 0, 0);
            }
            ImageView iconView = (ImageView) child.findViewById(R.id.paysdk_fastpay_mark_icon);
            TextView nameText = (TextView) child.findViewById(R.id.paysdk_fastpay_mark_name);
            TextView tipsText = (TextView) child.findViewById(R.id.paysdk_fastpay_mark_tips);
            // The listener is built with a default logo drawable for the row's icon.
            ImageLoader.ImageListener imageListener = ImageListeners.createImageListener(iconView, R.drawable.paysdk_fastpay_default_logo);
            try {
                imageLoader.get(privi.getScpPrivilegeLogoUrl(), imageListener);
            } catch (Exception e) {
                EpaLog.error("logoUrl is illegal " + e.getMessage());
            }
            nameText.setText(privi.getScpPrivilegeName());
            tipsText.setText(privi.getScpPrivilegeDesc());
            recommendContainer.addView(child, params);
            count++;
        }
    }

    /**
     * Upgrade mode shows a loading dialog and sends the upgrade request, whose listener dismisses
     * it. Only-open mode starts activation through PasswordActionHelper. Otherwise the fingerprint
     * check either sends the pay request with the IFAA message and the lead's serial number, or
     * opens the password fragment.
     */
    private void onPayClick() {
        if ("UPDATE_SCP".equals(leadType)) {
            LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
            FastPayNetHelper2 helper = new FastPayNetHelper2();
            Bundle bundle = new Bundle();
            bundle.putString("payOrderId", payOrderId);
            helper.dispatchRequest(bundle, 1038, updateListener, SingleClickUpdateResponse.class);
        } else if (onlyOpen) {
            new PasswordActionHelper().activateFastPay(this);
        } else {
            final SingleClickPayPwdInfo pwdInfo = security.getOcpayPwd();
            verifyFingerprint(pwdInfo, new OnFastPayFingerCheckListener() {

                @Override
                public void onVerified(String ifaaMsg) {
                    LoadingDialog2.getInstance().show(getActivity(), PayResourceUtils.getString3(R.string.paysdk_loading));
                    FastPayNetHelper helper = new FastPayNetHelper();
                    Bundle bundle = new Bundle();
                    bundle.putString("ifaaMessage", ifaaMsg);
                    bundle.putString("singleClickPaySerialNo", leadInfo.getSingleClickPaySerialNo());
                    helper.dispatchRequest(bundle, 1026, new PayResultListener(), FastPaymentResponse.class);
                }

                @Override
                public void onFallback() {
                    showPasswordFragment(pwdInfo);
                }
            });
        }
    }

    /**
     * Shared page id and name; the three click maps each add a module and an element id to a fresh
     * copy of this map.
     */
    private Map<String, String> basePageParams() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("pageid", "JR010101003100090018");
        eventMap.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_pay_guidefastpay));
        return eventMap;
    }

    private Map<String, String> protocolTrackParams() {
        Map<String, String> eventMap = basePageParams();
        eventMap.put("modid", "div20200921114415859");
        eventMap.put("eleid", "pit20200921114832751");
        return eventMap;
    }

    private Map<String, String> payTrackParams() {
        Map<String, String> eventMap = basePageParams();
        eventMap.put("modid", "div20200921114415859");
        eventMap.put("eleid", "pit20200921114849090");
        return eventMap;
    }

    private Map<String, String> cancelTrackParams() {
        Map<String, String> eventMap = basePageParams();
        eventMap.put("modid", "div20200921114415859");
        eventMap.put("eleid", "pit20200921114903437");
        return eventMap;
    }

    /**
     * Built on its own map, so unlike the click maps it carries no page name.
     */
    private Map<String, String> exitTrackParams() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("pageid", "JR010101003100090018");
        eventMap.put("modid", "div20200921114415859");
        eventMap.put("eleid", "pit20200921114528973");
        return eventMap;
    }

    /**
     * Upgrade mode reports the cancel to the server with no listener and exits the SDK with
     * SUCCESS. Every other mode first sends the status request. Only-open then exits with SUCCESS,
     * while the other two finish the activity, mark the kernel initialized and report ABORT to
     * SNFastPayManager, with an empty Bundle when isPre and null otherwise.
     */
    public void cancelPay() {
        AnalyticsHelper.initStatistics(exitTrackParams());
        if ("UPDATE_SCP".equals(leadType)) {
            FastPayNetHelper2 helper = new FastPayNetHelper2();
            Bundle bundle = new Bundle();
            bundle.putString("payOrderId", payOrderId);
            helper.dispatchRequest(bundle, 1042, null, null);
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        } else {
            requestPayStatus();
            if (onlyOpen) {
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
            } else if (isPre) {
                getActivity().finish();
                PayKernelApplication.setInitialized(true);
                Bundle requestParams = new Bundle();
                SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, requestParams);
            } else {
                getActivity().finish();
                PayKernelApplication.setInitialized(true);
                SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
            }
        }
    }

    /**
     * Ignores a null pwdInfo. A simplePass of "1" selects SimpleFastPayFragment and "2" selects
     * DenseFastPayFragment; any other value shows nothing.
     */
    public void showPasswordFragment(SingleClickPayPwdInfo pwdInfo) {
        if (pwdInfo == null) {
            return;
        }
        String simplePass = pwdInfo.getSimplePass();
        Fragment inputFragment = null;
        if (simplePass.equals("1")) {
            inputFragment = new SimpleFastPayFragment();
        } else if (simplePass.equals("2")) {
            inputFragment = new DenseFastPayFragment();
        }
        if (inputFragment != null) {
            // The password screen gets this fragment's own arguments, so it sees the same lead and
            // security data.
            inputFragment.setArguments(this.getArguments());
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.layout_fullscreen_fragment, inputFragment, null);
            // Added over this fragment on the back stack, so a back press returns to the guide.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Arguments must be present, since they are read without a null check; they must hold the
     * parcelables that refreshView and onPayClick read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        leadInfo = (SingleClickPayNewLeadInfo) bundle.getParcelable("singleClickPayLeadInfo");
        security = (SingleClickPaySecurity) bundle.getParcelable("singleClickPaySecurity");
        onlyOpen = bundle.getBoolean("isOnlyOpen", false);
        isPre = bundle.getBoolean("isPre", false);
        // Defaults to an empty string, so an absent lead type never matches "UPDATE_SCP".
        leadType = bundle.getString("leadType", "");
        payOrderId = SNPay.getInstance().getPayOrderId();
        updateListener = new UpgradeListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The image loader is created before bindViews and refreshView, which both use it through
        // the image requests.
        View rootView = inflater.inflate(R.layout.paysdk_fragment_fastpayguide_new, null);
        interceptClicks(rootView);
        imageLoader = new NetImageLoader();
        bindViews(rootView);
        refreshView();
        return rootView;
    }

    @Override
    public void onPause() {
        // Page detail tracking is sent before super.onPause, pairing with the page tracking sent
        // after super.onResume.
        AnalyticsHelper.trackFragmentPageDetail(this, basePageParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, basePageParams());
    }

    /**
     * verifyFingerprint reports its outcome through this: onVerified with a non-empty IFAA
     * message, or onFallback to use password input.
     */
    private interface OnFastPayFingerCheckListener {

        void onFallback();

        void onVerified(String ifaaMessage);
    }

    /**
     * Ignores replies that arrive after the activity or fragment is no longer valid. Otherwise it
     * dismisses the loading dialog and shows a generic server error on a transport error. On
     * "0000" it dispatches on the result, and any other code goes to showError with the server's
     * code and message.
     */
    public class PayResultListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse data) {
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), FastPayNewFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            if (data.getError() != null) {
                showError("", PayResourceUtils.getString3(R.string.paysdk2_server_wrong));
                return;
            }

            FastPaymentResponse resultBean = (FastPaymentResponse) data.getPayload();
            String responseCode = data.getResponseCode();
            if ("0000".equals(responseCode)) {
                String payResultScene = resultBean.getPayResultScene();
                SingleClickPayResult resultInfo = resultBean.getSingleClickPayResult();
                // A face element takes precedence over the result scene, so face verification
                // starts even when a scene is present.
                if (resultInfo != null && resultInfo.getValidateFaceElement() != null) {
                    launchFaceVerify(resultInfo);
                    return;
                }
                // An empty scene leaves the user on this screen with the loading dialog already
                // dismissed; so does any scene other than "1", "3" or "4".
                if (TextUtils.isEmpty(payResultScene)) {
                    return;
                }
                // Scene "1" opens the success fragment over this one with the success URL when
                // present. Scene "3" shows the fail dialog. Scene "4" opens the SMS check
                // activity.
                if ("1".equals(payResultScene)) {
                    Fragment fragment = new FastPaySuccessFragment();
                    Bundle extras = new Bundle();
                    if (resultBean.getSingleClickPayInfo() != null) {
                        // 支付成功跳转
                        extras.putString("url", resultBean.getSingleClickPayInfo().getSinglePaySuccessUrl());
                    }
                    extras.putParcelable("singleClickPayResult", resultInfo);
                    fragment.setArguments(extras);

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.add(R.id.layout_fullscreen_fragment, fragment, null);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if ("3".equals(payResultScene)) {
                    String showCashierSerialNo = resultBean.getShowCashierSerialNo();
                    // The SDK's pay order id is replaced only by a non-empty serial number before
                    // the fail dialog is shown.
                    if (!TextUtils.isEmpty(showCashierSerialNo)) {
                        SNPay.getInstance().setPayOrderId(showCashierSerialNo);
                    }
                    PayDialogUtil.showSingleClickFailDialog(getFragmentManager(), resultInfo.getCyclePayFailInfo());
                } else if ("4".equals(payResultScene)) {
                    Intent intent = new Intent(getActivity(), SingleClickPaySmsCheckActivity.class);
                    Bundle bundle = new Bundle();
                    if (resultBean.getSingleClickPayInfo() != null) {
                        // 支付成功跳转
                        bundle.putString("url", resultBean.getSingleClickPayInfo().getSinglePaySuccessUrl());
                    }
                    if (resultInfo != null) {
                        bundle.putParcelable("singleClickPaySmsInfo", resultInfo.getSecurity().getOcpaySms());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else {
                String errorMessage = data.getResponseMsg();
                showError(responseCode, errorMessage);
            }
        }

    }

    /**
     * Ignores replies after the activity or fragment is invalid. A null reply or transport error
     * only dismisses the loading dialog, leaving the user here. "0000" shows a success toast and
     * exits the SDK. Any other code shows the server message in a dialog whose confirm button also
     * exits the SDK with SUCCESS.
     */
    public class UpgradeListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse data) {
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), FastPayNewFragment.this)) {
                return;
            }
            LoadingDialog2.getInstance().dismiss();
            if (data == null) {
                return;
            }
            if (data.getError() != null) {
                return;
            }
            String code = data.getResponseCode();
            if ("0000".equals(code)) {
                ToastUtil.showMessage("一键付升级成功");
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
            } else {
                Bundle bundle = new Bundle();
                CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
                CustomDialog2.setContent(bundle, data.getResponseMsg());
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CustomDialog2.dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                    }
                });
                // Not cancelable, so the confirm button, which exits the SDK, is the only way to
                // leave the dialog.
                bundle.putBoolean("isCancelable", false);
                CustomDialog2.showDialog(getFragmentManager(), bundle);
            }
        }
    }

}
