/*
 * Shows the introduction screen for opening single-click payment: a background image, a list of
 * privileges and an optional protocol link, all taken from the lead info inside the "assistBean"
 * argument. onCreate extracts the lead info and security info. onCreateView creates the image
 * loader, finds the views and then binds the content, an order that bindContent relies on. Tapping
 * pay records an analytics event and adds either the fingerprint fragment or a password fragment
 * on top of this one in the full-screen container, passing on the same arguments. onPause and
 * onResume report page timing to statistics.
 */
package com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.DeviceInfo2;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;
import com.mivaro.mobile.paysdk.kernel.utils.IfaaSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.assist.AssistSecurityInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.assist.PayAssistResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayNewLeadInfo;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPayPrivilegeInfo;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.imageload.ImageListeners;
import com.mivaro.mobile.paysdk.pay.common.imageload.NetImageLoader;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class OpenScGuideFragment extends BaseFragment {
    private AssistSecurityInfoBean securityInfo;
    /**
     * Created in onCreateView before bindContent, which starts every image load with it.
     */
    ImageLoader imageLoader;
    private SingleClickPayNewLeadInfo leadInfo;

    private ImageView bgImage;
    private LinearLayout recommendLayout, protocolLayout;
    private TextView protocolText;
    private Button payButton;

    private void bindContent() {

        // The protocol row is wired up only when both the name and the URL are non-empty.
        // Otherwise it keeps its layout text and has no click action.
        if (leadInfo != null && !TextUtils.isEmpty(leadInfo.getScpProtocolName()) && !TextUtils.isEmpty(leadInfo.getScpProtocolUrl())) {
            // The resource string is a format pattern that receives the protocol name.
            String protocolName = String.format(PayResourceUtils.getString3(R.string.paysdk_first_protal), leadInfo.getScpProtocolName());
            protocolText.setText(protocolName);
            protocolLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.openHelpCenter(getActivity(), leadInfo.getScpProtocolUrl());
                }
            });
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayClick();
            }
        });

        // The background and the privileges come last because they use the views found by
        // bindViews.
        loadBackground();

        loadPrivileges();
    }

    private void bindViews(View rootView) {
        bgImage = (ImageView) rootView.findViewById(R.id.paysdk_fastpay_icon);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.paysdk_fastpay_recommend_layout);
        protocolLayout = (LinearLayout) rootView.findViewById(R.id.paysdk_fastpay_protocal_layout);
        protocolText = (TextView) rootView.findViewById(R.id.paysdk_fastpay_protocal);
        payButton = (Button) rootView.findViewById(R.id.paysdk_fastpay_btn);
    }

    private void loadBackground() {
        try {
            // Any exception thrown while starting the load, including from a null leadInfo, is
            // caught and logged, and the image is left unset.
            imageLoader.get(leadInfo.getScpBgPictureUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // An immediate callback can arrive before a bitmap exists. That callback is
                    // skipped, and a later one sizes the view.
                    if (response != null && response.getBitmap() != null) {
                        Bitmap bitmap = response.getBitmap();
                        int picScreenWidth = DeviceInfo2.getScreenWidth();
                        // Scales the image to the full screen width, keeping the aspect ratio,
                        // then trims the height by 5%. For example, a 720x400 bitmap on a
                        // 1080-wide screen gives a ratio of 1.5 and a height of 400 x 1.5 x 0.95 =
                        // 570.
                        float ratio = (float) picScreenWidth / bitmap.getWidth();
                        float imageHeight = bitmap.getHeight() * ratio * 0.95f;
                        ViewGroup.LayoutParams lps = bgImage.getLayoutParams();
                        lps.width = picScreenWidth;
                        // The cast truncates, so a computed 570.6 would become 570.
                        lps.height = (int) imageHeight;
                        bgImage.setLayoutParams(lps);
                        bgImage.setImageBitmap(bitmap);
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
        // A missing lead info, or a null or empty list, leaves the recommend layout untouched.
        if (leadInfo == null || leadInfo.getScpPrivilegeList() == null || leadInfo.getScpPrivilegeList().size() == 0) {
            return;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        int count = 0;
        for (SingleClickPayPrivilegeInfo privilege : leadInfo.getScpPrivilegeList()) {
            View itemView = inflater.inflate(R.layout.paysdk_fragment_fastpayguide_item, null);
            // Each item gets weight 1, so all items share the layout's space equally along its
            // orientation.
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // Only items after the first get an 18 dp left margin, so three privileges get margins
            // of 0, 18 and 18 dp.
            if (count > 0) {
                lps.setMargins(PayResourceUtils.dpToPx(getActivity(), 18.0F), 0, 0, 0);
            }
            ImageView iconImage = (ImageView) itemView.findViewById(R.id.paysdk_fastpay_mark_icon);
            TextView nameText = (TextView) itemView.findViewById(R.id.paysdk_fastpay_mark_name);
            TextView packageText = (TextView) itemView.findViewById(R.id.paysdk_fastpay_mark_tips);
            // The listener receives the icon view and a default logo resource. A failing URL is
            // logged, and the item is still filled in and added.
            ImageLoader.ImageListener listener = ImageListeners.createImageListener(iconImage, R.drawable.paysdk_fastpay_default_logo);
            try {
                imageLoader.get(privilege.getScpPrivilegeLogoUrl(), listener);
            } catch (Exception e) {
                EpaLog.error("logoUrl is illegal " + e.getMessage());
            }
            nameText.setText(privilege.getScpPrivilegeName());
            packageText.setText(privilege.getScpPrivilegeDesc());
            recommendLayout.addView(itemView, lps);
            count++;
        }
    }

    private void onPayClick() {
        AnalyticsHelper.initStatistics(buildTrackingParams());
        //进入指纹识别页面
        if (this.securityInfo.isFingerprint()) {
            // Fingerprint is chosen only when the flag is set, the IFAA check reports ready, the
            // user status for the stored token equals 2, and a server response is present. If any
            // of these fails, a password screen is used.
            if (IfaaSdkHelper.isIfaaReady(1)
                    && IfaaSdkHelper.checkUserStatus(1, this.securityInfo.getFingerPrintToken()) == 2 &&
                    !TextUtils.isEmpty(securityInfo.getIfaaServerResponse())) {
                openFingerprintFragment();
            } else {
                openPwdFragment();
            }
        } else {
            openPwdFragment();
        }
    }

    private void openFingerprintFragment() {
        // Uses add rather than replace, so this guide stays underneath and shows again when the
        // new fragment is popped.
        FingerprintOpenFragment payFragment = new FingerprintOpenFragment();
        payFragment.setArguments(getArguments());
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.layout_fullscreen_fragment, payFragment, null);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    private void openPwdFragment() {
        Fragment pwdFragment = null;
        // Uses the same selection rule as proceedToNextStep in FingerprintOpenFragment, so a
        // change here should be mirrored there.
        String simplePass = securityInfo.getSimplePass();
        if (simplePass.equals("1")) {
            pwdFragment = new OpenScSimpleFragment();
        } else if (simplePass.equals("2")) {
            pwdFragment = new DensePwdOpenFragment();
        }
        if (pwdFragment != null) {
            pwdFragment.setArguments(getArguments());
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.layout_fullscreen_fragment, pwdFragment, null);
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    private Map<String, String> buildTrackingParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Fixed identifiers for the pay-click event; a new map is built for each click.
        params.put("pageid", "JR010101003100090001");
        params.put("modid", "div20191025144219378");
        params.put("eleid", "pit20191025144317516");
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Only assistBean is read. If it is absent, the activity is finished and leadInfo and
        // securityInfo stay null.
        PayAssistResponseInfoBean assistBean = bundle.getParcelable("assistBean");
        if (assistBean != null) {
            leadInfo = assistBean.getSingleClickPayLeadInfo();
            securityInfo = leadInfo.getSecurity();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.paysdk_fragment_onlyopen_scp_guide, null);
        interceptClicks(rootView);
        // The loader must exist before bindContent starts any image request.
        imageLoader = new NetImageLoader();
        bindViews(rootView);
        bindContent();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume report under the same resource string, so their page times pair up.
        StatisticUtil.trackPause(this, PayResourceUtils.getString3(R.string.paysdk_static_only_scp), "PayAssistScpMainFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.paysdk_static_only_scp));
    }
}
