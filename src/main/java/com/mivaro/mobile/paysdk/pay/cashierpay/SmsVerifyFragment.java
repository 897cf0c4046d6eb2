/*
 * Runs a payment verification step in one of two modes, chosen by the "isFaceMode" argument: an
 * SMS code entry screen, or a face-verification waiting screen with looping loading animations.
 * onCreate reads the arguments, and onCreateView inflates the matching layout, binds its views and
 * then enters setupSmsMode or initFaceVerify, so views bound for one mode stay null in the other.
 * Replies to SMS send requests reach the fragment through SmsSendListener, which restarts the
 * resend countdown and updates the masked phone hint. The hooks setupSmsMode, retryFaceVerify,
 * onSmsPayResponse and onTimerExpired do nothing here and can be overridden, while the retry and
 * unfreeze dialogs are configured through CustomDialog2's static setters.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.SNFundUnfreezeManager;
import com.mivaro.mobile.paysdk.kernel.businessdelegate.model.ValidateFaceElement;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EditTextHelper;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;
import com.mivaro.mobile.paysdk.kernel.utils.net.response.SignedResponse;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.kernel.view.safekeyboard.NewPaySafeKeyboardPopWindow;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.UnfreezeInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.sms.SmsResponseInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.smspay.SmsAndPayResponse;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.faceflow.FaceVerifyController;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.TimeCount;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;
import com.mivaro.mobile.paysdk.pay.common.view.SdkPopWindow;
import com.mivaro.mobile.paysdk.pay.faceverify.failed.FaceVerifyFailedFragment;

import java.util.HashMap;
import java.util.Map;

public class SmsVerifyFragment extends BaseFragment {

    protected BaseActivity baseActivity;
    protected View rootView;
    //手机号打码
    protected TextView noPhoneTipView;
    protected TextView phoneTipView;
    protected TextView phoneLabelView;
    /**
     * Masked phone number for the hint. It is set from a successful send reply, and an empty value
     * makes showSmsHint show the no-phone tip instead.
     */
    protected String hidePhone;
    //短信验证码
    protected EditText smsCodeInput;
    protected Button getSmsCodeButton;
    protected TextView noSmsProtocolView;
    protected Button nextButton;
    protected NewPaySafeKeyboardPopWindow safeKeyboard;
    protected TimeCount smsTimer;
    protected SmsResponseInfo smsResponseInfo;
    protected SdkPopWindow popWindow;
    //加载弹窗
    private RelativeLayout loadingCancelView;
    private ImageView loadingCenterView;
    private ImageView loadingLineView;
    /**
     * True while the loading animations run, and the cancel area ignores clicks until stopLoading
     * clears it. It starts true, so taps before startLoading are ignored too.
     */
    private boolean loadingAnimating = true;
    /**
     * Turns per animation cycle passed to startRotation. With 1, the line spins 360 degrees every
     * 1500 ms.
     */
    private int rotationTurns = 1;
    //提示文字
    private TextView tripsView;
    private TextView loadingTripsView;
    //人脸
    protected String loanPayWhiteToken;
    protected String tempToken;
    protected String loanPayTempField;
    protected String faceVerifyToken;
    protected String faceVerifySerialNo;

    protected String verifyType = "1";
    /**
     * Read only in bindSmsViews during onCreateView, so it must be set before the view is created
     * for the countdown to start at once. It defaults to false.
     */
    protected boolean autoStartTimer;
    protected NetDataListener<SignedResponse> smsListener;

    /**
     * Lets onResume open the safe keyboard only once, on the first resume in SMS mode.
     */
    protected boolean keyboardNeedsShow = true;
    protected boolean faceMode;
    protected long delayMillis;

    /**
     * Set true by the retry dialog's continue button before retryFaceVerify runs again.
     */
    protected boolean retryRequested = false;
    protected boolean voiceCallDone = true;//是否短信方式
    protected boolean timerFinished = false;//倒计时是否结束

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, because getArguments() is
        // dereferenced directly. A missing flag falls back to SMS mode.
        faceMode = getArguments().getBoolean("isFaceMode", false);
        tempToken = getArguments().getString("loanPayWhiteTokenTemp");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Face mode binds only the loading views and starts verification at once. SMS mode binds
        // only the code-entry views, so safeKeyboard and the phone tip views stay null in face
        // mode.
        if (faceMode) {
            rootView = inflater.inflate(R.layout.paysdk_fragment_face_verify_success, container, false);
            interceptClicks(rootView);
            bindLoadingViews(rootView);
            initFaceVerify();
        } else {
            rootView = inflater.inflate(R.layout.paysdk_fragment_eppsmscheck_layout, container, false);
            setTitleText(getString(R.string.paysdk_title_phone_sms));
            interceptClicks(rootView);
            bindSmsViews(rootView);
            setupSmsMode();
        }
        return rootView;
    }

    //短信验证码
    private void bindSmsViews(View rootView) {
        noPhoneTipView = (TextView) rootView.findViewById(R.id.sms_no_phone_tip);
        phoneTipView = (TextView) rootView.findViewById(R.id.sms_phone_tip);
        phoneLabelView = (TextView) rootView.findViewById(R.id.sms_phone_lab);

        smsCodeInput = (EditText) rootView.findViewById(R.id.epp_sms_code);
        safeKeyboard = new NewPaySafeKeyboardPopWindow(getActivity(), smsCodeInput, 3);
        safeKeyboard.setLongPress(true);
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next becomes usable once the trimmed code has at least 4 characters. For
                // example, "123" keeps it disabled, "1234" enables it, and deleting back to 3
                // disables it again.
                if (smsCodeInput.getText().toString().trim().length() > 3) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }

            }
        });
        View smsCodeDeleteView = rootView.findViewById(R.id.smscode_delete);
        EditTextHelper.bindDigitClearButton(smsCodeInput, smsCodeDeleteView, 6);
        getSmsCodeButton = (Button) rootView.findViewById(R.id.epp_getsms_code);
        noSmsProtocolView = (TextView) rootView.findViewById(R.id.paysdk2_no_sms_protoy);
        nextButton = (Button) rootView.findViewById(R.id.next);
        // Starts disabled until the watcher above sees enough input, so an empty field can't be
        // submitted.
        nextButton.setEnabled(false);

        // 启动倒计时
        smsTimer = new TimeCount(60 * 1000, 1000, getSmsCodeButton, new TimeCount.TimeCountFinishListener() {
            // Fires after 60 000 ms counted in 1000 ms ticks, which is 60 ticks. It marks the
            // timer finished before calling onTimerExpired, so that hook already sees
            // timerFinished as true.
            @Override
            public void onCountFinished() {
                timerFinished = true;
                onTimerExpired();
            }
        });
        // Otherwise the countdown waits for SmsSendListener to start it on a successful send
        // reply.
        if (autoStartTimer) {
            smsTimer.start();
        }
    }

    private void startRotation(View view, int rotateTurns) {

        // A pivot of (1f, 1f) relative to the view's own size puts the rotation centre on its
        // bottom-right corner.
        RotateAnimation lineAnimation = new RotateAnimation(0f, 360 * rotateTurns,
                RotateAnimation.RELATIVE_TO_SELF,
                1f, RotateAnimation.RELATIVE_TO_SELF, 1f);

        // Duration grows with the turn count, so the speed stays at 240 degrees per second: 1 turn
        // takes 1500 ms, and 2 turns take 3000 ms for 720 degrees.
        lineAnimation.setDuration(1500 * rotateTurns);
        // It repeats forever, so only clearAnimation in stopLoading stops it.
        lineAnimation.setRepeatCount(Animation.INFINITE);
        lineAnimation.setRepeatMode(Animation.RESTART);
        view.startAnimation(lineAnimation);
    }

    private void bindLoadingViews(View rootView) {
        loadingCancelView = rootView.findViewById(R.id.paysdk_face_verify_loading_cancel);
        loadingCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading animates. Only after stopLoading clears the flag
                // does a tap log the cancel event and pass this fragment's arguments to
                // FaceVerifyController.handlePayResult.
                if (loadingAnimating) {
                    return;
                }
                AnalyticsHelper.initStatistics(getCancelParams());
                new FaceVerifyController().handlePayResult(getActivity(), getArguments());

            }
        });
        loadingCenterView = rootView.findViewById(R.id.paysdk_face_verify_loading_center);
        loadingLineView = rootView.findViewById(R.id.paysdk_face_verify_loading_line);
        loadingTripsView = rootView.findViewById(R.id.face_verify_loading_trips);
        tripsView = rootView.findViewById(R.id.face_verify_trips);

    }

    private void startAlphaAnimation(View rootView) {
        // Fades from full to 10% opacity over 2000 ms and back again, repeating until stopLoading
        // clears it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        rootView.startAnimation(alphaAnimation);
    }

    /**
     * Handles the reply to an SMS send request. The loading dialog is dismissed first, before the
     * validity check, so it closes even when the fragment is gone.
     */
    public class SmsSendListener implements NetDataListener<SignedResponse> {

        @Override
        public void onResponse2(SignedResponse responseInfo) {
            LoadingDialog2.getInstance().dismiss();
            // Returns early if the activity or this fragment is no longer usable, so no views or
            // timer are touched after teardown.
            if (ActivityUtils.isActivityOrFragmentInvalid(getActivity(), SmsVerifyFragment.this)) {
                return;
            }
            if (responseInfo == null) {
                ToastUtil.showMessage(R.string.paysdk_pay_sms_error_str);
                return;
            }
            SmsResponseInfo payload = (SmsResponseInfo) responseInfo.getPayload();
            // "0000" is treated as success: the countdown restarts, the masked phone refreshes
            // only if the reply carries a non-empty one, and the payload is kept in
            // smsResponseInfo. Any other code shows the server's message and leaves earlier state
            // unchanged.
            if ("0000".equals(responseInfo.getResponseCode())) {
                ToastUtil.showMessage(R.string.paysdk_sms_send_succ);
                smsTimer.start();
                if (payload.getSmsInfo() != null && !TextUtils.isEmpty(payload.getSmsInfo().getHidePhone())) {
                    hidePhone = payload.getSmsInfo().getHidePhone();
                    showSmsHint();
                }
                smsResponseInfo = payload;
            } else {
                ToastUtil.showMessage(responseInfo.getResponseMsg());
            }
        }

    }

    private void showVoiceCallTip() {
        // Applies only when voiceCallDone is false, so with its default of true the SMS texts
        // stay. It runs last in showSmsHint, so the voice-call wording and the 16sp size replace
        // the SMS ones.
        if (!voiceCallDone) {
            noPhoneTipView.setText("已向" + hidePhone + "进行语音电话呼叫");
            phoneTipView.setText("已向" + hidePhone + "进行语音电话呼叫");
            phoneLabelView.setText("请注意接听并记录验证码");
            phoneLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            setTitleText("语音验证");
        }
    }

    /**
     * Fixed analytics identifiers for the face-loading cancel tap, built into a new map on each
     * call.
     */
    private Map<String, String> getCancelParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100090009");
        params.put("modid", "div20200211180138561");
        params.put("eleid", "pit20200211180246936");
        return params;
    }

    private void initFaceVerify() {
        // Reads the token and serial number from the arguments, starts the animations, then calls
        // retryFaceVerify, which does nothing in this class.
        faceVerifyToken = getArguments().getString("faceVerifyToken");
        faceVerifySerialNo = getArguments().getString("faceVerifySerialNo");
        startLoading();
        retryFaceVerify();
    }

    private void startLoading() {
        loadingAnimating = true;
        startAlphaAnimation(loadingCenterView);
        startRotation(loadingLineView, rotationTurns);
    }

    /**
     * Clears the flag before the animations, so the cancel area accepts taps as soon as loading
     * stops.
     */
    protected void stopLoading() {
        loadingAnimating = false;
        loadingCenterView.clearAnimation();
        loadingLineView.clearAnimation();
    }

    /**
     * Adds the element to the passed Bundle itself, so the caller's bundle is changed. It then
     * replaces whatever is in R.id.layout_fragment with the failure screen under a fixed tag, and
     * the commit schedules that change rather than running it at once.
     */
    protected void showFaceVerifyFailed(FragmentActivity activity, ValidateFaceElement element, Bundle arguments) {
        Fragment faceVerifyFailed = new FaceVerifyFailedFragment();
        arguments.putParcelable("validateFaceElement", element);
        faceVerifyFailed.setArguments(arguments);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_fragment, faceVerifyFailed, "PaySdkFaceVerifyFailedFragment");
        transaction.commit();
    }

    private Map<String, String> getUnfreezeConfirmParams() {
        // Starts from the base page map and overwrites its eleid entry with the confirm button's
        // id.
        Map<String, String> params = getBasePageParams();
        params.put("eleid", "pit20200220130303095");
        return params;
    }

    private Map<String, String> getUnfreezeCloseParams() {
        // Same base map as the confirm case, with eleid replaced by the close button's id.
        Map<String, String> params = getBasePageParams();
        params.put("eleid", "pit20200220140425376");
        return params;
    }

    /**
     * Returns false without showing anything when info is null or its URL or message is empty,
     * which lets the caller take another path. Otherwise it shows a dialog the user can't cancel
     * and returns true.
     */
    public boolean showUnfreezeDialog(final UnfreezeInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUnfreezeUrl()) || TextUtils.isEmpty(info.getUnfreezeMsg())) {
            return false;
        }
        AnalyticsHelper.updateStatistics(getBasePageParams());
        // The activity is captured now, so the unfreeze page opens against the activity that
        // showed the dialog.
        final Activity activity = getActivity();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_card_sign_dialog_exit);
        CustomDialog2.setRightBtnText(bundle, R.string.paysdk_dialog_user_unfreeze);
        CustomDialog2.setBackgroundRes(bundle, R.drawable.paysdk_bg_buttongray_normal);
        CustomDialog2.setContent(bundle, info.getUnfreezeMsg());
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(getUnfreezeCloseParams());
                CustomDialog2.dismissDialog();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(getUnfreezeConfirmParams());
                CustomDialog2.dismissDialog();
                // Opens the unfreeze page at the given URL. Its result is received but ignored.
                SNFundUnfreezeManager.getInstance()
                        .startUnfreezeH5(activity, info.getUnfreezeUrl(), new SNFundUnfreezeManager.FundUnfreezeListener() {
                            @Override
                            public void onResult(KernelConfig.CashierResult result) {
                            }
                        });
            }
        });
        CustomDialog2.showDialog(getFragmentManager(), bundle);
        return true;
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button. Continue keeps the dialog
     * open in its paying state and reruns retryFaceVerify with retryRequested set. Exit closes it
     * and leaves the SDK with ABORT.
     */
    public void showRetryDialog(String message) {
        Bundle bundle = new Bundle();
        CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_card_sign_dialog_continue);
        CustomDialog2.setLeftBtnColor(bundle, R.color.paysdk_color_333333);
        CustomDialog2.setRightBtnText(bundle, R.string.paysdk_card_sign_dialog_exit);
        CustomDialog2.setWarning(bundle, true);

        CustomDialog2.setTitle(bundle, R.string.paysdk_card_sign_dialog_title);
        CustomDialog2.setTitleColor(bundle, R.color.paysdk_color_333333);
        CustomDialog2.setTitleBold(bundle, true);
        CustomDialog2.setContent(bundle, message);

        CustomDialog2.setBackgroundRes(bundle, R.drawable.paysdk_bg_buttongray_normal);
        CustomDialog2.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog2.getInstance().showPayingState();
                retryRequested = true;
                retryFaceVerify();
            }
        });
        CustomDialog2.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog2.dismissDialog();
                SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
            }
        });
        bundle.putBoolean("isCancelable", false);
        CustomDialog2.showDialog(getFragmentManager(), bundle);
    }

    void showSmsHint() {
        // Valid only in SMS mode, where these views are bound. An empty hidePhone shows the
        // generic tip and hides the number rows; otherwise the masked number is shown at 20sp.
        if (TextUtils.isEmpty(hidePhone)) {
            noPhoneTipView.setVisibility(View.VISIBLE);
            noPhoneTipView.setText(PayResourceUtils.getString3(R.string.paysdk_sms_no_phone_text));
            phoneTipView.setVisibility(View.GONE);
            phoneLabelView.setVisibility(View.GONE);
        } else {
            noPhoneTipView.setVisibility(View.GONE);
            phoneTipView.setVisibility(View.VISIBLE);
            phoneTipView.setText(PayResourceUtils.getString3(R.string.paysdk_sms_phone_text));
            phoneLabelView.setVisibility(View.VISIBLE);
            phoneLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            phoneLabelView.setText(hidePhone);
        }
        // The title and voice-call text are applied after the visibility choice, so an active
        // voice call overrides the SMS wording.
        setTitleText("短信验证");
        showVoiceCallTip();
    }

    //短信验证码
    protected void setupSmsMode() {
    }

    //人脸方式
    public void retryFaceVerify() {
    }

    //短信请求结果
    public void onSmsPayResponse(SmsAndPayResponse payload) {
    }

    //短信方式倒计时结束
    public void onTimerExpired() {
    }

    /**
     * Builds a fresh map on each call, so callers may change entries such as eleid without
     * affecting other callers.
     */
    public Map<String, String> getBasePageParams() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "JR010101003100010001");  //页面id
        params.put("modid", "div20200220130112235");  // modId模块ID
        params.put("eleid", "");//按钮ID
        return params;
    }

    protected void dismissKeyboard() {
        // Null in face mode, where no keyboard is built.
        if (safeKeyboard != null)
            safeKeyboard.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The keyboard is closed before the pause completes. Face mode logs the waiting label as a
        // blank event, matching the trackEvent call in onResume.
        dismissKeyboard();
        super.onPause();
        if (faceMode) {
            StatisticUtil.trackEventBlank(this, PayResourceUtils.getString3(R.string.paysdk_static_face_waiting));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard on the first resume only. Clearing the flag stops later resumes from
        // reopening it.
        if (safeKeyboard != null && keyboardNeedsShow) {
            keyboardNeedsShow = false;
            safeKeyboard.show();
        }
        if (faceMode) {
            StatisticUtil.trackEvent(this, PayResourceUtils.getString3(R.string.paysdk_static_face_waiting));
        }
    }

}
