/*
 * Shows the screen that invites the user to turn on one-click fast pay. onCreateView builds it in
 * order: views are bound and the agreement link is set up, then the lead info is read from the
 * host activity's intent, then the guide text and the two promotional images are filled from that
 * info. The lead info and the image loader are shared fields, read by the click spans, the click
 * handler and the image methods. A tap opens the agreement page, exits while counting a refusal,
 * or starts activation through PasswordActionHelper.
 */
package com.mivaro.mobile.paysdk.pay.password.fastpay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.SingleClickPayLeadInfo;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.password.helper.PasswordActionHelper;

/**
 * 快捷支付开通引导页fragment
 */
public class FastPayGuideFragment extends BaseFragment implements View.OnClickListener {

    private ImageView campImage;
    private ImageView saleImage;
    private TextView guideLabel;
    private TextView protocolLabel;
    private TextView cancelLabel;
    private View payButton;
    /**
     * Created in onCreate, before onCreateView uses it for both image loads, and dropped in
     * onDestroy.
     */
    ImageLoader imageLoader;
    /**
     * Set by showGuideMessage from the intent extra. If the extra is absent it stays null: the
     * links then do nothing and no image is fetched.
     */
    SingleClickPayLeadInfo leadInfo;


    private void loadCampImage() {
        if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getOpenSingleClickRtnCouponLink())) {
            // The listener targets campImage and gets the guide background drawable as its
            // resource argument.
            ImageLoader.ImageListener listener = ImageListeners.createImageListener(campImage, R.drawable.paysdk_fastpay_guide_bg);
            try {
                imageLoader.get(leadInfo.getOpenSingleClickRtnCouponLink(), listener);
            } catch (Exception e) {
                EpaLog.error("campImg is illegal " + e.getMessage());
            }
        }
        // This image is shown even with no lead info or link, unlike the sale image, which keeps
        // its layout visibility unless a link exists.
        campImage.setVisibility(View.VISIBLE);
    }

    private void bindViews(View rootView) {
        campImage = rootView.findViewById(R.id.paysdk_fastpay_camp_img);
        saleImage = rootView.findViewById(R.id.paysdk_fastpay_sale_img);
        guideLabel = rootView.findViewById(R.id.paysdk_fastpay_lab);
        protocolLabel = rootView.findViewById(R.id.paysdk_fastpay_protocal_lab);
        // The span starts at index 2, so the first two characters stay plain and the rest is
        // tappable. In this 16-character text that is indices 2 to 16, from the space to the
        // closing bracket.
        String protoclStr = "同意 《示例支付一键付授权协议》";
        setProtocolText(protocolLabel, protoclStr);
        cancelLabel = rootView.findViewById(R.id.paysdk_cancle_lab);
        payButton = rootView.findViewById(R.id.paysdk_fastpay_btn);
        // The whole label also listens for clicks, so onClick can open the agreement on taps that
        // the span does not handle.
        protocolLabel.setOnClickListener(this);
        cancelLabel.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    private void loadSaleImage() {
        if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getOpenSingleClickRtnSaleLink())) {
            // Resource 0 is passed, so no bundled drawable is attached for this image.
            ImageLoader.ImageListener listener = ImageListeners.createImageListener(saleImage, 0);
            try {
                imageLoader.get(leadInfo.getOpenSingleClickRtnSaleLink(), listener);
            } catch (Exception e) {
                EpaLog.error("saleImg is illegal " + e.getMessage());
            }
            saleImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示引导文案及“了解更多”链接
     */
    private void showGuideMessage() {
        // This must run before loadCampImage and loadSaleImage, which read the leadInfo set here.
        // It also needs guideLabel, which bindViews sets.
        leadInfo = getActivity().getIntent().getParcelableExtra("singleClickPayLeadInfo");
        if (leadInfo != null) {
            // The suffix " 了解更多" is always appended. With an empty guide message the text is only
            // that suffix, five characters long.
            String singleClickGuideMsg = TextUtils.isEmpty(leadInfo.getSingleClickGuideMsg()) ? " 了解更多" : leadInfo.getSingleClickGuideMsg() + " 了解更多";
            SpannableString mClickSpannableText = new SpannableString(singleClickGuideMsg);

            // The span covers the last four characters, the link words without their leading
            // space. For the bare five-character suffix it runs from 1 to 5.
            mClickSpannableText.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getSingleClickPayDetailLink())) {
                        ActivityUtils.openHelpCenter(getActivity(), leadInfo.getSingleClickPayDetailLink());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(0xff3399ff);
                    ds.setUnderlineText(false); //去除超链接的下划线
                }
            }, singleClickGuideMsg.length() - 4, singleClickGuideMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            guideLabel.setText(mClickSpannableText);
            // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
            // highlight hides the press colour.
            guideLabel.setMovementMethod(LinkMovementMethod.getInstance());
            guideLabel.setHighlightColor(Color.TRANSPARENT);
            guideLabel.setVisibility(View.VISIBLE);
        } else {
            // Without lead info the guide line is removed from the layout entirely.
            guideLabel.setVisibility(View.GONE);
        }

    }

    private void incrementNoAskCount() {
        Context context = CashierApplication.getApplication();
        // Reads the persisted refusal count, 0 if it was never stored, and writes it back plus
        // one, so 2 becomes 3. It uses the application context, so the count outlives this screen.
        int fastPayNoAskCount = SdkPreferenceUtil.getInt(context, "fastPayNoAskCount", 0);
        fastPayNoAskCount = fastPayNoAskCount + 1;
        SdkPreferenceUtil.putInt(context, "fastPayNoAskCount", fastPayNoAskCount);

    }


    /**
     * 添加超链文本
     */
    public void setProtocolText(TextView view, String message) {

        SpannableString mSpannableString = new SpannableString(message);

        // leadInfo is read at tap time, so the link works once showGuideMessage has run, even
        // though bindViews calls this method before that.
        mSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getSingleClickPayUserAgreement())) {
                    ActivityUtils.openHelpCenter(getActivity(), leadInfo.getSingleClickPayUserAgreement());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff3399ff);
                ds.setUnderlineText(false); //去除超链接的下划线
            }
        }, 2, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText(mSpannableString);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.paysdk_fastpay_protocal_lab) {//协议
            // A tap on the agreement span is already handled by the span itself.
            if (protocolLabel.getSelectionStart() == -1 && leadInfo != null && !TextUtils.isEmpty(leadInfo.getSingleClickPayUserAgreement())) {
                ActivityUtils.openHelpCenter(getActivity(), leadInfo.getSingleClickPayUserAgreement());
            }

        } else if (id == R.id.paysdk_cancle_lab) {
            // Declining is recorded before the SDK exits, and the exit still reports SUCCESS.
            incrementNoAskCount();
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);

        } else if (id == R.id.paysdk_fastpay_btn) {
            PasswordActionHelper passwordActionHelper = new PasswordActionHelper();
            // The helper shows a loading dialog, calls the activation service and exits the SDK
            // depending on the answer.
            passwordActionHelper.activateFastPay(this);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = new NetImageLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the XML root's layout params are not resolved
        // against a container.
        View mRootView = inflater.inflate(R.layout.paysdk2_fragment_fastpay_guide, null);
        interceptClicks(mRootView);
        bindViews(mRootView);
        showGuideMessage();
        loadCampImage();
        loadSaleImage();

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            // Releases the loader reference when the fragment is destroyed.
            imageLoader = null;
        }
    }


}
