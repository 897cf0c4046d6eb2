/*
 * Shows the payment-success sheet, plays three animations one after another, then closes the SDK
 * with a success result. onCreate loads the animations. onCreateView inflates the layout and calls
 * initViews, which starts the scale animation on the success image. The end of that animation
 * starts the fade on the complete image, and the end of that fade starts the fade on the text.
 * When the text fade ends, SDKUtils.exitSDK is called. The animations must be loaded in onCreate,
 * before onCreateView, because initViews starts the chain at once.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.channel;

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
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.view.SheetPayTitleBar;

public class SheetPaySuccessFragment extends BaseSheetFragment
{
    private View rootView;
    private SheetPayTitleBar titleBar;
    private ImageView successImage;
    private ImageView completeImage;
    private TextView successText;
    /**
     * Loaded once in onCreate. alphaAnim and successAlphaAnim come from the same resource but are
     * separate objects, so each keeps its own listener and setting the text step's listener cannot
     * replace the image step's.
     */
    private Animation scaleAnim, alphaAnim, successAlphaAnim;


    /**
     * Needs rootView to be inflated and the animations to be loaded, because it ends by starting
     * the first animation as soon as the views are found.
     */
    private void initViews()
    {
        titleBar = (SheetPayTitleBar) findView(rootView, R.id.sheet_pay_success_titlebar);
        successImage = (ImageView) findView(rootView, R.id.sheet_success_pay_img);
        completeImage = (ImageView) findView(rootView, R.id.sheet_success_pay_comp);
        successText = (TextView) findView(rootView, R.id.sheet_success_pay_txt);

        // 标题栏
        titleBar.setContent(R.string.paysdk_app_title_sdk, 1, 1001);

        // 启动动画 第一步
        startScaleAnimation();
    }

    // 启动缩放动画
    private void startScaleAnimation()
    {
        successImage.startAnimation(scaleAnim);
        scaleAnim.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // 启动透明动画 第二步
                startCompleteAnimation();
            }
        });
    }

    //启动完成动画
    private void startCompleteAnimation()
    {
        completeImage.startAnimation(alphaAnim);
        alphaAnim.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
                // The image becomes visible only when its fade starts; until then it keeps
                // whatever visibility the layout gives it.
                completeImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // 启动透明动画 第三步
                startTextAnimation();
            }
        });
    }

    //启动文字动画
    private void startTextAnimation()
    {
        successText.startAnimation(successAlphaAnim);
        successAlphaAnim.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
                // The text is made visible the same way, at the start of its own fade.
                successText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // 支付结束
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        scaleAnim = AnimationUtils.loadAnimation(sheetActivity, R.anim.sheet_pay_sdk_scale);
        alphaAnim = AnimationUtils.loadAnimation(sheetActivity, R.anim.sheet_pay_sdk_alpha);
        successAlphaAnim = AnimationUtils.loadAnimation(sheetActivity, R.anim.sheet_pay_sdk_alpha);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root's layout params from XML are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.sheet_pay_success_fragment, null);
        interceptClicks(rootView);
        initViews();
        return rootView;
    }



    @Override
    public boolean isBackIntercepted()
    {
        // Returns true for every call, so back is reported as intercepted for the whole life of
        // this sheet.
        return true;
    }



}
