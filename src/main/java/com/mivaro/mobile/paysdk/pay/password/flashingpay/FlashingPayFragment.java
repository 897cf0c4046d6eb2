/*
 * Shows a prompt that offers to turn on small-amount password-free payment, and turns each of four
 * clickable views into an outcome: leave, leave and store a preference flag, enable through
 * PasswordActionHelper, or show the agreement text in a dialog. The label and the agreement text
 * come from the host activity's intent extras. Every choice reports statistics built from a shared
 * page id and page name plus an element id specific to that view. onCreateView must run initViews
 * before initData, because initData writes into jotPayLabel.
 */
package com.mivaro.mobile.paysdk.pay.password.flashingpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.password.helper.PasswordActionHelper;

import java.util.HashMap;
import java.util.Map;

public class FlashingPayFragment extends BaseFragment implements View.OnClickListener {

    private TextView jotPayLabel;
    private TextView jotPayTipLabel;
    private TextView missLabel;
    private TextView noAskLabel;
    private Button jotPayButton;

    /**
     * Agreement text shown in the tip dialog. After initData it is never null: a missing or empty
     * extra becomes "".
     */
    private String jotPayAgreement;

    /**
     * Reads the "tipMsg" and "jotPayAgreement" extras. It depends on initViews having already
     * bound jotPayLabel.
     */
    private void initData() {
        Intent intent = getActivity().getIntent();
        String tipMsg = intent.getStringExtra("tipMsg");
        String jotPayTempAgreement = intent.getStringExtra("jotPayAgreement");
        if (TextUtils.isEmpty(jotPayTempAgreement)) {
            jotPayAgreement = "";
        } else {
            jotPayAgreement = jotPayTempAgreement;
        }
        if (!TextUtils.isEmpty(tipMsg)) {
            jotPayLabel.setText(tipMsg);
        } else {
            // Fixed default text, used when tipMsg is null or empty.
            jotPayLabel.setText("开启小额免密,单笔≤500元免输支付密码");
        }
    }

    private void initViews(View view) {
        jotPayLabel = (TextView) view.findViewById(R.id.paysdk_jotpay_lab);
        jotPayTipLabel = (TextView) view.findViewById(R.id.paysdk_jotpay_tip_lab);
        missLabel = (TextView) view.findViewById(R.id.paysdk_miss_lab);
        noAskLabel = (TextView) view.findViewById(R.id.paysdk_noask_lab);

        jotPayButton = (Button) view.findViewById(R.id.paysdk_jotpay_btn);

        // Only these four views get this fragment as their click listener. jotPayLabel displays
        // text only.
        jotPayTipLabel.setOnClickListener(this);
        missLabel.setOnClickListener(this);
        noAskLabel.setOnClickListener(this);
        jotPayButton.setOnClickListener(this);
    }

    /**
     * Shared base keys: the page id plus a page name read from a resource. A new map is built on
     * every call, so the element builders below can add keys without affecting each other or the
     * lifecycle tracking.
     */
    private Map<String, String> buildBasePageParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageid", "JR01010100310009001B");
        params.put("pageName", PayResourceUtils.getString3(R.string.paysdk_static_pay_guidenopwd));
        return params;
    }

    /**
     * The three element builders share the same module id and differ only in eleid.
     */
    private Map<String, String> buildNoAskParams() {
        Map<String, String> params = buildBasePageParams();
        params.put("modid", "div20200921133059786");
        params.put("eleid", "pit20200921133235786");
        return params;
    }

    private Map<String, String> buildJotPayParams() {
        Map<String, String> params = buildBasePageParams();
        params.put("modid", "div20200921133059786");
        params.put("eleid", "pit20200921133211646");
        return params;
    }

    private Map<String, String> buildMissParams() {
        Map<String, String> params = buildBasePageParams();
        params.put("modid", "div20200921133059786");
        params.put("eleid", "pit20200921133227856");
        return params;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.paysdk_miss_lab) {
            AnalyticsHelper.initStatistics(buildMissParams());
            // Ends the SDK with SUCCESS and writes no preference, unlike the no-ask path.
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        } else if (viewId == R.id.paysdk_noask_lab) {
            AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_nopwd_lead_cancel));
            AnalyticsHelper.initStatistics(buildNoAskParams());
            // Stores "flashingPaySwitch" as true in the SDK preferences before exiting, so the
            // value is written before the SDK closes.
            SdkPreferenceUtil.putBoolean(CashierApplication.getApplication(), "flashingPaySwitch", true);
            SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
        } else if (viewId == R.id.paysdk_jotpay_btn) {
            AnalyticsHelper.initStatistics(buildJotPayParams());
            AnalyticsHelper.trackClick("clickno", PayResourceUtils.getString3(R.string.paysdk2_ebuy_statistics_nopwd_lead_open));
            // Enabling is handed to PasswordActionHelper along with this fragment. This branch
            // does not exit the SDK itself.
            new PasswordActionHelper().setJotPayEnabled(true, this);
        } else if (viewId == R.id.paysdk_jotpay_tip_lab) {
            Bundle dialogBundle = new Bundle();
            CustomDialog2.setLeftBtnText(dialogBundle, R.string.paysdk_flashing_pay_tip_confirm_text);
            // The content may be the empty string when no agreement extra was supplied.
            CustomDialog2.setContent(dialogBundle, jotPayAgreement);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                }
            });
            // The dialog is marked not cancelable. The left button's listener is what calls
            // dismissDialog.
            dialogBundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(getFragmentManager(), dialogBundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent. The view is returned to the framework, which attaches it.
        View view = inflater.inflate(R.layout.paysdk2_fragment_jotpay, null);
        interceptClicks(view);
        initViews(view);
        // Must follow initViews, because it sets text on jotPayLabel.
        initData();
        return view;
    }

    @Override
    public void onPause() {
        // Detail tracking runs before super.onPause. The page tracking in onResume runs after
        // super.onResume.
        AnalyticsHelper.trackFragmentPageDetail(this, buildBasePageParams());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackFragmentPage(this, buildBasePageParams());
    }
}
