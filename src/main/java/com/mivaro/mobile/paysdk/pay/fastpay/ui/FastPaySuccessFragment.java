/*
 * Success screen for fast pay. Three animations run in a chain, each started from the previous
 * one's end callback: a scale on the success image, then an alpha on the completion mark, then an
 * alpha on the text. After the last one, when the pay result carries success info, a toast dialog
 * shows the promotion text and channel for 3000 ms before the SDK exits with SUCCESS. Otherwise it
 * exits at once. Back is always reported as intercepted.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySuccessInfo;
import com.mivaro.mobile.paysdk.pay.common.SingleClickPayToastDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class FastPaySuccessFragment extends FastPayHandlerFragment {
    private View rootView;
    private SheetPayTitleBar titleBar;
    private ImageView successImage;
    private ImageView completeImage;
    private TextView successText;
    /**
     * alphaAnim and fadeAnim are loaded separately from the same resource because an Animation
     * holds one listener, and each needs its own end callback.
     */
    private Animation scaleAnim, alphaAnim, fadeAnim;
    private String url;
    /**
     * Read from the "singleClickPayResult" argument; it is null when the argument is absent, as
     * with the bundle built by SmsRouteListener.
     */
    private SingleClickPayResult payResult;


    private void initViews() {
        titleBar = findView(rootView, R.id.sheet_pay_success_titlebar);
        successImage = findView(rootView, R.id.sheet_success_pay_img);
        completeImage = findView(rootView, R.id.sheet_success_pay_comp);
        successText = findView(rootView, R.id.sheet_success_pay_txt);
        // The title bar is filled before the chain starts.
        titleBar.setContent(R.string.paysdk_fastpay_open_title_text, 1, 1001);
        playScaleAnim();
    }


    private void playScaleAnim() {
        successImage.startAnimation(scaleAnim);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playCompleteAnim();
            }
        });
    }

    private void playCompleteAnim() {
        completeImage.startAnimation(alphaAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The completion mark becomes visible only when its animation starts.
                completeImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playTextAnim();
            }
        });
    }

    private void playTextAnim() {
        successText.startAnimation(fadeAnim);
        fadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text likewise becomes visible only when its fade starts.
                successText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showSuccessDialog();
            }
        });
    }

    /**
     * 显示成功弹框
     */
    private void showSuccessDialog() {
        // With no pay result, or no success info in it, the SDK exits immediately; otherwise it
        // waits for the toast's end callback.
        if (payResult == null) {
            finishWithSuccess();
        } else {
            SingleClickPaySuccessInfo suc = payResult.getPaySuccessInfo();
            if (suc != null) {
                Bundle bundle = new Bundle();
                bundle.putString("money", suc.getPromotionDesc());
                bundle.putString("channel", suc.getFinalPayChannel());
                SingleClickPayToastDialog.showToast(getFragmentManager(), bundle, 3000L, new SingleClickPayToastDialog.TimeEndListener() {
                    @Override
                    public void onTimeEnd() {
                        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                    }
                });
            } else {
                finishWithSuccess();
            }
        }
    }

    private void finishWithSuccess() {
        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootActivity comes from onAttach, which runs before onCreate.
        scaleAnim = AnimationUtils.loadAnimation(rootActivity, R.anim.sheet_pay_sdk_scale);
        alphaAnim = AnimationUtils.loadAnimation(rootActivity, R.anim.sheet_pay_sdk_alpha);
        fadeAnim = AnimationUtils.loadAnimation(rootActivity, R.anim.sheet_pay_sdk_alpha);
        // Arguments must have been set by whoever created this fragment, or this call throws.
        url = getArguments().getString("url");
        payResult = getArguments().getParcelable("singleClickPayResult");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paysdk2_fastpay_success_fragment, null);
        interceptClicks(rootView);
        initViews();
        return rootView;
    }

    @Override
    public boolean isBackIntercepted() {
        // Back presses are always consumed, so the chain runs through to its exit.
        return true;
    }

}
