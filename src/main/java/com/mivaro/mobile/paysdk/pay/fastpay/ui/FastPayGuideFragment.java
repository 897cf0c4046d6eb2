/*
 * Shows the screen that offers to open fast pay, with help and protocol links. It reads the help
 * URL, protocol URL, password type and result path from the activity intent. The result path
 * decides what both buttons do. With a result path set, either button ends the flow with an ABORT
 * result, and the two cases are told apart by a "preSingleClickPay" value. Without a result path,
 * the next button opens a password page chosen by the password type. Cancel then finishes the
 * activity and reports ABORT with no bundle.
 */
package com.mivaro.mobile.paysdk.pay.fastpay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.StatisticUtil;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

/**
 * 开通引导提示Fragment
 */
public class FastPayGuideFragment extends BaseFragment {

    private Button fastPayButton;
    private TextView cancelLabel;
    private TextView helpLabel;
    private TextView protocolLabel;

    // data
    private String helpUrl;
    private String protocolUrl;
    private String payType;
    private String resultPath;


    private void bindClickListeners() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            helpUrl = intent.getStringExtra("helpUrl");
            protocolUrl = intent.getStringExtra("protocalUrl");
            payType = intent.getStringExtra("pwdType");
            resultPath = intent.getStringExtra("resultPath");

            // Only the "showCashier" result path stores the preference flag; the null check is
            // covered by equals, which is false for null.
            if (resultPath != null && "showCashier".equals(resultPath)) {
                SdkPreferenceUtil.putBoolean(CashierApplication.getApplication(), "preFastPaySwitch", true);
            }
        }
        // Navigation runs before the click is tracked, so the click is recorded even when
        // navigateNext finishes the activity.
        fastPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下一步
                navigateNext();
                com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper.trackClickBasic("clickno", PayResourceUtils.getString3(R.string.paysdk2_statistics_open_fastpay));
            }
        });
        protocolLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.openHelpCenter(getActivity(), protocolUrl);
            }
        });
        helpLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help link does nothing when no help URL was passed in; the protocol link
                // above is opened without such a check.
                if (helpUrl != null) {
                    ActivityUtils.openHelpCenter(getActivity(), helpUrl);
                }
            }
        });
        cancelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "singleClickPay" exits the SDK with ABORT; "showCashier" finishes the activity
                // and reports ABORT with preSingleClickPay "1". Any other non-null result path
                // does nothing, while a null path finishes and reports ABORT with no bundle.
                if (resultPath != null) {
                    if ("singleClickPay".equals(resultPath)) {
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    } else if ("showCashier".equals(resultPath)) {
                        getActivity().finish();
                        PayKernelApplication.setInitialized(true);
                        Bundle bundle = new Bundle();
                        bundle.putString("preSingleClickPay", "1");
                        SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, bundle);
                    }
                } else {
                    getActivity().finish();
                    PayKernelApplication.setInitialized(true);
                    SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
                }

            }
        });
    }

    /**
     * 进入下一步页面
     */
    private void navigateNext() {
        // Any non-null result path ends the flow here with preSingleClickPay "0", so the password
        // type is never looked at in that case.
        if (resultPath != null) {
            getActivity().finish();
            PayKernelApplication.setInitialized(true);
            Bundle bundle = new Bundle();
            bundle.putString("preSingleClickPay", "0");
            SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, bundle);
            return;
        }
        // Password type "1" opens FastPayPasswordFragment and "2" opens DensePasswordFragment; an
        // empty or other value leaves the guide on screen with nothing added.
        if (!TextUtils.isEmpty(payType)) {
            FastPayHandlerFragment targetFragment = null;
            if (payType.equals("1")) {

                targetFragment = new FastPayPasswordFragment();

            } else if (payType.equals("2")) { // 带密码键盘的密码校验
                targetFragment = new DensePasswordFragment();
            }
            if (targetFragment != null) {
                FragmentTransaction sut =
                        getFragmentManager().beginTransaction();
                // The page is added over the guide and put on the back stack, so FastPayActivity's
                // back handling pops it and shows the guide again.
                sut.add(R.id.layout_fullscreen_fragment, targetFragment,
                        null);
                sut.addToBackStack((String) null);
                sut.commit();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paysdk_fragment_fastpayguide, null);
        interceptClicks(view);

        fastPayButton = (Button) view.findViewById(R.id.paysdk_fastpay_btn);
        cancelLabel = (TextView) view.findViewById(R.id.paysdk_fastpay_cancel_lab);
        helpLabel = (TextView) view.findViewById(R.id.paysdk_fastpay_help_lab);
        protocolLabel = (TextView) view.findViewById(R.id.paysdk_fastpay_protocal_lab);

        bindClickListeners();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause and resume calls share the same page label, so time spent on the guide is
        // recorded as a pair.
        StatisticUtil.trackPause(this, PayResourceUtils.getString3(R.string.sdk_static_pay_fastpay_guide), "FastPayFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticUtil.trackResume(this, PayResourceUtils.getString3(R.string.sdk_static_pay_fastpay_guide));
    }


}
