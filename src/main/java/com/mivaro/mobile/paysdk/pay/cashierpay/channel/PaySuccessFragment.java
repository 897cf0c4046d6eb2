/*
 * Plays the payment-success sequence, then hands off to one follow-up step. onCreate loads three
 * animations and keeps the fragment arguments. onCreateView inflates the layout, and initViews
 * starts a chain in which each animation's end listener starts the next: the check icon scales,
 * the completion icon fades in, then the success text fades in. When the text animation ends, lead
 * info in the arguments selects the first matching guide (identity-card freeze page, fast-pay
 * setup, single-click guide, fingerprint, simple password or jot-pay screen). With no match the
 * SDK exits with a success result, and back is intercepted for the whole page.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.SNNewAccountFreezeManager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.pay.PayLeadChecker;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PayLeadInfo;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;
import com.mivaro.mobile.paysdk.pay.password.fastpay.FastPayGuideActivity;
import com.mivaro.mobile.paysdk.pay.password.flashingpay.FlashingPayActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;

/**
 * 支付成功页面
 *
 */
public class PaySuccessFragment extends BaseSheetFragment {
    private SheetPayTitleBar titleBar;
    private ImageView checkIcon, completeIcon;
    private TextView successText;
    private View rootView;
    private Animation scaleAnim, alphaAnim, fadeAnim;
    /**
     * Stays null when the fragment has no arguments; every follow-up branch checks it, so a null
     * value falls through to the plain success exit.
     */
    private Bundle arguments;

    /**
     * Must run after rootView is inflated, because every lookup searches it; starting the scale
     * animation here begins the whole chain as soon as the view is created.
     */
    private void initViews() {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_success_titlebar);
        checkIcon = (ImageView) findView(rootView, R.id.sheet_success_pay_img);
        completeIcon = (ImageView) findView(rootView, R.id.sheet_success_pay_comp);
        successText = (TextView) findView(rootView, R.id.sheet_success_pay_txt);

        titleBar.setContent(R.string.paysdk_app_title_sdk, 1, 1001);

