/*
 * Shows a settings screen with a title bar and one switch, and saves the switch position to shared
 * preferences each time the user changes it.
 */
package com.mivaro.mobile.paysdk.pay.setting;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkPreferenceUtil;
import com.mivaro.mobile.paysdk.pay.common.view.SdkSwitchView;
import com.mivaro.mobile.paysdk.pay.common.view.SdkTitleBar;

public class SdkPaySettingActivity extends BaseActivity {

    private SdkSwitchView switchView;
    private SdkTitleBar titleBar;

    private void initView() {
        switchView = (SdkSwitchView) findViewCompat(R.id.sdk2_setting_switch);

        titleBar = (SdkTitleBar) findViewCompat(R.id.sdk_setting_titlebar);
        titleBar.setTitle(R.string.paysdk_pay_setting);
        // Only click index 0 closes the screen; any other index reported by the title bar is
        // ignored.
        titleBar.setListener(new SdkTitleBar.TitleBarInterface() {
            @Override
            public void onTitleBarClick(int i) {
                if (i == 0)
                    finish();
            }
        });
        switchView.refreshSwitchState();
        switchView.setListener(new SdkSwitchView.SwitchOffInterface() {
            @Override
            public void onSwitchChanged(boolean on) {
                // Each change writes the new value under the key "sdkSwitch" through the
                // application context, so the stored value outlives this activity.
                SdkPreferenceUtil.putBoolean(CashierApplication.getApplication(), "sdkSwitch", on);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk2_pay_setting);

        // initView looks views up by id, so it must run after setContentView has inflated the
        // layout.
        initView();
    }
}
