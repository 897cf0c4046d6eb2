/*
 * Shows a screen offering to set a payment password, with three ways out: the back arrow, the set
 * button and the skip link. Each exit reports its own analytics parameter map through
 * AnalyticsHelper.initStatistics, ends the SDK with SNPay.PayResultCode.SUCCESS and finishes the
 * activity, so the caller sees success whichever path is taken. The set button first opens the
 * pay-password flow through PayPwdSdkHelper. It runs these exit steps only once that flow reports
 * back, whatever cashierResult it returns.
 */
package com.mivaro.mobile.paysdk.pay.password;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;

import java.util.HashMap;
import java.util.Map;

public class GuideSetPayPwdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk2_activity_guide_set_pwd);

        // Each map holds the page, module and element identifiers sent with one exit's analytics
        // event. They are final so the click listeners below can capture them.
        final Map<String, String> backParams = new HashMap();
        backParams.put("pageid", "JR010101003100090012");
        backParams.put("modid", "div20200623141927906");
        backParams.put("eleid", "pit20200623142541293");

        final Map<String, String> setParams = new HashMap();
        setParams.put("pageid", "JR010101003100090012");
        setParams.put("modid", "div20200623141927906");
        setParams.put("eleid", "pit20200623142511424");

        final Map<String, String> skipParams = new HashMap();
        skipParams.put("pageid", "JR010101003100090012");
        skipParams.put("modid", "div20200623141927906");
        skipParams.put("eleid", "pit20200623142511424");

        // This event is reported as soon as the layout is set, before any button is pressed, and
        // it reuses the set-button map.
        AnalyticsHelper.updateStatistics(setParams);
        ((TextView) findViewById(R.id.title)).setText("设置支付密码");
        ((ImageView) findViewById(R.id.btn_back1)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.btn_back1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(backParams);
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                finish();
            }
        });

        ((Button) findViewById(R.id.btn_set)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit steps live inside the listener, so the activity stays open until the
                // password flow calls onPwdResult.
                PayPwdSdkHelper.openPayPassword(GuideSetPayPwdActivity.this, new PayPwdSdkHelper.SNPayPwdListener() {
                    @Override
                    public void onPwdResult(KernelConfig.CashierResult cashierResult) {
                        AnalyticsHelper.initStatistics(setParams);
                        SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                        finish();
                    }
                });
            }
        });

        ((TextView) findViewById(R.id.tv_skip)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.initStatistics(skipParams);
                SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                finish();
            }
        });

    }

}