        playScaleAnimation();
    }

    /**
     * 缩放动画
     */
    private void playScaleAnimation() {
        checkIcon.startAnimation(scaleAnim);
        // setAnimationListener keeps a single listener per Animation object, so each animation
        // drives exactly one next step, and its end callback is what moves the sequence on.
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playCompleteAnimation();
            }
        });
    }

    /**
     * 透明度动画
     */
    private void playCompleteAnimation() {
        completeIcon.startAnimation(alphaAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The icon becomes visible only when its animation starts, so it appears through
                // the fade instead of before it.
                completeIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playTextAnimation();
            }
        });
    }

    /**
     * 文字展示动画
     */
    private void playTextAnimation() {
        // fadeAnim comes from the same resource as alphaAnim but is a separate instance, so each
        // view runs its own animation with its own listener.
        successText.startAnimation(fadeAnim);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                successText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Branches are tried in order and only the first match runs; for example, lead
                // info that passes both isIdCardGuide and isScpGuide opens the freeze page, not
                // fast pay.
                if (arguments != null && PayLeadChecker.getInstance().isIdCardGuide((PayLeadInfo) arguments.getParcelable("leadInfo"))) {
                    PayLeadInfo payLeadInfo = arguments.getParcelable("leadInfo");
                    // The guide URL comes from the lead info; only a SUCCESS result exits the SDK,
                    // and any other result leaves this page showing.
                    SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), payLeadInfo.getNineElementGuideUrl(), "", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult result) {
                            switch (result) {
                                case SUCCESS:
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                    break;
                            }
                        }
                    });
                } else if (arguments != null && PayLeadChecker.getInstance().isSingleClickIdCardGuide((SingleClickPayNewLeadInfo) arguments.getParcelable("singleClickPayNewLeadInfo"))) {
                    SingleClickPayNewLeadInfo payLeadInfo = arguments.getParcelable("singleClickPayNewLeadInfo");
                    SNNewAccountFreezeManager.getInstance().startFreezeActivity(getActivity(), payLeadInfo.getNineElementGuideUrl(), "", false, new SNNewAccountFreezeManager.NewAccountFreezeListener() {
                        @Override
                        public void onResult(KernelConfig.CashierResult result) {
                            switch (result) {
                                case SUCCESS:
                                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                                    break;
                            }
                        }
                    });
                } else if (arguments != null && PayLeadChecker.getInstance().isScpGuide((PayLeadInfo) arguments.getParcelable("leadInfo"))) {
                    PayLeadInfo payLeadInfo = arguments.getParcelable("leadInfo");
                    // Passes the lead type together with the "singleClickPayNewLeadInfo" parcel,
                    // which Bundle returns as null when that key is absent.
                    SNFastPayManager.getInstance().openNewFastPay(getActivity(), payLeadInfo.getLeadType(), (SingleClickPayNewLeadInfo) arguments.getParcelable("singleClickPayNewLeadInfo"));
                } else if (!SNPay.getInstance().isSdkStarted() &&
                        arguments != null &&
                        PayLeadChecker.getInstance().isSingleClickGuide((PayLeadInfo) arguments.getParcelable
                                ("leadInfo"))) {
                    // This branch, the fingerprint branch and the jot-pay branch run only while
                    // SNPay reports the SDK as not started; the extra read here is
                    // "singleClickPayLeadInfo", a different key from "singleClickPayNewLeadInfo".
                    Intent toFastPayGuide = new Intent(getActivity(),
                            FastPayGuideActivity.class);
                    toFastPayGuide.putExtra("singleClickPayLeadInfo",
                            (Parcelable) arguments.getParcelable("singleClickPayLeadInfo"));
                    startActivity(toFastPayGuide);
                } else if (!SNPay.getInstance().isSdkStarted() && arguments != null && PayLeadChecker.getInstance().isFingerPrintGuide((PayLeadInfo) arguments.getParcelable("leadInfo"))) {
                    PayLeadChecker.getInstance().openFingerPrintGuide(getActivity(), false, PayLeadChecker.FingerPrintSource.FROM_PAYSUCCESS_GUIDE, "");
                } else if (arguments != null && PayLeadChecker.getInstance().isSimplePwdGuide((PayLeadInfo) arguments.getParcelable("leadInfo"))) {
                    // The whole argument bundle is copied into the intent, so PaySuccessActivity
                    // receives the same keys this fragment received.
                    Intent intent = new Intent(sheetActivity, PaySuccessActivity.class);
                    intent.putExtras(arguments);
                    startActivity(intent);
                } else if (!SNPay.getInstance().isSdkStarted() && arguments != null && PayLeadChecker.getInstance().isJotPayGuide((PayLeadInfo) arguments.getParcelable("leadInfo"))) {
                    Intent jotpayIntent = new Intent(sheetActivity, FlashingPayActivity.class);
                    // A missing tip or agreement is sent as an empty string rather than null.
                    jotpayIntent.putExtra("tipMsg", arguments.getString("jotPayTip", ""));
                    jotpayIntent.putExtra("jotPayAgreement", arguments.getString("jotPayAgreement", ""));
                    startActivity(jotpayIntent);
                } else {
                    // Reached when the arguments are null or no guide check passes.
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            }
        });
    }

    public PaySuccessFragment() {

    }

    @Override
    public boolean isBackIntercepted() {
        // Returns true unconditionally, unlike SimplePayFragment, which ties the answer to its
        // idle flag.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before onCreateView, because initViews starts scaleAnim at once and the
        // later steps start the other two.
        scaleAnim = AnimationUtils.loadAnimation(sheetActivity,
                R.anim.sheet_pay_sdk_scale);
        alphaAnim = AnimationUtils.loadAnimation(sheetActivity,
                R.anim.sheet_pay_sdk_alpha);
        fadeAnim = AnimationUtils.loadAnimation(sheetActivity,
                R.anim.sheet_pay_sdk_alpha);

        if (getArguments() != null) {
            arguments = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and returned for the fragment manager to attach.
        rootView = inflater.inflate(R.layout.sheet_pay_success_fragment, null);
        interceptClicks(rootView);
        initViews();
        return rootView;
    }
}
